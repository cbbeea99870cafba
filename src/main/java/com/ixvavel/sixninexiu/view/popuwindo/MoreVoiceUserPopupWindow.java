/*
 * Shows a full-screen popup that lists the users who asked for or hold voice-chat mic seats in one
 * room, with per-row buttons to accept, hang up, mute or unmute. Every action and each list load
 * goes through a VoiceContract presenter, which is stored only when attach is called. Results come
 * back through updateRequestList, onRequestAccepted and onMicDown. The list is a single static
 * ArrayList shared by all instances. It is given to the adapter and to the presenter's load call.
 * The update and remove methods find rows by uid, edit them in place, and notify the adapter.
 */
package com.ixvavel.sixninexiu.view.popuwindo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.MoreVoiceAnchorAdapter;
import com.ixvavel.sixninexiu.adapter.voice.VoiceContract;
import com.ixvavel.sixninexiu.adapter.voice.VoiceUserActionPresenter;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.EmptyCheckUtil;
import com.ixvavel.sixninexiu.common.util.FastClickGuard;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.view.dialog.CommonConfirmCancelNoTitleDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MoreVoiceUserPopupWindow extends PopupWindow implements VoiceContract.RequestView {

    private static final String TAG = MoreVoiceUserPopupWindow.class.getSimpleName();

    private Context context;

    private View rootView;

    /**
     * Because this list is static, its contents outlive one popup and are shared by every instance
     * until clearUsers empties it.
     */
    private static final List<MoreVoiceUserInfo> userInfoList = new ArrayList<>();
    private MoreVoiceAnchorAdapter adapter;
    private RecyclerView recyclerView;

    private TextView titleView;

    private View loadingView;
    private String roomId;
    private VoiceContract.UserActionListener presenter;

    /**
     * initView must run first: it creates the adapter and the presenter object, and loadUserList
     * passes the adapter on.
     */
    public MoreVoiceUserPopupWindow(Context context, String roomId) {
        super();
        this.context = context;
        this.roomId = roomId;
        initView();
        loadUserList();
    }

    /**
     * Dismissal waits for the slide-out animation to end, so the animation plays before the window
     * goes away.
     */
    private void startDismissAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.activity_games_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissPopup();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(animation);
    }

    private void acceptRequest(MoreVoiceUserInfo item, int position) {
        presenter.onAccept(item, position, roomId);
    }

    private void muteMic(MoreVoiceUserInfo item, int position) {
        presenter.onMute(item, position, roomId);
    }

    /**
     * The adapter is fully redrawn only when the list size equals the count. For example, a list
     * of 5 after a batch of 5 means this was the first page.
     */
    private void notifyIfCountMatches(int count) {
        int size = userInfoList == null ? 0 : userInfoList.size();
        if (size == count) {
            adapter.notifyDataSetChanged();
        }
    }

    private void hangUp(MoreVoiceUserInfo item, int position) {
        presenter.onExit(item, position, roomId);
    }

    private void setupRecyclerView() {
        // The adapter wraps the shared static list directly. A preload number of 1 makes load-more
        // fire when the list is scrolled within one item of its end.
        adapter = new MoreVoiceAnchorAdapter(userInfoList);
        adapter.openLoadAnimation();
        adapter.setPreLoadNumber(1);
        adapter.setUpFetchEnable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        // Tapping the full-screen root outside any child that takes the click acts as an outside
        // tap and closes the popup with the exit animation.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDismissAnimation();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The guard is keyed by the tapped child's id, so a quick second tap on the same
                // kind of button is dropped.
                if (FastClickGuard.isFastClickById(view.getId())) return;
                MoreVoiceUserInfo item = MoreVoiceUserPopupWindow.this.adapter.getItem(position);
                if (item == null) return;

                int id = view.getId();
                // A connect status of 1 means the user is on the mic, so the tap hangs up, asking
                // for confirmation first when currentGameId is 2. Any other status accepts the
                // request.
                if (id == R.id.iv_lian_mai_status_icon_bg) {
                    if (item.getConnectStatus() == 1) {
                        if (VoiceMicManager.currentGameId == 2) {
                            new CommonConfirmCancelNoTitleDialog(context, "下麦后,心动值将清空\n" +
                                    "确定要下麦吗?", "取消", "确定", null, () -> {
                                hangUp(item, position);
                                return null;
                            }).show();
                        } else {
                            hangUp(item, position);
                        }
                        LogUtil2.errorWithTag(TAG, "onItemClick: 挂断");
                    } else {
                        acceptRequest(item, position);
                        LogUtil2.errorWithTag(TAG, "onItemClick: 接听");
                    }
                } else if (id == R.id.iv_sound_status_icon_bg) {
                    // An isVoice of 0 means the mic is open, so the tap mutes it; any other value
                    // unmutes it.
                    if (item.isVoice == 0) {
                        muteMic(item, position);
                        LogUtil2.errorWithTag(TAG, "onItemClick: 关闭麦克风" + "----position---" + position + "----item---" + item.userId);
                    } else {
                        openMic(item, position);
                        LogUtil2.errorWithTag(TAG, "onItemClick: 打开麦克风" + "----position---" + position + "----item---" + item.userId);
                    }
                }

            }

        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadUserList();
            }
        }, recyclerView);
    }

    private void openMic(MoreVoiceUserInfo item, int i) {
        // The third argument is passed as an empty string.
        presenter.onUnmute(item, i, "", roomId);
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.pw_live_lian_mai_user, null);

        // The new presenter is not kept here; the field is only set when attach is called with it.
        new VoiceUserActionPresenter(rootView.getContext(), this, TAG);

        setContentView(rootView);

        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window fills the screen, which is why a root click stands in for an outside touch.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        recyclerView = rootView.findViewById(R.id.rv_list);
        titleView = rootView.findViewById(R.id.tv_title_content);
        loadingView = rootView.findViewById(R.id.loading_layout);

        setupRecyclerView();
        bindListeners();

    }

    @Override
    public void attach(VoiceContract.UserActionListener presenter) {
        this.presenter = presenter;
    }


    public void startShowAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.activity_games_bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(animation);
    }

    /**
     * Rows are matched by getUid, and only the first match is updated. The mic number is stored as
     * the string given.
     */
    public void updateConnectStatus(long userId, int status, String micNum) {
        String id = userId + "";
        for (int i = 0; i < userInfoList.size(); i++) {
            MoreVoiceUserInfo item = userInfoList.get(i);
            if (item != null && TextUtils.equals(item.getUid(), id)) {
                item.setConnectStatus(status);
                item.setMicNum(micNum);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * This method matches on the public userId field rather than getUid, and converts the int mic
     * number to a string.
     */
    public void updateMicNum(long userId, int micNum) {
        String id = userId + "";
        for (int i = 0; i < userInfoList.size(); i++) {
            MoreVoiceUserInfo item = userInfoList.get(i);
            if (item != null && TextUtils.equals(item.userId, id)) {
                item.setMicNum(micNum + "");
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The shared static mute flag is overwritten with status whichever user is passed. Only the
     * matching row is refreshed, using the item as a change payload.
     */
    public void updateVoiceStatus(long userId, int status) {
        ConnectVoiceInfo.myMicVoiceStutus = status;
        for (int i = 0; i < this.adapter.getData().size(); i++) {
            MoreVoiceUserInfo item = this.adapter.getData().get(i);
            if (item != null && TextUtils.equals(item.userId, userId + "")) {
                item.isVoice = status;
                LogUtil2.debugWithTag(TAG, "getConnectStatus = " + item.getConnectStatus());
                adapter.notifyItemChanged(i,item);
                break;
            }
        }
    }

    @Override
    public void updateRequestList(int total, boolean isfinish, List<MoreVoiceUserInfo> dataList) {
        LogUtil2.errorWithTag(TAG, "----reRequestList: 申请列表" + total + "----" + dataList.size());
        List<MoreVoiceUserInfo> refreshList = userInfoList;
        if (refreshList.size() <= 0) return;
        appendUsers(dataList);
        //用户申请连麦数量
        ConnectVoiceInfo.myRequsetLianMaiNumber = refreshList.get(0).reqNum;
        if (refreshList.size() > 0 && refreshList.get(0).reqNum != 0) {
            titleView.setText(String.format(context.getResources().getString(R.string.mb_voice_tips_lianmia_tv_title_content), refreshList.size() > 0 ? refreshList.get(0).reqNum : 0));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestAccepted(MoreVoiceUserInfo item, int position) {
        LogUtil2.errorWithTag(TAG, "----reAnswer: 接听" + item.userId);
        // An accepted user is given connect status 2. Long.valueOf throws if the uid is not
        // numeric.
        updateConnectStatus(Long.valueOf(item.getUid()), 2, item.getMicNum());
    }

    @Override
    public void onMicDown(MoreVoiceUserInfo item, int position) {

        LogUtil2.errorWithTag(TAG, "----reHangUp: 挂断" + item.userId);

        //是主播说明自己下麦，不是自己则说明被抱下麦
        if (!TextUtils.isEmpty(item.getUid()) && EmptyCheckUtil.isEmptyValue(Long.valueOf(item.getUid()))) {
            dismissPopup();
            ToastUtil2.showLongToast(context, "已下麦，请主持人于3分钟内重新上麦");
        } else {
            ToastUtil2.showLongToast(context, "成功把用户抱下麦");
        }
    }

    /**
     * The new users are taken to be the last newUsers.size() entries already in the list. For
     * example, a list of 12 with 4 new users gives an insert of 4 starting at position 8. The full
     * redraw only happens when the list holds exactly those 4.
     */
    public void appendUsers(@NonNull Collection<? extends MoreVoiceUserInfo> newUsers) {
        int oldSize = userInfoList.size();
        this.adapter.notifyItemRangeInserted(oldSize - newUsers.size(), newUsers.size());
        notifyIfCountMatches(newUsers.size());
    }

    /**
     * Every row with a matching uid is removed. Stepping i back after each removal keeps the row
     * that slides into that index from being skipped.
     */
    public void removeUser(long userId) {

        for (int i = 0; i < this.adapter.getData().size(); i++) {
            MoreVoiceUserInfo bean = this.adapter.getData().get(i);
            if (adapter != null && TextUtils.equals(bean.getUid(), userId + "")) {
                adapter.remove(i);
                i--;
            }
        }
    }

    /**
     * Clearing the static list also empties it for any other instance sharing it.
     */
    public void clearUsers() {
        if (adapter != null) {
            userInfoList.clear();
            adapter.updateData(userInfoList);
        }
    }

    /**
     * Nothing is loaded until attach has supplied a presenter; it also serves the load-more
     * callback.
     */
    public void loadUserList() {
        if (presenter != null) {
            presenter.loadRequestList(adapter, loadingView, userInfoList, roomId);
        }
    }

    /**
     * dismiss is only called while the window is showing, so calling this after the window has
     * closed does nothing.
     */
    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
