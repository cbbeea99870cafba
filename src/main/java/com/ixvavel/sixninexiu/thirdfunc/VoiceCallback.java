package com.ixvavel.sixninexiu.thirdfunc;

/**
 * What AgoraManager tells the voice-connect flow (VoiceConnectManager).
 */
public interface VoiceCallback {
    void onLeft();

    /** A speaker's volume: uid, volume 0..1, number of people speaking. */
    void onVolumeUpdate(String uid, float vol, int level);

    /** Result of going on mic micNum, to report to the server (6: on mic). */
    void onMicStatus(int micNum, int actRes, String remark);

    /** The user now speaks on mic. */
    void onMicOn();

    void onTokenWillExpire();

    /** Result of leaving mic micNum as actType (1: done, 0: failed). */
    void onRoleChanged(int micNum, int actType, int actRes);

    void onError(int errorCode);
}
