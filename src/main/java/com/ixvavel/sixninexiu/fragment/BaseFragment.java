/*
 * Gives its subclasses three shared behaviours on top of the Android fragment lifecycle: an
 * optional broadcast subscription, a back button and page statistics. A subclass opts into
 * broadcasts by making registerReceiver return true and adding actions in setBroadcastFilter. The
 * receiver is then created and registered in onCreate, unregistered in onDestroy, and events reach
 * onReceive. onCreateView builds the view through the abstract createContentView and, unless
 * isBackEnabled returns false, makes left_btn go back. Page start and end events are reported
 * under getFragmentTag, when it is non-empty, from both resume/pause and visibility-hint changes.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.broadcast.BroadcastDispatcher;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public abstract class BaseFragment extends Fragment implements
        BroadcastManager.BroadcastListener {
    protected View rootView;
    private String TAG= "BaseFragment";
    private BroadcastReceiver receiver;
    /**
     * Called in both onCreate and onDestroy, so it must return the same value for the fragment's
     * whole lifetime; only then is the receiver registered in onCreate the one unregistered later.
     */
    public boolean registerReceiver() {
        return false;
    }

    private BroadcastManager getDataBroadcase() {
        return BroadcastDispatcher.getInstance().getBroadcastManager();
    }

    /**
     * Called from each onCreateView, and the result is stored in rootView. A null result is
     * allowed and simply means no back listener is set.
     */
    protected abstract View createContentView(LayoutInflater inflater);

    protected boolean isBackEnabled() {
        return true;
    }

   /**
    * An empty tag switches off page statistics in onResume, onPause and setUserVisibleHint alike.
    */
   public String getFragmentTag(){
        return "";
   }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dispatcher is initialized only while an Activity is attached, but getDataBroadcase
        // below goes through BroadcastDispatcher.getInstance either way.
        if (getActivity() != null) {
            BroadcastDispatcher.init();
        }
        if (registerReceiver()) {
            receiver = getDataBroadcase().createReceiver(this);
            // The filter starts empty and the subclass fills it before registration; without an
            // override it is registered with no actions.
            IntentFilter filter = new IntentFilter();
            setBroadcastFilter(filter);
            getDataBroadcase().registerReceiver(receiver, filter);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = createContentView(inflater);
        if (isBackEnabled()) {
            setBackListener();
        }


        return rootView;
    }

    /*
     * 点击事件
     */
    private void setBackListener() {
        if (rootView != null) {
            // Layouts without a left_btn view just get no back handler.
            if(rootView.findViewById(R.id.left_btn)!=null)
            {
            rootView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.goBack(getActivity());
                }
            });
            }
        }
    }

    /**
     * The default adds no actions; override it together with registerReceiver.
     */
    public void setBroadcastFilter(IntentFilter filter) {

    }

    @Override
    public void onReceive(String action, int resultCode, Bundle results) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registerReceiver()) {
            getDataBroadcase().unregisterReceiver(receiver);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page only when the fragment is visible by hint, mirroring onResume so that each
        // startPage is paired with an endPage.
        if (!TextUtils.isEmpty(getFragmentTag()) && getUserVisibleHint()) {
            StatisticsUtil.endPage(getFragmentTag());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getFragmentTag()) && getUserVisibleHint()) {
            StatisticsUtil.startPage(getFragmentTag());

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes report only while resumed; while not resumed, onResume and onPause do the
        // reporting, so a page is not started twice.
        if (isResumed() && !TextUtils.isEmpty(getFragmentTag())) {
            if(isVisibleToUser)
            {
                StatisticsUtil.startPage(getFragmentTag());
            }
            else {
                StatisticsUtil.endPage(getFragmentTag());
            }

        }
    }

    /**
     * The Activity this fragment is attached to, or null when detached. getFragmentContext,
     * getHostContext, getActivity2 and getA are the same host under the names their callers use.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public FragmentActivity getFragmentContext() {
        return getHostActivity();
    }

    public FragmentActivity getHostContext() {
        return getHostActivity();
    }

    public FragmentActivity getActivity2() {
        return getHostActivity();
    }

    public FragmentActivity getA() {
        return getHostActivity();
    }
}
