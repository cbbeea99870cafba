/*
 * Shows families in a two-column grid under a full-width header of adverts and the user's own
 * family, loading only when the fragment first becomes visible. loadData clears the loaded flag,
 * fetches adverts, and calls loadFamilies for page 0 as a refresh only inside that callback, so
 * the advertises field is set before the refresh fills the header. Pull-to-refresh, the state
 * view's retry, refreshData and onVisible on an empty state all go through loadData, while
 * load-more calls loadFamilies with the stored page. Each refresh response also decides joined and
 * userFamily, which the "my family" button and item clicks pass on to the next screens.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.FamilyDiscoveryAdapter;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallData;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallResultInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.SubPageNavigator;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.util.List;

public class FamilyHallFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener, StateView.OnRefreshListener {

    /**
     * Optional argument key read in initEvents; when absent the title bar stays hidden because
     * getBoolean returns false.
     */
    public static final String SHOW_TITLE_KEY = "show_title";//是否显示标题栏
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private FamilyDiscoveryAdapter adapter;
    /**
     * Index of the next page for load-more: a refresh requests page 0 and then sets this to 1, and
     * each non-empty extra page adds one.
     */
    private int page;
    /**
     * False from the start of loadData until any family response arrives, whatever its result
     * code; onVisible passes it to isEmptyState to decide whether to reload.
     */
    private boolean loaded;
    private List<AdvertiseInfo> advertises;
    private FamilyHallInfo userFamily;//（用户已加入）的家族信息
    /**
     * Recomputed only on refresh responses, so a load-more keeps the value from the last refresh.
     */
    private boolean joined;//true为已经加入的家族

    private RelativeLayout titleBar;//标题栏
    private boolean showTitle=false;//默认不显示

    private void loadData() {
        if (adapter == null) {
            return;
        }
        loaded = false;
        // The state view is updated from the data already in the adapter before the request
        // starts, so existing rows stay visible during a reload.
        StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter.getData());
        ApiRequestManager.getInstance().getAds("25", new ApiCallbacks.AdvertiseListListener() {
            @Override
            public void onAdvertiseList(List<AdvertiseInfo> advertises) {
                // Kept so a later refresh in loadFamilies can hand the adverts to the adapter
                // header together with the user family.
                FamilyHallFragment.this.advertises = advertises;
                loadFamilies(0 , true);
            }
        });
    }

    private void loadFamilies(int page, final boolean isRefresh) {
        ApiRequestManager.getInstance().getFamilyList2(page, new ApiCallbacks.FamilyHallListener() {
            @Override
            public void onFamilyHall(FamilyHallResultInfo familyHall, int result) {
                loaded = true;
                // Result 1 is the only branch that reads familyHall; results 2 and 3 end the
                // spinner with no-more set to false and only update the state view over the rows
                // already held.
                if (result == 2) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showEmptyIfNoDataList(stateView, adapter.getData());
                } else if (result == 3) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showState(stateView, adapter.getData(), false);
                } else if (result == 1) {
                    //加入的家族
                    FamilyHallData data = familyHall.getData();
                    // joined is true only when the returned user family exists and has a non-empty
                    // fid; a null family or an empty fid both give false.
                    if (isRefresh && data.getUserFamily() != null && !TextUtils.isEmpty(data.getUserFamily().getFid())) {
                        joined = true;
                    } else if (isRefresh) {
                        joined = false;
                    }
                    if (isRefresh) {
                        FamilyHallFragment.this.page = 1;
                        userFamily = data.getUserFamily();
                        // The header (adverts, user family, joined) is set first and then the
                        // family list replaces the previous rows.
                        adapter.setData(advertises, data.getUserFamily(), joined);
                        adapter.setData(data.getFamilyList());
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                    } else {
                        // An empty extra page leaves page unchanged and passes true to
                        // finishRefreshing. Example: after a refresh page is 1; a non-empty
                        // load-more of page 1 makes it 2, an empty one keeps it at 1.
                        if (data.getFamilyList().size() > 0) {
                            FamilyHallFragment.this.page++;
                            adapter.addData(data.getFamilyList());
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                        } else {
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                        }
                    }
                    StateViewUtils.showState(stateView, adapter.getData(), data.getFamilyList().size() > 0);
                }
            }
        });
    }

    public static FamilyHallFragment newInstance() {
        return new FamilyHallFragment();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new FamilyDiscoveryAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);//设置为两个Item 一列
        // Adapter position 0 is the header, so it alone spans both columns; the click handler
        // subtracts one from positions for the same reason.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;//第一个占两格,其他占一格
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initEvents() {
        super.initEvents();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }

        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }

        if (stateView != null) {
            stateView.setOnRefreshListener(this);
        }

        // Read here rather than in initView, so the title bar visibility is applied after the
        // views have been looked up.
        if(getArguments() != null){
            showTitle = getArguments().getBoolean(SHOW_TITLE_KEY);
        }
        ViewFitterUtilKt.setVisibleOrGoneNonNull(titleBar,showTitle);
    }


    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        titleBar =mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.rlTitle);
        mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRootView.findViewById(R.id.tv_myfamily).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: double tap, login, membership, then a non-null userFamily;
                // any failed check stops the tap without navigating.
                if (AppUtils.isFastDoubleClick())
                    return;
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getActivity(), getActivity().getResources().getString(R.string.live_login_more));
                    return;
                }
                if (!joined) {
                    ToastUtil2.showToast(AppGlobals.context, "您还没有加入家族哦~");
                    return;
                }
                if (getActivity() != null && null != userFamily) {
                    SubPageNavigator.INSTANCE.openFamilyHall(getActivity(),joined,userFamily);
                }
            }
        });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadData();
    }

    @Override
    public void onItemClickListner(View view, int position) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // Position 0 is the header row and has no family behind it.
        if (adapter == null || position == 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("myFamily", joined);
        // Positions are shifted by one for the header: tapping position 3 opens getData().get(2).
        bundle.putSerializable("familyHallInfo", adapter.getData().get(position - 1));
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadFamilies(page, false);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_family;
    }

    @Override
    public void onRefreshView() {
        loadData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads on becoming visible only when the adapter data and loaded flag leave the state
        // view in its empty state.
        if (adapter != null && StateViewUtils.isEmptyState(stateView, adapter.getData(), loaded)) {
            loadData();
        }
    }

    //滑动到最顶部
    public void refreshData() {
        if (refreshLayout == null || recyclerView == null
                || recyclerView.getLayoutManager() == null) return;
        // Scrolls to the top first so the refresh header is visible; autoRefresh then reaches
        // onRefresh and loadData.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

}
