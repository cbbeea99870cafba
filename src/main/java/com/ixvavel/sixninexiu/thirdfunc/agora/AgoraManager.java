package com.ixvavel.sixninexiu.thirdfunc.agora;

import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.thirdfunc.VoiceCallback;
import com.ixvavel.sixninexiu.thirdfunc.VoiceStatusCallback;

import io.agora.rtc2.RtcEngine;

/**
 * The voice engine as the voice-connect flow and the voice room use it: a room channel, going on
 * and off mic (broadcaster / audience), volumes and sound quality. The engine itself is the
 * process-wide one of AgoraUserMicManager; its results come back through VoiceCallback.
 */
public class AgoraManager {

    private static AgoraManager instance;

    private final AgoraUserMicManager micManager = AgoraUserMicManager.getInstance();
    private VoiceCallback callback;
    /** The mic seat the user takes (0 host seat, -1 none). */
    private int anchorId = -1;
    /** How the user leaves the mic; reported as actType. */
    private int liveRole;
    private String token;

    public static synchronized AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    private final VoiceStatusCallback statusCallback = new VoiceStatusCallback() {
        @Override
        public void onStateChanged(int result) {
            // only leaving a seat is reported (going audience on joining the channel is not)
            if (callback != null && anchorId != -1) {
                callback.onRoleChanged(anchorId, liveRole, result >= 0 ? 1 : 0);
            }
        }

        @Override
        public void onRoleChanged(int result) {
            if (callback != null && result >= 0) {
                callback.onMicStatus(anchorId, 6, "");
                callback.onMicOn();
            }
        }

        @Override
        public void onLeft() {
            if (callback != null) {
                callback.onLeft();
            }
        }

        @Override
        public void onError(int errorCode) {
            if (callback != null) {
                callback.onError(errorCode);
            }
        }
    };

    public void initEngine() {
        micManager.initAgora();
        micManager.setCallback(statusCallback);
    }

    public void setCallback(VoiceCallback callback) {
        this.callback = callback;
    }

    public RtcEngine getEngine() {
        return micManager.getRtcEngine();
    }

    public void joinChannel(RoomInfo roomInfo, boolean broadcaster) {
        if (roomInfo == null) {
            return;
        }
        micManager.setCallback(statusCallback);
        micManager.joinChannel(roomInfo.getRoomId(), broadcaster);
    }

    /** Mutes (true) or unmutes the local microphone. */
    public void setAutoMute(boolean mute) {
        micManager.setMuteLocalAudio(mute, null);
    }

    /** Mutes (true) or unmutes the local microphone; the engine's return code goes to callback.onMuteResult. */
    public void muteMic(boolean mute, MicResultCallback callback) {
        micManager.setMuteLocalAudio(mute, callback);
    }

    public void setRecordingVolume(int level) {
        RtcEngine engine = getEngine();
        if (engine != null) {
            engine.adjustRecordingSignalVolume(level);
        }
    }

    public void setPlaybackVolume(int volume) {
        micManager.setPlaybackVolume(volume);
    }

    public void setLiveRole(int liveRole) {
        this.liveRole = liveRole;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    /** true goes on mic, false back to audience. */
    public void setClientRole(boolean broadcaster) {
        micManager.setClientRole(broadcaster);
    }

    /** Back to audience without telling the flow (a refused mic request). */
    public void setAudienceRole(MicResultCallback resultCallback) {
        micManager.refreshAudienceRole(resultCallback);
    }

    public void exitAsAudience() {
        micManager.setClientRole(false);
    }

    /** The channel token the server renewed; used by the next join. */
    public void renewToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setAudioListener(AudioMixingListener2 listener) {
        micManager.setAudioMixingListener(listener);
    }

    /** The room's agoraSoundQuality: 1 speech, 2 standard music, 3 (default) high-quality music. */
    public void setSoundQuality(int quality) {
        RtcEngine engine = getEngine();
        if (engine == null) {
            return;
        }
        switch (quality) {
            case 1:
                engine.setAudioProfile(1, 1);
                break;
            case 2:
                engine.setAudioProfile(2, 3);
                break;
            default:
                engine.setAudioProfile(4, 3);
                break;
        }
    }

    public void leaveChannel() {
        micManager.leaveChannel();
    }

    public void release() {
        micManager.setCallback(null);
        callback = null;
        anchorId = -1;
        micManager.destroy();
    }
}
