/*
 * Static helpers that take the current user from a server room lookup to an open broadcast.
 * enterRoom fetches room info and, by the reply's code, opens a ban page, shows a message or calls
 * startLive, which sends anchors either to the voice flow or to the video flow, where openLiveRoom
 * runs once live resources finish downloading; showSharePanel offers the same two flows from a
 * bottom sheet. All calls share two static fields: enterRoomFlag, a 0/1 guard against a second
 * start, and loadingDialog, the one progress dialog of the video flow. Several paths cast the
 * Context to Activity, so callers should pass an Activity.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBPlayLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.MainPageWebActivity;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;

import org.json.JSONException;
import org.json.JSONObject;


public class ActivityUtils {

    /**
     * enterRoom sets this to 1 just before startLive and drops any start while it is 1; startLive
     * and any dismissal of the share panel put it back to 0.
     */
    public static int enterRoomFlag = 0;
    /**
     * Built lazily by showLoadingDialog and reused while non-null; dismissLoadingDialog nulls it,
     * so the next show builds a new dialog for the Context it is then given.
     */
    private static Dialog loadingDialog;

    /**
     * Does nothing when no dialog exists; otherwise hides the dialog if it is showing and drops
     * the reference.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Needs a logged-in user, because AppGlobals.userInfo is read without a null check. The sheet
     * is as wide as the screen's shorter side and 230 dp tall, and which of the voice and video
     * entries appear depends on the user and the room, as below.
     */
    public static void showSharePanel(Context context, RoomInfo roomInfo, int roomType) {
        final ShareAlerDialog dialog = new ShareAlerDialog(context, R.style.share_dialog_new);
        dialog.show();
        dialog.getWindow().setLayout(AppGlobals.getScreenMinSide(context), AppUtils.dpToPxOrDefault(context, 230.0F));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_play_pager_select, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(dialogContent);
        window.setWindowAnimations(R.style.bottomAnimation);
        View layoutVideo = dialogContent.findViewById(R.id.ll_start_video_play_ico);
        View layoutVoice = dialogContent.findViewById(R.id.ll_start_reciver_play_ico);
        View layoutDynamic = dialogContent.findViewById(R.id.ll_with_dynamic_ico);
        View ivDismiss = dialogContent.findViewById(R.id.iv_dissmiss);

        // Non-anchors get only the dynamic entry and the close button.
        if (AppGlobals.userInfo.getIs_anchor() != 1) {
            layoutVideo.setVisibility(View.GONE);
            layoutVoice.setVisibility(View.GONE);
        } else {
            // roomType 18, or 19 with signed 1, hides video; any other room with signed 1 hides
            // voice; otherwise both show, e.g. roomType 19 with signed 0.
            if (roomType == 18 || (roomType == 19 && roomInfo.getSigned() == 1)) {
                ViewUtils.applyVisibility(layoutVideo,View.GONE);
            } else if (roomInfo.getSigned() == 1) {
                 ViewUtils.applyVisibility(layoutVoice, View.GONE);
            } else {
                ViewUtils.applyVisibilityToBoth(layoutVoice, layoutVideo, View.VISIBLE);
            }
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two start entries dismiss the panel after starting, while the dynamic entry
                // leaves it open.
                switch (view.getId()) {
                    case R.id.ll_start_video_play_ico: {
                        startVideoPlay(context, roomInfo);
                        ViewUtils.dismissDialog(dialog);
                        break;
                    }
                    case R.id.ll_start_reciver_play_ico: {
                        startReceiverPlay(context, roomInfo);
                        ViewUtils.dismissDialog(dialog);
                        break;
                    }
                    case R.id.ll_with_dynamic_ico: {
                        openDynamicPage(context);
                        break;
                    }
                    case R.id.iv_dissmiss: {
                        ViewUtils.dismissDialog(dialog);
                        break;
                    }
                }
            }
        };
        layoutVideo.setOnClickListener(listener);
        layoutVoice.setOnClickListener(listener);
        layoutDynamic.setOnClickListener(listener);
        ivDismiss.setOnClickListener(listener);

        // Any dismissal, including a touch outside, clears enterRoomFlag so a later enterRoom is
        // not blocked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                enterRoomFlag = 0;
            }
        });
    }

    /**
     * Ignores roomInfo: the voice flow always gets the fixed value 19, and then a statistics event
     * is recorded.
     */
    private static void startReceiverPlay(Context context, RoomInfo roomInfo) {
        SubPageNavigator.INSTANCE.startVoiceLive(context, 19);
        StatisticsUtil.onEventLogged("50003");
    }

    /**
     * Both download callbacks reach the UI thread through the Context cast to Activity, so a
     * non-Activity Context fails there; each callback returns null as its required value.
     */
    private static void startVideoPlay(Context context, RoomInfo roomInfo) {
        if (context == null) return;
        showLoadingDialog(context);

        // The live room opens whether the resource download succeeds or fails.
        LiveResDownManager.Companion.getInstance().downloadLiveRes(
                () -> {
                    ((Activity) context).runOnUiThread(() -> {
                        openLiveRoom(context, roomInfo);
                        dismissLoadingDialog();
                    });
                    return null;
                },
                () -> {
                    ((Activity) context).runOnUiThread(() -> {
                        openLiveRoom(context, roomInfo);
                        dismissLoadingDialog();
                    });
                    return null;
                }
        );

    }

    /**
     * Sets play type 6 on roomInfo's ShareInfo, so getShare() must be non-null, which both
     * enterRoom paths ensure. The receiver must read the fragment class under CLASSFRAMENT and the
     * serialized room under roominfo inside the nested bundle named bundle.
     */
    private static void openLiveRoom(Context context, RoomInfo roomInfo) {
        if (context == null) {
            return;
        }
        roomInfo.getShare().setPlayType(6);
        Intent intent = new Intent(context, MBPlayLiveRoomActivity.class);
        intent.putExtra("CLASSFRAMENT", LiveRoomFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("roominfo", roomInfo);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        StatisticsUtil.onEventLogged("50002");
    }

    /**
     * Without a user it shows the login dialog from an Activity, or starts LoginActivity from any
     * other Context, and then returns; with a user it casts to Activity unconditionally, so that
     * path needs an Activity.
     */
    public static void openDynamicPage(Context context) {
        if (AppGlobals.userInfo == null) {
            if (context instanceof Activity) {
                CommonUtils.showLoginDialog((Activity) context, 0);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
            return;
        }
        Activity activity = (Activity) context;
        PluginLauncher.launch(activity, 1000);
        StatisticsUtil.onEventLogged("930009");
        StatisticsUtil.onEventLogged("50004");
    }

    /**
     * Anchors go to the voice flow for room types 18 and 19 and to the video flow for any other
     * type, such as the 0 of enterRoom's fallback. The guard is reset right after dispatch, before
     * the video flow's asynchronous open.
     */
    private static void startLive(Context context, RoomInfo roomInfo, int roomType) {
        if (AppGlobals.userInfo == null) return;
        if (AppGlobals.userInfo.getIs_anchor() != 1) {
            ToastUtils.showInfo(context, "请先去网站申请成为主播，才能开播哦~");
            enterRoomFlag = 0;
            return;
        }
        if (roomType == 19 || roomType == 18) {
            startReceiverPlay(context, roomInfo);
        } else {
            startVideoPlay(context, roomInfo);
        }
        enterRoomFlag = 0;
    }

    /**
     * An existing dialog is reused, so the Context of the first call stays in use until
     * dismissLoadingDialog clears the field.
     */
    private static void showLoadingDialog(Context context) {
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return ;
        }
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog(context, "资源加载中...请稍候", false);
        }
        loadingDialog.show();
    }

    /**
     * Needs a logged-in user; the request carries that user's rid and roomType.
     */
    public static void enterRoom(Context context) {
        if (AppGlobals.userInfo == null) return;
        StatisticsUtil.onEventLogged("50001");
        NSRequestParams params = new NSRequestParams();
        params.put("rid", AppGlobals.userInfo.getRid());
        params.put("roomType", AppGlobals.userInfo.getRoomType());
        ApiHttpClient.getInstance().getWithParams("https://api.live.example/live/roomlive/getRoomLiveInfo", params, new JsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onFailure(int statusCode, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String msg, EnterRoomResultInfo o) {
                LogUtils.errorWithTag("RRRRRR","rawJsonResponse= ==== " + rawJsonResponse);
                // Nothing happens once the Context is gone or its Activity is finishing.
                if (context == null) return;
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return ;
                }
                if (o != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(rawJsonResponse);
                        // Code 5202: the anchor is banned, open the ban page with the returned data.
                        if (jsonObject.optInt("code") == 5202) {
                            // The url is read before type 2 is added to the data that the ban page
                            // receives.
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            String url = "";
                            if (dataJson != null) {
                                url = dataJson.optString("url");
                                dataJson.put("type", 2);
                            }
                            Context fContext = context;
                            if (fContext != null) {
                                String fRawJsonResponse = url;
                                ((Activity) context).runOnUiThread(() -> {
                                    // The ban page opens only when there is data and a non-empty
                                    // url, but the refresh event is posted either way.
                                    if (dataJson != null && !TextUtils.isEmpty(fRawJsonResponse)) {
                                        MainPageWebActivity.Companion.openWithBanUniversalData(fContext, fRawJsonResponse, dataJson.toString(), false);
                                    }
                                    AppEventBus.getInstance().post("action_ban_anchorrefresh");
                                });
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Any parse error above is swallowed, and the result's own code check still
                    // runs.
                    LogUtils.infoWithTag("GetAnchorMassageUtils", "===================" + rawJsonResponse);
                    // Code 200 with room data copies the room's share fields into a new ShareInfo
                    // and stamps the current hour and minute as open time before startLive; any
                    // other code toasts the server message.
                    if (o.getCode() == 200) {
                        RoomInfo roomInfo = o.getData();
                        if (roomInfo != null) {
                            roomInfo.setOpentime(CommonUtils.getCurrentHourMinute());
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.setContent(roomInfo.getShareContent());
                            shareInfo.setImage(roomInfo.getShareImage());
                            shareInfo.setTitle(roomInfo.getShareTitle());
                            shareInfo.setUrl(roomInfo.getShareUrl());
                            roomInfo.setShare(shareInfo);
                            // Guards against starting the live twice.
                            if (enterRoomFlag == 1) return;
                            enterRoomFlag = 1;
                            startLive(context, roomInfo, roomInfo.getRoomType());
                        }
                    } else {
                        ToastHelper.showShort(msg);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(rawJsonResponse);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        // Codes 4206 and 4203 start with a placeholder room of rid 0, play type 0
                        // and room type 0, which sends an anchor to the video flow, without
                        // checking or setting enterRoomFlag; other codes toast code:message.
                        if (code == 4206 || code == 4203) {
                            RoomInfo roomInfo = new RoomInfo();
                            roomInfo.setRid(0);
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.setPlayType(0);
                            roomInfo.setShare(shareInfo);
                            startLive(context, roomInfo, 0);
                        } else {
                            ToastHelper.showShort(code + ":" + message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
