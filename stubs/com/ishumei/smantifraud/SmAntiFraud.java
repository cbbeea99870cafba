package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Shumei anti-fraud SDK. There is no Shumei server here: create() makes a local
 * device id (one per process) that getDeviceId returns, and the server-id callback is told that the
 * server can't be reached.
 */
public class SmAntiFraud {
    public static final int ERROR_NETWORK = -1;

    private static String deviceId = "";
    private static IServerSmidCallback serverIdCallback;

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static synchronized boolean create(Context context, SmOption option) {
        if (deviceId.isEmpty()) {
            deviceId = "local-" + UUID.randomUUID().toString().replace("-", "");
        }
        if (serverIdCallback != null) {
            serverIdCallback.onError(ERROR_NETWORK);
        }
        return true;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    public static class SmOption {
        private String organization;
        private String ainfoKey;
        private String publicKey;
        private Set<String> notCollect;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }
    }
}
