package com.ixvavel.sixninexiu.view.banner.live;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Count-down on a live room banner: the text shows the time left as HH:MM:SS each tick; at the
 * end (or when finished early) the count stops and the text is hidden. The views can be swapped
 * when the banner page is rebound.
 */
public class LiveBannerCountDownTimer extends CountDownTimer {

    private TextView countDownText;
    private View itemView;

    public LiveBannerCountDownTimer(long millisInFuture, long countDownInterval, TextView countDownText, View itemView) {
        super(millisInFuture, countDownInterval);
        this.countDownText = countDownText;
        this.itemView = itemView;
    }

    public void bindViews(TextView countDownText, View itemView) {
        this.countDownText = countDownText;
        this.itemView = itemView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A page scrolled away keeps counting without drawing.
        if (countDownText != null && (itemView == null || itemView.isAttachedToWindow())) {
            long seconds = (millisUntilFinished + 999) / 1000;
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        cancel();
        if (countDownText != null) {
            countDownText.setText("");
            countDownText.setVisibility(View.GONE);
        }
        countDownText = null;
        itemView = null;
    }
}
