/*
 * Shows the online friend list with sticky section headers: the anchors come first as one group,
 * then the user groups by first letter, with the "#" group last. initView finds the views,
 * initData builds the shared list, the header decoration and the adapter, and initEvents attaches
 * the listeners; each step uses objects set up by the one before it. The list is loaded when the
 * page is first visible, on pull-to-refresh and on the broadcast action_friend_list_refersh, and
 * tapping a row opens a one-to-one conversation.
 */
package com.ixvavel.sixninexiu.fragment.tencentim;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.FriendsListAdapter;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.FastClickUtil;
import com.ixvavel.sixninexiu.common.util.StateViewHelper;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.SectionCallbacks;
import com.ixvavel.sixninexiu.view.decoration.SectionDecoration;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends LazyLoadFragment
        implements OnRefreshListener, View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener {


    private DecorationRecyclerView recyclerView;
    private LinearLayout emptyView;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private FriendsListAdapter adapter;
    /**
     * Shared by the adapter and the decoration's group provider and changed only in place. Each
     * entry carries its own group name, which the decoration uses to draw headers.
     */
    private List<UserListBean> friendList;
    private SectionDecoration groupDecoration;

    /**
     * 加载在线好友列表
     *
     * @param link 是否为刷新，为 false 时显示加载状态
     */
    private void loadFriendList(boolean link) {
        // A null adapter means initData has not run yet, so there is nothing to fill and the call
        // is skipped.
        if (adapter == null) return;
        // A refresh keeps the rows on screen; only the first load shows the loading state.
        if (!link) {
            StateViewHelper.showLoading(stateView, friendList);
        }
        ApiRequestManager.getInstance().getOnlineFriendList(new ApiCallbacks.FriendListListener() {
            @Override
            public void onFriendList(FriendListDataBean friendListBean) {
                showFriendList(friendListBean);
            }
        });
    }

    private void showFriendList(FriendListDataBean friendListBean) {
        // The content state is shown and the refresh ended before the data is checked, so every
        // response ends both spinners.
        stateView.showContent();
        refreshLayout.finishRefresh();
        if (friendListBean != null && friendListBean.getData() != null) {
            List<UserListBean> anthorList = friendListBean.getData().getAnthorList();
            List<FriendListDataBean.DataBean.ListBean> userList = friendListBean.getData().getUserList();

            friendList.clear();
            // Group names and positions change with the new data, so the decoration's cached
            // headers are dropped.
            groupDecoration.clearCache();
            // When both lists are empty, the empty view is shown and the adapter is notified so
            // the old rows disappear.
            if ((anthorList == null || anthorList.size() == 0) && (userList == null || userList.size() == 0)) {
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
            if (anthorList != null && anthorList.size() > 0) {
                friendList.addAll(setAnchorGroupName(anthorList));
            }
            // 首字母为 "#" 的分组放到最后
            FriendListDataBean.DataBean.ListBean orderListBean = null;
            // Groups that are null or have no users are skipped. The "#" group is held back and
            // appended after the loop.
            if (userList != null && userList.size() > 0) {
                for (int i = 0; i < userList.size(); i++) {
                    FriendListDataBean.DataBean.ListBean listBean = userList.get(i);
                    if (listBean != null && listBean.getUseres() != null && listBean.getUseres().size() > 0) {
                        // If several groups are labelled "#", only the last one is kept.
                        if (TextUtils.equals(listBean.getFirst_case(), "#")) {
                            orderListBean = userList.get(i);
                        } else {
                            friendList.addAll(setGroupName2(listBean.getUseres(), listBean.getFirst_case()));
                        }
                    }
                }
            }
            if (orderListBean != null) {
                friendList.addAll(setGroupName2(orderListBean.getUseres(), orderListBean.getFirst_case()));
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null response or missing data shows the empty view without notifying the adapter.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the same header on every user in the group and returns the same list. Example: group
     * "A" with 3 users gives each of them "A（3人）".
     */
    private List<UserListBean> setGroupName2(List<UserListBean> data, String groupName) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setGroupName(String.format("%s（%s人）", groupName, data.size()));
        }
        return data;
    }

    /**
     * Like setGroupName2, but the header uses the fixed anchor label together with the anchor
     * count.
     */
    private List<UserListBean> setAnchorGroupName(List<UserListBean> data) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setGroupName(String.format("我的主播（%s人）", data.size()));
        }
        return data;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Passing true keeps the current rows visible instead of switching to the loading state.
        loadFriendList(true);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // LazyLoadFragment defers the first fetch until the page is first visible; this load shows
        // the loading state.
        loadFriendList(false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        friendList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false));
        // The provider returns null for positions past the end of the list, which can occur while
        // the list is being rebuilt.
        groupDecoration = SectionDecoration.Builder.init(new SectionCallbacks.GroupProvider() {
            @Override
            public String getGroupName(int position) {
                if (friendList.size() > position) {
                    return friendList.get(position).getGroupName();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (friendList.size() > position) {
                    // A new header view is inflated on every call, filled with the group name at
                    // that position.
                    View v = getLayoutInflater().inflate(R.layout.layout_for_list_group, null, false);
                    ((TextView) v.findViewById(R.id.tv_title)).setText(friendList.get(position).getGroupName());
                    return v;
                }
                return null;
            }
        }).setSticky(true).setGroupHeight(DensityUtils.dp2px(getHostActivity(), 30.0f)).build();

        recyclerView.addItemDecoration(groupDecoration);
        adapter = new FriendsListAdapter(friendList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        adapter.setOnItemClickListener(this);
        // Only pull-to-refresh is enabled, because the whole list arrives in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        emptyView = mRootView.findViewById(R.id.ll_empty);
        stateView = (StateView) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        v.getId();


    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_online_friends;
    }

    @Override
    public boolean registerReceiver() {
        // Returning true makes the base class register a receiver using the filter built in
        // setBroadcastFilter.
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("action_friend_list_refersh");
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        super.onReceive(action, resultCode, data);
        // Another screen can send this action to make the list reload without showing the loading
        // state.
        if ("action_friend_list_refersh".equals(action)) {
            loadFriendList(true);
        }
    }

    @Override
    public void onItemClickListner(View view, int position) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        openConversation(position);
    }

    /**
     * 打开聊天界面
     *
     * @param position 好友数据坐标
     */
    private void openConversation(int position) {
        // Builds a one-to-one ChatInfo from the tapped friend and starts ConversationActivity with
        // it.
        if (getHostActivity() == null || friendList == null) return;
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);//会话类型：单聊
        chatInfo.setId(friendList.get(position).getUid());//会话ID
        // The remark name is used whenever it is non-null, even if empty; otherwise the nickname
        // is used.
        chatInfo.setChatName(friendList.get(position).getRemark_name() == null ? friendList.get(position).getNickname() : friendList.get(position).getRemark_name());//会话名称
        Intent intent = new Intent(getHostActivity(), ConversationActivity.class);
        intent.putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
        intent.putExtra(IntentKeys.INSTANCE.getTypeKey(), 0);
        getHostActivity().startActivity(intent);
    }
}
