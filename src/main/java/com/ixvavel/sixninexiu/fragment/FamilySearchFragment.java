/*
 * Searches families by a typed keyword and shows the results in a paged vertical list. search
 * hides the keyboard, checks the trimmed text is non-empty and at least two characters, stores it
 * in keyword and requests page 0 as a refresh; load-more reuses the stored keyword with the page
 * counter. Pull-down refresh is turned off, so a search starts only from the search icon, the
 * Enter key or the state view's retry, which re-reads the text field. Tapping a result opens the
 * family detail screen with myFamily set to false.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.FamilySearchAdapter;
import com.ixvavel.sixninexiu.bean.FamilyHallResultInfo;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.ClearableEditText;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.Objects;

/**
 * 功能:搜索家族
 */
public class FamilySearchFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener, View.OnClickListener, View.OnKeyListener, StateView.OnRefreshListener {

    private ClearableEditText searchEditText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private FamilySearchAdapter adapter;
    private String keyword;
    /**
     * Next page to request on load-more; set to 1 after a refresh of page 0 and raised by one for
     * each non-empty extra page.
     */
    private int page;

    private TextView cancelText;
    private ImageView searchIcon;

    /**
     * Shows the soft keyboard on the search box; initData posts it with a 400 ms delay and
     * onDestroyView removes it so it cannot run once the view is gone.
     */
    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            AppUtils.showKeyboard(searchEditText);
        }
    };

    private void loadFamilies(int page, final boolean isRefresh) {
        if (adapter == null) {
            return;
        }
        // The state view is set from the current rows before the request, so earlier results stay
        // shown while a new search runs.
        StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter.getData());
        ApiRequestManager.getInstance().searchFamily(page, keyword,
                new ApiCallbacks.FamilyHallListener() {
                    @Override
                    public void onFamilyHall(FamilyHallResultInfo familyHall, int result) {
                        // Results 2 and 3 only end the loading indicator and update the state
                        // view; result 3 uses the not-found message when the list is empty.
                        if (result == 2) {
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                            StateViewUtils.showEmptyIfNoDataList(stateView, adapter.getData());
                        } else if (result == 3) {
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                            StateViewUtils.showStateWithMessage(stateView, adapter.getData(), false, "未找到相关家族");
                        } else if (result == 1) {
                            // A refresh replaces every row and resets the no-more flag, so
                            // load-more works again after an earlier search ran out of pages.
                            if (isRefresh) {
                                FamilySearchFragment.this.page = 1;
                                adapter.setNewData(familyHall.getData().getFamilyList());
                                refreshLayout.resetNoMoreData();
                                StateViewUtils.finishRefreshing(refreshLayout, false);
                            } else {
                                // Example: after a search page is 1; a non-empty load-more of page
                                // 1 appends and makes it 2, an empty one keeps it at 1 and passes
                                // true as no-more.
                                if (familyHall.getData().getFamilyList().size() > 0) {
                                    FamilySearchFragment.this.page++;
                                    adapter.addData(familyHall.getData().getFamilyList());
                                    StateViewUtils.finishRefreshing(refreshLayout, false);
                                } else {
                                    StateViewUtils.finishRefreshing(refreshLayout, true);
                                }
                            }
                            // The not-found message appears only when the state view ends up
                            // empty.
                            StateViewUtils.showStateWithMessage(stateView, adapter.getData(),
                                    familyHall.getData().getFamilyList().size() > 0, "未找到相关家族");
                        }
                    }
                });
    }

    private void search() {
        // The keyboard is hidden before validation, so even rejected input dismisses it.
        AppUtils.hideKeyboard(Objects.requireNonNull(getActivity()));
        String input = Objects.requireNonNull(searchEditText.getText()).toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil2.showLongToast(getActivity(), "请输入内容");
            return;
        }

        // Length is counted after trimming: "  a " becomes "a", length 1, and is rejected.
        if (input.length() < 2) {
            ToastUtil2.showLongToast(getActivity(), "输入不能少于2个字");
            return;
        }

        // keyword changes only for accepted input, so a load-more after a rejected entry keeps
        // paging the last accepted search.
        keyword = input;
        loadFamilies(0, true);
    }

    public static FamilySearchFragment newInstance() {
        return new FamilySearchFragment();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new FamilySearchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        searchEditText.postDelayed(hideKeyboardTask, 400);//显示软键盘
    }

    @Override
    public void initEvents() {
        super.initEvents();
        cancelText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        // Pull-down refresh is disabled, which is why onRefresh below has an empty body.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        stateView.setOnRefreshListener(this);
        // Lets the Enter key on the search box trigger search through onKey.
        searchEditText.setOnKeyListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        searchIcon = mRootView.findViewById(R.id.iv_search);
        searchEditText = mRootView.findViewById(R.id.et_search_content);
        cancelText = mRootView.findViewById(R.id.tv_cacle);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_search) {
            search();
        } else if (id == R.id.tv_cacle) {
            // Cancel closes the host activity rather than only clearing the search.
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchEditText.removeCallbacks(hideKeyboardTask);
    }

    @Override
    public void onItemClickListner(View view, int position) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("myFamily", false);
        // No header here, so the adapter position indexes the data directly.
        bundle.putSerializable("familyHallInfo", adapter.getData().get(position));
        intent.putExtra("bundle", bundle);
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter runs search, so one press searches once; returning true
        // consumes it so the box does not also handle it.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            search();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadFamilies(page, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        StatisticsUtil.onPageEnd("家族搜索");
    }

    @Override
    public void onRefreshView() {
        // Retry reruns search, so it re-reads and revalidates the field's current text instead of
        // reusing keyword.
        search();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart("家族搜索");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_family_search;
    }



}
