/*
 * Shows a paged, refreshable list of the anchors a user follows and, when that user is the
 * logged-in one, lets them unfollow entries. onCreateView builds the view once, reads the uid from
 * the host activity's extras, wires pull-to-refresh and load-more to loadFollowList, and starts
 * the first load of page 0. loadFollowList fetches one page: a refresh replaces anchorList, a
 * load-more appends to it, and pageIndex moves forward after each successful page. An unfollow
 * passes through a bottom dialog, onCancelClicked and cancelFollow, which restarts paging from
 * page 0 and notifies other screens over the app EventBus.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AttentionAdapter;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.HttpRequestClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class AttentionAnchorFragment2 extends BaseBroadcastFragment implements AttentionAdapter.OnFollowClickListener {
    /**
     * Whose follow list is loaded. It is read from the host activity's extras with "0" as the
     * default when the key is absent, and it stays null when the activity has no extras at all.
     */
    private String uid;
    /**
     * True only when the logged-in user's uid, turned into a string, equals uid; it decides
     * whether the adapter shows the unfollow control.
     */
    private boolean isSelf;
    private View rootView;
    private StateView stateView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AttentionAdapter anchorAdapter;
    /**
     * Raw list shared with the adapter. It holds AttentionAnchorBean.AnchorInfo items, which
     * onFollowClick casts back.
     */
    private List anchorList = new ArrayList();
    /**
     * Next page to request. Refresh sets it to 0 and each successful response with data adds one,
     * so the first load of page 0 leaves 1, and the next load-more asks for page 1 and leaves 2.
     */
    private int pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its first request are built only on the first call; later calls return the
        // cached rootView unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_attention_anchor, container, false);
            Intent intent = getHostActivity().getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                uid = bundle.getString("uid", "0");
                if (AppGlobals.userInfo != null && TextUtils.equals("" + AppGlobals.userInfo.getUid(), uid)) {
                    isSelf = true;
                } else {
                    isSelf = false;
                }
            }
            stateView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
            recyclerView = rootView.findViewById(R.id.attention_list);
            refreshLayout  = rootView.findViewById(R.id.ptrpFrameLayout);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load-more asks for the current pageIndex without resetting it, while refresh
                    // below starts again at 0.
                    loadFollowList(false, pageIndex);
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageIndex = 0;
                    loadFollowList(true, pageIndex);
                }
            });
            anchorAdapter = new AttentionAdapter(getHostActivity(), anchorList);
            // Only the user's own list gets the unfollow control.
            anchorAdapter.setShowFollow(isSelf);
            anchorAdapter.setFollowListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(anchorAdapter);
            if(stateView!=null){
                stateView.showLoadingDefault();
            }
            // The initial load runs as a refresh, so it clears the list and moves the state view
            // off loading once rows or an empty result arrive.
            loadFollowList(true, 0);
        }
        return rootView;
    }

    /**
     * Requests one page of followed users with type 2 for uid; isRefresh chooses between replacing
     * anchorList and appending to it. Both response callbacks close the refresh and load-more
     * indicators whatever the outcome.
     */
    private void loadFollowList(boolean isRefresh, int page) {
        HttpRequestClient client = HttpRequestClient.getInstance();
        NSRequestParams ajaxParams = new NSRequestParams();
        ajaxParams.put("page", page);
        ajaxParams.put("type", 2);
        ajaxParams.put("uid", uid);
        client.get("https://api.liveshow.example/dynamic/videoshort/followList", ajaxParams, new JsonHttpResponseHandler<AttentionAnchorBean>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String reason, AttentionAnchorBean responseInfo) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);
                }
                // Only code 200 with non-null data changes the list; a missing data field or
                // adapter returns without touching the state view.
                if (responseInfo != null && 200 == responseInfo.getCode()) {
                    if (responseInfo.getData() == null) {
                        return;
                    }
                    if (anchorAdapter == null) {
                        return;
                    }
                    if (isRefresh) {
                        // Paging advances on refresh too, so a refresh of page 0 makes the next
                        // load-more ask for page 1.
                        pageIndex++;
                        anchorList.clear();
                        if (responseInfo.getData() != null) {
                            anchorList.addAll(responseInfo.getData());
                            anchorAdapter.setData(anchorList);
                        }
                        // A refresh that brings no rows switches to the empty state; otherwise the
                        // content is shown.
                        if (anchorList != null && anchorList.size() > 0) {
                            if (stateView != null) {
                                stateView.showContent();
                            }
                        } else {
                            showEmptyState();
                        }
                    } else {
                        // Appended pages never change the state view, and an empty page still
                        // moves pageIndex forward.
                        pageIndex++;
                        if (responseInfo.getData() != null) {
                            anchorList.addAll(responseInfo.getData());
                            anchorAdapter.setData(anchorList);
                        }
                    }
                } else {
                    // A non-200 answer keeps rows already on screen and shows the empty state only
                    // when the list is empty.
                    if (anchorList != null && anchorList.size() > 0) {
                    } else {
                        showEmptyState();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);
                }
                // A network failure shows the empty state only when no rows are loaded yet.
                if (anchorList == null || anchorList.size() <= 0) {
                    showEmptyState();
                }
            }
        });
    }

    /**
     * Does nothing when the layout has no state view.
     */
    private void showEmptyState() {
        if (stateView == null) {
            return;
        }
        stateView.showEmpty("暂时没有关注的用户");
    }

    /**
     * Type 0 is ignored. Any other type with a position inside anchorList opens a bottom dialog
     * with one cancel-follow option, whose callback goes to onCancelClicked.
     */
    @Override
    public void onFollowClick(int position, int type) {
        if (type == 0) {
        } else {//取关
            if (anchorList.size() > 0 && position >= 0 && position < anchorList.size()) {
                AttentionAnchorBean.AnchorInfo item = (AttentionAnchorBean.AnchorInfo) anchorList.get(position);
                CurrencyBottomDialog.create(getHostActivity()).setText("取消关注", "").setFirstTextColor(R.color.color_ff4883).setSecondIsShowView(false)
                        .setOnClickCallback(type1 -> onCancelClicked(item, position, type1));
            }
        }
    }

    private void onCancelClicked(AttentionAnchorBean.AnchorInfo item, int position, int type) {
        // Only dialog callback type 1 confirms the unfollow; other types are ignored and send no
        // request.
        if (type == 1) {
            cancelFollow(false, item, position);
        }
    }
    private void cancelFollow(boolean isFollow,AttentionAnchorBean.AnchorInfo item, int position) {
        // followUser gets 1 to follow and 2 to unfollow; the confirm path passes false, so it
        // sends 2.
        ApiRequestManager.getInstance().followUser(String.valueOf(item.getUid()), isFollow ? 1 : 2, new ApiCallbacks.IntStringListener() {

            @Override
            public void onIntString(int code, String msg) {
                if (code == 200) {
                    // After a removal the paging starts over with a reload of page 0.
                    pageIndex = 0;
                    loadFollowList(true, pageIndex);
                    // The row is also removed from the adapter's list at once, guarded against a
                    // position that is no longer in range, while the page 0 reload is still
                    // pending.
                    if (anchorAdapter != null) {
                        if (position < anchorAdapter.getData().size()) {
                            anchorAdapter.getData().remove(position);
                            anchorAdapter.notifyItemRemoved(position);
                        }
                        if (anchorAdapter.getData() != null && anchorAdapter.getData().size() > 0) {
                        } else {
                            showEmptyState();
                        }
                    }
                    // Sent only after a successful change.
                    EventBus.getInstance().sendMessage("personal_info_refresh");
                }
                // The server message, if there is one, is toasted for every code, success or not.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil2.show(msg);
                }
            }
        });
    }

}
