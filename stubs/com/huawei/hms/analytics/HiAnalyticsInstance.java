package com.huawei.hms.analytics;

import android.content.Intent;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Huawei HMS analytics instance. There is no HMS core or cloud here: it keeps the user
 * attributes and report policies it is given and reports nothing.
 */
public class HiAnalyticsInstance {
    private String userId;
    private String channel;
    private String pushToken;
    private final Set<ReportPolicy> reportPolicies = new HashSet<>();

    public void onNewIntent(Intent intent) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setReportPolicies(Set<ReportPolicy> policies) {
        reportPolicies.clear();
        if (policies != null) {
            reportPolicies.addAll(policies);
        }
    }
}
