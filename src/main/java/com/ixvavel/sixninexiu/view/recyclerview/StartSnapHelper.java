/*
 * LinearSnapHelper asks findSnapView which child to settle on and calculateDistanceToFinalSnap how
 * far to scroll. Both use one horizontal OrientationHelper, kept in a field and rebuilt when the
 * layout manager changes. findSnapView leaves other layout managers and vertical lists to the
 * parent class.
 */
package com.ixvavel.sixninexiu.view.recyclerview;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item lines up with its start edge (Gravity.START) or end
 * edge (Gravity.END) when scrolling stops, instead of the centre.
 */
public class StartSnapHelper extends LinearSnapHelper {

    private final int gravity;
    private OrientationHelper helper;

    public StartSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper h = helper(layoutManager);
            // With START, an item whose decorated start is 30 px, with a padded start of 10, gives
            // a distance of 20. out[1] stays 0, so nothing is snapped vertically.
            out[0] = gravity == Gravity.END
                    ? h.getDecoratedEnd(targetView) - h.getEndAfterPadding()
                    : h.getDecoratedStart(targetView) - h.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        OrientationHelper h = helper(layoutManager);
        boolean atEnd = gravity == Gravity.END;
        // START looks at the first visible item and END at the last.
        int position = atEnd ? lm.findLastVisibleItemPosition() : lm.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        // At the very end (or start) of the list nothing more can line up.
        boolean edgeReached = atEnd ? lm.findFirstCompletelyVisibleItemPosition() == 0
                : lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1;
        // For example, with START, once the last item is fully visible, null is returned and the
        // list stays where it stopped.
        if (edgeReached) {
            return null;
        }
        View child = lm.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        // With START, a 100 px item whose end lies 40 px past the padded start gives 40 * 2 < 100,
        // so position + 1 is chosen. That lookup may return null when the view is not laid out,
        // and then nothing snaps.
        int visible = atEnd ? h.getEndAfterPadding() - h.getDecoratedStart(child)
                : h.getDecoratedEnd(child) - h.getStartAfterPadding();
        // Less than half showing: snap to the next one instead.
        if (visible * 2 < h.getDecoratedMeasurement(child)) {
            return lm.findViewByPosition(atEnd ? position - 1 : position + 1);
        }
        return child;
    }
}
