/*
 * Checks that SdkConfigs reads application meta-data into typed getters once and then keeps
 * returning that cached instance. resetConfigs and appMetaData are shared helpers that other tests
 * use to flip manifest flags. Because the values are cached, a test has to reset the cache before
 * changing any meta-data it wants read.
 */
package com.belbevo.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigsTest {

    /** Drops the cached SdkConfigs so the next getInstance reads the meta-data again. */
    static void resetConfigs() throws Exception {
        // The cache is a private static field, so reflection clears it. Without this, meta-data
        // changed after the first getInstance would never be seen.
        Field f = SdkConfigs.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The application's meta-data as the package manager hands it out. */
    static Bundle appMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package info lets a test edit meta-data in place, so later package-manager
        // lookups return the edited bundle.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /**
     * Resetting both before and after keeps a cached instance from reaching this class or the
     * classes that run after it.
     */
    @Before
    @After
    public void reset() throws Exception {
        resetConfigs();
    }

    /** Set values are read as the manifest types them (a null context reads AppContext's), and the first read is kept. */
    @Test
    public void readsSetValuesOnceThroughAppContext() {
        Bundle meta = appMetaData();
        meta.putString("EWAN_SUPERSDK_SCREENORIENTATION", "landscape");
        meta.putInt("BELBEVO_SPLASH_DURATION", 300);
        // The init delay is stored as the string "20" yet read as the int 20, and the save-cache
        // string "false" reads as false.
        meta.putString("BELBEVO_INIT_DELAY", "20");
        meta.putInt("FLOAT_HW_STATUS", 2);
        meta.putBoolean("BELBEVO_SHOW_PERMISSION_TIP", true);
        meta.putString("BELBEVO_SAVE_CACHE", "false");
        AppContext.setContext(RuntimeEnvironment.getApplication());
        SdkConfigs c = SdkConfigs.getInstance(null);
        assertEquals("landscape", c.getScreenOrientation());
        assertEquals(300, c.getSplashDuration());
        assertEquals(20, c.getInitDelay());
        assertFalse(c.isFloatHwStatus());
        assertTrue(c.isShowPermissionTip());
        assertFalse(c.isSaveCache());
        // Changing the meta-data after the first read has no effect: the cached instance still
        // reports 300 and is returned for any context.
        meta.putInt("BELBEVO_SPLASH_DURATION", 900);
        assertSame(c, SdkConfigs.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals(300, SdkConfigs.getInstance(null).getSplashDuration());
    }
}
