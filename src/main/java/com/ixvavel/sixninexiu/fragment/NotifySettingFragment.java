/*
 * Shows the message notification settings: four check boxes that flip locally when their rows are
 * tapped, a late-night quiet switch that changes only after a server call succeeds, and a link to
 * the live-start reminder list. On view creation, bindViews fills the fields before getData sets
 * the quiet box from the cached AppGlobals.userInfo and the four boxes from getMessageNotice. The
 * four boxes go back to the server only through saveAndClose, which the back button calls. A
 * successful quiet-mode change is also written into AppGlobals.userInfo, so the next getData shows
 * the same state.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.MessageNoticeSetBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.LateNightQuietPopup;

import org.json.JSONObject;

/**
 * 消息通知设置界面
 */
public class NotifySettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The four boxes below hold only local state until saveNotifySettings reads them.
     */
    private CheckBox friendsNoticeCb;
    private CheckBox voiceMsgCb;
    private CheckBox acceptMsgCb;
    private CheckBox attentionNotifyCb;
    private CheckBox lateNightPushCb;
    /**
     * The icon and the time text are shown only while the late-night box is checked, through
     * updateQuietTimeVisibility.
     */
    private ImageView lateNightQuietInfoIcon;
    private TextView quietTimeTv;

    /**
     * Must run before getData or any click, since both use the fields set here. The title and back
     * button ids come from different R classes than the rest, and each id must exist in the
     * inflated layout, or findViewById returns null and setOnClickListener throws.
     */
    private void bindViews(@NonNull View rootView) {
        TextView titleTv = rootView.findViewById(R.id.title);
        titleTv.setText("消息通知设置");
        //标题左侧的返回
        View leftBtnLl = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        leftBtnLl.setOnClickListener(this);
        View liveRemind = rootView.findViewById(com.ixvavel.sixninexiu.R.id.ly_start_remind);
        liveRemind.setOnClickListener(this);
        View friendsNoticeLl = rootView.findViewById(com.ixvavel.sixninexiu.R.id.ll_friends_notice);
        friendsNoticeLl.setOnClickListener(this);
        View voiceSettingLl = rootView.findViewById(com.ixvavel.sixninexiu.R.id.ll_voice_setting);
        voiceSettingLl.setOnClickListener(this);
        View acceptSettingLl = rootView.findViewById(com.ixvavel.sixninexiu.R.id.ll_accept_setting);
        acceptSettingLl.setOnClickListener(this);
        View lateNightPushBtn = rootView.findViewById(com.ixvavel.sixninexiu.R.id.lateNightPush);
        lateNightPushBtn.setOnClickListener(this);
        View attentionNotifyLayout = rootView.findViewById(com.ixvavel.sixninexiu.R.id.attentionNotifyLayout);
        attentionNotifyLayout.setOnClickListener(this);

        friendsNoticeCb = rootView.findViewById(com.ixvavel.sixninexiu.R.id.friends_notice_btn);
        voiceMsgCb = rootView.findViewById(com.ixvavel.sixninexiu.R.id.msg_voice_cb);
        acceptMsgCb = rootView.findViewById(com.ixvavel.sixninexiu.R.id.msg_accept_cb);
        attentionNotifyCb = rootView.findViewById(com.ixvavel.sixninexiu.R.id.attentionNotifyCheckBox);
        lateNightPushCb = rootView.findViewById(com.ixvavel.sixninexiu.R.id.lateNightPushCb);
        quietTimeTv = rootView.findViewById(com.ixvavel.sixninexiu.R.id.quiteTimeTv);
        lateNightQuietInfoIcon = rootView.findViewById(com.ixvavel.sixninexiu.R.id.late_night_quite_info);
        lateNightQuietInfoIcon.setOnClickListener(this);
    }

    /**
     * The argument is the state the late-night box should take. Example: the box is unchecked, so
     * the click passes true and type 0 is sent. On success the box is checked, the info is shown
     * and user_quiet_mode becomes 0. Passing false sends type 1 and stores 1.
     */
    private void setQuietMode(final boolean currentQuiteStatus) {
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", currentQuiteStatus ? 0 : 1);
        apiHttpClient.getWithParams("https://api.live.example/user/setQuietModes", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String errorMsg, String errorData, BaseResultInfo data) {
                // The JSON body is read from errorMsg; when it is null, nothing happens at all,
                // with no toast and no change to the box.
                if (errorMsg != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(errorMsg);
                        int code1 = jsonObject.optInt("code");
                        int data1 = jsonObject.optInt("data");
                        // Success needs both code 200 and data 1; any other pair toasts the
                        // server's message and leaves the box in its old state.
                        if (code1 == 200 && data1 == 1) {
                            updateQuietTimeVisibility(currentQuiteStatus);
                            // Keeps the cached user in step with the box: quiet mode 0 means
                            // checked, which is the same mapping getData reads.
                            AppGlobals.userInfo.setUser_quiet_mode(!currentQuiteStatus ? 1 : 0);
                        } else {
                            ToastUtil2.showShort(jsonObject.optString("message"));
                        }
                    } catch (Exception e) {
                        // A body that does not parse as JSON ends here with a generic failure
                        // toast, and the box keeps its old state.
                        e.printStackTrace();
                        ToastUtil2.showShort("设置失败");
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // Network failure only shows the error text; the box is not touched.
                ToastUtil2.showShort(error);
            }
        });
    }

    /**
     * Every change to lateNightPushCb in this class goes through here, so the icon, the time text
     * and the box always move together.
     */
    private void updateQuietTimeVisibility(boolean lateNightChecked) {
        if (lateNightChecked) {
            ViewUtils2.show(lateNightQuietInfoIcon);
            ViewUtils2.show(quietTimeTv);
        } else {
            ViewUtils2.hide(lateNightQuietInfoIcon);
            ViewUtils2.hide(quietTimeTv);
        }
        lateNightPushCb.setChecked(lateNightChecked);
    }

    private void showQuietTimeTip() {
        // getContext returns null once the fragment is detached, and a popup cannot be shown on a
        // finishing activity, so both cases skip the tip.
        if (getContext() != null && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (!activity.isFinishing()) {
                LateNightQuietPopup popup = new LateNightQuietPopup(getContext());
                // Shifts the popup 119 dp to the left of the icon's left edge, converted to pixels
                // for the screen density.
                int offsetX = -ViewFitterUtilKt.dpToPxInt(getContext(), 119);
                popup.showAsDropDown(lateNightQuietInfoIcon, offsetX, 0);
            }
        }
    }

    /**
     * The voice box is sent as attention_status, the accept box as private_status and the
     * attention box as follow_status, the same pairs getData reads back. Example: everything
     * checked except voice sends 1, 2, 1, 1. The result code is not used, so a failed save gives
     * no feedback.
     */
    private void saveNotifySettings() {
        // 1 表示开启，2 表示关闭
        int comment_status = friendsNoticeCb.isChecked() ? 1 : 2;
        int attention_status = voiceMsgCb.isChecked() ? 1 : 2;
        int private_status = acceptMsgCb.isChecked() ? 1 : 2;
        int follow_status = attentionNotifyCb.isChecked() ? 1 : 2;

        ApiRequestManager.getInstance().setMessageNotice(comment_status, attention_status, private_status, follow_status, new ApiCallbacks.IntValueListener() {
            @Override
            public void getData(int code) {
                //设置结果回调
            }
        });
    }

    /**
     * The quiet box is set at once from the cached user. The four boxes keep their layout defaults
     * until the async callback runs, and null data leaves them as they are.
     */
    private void getData() {
        UserBase userInfo = AppGlobals.userInfo;
        if (userInfo != null) {
            boolean userQuietMode = userInfo.getUser_quiet_mode() == 0;
            updateQuietTimeVisibility(userQuietMode);
        }

        //获取状态
        ApiRequestManager.getInstance().getMessageNotice(new ApiCallbacks.NoticeSetListener() {
            @Override
            public void onNoticeSet(MessageNoticeSetBean.DataBean data) {
                if (data != null) {
                    friendsNoticeCb.setChecked(data.getComment_status() == 1);
                    voiceMsgCb.setChecked(data.getAttention_status() == 1);
                    acceptMsgCb.setChecked(data.getPrivate_status() == 1);
                    attentionNotifyCb.setChecked(data.getFollow_status() == 1);
                }
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflating with a null parent means the root's XML layout params have no parent to be
        // resolved against.
        return inflater.inflate(com.ixvavel.sixninexiu.R.layout.notify_peimission_layout, null);
    }

    /**
     * The save request is only sent, not awaited, before the activity finishes.
     */
    public void saveAndClose() {
        saveNotifySettings();
        if (getHostActivity() != null)
            getHostActivity().finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Leaving through the title's back button is the path that saves the four boxes.
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                saveAndClose();
                break;
            case com.ixvavel.sixninexiu.R.id.ly_start_remind: { //开播提醒
                // A guest gets the login dialog, and the method returns without logging the event
                // or opening the list.
                if (AppGlobals.userInfo == null) {
                    if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                        CommonUtils.showLoginDialog(getHostActivity(), 0);
                    }
                    return;
                }
                StatisticsUtil.onEventLogged("999023");
                // Clears the push-room-message flag before opening the list. SubPageActivity
                // receives the fragment class to show through the "CLASSFRAMENT" extra.
                AppCnfSpHelper.getInstance().setPushRoomMsg(false);
                Intent mIntent = new Intent(getHostActivity(), SubPageActivity.class);
                mIntent.putExtra("CLASSFRAMENT", MessageListFragment.class);
                startActivity(mIntent);
            }
            break;
            case com.ixvavel.sixninexiu.R.id.ll_friends_notice:
                // Row taps only flip the local box; nothing is sent until saveAndClose.
                friendsNoticeCb.setChecked(!friendsNoticeCb.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.ll_voice_setting:
                voiceMsgCb.setChecked(!voiceMsgCb.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.ll_accept_setting:
                acceptMsgCb.setChecked(!acceptMsgCb.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.lateNightPush:
                // Passes the state the box should move to. The box is set later, inside
                // setQuietMode, and only on success.
                setQuietMode(!lateNightPushCb.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.attentionNotifyLayout:
                attentionNotifyCb.setChecked(!attentionNotifyCb.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.late_night_quite_info:
                showQuietTimeTip();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // bindViews has to come first, because getData writes into the fields it sets.
        bindViews(rootView);
        getData();
    }
}
