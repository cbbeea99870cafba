/*
 * Shows the signed-in user's IM conversation list inside a ConversationLayout, with a greet panel
 * above it that is visible only to anchors. onViewCreated reads the "type" argument, initialises
 * the layout and configures its list once. After that, broadcasts handled in onReceive and calls
 * to onResume re-initialise, refresh or clear the list. A long press builds and positions a pin,
 * delete and manage popup. A tap first checks login and account-binding state, then opens the chat
 * either as a fragment inside FloatWindowActivity (type 1) or as ConversationActivity. Async greet
 * and chat-list callbacks share conversationLayout and the greet views, so they null-check them
 * before use.
 */
package com.ixvavel.sixninexiu.fragment.tencentim;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.thinkingdata.android.ScreenAutoTracker;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.FloatWindowActivity;
import com.ixvavel.sixninexiu.activity.NsTConversationManagerActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.CustomGreetBean;
import com.ixvavel.sixninexiu.bean.GreetListData;
import com.ixvavel.sixninexiu.bean.UserMessage;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.manager.PrivateChatManager;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.component.dialog.CurrencyDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ScreenAutoTracker so that getScreenUrl and getTrackProperties supply the page data
 * when setUserVisibleHint calls trackViewScreen(this).
 */
public class NsTConversationFragment extends BaseFragment implements ScreenAutoTracker {
    private static final String TAG = NsTConversationFragment.class.getSimpleName();
    /**
     * Set in onViewCreated and set back to null in onDestroy after its provider and adapter are
     * destroyed, so every later user, including async callbacks, checks it for null.
     */
    private ConversationLayout conversationLayout;
    /**
     * Taken from the layout on the first setupConversationList call only; later initDefault calls
     * reuse it, so its styling and listeners are never applied twice.
     */
    private ConversationListLayout conversationList;
    /**
     * Replaced by a fresh PopupWindow on every long press; the menu actions dismiss it before
     * doing their work.
     */
    private PopupWindow itemPopup;
    /**
     * Inflated at most once and returned on later createContentView calls; it stays null while the
     * TIM SDK is not initialised, and in that case onViewCreated skips all setup.
     */
    private View conversationView;

    private View greetLayout;
    private TextView greetContentView;
    /**
     * Comes from the "type" argument. Value 1 switches to in-activity fragment navigation, uses
     * login dialog source 12, skips the re-init on resume and restricts long press in live rooms.
     */
    private int conversationType;
    /**
     * Lets ACTION_IM_LOGIN_SUCCEED initialise the list only once per login; both logout actions
     * reset it.
     */
    private boolean imLoggedIn = false;
    /**
     * onViewCreated has already run initDefault, so the first onResume skips a second init.
     */
    private boolean firstResume = true;

    /**
     * Styles the list with text sizes, a 40dp avatar radius converted to pixels, and click and
     * long-press handlers. The null check makes every call after the first do nothing, even after
     * the layout is re-initialised.
     */
    private void setupConversationList(Context context, ConversationLayout conversationLayout) {
        if (conversationList == null) {
            conversationList = conversationLayout.getConversationList();
            conversationList.setItemTopTextSize(16);
            conversationList.setItemBottomTextSize(12);
            conversationList.setItemDateTextSize(10);
            conversationList.disableItemUnreadDot(false);

            conversationList.setItemAvatarRadius(AppUtils.dpToPxOrDefault(context, 40.0f));
            conversationList.setOnItemLongClickListener((view, position, messageInfo) -> handleItemLongPress(view, position, messageInfo));
            conversationList.setOnItemClickListener((view, position, messageInfo) -> handleItemClick(context, view, position, messageInfo));
        }
    }

    /**
     * Picks one of three paths. Anchors (is_anchor == 1) see the greet panel and have the greet
     * status fetched. Logged-out users get greet rows built from PrivateChatManager's chat list.
     * Logged-in non-anchors only hide the panel. The two logged-in paths zero the dynamic unread
     * count and then broadcast the greet-unread action.
     */
    private void refreshGreetState() {
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() == 1) {
            if (greetLayout != null) {
                greetLayout.setVisibility(View.VISIBLE);
            }
            fetchGreetStatus();
            UnreadMsgCountManager.Companion.getInstanceLazy().setDynamicUnread(0);
            BroadcastHelper.getInstance().send("action_chat_greet_message_unread");
        } else {
            if (greetLayout != null) {
                greetLayout.setVisibility(View.GONE);
            }
            if (AppGlobals.userInfo == null) {
                // The listener is set before fetchChatList so that its result reaches
                // buildGreetConversations; onDestroy clears it.
                PrivateChatManager.Companion.getInstance().setNoticeListener(this::buildGreetConversations);
                PrivateChatManager.Companion.getInstance().fetchChatList();
            } else {
                UnreadMsgCountManager.Companion.getInstanceLazy().setDynamicUnread(0);
                BroadcastHelper.getInstance().send("action_chat_greet_message_unread");
            }
        }
    }

    /**
     * The reply arrives in onGreetStatusResult, which either shows the enable-push prompt or goes
     * on to loadGreetList.
     */
    private void fetchGreetStatus() {
        ApiRequestManager.getInstance().getSayHiInit(this::onGreetStatusResult);
    }

    /**
     * Puts a summary of the anchor's greet list into greetContentView: three entries give
     * "已存在3个打了招呼的用户". A non-200 status, missing data, an empty list or a failed request all show
     * the empty placeholder text.
     */
    private void loadGreetList() {
        ApiHttpClient.getInstance().getWithParams("https://api.service.example/userRegistChat/getAnchorChatList", null, new JsonHttpResponseHandler<GreetListData>() {
            @Override
            public void onSuccess(int statusCode, String msg, String res, GreetListData response) {
                // The view may not exist yet when the response arrives, so nothing is written in
                // that case.
                if (greetContentView != null) {
                    if (statusCode == 200 && response != null && response.getData() != null) {
                        List<?> messageListBeans = response.getData().getMessageList();
                        if (messageListBeans != null && messageListBeans.size() > 0) {
                            greetContentView.setText("已存在" + messageListBeans.size() + "个打了招呼的用户");
                        } else {
                            greetContentView.setText("暂无打招呼消息~");
                        }
                    } else {
                        greetContentView.setText("暂无打招呼消息~");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (greetContentView != null) {
                    greetContentView.setText("暂无打招呼消息~");
                }
            }
        });
    }

    /**
     * Returns true only when the last message's element is a custom element whose data contains
     * "isAnchor" and parses as JSON with isFriend equal to "1" or "2". For example,
     * {"isAnchor":1,"isFriend":2} gives true because optString turns 2 into "2", while a missing
     * isFriend gives "" and so false. openC2CChat passes the result on as the add-friend extra.
     */
    private boolean isFriendCustomMessage(ConversationInfo conversation) {
        if (conversation.getLastMessage() == null || conversation.getLastMessage().getTimMessage() == null) {
            return false;
        }
        V2TIMElem v2TIMElem = MessageInfoUtil.getElemLastMessage(conversation.getLastMessage().getTimMessage());
        if (v2TIMElem != null && v2TIMElem instanceof V2TIMCustomElem) {
            V2TIMCustomElem v2TIMCustomElem = (V2TIMCustomElem) v2TIMElem;
            if (v2TIMCustomElem == null) {
                return false;
            }
            // Bytes are decoded with the platform default charset before the substring test and
            // the JSON parse.
            String data = new String(v2TIMCustomElem.getData());
            // The plain substring test filters out other custom payloads before any JSON parsing
            // is attempted.
            if (data.contains("isAnchor")) {
                LogUtil2.debugWithTag("Other", "data = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (TextUtils.equals(jsonObject.optString("isFriend"), "2") || TextUtils.equals(jsonObject.optString("isFriend"), "1")) {
                        return true;
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Runs when the long-press popup is dismissed and undoes the press highlight. Pinned rows go
     * back to the faint translucent black tint and other rows to white. The hex literals are used
     * when getContext() is null because the fragment is detached.
     */
    private void restoreItemBackground(ConversationInfo messageInfo, View itemView) {
        if (messageInfo.isTop()) {
            if (getContext() != null) {
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_black_08000000));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#08000000"));
            }
        } else {
            if (getContext() != null) {
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
        }
    }

    /**
     * Shows no menu for conversation ID "700000", nor for the first row of a type 1 list while in
     * a live room. Otherwise the row is darkened and the menu is placed below or above it. With a
     * screen height of 2000px, a 100px navigation bar, y = 1700 and density 3, the free space is
     * 2000 − 100 − 1700 − 147 = 53px, which is below 90.5dp ≈ 272px, so the menu goes above (index
     * 1).
     */
    private void handleItemLongPress(View item, int position, ConversationInfo messageInfo) {
        int[] location = new int[2];
        item.getLocationInWindow(location);
        if (TextUtils.equals(messageInfo.getConversationId(), "700000")) {
            return;
        }
        if (conversationType == 1 && position == 0 && PushContants.ISINLIVEROOM) {
            return;
        }
        if (getContext() != null) {
            item.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_black_0f000000));
        } else {
            item.setBackgroundColor(Color.parseColor("#0F000000"));
        }
        LogUtil2.debugWithTag("TAG", "点击的item的高度:" + item.getHeight() + "x值:" + location[0] + "y值" + location[1] + ",screenHeight = " + ScreenUtil.getScreenHeight(getHostActivity()));
        // Show the menu above the item when there is not enough room below it
        if (ScreenUtil.getScreenHeight(getHostActivity()) - ScreenUtil.getNavigationBarHeight() - location[1] - ScreenUtil.dp2Px(getHostActivity(), 49.0F) < ScreenUtil.dp2Px(getHostActivity(), 90.5F)) {
            showPopupMenu(position, messageInfo, 1);
            // The x offset of a third of the screen width matches the popup width. The y offset
            // uses integer division: a 150px row gives 150/3*2 = 100px upward, and the menu height
            // is added on top when the menu opens above.
            itemPopup.showAsDropDown(item, ScreenUtil.getScreenWidth(getHostActivity()) / 3, -item.getHeight() / 3 * 2 - ScreenUtil.dp2Px(getHostActivity(), 90.5F));
        } else {
            showPopupMenu(position, messageInfo, 0);
            itemPopup.showAsDropDown(item, ScreenUtil.getScreenWidth(getHostActivity()) / 3, -item.getHeight() / 3 * 2);
        }
        // Attached after the menu is shown; whatever closes the popup restores the row's normal
        // background.
        itemPopup.setOnDismissListener(() -> restoreItemBackground(messageInfo, item));
    }

    /**
     * The checks run in order and the first match stops the click: a finishing or missing
     * activity, no user (login dialog), privateChatBind 1 (phone binding dialog "9002"), 2 (face
     * binding dialog "9003") and 9004 (real-name dialog). The chat opens only when none of them
     * applies.
     */
    private void handleItemClick(Context context, View item, int position, ConversationInfo messageInfo) {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (AppGlobals.userInfo == null) {
                // The login dialog gets source 12 for type 1 lists and 0 for all others.
                CommonUtils.showLoginDialog(getHostActivity(), conversationType == 1 ? 12 : 0);
                return;
            }
            if (AppGlobals.userInfo.getPrivateChatBind() == 1) {
                AccountIdentityDialog.Companion.showDialog(getHostActivity(), "9002", context.getString(R.string.dialog_binding_phone_tips));
                return;
            }
            if (AppGlobals.userInfo.getPrivateChatBind() == 2) {
                AccountIdentityDialog.Companion.showDialog(getHostActivity(), "9003", context.getString(R.string.dialog_binding_face_tips));
                return;
            }
            if (AppGlobals.userInfo.getPrivateChatBind() == 9004) {
                CommonUtils.showRealNameBindDialog(getHostActivity());
                return;
            }
            if (conversationType == 1) {
                openChatFragment((messageInfo));
            } else {
                openC2CChat(messageInfo);
            }
        }
    }

    /**
     * Checked for null because the call arrives on the UI thread after the async chat-list
     * callback, possibly after onDestroy.
     */
    private void addGreetDataList(List<ConversationInfo> result) {
        if (conversationLayout != null) {
            conversationLayout.addGreetDataList(result);
        }
    }

    /**
     * Turns PrivateChatManager's messages into conversation rows for logged-out users. Each row
     * gets the nickname as title, id "0", the new-message count as unread, a single avatar URL,
     * and a last message sent by self with the message's add time. isSound "1" builds an audio
     * message labelled "[语音]", "2" builds a text message, and any other value leaves only the self
     * flag and time set. The rows are handed to the layout on the UI thread.
     */
    private Unit buildGreetConversations(List<UserMessage> list) {
        if (conversationLayout != null) {
            List<ConversationInfo> result = new ArrayList<>();
            list.forEach((UserMessage s) -> {
                ConversationInfo info = new ConversationInfo();
                info.setTitle(s.getNickname());
                info.setId("0");
                info.setUnRead(s.getNewMsgNum());
                List<Object> iconList = new ArrayList<>();
                iconList.add(s.getHeadImg());
                info.setIconUrlList(iconList);
                MessageInfo messageInfo = new MessageInfo();
                if (TextUtils.equals(s.isSound(), "1")) {
                    MessageInfo audioMsg = MessageInfoUtil.buildAudioMessage(s.getContent(), s.getDuration());
                    messageInfo.setTimMessage(audioMsg.getTimMessage());
                    messageInfo.setDataPath(audioMsg.getDataPath());
                    messageInfo.setExtra("[语音]");
                    messageInfo.setFromUser(V2TIMManager.getInstance().getLoginUser());
                    messageInfo.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                } else if (TextUtils.equals(s.isSound(), "2")) {
                    MessageInfo textMessage = MessageInfoUtil.buildTextMessage(s.getContent());
                    messageInfo.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                    messageInfo.setTimMessage(textMessage.getTimMessage());
                    messageInfo.setExtra(textMessage.getExtra());
                }
                messageInfo.setSelf(true);
                messageInfo.setMsgTime(s.getAddTime());
                info.setLastMessage(messageInfo);
                info.setLastMessageTime(s.getAddTime());
                result.add(info);
            });
            ThreadUtil.runOnUiThread(() -> {
                addGreetDataList(result);
            });
        }
        // The listener's Kotlin type returns Unit, and this Java lambda target returns null in its
        // place.
        return null;
    }

    /**
     * When the bean and its data exist and the status is not "1", only the enable-push prompt is
     * shown. Status "1", a null bean or null data all go on to load the greet list.
     */
    private void onGreetStatusResult(CustomGreetBean customGreetBean, String msg) {
        if (customGreetBean != null && customGreetBean.getData() != null && !TextUtils.equals(customGreetBean.getData().getStatus(), "1")) {
            if (customGreetBean.getData() != null && !TextUtils.equals(customGreetBean.getData().getStatus(), "1")) {
                if (greetContentView != null) {
                    greetContentView.setText("开启招呼推送，才能向定向用户发起打招呼哦~");
                }
            }
        } else {
            loadGreetList();
        }
    }

    /**
     * Acts only when the confirmation dialog reports type 2. It asks the IM SDK to delete the
     * conversation and removes the row at position right away, without waiting for the SDK
     * callback.
     */
    private void deleteConversationAt(ConversationInfo messageInfo, int position, int index) {
        if (index == 2) {
            V2TIMManager.getConversationManager().deleteConversation(messageInfo.getId(), new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess() {
                }
            });
            if (conversationLayout != null) {
                conversationLayout.deleteConversation(position, messageInfo);
            }
        }
    }

    /**
     * Closes the long-press menu before showing the confirmation dialog; the dialog's callback
     * type is passed on unchanged to deleteConversationAt.
     */
    private void showDeleteDialog(ConversationInfo messageInfo, int position, View itemView) {
        if (itemPopup.isShowing()) {
            itemPopup.dismiss();
        }
        CurrencyDialog currencyDialog = CurrencyDialog.create(getHostActivity());
        currencyDialog.show();
        currencyDialog.setTitleText("删除后，将清空该聊天的消息记录").setCurrencyText("删除").setOnClickCallback(type ->
                deleteConversationAt(messageInfo, position,type)
        );
    }

    /**
     * Asks ConversationManagerKit to flip the pin state. The toast text and the row tint are both
     * chosen from messageInfo.isTop() as read after that call. Only a row the LayoutManager still
     * has on screen is re-tinted here; findViewByPosition returns null for other rows.
     */
    private void toggleConversationTop(ConversationInfo messageInfo, int position, View itemView) {
        if (itemPopup.isShowing()) {
            itemPopup.dismiss();
        }
        ConversationManagerKit.getInstance().setConversationTop(messageInfo.getId(), !messageInfo.isTop());
        ToastUtil.toastShortMessage(messageInfo.isTop() ? "置顶成功" : "取消置顶成功");
        if (conversationList.getLayoutManager() != null) {
            View view = conversationList.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                RelativeLayout contentLayout = null;
                try {
                    contentLayout = view.findViewById(R.id.item_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (contentLayout != null) {
                    if (messageInfo.isTop()) {
                        contentLayout.setBackgroundResource(R.color.grey_3);
                    } else {
                        contentLayout.setBackgroundResource(R.color.white);
                    }
                }
            }
        }
    }

    /**
     * Logs the statistics event, then opens the manager activity with this list and closes the
     * menu.
     */
    private void openConversationManager(View view) {
        StatisticsUtil.onEventLogged("999112");
        NsTConversationManagerActivity.Companion.start(getHostActivity(), conversationList);
        if (itemPopup.isShowing()) {
            itemPopup.dismiss();
        }
    }

    /**
     * Ignores rapid repeat taps and asks logged-out users to sign in. Otherwise it opens
     * SubPageActivity, which receives GreetChatListFragment as the class extra "CLASSFRAMENT".
     */
    private void openGreetChatList(View view) {
        if (AppUtils.isFastDoubleClick()) return;
        if (AppGlobals.userInfo == null && getHostActivity() != null) {
            CommonUtils.showLoginDialogDefault(getHostActivity(), "请先登录");
            return;
        }
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", GreetChatListFragment.class);
        getHostActivity().startActivity(intent);
    }

    /**
     * The type is stored under "type", the same key onViewCreated reads.
     */
    public static NsTConversationFragment newInstance(int conversationType) {
        NsTConversationFragment fragment = new NsTConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", conversationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a ChatInfo typed as group or C2C from the conversation and starts
     * ConversationActivity with type 0 and the add-friend flag from isFriendCustomMessage.
     */
    private void openC2CChat(ConversationInfo info) {
        if (getHostActivity() == null || info == null) {
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(info.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        Intent intent = new Intent(getHostActivity(), ConversationActivity.class);
        IntentKeys chatKeys = IntentKeys.INSTANCE;
        intent.putExtra(chatKeys.getChatInfoKey(), chatInfo);
        intent.putExtra(chatKeys.getTypeKey(), 0);
        intent.putExtra(chatKeys.getAddFriendKey(), isFriendCustomMessage(info));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getHostActivity().startActivity(intent);
    }

    /**
     * Used for type 1 lists. It swaps the content of FloatWindowActivity and does nothing under
     * any other host. Conversation "700000" opens TimSystemMessageFragment with type 2 and no chat
     * info. All other conversations open TencentChatFragment with the ChatInfo, type 1 and
     * isFromPlayLive set to the inverse of RoomUtils.isEnabled.
     */
    private void openChatFragment(ConversationInfo info) {
        if (info == null) {
            return;
        }
        Bundle bundle = new Bundle();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(info.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        bundle.putSerializable(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
        if (TextUtils.equals(info.getConversationId(), "700000")) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", 2);
            if (getHostActivity() instanceof FloatWindowActivity) {
                ((FloatWindowActivity) getHostActivity()).changeFragment(TimSystemMessageFragment.class, bundle1, true);
            }
        } else {
            bundle.putInt("type", 1);
            bundle.putBoolean("isFromPlayLive", !RoomUtils.isEnabled);
            if (getHostActivity() instanceof FloatWindowActivity) {
                ((FloatWindowActivity) getHostActivity()).changeFragment(TencentChatFragment.class, bundle, true);
            }
        }
    }

    /**
     * Returns null until the TIM SDK has been initialised; after the first inflation the same view
     * is reused.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        if (conversationView == null && TUIKitImpl.isInitTimSDK) {
            conversationView = inflater.inflate(R.layout.ns_tencentim_conversationlayout, null);
        }
        return conversationView;
    }

    /**
     * Builds a new popup a third of the screen wide with wrap-content height (-2) but does not
     * show it; the caller then calls showAsDropDown. Index 0 (menu below) and 1 (menu above)
     * choose the background drawable and whether the pin row or the delete row gets the taller
     * 45dp height. The manage entry is hidden inside a live room.
     */
    public void showPopupMenu(int position, ConversationInfo messageInfo, int index) {
        if (getHostActivity() != null) {
            View popView = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_ns_popup, null);
            itemPopup = new PopupWindow(popView, ScreenUtil.getScreenWidth(getHostActivity()) / 3, -2, true);
            itemPopup.setTouchable(true);
            itemPopup.setOutsideTouchable(true);
            itemPopup.setFocusable(true);
            // A transparent background drawable is set so that, together with outside
            // touchability, a tap outside the popup dismisses it.
            itemPopup.setBackgroundDrawable(new ColorDrawable(0));
            LinearLayout popLayout = popView.findViewById(R.id.ll_pop);
            TextView deleteView = popView.findViewById(R.id.tv_delete);
            TextView topView = popView.findViewById(R.id.tv_top);
            TextView manager = popView.findViewById(R.id.tv_manager);

            if (PushContants.ISINLIVEROOM) {
                ViewUtils2.hideView(manager);
            }

            if (index == 0) {
                popLayout.setBackgroundResource(R.drawable.message_top_delete);
            } else {
                popLayout.setBackgroundResource(R.drawable.message_bottom_delete);
            }

            if (index == 0) {
                ScreenUtil3.setViewSize(topView, -1, ScreenUtil3.dip2px(getHostActivity(), 45.0F));
                ScreenUtil3.setViewSize(deleteView, -1, ScreenUtil3.dip2px(getHostActivity(), 40.0F));
            } else {
                ScreenUtil3.setViewSize(deleteView, -1, ScreenUtil3.dip2px(getHostActivity(), 45.0F));
                ScreenUtil3.setViewSize(topView, -1, ScreenUtil3.dip2px(getHostActivity(), 40.0F));
            }
            // The label follows the current pin state, so the same entry either pins or unpins the
            // conversation.
            topView.setText(messageInfo.isTop() ? "取消置顶" : "置顶");
            deleteView.setOnClickListener(v -> showDeleteDialog(messageInfo, position, v));

            topView.setOnClickListener(v -> toggleConversationTop(messageInfo, position, v));
            manager.setOnClickListener(this::openConversationManager);
        }

    }

    @Override
    public String getScreenUrl() {
        // 页面浏览的页面自定义url
        return null;
    }

    /**
     * Sends fixed entrance page properties with the view-screen event; null is returned if
     * building the JSON throws.
     */
    @Override
    public JSONObject getTrackProperties() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance_page_id", "page_news");
            properties.put("entrance_page_name", "消息_消息列表");
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Re-binds the visible rows without reloading data. It does nothing before the list is set up
     * or while it has no adapter, and it is driven by action_upload_allread.
     */
    public void refreshConversationList() {
        if (conversationList == null) {
            return;
        }
        if (conversationList.getAdapter() == null) {
            return;
        }
        conversationList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops PrivateChatManager from calling buildGreetConversations on a
        // destroyed fragment.
        PrivateChatManager.Companion.getInstance().clearNoticeListener();
        if (conversationLayout != null) {
            conversationLayout.destoryDataProvider();
            conversationLayout.destoryAdapter();
            // Setting the field to null makes every later broadcast, resume or async callback skip
            // its layout work.
            conversationLayout = null;
        }
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        super.onReceive(action, resultCode, bundle);
        switch (action) {
            // Greet notifications recompute the panel and the unread state, exactly as a resume
            // does.
            case "action_chat_greet_message_notif":
                refreshGreetState();
                break;
            case "ACTION_IM_LOGIN_SUCCEED":
                // Only the first success after creation or after a logout initialises the list,
                // and only while the layout exists and the activity is alive.
                if (!imLoggedIn) {
                    imLoggedIn = true;
                    if (conversationLayout != null && getHostActivity() != null && !getHostActivity().isFinishing()) {
                        conversationLayout.initDefault("NsTConversationFragment onReceive  2   ", conversationType);
                        setupConversationList(getHostActivity(), conversationLayout);
                    }
                }
                break;

            // Both logout actions re-initialise the layout and clear the shared
            // ConversationProvider, then reset imLoggedIn so the next login initialises the list
            // again.
            case "com.zalvotia.logout":
            case "logout_im_action":
                if (conversationLayout != null) {
                    conversationLayout.initDefault("NsTConversationFragment onReceive  1   ", conversationType);
                }
                ConversationProvider conversationProvider = ConversationManagerKit.getInstance().getmProvider();
                if (conversationProvider != null) {
                    conversationProvider.clear();
                }
                imLoggedIn = false;
                break;

            case "action_clear_friendrecord":
                // The broadcast's bundle carries the conversation ID, which is deleted both
                // through the IM SDK and from ConversationManagerKit's local list.
                String conversationID = bundle.getString("conversationID");
                V2TIMManager.getConversationManager().deleteConversation(conversationID, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                ConversationManagerKit.getInstance().deleteConversation(conversationID, false);
                break;
            case "action_systemmessage_refresh":
                // A system-message refresh reloads the list only inside a live room and only once
                // the SDK is initialised.
                if (PushContants.ISINLIVEROOM && TUIKitImpl.isInitTimSDK) {
                    if (conversationLayout != null) {
                        conversationLayout.refreshConversation();
                    }
                }
                break;
            case "action_upload_allread":
                refreshConversationList();
                break;
        }
    }

    /**
     * Types other than 1 re-initialise the list on every resume except the first. The greet state
     * is refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (conversationLayout != null && conversationType != 1 && !firstResume) {
            conversationLayout.initDefault("NsTConversationFragment onResume ", conversationType);
            setupConversationList(getHostActivity(), conversationLayout);
        }
        refreshGreetState();
        firstResume = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (conversationView != null) {
            conversationLayout = conversationView.findViewById(R.id.conversation_layout);
            greetLayout = conversationView.findViewById(R.id.messagecenter_greet_layout);
            greetContentView = conversationView.findViewById(R.id.greetContentTv);
            greetLayout.setOnClickListener(v -> openGreetChatList(v));
            if (getArguments() != null) {
                // Read before initDefault because initDefault takes the type as an argument.
                conversationType = getArguments().getInt("type");
            }
            conversationLayout.initDefault("NsTConversationFragment onViewCreated ", conversationType);
            setupConversationList(getHostActivity(), conversationLayout);
        }
    }

    /**
     * Registers the seven actions that onReceive handles, on top of any actions the base class
     * adds.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("action_upload_allread");
        filter.addAction("com.zalvotia.logout");
        filter.addAction("logout_im_action");
        filter.addAction("action_clear_friendrecord");
        filter.addAction("action_systemmessage_refresh");
        filter.addAction("ACTION_IM_LOGIN_SUCCEED");
        filter.addAction("action_chat_greet_message_notif");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * Whenever the page becomes visible, the greet state is refreshed and a view-screen event is
     * tracked with this fragment as the tracker. Exceptions from the analytics SDK are swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshGreetState();
            try {
                ThinkingAnalyticsSDK.sharedInstance(getContext(), com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker.instance.getAppKey()).trackViewScreen(this);
            } catch (Exception e) {

            }
        }
    }
}
