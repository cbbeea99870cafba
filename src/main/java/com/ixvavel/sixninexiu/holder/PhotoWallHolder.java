/*
 * Binds one slot of a horizontal photo wall, where the selected slot shows a frame and wider
 * spacer lines on both sides. selectedIndex remembers the selection from this holder's previous
 * bind. animateWidth reads it to pick the starting width, so each line grows or shrinks from what
 * it was. bind must store the new selection only after the animations start, or every animation
 * would start from the new state.
 */
package com.ixvavel.sixninexiu.holder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.shape.RoundFrameLayout;

import java.util.List;

public class PhotoWallHolder extends BaseViewHolder2 {

    private Context context;
    private RoundFrameLayout frame;
    private RatioImageView cover;
    private View leftLine, rightLine;
    /**
     * Selection index seen on the previous bind of this holder, and 0 before the first bind.
     */
    private int selectedIndex;

    public PhotoWallHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        leftLine = itemView.findViewById(R.id.view_left);
        frame = itemView.findViewById(R.id.fl_frame);
        cover = itemView.findViewById(R.id.iv_cover);
        rightLine = itemView.findViewById(R.id.view_right);
    }

    // Animates the view's width (in dp) from its previous state to the target width
    private void animateWidth(final View view, int index, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(
                DensityUtil.dp2px(context, selectedIndex == index ? 6.0F : 1.0F),
                DensityUtil.dp2px(context, to));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Each frame writes the width straight into the layout params and requests a new
                // layout, so the view must already have layout params.
                view.getLayoutParams().width = value;
                view.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public void bind(List<String> list, int position, int selectIndex) {
        String coverUrl = list.get(position);
        // The first slot never shows a left line.
        leftLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The selected slot passes selectIndex as its index. If the selection has not changed, the
        // animation runs from 6dp to 6dp with no visible change.
        if (position == selectIndex) {
            animateWidth(leftLine, selectIndex, 6);
            animateWidth(rightLine, selectIndex, 6);
            frame.setVisibility(View.VISIBLE);
        } else {
            animateWidth(leftLine, position, 1);
            animateWidth(rightLine, position, 1);
            frame.setVisibility(View.GONE);
        }
        selectedIndex = selectIndex;
        if (!TextUtils.isEmpty(coverUrl)) {
            BitmapLoader.loadCircleImage(context, coverUrl, cover);
        } else {
            cover.setImageResource(R.drawable.icon_personal_photo_add);
        }
    }
}
