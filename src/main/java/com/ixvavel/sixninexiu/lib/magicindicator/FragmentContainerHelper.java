/*
 * Animates a set of MagicIndicators without a ViewPager. handlePageSelected first reports the
 * selection to every indicator, then feeds them synthetic onPageScrolled calls from a float
 * animator running from the old index to the new one. Only the last selected index and the running
 * animator are kept between calls.
 */
package com.ixvavel.sixninexiu.lib.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives MagicIndicators from page selections alone (no scroll offsets): the indicator slides
 * from the last selected tab to the new one over the set duration.
 */
public class FragmentContainerHelper {

    private final List<MagicIndicator> indicators = new ArrayList<>();
    /**
     * Starts at 0, so a first call that selects 0 returns early and sends nothing.
     */
    private int lastSelectedIndex;
    private int duration = 150;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ValueAnimator animator;

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        indicators.addAll(Arrays.asList(magicIndicators));
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(int selectedIndex, boolean smooth) {
        if (lastSelectedIndex == selectedIndex) return;
        // Cancelling first stops an earlier slide from sending stale positions while the new one
        // runs.
        if (animator != null) animator.cancel();
        // Captured before lastSelectedIndex is overwritten, so the animation starts from the old
        // tab.
        final int from = lastSelectedIndex;
        lastSelectedIndex = selectedIndex;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(selectedIndex);
        }
        // Without smoothing, the indicators are placed on the target at once with offset 0.
        if (!smooth) {
            dispatchScroll(selectedIndex);
            return;
        }
        animator = ValueAnimator.ofFloat(from, selectedIndex);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> dispatchScroll((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void dispatchScroll(float position) {
        // Splits the animated value into tab and fraction: 1.5 becomes index 1, offset 0.5,
        // halfway between tabs 1 and 2.
        int index = (int) Math.floor(position);
        float offset = position - index;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrolled(index, offset, 0);
        }
    }
}
