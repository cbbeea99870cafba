/*
 * Renders and drives the gift-target area of a gift panel: a horizontal list of the users on mic,
 * an "all mic" toggle, and a single-target card with avatar, mic position, profile and follow
 * buttons. The host must call setRoomInfo before initView, because initView reads the room type
 * once to decide which parts are visible. After initView, setNewData, setCurrentClickedUser and
 * refreshGiftPanel rebuild the selection state and visibility. The mic list, the isChecked flags
 * on its entries and allMicSelected are shared between the list adapter, the all-mic button
 * handler and refreshAllMicStatus. Clicks are passed out through OnVoiceRoomGiftClickListener.
 */
package com.ixvavel.sixninexiu.common.util.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.SendGiftRvAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserPageInfoBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.util.CountTechnology;
import com.ixvavel.sixninexiu.common.util.FollowHelper;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 语音房间送礼自定义控件
 */
public class VoiceRoomGiftView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Context 软引用
     */
    private SoftReference<Context> contextRef;

    /**
     * The all-mic toggle. Its background color is the only visual sign of the all-mic state, and
     * setAllMicStatus is the only code that sets it.
     */
    private RoundTextView allMicButton;

    /**
     * 全麦按钮是否被选中
     */
    private boolean allMicSelected = false;

    /**
     * 麦位列表
     */
    private ArrayList<MoreVoiceUserInfo> micUsers = new ArrayList<>();

    /**
     * {@link RecyclerView} Adapter
     */
    private SendGiftRvAdapter adapter;

    /**
     * 送礼对象部分根部局
     */
    private LinearLayout sendObjectLayout, nameLayout;

    /**
     * 送礼按钮背景
     */
    private View giftButtonBg;

    /**
     * 空麦控件
     */
    private View emptyMicView;
    /**
     * 切换全麦按钮布局
     */
    private View allMicLayout;

    /**
     * 单人送礼布局
     */
    private View singleTargetRoot;

    /**
     * 主页控件
     */
    private View profileButton;

    /**
     * 关注 加关注控件
     */
    private View attentionButton;

    /**
     * 送礼对象头像
     */
    private CircleImageFrameView headImage;

    /**
     * 送礼对象昵称
     */
    private TextView nicknameText;

    /**
     * 送礼对象 的麦序号贴
     */
    private TextView positionText;

    /**
     * 房间麦位列表
     */
    private RecyclerView onlineMicList;

    /**
     * 当前选中的人员信息
     */
    private MoreVoiceUserInfo currentClickedUser;

    /**
     * 房间信息
     */
    private RoomInfo roomInfo;

    /**
     * 做了一些事件传导
     */
    private OnVoiceRoomGiftClickListener listener;

    /**
     * May be left null. Every callback site checks for null before calling it.
     */
    public void setOnVoiceRoomGiftClickListener(OnVoiceRoomGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before initView to take effect there. refreshGiftPanel also reads it on each
     * call and does nothing unless the room type is 19.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Every callback runs on the click path of this view, after the view has already updated its
     * own selection flags and visibility.
     */
    public interface OnVoiceRoomGiftClickListener {

        /**
         * 进入送礼面板后，麦位按钮可点击
         */
        void onMicItemChecked();

        /**
         * 全麦按钮会切换，当前是自由选择麦位还是选择全麦送礼
         *
         * @param isSingleTargetVisible 单人送礼布局是否可见
         */
        void onAllMicStateChanged(boolean isSingleTargetVisible);

        /**
         * 送礼对象按钮点击后，需要显示或者关闭弹窗的事件外抛
         *
         * @param button       送礼按钮背景
         * @param nameLayout   前面昵称部分
         */
        void onSendObjectClicked(View button, LinearLayout nameLayout);

        /**
         * 点击单麦送礼页，主页页点击后，外抛事件
         */
        void onProfileClick();
    }

    public VoiceRoomGiftView(Context context) {
        this(context, null);
    }

    public VoiceRoomGiftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRoomGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Keeps only a soft reference to the context. initView and attentionUser quietly do nothing
     * once it has been cleared, including after release.
     */
    public VoiceRoomGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        contextRef = new SoftReference<>(context);
    }

    /**
     * Non-null switches refreshGiftPanel and the all-mic toggle into single-target mode. Null
     * means the target is picked from the mic list.
     */
    public void setCurrentClickedUser(MoreVoiceUserInfo user) {
        currentClickedUser = user;
    }

    /**
     * Stores the caller's list by reference, so item clicks change the caller's entries in place.
     * Called before initView, the list is handed to the adapter there. A null argument replaces
     * the field, but the adapter keeps its old data.
     */
    public void setNewData(ArrayList<MoreVoiceUserInfo> micUsers) {
        this.micUsers = micUsers;
        if (adapter != null && micUsers != null) {
            adapter.setNewData(micUsers);
        }
    }


    /**
     * 初始化布局
     */
    public void initView() {
        // Without a live context nothing is inflated, every view field stays null, and later
        // methods fall through their null checks.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        LayoutInflater.from(context).inflate(R.layout.mb_live_gift_voice, this, true);
        //选择送礼人员 相关布局
        nameLayout = findViewById(R.id.ll_name);
        //送礼按钮背景
        giftButtonBg = findViewById(R.id.rl_gift_bt_bg);
        //送礼对象栏
        sendObjectLayout = findViewById(R.id.ll_sendobject_layout);
        if (sendObjectLayout != null) {
            sendObjectLayout.setOnClickListener(this::onSendObjectClick);
        }
        //送礼面板 麦上列表
        onlineMicList = findViewById(R.id.rv_online_mic_list);

        emptyMicView = findViewById(R.id.tv_online_mic_empty);
        //全麦选择按钮
        allMicLayout = findViewById(R.id.ll_all_mic);
        //单人送礼面板
        singleTargetRoot = findViewById(R.id.single_tartget_root);
        //单人送礼下的主页按钮
        profileButton = findViewById(R.id.send_single_profile_bt);
        if (profileButton != null) {
            profileButton.setOnClickListener(this);
        }
        //单人送礼下的关注按钮
        attentionButton = findViewById(R.id.send_single_attention_bt);
        if (attentionButton != null) {
            attentionButton.setOnClickListener(this);
        }
        //单人送礼下的头像
        headImage = findViewById(R.id.gift_head_img);
        //单人送礼下的麦位数
        positionText = findViewById(R.id.gift_single_position);
        //单人送礼下的名字
        nicknameText = findViewById(R.id.single_target_nickname);
        // The adapter and this view share the same micUsers list, so toggling isChecked here is
        // what the adapter renders after notifyDataSetChanged.
        adapter = new SendGiftRvAdapter(R.layout.ns_send_list_rv_item, micUsers);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any manual item tap first shows the all-mic button as unselected.
                // refreshAllMicStatus below then works out the real state from the checked flags.
                if (allMicButton != null && allMicButton.isSelected()) {
                    setAllMicStatus(false);
                }
                // Positions outside the current list are ignored, but the refresh and the callback
                // still run.
                if (micUsers != null && micUsers.size() > 0 && position < micUsers.size()) {
                    if (micUsers.get(position).isChecked) {
                        micUsers.get(position).setChecked(false);
                    } else {
                        micUsers.get(position).setChecked(true);
                    }
                }
                // Example: three users all checked, then the user at index 1 is tapped. That entry
                // becomes unchecked, so refreshAllMicStatus sets allMicSelected to false.
                refreshAllMicStatus();
                // This adapter is the callback parameter, which hides the field of the same name.
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onMicItemChecked();
                }
            }
        });
        if (onlineMicList != null && context != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            onlineMicList.setLayoutManager(layoutManager);
            onlineMicList.setAdapter(adapter);
        }
        allMicButton = findViewById(R.id.tv_all_mic);

        if (allMicButton != null) {
            allMicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips before the list is checked; with nobody on mic it is reset
                    // below.
                    allMicSelected = !allMicSelected;
                    setAllMicStatus(allMicSelected);
                    if (allMicSelected) {
                        if (micUsers == null || micUsers.size() <= 0) {
                            ToastUtils2.showToast(AppGlobals.context, "现在麦上还没有人哦~");
                            allMicSelected = false;
                            setAllMicStatus(false);
                            return;
                        }
                        // In single-target mode, turning all-mic on swaps the single card out for
                        // the mic list so that every checked user can be seen.
                        if (currentClickedUser != null) {
                            if (singleTargetRoot != null) {
                                singleTargetRoot.setVisibility(GONE);
                            }
                            if (onlineMicList != null) {
                                onlineMicList.setVisibility(VISIBLE);
                            }
                        }
                        // Every on-mic user is checked at once, so the target set is the whole
                        // list.
                        for (int i = 0; i < micUsers.size(); i++) {
                            micUsers.get(i).setChecked(true);
                        }
                        // The tracking call is wrapped so that a failure there cannot stop the
                        // adapter refresh and the listener callback below.
                        try {
                            CountTechnology.ThinkingTracker.instance.trackLiveRoom("live_gift_popups_all_mic");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The null check in the loop condition skips the loop when no list has
                        // been set.
                        for (int i = 0; micUsers != null && i < micUsers.size(); i++) {
                            micUsers.get(i).setChecked(false);
                        }
                        // Turning all-mic off in single-target mode restores the single card and
                        // hides the list again.
                        if (currentClickedUser != null) {
                            if (singleTargetRoot != null) {
                                singleTargetRoot.setVisibility(VISIBLE);
                            }
                            if (onlineMicList != null) {
                                onlineMicList.setVisibility(GONE);
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (listener != null) {
                        // Reports whether the single card is now showing, so the host can adjust
                        // to the mode just chosen.
                        listener.onAllMicStateChanged(isSingleTargetVisible());
                    }
                }
            });
        }
        //语音房(类型19)显示全麦按钮、送礼按钮背景和麦位列表，否则隐藏
        if (roomInfo != null && roomInfo.getRoomType() == 19) {
            if (allMicLayout != null) {
                allMicLayout.setVisibility(View.VISIBLE);
            }
            if (giftButtonBg != null) {
                giftButtonBg.setVisibility(VISIBLE);
            }
            if (onlineMicList != null) {
                onlineMicList.setVisibility(VISIBLE);
            }
            // ViewUtils2 is given the possibly null sendObjectLayout directly, without the null
            // checks used for the other views.
            ViewUtils2.showView(sendObjectLayout);
        } else {
            if (giftButtonBg != null) {
                giftButtonBg.setVisibility(GONE);
            }
            if (allMicLayout != null) {
                allMicLayout.setVisibility(GONE);
            }
            if (onlineMicList != null) {
                onlineMicList.setVisibility(GONE);
            }
            ViewUtils2.hideView(sendObjectLayout);
        }
        // The single-target card always starts hidden. Only refreshGiftPanel shows it, when a
        // current user is set.
        if (singleTargetRoot != null) {
            singleTargetRoot.setVisibility(GONE);
        }
    }


    /**
     * 送礼对象点击事件
     */
    private void onSendObjectClick(View view) {
        if (listener != null) {
            // Passes the gift button background and the name row to the host. This view does not
            // open or close the popup itself.
            listener.onSendObjectClicked(giftButtonBg, nameLayout);
        }
    }

    /**
     * 关注事件
     */
    private void attentionUser(String uid) {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        // A FollowHelper subclass is built and not stored. Its result callback sets the follow
        // button's visibility: hidden once following, shown otherwise.
        new FollowHelper(context, false, true, uid) {
            @Override
            protected void onFollowResult(Boolean isFollow) {
                if (attentionButton != null) {
                    if (isFollow) {
                        attentionButton.setVisibility(GONE);
                    } else {
                        attentionButton.setVisibility(VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * 通过网络请求查询是否关注
     */
    private void queryFollowStatus(String uid) {
        // Network lookup of the target's page info. A missing response, any code other than 200,
        // missing data or a released follow button leaves the button as it was.
        HttpHelper.Companion.getInstance().getUserAllInfo(MbLiveGiftManager.class,
                uid, new Function2<UserPageInfoBean, String, Unit>() {
                    @Override
                    public Unit invoke(UserPageInfoBean userPageInfoBean, String e) {
                        if (userPageInfoBean == null || userPageInfoBean.getCode() != 200) {
                            return null;
                        }
                        if (attentionButton == null) {
                            return null;
                        }
                        if (userPageInfoBean.getData()==null){
                            return null;
                        }
                        // A mystery user never gets a follow button, even when not followed.
                        boolean isMaster=isMysteryUser(userPageInfoBean.getData().getNickname());
                        if (userPageInfoBean.getData().getIs_follow() == 1) {
                            attentionButton.setVisibility(GONE);
                        }else {
                            if (isMaster) {
                                attentionButton.setVisibility(GONE);
                            } else {
                                attentionButton.setVisibility(VISIBLE);
                            }
                        }
                        return null;
                    }
                });
    }

    private void setAllMicStatus(Boolean isAllMic) {
        // Does nothing if the button or its shape delegate is missing. Only the background color
        // is changed, never allMicSelected.
        if (allMicButton == null || allMicButton.getDelegate() == null) {
            return;
        }
        if (isAllMic) {
            allMicButton.getDelegate().setBackgroundColor(Color.parseColor("#FF567B"));
        } else {
            allMicButton.getDelegate().setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        }
    }

    /**
     * 刷新全麦按钮的状态
     */
    private void refreshAllMicStatus() {
        // allMicSelected becomes true only when every entry is checked. Example: [checked,
        // unchecked, checked] stops at index 1 and gives false.
        boolean flag = false;
        if (allMicButton != null) {
            // With an empty or null list the method returns early, leaving allMicSelected and the
            // button color unchanged.
            if (micUsers == null || micUsers.isEmpty()) {
                return;
            }
            for (int i = 0; i < micUsers.size(); i++) {
                if (!micUsers.get(i).isChecked) {
                    flag = false;
                    break;
                } else {
                    flag = true;
                }
            }
            allMicSelected = flag;
            setAllMicStatus(flag);
        }
    }

    public boolean isAllMicSelected() {
        return allMicSelected;
    }

    /**
     * Reads the live visibility of the single card, so the result follows the latest initView,
     * refreshGiftPanel or all-mic toggle.
     */
    public boolean isSingleTargetVisible() {
        if (singleTargetRoot != null) {
            if (singleTargetRoot.getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before initView has created the adapter this returns at once. For rooms of any type other
     * than 19 it also changes nothing.
     */
    public void refreshGiftPanel() {
        if (adapter == null) {
            return;
        }
        // 每次刷新都改成false
        if (roomInfo != null && roomInfo.getRoomType() == 19) {
            // Every refresh starts with all-mic off. The checked flags below are then set again
            // from the list size.
            allMicSelected = false;
            if (allMicButton != null) {
                setAllMicStatus(false);
            }
            //如果麦上有人且多于一人，自动勾选第一个人
            if (micUsers != null && !micUsers.isEmpty() && micUsers.size() > 1) {
                for (int i = 0; i < micUsers.size(); i++) {
                    if (i == 0) {
                        micUsers.get(i).setChecked(true);
                    } else {
                        micUsers.get(i).setChecked(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (micUsers != null && micUsers.size() == 1) {//只有一个人在麦上，全麦赠送
                for (int i = 0; i < micUsers.size(); i++) {
                    micUsers.get(i).setChecked(true);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            //若选择单人送礼
            if (currentClickedUser != null) {
                if (allMicLayout != null) {
                    allMicLayout.setVisibility(View.VISIBLE);
                }
                if (onlineMicList != null) {
                    onlineMicList.setVisibility(GONE);
                }
                if (emptyMicView != null) {
                    emptyMicView.setVisibility(GONE);
                }
                ViewUtils2.showView(sendObjectLayout);
                if (singleTargetRoot != null) {
                    singleTargetRoot.setVisibility(VISIBLE);
                }

                if (headImage != null && currentClickedUser != null) {
                    // A mystery user gets a fixed local avatar instead of a loaded image.
                    if (isMysteryUser(currentClickedUser.getNikename())) {
                        headImage.setImageResource(R.drawable.mystery_head_icon);
                    } else {
                        // The avatar is loaded only while the soft-referenced context is still
                        // alive.
                        if (contextRef != null && contextRef.get() != null) {
                            ZalvoTiaApplication.loadAnchorAvatar(contextRef.get(), headImage, currentClickedUser.getHeadimage());
                        }
                    }
                }
                if (positionText != null) {
                    // Mic number "0" is shown with the host label instead of a number.
                    if (TextUtils.equals(currentClickedUser.getMicNum(), "0")) {
                        positionText.setText("主持");
                    } else {
                        positionText.setText(currentClickedUser.getMicNum());
                    }
                }
                if (nicknameText != null) {
                    nicknameText.setText(currentClickedUser.getNikename());
                }

                // Compares the target's userId with the signed-in uid, turned into a string. For
                // oneself, profile and follow are made INVISIBLE, so they keep their layout space.
                if (TextUtils.equals(currentClickedUser.userId, AppGlobals.userInfo.getUid() + "")) {
                    if (attentionButton != null && profileButton != null) {
                        profileButton.setVisibility(INVISIBLE);
                        attentionButton.setVisibility(INVISIBLE);
                    }
                } else {
                    if (profileButton != null) {
                        profileButton.setVisibility(VISIBLE);
                    }
                    // For anyone else the follow button stays as it was until queryFollowStatus
                    // returns.
                    queryFollowStatus(currentClickedUser.getUid());
                }
            } else {//不是点击单人送礼
                // List mode: a non-empty mic list shows the list, the all-mic row and the target
                // bar, and hides the single card.
                if (micUsers != null && micUsers.size() > 0) {
                    if (allMicLayout != null) {
                        allMicLayout.setVisibility(View.VISIBLE);
                    }
                    if (onlineMicList != null) {
                        onlineMicList.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (emptyMicView != null) {
                        emptyMicView.setVisibility(GONE);
                    }
                    ViewUtils2.showView(sendObjectLayout);
                    if (singleTargetRoot != null) {
                        singleTargetRoot.setVisibility(GONE);
                    }
                } else {
                    // With nobody on mic only the empty placeholder is shown. The list's
                    // visibility is not changed here.
                    if (emptyMicView != null) {
                        emptyMicView.setVisibility(View.VISIBLE);
                    }
                    if (singleTargetRoot != null) {
                        singleTargetRoot.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * 因为当前自定义控件需要从字符串里判断蒙面人
     */
    public boolean isMysteryUser(String nickName) {
        boolean flag = false;
        // Exact match of the nickname against a fixed string. A null nickname returns false, and a
        // match is also logged.
        if (TextUtils.equals("神秘人", nickName)) {
            flag = true;
            LogUtil2.error("checkUserIdf----------------" + "神秘人");
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Only the follow and profile buttons are registered with this listener in initView. Any
        // other id falls through the switch.
        switch (v.getId()) {
            case R.id.send_single_attention_bt:
                if (currentClickedUser != null) {
                    attentionUser(currentClickedUser.getUid());
                } else {
                    ToastUtils2.showToast(AppGlobals.context, "操作对象为空");
                    return;
                }
                break;
            case R.id.send_single_profile_bt:
                if (currentClickedUser != null) {
                    Bundle bundle = new Bundle();
                    // The user is sent under the key "user_info" with the "show_opt_dialog" event,
                    // before the host's onProfileClick runs.
                    bundle.putSerializable("user_info", currentClickedUser);
                    EventBus.getInstance().sendEvent("show_opt_dialog", bundle);
                    if (listener != null) {
                        listener.onProfileClick();
                    }
                } else {
                    ToastUtils2.showToast(AppGlobals.context, "操作对象为空");
                    return;
                }
                break;
        }
    }

    /**
     * Clears the context reference and most view fields, after which initView, attentionUser and
     * the null-guarded methods do nothing. listener, roomInfo, micUsers and giftButtonBg keep
     * their values.
     */
    public void release() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        if (sendObjectLayout != null) {
            sendObjectLayout = null;
        }
        if (nameLayout != null) {
            nameLayout = null;
        }
        if (allMicLayout != null) {
            allMicLayout = null;
        }
        if (emptyMicView != null) {
            emptyMicView = null;
        }
        if (onlineMicList != null) {
            onlineMicList = null;
        }
        if (attentionButton != null) {
            attentionButton = null;
        }
        if (headImage != null) {
            headImage = null;
        }
        if (nicknameText != null) {
            nicknameText = null;
        }
        if (positionText != null) {
            positionText = null;
        }
        if (profileButton != null) {
            profileButton = null;
        }
        if (singleTargetRoot != null) {
            singleTargetRoot = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (allMicButton != null) {
            allMicButton = null;
        }
        currentClickedUser=null;
    }
}
