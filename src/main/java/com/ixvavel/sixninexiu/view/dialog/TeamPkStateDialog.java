/*
 * Keeps the team PK state and shows it. setParameter stores the mode, topic and seconds left.
 * setStopTime restarts a one-second countdown on the main thread. refresh switches between the
 * setup views (topic input and minute choices) and the running views. The setters may run before
 * fill builds the views; each view update waits for them, and fill ends with refresh. None of the
 * buttons close the dialog, and dismiss stops the countdown.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Team PK settings of a voice room. With no round running (mode 0) the host types a topic and
 * picks a length of 5, 10 or 15 minutes, reported as content type = minutes with the topic.
 * During a round it shows the topic and the time left, counting down, and "开始" / "结束" report
 * click types 1 and 2.
 */
public class TeamPkStateDialog extends ContentDialog {

    /**
     * Each value becomes one choice, and tapping it reports that number of minutes.
     */
    private static final int[] MINUTES = {5, 10, 15};

    private final String roomId;
    /**
     * A main-looper handler, so every tick changes views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mode;
    private int remainingSeconds;
    private String topic = "";
    private TextView timeView;
    private TextView topicView;
    private EditText topicInput;
    private LinearLayout choices;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops reposting once the count reaches 0, so the clock rests at 00:00.
            if (remainingSeconds > 0) {
                remainingSeconds--;
                showTime();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private TeamPkStateDialog(Context context, String roomId) {
        super(context);
        this.roomId = roomId;
    }

    public static TeamPkStateDialog create(Context context, String roomId) {
        return new TeamPkStateDialog(context, roomId);
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    void fill(final DialogContent content) {
        content.title("团战设置");
        topicView = content.text("", 15, "#333333");
        timeView = content.text("", 20, "#FF567B");
        topicInput = new EditText(getContext());
        topicInput.setHint("输入团战话题");
        topicInput.setSingleLine(true);
        content.root.addView(topicInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        choices = new LinearLayout(getContext());
        choices.setOrientation(LinearLayout.HORIZONTAL);
        content.root.addView(choices);
        // Each listener captures its own minutes value.
        for (final int minutes : MINUTES) {
            TextView choice = new TextView(getContext());
            choice.setText(minutes + "分钟");
            choice.setPadding(content.dp(12), content.dp(8), content.dp(12), content.dp(8));
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onContentTypeClickCallback != null) {
                        // Reports the trimmed topic, which may be empty, and leaves the dialog
                        // open.
                        onContentTypeClickCallback.onContentTypeClick(minutes, topicInput.getText().toString().trim());
                    }
                }
            });
            choices.addView(choice);
        }
        content.button("开始", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the type without closing, unlike the dialog form of
                // DialogContent.button.
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
            }
        });
        content.button("结束", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
            }
        });
        refresh();
    }

    /**
     * Seconds left in the round; the shown time counts down from it.
     */
    public void setStopTime(int seconds) {
        // Negative input becomes 0, which shows 00:00 and starts no countdown.
        remainingSeconds = Math.max(0, seconds);
        // Drops any pending tick first; without this, each call would add another chain and the
        // clock would fall by more than one second per second.
        handler.removeCallbacks(tick);
        if (remainingSeconds > 0) {
            handler.postDelayed(tick, 1000);
        }
        showTime();
    }

    public void setParameter(int mode, int seconds, String topic) {
        this.mode = mode;
        this.topic = topic == null ? "" : topic;
        // The time is set before refresh, so the time line's visibility uses the new remaining
        // seconds.
        setStopTime(seconds);
        refresh();
    }

    private void showTime() {
        if (timeView != null) {
            // Shows minutes and seconds with two digits each, so 125 s shows "02:05"; Locale.US
            // keeps the digits ASCII.
            timeView.setText(String.format(Locale.US, "%02d:%02d", remainingSeconds / 60, remainingSeconds % 60));
        }
    }

    private void refresh() {
        if (topicView == null) {
            return;
        }
        // Any nonzero mode counts as a running round.
        boolean running = mode != 0;
        topicView.setText(TextUtils.isEmpty(topic) ? "" : "话题：" + topic);
        topicView.setVisibility(TextUtils.isEmpty(topic) ? View.GONE : View.VISIBLE);
        // Shown while a round runs, or in setup while a countdown still has time left.
        timeView.setVisibility(running || remainingSeconds > 0 ? View.VISIBLE : View.GONE);
        topicInput.setVisibility(running ? View.GONE : View.VISIBLE);
        choices.setVisibility(running ? View.GONE : View.VISIBLE);
        showTime();
    }

    @Override
    public void dismiss() {
        // Removes pending ticks so that none run after the dialog closes.
        handler.removeCallbacks(tick);
        super.dismiss();
    }
}
