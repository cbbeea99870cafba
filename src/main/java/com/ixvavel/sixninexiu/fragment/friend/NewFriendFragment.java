/*
 * Lists incoming friend requests in a recent section and an older section, each preceded by an
 * item that carries only a label. initData clears the unread count, fetches the list over HTTP,
 * rebuilds requestItems and marks C2C messages from a fixed peer ID as read. Pull-to-refresh, a
 * tap on the state view and an is_add 0 broadcast all call initData again. Accepting a request
 * goes through a confirm dialog to addFriend, whose success broadcasts is_add 1 and closes the
 * page, which lets FriendListFragment reload. Tapping a request row opens either a pending profile
 * or the friend detail page, depending on its status.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lib.agora.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.friend.FriendRequestAdapter;
import com.ixvavel.sixninexiu.bean.FriendRequestItem;
import com.ixvavel.sixninexiu.bean.FriendRequestListBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.NoticeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的好友列表
 */
public class NewFriendFragment extends BaseFragment implements OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;

    private FriendRequestAdapter requestAdapter;
    /**
     * Adapter data in display order; items with a non-empty label are section headers, not
     * requests. onItemClickListner indexes this list by adapter position.
     */
    private List<FriendRequestItem> requestItems = new ArrayList<>();

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.title)).setText("新的好友");

        view.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                    getHostActivity().finish();
                }
            }
        });

        refreshLayout = view.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        recyclerView = view.findViewById(com.ixvavel.sixninexiu.R.id.rv_new_friend_list);
        stateView = view.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        recyclerView.setHasFixedSize(true);

        requestAdapter = new FriendRequestAdapter(getHostActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(requestAdapter);

        if (refreshLayout != null) {
            // Load-more is turned off, so only pull-to-refresh is used, and it calls initData.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }

        // Tapping the state view, for example from the empty state, reloads the list.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        if (requestAdapter != null) {
            requestAdapter.setOnItemClickListener(this);

            requestAdapter.setListener(new FriendRequestAdapter.OnAgreeClickListener() {
                @Override
                public void onAgreeClick(FriendRequestItem item) {
                    if (item == null) {
                        return;
                    }

                    CurrencyDialog.create(getHostActivity())
                            .setTitleText(String.format("确定添加%s为您的好友吗", item.getNickname()))
                            .setCancelText("不添加")
                            .setCurrencyText("确认添加")
                            .setOnClickCallback(new BaseDialog.OnClickCallback() {
                                @Override
                                public void onClickType(int index) {
                                    // Only callback index 2 sends the acceptance; any other index
                                    // does nothing here.
                                    if (index == 2) {
                                        addFriend(item.getSrcuid());
                                    }
                                }
                            });
                }
            });
        }
    }

    private void addFriend(String srcuid) {
        ApiRequestManager.getInstance().acceptFriendRequest(srcuid, new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int code, String msg) {

                // On code 200 the list page is told to reload and this page finishes. Any
                // non-empty msg is then shown as a toast, whether or not the request succeeded.
                if (code == 200) {
                    Bundle b = new Bundle();
                    b.putInt("is_add", 1);
                    // is_add 1 makes FriendListFragment reload. This fragment's own onReceive also
                    // listens for the action and finishes the host.
                    EventBus.getInstance().sendBroadcast("action_friend_search_add_wait", 0x100005, b);

                    if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                        getHostActivity().finish();
                    }
                }
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                ToastUtils2.showToastMessage(msg);
            }
        });
    }

    private void openUserProfile(String targetUid) {
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        // FriendWaitFragment opens for requests whose status is not 1; see onItemClickListner.
        intent.putExtra("CLASSFRAMENT", FriendWaitFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetUid", targetUid);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(com.ixvavel.sixninexiu.R.layout.fragment_new_friend_list, null);
        // initViews must run first, because initData returns early while refreshLayout, stateView
        // or requestAdapter is null.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        
    }

    public void initData() {
        // The unread count is cleared on every call, even when the views are not ready and the
        // request is skipped.
        ImManager.getInstance().clearUnread("new_friend_message");

        if (refreshLayout == null || stateView == null || requestAdapter == null) {
            return;
        }
        ApiHttpClient.getInstance().getWithParams("https://api.9xiu.com/tcmsg/tim/getFriendRequestList", new NSRequestParams(), new JsonHttpResponseHandler<FriendRequestListBean>() {
            @Override
            public void onSuccess(int code, String status, String msg, FriendRequestListBean dataObj) {
                // Refresh is ended before the checks, so the spinner stops on any successful
                // response.
                refreshLayout.finishRefresh();
                if (dataObj == null) {
                    return;
                }
                // A body code other than 200, or missing data, leaves the previous list on screen.
                if (dataObj.getCode() != 200 || dataObj.getData() == null) {
                    return;
                }

                // For example, 2 recent and 1 older request give [label "近期三天", r1, r2, label
                // "三天前", o1], five items in all.
                requestItems.clear();

                if (dataObj.getData().getWithin3days().size() > 0) {
                    FriendRequestItem item = new FriendRequestItem();
                    item.setLabel("近期三天");
                    requestItems.add(item);
                    requestItems.addAll(dataObj.getData().getWithin3days());
                }

                if (dataObj.getData().getAgo3days().size() > 0) {
                    FriendRequestItem item = new FriendRequestItem();
                    item.setLabel("三天前");
                    requestItems.add(item);
                    requestItems.addAll(dataObj.getData().getAgo3days());
                }

                // The empty state appears only when both sections are empty; the adapter still
                // receives the empty list.
                if (requestItems.size() <= 0) {
                    stateView.showEmpty("暂时没有好友申请");
                }

                requestAdapter.setData(requestItems);

                // 设置腾讯好友申请已读
                V2TIMManager.getMessageManager().markC2CMessageAsRead("200000", new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // After the messages are marked read, a read notice is saved in
                        // preferences and action_upload_friendread is broadcast. An error leaves
                        // both untouched.
                        AppPreferences.getInstance().setTencentFriendApply(new Gson().toJson(new NoticeEvent(2, "", ",", "", 0L, true)));
                        // 通知好友申请已读
                        EventBus.getInstance().sendBroadcast("action_upload_friendread", 0x100005, null);
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure the spinner stops and the list is left as it was.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onItemClickListner(View view, int position) {
        if (requestItems != null && requestItems.size() > 0) {
            FriendRequestItem item = requestItems.get(position);
            // Label items are section headers and ignore taps.
            if (item != null && TextUtils.isEmpty(item.getLabel())) {
                // Status 1 opens FriendDetailFragment; any other status opens the pending profile.
                if (item.getStatus() != 1) {
                    openUserProfile(item.getSrcuid());
                } else {
                    Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", FriendDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("targetUid", item.getSrcuid());
                    intent.putExtra("bundle", bundle);
                    getHostActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);

        if ("action_friend_search_add_wait".equals(action)) {
            // 这里是添加好友的操作
            int isAdd = bundle.getInt("is_add");
            // is_add 0 reloads the list here. Any other value closes the page, including the 1
            // that addFriend sends.
            if (isAdd == 0) { // 刷新当前列表
                initData();
            } else { // 退出当前页面
                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                    getHostActivity().finish();
                }
            }
        }
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // The only action that onReceive handles.
        filter.addAction("action_friend_search_add_wait");
    }
}
