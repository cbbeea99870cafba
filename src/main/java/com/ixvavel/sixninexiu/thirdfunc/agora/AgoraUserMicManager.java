/*
 * Wraps a single Agora RtcEngine for voice mic seats: initAgora builds the engine with an app id
 * read from the decrypted app config, joinChannel creates it on demand and joins as broadcaster or
 * audience, and the role, mute and volume methods act on it only while it exists. Results flow two
 * ways: a per-call MicResultCallback gets the raw return code when one is passed, otherwise the
 * shared VoiceStatusCallback set by setCallback gets role changes and numbered errors. The
 * engine's event handler forwards errors and audio-mixing state and throttles poor-network toasts.
 * destroy releases the engine on a background thread, and initAgora waits for that thread before
 * creating a new engine.
 */
package com.ixvavel.sixninexiu.thirdfunc.agora;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.LiveInfo;
import com.ixvavel.sixninexiu.bean.ThirdAppConfig;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.security.PasswordEncryptor;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.thirdfunc.VoiceStatusCallback;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.live.LiveTranscoding;

public class AgoraUserMicManager {


    public static final String TAG = "AgoraUserMicManager";
    /**
     * Lazily created by getInstance; every caller shares this one engine and its state.
     */
    private static AgoraUserMicManager instance;
    private RtcEngine rtcEngine;
    /**
     * Cleared by joinChannel and set by leaveChannel, so repeated leaveChannel calls reach the
     * engine only once per join.
     */
    private boolean leftChannel = false;
    private LiveTranscoding liveTranscoding;
    private AudioMixingListener2 audioMixingListener;
    private VoiceStatusCallback callback;
    /**
     * Cleared by destroy and restored from AppGlobals in initAgora, which needs it to create the
     * engine.
     */
    private Context context = AppGlobals.context;
    /**
     * Last thread started by destroy; initAgora joins it before creating a new engine.
     */
    private volatile Thread destroyThread;

    /**
     * Creates the instance under the class lock on the first call; later calls return it without
     * locking.
     */
    public static AgoraUserMicManager getInstance() {
        if (instance == null) {
            synchronized (AgoraUserMicManager.class) {
                if (instance == null) {
                    instance = new AgoraUserMicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reports the engine's return code i in three ways: the shared callback always hears
     * onStateChanged(i); a given per-call callback gets onRoleResult(i) and no error is raised;
     * otherwise a negative i becomes shared onError(3). Does nothing before initAgora or after
     * destroy.
     */
    private void setAudienceRole(MicResultCallback callback) {
        if (rtcEngine == null)
            return;
        int i = rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        if (null != this.callback)
            this.callback.onStateChanged(i);
        LogUtil2.debugWithTag(TAG, "setClientRoleAudience   i = " + i);
        if (callback != null) {
            callback.onRoleResult(i);
            return;
        }
        if (i < 0 && this.callback != null)
            this.callback.onError(3);
    }

    /**
     * Raises recording volume to 100 before taking the broadcaster role. Unlike the audience path,
     * the shared callback hears onRoleChanged(i) only when no per-call callback is given, and a
     * negative i then also yields onError(3).
     */
    private void setBroadcasterRole(MicResultCallback callback) {
        if (rtcEngine == null)
            return;
        rtcEngine.adjustRecordingSignalVolume(100);
        int i = rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        LogUtil2.debugWithTag(TAG, "setClientRoleBroadcaster   i = " + i);
        if (callback != null) {
            callback.onRoleResult(i);
            return;
        }
        if (null != this.callback)
            this.callback.onRoleChanged(i);
        if (i < 0 && this.callback != null)
            this.callback.onError(3);
    }

    /**
     * Drops the engine, callback and context at once, so later calls see a null engine and return
     * early, then runs the static RtcEngine.destroy on a new thread. The mixing listener and
     * transcoding settings are kept, but a VoiceStatusCallback must be set again to receive
     * events.
     */
    public void destroy() {
        LogUtil2.debugWithTag(TAG, "destroy   ");
        if (rtcEngine != null) {
            rtcEngine = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (context != null)
            context = null;
        destroyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RtcEngine.destroy();
            }
        });
        destroyThread.start();
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Lazily builds one shared config with a 16x16 canvas, minimal video bitrate and mono audio at
     * 48 kbps; later calls return the same object, so callers' changes persist.
     */
    public LiveTranscoding getLiveTranscoding() {
        if (liveTranscoding == null) {
            liveTranscoding = new LiveTranscoding();
            liveTranscoding.width = 16;
            liveTranscoding.height = 16;
            liveTranscoding.videoBitrate = 1;
            liveTranscoding.audioChannels = 1;
            liveTranscoding.videoFramerate = 5;
            liveTranscoding.audioBitrate = 48;
            liveTranscoding.videoFramerate = 15;
        }
        return liveTranscoding;
    }

    /**
     * Waits for any pending destroy, then resolves the app id: the stored third-party config is
     * decrypted, parsed as ThirdAppConfig, and its live info's video app id is used if non-empty.
     * Any empty or null step keeps the default id.
     */
    public void initAgora() {
        if (context == null) {
            context = AppGlobals.context;
        }
        // A destroy still running on its thread would tear down the engine created below.
        Thread pending = destroyThread;
        if (pending != null) {
            try {
                pending.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for callers; engine creation still goes ahead.
                Thread.currentThread().interrupt();
            }
        }
        try {
            String agoraAppId = "YOUR_AGORA_APP_ID";
            String appConfig = AppConfigStore.getInstance().getThirdAppConfig();
            if (!TextUtils.isEmpty(appConfig)) {
                String dataString = PasswordEncryptor.decrypt(appConfig);
                if (!TextUtils.isEmpty(dataString)) {
                    ThirdAppConfig thirdAppConfig = JsonUtil.parseJson(dataString, ThirdAppConfig.class);
                    if (thirdAppConfig != null) {
                        LiveInfo liveInfo = thirdAppConfig.getLive_info();
                        if (liveInfo != null) {
                            String agoraId = liveInfo.getAgora_video_appid();
                            if (!TextUtils.isEmpty(agoraId)) {
                                if (agoraId != null) {
                                    agoraAppId = agoraId;
                                }
                            }
                        }
                    }
                }
            }
            // Built from the application context; eventHandler receives all engine events.
            rtcEngine = RtcEngine.create(context.getApplicationContext(), agoraAppId, eventHandler);
            Log.e(TAG, "Agora init success    SdkVersion = " + RtcEngine.getSdkVersion());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.errorWithTag(TAG, "Agora init fail " + e.getMessage());
            // Reports code 1 to the shared callback, then rethrows unchecked, so callers such as
            // joinChannel stop instead of using a null engine.
            if (callback != null)
                callback.onError(1);
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    public boolean isLeftChannel() {
        return leftChannel;
    }

    /**
     * bo selects broadcaster when true or audience when false; the engine is created first if none
     * exists.
     */
    public void joinChannel(String rid, boolean bo) {
        LogUtil2.debugWithTag(TAG, "joinChannel   rid  = " + rid + "    bo   = " + bo);
        if (rtcEngine == null) {
            initAgora();
        }
        UserBase user = AppGlobals.userInfo;
        // Uses the logged-in user's uid cast to int; with no user, the current time in ms is
        // truncated to its low 32 bits, which can be negative.
        int usrId = user != null ? (int) user.getUid() : (int) (System.currentTimeMillis());
        // Profile, role and volume reporting are configured before joining, so they apply from
        // entry into the channel.
        rtcEngine.setAudioProfile(4, 3);
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        setClientRole(bo);
        // Requests volume reports every 300 ms with smoothing 3 and local voice detection on; the
        // handler's onAudioVolumeIndication only calls super.
        rtcEngine.enableAudioVolumeIndication(300, 3, true);
        // Joins with an empty token, channel name rid and the derived uid; a negative return means
        // the request failed at once and becomes shared onError(2).
        int re = rtcEngine.joinChannel("", rid, "agron", usrId);
        // Cleared even when the join fails, so a following leaveChannel still calls the engine.
        leftChannel = false;
        if (re < 0) {
            if (callback != null)
                callback.onError(2);
        }
    }

    /**
     * The shared callback gets onLeft on every call, even when no engine exists or the channel was
     * already left.
     */
    public void leaveChannel() {
        LogUtil2.debugWithTag(TAG, "leaveChannel   ");
        if (rtcEngine != null && !leftChannel) {
            rtcEngine.leaveChannel();
            leftChannel = true;
        }
        if (callback != null)
            callback.onLeft();
    }

    /**
     * Drops to audience and leaves without updating leftChannel or notifying any callback.
     */
    public void forceDownMic() {
        if (rtcEngine == null) {
            return;
        }
        LogUtil2.debugWithTag(TAG, "mandatoryDownMic   ");
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        rtcEngine.leaveChannel();
    }

    public void setAudioMixingListener(AudioMixingListener2 listener) {
        audioMixingListener = listener;
    }

    /**
     * Role change that reports only through the shared callback.
     */
    public void setClientRole(boolean bo) {
        setClientRoleWithCallback(bo, null);
    }

    /**
     * A non-null per-call callback takes the raw result, replacing the shared callback's error
     * path.
     */
    public void setClientRoleWithCallback(boolean bo, MicResultCallback callback) {
        LogUtil2.errorWithTag("AgoraManager", "setClientRole: bo======" + bo);

        if (bo) {
            setBroadcasterRole(callback);
        } else {
            setAudienceRole(callback);
        }
    }

    //切换为观众角色，不通知任何回调
    public void refreshAudienceRole(MicResultCallback callback) {
        if (rtcEngine == null)
            return;
        // The return code is only logged.
        int i = rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        LogUtil2.debugWithTag(TAG, "setClientRoleAudienceNew   i = " + i);
    }

    /**
     * Mutes the local stream when b is true and unmutes it otherwise; the return code goes to a
     * given per-call callback, else a negative code becomes shared onError(4).
     */
    public void setMuteLocalAudio(boolean b, MicResultCallback callback) {
        if (rtcEngine == null) {
            return;
        }
        int i = rtcEngine.muteLocalAudioStream(b);
        LogUtil2.debugWithTag(TAG, "destroy   setMuteLocalAudioStream = " + i);
        if (callback != null) {
            callback.onMuteResult(i);
            return;
        }
        if (i < 0) {
            if (this.callback != null)
                this.callback.onError(4);
        }
    }

    /**
     * Created with the manager; most events are only logged, errors go to the shared callback and
     * mixing state to the listener.
     */
    private IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
            LogUtil2.errorWithTag(TAG, "onActiveSpeaker: ====>" + uid);

        }

        @Override
        public void onAudioMixingStateChanged(int state, int errCode) {
            super.onAudioMixingStateChanged(state, errCode);
            if (audioMixingListener != null)
                audioMixingListener.onAudioMixingStateChanged(state, errCode);

        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            LogUtil2.errorWithTag(TAG, "onAudioRouteChanged: ");
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            LogUtil2.errorWithTag(TAG, "onClientRoleChanged oldRole" + oldRole + "newRole==" + newRole);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            if (callback != null) {
                callback.onError(err);
            }
            LogUtil2.errorWithTag(TAG, "onError: =====>" + err);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            LogUtil2.errorWithTag(TAG, "onJoinChannelSuccess:   channel = " + channel + "       uid = " + uid);
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            super.onLastmileProbeResult(result);
            LogUtil2.errorWithTag(TAG, "onLastmileProbeResult: " + result.toString());
        }

        @Override
        public void onLeaveChannel(RtcStats rtcStats) {
            LogUtil2.errorWithTag(TAG, "onLeaveChannel:");
        }


        // Time of the last network toast, shared by local and remote warnings, so together they
        // show at most one toast per 30 s.
        private long lastNetworkWarningTime = 0L;

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // Example: after a toast at t=0, a bad report at t=20 s is dropped and one at t=31 s
            // shows; the window restarts only when a toast is actually shown.
            if (System.currentTimeMillis() - lastNetworkWarningTime > 30 * 1000) {
                //本地用户网络状态。
                if (uid == 0) {
                    //若downlink质量很差
                    if (rxQuality == 5 || rxQuality == 6) {
                        ToastUtils2.showShortToast("用户同时检查网络和清后台应用");
                        lastNetworkWarningTime = System.currentTimeMillis();
                    }
                } else {
                    //对方uplink很差
                    if (txQuality == 5 || txQuality == 6) {
                        ToastUtils2.showShortToast("当前对方网络不佳");
                        lastNetworkWarningTime = System.currentTimeMillis();
                    }
                }
            }
        }


        @Override
        public void onNetworkTypeChanged(int type) {
            super.onNetworkTypeChanged(type);
            LogUtil2.errorWithTag(TAG, "onNetworkTypeChanged: ");
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            LogUtil2.errorWithTag(TAG, "onRejoinChannelSuccess:   channel = " + channel + "   uid = " + uid);
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            LogUtil2.errorWithTag(TAG, "onRtmpStreamingStateChanged===state===" + state);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
        }

        @Override
        public void onTranscodingUpdated() {
            super.onTranscodingUpdated();
            LogUtil2.errorWithTag(TAG, "onTranscodingUpdated");
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            LogUtil2.errorWithTag(TAG, "onUserJoined: ");
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            LogUtil2.errorWithTag(TAG, "onUserMuteAudio" + muted);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            LogUtil2.errorWithTag(TAG, "onUserOffline:");
        }

        @Override
        public void onRtcStats(RtcStats rtcStats) {
        }
    };

    /**
     * Replaces the shared callback; destroy clears it.
     */
    public void setCallback(VoiceStatusCallback cb) {
        this.callback = cb;
    }

    /**
     * Builds a fully opaque layout entry for uid at the origin, sized to the 16x16 canvas used by
     * getLiveTranscoding.
     */
    public LiveTranscoding.TranscodingUser createTranscodingUser(int uid) {
        LiveTranscoding.TranscodingUser transcodingUser = new LiveTranscoding.TranscodingUser();
        transcodingUser.uid = uid;
        transcodingUser.alpha = 1.0F;
        transcodingUser.zOrder = 0;
        transcodingUser.audioChannel = 0;
        transcodingUser.x = 0;
        transcodingUser.y = 0;
        transcodingUser.width = 16;
        transcodingUser.height = 16;
        return transcodingUser;
    }

    /**
     * Passes the volume to the engine unchanged; ignored when no engine exists.
     */
    public void setPlaybackVolume(int mRxVolume) {
        if (rtcEngine == null) {
            return;
        }
        LogUtil2.debugWithTag(TAG, "setVolume   volume = " + mRxVolume);
        rtcEngine.adjustPlaybackSignalVolume(mRxVolume);
    }
}
