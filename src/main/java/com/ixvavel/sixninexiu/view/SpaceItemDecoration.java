package com.ixvavel.sixninexiu.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing between RecyclerView items, in pixels. With one value every item gets that space on
 * each side; with two, a list gets the outer space before the first and after the last item and
 * the inner space between items, along its orientation.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int outerSpace;
    private final int innerSpace;
    private final boolean uniform;

    public SpaceItemDecoration(int space) {
        this.outerSpace = space;
        this.innerSpace = space;
        this.uniform = true;
    }

    public SpaceItemDecoration(int outerSpace, int innerSpace) {
        this.outerSpace = outerSpace;
        this.innerSpace = innerSpace;
        this.uniform = false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (uniform || lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            outRect.set(innerSpace, innerSpace, innerSpace, innerSpace);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = position == 0 ? outerSpace : innerSpace / 2;
        int after = position == count - 1 ? outerSpace : innerSpace / 2;
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
