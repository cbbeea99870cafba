/*
 * Connects the app to the IM SDK and its TUIKit layer. It sets up the kit, logs the user in with
 * one automatic retry, and routes each incoming message to reminder badges, event-bus actions,
 * notifications and screen changes. The singleton's login callback, on success, refreshes the push
 * token, caches saved stickers and pushes the user's profile, then registers the kit-wide listener
 * once per process. That listener feeds handleNewMessage, which branches on sender id: account
 * 100000 sends JSON commands in the custom element's description, 500000 sends interaction
 * notices, 300000 is dropped, and any other sender is treated as a private chat. Static fields
 * (upsOutCount, listenerAdded, pendingData) are shared across the process, while credentials,
 * retryCount and lastCustomDescription live on the instance.
 */
package com.ixvavel.sixninexiu.tencentim;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.MainPageWebActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.TeenagersListActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AppLoginData;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean;
import com.ixvavel.sixninexiu.bean.NoticeInfo;
import com.ixvavel.sixninexiu.bean.TouristsData;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.event.EventMessage;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.pushmessage.AppRefreshManager;
import com.ixvavel.sixninexiu.pushmessage.JsonUtil;
import com.ixvavel.sixninexiu.pushmessage.PushMessageHandler2;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.push.tpns.TPNSManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.NoticeEvent;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import com.ixvavel.sixninexiu.broadcast.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the credentials needed to repeat a failed login, plus a one-entry memory used to skip a
 * repeated custom description; all message routing goes through the instance that getInstance
 * returns.
 */
public class TencentImManager {

    /**
     * Log tag shared by initTuiKit and the chat branches of handleNewMessage.
     */
    private static String logTag = "b";

    /**
     * Created on the first getInstance call; nothing in this class clears it afterwards.
     */
    private static TencentImManager instance = null;
    /**
     * Gate for the sign-out command: handleNewMessage acts on an UPS "out" message only while this
     * is 1, and increments it after every such message. With the starting value, the first one
     * opens its page and logs out, and later ones in the same process (count 2, 3, ...) are
     * ignored.
     */
    public static int upsOutCount = 1;
    /**
     * Static so the kit listener is added once per process even when login succeeds several times;
     * registerImListener sets it before adding the listener.
     */
    public static boolean listenerAdded;
    /**
     * Read-and-clear slot served by takePendingData.
     */
    private static String pendingData = "";
    // 腾讯IM SDKAppID
    public static final int appIdPrimary = 0;
    /**
     * Kept beside appIdPrimary; initTuiKit passes only appIdPrimary to the kit.
     */
    public static final int appIdSecondary = 0;
    public static final int appIdTertiary = 0;

    /**
     * The message code retryHandler reacts to; any other code is ignored.
     */
    private static final int MSG_RETRY_LOGIN = 6;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the singleton. Sending a message means the retry runs on a later loop pass,
     * after the failing onError callback has returned.
     */
    public Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replays the userId and userSig stored by the last loginWithRetry call. login passes
            // retry=true, so retryCount still limits further attempts.
            if (msg.what == MSG_RETRY_LOGIN) {
                //重试IM登录
                login(userId, userSig);
            }
        }
    };

    /**
     * Credentials of the most recent login attempt, kept so retryHandler can repeat exactly that
     * login.
     */
    private String userId;
    private String userSig;
    /**
     * Description of the last custom message handled for conversation 400000. An identical
     * description is skipped, so the stat info is set once per distinct description.
     */
    private String lastCustomDescription = "";
    /**
     * Retry counter. It starts at 1, and loginWithRetry retries only while it is at most 1 and
     * then increments it. So the first failure retries once (count becomes 2), and later failures
     * on this instance do not retry. This class only ever increments it.
     */
    int retryCount = 1;


    /**
     * Private so the only instance comes from getInstance.
     */
    private TencentImManager() {

    }

    /**
     * Adds the kit-wide listener that sends new messages to handleNewMessage, reacts to forced
     * sign-out and re-signs an expired signature. It is called from the login success callback, so
     * routing starts only after a successful login.
     */
    private void registerImListener() {
        LogUtil2.errorWithTag("TouristsAndTeenagers", "isAddCallBack:" + listenerAdded);
        // Without this guard, each successful login would add another listener and every incoming
        // message would be handled once per listener.
        if (listenerAdded) return;
        listenerAdded = true;
        TUIKit.addIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {
                // 被踢下线
                LogUtil2.errorWithTag("TouristsAndTeenagers", "onForceOffline");
                ToastUtil.toastLongMessage("您的账号已在其它设备登录");
                // Runs the server sign-out flow. logout returns at once when AppGlobals.userInfo
                // is null, so in that case the toast shows and nothing else happens.
                TencentImManager.logout();
            }

            @Override
            public void onDisconnected(int code, String error) {
            }

            @Override
            public void onNewMessage(V2TIMMessage msg) {
                super.onNewMessage(msg);
                // Every message the kit delivers, from any sender, enters the routing in
                // handleNewMessage.
                handleNewMessage(msg);
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                // Only a signed-in user is re-signed: SessionManager.loginImDefault receives the
                // uid as a string to log the IM account in again for that user.
                if (AppGlobals.userInfo != null) {
                    SessionManager.loginImDefault(AppGlobals.context, String.valueOf(AppGlobals.userInfo.getUid()));
                }
            }

            @Override
            public void onRefreshConversation(List<V2TIMConversation> conversations) {
            }
        });
        LogUtil2.debug("TxImUikitWrapper  addMessageListener ");
    }

    /**
     * 拉取收藏表情数据
     */
    private void fetchCollectionFaceList() {
        // Stores the current uid under sp_user_id before the request, so the cached list below
        // sits beside the account it was fetched for; with no user signed in, the key keeps its
        // old value.
        if (AppGlobals.userInfo != null) {
            SharedPreferenceUtils.putStringData("sp_user_id", "" + AppGlobals.userInfo.getUid());
        }
        // The request has no params, and the response is cached as raw text rather than parsed
        // into face objects here.
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/tcmsg/imFace/getUserFaceInfo", null, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String url, BaseResultInfo parsedResponse) {
                LogUtil2.errorWithTag("getFaceListData", "onSuccess");
                // Only a parsed code of 200 with a non-empty raw body replaces the cache.
                // Failures, other codes and empty bodies leave the earlier sp_collection_face_list
                // value in place.
                if (parsedResponse != null && parsedResponse.getCode() == 200) {
                    if (!TextUtils.isEmpty(rawJsonResponse)) {
                        LogUtil2.errorWithTag("getFaceListData", "rawJsonResponse = " + rawJsonResponse);
                        //保存到本地
                        SharedPreferenceUtils.putStringData("sp_collection_face_list", rawJsonResponse);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtil2.errorWithTag("getFaceListData", "onFailure");
            }
        });
    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one.
     */
    public static TencentImManager getInstance() {
        if (instance == null) {
            instance = new TencentImManager();
        }
        return instance;
    }

    /**
     * Returns the stored value and resets the slot, so a second call with nothing stored in
     * between does not hand out the same data again.
     */
    public static String takePendingData() {
        String temp = pendingData;
        pendingData = "";
        return temp;

    }

    /**
     * 判断好友，私信是否是主播
     */
    private boolean isFriendAnchor(ConversationInfo conversationInfo) {
        // Returns true only when the last message's element is custom, its payload contains the
        // text isAnchor, and its isFriend field is "1" or "2". For example, a payload
        // {"isAnchor":1,"isFriend":"2"} gives true and {"isAnchor":1,"isFriend":"0"} gives false.
        // A missing last message, missing SDK message, other element type or unparsable JSON all
        // give false.
        if (conversationInfo.getLastMessage() == null)
            return false;

        V2TIMMessage imMessage = conversationInfo.getLastMessage().getTimMessage();

        if (imMessage == null)
            return false;

        // getElemLastMessage picks the element to inspect from the SDK message; only a custom
        // element carries the JSON checked below.
        V2TIMElem elem = MessageInfoUtil.getElemLastMessage(imMessage);
        if (elem != null && elem instanceof V2TIMCustomElem) {
            V2TIMCustomElem tim = (V2TIMCustomElem) elem;
            // new String decodes the payload bytes with the platform default charset.
            String data = new String(tim.getData());
            // Cheap substring test before parsing: payloads without the text isAnchor are never
            // parsed.
            if (data.contains("isAnchor")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    return TextUtils.equals(jsonObject.optString("isFriend"), "2") ||
                            TextUtils.equals(jsonObject.optString("isFriend"), "1");
                } catch (JSONException e) {
                    return false;
                }
            }
        }

        return false;
    }

    // 注销
    public static void logout() {

        // Without a signed-in user there is nothing to sign out, so neither the activity stack nor
        // the server is touched.
        if (AppGlobals.userInfo == null) return;
        // Outside children mode, every activity except MainTabActivity is finished before the
        // request, leaving the user on the main tabs; in children mode the stack is left alone.
        if (!TeensModeManager.INSTANCE.isChildrenModeOn()) {
            ZalvoTiaApplication application = ZalvoTiaApplication.getInstance();
            application.finishActivitiesExcept(MainTabActivity.class);
        }
        // The local sign-out (CommonUtils.logoutUser) runs only after the server answers. A
        // network failure reaches the empty onFailure, so the user stays signed in locally and
        // sees no message.
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/auth/loginout", new NSRequestParams(), new JsonHttpResponseHandler<BaseResultInfo>() {


            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String url, BaseResultInfo parsedResponse) {

                // A null body does nothing, and the local session is kept.
                if (rawJsonResponse != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(rawJsonResponse);
                        String code = jsonObject.optString("code");
                        // Codes 200 and 5201 both clear the local session; any other code shows
                        // the server's message and keeps the session. optString turns a numeric
                        // JSON code into text, so a number 200 matches as well as the string
                        // "200".
                        if (code.equals("200")) {
                            CommonUtils.logoutUser();
                        } else if (code.equals("5201")) {
                            CommonUtils.logoutUser();
                        } else {
                            CommonUtils.showToast(jsonObject.optString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable body shows a failure toast and keeps the session.
                        CommonUtils.showToast("注销失败");
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });

    }

    /**
     * Reads a nickname from a custom element whose payload contains isAnchor. Key "isAnchor"
     * selects the nickName field, and any other key selects selfNickName. It returns null for
     * non-custom elements, payloads without isAnchor, empty fields or parse errors.
     */
    private String getNickNameFromElem(V2TIMElem elem, String key) {
        if (elem != null && elem instanceof V2TIMCustomElem) {
            V2TIMCustomElem tim = (V2TIMCustomElem) elem;

            if (tim == null)
                return null;

            String data = new String(tim.getData());
            if (data.contains("isAnchor")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Callers pass "isAnchor" for messages the user sent and "isSelfAnchor" for
                    // received ones; only the exact string "isAnchor" takes this branch.
                    if (TextUtils.equals("isAnchor", key)) {
                        String nickName = jsonObject.optString("nickName");
                        if (!TextUtils.isEmpty(nickName)) {
                            return nickName;
                        }
                    } else {
                        String nickName = jsonObject.optString("selfNickName");
                        if (!TextUtils.isEmpty(nickName)) {
                            return nickName;
                        }
                    }

                } catch (JSONException e) {

                }

            }
        }
        return null;
    }

    /**
     * Pushes the signed-in user's getAvatarUrl120 avatar and nickname to the IM profile, and does
     * nothing when no user is signed in. It is called after each successful login.
     */
    public static void updateSelfInfo() {
        UserBase userInfo = AppGlobals.userInfo;
        if (userInfo != null) {
            setSelfProfile(userInfo.getAvatarUrl120(), userInfo.getNickname());
        }
    }

    public static void setSelfProfile(String avatar, String nickName) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        // An empty avatar is left off the info object; the nickname is set unconditionally,
        // whatever its value.
        if (!TextUtils.isEmpty(avatar)) {
            info.setFaceUrl(avatar);
        }
        info.setNickname(nickName);
        // Lets anyone add this user as a friend without approval.
        info.setAllowType(V2TIMManager.V2TIM_FRIEND_ALLOW_ANY);
        // Both outcomes are only logged; a failed update is not retried.
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {

            @Override
            public void onError(int i, String s) {
                LogUtil2.errorWithTag("SDKLOGINFAILED", "Error code = " + i + ", desc = " + s);
            }

            @Override
            public void onSuccess() {
                LogUtil2.errorWithTag("SDKLOGINFAILED", "成功");

            }
        });

    }

    /**
     * 初始化TUIKit
     */
    public void initTuiKit() {
        // Fresh face and general configs are placed on the kit's config object, which is then
        // passed to init below.
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        // The remotely configured app id is only logged; TUIKit.init receives appIdPrimary.
        int appId = AppCnfSpHelper.getInstance().getImRemoteAppid();
        LogUtil2.errorWithTag(logTag, "IM AppId" + appId);
        LogUtil2.errorWithTag(logTag, "IM AppId2" + appIdPrimary);
        TUIKit.init(AppGlobals.application, appIdPrimary, configs);
    }

    /**
     * Entry point for a normal login, which always allows one automatic retry on failure.
     */
    public void login(String userId, String userSig) {
        loginWithRetry(userId, userSig, true);
    }

    /**
     * Stores the credentials first so a retry from retryHandler can reuse them, then signs in
     * through the kit. With retry=false, a failure is still reported to the server and a toast
     * asks the user to sign in again, but no retry is scheduled.
     */
    public void loginWithRetry(String userId, String userSig, boolean retry) {
        this.userId = userId;
        this.userSig = userSig;
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil2.debugWithTag("sdvsvsdvds", "成功");
                try {
                    // Push-token refresh errors are swallowed so the remaining post-login steps
                    // still run.
                    TPNSManager.INSTANCE.refreshToken(AppGlobals.context);
                } catch (Exception e) {
                }
                // Post-login steps, in order: cache stickers, refresh app state, send two
                // broadcasts, sync the profile, add the listener once, and post NoticeEvent 100
                // for the kit's notice subscribers.
                fetchCollectionFaceList();
                AppRefreshManager.getInstance().refresh();

                if (data != null) {
                    LogUtil2.error("onSuccess = " + data.toString());
                }
                // 1048581 is passed as the action type here, as it is for the other typed
                // broadcasts in this class.
                EventBus.getInstance().sendActionWithType("action_task_refresh_gamelist", 1048581, null);
                EventBus.getInstance().sendActionWithType("ACTION_IM_LOGIN_SUCCEED", 1048581, null);
                updateSelfInfo();

                // Routing of new messages starts here; listenerAdded makes later successful logins
                // skip this step.
                registerImListener();

                if (data != null) {
                    LogUtil2.error("onSuccess = " + data.toString());
                }

                EventBus.getDefault().post(new NoticeEvent(100, null, null, null, 0L, false));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil2.debugWithTag("sdvsvsdvds", "登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                // Three specific error codes get a toast carrying the text shown; every other code
                // gets no toast here.
                if (errCode == 70014) {
                    ToastHelper.showToastMessage("IM环境错误，当前为测试环境");
                } else if (errCode == 72000) {
                    ToastHelper.showToastMessage("code = " + errCode + "      " + "，您当前应用为体验版，日活跃用户数（DAU）超过免费额度  ");

                } else if (errCode == 70398) {
                    ToastHelper.showToastMessage("code = " + errCode + "      " + "，账户数量超过限制，创建超过100个账户,请升级您的应用程序 ");
                }
                // Every failure, toasted or not, is reported with uid, code and description, for
                // example "uid=42    code=70014    desc=...". userId here is this call's
                // parameter.
                reportLoginError("uid=" + userId + "    code=" + errCode + "    desc=" + errMsg);
                // A retry needs retry=true, non-empty credentials and retryCount at most 1. For
                // example, the first failure of login("42","sig") sends MSG_RETRY_LOGIN and raises
                // retryCount to 2, so if the retried login also fails, no further message is sent.
                if (retry && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSig) && retryCount <= 1) {
                    retryHandler.sendEmptyMessage(MSG_RETRY_LOGIN);
                    retryCount++;
                }
                // Only the no-retry path asks the user to sign in again; the retrying path stays
                // silent.
                if (!retry) {
                    ToastUtil2.showShort("IM登录未成功，请重新登录！");
                }
            }

        });

    }

    /**
     * Routes one incoming message by sender id. For 100000, the custom description is parsed as
     * JSON and dispatched on msgType (HRM, UPS, JUMP, JUMPNEW, PushFile, ASM). For 500000, the
     * conversation is fetched and IRM notices become reminders and a notification. 300000 is
     * ignored. For anyone else, the private-chat path sets reminders and may show a chat popup.
     */
    public void handleNewMessage(V2TIMMessage msg) {
        // A null message is dropped before any lookup.
        if (msg == null)
            return;

        LogUtil2.debugWithTag(logTag, "TxImUikitWrapper  onNewMessages:  userId = " + msg.getUserID());
        // Branch for account 100000. Every path in it returns, so the trailing action_type block
        // never runs for this sender.
        if (TextUtils.equals(msg.getUserID(), "100000")) {


            // Only custom messages are read, and only their description (not the data payload) is
            // parsed; a description without the text msgType is skipped unparsed.
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                String strInfo = msg.getCustomElem().getDescription();
                if (!TextUtils.isEmpty(strInfo) && strInfo.contains("msgType")) {
                    try {
                        JSONObject object = new JSONObject(strInfo);
                        // getString throws when msgType is absent, and the catch-all below
                        // swallows that, dropping the message. extraData is read with optString
                        // and only logged.
                        String msgType = object.getString("msgType");
                        String extraData = object.optString("extraData");


                        LogUtil2.debugWithTag(logTag, "TxImUikitWrapper  onNewMessages extraData  = " + extraData);
                        LogUtil2.debugWithTag("TouristsAndTeenagers", "TxImUikitWrapper  onNewMessages msgType  = " + msgType);

                        // HRM maps the expire field of extra to a reminder key; for example,
                        // expire "car" gives mine_prop_car. An unknown or missing expire leaves
                        // the key empty, and no reminder is set.
                        if (TextUtils.equals(msgType, "HRM")) {
                            // getJSONObject throws if extra is missing or not an object; that
                            // exception ends handling in the outer catch.
                            JSONObject tims = object.getJSONObject("extra");
                            if (tims != null) {
                                String expire = tims.optString("expire");
                                String reminType = "";
                                if (TextUtils.equals(expire, "guard")) {
                                    reminType = "mine_guard_overdue";
                                } else if (TextUtils.equals(expire, "car")) {
                                    reminType = "mine_prop_car";
                                } else if (TextUtils.equals(expire, "giftstock")) {
                                    reminType = "gift_expired";
                                } else if (TextUtils.equals(expire, "vip")) {
                                    reminType = "mine_prop_privilege";
                                } else if (TextUtils.equals(expire, "love")) {
                                    reminType = "mine_anchor";
                                } else if (TextUtils.equals(expire, "accountid")) {
                                    reminType = "accountid_expired";
                                } else if (TextUtils.equals(expire, "stealthcard")) {
                                    reminType = "stealthcard_expired";
                                } else if (TextUtils.equals(expire, "show_page")) {
                                    reminType = "interaction_access_message";
                                }

                                if (!TextUtils.isEmpty(reminType)) {
                                    // Marks the reminder, then broadcasts
                                    // action_mine_refersh_remind so listeners can refresh their
                                    // badges.
                                    ImManager.getInstance().updateRemind(reminType, 1, 0, 0);
                                    EventBus.getInstance().sendActionWithType("action_mine_refersh_remind", 1048581, null);
                                }
                            }
                        } else if (TextUtils.equals(msgType, "UPS")) {

                            // UPS requires an extra string; only the value out is handled, and the
                            // data object is optional.
                            String extra = object.getString("extra");
                            JSONObject data = object.optJSONObject("data");
                            if (TextUtils.equals(extra, "out")) {
                                // The message acts only while upsOutCount is 1. The counter is
                                // raised below for every out message, acted on or not, so with the
                                // starting value only the first one opens its page and logs out.
                                if (upsOutCount == 1) {
                                    String url = "";
                                    if (data != null) {
                                        url = data.optString("url");
                                        // type 1 is added to the data object before it is
                                        // serialised and handed to the web page, so the page
                                        // receives the server's fields plus type.
                                        data.put("type", 1);
                                    }
                                    if (AppGlobals.context != null) {
                                        // The page opens only when both data and a non-empty url
                                        // exist; the read marking and logout below still run
                                        // without them, as long as AppGlobals.context is set.
                                        if (data != null && !TextUtils.isEmpty(url)) {
                                            MainPageWebActivity.Companion.openWithBanUniversalData(AppGlobals.context, url, data.toString(), true);
                                        }

                                        // Marks this account's conversation read before signing
                                        // out; the callback results are ignored.
                                        V2TIMManager.getMessageManager().markC2CMessageAsRead("100000", new V2TIMCallback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(int code, String desc) {

                                            }
                                        });
                                        // Server sign-out; it returns early when
                                        // AppGlobals.userInfo is already null.
                                        logout();
                                    }
                                }

                                // Incremented even when the context is missing, so a first message
                                // that did nothing still closes the gate.
                                upsOutCount++;

                            }
                        } else if (TextUtils.equals(msgType, "JUMP")) {
                            // JUMP carries the target URL in data and needs extra "web"; any other
                            // combination is ignored.
                            String data = object.optString("data");
                            String type = object.getString("extra");

                            if (!TextUtils.isEmpty(data) && TextUtils.equals(type, "web")) {

                                //打开方式
                                int openType = object.optInt("openType", 0);
                                // limitPages lists pages on which the jump must not happen.
                                // Entries are copied as strings, and a missing or empty array
                                // gives an empty list.
                                JSONArray limitPages = object.optJSONArray("limitPages");
                                List<String> mLimitPages = new ArrayList<>();
                                if (limitPages != null && limitPages.length() > 0) {
                                    for (int i = 0; i < limitPages.length(); i++) {
                                        mLimitPages.add(limitPages.optString(i));
                                    }
                                }
                                // If the current screen is one of those pages, the message is
                                // dropped entirely.
                                if (ViewAnimUtils.isInLimitPages(AppGlobals.context, mLimitPages)) {
                                    return;
                                }

                                // openType 1 starts the web activity at once from the application
                                // context. Any other value, including a missing field (default 0),
                                // broadcasts action_im_open_web_page with the URL under openUrl
                                // for a listener to open.
                                if (openType != 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("openUrl", data);
                                    EventBus.getInstance().sendActionWithBundle("action_im_open_web_page", bundle);
                                } else {
                                    MainPageWebActivity.Companion.startActivity(AppGlobals.context, data, "", true);
                                }

                            }
                        } else {

                            // extra is read as an optional object here; a missing or non-object
                            // extra makes tims null.
                            JSONObject tims = object.optJSONObject("extra");
                            // JUMPNEW needs an object extra. Without one, the message reaches the
                            // else branch, matches neither PushFile nor ASM, and does nothing.
                            if (TextUtils.equals(msgType, "JUMPNEW") && tims != null) {

                                // JUMPNEW is processed only when TouristsManager reports the
                                // verification as expired. Otherwise the message is dropped, and
                                // the last-check time below is not updated.
                                if (!TouristsManager.INSTANCE.isVerifyExpired()) return;
                                String extraType = tims.optString("extra_type");
                                LogUtil2.errorWithTag("TouristsAndTeenagers", "JUMPNEW:" + extraType);
                                // RemoteLogin: extra_data is a JSON string parsed into
                                // TouristsData, whose app_data supplies the dialog title, text,
                                // countdown and button kind.
                                if (TextUtils.equals(extraType, "RemoteLogin")) {
                                    String extra_data = tims.optString("extra_data");
                                    LogUtil2.errorWithTag("TouristsAndTeenagers", "RemoteLogin:" + extra_data);
                                    TouristsData touristsData = JsonUtil.fromString(extra_data, TouristsData.class);
                                    if (touristsData != null) {
                                        AppLoginData app_data = touristsData.getApp_data();
                                        if (app_data == null) return;
                                        String app_contents = app_data.getApp_contents();
                                        UserBase userInfo = AppGlobals.userInfo;
                                        // The dialog shows only when its text contains the
                                        // signed-in user's nickname; no user, no text or no match
                                        // shows nothing.
                                        if (userInfo != null && app_contents != null && app_contents.contains(userInfo.getNickname())) {
                                            // The third argument turns the countdown on when
                                            // getCountdown is positive. The lambda is the dialog's
                                            // callback and returns null because that callback
                                            // expects a return value.
                                            TouristsManager.INSTANCE.showNotificationDialog(app_data.getApp_title(), app_contents, app_data.getCountdown() > 0, () -> {
                                                // Button kind 1 signs the user out. If children mode
                                                // is on, it also leaves that mode: timer cancelled,
                                                // mode off, state broadcast, floating room released,
                                                // task restarted at MainTabActivity, then
                                                // TeenagersListActivity instances finished.
                                                if (app_data.getApp_button() == 1) {
                                                    TencentImManager.logout();
                                                    TeensModeManager teensModeManager = TeensModeManager.INSTANCE;

                                                    if (teensModeManager.isChildrenModeOn()) {
                                                        teensModeManager.cancelTeensTimer(AppGlobals.context);
                                                        teensModeManager.setChildrenModeEnabled(false);
                                                        EventBus.getInstance().sendAction("action_teenagers_state");
                                                        FloatManager.INSTANCE.releaseFloat("live_room_flat_tag", true);
                                                        Intent intent = new Intent(AppGlobals.context, MainTabActivity.class);
                                                        // NEW_TASK is required to start an activity from a
                                                        // non-activity context, and CLEAR_TASK drops the
                                                        // existing stack so the main tabs become the only
                                                        // screen.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        AppGlobals.context.startActivity(intent);
                                                        ZalvoTiaApplication.getInstance().finishActivitiesOf(TeenagersListActivity.class);
                                                    }

                                                }
                                                return null;
                                            });


                                        }
                                    }
                                } else if (TextUtils.equals(extraType, "userModelChange")) {

                                    // userModelChange: extra_data is an object carrying status,
                                    // title, content and deviceId; a missing object does nothing
                                    // beyond the time update below.
                                    JSONObject extra = tims.optJSONObject("extra_data");
                                    if (extra != null) {
                                        LogUtil2.errorWithTag("TouristsAndTeenagers", "extra:" + extra.toString());
                                        int status = extra.optInt("status");
                                        String title = extra.optString("title");
                                        String content = extra.optString("content");
                                        String deviceId = extra.optString("deviceId");
                                        // Only notices whose deviceId differs from AppGlobals.tag
                                        // act; one carrying this device's tag is only logged.
                                        if (!TextUtils.equals(deviceId, AppGlobals.tag)) {
                                            // status 0 turns children mode off: user info
                                            // refreshed, teens timer cancelled, mode disabled,
                                            // state broadcast, floating room released, task
                                            // restarted at MainTabActivity, and the content
                                            // toasted. Any other status, including a missing one,
                                            // shows the teenagers-mode dialog instead.
                                            if (status == 0) {
                                                ApiRequestManager.getInstance().refreshUserInfo();

                                                TeensModeManager teensModeManager = TeensModeManager.INSTANCE;
                                                teensModeManager.cancelTeensTimer(AppGlobals.context);
                                                teensModeManager.setChildrenModeEnabled(false);

                                                EventBus.getInstance().sendAction("action_teenagers_state");
                                                FloatManager.INSTANCE.releaseFloat("live_room_flat_tag", true);
                                                Intent intent = new Intent(AppGlobals.context, MainTabActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                AppGlobals.context.startActivity(intent);
                                                ZalvoTiaApplication.getInstance().finishActivitiesOf(TeenagersListActivity.class);

                                                ToastHelper.showShortToast(content);
                                            } else {
                                                TouristsManager.INSTANCE.showTeenagersModeDialog();
                                            }
                                        }

                                        LogUtil2.errorWithTag("TouristsAndTeenagers", "userModelChange" + status);
                                        LogUtil2.errorWithTag("TouristsAndTeenagers", "IMEIcode" + AppGlobals.tag);
                                        LogUtil2.errorWithTag("TouristsAndTeenagers", "deviceId" + deviceId);


                                    }
                                }
                                // Recorded after any JUMPNEW that passed the checks above, whether
                                // or not extra_type matched; the early returns (verification not
                                // expired, missing app_data) skip it.
                                TouristsManager.INSTANCE.setLastCheckTime(System.currentTimeMillis());
                            } else {
                                // PushFile dispatches on the pushType inside extra; a missing
                                // extra object or an unlisted pushType does nothing.
                                if (TextUtils.equals(msgType, "PushFile")) {
                                    if (tims != null) {
                                        int pushType = tims.optInt("pushType");
                                        LogUtil2.debugWithTag("IM_push_type", "pushType" + " : " + pushType);
                                        switch (pushType) {
                                            case 1:
                                                // pushType 1 stores pushCount as the new stock
                                                // count, flags mine_prop_gift, posts
                                                // event_get_new_item and broadcasts a gift-count
                                                // refresh.
                                                LogUtil2.error("个数++++" + tims.optInt("pushCount") + "--------------" + msg.getMsgID());
                                                AppCnfSpHelper.getInstance().updateStockNewCount(tims.optInt("pushCount"));
                                                ImManager.getInstance().updateRemind("mine_prop_gift", 1, 0, 0);
                                                EventBus.getDefault().post(new EventMessage<>("event_get_new_item", ""));
                                                EventBus.getInstance().sendActionWithType("ACTION_REFRESH_NEW_GIFT_COUNT", 1048581, null);
                                                break;

                                            case 18: {
                                                // 更新sayhi
                                                Bundle bundle = new Bundle();
                                                // pushType 18 forwards the raw extraData string
                                                // under sayHiJson to say-hi listeners.
                                                bundle.putString("sayHiJson", tims.optString("extraData"));
                                                EventBus.getInstance().sendActionWithBundle("action_be_say_hi", bundle);
                                                break;
                                            }

                                            // pushType 19 appends the parsed pay record to a
                                            // per-user LinkedList in
                                            // ZalvoTiaApplication.getPayRecords(). The list is
                                            // keyed by the uid as a string and created on first
                                            // use, so records queue in arrival order. This case
                                            // reads the uid from AppGlobals.userInfo, so it
                                            // expects a signed-in user.
                                            case 19: {
                                                String extraData1 = tims.optString("extraData");
                                                if (!TextUtils.isEmpty(extraData1)) {
                                                    Gson gson = new Gson();
                                                    // Gson throws on malformed JSON, and the outer catch
                                                    // swallows that; a parse that yields null adds
                                                    // nothing.
                                                    NewUserPaySuccessBean parseBean = gson.fromJson(extraData1, NewUserPaySuccessBean.class);
                                                    if (parseBean != null) {
                                                        LinkedList<NewUserPaySuccessBean> cachePays = (LinkedList<NewUserPaySuccessBean>) ZalvoTiaApplication.getPayRecords().get(String.valueOf(AppGlobals.userInfo.getUid()));
                                                        if (cachePays == null) {
                                                            cachePays = new LinkedList<>();
                                                        }
                                                        cachePays.addLast(parseBean);
                                                        ZalvoTiaApplication.getPayRecords().put(String.valueOf(AppGlobals.userInfo.getUid()), cachePays);
                                                        // The upgrade broadcast goes out only while
                                                        // isPayEnabled is false; otherwise the record is
                                                        // only queued.
                                                        if (!ZalvoTiaApplication.isPayEnabled) {
                                                            EventBus.getInstance().sendActionWithType("action_user_medal_upgrade", 1048581, null);
                                                        }

                                                    }
                                                }
                                                break;
                                            }

                                            case 8: {
                                                // pushType 8 passes pushCount, read as a string, as
                                                // the gift tab index; the null default means a
                                                // missing field sends nothing.
                                                String pushCount = tims.optString("pushCount", null);
                                                if (!TextUtils.isEmpty(pushCount)) {
                                                    LogUtil2.debugWithTag("礼物面板更新 >> ", pushCount);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("giftUpdateTabIndex", pushCount);
                                                    EventBus.getInstance().sendActionWithType("action_im_gift_tab_update", 1048581, bundle);
                                                }
                                                break;
                                            }

                                            case 9:
                                                // pushType 9 only broadcasts a bag-tab refresh.
                                                EventBus.getInstance().sendAction("action_im_gift_tab_bag_update");
                                                break;

                                            // pushType 10 stores common_chat_status from the
                                            // extraData object on TUIKit when that object exists;
                                            // a missing object leaves the stored status unchanged.
                                            case 10: {
                                                JSONObject extraDataJson = tims.optJSONObject("extraData");
                                                if (extraDataJson != null) {
                                                    TUIKit.common_chat_status = extraDataJson.optInt("common_chat_status");
                                                }
                                                // 继续按个性装扮上新处理
                                            }

                                            // pushType 12, and 10 after it, reads pushCount as a
                                            // category label; for example, 座驾 gives
                                            // car_dress_up_new. Any non-empty label flags
                                            // personality_dress_up_new and posts the label with
                                            // event_personality_dress_up_new.
                                            case 12: {
                                                String pushCount = tims.optString("pushCount", null);
                                                if (!TextUtils.isEmpty(pushCount)) {
                                                    LogUtil2.debugWithTag("个性装扮上新 >> ", pushCount);
                                                    String reminType = "";
                                                    if (TextUtils.equals(pushCount, "头像框")) {
                                                        reminType = "head_frame_dress_up_new";
                                                    } else if (TextUtils.equals(pushCount, "座驾")) {
                                                        reminType = "car_dress_up_new";
                                                    } else if (TextUtils.equals(pushCount, "徽章")) {
                                                        reminType = "badge_dress_up_new";
                                                    } else if (TextUtils.equals(pushCount, "发言气泡")) {
                                                        reminType = "speech_bubble_dress_up_new";
                                                    } else if (TextUtils.equals(pushCount, "资料卡")) {
                                                        reminType = "data_card_dress_up_new";
                                                    } else if (TextUtils.equals(pushCount, "进房特效")) {
                                                        reminType = "special_effects_dress_up_new";
                                                    } else if (TextUtils.equals(pushCount, "麦位光圈")) {
                                                        reminType = "aperture_dress_up_new";
                                                    }

                                                    ImManager.getInstance().updateRemind("personality_dress_up_new", 1, 0, 0);
                                                    ImManager.getInstance().updateRemind(reminType, 1, 0, 0);


                                                    EventBus.getDefault().post(new EventMessage<>("event_personality_dress_up_new", pushCount));
                                                }
                                                break;
                                            }

                                            case 13:
                                                // pushType 13 flags mine_get_new_item and posts
                                                // event_get_new_item.
                                                ImManager.getInstance().updateRemind("mine_get_new_item", 1, 0, 0);
                                                EventBus.getDefault().post(new EventMessage<>("event_get_new_item", ""));
                                                break;

                                            // pushType 14 maps extraData.type_id values 1 to 8 to
                                            // a mine dress-up reminder; for example, type_id 3
                                            // gives mine_badge_dress_up_new. mine_dressup is
                                            // flagged and type_id is posted with event_mine_dress
                                            // either way. A missing extraData object throws into
                                            // the outer catch.
                                            case 14: {
                                                tims.optInt("pushCount");
                                                int type_id = tims.optJSONObject("extraData").optInt("type_id");

                                                String reminType = "";
                                                if (type_id > 0) {
                                                    if (type_id == 1) {
                                                        reminType = "mine_head_frame_dress_up_new";
                                                    } else if (type_id == 2) {
                                                        reminType = "mine_car_dress_up_new";
                                                    } else if (type_id == 3) {
                                                        reminType = "mine_badge_dress_up_new";
                                                    } else if (type_id == 4) {
                                                        reminType = "mine_speech_bubble_dress_up_new";
                                                    } else if (type_id == 5) {
                                                        reminType = "mine_nameplate_dress_up_new";
                                                    } else if (type_id == 6) {
                                                        reminType = "mine_aperture_dress_up_new";
                                                    } else if (type_id == 7) {
                                                        reminType = "mine_special_effects_dress_up_new";
                                                    } else if (type_id == 8) {
                                                        reminType = "mine_enter_field_dress_up_new";
                                                    }

                                                }

                                                ImManager.getInstance().updateRemind("mine_dressup", 1, 0, 0);
                                                ImManager.getInstance().updateRemind(reminType, 1, 0, 0);
                                                EventBus.getDefault().post(new EventMessage<>("event_mine_dress", type_id));
                                                break;
                                            }

                                            case 15: {
                                                // pushType 15 parses extraData into a pay-success
                                                // bean and sends it, serialised in a bundle under
                                                // new_user_pay_result_data.
                                                String extraData5 = tims.optString("extraData");
                                                LogUtil2.debugWithTag("TxImMessage : ", "extraData" + " : " + extraData5);
                                                if (!TextUtils.isEmpty(extraData5)) {
                                                    Gson gson = new Gson();
                                                    NewUserPaySuccessBean newUserPayParseBean = gson.fromJson(extraData5, NewUserPaySuccessBean.class);
                                                    if (newUserPayParseBean != null) {
                                                        LogUtil2.debugWithTag("TxImMessage : ", "parseSuccess : success");
                                                        Bundle bundle1 = new Bundle();
                                                        bundle1.putSerializable("new_user_pay_result_data", newUserPayParseBean);
                                                        EventBus.getInstance().sendActionWithType("action_new_user_pay_success_event", 1048581, bundle1);
                                                    }
                                                }
                                                break;
                                            }

                                            default:
                                                // Unlisted pushType values are ignored.
                                                break;
                                        }
                                    }
                                } else if (TextUtils.equals(msgType, "ASM")) {
                                    // 系统消息
                                    PushMessageHandler2.NOTIFY_ID_DEFAULT = new Random().nextInt(1000);
                                    // ASM first sets a random default notify id in the range 0 to
                                    // 999 on PushMessageHandler2. It then refreshes system and
                                    // party unread counts and shows a notification built from the
                                    // raw description string.
                                    UnreadMsgCountManager.Companion.getInstance().requestSystemMessage();
                                    UnreadMsgCountManager.Companion.getInstance().refreshLastPartyMessageUnread();
                                    PushMessageHandler2.getInstance().showNotification(AppGlobals.context, strInfo, null, null, 0, null, null, false, false, null);
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any parse or runtime error in the commands above is printed, and the
                        // message is dropped without retry.
                        e.printStackTrace();
                    }
                }
            }
            // Returns so the trailing action_type block does not run for this sender.
            return;

        } else if (TextUtils.equals(msg.getUserID(), "500000")) {
            // Account 500000: the conversation is fetched through a callback and converted to the
            // kit's ConversationInfo before the message is examined; a failed lookup is ignored.
            LogUtil2.debug("收到的 500000 ========================================================== ");
            // Conversation ids are c2c_ plus the user id, for example c2c_500000.
            V2TIMManager.getConversationManager().getConversation("c2c_" + msg.getUserID(), new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onSuccess(V2TIMConversation conversation) {
                    ConversationInfo conversationInfo = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(conversation);
                    if (conversationInfo != null) {


                        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                            String strInfo = msg.getCustomElem().getDescription();
                            if (!TextUtils.isEmpty(strInfo) && strInfo.contains("msgType")) {
                                try {
                                    JSONObject tim = new JSONObject(strInfo);
                                    // IRM maps extra.action_type to an interaction reminder: 1 or
                                    // 4 comment, 2 like, 3 attention, 6 access. Any other value,
                                    // including a missing field (0), keeps the attention default
                                    // and also flags mine_fans; for example, action_type 5 flags
                                    // both mine_fans and interaction_attention_message.
                                    if (TextUtils.equals(tim.getString("msgType"), "IRM")) {
                                        JSONObject tims = tim.getJSONObject("extra");
                                        int action_type = tims.optInt("action_type");
                                        String reminType = "interaction_attention_message";
                                        if (action_type == 1 || action_type == 4) {
                                            reminType = "interaction_comment_message";
                                        } else if (action_type == 2) {
                                            reminType = "interaction_like_message";
                                        } else if (action_type == 3) {//关注
                                            reminType = "interaction_attention_message";
                                        } else if (action_type == 6) {//看过我
                                            reminType = "interaction_access_message";
                                        } else {
                                            ImManager.getInstance().updateRemind("mine_fans", 1, 0, 0);
                                        }
                                        ImManager.getInstance().updateInteractionRemind(reminType, 1, 0, 0);
                                        EventBus.getInstance().sendActionWithType("action_mine_refersh_remind", 1048581, null);
                                        // Only extra.type 0, 1, 4, 5 or 10 produces a
                                        // notification; a missing type defaults to -1 and shows
                                        // none.
                                        int type = tims.optInt("type", -1);
                                        if (type == 4 || type == 10 || type == 5 || type == 1 || type == 0) {
                                            // The notification uses the conversation's last
                                            // message text and image, with the anchor flag taken
                                            // from isFriendAnchor.
                                            String strInfos = conversationInfo.getLastMessage().getExtra().toString();
                                            String id = conversationInfo.getId();
                                            String title = tims.optString("fromname");
                                            String imgUrl = conversationInfo.getLastMessage().getImageUrl();
                                            LogUtil2.debugWithTag("pushTest >> ", "发送 push ....");
                                            PushMessageHandler2.getInstance().showNotification(AppGlobals.context, null, id, null, 0, title, strInfos, isFriendAnchor(conversationInfo), false, imgUrl);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Independently of IRM, any conversation whose last message has extra text
                        // posts NoticeEvent 5 with title, text and a formatted time. getMsgTime is
                        // in seconds, so it is multiplied by 1000L for Date; for example, 12
                        // becomes 12000 ms.
                        if (conversationInfo.getLastMessage() != null && conversationInfo.getLastMessage().getExtra() != null) {
                            EventBus.getDefault().post(new NoticeEvent(5, conversationInfo.getTitle()
                                    , conversationInfo.getLastMessage().getExtra().toString(),
                                    DateTimeUtil.getTimeFormatText(new Date(conversationInfo.getLastMessage().getMsgTime() * 1000L))
                                    , conversationInfo.getLastMessage().getMsgTime(), false));
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            // Marks the 500000 conversation read right after requesting the lookup, without
            // waiting for it; with a null callback, the outcome is not observed.
            V2TIMManager.getMessageManager().markC2CMessageAsRead(
                    "500000", null);
        } else if (TextUtils.equals(msg.getUserID(), "300000")) {
            // Account 300000 is dropped, including the trailing action_type block.
            return;
        } else {
            // Any other sender is handled as a private chat: the conversation is fetched, and its
            // last message drives reminders, stat info and the chat popup.
            V2TIMManager.getConversationManager().getConversation("c2c_" + msg.getUserID(), new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onSuccess(V2TIMConversation conversation) {
                    ConversationInfo conversationInfo = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(conversation);
                    if (conversationInfo != null) {
                        LogUtil2.debugWithTag(logTag, "onNewMessages: conversationInfo = " + conversationInfo);

                        String id = conversationInfo.getId();
                        String title = conversationInfo.getTitle();
                        List<Object> iconUrlList = conversationInfo.getIconUrlList();
                        // Conversation 200000 flags new_friend_message and broadcasts a reminder
                        // refresh; the popup below excludes it.
                        if (TextUtils.equals(id, "200000")) {
                            ImManager.getInstance().updateRemind("new_friend_message", 1, 0, 0);
                            EventBus.getInstance().sendActionWithType("action_mine_refersh_remind", 1048581, null);
                        }
                        // Everything below needs a last message with extra text; the type, text
                        // and image all come from that MessageInfo.
                        if (conversation != null && conversationInfo.getLastMessage() != null && conversationInfo.getLastMessage().getExtra() != null) {
                            int msgType = conversationInfo.getLastMessage().getMsgType();
                            String message = conversationInfo.getLastMessage().getExtra().toString();
                            String urlStr = conversationInfo.getLastMessage().getImageUrl();
                            LogUtil2.debugWithTag(logTag, "onNewMessages: message = " + message);

                            MessageInfo lastMessage = conversationInfo.getLastMessage();
                            if (lastMessage != null && lastMessage.getTimMessage() != null) {
                                V2TIMElem elem = MessageInfoUtil.getElemLastMessage(lastMessage.getTimMessage());
                                if (elem != null) {
                                    String nickName;
                                    // A message the user sent reads nickName (key isAnchor), and a
                                    // received one reads selfNickName. Both need a custom element
                                    // whose payload contains isAnchor; otherwise the name is null
                                    // and the popup falls back to the conversation's show name.
                                    if (conversationInfo.getLastMessage().isSelf()) {
                                        nickName = getNickNameFromElem(elem, "isAnchor");
                                    } else {
                                        nickName = getNickNameFromElem(elem, "isSelfAnchor");
                                    }

                                    // Stat info is taken only for conversation 400000 without a
                                    // nickname, from the last message's custom element when
                                    // getElemType is 2.
                                    if (TextUtils.isEmpty(nickName) || TextUtils.equals(id, "200000")) {
                                        if (TextUtils.equals(id, "400000")) {
                                            if (conversationInfo.getLastMessage().getTimMessage().getElemType() == 2) {
                                                V2TIMCustomElem customElem = conversationInfo.getLastMessage().getTimMessage().getCustomElem();
                                                if (customElem != null) {
                                                    String descJson = customElem.getDescription();
                                                    // 同一条描述只处理一次
                                                    if (TextUtils.equals(lastCustomDescription, descJson)) {
                                                        // Returning here also skips the popup below for the
                                                        // repeated description.
                                                        return;
                                                    }

                                                    // Stored before parsing, so a description that fails
                                                    // to parse is also skipped next time.
                                                    lastCustomDescription = descJson;
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(descJson);
                                                        String title1 = jsonObject.optString("title");
                                                        String msgType1 = jsonObject.optString("msgType");
                                                        JSONObject extra = jsonObject.optJSONObject("extra");
                                                        // Only stat, stat_id and msgtype reach
                                                        // PushMessageHandler2.setStatInfo; a missing extra
                                                        // object throws and is caught, and setStatInfo is
                                                        // not called.
                                                        String rid = extra.optString("rid");
                                                        int roomType = extra.optInt("room_type");
                                                        String stat = extra.optString("stat");
                                                        int statId = extra.optInt("stat_id");
                                                        int msgtype = extra.optInt("msgtype");
                                                        PushMessageHandler2.getInstance().setStatInfo(stat, statId, msgtype);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                        }
                                    }


                                    if (msg != null && msg.getElemType() > 0) {
                                        V2TIMMessage timMessage = conversationInfo.getLastMessage().getTimMessage();
                                        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                                                && timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
                                                && timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                                            V2TIMCustomElem tim = timMessage.getCustomElem();
                                            String data = new String(tim.getData());
                                            if (!TextUtils.isEmpty(data) && data.contains("msgType")
                                                    && !data.contains("jximCustomTopic")
                                                    && !data.contains("jximCustomFace")
                                                    && !data.contains("shortVideoShare")) {
                                                data.contains("livingRoomShare");
                                            }
                                        }
                                    }


                                    // The popup shows only for a signed-in user whose getIs_anchor
                                    // is not 1, outside conversation 200000, and when the last
                                    // MessageInfo type is 0.
                                    UserBase user = AppGlobals.userInfo;
                                    if (user != null && user.getIs_anchor() != 1 && !TextUtils.equals(id, "200000") && msgType == 0) {
                                        // A missing image URL falls back to the first conversation
                                        // icon when that entry is a String; a non-string icon
                                        // leaves it empty.
                                        if (TextUtils.isEmpty(urlStr) && iconUrlList.size() > 0) {
                                            Object o = iconUrlList.get(0);
                                            if (o instanceof String) {
                                                urlStr = (String) o;
                                            }
                                        }

                                        // The nickname found above wins; otherwise the SDK
                                        // conversation's show name is used.
                                        String nickName1 = TextUtils.isEmpty(nickName) ? conversation.getShowName() : nickName;
                                        Bundle bundle = new Bundle();
                                        // NoticeInfo carries the incoming sender id, and its type
                                        // is "1" when the text is exactly [语言] and "2" otherwise.
                                        NoticeInfo noticeInfo = new NoticeInfo(msg.getUserID(), urlStr, nickName1, message, 0,
                                                TextUtils.equals(message, "[语言]") ? "1" : "2", 0);


                                        bundle.putSerializable("CHAT_POP_INFO", noticeInfo);
                                        // This class only sends the NoticeInfo under
                                        // CHAT_POP_INFO; whoever listens for
                                        // action_show_private_chat_pop shows the popup.
                                        EventBus.getInstance().sendActionWithBundle("action_show_private_chat_pop", bundle);
                                    }
                                }
                            }

                        }

                    }

                }


                @Override
                public void onError(int i, String s) {

                }
            });


        }


        // Runs for 500000 and other senders right after their lookups are requested, without
        // waiting for the callbacks. It stores a custom message's extra.action_type in
        // PushContants.INTERACTIVE_ACTION_TYPE, with 0 when the field is absent. A missing extra
        // object or unparsable description throws, is swallowed, and leaves the previous value.
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            try {
                String strInfo = msg.getCustomElem().getDescription();
                JSONObject obj = new JSONObject(strInfo);
                JSONObject objExtra = obj.optJSONObject("extra");
                int type = objExtra.optInt("action_type");
                PushContants.INTERACTIVE_ACTION_TYPE = type;

            } catch (Exception e) {

            }
        }
    }


    /**
     * 向服务端提交 IM 登录错误
     */
    public void reportLoginError(String msgError) {
        // Posts the text as msgError; both callbacks are empty, so the outcome is ignored and a
        // failed report is lost.
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("msgError", msgError);
        apiHttpClient.postWithParams("https://api.liveshow.example/tcmsg/tim/takeMsgError", params, new JsonHttpResponseHandler<BaseResultInfo>() {


            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String url, BaseResultInfo parsedResponse) {


            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });

    }
}
