/*
 * Talks to the payment backend through the shared ApiHttpClient and reports each outcome through a
 * small callback interface. Static helpers create an order, check whether one is paid, query its
 * status and refresh user data; the order helpers build NSRequestParams and post them to an
 * address resolved by AppConfig.resolvePayUrl. Some helpers hand back the raw response text, while
 * others parse the JSON code and data fields themselves. An instance drives a repeating poll on a
 * caller-supplied Handler. The poll keeps its state in the instance (handler, pollRunnable,
 * pollInterval, checkCount), so startPolling must run before stopPolling has anything to cancel.
 */
package com.ixvavel.sixninexiu.pay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import org.json.JSONObject;

public class PayOrderManager {

    /**
     * The single scheduled tick; startPolling replaces it and stopPolling removes it from the
     * handler's queue.
     */
    private Runnable pollRunnable;
    private long pollInterval;
    private Handler handler;
    /**
     * Counts ticks over the object's lifetime. startPolling does not reset it, so a restarted poll
     * continues from the earlier count unless a caller clears this public field.
     */
    public int checkCount = 0;


    public static final int STATUS_UNPAID = 4;
    public static final int STATUS_PAID = 5;

    public static final int STATUS_CANCELLED = 7;


    public static final int TIMEOUT_MS_LONG = 5000;
    public static final int DELAY_MS = 2000;
    public static final int POLL_INTERVAL_MS = 1000;


    public static final int ERROR_PARAM_INVALID = 10001;
    public static final int ERROR_NETWORK = 10002;
    public static final int ERROR_SIGN = 10003;
    public static final int ERROR_TIMEOUT = 10004;
    public static final int ERROR_UNKNOWN = 10005;

    public static final String ONE_AR_TYPE = "oneAr";
    public static final String WELFARE_BAG_TYPE = "welfareBag";
    public static final String TRUE_LOVE_TYPE = "trueLove";
    public static final String SHOP_MALL_TYPE = "shopMall";
    
    public static final int PAY_CHANNEL_ALIPAY = 11001;
    public static final int PAY_CHANNEL_WECHAT = 11002;
    public static final int PAY_CHANNEL_OTHER = 11003;
    public static final int PAY_CHANNEL_APPLE = 11004;
    public static final int PAY_CHANNEL_BALANCE = 11005;

    public static final int MAX_CHECK_COUNT = 20;


    public static final String SUCCESS_CODE = "00";



    // 支付相关URL
    public static final String CREATE_ORDER_URL = "https://pay.example/mobile/pay/createorder";
    public static final String CHECK_ORDER_URL = "https://pay.example/mobile/pay/checkorder";

    /**
     * Fallback room id shared by every caller in the process. createOrderWithParams sends it as
     * rid only when its own roomId argument is 0 and this value is non-empty.
     */
    public static String roomId;
    public static final int PAY_OPTION_114 = 114;
    public static final int PAY_OPTION_112 = 112;
    public static final int PAY_OPTION_110 = 110;
    public static final int PAY_OPTION_126 = 126;
    public static final int PAY_OPTION_181 = 181;
    public static final int PAY_OPTION_163 = 163;
    public static final int PAY_OPTION_146 = 146;
    public static final int PAY_OPTION_178 = 178;
    public static final int PAY_OPTION_179 = 179;
    public static final int PAY_OPTION_153 = 153;
    public static final int PAY_OPTION_155 = 155;
    public static final int PAY_OPTION_145 = 145;


    public static final int ORDER_KIND_600 = 600;
    public static final int ORDER_KIND_601 = 601;

    public static final String WEIXIN_SCHEME_PREFIX = "weixin://dl/business/?";

    public static final float SCALE_FACTOR = 1f;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public static final int PAY_OPTION_23 = 23;
    public static final int PAY_OPTION_200 = 200;



    public PayOrderManager() {
    }


    /**
     * 查询支付状态
     */
    public static void queryPayStatus(String orderId, QueryStatusCallback callBack) {
        ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams req = new NSRequestParams();
        mApiHttpClient.postWithParams(orderId, req, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.failure();
            }

            @Override
            public void onSuccess(int statusCode, String responseString, String root_key,
                                  BaseResultInfo result) {
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String code = jsonObject.optString("code");
                        // Only a body whose code field is the string "200" reaches success with
                        // data.status. A body that cannot be parsed, or has no data object, throws
                        // and is reported as failure.
                        if ("200".equals(code)) {
                            int status = jsonObject.getJSONObject("data").optInt("status");
                            callBack.success(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.failure();
                    }
                } else {
                    callBack.failure();
                }

            }


        });

    }

    /**
     * 查询支付状态
     */
    public static void checkPaid(String orderId, UserBase mUserBase, CheckPayCallback callBack) {
        ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams req = new NSRequestParams();
        // The order id is the only parameter sent.
        req.put("orderid", orderId);
        mApiHttpClient.postWithParams(AppConfig.Companion.getInstance().resolvePayUrl(CHECK_ORDER_URL),
                req, new JsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        callBack.failure();
                        LogUtil2.error("22responseString === " + strMsg);
                    }

                    @Override
                    public void onSuccess(int statusCode, String responseString, String root_key,
                                          BaseResultInfo result) {
                        if (responseString != null) {
                            LogUtil2.error("11responseString === " + responseString);
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                String code = jsonObject.optString("code");
                                // A paid order passes data.firstcharge and data.onePay_money to
                                // success; each is 0 when absent because optInt defaults to 0. An
                                // is_pay that is false or absent is reported as failure.
                                if ("200".equals(code)) {
                                    boolean isPay = jsonObject.getJSONObject("data").optBoolean("is_pay");
                                    int onePay_is_paid = jsonObject.getJSONObject("data").optInt("firstcharge");
                                    int onePay_money = jsonObject.getJSONObject("data").optInt("onePay_money");
                                    if (isPay) {
                                        callBack.success(onePay_is_paid, onePay_money);
                                    } else {
                                        callBack.failure();
                                    }


                                }
                            } catch (Exception e) {
                                // Malformed JSON or a missing data object lands here and is
                                // reported as failure.
                                e.printStackTrace();
                                callBack.failure();
                            }
                        } else {
                            callBack.failure();
                        }

                    }


                });

    }


    /**
     * Same as createOrder but with subtype "disCount", which also forces card_id to be sent
     * whatever roomId is.
     */
    public static void createDiscountOrder(String money, String cid, UserBase mUserBase, int roomId, Context mContext, CreateOrderCallback callBack) {
        createOrderWithParams(money, cid, "disCount", mUserBase, roomId, "", mContext, callBack);
    }


    /**
     * With an empty subtype, card_id is sent only when roomId is 0 (as card_id 0), and no
     * app_order_id is added.
     */
    public static void createOrder(String money, String cid, UserBase mUserBase, int roomId, Context mContext, CreateOrderCallback callBack) {
        // 默认subType和payMentID
        createOrderWithParams(money, cid, "", mUserBase, roomId, "", mContext, callBack);
    }

    /**
     * Builds and posts the order request. amount and type are always sent; card_id, subtype,
     * app_order_id and rid are sent only under the conditions below.
     */
    public static void createOrderWithParams(String money, String cid, String subType, UserBase mUserBase, int roomId,
                                             String opKye_payMentId, Context mContext, CreateOrderCallback callBack) {
        // Without a user or token the method returns at once and neither callback method runs, so
        // the caller gets no answer.
        if (mUserBase == null || mUserBase.getToken() == null) {
            return;
        }

        ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams req = new NSRequestParams();
        req.put("amount", money);
        req.put("type", cid);

        // card_id carries the roomId argument. For example createOrder with roomId 0 sends card_id
        // 0, while any non-empty subType sends card_id whatever its value.
        if (roomId == 0 || !TextUtils.isEmpty(subType)) {
            req.put("card_id", roomId);
        }

        if (!TextUtils.isEmpty(subType)) {
            req.put("subtype", subType);
        }

        if (!TextUtils.isEmpty(opKye_payMentId)) {
            req.put("app_order_id", opKye_payMentId);
        }


        // rid prefers the roomId argument. When that is 0 the static roomId is used if it is set;
        // otherwise no rid is sent.
        if (roomId != 0) {
            req.put("rid", roomId);
        } else if (!TextUtils.isEmpty(PayOrderManager.roomId)) {
            req.put("rid", PayOrderManager.roomId);
        }

        mApiHttpClient.postWithParams(AppConfig.Companion.getInstance().resolvePayUrl(CREATE_ORDER_URL), req,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        callBack.failure();
                    }

                    @Override
                    public void onSuccess(int statusCode, String responseString, String root_key, BaseResultInfo result) {
                        // The body is passed through unparsed and statusCode is ignored, so the
                        // caller must read the code and order data itself.
                        callBack.success(responseString);
                    }
                });

    }

    /**
     * One poll tick. The count is incremented before the check, so with timeout 20, checkOrder
     * runs on ticks 1 to 19 and tick 20 stops polling and reports failure. With delay 2000 and
     * interval 1000, that failure comes about 21 seconds after startPolling.
     */
    private void pollOrder(PollCallback callback, int timeout) {
        checkCount++;
        if (checkCount < timeout) {
            // checkOrder runs before the next tick is queued, so a stopPolling made synchronously
            // inside checkOrder is undone by the repost that follows.
            callback.checkOrder();
            // 继续轮询
            handler.postDelayed(pollRunnable, pollInterval);
        } else {
            // 超时处理
            stopPolling(); // 清理资源
            callback.failure();
        }
    }

    /**
     * 用于刷新用户信息
     */
    public static void  fetchUserInfo(UserBase mUserBase, UserInfoCallback callBack) {

        ApiHttpClient mApiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams req = new NSRequestParams();

        // Unlike the pay calls, this address is used as written rather than passed through
        // resolvePayUrl, and no parameters are added.
        String getUserInfoUrl = "https://api.example/user/getuserinfo";
        mApiHttpClient.postWithParams(getUserInfoUrl, req, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.failure();
            }

            @Override
            public void onSuccess(int statusCode, String responseString, String root_key, BaseResultInfo result) {


                // The raw body goes to the caller unparsed.
                callBack.success(responseString);

            }
        });

    }

    /**
     * 启动轮询任务
     */
    public void startPolling(PollCallback callback, int interval, int delay, int timeout, Handler handler) {
        // 存储 Handler
        this.handler = handler;
        // interval and delay are milliseconds for Handler.postDelayed, while timeout is a tick
        // count checked in pollOrder.
        this.pollInterval = interval;

        // Cancels a tick still queued from an earlier startPolling so two loops do not run at
        // once; it looks only on the handler passed in this call.
        if (pollRunnable != null && handler != null) {
            handler.removeCallbacks(pollRunnable);
        }

        // 定义轮询任务
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick captures the callback and timeout of this startPolling call.
                pollOrder(callback, timeout);
            }
        };

        // 延时首次执行
        this.handler.postDelayed(pollRunnable, delay);
    }


    /**
     * 停止轮询任务，释放资源
     */
    public void stopPolling() {
        Log.e("checkCount:  ", "stopCheck = " + checkCount);
        // Removes any queued tick. A tick already running is not interrupted, and checkCount is
        // left unchanged.
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }


    // 定义并使用回调
    public interface PollCallback {
        /**
         * Called on the Handler's thread for each tick before the timeout.
         */
        void checkOrder();


        /**
         * Called once, when the tick count reaches the timeout, after the queued tick has been
         * removed.
         */
        void failure();
    }

    public interface QueryStatusCallback {

        void success(int status);

        void failure();


    }

    public interface CheckPayCallback {

        /**
         * Receives data.firstcharge and data.onePay_money from checkPaid.
         */
        void success(int onePay_is_paid, int onePay_money);

        void failure();


    }

    public interface CreateOrderCallback {

        void success(String responseString);

        void failure();


    }


    public interface UserInfoCallback {

        void success(String response);

        void failure();


    }

}
