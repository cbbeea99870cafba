/*
 * Loads and shows the paged comment list for one anchor video inside a pull-to-refresh list. The
 * video and parent fragment are set first. View creation then wires the pull-down and load-more
 * handlers and fires the first request. Each request sends type 3, the video id and the current
 * page. One shared handler either replaces the list when page is 0 or appends to it, and page
 * advances only on a non-empty result. Pull-down, load-more and resetAndReload all share the same
 * page counter and comment list.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorCommentAdapter;
import com.ixvavel.sixninexiu.bean.AnchorViedoComment;
import com.ixvavel.sixninexiu.bean.AnchorViedoCommentDatas;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AnchorVideoCommentFragment extends BaseFragment {

    private PtrClassicFrameLayout refreshLayout;
    private android.widget.ListView commentListView;
    private View loadingLayout;

    private VideoRoomBean.VideoInfo videoInfo;
    /**
     * The adapter is built on this same list, so clear or addAll followed by notifyDataSetChanged
     * updates the rows in place.
     */
    private List<AnchorViedoComment> comments = new ArrayList<>();

    protected AnchorCommentAdapter commentAdapter;
    private AnchorVideoInfoFragment parentFragment;
    /**
     * Zero-based index of the next page to request; 0 means the next response replaces the list.
     * Example: the first non-empty load sets it to 1, then each non-empty load-more moves it to 2,
     * 3 and so on.
     */
    private int page;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_anchorvideo_commentorhot_fragment_layout, null);
    }

    /**
     * Restarts from the first page. The response handler uses refreshLayout and commentListView,
     * so this is meant to run after the view exists. With no video set it does nothing.
     */
    public void resetAndReload() {
        page = 0;
        loadComments(false);
    }

    public void setParentFragment(AnchorVideoInfoFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Must be set before the view is created, because the initial load in initRefreshLayout
     * returns at once while videoInfo is null.
     */
    public void setVideoInfo(VideoRoomBean.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadComments(final boolean isRefresh) {
        if (videoInfo == null) {
            return;
        }
        ApiHttpClient httpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (isRefresh) {
            page = 0;
        }
        params.put("type", 3);
        params.put("subid", videoInfo.getVideoid());
        params.put("page", page);
        httpClient.getWithParams("https://api.liveshow.example/anchor/videoList", params,
                new JsonHttpResponseHandler<AnchorViedoCommentDatas>() {
                    @Override
                    public void onSuccess(int statusCode, String message, String jsonString, AnchorViedoCommentDatas object) {
                        // Both indicators are closed on every success so neither the pull-down nor
                        // the load-more spinner is left running.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete(true);
                        // An empty first page empties the list and leaves page untouched, so
                        // the next load-more asks for the first page again.
                        if (page == 0) {
                            if (object != null && object.getData() != null && object.getData().getCommentList() != null
                                    && object.getData().getCommentList().size() > 0) {
                                page = 1;
                                comments.clear();
                                comments.addAll(object.getData().getCommentList());
                                // A new adapter is built on each non-empty first page, because the
                                // isowner flag from this response is passed to it at construction.
                                commentAdapter = new AnchorCommentAdapter(parentFragment, getContext(), comments, object.getData().getIsowner());
                                commentListView.setAdapter(commentAdapter);
                            } else {
                                comments.clear();
                                if (commentAdapter != null) {
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            if (object != null && object.getData() != null && object.getData().getCommentList() != null
                                    && object.getData().getCommentList().size() > 0) {
                                // Incremented before appending, so the next load-more asks for the
                                // following page.
                                page++;
                                comments.addAll(object.getData().getCommentList());
                                if (commentAdapter != null) {
                                    commentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Page is left as is, so another load-more requests the same page
                                // again.
                                ToastUtils2.showLongToast(getContext(), "没有更多的评论数据");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Same cleanup as on success; page is unchanged, so the next attempt
                        // retries the same page.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete(true);
                        ToastUtils2.showLongToast(getContext(), strMsg);
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initRefreshLayout(rootView);
        return rootView;
    }

    private void initRefreshLayout(View root) {
        refreshLayout = (PtrClassicFrameLayout)root.findViewById(R.id.ptrpFrameLayout);
        commentListView = (android.widget.ListView)root.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
        loadingLayout = root.findViewById(R.id.loading_layout);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadComments(false);
            }
        });

        // Pull-down resets to page 0 so the response replaces the list instead of appending to it.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                loadComments(false);
            }
        });
        // Initial load; isRefresh true only resets page to 0, the same effect as the pull-down
        // path.
        loadComments(true);
    }
}
