package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.MoreVoiceAdapter;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.HeartResultBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VoiceMicListBean;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.VoiceLoveGameProcesssView;

/**
 * Game 1 of the multi-seat voice room, the heartbeat game (心动): guests pick a seat they like,
 * the picks are published as heart results, and the seats then wear the hats of the result.
 * VoiceMicManager creates one per room page (game 2, the team PK, is VoiceTeamPkController).
 * The server's game status runs 1 (picking), 2 (publishing), 3 (hats), 0 (ended); the step bar
 * (R.id.voiceLoveGameProcess) shows it and the seat adapter draws hearts and hats.
 */
public class HeartbeatGameController {
    /** Seat mode of the game (0 = off); VoiceMicManager reads it to pick the state dialog. */
    public static int currentMode;
    /** Last game status from the server or a type-31 message (0 = no heartbeat game). */
    public static int gameStatus;

    private Context context;
    private final MoreVoiceAdapter micAdapter;
    private final FrameLayout containerLayout;
    private final RelativeLayout rootLayout;
    private final View clickView;
    private final RoomInfo roomInfo;
    private VoiceTeamPkController teamPkController;
    private VoiceMicListBean.DataBean micListData;
    private GrapHatInfoBean gameInfo;
    private HeartResultBean heartResult;
    private long resultTime;
    private boolean gameStarted;

    public HeartbeatGameController(Context context, MoreVoiceAdapter micAdapter, FrameLayout containerLayout,
                                   RelativeLayout rootLayout, View clickView, RoomInfo roomInfo) {
        this.context = context;
        this.micAdapter = micAdapter;
        this.containerLayout = containerLayout;
        this.rootLayout = rootLayout;
        this.clickView = clickView;
        this.roomInfo = roomInfo;
    }

    private VoiceLoveGameProcesssView processView() {
        View view = containerLayout != null ? containerLayout.findViewById(R.id.voiceLoveGameProcess) : null;
        if (view == null && rootLayout != null) {
            view = rootLayout.findViewById(R.id.voiceLoveGameProcess);
        }
        return view instanceof VoiceLoveGameProcesssView ? (VoiceLoveGameProcesssView) view : null;
    }

    public void setTeamPkController(VoiceTeamPkController controller) {
        this.teamPkController = controller;
    }

    public void setMicListData(VoiceMicListBean.DataBean data) {
        this.micListData = data;
    }

    /** The game's hat info (top seats of the round); the seats redraw with it. */
    public void updateHeartbeatInfo(GrapHatInfoBean info, boolean fromMessage) {
        if (info == null) {
            return;
        }
        gameInfo = info;
        if (micAdapter != null) {
            micAdapter.setGrapHatInfo(currentMode, info);
        }
    }

    /**
     * A new game status: the seats switch into (or out of) heart mode and the step bar moves to
     * the status' step.
     */
    public void applyGameStatus(int status) {
        gameStatus = status;
        currentMode = Math.max(status, 0);
        if (micAdapter != null) {
            micAdapter.setMicMode(currentMode, currentMode != 0);
        }
        VoiceLoveGameProcesssView bar = processView();
        if (status <= 0) {
            heartResult = null;
            resultTime = 0;
            ViewFitterUtilKt.setVisibleOrGoneNonNull(bar, false);
        } else if (bar != null) {
            bar.setStep(status - 1);
        }
    }

    /** The published picks; results older than the last one applied are ignored. */
    public void updateHeartResult(HeartResultBean result, long updateTime, boolean fromMessage) {
        if (result == null || (updateTime > 0 && updateTime < resultTime)) {
            return;
        }
        resultTime = Math.max(updateTime, resultTime);
        heartResult = result;
        if (micAdapter != null) {
            micAdapter.setHeartResult(currentMode, result);
        }
    }

    /** Shows or hides the step bar (hidden while the opening animation plays). */
    public void showGameBar(boolean show) {
        VoiceLoveGameProcesssView bar = processView();
        ViewFitterUtilKt.setVisibleOrGoneNonNull(bar, show && currentMode != 0);
        if (show && bar != null && currentMode != 0) {
            bar.setStep(currentMode - 1);
        }
    }

    /** Coming back to a running game: the bar and the seats are drawn again. */
    public void showHeartbeatPanel() {
        showGameBar(true);
        if (micAdapter != null && heartResult != null) {
            micAdapter.setHeartResult(currentMode, heartResult);
        }
    }

    /** Tells the user which stage the game is in. */
    public void showStateDialog() {
        if (context == null || currentMode == 0) {
            return;
        }
        String stage;
        switch (currentMode) {
            case 1:
                stage = "心动选择中";
                break;
            case 2:
                stage = "心动公布中";
                break;
            default:
                stage = "心动结果已公布";
                break;
        }
        ToastUtils2.showShortToast(stage);
    }

    /** The opening animation finished (true) or the game ended (false). */
    public void setGameStarted(boolean started) {
        gameStarted = started;
        showGameBar(started);
    }

    public boolean isGameStarted() {
        return gameStarted;
    }

    /** Redraws the seats in the given mode (0 leaves heart mode and clears hearts and hats). */
    public void switchMode(int mode) {
        currentMode = mode;
        if (micAdapter != null) {
            micAdapter.setMicMode(mode, mode != 0);
            if (mode != 0 && heartResult != null) {
                micAdapter.setHeartResult(mode, heartResult);
            }
        }
    }

    /** The team PK closed while no heartbeat game runs: the seats leave game mode. */
    public void onTeamPkClosed() {
        if (gameStatus == 0) {
            switchMode(0);
        }
    }

    /** Type-31 room messages: status, heart results and hat info of the heartbeat game. */
    public void onChatMessage(ChatMessage chatMessage) {
        ConnectVoiceInfo info = chatMessage != null ? chatMessage.getVoiceLianMaiInfo() : null;
        if (info == null || info.type != 31) {
            return;
        }
        applyGameStatus(info.gameStatus);
        try {
            // ChatMessage has already parsed both objects out of the message body.
            if (info.heartResult != null) {
                updateHeartResult(info.heartResult, info.currentTime, true);
            }
            if (info.grapHatInfo != null) {
                updateHeartbeatInfo(info.grapHatInfo, true);
            }
        } catch (Exception e) {
            LogUtil2.errorWithTag("HeartbeatGame", "bad game message: " + e.getMessage());
        }
    }

    /** The room page is closing. */
    public void release() {
        ViewFitterUtilKt.setVisibleOrGoneNonNull(processView(), false);
        teamPkController = null;
        micListData = null;
        context = null;
        currentMode = 0;
        gameStatus = 0;
    }
}
