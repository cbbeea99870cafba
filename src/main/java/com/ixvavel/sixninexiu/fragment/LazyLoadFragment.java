/*
 * Base fragment that inflates its layout once and reports first-visible, visible and invisible
 * moments to subclass hooks. onCreateView builds mRootView from setLayoutId() on the first call
 * only, running initView and initData and wiring the back button; later calls return the same
 * view. Visibility comes from three sources: setUserVisibleHint in pagers, onStart when the hint
 * is already true, and onHiddenChanged for show/hide transactions. isFirstVisible is shared by the
 * first two, so onFirstVisible and initEvents run once between them. onResume also queues a
 * one-shot idle task that calls initVisible when the thread's message queue next goes idle.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.lang.ref.SoftReference;

/**
 * 可以延迟加载的fragment
 */
public abstract class LazyLoadFragment extends BaseBroadcastFragment {
    /**
     * Holds the fragment through a SoftReference, so the queued idle task does not by itself keep
     * the fragment reachable.
     */
    private InitVisibleHandler baseManagerHandler = new InitVisibleHandler(new SoftReference<LazyLoadFragment>(this));
    public View mRootView;
    protected boolean isUserVisible;
    protected boolean isFirstVisible;
    private boolean isHiddenChanged;
    /**
     * initVariable sets this true in onCreate and nothing in this class clears it, so hints that
     * arrive before onCreate, while it is still false, are not reported here and onStart covers
     * them instead.
     */
    private boolean isViewNull;
    private boolean initFlag;

    public abstract int setLayoutId();

    public void initVisible() {
    }

    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup savedInstanceState, @Nullable Bundle savedInstanceState2) {
    }


    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 方便有的控件不同首次加载
     *
     * @param inflater
     * @param savedInstanceState
     * @param savedInstanceState2
     */
    public void initViewState(@NonNull LayoutInflater inflater, @Nullable ViewGroup savedInstanceState, @Nullable Bundle savedInstanceState2) {
    }

    public void initEvents() {

    }

    public void onFirstVisible() {

    }

    public void onVisible() {
    }

    public void onInVisible() {

    }

    private void initVariable() {
        isFirstVisible = true;
        isUserVisible = false;
        isViewNull = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    protected boolean setOnKeyDown() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup savedInstanceState, @Nullable final Bundle savedInstanceState2) {
        // The view is kept until onDestroy, so a fragment returning from the back stack reuses it
        // and its init hooks do not run twice.
        if (null == mRootView) {
            mRootView = inflater.inflate(setLayoutId(), null);
            initView(inflater, savedInstanceState, savedInstanceState2);
            initData(savedInstanceState2);
            if (setOnKeyDown()) {
                setBackListener();
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRootView != null) {
            mRootView = null;
        }
        if (baseManagerHandler != null) {
            baseManagerHandler = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The first hide is not reported: for example, hide, show, hide calls onVisible once
            // and onInVisible only on the second hide.
            if (isHiddenChanged) {
                onInVisible();
            }
            isHiddenChanged = true;
        } else {
            onVisible();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initFlag queues the idle task on the first resume only, and the null handler left by
        // onDestroy stops it from being queued afterwards.
        if (!initFlag) {
            if (baseManagerHandler != null) {
                Looper.myQueue().addIdleHandler(baseManagerHandler);
                initFlag = true;
            }
        }
    }

    /**
     * @see android.os.MessageQueue.IdleHandler
     */
    private static class InitVisibleHandler implements MessageQueue.IdleHandler {
        private SoftReference<LazyLoadFragment> fragmentRef;

        public InitVisibleHandler(SoftReference<LazyLoadFragment> fragmentSoftReference) {
            this.fragmentRef = fragmentSoftReference;
        }

        @Override
        public boolean queueIdle() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().initVisible();
            }
            // Returning false removes the handler from the queue after this run, so initVisible is
            // called at most once per queueing.
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers a fragment whose hint is already true before onStart, such as one added directly
        // rather than through a pager.
        if (getUserVisibleHint()) {
            isUserVisible = true;
            if (isFirstVisible) {
                isFirstVisible = false;
                onFirstVisible();
                initEvents();
            } else {
                onVisible();
            }
        }
    }


    public void setBackListener() {
        // The click is hooked only when the layout has a view with id left_btn; that view then
        // closes the host activity with the app's close animation.
        if (getActivity() != null && mRootView != null && mRootView.findViewById(R.id.left_btn) != null) {
            mRootView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.closeActivityWithAnimation(getActivity());
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewNull) {
            if (isVisibleToUser) {
                isUserVisible = true;
                // 第一次可见时加载数据
                if (isFirstVisible) {
                    isFirstVisible = false;
                    onFirstVisible();
                    initEvents();
                } else {
                    onVisible();
                }
            } else {
                // onInVisible is only sent after a visible report, so a page that was never shown
                // gets no invisible call.
                if (isUserVisible) {
                    isUserVisible = false;
                    onInVisible();
                }
            }
        }
    }
}
