package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for the Tencent IM v2 conversation manager, reading the stand-in store of V2TIMManager. */
public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    /** Conversations with the newest message first, count at a time from position nextSeq. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        final List<V2TIMConversation> all = new ArrayList<>();
        boolean loggedIn;
        synchronized (im) {
            Map<String, V2TIMManager.Conversation> store = im.store();
            loggedIn = store != null;
            if (store != null) {
                for (V2TIMManager.Conversation c : store.values()) {
                    if (!c.messages.isEmpty()) all.add(im.snapshot(c));
                }
            }
        }
        Collections.sort(all, (a, b) -> Long.compare(b.getLastMessage().seq, a.getLastMessage().seq));
        // nextSeq is taken as an index into the newest-first list, where the SDK treats it only as
        // a cursor returned by the previous page; a message arriving between calls reorders the
        // list here, so the next page can repeat or skip a conversation.
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(from + Math.max(count, 0), all.size());
        final V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        final boolean ok = loggedIn;
        im.post(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess(result);
            else callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        });
    }

    /** The conversation with that id ("c2c_" + userID); an empty one when nothing was exchanged yet. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMConversation conversation = null;
        synchronized (im) {
            if (im.getLoginUser() != null && conversationID != null && conversationID.startsWith("c2c_")) {
                String userID = conversationID.substring(4);
                V2TIMManager.Conversation c = im.conversation(userID, false);
                conversation = im.snapshot(c != null ? c : new V2TIMManager.Conversation(userID));
            }
        }
        final V2TIMConversation found = conversation;
        final int code = im.getLoginUser() == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS;
        im.post(() -> {
            if (callback == null) return;
            if (found != null) callback.onSuccess(found);
            else callback.onError(code, "no conversation " + conversationID);
        });
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            Map<String, V2TIMManager.Conversation> store = im.store();
            if (store != null) store.remove(conversationID);
        }
        im.answer(callback, im.getLoginUser() == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : 0, "not logged in");
    }
}
