/*
 * Turns an OkHttp callback into success or failure callbacks that carry JSON parsed with Gson.
 * Each body is parsed twice: first into BaseResultInfo for the server code and message, then into
 * the type argument T, which is read from the generic superclass. A subclass must therefore bind T
 * concretely, as in new JsonHttpResponseHandler<UserBase>() {}. Every callback is posted through
 * the main Handler fetched from ApiHttpClient at construction. Body code 4101 starts a token check
 * and reports failure, 200 delivers the parsed object, and any other code reaches onSuccess with a
 * null object.
 */
package com.ixvavel.sixninexiu.common.net;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.login.LoginErrorHandler;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 说明：JSON返回内容的抽象处理器类
 */
public abstract class JsonHttpResponseHandler<T> implements Callback {

    private static final String LOG_TAG = "JsonHttpRH";
    /**
     * Captured once per handler instance; each callback below is posted through it instead of
     * running on OkHttp's thread.
     */
    private Handler handler;

    public JsonHttpResponseHandler() {
        // 获得主线程的handler，以便于处理后的数据从主线程进行投放
        handler = ApiHttpClient.getInstance().getMainHandler();
    }

    /**
     * resultCode is the code field of the body, not the HTTP status; resultObject can be non-null
     * only when that code is 200.
     */
    public abstract void onSuccess(int resultCode, String rawJsonData, String resultMessage, T resultObject);

    /**
     * Receives 500 for transport errors, the HTTP status for empty or unparsable bodies, or the
     * body code 4101 when the token has expired.
     */
    public abstract void onFailure(int resultCode, String resultMessage);

    private BaseResultInfo parseBaseResponse(String rawJsonData) {
        Gson gson = new GsonBuilder().create();
        BaseResultInfo resultObject = null;
        try {
            resultObject = gson.fromJson(rawJsonData, BaseResultInfo.class);
            CommonUtils.showResultMessage(resultObject);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return resultObject;
    }

    @SuppressWarnings("unchecked")
    private T parseResponse(String rawJsonData) {

        Gson gson = new GsonBuilder().create();

        Type entityClass = null;
        T resultObject = null;
        try {
            // If the superclass is not parameterized, this throws ClassCastException, which
            // escapes this catch; onResponse then reports it as 网络异常!请重试.
            entityClass = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            resultObject = gson.fromJson(rawJsonData, entityClass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogUtil2.errorWithTag("http", "rawJsonData = " + rawJsonData + "    entityClass   =  " + entityClass.getTypeName() );
        }

        return resultObject;
    }

    /**
     * Cancelled calls are dropped silently; any other IOException becomes onFailure(500, ...) on
     * the main thread.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // 网络错误导致
        if (call.isCanceled()) {
            // 已取消的不回调
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                JsonHttpResponseHandler.this.onFailure(500, "网络错误");
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (response == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JsonHttpResponseHandler.this.onFailure(500, "网络请求失败!");
                }
            });
        }

        String rawJsonData = response.body().string();
        // An empty body skips parsing and leads to onFailure with the HTTP status code.
        BaseResultInfo baseResult = TextUtils.isEmpty(rawJsonData) ? null : parseBaseResponse(rawJsonData);

        try {
            if (baseResult == null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JsonHttpResponseHandler.this.onFailure(response.code(), "网络请求失败!");
                    }
                });
            }else if (baseResult.getCode() == 4101){
                //token过期重新校验
                LoginErrorHandler loginErrorHandler = new LoginErrorHandler();
                // Like the other paths, this onFailure is posted so it runs on the main thread.
                loginErrorHandler.checkToken();
                handler.post(() -> JsonHttpResponseHandler.this.onFailure(baseResult.getCode(), "网络连接超时"));
                LogUtil2.errorWithTag("RRRRRR","token 过期了!!!!");

            }
            else {
                // T is parsed on OkHttp's thread; only the dispatch goes to the main thread.
                final T resultObject = parseResponse(rawJsonData);
                // 回调到主线程
                handler.post(()-> dispatchResult(baseResult,rawJsonData,resultObject,call));

            }
        } catch (Throwable e) {
            LogUtil2.debugWithTag(LOG_TAG, "parseResponse thrown an problem" + e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JsonHttpResponseHandler.this.onFailure(response.code(), "网络异常!请重试");
                }
            });
        }
    }

    /**
     * Exceptions thrown from the subclass's onSuccess are caught here and reported to Bugly
     * instead of propagating.
     */
    private void dispatchResult(BaseResultInfo baseResult, String rawJsonData, Object resultObject, Call call){
        try {
            if (baseResult.getCode()== 200){
                onSuccess(baseResult.getCode(), rawJsonData, baseResult.getMessage(), (T) resultObject);
            }else {
                onSuccess(baseResult.getCode(), rawJsonData, baseResult.getMessage(), null);
            }

        }catch (Exception e){
            LogUtil2.errorWithTag(LOG_TAG,"接口响应解析异常-->"+e);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("errorType", "接口响应解析异常");
            map.put("errorMsg", e.toString());
            try {
                if (call != null && call.request() != null && call.request().url() != null
                        && call.request().url().url() != null) {
                    String url = call.request().url().url().toString();
                    // Drops the query string before reporting, e.g. /api/gift?uid=1 becomes
                    // /api/gift.
                    if (url.contains("?")) {
                        String[] split = url.split("\\?");
                        if (split.length > 0)
                            url = split[0];
                    }
                    map.put("requestUrl", url);
                }
                if (baseResult!=null){
                    map.put("resultCode", String.valueOf(baseResult.getCode()));
                }
            } catch (Exception e1) {
                // 收集上报信息失败时忽略
            }
            // Bugly receives the map's toString(), holding errorType, errorMsg and, when they
            // could be read, requestUrl and resultCode.
            CrashReport.postCatchedException(new Exception(map.toString()));
        }
    }
}
