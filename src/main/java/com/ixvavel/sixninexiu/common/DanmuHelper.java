package com.ixvavel.sixninexiu.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;

/**
 * The live-start countdown layer of an anchor's room (a ViewStub inflated on first use): show()
 * puts it up for the given seconds.
 */
public class DanmuHelper {
    private final Activity activity;
    private final ViewStub stub;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;

    public DanmuHelper(Activity activity, ViewStub stub) {
        this.activity = activity;
        this.stub = stub;
    }

    public void show(int seconds) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (view == null && stub != null && stub.getParent() != null) {
            view = stub.inflate();
        }
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> view.setVisibility(View.GONE), seconds * 1000L);
    }
}
