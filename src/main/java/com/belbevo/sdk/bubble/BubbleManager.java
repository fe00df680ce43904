/*
 * Keeps at most one floating bubble view, added to the decor view of one activity at a time. show
 * reuses the view when it belongs to the same activity; otherwise it removes the old view and
 * inflates a new one. hide only sets the view to GONE, while destroy detaches it and drops the
 * reference. The left and right buttons call DefaultSdk.dispatchAccountAction with 0 and 1.
 */
package com.belbevo.sdk.bubble;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belbevo.sdk.core.DefaultSdk;
import com.belbevo.sdk.ui.UiResources;
import com.belbevo.sdk.util.ResourceUtils;

/**
 * A small floating view on the game activity with the user center and switch account buttons.
 */
public class BubbleManager {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile BubbleManager sInstance;

    /**
     * The only reference to the current bubble. Its context is the activity it was inflated for,
     * which show compares against.
     */
    private View bubbleView;

    private BubbleManager() {
    }

    public static BubbleManager getInstance() {
        if (sInstance == null) {
            synchronized (BubbleManager.class) {
                if (sInstance == null) {
                    sInstance = new BubbleManager();
                }
            }
        }
        return sInstance;
    }

    public void show(final Activity activity) {
        // When the bubble is turned off, show returns early and leaves any existing bubble as it
        // is.
        if (!DefaultSdk.getInstance().isSdkBubbleEnabled(activity)) {
            return;
        }
        // The check is by identity with the activity. Showing again on the same activity only
        // unhides the view, while a different activity gets a fresh view.
        if (bubbleView != null && bubbleView.getContext() == activity) {
            bubbleView.setVisibility(View.VISIBLE);
            return;
        }
        // Removes the previous bubble from its old parent first, so two bubbles never exist at
        // once.
        destroy();
        bubbleView = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, UiResources.Layouts.BUBBLE), null);
        bubbleView.findViewById(ResourceUtils.getId(activity, UiResources.Ids.LEFT_BTN))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DefaultSdk.getInstance().dispatchAccountAction(activity, 0);
                    }
                });
        bubbleView.findViewById(ResourceUtils.getId(activity, UiResources.Ids.RIGHT_BTN))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DefaultSdk.getInstance().dispatchAccountAction(activity, 1);
                    }
                });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bubbleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hide() {
        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there is no view. After it runs, show inflates a new view even for the
     * same activity.
     */
    public void destroy() {
        if (bubbleView != null) {
            ViewGroup parent = (ViewGroup) bubbleView.getParent();
            if (parent != null) {
                parent.removeView(bubbleView);
            }
            bubbleView = null;
        }
    }
}
