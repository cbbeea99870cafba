package com.heytap.msp.push.callback;

/** Stand-in for the OPPO/Heytap push SDK's result callback: the register answer (code, register id). */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
