/*
 * Drives a chest progress strip inflated lazily from a ViewStub. inflate must run before reset or
 * updateScore do anything, and until then show, hide and playBoxAnim do nothing. updateScore maps
 * a score onto a progress bar with marks at 55 (score 200) and 100 (score 600). Reaching a mark
 * shows its views and starts its star animation once; falling below a mark hides it again. The
 * played flags are cleared only by reset, which also returns every image to its first frame and
 * the bar to 0.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixvavel.sixninexiu.R;

public class ChestViewHolder {

    /**
     * Null until inflate runs, and the view fields below are filled in the same step.
     */
    private ViewStub stub;
    private View rootView;

    private ProgressBar progressBar;
    private ImageView block200View, block600View;
    private ImageView box200View, box600View;
    private ImageView score200View, score600View;

    private AnimationDrawable box200Anim;
    private AnimationDrawable box600Anim;

    private AnimationDrawable score200Anim;
    private AnimationDrawable score600Anim;

    /**
     * Set when a star animation starts and cleared only by reset. If progress falls below a mark
     * and climbs back, that mark stays hidden until reset.
     */
    private boolean score200Played = false;
    private boolean score600Played = false;

    public ChestViewHolder(ViewStub stub) {
        this.stub = stub;
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void playBoxAnim(int level) {
        if (box200View == null || box600View == null) return;
        // Level 1 animates the 200 chest and level 2 the 600 chest; any other level does nothing.
        // The drawable must be an AnimationDrawable for the cast to succeed.
        if (level == 1) {
            box200View.setImageResource(R.drawable.box_chests_anim);
            box200Anim = (AnimationDrawable) box200View.getDrawable();
            box200Anim.start();
        } else if (level == 2) {
            box600View.setImageResource(R.drawable.box_chests_anim);
            box600Anim = (AnimationDrawable) box600View.getDrawable();
            box600Anim.start();
        }
    }

    public void reset() {
        // progressBar serves as the inflated check, so reset before inflate does nothing.
        if (progressBar == null) return;
        score200Played = false;
        score600Played = false;
        block200View.setVisibility(View.GONE);
        block600View.setVisibility(View.GONE);
        score200View.setImageResource(R.drawable.pic_star_200_1);
        score600View.setImageResource(R.drawable.pic_star_600_1);
        score200View.setVisibility(View.GONE);
        score600View.setVisibility(View.GONE);
        // 宝箱归位
        box200View.setImageResource(R.drawable.pic_chests_box1);
        box600View.setImageResource(R.drawable.pic_chests_box1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(0, true);
        } else {
            progressBar.setProgress(0);
        }
    }

    public void inflate() {
        // Runs once: after the stub is inflated, rootView is set and later calls do nothing.
        if (rootView == null && stub != null) {
            stub.setLayoutResource(R.layout.layout_chests_stub);
            rootView = stub.inflate();
            progressBar = rootView.findViewById(R.id.pb_chests);
            block200View = rootView.findViewById(R.id.iv_block_200);
            block600View = rootView.findViewById(R.id.iv_block_600);
            box200View = rootView.findViewById(R.id.iv_box_200);
            box600View = rootView.findViewById(R.id.iv_box_600);
            score200View = rootView.findViewById(R.id.iv_score_200);
            score600View = rootView.findViewById(R.id.iv_score_600);
        }
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void updateScore(int score) {
        if (score < 0) return;
        if (progressBar != null) {
            int progress = 0;
            if (score <= 200) { // 计算不同阶段的百分比
                // Scores 0..200 fill the first 55 percent. 200/363*100 is 55.09, truncated to 55,
                // while 199 gives 54, so the first mark is reached exactly at 200.
                progress = (int) (((score * 1.0) / 363) * 100);
            } else {
                // Above 200, 888 points cover the next 45 percent: 400 gives 22+55 = 77 and 600
                // gives 45+55 = 100, the second mark. Higher scores go past 100.
                progress = (int) ((((score - 200) * 1.0) / 888) * 100) + 55;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true);
            } else {
                progressBar.setProgress(progress);
            }
            // 判断是不是小于某一开宝箱的分数
            if (progress < 100) {
                // Below the second mark, the 600 views are hidden and the star reset to its first
                // frame, but only when one of them is showing.
                if (block600View.getVisibility() == View.VISIBLE || score600View.getVisibility() == View.VISIBLE) {
                    block600View.setVisibility(View.GONE);
                    score600View.setVisibility(View.GONE);
                    score600View.setImageResource(R.drawable.pic_star_600_1);
                }
                if (progress < 55) {
                    if (block200View.getVisibility() == View.VISIBLE || score200View.getVisibility() == View.VISIBLE) {
                        block200View.setVisibility(View.GONE);
                        score200View.setVisibility(View.GONE);
                        score200View.setImageResource(R.drawable.pic_star_200_1);
                    }
                }
            }
            // 是否达到200积分
            if (progress >= 55 && !score200Played) {
                block200View.setVisibility(View.VISIBLE);
                score200View.setVisibility(View.VISIBLE);
                score200View.setImageResource(R.drawable.score_200_chests_anim);
                score200Anim = (AnimationDrawable) score200View.getDrawable();
                score200Anim.start();
                score200Played = true;
            }
            // 是否达到600积分
            if (progress >= 100 && !score600Played) {
                block600View.setVisibility(View.VISIBLE);
                score600View.setVisibility(View.VISIBLE);
                score600View.setImageResource(R.drawable.score_600_chests_anim);
                score600Anim = (AnimationDrawable) score600View.getDrawable();
                score600Anim.start();
                score600Played = true;
            }
        }
    }
}
