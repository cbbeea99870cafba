/*
 * Base fragment that can hook into the app's broadcast manager and reports page-view statistics.
 * On create it makes sure EventBus is initialised. Then, if a subclass's registerReceiver()
 * returns true, it builds a receiver routed to onReceive, lets setBroadcastFilter add actions to
 * the filter, and registers it; onDestroy unregisters it under the same check. Page start and end
 * are reported from onResume, onPause and setUserVisibleHint, all keyed on getFragmentTag().
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;

public class BaseBroadcastFragment extends Fragment implements BroadcastManager.BroadcastListener {

    private BroadcastReceiver receiver;

    private BroadcastManager getDataBroadcase() {
        return EventBus.getInstance().getBroadcastManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            EventBus.init();
        }
        // registerReceiver() is read again in onDestroy, so an override must return the same value
        // at both points, since unregistering uses the receiver created here.
        if (registerReceiver()) {
            receiver = getDataBroadcase().createReceiver(this);
            final IntentFilter filter = new IntentFilter();
            setBroadcastFilter(filter);

            getDataBroadcase().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registerReceiver()) {
            getDataBroadcase().unregisterReceiver(receiver);

        }
    }

    public boolean registerReceiver() {
        return false;
    }

    public void setBroadcastFilter(IntentFilter filter) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible fragment reports here; a hidden page in a pager is reported by
        // setUserVisibleHint when it turns visible while resumed, so each visible stretch gets one
        // start and one end.
        if (getUserVisibleHint() && !TextUtils.isEmpty(getFragmentTag())) {
            StatisticsUtil.endPage(getFragmentTag());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !TextUtils.isEmpty(getFragmentTag())) {
            StatisticsUtil.startPage(getFragmentTag());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isResumed() is required here: before onResume the start is left to onResume, which
        // checks the hint itself.
        if (isResumed() && !TextUtils.isEmpty(getFragmentTag())) {
            if(isVisibleToUser) {
                StatisticsUtil.startPage(getFragmentTag());
            } else {
                StatisticsUtil.endPage(getFragmentTag());
            }
        }
    }

    /**
     * An empty tag, the default, turns page statistics off for the fragment.
     */
    public String getFragmentTag() {
        return "";
    }

    @Override
    public void onReceive(String action, int eventId, Bundle data) {

    }

    /**
     * The Activity this fragment is attached to, or null when detached. The other names below are
     * the same host under the names their callers use.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public FragmentActivity getAttachedActivity() {
        return getHostActivity();
    }

    public FragmentActivity getFragmentActivity() {
        return getHostActivity();
    }

    public FragmentActivity currentActivity() {
        return getHostActivity();
    }

    public FragmentActivity getActivityContext() {
        return getHostActivity();
    }

    public FragmentActivity getA() {
        return getHostActivity();
    }
}
