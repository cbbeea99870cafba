package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines between the items of a vertical list, drawn with a drawable (a colour resource
 * works too), inset from the list's sides.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final int thickness;
    private final boolean drawAfterLast;
    private final int insetLeft;
    private final int insetRight;
    private final int insetTop;
    private final int insetBottom;
    private Drawable drawable = new ColorDrawable(0xFFDDDDDD);

    /**
     * @param thicknessDp   line thickness in dp
     * @param drawAfterLast whether the last item gets a line under it too
     * @param leftDp        inset from the left side, in dp
     * @param rightDp       inset from the right side, in dp
     * @param topDp         space above each line, in dp
     * @param bottomDp      space below each line, in dp
     */
    public ItemDividerDecoration(Context context, int thicknessDp, boolean drawAfterLast, int leftDp, int rightDp, int topDp, int bottomDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.thickness = Math.max(1, (int) (thicknessDp * density));
        this.drawAfterLast = drawAfterLast;
        this.insetLeft = (int) (leftDp * density);
        this.insetRight = (int) (rightDp * density);
        this.insetTop = (int) (topDp * density);
        this.insetBottom = (int) (bottomDp * density);
    }

    public void setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
    }

    private boolean hasLine(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && (drawAfterLast || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasLine(view, parent, state)) {
            outRect.set(0, 0, 0, insetTop + thickness + insetBottom);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - insetRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            int top = child.getBottom() + insetTop;
            drawable.setBounds(left, top, right, top + thickness);
            drawable.draw(c);
        }
    }
}
