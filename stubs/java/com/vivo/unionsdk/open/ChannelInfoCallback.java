// Stand-in for the vivo union SDK (sign-in and billing are not rebuilt).
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {

    void onReadResult(String channelInfo);
}
