package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM v2 message listener: told of each message that arrives for the logged-in user. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
