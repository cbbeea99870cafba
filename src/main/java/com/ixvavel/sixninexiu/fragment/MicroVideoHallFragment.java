/*
 * Shows a two-column staggered grid of short videos for one topic, chosen by the actid and type
 * arguments and loaded page by page. loadData appends each page to videoList and advances page;
 * the pull listener either continues from the current page or clears everything and starts again
 * from page 0. The empty view shows whenever videoList has no items. Tapping a video opens the
 * short video player over the whole loaded list, and tapping a topic opens its detail fragment
 * inside BaseAppCompatActivity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BaseAppCompatActivity;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.adapter.VideoHallAdapter;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.lib.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.ixvavel.sixninexiu.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MicroVideoHallFragment extends BaseBroadcastFragment implements VideoHallAdapter.VideoHallListener {
    /**
     * Next page to request; starts at 0 and goes up by one after each successful page, e.g. the
     * first load asks for 0, the next load more for 1, and a refresh resets it to 0.
     */
    private int page = 0;
    private PullLoadMoreRecyclerView recyclerView;
    private View rootView;
    private LinearLayout emptyView;
    /**
     * Created as an ArrayList, which the cast in onVideoClick depends on.
     */
    private List<VideoRoomBean.VideoInfo> videoList = new ArrayList<>();
    private VideoHallAdapter adapter;
    private int actId = 0;
    private int type = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept, so a recreated view reuses the same grid and data and skips
        // the initial load.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_microvideo_hall, null);

            // getArguments must be non-null here; missing keys fall back to actid 0 and type 1.
            actId = getArguments().getInt("actid", 0);
            type = getArguments().getInt("type", 1);
            initView();
            loadData(false);
        }
        return rootView;
    }

    private void loadData(boolean isLoadMore) {
        ApiHttpClient instance = ApiHttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("actid", actId);
        nsRequestParams.put("type", type);
        nsRequestParams.put("page", page);
        instance.getWithParams("https://api.liveshow.example/dynamic/videoshort/getTopicList", nsRequestParams, new JsonHttpResponseHandler<MicroVideoAttentionBean>() {
            @Override
            public void onSuccess(int statusCode, String state, String message, MicroVideoAttentionBean microVideoAttentionBean) {
                // The pull indicator is stopped on every success, even when the code is not 200.
                recyclerView.setPullLoadMoreCompleted();
                recyclerView.setIsLoadMore(false);

                // Rows are added only for code 200; other codes leave the list and the empty view
                // as they were.
                if (null != microVideoAttentionBean && microVideoAttentionBean.getCode() == 200) {
                    // initView already sets an adapter, so this only builds one if it is missing.
                    if (adapter == null) {
                        adapter = new VideoHallAdapter(videoList, MicroVideoHallFragment.this, getHostActivity());
                        recyclerView.setAdapter(adapter);

                    }
                    if (null != microVideoAttentionBean.getData() && microVideoAttentionBean.getData().size() >= 0) {
                        // New rows go after the earlier pages, then page moves on to the next one.
                        videoList.addAll(microVideoAttentionBean.getData());
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                    if (null != videoList && videoList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                recyclerView.setPullLoadMoreCompleted();
                // On failure page does not advance, so the next load asks for the same page again.
                if (null != videoList && videoList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void resetData() {
        // Clears the adapter's videos and the backing list and rewinds page, so the load that
        // follows a refresh starts at page 0 with an empty grid.
        adapter.clearVideos();
        videoList.clear();
        page = 0;
    }


    private void initView() {
        recyclerView = rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        // Two staggered columns, with a SpaceItemDecoration of 5 between items.
        recyclerView.setStaggeredGridLayout(2);
        SpaceItemDecoration space = new SpaceItemDecoration(5);
        recyclerView.addItemDecoration(space);
        PullLoadListener listener = new PullLoadListener();
        recyclerView.setOnPullLoadMoreListener(listener);
        adapter = new VideoHallAdapter(videoList, this, getHostActivity());
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
    }

    @Override
    public void onVideoClick(int pos, VideoRoomBean.VideoInfo itemInfo) {
        if (null != getHostActivity()) {
            // Passes the full loaded list and the tapped position to the player; the cast works
            // because videoList is an ArrayList.
            ShortVideoActivity.Companion.start(getHostActivity(), 6, pos, 0L, 1, false, (ArrayList<VideoRoomBean.VideoInfo>) videoList, false);
        }
    }

    @Override
    public void onTopicClick(int actid) {
        if (null != getHostActivity()) {
            // Starts BaseAppCompatActivity with MvTopicDetailFragment in the CLASSFRAMENT extra
            // and the tapped topic's actid in the bundle.
            Intent intent = new Intent(getHostActivity(), BaseAppCompatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("actid", actid);
            intent.putExtras(bundle);
            intent.putExtra("CLASSFRAMENT", MvTopicDetailFragment.class);
            getHostActivity().startActivity(intent);
        }
    }

    /**
     * onLoadMore continues from the current page. onRefresh clears everything first.
     */
    class PullLoadListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onLoadMore() {
            loadData(true);
        }

        @Override
        public void onRefresh() {
            resetData();
            loadData(false);
        }
    }
}
