/*
 * Receives raw engine return codes for one role or mute request.
 */
package com.ixvavel.sixninexiu.thirdfunc.agora;

public interface MicResultCallback {
    void onRoleResult(int result);
    void onMuteResult(int result);
}
