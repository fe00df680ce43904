/*
 * Wraps the platform FragmentTransaction so callers put fragments into a container through one
 * method, while the class remembers which fragment it last showed. Each showFragment call builds
 * one transaction and chooses a branch: replace, add and hide the previous one, or show and hide
 * the previous one. It can also record a back-stack entry, then commits and updates
 * currentFragment so the next call knows what to hide.
 */
package com.belbevo.sdk.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.belbevo.sdk.util.Logger;

/**
 * 替换/增加 Fragment 等动作应放到此类中进行统一管理
 */
public class CwFragmentManager {
    private static final String TAG = Logger.makeLogTag("CwFragmentManager");

    private Activity activity;

    public CwFragmentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only showFragment sets this, after each commit; the next non-replace call hides it.
     * Back-stack pops do not change it.
     */
    private BaseFragment currentFragment;

    /**
     * 显示 Fragment
     *
     * @param fragment      当前要显示的 Fragment
     * @param id            布局Id
     * @param tag           Fragment的标志TAG
     * @param isReplace     是否替换Fragment
     * @param addBackStatck 是否加入到返回栈
     */
    public void showFragment(BaseFragment fragment, int id, String tag, boolean isReplace, boolean addBackStatck) {
        if (activity == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (isReplace) {
            transaction.replace(id, fragment, tag);
        } else {
            // isAdded picks between add and show, because the framework rejects adding a fragment
            // that is already added; one that is already added is only unhidden instead.
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.add(id, fragment, tag);
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(fragment);
            }
        }
        if (addBackStatck) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // commit only schedules the transaction, so this field can point at the new fragment
        // before it is actually on screen.
        currentFragment = fragment;
    }
}
