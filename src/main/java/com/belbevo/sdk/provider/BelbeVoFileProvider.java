package com.belbevo.sdk.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.belbevo.sdk.core.AppContext;

import java.io.File;

public class BelbeVoFileProvider extends FileProvider {
    /**
     * The authority is the package name plus this suffix, e.g. "com.example.game" gives
     * "com.example.game.belbevo.fileprovider". It must match the authority declared for this
     * provider, or getUriForFile fails.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".belbevo.fileprovider";

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
    }

    @Override
    public boolean onCreate() {
        // Providers are created before Application.onCreate, so AppContext is set up this early.
        if (getContext() != null) {
            AppContext.init(getContext());
        }
        return super.onCreate();
    }
}
