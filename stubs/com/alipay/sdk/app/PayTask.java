package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task. Paying needs the Alipay app or its cashier page, which
 * can't be had here: every order is answered as cancelled by the user (status 6001), never paid.
 * Only a test may make the next answer a different status, through {@link #setNextStatusForTest}.
 */
public class PayTask {
    public static final String STATUS_CANCELLED = "6001";

    private static String nextStatusForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the SDK's pay call and returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatusForTest != null ? nextStatusForTest : STATUS_CANCELLED;
            nextStatusForTest = null;
        }
        String memo = STATUS_CANCELLED.equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    /** For tests only: the status the next pay() answers with (e.g. "9000"). */
    public static synchronized void setNextStatusForTest(String status) {
        nextStatusForTest = status;
    }
}
