/*
 * Lists one user's published short videos in a two-column grid with pull-to-refresh and load-more.
 * onCreate takes uid from the host activity's intent extras, and loadVideos requests one page
 * through ApiRequestManager; its callback replaces or appends the adapter data and updates the
 * refresh layout and state view according to the result code. Upload and delete broadcasts trigger
 * a full reload one second later. The record button starts the video recorder, and its result is
 * rebroadcast as "vd_up_ok", which triggers that same reload. Tapping an item opens the
 * short-video player or a video-info page, depending on the item's type.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.adapter.ShortVideoAdapter;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.PluginLauncher;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.Objects;

public class MyVideoFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener, OnRefreshLoadMoreListener, StateView.OnRefreshListener {
    /**
     * Same request and result codes as DiscoveryParentFragment uses; onActivityResult requires
     * both to match.
     */
    private static final int REQUEST_PUBLISH = 17;    //发布小视频
    private static final int RESULT_PUBLISHED = 18;    //发布成功
    private String uid;
    /**
     * Page number for the next load-more. A refresh sets it to 1 and each non-empty appended page
     * adds one, so after a refresh the next load-more asks for page 1 and, if that page has items,
     * moves it to 2.
     */
    private int pageIndex;
    private RecyclerView recyclerView;
    private ShortVideoAdapter adapter;
    private RippleImageButton leftButton;
    private TextView titleView;
    private View lineShadow;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    /**
     * Runs the delayed reloads; onDestroy clears its pending callbacks and sets it to null, so
     * onReceive schedules nothing after that.
     */
    private Handler handler = new Handler();

    @Override
    public int setLayoutId() {
        return R.layout.fragment_my_video;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        leftButton = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        titleView = mRootView.findViewById(com.lib.agora.R.id.title);
        lineShadow = mRootView.findViewById(R.id.line_shadow);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        leftButton.setOnClickListener(this);
        mRootView.findViewById(R.id.bt_play_live).setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        stateView.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("我的小视频");
        lineShadow.setVisibility(View.VISIBLE);
        // The adapter is created here before the first load, and loadVideos returns at once while
        // it is null.
        adapter = new ShortVideoAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 2));
        recyclerView.setAdapter(adapter);
        loadVideos(0, true);
    }

    /**
     * The state view is first shown against the current data, before the request. Code 1 means
     * success: a refresh replaces the data and resets pageIndex to 1, while a load-more appends a
     * non-empty page and bumps pageIndex, or passes true to finishRefreshing when the page is
     * empty. Codes 2 and 3 end the refresh and show an empty or error state, and any other code
     * changes nothing.
     */
    private void loadVideos(final int page, final boolean isrefresh) {
        if (adapter == null) {
            return;
        }
        StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter.getData());
        ApiRequestManager.getInstance().requestUserVideos(uid, page, new ApiCallbacks.MicroVideoAttentionListener() {
            @Override
            public void onMicroVideoAttention(MicroVideoAttentionBean bean, int code) {
                if (code == 1) {
                    if (isrefresh) {
                        pageIndex = 1;
                        adapter.setData(bean.getData());
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                    } else {
                        if (bean.getData().size() > 0) {
                            pageIndex++;
                            adapter.addData(bean.getData());
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                        } else {
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                        }
                    }
                    // Whether this page returned any items is passed on, together with the
                    // empty-list image and text.
                    StateViewUtils.showStateWithError(stateView, adapter.getData(),
                            bean.getData().size() > 0,
                            R.drawable.no_mv, "还没有发布过作品");
                } else if (code == 2) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showEmptyIfNoDataList(stateView, adapter.getData());
                } else if (code == 3) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showStateWithError(stateView, adapter.getData(),
                            false,
                            R.drawable.no_mv, "还没有发布过作品");
                }
            }
        });
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * The base filter is kept, and the upload and delete actions are added to it.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("vd_up_ok");
        filter.addAction("vd_delete_ok");
    }

    /**
     * Both actions wait 1000 ms and then reload from page 0; once the handler is null nothing is
     * scheduled.
     */
    @Override
    public void onReceive(String action, int flag, Bundle bundle) {
        super.onReceive(action, flag, bundle);
        if (TextUtils.equals(action, "vd_up_ok") || TextUtils.equals(action, "vd_delete_ok")) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideos(0, true);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppCnfSpHelper.getInstance().setInLiveRoom(false);
        // A missing share_type reads as -1 and sends nothing; otherwise onReceive picks up this
        // same broadcast and reloads the list.
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_PUBLISHED) {
            int type = data.getIntExtra("share_type", -1);
            if (type != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("share_type", type);
                EventBus.getInstance().sendBroadcast("vd_up_ok", bundle);
            }
        }
    }

    /**
     * Fast repeated taps are ignored. The record button starts the recorder with REQUEST_PUBLISH,
     * and the back button finishes the host activity.
     */
    @Override
    public void onClick(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (getHostActivity() == null) return;
        final int id = view.getId();
        if (id == R.id.bt_play_live) {
            PluginLauncher.startVideoRecord(getHostActivity(), REQUEST_PUBLISH);
        } else if (id == cn.sixninexiu.tomatojy.R.id.left_btn) {//返回按钮
            Objects.requireNonNull(getHostActivity()).finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come from the host activity's intent; without extras uid stays null, and a
        // missing key gives an empty string, and either value is passed to the request as it is.
        Bundle bundle = Objects.requireNonNull(getHostActivity()).getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString("uid", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Type "1" opens ShortVideoActivity with the whole list and the tapped position, which needs
     * the adapter data to be an ArrayList for the cast. Type "0" opens AnchorVideoInfoActivity
     * with the item serialized in a bundle. Any other type is ignored.
     */
    @Override
    public void onItemClickListner(View view, int position) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        VideoRoomBean.VideoInfo info = adapter.getData().get(position);
        if (TextUtils.equals(info.getType(), "1")) {
            adapter.getData().indexOf(info);
            ShortVideoActivity.Companion.start(getHostActivity(), 6, position, 0L, 1, false, (ArrayList<VideoRoomBean.VideoInfo>) adapter.getData(), false);
        } else if (TextUtils.equals(info.getType(), "0")) {
            Intent intent = new Intent(getHostActivity(), AnchorVideoInfoActivity.class);
            intent.putExtra("CLASSFRAMENT", AnchorVideoInfoFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("videoInfo", info);
            intent.putExtra("bundle", bundle);
            Objects.requireNonNull(getHostActivity()).startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more continues from pageIndex, while pull-to-refresh and the state view's retry
        // both restart at page 0 in refresh mode.
        loadVideos(pageIndex, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadVideos(0, true);
    }

    @Override
    public void onRefreshView() {
        loadVideos(0, true);
    }
}
