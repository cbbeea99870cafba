/*
 * Only the self-defined content has a getter; toString shows all three.
 */
package com.meizu.cloud.pushsdk.handler;

/** Stand-in for the Meizu push SDK's notification message (title, content, self-defined content). */
public class MzPushMessage {
    private String title;
    private String content;
    private String selfDefineContentString;

    public MzPushMessage(String title, String content, String selfDefineContentString) {
        this.title = title;
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{title=" + title + ", content=" + content + ", selfDefineContentString=" + selfDefineContentString + "}";
    }
}
