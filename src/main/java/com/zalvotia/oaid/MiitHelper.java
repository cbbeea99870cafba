/*
 * Fetches the device OAID through MdidSdkHelper and stores it in AccountManager's device info.
 * initSdk registers the singleton as the listener, and the SDK reports back through OnSupport.
 * OnSupport saves the OAID only when it is non-empty, otherwise it returns without changing
 * anything, and exceptions in both methods are caught and logged.
 */
package com.zalvotia.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.AccountManager;

/**
 * OAID控制类
 */
public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper >> ";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static MiitHelper instance;

    private MiitHelper() {

    }


    /**
     * 固定单例模式
     */
    public static MiitHelper getInstance() {
        if (instance == null) {
            synchronized (MiitHelper.class) {
                if (instance == null) {
                    instance = new MiitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取OAID时会进入到这个方法体
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier or an empty OAID leaves the stored value untouched, and isSupported is
        // only logged, never checked.
        if (idSupplier == null) {
            return;
        }
        LogUtil2.debugWithTag(TAG, "isSupport : " + idSupplier.isSupported());
        try {
            String deviceId = idSupplier.getOAID();
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            LogUtil2.debugWithTag(TAG, "oaid : " + deviceId);
            AccountManager.getInstance().deviceInfo.setOaid(deviceId);
        } catch (Exception e) {
            LogUtil2.debugWithTag(TAG, "error : " + e.getMessage());
        }

    }

    /**
     * 初始化SDK以获取oaid
     */
    public void initSdk(Context context) {
        try {
            // Passes this singleton as the listener; the returned code is only logged, with no
            // branch on its value.
            int code = MdidSdkHelper.InitSdk(context, true, this);
            LogUtil2.debugWithTag(TAG, "errorCode : " + code);
        } catch (Exception e) {
            LogUtil2.debugWithTag(TAG, "exception : " + e.getMessage());
        }
    }

}
