package com.aldano.h5sdk.http;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The game-center API: signed form posts; the answer is {code, msg, data}, code 200 = success.
 * Callbacks arrive on OkHttp's worker thread.
 */
public final class NJNetUtils {

    public static final String API_HOST = "https://mgapi.example/api/";
    private static final OkHttpClient client = new OkHttpClient();

    private NJNetUtils() {
    }

    /** Creates the pay order of a game purchase; data holds "pay_data" for the host's pay. */
    public static void payOrder(String orderNo, String payType, String paymentMethod, NJNetCallBackToUI callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("pay_type", payType);
        params.put("payment_method", paymentMethod);
        post("pay/payOrder", params, callBack);
    }

    /** The games recommended when leaving game gid; data is a list of NJGameInfo. */
    public static void exitRecommendGame(String gid, String channel, NJNetCallBackToUI callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("from", channel);
        post("game/exitRecommend", params, callBack);
    }

    private static void post(String path, Map<String, Object> params, final NJNetCallBackToUI callBack) {
        NJHttpUtil util = NJHttpUtil.getInstance();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : util.sortMD5Sign(util.appendBaseParams(params)).entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        client.newCall(new Request.Builder().url(API_HOST + path).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.fail(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(response.body() == null ? "" : response.body().string());
                    int code = json.optInt("code");
                    if (code == 200) {
                        callBack.success(code, json.optString("data"));
                    } else {
                        callBack.fail(code, json.optString("msg"));
                    }
                } catch (Exception e) {
                    callBack.fail(response.code(), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }
}
