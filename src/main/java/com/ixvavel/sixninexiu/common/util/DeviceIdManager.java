/*
 * Obtains a device id from the SmAntiFraud SDK and shares it with the rest of the app. The lazily
 * created singleton configures and starts the SDK once. A server callback stores the returned id
 * in a static field, in ZalvoTiaApplication.shuMeiDeviceId and in AppConfigStore, then tells an
 * optional listener. getVerifyId prefers the persisted id and otherwise asks the SDK directly. The
 * listener sits behind a SoftReference and can be set before or after the id arrives.
 */
package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.util.manager.AdModeManager;
import com.ixvavel.sixninexiu.pushmessage.AppKeys;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 数美SDK设备ID管理
 */
public class DeviceIdManager {

    public interface DeviceIdCallback {
        void onDeviceIdReady(String deviceId);
    }

    private static DeviceIdManager instance;
    /**
     * Static, so onSuccess and getVerifyId share the last known id; it stays empty until one of
     * them fills it.
     */
    private static String deviceId = "";

    private long lastFetchTime = 0;

    private SoftReference<DeviceIdCallback> callbackRef;

    private DeviceIdManager() {

        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(AppKeys.PUSH_APP_KEY_P);
        option.setAinfoKey(AppKeys.SMS_SDK_ORG_FLAG_KEY);
        option.setPublicKey(AppKeys.SIGNING_CERTIFICATE);
        // In restricted mode the SDK is told to skip the imei, apps, sn and riskapp fields.
        if (AdModeManager.INSTANCE.isRestrictedMode()) {
            // 受限模式下不采集以下信息
            Set<String> notCollect = new HashSet<>();
            notCollect.add("imei");
            notCollect.add("apps");
            notCollect.add("sn");
            notCollect.add("riskapp");
            option.setNotCollect(notCollect);
        }
        // The callback is registered before create starts the SDK, so it is in place when the
        // server id comes back.
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String result) {
                deviceId = result;
                ZalvoTiaApplication.shuMeiDeviceId = result;
                // What is persisted is the SDK's current getDeviceId value, not result;
                // getVerifyId later prefers this stored value over asking the SDK.
                AppConfigStore.getInstance().setSmDeviceId(SmAntiFraud.getDeviceId());
                LogUtil2.debugWithTag("ShuMeiManager", "数美SDK  shuMeiDeviceId = " + deviceId);
                // If no listener was set, or the soft reference has been cleared, the id is stored
                // but nobody is told.
                if (callbackRef != null && callbackRef.get() != null) {
                    DeviceIdCallback callback = callbackRef.get();
                    callback.onDeviceIdReady(deviceId);
                }
            }

            @Override
            public void onError(int code) {
            }

        });
        SmAntiFraud.create(AppGlobals.context, option);
    }

    /**
     * The first call builds the manager and starts the SDK with AppGlobals.context, so that
     * context must be set before anything calls this.
     */
    public static synchronized DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public String getVerifyId() {
        LogUtil2.debugWithTag("ShuMeiManager", "getVerifyId  shuMeiDeviceId = " + SmAntiFraud.getDeviceId());
        // With no persisted id it reads the SDK directly, gated on more than 2000 ms since
        // lastFetchTime; otherwise the persisted id wins.
        if (TextUtils.isEmpty(AppConfigStore.getInstance().getSmDeviceId())) {
            if (System.currentTimeMillis() - lastFetchTime > 2000) {
                deviceId = SmAntiFraud.getDeviceId();
            }
        } else {
            deviceId = AppConfigStore.getInstance().getSmDeviceId();
            // This runs on every call while a persisted id exists, so the listener can hear the
            // same id many times.
            if (callbackRef != null && callbackRef.get() != null) {
                DeviceIdCallback callback = callbackRef.get();
                callback.onDeviceIdReady(deviceId);
            }
        }
        // Mirrored into ZalvoTiaApplication on every call, even when empty.
        ZalvoTiaApplication.shuMeiDeviceId = deviceId;
        return deviceId;
    }

    public void setCallback(DeviceIdCallback callback) {
        // Replaces any earlier listener. Only a soft reference is kept, so the caller must hold
        // its own strong reference for the callback to fire.
        callbackRef = new SoftReference<>(callback);
    }

    public void onDestroy() {

    }
}
