package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * Stand-in for the TUIKit entry, working on the stand-in IM SDK (com.tencent.imsdk.v2). The two
 * switches are the app's chat settings kept by the kit.
 */
public class TUIKit {
    /** 1 when the current user hides itself from others (set from the app config). */
    public static int avoid_user;
    /** The chat status from the app config. */
    public static int common_chat_status;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        TUIKitImpl.init(context, sdkAppID, configs);
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        TUIKitImpl.login(userid, usersig, callback);
    }

    public static Context getAppContext() {
        return TUIKitImpl.getAppContext();
    }

    public static void setsAppContext(Context context) {
        TUIKitImpl.setAppContext(context);
    }

    public static TUIKitConfigs getConfigs() {
        return TUIKitImpl.getConfigs();
    }

    public static AudioManager getAudioManager() {
        Context context = getAppContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !TUIKitImpl.sIMEventListeners.contains(listener)) {
            TUIKitImpl.sIMEventListeners.add(listener);
        }
    }

    /** Removes the listener; null removes them all. */
    public static void removeIMEventListener(IMEventListener listener) {
        if (listener == null) {
            TUIKitImpl.sIMEventListeners.clear();
        } else {
            TUIKitImpl.sIMEventListeners.remove(listener);
        }
    }
}
