/*
 * Detects the soft keyboard opening or closing by measuring how much of the window stays visible
 * after each layout pass, and broadcasts each change on the app EventBus. watch attaches a global
 * layout listener to the first child of the activity's content frame; that listener keeps the
 * watcher alive, so callers need no reference. Checks run at most once per 300 ms, and only a
 * change from the last state sends act_key_show or act_key_hide.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixvavel.sixninexiu.broadcast.EventBus;

public class KeyboardVisibilityWatcher {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private boolean keyboardShown = false;
    private long lastCheckTime = 0;

    private KeyboardVisibilityWatcher(Activity activity) {
        // Needs setContentView to have run first; with an empty content frame getChildAt(0)
        // returns null and the next call fails.
        contentView = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long current = System.currentTimeMillis();
                // Layout passes within 300 ms of the last check are skipped outright, so a change
                // in that window is only seen at the next pass after it.
                if(current-lastCheckTime>=300) {
                    lastCheckTime = current;
                    boolean shown = checkKeyboardShown();
                    if (keyboardShown != shown) {
                        if (shown) {
                            EventBus.getInstance().send("act_key_show", 1048581,null);
                        } else {
                            EventBus.getInstance().send("act_key_hide", 1048581,null);
                        }
                        keyboardShown = shown;
                    }
                }
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void watch(Activity activity) {
        new KeyboardVisibilityWatcher(activity);
    }

    /**
     * Starts at 0, so the first check always measures the root instead of reusing keyboardShown.
     */
    private int lastVisibleHeight;

    /**
     * Returns true when more than a quarter of the root is hidden, judged again only when the
     * visible height changed. For example, root 2000 and visible 1200 give 800 > 500.
     */
    private boolean checkKeyboardShown() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            lastVisibleHeight = visibleHeight;
            int rootHeight = contentView.getRootView().getHeight();
            // Example: root 2000 and visible 1600 hide 400, which is not above 500, so the
            // keyboard counts as hidden.
            if ((rootHeight - visibleHeight) > (rootHeight / 4)) {
                // keyboard probably just became visible
                return true;
            }
            return false;
        }
        // An unchanged visible height keeps the previous verdict without rereading the root
        // height.
        return keyboardShown;
    }

    private int getVisibleHeight() {
        Rect visibleDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return visibleDisplayFrame.bottom - visibleDisplayFrame.top;
    }
}
