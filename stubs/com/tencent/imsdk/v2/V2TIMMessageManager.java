package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for the Tencent IM v2 message manager, working on the stand-in store of V2TIMManager. */
public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    V2TIMMessageManager() {
    }

    /**
     * This class has no remove counterpart to the SDK's removeAdvancedMsgListener, so an added
     * listener stays for the life of this manager.
     */
    public synchronized void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The IM service receiving a one-to-one message for userID from another account (another user's client, or the
     * backend's REST API for its system accounts): it is kept unread in userID's conversation with the sender, and
     * the listeners hear of it when userID is the user logged in here.
     */
    public void deliver(String sender, String userID, V2TIMMessage message) {
        V2TIMManager im = V2TIMManager.getInstance();
        boolean here;
        synchronized (im) {
            V2TIMManager.Conversation c = im.conversationOf(userID, sender);
            store(message, sender, sender, V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
            c.messages.add(message);
            here = userID.equals(im.getLoginUser());
        }
        if (here) {
            im.post(() -> {
                List<V2TIMAdvancedMsgListener> now;
                synchronized (this) {
                    now = new ArrayList<>(listeners);
                }
                for (V2TIMAdvancedMsgListener l : now) {
                    l.onRecvNewMessage(message);
                }
            });
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, new V2TIMSoundElem(soundPath, duration));
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        elem.setDescription(description);
        elem.setExtension(extension);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, elem);
    }

    /** Sends a one-to-one message from the logged-in user to receiver; it is kept in their conversation. */
    public void sendMessage(V2TIMMessage message, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        // This is narrower than the SDK's sendMessage, which also takes a group ID, priority,
        // online-only flag and offline push info, reports progress through V2TIMSendCallback and
        // returns the message ID; here the message, and a received copy for another user, go
        // straight into the conversations kept by V2TIMManager.
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMManager.Conversation c;
        synchronized (im) {
            c = receiver == null || receiver.isEmpty() ? null : im.conversation(receiver, true);
            if (c != null) {
                store(message, receiver, im.getLoginUser(), V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
                c.messages.add(message);
                if (!receiver.equals(im.getLoginUser())) {
                    deliver(im.getLoginUser(), receiver, message.receivedCopy());
                }
            } else {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            }
        }
        final boolean sent = c != null;
        final int code = im.getLoginUser() == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS;
        im.post(() -> {
            if (callback == null) return;
            if (sent) callback.onSuccess(message);
            else callback.onError(code, code == V2TIMManager.ERR_SDK_NOT_LOGGED_IN ? "not logged in" : "no receiver");
        });
    }

    public void insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                               V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        boolean stored;
        synchronized (im) {
            V2TIMManager.Conversation c = im.conversation(userID, true);
            stored = c != null;
            if (stored) {
                store(message, userID, sender, V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED);
                message.read = true;
                c.messages.add(message);
            }
        }
        final boolean ok = stored;
        im.post(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess(message);
            else callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        });
    }

    /** Up to count messages older than lastMsg (or the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        final List<V2TIMMessage> page = new ArrayList<>();
        boolean loggedIn;
        synchronized (im) {
            loggedIn = im.getLoginUser() != null;
            V2TIMManager.Conversation c = im.conversation(userID, false);
            if (c != null) {
                for (int i = c.messages.size() - 1; i >= 0 && page.size() < count; i--) {
                    V2TIMMessage m = c.messages.get(i);
                    if (lastMsg == null || m.seq < lastMsg.seq) {
                        page.add(m);
                    }
                }
            }
        }
        final boolean ok = loggedIn;
        im.post(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess(page);
            else callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        });
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            V2TIMManager.Conversation c = im.conversation(userID, false);
            if (c != null) {
                for (V2TIMMessage m : c.messages) {
                    m.read = true;
                }
            }
        }
        im.answer(callback, im.getLoginUser() == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : 0, "not logged in");
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            java.util.Map<String, V2TIMManager.Conversation> store = im.store();
            if (store != null && messages != null) {
                for (V2TIMManager.Conversation c : store.values()) {
                    c.messages.removeAll(messages);
                }
            }
        }
        im.answer(callback, im.getLoginUser() == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : 0, "not logged in");
    }

    private static void store(V2TIMMessage message, String userID, String sender, int status) {
        message.msgID = UUID.randomUUID().toString();
        message.userID = userID;
        message.sender = sender;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = status;
    }
}
