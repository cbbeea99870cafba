/*
 * Receives audio-mixing state and error codes forwarded from the engine's event handler.
 */
package com.ixvavel.sixninexiu.thirdfunc.agora;

public interface AudioMixingListener2 {
    void onAudioMixingStateChanged(int state, int errCode);
}
