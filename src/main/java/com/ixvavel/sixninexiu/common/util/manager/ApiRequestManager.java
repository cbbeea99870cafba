/*
 * Gathers the app's server calls behind one lazily created instance. Each public method fills an
 * NSRequestParams (or a plain map), sends it as GET or POST through the ApiHttpClient singleton,
 * and inside an anonymous NSResponseHandler turns the answer into a call on one of the
 * ApiCallbacks listeners, often with a STATE_* code and a toast. Many methods read
 * AppGlobals.userInfo for a uid or token, and some send less or nothing when it is null. Some
 * answers are written into shared state instead: AppConfigStore, AppPreferences, AppConfig, static
 * fields of ZalvoTiaApplication, and AppGlobals.userInfo itself in refreshUserInfo.
 * checkMsgPermissionWithForm hands over to getSendMsgState, and the block at the end forwards
 * page-facing names to the request methods, with preloadGameData caching its answer in
 * gameAnchors.
 */
package com.ixvavel.sixninexiu.common.util.manager;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountSecurityHelper;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.audio.AudioStateManager;
import com.ixvavel.sixninexiu.bean.AcceptSendMsgStateBaseBean;
import com.ixvavel.sixninexiu.bean.ActiveGuildGameData;
import com.ixvavel.sixninexiu.bean.ActivitiesResult;
import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorFanListBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPhotoDatas;
import com.ixvavel.sixninexiu.bean.BarrageListBean;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.BaseRoomBgBean;
import com.ixvavel.sixninexiu.bean.BaseWorShipInfoBean;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.CustomGreetBean;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.bean.DynamicTitleBean;
import com.ixvavel.sixninexiu.bean.FamilyDetailResulyInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyHonouyBean;
import com.ixvavel.sixninexiu.bean.FamilyRank;
import com.ixvavel.sixninexiu.bean.FamilyRankBean;
import com.ixvavel.sixninexiu.bean.FamilyRankData;
import com.ixvavel.sixninexiu.bean.FriendLimitBean;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.GameAcobaen;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.InitRemindInfo;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.LiveTaskBean;
import com.ixvavel.sixninexiu.bean.MBLive3V3DataInfo;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.MainDialogActivityBean;
import com.ixvavel.sixninexiu.bean.MainDialogTopActivityBean;
import com.ixvavel.sixninexiu.bean.MessageNoticeSetBean;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean;
import com.ixvavel.sixninexiu.bean.PassCheckBuyBean;
import com.ixvavel.sixninexiu.bean.PassCheckReceiveBean;
import com.ixvavel.sixninexiu.bean.PayTypeShowBean;
import com.ixvavel.sixninexiu.bean.PersonalGiftWallBean;
import com.ixvavel.sixninexiu.bean.PersonalGiftWallDialogBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.bean.RandomRoomBean;
import com.ixvavel.sixninexiu.bean.RankingAnchorBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResult;
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.bean.ValentinesDayBaseBean;
import com.ixvavel.sixninexiu.bean.WorShipBean;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.NSResponseHandler;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager;
import com.ixvavel.sixninexiu.event.EventDispatcher;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.common.util.GsonUtil;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.dialogs.AppConfig;
import com.ixvavel.sixninexiu.security.PasswordEncryptor;
import com.ixvavel.sixninexiu.view.dialog.PersonalInforDialog;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 请求统一管理类
 */
public class ApiRequestManager {

    /**
     * The single instance handed out by getInstance; it stays null until the first call.
     */
    private static ApiRequestManager instance;

    /**
     * Status values passed to list listeners next to the result. STATE_SUCCESS comes with data.
     * STATE_FAILED means the server answered unusably, or the request failed while the device
     * still had a network. STATE_NO_NETWORK means it failed with no network. STATE_INIT marks a
     * valid but empty answer in getArtSkillRank and getPhotoList. getGiftList reuses STATE_SUCCESS
     * as its value 1.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_NETWORK = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Creates the instance on first use. The outer null test skips the lock once the instance
     * exists. The second test, under the class lock, stops two threads that both saw null from
     * each building an instance.
     */
    public static ApiRequestManager getInstance() {
        if (instance == null) {
            synchronized (ApiRequestManager.class) {
                if (instance == null) {
                    instance = new ApiRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取动态列表
     * @param params 请求参数
     * @param url 请求地址
     * @param listener 回调
     */
    public void requestDynamicInfo(NSRequestParams params, String url, final ApiCallbacks.DynamicResultListener listener) {
        // Sends a GET to the caller's url with the caller's params. The same handling therefore
        // serves any endpoint that answers in the DynamicResultInfo shape.
        ApiHttpClient.getInstance().getWithParams(url, params,
                new NSResponseHandler<DynamicResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, DynamicResultInfo data) {
                        // A delivered response is not enough. The bean's own code must be 200 and
                        // its data non-null; otherwise the listener gets null with STATE_FAILED.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onDynamicResult(data, STATE_SUCCESS);
                        } else {
                            listener.onDynamicResult(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // Failures are split by the network state at the moment of failure. With a
                        // network the listener only sees STATE_FAILED. Without one, the no-network
                        // string resource is toasted and STATE_NO_NETWORK is reported. Most list
                        // methods below repeat this split.
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onDynamicResult(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onDynamicResult(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    /**
     * 获取热门提醒消息
     */
    public void getHotRemindMessage(final ApiCallbacks.InitRemindListener listener) {
        // Sends a GET with empty params. The listener receives the whole InitRemindInfo when its
        // code is 200, and null in every other case.
        NSRequestParams params = new NSRequestParams();
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/api/hotRemindMessage", params,
                new NSResponseHandler<InitRemindInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, InitRemindInfo data) {
                        if (data != null && data.getCode() == 200) {
                            listener.onInitRemind(data);
                        } else {
                            listener.onInitRemind(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // Both branches pass null, so the network check only decides whether the
                        // offline toast appears.
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onInitRemind(null);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onInitRemind(null);
                        }
                    }
                });
    }

    /**
     * 获取动态菜单项
     */
    public void requestDynamicMenu() {
        // Posts with no parameters and has no listener. A failure leaves the stored menu as it
        // was.
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/dynamic/dynamic/getMenu", new NSRequestParams(), new NSResponseHandler<DynamicTitleBean>() {

            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(int code, String content, String message, DynamicTitleBean data) {
                // Only a 200 from onSuccess stores anything, and what is stored is the raw
                // response text, not the parsed DynamicTitleBean, so readers of AppConfigStore
                // must parse it again.
                if (code == 200) {
                    // 缓存数据
                    AppConfigStore.getInstance().setDynamicTitle(content);
                }
            }
        });
    }


    /**
     * Reports a tapped push message, with m_type sent as msgtype and m_value as stat_id. uid is
     * added only when a user is logged in. Both outcomes are ignored, so a failed report is simply
     * lost.
     */
    public void reportPushClick(int m_type, int m_value) {
        NSRequestParams params = new NSRequestParams();
        if (AppGlobals.userInfo != null) {
            params.put("uid", AppGlobals.userInfo.getUid());
        }
        params.put("msgtype", m_type);
        params.put("stat_id", m_value);
        params.put("os", 1);
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/push/statPush/pushstatClick", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo info) {
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }
        });
    }

    /**
     * Reads the stealth setting from the raw response text rather than the parsed bean. The
     * listener gets the body's code, or 0 when the request fails or parsing throws.
     */
    public void loadStealthSetting(final ApiCallbacks.IntValueListener listener) {
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/ucenter/userSetting/getStealthSetting", new NSRequestParams(), new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                listener.getData(0);
            }

            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo info) {
                // With null content the listener is never called, so a caller waiting on it gets
                // no answer in that case.
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int resultCode = jsonObject.optInt("code");
                        // Only a 200 body updates the preference: any nonzero enter_room_location
                        // stores true, and 0 or a missing field stores false. The listener still
                        // receives non-200 codes. A body without a data object throws on optInt,
                        // and the catch below reports 0 without touching the preference.
                        if (resultCode == 200) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            int address = dataObj.optInt("enter_room_location");
                            AppPreferences.getInstance().setLiveEnterRoomAddressStatus(address != 0);
                        }
                        listener.getData(resultCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.getData(0);
                    }
                }
            }
        });
    }

    /**
     * Sends the push client id stored in ZalvoTiaApplication. os goes as the string "1" here, not
     * the int used elsewhere. Both outcomes are ignored, so nothing retries a failed upload.
     */
    public void uploadImClientId() {
        NSRequestParams params = new NSRequestParams();
        // Whatever ZalvoTiaApplication.appChannel holds when this runs is sent as cid, so it needs
        // to be filled before the call.
        params.put("cid", ZalvoTiaApplication.appChannel);
        params.put("os", "1");
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/tcmsg/tim/setClientId", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo info) {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }
        });
    }

    /**
     * type 1 退出家族 2 申请加入 3 取消申请
     */
    public void changeFamilyMembership(String fid, int type, final ApiCallbacks.IntValueListener listener) {
        // Sends fid and the current token to one of three endpoints chosen by type. All three
        // types send the same parameter pair and differ only in the endpoint.
        NSRequestParams params = new NSRequestParams();
        String url = null;
        // Login is checked before type, so a logged-out user or an empty token shows the toast
        // below whatever type was passed, and nothing is sent.
        if (AppGlobals.userInfo != null && !TextUtils.isEmpty(AppGlobals.userInfo.getToken())) {
            if (type == 2) {
                params.put("fid", fid);
                params.put("token", AppGlobals.userInfo.getToken());
                url = "https://api.liveshow.example/family/family/appyfamily";
            } else if (type == 1) {
                params.put("fid", fid);
                params.put("token", AppGlobals.userInfo.getToken());
                url = "https://api.liveshow.example/family/family/leavefamily";
            } else if (type == 3) {
                params.put("fid", fid);
                params.put("token", AppGlobals.userInfo.getToken());
                url = "https://api.liveshow.example/family/family/removeappyfamily";
            }

            ApiHttpClient.getInstance().getWithParams(url, params,
                    new NSResponseHandler<BaseResultInfo>() {
                        @Override
                        public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                            // The listener gets the code from onSuccess and -11 on failure, so
                            // callers can tell a transport failure from any server code.
                            listener.getData(code);
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            listener.getData(-11);
                        }
                    });
        } else {
            ToastUtils2.showToastMessage("未登录或状态异常,请退出重试!");
        }
    }

    /**
     * Posts a comment, or a reply when cData is given. A logged-out user only sees a toast. On
     * success the listener gets a CommentData built locally from the current user and the sent
     * text; only replynum comes from the response.
     */
    public void addComment(int fromType, long commentId, final CommentData cData, final String content, final ApiCallbacks.CommentListener callback) {
        if (AppGlobals.userInfo == null) {
            ToastUtils2.showToastMessage("请先登录！");
            return;
        }
        // The statistics event is logged before the request is sent, so it counts attempts, not
        // successful posts.
        StatisticsUtil.onEventLogged("999107");
        // fromType 10 is sent as type 3; every other value is sent unchanged.
        if (fromType == 10) {
            fromType = 3;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("type", fromType);
        params.put("subid", commentId);
        // A top-level comment sends touid 0 and no to_commentid. A reply sends the uid and comment
        // id of the comment being answered.
        if (cData == null) {
            params.put("touid", 0);
        } else {
            params.put("touid", cData.getUid());
            params.put("to_commentid", cData.getCommentid());
        }

        params.put("content", content);
        // The token goes in the query string, while the other fields go in the form body.
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/dynamic/comment/addComment?token=" + AppGlobals.userInfo.getToken(), params,
                new NSResponseHandler<CommentResult>() {
                    @Override
                    public void onSuccess(int i, String json, String s, CommentResult data) {
                        if (data != null && data.getCode() == 200) {
                            CommentData adapterData = new CommentData();
                            // curtime is the device clock in whole seconds. For example,
                            // 1700000000123 ms divided by 1000 gives 1700000000.
                            adapterData.setCurtime(System.currentTimeMillis() / 1000);
                            // userInfo is checked again because it may have been cleared between
                            // sending and this callback; without a user, the item carries no
                            // author fields.
                            if (AppGlobals.userInfo != null) {
                                adapterData.setUid(AppGlobals.userInfo.getUid());
                                adapterData.setHeadimage(AppGlobals.userInfo.getAvatarUrl120());
                                adapterData.setNickname(AppGlobals.userInfo.getNickname());
                            }
                            // replynum stays -1 when the body has no data object, lacks replynum,
                            // or is not valid JSON; the parse error is dropped silently.
                            int replynum = -1;
                            try {
                                JSONObject js = new JSONObject(json).optJSONObject("data");
                                if (js != null) {
                                    replynum = js.optInt("replynum", -1);
                                }
                            } catch (JSONException e) {
                            }
                            adapterData.setReplynum(replynum);
                            // The reply target's uid, guard id and nickname are copied only for
                            // replies, so a top-level item leaves them unset.
                            if (cData != null) {
                                adapterData.setTouid(cData.getUid());
                                adapterData.setToguardgid(cData.getGuardgid());
                                adapterData.setTonickname(cData.getNickname());
                            }
                            // Both branches set the same content and differ only in which success
                            // toast is shown.
                            if (cData != null) {
                                adapterData.setContent(content);
                                ToastUtils2.showShortToast("回复成功");
                            } else {
                                adapterData.setContent(content);
                                ToastUtils2.showShortToast("评论成功");
                            }
                            callback.onCommentData(adapterData);
                        } else {
                            // On a non-200 body the raw JSON is parsed again into a CommentResult,
                            // so the listener sees the server's code and message in onComment.
                            CommentResult result = JsonUtil.parseJson(json, CommentResult.class);
                            if (callback != null) {
                                callback.onComment(result);
                            }
                            // Codes 9002 and 9003 suppress the server message toast; every other
                            // failing code shows msg.
                            if (i != 9002 && i != 9003) {
                                ToastUtils2.showToastMessage(s);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A transport failure becomes a CommentResult carrying the failure code
                        // and message, so onComment receives every unsuccessful outcome and
                        // onCommentData only successes.
                        CommentResult result = new CommentResult();
                        result.setCode(i);
                        result.setMessage(s);
                        if (callback != null) {
                            callback.onComment(result);
                        }
                    }
                });
    }

    /**
     * 获取家族详情信息
     * 根据家族的id获取
     *
     * @param familyId 家族id
     * @param listener 回调
     */

    public void getFamilyInfo(String familyId, final ApiCallbacks.FamilyDetailListener listener) {
        // The token is optional: without a logged-in user only the family id is sent.
        NSRequestParams params = new NSRequestParams();
        params.put("fid", familyId);
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/family/family/getFamilyInfo", params,
                new NSResponseHandler<FamilyDetailResulyInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, FamilyDetailResulyInfo data) {
                        // The boolean reports whether the device had a network. A server-side
                        // failure or an unusable body still gives true with null data, and only an
                        // offline failure gives false.
                        if (data != null && data.getData() != null && data.getCode() == 200) {
                            listener.onFamilyDetail(data, true);
                        } else {
                            listener.onFamilyDetail(null, true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onFamilyDetail(null, true);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onFamilyDetail(null, false);
                        }
                    }
                });
    }

    /**
     * Click counter for an activity. It does nothing when logged out, sends the uid argument as
     * rid with gid and the current user's uid, and ignores both outcomes.
     */
    public void reportStarWishClick(long uid, int gid) {
        if (AppGlobals.userInfo == null) {
            return;
        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", uid);
        params.put("gid", gid);
        params.put("uid", AppGlobals.userInfo.getUid());
        client.getWithParams("https://www.liveshow.example/activity/activity_2021StarWishBox/setClickCounts", params,
                new NSResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                });
    }

    public void getFamilyHonor(String familyId, final ApiCallbacks.FamilyHonourListener listener) {
        NSRequestParams params = new NSRequestParams();
        // familyId is placed in the query string directly while params stays empty. The result and
        // the network flag follow the same rules as getFamilyInfo.
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/family/family/familyHonor?fid=" + familyId, params,
                new NSResponseHandler<FamilyHonouyBean>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, FamilyHonouyBean data) {
                        if (data != null && data.getData() != null && data.getCode() == 200) {
                            listener.onFamilyHonour(data, true);
                        } else {
                            listener.onFamilyHonour(null, true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onFamilyHonour(null, true);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onFamilyHonour(null, false);
                        }
                    }
                });
    }

    public void publishDynamic(String address, List<String> lists, String content, String topic, final ApiCallbacks.IntValueListener listener) {
        try {
            // The surrounding try catches exceptions raised while building the request, such as a
            // null lists. In that case a toast is shown and the listener is never called.
            NSRequestParams params = new NSRequestParams();
            StringBuffer sb = new StringBuffer();
            // Joins the photo ids with commas and no trailing comma. For example, [a, b, c] gives
            // "a,b,c", and an empty list gives an empty photoId.
            for (int i = 0; i < lists.size(); i++) {
                if (i == lists.size() - 1) {
                    sb.append(lists.get(i));
                } else {
                    sb.append(lists.get(i) + ",");
                }
            }
            // address and topic are sent only when non-empty, so the server sees them as absent
            // rather than blank.
            if (!TextUtils.isEmpty(address)) {
                params.put("address", address);
            }
            if (!TextUtils.isEmpty(topic)) {
                params.put("topic", topic);
            }
            params.put("photoId", sb.toString());
            params.put("content", content);
            params.put("os", 1);
            ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/dynamic/dynamic/addDynamicV2",
                    params, new NSResponseHandler<BaseResultInfo>() {
                        @Override
                        public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                            // The listener sees only 200 or 0. In both cases the server's message,
                            // when present, replaces the default toast text.
                            if (code == 200) {
                                listener.getData(200);
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils2.showToastMessage(msg);
                                } else {
                                    ToastUtils2.showToastMessage("动态正在审核，请耐心等待~");
                                }
                            } else {
                                listener.getData(0);
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils2.showToastMessage(msg);
                                } else {
                                    ToastUtils2.showToastMessage("动态发布失败");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            // A transport failure reports 0 with a fixed toast and never shows
                            // errorMsg.
                            listener.getData(0);
                            ToastUtils2.showToastMessage("动态发布失败");
                        }
                    });
        } catch (Exception e) {
            ToastUtils2.showToastMessage("动态发布出错");
            e.printStackTrace();

        }
    }

    public void getFamilyList2(int page, final ApiCallbacks.FamilyHallListener listener) {
        NSRequestParams params = new NSRequestParams();
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        // page is sent as its decimal string.
        params.put("page", String.valueOf(page));
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/family/family/getFamilyList", params,
                new NSResponseHandler<FamilyHallResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, FamilyHallResultInfo data) {
                        // Success also needs a non-null family list inside data; a 200 body
                        // without one is reported as STATE_FAILED.
                        if (data != null && data.getCode() == 200 && data.getData() != null
                                && data.getData().getFamilyList() != null) {
                            listener.onFamilyHall(data, STATE_SUCCESS);
                        } else {
                            listener.onFamilyHall(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onFamilyHall(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onFamilyHall(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }


    //修改个人畅聊资料//
    public void updateUserProfile(List<String> lists, String nickname, String province, String city,
                                  String birthday, int sex, String signature, List<LabelBean> label,
                                  List<LabelBean> interest, String trade, final ApiCallbacks.IntStringListener listener) {
        // Sends the profile as a plain form map through postFormMap instead of NSRequestParams, so
        // every value is a string. Image urls and the ids of labels and interests are each joined
        // with commas. For example, labels with ids 3 and 7 give "3,7".
        try {
            HashMap<String, String> params = new HashMap<>();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < lists.size(); i++) {
                if (i == lists.size() - 1) {
                    sb.append(lists.get(i));
                } else {
                    sb.append(lists.get(i));
                    sb.append(",");
                }
            }
            StringBuffer labelStr = new StringBuffer();
            // A null or empty label list sends an empty label string, so the server receives the
            // field with no ids.
            if(label != null && label.size() > 0){
                for (int i = 0; i < label.size(); i++) {
                    if (i == label.size() - 1) {
                        labelStr.append(label.get(i).getId());
                    } else {
                        labelStr.append(label.get(i).getId());
                        labelStr.append(",");
                    }
                }
            }else{
                labelStr.append("");
            }
            StringBuffer interestStr = new StringBuffer();
            if(interest != null && interest.size() > 0){
                for (int i = 0; i < interest.size(); i++) {
                    if (i == interest.size() - 1) {
                        interestStr.append(interest.get(i).getId());
                    } else {
                        interestStr.append(interest.get(i).getId());
                        interestStr.append(",");
                    }
                }
            }else{
                interestStr.append("");
            }

            params.put("nickname", nickname);
            params.put("province", province);
            params.put("city", city);
            params.put("birthday", birthday);
            params.put("sex", sex + "");
            // A null or empty trade is sent as "0", and sex is sent as its decimal string.
            params.put("trade", TextUtils.isEmpty(trade) ? "0":trade);
            params.put("signature", signature);
            params.put("label", labelStr.toString());
            params.put("interest", interestStr.toString());
            params.put("image", sb.toString());
            ApiHttpClient.getInstance().postFormMap("https://api.liveshow.example/userPerson/edit", params,
                    new NSResponseHandler<BaseResultInfo>() {
                        @Override
                        public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                            // A 200 passes 200 and msg on without a toast. Any other code passes
                            // the real code and toasts the server message or a default.
                            if (code == 200) {
                                listener.onIntString(200, msg);
                            } else {
                                listener.onIntString(code, msg);
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils2.showToastMessage(msg);
                                } else {
                                    ToastUtils2.showToastMessage("资料上传失败");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            listener.onIntString(0, null);
                            ToastUtils2.showToastMessage("资料上传失败");
                        }
                    });
        } catch (Exception e) {
            // An exception while building, such as lists being null, is printed and toasted, and
            // the listener is not called.
            e.printStackTrace();
            ToastUtils2.showToastMessage("资料上传失败");
        }

    }

    /**
     * 获取家族排行榜信息
     *
     * @param type 榜单类型
     */

    public void getFamilyRank(final int type, final ApiCallbacks.FamilyRankListener listener) {
        // Both branches call the same endpoint with type in the query string but parse different
        // shapes. Type 0 answers directly as FamilyRank. Any other type answers as FamilyRankBean,
        // whose list is wrapped as the day list of a new FamilyRankData, so the listener always
        // receives a FamilyRank.
        NSRequestParams params = new NSRequestParams();
        if (type == 0) {
            ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/family/family/getFamilyRank?type=" + type, params,
                    new NSResponseHandler<FamilyRank>() {
                        @Override
                        public void onSuccess(int code, String json, String msg, FamilyRank data) {
                            // The boolean follows getFamilyInfo's rule: false only for a failure
                            // while offline.
                            if (data != null && data.getData() != null && data.getCode() == 200) {
                                listener.onFamilyRank(data, true);
                            } else {
                                listener.onFamilyRank(null, true);
                            }
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            if (NetworkUtils.isNetworkAvailable()) {
                                listener.onFamilyRank(null, true);
                            } else {
                                ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                                listener.onFamilyRank(null, false);
                            }
                        }
                    });
        } else {
            ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/family/family/getFamilyRank?type=" + type, params,
                    new NSResponseHandler<FamilyRankBean>() {
                        @Override
                        public void onSuccess(int code, String json, String msg, FamilyRankBean data) {
                            if (data != null && data.getData() != null && data.getCode() == 200) {
                                FamilyRank familyRank = new FamilyRank();
                                FamilyRankData familyRankData = new FamilyRankData();
                                familyRankData.setDay((ArrayList) data.getData());
                                familyRank.setData(familyRankData);
                                listener.onFamilyRank(familyRank, true);
                            } else {
                                listener.onFamilyRank(null, true);
                            }
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            if (NetworkUtils.isNetworkAvailable()) {
                                listener.onFamilyRank(null, true);
                            } else {
                                ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                                listener.onFamilyRank(null, false);
                            }
                        }
                    });
        }
    }

    //验证消息权限
    public void checkMsgPermission(String uid, final ApiCallbacks.IntStringListener listener) {
        // Runs the same two-step check with an empty form value.
        checkMsgPermissionWithForm(uid, "", listener);
    }

    /**
     * 搜索家族
     *
     * @param page
     * @param text
     * @param listener
     */
    public void searchFamily(int page, String text, final ApiCallbacks.FamilyHallListener listener) {
        NSRequestParams params = new NSRequestParams();
        // per_page is page times 10, so page 3 sends 30; page itself is not sent.
        params.put("per_page", String.valueOf(page * 10));
        params.put("search_txt", text);
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/familySearch", params,
                new NSResponseHandler<FamilyHallResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, FamilyHallResultInfo data) {
                        // Success needs a 200 code, data and a non-null family list, just as in
                        // getFamilyList2, so both can feed the same listener.
                        if (data != null && data.getCode() == 200 && data.getData() != null
                                && data.getData().getFamilyList() != null) {
                            listener.onFamilyHall(data, STATE_SUCCESS);
                        } else {
                            listener.onFamilyHall(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onFamilyHall(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onFamilyHall(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    //验证消息权限
    public void checkMsgPermissionWithForm(String uid, String form, final ApiCallbacks.IntStringListener listener) {
        // The first step of a two-step check. This request runs first, and the parsed
        // AcceptSendMsgStateBaseBean is never read.
        final NSRequestParams params = new NSRequestParams();
        params.add("dstuid", uid);
        params.add("form", form);
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/tcmsg/tim/getAcceptSendMsgState",
                params, new NSResponseHandler<AcceptSendMsgStateBaseBean>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, AcceptSendMsgStateBaseBean bean) {
                        // Codes 400, 401 and 402 end the check here with that code and message.
                        // Any other code, 200 included, starts getSendMsgState for the same uid,
                        // and that second answer is what reaches the listener.
                        if (code == 401 || code == 402 || code == 400) {
                            listener.onIntString(code, msg);
                        } else {
                            getSendMsgState(uid, listener);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // A transport failure of the first step reports 0 and null without trying
                        // the second step.
                        listener.onIntString(0, null);
                    }
                });
    }

    public void getFriendList(final ApiCallbacks.FriendListListener listener) {
        // Requests the friend list without a page; getFriendListPage calls the same endpoint with
        // a page.
        NSRequestParams params = new NSRequestParams();

        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/tcmsg/tim/getfriendlist", params,
                new NSResponseHandler<FriendListDataBean>() {

                    @Override
                    public void onSuccess(int code, String json, String msg, FriendListDataBean data) {
                        // The listener receives the bean only when its code is 200 and data is
                        // present. It receives null otherwise, including offline, where a toast is
                        // added.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onFriendList(data);
                        } else {
                            listener.onFriendList(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onFriendList(null);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onFriendList(null);
                        }

                    }
                });
    }

    // 发送贺词
    public void sendBlessing(final ApiCallbacks.StringDataListener listener, int uid) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params1 = new NSRequestParams();
        // The uid argument is sent as rid.
        params1.put("rid", uid);
        client.getWithParams("https://www.liveshow.example/activity/activity_2022GaoBai/setBless", params1, new NSResponseHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int code, String message) {
                if(message != null){
                    ToastUtil2.showShort(message);
                }
            }

            @Override
            public void onSuccess(int code, String who, String msg, BaseResultInfo info) {
                // The optional listener gets the bean's message only for a 200 with a bean. Any
                // non-null msg is toasted whatever the code, and a failure only toasts its
                // message.
                if (code == 200 && info != null) {
                    if (listener != null) {
                        listener.getData(info.getMessage());
                    }
                }
                if(msg != null){
                    ToastUtil2.showShort(msg);
                }

            }
        });
    }

    /**
     * 好友列表
     */
    public void getFriendListPage(int page, final ApiCallbacks.FriendListListener listener) {
        NSRequestParams params = new NSRequestParams();
        // Same endpoint as getFriendList, with the page number added.
        params.put("page", page);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/tcmsg/tim/getfriendlist", params,
                new NSResponseHandler<FriendListDataBean>() {

                    @Override
                    public void onSuccess(int code, String json, String msg, FriendListDataBean data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onFriendList(data);
                        } else {
                            listener.onFriendList(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onFriendList(null);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onFriendList(null);
                        }

                    }
                });
    }


    // 修改招呼语
    public void setSayHiContent(int flag, String content, int op, int speechTime, final ApiCallbacks.BaseResultListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // speech_tm is sent only when speechTime is positive, and content only when op is 1.
        params.put("type", flag);
        params.put("operation", op);
        if(speechTime > 0){
            params.put("speech_tm", speechTime);
        }
        if (op == 1) {
            params.put("content", content);
        }
        client.postWithParams("https://api.liveshow.example/userRegistChat/setSayHiContent", params, new NSResponseHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int resultCode, String resultMessage) {
            }

            @Override
            public void onSuccess(int code, String who, String msg, BaseResultInfo info) {
                // A null bean and a transport failure both leave the listener uncalled, so callers
                // get no answer in those cases.
                if (info != null) {
                    listener.onBaseResult(info);
                }
            }
        });
    }

    // 获取礼物列表
    public void getGiftList(final String rid, final ApiCallbacks.IntValueListener listener) {
        // With no logged-in user it reports 0 at once and sends nothing.
        if (AppGlobals.userInfo == null) {
            listener.getData(0);
            return;
        }
        final NSRequestParams params = new NSRequestParams();
        params.add("rid", rid);
        // Parses the raw response text itself and counts the entries. The listener receives only 1
        // or 0, never the gift list.
        ApiHttpClient.getInstance().getWithParams(ApiUrls.userGiftUrl, params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                listener.getData(0);
            }

            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo info) {
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int stateCode = jsonObject.optInt("code");
                        if (stateCode == 200) {
                            // A body without a data array makes jsonArray null. The exception from
                            // length() is caught below and reported as 0.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            int length = jsonArray.length();
                            List<GiftInfo> giftInfos = new ArrayList<>();
                            int diamondGiftsTotal = 0;
                            int diamondTotal = 0;
                            int giftsTotal = 0;
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonItem = jsonArray.getJSONObject(i);
                                GiftInfo giftInfo = new GiftInfo();
                                giftInfo.setGid(jsonItem.optInt("gid"));
                                giftInfo.setName(jsonItem.optString("name"));
                                giftInfo.setPrice(jsonItem.optInt("price"));
                                giftInfo.setNum(jsonItem.optInt("num"));
                                giftInfo.setProfit(jsonItem.optInt("profit"));
                                giftInfo.setIs_diamond(jsonItem.optInt("is_diamond"));
                                giftInfos.add(giftInfo);
                                // Each entry adds 1, plus its num when num is positive, to
                                // giftsTotal. Diamond entries (is_diamond 1) also add 1 to
                                // diamondGiftsTotal and 1 plus that num to diamondTotal. For
                                // example, a plain gift with num 3 and a diamond gift with num 2
                                // give giftsTotal 7, diamondGiftsTotal 1 and diamondTotal 3.
                                int num = 0;
                                if (giftInfo.getNum() > 0) {
                                    num = giftInfo.getNum();
                                }
                                giftsTotal++;
                                giftsTotal = giftsTotal + num;
                                if (giftInfo.getIs_diamond() == 1) {
                                    diamondGiftsTotal++;
                                    diamondTotal++;
                                    diamondTotal = diamondTotal + num;
                                }
                            }
                            // 根据礼物数量与本地标记计算提示状态
                            int currentState = 0;
                            // State 1 when at least one entry is not a diamond gift and
                            // MbLiveGiftManager.sGiftPanelFlag is false.
                            if ((giftsTotal > diamondGiftsTotal)
                                    && !MbLiveGiftManager.sGiftPanelFlag) {
                                // In that example 7 > 1 holds. The comparison also holds for a
                                // list of diamond gifts alone once any of them has a positive num,
                                // because the nums count toward giftsTotal but not toward
                                // diamondGiftsTotal.
                                currentState = STATE_SUCCESS;
                            }

                            // This test only matters when the first did not set 1. It holds when
                            // every entry is a diamond gift with no positive num, which includes
                            // an empty list where all three totals are 0, and
                            // AppConfigStore.isShowSpot() is false.
                            if (currentState == 0
                                    && (diamondGiftsTotal == diamondTotal)
                                    && (diamondGiftsTotal == giftsTotal)
                                    && !AppConfigStore.getInstance().isShowSpot()) {
                                currentState = STATE_SUCCESS;
                            }
                            listener.getData(currentState);
                        } else {
                            // A non-200 code, a missing content and any parse error all report 0.
                            listener.getData(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.getData(0);
                    }
                } else {
                    listener.getData(0);
                }
            }
        });
    }

    public void setUserVoice(final List<String> uids, String type, final ApiCallbacks.IntStringListener listener) {
        StringBuffer sb = new StringBuffer();
        // Joins uids with commas, so ["5", "9"] gives "5,9". A null list throws here, before any
        // request is made.
        for (int i = 0; i < uids.size(); i++) {
            if (i == uids.size() - 1) {
                sb.append(uids.get(i));
            } else {
                sb.append(uids.get(i));
                sb.append(",");
            }
        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uids", sb.toString());
        // type "allowPart" is sent as 1, and any other string, null included, as 2.
        params.put("type", TextUtils.equals(type, "allowPart") ? 1 : 2);
        client.postWithParams("https://api.liveshow.example/tcmsg/imVoice/setUserVoice", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                // Both paths pass code and message unchanged, so the caller decides what each code
                // means.
                listener.onIntString(code, msg);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onIntString(code, errorMsg);
            }
        });
    }


    public void sendGuestHeartbeat(int roomId, int position, final ApiCallbacks.BaseResultListener listener) {
        // Posts the room id and mic position as a guest heartbeat.
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("micNum", position);
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/live/audiogame/setHeartBeatGuest", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                // A non-200 code toasts msg, but the listener is still called with the parsed
                // bean, which may itself be null.
                if (code != 200) {
                    ToastUtils2.showToastMessage(msg);
                }
                listener.onBaseResult(data);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // On failure the listener always gets null; only the toast depends on the network.
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onBaseResult(null);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    listener.onBaseResult(null);
                }

            }
        });

    }

    /**
     * 更新个人喜欢的标签
     *
     * @param label
     * @param interest
     * @param listener
     */
    public void updateLabel(int label, long interest, final ApiCallbacks.PersonalInfoListener listener) {
        // Sends numeric label and interest values to the same endpoint updateLabels uses. The
        // listener receives the parsed PersonalInfoResult whatever its code, and null on failure.
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("label", label);
        params.put("interest", interest);
        client.getWithParams("https://api.liveshow.example/userPerson/updateLabel", params, new NSResponseHandler<PersonalInfoResult>() {

            @Override
            public void onSuccess(int code, String json, String msg, PersonalInfoResult data) {
                listener.getData(data);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.getData(null);
            }
        });
    }

    public void getGoldMasterTime(String id, final ApiCallbacks.ActiveGuildGameListener listener) {
        // The listener receives the inner data of a 200 body, and null for any other code, a null
        // bean or a failure.
        NSRequestParams params = new NSRequestParams();
        params.put("rid", id);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/user/getGoldMasterTm", params, new NSResponseHandler<ActiveGuildGameData>() {
            @Override
            public void onSuccess(int code, String json, String msg, ActiveGuildGameData data) {
                if (data != null && data.getCode() == 200) {

                    listener.onActiveGuildGame(data.getData());
                } else {
                    listener.onActiveGuildGame(null);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onActiveGuildGame(null);
            }
        });
    }


    /**
     * 修改标签
     *
     * @param labels
     * @param interests
     * @param listener
     */
    public void updateLabels(List<LabelBean> labels, List<LabelBean> interests, final ApiCallbacks.IntStringListener listener) {
        // Same endpoint as updateLabel, but label and interest are comma-joined ids from the two
        // lists. For example, ids 2, 4 and 8 give "2,4,8"; a null or empty list sends an empty
        // string.
        try {
            NSRequestParams params = new NSRequestParams();
            StringBuffer sbLabels = new StringBuffer();
            StringBuffer sbInterests = new StringBuffer();
            if(labels != null && labels.size() > 0){
                for (int i = 0; i < labels.size(); i++) {
                    if (i == labels.size() - 1) {
                        sbLabels.append(labels.get(i).getId());
                    } else {
                        sbLabels.append(labels.get(i).getId());
                        sbLabels.append(",");
                    }
                }
            }else{
                sbLabels.append("");
            }

            if(interests != null && interests.size() > 0){
                for (int i = 0; i < interests.size(); i++) {
                    if (i == interests.size() - 1) {
                        sbInterests.append(interests.get(i).getId());
                    } else {
                        sbInterests.append(interests.get(i).getId());
                        sbInterests.append(",");
                    }
                }
            }else{
                sbInterests.append("");
            }

            params.put("label", sbLabels.toString());
            params.put("interest", sbInterests.toString());
            ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/userPerson/updateLabel", params, new NSResponseHandler<BaseResultInfo>() {
                @Override
                public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                    // On 200 the server message is toasted only when present. On any other code a
                    // default text replaces a missing message, and the listener gets that code.
                    if (code == 200) {
                        listener.onIntString(200, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showToastMessage(msg);
                        }
                    } else {
                        listener.onIntString(code, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showToastMessage(msg);
                        } else {
                            ToastUtils2.showToastMessage("修改失败");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    // A failure reports 0 and null with the default toast. The catch below only
                    // prints build errors and never calls the listener.
                    listener.onIntString(0, null);
                    ToastUtils2.showToastMessage("修改失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getLiveTask(String rid, final ApiCallbacks.BooleanListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        // The device id is read from AccountManager's deviceInfo at call time and sent with rid.
        params.put("deviceId", AccountManager.getInstance().deviceInfo.getDeviceId());
        client.postWithParams("https://api.liveshow.example/user/userLiveTask", params, new NSResponseHandler<LiveTaskBean>() {
            @Override
            public void onSuccess(int code, String json, String msg, LiveTaskBean data) {
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    // The listener gets true only for a 200 body whose data status is 2, and false
                    // for other answers. A transport failure does not call it at all.
                    listener.onBoolean(data.getData().getStatus() == 2);
                } else {
                    listener.onBoolean(false);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }
        });
    }

    public void setRoomManager(UserBase userBase, String rid, final ApiCallbacks.IntValueListener listener) {
        if (AppGlobals.userInfo == null) {
            ToastUtils2.showToastMessage("请先登录！");
            return;
        }
        // A logged-out user only sees a toast; nothing is sent and the listener is not called.
        NSRequestParams params = new NSRequestParams();
        // managerLevel 0 sends type 1, and any other level sends type 2, so the call flips the
        // target between the two.
        int type = (userBase.getManagerLevel() == 0) ? 1 : 2;
        params.put("type", type + "");
        // The token, rid and target uid ride in the query string, and only type is in the body.
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/userright/setRoomManager?token=" + AppGlobals.userInfo.getToken() + "&rid=" + rid +
                        "&dstuid=" + userBase.getUid(), params,
                new NSResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                        // Only 200 reaches the listener. Other codes toast a non-empty msg, and
                        // failures are silent.
                        if (code == 200) {
                            listener.getData(200);
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showToastMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                });
    }

    public void getLoveDayRoomData(final ApiCallbacks.ValentinesDayListener listener, int rid) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        client.getWithParams("https://www.liveshow.example/activity/activity_2022LoveDay/getLoveDayRoomData", params, new NSResponseHandler<ValentinesDayBaseBean>() {
            @Override
            public void onSuccess(int code, String content, String message, ValentinesDayBaseBean info) {
                // The listener is optional and is called only for a 200 with a bean carrying data.
                // Every other outcome, failure included, is silent.
                if (code == 200 && info != null && listener != null && info.getData() != null) {
                    listener.onValentinesDay(info.getData());
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }
        });

    }

    public void setMessageNotice(int comment_status, int attention_status, int private_status, int follow_status, final ApiCallbacks.IntValueListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        // The four notice switches are sent exactly as given; nothing here checks their values.
        NSRequestParams params = new NSRequestParams();
        params.put("comment_status", comment_status);
        params.put("attention_status", attention_status);
        params.put("private_status", private_status);
        params.put("follow_status", follow_status);
        client.postWithParams("https://api.liveshow.example/user/setMessageNotice", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo data) {
                // A non-200 code is toasted before the listener gets it, and a failure reports 0.
                if (code != 200) {
                    ToastUtils2.showToastMessage(msg);
                }
                listener.getData(code);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.getData(0);
            }
        });
    }

    public void checkOpenActionView(final NSResponseHandler<MainDialogActivityBean> responseHandler) {
        // Sends nothing when logged out. Otherwise the caller's handler goes straight to the
        // client, so parsing and callbacks belong to the caller.
        if (AppGlobals.userInfo == null){
            return;
        }
        try {
            ApiHttpClient client = ApiHttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("uid", AppGlobals.userInfo.getUid());
            // Any exception thrown while sending is swallowed, and the caller's handler then hears
            // nothing.
            client.getWithParams("https://api.liveshow.example/user/isOpenActionView", params, responseHandler);
        } catch (Exception e) {
        }
    }

    public void setSayHiConfig(int status, final ApiCallbacks.BaseResultListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("status", status);
        client.postWithParams("https://api.liveshow.example/userRegistChat/setSayHiConfig", params, new NSResponseHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int code, String errorMsg) {
            }

            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo info) {
                // A null bean and every failure leave the listener uncalled.
                if (info != null) {
                    listener.onBaseResult(info);
                }
            }
        });
    }

    public void getShowOpenView(final NSResponseHandler<MainDialogTopActivityBean> responseHandler) {
        // Same pattern as checkOpenActionView on another host: no request when logged out, the
        // caller's handler is used directly, and send errors are swallowed.
        if (AppGlobals.userInfo == null)
            return;
        try {
            ApiHttpClient client = ApiHttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("uid", AppGlobals.userInfo.getUid());
            client.getWithParams("https://www.liveshow.example/user/getShowOpenView", params, responseHandler);
        } catch (Exception e) {
        }
    }

    public void checkNickname(String nickname, final ApiCallbacks.IntStringListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("nickname", nickname);
        client.getWithParams("https://api.liveshow.example/userPerson/checkNick", params, new NSResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                // Both paths pass code and message through unchanged, so the caller decides which
                // codes mean the nickname is usable.
                listener.onIntString(code, msg);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onIntString(code, errorMsg);
            }
        });

    }

    public void getMessageNotice(final ApiCallbacks.NoticeSetListener listener) {
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/user/getMessageNotice", new NSRequestParams(), new NSResponseHandler<MessageNoticeSetBean>() {

            @Override
            public void onSuccess(int code, String json, String msg, MessageNoticeSetBean data) {
                // The listener is null-checked on every path. It receives the inner data for a 200
                // body and null otherwise.
                if (data != null && data.getCode() == 200 && listener != null) {
                    listener.onNoticeSet(data.getData());
                } else if (listener != null) {
                    listener.onNoticeSet(null);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (listener != null) {
                    listener.onNoticeSet(null);
                }
            }
        });
    }


    /**
     * 用户小视频列表
     *
     * @param uid
     * @param page
     * @param listener
     */
    public void getUserShortVideos(String uid, int page, final ApiCallbacks.MicroVideoAttentionListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        params.put("uid", uid);
        // type is fixed at 1. getUserVideoList sends the same three fields to the same endpoint
        // but parses the answer as MicroVideoRecommendBean.
        params.put("type", 1);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/videoshort/userIndex", params,
                new NSResponseHandler<MicroVideoAttentionBean>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, MicroVideoAttentionBean data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onMicroVideoAttention(data, STATE_SUCCESS);
                        } else {
                            listener.onMicroVideoAttention(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onMicroVideoAttention(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onMicroVideoAttention(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    /**
     * 在线好友列表
     */
    public void getOnlineFriendList(final ApiCallbacks.FriendListListener listener) {
        NSRequestParams params = new NSRequestParams();
        // Empty-parameter request. The listener receives the bean only for a 200 with data, and
        // null in every other case, offline included.
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/tcmsg/tim/getOnlineFriendList", params,
                new NSResponseHandler<FriendListDataBean>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, FriendListDataBean data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onFriendList(data);
                        } else {
                            listener.onFriendList(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onFriendList(null);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onFriendList(null);
                        }
                    }

                });
    }

    /**
     * 获取主播信息
     *
     * @param id
     * @param listener
     */
    public void getArtistInfo(long id, final ApiCallbacks.DynamicAnchorListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", id);
        // The token is optional: without a logged-in user only uid is sent.
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/artist/getArtistInfo", params,
                new NSResponseHandler<DynamicAnchorInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, DynamicAnchorInfo data) {
                        // The parsed bean is passed on without checking its code, so the listener
                        // has to inspect it; a failure gives null.
                        listener.onDynamicAnchor(data);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        listener.onDynamicAnchor(null);
                    }
                });
    }

    public void getPersonalGiftWall(String uid, final ApiCallbacks.GiftWallDialogListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The uid argument is sent as anchor_id.
        params.put("anchor_id", uid);
        client.getWithParams("https://api.liveshow.example/giftWall/giftWall/anchorIndex", params, new NSResponseHandler<PersonalGiftWallDialogBean>() {

            @Override
            public void onSuccess(int code, String json, String msg, PersonalGiftWallDialogBean data) {
                // The listener is called only for a 200 code with a bean; failures and other codes
                // are silent.
                if (code == 200 && data != null) {
                    listener.onGiftWallDialog(data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    /**
     * 获取我的礼物墙
     *
     * @param id
     * @param listener
     **/
    public void getMyGiftWall(String id, final ApiCallbacks.GiftWallListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The id argument is sent as anchor_id.
        params.put("anchor_id", id);
        client.getWithParams("https://api.liveshow.example/giftWall/giftWall/myIndex", params, new NSResponseHandler<PersonalGiftWallBean>() {

            @Override
            public void onSuccess(int code, String json, String msg, PersonalGiftWallBean data) {
                // As with getPersonalGiftWall, only a 200 with a bean reaches the listener.
                if (code == 200 && data != null) {
                    listener.onGiftWall(data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }
        });
    }

    /**
     * 异步获取个人信息
     *
     * @param site
     * @param uid
     * @param listener
     */

    public Call getUserPersonInfo(int site, long uid, final SoftReference<ApiCallbacks.PersonalInfoListener> listener) {

        // Returns the client's Call so the caller can cancel it.
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("site", site);
        params.put("suid", uid);
        // is_stat 1 is added only when site is 0 and AudioStateManager.checkUidCooldown(uid)
        // returns true.
        if (site == 0 && AudioStateManager.INSTANCE.checkUidCooldown(uid)) params.put("is_stat", 1);
        return client.getWithParams("https://api.liveshow.example/userPerson/index", params, new NSResponseHandler<PersonalInfoResult>() {
            @Override
            public void onSuccess(int code, String json, String msg, PersonalInfoResult data) {
                // The listener is held through a SoftReference and checked for null and for having
                // been cleared before each use. Once it is gone, the callback is dropped silently.
                if(listener != null && listener.get() != null) {
                    listener.get().getData(data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if(listener != null && listener.get() != null) {
                    listener.get().getData(null);
                }
            }
        });
    }

    public void getRandomRoom(final ApiCallbacks.RandomRoomListener listener) {
        ApiHttpClient.getInstance().getWithParams("https://www.liveshow.example/activity/Activity_2021TenBilliconSubsidy/getRidByWeight", new NSRequestParams(), new NSResponseHandler<RandomRoomBean>() {

            @Override
            public void onSuccess(int code, String json, String msg, RandomRoomBean data) {
                // The optional listener is called only for a 200 code with a bean; failures are
                // silent.
                if (code == 200 && data != null) {
                    if (listener != null) {
                        listener.onRandomRoom(data);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
            }
        });
    }


    public void sendFriendRequest(String uid, String remarkName) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", uid);
        // The greeting is built from the current user's nickname, so AppGlobals.userInfo has to be
        // set before calling.
        params.put("content", "你好，我是" + AppGlobals.userInfo.getNickname() + "，我想和你认识一下");
        params.put("remark_name", remarkName);
        params.put("ver_content", "1");
        client.postWithParams("https://api.liveshow.example/tcmsg/tim/sendFriendRequest", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                // There is no listener: a non-200 answer toasts msg, and a failure toasts a fixed
                // retry text.
                if (code != 200) {
                    ToastUtils2.showToastMessage(msg);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtils2.showToastMessage("请求失败！请重试");
            }
        });
    }

    public void getRankingAnchors(String url, final ApiCallbacks.RankingAnchorListener listener) {
        NSRequestParams params = new NSRequestParams();
        // Sends a GET to the caller's url with empty params, so the url itself must carry any
        // query. The boolean follows getFamilyInfo's network rule.
        ApiHttpClient.getInstance().getWithParams(url, params, new NSResponseHandler<RankingAnchorBean>() {

            @Override
            public void onSuccess(int code, String json, String msg, RankingAnchorBean data) {
                if (data != null && data.getData() != null && data.getCode() == 200) {
                    listener.onRankingAnchor(data, true);
                } else {
                    listener.onRankingAnchor(null, true);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onRankingAnchor(null, true);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    listener.onRankingAnchor(null, false);
                }
            }
        });
    }

    //接受好友请求
    public void acceptFriendRequest(String uid, final ApiCallbacks.IntStringListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The uid argument is sent as srcuid.
        params.put("srcuid", uid);
        client.postWithParams("https://api.liveshow.example/tcmsg/tim/assentFriendRequest", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                // Both paths pass code and message through unchanged.
                listener.onIntString(code, msg);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onIntString(code, errorMsg);
            }
        });
    }

    public void getFriendRequestLimit(final ApiCallbacks.FriendLimitListener listener) {
        NSRequestParams params = new NSRequestParams();
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/tcmsg/tim/getRequestFriendLimit", params, new NSResponseHandler<FriendLimitBean>() {

            @Override
            public void onSuccess(int code, String json, String msg, FriendLimitBean data) {
                // The listener receives the bean only for a 200 with data, and null otherwise,
                // offline included.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    listener.onFriendLimit(data);
                } else {
                    listener.onFriendLimit(null);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onFriendLimit(null);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    listener.onFriendLimit(null);
                }
            }
        });
    }

    /**
     * 关注或取消关注
     */
    public void followUser(final String uid, int action, final ApiCallbacks.IntStringListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        // action and followuid come from the caller. isStrangerChat is always 1.
        NSRequestParams params = new NSRequestParams();
        params.put("action", action);
        params.put("followuid", uid);
        params.put("isStrangerChat", 1);
        AudioStateManager stateManager = AudioStateManager.INSTANCE;
        // The request is tagged with its source from AudioStateManager. State 3 with a dynamic id
        // sends dynamic_id and from_type 3 and logs a statistics event. State 1 with a room id
        // sends rid and from_type 1. Any other state sends neither.
        if (stateManager.getState() != 0) {
            if (stateManager.getState() == 3 && stateManager.getDynamicId() != null) {
                params.put("dynamic_id", stateManager.getDynamicId());
                params.put("from_type", 3);
                StatisticsUtil.onEventLogged("999106");
            } else if (stateManager.getState() == 1 && stateManager.getRid() != null) {
                params.put("rid", stateManager.getRid());
                params.put("from_type", 1);
            }
        }
        client.getWithParams("https://api.liveshow.example/tcmsg/tim/followUser", params, new NSResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                listener.onIntString(code, msg);
                // The state is read again at callback time. A state still at 3 is reset after
                // either outcome, so a later follow does not reuse that dynamic id.
                if (AudioStateManager.INSTANCE.getState() == 3) {
                    AudioStateManager.INSTANCE.reset();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onIntString(code, errorMsg);
                if (AudioStateManager.INSTANCE.getState() == 3) {
                    AudioStateManager.INSTANCE.reset();
                }
            }
        });
    }

    public void loadAppConfig() {
        NSRequestParams params = new NSRequestParams();
        // Sends the current AppGlobals.channel. There is no listener, and a failure leaves every
        // field below as it was.
        params.put("channel", AppGlobals.channel);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/v2/common/appConf", params, new NSResponseHandler<RoomSystemMsgResultInfo>() {
            @Override
            public void onSuccess(int code, String json, String msg, RoomSystemMsgResultInfo data) {
                if (data != null && data.getData() != null) {
                    RoomSystemMsgResult m = data.getData();
                    // The room system messages, chat words and privacy value are written only when
                    // non-empty or positive, so a sparse answer keeps earlier values. The scalar
                    // fields after them are overwritten on every answer with data.
                    if (m.getPriv() != null && m.getPriv().size() > 0) {
                        ZalvoTiaApplication.setRoomSystemMessages(m.getPriv());
                    }
                    if (m.getPrivacy() > 0) {
                        ZalvoTiaApplication.lastUpdateTime = m.getPrivacy();
                    }
                    if (m.getChatWord() != null && m.getChatWord().size() > 0) {
                        ZalvoTiaApplication.setStringList(data.getData().getChatWord());
                    }
                    // doupicEnabled mirrors isDoupic on every answer, so a false value turns it
                    // off again.
                    if (m.isDoupic()) {
                        ZalvoTiaApplication.doupicEnabled = true;
                    } else {
                        ZalvoTiaApplication.doupicEnabled = false;
                    }
                    ZalvoTiaApplication.districtName = m.getOneArAnchorImg();
                    ZalvoTiaApplication.provinceName = m.getPlaceholder();
                    AppConfig.showAudoTag = m.getShow_audo_tag();
                    // The two pay switches change only when the answer carries a payType object.
                    if (m.getPayType() != null) {
                        AppConfig.aliPay = m.getPayType().getAli_pay();
                        AppConfig.wxPay = m.getPayType().getWx_pay();
                    }
                    // The first payTypeShow entry sets firstPayType and firstRightSrc, and
                    // secondPayType defaults to the other of 0 and 1. For example, a first type of
                    // 0 gives second 1, and any nonzero first type gives 0.
                    if (m.getPayTypeShow() != null && m.getPayTypeShow().size() > 0) {
                        PayTypeShowBean payInfo = m.getPayTypeShow().get(0);
                        if (payInfo != null) {
                            AppConfig.firstPayType = payInfo.getType();
                            AppConfig.firstRightSrc = payInfo.getRightsrc();
                            if (AppConfig.firstPayType == 0) {
                                AppConfig.secondPayType = 1;
                            } else {
                                AppConfig.secondPayType = 0;
                            }
                        }
                        // A second entry, when present, overrides that default secondPayType and
                        // sets secondRightSrc.
                        if (m.getPayTypeShow() != null && m.getPayTypeShow().size() > 1) {
                            PayTypeShowBean payInfo2 = m.getPayTypeShow().get(1);
                            if (payInfo2 != null) {
                                AppConfig.secondPayType = payInfo2.getType();
                                AppConfig.secondRightSrc = payInfo2.getRightsrc();
                            }
                        }

                    }
                    // These AppConfigStore values are overwritten on every answer with data,
                    // whatever they held before.
                    AppConfigStore.getInstance().setShowGameCenter(m.getShow_game_sdk());
                    AppConfigStore.getInstance().setGrayAppModel(m.getGray_model());
                    AppConfigStore.getInstance().setShowDynamic(m.getIs_show_dynamic());

                    // The top user levels are replaced only when the list is non-empty.
                    if (m.getTopUserLevel() != null && m.getTopUserLevel().size() > 0)
                        ZalvoTiaApplication.setUserCustomLevels(m.getTopUserLevel());
                    AppConfigStore.getInstance().setXcrashUploadToggle(m.getxCrashUploadConfig());
                }

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    //拉黑用户
    public void addToBlacklist(CommentData commentData, String anchorUid) {
        NSRequestParams params = new NSRequestParams();
        // anchorUid is sent as anchoruid, and the uid taken from commentData as uid. The token is
        // added only when logged in.
        params.put("anchoruid", anchorUid);
        params.put("uid", commentData.getUid());
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/dynamic/addBlack", params,
                new NSResponseHandler<CommentResult>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, CommentResult data) {
                        // The result is only toasted: a fixed text on 200 and the server message
                        // otherwise. Failures are silent.
                        if (200 == code) {
                            ToastUtils2.showToastMessage("成功将此人拉黑~");
                        } else {
                            ToastUtils2.showToastMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                });
    }

    public void searchUser(String keywords, final ApiCallbacks.SearchFriendListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("keywords", keywords);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/tcmsg/tim/getUserInfo", params, new NSResponseHandler<SearchFriendDataBean>() {

            @Override
            public void onSuccess(int code, String json, String msg, SearchFriendDataBean data) {
                // A non-200 answer toasts the server message when there is one and then passes
                // null. Failures also pass null.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    listener.onSearchFriend(data);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.showToastMessage(msg);
                    }
                    listener.onSearchFriend(null);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onSearchFriend(null);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    listener.onSearchFriend(null);
                }
            }
        });
    }

    /**
     * The second step of checkMsgPermissionWithForm, also callable on its own. The listener gets
     * the code and message from onSuccess unchanged, or 0 and null on failure.
     */
    public void getSendMsgState(String dstuid, final ApiCallbacks.IntStringListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.add("dstuid", dstuid);
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/tcmsg/tim/getSendMsgState",
                params, new NSResponseHandler<AcceptSendMsgStateBaseBean>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, AcceptSendMsgStateBaseBean bean) {
                        listener.onIntString(code, msg);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        listener.onIntString(0, null);
                    }
                });
    }

    //删除评论
    public void deleteComment(int postId, int type, final ApiCallbacks.IntPairListener listener) {
        // postId is sent as id together with type, and the token when logged in.
        NSRequestParams params = new NSRequestParams();
        params.put("id", postId);
        params.put("type", type);
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/comment/delComment", params,
                new NSResponseHandler<CommentResult>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, CommentResult data) {
                        int replyNum = -1;
                        // On a 200 body the listener gets 200 and data.replynum, or -1 when it is
                        // missing or unparsable.
                        if (data != null && 200 == data.getCode()) {
                            try {
                                JSONObject js = new JSONObject(json).optJSONObject("data");
                                if (js != null) {
                                    replyNum = js.optInt("replynum", -1);
                                }
                            } catch (JSONException e) {
                            }
                            listener.onIntPair(data.getCode(), replyNum);
                        } else {
                            // Any other answer gives 0 and -1 plus a toast. A transport failure
                            // calls nothing.
                            listener.onIntPair(0, -1);
                            ToastUtils2.showToastMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                });
    }


    /**
     * 获取主播麦列表
     *
     * @param rid
     * @param listener
     */
    public void getAnchorMicList(String rid, final ApiCallbacks.SoundsRoomRankListener listener) {
        NSRequestParams params = new NSRequestParams();
        // rid is left out entirely when empty, so the server sees no rid rather than a blank one.
        if (!TextUtils.isEmpty(rid)) {
            params.put("rid", rid);
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/voiceroom/anchorMicList", params,
                new NSResponseHandler<SoundsRoomRankInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, SoundsRoomRankInfo data) {
                        // The listener receives the bean with STATE_SUCCESS only for a 200 with
                        // data; the failure split follows requestDynamicInfo.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onSoundsRoomRank(data, STATE_SUCCESS);
                        } else {
                            listener.onSoundsRoomRank(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onSoundsRoomRank(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onSoundsRoomRank(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }


    public void deleteDynamic(long id, final ApiCallbacks.IntValueListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("id", id);
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/dynamic/delDynamic", params,
                new NSResponseHandler<CommentResult>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, CommentResult data) {
                        // The listener gets every onSuccess code, 200 or not, and non-200 codes
                        // are also toasted. A failure only toasts and never calls the listener.
                        listener.getData(code);
                        if (code != 200) {
                            ToastUtils2.showToastMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        ToastUtils2.showToastMessage("删除失败");
                    }
                });
    }

    /**
     * 设置游戏状态
     *
     * @param rid
     * @param gameId
     * @param gameStatus
     * @param listener
     */
    public void setGameStatus(int rid, int gameId, int gameStatus, final ApiCallbacks.ErrorListener listener) {
        // Posts rid, gameId and status as given.
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("gameId", gameId);
        params.put("status", gameStatus);

        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/live/audiogame/setGameStatus", params,
                new NSResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                        // onError carries every outcome: the code and message of any answer, 200
                        // included, or 0 and null on failure.
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onError(0, null);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onError(0, null);
                        }
                    }
                });
    }

    public void buyBlindBox(final ApiCallbacks.PassCheckListener listener) {
        // Nothing is sent when logged out.
        if (null == AppGlobals.userInfo) {
            return;
        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", AppGlobals.userInfo.getUid());
        client.getWithParams("https://www.liveshow.example/mobileapp/diamondShopV2/buyBlindBox", params, new NSResponseHandler<PassCheckBuyBean>() {

            @Override
            public void onFailure(int resultCode, String resultMessage) {
            }

            @Override
            public void onSuccess(int code, String content, String msg, PassCheckBuyBean info) {
                // The listener is called only for a 200 with a bean. Any other answer toasts msg,
                // and so does a 200 when the listener is null. Failures are silent.
                if (listener != null && info != null && code == 200) {
                    listener.onPassCheck(info);
                }else{
                    ToastUtil2.showShort(msg);
                }
            }
        });
    }

    /**
     * 关注主播
     */
    public void subscribeFollow(String rid, String uid, final ApiCallbacks.IntValueListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("followuid", uid);
        // identify is always 1, and the room and followed uid come from the caller.
        params.put("identify", 1);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/user/subscribeFollow", params,
                new NSResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onSuccess(int code, String content, String msg, BaseResultInfo info) {
                        // Only 200 reaches the listener, with a success toast. Codes 4403, 4404
                        // and 4405 each get their own fixed toast, other codes toast msg, and
                        // failures are silent.
                        if (code == 200) {
                            ToastUtils2.showToastMessage("关注成功！");
                            listener.getData(200);
                        } else if (4403 == code) {
                            ToastUtils2.showToastMessage("不是主播，无法关注！");
                        } else if (4404 == code) {
                            ToastUtils2.showToastMessage("用户在您的黑名单列表，无法关注！");
                        } else if (4405 == code) {
                            ToastUtils2.showToastMessage("您被对方拉黑了，无法关注！");
                        } else {
                            ToastUtils2.showToastMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errorMsg) {
                    }
                });
    }

    public void followVideoUser(String uid, final ApiCallbacks.IntValueListener listener) {
        final NSRequestParams params = new NSRequestParams();
        params.put("followuid", uid);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/videoshort/followUser", params,
                new NSResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                        // A 200 toasts success and passes the code on. Other codes only toast msg,
                        // and failures are silent.
                        if (code == 200) {
                            ToastUtils2.showToastMessage("关注成功！");
                            listener.getData(code);

                        } else {
                            ToastUtils2.showToastMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                });
    }

    /**
     * 设置游戏状态
     *
     * @param rid
     * @param gameId
     * @param gameStatus
     * @param gameLen
     * @param listener
     */
    public void setGameStatusWithLen(int rid, int gameId, int gameStatus, int gameLen, String topic, final ApiCallbacks.ErrorListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("gameId", gameId);
        params.put("status", gameStatus);
        // Status 1 sends the caller's gameLen and topic. Status 2 sends a fixed gameLen of 5 and
        // no topic. Any other status sends neither, and the handling then matches setGameStatus.
        if (gameStatus == 1) {
            params.put("gameLen", gameLen);
            params.put("topic", topic);
        } else if (gameStatus == 2) {
            params.put("gameLen", 5);
        }
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/live/audiogame/setGameStatus", params,
                new NSResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                        // As in setGameStatus, onError receives every answer's code and message.
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onError(0, null);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onError(0, null);
                        }
                    }
                });
    }


    public void giveVideoLike(int islike, int videoId, final ApiCallbacks.IntValueListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        final NSRequestParams params = new NSRequestParams();
        // islike goes out as like and videoId as videoid.
        params.put("videoid", videoId);
        params.put("like", islike);
        client.getWithParams("https://api.liveshow.example/dynamic/videoshort/giveLike", params, new NSResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                if (code == 200) {
                    // On 200 the listener gets the code stored in the parsed bean rather than the
                    // onSuccess code. Other codes and failures only toast.
                    listener.getData(data.getCode());
                } else {
                    ToastUtils2.showToastMessage(msg);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtils2.showToastMessage("点赞失败，请稍后重试");
            }
        });

    }

    public void checkPassword(String password, final ApiCallbacks.StringValueListener listener) {

        NSRequestParams params = new NSRequestParams();

        // The password is encrypted by PasswordEncryptor and the result URL-encoded through
        // AccountSecurityHelper before it is added. If encryption yields an empty string, the
        // field is left out.
        String enpassword = PasswordEncryptor.encrypt(password);
        if (!TextUtils.isEmpty(enpassword)) {
            params.put("enpassword", AccountSecurityHelper.INSTANCE.toURLEncoded(enpassword));
        }
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }

        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/user/checkPassword", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {

                // The listener gets the string "200" on success and null otherwise. A failing
                // answer also toasts the server message or a default text, but a transport failure
                // shows nothing.
                if (code == 200) {
                    listener.getData("200");
                } else {

                    listener.getData(null);

                    ToastUtils2.showToast(AppGlobals.context, TextUtils.isEmpty(msg) ? "密码错误，请重新输入" : msg);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.getData(null);

            }
        });
    }


    public void getLive3V3Data(String rid, final ApiCallbacks.MBLiveDataListener listener) {
        // Goes through HttpHelper instead of ApiHttpClient, tagged with MbLiveChatFragment.class,
        // and adapts its two Kotlin callbacks to the listener.
        HttpHelper.Companion.getInstance().getPkInitInfo(MbLiveChatFragment.class, rid, new Function2<MBLive3V3DataInfo, String, Unit>() {
            @Override
            public Unit invoke(MBLive3V3DataInfo data, String message) {
                // Data is passed on only when its code is 200; a null result or another code gives
                // null.
                if (data == null || data.getCode() != 200) {
                    listener.onMBLiveData(null);
                } else {
                    listener.onMBLiveData(data);
                }
                // Both callbacks return null where Kotlin expects Unit, since the return value is
                // not used.
                return null;
            }
        }, new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer integer, String s) {
                // The error callback always passes null; the network check only adds the offline
                // toast.
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onMBLiveData(null);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    listener.onMBLiveData(null);
                }
                return null;
            }
        });
    }

    public void getChannelTag(String tag, int page, final ApiCallbacks.SingleTypeListener listener) {
        NSRequestParams params = new NSRequestParams();
        // tag and page are sent as given.
        params.put("tag", tag);
        params.put("page", page);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/channel/main/channelTag", params, new NSResponseHandler<SingleTypeResultInfo>() {

            @Override
            public void onFailure(int code, String errorMsg) {
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onSingleType(null, STATE_FAILED);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    listener.onSingleType(null, STATE_NO_NETWORK);
                }
            }

            @Override
            public void onSuccess(int code, String json, String msg, SingleTypeResultInfo data) {
                // The listener receives the bean with STATE_SUCCESS only for a 200 with data;
                // otherwise the usual failure split applies.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    listener.onSingleType(data, STATE_SUCCESS);
                } else {
                    listener.onSingleType(null, STATE_FAILED);
                }
            }
        });
    }


    /**
     * 获取活动列表
     *
     * @param pageNum
     */
    public void getActivities(int pageNum, final ApiCallbacks.ActivitiesListener listener) {
        NSRequestParams params = new NSRequestParams();
        // pagenum is sent as a string built from pageNum.
        params.add("pagenum", "" + pageNum);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/activity/activity_list/index", params, new NSResponseHandler<ActivitiesResult>() {
            @Override
            public void onSuccess(int code, String json, String msg, ActivitiesResult data) {
                // Success also needs a non-null list inside data.
                if (data != null && data.getCode() == 200 && data.getData() != null && data.getData().getList() != null) {
                    listener.onActivities(data, STATE_SUCCESS);
                } else {
                    listener.onActivities(null, STATE_FAILED);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onActivities(null, STATE_FAILED);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    listener.onActivities(null, STATE_NO_NETWORK);
                }
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(String avatar, final ApiCallbacks.IntStringListener listener) {
        try {
            NSRequestParams params = new NSRequestParams();
            // Sends the image value as a GET parameter.
            params.put("image", avatar);
            ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/userPerson/uploadImg", params, new NSResponseHandler<BaseResultInfo>() {
                @Override
                public void onSuccess(int code, String json, String msg, final BaseResultInfo data) {
                    // The listener gets 200 and msg on success, the code and msg for other
                    // answers, and 0 and null on failure. Both unsuccessful paths toast the server
                    // text or a default.
                    if (code == 200) {
                        listener.onIntString(200, msg);
                    } else {
                        listener.onIntString(code, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showToastMessage(msg);
                        } else {
                            ToastUtils2.showToastMessage("网络异常，上传图片失败");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    listener.onIntString(0, null);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showToastMessage(errorMsg);
                    } else {
                        ToastUtils2.showToastMessage("网络异常，上传图片失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAds(String postion, final ApiCallbacks.AdvertiseListListener listener) {
        NSRequestParams params = new NSRequestParams();
        // The position argument is sent as position.
        params.add("position", postion);

        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/channel/main/ad",
                params, new NSResponseHandler<AdvertiseResultInfo>() {

                    @Override
                    public void onSuccess(int code, String json, String msg, AdvertiseResultInfo data) {
                        // Only a 200 body with a non-empty list reaches the listener as a list.
                        // Any other answer gives null, and a failure calls nothing.
                        if (data != null && data.getCode() == 200 && data.getData() != null && data.getData().size() > 0) {
                            listener.onAdvertiseList(data.getData());
                        } else {
                            listener.onAdvertiseList(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }
                });
    }

    /**
     * 多图上传token获取
     *
     * @param count
     */
    public void getUploadTokens(int count, final ApiCallbacks.UploadTokenListener listener) {
        // Builds one "png" suffix per wanted token, comma-separated. For example, count 3 gives
        // "png,png,png", and a count of 0 or less gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                sb.append("png");
            } else {
                sb.append("png,");
            }
        }
        NSRequestParams params = new NSRequestParams();
        params.put("suffix", sb.toString());
        params.put("cat", 0);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/userPerson/getPersonToken", params, new NSResponseHandler<UploadTokenResult>() {

            @Override
            public void onSuccess(int code, String json, String msg, UploadTokenResult data) {
                // The listener gets the bean only when the token list is non-empty. Otherwise it
                // gets null, and the server message or a default is toasted.
                if (data != null && data.getCode() == 200 && data.getData() != null && data.getData().size() > 0) {
                    listener.onUploadToken(data);
                } else {
                    listener.onUploadToken(null);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.showToastMessage(msg);
                    } else {
                        ToastUtils2.showToastMessage("网络异常，上传图片失败");
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onUploadToken(null);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils2.showToastMessage(errorMsg);
                } else {
                    ToastUtils2.showToastMessage("网络异常，上传图片失败");
                }
            }
        });
    }


    public void getArtSkillRank(String rid, int type, int page, final ApiCallbacks.AnchorFanListener listener) {
        // rid, type and page are sent as given.
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("type", type);
        params.put("page", page);
        ApiHttpClient.getInstance().getWithParams("https://www.liveshow.example/room/voiceroom/getArtSkillRank", params, new NSResponseHandler<AnchorFanListBean>() {
            @Override
            public void onSuccess(int code, String json, String msg, AnchorFanListBean data) {
                // A 200 body with data is passed on with STATE_SUCCESS when listRank or
                // currentRank has entries. It is passed with STATE_INIT when both are null or
                // empty, so an empty ranking still delivers the bean.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    AnchorFanListBean.DataBean dataBean = data.getData();
                    List<AnchorFanDataBean> listRank = dataBean.getListRank();
                    List<AnchorFanDataBean> currentRank = dataBean.getCurrentRank();
                    if ((listRank != null && listRank.size() > 0) || (currentRank != null && currentRank.size() > 0)) {
                        listener.onAnchorFan(data.getData(), STATE_SUCCESS);
                    } else {
                        listener.onAnchorFan(data.getData(), STATE_INIT);
                    }
                } else {
                    listener.onAnchorFan(null, STATE_FAILED);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (NetworkUtils.isNetworkAvailable()) {
                    listener.onAnchorFan(null, STATE_FAILED);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    listener.onAnchorFan(null, STATE_NO_NETWORK);
                }
            }
        });
    }

    /**
     * 图片上传token获取
     *
     * @param count
     */
    public void getPhotoUploadToken(int count, final ApiCallbacks.UploadTokenListener listener) {
        // Builds the same comma-separated suffix list as getUploadTokens, one "png" per token, for
        // the photo endpoint.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                sb.append("png");
            } else {
                sb.append("png,");
            }
        }
        NSRequestParams params = new NSRequestParams();
        params.put("suffix", sb.toString());
        params.put("cat", 0);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/photo/getUploadToken", params, new NSResponseHandler<UploadTokenResult>() {

            @Override
            public void onSuccess(int code, String json, String msg, UploadTokenResult data) {
                if (data != null && data.getCode() == 200 && data.getData() != null && data.getData().size() > 0) {
                    listener.onUploadToken(data);
                } else {
                    listener.onUploadToken(null);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.showToastMessage(msg);
                    } else {
                        // Unlike the other token calls, this fallback toast appends the code after
                        // a space.
                        ToastUtils2.showToastMessage("网络异常，上传图片失败 " + code);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onUploadToken(null);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils2.showToastMessage(errorMsg);
                } else {
                    ToastUtils2.showToastMessage("网络异常，上传图片失败");
                }
            }
        });
    }

    public void getAnchorInfo(int id, final ApiCallbacks.DynamicAnchorListener listener) {
        NSRequestParams params = new NSRequestParams();
        // The int id is sent as rid.
        params.put("rid", id);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/v2/room_userlist/getAnchorInfo", params,
                new NSResponseHandler<DynamicAnchorInfo>() {

                    @Override
                    public void onFailure(int code, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(int code, String json, String msg, DynamicAnchorInfo data) {
                        // Only a 200 body with data reaches the listener; everything else, failure
                        // included, is silent.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onDynamicAnchor(data);
                        }
                    }
                });
    }

    public void getMyUploadToken(final ApiCallbacks.UploadTokenListener listener) {
        NSRequestParams params = new NSRequestParams();
        // Asks for a single png token, and cat is not sent.
        params.put("suffix", "png");
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/ucenter/my/getUploadToken", params, new NSResponseHandler<UploadTokenResult>() {

            @Override
            public void onSuccess(int code, String json, String msg, UploadTokenResult data) {
                if (data != null && data.getCode() == 200 && data.getData() != null && data.getData().size() > 0) {
                    listener.onUploadToken(data);
                } else {
                    listener.onUploadToken(null);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.showToastMessage(msg);
                    } else {
                        ToastUtils2.showToastMessage("网络异常，上传图片失败");
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onUploadToken(null);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils2.showToastMessage(errorMsg);
                } else {
                    ToastUtils2.showToastMessage("网络异常，上传图片失败");
                }
            }
        });
    }

    public void getGameAnchorList(final ApiCallbacks.AnchorListListener listener) {
        NSRequestParams params = new NSRequestParams();
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/game/common/getAnchorList", params,
                new NSResponseHandler<GameAcobaen>() {

                    @Override
                    public void onSuccess(int code, String json, String msg, GameAcobaen data) {
                        // On a 200 body the listener gets the dazzle list from data. Other codes
                        // call nothing.
                        if (data != null && data.getCode() == 200) {
                            ArrayList<AnchorInfo> dazzle = data.getData().getDazzle();
                            listener.onAnchorList(dazzle);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // A failure passes null and shows a fixed toast.
                        listener.onAnchorList(null);
                        ToastUtils2.showToast(AppGlobals.context, "获取公告信息出错,请重试!");
                    }
                });
    }


    public void refreshUserInfo() {
        // Nothing runs when logged out, so the copy below always has a user to write into.
        if (AppGlobals.userInfo == null) {
            return;
        }
        final NSRequestParams params = new NSRequestParams();
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/user/getuserinfo", params, new NSResponseHandler<UserInfoResult>() {

            @Override
            public void onSuccess(int code, String json, String msg, UserInfoResult data) {
                if (data != null) {
                    try {
                        // Code 4101 hands a non-empty token to mediaManager.updateToken, or toasts
                        // when the token is empty, and then stops. Any other non-200 code stops
                        // without changes.
                        if (data.getCode() == 4101) {
                            if (!TextUtils.isEmpty(data.getData().getToken())) {
                                ZalvoTiaApplication.mediaManager.updateToken(data.getData().getToken());
                            }else{
                                ToastUtils2.showLongToast(AppGlobals.context,"token服务器异常");
                            }
                            return;
                        } else if (data.getCode() != 200) {
                            return;
                        }
                        UserBase userBase = data.getData();
                        // The server's fields are copied one by one onto the existing
                        // AppGlobals.userInfo instead of replacing the object, so holders of that
                        // reference see the new values.
                        AppGlobals.userInfo.setMoney(userBase.getMoney());
                        AppGlobals.userInfo.setPhone(userBase.getPhone());
                        AppGlobals.userInfo.setNickname(userBase.getNickname());
                        AppGlobals.userInfo.setHeadframe(userBase.getHeadframe());
                        AppGlobals.userInfo.setDatacard_switch(userBase.getDatacard_switch());
                        // The avatar is replaced only when the server sends one, so an empty value
                        // keeps the cached url.
                        if (!TextUtils.isEmpty(userBase.getHeadimage120())) {
                            AppGlobals.userInfo.setAvatarUrl120(userBase.getHeadimage120());
                        }
                        AppGlobals.userInfo.setWealth(userBase.getWealth());
                        AppGlobals.userInfo.setWealthlevel(userBase.getWealthlevel());
                        AppGlobals.userInfo.setTokencoin(userBase.getTokencoin());
                        AppGlobals.userInfo.setNextlevelvalues(userBase.getNextlevelvalues());
                        AppGlobals.userInfo.setWealthlevel(userBase.getWealthlevel());
                        AppGlobals.userInfo.setSex(userBase.getSex());
                        AppGlobals.userInfo.setSend_im_img_grade(userBase.getSend_im_img_grade());
                        AppGlobals.userInfo.setStealthState(userBase.getStealthState());
                        AppGlobals.userInfo.setStealthDueTime(userBase.getStealthDueTime());
                        AppGlobals.userInfo.setRid(userBase.getRid());
                        AppGlobals.userInfo.setIs_anchor(userBase.getIs_anchor());
                        AppGlobals.userInfo.setCreditlevel(userBase.getCreditlevel());
                        AppGlobals.userInfo.setAnchor_level_show(userBase.getAnchor_level_show());
                        AppGlobals.userInfo.setVipId(userBase.getVipId());
                        AppGlobals.userInfo.setIsCharge(userBase.getIsCharge());
                        AppGlobals.userInfo.setCredit(userBase.getCredit());
                        AppGlobals.userInfo.setIsCert(userBase.getIsCert());
                        AppGlobals.userInfo.setPictureState(userBase.getPictureState());
                        AppGlobals.userInfo.setPictureDueTime(userBase.getPictureDueTime());
                        AppGlobals.userInfo.setDt_ticket(userBase.getDt_ticket());
                        AppGlobals.userInfo.setHasBuyOneAr(userBase.getHasBuyOneAr());
                        // show_gift_ident is stored in ZalvoTiaApplication.networkState rather
                        // than on the user.
                        ZalvoTiaApplication.networkState = userBase.getShow_gift_ident();
                        AppGlobals.userInfo.setManageHost(userBase.isManageHost());
                        AppGlobals.userInfo.setRequest_bind(userBase.getRequest_bind());
                        AppGlobals.userInfo.setFansNum(userBase.getFansNum());
                        AppGlobals.userInfo.setFollowNum(userBase.getFollowNum());
                        AppGlobals.userInfo.setUnread_looked(userBase.getUnread_looked());
                        AppGlobals.userInfo.setTaskStatus(userBase.getTaskStatus());
                        AppGlobals.userInfo.setIsOneBag(userBase.getIsOneBag());
                        AppGlobals.userInfo.setUser_quiet_mode(userBase.getUser_quiet_mode());
                        AppGlobals.userInfo.setBind(userBase.isBind());
                        AppGlobals.userInfo.setRegNewUserInfo(userBase.getRegNewUserInfo());
                        AppGlobals.userInfo.setFirstrechargev1(userBase.getFirstrechargev1());
                        AppGlobals.userInfo.setAcceptPackageFlag(userBase.isAcceptPackageFlag());
                        AppGlobals.userInfo.setNeedBind(userBase.getNeedBind());
                        AppGlobals.userInfo.setPrivateChatBind(userBase.getPrivateChatBind());
                        AppGlobals.userInfo.setPublieChatBind(userBase.getPublieChatBind());
                        AppGlobals.userInfo.setEditUserBind(userBase.getEditUserBind());
                        AppGlobals.userInfo.setIsPackBag(userBase.getIsPackBag());
                        AppGlobals.userInfo.setIsfpackBag(userBase.getIsfpackBag());
                        AppGlobals.userInfo.setFpackBagType(userBase.getFpackBagType());
                        AppGlobals.userInfo.setShowfpacksvg(userBase.getShowfpacksvg());
                        AppGlobals.userInfo.setShowchargesvg(userBase.getShowchargesvg());
                        AppGlobals.userInfo.setPackBagType(userBase.getPackBagType());
                        AppGlobals.userInfo.setNoble_badge(userBase.getNoble_badge());
                        AppGlobals.userInfo.setPerson_task_url(userBase.getPerson_task_url());
                        AppGlobals.userInfo.setIsShowRecharge(userBase.getIsShowRecharge());
                        AppGlobals.userInfo.setIsShowGashapon(userBase.getIsShowGashapon());
                        AppGlobals.userInfo.setSeven_look(userBase.getSeven_look());
                        AppGlobals.userInfo.setVisitor_total_num(userBase.getVisitor_total_num());
                        AppGlobals.userInfo.setYoungster_password(userBase.getYoungster_password());
                        AppGlobals.userInfo.setYoungster_module(userBase.getYoungster_module());
                        AppGlobals.userInfo.setAvoid_user(userBase.getAvoid_user());
                        AppGlobals.userInfo.setUserOld5(userBase.getUserOld5());
                        // A changed uid is written and action_login_success is posted, so
                        // listeners of that event learn of the switched account.
                        if (userBase.getUid() != AppGlobals.userInfo.getUid()) {
                            AppGlobals.userInfo.setUid(userBase.getUid());
                            EventDispatcher.getInstance().post("action_login_success");
                        }
                        // saveUser runs once every field above, including the uid, is applied.
                        ZalvoTiaApplication.mediaManager.saveUser(AppGlobals.userInfo);
                        // youngster_module 1 enters teenager mode through TouristsManager with the
                        // stored password. Any other value turns child mode off in
                        // TeensModeManager. Either way this runs on every successful refresh.
                        if (AppGlobals.userInfo.getYoungster_module() == 1) {//青少年模式
                            TouristsManager.INSTANCE.enterTeenagersMode(AppGlobals.userInfo.getYoungster_password(), AppGlobals.context);
                        } else {//关闭青少年模式
                            TeensModeManager.INSTANCE.setChildrenModeEnabled(false);
                        }
                        // An anchor account posts action_anchor_exit_live_room after each
                        // successful refresh.
                        if (AppGlobals.userInfo.getIs_anchor() == 1) {
                            EventDispatcher.getInstance().post("action_anchor_exit_live_room");
                        }

                        // IM 处于登出状态时重新登录
                        if (AppGlobals.userInfo != null) {
                            if (V2TIMManager.getInstance().getLoginStatus() == 3) {
                                // The uid is passed to loginImDefault as a decimal string.
                                SessionManager.loginImDefault(AppGlobals.context, AppGlobals.userInfo.getUid() + "");
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the copy, such as null data on code 4101, is only
                        // printed. Fields set before it stay applied, and saveUser may not have
                        // run.
                        e.printStackTrace();
                    }
                }

            }




            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });

    }


    /**
     * 获取照片列表
     *
     * @param uid
     * @param page
     * @param listener
     */

    public void getPhotoList(String uid, int page, final ApiCallbacks.AnchorPhotoListener listener) {
        NSRequestParams params = new NSRequestParams();
        // An empty uid falls back to the logged-in user's uid. If no user is logged in either, the
        // empty uid is sent as is.
        if (TextUtils.isEmpty(uid) && AppGlobals.userInfo != null) {
            params.put("uid", AppGlobals.userInfo.getUid());
        } else {
            params.put("uid", uid);
        }
        params.put("page", page);
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        params.put("type", 0);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/photo/getNewPhotoList", params,
                new NSResponseHandler<AnchorPhotoDatas>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, AnchorPhotoDatas data) {
                        // A 200 body with no photos is still passed on, with STATE_INIT instead of
                        // STATE_SUCCESS.
                        if (data != null && data.getCode() == 200) {
                            if (data.getData() != null && data.getData().getList() != null
                                    && data.getData().getList().size() > 0) {
                                listener.onAnchorPhoto(data, STATE_SUCCESS);
                            } else {
                                listener.onAnchorPhoto(data, STATE_INIT);
                            }
                        } else {
                            listener.onAnchorPhoto(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onAnchorPhoto(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onAnchorPhoto(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    /**
     * 获取用户信息,弹出个人信息弹窗用的
     *
     * @param skipDueToNetworkPause
     * @param uid
     * @param rid
     * @param listener
     */

    public void getMBUserInfo(boolean skipDueToNetworkPause, String uid, int rid,final ApiCallbacks.MBUserListener listener) {
        // Returns at once when skipDueToNetworkPause is true.
        if (skipDueToNetworkPause)
            return;
        // mCount is reset to 0 before being passed to HttpHelper, so every call starts from 0.
        UserInfoDialogManager.getInstance().mCount = 0;
        HttpHelper.Companion.getInstance().getUserInfo(PersonalInforDialog.class, uid, rid, AppGlobals.userInfo, UserInfoDialogManager.getInstance().mCount, new Function2<MBUserInfo, String, Unit>() {
            @Override
            public Unit invoke(MBUserInfo data, String s) {
                // Only a 200 body with data reaches the listener; the error callback does nothing.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    listener.onMBUser(data);
                }
                return null;
            }
        }, new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer integer, String s) {
                return null;
            }
        });
    }

    public void getBarrageList(final ApiCallbacks.BarrageListListener listener, int rid) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // rid is sent as a string.
        params.put("rid", rid + "");
        client.getWithParams("https://www.liveshow.example/activity/activity_2022GaoBai/getBarrageList", params,
                new NSResponseHandler<BarrageListBean>() {
                    @Override
                    public void onFailure(int statusCode, String message) {
                        ToastUtil2.showShort(message);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content, String msg, BarrageListBean info) {

                        // The optional listener receives the data only for a 200 with data. A
                        // failure toasts its message.
                        if (statusCode == 200 && info != null && info.getData() != null && listener != null) {
                            listener.onBarrageList(info.getData());
                        }

                    }
                });
    }

    /**
     * 获取领取状态
     * @param rid
     * @param listener
     */
    public void getReceiveStatus(String rid, final ApiCallbacks.IntDataListener listener) {
        // Sends nothing and never calls the listener when logged out.
        if (AppGlobals.userInfo == null) {
            return;
        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        final NSRequestParams params = new NSRequestParams();
        params.put("uid", AppGlobals.userInfo.getUid());
        params.put("rid", rid);
        client.getWithParams("https://www.liveshow.example/mobileapp/diamondShopV2/getUserReceiveStatus", params, new NSResponseHandler<PassCheckReceiveBean>() {

            @Override
            public void onFailure(int resultCode, String resultMessage) {
                listener.getData(0);
            }

            @Override
            public void onSuccess(int code, String content, String msg, PassCheckReceiveBean info) {
                // The status is read whenever the bean and its data are present, without checking
                // any code. Otherwise, and on failure, the listener gets 0.
                if (info != null && info.getData() != null) {
                    listener.getData(info.getData().getStatus());
                } else {
                    listener.getData(0);
                }
            }
        });
    }

    public void getBrillVideoList(int page, final ApiCallbacks.MicroVideoRecommendListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/videoshort/brillVideoList", params,
                new NSResponseHandler<MicroVideoRecommendBean>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, MicroVideoRecommendBean data) {
                        // The listener receives the bean with STATE_SUCCESS only for a 200 with
                        // data; the failure split follows requestDynamicInfo.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.getData(data, STATE_SUCCESS);
                        } else {
                            listener.getData(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.getData(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.getData(null, STATE_NO_NETWORK);
                        }
                    }

                });
    }

    public void getUserVideoList(long uid, int page, final ApiCallbacks.MicroVideoRecommendListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        params.put("page", page);
        // Same request as getUserShortVideos, with type fixed at 1, but the answer is parsed as
        // MicroVideoRecommendBean.
        params.put("type", 1);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/videoshort/userIndex", params,
                new NSResponseHandler<MicroVideoRecommendBean>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, MicroVideoRecommendBean data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.getData(data, STATE_SUCCESS);
                        } else {
                            listener.getData(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.getData(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.getData(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    /**
     * 获取聊天记录
     *
     * @param rid
     * @param listener
     */
    public void getChatLog(String rid, final ApiCallbacks.JsonArrayListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.add("rid", rid);
        client.getWithParams("https://api.liveshow.example/live/roomChatlog/getChatlog", params, new NSResponseHandler<BaseBean>() {
            @Override
            public void onSuccess(int code, String content, String msg, BaseBean info) {
                // The bean only gates the call. The data array is read from the raw text, so a 200
                // without an array passes null.
                if (info != null && code == 200) {
                    try {
                        JSONObject oo = new JSONObject(content);
                        JSONArray data = oo.optJSONArray("data");
                        if (listener != null) {
                            listener.onJsonArray(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.onJsonArray(null);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (listener != null) {
                    listener.onJsonArray(null);
                }
            }
        });
    }

    public void getRecommendVideoList(int page, final ApiCallbacks.MicroVideoRecommendListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        // Only page is sent. A 200 with data gives STATE_SUCCESS, and failures follow the usual
        // network split.
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/videoshort/recommendList", params,
                new NSResponseHandler<MicroVideoRecommendBean>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, MicroVideoRecommendBean data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.getData(data, STATE_SUCCESS);
                        } else {
                            listener.getData(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.getData(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.getData(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    //获取动态评论列表
    public void getDynamicCommentList(long id, int page, final ApiCallbacks.AnchorDetailListener listener) {
        NSRequestParams params = new NSRequestParams();
        params.put("id", id);
        params.put("page", page);
        // The token is optional: without a logged-in user only id and page are sent.
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/comment/getDynamicCommentList", params,
                new NSResponseHandler<AnchorDetailResult>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, AnchorDetailResult data) {
                        // The listener receives the bean with STATE_SUCCESS only for a 200 with
                        // data.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onAnchorDetail(data, STATE_SUCCESS);
                        } else {
                            listener.onAnchorDetail(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onAnchorDetail(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onAnchorDetail(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    public void setWorShip(final ApiCallbacks.WorShipListener listener, int rid) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // rid is sent as a string.
        params.put("rid", rid + "");
        client.getWithParams("https://www.liveshow.example/activity/activity_2022GaoBai/setWorShip", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int resultCode, String message) {
                // A failure with code 401 calls onWorShipError, and every failure toasts its
                // message.
                if (resultCode == 401) {
                    listener.onWorShipError(message);
                }
                ToastUtil2.showShort(message);
            }

            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo info) {

                // On a 200 with content, the data field is converted by GsonUtil into a
                // WorShipBean for onWorShip. A conversion error is only logged.
                if (code == 200 && info != null && listener != null && content != null) {
                    WorShipBean data;
                    try {
                        String data2 = new JSONObject(content).optString("data");
                        data = GsonUtil.fromString(data2, WorShipBean.class);
                        listener.onWorShip(data);
                    } catch (Exception e) {
                        LogUtil2.debugWithTag("Romantic",e.toString()  );
                    }

                }
                // Separately from the result, any non-null msg is toasted, and a 401 from
                // onSuccess with a message also calls onWorShipError.
                if(msg != null){
                    ToastUtil2.showShort(msg);
                }
                if (code == 401 && msg != null) {
                    listener.onWorShipError(msg);
                }
            }
        });
    }

    public void getRoomBg(final ApiCallbacks.RoomBgListener listener, int roomId) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId + "");
        client.getWithParams("https://www.liveshow.example/activity/activity_2022GaoBai/getRoomBg", params, new NSResponseHandler<BaseRoomBgBean>() {
            @Override
            public void onFailure(int resultCode, String message) {
                // A failure calls onRoomBgCancel and toasts the message.
                if (listener != null) {
                    listener.onRoomBgCancel();
                }
                ToastUtil2.showShort(message);
            }

            @Override
            public void onSuccess(int code, String content, String msg, BaseRoomBgBean info) {
                // A non-null listener gets exactly one of onRoomBg or onRoomBgCancel for any
                // answer. Only a 200 with data counts as a background.
                if (code == 200 && info != null && listener != null && info.getData() != null) {
                    listener.onRoomBg(info.getData());
                } else {
                    if (listener != null) {
                        listener.onRoomBgCancel();
                    }
                }

            }
        });
    }

    public void getWorShipInfo(final ApiCallbacks.WorShipInfoListener listener, int rid) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid + "");
        client.getWithParams("https://www.liveshow.example/activity/activity_2022GaoBai/getWorShipInfo", params,
                new NSResponseHandler<BaseWorShipInfoBean>() {
                    @Override
                    public void onFailure(int resultCode, String message) {
                        // A failure is only logged, and the listener is not called.
                        LogUtil2.debugWithTag("Romantic",message );
                    }

                    @Override
                    public void onSuccess(int code, String content, String msg, BaseWorShipInfoBean info) {
                        // The listener receives the data only for a 200 with data; anything else
                        // is silent.
                        if (code == 200 && info != null && listener != null && info.getData() != null) {

                            listener.onWorShipInfo(info.getData());
                        }
                    }
                });
    }

    /**
     * 获取自定义打招呼信息
     *
     * @param listener
     */
    public void getSayHiInit(final ApiCallbacks.CustomGreetListener listener) {
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/userRegistChat/getSayHiInit", new NSRequestParams(),
                new NSResponseHandler<CustomGreetBean>() {
                    @Override
                    public void onSuccess(int code, String content, String msg, CustomGreetBean info) {
                        // The listener gets the bean and message without any check, or null and
                        // the error message on failure.
                        listener.onCustomGreet(info, msg);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        listener.onCustomGreet(null, errorMsg);
                    }
                });
    }

    public void sendRoomAction(String url, int type, UserBase user, String rid, int time, final ApiCallbacks.IntValueListener listener) {
        // Sends nothing when logged out.
        if (AppGlobals.userInfo == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("timeType", time);
        params.put("token", AppGlobals.userInfo.getToken());
        params.put("dstuid", user.getUid());
        // Runs a room action against the caller's url. type is sent only when nonzero, while rid,
        // timeType, the token and the target uid are always sent.
        if (type != 0) {
            params.put("type", type);
        }
        ApiHttpClient.getInstance().getWithParams(url, params,
                new NSResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                        // Only 200 reaches the listener. On other codes a missing message is
                        // replaced by ToastUtils2.getErrorMessage(code), and failures are silent.
                        if (code == 200) {
                            listener.getData(200);
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showToastMessage(msg);
                        } else {
                            ToastUtils2.showToastMessage(ToastUtils2.getErrorMessage(code));
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                });
    }

    /**
     * 获取主播动态列表
     *
     * @param uid      用户id，为0时使用当前登录用户
     * @param page     页码
     * @param listener 回调
     */
    public void getArtistDynamicList(long uid, int page, final ApiCallbacks.DynamicResultPagedListener listener) {
        NSRequestParams params = new NSRequestParams();
        // When uid is 0 and nobody is logged in, the request goes out without a uid.
        if (uid == 0) {
            if (AppGlobals.userInfo != null) {
                params.put("uid", AppGlobals.userInfo.getUid());
            }
        } else {
            params.put("uid", uid);
        }
        params.put("page", page);
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/dynamic/getArtistDynamicList", params,
                new NSResponseHandler<DynamicResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, DynamicResultInfo data) {
                        // The listener receives the bean with STATE_SUCCESS only for a 200 with
                        // data.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onDynamicResultPage(data, STATE_SUCCESS);
                        } else {
                            listener.onDynamicResultPage(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onDynamicResultPage(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onDynamicResultPage(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    /**
     * 关注或取消关注
     *
     * @see ApiCallbacks.CodeMessageListener
     */
    public void followWithToken(String uid, String rid, String token, final ApiCallbacks.CodeMessageListener listener) {
        // Takes the token as an argument instead of reading AppGlobals.
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // followuid and rid are omitted when empty, while from_type, identify and token are always
        // sent.
        if (!TextUtils.isEmpty(uid)) {
            params.put("followuid", uid);
        }
        if (!TextUtils.isEmpty(rid)) {
            params.put("rid", rid);
        }
        params.put("from_type", 1);
        params.put("identify", 1);
        params.put("token", token);
        client.getWithParams("https://api.liveshow.example/user/subscribeFollow", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String message) {
                // Both paths pass code and message through unchanged.
                listener.onCodeMessage(code, message);
            }

            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo info) {
                listener.onCodeMessage(code, msg);
            }
        });
    }

    /**
     * 获取主播动态列表
     *
     * @param uid      用户id，为0时使用当前登录用户
     * @param page     页码
     * @param listener 回调
     */
    public void getArtistDynamicsPage(boolean isAttention, long uid, int page, final ApiCallbacks.DynamicResultPagedListener listener) {
        // Sends the same request as getArtistDynamicList; isAttention is not sent.
        NSRequestParams params = new NSRequestParams();
        if (uid == 0) {
            if (AppGlobals.userInfo != null) {
                params.put("uid", AppGlobals.userInfo.getUid());
            }
        } else {
            params.put("uid", uid);
        }
        params.put("page", page);
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/dynamic/getArtistDynamicList", params,
                new NSResponseHandler<DynamicResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, DynamicResultInfo data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null) {
                            listener.onDynamicResultPage(data, STATE_SUCCESS);
                        } else {
                            listener.onDynamicResultPage(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onDynamicResultPage(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onDynamicResultPage(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    /**
     * 关注或取消关注
     *
     * @see ApiCallbacks.CodeMessageListener
     */
    public void followRoom(RoomInfo roomInfo, String token, boolean source, final ApiCallbacks.CodeMessageListener listener) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (roomInfo != null){
            // Room types 8 and 10 follow the mic holder from getVoiceMicInfo. Other types follow
            // the artist and add f=popup when source is true. rid is sent in both cases.
            if (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10){
                params.put("followuid", roomInfo.getVoiceMicInfo().getMicUid());
                params.put("rid", roomInfo.getRid());
            }else {
                params.put("followuid", roomInfo.getArtistuid());
                if(source) params.put("f", "popup");
            }
            params.put("rid", roomInfo.getRid());
        }
        // With a null roomInfo only these fixed fields and the token are sent.
        params.put("from_type", 1);
        params.put("identify", 1);
        params.put("token", token);
        client.getWithParams("https://api.liveshow.example/user/subscribeFollow", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String message) {
                listener.onCodeMessage(code, message);
            }

            @Override
            public void onSuccess(int code, String content, String msg, BaseResultInfo info) {
                // Both paths pass code and message through unchanged.
                listener.onCodeMessage(code, msg);
            }

        });
    }

    /**
     * 获取动态列表
     *
     * @param flag 0 获取大厅动态，其他获取关注动态
     */
    public void getDynamicList(int currentPosition, int flag, int page, final ApiCallbacks.DynamicResultListener listener) {
        NSRequestParams params = new NSRequestParams();
        // page is sent as a string. currentPosition is not used in the request.
        params.put("page", String.valueOf(page));
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }

        // flag 0 picks the hall list, and any other value the followed list.
        ApiHttpClient.getInstance().getWithParams(flag == 0 ? "https://api.liveshow.example/dynamic/dynamic/getHallList" : "https://api.liveshow.example/dynamic/dynamic/getFollowDynamicList", params,
                new NSResponseHandler<DynamicResultInfo>() {
                    @Override
                    public void onSuccess(int code, String json, String msg, DynamicResultInfo data) {
                        if (data != null && data.getCode() == 200 && data.getData() != null && data.getData() != null) {
                            listener.onDynamicResult(data, STATE_SUCCESS);
                        } else {
                            listener.onDynamicResult(null, STATE_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            listener.onDynamicResult(null, STATE_FAILED);
                        } else {
                            ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            listener.onDynamicResult(null, STATE_NO_NETWORK);
                        }
                    }
                });
    }

    //设置隐身(进场位置)
    public void setStealthMode(final boolean enterRoomAddress) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // uid is sent only when a user is logged in, and the switch goes out as 1 or 0.
        if (AppGlobals.userInfo != null) {
            params.put("uid", AppGlobals.userInfo.getUid());
        }
        params.put("enter_room_location", enterRoomAddress ? 1 : 0);
        client.postWithParams("https://api.liveshow.example/ucenter/userSetting/setStealthSetting", params, new NSResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String json, String msg, BaseResultInfo data) {
                // The preference is written only after a 200, so the local setting follows the
                // server. A non-200 toasts msg, or the code with a fallback text, and a failure
                // changes nothing.
                if (code != 200) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.showShortToast(msg);
                    } else {
                        ToastUtils2.showShortToast(code + " == 修改失败");
                    }
                } else {
                    AppPreferences.getInstance().setLiveEnterRoomAddressStatus(enterRoomAddress);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    // ---------------------------------------------------------------- names the pages use

    /** Start-up configuration for a logged-in user (same request as loadAppConfig). */
    public void requestUserConfig() {
        loadAppConfig();
    }

    /** The top-activity dialog of the main screen; logged-out users send nothing. */
    public void requestTopActivity(final com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<MainDialogTopActivityBean> responseHandler) {
        if (AppGlobals.userInfo == null)
            return;
        try {
            NSRequestParams params = new NSRequestParams();
            params.put("uid", AppGlobals.userInfo.getUid());
            ApiHttpClient.getInstance().getWithParams("https://www.liveshow.example/user/getShowOpenView", params, responseHandler);
        } catch (Exception e) {
            // As in getShowOpenView: a failure to send is swallowed.
        }
    }

    public void getFriendLimit(final ApiCallbacks.FriendLimitListener listener) {
        // Forwards unchanged to getFriendRequestLimit.
        getFriendRequestLimit(listener);
    }

    public void searchFriend(String keywords, final ApiCallbacks.SearchFriendListener listener) {
        // Forwards unchanged to searchUser.
        searchUser(keywords, listener);
    }

    public void loadSoundsRoomRank(String rid, final ApiCallbacks.SoundsRoomRankListener listener) {
        // Forwards unchanged to getAnchorMicList.
        getAnchorMicList(rid, listener);
    }

    public void requestAnchorList(final ApiCallbacks.AnchorListListener listener) {
        // Forwards unchanged to getGameAnchorList.
        getGameAnchorList(listener);
    }

    public void requestAdvertiseList(String position, final ApiCallbacks.AdvertiseListListener listener) {
        // Forwards unchanged to getAds.
        getAds(position, listener);
    }

    /** Anchors of the game page, fetched ahead and kept in gameAnchors. */
    public void preloadGameData() {
        // No listener from the caller. The answer is kept in gameAnchors for later reads.
        getGameAnchorList(new ApiCallbacks.AnchorListListener() {
            @Override
            public void onAnchorList(java.util.List<AnchorInfo> list) {
                // Only a non-null list replaces gameAnchors, so a failure keeps the previous list;
                // a non-200 answer never reaches here.
                if (list != null) {
                    gameAnchors = list;
                }
            }
        });
    }

    /** The game anchors from the last preloadGameData, or null before it answered. */
    public java.util.List<AnchorInfo> gameAnchors;

    public void requestInitRemind(final ApiCallbacks.InitRemindListener listener) {
        // Forwards unchanged to getHotRemindMessage.
        getHotRemindMessage(listener);
    }

    public void requestUserVideos(String uid, int page, final ApiCallbacks.MicroVideoAttentionListener listener) {
        // Forwards unchanged to getUserShortVideos.
        getUserShortVideos(uid, page, listener);
    }

    public void requestLive3V3Data(String rid, final ApiCallbacks.MBLiveDataListener listener) {
        // Forwards unchanged to getLive3V3Data.
        getLive3V3Data(rid, listener);
    }
}
