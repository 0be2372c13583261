/*
 * Keeps an activity's content view exactly as tall as the window's visible area, so the layout
 * shrinks when part of the window is covered, such as by the soft keyboard.
 */
package com.zalnevex.hyrbird.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private final View child;
    private int lastHeight;

    public static void assistActivity(Activity activity) {
        // Call this once per activity, after setContentView, since the content frame's first child
        // must already exist. The listener keeps the instance alive, and each extra call adds
        // another listener.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int height = r.bottom - r.top;
                // lastHeight starts at 0, so the first layout always sets the height. Later passes
                // resize only when the visible height changes, which keeps requestLayout from
                // looping.
                if (height != lastHeight) {
                    child.getLayoutParams().height = height;
                    child.requestLayout();
                    lastHeight = height;
                }
            }
        });
    }
}
