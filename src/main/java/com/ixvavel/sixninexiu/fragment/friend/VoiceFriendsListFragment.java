/*
 * Shows the user's friends as a selectable list and submits the chosen user ids as a voice
 * permission setting for the mode passed in the arguments. initData reads the arguments, wires the
 * sticky section headers and the adapter, and starts loadFriendList, whose callback
 * handFriendListData rebuilds friendList in display order and registers each group's start offset
 * on the side letter bar. The uids list is the selection state shared by item clicks, restoreUser
 * and the confirm button; restoreUser must run after each rebuild so the selection matches the
 * fresh items. Confirming sends uids with type, and on success broadcasts a refresh and closes the
 * host activity.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.app.Dialog;
import android.content.IntentFilter;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.FriendsListAdapter;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.IsAllowListBean;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment;
import com.ixvavel.sixninexiu.view.LetterSideView;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.SectionCallbacks;
import com.ixvavel.sixninexiu.view.decoration.SectionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for managing voice friend lists with selection, display type, and
 * state handling.
 */
public class VoiceFriendsListFragment extends LazyLoadFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private TextView tvRight;
    private TextView tvTitle;
    private TextView tvIndex;
    private LinearLayout emptyLayout;
    private DecorationRecyclerView recyclerView;
    private LetterSideView letterView;
    private StateView stateView;

    private FriendsListAdapter adapter;
    private List<UserListBean> friendList;
    private LinearLayoutManager layoutManager;
    private SectionDecoration sectionDecoration;

    /**
     * Mode from the "showType" argument; restoreUser and onClick compare it with "allowPart" and
     * "notAllowPart".
     */
    private String type;
    /**
     * Ids already allowed, used to preselect friends only in "allowPart" mode.
     */
    private ArrayList<IsAllowListBean> allowList;
    private ArrayList<IsAllowListBean> noallowList;
    /**
     * Selected user ids in selection order; the toggle and restoreUser both keep each id in it at
     * most once.
     */
    private List<String> uids;
    private Dialog loadingDialog;
    /**
     * Schedules the delayed hiding of the index hint; onDestroyView clears it.
     */
    private Handler handler = new Handler();
    /**
     * Tracks whether tvIndex is already visible, so repeated side touches do not set visibility
     * again.
     */
    private boolean isSHowIndex;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_voice_friends_list;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        recyclerView = (DecorationRecyclerView) mRootView.findViewById(R.id.recycler_view);
        letterView = (LetterSideView) mRootView.findViewById(R.id.letter_view);
        tvIndex = (TextView) mRootView.findViewById(R.id.tv_index);
        emptyLayout = (LinearLayout) mRootView.findViewById(R.id.ll_empty);
        stateView = (StateView) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction("action_friend_search_add_wait");
        intentFilter.addAction("action_friend_list_refersh");
    }

    @Override
    public void onReceive(String intentAction, int code, Bundle bundle) {
        super.onReceive(intentAction, code, bundle);
        // An add event reloads only when its bundle carries is_add equal to 1; a list-refresh
        // event always reloads.
        if ("action_friend_search_add_wait".equals(intentAction)) {
            if (bundle.getInt("is_add") == 1) {
                loadFriendList();
            }
        } else if ("action_friend_list_refersh".equals(intentAction)) {
            loadFriendList();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("好友列表");
        friendList = new ArrayList<>();
        uids = new ArrayList<>();
        // With no arguments, type and both preselection lists stay null, so restoreUser returns
        // early and nothing is preselected.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("showType");
            allowList = bundle.getParcelableArrayList("allowList");
            noallowList = bundle.getParcelableArrayList("noAllowList");
        }
        layoutManager = new LinearLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration asks for each adapter position's group name, so all rows of one group
        // must share the same name string, which applyGroupName gives them.
        sectionDecoration = SectionDecoration.Builder.create(new SectionCallbacks.GroupProvider() {
            @Override
            public String getGroupName(int i) {
                // Positions past the end of friendList, possible while the list is being rebuilt,
                // get null instead of throwing.
                if (friendList.size() > i) {
                    return friendList.get(i).getGroupName();
                }
                return null;
            }

            @Override
            public View getGroupView(int i) {
                if (friendList.size() > i) {
                    View view = getLayoutInflater().inflate(R.layout.layout_for_list_group, null, false);
                    ((TextView) view.findViewById(R.id.tv_title)).setText(friendList.get(i).getGroupName());
                    return view;
                }
                return null;
            }
        }).setSticky(true).setGroupHeight(DensityUtil.dip2px(getHostActivity(), 30)).build();
        recyclerView.addItemDecoration(sectionDecoration);
        adapter = new FriendsListAdapter(friendList, true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadFriendList();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        tvRight.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        letterView.setOnSideTouchListener(new LetterSideView.OnSideTouchListener() {
            @Override
            public void onSideTouch(String letter, int index, int position, boolean isEnd) {
                // The slot value places the hint bubble, and the index value is used as the
                // adapter position to scroll to.
                showIndexHint(letter, position, isEnd);
                scrollToGroup(index);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_right:
                // The ids are sent even when the list is empty, which submits an empty selection.
                if (uids == null) {
                    return;
                }
                showLoadingDialog();
                ApiRequestManager.getInstance().setUserVoice(uids, type, new ApiCallbacks.IntStringListener() {
                    @Override
                    public void onIntString(int code, String message) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // both success and failure.
                        dismissLoadingDialog();
                        if (code == 200) {
                            // The request can finish after the host is gone; then nothing is
                            // broadcast or finished.
                            if (getHostActivity() == null) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            // The position sent with the refresh broadcast is 3 for "allowPart", 4
                            // for "notAllowPart", and absent for any other type.
                            if (TextUtils.equals(type, "allowPart")) {
                                bundle.putInt("position", 3);
                            }
                            if (TextUtils.equals(type, "notAllowPart")) {
                                bundle.putInt("position", 4);
                            }
                            EventBus.getInstance().sendBroadcast("action_voicesetting_refersh", bundle);
                            getHostActivity().finish();
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils2.showToastMessage(message);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickListner(View view, int position) {
        // Rows without an iv_selector view are ignored, so clicks on them change no selection.
        ImageView ivSelector = view.findViewById(R.id.iv_selector);
        if (friendList == null || uids == null || ivSelector == null) {
            return;
        }
        UserListBean item = friendList.get(position);
        // The flag is flipped on the bean itself and the icon is set directly on the clicked view,
        // with no adapter notify; the bean keeps the state when the row is rebound.
        item.setSelector(!item.isSelector());
        ivSelector.setImageResource(item.isSelector() ? R.drawable.icon_privateset_check : R.drawable.icon_privateset_uncheck);
        if (item.isSelector()) {
            uids.add(item.getUid());
        } else {
            // This removes the first matching id string from uids.
            uids.remove(item.getUid());
        }
        updateRight();
    }

    private void loadFriendList() {
        // Returns until initData has built the adapter, so a broadcast received earlier is
        // ignored.
        if (adapter == null) {
            return;
        }
        if (friendList == null) {
            friendList = new ArrayList<>();
        }
        // The loading state shows only when the list is empty, as on first load; on a refresh the
        // old rows stay visible until the callback replaces them.
        emptyLayout.setVisibility(View.GONE);
        if (friendList.size() == 0) {
            stateView.showLoadingDefault();
        }
        ApiRequestManager.getInstance().getFriendList(new ApiCallbacks.FriendListListener() {
            @Override
            public void onFriendList(FriendListDataBean dataBean) {
                handFriendListData(dataBean);
            }
        });
    }

    /**
     * Runs as the request callback: it always leaves the loading state, then shows the empty
     * layout for a null response or when both lists are empty.
     */
    private void handFriendListData(FriendListDataBean dataBean) {
        stateView.showContent();
        if (dataBean == null || dataBean.getData() == null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            List<UserListBean> anchorList = dataBean.getData().getAnthorList();
            List<FriendListDataBean.DataBean.ListBean> userList = dataBean.getData().getUserList();
            friendList.clear();
            // The cleared list, header cache and letters are rebuilt together, so no header or
            // letter offset refers to rows from the previous load.
            sectionDecoration.clearCache();
            letterView.clearLetters();
            // Only the empty layout is shown here; the letter bar and the confirm button keep
            // whatever visibility they already had.
            if (((anchorList == null || anchorList.size() == 0)) && ((userList == null || userList.size() == 0))) {
                emptyLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                // Anchors always come first under the letter "主", registered at offset 0.
                if (anchorList != null && anchorList.size() > 0) {
                    letterView.addLetter("主", friendList.size());
                    friendList.addAll(applyAnchorGroupName(anchorList));
                }

                // the "#" group is collected here and appended after all letter groups
                FriendListDataBean.DataBean.ListBean listBean = null;
                if (userList != null && userList.size() > 0) {
                    for (int i = 0; i < userList.size(); i++) {
                        FriendListDataBean.DataBean.ListBean userBean = userList.get(i);
                        if (userBean != null) {
                            // Groups with a null or empty user list get no letter and no rows.
                            if (userBean.getUseres() != null && userBean.getUseres().size() > 0) {
                                if (TextUtils.equals(userBean.getFirst_case(), "#")) {
                                    listBean = userList.get(i);
                                } else {
                                    // The letter is registered with friendList's current size,
                                    // which is the adapter position of that group's first row; for
                                    // example, after 4 anchors and 3 "A" users, "B" starts at 7.
                                    letterView.addLetter(userBean.getFirst_case(), friendList.size());
                                    friendList.addAll(applyGroupName(userBean.getUseres(), userBean.getFirst_case()));
                                }
                            }
                        }

                    }
                }
                if (listBean != null) {
                    letterView.addLetter(listBean.getFirst_case(), friendList.size());
                    friendList.addAll(applyGroupName(listBean.getUseres(), listBean.getFirst_case()));
                }
                // This runs before the notify, so the rebound rows already show the restored
                // selection.
                restoreUser();
                adapter.notifyDataSetChanged();
                letterView.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Changes the given beans in place and returns the same list; for three users and name "A",
     * each gets the group name "A（3人）".
     */
    private List<UserListBean> applyGroupName(List<UserListBean> lists, String name) {
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setGroupName(String.format("%s（%s人）", name, lists.size()));
        }
        return lists;
    }

    private List<UserListBean> applyAnchorGroupName(List<UserListBean> lists) {
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setGroupName(String.format("我的主播（%s人）", lists.size()));
        }
        return lists;
    }

    /**
     * Negative positions are ignored.
     */
    private void scrollToGroup(int position) {
        if (recyclerView == null || layoutManager == null || position < 0) {
            return;
        }
        // Scrolling is stopped first so a fling in progress does not carry the list past the
        // target.
        recyclerView.stopScroll();
        recyclerView.scrollToPosition(position);
        // The offset of 0 puts the group's first row at the top edge, where a plain
        // scrollToPosition only needs it to be visible.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Rebuilds uids from the new friendList: ids selected before that are still present stay
     * selected, ids of friends no longer listed are dropped, then the ids from the list matching
     * the current mode are added and their beans marked selected.
     */
    private void restoreUser() {
        // With no type, uids is left unchanged and the button label is not refreshed.
        if (friendList == null || uids == null || TextUtils.isEmpty(type)) {
            return;
        }
        // The copy is taken before uids is cleared, so the old selection can still be checked
        // while uids is refilled in list order.
        List<String> selected = new ArrayList<>(uids);
        uids.clear();
        for (int i = 0; i < friendList.size(); i++) {
            if (selected.contains(friendList.get(i).getUid()) && !uids.contains(friendList.get(i).getUid())) {
                friendList.get(i).setSelector(true);
                uids.add(friendList.get(i).getUid());
            }
        }
        // These entries are marked on every reload, so an entry from allowList that the user
        // deselected becomes selected again after a refresh.
        if (TextUtils.equals(type, "allowPart") && allowList != null) {
            for (int i = 0; i < friendList.size(); i++) {
                for (int j = 0; j < allowList.size(); j++) {
                    if (TextUtils.equals(friendList.get(i).getUid(), allowList.get(j).getUid())) {
                        friendList.get(i).setSelector(true);
                        if (!uids.contains(allowList.get(j).getUid())) uids.add(allowList.get(j).getUid());
                    }
                }
            }
        }
        if (TextUtils.equals(type, "notAllowPart") && noallowList != null) {
            for (int i = 0; i < friendList.size(); i++) {
                for (int j = 0; j < noallowList.size(); j++) {
                    if (TextUtils.equals(friendList.get(i).getUid(), noallowList.get(j).getUid())) {
                        friendList.get(i).setSelector(true);
                        if (!uids.contains(noallowList.get(j).getUid())) uids.add(noallowList.get(j).getUid());
                    }
                }
            }
        }
        updateRight();
    }

    private void updateRight() {
        if (getHostActivity() == null || uids == null) {
            return;
        }
        // With no selection the label is plain "确定" in the normal color; with two ids, for
        // example, it reads "确定(2)" in red.
        if (uids.size() == 0) {
            tvRight.setText("确定");
            tvRight.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.public_normal_textcolor));
        } else {
            tvRight.setText(String.format("确定(%s)", uids.size()));
            tvRight.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.mb_live_sounds_red));
        }
    }

    private void showIndexHint(String letter, int pos, boolean isEnd) {
        // topMargin places the hint next to the touched letter: 120dp, minus half the hint's
        // height, plus the centre of the slot.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvIndex.getLayoutParams();
        // the side bar is split into 28 equal slots; center the hint on the touched slot
        layoutParams.topMargin = DensityUtil.dip2px(AppGlobals.context, 120) - tvIndex.getHeight() / 2 +
                ((letterView.getHeight() / 28) * (pos + 1) - (letterView.getHeight() / 28) / 2);
        tvIndex.setLayoutParams(layoutParams);
        tvIndex.setText(letter);
        if (!isSHowIndex) {
            isSHowIndex = true;
            tvIndex.setVisibility(View.VISIBLE);
        }
        // Earlier pending hides are cancelled, so the bubble stays up while touches keep coming
        // and hides 240ms after the last one, and only when that touch had isEnd false.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isEnd) {
                    tvIndex.setVisibility(View.INVISIBLE);
                    isSHowIndex = false;
                }
            }
        }, 240);
    }

    private void dismissLoadingDialog() {
        if (getHostActivity() == null) {
            return;
        }
        // Dismissing is skipped while the host is finishing.
        if (!getHostActivity().isFinishing()) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    private void showLoadingDialog() {
        if (getHostActivity() == null) {
            return;
        }
        // The dialog is created once and reused on later saves.
        if (this.loadingDialog == null) {
            this.loadingDialog = CommonUtils.createLoadingDialog3(getHostActivity(), "正在保存...", false);
            this.loadingDialog.show();
        } else {
            this.loadingDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops a pending hide so it does not run against the destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
