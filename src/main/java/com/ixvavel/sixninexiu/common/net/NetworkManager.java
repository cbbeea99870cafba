/*
 * Supplies static network helpers: reading a stream into text, reporting connectivity, and
 * stamping requests with the common parameters. These are os, imei, reqtime, an optional
 * shuMeiDeviceId and a token, plus an ncode built by CommonUtils.makeEncryptKey. Stamping reads
 * shared global state: AppGlobals.tag as the device code, AppGlobals.userInfo for the token, and
 * ZalvoTiaApplication.shuMeiDeviceId. addCommonParams, addBasicParams and buildSignedUrl each take
 * a fresh reqtime. A lazily created singleton wraps ApiHttpClient for GET requests.
 */
package com.ixvavel.sixninexiu.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetworkManager {

    /**
     * Created on the first getInstance() call; it is public and non-final, so code can read it
     * directly while it is still null.
     */
    public static NetworkManager instance;

    private ApiHttpClient requestClient;


    /**
     * 由于网络请求的构造方法为私有形式，目的是使用单例模式
     */
    private NetworkManager() {
        // All request() calls share the ApiHttpClient singleton.
        requestClient = ApiHttpClient.getInstance();
    }

    /**
     * 网络读取流信息并转化为String字符串方法
     *
     * @param inputStream 网络的输入流
     * @return 返回解析之后的String内容
     */
    public static String readStream(InputStream inputStream) {
        // A read error stops the loop and returns null. Bytes are decoded with the
        // platform default charset, and the stream is left open.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int rc;
        try {
            while ((rc = inputStream.read(buff)) != -1) {
                bout.write(buff, 0, rc);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return new String(bout.toByteArray());
    }


    /**
     * 网络类型的基本判断
     *
     * @return 返回指定的网络类型名称
     */
    public static ZalvoTiaApplication.NetType getCurrentNetType() {
        try {

            // Any exception here, such as one from a null AppGlobals.context, is logged and turns
            // into NONET.
            ConnectivityManager manager = ((ConnectivityManager) AppGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE));

            LogUtil2.error("getCurrentNetType");
            if (null != manager) {
                LogUtil2.error("getCurrentNetType cm != null ");
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    LogUtil2.error("getCurrentNetType activeNetworkInfo != null type = " + info.getType());
                    // Only the Wi-Fi and mobile types map to a NetType; any other active type, or
                    // no active network, falls through to NONET.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return ZalvoTiaApplication.NetType.WIFI;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return ZalvoTiaApplication.NetType.MOBILE;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("getCurrentNetType = ");
        }
        return ZalvoTiaApplication.NetType.NONET;
    }

    // 实例化
    public synchronized static NetworkManager getInstance() {
        // 防止多线程出现安全问题
        if (null == instance) {
            // getInstance is synchronized, so concurrent first calls create only one instance.
            instance = new NetworkManager();
        }
        return instance;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports isAvailable(); exceptions
        // from a null context or manager propagate to the caller.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 加入通用请求参数
     *
     * @param param 原始请求的参数
     * @return 加入公用参数的请求参数
     */
    public static NSRequestParams addCommonParams(NSRequestParams param) {
        // A null argument gets a fresh NSRequestParams, so the caller must use the returned
        // object.
        if (param == null) {
            param = new NSRequestParams();
        }
        // A caller-supplied os is kept, and it is the value getRelevantParams sees when ncode is
        // built.
        if(param.getValue("os")==null) {
            // 系统类型值
            param.put("os", 1);
        }
        try {
            //成为空的时候，重新获取一次IMEI
            if (TextUtils.isEmpty(AppGlobals.tag)){
                // Exceptions from the refetch are swallowed; an empty result is reported to Bugly
                // and is still sent as imei.
                AppGlobals.tag = new DeviceIdentityProvider().getCachedDeviceCode(AppGlobals.context);
                if (TextUtils.isEmpty(AppGlobals.tag)){
                    CrashReport.postCatchedException(new Throwable("make parame imei null"));
                }
            }
        }catch (Exception e){}

        param.put("imei", AppGlobals.tag);

        // 本地时间
        param.put("reqtime", CommonUtils.getCurrentTimeString());

        // shuMeiDeviceId is added only when it is known and is never part of ncode.
        if (!TextUtils.isEmpty(ZalvoTiaApplication.shuMeiDeviceId)) {
            param.put("shuMeiDeviceId", ZalvoTiaApplication.shuMeiDeviceId);
        }

        UserBase userInfo = AppGlobals.userInfo;

        // 无token时以imei、os、reqtime生成ncode
        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
            String key = CommonUtils.makeEncryptKey(param
                    .getRelevantParams(CommonParamKeys.IMEI, CommonParamKeys.OS, CommonParamKeys.REQ_TIME));
            if (TextUtils.isEmpty(key)) {
                // If the digest is empty, the fallback hashes tag + "1" + current millis, so its
                // input no longer matches the reqtime that is sent.
                key = CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + System.currentTimeMillis());
            }

            param.put(CommonParamKeys.NCODE, key);
        } else {
            // Reads the token again from AppGlobals.userInfo rather than from the local copy taken
            // above.
            param.put(CommonParamKeys.TOKEN, AppGlobals.userInfo.getToken());
            // 以token、imei、os、reqtime生成ncode
            param.put(CommonParamKeys.NCODE, CommonUtils.makeEncryptKey(param
                    .getRelevantParams(CommonParamKeys.TOKEN, CommonParamKeys.IMEI, CommonParamKeys.OS, CommonParamKeys.REQ_TIME)));
        }
        return param;
    }

    /**
     * 加入不含token的通用请求参数
     *
     * @param param 原始请求的参数
     * @return 加入公用参数的请求参数
     */
    public static NSRequestParams addBasicParams(NSRequestParams param) {
        // Unlike addCommonParams, this never adds a token, even when a user is logged in, so the
        // primary ncode covers only imei, os and reqtime.
        if (param == null) {
            param = new NSRequestParams();
        }
        if(param.getValue("os")==null) {
            // 系统类型值
            param.put(CommonParamKeys.OS, 1);
        }
        try {
            //成为空的时候，重新获取一次IMEI
            if (TextUtils.isEmpty(AppGlobals.tag)){
                AppGlobals.tag = new DeviceIdentityProvider().getCachedDeviceCode(AppGlobals.context);
                if (TextUtils.isEmpty(AppGlobals.tag)){
                    CrashReport.postCatchedException(new Throwable("make parame imei null"));
                }
            }
        }catch (Exception e){}

        param.put(CommonParamKeys.IMEI, AppGlobals.tag);
        // 本地时间
        param.put(CommonParamKeys.REQ_TIME, CommonUtils.getCurrentTimeString());
        if (!TextUtils.isEmpty(ZalvoTiaApplication.shuMeiDeviceId)) {
            param.put("shuMeiDeviceId", ZalvoTiaApplication.shuMeiDeviceId);
        }

        // 以imei、os、reqtime生成ncode
        String key = CommonUtils.makeEncryptKey(param
                .getRelevantParams(CommonParamKeys.IMEI, CommonParamKeys.OS, CommonParamKeys.REQ_TIME));
        if (TextUtils.isEmpty(key)) {
            key = CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + System.currentTimeMillis());
        }
        param.put(CommonParamKeys.NCODE, key);
        return param;
    }


    /**
     * Appends '?' directly, so baseUrl must carry no query string of its own. With no token,
     * baseUrl /live becomes /live?os=1&imei=<tag>&reqtime=<t>&ncode=<key>, followed by
     * &shuMeiDeviceId when it is known.
     */
    public static String buildSignedUrl(String baseUrl) {


        String reqtime = CommonUtils.getCurrentTimeString();
        // 格式为 baseurl?os=1&imei=...&reqtime=...[&token=...]&ncode=...
        StringBuffer urlBuffer = new StringBuffer(baseUrl);
        urlBuffer.append("?os=1" + "&imei=" + AppGlobals.tag + "");
        urlBuffer.append("&reqtime=" + reqtime);

        UserBase userInfo = AppGlobals.userInfo;

        // 无token时以imei、os、reqtime生成ncode
        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
            // The ncode here concatenates tag, "1" and reqtime directly instead of going through
            // getRelevantParams, with os fixed at 1.
            String key = CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + reqtime);

            urlBuffer.append("&ncode=" + key);
        } else {
            // With a token the digest input is token + tag + "1" + reqtime, and token appears
            // before ncode in the query.
            urlBuffer.append("&token=" + AppGlobals.userInfo.getToken() + "&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.userInfo.getToken() + AppGlobals.tag + "1" + reqtime));
        }
        if (!TextUtils.isEmpty(ZalvoTiaApplication.shuMeiDeviceId)) {
            urlBuffer.append("&shuMeiDeviceId=" + ZalvoTiaApplication.shuMeiDeviceId);
        }

        return urlBuffer.toString();
    }

    /**
     * Caches the current type in ZalvoTiaApplication.netType; callers read that field until the
     * next refresh.
     */
    public static void refreshNetType() {
        ZalvoTiaApplication.netType = getCurrentNetType();
    }


    /**
     * Passes params to ApiHttpClient.getWithParams as given; the result object is parsed as
     * BaseResultInfo.
     */
    public void request(String url,NSRequestParams params ,JsonHttpResponseHandler<BaseResultInfo> responseHandler) {
        this.requestClient.getWithParams(url,params, responseHandler);
    }

}
