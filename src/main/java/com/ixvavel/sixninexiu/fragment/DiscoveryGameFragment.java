/*
 * Shows a two-column grid of discovery games whose first adapter position spans both columns,
 * loaded lazily the first time the fragment becomes visible. refreshGameList requests the
 * advertise list and, inside that callback, reads the game list from GameCenterHelper and updates
 * the adapter and the state view. Pull-to-refresh, the state view's retry, refreshData and
 * onVisible all lead back into it. A separately fetched anchor list serves game entries whose open
 * type is 0, which open a random anchor instead of a game. hasLoaded is cleared when a refresh
 * starts and set when its callback arrives, and onVisible uses it to decide whether an empty
 * screen needs another request.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.GameDiscoveryAdapter;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryGameFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener, OnRefreshListener, StateView.OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    private GameDiscoveryAdapter adapter;

    /**
     * False from the start of refreshGameList until its advertise callback runs; onVisible passes
     * it to StateViewUtils.isEmptyState.
     */
    private boolean hasLoaded;

    /**
     * Anchors for random opening; set to an empty list in initData and replaced only by a non-null
     * result from loadAnchorList.
     */
    private List<AnchorInfo> anchorList;

    /**
     * Replaces anchorList asynchronously; a null result keeps the previous list, so
     * openRandomAnchor can still find it empty until a later request succeeds.
     */
    private void loadAnchorList() {
        ApiRequestManager.getInstance().requestAnchorList(new ApiCallbacks.AnchorListListener() {
            @Override
            public void onAnchorList(List<AnchorInfo> anchorInfoList) {
                if (anchorInfoList == null) return;
                anchorList = anchorInfoList;
            }
        });
    }

    public static DiscoveryGameFragment newInstance() {
        return new DiscoveryGameFragment();
    }

    private void openRandomAnchor(Version version) {
        // With no anchors it shows a toast, starts a reload and returns without opening anything,
        // so the user has to tap again once the list has arrived.
        if (anchorList == null || anchorList.size() <= 0) {
            ToastUtils2.showLongToast(getActivity(), "当前列表里没有主播，正在尝试重新获取");
            loadAnchorList();
            return;
        }
        // Truncation gives an index from 0 to size-1. For example, size 5 gives 0 to 4, and size 1
        // gives 0. The check below keeps the index within bounds.
        int randomPosition = (int) (Math.random() * anchorList.size());
        if (randomPosition >= anchorList.size() || randomPosition < 0) {
            randomPosition = 0;
        }
        AnchorInfo anchor = anchorList.get(randomPosition);
        CommonUtils.openAnchor(getActivity(), anchor);
    }

    public void refreshGameList() {
        // Does nothing until initData has created the adapter. The state view is updated for the
        // current data before the request goes out.
        if (adapter == null) return;
        hasLoaded = false;
        StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter.getData());
        // 请求上面广告
        ApiRequestManager.getInstance().requestAdvertiseList("26", new ApiCallbacks.AdvertiseListListener() {
            @Override
            public void onAdvertiseList(List<AdvertiseInfo> data) {
                // The loaded flag and the end of the refresh spinner come before any branch, so
                // the offline and empty paths also stop the spinner.
                hasLoaded = true;
                refreshLayout.finishRefresh();
                List<Version> gameList = GameCenterHelper.getDiscoveryVersionListData();
                // The network check runs after the response, so an offline device shows the
                // no-network state and the adapter keeps whatever it already held.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    StateViewUtils.showNoNetworkOrEmpty(stateView, adapter.getData());
                    return;
                }
                // 如果网络有数据显示数据
                if (gameList != null && gameList.size() > 0) {
                    StateViewUtils.showState(stateView, adapter.getData(), true);
                    adapter.setAdvertises(data);
                    adapter.setData(gameList);
                } else {
                    StateViewUtils.showState(stateView, adapter.getData(), false);
                }
            }
        });

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshGameList();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        anchorList = new ArrayList<>();

        adapter = new GameDiscoveryAdapter();
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes both columns and each later item takes one, so items after the
                // first are laid out in pairs.
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        if (refreshLayout != null) {
            // Only pull-to-refresh is enabled; paging is turned off.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setOnRefreshListener(this);
        }
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
        if (stateView != null) {
            stateView.setOnRefreshListener(this);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_game;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // initData dereferences recyclerView, so these lookups have to be done before it runs.
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
    }

    @Override
    public void onFirstVisible() {
        // Runs on first display only: preloads game data, fetches anchors and loads the list, so a
        // fragment that is never shown makes no requests.
        super.onFirstVisible();
        ApiRequestManager.getInstance().preloadGameData();
        loadAnchorList();
        refreshGameList();
    }

    @Override
    public void onItemClickListner(View itemView, int position) {
        // Fast repeated taps are ignored.
        if (AppUtils.isFastDoubleClick()) return;

        // Adapter positions are one ahead of the data list: position 1 is data index 0.
        position = position - 1;
        // Entries without a game name are ignored.
        if (adapter == null || adapter.getData() == null || TextUtils.isEmpty(adapter.getData().get(position).getGame_name())) {
            return;
        }
        Version version = adapter.getData().get(position);
        // Open type 0 opens a random anchor; any other value goes to GameCenterHelper as a
        // discovery-page game.
        if (version.getOpenType() == 0) { // 是不是要打开主播界面
            openRandomAnchor(version);
        } else {
            GameCenterHelper.onClick(getActivity(), version, null, GameCenterHelper.GAME_TYPE_FIND, false);
        }
    }

    @Override
    public void onRefreshView() {
        refreshGameList();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // On each return to view, a new request is made only when StateViewUtils reports an empty
        // state for the current data and hasLoaded.
        if (adapter != null && StateViewUtils.isEmptyState(stateView, adapter.getData(), hasLoaded)) {
            refreshGameList();
        }
    }

    public void refreshData() {
        // Skipped until the views and the layout manager exist; autoRefresh reaches
        // refreshGameList through onRefresh, after the list is scrolled to the top.
        if (refreshLayout != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

}
