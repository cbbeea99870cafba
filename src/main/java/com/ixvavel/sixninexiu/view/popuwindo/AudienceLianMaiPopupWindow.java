/*
 * Shows the current audience member a bottom popup for asking to join a voice-chat mic seat,
 * cancelling that request, leaving the seat, and muting or unmuting their own mic. Its state lives
 * in static ConnectVoiceInfo fields that other code also reads and writes: myRequsetStatus (0
 * idle, 1 requesting, 2 on the mic), myMicVoiceStutus (0 open, 1 muted) and
 * myRequsetLianMaiNumber. The main button branches on myRequsetStatus and either posts an EventBus
 * action or sends the cancel request over HTTP. showPopup copies those statics into the button and
 * icon before showing. updateButtonState writes the status back, starts a fetch of the pending
 * request count, and relabels the button.
 */
package com.ixvavel.sixninexiu.view.popuwindo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.GetRequestListInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmptyCheckUtil;
import com.ixvavel.sixninexiu.common.util.FastClickGuard;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.dialog.CommonConfirmCancelNoTitleDialog;

public class AudienceLianMaiPopupWindow extends PopupWindow {

    private static final String TAG = AudienceLianMaiPopupWindow.class.getSimpleName();

    private Context context;
    private Button lianMaiButton;
    private ImageView voiceStatusIcon;
    private View contentView;
    private TextView titleView;
    private CircleImageFrameView userIcon;
    private TextView noHeadphonesTitle;

    private int micNum;

    private RoomInfo roomInfo;

    /**
     * The constructor order matters: bindListeners attaches to views that initViews looks up, so
     * swapping them would throw on the null buttons.
     */
    public AudienceLianMaiPopupWindow(Context context, int micNum, RoomInfo roomInfo) {
        this.context = context;
        this.micNum = micNum;
        this.roomInfo = roomInfo;

        setupWindow();
        initViews();
        bindListeners();
    }

    private void setupWindow() {
        // The window gets a background drawable so that, together with the focusable and
        // outside-touchable flags below, touches outside the popup and the back key close it.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void initViews() {
        this.contentView = View.inflate(context, R.layout.pw_audience_lianmai_layout, null);
        setContentView(contentView);

        lianMaiButton = contentView.findViewById(R.id.btn_lianmai_status);
        voiceStatusIcon = contentView.findViewById(R.id.iv_lianmai_voice_status);
        titleView = contentView.findViewById(R.id.tv_title_content);
        userIcon = contentView.findViewById(R.id.iv_user_icon);
        noHeadphonesTitle = contentView.findViewById(R.id.tv_no_headphones_title);

        // isWiredHeadsetOn only reports wired headsets, so a user with a Bluetooth headset still
        // sees the no-headphones hint.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //判断是否接入耳机
        if (!audioManager.isWiredHeadsetOn()) {
            noHeadphonesTitle.setVisibility(View.VISIBLE);
        } else {
            noHeadphonesTitle.setVisibility(View.GONE);
        }

        // The avatar is left untouched when no user is logged in, and a stealth state of 1 shows a
        // fixed mystery head instead of the real avatar.
        if (AppGlobals.userInfo != null) {

            if (AppGlobals.userInfo.getStealthState() == 1) {
                userIcon.setImageResource(R.drawable.sendgift_mystery_head_icon);
            } else {
                BitmapLoader.loadDefaultHeadImage(context, AppGlobals.userInfo.getAvatarUrl120(), userIcon);
            }
        }
    }

    /**
     * The callback chooses what to do by comparing the URL it was given. A 200 on cancel resets
     * the status to 0 through updateButtonState, which also refreshes the count and the window. A
     * 200 on exit only shows a toast and zeroes the static, leaving the button as it is. On a
     * non-200 reply, exit shows a fixed retry toast and every other URL shows the server message.
     */
    private void sendRequest(final String url, NSRequestParams params) {
        ApiHttpClient.getInstance().postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String message, BaseResultInfo response) {
                LogUtil2.errorWithTag("http", "rawJsonResponse = " + rawJsonResponse);
                if (statusCode == 200) {
                    if (url.equals("https://api.livehost.example/live/audoconnectV2/cancelRequest")) {

                        LogUtil2.errorWithTag("showAtLocation", "取消申请");
                        updateButtonState(0, true);

                    } else if (url.equals("https://api.livehost.example/live/audoconnectV2/exitConnectAction")) {
                        ToastUtil2.showToastMessage("下麦成功");
                        ConnectVoiceInfo.myRequsetStatus = 0;
                    }
                } else {
                    if (url.equals("https://api.livehost.example/live/audoconnectV2/exitConnectAction")) {
                        ToastUtil2.showToastMessage("下麦失败，请重试");
                        return;
                    }
                    ToastUtil2.showToastMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {

                // A network failure closes the popup only while the user is requesting or on the
                // mic (status 1 or 2).
                if (ConnectVoiceInfo.myRequsetStatus != 0) {
                    dismissPopup();
                }
            }
        });
    }

    private void bindListeners() {
        lianMaiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard is keyed by view id, so quick repeat taps on this button are dropped
                // without blocking the voice icon.
                if (FastClickGuard.isFastClickById(R.id.btn_lianmai_status)) return;
                com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker.Companion.trackLiveRoom("live_voice_lianmai");
                onLianMaiClick();
            }
        });

        voiceStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickGuard.isFastClickById(R.id.iv_lianmai_voice_status)) return;
                onVoiceClick();
            }
        });
    }

    /**
     * Status 0 posts an apply action carrying isHost 0 and this seat's micNum. Status 1 sends the
     * cancel request with the room id. Status 2 posts a mic-down action, but only when the room
     * has a non-empty uid and a context exists. Any other status does nothing.
     */
    public void onLianMaiClick() {
        Bundle bundle = new Bundle();
        NSRequestParams params = new NSRequestParams();
        switch (ConnectVoiceInfo.myRequsetStatus) {
            //申请连麦
            case 0:
                bundle.putInt("isHost", 0);
                bundle.putInt("micNum", micNum);
                EventBus.getInstance().post("action_more_voice_mic_operation_per", 1048581, bundle);
                break;
            //取消申请
            case 1:
                params.put("rid", roomInfo.getRid());
                sendRequest("https://api.livehost.example/live/audoconnectV2/cancelRequest", params);
                break;
            //下麦
            case 2:
                if (!EmptyCheckUtil.isEmptyValue(roomInfo.getUid())) {
                    if (context == null) {
                        return;
                    }
                    // When currentGameId is 2, the mic-down action is posted only from the
                    // dialog's confirm callback. Tapping cancel leaves the user on the mic.
                    if (VoiceMicManager.currentGameId == 2) {
                        new CommonConfirmCancelNoTitleDialog(context, "下麦后,心动值将清空\n" +
                                "确定要下麦吗?", "取消", "确定", null, () -> {
                            bundle.putInt("actType", 1);
                            EventBus.getInstance().post("action_more_voice_mic_down_operation", 1048581, bundle);
                            return null;
                        }).show();
                    } else {
                        bundle.putInt("actType", 1);
                        EventBus.getInstance().post("action_more_voice_mic_down_operation", 1048581, bundle);
                    }
                }
                break;
        }
    }

    /**
     * The icon and the static are not changed here. They only change once updateVoiceIcon is
     * called with 6 or 7. For example, status 0 (open) sends isMute true.
     */
    public void onVoiceClick() {

        Bundle bundle = new Bundle();
        if (ConnectVoiceInfo.myMicVoiceStutus == 0) {
            bundle.putInt("micNum", micNum);
            bundle.putInt("actType", 1);
            bundle.putBoolean("isMute", true);
            EventBus.getInstance().post("action_more_voice_mic_mute_operation", 1048581, bundle);
        } else {
            bundle.putInt("micNum", micNum);
            bundle.putInt("actType", 1);
            bundle.putBoolean("isMute", false);
            EventBus.getInstance().post("action_more_voice_mic_mute_operation", 1048581, bundle);
        }
    }

    public int getMicNum() {
        return this.micNum;
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    /**
     * Code 6 shows the closed icon and stores 1 (muted). Code 7 shows the open icon and stores 0.
     * Any other code changes nothing.
     */
    public void updateVoiceIcon(int voiceStatus) {
        switch (voiceStatus) {
            case 6:
                voiceStatusIcon.setImageResource(R.drawable.popu_voice_close);
                ConnectVoiceInfo.myMicVoiceStutus = 1;
                break;
            case 7:
                voiceStatusIcon.setImageResource(R.drawable.popu_voice_open);
                ConnectVoiceInfo.myMicVoiceStutus = 0;
                break;
        }
    }

    /**
     * The request is asynchronous, so the update() at the end runs before the reply arrives. When
     * the reply has code 200, the count is stored in the static. A count of 0 hides the title; for
     * example, 3 fills the title string with 3 and shows it. A non-200 code hides the title, and
     * network failures are ignored.
     */
    public void refreshRequestCount() {
        if (AppGlobals.userInfo == null) {
            return;
        }

        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://api.livehost.example/live/audoconnectV2/getRequestList", params, new JsonHttpResponseHandler<GetRequestListInfo>() {

            @Override
            public void onFailure(int statusCode, String content) {
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String message, GetRequestListInfo response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        if (response != null && response.getData() != null) {
                            ConnectVoiceInfo.myRequsetLianMaiNumber = response.getData().getReqNum();

                            if (response.getData().getReqNum() == 0) {
                                titleView.setVisibility(View.GONE);
                            } else {
                                titleView.setText(context.getResources().getString(R.string.mb_voice_tips_lianmia_tv_title_content, response.getData().getReqNum()));
                                titleView.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        titleView.setVisibility(View.GONE);
                    }
                }
            }
        });
        update();
    }

    public void showPopup(View parent) {
        // 设置PopupWindow显示和隐藏时的动画
        CommonUtils.setPopupLayoutInScreen(true, this);
        this.setAnimationStyle(R.style.pop_animation);

        //0x00 是初始化，0x01是在申请  0x02是在麦上
        updateButtonState(ConnectVoiceInfo.myRequsetStatus, false);
        // The stored mute flag is mapped onto an icon code: 0 (open) becomes 7, anything else
        // becomes 6.
        if (ConnectVoiceInfo.myMicVoiceStutus == 0) {
            updateVoiceIcon(7);
        } else {
            updateVoiceIcon(6);
        }
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 0x00 是初始化，0x01是在申请  0x02是在麦上
     *
     * @param state  连麦状态
     * @param isShow 为 true 时刷新弹窗
     */
    public void updateButtonState(int state, boolean isShow) {
        // The status is stored before the count refresh starts. States 0 and 1 show the title and
        // hide the voice icon, and state 2 does the reverse. An unknown state is still stored but
        // leaves the button text unchanged. The count reply can later change the title's
        // visibility again, even in state 2.
        ConnectVoiceInfo.myRequsetStatus = state;
        refreshRequestCount();
        switch (state) {
            case 0x01:
                lianMaiButton.setText("取消申请");
                ViewUtils.setAllVisibility(View.VISIBLE, titleView);
                ViewUtils.setAllVisibility(View.GONE, voiceStatusIcon);
                break;
            case 0x02:
                lianMaiButton.setText("挂断");
                ViewUtils.setAllVisibility(View.GONE, titleView);
                ViewUtils.setAllVisibility(View.VISIBLE, voiceStatusIcon);

                break;
            case 0x00:
                lianMaiButton.setText("申请连麦");
                ViewUtils.setAllVisibility(View.VISIBLE, titleView);
                ViewUtils.setAllVisibility(View.GONE, voiceStatusIcon);
                break;
        }
        if (isShow) {
            update();
        }
    }

    /**
     * This override only delegates to PopupWindow and adds no behaviour.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
