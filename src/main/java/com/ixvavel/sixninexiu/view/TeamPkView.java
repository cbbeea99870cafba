/*
 * Shows a two-sided score bar whose left and right containers share the bar width in proportion to
 * the red and blue scores. onFinishInflate looks up the children and sizes the bar to the screen
 * width less 3.2%, and setDatas writes both scores and recomputes the split from the same total.
 * The split needs both containers to have been found and the width fields filled by setDatas.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.common.util.DensityUtil;

public class TeamPkView extends RelativeLayout {

    /**
     * Set only by the two- and three-argument constructors; the screen-width and dp conversions
     * read it.
     */
    private Context context;

    private ConstraintLayout leftContainer;
    private ConstraintLayout rightContainer;

    private int totalWidth = 0;
    private int minWidth = 0;
    private int maxWidth = 0;

    private TextView leftScoreText;
    private TextView rightScoreText;


    public TeamPkView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftContainer = findViewById(R.id.consLeft);
        rightContainer = findViewById(R.id.consRight);
        leftScoreText = findViewById(R.id.tv_num_left);
        rightScoreText = findViewById(R.id.tv_num_right);

        int screenWidth = ViewFitterUtilKt.getScreenWidth(context);
        // A bar declared directly in a layout gets its LayoutParams only when it is added to its
        // parent, after this method, so the width is set once the bar is attached.
        post(() -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Example: a 1080 px screen gives 1080 - 34.56, truncated to 1045 px.
            params.width = (int) (screenWidth - (0.032 * screenWidth));
            this.setLayoutParams(params);
        });
    }

    public TeamPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public TeamPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setDatas(GrapHatInfoBean infoBean){

        if (infoBean == null) return;

        int screenWidth = ViewFitterUtilKt.getScreenWidth(context);
        totalWidth = (int) (screenWidth - (0.032 * screenWidth));
        // The smaller side keeps at least 50 dp, so the larger one gets at most the rest of the
        // bar.
        minWidth = DensityUtil.dip2px(context, 50.0F);
        maxWidth = totalWidth - minWidth;

        int pkResult = infoBean.getPkResult();
        int redScore = infoBean.getRedScore();
        int blueScore = infoBean.getBlueScore();

        if (leftScoreText != null) {
            leftScoreText.setText(String.valueOf(redScore));
        }

        if (rightScoreText!= null) {
            rightScoreText.setText(String.valueOf(blueScore));
        }
        updateContainerWidths(pkResult, redScore, blueScore);
    }


    // Splits the total width between both sides by score, clamped to [minWidth, maxWidth]
    private void updateContainerWidths(int pkResult,int redScore,int blueScore){
        // Skips resizing when a container is missing or any width came out as zero.
        if(leftContainer == null || rightContainer == null ||
           totalWidth == 0 || minWidth == 0 || maxWidth == 0){
            return;
        }

        // With no score on either side the bar splits in half. Example: totalWidth 1045, minWidth
        // 150, red 30, blue 10 gives 1045 x 0.75 = 783 on the left and 262 on the right; red 0,
        // blue 5 gives 0, raised to 150, leaving 895.
        int tmpLeftContainerWidth = (blueScore + redScore) == 0 ?
                totalWidth / 2 : (int) (totalWidth * ((redScore * 1.0f) / (blueScore + redScore)));

        int leftContainerWidth = Math.min(maxWidth, tmpLeftContainerWidth);
        leftContainerWidth = Math.max(minWidth, leftContainerWidth);
        int rightContainerWidth = totalWidth - leftContainerWidth;

        setViewWidth(leftContainer, leftContainerWidth);
        setViewWidth(rightContainer, rightContainerWidth);

    }


    public void setScheduleDatas(int index){
        if(context == null || leftContainer == null || rightContainer == null){
            return;
        }
    }

    /**
     * The view must already have LayoutParams from its parent.
     */
    private void setViewWidth(View view, int width){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }
}
