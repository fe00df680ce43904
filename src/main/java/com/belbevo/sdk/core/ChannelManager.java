/*
 * Lazily creates one Channel and wires DefaultSdk into it as the union login API. Before channel
 * init, it can replace the packet id in the global data with one read from an asset file. The
 * callback always goes through AppContext.runOnUiThread after the file step.
 */
package com.belbevo.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.belbevo.sdk.channel.BaseChannel;
import com.belbevo.sdk.channel.Channel;
import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Holds the one channel instance and prepares it before the channel init.
 */
public class ChannelManager {

    private static final String TAG = Logger.makeLogTag("ChannelManager");

    /**
     * volatile lets the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile ChannelManager sInstance;

    private BaseChannel channel;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (sInstance == null) {
            synchronized (ChannelManager.class) {
                if (sInstance == null) {
                    sInstance = new ChannelManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized so that concurrent first calls create only one Channel. The login API is set
     * before the channel is returned.
     */
    public synchronized BaseChannel getChannel() {
        if (channel == null) {
            channel = new Channel();
            channel.setUnionLoginApi(DefaultSdk.getInstance());
        }
        return channel;
    }

    /**
     * Reads the packet id from the channel's asset file when the channel asks for it, then calls
     * back on the UI thread.
     */
    public void prepare(Activity activity, boolean skipChannelInit, final SimpleCallback<Void> callback) {
        Logger.d(TAG, "prepare: skipChannelInit: %s", skipChannelInit);
        // The asset is read synchronously on the calling thread. A null or empty result keeps the
        // packet id already in GlobalData; any other result replaces it, including one set earlier
        // by setInitConfig.
        if (getChannel().isReadChannelPacketIdFromFile(activity)) {
            String packetId = readAsset(activity, getChannel().getChannelPacketIdFileName(activity));
            Logger.d(TAG, "prepare: packetId from file: %s", packetId);
            if (!TextUtils.isEmpty(packetId)) {
                DataManager.getInstance().getGlobalData(activity).setPacketId(packetId);
            }
        }
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.callback(null);
            }
        });
    }

    /**
     * Returns only the first line, trimmed, so a file whose first line is "  P123  " gives "P123".
     * A missing file or other IOException is logged and returns null, an empty file also returns
     * null, and the reader is closed in every case.
     */
    private String readAsset(Activity activity, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(fileName), "UTF-8"));
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            Logger.w(TAG, "读取渠道包ID文件失败: %s", fileName, e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
