/*
 * Shows a three-column grid of videos for one topic, chosen by the actid and type arguments, and
 * loads further pages only when the user pulls up, since pull-to-refresh is off. getData requests
 * the current page, appends any rows to videoList and advances page; an empty page tells the
 * refresh layout there is no more data. Every response, success or failure, ends in finishLoading.
 * A tap opens the short video player over the loaded list, and a long press opens the topic detail
 * fragment.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BaseAppCompatActivity;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.adapter.TopicAnchorAdapter;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of topic videos loaded page by page. Implementing OnLoadMoreListener lets the refresh layout call onLoadMore
 * below to fetch the next page.
 */
public class MicroVideoTopicListFragment extends BaseBroadcastFragment implements TopicAnchorAdapter.OnVideoItemClickListener, OnLoadMoreListener {
    /**
     * Next page to request; starts at 0 and only advances after a page that brought rows, so a
     * failed or empty load asks for the same page next time.
     */
    private int page = 0;
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created as an ArrayList for the cast in onItemClick; handed to the adapter and only appended
     * to.
     */
    private List<VideoRoomBean.VideoInfo> videoList = new ArrayList<>();
    private TopicAnchorAdapter adapter;
    private int actId = 0;
    private int type = 1;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view reuses the grid and data without fetching
        // again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.mv_topic_video_list, null);

            // getArguments must be non-null here; missing keys fall back to actid 0 and type 1.
            actId = getArguments().getInt("actid", 0);
            type = getArguments().getInt("type", 1);
            initView();
            getData();
        }
        return rootView;
    }


    private void getData() {
        ApiHttpClient instance = ApiHttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("actid", actId);
        nsRequestParams.put("type", type);
        nsRequestParams.put("page", page);
        instance.getWithParams("https://api.liveshow.example/dynamic/videoshort/getTopicList", nsRequestParams, new JsonHttpResponseHandler<MicroVideoAttentionBean>() {
            @Override
            public void onSuccess(int statusCode, String state, String message, MicroVideoAttentionBean microVideoAttentionBean) {
                // A null response or a code other than 200 adds nothing but still reaches
                // finishLoading below.
                if (null != microVideoAttentionBean && microVideoAttentionBean.getCode() == 200) {
                    // initView already builds the adapter, so this only runs if it is missing.
                    if (adapter == null) {
                        adapter = new TopicAnchorAdapter(videoList, MicroVideoTopicListFragment.this, getHostActivity());
                        recyclerView.setAdapter(adapter);
                    }
                    List<VideoRoomBean.VideoInfo> data = microVideoAttentionBean.getData();
                    // E.g. page 0 returns rows, which are appended, and page becomes 1; a later
                    // page with no rows marks the end of the data and leaves page unchanged.
                    if (null != data && data.size() > 0) {
                        videoList.addAll(data);
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        // Once marked, the layout stops offering load more.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                finishLoading();
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // Failure leaves the list and page unchanged, so the next pull retries the same
                // page.
                ToastUtils2.showToast(AppGlobals.context, "网络连接失败!请退出重试!");
                finishLoading();
            }
        });
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.topic_video_list_content);
        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        adapter = new TopicAnchorAdapter(videoList, this, getHostActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout = rootView.findViewById(R.id.swr_pull_root);
        // Only load more is active; this list has no pull-to-refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Stops both indicators because the same callback ends the first load and every load more.
     */
    public void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(int pos, VideoRoomBean.VideoInfo videoInfo) {
        if (null != getHostActivity()) {
            // Passes the full loaded list and the tapped position to the player; the cast works
            // because videoList is an ArrayList.
            ShortVideoActivity.Companion.start(getHostActivity(), 4, pos, 0L, 1, false, (ArrayList<VideoRoomBean.VideoInfo>) videoList, false);
        }
    }

    @Override
    public void onItemLongClick(int actid) {
        if (null != getHostActivity()) {
            // Starts BaseAppCompatActivity with MvTopicDetailFragment in the CLASSFRAMENT extra
            // and the topic's actid in the bundle.
            Intent intent = new Intent(getHostActivity(), BaseAppCompatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("actid", actid);
            intent.putExtras(bundle);
            intent.putExtra("CLASSFRAMENT", MvTopicDetailFragment.class);
            getHostActivity().startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        getData();
    }
}
