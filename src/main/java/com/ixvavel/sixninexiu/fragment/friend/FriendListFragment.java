/*
 * Shows the user's friends as a sectioned list with a letter side bar and a fixed "new friends"
 * entry at the top. refreshFriendList fetches data through ApiRequestManager and passes the result
 * to bindFriendList. That method rebuilds the shared friendList in place: the header entry first,
 * then an anchor group, then the letter groups with the "#" group last. While doing so it records
 * each group's start index with the letter side bar. The adapter and the sticky SectionDecoration
 * both read that same list, so it must be complete before notifyDataSetChanged. Reloads happen on
 * resume, on configuration change and on two broadcast actions.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.FriendsListAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.LetterSideView;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.SectionCallbacks;
import com.ixvavel.sixninexiu.view.decoration.SectionDecoration;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class FriendListFragment extends LazyLoadFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private TextView titleView;
    private RippleImageButton rightButton;
    private DecorationRecyclerView recyclerView;
    private LetterSideView letterSideView;
    private TextView indexTipView;
    private RelativeLayout phoneNumLayout;
    private ImageView closePhoneButton;
    private RoundTextView bindPhoneButton;
    private RoundTextView addFriendButton;
    private LinearLayout emptyLayout;

    private StateView stateView;

    private FriendsListAdapter friendAdapter;
    /**
     * Backing list shared by friendAdapter and the group provider in groupDecoration. After
     * initData, index 0 holds the "new friends" entry, so the friend count is the size minus one.
     */
    private List<UserListBean> friendList;
    private SectionDecoration groupDecoration;
    private LinearLayoutManager layoutManager;

    /**
     * True while the index tip is visible; showIndexTip sets it and the delayed hide clears it.
     */
    private boolean indexTipShown;
    /**
     * Last response given to bindFriendList, kept so that addNewFriendEntry can copy its pending
     * request count into the header entry.
     */
    private FriendListDataBean friendListData;
    /**
     * Bound to the looper of the thread that constructed the fragment; runs the delayed tip hide
     * and is cleared in onDestroyView.
     */
    private Handler handler = new Handler();

    /**
     * 1、绑定好友列表数据
     */
    private void bindFriendList(FriendListDataBean data) {
        // Stored before addNewFriendEntry runs below, so the rebuilt header gets this response's
        // pending count.
        friendListData = data;

        // Content is shown on every path, including null data, so a loading state started by
        // refreshFriendList does not stay up.
        stateView.showContent();

        // With no response body the old items are left in place and only the empty layout is
        // shown.
        if (data == null || data.getData() == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        List<UserListBean> anthorList = data.getData().getAnthorList();
        List<FriendListDataBean.DataBean.ListBean> userlist = data.getData().getUserList();

        // The old items and the decoration's cache are dropped together before the list is rebuilt
        // from index 0.
        friendList.clear();
        groupDecoration.clearCache();
        addNewFriendEntry();

        letterSideView.clearLetters();

        // Only when both lists are null or empty: the list keeps just the header entry, the title
        // has no count and readCount is zeroed.
        if (anthorList == null || anthorList.size() == 0) {
            // 好友列表全部为空的情况
            if (userlist == null || userlist.size() == 0) {
                titleView.setText("好友列表");
                PersonalCenterFragment.readCount = 0;
                emptyLayout.setVisibility(View.VISIBLE);
                friendAdapter.notifyDataSetChanged();
                return;
            }
        }

        // 有主播的好友
        if (anthorList != null && anthorList.size() > 0) {
            // The letter is registered with the current size, which is the index the group's first
            // item takes after addAll. With only the header present, "主" maps to position 1.
            letterSideView.addLetter("主", friendList.size());
            friendList.addAll(updateAnchorGroupNames(anthorList));
        }

        // 首个key值为#的好友放最后
        FriendListDataBean.DataBean.ListBean otherItem = null;
        // Groups whose user list is null or empty are skipped and get no side-bar letter. If more
        // than one group has the key "#", only the last one is kept.
        if (userlist != null && userlist.size() > 0) {
            for (int i = 0; i < userlist.size(); i++) {
                FriendListDataBean.DataBean.ListBean item = userlist.get(i);
                if (item != null && item.getUseres() != null && item.getUseres().size() > 0) {
                    if (TextUtils.equals(item.getFirst_case(), "#")) {
                        otherItem = userlist.get(i);
                    } else {
                        letterSideView.addLetter(item.getFirst_case(), friendList.size());
                        friendList.addAll(setGroupNames(item.getUseres(), item.getFirst_case()));
                    }
                }
            }
        }

        // key值为#的选项放最后
        if (otherItem != null) {
            letterSideView.addLetter(otherItem.getFirst_case(), friendList.size());
            friendList.addAll(setGroupNames(otherItem.getUseres(), otherItem.getFirst_case()));
        }

        // The count leaves out the header. For example, the header plus 2 anchors plus 3 friends
        // gives size 6 and the title "好友列表（5）".
        if (friendList.size() > 1) {
            titleView.setText("好友列表（" + (friendList.size() - 1) + "）");
            // readCount is a static field on PersonalCenterFragment, set here to the same friend
            // count.
            PersonalCenterFragment.readCount = friendList.size() - 1;
        } else {
            // 无好友
            PersonalCenterFragment.readCount = 0;
        }
        
        friendAdapter.notifyDataSetChanged();
        letterSideView.setVisibility(View.VISIBLE);
    }

    /**
     * 2、刷新好友数据
     */
    private void refreshFriendList() {
        // Returns until initData has created the adapter, so an early resume or broadcast does
        // nothing.
        if (friendAdapter == null) {
            return;
        }

        if (friendList == null) {
            friendList = new ArrayList<>();
        }
        emptyLayout.setVisibility(View.GONE);
        // The loading state appears only when the list holds just the header, so a reload over
        // existing friends updates without it.
        if (friendList.size() == 1) {
            stateView.showLoadingDefault();
        }
        // The callback feeds bindFriendList, which rebuilds the list from scratch each time.
        ApiRequestManager.getInstance().getFriendList(new ApiCallbacks.FriendListListener() {
            @Override
            public void onFriendList(FriendListDataBean friendListDataBean) {
                bindFriendList(friendListDataBean);
            }
        });
    }

    /**
     * 3、新的好友申请头
     */
    private void addNewFriendEntry() {
        if (friendList == null) {
            friendList = new ArrayList<>();
        }
        // Pseudo-entry for the top row; onItemClickListner treats position 0 as this entry. When
        // friendListData is null, as on the first call from initData, no pending count is set.
        UserListBean item = new UserListBean();
        item.setShowRemark(true);

        if (friendListData != null && friendListData.getData() != null) {
            item.setPendingCount(friendListData.getData().getPendingCount());
        }

        item.setRemark_name("新的好友");
        item.setGroupName("新朋友申请");
        friendList.add(item);
    }

    /**
     * 4、建组
     */
    private List<UserListBean> setGroupNames(List<UserListBean> friendList, String key) {
        // Items are changed in place and the same list is returned. Every item in the group gets
        // the same name, e.g. key "B" with 3 users gives "B（3人）" to each. The group provider
        // returns that name for those positions.
        for (int i = 0; i < friendList.size(); i++) {
            friendList.get(i).setGroupName(String.format("%s（%s人）", key, friendList.size()));
        }
        return friendList;
    }

    /**
     * 5、主播用户格式转换
     */
    private List<UserListBean> updateAnchorGroupNames(List<UserListBean> anthorList) {
        // Same in-place renaming as setGroupNames, but with the fixed "我的主播" prefix and the anchor
        // count.
        for (int i = 0; i < anthorList.size(); i++) {
            anthorList.get(i).setGroupName(String.format("我的主播（%s人）", anthorList.size()));
        }

        return anthorList;
    }

    /**
     * 6、更新绑定手机号提示
     */
    private void updateAddFriendVisibility() {
        // A null mediaManager counts as no phone. In that case the bind banner shows and the
        // add-friend controls turn grey; onClick makes the same check before it opens search.
        if (ZalvoTiaApplication.mediaManager != null && ZalvoTiaApplication.mediaManager.hasPhone()) {
            phoneNumLayout.setVisibility(View.GONE);
            addFriendButton.setTextColor(Color.parseColor("#FF648A"));
            addFriendButton.getDelegate().setBackgroundColor(Color.parseColor("#FFEAEF"));
            rightButton.setImageResource(R.drawable.icon_im_add_friend);
        } else {
            phoneNumLayout.setVisibility(View.VISIBLE);
            addFriendButton.setTextColor(Color.parseColor("#D8D8D8"));
            addFriendButton.getDelegate().setBackgroundColor(Color.parseColor("#F3F4F6"));
            rightButton.setImageResource(R.drawable.icon_im_add_friend_gray);
        }
    }

    /**
     * 7、滑至位置
     */
    private void scrollToGroup(int groupPosition) {
        if (recyclerView == null || layoutManager == null) {
            return;
        }
        // Negative positions are ignored. stopScroll halts any fling first so it does not override
        // the jump. scrollToPositionWithOffset with 0 puts the group's first item at the top, not
        // just somewhere in view.
        if (groupPosition >= 0) {
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(groupPosition);
            layoutManager.scrollToPositionWithOffset(groupPosition, 0);
        }
    }

    private void showIndexTip(String letter, int position, boolean isFirstShow) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indexTipView.getLayoutParams();

        // Centres the tip on the touched index. The margin is 120 dp, minus half the tip height,
        // plus (index + 1) times the side view height divided by 29, minus half that step. All
        // divisions are integer: a side height of 580 gives a step of 20, so index 2 adds 60 - 10
        // = 50 px.
        int TargetMargin = DensityUtil.dip2px(AppGlobals.context, 120) - indexTipView.getHeight() / 2 + letterSideView.getHeight() / 29 * (position + 1) - letterSideView.getHeight() / 29 / 2;
        layoutParams.topMargin = TargetMargin;

        indexTipView.setLayoutParams(layoutParams);
        indexTipView.setText(letter);

        if (!indexTipShown) {
            indexTipShown = true;
            indexTipView.setVisibility(View.VISIBLE);
        }

        // Cancels any pending hide so that repeated touches keep the tip up. The tip hides 240 ms
        // after the last touch whose isFirstShow is false; a first-show touch leaves it visible.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFirstShow) {
                    indexTipView.setVisibility(View.INVISIBLE);
                    indexTipShown = false;
                }
            }
        }, 240);
    }

    private void openFriendChat(int position) {
        // position comes from the adapter and indexes friendList directly, because the adapter was
        // built on this same list.
        if (getHostActivity() == null || friendList == null) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        // SubPageActivity receives the fragment class under "CLASSFRAMENT" and its arguments under
        // "bundle"; here it opens FriendDetailFragment for the tapped uid.
        intent.putExtra("CLASSFRAMENT", FriendDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetUid", friendList.get(position).getUid());
        intent.putExtra("bundle", bundle);
        getHostActivity().startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("好友列表");
        updateAddFriendVisibility();

        // Created before the decoration and the adapter below, because both capture this list.
        friendList = new ArrayList<>();

        layoutManager = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The provider reads friendList by position and returns null past its end. getGroupView
        // inflates a new header view on each call. Headers are sticky and 30 dp high.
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
                    View view = getLayoutInflater().inflate(R.layout.layout_for_list_group, null, false);
                    TextView textView = view.findViewById(R.id.tv_title);
                    textView.setText(friendList.get(position).getGroupName());
                    return view;
                }
                return null;
            }
        }).setSticky(true).setGroupHeight(DensityUtil.dip2px(getHostActivity(), 30)).build();

        recyclerView.addItemDecoration(groupDecoration);

        friendAdapter = new FriendsListAdapter(friendList);
        recyclerView.setAdapter(friendAdapter);

        // Adds the header entry so the top row is present before the first network result.
        addNewFriendEntry();

        friendAdapter.notifyDataSetChanged();
        AppCnfSpHelper.getInstance().setFriendsAddMessage(true);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        rightButton.setOnClickListener(this);
        closePhoneButton.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        // friendAdapter is created in initData, so initData must have run before this.
        friendAdapter.setOnItemClickListener(this);
        letterSideView.setOnSideTouchListener(new LetterSideView.OnSideTouchListener() {
            @Override
            public void onSideTouch(String letter, int position, int index, boolean isFirstShow) {
                // index places the tip, while position is the list index recorded by addLetter and
                // drives the scroll.
                showIndexTip(letter, index, isFirstShow);
                scrollToGroup(position);
            }
        });
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        titleView = mRootView.findViewById(com.lib.agora.R.id.title);
        rightButton = mRootView.findViewById(R.id.right_btn);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        letterSideView = mRootView.findViewById(R.id.letter_view);
        indexTipView = mRootView.findViewById(R.id.tv_index);
        phoneNumLayout = mRootView.findViewById(R.id.rl_phone_num);
        closePhoneButton = mRootView.findViewById(R.id.iv_close_phone);
        bindPhoneButton = mRootView.findViewById(R.id.tv_bind);
        emptyLayout = mRootView.findViewById(R.id.ll_empty);
        addFriendButton = mRootView.findViewById(R.id.tv_add_friend);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_friends_list;
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isFastDoubleClick reports as too fast are dropped.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.right_btn:
            case R.id.tv_add_friend:
                // Without a bound phone this tap does nothing; updateAddFriendVisibility has
                // already greyed these buttons.
                if (getHostActivity() != null && (ZalvoTiaApplication.mediaManager != null && ZalvoTiaApplication.mediaManager.hasPhone())) {
                    Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", SearchFriendFragment.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_close_phone:
                phoneNumLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_bind:
                if (getHostActivity() != null) {
                    AccountBindPhoneActivity.Companion.startActivity(getHostActivity(), 0);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshFriendList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending tip hide so it does not run after the view is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClickListner(View view, int position) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }

        // Position 0 is the header entry; every other row is a friend.
        if (position == 0) {
            if (getHostActivity() != null) {
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", NewFriendFragment.class);
                startActivity(intent);
            }
        } else {
            openFriendChat(position);
        }
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);

        if ("action_friend_search_add_wait".equals(action)) {
            // 这里是添加好友的操作
            int isAdd = bundle.getInt("is_add");
            // Only is_add == 1 reloads; NewFriendFragment sends that value after it accepts a
            // request.
            if (isAdd == 1) {
                refreshFriendList();
            }
        } else if ("action_friend_list_refersh".equals(action)) {
            refreshFriendList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAddFriendVisibility();
        // Visibility is updated before the reload, so a phone bound elsewhere takes effect on
        // return.
        refreshFriendList();
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // These are the two actions that onReceive handles.
        super.setBroadcastFilter(filter);
        filter.addAction("action_friend_search_add_wait");
        filter.addAction("action_friend_list_refersh");
    }
}
