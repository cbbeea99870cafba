/*
 * create keeps one shared engine until destroy drops it along with any callbacks still queued;
 * each state change posts its handler event to the main looper through report.
 */
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;

/**
 * Stand-in for the Agora RTC voice engine. Audio capture, playback and Agora's servers are not here:
 * the engine keeps the channel, role, mute and volume state it is given, and reports joining, role
 * changes, leaving and audio mixing (a mixing file is "played" until stopped; a missing file fails)
 * through the app's event handler on the main thread, as the SDK reports them.
 */
public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private long joinedAt;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioMuted;
    private int audioMixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
    private int audioMixingVolume = 100;
    private int playbackSignalVolume = 100;
    private int recordingSignalVolume = 100;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("invalid appId");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.mainHandler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public static String getSdkVersion() {
        // Gives a fixed string, unlike the SDK, which reports the version of its own build.
        return "4.2.6-standin";
    }

    private void report(Runnable event) {
        if (handler != null) {
            mainHandler.post(event);
        }
    }

    public int setChannelProfile(int profile) {
        return profile == Constants.CHANNEL_PROFILE_COMMUNICATION || profile == Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
                ? Constants.ERR_OK : Constants.ERR_INVALID_ARGUMENT;
    }

    public int setAudioProfile(int profile, int scenario) {
        return profile < 0 || scenario < 0 ? Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }

    /**
     * Ignores its arguments, so no volume indication is ever reported, unlike the SDK, which calls
     * onAudioVolumeIndication every interval ms.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return Constants.ERR_OK;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        final int oldRole = clientRole;
        clientRole = role;
        if (channel != null && oldRole != role) {
            report(() -> handler.onClientRoleChanged(oldRole, role));
        }
        return Constants.ERR_OK;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        // A zero uid gets one from uptime, masked with 0x7fffffff so it stays non-negative; the
        // elapsed time reported is always 0.
        uid = optionalUid != 0 ? optionalUid : (int) (SystemClock.uptimeMillis() & 0x7fffffff);
        joinedAt = SystemClock.elapsedRealtime();
        final String joined = channel;
        final int joinedUid = uid;
        report(() -> handler.onJoinChannelSuccess(joined, joinedUid, 0));
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        if (channel == null) {
            return Constants.ERR_OK;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        if (audioMixingState != Constants.AUDIO_MIXING_STATE_STOPPED) {
            stopAudioMixing();
        }
        report(() -> handler.onLeaveChannel(stats));
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return Constants.ERR_OK;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return Constants.ERR_INVALID_ARGUMENT;
        recordingSignalVolume = volume;
        return Constants.ERR_OK;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return Constants.ERR_INVALID_ARGUMENT;
        playbackSignalVolume = volume;
        return Constants.ERR_OK;
    }

    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) return Constants.ERR_INVALID_ARGUMENT;
        audioMixingVolume = volume;
        return Constants.ERR_OK;
    }

    private void setMixingState(int state, int reason) {
        audioMixingState = state;
        report(() -> handler.onAudioMixingStateChanged(state, reason));
    }

    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        if (TextUtils.isEmpty(filePath)) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        if (!filePath.contains("://") && !new File(filePath).isFile()) {
            setMixingState(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
            return Constants.ERR_OK;
        }
        // loopback and cycle are ignored, and the state stays PLAYING until paused or stopped,
        // while the SDK reports the file ending after its cycles.
        setMixingState(Constants.AUDIO_MIXING_STATE_PLAYING, 0);
        return Constants.ERR_OK;
    }

    public int pauseAudioMixing() {
        if (audioMixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return Constants.ERR_NOT_READY;
        setMixingState(Constants.AUDIO_MIXING_STATE_PAUSED, 0);
        return Constants.ERR_OK;
    }

    public int resumeAudioMixing() {
        if (audioMixingState != Constants.AUDIO_MIXING_STATE_PAUSED) return Constants.ERR_NOT_READY;
        setMixingState(Constants.AUDIO_MIXING_STATE_PLAYING, 0);
        return Constants.ERR_OK;
    }

    public int stopAudioMixing() {
        if (audioMixingState == Constants.AUDIO_MIXING_STATE_STOPPED) return Constants.ERR_OK;
        setMixingState(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        return Constants.ERR_OK;
    }
}
