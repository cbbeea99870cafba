package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM v2 SDK entry; the real SDK is native code talking to Tencent's IM
 * service. Here the "service" is an in-memory store kept per logged-in user: log-in succeeds for
 * a user id with a sig that the app's backend issued for it, messages the app sends or inserts are
 * kept in their one-to-one conversation, and history, conversation lists and unread counts are
 * computed from that store.
 * Callbacks are posted to the main thread, as the SDK does.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    public static final int V2TIM_FRIEND_ALLOW_ANY = 0;

    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_REFUSED = 70003;

    /** Answers whether the app's backend issued a UserSig for a user id. */
    public interface SigCheck {
        boolean issued(String userID, String userSig);
    }

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, Conversation>> stores = new HashMap<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private boolean initialized;
    private int sdkAppID;
    private String loginUser;
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private SigCheck sigCheck = (userID, userSig) -> false;

    /** One one-to-one conversation of the logged-in user: the peer and the messages, oldest first. */
    static class Conversation {
        final String id;
        final String userID;
        final List<V2TIMMessage> messages = new ArrayList<>();

        Conversation(String userID) {
            this.userID = userID;
            this.id = "c2c_" + userID;
        }
    }

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }

    /** The stand-in service serves whatever app id it is given (the app ships a placeholder id). */
    public synchronized boolean initSDK(Context context, int sdkAppID) {
        this.sdkAppID = sdkAppID;
        initialized = true;
        return true;
    }

    /** Set by whoever starts the backend's stand-in, which issues the sigs. */
    public synchronized void setSigCheck(SigCheck sigCheck) {
        this.sigCheck = sigCheck;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        final int code;
        synchronized (this) {
            if (!initialized) {
                code = ERR_SDK_NOT_INITIALIZED;
            } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                code = ERR_INVALID_PARAMETERS;
            } else if (!sigCheck.issued(userID, userSig)) {
                code = ERR_USER_SIG_REFUSED;
            } else {
                code = 0;
                loginUser = userID;
                loginStatus = V2TIM_STATUS_LOGINED;
            }
        }
        answer(callback, code, code == ERR_SDK_NOT_INITIALIZED ? "sdk not initialized"
                : code == ERR_USER_SIG_REFUSED ? "userSig not issued for this userID" : "invalid userID or userSig");
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
            loginStatus = V2TIM_STATUS_LOGOUT;
        }
        answer(callback, 0, null);
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        final int code;
        synchronized (this) {
            if (loginUser == null) {
                code = ERR_SDK_NOT_LOGGED_IN;
            } else {
                code = 0;
                V2TIMUserFullInfo self = profile(loginUser);
                if (info.getNickName() != null) self.setNickname(info.getNickName());
                if (info.getFaceUrl() != null) self.setFaceUrl(info.getFaceUrl());
                self.setAllowType(info.getAllowType());
            }
        }
        answer(callback, code, "not logged in");
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        final List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            if (userIDList != null) {
                for (String id : userIDList) {
                    result.add(profile(id));
                }
            }
        }
        post(() -> {
            if (callback != null) callback.onSuccess(result);
        });
    }

    // ---- the in-memory store, used by the managers ----

    synchronized V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.setUserID(userID);
            profiles.put(userID, info);
        }
        return info;
    }

    /** The cached profile of a user, if the store holds a name or face for it (read by TIMFriendshipManager). */
    public synchronized V2TIMUserFullInfo knownProfile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        return info != null && (info.getNickName() != null || info.getFaceUrl() != null) ? info : null;
    }

    /** The logged-in user's conversations, newest activity first; null when nobody is logged in. */
    synchronized Map<String, Conversation> store() {
        if (loginUser == null) {
            return null;
        }
        Map<String, Conversation> store = stores.get(loginUser);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(loginUser, store);
        }
        return store;
    }

    /** The conversation of any user (logged in here or not) with a peer, made when missing. */
    synchronized Conversation conversationOf(String owner, String peer) {
        Map<String, Conversation> store = stores.get(owner);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(owner, store);
        }
        Conversation c = store.get("c2c_" + peer);
        if (c == null) {
            c = new Conversation(peer);
            store.put(c.id, c);
        }
        return c;
    }

    synchronized Conversation conversation(String userID, boolean create) {
        Map<String, Conversation> store = store();
        if (store == null) {
            return null;
        }
        Conversation c = store.get("c2c_" + userID);
        if (c == null && create) {
            c = new Conversation(userID);
            store.put(c.id, c);
        }
        return c;
    }

    synchronized V2TIMConversation snapshot(Conversation c) {
        int unread = 0;
        for (V2TIMMessage m : c.messages) {
            if (!m.isRead()) unread++;
        }
        V2TIMMessage last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        V2TIMUserFullInfo peer = profiles.get(c.userID);
        String name = peer != null && !TextUtils.isEmpty(peer.getNickName()) ? peer.getNickName() : c.userID;
        return new V2TIMConversation(c.id, c.userID, name, peer == null ? null : peer.getFaceUrl(), last, unread);
    }

    void post(Runnable r) {
        mainHandler.post(r);
    }

    void answer(V2TIMCallback callback, int code, String desc) {
        if (callback == null) return;
        post(() -> {
            if (code == 0) callback.onSuccess();
            else callback.onError(code, desc);
        });
    }
}
