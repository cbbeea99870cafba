/*
 * Routes live-room PK data to a single handler object and drives the shared preparation view and
 * its countdown. The handler is chosen by the PK type in the data and reused while later messages
 * map to the same handler kind. Data comes in through handlePkData and the startPk aliases, and
 * through the two room requests the constructor starts. Each item is wrapped in a Message that
 * handlePkMessage reads synchronously to update the preparing and pkInProgress flags and forward
 * to the handler. Most public methods forward to the current handler or to the PkDialogHelper and
 * do nothing before a handler exists, and release cancels the timer, releases the handler and
 * clears the flags.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResponse;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.common.ActivitySvgaDownLoadHelperKt;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.callback.PkAnchorCallback;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.pk.PkChatModeManager;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.view.PkStartSvgManagerView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.PkPerpareStopSureDialog;

import java.lang.ref.SoftReference;

import kotlin.Unit;

public class PkManager {
    /**
     * Records which kind of handler is held (1001, 1003, 1004, 1005 or 1006); a handler is rebuilt
     * only when an incoming type maps to a different code.
     */
    private int currentType = 0;
    /**
     * Null until the first message of a recognised type; every forwarding method checks it before
     * use.
     */
    private PkAnchorCallback handler;
    public boolean pkVisible = false;
    public int pkTimes = 0;
    private Activity activity;
    private ViewGroup container;
    private RelativeLayout pkLayout;
    private RoomInfo roomInfo;
    private View pkView;
    private View prepareView, groupView, prepareGroupView;
    private TextView prepareTimeText;
    private View prepareParent;
    private View happyPrepareView;
    private View anchorView;
    private Boolean defaultFalse = false;
    private PkPerpareStopSureDialog stopPrepareDialog;
    private Fragment fragment;
    private PkStartSvgManagerView svgManagerView;
    /**
     * Receives the result, punishment and black-house calls; it is created last in the
     * constructor, after requestPkingData has been started.
     */
    private PkDialogHelper pkDataManager;

    /**
     * Only one countdown is referenced at a time, and handlePkMessage cancels it before handling
     * new data.
     */
    private CountDownTimer prepareTimer;
    /**
     * handlePkMessage sets preparing and pkInProgress to opposite values, and release clears both.
     */
    private boolean preparing = false;
    private boolean pkInProgress = false;



    public PkManager(Activity activity, View anchorView, View prepareParent, ViewGroup container, RelativeLayout pkLayout, Fragment fragment, RoomInfo roomInfo, View pkView) {
        this.activity = activity;
        this.roomInfo = roomInfo;
        this.prepareParent = prepareParent;
        this.container = container;
        this.pkLayout = pkLayout;
        this.anchorView = anchorView;
        this.pkView = pkView;
        this.fragment = fragment;
        // The sub-views are looked up once here; a view passed later to handlePkDataWithView does
        // not re-resolve them.
        if (prepareView == null && pkView != null) {
            prepareView = pkView.findViewById(R.id.prepareView);
        }
        if (happyPrepareView == null && pkView != null) {
            happyPrepareView = pkView.findViewById(R.id.happyPrepareView);
        }
        ViewFitterUtilKt.setVisibleOrGone(happyPrepareView, false);
        if (prepareView != null) {
            groupView = prepareView.findViewById(R.id.group);
            prepareGroupView = prepareView.findViewById(R.id.prepareGroup);
            prepareTimeText = prepareView.findViewById(R.id.prepareTime);
            View hangUpTv = prepareView.findViewById(R.id.hangUpTv);
            // Stays hidden until a state "11" message reaches updatePrepareView.
            prepareView.setVisibility(View.GONE);
            ImageView gifView = prepareView.findViewById(R.id.gifView);
            RequestOptions options = new RequestOptions().priority(Priority.NORMAL).centerCrop();
            // The image load is skipped once the activity is finishing, because Glide.with rejects
            // a destroyed activity.
            if (activity != null && !activity.isFinishing()) {
                Glide.with(activity).load(R.drawable.pk_prepare_gif).apply(options).into(gifView);
            }
            hangUpTv.setOnClickListener(this::onHangUpClick);
        }
        if (pkView != null) {
            svgManagerView = pkView.findViewById(R.id.voiceGameSvgManagerTopView);
        }
        ViewFitterUtilKt.setVisibleOrGone(prepareParent, false);
        // Starts fetching the start animation for the PK views, with a null callback.
        ActivitySvgaDownLoadHelperKt.downloadOrUseNetSVGA(AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/activity/pk/"), "1v1_to_start.svga", null);
        ActivitySvgaDownLoadHelperKt.downloadOrUseNetSVGA(AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.liveshow.example/resource/mobile/activity/pk/"), "1v1_to_start.svga", null);
        // Asynchronous: its result may reach handlePkMessage later, and it falls back to
        // requestPkInitInfo on failure or when no PK with two users is found.
        requestPkingData();
        this.pkDataManager = new PkDialogHelper(activity, roomInfo);

    }

    /**
     * Chooses the handler from the PK type: 9 and 10 get a PkVoteHandler, 31 and 32 a
     * CampGamePkManager, 61 and 62 a PkViewController, 3 a PkController, and 81 and 82 a
     * PkChatModeManager. Any other type leaves the handler unchanged and runs only the sticker and
     * room-info steps. Only the obj of the Message is read.
     */
    private void handlePkMessage(Message msg) {
        LogUtil2.debug("MBLivePKManager ============= setPKData   ");
        PKData pkData = (PKData) msg.obj;

        // A null payload stops processing here, before any state changes.
        if (pkData == null) return;
        // Any running countdown is stopped; the state "11" branch below may start a new one.
        if (prepareTimer != null) {
            prepareTimer.cancel();
        }
        PKData data = (PKData) msg.obj;
        handleSticker(data);
        if (data.getType() == 10 || data.getType() == 9) {
            if (handler == null || currentType != 1001) {
                handler = new PkVoteHandler(activity, anchorView, fragment, roomInfo, pkView, svgManagerView);
            }
            currentType = 1001;
        } else if (data.getType() == 31 || data.getType() == 32) {
            if (handler == null || currentType != 1003) {
                handler = new CampGamePkManager(activity, anchorView, fragment, roomInfo, pkView, pkDataManager, svgManagerView);
            }
            currentType = 1003;
        } else if (data.getType() == 61 || data.getType() == 62) {
            // Without a container this type skips the rest of the method, including the state and
            // room-info steps; handleSticker has already run.
            if (container == null) return;
            if (handler == null || currentType != 1005) {
                handler = new PkViewController(activity, container, pkView, fragment);
            }
            currentType = 1005;
        } else if (data.getType() == 3) {
            // Type 3 is posted to the handler at once and sets the flags itself, without the state
            // step below. With no prepareParent nothing is posted, but the flags still change.
            if (prepareParent != null) {
                if (handler == null || currentType != 1004) {
                    handler = new PkController(activity, fragment, prepareParent, roomInfo, pkView, pkDataManager, svgManagerView);
                }
                currentType = 1004;
                handler.postMessage(msg);
            }
            preparing = true;
            pkInProgress = false;
        } else if (data.getType() == 81 || data.getType() == 82) {
            // Same early exit as for a missing container.
            if (pkLayout == null) {
                return;
            }
            if (handler == null || currentType != 1006) {
                handler = new PkChatModeManager(activity, fragment, pkView, pkLayout, roomInfo, svgManagerView);
            }
            currentType = 1006;
        }
        // Of the types that got a handler above, all except 3 reach the state step; unknown types
        // skip it.
        if (data.getType() == 10 || data.getType() == 9 || data.getType() == 81 || data.getType() == 82
                || data.getType() == 31 || data.getType() == 32 || data.getType() == 61 || data.getType() == 62) {
            // 准备阶段
            if (TextUtils.equals(data.getState(), "11")) {
                // State "11" sets pkInProgress and shows the prepare view, with a countdown of
                // getPreparetime() seconds converted to milliseconds. For example, type 31 in a
                // LiveRoomFragment with preparetime 180 gives updatePrepareView("11", true,
                // 180000), which shows prepareGroup and starts a 180-second timer.
                preparing = false;
                pkInProgress = true;
                // Chat-mode types in a BaseLiveRoomFragment use their own prepare view and get no
                // countdown.
                if ((data.getType() == 81 || data.getType() == 82) && fragment != null && fragment instanceof BaseLiveRoomFragment) {
                    ViewFitterUtilKt.setVisibleOrGone(happyPrepareView, true);
                } else {
                    updatePrepareView(data.getState(), isVoiceFragment(), data.getPreparetime() * 1000);
                }

                // In state "11" only the chat-mode types forward the message; other handlers are
                // not called.
                if (data.getType() == 81 || data.getType() == 82) {
                    if (handler != null) {
                        handler.postMessage(msg);
                    }
                }
            } else {
                // Any other state counts as preparation. The prepare view is hidden with timeout
                // -1 so that no countdown starts, and every type forwards the message.
                preparing = true;
                pkInProgress = false;
                if ((data.getType() == 81 || data.getType() == 82) && fragment != null && fragment instanceof BaseLiveRoomFragment) {
                    ViewFitterUtilKt.setVisibleOrGone(happyPrepareView, false);
                } else {
                    updatePrepareView("0", isVoiceFragment(), -1);
                }
                if (handler != null) {
                    handler.postMessage(msg);
                }
            }

            // With at least two users, the chat fragment is told the PK type and a voice room
            // switches its push layout; isVoiceFragment has already confirmed the LiveRoomFragment
            // type before the cast.
            if (fragment != null && fragment instanceof MbLiveChatFragment && data.getUser() != null && data.getUser().size() > 1) {
                ((MbLiveChatFragment) fragment).onPkTypeChanged(0, data.getType());
            }

            if (isVoiceFragment() && data.getUser() != null && data.getUser().size() > 1) {
                ((LiveRoomFragment) fragment).changePushLayout(1);
            }
        }

        if (fragment != null && fragment instanceof MbLiveChatFragment) {
            // Uses the same PK test as the two requests: a PK flag, or no flag with state "11",
            // makes the chat fragment reload room info with argument 2.
            if (data != null && (data.is_pk() != 0 || data.is_pk() == 0 && data.getState().equals("11"))) {
                ((MbLiveChatFragment) fragment).loadRoomInfo(2);
            }
        }
    }

    private boolean isVoiceFragment() {
        return fragment != null && fragment instanceof LiveRoomFragment;
    }

    private void onHangUpClick(View hangUpTv) {
        showStopPrepareDialog("");
    }

    /**
     * Callback for the stop dialog; it returns Unit to match the dialog's Kotlin function type.
     */
    private Unit stopPrepare() {
        if (prepareTimer != null) {
            prepareTimer.cancel();
        }
        if (fragment != null && fragment instanceof LiveRoomFragment) {
            ((LiveRoomFragment) fragment).onAnchorClick(null);
        }
        return null;
    }

    /**
     * Static, so it reaches the manager only through managerRef; each callback returns early once
     * that reference is null or cleared.
     */
    private static class PrepareCountDown extends CountDownTimer {

        SoftReference<PkManager> managerRef;

        public PrepareCountDown(long millisInFuture, PkManager manager) {
            // Ticks every 1000 ms.
            super(millisInFuture, 1000);
            managerRef = new SoftReference<>(manager);
        }

        @Override
        public void onFinish() {
            cancel();
            // Needs a fragment to continue. It then hides the prepare views, fires the fragment's
            // onAnchorClick(null) in either room type and ends the PK through the handler.
            if (managerRef == null || managerRef.get() == null || managerRef.get().fragment == null)
                return;
            managerRef.get().hidePrepareView();
            if(managerRef.get().fragment != null){
                if (managerRef.get().fragment instanceof MbLiveChatFragment) {
                    ((MbLiveChatFragment) managerRef.get().fragment).onAnchorClick(null);
                } else if (managerRef.get().fragment instanceof LiveRoomFragment) {
                    ((LiveRoomFragment) managerRef.get().fragment).onAnchorClick(null);
                }
            }
            managerRef.get().onPkEnd();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (managerRef == null || managerRef.get() == null)
                return;
            if (managerRef.get().prepareTimeText != null) {
                // Rounds the remaining seconds up: 59500 ms gives 59 + 1 = 60 for formatMinSec.
                String timeStr = CommonUtils.formatMinSec((int) ((millisUntilFinished / 1000) + 1));
                managerRef.get().prepareTimeText.setText(String.format("准备时间:%s", timeStr));
                // An open stop dialog shows the same remaining time on each tick.
                if (managerRef.get().stopPrepareDialog != null && managerRef.get().stopPrepareDialog.isShowing()) {
                    managerRef.get().stopPrepareDialog.setTime(timeStr);
                }
            }
        }
    }

    /**
     * Overrides the flag without touching the views or the timer.
     */
    public void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    public void onPkResult(PKResult pkResult) {
        if (handler != null) {
            // pkResult and its getPkresult() list must be non-null, because the log line reads the
            // list's size.
            LogUtil2.debug("结束打印PK MBLivePKManager" + pkResult.getPkresult().size());

            handler.onPkResult(pkResult);
        }
    }

    public void handlePkData(PKData pkData) {
        // The Handler only supplies a Message. The message is never sent, and handlePkMessage runs
        // on the calling thread, which needs a Looper for new Handler() to succeed.
        android.os.Handler handler = new android.os.Handler();
        Message msg = handler.obtainMessage();
        msg.obj = pkData;
        msg.what = 1;
        handlePkMessage(msg);
    }

    public void handlePkDataWithView(PKData pkData, View pkView) {
        // The new view is used only by handlers created from now on; an existing handler of the
        // same kind keeps its old view.
        this.pkView = pkView;
        android.os.Handler handler = new android.os.Handler();
        Message msg = handler.obtainMessage();
        msg.obj = pkData;
        msg.what = 1;
        handlePkMessage(msg);
    }

    public void onResumePk() {
        pkDataManager.showPunishment();
    }

    public void handleChatMessage(ChatMessage chatMessage) {
        pkDataManager.showPkResult(chatMessage);
    }

    public void dispatchChatMessage(ChatMessage chatMessage, Fragment fragment) {
        // In children mode, chat messages produce no PK dialog.
        if(AppConfigStore.getInstance().isChildrenMode()){return;}
        // Only the two room fragment types forward the message; any other fragment, including
        // null, is ignored.
        if (fragment instanceof MbLiveChatFragment){
            handleChatMessage(chatMessage);
        } else if (fragment instanceof LiveRoomFragment) {
            handleChatMessage(chatMessage);
        }
    }

    /**
     * A non-empty time becomes the dialog title, and the remaining time is copied from the prepare
     * label.
     */
    public void showStopPrepareDialog(String time) {
        if (activity != null && !activity.isFinishing()) {
            if (stopPrepareDialog == null) {
                stopPrepareDialog = new PkPerpareStopSureDialog(activity);
            }
            // The stop callback is set on every show, so a reused dialog still calls back into
            // this manager.
            stopPrepareDialog.setStopPreparePk(this::stopPrepare);
            stopPrepareDialog.show();
            if (!TextUtils.isEmpty(time)) {
                stopPrepareDialog.setTitle(time);
            }
            if (prepareTimeText != null && !TextUtils.isEmpty(prepareTimeText.getText())) {
                // Removes the label up to the first colon: for "X:03:00", split[0] is "X", and
                // replacing "X:" leaves "03:00".
                String[] split = prepareTimeText.getText().toString().split(":");
                if (split != null && split.length > 0) {
                    String s = prepareTimeText.getText().toString().replace(split[0] + ":", "");
                    stopPrepareDialog.setTime(s);
                }
            }
        }
    }

    public void sendPkCommand(String command) {
        pkDataManager.clearBlackHouse(command);
    }

    public void updateScore(int newScore, int oldScore) {
        if (handler != null) {
            handler.startCountdown(newScore, oldScore);
        }
    }

    public void showReward(String uid, String giftImage, UserRewardBean bean) {
        if (handler != null) {
            handler.updateAnchorPrice(uid, giftImage, bean);
        }
    }

    public void updateRankData(PKData data) {
        if (handler != null && handler instanceof PkChatModeManager) {
            ((PkChatModeManager) handler).updateCenterAnchor(data);
        }
    }

    public void updateAnchorData(PKData data) {
        if (handler != null && handler instanceof PkChatModeManager) {
            ((PkChatModeManager) handler).updateAnchorRanks(data);
        }
    }

    public void resetHandler() {
        if (handler != null) {
            handler.clearDomain();
        }
    }

    /**
     * Fallback request whose failures are ignored. A PK with fewer than two users is dropped; any
     * other data goes to handlePkMessage, which returns early on null data.
     */
    public void requestPkInitInfo() {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/live/anchorVideoPk/getPkInitInfo", params, new JsonHttpResponseHandler<PKResponse>() {
            @Override
            public void onSuccess(int statusCode, String responseJson, String header, PKResponse response) {
                if (null != response) {
                    PKData data = response.getData();
                    android.os.Handler handler = new android.os.Handler();
                    Message msg = handler.obtainMessage();
                    if (data != null && (data.is_pk() != 0 || data.is_pk() == 0 && data.getState().equals("11"))) {
                        if (fragment != null && fragment instanceof MbLiveChatFragment) {
                            ((MbLiveChatFragment) fragment).setPkStatus(data.is_pk());
                        }
                        if (data.getUser() != null && data.getUser().size() < 2) {
                            return;
                        }
                    }
                    msg.obj = data;
                    LogUtil2.error("打印PK进房数据" + responseJson);
                    msg.what = 1;
                    handlePkMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Requests the room's running PK. If the data shows a PK with fewer than two users, only the
     * fallback runs. Data that shows no PK triggers the fallback and is still processed, and a
     * null response or a failure triggers only the fallback.
     */
    public void requestPkingData() {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/live/roompk/getPkingData", params, new JsonHttpResponseHandler<PKResponse>() {
            @Override
            public void onSuccess(int statusCode, String responseJson, String header, PKResponse response) {
                if (null != response) {
                    android.os.Handler handler = new android.os.Handler();
                    Message msg = handler.obtainMessage();
                    PKData data = response.getData();
                    if (data != null && (data.is_pk() != 0 || data.is_pk() == 0 && data.getState().equals("11"))) {
                        if (fragment != null && fragment instanceof MbLiveChatFragment) {
                            ((MbLiveChatFragment) fragment).setPkStatus(data.is_pk());
                        }
                        if (data.getUser() != null && data.getUser().size() < 2) {
                            requestPkInitInfo();
                            return;
                        }
                    } else {
                        // No PK was found: the fallback runs, and this data still goes to
                        // handlePkMessage below, where null data stops.
                        requestPkInitInfo();
                    }
                    LogUtil2.error("打印PK进房数据" + responseJson);
                    msg.obj = data;
                    msg.what = 1;
                    handlePkMessage(msg);
                } else {
                    requestPkInitInfo();
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                requestPkInitInfo();
            }
        });

    }

    public boolean isPreparing() {
        return preparing;
    }

    public void onPkStart() {
        if (handler != null) {
            handler.resetPkView();
        }
    }

    public void onPkStop() {
        if (handler != null) {
            handler.hidePkViews();
        }
    }

    public void resetPkView() {
        if (handler != null && handler instanceof PkController) {
            ((PkController) handler).hideAllVoiceIcons();
        }
    }

    /**
     * Also cancels the countdown, through updatePrepareView("0", ..., -1).
     */
    public void hidePrepareView() {
        ViewFitterUtilKt.setVisibleOrGone(prepareParent, false);
        ViewFitterUtilKt.setVisibleOrGone(happyPrepareView, false);
        updatePrepareView("0", isVoiceFragment(), -1);
    }

    public void onPkEnd() {
        if (handler != null) {
            handler.hidePkViews();
        }
    }

    public void setMuted(boolean muted) {
        if (handler != null) {
            handler.setAttentionHidden(muted);
        }
    }

    /**
     * False without a handler; otherwise the handler decides whether the PK timer may show.
     */
    public Boolean getPkState() {
        if (handler != null) {
            return handler.canShowPkTimer();
        }
        return false;
    }

    public boolean isPkInProgress() {
        return pkInProgress;
    }

    public void setVoteTarget(String targetUid, int giftCount) {
        if (handler != null && handler instanceof PkChatModeManager) {
            ((PkChatModeManager) handler).updateUserFlowState(targetUid, giftCount);
        }
    }

    public void clearPk() {
        if (handler != null && handler instanceof PkChatModeManager) {
            ((PkChatModeManager) handler).refreshLayoutFit();
        }
    }

    /**
     * State "11" shows the view and any other state hides it. Voice rooms show prepareGroup and
     * hide group, and other rooms do the reverse. A countdown starts only for a voice room with
     * state "11" and timeout >= 0; every other call cancels a running one, so -1 hides the view
     * without timing.
     */
    public void updatePrepareView(String state, boolean isVoice, int timeout) {
        if (prepareView == null) {
            return;
        }
        if (TextUtils.equals(state, "11")) {
            prepareView.setVisibility(View.VISIBLE);
        } else {
            prepareView.setVisibility(View.GONE);
        }
        if (groupView != null) {
            groupView.setVisibility(isVoice ? View.GONE : View.VISIBLE);
        }

        if (prepareGroupView != null) {
            prepareGroupView.setVisibility(isVoice ? View.VISIBLE : View.GONE);
        }

        if (isVoice && TextUtils.equals(state, "11")) {
            if (timeout >= 0) {
                prepareTimer = new PkManager.PrepareCountDown(timeout, this);
                prepareTimer.start();
            }
        } else if (prepareTimer != null) {
            prepareTimer.cancel();
        }
    }

    /**
     * Posts room events from the data: pk_immortal_water_visible when is_sticker is 1 and is_pk is
     * 0, a bundle of sticker status, end time and id as strings when sticker data exists, and
     * cut_screen_type when is_pk is 1.
     */
    public void handleSticker(PKData pkData) {
        LogUtil2.debugWithTag("OOther", "Is_sticker = " + pkData.is_sticker() + "Is_pk = " + pkData.is_pk());
        if (pkData.is_sticker() == 1 && pkData.is_pk() == 0) {
            EventBus.getInstance().post("pk_immortal_water_visible");
        }
        if (pkData.getSticker_data() != null) {
            Bundle bdInit = new Bundle();
            bdInit.putString("status", String.valueOf(pkData.getSticker_data().getStatus()));
            bdInit.putString("endtime", String.valueOf(pkData.getSticker_data().getEndTime()));
            bdInit.putString("stickerid", String.valueOf(pkData.getSticker_data().getStickerId()));
            LogUtil2.errorWithTag("pk", "pkInitBroadcast + " + pkData.getSticker_data().getStatus());
            EventBus.getInstance().postWithBundle("ar_special_effects", bdInit);
        }
        if (pkData.is_pk() == 1) {
            EventBus.getInstance().post("cut_screen_type");
        }
    }

    /**
     * Releases the handler first, then clears the animation, view, dialogs and timer, and resets
     * the flags last. After this the forwarding methods do nothing until new data builds a
     * handler, and new handlers get a null pkView unless handlePkDataWithView supplies one.
     */
    public void release() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
        if (svgManagerView != null) {
            svgManagerView.clearAnimation();
        }
        if (pkView != null) {
            pkView = null;
        }
        if (pkDataManager != null) {
            pkDataManager.dismissDialogs();
        }
        if (prepareTimer != null) {
            prepareTimer.cancel();
            prepareTimer = null;
        }
        preparing = false;
        pkInProgress = false;
    }

    // ---------------------------------------------------------------- names the room pages use

    /**
     * The user's new dan (rank tier) from a type-80 message, and whether it rose; the room sets
     * both and the PK views read them when they next refresh.
     */
    public int newDan;
    public boolean danChanged;

    /** A PK message for the room: routed to its handler (see handlePkData). */
    public void startPk(PKData pkData) {
        handlePkData(pkData);
    }

    /** A PK accepted from an invite; a non-null view replaces the PK view for new handlers. */
    public void startPkFromInvite(PKData pkData, View view) {
        if (view == null) {
            handlePkData(pkData);
        } else {
            handlePkDataWithView(pkData, view);
        }
    }

    /** Stops the preparation countdown, if one runs. */
    public void stopPkTimer() {
        // Unlike release, this leaves pkInProgress and the views unchanged.
        if (prepareTimer != null) {
            prepareTimer.cancel();
            prepareTimer = null;
        }
        preparing = false;
    }

    /** The PK ended without a result: the handler hides its views. */
    public void resetPk() {
        onPkStop();
        // Clears pkInProgress; preparing is not changed.
        pkInProgress = false;
    }

    /** The PK countdown from a socket message: timer value and elapsed time. */
    public void startCountDown(int timerNum, int xTime) {
        // Both values pass, in order, to the handler's startCountdown.
        updateScore(timerNum, xTime);
    }

    /**
     * Reaches only a PkChatModeManager handler, through updateAnchorRanks; other handlers ignore
     * it.
     */
    public void updateMicData(PKData data) {
        updateAnchorData(data);
    }

    /**
     * Also reaches only a PkChatModeManager handler, through updateCenterAnchor.
     */
    public void updatePkProgress(PKData data) {
        updateRankData(data);
    }

    /** An anchor's stream was muted or unmuted (quietState 1 = muted) in a chat-mode PK. */
    public void setAnchorMute(String uid, int quietState) {
        setVoteTarget(uid, quietState);
    }

    public void showPkResult(PKResult pkResult) {
        // A null result is dropped here before onPkResult reads it.
        if (pkResult != null) {
            onPkResult(pkResult);
        }
    }

    /**
     * Skipped in children mode and for fragments other than the two room types.
     */
    public void showPkResultDialog(ChatMessage chatMessage, Fragment fragment) {
        dispatchChatMessage(chatMessage, fragment);
    }

    /**
     * Has no effect before a handler exists.
     */
    public void updatePkReward(String uid, String giftImage, UserRewardBean bean) {
        showReward(uid, giftImage, bean);
    }

    /** A room was rescued from the black house: clears it from the PK data. */
    public void onRescued(String rid) {
        sendPkCommand(rid);
    }

    /** Shows the black-house punishment of the current PK. */
    public void showBlackHouseInfo() {
        onResumePk();
    }

    /** The room's layout changed (screen mode, room type): the chat-mode PK re-fits its layout. */
    public void onScreenChanged() {
        clearPk();
    }

    /** The user follows (or unfollows) the PK opponent: the follow button hides while followed. */
    public void setAttention(boolean followed) {
        setMuted(followed);
    }

    /** Cut-screen PK started (true: the handler resets its views) or ended (false: hidden). */
    public void setCutScreen(boolean cutScreen) {
        if (cutScreen) {
            onPkStart();
        } else {
            onPkEnd();
        }
    }
}
