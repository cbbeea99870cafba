/*
 * Shows today's live-start reminders from one IM conversation and lets the user select and delete
 * them. initData loads up to 20 history messages and turns today's custom-element messages into
 * AnchorNotification rows, recording each row's index in imMessages. It then requests every room's
 * current status. The right title button toggles edit mode, which shows a select-all and delete
 * bar; the adapter's check listener keeps selectedPositions in step. A confirmed delete removes
 * the mapped IM messages, reloads and leaves edit mode, and onResume also resets selection and
 * reloads.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.AnchorNotificationAdapter;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.bean.RoomStatusData;
import com.ixvavel.sixninexiu.bean.StatusData;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.TimeUtil;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * 开播提醒消息列表
 */

public class MessageListFragment extends BaseBroadcastFragment implements AbsListView.OnScrollListener, View.OnClickListener {

    private View rootView;
    private ImageView backButton;
    private TextView rightTextView;
    private LinearLayout editBarLayout;
    private TextView deleteButton;
    private TextView selectAllButton;
    private RecyclerView messageRecyclerView;
    public AnchorNotificationAdapter messageAdapter;
    private int type;
    public static final int TYPE_DEFAULT =0;
    /**
     * Rows shown by the adapter. The adapter is built over this same list instance, so the list is
     * cleared and refilled in place, never replaced.
     */
    private List<AnchorNotification> anchorNotifications = new ArrayList<>();
    /**
     * Every loaded IM message in load order. A row's messageId is an index into this list, not an
     * IM message id.
     */
    private List<V2TIMMessage> imMessages = new ArrayList<>();
    /**
     * Whether check boxes and the edit bar are showing; the right title button flips between the
     * two states.
     */
    private boolean inEditMode = false;
    /**
     * Selected row positions. Being a set, a row selected twice counts once, and insertion order
     * is kept. deleteSelected maps these positions through anchorNotifications into imMessages.
     */
    private LinkedHashSet<Integer> selectedPositions = new LinkedHashSet<>();
    private StateView stateView;
    /**
     * Tracks whether every row is selected, which decides whether the select-all button selects or
     * clears next.
     */
    private boolean allSelected = false;

    @Override
    public String getFragmentTag() {
        return "消息列表";
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Clears every row's check flag, the selection set and both flags, and restores the button
     * labels, so no selection outlives edit mode. It uses views bound in onCreateView and must not
     * run before them.
     */
    private void exitEditMode() {

        for (int i = 0; i < anchorNotifications.size(); i++) {
            anchorNotifications.get(i).setCheck(false);
        }
        inEditMode = false;
        allSelected = false;
        selectedPositions.clear();
        if (messageAdapter != null) messageAdapter.setEditMode(false);
        deleteButton.setBackgroundResource(R.drawable.ns_message_delete_unclick);
        selectAllButton.setText("全选");
        rightTextView.setText("编辑");
        editBarLayout.setVisibility(View.GONE);
    }

    private void confirmDelete() {
        if (selectedPositions.size() > 0) {
            // The dialog callback receives the pressed button's position, and deleteSelected acts
            // only on position 2.
            CurrencyDialog.create(getA()).setTitleText("是否删除这些开播提醒").setOnClickCallback(position -> deleteSelected(position));
        } else {
            ToastUtil.toastShortMessage("您还没有选择");
        }
    }

    private void fetchRoomStatus() {
        // Sends all current rows in one batch room-status request; the result goes to
        // applyRoomStatus and errors are ignored.
        HttpHelper.Companion.getInstance().getBatchRoomStatus(RoomStatusData.class, anchorNotifications, data -> applyRoomStatus(data), (integer, s) -> null);
    }

    /**
     * Returns Unit so it can serve as the Kotlin success callback; the value is always null, and
     * empty or missing data leaves the rows unchanged.
     */
    private Unit applyRoomStatus(RoomStatusData data) {
        if (data == null) {
            return null;
        }
        List<StatusData> statusDataList = data.getData();
        if (statusDataList == null || statusDataList.isEmpty()) {
            return null;
        }
        // Statuses are matched to rows by room id, skipping empty ids on either side; several rows
        // with the same room all take that status.
        for (StatusData status : statusDataList) {
            for (AnchorNotification anchor : anchorNotifications) {
                if (!TextUtils.isEmpty(anchor.getRoomid()) && !TextUtils.isEmpty(status.getRid()) && anchor.getRoomid().equals(status.getRid())) {
                    anchor.setStatus(status.getStatus());
                }
            }
        }
        if (messageAdapter != null) messageAdapter.notifyDataSetChanged();
        return null;
    }

    private void deleteSelected(int position) {
        if (position == 2) {
            List<V2TIMMessage> deleteMsgs = new ArrayList<>();
            for (Integer timMessage : selectedPositions) {
                // Each selected position indexes anchorNotifications, and that row's messageId
                // indexes imMessages; e.g. row 0 with messageId 3 picks the fourth loaded message.
                deleteMsgs.add(imMessages.get(anchorNotifications.get(timMessage).getMessageId()));
            }

            if (!deleteMsgs.isEmpty()) {
                V2TIMManager.getMessageManager().deleteMessages(deleteMsgs, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        // Both outcomes reload, so the rows are rebuilt from the conversation
                        // whether or not the deletion went through.
                        initData();
                        LogUtil2.debug("deleteItem      onError ======= " + code + desc);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil2.debug("deleteItem      onSuccess 刪除开播提醒成功=======");
                        initData();
                    }
                });
            }
            // Edit mode ends at once without waiting for the deletion; the reload in the callback
            // then rebuilds the rows.
            exitEditMode();
        }
    }




    private void onBackClicked(View v) {
        if (this.getA() != null) {
            getA().finish();
        }
    }

    private void selectAll() {
        for (int i = 0; i < anchorNotifications.size(); i++) {
            anchorNotifications.get(i).setCheck(true);
            // Adding to a set means a repeated select-all does not count any row twice.
            selectedPositions.add(i);
        }
        // selectAll and deselectAll use messageAdapter directly, so they depend on initData having
        // created it.
        messageAdapter.notifyDataSetChanged();
        deleteButton.setBackgroundResource(R.drawable.ns_message_delete_click);
    }

    private void deselectAll() {
        for (int i = 0; i < anchorNotifications.size(); i++) {
            anchorNotifications.get(i).setCheck(false);
        }
        messageAdapter.notifyDataSetChanged();
        selectedPositions.clear();
        deleteButton.setBackgroundResource(R.drawable.ns_message_delete_unclick);
    }

    private void initData() {

        // Listeners are set again on each call, because initData runs from onCreateView, from
        // onResume and after every delete.
        rightTextView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        // Loads up to 20 messages of the conversation with this id, starting from no given
        // message.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("400000", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                LogUtil2.debug("MessageListAnchor onSuccess ");
                // Both lists are rebuilt from scratch on every load, so repeated loads add no
                // duplicate rows.
                anchorNotifications.clear();
                imMessages.clear();
                imMessages.addAll(v2TIMMessages);
                for (int i = 0; i < v2TIMMessages.size(); i++) {
                    int elemType = v2TIMMessages.get(i).getElemType();
                    // Only element type 2 is read as a custom element. Other messages get no row
                    // but stay in imMessages, so stored indices still match.
                    if (elemType == 2) {

                        V2TIMCustomElem customElem = v2TIMMessages.get(i).getCustomElem();
                        try {
                            String jsonStr = new String(customElem.getData());
                            JSONObject contentObject = new JSONObject(jsonStr);
                            JSONObject extraObject = contentObject.optJSONObject("extra");
                            // time is in seconds and is multiplied by 1000 before being formatted
                            // as a day and compared with today's date string.
                            String date = extraObject.optString("time");
                            // 只显示当天的开播提醒，其余标记为已读
                            if (!TextUtils.equals(TimeUtil.formatDateOnly(Long.parseLong(date) * 1000), CommonUtils.getCurrentDate())) {
                                V2TIMManager.getMessageManager().markC2CMessageAsRead("400000",null);
                            } else {
                                AnchorNotification notify = new AnchorNotification();
                                notify.setUid(extraObject.optString("uid"));
                                notify.setTitle(contentObject.optString("title"));
                                notify.setName(extraObject.optString("nickname"));
                                notify.setRoomid(extraObject.optString("rid"));
                                notify.setBody(contentObject.optString("content"));
                                notify.setWealth(contentObject.optString("content"));
                                notify.setStatus(extraObject.optString("status"));
                                notify.setHostimage(extraObject.optString("phonehallposter"));
                                notify.setAudice(extraObject.optString("usercount"));
                                notify.setTime(extraObject.optString("time"));
                                notify.setRoom_type(extraObject.optString("room_type"));

                                // Stores this message's index i in imMessages; deleteSelected uses
                                // it to find the message to delete.
                                notify.setMessageId(i);
                                anchorNotifications.add(notify);
                                if (anchorNotifications.size() > 0) {
                                    // A status request goes out for each row added, each time with
                                    // the full list so far.
                                    fetchRoomStatus();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (anchorNotifications.size() > 0) {
                    if (messageAdapter != null) messageAdapter.notifyDataSetChanged();
                }
                // With no rows the empty state replaces the list; otherwise the list is shown
                // again.
                if (anchorNotifications.size() < 1) {
                    stateView.showEmpty("暂时没有开播提醒");
                    messageRecyclerView.setVisibility(View.GONE);
                } else {
                    stateView.showContent();
                    messageRecyclerView.setVisibility(View.VISIBLE);
                }
                rightTextView.setText("编辑");
                inEditMode = false;
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil2.debug("MessageListAnchor onerror " + code);
            }
        });

        // The whole conversation is marked read on every load, separately from the per-message
        // check above.
        V2TIMManager.getMessageManager().markC2CMessageAsRead("400000", new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getA()));
        // Every call builds a new adapter and listener over the same anchorNotifications list,
        // replacing the previous ones.
        messageAdapter = new AnchorNotificationAdapter(getA(), anchorNotifications);
        messageRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnCheckListener(new AnchorNotificationAdapter.OnCheckListener() {
            @Override
            public void onCheckChanged(int position, boolean isChecked) {
                if (isChecked) {
                    selectedPositions.add(position);
                    deleteButton.setBackgroundResource(R.drawable.ns_message_select_all_btn_shape);
                } else {
                    selectedPositions.remove(position);
                    // Once the last selection is removed, the delete button goes back to its
                    // inactive background.
                    if (selectedPositions.size() < 1) {
                        inEditMode = true;
                        deleteButton.setBackgroundResource(R.drawable.ns_message_delete_unclick);
                    }
                }

                // The select-all label follows the count, e.g. 3 of 3 checked shows the cancel
                // label; because the set counts a position only once, the count stays exact.
                if (selectedPositions.size() == anchorNotifications.size()) {
                    selectAllButton.setText("取消全选");
                    allSelected = true;
                } else {
                    selectAllButton.setText("全选");
                    allSelected = false;
                }
            }
        });
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.right_tv:
                // With no rows, edit mode is not entered and a toast is shown instead.
                if (anchorNotifications.size() <= 0) {
                    ToastUtil.toastShortMessage("暂时没有开播提醒");
                } else {
                    if (inEditMode) {
                        exitEditMode();
                    } else {
                        rightTextView.setText("取消");
                        messageAdapter.setEditMode(true);
                        inEditMode = true;
                        editBarLayout.setVisibility(View.VISIBLE);

                    }
                }
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.tv_select_all:
                // Toggles between clearing and selecting every row, keeping allSelected, the label
                // and the delete background in step.
                if (allSelected) {
                    selectAllButton.setText("全选");
                    deselectAll();
                    allSelected = false;
                    deleteButton.setBackgroundResource(R.drawable.ns_message_delete_unclick);
                } else {
                    selectAllButton.setText("取消全选");
                    selectAll();
                    allSelected = true;
                    deleteButton.setBackgroundResource(R.drawable.ns_message_select_all_btn_shape);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and bound only once and kept in rootView, while initData still runs
        // on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_messagelist, container, false);
            messageRecyclerView = rootView.findViewById(R.id.msglist);
            stateView = rootView.findViewById(R.id.sv_state_view);
            backButton = rootView.findViewById(R.id.left_btn);
            editBarLayout = rootView.findViewById(R.id.ll_edit);
            deleteButton = rootView.findViewById(R.id.tv_delete);
            selectAllButton = rootView.findViewById(R.id.tv_select_all);
            backButton.setOnClickListener(v -> onBackClicked(v));
            TextView vTopicTxt = rootView.findViewById(R.id.title);
            rightTextView = rootView.findViewById(R.id.right_tv);
            vTopicTxt.setText("开播提醒");
            rightTextView.setText("编辑");
            rootView.findViewById(R.id.btn_remind_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getA(),
                            SubPageActivity.class);
                    // Opens AttentionAnchorFragment inside SubPageActivity, passing the current
                    // uid (empty when not logged in) and the type "MessageList".
                    intent.putExtra("CLASSFRAMENT", AttentionAnchorFragment.class);
                    String uid = "";
                    if (AppGlobals.userInfo != null) {
                        uid = AppGlobals.userInfo.getUid() + "";
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    bundle.putString("type", "MessageList");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding room-status requests keyed by RoomStatusData.class once the fragment
        // is destroyed.
        HttpHelper.Companion.getInstance().cancelCalls(RoomStatusData.class);
        if (messageAdapter != null) messageAdapter = null;
    }

    @Override
    public void onResume() {
        // Selection is reset before reloading, so reminders that arrived while the screen was away
        // appear with nothing checked.
        exitEditMode();
        initData();
        super.onResume();
    }
}
