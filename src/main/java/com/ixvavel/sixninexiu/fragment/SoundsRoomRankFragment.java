/*
 * Lazily loads a list of sound rooms for a room id passed through newInstance, fetches it through
 * ApiRequestManager and shows it with SoundsRoomRankAdapter under a header chosen by that id. A
 * load starts on first visibility and again on later visibility while StateViewUtils reports the
 * empty state. It also starts on a state-view retry and whenever action_sounds_room_list is
 * broadcast, which BaseFragment subscribes to because registerReceiver returns true. Each
 * successful load replaces dataList, builds a fresh adapter and restarts a one-second countdown on
 * the first row's outtime. Pull-to-refresh and load-more are both turned off in initEvents.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.SoundsRoomRankAdapter;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音房间房间列表；
 */
public class SoundsRoomRankFragment extends LazyLoadFragment
        implements OnRefreshLoadMoreListener, StateView.OnRefreshListener {
    private static final String ARG_RID = "rid";
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    /**
     * False while a request is pending and true once any callback arrives; onVisible passes it to
     * StateViewUtils.isEmptyState.
     */
    private boolean dataLoaded;

    /**
     * Stays null until the first successful load creates it.
     */
    private List<SoundsRoomRankInfo.DataBean> dataList;
    private SoundsRoomRankAdapter adapter;
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Ignores ticks that arrive before any data or adapter exists.
                if (dataList.isEmpty() || adapter == null) {
                    return;
                }
                long preTime = dataList.get(0).getOuttime();
                if (preTime > 0) {
                    // The value is narrowed to int for setOuttime, and the list is redrawn so the
                    // row shows the new time.
                    dataList.get(0).setOuttime((int) (preTime - 1));
                    adapter.notifyDataSetChanged();
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    private String rid;

    private int pageCount = 0;

    /**
     * The rid is kept in the arguments Bundle so the framework restores it with the fragment;
     * onCreate reads it back.
     */
    public static SoundsRoomRankFragment newInstance(String rid) {
        SoundsRoomRankFragment fragment = new SoundsRoomRankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RID, rid);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadRankList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Both gestures are off, so onRefresh and onLoadMore are not triggered by the refresh
        // layout's own gestures.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        stateView.setOnRefreshListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // mRootView is the view inflated by LazyLoadFragment from setLayoutId.
        listView = (ListView) mRootView.findViewById(R.id.list_view);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = (StateView) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        View headerView =inflater.inflate(R.layout.mblive_sounds_room_list_header, null);
        ImageView ivLogo = headerView.findViewById(R.id.sounds_room_logo);
        TextView tvContent = headerView.findViewById(R.id.sounds_room_content);
        // The rid picks the header logo and text; any other id keeps the header layout's own
        // content.
        if ("666".equals(rid)) {
            ivLogo.setImageResource(R.drawable.mb_live_sounds_room_logo);
            tvContent.setText(R.string.sounds_room_title);
        } else if ("999".equals(rid)) {
            ivLogo.setImageResource(R.drawable.mb_live_xuanwu_room_logo);
            tvContent.setText(R.string.xuanwu_room_title);
        }

        // The header takes list position 0 and is added before any adapter is set.
        listView.addHeaderView(headerView);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mblive_anchor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments rid becomes "0", which matches neither header branch.
        rid = bundle != null? bundle.getString(ARG_RID) : "0";
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction("action_sounds_room_list");
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle results) {
        // Only this action is added in setBroadcastFilter, and each one triggers a full reload.
        if (action.equals("action_sounds_room_list")) {
            loadRankList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending countdown ticks so none run after the view is gone.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadRankList();
    }

    @Override
    public void onRefreshView() {
        loadRankList();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads on becoming visible only when the state view is judged empty, so data that is
        // already shown is not fetched again.
        if (StateViewUtils.isEmptyState(stateView, dataList, dataLoaded)) {
            loadRankList();
        }
    }

    private void loadRankList() {
        // Before initView runs listView is null, so a broadcast or refresh at that point is
        // ignored; onFirstVisible does the first load.
        if (null == listView) {
            return;
        }
        // Marks the load as pending and updates the state view from the current dataList before
        // the request goes out.
        dataLoaded = false;
        StateViewUtils.showNoNetworkOrEmptyList(stateView, dataList);

        ApiRequestManager.getInstance().loadSoundsRoomRank(rid, new ApiCallbacks.SoundsRoomRankListener() {
            @Override
            public void onSoundsRoomRank(SoundsRoomRankInfo result, int resultCode) {
                dataLoaded = true;
                // Code 1 fills the list, code 2 shows the empty state when no list exists and code
                // 3 shows the error state with the old data. Any other code only sets dataLoaded.
                switch (resultCode) {
                    case 2:
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                        StateViewUtils.showEmptyIfNoDataList(stateView, dataList);
                        break;
                    case 3:
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                        StateViewUtils.showState(stateView, dataList, false);
                        break;
                    case 1:
                        // On code 1 the result object is read directly; a null data list just
                        // leaves dataList empty.
                        List<SoundsRoomRankInfo.DataBean> tmp = result.getData();
                        if (null == dataList) {
                            dataList = new ArrayList<>();
                        }
                        // dataList keeps the same instance across reloads, so the adapter and the
                        // countdown handler work on the same list.
                        dataList.clear();
                        if (null != tmp) {
                            dataList.addAll(tmp);
                        }
                        adapter = new SoundsRoomRankAdapter(getActivity(), dataList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // only one countdown may run at a time
                        countdownHandler.removeMessages(1);
                        // The first tick comes one second after the data arrives.
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                        StateViewUtils.showState(stateView, dataList, true);
                        break;
                }
            }
        });

    }
}
