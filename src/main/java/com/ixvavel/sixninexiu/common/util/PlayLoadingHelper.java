/*
 * Shows a loading placeholder in a live room. It inflates a layout into a ViewStub, picks its
 * images from a state string and slides one image sideways with an endlessly repeating animator.
 * The constructor inflates the layout and builds the animator without starting it, and callers
 * then pair startAnimation with stopAnimation.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;

public class PlayLoadingHelper {
    private Context context;
    private String state = "";

    private ViewStub loadingStub;
    private View loadingView;
    private ImageView paintImage, statusImage;

    private ObjectAnimator translationAnimator;

    public PlayLoadingHelper(Fragment context, ViewStub viewStub, String state) {
        this.context = context.getContext();
        this.loadingStub = viewStub;
        this.state = state;
        // loadingView is always null in a fresh instance, so construction always inflates, and
        // because a ViewStub inflates only once, each stub can back one helper.
        if (loadingView == null) {
            viewStub.setLayoutResource(R.layout.live_room_playerloading);
            loadingView = loadingStub.inflate();
            updateLoadingViews();
        }
    }

    private void updateLoadingViews() {
        paintImage = (ImageView) loadingView.findViewById(R.id.playloading_paint);
        statusImage = (ImageView) loadingView.findViewById(R.id.play_status);
        // Only the exact string "1" selects the loading look with the moving image visible; any
        // other value, including the default empty string, hides it.
        if ("1".equals(state)) {
            paintImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.play_status_loading);
        } else {
            paintImage.setVisibility(View.INVISIBLE);
            statusImage.setImageResource(R.drawable.play_status_no);
        }
        createAnimator();
    }

    private void createAnimator() {
        LinearInterpolator lin = new LinearInterpolator();
        float px = AppUtils.dpToPxOrDefault(context, 165.0F);
        // Slides from 0 to 165 dp along X in 3 s at constant speed, and Integer.MAX_VALUE repeats
        // keep it looping.
        translationAnimator = ObjectAnimator.ofFloat(paintImage, "translationX", 0.0F, px);
        translationAnimator.setDuration(3000L);
        translationAnimator.setInterpolator(lin);
        translationAnimator.setRepeatCount(Integer.MAX_VALUE);
    }

    public void startAnimation() {
        if (translationAnimator != null) {
            if (!translationAnimator.isRunning()) {
                translationAnimator.start();
            }
        } else {
            // stopAnimation nulls the animator, so a start after a stop rebuilds it here, while a
            // running animator is left alone rather than restarted from 0.
            createAnimator();
            translationAnimator.start();
        }
    }

    public void stopAnimation() {
        if (translationAnimator != null) {
            translationAnimator.cancel();
            translationAnimator = null;
        }
    }

}
