/*
 * Runs the 3v3 PK overlay of a live room: it asks the API for the current battle on construction,
 * inflates the layout only when battle data arrives, and then follows chat messages 221 and 222
 * plus a one-second countdown. battleState and remainingTime form a state machine for server
 * statuses 2 to 9. onTick advances it when the countdown hits zero, while applyPkData and
 * onStatusSync overwrite both values from the server. teamList is bound to six seat layouts,
 * rotated by roundIndex, and the team totals set a weighted progress bar. Delayed Handler messages
 * hide the tip banner and result badges and start the intro animation. destroy stops the timer,
 * handler and dialog and drops the views.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.MBLive3V3DataBean;
import com.ixvavel.sixninexiu.bean.MBLive3V3DataInfo;
import com.ixvavel.sixninexiu.bean.MBLive3V3ListBean;
import com.ixvavel.sixninexiu.bean.MBLive3V3ResultBean;
import com.ixvavel.sixninexiu.bean.MBLive3V3StageBean;
import com.ixvavel.sixninexiu.bean.MBLive3V3UserMvpBean;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.view.Pk3v3UserLayout;
import com.ixvavel.sixninexiu.view.PkStartSvgManagerView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.Pk3v3ResultDialog;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Pk3v3Manager extends BaseReceiver {

    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    private static final int STATE_FOUR = 4;

    private Activity activity;

    private View parentView;
    private RelativeLayout container;
    private View rootView;
    private String roomId;
    /**
     * initViews returns at once for values 18, 19 and 8, so for those types the overlay is never
     * inflated or shown.
     */
    private int pkType;
    /**
     * Takes 1 to 3 and picks the seat rotation in bindTeams. The value 4, used when a center uid
     * matches no entry, is passed to the bind methods directly and never stored here.
     */
    private int roundIndex;


    /**
     * Server status 2 to 9, or 0 once the highlight countdown has ended. It picks the onTick
     * transition, the title, which bonus bean applies and whether seat totals animate.
     */
    public int battleState;
    /**
     * Seconds left in the current stage. onTick lowers it by one, and several tips and badges are
     * skipped when it is below 5 or 8.
     */
    private int remainingTime;
    /**
     * Remembers the last visibility that was broadcast, so action_pk_view_is_show is sent only
     * when the value changes.
     */
    private boolean viewShown = false;

    /**
     * One Timer shared by every tickTask. destroy cancels it and sets it to null, after which
     * scheduleTick schedules nothing.
     */
    private Timer timer = new Timer();
    /**
     * The current repeating tick. scheduleTick cancels it before making a new one, so at most one
     * tick runs at a time.
     */
    private TimerTask tickTask;

    /**
     * The two halves of the progress bar. Their widths come from ConstraintLayout horizontal
     * weights that updateProgress keeps summing to 100.
     */
    private RoundTextView leftProcessTv;
    private RoundTextView rightProcessTv;


    private TextView redTotalPriceTv;
    private TextView blueTotalPriceTv;
    private TextView timeTv;
    private TextView titleTv;
    private ImageView pkImageView;

    /**
     * Win and fail badges shown by handleRoundResult and hidden 5 s later through Handler message
     * 3.
     */
    private ImageView redResultImageView;
    private ImageView blueResultImageView;

    /**
     * The red and blue labels show the bonus percent for one side. contentAdditionTv is the tip
     * banner that slides in and out.
     */
    private TextView redAdditionTv;
    private TextView blueAdditionTv;
    private TextView contentAdditionTv;

    /**
     * Shown by updateRedCenter and updateBlueCenter when a team entry's uid matches the center uid
     * of the result.
     */
    private ImageView redCenterImageView;
    private ImageView blueCenterImageView;

    private Pk3v3UserLayout leftUserLayout1;
    private Pk3v3UserLayout leftUserLayout2;
    private Pk3v3UserLayout leftUserLayout3;

    private Pk3v3UserLayout rightUserLayout1;
    private Pk3v3UserLayout rightUserLayout2;
    private Pk3v3UserLayout rightUserLayout3;

    /**
     * Hold the winning team of the 20% and 30% team-battle bonuses. applyPkData seeds both from
     * currentAdditionTeam, and onStageBean replaces one of them depending on the state when the
     * stage message arrives.
     */
    private MBLive3V3StageBean bonusStage20Bean;
    private MBLive3V3StageBean bonusStage30Bean;


    private Typeface numberTypeface;


    private Pk3v3ResultDialog resultDialog;


    /**
     * Per-seat flags. On a seat's first tick only its total is recorded. Later ticks compare
     * totals to decide on the add animation, and the flags are never reset.
     */
    private boolean leftUser1Initialized=false, leftUser2Initialized=false, leftUser3Initialized=false;
    private boolean rightUser1Initialized=false, rightUser2Initialized=false, rightUser3Initialized=false;

    /**
     * Make each bonus banner show at most once per battle. applyPkData clears them on a full
     * reset.
     */
    private boolean stage30Announced = false;
    private boolean stage20Announced = false;

    private ImageView rankImageView;

    /**
     * Index 0 is the red team and index 1 the blue team. The bind and center methods return early
     * unless there are two lists of exactly three entries.
     */
    private List<List<MBLive3V3ListBean>> teamList;


    private TranslateAnimation slideInAnimation;  // 定义为成员变量，仅创建一次
    private TranslateAnimation slideOutAnimation; // 定义为成员变量，仅创建一次

    private PkStartSvgManagerView svgManagerView;
    /**
     * Fetched from the progress halves on first use in updateProgress and then reused for every
     * weight change.
     */
    private ConstraintLayout.LayoutParams leftTextLayoutParams;
    private ConstraintLayout.LayoutParams rightTextLayoutParams;

    private SVGAImageView progressSvgaView;
    private SVGADrawable progressDrawable;

    /**
     * Only stores the arguments and looks up the intro animation view. The overlay is inflated
     * later, and only if loadPkStatus or a chat message brings battle data.
     */
    public Pk3v3Manager(Activity activity,
                        View parentView,
                        RelativeLayout container,
                        String roomId, int pkType) {


        this.activity = activity;
        this.parentView = parentView;
        this.container = container;
        this.roomId = roomId;
        this.pkType = pkType;

        if (parentView != null) {
            svgManagerView = parentView.findViewById(R.id.voiceGameSvgManagerTopView);
        }

        loadPkStatus();

    }

    /**
     * Cancels only the task. The Timer stays alive, so a later scheduleTick can reuse it.
     */
    private void cancelTimer() {
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
    }

    /**
     * Replaces any running tick with a new task that first fires after 1 s and then every 1 s. The
     * task runs on the Timer thread, so onTick is posted to the UI thread. Each stage change calls
     * this, so the countdown restarts from the new remainingTime.
     */
    private void scheduleTick() {

        if (activity == null) return;

        cancelTimer();
        tickTask = new TimerTask() {
            @Override
            public void run() {


                // Checked again inside run because destroy may clear activity after the task was
                // scheduled.
                if (activity == null)  return;

                activity.runOnUiThread(() -> onTick());

            }
        };
        if (timer != null) {
            timer.schedule(tickTask, 1000, 1000);
        }
    }

    /**
     * Finds which blue entry has the center uid and rebinds with round 1, 2 or 3 equal to its
     * position plus one, which places that entry in seat 1. For example, a match on entry 2 calls
     * round 3, giving seat order 2, 0, 1. With no match the badge is hidden and round 4 keeps the
     * list order.
     */
    private void updateBlueCenter(String uid) {
        if (teamList == null || teamList.size() != 2) return;
        List<MBLive3V3ListBean> blueList = teamList.get(1);
        if (blueList == null || blueList.size() != 3) return;

        MBLive3V3ListBean blue1 = blueList.get(0);
        MBLive3V3ListBean blue2 = blueList.get(1);
        MBLive3V3ListBean blue3 = blueList.get(2);
        if (blue1 != null && TextUtils.equals(blue1.getUid(), uid)) {
            ViewUtils2.visible(blueCenterImageView);
            bindBlueTeam(blueList, 1, false);
        } else if (blue2 != null && TextUtils.equals(blue2.getUid(), uid)) {
            ViewUtils2.visible(blueCenterImageView);
            bindBlueTeam(blueList, 2, false);
        } else if (blue3 != null && TextUtils.equals(blue3.getUid(), uid)) {
            ViewUtils2.visible(blueCenterImageView);
            bindBlueTeam(blueList, 3, false);
        } else {
            ViewUtils2.gone(blueCenterImageView);
            bindBlueTeam(blueList, 4, false);
        }
    }

    /**
     * Without a roomId no request is made. Only a status of 2 to 9 inflates the overlay and
     * applies the data as an initial load, so status 1 or 10 and above leaves the overlay
     * uninflated.
     */
    private void loadPkStatus() {
        if (TextUtils.isEmpty(roomId)) return;
        ApiRequestManager.getInstance().getLive3V3Data(roomId, new ApiCallbacks.MBLiveDataListener() {
            @Override
            public void onMBLiveData(MBLive3V3DataInfo dataInfo) {
                if (dataInfo != null && dataInfo.getData() != null) {
                    if (dataInfo.getData().getStatus() > 1 && dataInfo.getData().getStatus() < 10) { // 2~9 pk对战中
                        initViews(dataInfo.getData(), true);
                    }
                }
            }
        });
    }

    private void updateRedCenter(String uid) {
        if (teamList == null || teamList.size() != 2) return;
        List<MBLive3V3ListBean> redList = teamList.get(0);
        if (redList == null || redList.size() != 3) return;

        MBLive3V3ListBean red1 = redList.get(0);
        MBLive3V3ListBean red2 = redList.get(1);
        MBLive3V3ListBean red3 = redList.get(2);
        if (red1 != null && TextUtils.equals(red1.getUid(), uid)) {
            ViewUtils2.visible(redCenterImageView);
            bindRedTeam(redList, 1, false);
        } else if (red2 != null && TextUtils.equals(red2.getUid(), uid)) {
            ViewUtils2.visible(redCenterImageView);
            bindRedTeam(redList, 2, false);
        } else if (red3 != null && TextUtils.equals(red3.getUid(), uid)) {
            ViewUtils2.visible(redCenterImageView);
            bindRedTeam(redList, 3, false);
        } else {
            ViewUtils2.gone(redCenterImageView);
            bindRedTeam(redList, 4, false);
        }
    }

    /**
     * Inflates the overlay once, guarded by rootView being null, after clearing the container. It
     * looks up every view, gives each seat the roomId and the number typeface, then hides the
     * overlay until data decides. Only loadPkStatus passes applyData true. playProgressSvga runs
     * on every call that gets past the first two returns, even when the layout already exists.
     */
    private void initViews(MBLive3V3DataBean data, boolean applyData) {
        if (TextUtils.isEmpty(roomId)) return;
        if (pkType == 18 || pkType == 19 || pkType == 8) return;
        if (activity != null && rootView == null && container != null) {

            container.removeAllViews();
            numberTypeface = FontManager.Companion.getNumberTypeface(activity);
            // With a non-null root, LayoutInflater attaches the layout and returns the root
            // itself, so rootView is the container. That is why views are looked up through
            // container and why setViewVisible hides the whole container.
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_pk_3v3, container);
            leftProcessTv = container.findViewById(R.id.leftProcessTv);
            rightProcessTv = container.findViewById(R.id.rightProcessTv);
            progressSvgaView = container.findViewById(R.id.progressSVGA);

            redTotalPriceTv = container.findViewById(R.id.pk_left_tv);
            blueTotalPriceTv = container.findViewById(R.id.pk_right_tv);
            timeTv = container.findViewById(R.id.pk_time_tv);
            timeTv.setTypeface(numberTypeface);

            titleTv = container.findViewById(R.id.pk_title_tv);

            pkImageView = container.findViewById(R.id.pk_iv);

            redResultImageView = container.findViewById(R.id.red_result_iv);
            blueResultImageView = container.findViewById(R.id.blue_result_iv);

            redAdditionTv = container.findViewById(R.id.tv_red_addition);
            blueAdditionTv = container.findViewById(R.id.tv_blue_addition);
            contentAdditionTv = container.findViewById(R.id.tv_content_addition);
            redCenterImageView = container.findViewById(R.id.red_c_iv);
            blueCenterImageView = container.findViewById(R.id.blue_c_iv);

            leftUserLayout1 = container.findViewById(R.id.userLeftLayout1);
            leftUserLayout2 = container.findViewById(R.id.userLeftLayout2);
            leftUserLayout3 = container.findViewById(R.id.userLeftLayout3);

            rightUserLayout1 = container.findViewById(R.id.userRightLayout1);
            rightUserLayout2 = container.findViewById(R.id.userRightLayout2);
            rightUserLayout3 = container.findViewById(R.id.userRightLayout3);

            leftUserLayout1.setMRoomId(roomId);
            leftUserLayout2.setMRoomId(roomId);
            leftUserLayout3.setMRoomId(roomId);

            rightUserLayout1.setMRoomId(roomId);
            rightUserLayout2.setMRoomId(roomId);
            rightUserLayout3.setMRoomId(roomId);

            leftUserLayout1.setTypeface(numberTypeface);
            leftUserLayout2.setTypeface(numberTypeface);
            leftUserLayout3.setTypeface(numberTypeface);

            rightUserLayout1.setTypeface(numberTypeface);
            rightUserLayout2.setTypeface(numberTypeface);
            rightUserLayout3.setTypeface(numberTypeface);

            // The rank icon lives in the page layout, not the overlay. setViewVisible shows it
            // whenever the overlay is hidden and hides it whenever the overlay is shown.
            rankImageView = parentView.findViewById(R.id.iv_rank);

            ViewUtils2.gone(pkImageView);
            ViewUtils2.visible(titleTv);

            // Starts hidden: zeroed totals, a 50/50 bar, and a false broadcast only if the overlay
            // had been marked shown.
            setViewVisible(false);

            if (applyData) {
                applyPkData(data, true, 0);
            }
        }

        playProgressSvga();

    }

    /**
     * Clearing the reference lets handleRoundResult open a new dialog for a later result.
     */
    private void onResultDialogDismiss(DialogInterface dialog) {
        resultDialog = null;
    }

    /**
     * Uses the Looper of the thread that builds the manager. Message 2 hides the tip, 3 hides the
     * result badges and 4 plays the intro with the team avatars. destroy sets it to null, so every
     * sender checks it first.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {

                case 2: {
                    onTipTimeout();
                }
                break;

                case 3: {
                    onResultTimeout();
                }
                break;

                case 4: {
                    MBLive3V3DataBean dataBean = (MBLive3V3DataBean) msg.obj;
                    // Only applyPkData sends message 4, and it always puts the MBLive3V3DataBean
                    // it received in obj.
                    loadAvatars(dataBean.getTeamList());
                }
                break;

            }

        }
    };

    /**
     * Removing a pending message 2 first restarts the 8 s window, so a newer tip is not hidden
     * early by an older timeout.
     */
    private void scheduleHideTip() {
        if (messageHandler == null) return;
        messageHandler.removeMessages(2);
        messageHandler.sendEmptyMessageDelayed(2, 8000);
    }

    /**
     * Restarts the 5 s badge timeout in the same way, so repeated results each get the full 5 s.
     */
    private void scheduleHideResult() {
        if (messageHandler == null) return;
        messageHandler.removeMessages(3);
        messageHandler.sendEmptyMessageDelayed(3, 5000);
    }

    /**
     * Empty text, or a call before inflation, does nothing. Otherwise the banner is filled, shown,
     * slid in, and hidden again after 8 s.
     */
    private void showTip(String text) {
        if (TextUtils.isEmpty(text) || contentAdditionTv == null) return;
        contentAdditionTv.setText(text);
        ViewUtils2.visible(contentAdditionTv);
        showTipAnimation();
        scheduleHideTip();
    }

    /**
     * Slides the banner left by 1.2 of its own width over 500 ms, and only when it is visible. The
     * animation is built once and reused. It does not change visibility, so callers set the view
     * gone themselves.
     */
    public void hideTip() {
        if (contentAdditionTv.getVisibility() == View.VISIBLE) {  // 检查可见性

            if (slideOutAnimation == null) {
                slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.2f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                slideOutAnimation.setDuration(500);
            }

            if (contentAdditionTv != null) {
                contentAdditionTv.clearAnimation();
                contentAdditionTv.startAnimation(slideOutAnimation);
            }
        }
    }

    /**
     * Runs on Handler message 2, 8 s after the latest tip was shown.
     */
    private void onTipTimeout() {
        hideTip();
        ViewUtils2.gone(contentAdditionTv);
    }

    private void onResultTimeout() {
        ViewFitterUtilKt.hideAll(redResultImageView, blueResultImageView);

    }

    /**
     * While time remains, each tick syncs seat totals, shows the time and lowers the count. At
     * zero it moves to the next stage: 2 to 3 (120 s round one), 3 to 4 (30 s team battle), 4 to 5
     * (round two), 5 to 6 (team battle with the 20% bonus), 6 to 7 (round three) and 7 to 8 (team
     * battle with the 30% bonus). Each step sets a new duration and restarts the tick.
     */
    private void onTick() {
        if (remainingTime > 0) {


            // 当前倒计时
            handleRoundResultRightUsers();

            setTimeText(remainingTime);

            remainingTime--;


        } else {
            // Every zero crossing clears the bonus label. showBonus20 and showBonus30 show it
            // again for their own team battle.
            showAdditionSide(0);
            if (battleState == 2) {
                roundIndex = 1;
                battleState = 3;
                remainingTime = 120;
                setTimeText(remainingTime);
                // Called from inside the running tick. It cancels that task and starts a fresh
                // one, so the next tick comes 1 s later.
                scheduleTick();
                setTitle("第一局");
                // Round one is the first stage that shows the overlay, with an even 50/50 bar
                // until totals arrive.
                setViewVisible(true);
                updateProgress(50);
            } else if (battleState == 3) {
                roundIndex = 1;
                battleState = 4;
                remainingTime = 30;
                setTimeText(remainingTime);
                scheduleTick();
                setTitle("团战时刻");
                showTip("团战时刻内，给本直播间主播送礼可增加团队分数");
                setViewVisible(true);
            } else if (battleState == 4) {
                roundIndex = 2;
                battleState = 5;
                remainingTime = 120;
                setTimeText(remainingTime);
                scheduleTick();
                setTitle("第二局");
                // Rebinds with roundIndex 2, which rotates the seats, as bindRedTeam shows.
                bindTeams(false);
            } else if (battleState == 5) {
                roundIndex = 2;
                battleState = 6;
                remainingTime = 30;
                setTimeText(remainingTime);
                scheduleTick();
                setTitle("团战时刻");
                showBonus20();
            } else if (battleState == 6) {
                roundIndex = 3;
                battleState = 7;
                remainingTime = 120;
                setTimeText(remainingTime);
                scheduleTick();
                setTitle("第三局");
                roundIndex = 3;
                bindTeams(false);
            } else if (battleState == 7) {
                roundIndex = 3;
                battleState = 8;
                remainingTime = 30;
                setTimeText(remainingTime);
                scheduleTick();
                setTitle("团战时刻");
                showBonus30();
            } else if (battleState == 8) {
                roundIndex = 3;
                setTimeText(0);
                cancelTimer();
            } else if (battleState == 9) {
                setTimeText(0);
                cancelTimer();
                setViewVisible(false);
                battleState = 0;
            }
        }
    }

    /**
     * Maps a state to its title without touching time or timers. State 2, "about to start", gets
     * its title only here, which onStatusSync calls.
     */
    private void updateStageTitle() {
        if (battleState == 2) {
            setTitle("即将开始");
        } else if (battleState == 3) {
            setTitle("第一局");
        } else if (battleState == 4) {
            setTitle("团战时刻");
        } else if (battleState == 5) {
            setTitle("第二局");
        } else if (battleState == 6) {
            setTitle("团战时刻");
        } else if (battleState == 7) {
            setTitle("第三局");
        } else if (battleState == 8) {
            setTitle("团战时刻");
        } else if (battleState == 9) {
            setTitle("高光时刻");
        }
    }

    /**
     * msgId 221 carries subtypes: 1 and 3 bring full battle data, 6 a bonus stage, 9 the final
     * result, and 4 a time and status sync. Other subtypes are ignored. msgId 222 carries a result
     * type.
     */
    public void onMessage(ChatMessage chatMessage) {

        if (chatMessage == null) return;

        if (chatMessage.getMsgId() == 221) {

            switch (chatMessage.getM3v3Type()) {

                case 1: {
                    // Passing subtype 1 makes applyPkData do a full reset, while subtype 3 only
                    // refreshes totals and seats.
                    applyPkData(chatMessage.getMbLive3V3DataBean(), false, chatMessage.getM3v3Type());
                }
                break;

                case 3: {
                    applyPkData(chatMessage.getMbLive3V3DataBean(), false, chatMessage.getM3v3Type());
                }
                break;

                case 6: {
                    onStageBean(chatMessage.getmBLive3V3StageBean());
                }
                break;

                case 9: {
                    onFinalResult(chatMessage.getmBLive3V3ResultBean());
                }
                break;

                case 4: {
                    onStatusSync(chatMessage.getM3v3Time(), chatMessage.getM3v3Status());
                }
                break;

            }

        } else if (chatMessage.getMsgId() == 222) {
            onResultType(chatMessage.getM3v3ResultType());
        }

    }

    /**
     * Each call refreshes the side label from bonusStage20Bean. The banner is shown at most once
     * per battle, and only when the winner is red or blue and at least 5 s remain. For example,
     * with 4 s left the label appears but no banner, and the flag stays false.
     */
    @SuppressLint("SetTextI18n")
    private void showBonus20() {

        if (bonusStage20Bean == null) return;

        if (redAdditionTv == null || blueAdditionTv == null || contentAdditionTv == null) return;

        String succTeam = bonusStage20Bean.getSuccTeam();

        if (TextUtils.equals(succTeam, "red")) {
            showAdditionSide(1); // red
            redAdditionTv.setText("加成20%");
        } else if (TextUtils.equals(succTeam, "blue")) {
            showAdditionSide(2); // blue
            blueAdditionTv.setText("加成20%");
        } else {
            // No winning team: the labels and any visible banner are hidden.
            showAdditionSide(0);
            hideTip();
            ViewUtils2.gone(contentAdditionTv);
        }

        if (stage20Announced) {
            return;
        }


        if (remainingTime < 5) {
            return;
        } else if (!(TextUtils.equals(succTeam, "red") || TextUtils.equals(succTeam, "blue"))){
            return;
        }

        if (TextUtils.equals(succTeam, "red")) {
            contentAdditionTv.setText("团战时刻开启，红队获得20%票数加成");
        } else if (TextUtils.equals(succTeam, "blue")) {
            contentAdditionTv.setText("团战时刻开启，蓝队获得20%票数加成");
        }

        ViewUtils2.visible(contentAdditionTv);
        showTipAnimation();
        scheduleHideTip();

        stage20Announced = true;
    }

    /**
     * Works like showBonus20 for the 30% bonus of the third team battle. It has its own announced
     * flag, so both banners can appear in one battle.
     */
    @SuppressLint("SetTextI18n")
    private void showBonus30() {

        if (bonusStage30Bean == null) return;

        if (redAdditionTv == null || blueAdditionTv == null || contentAdditionTv == null) return;

        String succTeam = bonusStage30Bean.getSuccTeam();

        if (TextUtils.equals(succTeam, "red")) {
            showAdditionSide(1); // red
            redAdditionTv.setText("加成30%");
        } else if (TextUtils.equals(succTeam, "blue")) {
            showAdditionSide(2); // blue
            blueAdditionTv.setText("加成30%");
        } else {
            showAdditionSide(0);
            hideTip();
            ViewUtils2.gone(contentAdditionTv);
        }

        if (stage30Announced) {
            return;
        }

        if (remainingTime < 5) {
            return;
        } else if (!(TextUtils.equals(succTeam, "red") || TextUtils.equals(succTeam, "blue"))){
            return;
        }

        if (TextUtils.equals(succTeam, "red")) {
            contentAdditionTv.setText("团战时刻开启，红队获得30%票数加成");
        } else if (TextUtils.equals(succTeam, "blue")) {
            contentAdditionTv.setText("团战时刻开启，蓝队获得30%票数加成");
        }

        ViewUtils2.visible(contentAdditionTv);
        showTipAnimation();
        scheduleHideTip();

        stage30Announced = true;

    }

    private void setTitle(String title) {
        if (titleTv == null) return;
        titleTv.setText(title);
    }

    /**
     * Takes a count of seconds and shows it through CommonUtils.formatDurationHms. Before
     * inflation it does nothing.
     */
    private void setTimeText(int time) {
        if (timeTv == null) return;
        timeTv.setText(CommonUtils.formatDurationHms(time));
    }

    /**
     * Broadcasts action_pk_view_is_show only when visibility changes. Showing also hides the rank
     * icon. Hiding resets both totals to "0", resets the bar to 50/50 and shows the rank icon
     * again, so a hidden overlay never keeps old scores.
     */
    private void setViewVisible(boolean isShow) {

        if (isShow) {
            if (!viewShown) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_show", true);
                EventBus.getInstance().send("action_pk_view_is_show", bundle);
            }
            viewShown = true;
            ViewUtils2.visible(rootView);
            ViewUtils2.gone(rankImageView);

        } else {

            if (viewShown) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_show", false);
                EventBus.getInstance().send("action_pk_view_is_show", bundle);
            }
            viewShown = false;
            if (redTotalPriceTv != null) redTotalPriceTv.setText("0");
            if (blueTotalPriceTv != null) blueTotalPriceTv.setText("0");
            updateProgress(50);


            ViewUtils2.gone(rootView);
            ViewUtils2.visible(rankImageView);
        }
    }

    /**
     * Needs two teams of exactly three entries. Both sides use the current roundIndex, and init
     * true also applies each entry's follow state.
     */
    private void bindTeams(boolean isInit) {
        if (teamList == null || teamList.size() != 2) return;
        List<MBLive3V3ListBean> redList = teamList.get(0);
        List<MBLive3V3ListBean> blueList = teamList.get(1);
        if (redList == null || redList.size() != 3) return;
        if (blueList == null || blueList.size() != 3) return;
        bindRedTeam(redList, roundIndex, isInit);
        bindBlueTeam(blueList, roundIndex, isInit);
    }

    /**
     * Sets the totals with thousands separators and puts the red share, in whole percent and
     * truncated, into the bar. For example, red 1 and blue 2 give 33.3, shown as 33. If both are 0
     * the bar is 50, if only blue is 0 it is 100, and if only red is 0 it is 0; updateProgress
     * then clamps those to 75 and 25.
     */
    private void updateTotals(MBLive3V3DataBean data) {

        long redPriceLong = data.getRedTotalPrice();
        long bluePriceLong = data.getBlueTotalPrice();

        redTotalPriceTv.setText(CommonUtils.formatThousands(String.valueOf(redPriceLong)));
        blueTotalPriceTv.setText(CommonUtils.formatThousands(String.valueOf(bluePriceLong)));

        int allProcess;

        if (bluePriceLong == 0) {

            if (redPriceLong == 0) allProcess = 50;
            else allProcess = 100;

            updateProgress(allProcess);

        } else {

            if (redPriceLong == 0) allProcess = 0;
            else allProcess = (int) ((redPriceLong * 1.0d / (redPriceLong + bluePriceLong)) * 100);

            updateProgress(allProcess);
        }


    }

    /**
     * With init set, the follow state is copied from the three entries, and any exception, such as
     * a shorter list, is ignored. Seat order is 0,1,2 for round 1 or 4, 1,0,2 for round 2 and
     * 2,0,1 for round 3. setLeftNum records each entry's original position, 1 to 3. Any other
     * round binds nothing but still sets the ready labels.
     */
    private void bindRedTeam(List<MBLive3V3ListBean> list, int round, boolean init) {
        if (list == null || rootView == null || leftUserLayout1 == null || leftUserLayout2 == null || leftUserLayout3 == null) return;

        if (init){
            try {
                leftUserLayout1.setFlowState(list.get(0).isFollow());
                leftUserLayout2.setFlowState(list.get(1).isFollow());
                leftUserLayout3.setFlowState(list.get(2).isFollow());
            }catch (Exception e){
            }
        }


        if (round == 1 || round == 4) {
            leftUserLayout1.setLiveListBean(list.get(0));
            leftUserLayout2.setLiveListBean(list.get(1));
            leftUserLayout3.setLiveListBean(list.get(2));
            leftUserLayout1.setLeftNum(1);
            leftUserLayout2.setLeftNum(2);
            leftUserLayout3.setLeftNum(3);
        } else if (round == 2) {
            leftUserLayout1.setLiveListBean(list.get(1));
            leftUserLayout2.setLiveListBean(list.get(0));
            leftUserLayout3.setLiveListBean(list.get(2));
            leftUserLayout1.setLeftNum(2);
            leftUserLayout2.setLeftNum(1);
            leftUserLayout3.setLeftNum(3);
        } else if (round == 3) {
            leftUserLayout1.setLiveListBean(list.get(2));
            leftUserLayout2.setLiveListBean(list.get(0));
            leftUserLayout3.setLiveListBean(list.get(1));
            leftUserLayout1.setLeftNum(3);
            leftUserLayout2.setLeftNum(1);
            leftUserLayout3.setLeftNum(2);
        }
        // Round 4 comes only from a center update. It keeps the list order and leaves the ready
        // labels of seats 2 and 3 untouched.
        if (round < 4) {
            if (leftUserLayout2 != null) leftUserLayout2.setTvReadyTwo(round);
            if (leftUserLayout3 != null) leftUserLayout3.setTvReadyThree(round);
        }
    }

    /**
     * Mirrors bindRedTeam for the three right-hand seats, with the same rotation per round.
     */
    private void bindBlueTeam(List<MBLive3V3ListBean> list, int round, boolean init) {
        if (list == null || rootView == null || rightUserLayout1 == null || rightUserLayout2 == null || rightUserLayout3 == null) return;

        if (init){
            try {
                rightUserLayout1.setFlowState(list.get(0).isFollow());
                rightUserLayout2.setFlowState(list.get(1).isFollow());
                rightUserLayout3.setFlowState(list.get(2).isFollow());
            }catch (Exception e){
            }
        }

        if (round == 1 || round == 4) {

            rightUserLayout1.setLiveListBean(list.get(0));
            rightUserLayout2.setLiveListBean(list.get(1));
            rightUserLayout3.setLiveListBean(list.get(2));
            rightUserLayout1.setLeftNum(1);
            rightUserLayout2.setLeftNum(2);
            rightUserLayout3.setLeftNum(3);
        } else if (round == 2) {

            rightUserLayout1.setLiveListBean(list.get(1));
            rightUserLayout2.setLiveListBean(list.get(0));
            rightUserLayout3.setLiveListBean(list.get(2));
            rightUserLayout1.setLeftNum(2);
            rightUserLayout2.setLeftNum(1);
            rightUserLayout3.setLeftNum(3);
        } else if (round == 3) {
            rightUserLayout1.setLiveListBean(list.get(2));
            rightUserLayout2.setLiveListBean(list.get(0));
            rightUserLayout3.setLiveListBean(list.get(1));
            rightUserLayout1.setLeftNum(3);
            rightUserLayout2.setLeftNum(1);
            rightUserLayout3.setLeftNum(2);
        }

        if (round < 4) {
            if (rightUserLayout2 != null) rightUserLayout2.setTvReadyTwo(round);
            if (rightUserLayout3 != null) rightUserLayout3.setTvReadyThree(round);
        }
    }

    /**
     * Result types 3 and 5 hide the overlay. State, timer and data stay unchanged, and other types
     * are ignored.
     */
    private void onResultType(int type) {

        if (type == 3) {
            setViewVisible(false);
        } else if (type == 5) {
            setViewVisible(false);
        }

    }

    /**
     * The server's time and status replace the local countdown. The overlay is shown for states 3
     * to 8, the bonus is shown for 6 and 8 and cleared for 7 and 9, and then the tick restarts.
     * States 2 and 9 leave visibility as it was.
     */
    private void onStatusSync(int time, int status) {

        this.battleState = status;

        this.remainingTime = time;

        setTimeText(time);

        if (battleState > 2 && battleState < 9) setViewVisible(true);

        if (battleState == 6) {
            showBonus20();
        } else if (battleState == 8) {
            showBonus30();
        } else if (battleState == 7 || battleState == 9) {
            showAdditionSide(0);
        }

        scheduleTick();

        updateStageTitle();

    }

    /**
     * The state when the bean arrives decides its slot. During states 4 or 5 it becomes the 20%
     * bean used at state 6, and during 6 or 7 the 30% bean used at state 8. It is stored even
     * before inflation, but its tip needs the overlay.
     */
    private void onStageBean(MBLive3V3StageBean mBLive3V3StageBean) {

        if (battleState == 4 || battleState == 5) bonusStage20Bean = mBLive3V3StageBean;
        else if (battleState == 6 || battleState == 7) bonusStage30Bean = mBLive3V3StageBean;


        if (activity == null || rootView == null || mBLive3V3StageBean == null)  return;

        showTip(mBLive3V3StageBean.getMessage());

    }

    /**
     * A red or blue winner starts a 150 s highlight countdown at state 9 and schedules the badges
     * to hide. Any other value hides the overlay and sets 0 s, so the next tick ends state 9.
     * Afterwards the centers are rebound and, for a red or blue winner with a named MVP above zero
     * votes, an MVP tip is shown.
     */
    private void onFinalResult(MBLive3V3ResultBean bean) {

        if (activity == null || rootView == null || bean == null) return;

        showAdditionSide(0);

        String succTeam = bean.getSuccTeam();

        if (TextUtils.equals(succTeam, "red")) {

            scheduleHideResult();

            battleState = 9;
            remainingTime = 150;
            setTimeText(remainingTime);
            scheduleTick();
            setTitle("高光时刻");

        } else if (TextUtils.equals(succTeam, "blue")) {

            scheduleHideResult();
            battleState = 9;
            remainingTime = 150;
            setTimeText(remainingTime);
            scheduleTick();
            setTitle("高光时刻");

        } else {

            setViewVisible(false);
            battleState = 9;
            remainingTime = 0;
            setTimeText(remainingTime);
            scheduleTick();
        }

        // 这里明显阵型有特殊处理 每次center返回都替换更新下
        updateRedCenter(bean.getRedCenterUid());
        updateBlueCenter(bean.getBlueCenterUid());


        MBLive3V3UserMvpBean mvpBean = bean.getUserMvp();
        if (mvpBean != null) {
            if (!TextUtils.isEmpty(mvpBean.getNickname()) && mvpBean.getTotalPrice() > 0) {
                if (TextUtils.equals(succTeam, "red") || TextUtils.equals(succTeam, "blue")) {
                    // Builds a tip saying the MVP's nickname contributed this many votes to the
                    // red or blue team and took MVP.
                    String text = String.format("%s为%s贡献%s票，斩获MVP",
                            mvpBean.getNickname(),
                            TextUtils.equals(succTeam , "red") ? "红队" : "蓝队",
                            mvpBean.getTotalPrice());
                    showTip(text);
                }
            }
        }
    }

    /**
     * Clamps the red share to 25 to 75, so neither half gets narrower than a quarter. Left weight
     * is that value and right weight is 100 minus it. For example, 90 gives weights 75 and 25.
     */
    private void updateProgress(int process) {

        if (process < 25) process = 25;
        if (process > 75) process = 75;

        if (leftTextLayoutParams == null && leftProcessTv != null) {
            leftTextLayoutParams = (ConstraintLayout.LayoutParams) leftProcessTv.getLayoutParams();
        }
        if (rightTextLayoutParams == null && rightProcessTv != null){
            rightTextLayoutParams = (ConstraintLayout.LayoutParams) rightProcessTv.getLayoutParams();
        }

        if (leftTextLayoutParams != null && leftProcessTv != null) {

            leftTextLayoutParams.horizontalWeight = process;
            leftProcessTv.setLayoutParams(leftTextLayoutParams);

        }
        if (rightTextLayoutParams != null && rightProcessTv != null) {

            rightTextLayoutParams.horizontalWeight = 100 - process;
            rightProcessTv.setLayoutParams(rightTextLayoutParams);

        }
    }

    /**
     * Decodes the bar animation from assets asynchronously. On success it sets the drawable,
     * starts it and stretches it with FIT_XY. Decode errors are ignored and leave the view empty.
     */
    private void playProgressSvga() {
        if (progressSvgaView != null) {
            SVGAParser svgaParser = new SVGAParser(activity);

            svgaParser.decodeFromAssets("anim_3v3_progress.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity audioEntity) {
                    progressDrawable = new SVGADrawable(audioEntity);
                    progressSvgaView.setImageDrawable(progressDrawable);
                    progressSvgaView.startAnimation();
                    progressDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onError() {
                }
            }, list -> {
            });
        }
    }

    /**
     * Needs two teams of exactly three entries. It collects six head images, red top to bottom and
     * then blue, and plays the start animation. The large-screen flag is true only on API 23 and
     * up when CommonUtils.isLargeScreen agrees.
     */
    private void loadAvatars(List<List<MBLive3V3ListBean>> teamList) {
        if (activity == null || teamList == null || svgManagerView == null) return;
        if (teamList == null || teamList.size() < 2) return;
        List<String> imgList = new ArrayList<>();

        List<MBLive3V3ListBean> redList = teamList.get(0);
        List<MBLive3V3ListBean> blueList = teamList.get(1);

        if (!(redList == null || redList.size() != 3 || blueList == null || blueList.size() != 3)) {

            MBLive3V3ListBean redTop = redList.get(0);
            MBLive3V3ListBean redMid = redList.get(1);
            MBLive3V3ListBean redBot = redList.get(2);
            MBLive3V3ListBean blueTop = blueList.get(0);
            MBLive3V3ListBean blueMid = blueList.get(1);
            MBLive3V3ListBean blueBot = blueList.get(2);

            imgList.add(redTop.getHeadimage());
            imgList.add(redMid.getHeadimage());
            imgList.add(redBot.getHeadimage());
            imgList.add(blueTop.getHeadimage());
            imgList.add(blueMid.getHeadimage());
            imgList.add(blueBot.getHeadimage());

            boolean isLargeScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CommonUtils.isLargeScreen(activity);
            svgManagerView.showVideo3v3PkStartSvga(activity, imgList, isLargeScreen, aBoolean -> {
                LogUtil2.log("Live3V3Manager isPlay" + aBoolean);
                // Returning null satisfies the callback's Unit result. The callback only logs
                // whether the animation played.
                return null;
            });

        }
    }

    /**
     * A type other than 0, 1 or 2 changes nothing.
     */
    private void showAdditionSide(int type) { // 0 默认 1 red 2 blue
        if (type == 0) { // 默认
            ViewUtils2.gone(redAdditionTv);
            ViewUtils2.gone(blueAdditionTv);
        } else if (type == 1) { // red
            ViewUtils2.visible(redAdditionTv);
            ViewUtils2.gone(blueAdditionTv);
        } else if (type == 2) { // blue
            ViewUtils2.gone(redAdditionTv);
            ViewUtils2.visible(blueAdditionTv);
        }
    }

    /**
     * The main entry for full battle data, and null data is ignored. It inflates if needed and
     * returns when no overlay exists. On an initial load or subtype 1 it resets the battle: state,
     * time, bonus beans, round, title, intro animation, visibility, teams and round result. In
     * every case it then refreshes totals and teamList, and binds the seats except in state 9.
     */
    @SuppressLint("SetTextI18n")
    private void applyPkData(MBLive3V3DataBean data, boolean init, int type) {

        if (data == null) {


        } else {
            if (activity != null && rootView == null && container != null) {
                initViews(null, false);
            }

            if (rootView == null) return;

            // Marks the overlay shown before the reset decides. If that reset then hides it,
            // setViewVisible(false) sends a false broadcast, because the flag is true by then.
            if (!viewShown) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_show", true);
                EventBus.getInstance().send("action_pk_view_is_show", bundle);
            }
            viewShown = true;

            // Seat totals go back to 0 here, so the first tick after a reset treats current totals
            // as a rise only when the seat's flag is already set.
            if (init || type == 1) {

                leftUserLayout1.setTotalPrice(0);
                leftUserLayout2.setTotalPrice(0);
                leftUserLayout3.setTotalPrice(0);
                rightUserLayout1.setTotalPrice(0);
                rightUserLayout2.setTotalPrice(0);
                rightUserLayout3.setTotalPrice(0);

                stage20Announced = false;
                stage30Announced = false;

                showAdditionSide(0);

                ViewFitterUtilKt.hideAll(redCenterImageView, blueCenterImageView, redResultImageView, blueResultImageView);

                hideTip();
                ViewUtils2.gone(contentAdditionTv);

                battleState = data.getStatus();
                // The server's remaining time is cast to int seconds and becomes the new
                // countdown.
                remainingTime = (int) data.getRemainTime();
                setTimeText(remainingTime);

                scheduleTick();

                if (bonusStage20Bean != null) {
                    bonusStage20Bean = null;
                }

                if (bonusStage30Bean != null) {
                    bonusStage30Bean = null;
                }

                // Both bonus beans start with the same current addition team. A later stage
                // message replaces the one that matches the state at that time.
                bonusStage20Bean = new MBLive3V3StageBean();
                bonusStage20Bean.setSuccTeam(data.getCurrentAdditionTeam());

                bonusStage30Bean = new MBLive3V3StageBean();
                bonusStage30Bean.setSuccTeam(data.getCurrentAdditionTeam());


                // roundIndex is 1 for states 2 to 4, 2 for 5 and 6, and 3 for 7 to 9.
                if (battleState == 2) {
                    roundIndex = 1;
                } else if (battleState == 3) {
                    roundIndex = 1;
                    setTitle("第一局");
                } else if (battleState == 4) {
                    roundIndex = 1;
                    setTitle("团战时刻");

                    // The team-battle tip is shown only when at least 5 s of the stage remain.
                    if (remainingTime >= 5) showTip("团战时刻内，给本直播间主播送礼可增加团队分数");
                } else if (battleState == 5) {
                    roundIndex = 2;
                    setTitle("第二局");
                } else if (battleState == 6) {
                    roundIndex = 2;
                    setTitle("团战时刻");

                    showBonus20();
                } else if (battleState == 7) {
                    roundIndex = 3;
                    setTitle("第三局");
                } else if (battleState == 8) {
                    roundIndex = 3;
                    setTitle("团战时刻");

                    showBonus30();

                } else if (battleState == 9) {
                    roundIndex = 3;
                    setTitle("高光时刻");
                }

                // The intro is queued as message 4, so it runs after this call returns. It is
                // queued for states below 8, or for state 8 with more than 5 s left. For example,
                // state 8 with exactly 5 s left gets no intro.
                if (battleState < 8 || (battleState == 8 && remainingTime > 5)) {
                    if (messageHandler != null) {
                        Message message = messageHandler.obtainMessage();
                        message.what = 4;
                        message.obj = data;
                        messageHandler.sendMessage(message);
                    }

                }


                // Visible for states 3 to 8, and for state 9 only with a red or blue winner. State
                // 2 or 10 and above hides the overlay.
                if (battleState > 2 && battleState < 10) {

                    if (battleState != 9 || (TextUtils.equals(data.getSuccTeamName(), "red") || TextUtils.equals(data.getSuccTeamName(), "blue")))
                        setViewVisible(true);
                    else setViewVisible(false);
                } else setViewVisible(false);

                // Set before handleRoundResult so the center updates there read the new teams.
                teamList = data.getTeamList();

                handleRoundResult(data);
            }

            updateTotals(data);

            teamList = data.getTeamList();


            // In state 9 the seats keep the arrangement that the center updates chose.
            if (battleState == 9) return;


            // Only loadPkStatus passes init true, so follow states come from data only on the
            // first load.
            bindTeams(init);

            return;
        }
    }

    /**
     * Acts only on status 9. It opens the result dialog unless one is already open, shows the win
     * and fail badges when at least 5 s remain, rebinds the centers, and shows the MVP tip when at
     * least 8 s remain. A result with no red or blue winner ends the battle the way onFinalResult
     * does.
     */
    private void handleRoundResult(MBLive3V3DataBean bean) {

        if (activity == null || rootView == null || bean == null) return;

        if (bean.getStatus() != 9) return;

        showAdditionSide(0);

        String  succTeamName = bean.getSuccTeamName();

        if (resultDialog == null && activity != null) {
            resultDialog = new Pk3v3ResultDialog(activity);

            resultDialog.setData(bean);

            resultDialog.setOnDismissListener(dialog -> onResultDialogDismiss(dialog));

            resultDialog.show();
        }


        if (TextUtils.equals(succTeamName, "red")) {
            if (remainingTime >= 5) {
                ViewUtils2.visible(redResultImageView);
                ViewUtils2.visible(blueResultImageView);
                redResultImageView.setImageResource(R.drawable.pic_pk_win);
                blueResultImageView.setImageResource(R.drawable.pic_pk_fail);
                scheduleHideResult();

            }
        } else if (TextUtils.equals(succTeamName, "blue")) {
            if (remainingTime >= 5) {
                ViewUtils2.visible(redResultImageView);
                ViewUtils2.visible(blueResultImageView);
                redResultImageView.setImageResource(R.drawable.pic_pk_fail);
                blueResultImageView.setImageResource(R.drawable.pic_pk_win);
                scheduleHideResult();

            }
        } else {

            ViewUtils2.gone(redResultImageView);
            ViewUtils2.gone(blueResultImageView);
            setViewVisible(false);
            battleState = 9;
            remainingTime = 0;
            setTimeText(remainingTime);
            scheduleTick();
        }

        // 这里明显阵型有特殊处理 每次center返回都替换更新下
        updateRedCenter(bean.getRedCenterUid());
        updateBlueCenter(bean.getBlueCenterUid());


        // The threshold matches the 8 s that a tip stays up before scheduleHideTip hides it.
        if (remainingTime >= 8) {

            MBLive3V3UserMvpBean mvpBean = bean.getUserMvp();
            if (mvpBean != null) {
                if (!TextUtils.isEmpty(mvpBean.getNickname()) && mvpBean.getTotalPrice() > 0) {
                    if (TextUtils.equals(succTeamName, "red") || TextUtils.equals(succTeamName, "blue")) {
                        String text = String.format("%s为%s贡献%s票，斩获MVP",
                                mvpBean.getNickname(),
                                TextUtils.equals(succTeamName , "red") ? "红队" : "蓝队",
                                mvpBean.getTotalPrice());
                        showTip(text);
                    }
                }
            }
        }
    }

    // 同步每个席位的票数，团战时刻内票数增长时显示加分动画
    private void handleRoundResultRightUsers() {

        // Seats are handled one by one. Each seat compares the total of its bound entry with the
        // total it last stored. A rise during a team battle (state 4, 6 or 8) calls setTvAdd, with
        // -45 for seat 1 and -33 for seats 2 and 3. The stored total is then updated; for example,
        // 100 stored and 150 bound in state 6 animates and stores 150.
        if (leftUserLayout1 != null && leftUserLayout1.getLive3v3ListBean() != null) {
            if (leftUser1Initialized && (battleState == 4 || battleState == 6 || battleState == 8)) {
                if (leftUserLayout1.getLive3v3ListBean().getTotalPrice() - (leftUserLayout1.getTotalPrice()) > 0) {
                    leftUserLayout1.setTvAdd(-45);
                }
            }

            leftUserLayout1.setTotalPrice(leftUserLayout1.getLive3v3ListBean().getTotalPrice());

            leftUser1Initialized = true;
        }

        if (leftUserLayout2 != null && leftUserLayout2.getLive3v3ListBean() != null) {
            if (leftUser2Initialized && (battleState == 4 || battleState == 6 || battleState == 8)) {
                if (leftUserLayout2.getLive3v3ListBean().getTotalPrice() - (leftUserLayout2.getTotalPrice()) > 0) {
                    leftUserLayout2.setTvAdd(-33);
                }
            }

            leftUserLayout2.setTotalPrice(leftUserLayout2.getLive3v3ListBean().getTotalPrice());

            leftUser2Initialized = true;
        }

        if (leftUserLayout3 != null && leftUserLayout3.getLive3v3ListBean() != null) {
            if (leftUser3Initialized && (battleState == 4 || battleState == 6 || battleState == 8)) {
                if (leftUserLayout3.getLive3v3ListBean().getTotalPrice() - (leftUserLayout3.getTotalPrice()) > 0) {
                    leftUserLayout3.setTvAdd(-33);
                }
            }

            leftUserLayout3.setTotalPrice(leftUserLayout3.getLive3v3ListBean().getTotalPrice());

            leftUser3Initialized = true;
        }

        if (rightUserLayout1 != null && rightUserLayout1.getLive3v3ListBean() != null) {
            if (rightUser1Initialized && (battleState == 4 || battleState == 6 || battleState == 8)) {
                if (rightUserLayout1.getLive3v3ListBean().getTotalPrice() - (rightUserLayout1.getTotalPrice()) > 0) {
                    rightUserLayout1.setTvAdd(-45);
                }
            }

            rightUserLayout1.setTotalPrice(rightUserLayout1.getLive3v3ListBean().getTotalPrice());

            rightUser1Initialized = true;
        }

        if (rightUserLayout2 != null && rightUserLayout2.getLive3v3ListBean() != null) {
            if (rightUser2Initialized && (battleState == 4 || battleState == 6 || battleState == 8)) {
                if (rightUserLayout2.getLive3v3ListBean().getTotalPrice() - (rightUserLayout2.getTotalPrice()) > 0) {
                    rightUserLayout2.setTvAdd(-33);
                }
            }

            rightUserLayout2.setTotalPrice(rightUserLayout2.getLive3v3ListBean().getTotalPrice());

            rightUser2Initialized = true;
        }

        if (rightUserLayout3 != null && rightUserLayout3.getLive3v3ListBean() != null) {
            if (rightUser3Initialized && (battleState == 4 || battleState == 6 || battleState == 8)) {
                if (rightUserLayout3.getLive3v3ListBean().getTotalPrice() - (rightUserLayout3.getTotalPrice()) > 0) {
                    rightUserLayout3.setTvAdd(-33);
                }
            }

            rightUserLayout3.setTotalPrice(rightUserLayout3.getLive3v3ListBean().getTotalPrice());

            rightUser3Initialized = true;
        }

    }

    /**
     * Unregisters the receiver, stops the banner animation, cancels the tick and Timer, and clears
     * the Handler queue. It then drops the activity and views and dismisses any open dialog. After
     * this, scheduleTick and every Handler sender find null and do nothing.
     */
    public  void  destroy(){
        // onReceiverReady here unregisters the receiver, as its body shows.
        onReceiverReady();

        if (contentAdditionTv != null) {
            contentAdditionTv.clearAnimation();
        }

        cancelTimer();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }

        parentView = null;
        container = null;
        activity = null;

        if (resultDialog != null) {
            if (resultDialog.isShowing()) resultDialog.dismiss();
            resultDialog = null;
        }

    }

    /** Same as destroy(): the room page calls it when it leaves. */
    public void release() {
        destroy();
    }

    /**
     * Reports the flag last written by setViewVisible or applyPkData, which tracks the visibility
     * broadcast.
     */
    public boolean isViewShown() {
        return viewShown;
    }

    /**
     * Slides the banner in from 1.2 of its own width to the right over 500 ms. The animation is
     * built once and reused. clearAnimation stops any slide-out still running first.
     */
    public void showTipAnimation() {
        if (slideInAnimation == null) {
            slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideInAnimation.setDuration(500);
        }
        if (contentAdditionTv != null) {
            contentAdditionTv.clearAnimation();
            contentAdditionTv.startAnimation(slideInAnimation);
        }
    }


    /**
     * Returning true also makes onReceiverReady unregister the receiver.
     */
    @Override
    public boolean shouldRegister() {
        return true;
    }

    /**
     * Follow success and cancel broadcasts set the room follow state to 1 or 0 on all six seats.
     * Each seat is null-checked because a broadcast can arrive before the overlay is inflated.
     */
    @Override
    public void onReceive(String action, int code, Bundle data) {
        super.onReceive(action, code, data);
        if ("action_attention_success".equals(action)) {
            if (leftUserLayout1 != null) leftUserLayout1.setRoomFollow(1);
            if (leftUserLayout2 != null) leftUserLayout2.setRoomFollow(1);
            if (leftUserLayout3 != null) leftUserLayout3.setRoomFollow(1);
            if (rightUserLayout1 != null) rightUserLayout1.setRoomFollow(1);
            if (rightUserLayout2 != null) rightUserLayout2.setRoomFollow(1);
            if (rightUserLayout3 != null) rightUserLayout3.setRoomFollow(1);
        } else if ("action_attention_cancel".equals(action)) {
            if (leftUserLayout1 != null) leftUserLayout1.setRoomFollow(0);
            if (leftUserLayout2 != null) leftUserLayout2.setRoomFollow(0);
            if (leftUserLayout3 != null) leftUserLayout3.setRoomFollow(0);
            if (rightUserLayout1 != null) rightUserLayout1.setRoomFollow(0);
            if (rightUserLayout2 != null) rightUserLayout2.setRoomFollow(0);
            if (rightUserLayout3 != null) rightUserLayout3.setRoomFollow(0);
        }
    }

    /**
     * Adds the two follow actions to the filter the parent sets up, so onReceive gets them.
     */
    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        filter.addAction("action_attention_success");
        filter.addAction("action_attention_cancel");
    }

    /**
     * Removes the inherited receiver from the EventBus broadcast manager whenever shouldRegister
     * is true, which it is here.
     */
    @Override
    public void onReceiverReady() {
        if (shouldRegister()) {
            EventBus.getInstance().getBroadcastManager().unregisterReceiver(receiver);
        }
    }

}
