/*
 * Runs the team-PK mode of a voice room. It finds the PK bar views under the container and root
 * views and switches them between modes. It drives three one-second countdowns on a Handler and
 * shows the MVP hat animation and the result overlay. Mode changes come either from room messages
 * through handleVoiceMessage, which applies the mode a message carries, or from dialogs, which go
 * through requestPkChange and apply the mode only after the server replies 200 or 409. The static
 * pkState is written by applyPkMode and read by the dialogs and the mic adapter to pick titles,
 * next modes and MVP display. release should be the last call, because it drops the handler and
 * context, and most entry points then return early.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.MoreVoiceAdapter;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VoiceMicListBean;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.view.TeamPkView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.VoiceLoveGameProcesssView;
import com.ixvavel.sixninexiu.view.VoicePkGamePublishResultView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.TeamPkDetailsDialog;
import com.ixvavel.sixninexiu.view.dialog.TeamPkObjectDialog;
import com.ixvavel.sixninexiu.view.dialog.TeamPkStateDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Implements SVGACallback so that the end of the pkSvgaView playback started by loadPkSvga
 * (onFinished) swaps the team layout back in; the other callbacks do nothing.
 */
public class VoiceTeamPkController implements SVGACallback {
    private static final String ICON_SVGA_FILE = "icon_voice_teampk_svg.svga";
    /**
     * Last mode accepted by applyPkMode; 0 hides the bar, 1 and 2 run the clock, 3 shows the bar
     * with the clock at zero. It is static, so one value is shared across instances and read from
     * other classes.
     */
    public static int pkState;
    private SVGAImageView mvpSvgaView;
    private GrapHatSvgaController mvpHatController;
    /**
     * Seconds shown on the centre clock. It is set from overTime minus currentTime minus 1, or
     * from the duration picked in the state dialog (position * 60), and tickRemainingTime
     * decreases it once per second.
     */
    private int remainingSeconds;
    /**
     * Ticks left before the start dialog closes by itself. With 3, the dialog closes on the fourth
     * one-second tick, about four seconds after scheduleStartCountdown.
     */
    private int startCountdown = 3;
    /**
     * Same count for the end dialog, used by tickEndCountdown; its tap handler sets it to 0 so a
     * later tick dismisses at once.
     */
    private int endCountdown = 3;
    private static final int STATUS_READY = 1;
    private static final int STATUS_RUNNING = 2;
    private static final int STATUS_FINISHED = 3;
    private VoiceLoveGameProcesssView loveGameProcessView;
    /**
     * Stops overlapping server requests: it is set before the call and cleared in the callback, so
     * a second requestPkChange made while one is pending is dropped, not queued.
     */
    private boolean requesting;
    private View compereView;
    private VoiceMicManager pkHost;
    private HeartbeatGameController pkCallback;
    private TeamPkView teamPkView;
    private LinearLayout directLayout;
    private RelativeLayout teamLayout;
    private TextView pkContentText;
    /**
     * Hat info kept for the mic adapter. Messages from the MVP animation merge only the MVP and
     * clown parts into it, and other updates replace it whole.
     */
    private GrapHatInfoBean pkInfo;
    /**
     * Duration index picked in the state dialog; it is sent with every status request.
     */
    private int contentType;
    /**
     * Result from a type-41 message with status 3. Values 1 and 2 choose which variant of the
     * start and end dialogs is shown.
     */
    private int pkResult;
    private VoicePkGamePublishResultView publishResultView;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    tickRemainingTime();
                    break;
                case 2:
                    tickStartCountdown();
                    break;
                case 3:
                    tickEndCountdown();
                    break;
            }
        }
    };
    private SVGAParser svgaParser;
    private SVGAImageView pkSvgaView;
    private boolean svgaLoading = false;
    private ConstraintLayout topLayout;
    private RoomInfo roomInfo;
    private Context context;
    private TeamPkStateDialog stateDialog;
    private View rootView;
    private ConstraintLayout pkCutDownLayout;
    private VoiceMicListBean.DataBean micListData;
    private String topic;
    private TeamPkObjectDialog gameStartDialog;
    private TeamPkObjectDialog gameEndDialog;
    private MoreVoiceAdapter micAdapter;
    private RelativeLayout containerLayout;
    private ImageView gamePkCenterIcon;
    private TextView gamePkCenterText;

    /**
     * Never returns null, so the publish text and the request body never contain the word null.
     */
    private String getTopic() {
        return topic == null ? "" : topic;
    }

    private void initSvgaParser() {
        // Uses the parser shared by the SVGA library rather than a new instance.
        svgaParser = SVGAParser.Companion.shareParser();
    }

    /**
     * 获取麦位颜色（粉色/蓝色）
     */
    public static int getMicColor(MicBean micInfo) {
        // Null gives white. Mic numbers below 5 get the first colour and 5 and up the second, so
        // micNum 4 is pink and micNum 5 is blue.
        if (micInfo == null) return Color.WHITE;

        if (micInfo.getMicNum() < 5) {
            return Color.parseColor("#FF9EC2"); // 粉色
        } else {
            return Color.parseColor("#59A5EE"); // 蓝色
        }
    }

    /**
     * 获取麦位等级描述（如 LV12-5）
     */
    public static String getMicLevelLabel(MicBean micInfo) {
        if (micInfo == null) return null;

        int grade = micInfo.getMicGrade();
        int level = micInfo.getMicLevel();

        // Both values must be positive; a zero or negative grade or level gives null so the caller
        // can leave the label out.
        if (grade > 0 && level > 0) {
            return String.format("LV%s-%s", grade, level);
        } else {
            return null;
        }
    }

    /**
     * Same split as getMicColor: white for null, and otherwise mic numbers below 5 against 5 and
     * above.
     */
    public static int getMicTint(MicBean micInfo) {
        if (micInfo == null) {
            return Color.WHITE;
        }
        if (micInfo.getMicNum() < 5) {
            return Color.parseColor("#FF9EC2");
        } else {
            return Color.parseColor("#59A5EE");
        }
    }

    /**
     * Grade 3 and level 0 give null, while grade 3 and level 2 give "LV3-2".
     */
    public static String getMicLevelText(MicBean micInfo) {
        if (micInfo == null) {
            return null;
        }
        int grade = micInfo.getMicGrade();
        int level = micInfo.getMicLevel();
        // 如果是 0，就直接不显示
        if (grade <= 0 || level <= 0) {
            return null;
        }
        return String.format("LV%s-%s", grade, level);
    }

    /**
     * The views are looked up at once, so containerLayout and rootView must already hold their
     * inflated children. If containerLayout is null, initViews returns and every view field stays
     * null.
     */
    public VoiceTeamPkController(Context context, VoiceMicManager host, MoreVoiceAdapter adapter, View rootView, RelativeLayout containerLayout, View compereView, RoomInfo roomInfo) {
        this.micAdapter = adapter;
        this.context = context;
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.compereView = compereView;
        this.roomInfo = roomInfo;
        this.pkHost = host;
        initViews();
        initSvgaParser();
    }

    /**
     * Clicks on the team layout are throttled with AppUtils.isFastDoubleClick. The result view is
     * used without a null check, so the root view must contain that id.
     */
    private void bindListeners() {
        if (teamLayout != null) {
            teamLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isFastDoubleClick()) {
                        showDetailsDialog();
                    }
                }
            });
        }

        publishResultView.setOnClickListener(v -> onDetailsClick(v));
    }

    private void onDetailsClick(View v) {
        showDetailsDialog();
    }

    /**
     * Lazily adds one full-screen SVGA view to rootView's parent and builds the hat controller on
     * it. A later call returns because mvpSvgaView is already set. Any exception, including a
     * parent that is not a RelativeLayout, is caught and leaves the fields as they were.
     */
    private void showMvpAnimation() {
        try {
            if (context == null || rootView == null || mvpSvgaView != null) {
                return;
            }
            if (rootView.getParent() == null) {
                return;
            }
            RelativeLayout container = (RelativeLayout) rootView.getParent();
            mvpSvgaView = new SVGAImageView(context);
            mvpSvgaView.setLoops(1);
            mvpSvgaView.setFillMode(SVGAImageView.FillMode.Clear);
            container.addView(mvpSvgaView);

            // The params are read after addView, because the container only assigns its own
            // RelativeLayout params when the child is added.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mvpSvgaView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mvpSvgaView.setLayoutParams(params);

            mvpHatController = new GrapHatSvgaController(context, mvpSvgaView);
            mvpHatController.init();
        } catch (Exception ignored) {
        }
    }

    /**
     * Some views come from containerLayout and others from rootView, so both layouts must be
     * present; listeners are bound only after all lookups.
     */
    private void initViews() {
        if (containerLayout == null) {
            return;
        }
        directLayout = containerLayout.findViewById(R.id.ll_direct);
        teamLayout = containerLayout.findViewById(R.id.fl_voice_team);
        pkContentText = containerLayout.findViewById(R.id.tv_pk_content);
        pkSvgaView = rootView.findViewById(R.id.fl_voice_svga);
        topLayout = rootView.findViewById(R.id.constraintTop);
        teamPkView = containerLayout.findViewById(R.id.rl_team_pk);
        loveGameProcessView = rootView.findViewById(R.id.voiceLoveGameProcess);
        publishResultView = rootView.findViewById(R.id.voicePkGamePublishResultView);
        pkCutDownLayout = rootView.findViewById(R.id.constPkCutDown);
        gamePkCenterIcon = rootView.findViewById(R.id.ivGamePkCenter);
        gamePkCenterText = rootView.findViewById(R.id.tvGamePkCenter);
        bindListeners();
    }

    /**
     * The timestamps are used as seconds by the ticker. For example, endTs 1000 and currentTs 940
     * give 59, and a past end time gives 0 rather than a negative count.
     */
    private void updateRemainingTime(long endTs, long currentTs) {
        int delta = (int) (endTs - currentTs) - 1;
        remainingSeconds = delta < 0 ? 0 : delta;
    }

    private void updateRemainingTimeFrom(GrapHatInfoBean bean) {
        if (bean == null) {
            return;
        }
        updateRemainingTime(bean.getOverTime(), bean.getCurrentTime());
    }

    /**
     * A positive value shows the clock icon with the formatted time. Zero or less switches to the
     * publish icon and hides the text while keeping the icon visible.
     */
    private void updateCenterCountdown(int seconds) {
        if (gamePkCenterText == null || gamePkCenterIcon == null) {
            return;
        }
        if (seconds > 0) {
            gamePkCenterIcon.setImageResource(R.drawable.ic_voice_game_pk_time);
            gamePkCenterText.setText(CommonUtils.formatSecondsToClock(seconds));
            ViewFitterUtilKt.setVisibleOrGoneNonNull(gamePkCenterText, true);
            ViewFitterUtilKt.setVisibleOrGoneNonNull(gamePkCenterIcon, true);
        } else {
            gamePkCenterText.setText("高光时刻");
            gamePkCenterIcon.setImageResource(R.drawable.ic_voice_game_pk_publish_icon);
            ViewFitterUtilKt.setVisibleOrGoneNonNull(gamePkCenterText, false);
            ViewFitterUtilKt.setVisibleOrGoneNonNull(gamePkCenterIcon, true);
        }
    }


    /**
     * Builds a new bean for the hat queue instead of passing the message bean. It picks one of
     * four assets by side (mic number below 5, as in getMicColor) and by changeType 3; for
     * example, micNum 6 with changeType 3 gives teampk_mvp_up_man.svga.
     */
    private void showMvpHat(GrapHatInfoBean bean) {

        if (bean == null || bean.getMvpInfo() == null) return;

        MicBean mvpInfo = bean.getMvpInfo();

        int grade = mvpInfo.getMicGrade();
        int level = mvpInfo.getMicLevel();

        if (grade <= 0 || level <= 0) return;

        int micNum = mvpInfo.getMicNum();
        int changeType = mvpInfo.getChangeType();

        GrapHatInfoBean show = new GrapHatInfoBean();

        if (micNum < 5) {
            if (changeType == 3) {
                show.setSvga("teampk_mvp_up_woman.svga");
            } else {
                show.setSvga("teampk_mvp_woman.svga");
            }
        } else {
            if (changeType == 3) {
                show.setSvga("teampk_mvp_up_man.svga");
            } else {
                show.setSvga("teampk_mvp_man.svga");
            }
        }

        show.setMaxNickname(mvpInfo.getNickname());
        show.setMaxHeadimage(mvpInfo.getHeadimage120());
        show.setMaxMicNum(String.valueOf(mvpInfo.getMicNum()));
        show.setMaxHatGrade(String.valueOf(mvpInfo.getMicGrade()));
        show.setMaxHatLevel(String.valueOf(mvpInfo.getMicLevel()));

        // Nothing is queued until showMvpAnimation has created the view and controller;
        // updatePkInfo calls it just before this method for that reason.
        if (mvpSvgaView != null && mvpHatController != null) {
            mvpHatController.enqueue(show);
        }
    }

    /**
     * Every value is passed to the result view, but only results 1 and 2 pause the host's SVGA
     * playback.
     */
    private void handlePkResult(int pkResultValue) {
        LogUtil2.debugWithTag("setPkGameResult", "result : " + pkResultValue);
        if (publishResultView != null) {
            publishResultView.setPkGameResult(pkResultValue);
        }
        if (pkHost != null && (pkResultValue == 1 || pkResultValue == 2)) {
            pkHost.pauseSvgs();
        }
    }

    private void notifyCallback() {
        // The close is reported only while the other game's static status is 0.
        if (pkCallback != null && HeartbeatGameController.gameStatus == 0) {
            pkCallback.onTeamPkClosed();
        }
    }

    private void requestPkChangeDefault(int status) {
        requestPkChange(status, 0);
    }

    /**
     * Sends the new status, the content type and the topic. The whole reply is handled in the
     * listener's onError, which gets both success and failure codes.
     */
    private void requestPkChange(int status, int callbackType) {
        if (roomInfo == null || requesting) {
            return;
        }
        requesting = true;
        ApiRequestManager.getInstance().setGameStatusWithLen(roomInfo.getRid(), 2, status, contentType, getTopic(),  new ApiCallbacks.ErrorListener() {

            @Override
            public void onError(int code, String message) {
                // Cleared first for any code, so a failed request does not block the next one.
                requesting = false;
                // Both 200 and 409 count as accepted; for other codes the UI keeps its current
                // mode.
                if (code == 200 || code == 409) {
                    applyPkMode(status);
                    if (callbackType == 1) {
                        notifyCallback();
                    }
                    // Turning the game off (0) or starting it (1) clears the stored mic scores for
                    // the room.
                    if (status == 0 || status == 1) {
                        ConnectVoiceApi.cleanMicScore(String.valueOf(roomInfo.getRid()));
                    }
                    if (micAdapter != null) {
                        // On a start, the MVP state is reset and the bar is redrawn with zero
                        // scores. Result 0 passed to handlePkResult does not pause the host
                        // animations.
                        if (status == 1) {
                            micAdapter.resetMvp(true);
                            if (teamPkView != null) {
                                GrapHatInfoBean bean = new GrapHatInfoBean();
                                bean.setRedScore(0);
                                bean.setBlueScore(0);
                                bean.setPkResult(0);
                                teamPkView.setDatas(bean);
                                handlePkResult(bean.getPkResult());
                            }
                        }
                        // Uses pkState, which applyPkMode has just set unless it returned early
                        // because context, rootView or compereView was null.
                        if (status == 0) {
                            micAdapter.setMvpMode(pkState, false);
                        } else {
                            micAdapter.setMvpMode(pkState, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新主题
     */
    private void updateTopic(GrapHatInfoBean bean) {
        // A null or empty topic keeps the stored one, and nothing is stored when the content text
        // view is absent.
        if (pkContentText != null) {
            if (bean != null && !TextUtils.isEmpty(bean.getTopic())) {
                setTopic(bean.getTopic());
            }
        }
    }

    /**
     * Result 1 shows end dialog type 1, mode 1, and result 2 shows type 0, mode 2. Other results
     * show no dialog, but the message-3 ticker still starts and dismisses any end dialog left
     * over.
     */
    private void scheduleEndCountdown() {
        if (pkResult == 1) {
            showGameEndDialog(1, 1);
        } else if (pkResult == 2) {
            showGameEndDialog(0, 2);
        }
        if (handler != null) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 1000);
        }
    }

    private void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Returns early until setMicListData has been called, and when an end dialog is already
     * showing, so repeated schedules do not stack dialogs.
     */
    private void showGameEndDialog(int type, int mode) {
        if (context == null || micListData == null) {
            return;
        }
        if (gameEndDialog != null && gameEndDialog.isShowing()) {
            return;
        }
        try {
            gameEndDialog = TeamPkObjectDialog.create(context, micListData, type, mode);
            gameEndDialog.show();
            gameEndDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    if (handler != null) {
                        handler.removeMessages(3);
                    }
                    startCountdown = 0;
                    endCountdown = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStartDialog(int operationType) {
        showModeDialog(operationType, 0);
    }

    /**
     * Types are the other way round from scheduleEndCountdown: result 1 opens the start dialog
     * with type 0 and the end dialog with type 1.
     */
    private void scheduleStartCountdown() {
        if (pkResult == 1) {
            showStartGameDialog(0, 1);
        } else if (pkResult == 2) {
            showStartGameDialog(1, 2);
        }
        if (handler != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * The same guards as showGameEndDialog apply: mic list data must be set and only one start
     * dialog shows at a time.
     */
    private void showStartGameDialog(int type, int mode) {
        if (context == null || micListData == null) {
            return;
        }
        if (gameStartDialog != null && gameStartDialog.isShowing()) {
            return;
        }
        try {
            gameStartDialog = TeamPkObjectDialog.create(context, micListData, type, mode);
            gameStartDialog.show();
            gameStartDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    if (handler != null) {
                        handler.removeMessages(2);
                    }
                    startCountdown = 0;
                    endCountdown = 3;
                    scheduleEndCountdown();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * svgaLoading stays true from the decode until onFinished or onError, so a second call during
     * decoding or playback returns. pkSvgaView is used without a null check, so the root view must
     * contain it.
     */
    private void loadPkSvga() {
        if (svgaParser == null) {
            return;
        }
        if (pkSvgaView.isAnimating() || svgaLoading) {
            return;
        }
        pkSvgaView.setCallback(this);
        svgaLoading = true;
        svgaParser.decodeFromAssets(ICON_SVGA_FILE, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // While the animation plays, the team layout is hidden behind it; onFinished
                // reverses the swap.
                ViewUtils2.show(pkSvgaView);
                ViewUtils2.hide(teamLayout);
                pkSvgaView.setVideoItem(videoItem);
                pkSvgaView.startAnimation();
            }

            @Override
            public void onError() {
                svgaLoading = false;
            }
        }, null);
    }

    /**
     * Resets the loading flag so loadPkSvga can play again, then shows the team layout in place of
     * the animation view.
     */
    @Override
    public void onFinished() {
        svgaLoading = false;
        ViewUtils2.show(teamLayout);
        ViewUtils2.hide(pkSvgaView);
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }

    /**
     * With endCountdown 3, ticks at one, two and three seconds reschedule and count down to 0, and
     * the fourth tick dismisses the end dialog without reposting.
     */
    private void tickEndCountdown() {
        if (endCountdown > 0) {
            if (handler != null) {
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 1000);
            }
            endCountdown--;
        } else {
            if (gameEndDialog != null) {
                gameEndDialog.dismiss();
            }
        }
    }

    /**
     * Draws the current value before decreasing it, so starting from 59 the clock shows 59 down to
     * 1. The next tick finds 0, draws the publish state and stops reposting.
     */
    private void tickRemainingTime() {
        if (remainingSeconds > 0) {
            updateCenterCountdown(remainingSeconds);
            if (stateDialog != null) {
                stateDialog.setStopTime(remainingSeconds);
            }
            if (handler != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            remainingSeconds--;
        } else {
            updateCenterCountdown(remainingSeconds);
        }
    }

    /**
     * When the count reaches 0, the start dialog is closed and the end-dialog phase is scheduled
     * right away.
     */
    private void tickStartCountdown() {
        if (startCountdown > 0) {
            if (handler != null) {
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 1000);
            }
            startCountdown--;
        } else {
            if (gameStartDialog != null) {
                gameStartDialog.dismiss();
            }
            scheduleEndCountdown();
        }
    }

    /**
     * After this call the handler is null and context is null, so tickers stop and applyPkMode and
     * the dialog methods return early. The view references are kept.
     */
    public void release() {
        if (mvpSvgaView != null) {
            mvpSvgaView.stopAnimation();
            mvpSvgaView.clear();
            mvpSvgaView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        context = null;
    }

    public void setMicListData(VoiceMicListBean.DataBean micList) {
        this.micListData = micList;
    }

    /**
     * pkInfo is created even when the method returns early. Nothing happens until the adapter has
     * a user list and the bean is non-null.
     */
    public void updatePkInfo(GrapHatInfoBean bean, boolean fromMvpAni) {
        if (pkInfo == null) {
            pkInfo = new GrapHatInfoBean();
        }
        if (micAdapter == null || micAdapter.getUsers() == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (teamPkView != null) {
            teamPkView.setDatas(bean);
        }
        handlePkResult(bean.getPkResult());
        // Only non-null MVP and clown parts are copied, so the rest of the kept info survives. The
        // SVGA view is created before the hat is queued.
        if (fromMvpAni) {
            if (bean.getMvpInfo() != null) {
                pkInfo.setMvpInfo(bean.getMvpInfo());
            }
            if (bean.getClownInfo() != null) {
                pkInfo.setClownInfo(bean.getClownInfo());
            }
            micAdapter.setMvpHatInfo(pkState, pkInfo);
            showMvpAnimation();
            showMvpHat(bean);
        } else {
            // A full update replaces the kept info and also refreshes the clock and topic from the
            // same bean.
            this.pkInfo = bean;
            micAdapter.setMvpHatInfo(pkState, bean);
            updateRemainingTimeFrom(bean);
            updateTopic(bean);
        }
    }

    public void setPkCallback(HeartbeatGameController pkCallback) {
        this.pkCallback = pkCallback;
    }

    /**
     * Modes 1 and 2 keep remainingSeconds and resume the per-second tick. Mode 3 zeroes the time
     * and rearms both dialog counts to 3. Mode 0 and unknown values hide the bar, stop the tick
     * and clear the topic and time. pkState is static, so it is shared by every instance.
     */
    public void applyPkMode(int mode) {
        // Returning here also leaves pkState unchanged, so callers that read it afterwards see the
        // previous mode.
        if (context == null || rootView == null || compereView == null) {
            return;
        }
        pkState = mode;
        switch (mode) {
            case 1:
            case 2:
                directLayout.setVisibility(View.GONE);
                ViewFitterUtilKt.setVisibleOrGoneNonNull(loveGameProcessView,false);
                // The bar is not shown here while game2Running is set. A type-41 message with
                // status 1 sets that flag before calling this method, so the bar stays hidden in
                // that case.
                if (!VoiceMicManager.game2Running) {
                    LogUtil2.debugWithTag("TeamPkShow : ", "setTeamPk : 展示pk条");
                    ViewFitterUtilKt.setVisibilityAll(true, topLayout, teamPkView, publishResultView, pkCutDownLayout);
                }
                // Zeroing the counts makes any dialog ticker still pending dismiss its dialog on
                // its next tick.
                startCountdown = 0;
                endCountdown = 0;
                if (publishResultView != null) {
                    publishResultView.setPkPublish(String.format("本场玩法：%s", getTopic()));
                }
                updateCenterCountdown(remainingSeconds);
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case 3:
                directLayout.setVisibility(View.GONE);
                teamLayout.setVisibility(View.VISIBLE);
                ViewFitterUtilKt.setVisibleOrGoneNonNull(loveGameProcessView,false);
                ViewFitterUtilKt.setVisibilityAll(true, topLayout, teamPkView, publishResultView, pkCutDownLayout);
                // With the time at zero, the centre shows the publish state, and the tick posted
                // below finds 0 and stops after one redraw.
                remainingSeconds = 0;
                startCountdown = 3;
                endCountdown = 3;
                if (publishResultView != null) {
                    publishResultView.setPkPublish(String.format("本场玩法：%s", getTopic()));
                }
                updateCenterCountdown(remainingSeconds);
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case 0:
            default:
                // The direct layout returns and the bar hides. Only the game clock (message 1) is
                // cancelled, so dialog tickers already posted still run once with their counts at
                // 0.
                directLayout.setVisibility(View.VISIBLE);
                teamLayout.setVisibility(View.GONE);
                ViewFitterUtilKt.setVisibilityAll(false, topLayout, teamPkView, publishResultView, pkCutDownLayout);
                startCountdown = 0;
                endCountdown = 0;
                if (handler != null) {
                    handler.removeMessages(1);
                }
                if (publishResultView != null) {
                    publishResultView.setPkPublish("");
                }
                topic = "";
                remainingSeconds = 0;
                break;
        }
        if (compereView != null) {
            // The compere view shows only in a non-zero mode and only when RoomInfo.isCompere is
            // set.
            if (pkState == 0 || !RoomInfo.isCompere) {
                compereView.setVisibility(View.GONE);
            } else {
                compereView.setVisibility(View.VISIBLE);
            }
        }
        if (micAdapter != null) {
            if (pkState == 0) {
                micAdapter.setMvpMode(pkState, false);
            } else {
                micAdapter.setMvpMode(pkState, true);
            }
        }
    }

    /**
     * The dialog's button opens the state dialog while the game is off. Otherwise it calls
     * showModeDialog(0, 0), which asks to close.
     */
    public void showDetailsDialog() {
        if (context == null) {
            return;
        }
        try {
            TeamPkDetailsDialog dialog = TeamPkDetailsDialog.create(context, pkState);
            dialog.show();
            dialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    if (pkState == 0) {
                        showStateDialog();
                    } else {
                        showStartDialog(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEndConfirmDialog() {
        if (context == null) {
            return;
        }
        try {
            CurrencyDialog.create(context)
                    .setTitleText("是否确认结束本轮，公布结果？")
                    .setOnClickCallback(new BaseDialog.OnClickCallback() {
                        @Override
                        public void onClickType(int type) {
                            // Only button type 2 ends the round, by requesting status 0.
                            if (type == 2) {
                                requestPkChangeDefault(0);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The contentType parameter here hides the field of the same name, so it does not change what
     * is sent. With modeType 1, mode 3 counts as off: for pkState 3, modeType 1 asks to open and
     * confirming sends 1, while modeType 0 asks to close and sends 0.
     */
    public void showModeDialog(int modeType, int contentType) {
        if (context == null) return;

        try {
            CurrencyDialog dialog = CurrencyDialog.create(context);
            String title;

            if (modeType == 1) {
                if (pkState == 0 || pkState == 3) {
                    title = "开启游戏后，心动值将清空，确定要开启吗？";
                } else {
                    title = contentType == 1
                            ? "开启心动模式需先关闭团战PK，是否确认关闭？"
                            : "关闭游戏后，心动值将清空，确定要关闭吗？";
                }
            } else {
                if (pkState == 0) {
                    title = "开启游戏后，心动值将清空，确定要开启吗？";
                } else {
                    title = contentType == 1
                            ? "开启心动模式需先关闭团战PK，是否确认关闭？"
                            : "关闭游戏后，心动值将清空，确定要关闭吗？";
                }
            }


            dialog.setTitleText(title)
                    .setOnClickCallback(new BaseDialog.OnClickCallback() {
                        @Override
                        public void onClickType(int type) {
                            if (type == 2) {
                                // 先关闭团战PK，再通知回调
                                if (contentType == 1) {
                                    requestPkChange(0, 1);
                                    return;
                                }

                                // 未开启时开启(1)，否则关闭(0)
                                int newMode;
                                if (modeType == 1) {
                                    if (pkState == 0 || pkState == 3) {
                                        newMode = 1;
                                    } else {
                                        newMode = 0;
                                    }
                                } else {
                                    if (pkState == 0) {
                                        newMode = 1;
                                    } else {
                                        newMode = 0;
                                    }
                                }

                                requestPkChangeDefault(newMode);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles the same four views that applyPkMode shows and hides, without touching pkState or
     * the clock.
     */
    public void setTopVisible(boolean visible) {
        ViewFitterUtilKt.setVisibilityAll(visible, topLayout, teamPkView, publishResultView, pkCutDownLayout);
    }

    /** Shows or hides the PK bar views (hidden while the opening countdown plays). */
    public void setGameViewVisible(boolean visible) {
        ViewFitterUtilKt.setVisibilityAll(visible, topLayout, teamPkView, publishResultView, pkCutDownLayout);
    }

    /** Coming back to a running team PK: the bar is shown again. */
    public void showTeamPkPanel() {
        showPkBar(true);
    }

    /** Asks the server for the new status; callbackType 1 reports a close back to the game-1 controller. */
    public void switchMode(int status, int callbackType) {
        requestPkChange(status, callbackType);
    }

    /** Room messages: the team-PK ones (type 41 …) are handled by handleVoiceMessage. */
    public void onChatMessage(ChatMessage message) {
        if (message != null) {
            handleVoiceMessage(message);
        }
    }

    /**
     * Shows the four bar views and fades teamPkView in through VoiceGameAnimationHelper.
     */
    public void showPkBar(boolean visible) {
        ViewFitterUtilKt.setVisibilityAll(true, topLayout, teamPkView, publishResultView, pkCutDownLayout);
        VoiceGameAnimationHelper.INSTANCE.fadeView(teamPkView, true);
    }

    /**
     * The dialog is built once and reused, and each call pushes the current clock, mode and topic
     * into it. roomInfo must be non-null the first time.
     */
    public void showStateDialog() {
        if (context == null) {
            return;
        }
        try {
            if (stateDialog == null) {
                stateDialog = TeamPkStateDialog.create(context, roomInfo.getRoomId());
            }
            stateDialog.show();
            stateDialog.setStopTime(remainingSeconds);
            stateDialog.setParameter(pkState, remainingSeconds, getTopic());

            stateDialog.setOnContentTypeClickCallback(new BaseDialog.OnContentTypeClickCallback() {
                @Override
                public void onContentTypeClick(int position, Object object) {
                    // Position 3 sets contentType 3 and 180 seconds. The object must be a String
                    // topic. The mode dialog then opens with modeType 1 to confirm the start.
                    contentType = position;
                    topic = (String) object;
                    remainingSeconds = position * 60;
                    showStartDialog(1);
                }
            });

            stateDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    // Button type 1 requests STATUS_RUNNING (2), and button type 2 asks to end the
                    // round first.
                    if (type == 1) {
                        requestPkChangeDefault(STATUS_RUNNING);
                    } else if (type == 2) {
                        showEndConfirmDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * message must be non-null; onChatMessage checks it. Messages without voice info are ignored.
     */
    public void handleVoiceMessage(ChatMessage message) {
        ConnectVoiceInfo info = message.getVoiceLianMaiInfo();
        if (EmptyCheckUtil.isEmpty(info)) {
            return;
        }
        switch (info.type) {
            case 41: // PK 条控制
                int status = info.gameStatus;
                // The topic is stored before applyPkMode so the publish text uses the new topic.
                // The game2Running flag set here keeps applyPkMode from showing the bar.
                if (status == 1) {
                    VoiceMicManager.game2Running = true;
                    setTopic(info.topic);
                }
                applyPkMode(status);

                // The clock is updated after applyPkMode has drawn it, so the first draw shows the
                // old value and the tick one second later shows the new one.
                if (info.gameStatus == 1) {
                    updateRemainingTime(info.overTime, info.currentTime);
                } else if (info.gameStatus == 2) {
                    updateRemainingTime(info.overTime, info.currentTime);
                }
                // A finished round stores the result, updates the bar and state dialog, then
                // starts the start-dialog then end-dialog sequence.
                if (info.gameStatus == 3) {
                    pkResult = info.pkResult;
                    if (teamPkView != null) {
                        teamPkView.setScheduleDatas(pkResult);
                    }
                    handlePkResult(pkResult);
                    if (stateDialog != null) {
                        stateDialog.setParameter(pkState, remainingSeconds, getTopic());
                    }
                    scheduleStartCountdown();
                }

                break;

            // Turns the mode off locally with no server request.
            case 5:
                applyPkMode(0);
                break;

            case 42: // 团战更新
                // updatePkInfo with fromMvpAni true merges the MVP and clown info and queues the
                // hat animation; the bar and result are then set from the same bean.
                updatePkInfo(info.grapHatInfo, true);
                if(teamPkView!=null)
                teamPkView.setDatas(info.grapHatInfo);
                if (info != null && info.grapHatInfo != null) {
                    handlePkResult(info.grapHatInfo.getPkResult());
                }
                break;
        }
    }
}
