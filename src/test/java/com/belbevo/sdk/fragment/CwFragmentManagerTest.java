/*
 * Checks CwFragmentManager.showFragment on a plain Activity with platform fragments. Adding a
 * second fragment to the same container hides the first, and the call for b, the only one with its
 * last flag true, leaves one back-stack entry. Showing the first fragment again flips which of the
 * two is hidden.
 */
package com.belbevo.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CwFragmentManagerTest {

    /**
     * Gives each fragment a bare View, so it can be placed in android.R.id.content without a
     * layout resource.
     */
    public static class ViewFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }
    }

    /** A new fragment is added and hides the previous one; showing an added one again swaps them back. */
    @Test
    public void addHideAndShowAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CwFragmentManager manager = new CwFragmentManager(activity);
        BaseFragment a = new ViewFragment();
        BaseFragment b = new ViewFragment();
        int id = android.R.id.content;
        manager.showFragment(a, id, "a", false, false);
        // The fragment transaction runs on the main looper, so the looper is idled after each call
        // before any state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        manager.showFragment(b, id, "b", false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isAdded() && a.isHidden() && b.isAdded() && !b.isHidden());
        assertEquals(b, activity.getFragmentManager().findFragmentByTag("b"));
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        manager.showFragment(a, id, "a", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isHidden());
        assertTrue(b.isHidden());
    }
}
