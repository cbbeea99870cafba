package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the vivo push SDK's notification message: its custom key/value parameters. */
public class UPSNotificationMessage {
    private Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
