package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.BeanUtils;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResponse;
import com.ixvavel.sixninexiu.bean.PKStatusInfo;
import com.ixvavel.sixninexiu.bean.PkAnchorModel;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.broadcast.EventDispatcher;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.ApiResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.PkController2;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.PkManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.view.dialog.WebActivityDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间Fragment
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveRoomCallbacks, PkAnchorView, PkDialogHelper.PkResultCallback {
    private static final String TAG17 = LiveRoomFragment.class.getSimpleName();
    private static final int MSG_WHAT_1013 = 1013;

    private View mainView;
    private MbLiveGiftManager anchorInfoController;
    private RoomInfo roomInfo;
    public Handler handler;
    private AlertDialog closeDialog;
    private LiveEngine effectController;

    private double latitude;
    private double longitude;
    private String location;
    private String province;
    private int tagId;
    private int pageIndex = 1;
    private String slogan;
    private String uploadHost = "videoupws.live-push.example";
    private String roomId = "";
    private PopupWindow.OnDismissListener dismissListener;
    private String lastRoomId = "";
    private View closeView;
    private AnchorInfo anchorInfo;
    private String rtmpUrl = "rtmp://videouptx.live-stream.example/app/";
    private UserBase currentUser;
    private PkManager chatManager;
    private ChatSender roomInfoHelper = null;
    private ChatMessageSender floatingHelper;
    private int liveType;
    private View rightView, controlView;
    private UserInfoDialogManager roomSessionManager;
    private View bottomBar;
    private ImageView avatarIcon;
    private Group endGroup;
    private View contentView;
    public FloatContentView giftManager2;
    private View panelView,bottomView;
    private View closeView2, anchorView, anchorView2;
    private View activityView;
    private PkController2 pkController;
    private View pkContainer;
    private View leftView;
    private String bannedUid;
    private Dialog exitDialog;
    private VoiceMicManager danmuHelper;

    /**
     * 当房间关闭时进行信息提示，可以继续观看
     *
     * @param message 提示内容
     * @param isJinyan 为true时隐藏确认按钮
     */
    public void showCloseDialog(final String message, boolean isJinyan) {
        if (getHostActivity() == null)
            return;
        if (closeDialog != null && closeDialog.isShowing()) {
            return;
        }

        closeDialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
        boolean isGif = false;

        if (AppConfigStore.getInstance().getLiveMode() == 1) {
            isGif = ViewUtils2.isViewShowing(bottomBar);
        } else {
            isGif = ViewUtils2.isViewShowing(bottomView);
        }
        if (isGif || ViewUtils2.isViewShowing(controlView)) {
            if (effectController != null) {
                effectController.stopLive();
            }
            if (!isGif)
                getHostActivity().finish();
        } else {
            closeDialog.show();
        }
        closeDialog.setCancelable(false);
        closeDialog.setCanceledOnTouchOutside(false);
        Window window = closeDialog.getWindow();
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.close_play, null);
        WindowManager.LayoutParams lp = closeDialog.getWindow().getAttributes();
        lp.width = AppGlobals.getScreenWidth(getHostActivity());
        closeDialog.getWindow().setAttributes(lp);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv = view.findViewById(R.id.tv_user_token);
        tv.setText(message);
        view.findViewById(com.velvato.crash.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pkController != null) {
                    pkController.closePk();
                    pkController.clearPkViews();
                }
                closeDialog.cancel();
                exitDialog = CommonUtils.createLoadingDialog(getHostActivity(), "正在下播...", true);
                exitDialog.show();
                if (TextUtils.equals(message, "该房间被封禁"))
                    uploadMicState(3);
                else
                    uploadMicState(1);

            }
        });
        if (isJinyan) {
            view.findViewById(R.id.tv_affirm).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadMicState(0);
                closeDialog.cancel();
            }
        });
    }

    public void loadPkAnchors(String rids, boolean isChange) {
        HttpHelper.Companion.getInstance().getAnchorInfo(BaseLiveRoomFragment.class, rids, (it_pk) -> this.onAnchorInfoLoaded(isChange, it_pk));
    }

    /**
     * 显示活动弹窗
     */
    public void showActivityDialog(ActivityInformation information, boolean isBuy) {
        if (getHostActivity() == null || information == null)
            return;
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(getHostActivity(), AppGlobals.appContext.getResources().getString(R.string.live_login_more));
            return;
        }
        AppUtils.hideCurrentKeyboard(getHostActivity());
        WebActivityDialog.create(getHostActivity(), information, roomInfo, roomId, false, isBuy);
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void showContent() {
        if (AppGlobals.userInfo == null) {
            if (getHostActivity() != null) {
                CommonUtils.showLoginDialogDefault(getHostActivity(), AppGlobals.appContext.getResources().getString(R.string.live_login_more));
            }
            return;
        }

        setOverlayVisible(false);
        if (anchorInfoController != null) {
            if (roomInfo != null) {
                anchorInfoController.setRoomInfo(roomInfo);
            }

            anchorInfoController.showPopup();
            anchorInfoController.setOnDismissListener(dismissListener);
        }

        if (AppGlobals.userInfo == null) {
            if (getHostActivity() != null) {
                CommonUtils.showLoginDialogDefault(getHostActivity(), AppGlobals.appContext.getResources().getString(R.string.live_login_more));
            }
        }
    }

    @Override
    public View getRootView() {
        return getView();
    }

    public void stopMediaRelay() {
        LogUtil2.errorWithTag(TAG17, "stopChannelMediaRelay");
        if (effectController != null) {
            effectController.stopChannelMediaRelay();
            changePushLayout(0);
        }
    }

    /**
     * 获取初始化Pk主播
     *
     * @param isOperateWheat 是否操作麦位
     */
    public void requestPkInit(boolean isOperateWheat) {
        final NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/live/anchorVideoPk/getPkInitInfo", params, new ApiResponseHandler<PKResponse>() {

            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, PKResponse response) {
                if (response != null) {
                    PKData data = response.getData();
                    if (data == null) {
                        return;
                    }
                    if (pkController == null) {
                        setupLiveControllers();
                    }


                    if (effectController != null && effectController.isHost()) {
                        if (isOperateWheat) {
                            List<PKAnchorInfo> anchrList = data.getUser();
                            if (anchrList != null && anchrList.size() > 2) {
                                if (data.getType() == 81 || data.getType() == 82) {
                                    List<PkAnchorModel> list = new ArrayList<PkAnchorModel>();
                                    for (PKAnchorInfo pkAnchorInfo : anchrList) {
                                        PkAnchorModel pkAnchorModel = new PkAnchorModel();
                                        BeanUtils.beanCopy(pkAnchorInfo, pkAnchorModel);
                                        pkAnchorModel.setRid((int) pkAnchorInfo.getRid());
                                        pkAnchorModel.setUid((int) pkAnchorInfo.getUid());
                                        list.add(pkAnchorModel);
                                    }
                                    boolean isVideoPk = data.is_pk() == 0 || TextUtils.isEmpty(data.getCenterUid()) || TextUtils.equals(data.getCenterUid(), "0") ? false : true;
                                    effectController.updateSeats(1, list, isVideoPk);
                                }
                            }
                        }
                    }

                    // 直接开始Pk了
                    if (data.is_pk() == 1) {//正在pk中
                        if (pkController != null) {
                            pkController.setPkState(101);
                            pkController.setPkType(data.getType());
                            if (pkController != null) {
                                pkController.setPkData(data);
                            }
                        }

                    } else { //未开始Pk

                        if (pkController != null) {
                            if (data.getMatch_data() != null) {
                                int fromMatch = data.getMatch_data().getType();
                                int friendInvite = data.getInvite_data().getType();
                                String isMatching = data.is_match();//1:正在匹配
                                String isFriendInviting = data.is_invite();//1:正在好友邀请
                                if (isMatching.equals("1") || isFriendInviting.equals("1")) {
                                    if (fromMatch == 0) {
                                        pkController.setPkType(friendInvite);
                                    } else {
                                        pkController.setPkType(fromMatch);
                                    }

                                }

                                if (pkController != null) {
                                    pkController.setPkData(data);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void loadPkHistory(String rids, boolean isShow) {
        HttpHelper.Companion.getInstance().getOneLuckyBagLotteryInfo(BaseLiveRoomFragment.class, roomInfo.getRid(), rids, (it) -> this.onLuckyBagLotteryList(isShow, it));
    }

    @Override
    public void showPkInfo(PKAnchorInfo pkAnchorInfo) {
        if (pkAnchorInfo == null || pkAnchorInfo.getUid() == 0)
            return;
        if (roomSessionManager != null) {
            if (effectController != null) {
                roomSessionManager.setHost(effectController.isHost());
                roomSessionManager.showUserInfoDialog(getHostActivity(), this, new UserBean(roomInfo, pkAnchorInfo.getUid()));
            }

        }
    }

    public void checkPkMatchStatus() {
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/live/roompk/getPkMatchStatus", null, new ApiResponseHandler<PKStatusInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, PKStatusInfo response) {
                if (response != null && response.getCode() == 200) {
                    pageIndex = response.getData().getStatus();
                    initPlayerManager();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil2.errorWithTag(TAG17, msg);
            }
        });
    }

    /**
     * 上传麦位状态
     *
     * @param type 麦位类型 0,上麦  1,下麦  3，封禁
     */
    public void uploadMicState(final int type) {
        if (AppGlobals.userInfo == null && type != 3) {
            return;
        }
        if (effectController != null) {
            effectController.onMicStateChanging();
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("type", type);
        params.put("slogan", slogan);
        params.put("location", location);
        params.put("province", province);
        params.put("latitude", Double.valueOf(latitude));
        params.put("longitude", Double.valueOf(longitude));
        params.put("roomType", liveType);
        params.put("tag", tagId);
        if (type == 3) {
            params.put("str", AppUtils.md5Hex(AppUtils.md5Hex(bannedUid + roomId) + "YOUR_SIGN_SALT"));
        } else {
            params.put("str", AppUtils.md5Hex(AppUtils.md5Hex(AppGlobals.userInfo.getUid() + roomId) + "YOUR_SIGN_SALT"));
        }
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/live/usermic/live", params, new ApiResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.cancel();
                }
                if (AppConfigStore.getInstance().getLiveMode() == 1) {
                    showEndLiveView();
                    // 延迟1.5秒后加载
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadCurrentYield();
                            }
                        }, 1500);
                    }
                } else {
                    showWaitingView();
                    loadEndLiveData();
                }

                showExitConfirm("开播提醒", "上麦失败，服务器忙，请重试");
                CommonUtils.showToast("服务器忙，请重试");
            }



            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, BaseResultInfo response) {


                if (type == 0) {
                    try {
                        LogUtil2.error("--responseString---" + rawText);
                        BaseResultInfo info = JsonUtil.parseJson(rawText, BaseResultInfo.class);
                        if (info != null) {
                            if (info.getCode() == 200) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 如果上麦成功，则开始心跳
                                        keepHeartBeating2();
                                        LogUtil2.errorWithTag("RRRRRR", "userMicUpOrDown keepHeartBeating ");
                                    }
                                }, 10 * 1000);// 十秒后开始心跳
                            } else {

                                showExitConfirm("开播提醒", "上麦失败，" + info.getMessage());
                                LogUtil2.errorWithTag("RRRRRR", "userMicUpOrDown keepHeartBeating failed ");

                            }
                        } else {
                            CommonUtils.showToast("上麦数据异常，请重新开播");
                            LogUtil2.errorWithTag("RRRRRR", "userMicUpOrDown keepHeartBeating failed ");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        showExitConfirm("开播提醒", "上麦失败，服务器数据异常，请重试");
                        CommonUtils.showToast("服务器数据异常，请重试");
                        LogUtil2.errorWithTag("RRRRRR", "userMicUpOrDown keepHeartBeating failed ");

                    }

                }

                if (type != 0) {
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.cancel();
                    }


                    if (effectController != null) {
                        effectController.stopLive();
                    }
                    if (AppConfigStore.getInstance().getLiveMode() == 1) {
                        showEndLiveView();
                        // 延迟1.5秒后加载
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadCurrentYield();
                                }
                            }, 1500);
                        }
                    } else {
                        showWaitingView();
                        loadEndLiveData();
                    }
                }
            }

        });
    }

    @Override
    public ChatSender getChatPanel() {
        return roomInfoHelper;
    }

    /**
     * 获取正在PK的数据
     *
     * @param UpSeat 是否操作座位
     */
    public void requestPkingData(boolean UpSeat) {
        final NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/live/roompk/getPkingData", params, new ApiResponseHandler<PKResponse>() {
            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, PKResponse response) {
                if (response == null || response.getData() == null)
                    return;
                PKData data = response.getData();
                if (data == null) {
                    return;
                }
                if (data.is_pk() == 0 && !TextUtils.equals(data.getState(), "11")) {//不在Pk中的条件
                    requestPkInit(UpSeat);
                } else {

                    if (pkController == null) {
                        setupLiveControllers();
                    }
                    if (effectController != null && effectController.isHost()) {
                        if (UpSeat) {//切换座位，改变座位
                            if (data.getType() == 10 || data.getType() == 9 || data.getType() == 31 || data.getType() == 32) {
                                List<PKAnchorInfo> anchrList = data.getUser();
                                if (anchrList != null) {
                                    List<PkAnchorModel> list = new ArrayList<PkAnchorModel>();
                                    for (PKAnchorInfo pkAnchorInfo : anchrList) {
                                        PkAnchorModel pkAnchorModel = new PkAnchorModel();
                                        BeanUtils.beanCopy(pkAnchorInfo, pkAnchorModel);
                                        pkAnchorModel.setRid((int) pkAnchorInfo.getRid());
                                        pkAnchorModel.setUid((int) pkAnchorInfo.getUid());
                                        list.add(pkAnchorModel);

                                    }
                                    effectController.updateSeats(0, list, false);
                                }
                            }
                        }
                    }

                    if (data.is_pk() == 1) {//正在pk中
                        if (pkController != null) {
                            pkController.setPkState(101);
                            pkController.setPkType(data.getType());
                            if (pkController != null) {
                                pkController.setPkData(data);
                            }
                        }

                    } else { //未开始Pk
                        if (pkController != null) {
                            if (data.getMatch_data() != null) {
                                int mathData = data.getMatch_data().getType();
                                int inviteData = data.getInvite_data().getType();
                                String isMatching = data.is_match();//1:正在匹配
                                String isFriendInviting = data.is_invite();//1:正在好友邀请
                                if (isMatching.equals("1") || isFriendInviting.equals("1")) {
                                    if (mathData == 10 || mathData == 32 || inviteData == 10 || inviteData == 32) {
                                        pkController.setPkFlag(Boolean.TRUE);
                                    } else {
                                        pkController.setPkFlag(Boolean.FALSE);
                                    }

                                    if (mathData == 0) {
                                        pkController.setPkType(inviteData);
                                    } else {
                                        pkController.setPkType(mathData);
                                    }

                                }
                                if (pkController != null) {
                                    pkController.setPkData(data);
                                }
                            }
                        }
                    }
                    if (data.getSticker_data() != null) {
                        Bundle _args = new Bundle();
                        _args.putString("status", String.valueOf(data.is_sticker()));
                        _args.putString("endtime", data.getSticker_data().getEndTime());
                        _args.putString("stickerid", data.getSticker_data().getStickerId());
                        EventDispatcher.getInstance().dispatch("ar_special_effects", _args);
                    }

                    //恢复可以发起Pk邀请的时间
                    if (pkController == null)
                        return;
                    pkController.setFriendInviteWaitTime(data.getFriend_invite_wait_time());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil2.errorWithTag(TAG17, msg);
            }
        });
    }

    @Override
    public void onPkItemClick(View view, PKAnchorInfo userInfo) {
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(getHostActivity(), AppGlobals.appContext.getResources().getString(R.string.live_login_sub));
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", userInfo.getUid());
        params.put("identify", 1);
        params.put("token", AppGlobals.userInfo.getToken());
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/user/subscribeFollow", params, new ApiResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, final BaseResultInfo response) {
                if (getHostActivity() == null || getHostActivity().isFinishing())
                    return;
                if (statusCode == 200) {
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.GONE);
                        }
                    });

                    ToastUtils2.showLongToast(getHostActivity(), "关注成功！");
                } else if (4403 == statusCode) {
                    ToastUtils2.showLongToast(getHostActivity(), "不是主播，无法关注！");
                } else if (4404 == statusCode) {
                    ToastUtils2.showLongToast(getHostActivity(), "用户在您的黑名单列表，无法关注！");
                } else if (4405 == statusCode) {
                    ToastUtils2.showLongToast(getHostActivity(), "您被对方拉黑了，无法关注！");
                } else {
                    ToastUtils2.showLongToast(getHostActivity(), errorMessage);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
