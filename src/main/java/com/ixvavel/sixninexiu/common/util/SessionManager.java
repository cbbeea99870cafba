/*
 * Holds the logged-in user's session. It mirrors the current user in AppGlobals.userInfo, keeps
 * that user in the local user database and in preference flags, and calls the server for IM
 * sign-in, logout and user refresh. A lazily created singleton loads the saved user when it is
 * built. doLogin stores a new user, sets the flags and starts IM sign-in; logout clears all of it;
 * refreshUserInfo copies fresh server fields onto the existing user object. Static flags such as
 * wasRedirected, loggedIn and chatReady are shared across the app.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.MainPageWebActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.database.GiftUserDao;
import com.ixvavel.sixninexiu.tencentim.TencentImManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

    private static SessionManager instance;

    /**
     * Field initializers run before this body, so appContext already holds the global context
     * here, and the preferences assignment is not undone by its null initializer.
     */
    private SessionManager() {
        preferences = AppPreferences.getInstance();
        AppGlobals.userInfo = GiftUserDao.getInstance(appContext).queryUser();
        GiftUserDao.getInstance(appContext).close();
    }

    private AppPreferences preferences = null;
    /**
     * Only written by setPhoneBindPending and read by isPhoneBindPending.
     */
    private boolean isNeedBing = false;
    private Context appContext = AppGlobals.context;


    /**
     * Sends the server logout request; it does nothing when there is no current user.
     */
    static void logoutSilently() {
        requestLogout();
    }

    public static void loginImDefault(Context context, String account) {
        loginIm(context, account, true);
    }

    /**
     * The main screen's start for a logged-in user: refreshes the user (after an account switch the
     * answer corrects the uid and signs IM in again as that user) and signs the user in to IM.
     */
    public static void initUserConfig(Context context, String account) {
        ApiRequestManager.getInstance().refreshUserInfo();
        loginImDefault(context, account);
    }

    /**
     * Set by the first redirect answer in loginIm. While it stays set, each later redirect also
     * sends the logout request before the page opens.
     */
    public static boolean wasRedirected;

    /**
     * Asks the server for the IM user signature with no parameters; account and isTry are used
     * only by loginWithRetry. A failed request is ignored.
     */
    public static void loginIm(Context context, String account, boolean isTry) {
        ApiHttpClient.getInstance().getWithParams("https://api.showlive.example/tcmsg/tim/getUserSig", null, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int i, String result, String message,BaseResultInfo baseResultInfo) {
                if (result != null) {
                    try {
                        JSONObject node = new JSONObject(result);
                        int code = node.optInt("code");
                        if (code == 200) {
                            JSONObject data = node.optJSONObject("data");
                            if (data != null) {
                                String mUserSign = data.optString("imUserSig");
                                // appid defaults to 0 when it is absent, and 0 leaves the stored
                                // remote appid unchanged.
                                int appId = data.optInt("appid", 0);
                                if (appId != 0) {
                                    AppConfigStore.getInstance().setImRemoteAppid(appId);
                                }
                                TencentImManager.getInstance().loginWithRetry(account, mUserSign, isTry);
                            }
                        } else if (code == 5201) {
                            // For code 5201, type 3 is written into the data when is_register is 1
                            // and type 1 otherwise, and the whole data object is passed to the
                            // page at the server's url.
                            if (wasRedirected) {
                                logoutSilently();
                            }
                            wasRedirected = true;

                            JSONObject data = node.optJSONObject("data");
                            String url = "";
                            if (data != null) {
                                url = data.optString("url");
                                if (data.optInt("is_register") == 1) {
                                    data.put("type", 3);
                                } else {
                                    data.put("type", 1);
                                }
                            }
                            Context tmpContext = context;
                            // context may be an Activity or another context, which opens the page
                            // in a new task. The page opens on the UI thread.
                            if (context != null) {
                                // The page opens only when data exists and the URL is not empty. A
                                // context that is not an Activity makes the last argument true.
                                String finalUrl = url;
                                Runnable openPage = () -> {
                                    if (data != null && !TextUtils.isEmpty(finalUrl)) {
                                        MainPageWebActivity.Companion.openWithBanUniversalData(tmpContext, finalUrl, data.toString(), !(tmpContext instanceof Activity));
                                    }
                                };
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(openPage);
                                } else {
                                    new Handler(Looper.getMainLooper()).post(openPage);
                                }
                            }
                        } else {
                            // Any other code reports a missing signature to the IM manager; JSON
                            // errors are only printed.
                            TencentImManager.getInstance().reportLoginError("未获取到userSign");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, String message) {
            }
        });
    }

    /**
     * Created on the first call, which reads the saved user from the database.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 穿戴徽章
     *
     * @param stuid 用户id、stuid
     */
    private void sendMedalMessage(String stuid) {
        // Tells the server to send the medal message for this uid, and ignores the answer.
        final ApiHttpClient httpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid",stuid);
        httpClient.getWithParams("https://www.showlive.example/usercenter/dressUp/medalSendMsg", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int i, String result, String message,BaseResultInfo baseResultInfo) {
            }

            @Override
            public void onFailure(int i, String message) {
            }
        });
    }

    /**
     * The code is read as a string, so a numeric 200 or 5201 in the JSON still matches. Both log
     * the user out locally, any other code shows the server's message, and JSON that cannot be
     * parsed shows a failure toast.
     */
    private static void requestLogout(){
        if (AppGlobals.userInfo == null)
            return;
        ApiHttpClient.getInstance().getWithParams("https://api.showlive.example/auth/loginout", new NSRequestParams(), new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int i, String result, String message, BaseResultInfo baseResultInfo) {
                if (result != null) {
                    try {
                        JSONObject node = new JSONObject(result);
                        String code = node.optString("code");
                        if (code.equals("200")) {
                            CommonUtils.logoutUser();
                        }
                        else if (code.equals("5201"))
                        {
                            CommonUtils.logoutUser();
                        }
                        else
                            CommonUtils.showToast(node.optString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showToast("注销失败");
                    }
                }
            }

            @Override
            public void onFailure(int i, String message) {
            }
        });
    }

    /**
     * logout resets these static flags to false; doLogin sets the preference flags but not these.
     */
    public static boolean loggedIn;
    public static boolean chatReady;
    public static final int LOGIN_REQUEST_CODE = 0x63;
    public static int lastState = -1;

    /**
     * Order: the preference flags go off, the static flags go false, the global user is dropped,
     * stored users are cleared and the database closed, notifications are cleared, and last all
     * preferences are cleared.
     */
    public void logout() {
        applySessionState(false);
        applyChatState(false);
        SessionManager.loggedIn = false;
        SessionManager.chatReady = false;
        AppGlobals.userInfo = null;
        GiftUserDao.getInstance(appContext).queryUser();
        GiftUserDao.getInstance(appContext).clearUsers();
        GiftUserDao.getInstance(appContext).close();
        ZalvoTiaApplication.clearNotifications();
        preferences.clearPreferences();
    }

    /**
     * Passes an empty device id, user name and password, so doLogin takes the saveUser path.
     */
    public void login(UserBase user) {
        doLogin(user, "", "", "");
    }

    /**
     * A null user is ignored. An empty deviceId stores the user with name and password; otherwise
     * the device id is stored as well. After the user becomes current and the database closes, the
     * preference flags go on, IM sign-in starts with the uid as account, listeners get the refresh
     * broadcast, the personal recommend setting is broadcast without a toast, and the medal
     * request is sent.
     */
    public void doLogin(UserBase user, String deviceId, String userName, String password) {
        if (null == user) return;
        if (TextUtils.isEmpty(deviceId)) {
            GiftUserDao.getInstance(appContext).saveUser(user, userName, password);
        } else {
            GiftUserDao.getInstance(appContext).saveUserWithCredentials(user, deviceId, userName, password);
        }
        AppGlobals.userInfo = user;
        GiftUserDao.getInstance(appContext).close();
        applySessionState(true);
        applyChatState(true);
        TencentImManager.upsOutCount = 1;
        loginImDefault(AppGlobals.context, String.valueOf(user.getUid()));
        EventBus.getInstance().sendBroadcastWithType("action_task_refresh_gamelist", 1048581, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChecked", AppConfigStore.getInstance().isPersonalRecommend(user.getUid()));
        bundle.putBoolean("withoutShowToast", true);
        EventBus.getInstance().sendBroadcast("action_setting_personal_recommend_refresh", bundle);
        //登录成功后，穿一下徽章
        sendMedalMessage(String.valueOf(user.getUid()));
    }

    /**
     * Writes the current user back through saveUser; with no user it does nothing.
     */
    public void refreshSavedUser() {
        UserBase user = AppGlobals.userInfo;
        if (null == user) return;
        saveUser(user);
    }

    /**
     * Returns the login preference flag written by applySessionState.
     */
    public boolean isNotificationOn() {
        return preferences.isLogin();
    }

    /**
     * Returns the notification status flag written by applyChatState.
     */
    public boolean isPrivacyOn() {
        return preferences.isNotificationStatusEnabled();
    }

    /**
     * Code 4101 only updates the token, or shows a toast when the new token is empty, and copies
     * nothing. Otherwise the fields are copied onto the existing AppGlobals.userInfo object, so
     * fields not copied here, such as the token and uid, keep their values. Any exception, such as
     * missing data or the user being cleared before the answer arrives, ends the copy silently.
     */
    public void refreshUserInfo() {
        if (AppGlobals.userInfo == null)
            return;
        ApiHttpClient.getInstance().getWithParams("https://api.showlive.example/user/getuserinfo", new NSRequestParams(), new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int i, String result, String message,BaseResultInfo baseResultInfo) {
                if (result != null) {
                    Gson gson = new Gson();
                    try {
                        UserInfoResult httpResult = gson.fromJson(result, UserInfoResult.class);
                        if (httpResult != null) {
                            if (httpResult.getCode() == 4101) {
                                if (!TextUtils.isEmpty(httpResult.getData().getToken()))
                                    ZalvoTiaApplication.mediaManager.updateToken(httpResult.getData().getToken());
                                else
                                    ToastUtils2.showLongToast(AppGlobals.context, "token服务器异常");
                                return;
                            }
                            UserBase userInfo = httpResult.getData();
                            AppGlobals.userInfo.setMoney(userInfo.getMoney());
                            AppGlobals.userInfo.setPhone(userInfo.getPhone());
                            AppGlobals.userInfo.setNickname(userInfo.getNickname());
                            AppGlobals.userInfo.setHeadframe(userInfo.getHeadframe());
                            AppGlobals.userInfo.setDatacard_switch(userInfo.getDatacard_switch());
                            if (!TextUtils.isEmpty(userInfo.getHeadimage120())) {
                                AppGlobals.userInfo.setAvatarUrl120(userInfo.getHeadimage120());
                            }
                            AppGlobals.userInfo.setWealth(userInfo.getWealth());
                            AppGlobals.userInfo.setWealthlevel(userInfo.getWealthlevel());
                            AppGlobals.userInfo.setTokencoin(userInfo.getTokencoin());
                            AppGlobals.userInfo.setNextlevelvalues(userInfo.getNextlevelvalues());
                            AppGlobals.userInfo.setWealthlevel(userInfo.getWealthlevel());
                            AppGlobals.userInfo.setSex(userInfo.getSex());
                            AppGlobals.userInfo.setStealthState(userInfo.getStealthState());
                            AppGlobals.userInfo.setStealthDueTime(userInfo.getStealthDueTime());
                            AppGlobals.userInfo.setRid(userInfo.getRid());
                            AppGlobals.userInfo.setIs_anchor(userInfo.getIs_anchor());
                            AppGlobals.userInfo.setCreditlevel(userInfo.getCreditlevel());
                            AppGlobals.userInfo.setVipId(userInfo.getVipId());
                            AppGlobals.userInfo.setIsCharge(userInfo.getIsCharge());
                            AppGlobals.userInfo.setCredit(userInfo.getCredit());
                            AppGlobals.userInfo.setIsCert(userInfo.getIsCert());
                            AppGlobals.userInfo.setPictureState(userInfo.getPictureState());
                            AppGlobals.userInfo.setPictureDueTime(userInfo.getPictureDueTime());
                            AppGlobals.userInfo.setDt_ticket(userInfo.getDt_ticket());
                            ZalvoTiaApplication.mediaManager.saveUser(AppGlobals.userInfo);
                            AppGlobals.userInfo.setHasBuyOneAr(userInfo.getHasBuyOneAr());
                            ZalvoTiaApplication.networkState = userInfo.getShow_gift_ident();

                            AppGlobals.userInfo.setManageHost(userInfo.isManageHost());
                            AppGlobals.userInfo.setRequest_bind(userInfo.getRequest_bind());
                            AppGlobals.userInfo.setUser_quiet_mode(userInfo.getUser_quiet_mode());
                            AppGlobals.userInfo.setBind(userInfo.isBind());
                            AppGlobals.userInfo.setRegNewUserInfo(userInfo.getRegNewUserInfo());
                            AppGlobals.userInfo.setFirstrechargev1(userInfo.getFirstrechargev1());
                            AppGlobals.userInfo.setAcceptPackageFlag(userInfo.isAcceptPackageFlag());
                            AppGlobals.userInfo.setNeedBind(userInfo.getNeedBind());
                            AppGlobals.userInfo.setPrivateChatBind(userInfo.getPrivateChatBind());
                            AppGlobals.userInfo.setPublieChatBind(userInfo.getPublieChatBind());
                            AppGlobals.userInfo.setEditUserBind(userInfo.getEditUserBind());
                            AppGlobals.userInfo.setIsPackBag(userInfo.getIsPackBag());
                            AppGlobals.userInfo.setIsfpackBag(userInfo.getIsfpackBag());
                            AppGlobals.userInfo.setFpackBagType(userInfo.getFpackBagType());
                            AppGlobals.userInfo.setShowfpacksvg(userInfo.getShowfpacksvg());
                            AppGlobals.userInfo.setShowchargesvg(userInfo.getShowchargesvg());
                            AppGlobals.userInfo.setPackBagType(userInfo.getPackBagType());
                            AppGlobals.userInfo.setNoble_badge(userInfo.getNoble_badge());
                            AppGlobals.userInfo.setPerson_task_url(userInfo.getPerson_task_url());
                            AppGlobals.userInfo.setIsShowRecharge(userInfo.getIsShowRecharge());
                            AppGlobals.userInfo.setIsShowGashapon(userInfo.getIsShowGashapon());
                            AppGlobals.userInfo.setSeven_look(userInfo.getSeven_look());
                            AppGlobals.userInfo.setVisitor_total_num(userInfo.getVisitor_total_num());
                            AppGlobals.userInfo.setIs_first_gift_popup(userInfo.getIs_first_gift_popup());

                            AppGlobals.userInfo.setUserOld5(userInfo.getUserOld5());
                            AppGlobals.userInfo.setAvoid_user(userInfo.getAvoid_user());
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int i, String message) {
            }
        });
    }

    public boolean hasPhone() {
        UserBase user = AppGlobals.userInfo;
        return user != null && !TextUtils.isEmpty(user.getPhone());
    }

    /**
     * Both phone checks are false without a user; with a user, exactly one of them is true,
     * depending on whether the phone is empty.
     */
    public boolean isPhoneMissing() {
        UserBase user = AppGlobals.userInfo;
        if (user == null) return false;
        return TextUtils.isEmpty(user.getPhone());
    }

    public boolean isPhoneBindPending() {
        return isNeedBing;
    }

    public boolean isLoggedIn() {
        return AppGlobals.userInfo != null;
    }

    public void setPhoneBindPending(boolean isOpen) {
        isNeedBing = isOpen;
    }

    public void applySessionState(boolean on) {
        preferences.setLogin(on);
    }

    public void applyChatState(boolean on) {
        preferences.setNotificationStatus(on);
    }

    /**
     * Replaces the current user, copies its stealth state and due time into preferences, and
     * updates its database row; null is ignored.
     */
    public void saveUser(UserBase user) {
        if (user != null) {
            AppGlobals.userInfo = user;
            preferences.setStealthState(user.getStealthState());
            preferences.setStealthDueTime(user.getStealthDueTime());
            GiftUserDao.getInstance(appContext).updateUser(user);
        }
    }

    /**
     * Sets the token on the current user object and stores it; with no current user the token is
     * not kept.
     */
    public void updateToken(String token)
    {
        LogUtil2.error("token updated");
        UserBase user = AppGlobals.userInfo;
        if (user != null) {
            user.setToken(token);
            GiftUserDao.getInstance(appContext).updateUser(AppGlobals.userInfo);
        }
    }
}
