/*
 * Shows one home channel's anchors as a pull-to-refresh list whose header holds an ad banner and a
 * two-column grid of the first two anchors. The channel id comes from the arguments and is mapped
 * once to adKey, which every request then uses. A first view, a pull-down refresh or a retry from
 * the state view resets to page 0 and goes through loadAdvertise, which binds the banner and then
 * calls loadAnchors. Load-more calls loadAnchors directly with the current page. loadAnchors fills
 * the shared anchorList and headAnchors lists that both adapters display, so those lists must
 * already exist, created in onFirstVisible, when a response arrives.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorListAdapter4;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.common.callback.OnItemClickListener;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.util.manager.HomeChannelManager;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

public class AnchorListFragment extends LazyLoadFragment implements StateView.OnRefreshListener  {

    private static final String CHANNEL_ID_KEY = "channel_id";
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private StateView stateView;

    private String channelId;
    private String adKey;
    /**
     * Next page to request: 0 means a fresh load, and each non-empty response moves it on (page 0
     * sets it to 1, page 1 to 2, and so on).
     */
    private int page;
    private TypePageAdapter anchorAdapter;
    private AnchorListAdapter4 gridAdapter;
    /**
     * Rows shown by the ListView adapter; created in onFirstVisible and then cleared or appended
     * to in place, so the adapter keeps seeing the same list.
     */
    private ArrayList<AnchorInfo> anchorList;
    /**
     * The two anchors taken out of the first page for the header grid; the same list is handed to
     * both adapters.
     */
    private ArrayList<AnchorInfo> headAnchors;
    private ArrayList<AnchorInfo> anchors = new ArrayList<>();
    private View headerView;
    private RecyclerView anchorRecyclerView;

    /**
     * The anchor request is made only from inside the ad callback, so the banner is bound before
     * the page of anchors is requested.
     */
    private void loadAdvertise(String mapChannelId1, final int pageNo) {
        // Updates the state view from whatever anchorList holds before the request starts.
        StateViewUtils.showNoNetworkOrEmpty(stateView,anchorList);

        /**
         * 加載廣告數據
         */
        final String mapChannelId;
        mapChannelId = mapChannelId1;
        ApiRequestManager.getInstance().getAds(mapChannelId, new ApiCallbacks.AdvertiseListListener() {
            @Override
            public void onAdvertiseList(List<AdvertiseInfo> bannerInfos) {
                HomeChannelManager.getInstance().bindBanner(getActivity(), headerView, bannerInfos);
                loadAnchors(mapChannelId, pageNo);
            }
        });
    }

    /**
     * The grid adapter starts with no data; its rows arrive later through gridAdapter.setAnchors
     * when page 0 returns. Returns without doing anything if the header's RecyclerView was not
     * found.
     */
    private void setupAnchorGrid() {
        if (anchorRecyclerView == null) {
            return;
        }

        gridAdapter = new AnchorListAdapter4(getActivity(), null, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (headAnchors == null || headAnchors.size() < position) {
                    return;
                }
                // Position indexes headAnchors, the list that was passed to the grid adapter.
                AnchorInfo anchorInfo = headAnchors.get(position);
                CommonUtils.openAnchor(getActivity(), anchorInfo);

                // Logs two statistics events for each tap on a header-grid anchor.
                StatisticsUtil.onEventLogged("91122");
                StatisticsUtil.onEventLogged("91135");

            }
        });
        anchorRecyclerView.setAdapter(gridAdapter);
        anchorRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    /**
     * Page 0 replaces the data and any other page appends to it; the refresh and load-more
     * indicators are finished first on every response, success or not.
     */
    private void loadAnchors(final String mapChannelId1, final int pageNo) {

        HomeChannelManager.getInstance().requestChannelAnchors(mapChannelId1, pageNo, new HomeChannelManager.ChannelTagCallback() {
            @Override
            public void onChannelTagResult(SingleTypeResultInfo singleTypeResultInfo, boolean isSuccess) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(true);

                }
                // On failure the existing rows are kept and only the state view changes.
                if (!isSuccess) {
                    StateViewUtils.showEmptyIfNoData(stateView,anchorList);
                    return;
                }
                if (singleTypeResultInfo != null && singleTypeResultInfo.getData() != null) {
                    List<AnchorInfo> anchors1 = singleTypeResultInfo.getData();
                    int size = anchors1.size();
                    if (size > 0) {
                        updateStateView(true, AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                        // Example: page 0 returns A,B,C,D, so anchorList becomes A,B,C,D, then A
                        // and B move to headAnchors and the grid, leaving C,D, and page becomes 1.
                        // With a single anchor it stays in the list and headAnchors is left as it
                        // was.
                        if (pageNo == 0) {
                            page = 1;
                            anchorList.clear();
                            anchorList.addAll(anchors1);
                            // 前两位主播移到头部网格中显示
                            if (anchorList.size() > 1) {
                                headAnchors.clear();
                                headAnchors.addAll(anchorList.subList(0, 2));
                                // removeAll matches by equals, so every element equal to one of
                                // the two head anchors leaves the list.
                                anchorList.removeAll(headAnchors);
                                gridAdapter.setAnchors(headAnchors);
                            }
                        } else {
                            anchorList.addAll(anchors1);
                            page++;
                        }
                        // anchorAdapter is null until onFirstVisible has run; it reads anchorList
                        // directly, so a notify is enough.
                        if (anchorAdapter != null) {
                            anchorAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page keeps the current data and finishes load-more with false,
                        // unlike the true passed above.
                        updateStateView(false, AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                        refreshLayout.loadMoreComplete(false);
                    }
                } else {
                    updateStateView(false, AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                }
            }
        });
    }

    /**
     * The channel id travels in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static AnchorListFragment newInstance(String channelId) {
        AnchorListFragment fragment = new AnchorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID_KEY,channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateStateView(boolean hasData, String text) {
        // Responses come back asynchronously and may arrive after the fragment is detached;
        // nothing is shown then.
        if (!isAdded()) {
            return;
        }
        StateViewUtils.showStateWithMessage(stateView,anchorList,hasData,text);
    }

    @Override
    public String getFragmentTag() {
        return HomeChannelManager.getInstance().getChannelName(channelId);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        stateView.setOnRefreshListener(this);
        // Load-more skips the ads step, so the banner is refreshed only together with page 0.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadAnchors(adKey, page);
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down restarts at page 0 and reloads the banner first.
                page = 0;
                loadAdvertise(adKey, page);

            }
        });
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup res, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, res, savedInstanceState);
        // Inflated without a parent; it is attached as the ListView header in onFirstVisible, and
        // anchorRecyclerView is looked up inside it.
        headerView = inflater.inflate(R.layout.home_page_list_header,null);
        refreshLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
        stateView = (StateView) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        anchorRecyclerView = headerView.findViewById(R.id.rclv_daily_anchor);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the channel id falls back to "16"; adKey is derived once here and
        // reused by every request.
        channelId = bundle != null ? bundle.getString(CHANNEL_ID_KEY) : "16";
        adKey = HomeChannelManager.getInstance().mapChannelId(channelId);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home_page_type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches mRootView from its container, so the view object has no parent if it is added
        // to a container again.
        ViewGroup container = (ViewGroup) mRootView.getParent();
        if (container != null) {
            container.removeView(mRootView);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Lists, adapters and header are wired here on first visibility, and loadAnchors depends
        // on all of them; page is still 0, so the first load replaces data.
        headAnchors = new ArrayList<>();
        anchorList = new ArrayList<>();
        refreshLayout.setLoadMoreEnable(true);
        // The grid sits inside a ListView header, so its own nested scrolling is switched off.
        anchorRecyclerView.setNestedScrollingEnabled(false);
        // Older Android versions require ListView header views to be added before setAdapter.
        listView.addHeaderView(headerView);
        anchorAdapter = new TypePageAdapter(getParentFragment().getActivity(), anchorList, false, "");
        anchorAdapter.setAnchors(headAnchors);
        listView.setAdapter(anchorAdapter);
        setupAnchorGrid();
        loadAdvertise(adKey, page);
    }

    @Override
    public void onRefreshView() {
        // Retry from the state view, handled the same way as a pull-down refresh.
        page = 0;
        loadAdvertise(adKey, 0);
    }
    @Override
    public boolean registerReceiver() {
        // Only the instance for channel "16" takes broadcasts; setBroadcastFilter adds its action
        // under the same condition.
        return TextUtils.equals("16",channelId);
    }

    /**
     * 设置要接受的广播
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        if(TextUtils.equals("16",channelId)){
            filter.addAction("pk_go_pk");
        }

    }
}
