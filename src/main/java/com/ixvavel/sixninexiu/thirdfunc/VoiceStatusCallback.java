package com.ixvavel.sixninexiu.thirdfunc;

/**
 * What AgoraUserMicManager reports about the voice engine: role switches (the engine's result,
 * negative on failure), leaving the channel, and its error codes (1 init, 2 join, 3 role, 4 mute,
 * or the engine's own).
 */
public interface VoiceStatusCallback {
    /** Result of switching to audience. */
    void onStateChanged(int result);

    /** Result of switching to broadcaster. */
    void onRoleChanged(int result);

    void onLeft();

    void onError(int errorCode);
}
