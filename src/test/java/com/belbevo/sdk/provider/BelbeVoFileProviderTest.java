/*
 * Checks that BelbeVoFileProvider.getFileUri turns a file under the cache directory into a content
 * URI that uses the provider authority declared in the manifest.
 */
package com.belbevo.sdk.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BelbeVoFileProviderTest {

    /** Files get content URIs under the provider's manifest authority and its paths' names. */
    @Test
    public void fileUriUsesManifestAuthority() {
        Context c = RuntimeEnvironment.getApplication();
        // The cache directory maps to the cache path segment, followed by the file's path relative
        // to that directory.
        assertEquals("content://com.vellevo.dddfw.vivo.belbevo.fileprovider/cache/a/b.txt",
                BelbeVoFileProvider.getFileUri(c, new File(c.getCacheDir(), "a/b.txt")).toString());
    }
}
