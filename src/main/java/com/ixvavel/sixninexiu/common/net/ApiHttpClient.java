/*
 * Single shared HTTP client for the app: getInstance lazily builds one OkHttpClient whose
 * interceptor stamps device, app and user headers onto each request and reshapes response caching
 * headers, with TLS, a 10 MB disk cache and, in debug builds, body logging and the system proxy.
 * GET helpers resolve the domain, add common parameters and append them as a query string, while
 * POST helpers resolve the domain, sign the URL and send the parameters as a form or text body.
 * Every helper enqueues asynchronously on that one client, and tagged requests can later be
 * cancelled with cancelByTag.
 */
package com.ixvavel.sixninexiu.common.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.ArchUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DeviceIdManager;
import com.ixvavel.sixninexiu.common.util.DeviceUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.qiniu.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Requests never use the OkHttpClient state this class inherits; every helper sends through
 * getInstance().client, the client configured by buildClient.
 */
public class ApiHttpClient extends OkHttpClient {

    /**
     * Lazily created by getInstance; cancelAll2 and cancelByTag read it and do nothing while it is
     * still null.
     */
    private static ApiHttpClient instance = null;

    /**
     * Created on the first getMainHandler call and reused after that.
     */
    private Handler mainHandler = null;

    /**
     * Content type for the string bodies built by the NSRequestParams post helpers; the FormBody
     * helpers set their own.
     */
    private final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Built once in the constructor and shared by all calls, so its connection pool, dispatcher
     * and disk cache are common to the whole app.
     */
    public final OkHttpClient client;

    /**
     * Private, so getInstance is the only way to create the client; building it reads
     * AppGlobals.context, which must already be set or the cache setup throws a
     * NullPointerException.
     */
    private ApiHttpClient() {
        client = buildClient();
    }

    // Escapes characters outside printable ASCII as \\uXXXX so they are valid in HTTP headers
    private static String encodeHeaderValue(String str) {
        // Null becomes an empty string, because OkHttp's addHeader rejects a null value with an
        // exception.
        if (str == null) return "";
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        int i;
        for (i = 0; i < len; i++) {
            char c = str.charAt(i);
            // Keeps codes 32 through 126, the printable ASCII range; control characters and all
            // non-ASCII characters are escaped instead.
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                // Writes the UTF-16 code unit as four lowercase hex digits: é (code 233) becomes a
                // backslash, u and 00e9, and a tab (code 9) becomes a backslash, u and 0009; a
                // character outside the BMP comes out as two escapes, one per surrogate.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


    /**
     * Synchronized lazy singleton: the first caller pays for buildClient, and every later caller
     * gets the same instance and client.
     */
    public static synchronized ApiHttpClient getInstance() {
        if (instance == null) {
            instance = new ApiHttpClient();
        }
        return instance;
    }

    private OkHttpClient buildClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();


        // Prefers external cache storage and falls back to internal cache storage when
        // getExternalCacheDir returns null, for example when shared storage is unavailable.
        File cacheRoot = AppGlobals.context.getExternalCacheDir();
        File cacheDir = new File(cacheRoot != null ? cacheRoot : AppGlobals.context.getCacheDir(), "okhttpcache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the size above which the OkHttp Cache evicts
        // entries.
        int cacheSize = 10 * 1024 * 1024;//10Mb

        Cache cache = new Cache(cacheDir, cacheSize);


        // Reads and writes may each wait 30 s and connecting 10 s; retryOnConnectionFailure lets
        // OkHttp retry after a stale connection or on another route.
        builder.readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        try {
                            // Headers are computed again for each request, so they follow the
                            // current device info, network type and logged-in user; uid falls back
                            // to 0 when no user is set, and every value except largeScreen passes
                            // through encodeHeaderValue. addHeader appends, so a name the caller
                            // already set keeps both values.
                            Request request = chain.request()
                                    .newBuilder()
                                    .addHeader("deviceName", encodeHeaderValue(AccountManager.getInstance().deviceInfo.getDeviceName()))
                                    .addHeader("make", encodeHeaderValue(Build.MANUFACTURER))
                                    .addHeader("deviceOsVer", encodeHeaderValue(AccountManager.getInstance().deviceInfo.getOsVersion()))
                                    .addHeader("deviceNetType", encodeHeaderValue(AccountManager.getInstance().deviceInfo.getNetType()))
                                    .addHeader("deviceId", encodeHeaderValue(AccountManager.getInstance().deviceInfo.getDeviceId()))
                                    .addHeader("androidId",
                                            encodeHeaderValue(AccountManager.getInstance().deviceInfo.androidId))
                                    .addHeader("carrierType",
                                            encodeHeaderValue(AccountManager.getInstance().deviceInfo.getCarrierType()))
                                    .addHeader("networkingType",
                                            encodeHeaderValue(CommonUtils.getNetworkType()))
                                    .addHeader("versionName",
                                            encodeHeaderValue(AccountManager.getInstance().deviceInfo.getVersionName()))
                                    .addHeader("versionCode", encodeHeaderValue("430"))
                                    .addHeader("channel", encodeHeaderValue(AccountManager.getInstance().deviceInfo.getChannel()))
                                    .addHeader("sub_channel", encodeHeaderValue(AppGlobals.subChannel))
                                    .addHeader("uniqueCode", encodeHeaderValue(
                                            CommonUtils.base64Encode(
                                                    AccountManager.getInstance().deviceInfo.getUniqueId())))
                                    .addHeader("appid",
                                            encodeHeaderValue(AppGlobals.context.getPackageName()))
                                    .addHeader("shuMeiDeviceId", encodeHeaderValue(getShuMeiDeviceId()))
                                    .addHeader("uid", encodeHeaderValue(AppGlobals.userInfo == null ? "0" : AppGlobals.userInfo.getUid() + ""))
                                    .addHeader("oaid", encodeHeaderValue(AccountManager.getInstance().deviceInfo == null ? "" : AccountManager.getInstance().deviceInfo.getOaid()))
                                    .addHeader("make", encodeHeaderValue(AccountManager.getInstance().deviceInfo != null ? AccountManager.getInstance().deviceInfo.getMake() : ""))
                                    .addHeader("http.useragent", encodeHeaderValue(WebSettings.getDefaultUserAgent(AppGlobals.context)))
                                    .addHeader("archType", encodeHeaderValue(ArchUtils.getArchType(AppGlobals.context)))
                                    .addHeader("screenpx", encodeHeaderValue(DeviceUtils.getScreenWidth(AppGlobals.context) + "X" + DeviceUtils.getScreenHeight(AppGlobals.context)))
                                    .addHeader("User-Agent", encodeHeaderValue(WebSettings.getDefaultUserAgent(AppGlobals.context)))
                                    .addHeader("largeScreen", AppCnfSpHelper.getInstance().getLargeScreen())
                                    .build();
                            // The request carrying the added headers continues down the chain, and
                            // the response that comes back is then reshaped for the caller.
                            Response response = chain.proceed(request);
                            // The response's Cache-Control is copied from the request; a request
                            // with no directives gets public, max-age=60, which marks the response
                            // reusable for 60 seconds.
                            String cacheControl = request.cacheControl().toString();
                            if (TextUtils.isEmpty(cacheControl)) {
                                cacheControl = "public, max-age=60";
                            }
                            return response.newBuilder()
                                    .header("Cache-Control", cacheControl)
                                    .header("Connection", "close")
                                    .removeHeader("Pragma")
                                    .build();
                        }catch (Exception e){
                            // Any failure, including a runtime error while gathering header
                            // values, is rethrown as an IOException that carries only the message,
                            // so OkHttp treats it as an I/O failure and reports it through
                            // onFailure; the original type and stack trace are lost.
                            throw new IOException(e.getMessage());
                        }
                    }
                });

        // Stays null if the TLS context cannot be created; the trust manager comes from SslConfig
        // and the random source is a fresh SecureRandom.
        SSLSocketFactory sslSocketFactory = null;
        try {
            // 创建一个证书管理器
            X509TrustManager trustManager = SslConfig.getTrustManager();
            // 使用TLS协议
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 传入证书管理器与随机生成器
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            // 返回SSLSocketFactory对象
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Guarded separately, so a null or rejected factory only logs a message and the client
            // is still built with OkHttp's default socket factory.
            builder.sslSocketFactory(sslSocketFactory);
        } catch (Exception e) {
            e.printStackTrace();
            HttpLoggingInterceptor.Logger.DEFAULT.log("okhttp ssl 异常了");
        }

        // Release builds use Proxy.NO_PROXY, so requests go direct even when the device has a
        // proxy set; debug builds log full bodies, use SslConfig's hostname verifier and route
        // through the device's HTTP proxy when one is configured.
        if (!ZalvoTiaApplication.isDebugMode) {
            builder.proxy(Proxy.NO_PROXY);
        }else {
            HttpLoggingInterceptor customLoggingInterceptor = new HttpLoggingInterceptor();
            customLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(customLoggingInterceptor).hostnameVerifier(SslConfig.getHostnameVerifier());
            try {
                // 读取代理设置
                String host = android.net.Proxy.getDefaultHost();
                // android.net.Proxy reports the absence of a proxy as a blank host and a port of
                // -1, so both checks must pass before a proxy is set.
                int port = android.net.Proxy.getDefaultPort();
                if (!StringUtils.isBlank(host) && port > 0) {
                    builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return builder.build();
    }


    /**
     * Cancels every queued and running call on the shared client, tagged or not, and does nothing
     * before getInstance has created it.
     */
    public void cancelAll2() {
        OkHttpClient client = instance != null ? instance.client : null;
        if (client == null) {
            return;
        }
        client.dispatcher().cancelAll();
    }


    /**
     * Compares with tag.equals against each request's tag, so requests sent with an equal tag
     * through getWithTagAndParams, postWithTagAndParams or postWithHeadersTagAndParams are
     * cancelled; a null tag returns early instead of matching anything.
     */
    public void cancelByTag(Object tag) {
        OkHttpClient client = instance != null ? instance.client : null;
        if (client == null || tag == null) {
            return;
        }
        LogUtil2.error("请求   tag=" + tag + "===========请求数量=" + client.dispatcher().queuedCalls().size());
        LogUtil2.error("请求   tag=" + tag + "===========已结束请求数量=" + client.dispatcher().queuedCallsCount());
        // queuedCalls returns a snapshot list, so cancelling inside the loop does not disturb the
        // iteration.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        LogUtil2.error("请求   tag=" + tag + "===========请求数量222=" + client.dispatcher().runningCalls().size());
        // Running calls are checked after queued ones, so a call promoted from the queue to
        // running between the two snapshots is still found.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    /**
     * Resolves the host through DoMainConfigManager, adds common parameters and appends them after
     * a ?, so url must not already carry a query string; the returned Call can be cancelled
     * directly, and cancelByTag can reach it through the tag.
     */
    public Call getWithTagAndParams(String url, NSRequestParams params, Object tag, Callback callback) {
        url = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        params = NetworkManager.addCommonParams(params);
        Request request = new Request.Builder().url(url + "?" + params).tag(tag).get().build();
        // enqueue returns at once, and the callback runs on an OkHttp worker thread, so UI work
        // has to be posted, for example through getMainHandler.
        Call call = getInstance().client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Same as getWithTagAndParams but without a tag, so cancelByTag cannot target these requests;
     * only the returned Call or cancelAll2 can cancel them.
     */
    public Call getWithParams(String url, NSRequestParams params, Callback callback) {
        url = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        params = NetworkManager.addCommonParams(params);
        Request request = new Request.Builder()
                .url(url + "?" + params)
                .get()
                .build();
        Call call = getInstance().client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Alias for getWithParams, so the request always goes out as a GET.
     */
    public Call request(String url, NSRequestParams params, Callback callback) {
        return getWithParams(url, params, callback);
    }

    public Call get(String url, NSRequestParams params, Callback callback) {
        return getWithParams(url, params, callback);
    }

    /**
     * Alias for postWithParams.
     */
    public Call post(String url, NSRequestParams params, Callback callback) {
        return postWithParams(url, params, callback);
    }

    /**
     * Unlike the GET helpers, POSTs skip addCommonParams and sign the URL with buildSignedUrl; the
     * parameters travel as the body text from params.toString(), so a null params throws before
     * anything is sent.
     */
    public Call postWithParams(String url, NSRequestParams params, Callback callback) {
        String urlResolved = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        url = NetworkManager.buildSignedUrl(urlResolved);
        RequestBody requestBody = RequestBody.create(getInstance().formMediaType, params.toString());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = getInstance().client.newCall(request);
        call.enqueue(callback);
        return call;
    }


    /**
     * Caller headers sit alongside the ones the interceptor adds later; entries with a null value
     * are skipped, and a name the interceptor also uses ends up with two values.
     */
    public Call postWithHeadersAndParams(String url, Map<String, String> headers, NSRequestParams params, Callback callback) {
        String urlResolved = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        url = NetworkManager.buildSignedUrl(urlResolved);
        RequestBody requestBody = RequestBody.create(getInstance().formMediaType, params.toString());
        Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (value != null) {
                builder.addHeader(key, value);
            }
        }
        Request request = builder.build();
        Call call = getInstance().client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * FormBody encodes each name and value itself; unlike postFormMap there is no null filter, and
     * FormBody.Builder.add throws on a null name or value.
     */
    public Call postForm(String url, Map<String, String> params, Callback callback) {
        String urlResolved = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        url = NetworkManager.buildSignedUrl(urlResolved);
        FormBody.Builder build = new FormBody.Builder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            build.add(key, value);
        }
        FormBody body = build.build();
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = getInstance().client.newCall(request);
        call.enqueue(callback);

        return call;

    }

    /**
     * Returns nothing, so apart from cancelAll2 the tag is the only handle for cancelling this
     * request.
     */
    public void postWithTagAndParams(String url, NSRequestParams params, Object tag, Callback callback) {
        String urlResolved = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        url = NetworkManager.buildSignedUrl(urlResolved);
        RequestBody requestBody = RequestBody.create(getInstance().formMediaType, params.toString());
        Request request = new Request.Builder().url(url).tag(tag).post(requestBody).build();
        getInstance().client.newCall(request).enqueue(callback);
    }


    /**
     * Combines the header handling of postWithHeadersAndParams with a tag, and null header values
     * are skipped here too.
     */
    public void postWithHeadersTagAndParams(String url, Map<String, String> headers, NSRequestParams params, Object tag, Callback callback) {
        String urlResolved = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        url = NetworkManager.buildSignedUrl(urlResolved);
        RequestBody requestBody = RequestBody.create(getInstance().formMediaType, params.toString());
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(requestBody);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (value != null) {
                builder.addHeader(key, value);
            }
        }
        getInstance().client.newCall(builder.build()).enqueue(callback);
    }


    /**
     * Sends jsonParams.toString() as the body to the signed URL; with no Call returned and no tag
     * set, only cancelAll2 can cancel it.
     */
    public void postJson(String url, JSONObject jsonParams, Callback callback) {
        String urlResolved = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        url = NetworkManager.buildSignedUrl(urlResolved);
        RequestBody requestBody = RequestBody.create(getInstance().formMediaType, jsonParams.toString());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        getInstance().client.newCall(request).enqueue(callback);
    }

    /**
     * Entries with a null key or value are dropped, so a HashMap that holds a null key is
     * accepted; an empty map sends an empty form body.
     */
    public void postFormMap(String url, HashMap<String, String> dats, Callback callback) {
        String urlResolved = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        url = NetworkManager.buildSignedUrl(urlResolved);
        FormBody.Builder build = new FormBody.Builder();
        for (String key : dats.keySet()) {
            String value = dats.get(key);
            if (key != null && value != null) {
                build.add(key, value);
            }
        }
        FormBody body = build.build();
        Request request = new Request.Builder().url(url).post(body).build();
        getInstance().client.newCall(request).enqueue(callback);
    }


    /**
     * Synchronized so concurrent first calls cannot create two handlers; the handler runs posted
     * work on the main thread, where the HTTP callbacks above do not run.
     */
    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    /**
     * The interceptor calls this for every request: it returns the id stored in AppCnfSpHelper, or
     * DeviceIdManager's verify id when the stored one is null or empty.
     */
    public String getShuMeiDeviceId() {
        String smDeviceId = AppCnfSpHelper.getInstance().getSmDeviceId();
        if (TextUtils.isEmpty(smDeviceId)) {
            smDeviceId = DeviceIdManager.getInstance().getVerifyId();
        }
        return smDeviceId;
    }

}
