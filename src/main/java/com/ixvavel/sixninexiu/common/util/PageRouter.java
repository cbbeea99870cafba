/*
 * Carries out page-level actions for one hosting Activity: entering live rooms, payment and login
 * prompts, calendar events, app-market links, gift sending and statistics logging. mContext, tag
 * and roomId are fixed at construction, and every action works through that Activity. openPage is
 * the main dispatcher: it matches a page-type string against the constants below and reads its
 * params as JSON where needed. The ROOM path runs getRoomInfo, then an HTTP request, then
 * dealWithRoomInfo, then room entry, and may finish the Activity depending on tag. Many methods
 * have empty bodies and take effect only in a subclass that overrides them.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RainGoMainBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.RoomLastInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.CalendarHelper;
import com.ixvavel.sixninexiu.common.GiftSendHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.input.CommonJsInputDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageRouter {


    public static final int AD_PAGE = 1;
    public static final int LR_PAGE = 2;
    public static final int GM_PAGE = 3;
    public static final int ZWW_PAGE = 4;
    /**
     * Has the same value as ZWW_PAGE, so dealWithRoomInfo treats a router built with either tag
     * the same way.
     */
    public static final int ACTIVITY_PAGE = 4; //活动页面


    /**
     * Hosting Activity used for every dialog, toast and startActivity call; most actions return
     * without doing anything when it is null.
     */
    private Activity mContext;
    /**
     * One of the *_PAGE constants; dealWithRoomInfo reads it to decide whether the hosting
     * Activity is closed after entering a room.
     */
    private int tag;
    private String roomId;
    public static final int REQUEST_CODE = 30;
    /**
     * Request code that openPage's PAY branch passes when it starts the login screen with
     * startActivityForResult.
     */
    public static final int ZHIFU_REQUEST_CODE = 31;

    /**
     * The five string constants are the pageType values that openPage recognises; any other value
     * is ignored there.
     */
    public static final String LOGIN = "login";
    public static final String PAGE = "page";
    public static final String ROOM = "room";
    public static final String GRAIN_RAIN = "guyu";
    public static final String PAY = "pay";


    public PageRouter(Activity activity, String roomId, int tag) {
        this.mContext = activity;
        this.roomId = roomId;
        this.tag = tag;
    }


    /**
     * Posts the toast with runOnUiThread, so callers on a background thread can use it.
     */
    void showToast(final String content) {
        //给出操作提示
        if (mContext != null && mContext instanceof Activity) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils2.showLongToast(mContext, content);

                }
            });
        }
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getBanUniversalData() {
        return null;
    }

    //设置控制提示框状态
    public void setDialogShowClose(String open) {
    }

    //设置控制提示框状态
    public void setDialogCanClickBackClose(String state) {

    }

    /**
     * Does nothing here; like the other empty methods in this class, it only takes effect in a
     * subclass that overrides it.
     */
    public void setSweetHandGuide(String guide) {

    }

    public void showFullScreenDialog(String args) {

    }

    public void dismissFullScreenDialog() {

    }

    public void open9YearActivity(int type) {

    }

    /**
     * The default answer is an empty string.
     */
    public String getSweetHandShowGuide() {
        String isShow = "";
        return isShow;
    }



    public void isExitAlertDialog() {

    }

    //进入直播间，可带礼物信息
    public void openLiveAndGift(int type, String rid, String giftId, String enterFrom) {
        // Nothing happens without a context and a non-empty room id.
        if (mContext != null && !TextUtils.isEmpty(rid)) {
            if(TextUtils.isEmpty(enterFrom)) {
                // Without an entry source the room is opened directly through enterRoom; otherwise
                // an AnchorInfo carrying the source is passed to enterLiveRoomWithGift.
                CommonUtils.enterRoom(mContext, null,type,rid,1,"", 0, false, giftId);
            } else {
                AnchorInfo anchorInfo = new AnchorInfo();
                anchorInfo.setRoomType(type);
                anchorInfo.setRid(rid);
                anchorInfo.setEnterFrom(enterFrom);
                CommonUtils.enterLiveRoomWithGift(mContext, anchorInfo, giftId);
            }
        }
    }

    //【*】任务赚币进行进入直播间
    public void openTaskLive(int type, String rid, String enterFrom) {
        if (mContext != null && !TextUtils.isEmpty(rid)) {
            // Builds the chain of rooms to return to: the current room's earlier rooms in order,
            // followed by the current room itself. For example, current room 100 with earlier
            // rooms [80, 90] gives [80, 90, 100]. The list stays empty when no room is current.
            ArrayList<RoomLastInfo> roomLastInfos = new ArrayList<>();
            RoomInfo roomInfo = RoomInfoHolder.INSTANCE.getCurrentRoomInfo();
            if (roomInfo != null) {
                RoomLastInfo lastInfo = new RoomLastInfo();
                lastInfo.setRoomId(roomInfo.getRoomId());
                lastInfo.setHeadimage(roomInfo.getHeadimage());
                if (roomInfo.getLastRoomInfos() != null) {
                    roomLastInfos.addAll(roomInfo.getLastRoomInfos());
                }
                roomLastInfos.add(lastInfo);
            }
            AnchorInfo anchorInfo = new AnchorInfo();
            anchorInfo.setRoomType(type);
            anchorInfo.setRid(rid);
            if(!TextUtils.isEmpty(enterFrom)) {
                anchorInfo.setEnterFrom(enterFrom);
            }
            anchorInfo.setLastRoomInfos(roomLastInfos);
            ArrayList<AnchorInfo> anchorList = RoomUtils.anchorList;
            // When the shared anchor list is non-empty and contains() does not find this anchor,
            // the new anchor replaces the first entry and the position is reset to 0.
            if (anchorList != null && !anchorList.isEmpty() && !RoomUtils.anchorList.contains(anchorInfo)) {
                RoomUtils.anchorList.remove(0);
                RoomUtils.anchorList.add(0, anchorInfo);
                RoomUtils.currentPosition = 0;
            }
            CommonUtils.openAnchorWithFlag(mContext, anchorInfo, true);
        }
    }

    public void collTaskInfo() {

    }

    public void newTip() {
        // Logged-out users are skipped.
        if (AppGlobals.userInfo != null) {
            AppGlobals.userInfo.setAcceptPackageFlag(true);
        }
    }

    public void sendGift(String giftIds, String targetId, String rid, String enterFrom, String msgType, String number) {
        // Passes all six strings unchanged to GiftSendHelper.
        GiftSendHelper.INSTANCE.sendGift(giftIds, targetId, rid, enterFrom, msgType, number);
    }

    //【*】实名认证
    public void realNameAuch(final int code, final String msg) {
        if (mContext != null && mContext instanceof Activity) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Codes 9002 and 9003 open the identity dialog with the code and message, 9004
                    // opens the real-name bind dialog, and any other code does nothing.
                    String status = String.valueOf(code);
                    if ("9002".equals(status) || "9003".equals(status)) {
                        AccountIdentityDialog.Companion.showDialog(mContext, String.valueOf(code), msg);
                    } else if ("9004".equals(status)) {
                        CommonUtils.showRealNameBindDialog(mContext);
                    }
                }
            });
        }
    }

    //【*】快速充值
    public void goQuicklyPay() {
        // The dialog is always shown from the UI thread, so this method can be called from any
        // thread.
        if (mContext != null && mContext instanceof Activity) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFastPayDialog();
                }
            });
        }
    }

    public void adjustWebHeight(String height) {
    }

    private void showFastPayDialog() {
        //打开快速充值dialog
        ZhiFuFastCDialog.Companion.startFromWeb(mContext, 1);
    }

    //【*】支付
    public void goPay(int i) {
        // Opens the payment screen with the amount in "num" and isFromWeb set to 1.
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, ZhiFuActivity.class);
        intent.putExtra("num", i);
        intent.putExtra("isFromWeb", 1);
        mContext.startActivity(intent);
    }

    //【*】登录
    private void openLoginPage() {
        // openPage reaches this only through runOnUiThread, so the dialog is created on the UI
        // thread.
        CommonUtils.showLoginDialog(mContext, 12);
    }

    //【*】打开应用市场
    public void openMarket() {
        if (mContext != null) {
            // A finishing Activity is skipped so that no screen is started from it.
            if (mContext.isFinishing()) return;
            // Builds a market URI for this app's own package name.
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app can handle the market URI.
                ToastUtil2.showShort("Couldn't launch the market !");
            }
        }
    }

    /**
     * 添加日历事件
     */
    public Long addTheSchedule(String title, long startTime, int duration) {
        // Stays -1 when the context is not a FragmentActivity, which includes when it is null.
        Long eventId = -1L;
        if (mContext instanceof FragmentActivity) {
            eventId = LiveRoomActions.addScheduleEvent((FragmentActivity) mContext, title, startTime, duration);
        }
        return eventId;
    }

    /**
     * 删除所有日历事件
     */
    public void deleteCalendarEvent() {
        // Nothing is deleted when the context is not a FragmentActivity.
        if (mContext instanceof FragmentActivity) {
            CalendarHelper.deleteAllEvents((FragmentActivity) mContext);
        }
    }

    /**
     * 根据id删除日历事件
     */
    public void deleteCalendarEventById(long eventId) {
        if (mContext instanceof FragmentActivity) {
            // Passes mContext without a cast, unlike addTheSchedule and deleteCalendarEvent.
            CalendarHelper.deleteEventById(mContext, eventId);
        }
    }

    //右边按钮
    public void setNavRightButtonItem(String content) {
    }

    //标题修改
    public void setNavTitle(String content) {
    }

    //关闭h5
    public void closeWebViewPage() {
    }

    //网页后退
    public void backLoadUrl(String content) {
    }

    public void jump2Main() {

    }

    public void jump2Square() {

    }

    public void jump2Mv() {

    }

    public void jump2Info() {

    }

    public void jump2Video() {

    }

    public void getShareBtnShowState(int tag) {

    }

    public void openLiveSpeak() {
    }

    //jimiao直播
    public void openJiMiaoView() {
    }

    public void openFishpond(String giftid) {
    }

    public void openGiftAndSelectedTab(String string) {

    }

    public void getRefershHeight(String height) {

    }

    public void end9Refresh() {

    }

    //添加到输入框
    public void addedTotheInputBox(String params) {

    }

    public void getUploadImg(String open) {

    }

    //执行分享功能
    public void doShareavascript(String params) {

    }

    //获取分享参数
    public void getShareParams(String param) {

    }

    public void setHeightRatio(String ratio) {

    }

    public void getIsIntercept(int type) {
    }

    //获取礼物数
    public void getGiftNum(int type) {

    }

    public void getAdVideo() {

    }

    public void getUrl(String url) {
    }

    public void upLoadVideoForWeb() {
        //上传短视频
    }

    public void upLoadVideoForWebNext(String url) {
    }

    public void playVideo(String urlString) {
        //短视频播放
    }

    public void pushWebview(String pushString) {
        //push出一个新页面
    }

    public void showCommonInputDialog(String params) {
    }

    public void dismissCommonInputDialog() {
        // Dismisses the shared input dialog from the UI thread, whatever thread calls this method.
        ThreadUtil.runOnUiThread(() -> {
            CommonJsInputDialog.Companion.getInstance().dismiss();
        });
    }

    public void shareMessage(String shareMessage) {

    }
    public void isGiftDownloadSkip(String downloadInfoJson) {
    }

    public void getRoomInfo(String rid, final String url, final String openDialogType, final boolean finishPage) {
        ApiHttpClient httpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The request sends rid and the global tag as "mac", and adds the user token only when
        // someone is logged in.
        params.put("rid", rid);
        params.put("mac", AppGlobals.tag);
        UserBase userInfo = AppGlobals.userInfo;
        if (userInfo != null) {
            params.put("token", userInfo.getToken());
        }
        httpClient.getWithParams("https://api.liveshow.example/v2/room_live/enterRoom", params, new JsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String headers, String rawJsonResponse, EnterRoomResultInfo response) {
                // A successful reply with no body or no data is dropped without any message.
                if (response != null && response.getData() != null) {
                    dealWithRoomInfo(response.getData(), url, openDialogType, finishPage);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                // Any failed request ends here with a retry toast; no room is entered.
                ToastUtils2.showLongToast(mContext, "获取房间信息失败，请重试");
            }
        });
    }

    /**
     * 处理房间信息
     */
    public void dealWithRoomInfo(RoomInfo roomInfo, final String url, final String openDialogType, boolean finishPage) {
        // Returns early when there is no context; roomInfo itself is not checked for null.
        if (mContext == null) return;
        int liveStatus = roomInfo.getStatus();
        // Builds the return chain of rooms the same way openTaskLive does.
        ArrayList<RoomLastInfo> roomLastInfos = new ArrayList<>();
        RoomInfo roomInfoht = RoomInfoHolder.INSTANCE.getCurrentRoomInfo();
        if (roomInfoht != null) {
            RoomLastInfo lastInfo = new RoomLastInfo();
            lastInfo.setRoomId(roomInfoht.getRoomId());
            lastInfo.setHeadimage(roomInfoht.getHeadimage());
            if (roomInfoht.getLastRoomInfos() != null) {
                roomLastInfos.addAll(roomInfoht.getLastRoomInfos());
            }
            roomLastInfos.add(lastInfo);
        }
        AnchorInfo anchorInfo = new AnchorInfo();
        // The numeric room id is turned into a string by concatenation.
        anchorInfo.setRid(roomInfo.getRid() + "");
        anchorInfo.setStatus(liveStatus);
        anchorInfo.setNickname(roomInfo.getNickname());
        anchorInfo.setLastRoomInfos(roomLastInfos);
        // The auto-open URL and the dialog type are only set when non-empty, so AnchorInfo keeps
        // its own defaults otherwise.
        if (!TextUtils.isEmpty(url)) {
            anchorInfo.setAutoOpenUrl(url);
        }
        if (!TextUtils.isEmpty(openDialogType)) {
            anchorInfo.setOpenDialogType(openDialogType);
        }
        CommonUtils.enterLiveRoomWithFlags(mContext, anchorInfo, false, false, true);
        // AD_PAGE and GM_PAGE always close the hosting Activity after entering the room. ZWW_PAGE,
        // and ACTIVITY_PAGE since it has the same value, close it only when finishPage is true.
        // LR_PAGE never closes it. For example, tag 4 with finishPage false leaves the page open.
        if (tag == AD_PAGE || tag == GM_PAGE || (tag == ZWW_PAGE && finishPage)) {
            mContext.finish();
        }
    }

    //刷新关注状态
    public void refreshAttentionStatus() {
    }

    public void resetWebViewBackground() {

    }

    public void s13WebViewBackground(String params) {

    }

    public void webApp(String path) {
        // Only the path "enterMyfu" is handled: logged-in users see a notice toast, and logged-out
        // users get the login dialog.
        if (TextUtils.equals(path, "enterMyfu")) {

            if (null == mContext) {
                return;
            }
            if (AppGlobals.userInfo != null) {
                ToastUtils2.showLongToast(mContext,mContext.getString(R.string.tips_not_opt));
            } else {
                if(mContext instanceof Activity) {
                    CommonUtils.showLoginDialog(mContext, 0);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    public void setLiveAssemblyViewState(final String param) {
    }

    public void forceClosePage() {
    }

    public void buriedPointEvent(String params){
        // Concatenating with "" turns a null params into the text "null" before logging.
        StatisticsUtil.onEventLogged(""+params);
    }

    public String getNcodeAndTime() {
        long timesTamp = System.currentTimeMillis();
        String ret = timesTamp + "";
        // Signs the user token, the global tag, "1" and the millisecond timestamp, then returns
        // "sign:timestamp"; for a timestamp of 12345 the result ends with ":12345".
        String sign = CommonUtils.makeEncryptKey(new StringBuffer().append(AppGlobals.userInfo.getToken() + AppGlobals.tag + "1" + ret).toString());
        return sign + ":" + ret;
    }

    public void openPage(String pageType, String params) {
        if (mContext == null) return;
        // The pageType is compared against the class constants; a null, empty or unknown type
        // falls through every branch and nothing happens.
        if (!TextUtils.isEmpty(pageType) && pageType.equals(ROOM)) {
            LogUtil2.error("open page info = " + params);
            try {
                // optString and optBoolean return "" and false for missing keys, so a params
                // object without rid still calls getRoomInfo with an empty rid; params that are
                // not a JSON object only print a stack trace.
                JSONObject object = new JSONObject(params);
                getRoomInfo(object.optString("rid"), object.optString("url"), object.optString("openDialogType"), object.optBoolean("finishPage"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(pageType) && pageType.equals(LOGIN)) {
            // Non-empty params go to getUrl even when the user is already logged in; the login
            // page is shown only for logged-out users.
            if (!TextUtils.isEmpty(params)) getUrl(params);
            if (AppGlobals.userInfo == null) {
                LogUtil2.error("open page Thread = " + Thread.currentThread().getName());
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openLoginPage();
                    }
                });
            }
        } else if (!TextUtils.isEmpty(pageType) && pageType.equals(PAY)) {
            // Logged-in users finish the page when CommonUtils.isEnabled is set; otherwise they
            // get a low-balance toast and then the quick-pay dialog.
            if (AppGlobals.userInfo != null) {
                if (CommonUtils.isEnabled)
                    mContext.finish();
                else {
                    ToastUtils2.showLongToast(mContext, "余额不足，请充值");

                    goQuicklyPay();
                }
            } else {
                if (mContext instanceof Activity) {
                    CommonUtils.showLoginDialog(mContext, 0);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivityForResult(intent, ZHIFU_REQUEST_CODE);
                }
            }
        } else if (!TextUtils.isEmpty(pageType) && pageType.equals(PAGE)) {
            // Hands the params to getUrl, which does nothing unless a subclass overrides it.
            getUrl(params);
        } else if (!TextUtils.isEmpty(pageType) && pageType.equals(GRAIN_RAIN)) {
            try {
                // Gson returns null for null or empty input. The resulting NullPointerException,
                // and any parse error, is printed here.
                RainGoMainBean rainGoMainBean = GsonUtils.fromJson2(params, RainGoMainBean.class);
                // The room opens only when the decoded bean has a URL; its rid and URL are both
                // placed on the AnchorInfo.
                if (rainGoMainBean.getUrl() != null) {
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRid(rainGoMainBean.getRid());
                    anchorInfo.setGuyu_url(rainGoMainBean.getUrl());
                    CommonUtils.openAnchor(mContext, anchorInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openTheSurpriseGiftBag() {

    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void startAdvertise(String params, String type) {

    }
}
