/*
 * Validates and sends live-room chat for the user held in AppGlobals.userInfo, and hands accepted
 * text to a ChatMessageSender. The public entry points run a chain of gates: login, the mute flag,
 * room presence, the room's send type checked against manager or wealth level, account-binding
 * prompts, a rate limit keyed on lastSendTime, and length caps set by VIP id or wealth level. The
 * recipient and whisperTarget fields decide who a message goes to. lastSendTime moves forward only
 * after the sender call returns without a JSONException. The class also fetches a free-flower
 * count and reports it through FlowerCountListener, and it keeps a short list of recent users.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.FlowerBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;

public class ChatSender {

    /**
     * Created lazily by showLoadingDialog and never reset to null, so it is built at most once per
     * instance.
     */
    private Dialog loadingDialog;
    private ChatMessageSender messageSender;
    /**
     * Public flag set from outside. Only sendTextFull and sendInputText read it, and they stop
     * with a toast right after the login check.
     */
    public boolean muted = false;// 是否禁言

    /**
     * The default target is uid 0 with the everyone label. Send paths compare the nickname to this
     * exact label, and on a match they pass -1 instead of recipient.getOs().
     */
    private UserBase recipient = new UserBase(0, "所有人");
    /**
     * Target of type-4 messages in sendWhisper and in the non-whisper branch of sendChatMessage.
     * addRecentUser also overwrites it.
     */
    private UserBase whisperTarget = new UserBase(0, "所有人");
    /**
     * updateRecentUser caps this list at six entries but addRecentUser does not; getRecentUsers
     * hands out this same list object.
     */
    private ArrayList<UserBase> recentUsers = new ArrayList<>();
    /**
     * Set whenever non-empty text reaches the sender, even when the sender threw a JSONException.
     */
    private String lastMessage;

    /**
     * Recomputed from the user's wealth level on every attempt, so it holds the interval of the
     * most recent check.
     */
    private long sendIntervalMillis;
    /**
     * Starts at zero, so the first attempt passes any rate check, because the current time minus
     * zero far exceeds every interval.
     */
    private long lastSendTime;

    private FlowerCountListener listener = null;

    /**
     * Stored and returned as-is; nothing here reads its meaning.
     */
    private String sendTag;
    private Context context;
    private LiveRoomCallbacks roomProvider;
    private boolean pendingFlag;

    /**
     * Receives the free-flower count parsed in loadFreeFlowerList.
     */
    public interface FlowerCountListener {
        void onFlowerCount(int count);
    }

    /**
     * The count is dropped when no listener is set, for example when the constructor's request
     * returns before setListener is called.
     */
    private void notifyListener(int count) {
        if (listener != null) {
            listener.onFlowerCount(count);
        }
    }

    public void setListener(FlowerCountListener listener) {
        this.listener = listener;
    }

    public void setWhisperTarget(UserBase user) {
        this.whisperTarget = user;
    }

    public void setRecipient(UserBase user) {
        this.recipient = user;
    }

    public void setSendTag(String tag) {
        this.sendTag = tag;
    }

    /**
     * Shows nothing when context is null or a dialog was built earlier. Because
     * dismissLoadingDialog keeps the reference, a later call does not show it again.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null && context != null) {
            loadingDialog = CommonUtils.createLoadingDialog2(context, "信息获取中...", false);
            loadingDialog.show();
        }
    }

    /**
     * Appends with no duplicate or size check, and points whisperTarget at a new UserBase built
     * from just this user's uid and nickname.
     */
    public void addRecentUser(UserBase baseUser) {
        recentUsers.add(baseUser);
        whisperTarget = new UserBase(baseUser.getUid(), baseUser.getNickname());
    }

    /**
     * Moves a user to the end while index 0 stays fixed. Uid 0 is ignored, a user already at index
     * 0 is left alone, and a match elsewhere is removed and re-added. Example: [A,B,C] updated
     * with B becomes [A,C,B].
     */
    public void updateRecentUser(UserBase baseUser) {
        if (baseUser.getUid() == 0)
            return;
        for (int i = 0; i < recentUsers.size(); i++) {
            UserBase u = recentUsers.get(i);
            if (u.getUid() == baseUser.getUid()) {
                if (i == 0) {
                    return;
                } else {
                    recentUsers.remove(u);
                    break;
                }
            }
        }
        // 最多保留 6 个，满时移除第一个之后最早的一位
        if (recentUsers.size() < 6)
            recentUsers.add(baseUser);
        else {
            // Eviction skips index 0. Example: [A,B,C,D,E,F] plus G drops B and gives
            // [A,C,D,E,F,G].
            recentUsers.remove(1);
            recentUsers.add(baseUser);
        }
    }

    /**
     * Hides the dialog but keeps the reference, so showLoadingDialog will not rebuild it.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * When showFlower is true, the free-flower request starts at once using the provider's room.
     * Here liveRoomProvider must be non-null.
     */
    public ChatSender(Context context, ChatMessageSender sender, LiveRoomCallbacks liveRoomProvider, boolean showFlower) {
        messageSender = sender;
        this.context = context;
        this.roomProvider = liveRoomProvider;
        if (showFlower) {
            initFreeFlowers(AppGlobals.userInfo, liveRoomProvider.getRoomInfo());
        }
    }

    /**
     * Maps the room send type to a rule. -1 needs a manager level above 2, 0 allows anyone, 1
     * needs wealth level 1, 2 needs manager level 2, and any other value acts as a minimum wealth
     * level. Example: type 5 with wealth 3 shows the limit toast with "5" and returns false. A
     * missing user returns false with no toast.
     */
    private boolean canSendWithLevel(int sendType) {
        if (AppGlobals.userInfo == null) {
            return false;
        }
        switch (sendType) {
            case -1://官方人员
                if (AppGlobals.userInfo.getManagerLevel() > 2)
                    return true;
                else {
                    ToastUtil2.showLongToast(context, "当前房间仅允许房间管理员发言");
                    return false;
                }
            case 0://所有人
                return true;
            case 1:
                if (AppGlobals.userInfo.getWealthlevel() >= 1) {
                    return true;
                } else {
                    ToastUtil2.showLongToast(context, context.getResources().getString(R.string.tips_chat_limit, sendType + ""));
                    return false;
                }
            case 2:
                if (AppGlobals.userInfo.getManagerLevel() >= 2) {
                    return true;
                } else {
                    ToastUtil2.showLongToast(context, "当前房间仅允许房间管理员发言");
                    return false;
                }
            default:
                if (AppGlobals.userInfo.getWealthlevel() >= sendType) {
                    return true;
                } else {
                    ToastUtil2.showLongToast(context, context.getResources().getString(R.string.tips_chat_limit, sendType + ""));
                    return false;
                }
        }

    }

    /**
     * Runs asynchronously. The listener is notified only when the response decodes with code 200
     * and a non-null first data item; other codes and failures leave it uncalled.
     */
    private void loadFreeFlowerList() {
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/common/getFreeList", new NSRequestParams(), new JsonHttpResponseHandler<FlowerBean>() {
            @Override
            public void onSuccess(int statusCode, String message, String content, FlowerBean flowerBean) {
                if (null != flowerBean && flowerBean.getCode() == 200) {
                    List<FlowerBean.DataBean> data = flowerBean.getData();
                    if (null != data && data.size() > 0 && null != data.get(0)) {
                        int have = data.get(0).getHave();
                        notifyListener(have);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }
        });
    }


    /**
     * The user and room are only null-checked; neither is passed to the request.
     */
    public void initFreeFlowers(UserBase user, RoomInfo room) {
        if (user == null || room == null) {
            return;
        }
        loadFreeFlowerList();
    }

    /**
     * Uses sticker index 0, no operator guide and no new-user task.
     */
    public void sendText(boolean whisper, EditText editText) {
        sendTextWithIndex(whisper, editText, 0, false);
    }

    public void sendTextWithIndex(boolean whisper, EditText editText, int androidStickerIndex,
                                  boolean isOperatorGuide) {
        sendTextFull(whisper, editText, androidStickerIndex, isOperatorGuide, false);
    }

    /**
     * 聊天框内容的发送。1、检查禁言、房间限制，2、检查发送速度的限制，3、各种长度的限制，
     * 4、根据消息类型发送等等。
     */
    public void sendTextFull(boolean whisper, EditText editText, int androidStickerIndex,
                             boolean isOperatorGuide, boolean bolRequestNewUserTask) {
        // Login is checked first, so a logged-out user sees the login dialog even when muted.
        if (AppGlobals.userInfo == null) {
            showActivityToast(AppGlobals.context.getResources().getString(R.string.live_login_gift));
            return;
        }
        if (muted) {
            CommonUtils.showToast("您已被禁言");
        } else {
            if (roomProvider != null && roomProvider.getRoomInfo() != null) {
                // The new-user task request goes out before the permission checks, so it runs even
                // if the send below is refused.
                if (bolRequestNewUserTask) {
                    requestNewUserTask();
                }
                // The whisper path checks only the private-chat level and skips the room send
                // type.
                if (!whisper) {
                    if (canSendWithLevel(roomProvider.getRoomInfo().getSendType())) {

                        sendFromInput(editText, AppGlobals.userInfo, androidStickerIndex,
                                isOperatorGuide);

                    }
                } else {
                    if (checkPrivateChatLevel(AppGlobals.userInfo, context)) {
                        sendWhisper(editText, AppGlobals.userInfo);
                    }
                }

            } else {
                CommonUtils.showToast("房间状态异常，请重新进房");
            }
        }
    }

    /**
     * Checks login through the media manager, then the room send type, and shows the matching
     * prompt. It sends nothing and returns nothing, so the outcome is visible only as a toast or
     * dialog.
     */
    public void checkAudienceSpeak(int androidStickerIndex, boolean isOperatorGuide) {
        if (!ZalvoTiaApplication.mediaManager.isLoggedIn()) {
            showActivityToast(AppGlobals.context.getResources().getString(R.string.live_login_audience));
            return;
        } else {
            if (!canSendWithLevel(roomProvider.getRoomInfo().getSendType())) {
                return;
            }
        }
    }

    private boolean checkPrivateChatLevel(UserBase user, Context context) {
        // Private chat is allowed in room type 19, for anchors with is_anchor 1, or from wealth
        // level 5 up. Example: a wealth-4 non-anchor in any other room type is refused.
        if (roomProvider.getRoomInfo().getRoomType() != 19 && user.getWealthlevel() < 5 && user.getIs_anchor() != 1) {
            CommonUtils.showToast("五富以下不能私聊");
            return false;
        }
        return true;
    }

    /**
     * Error callback of requestNewUserTask. A user with isCharge 1 gets the quick-pay dialog;
     * others get an event that opens goDialogType 2. Both then post isContinue false and show the
     * server text. It returns null to fit the Kotlin Unit callback.
     */
    private Unit handleSendFailure(String responseString) {
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIsCharge() == 1) {
            ZhiFuFastCDialog.Companion.show(context);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("goDialogType", 2);
            EventBus.getInstance().post("action_open_live_dialog", bundle);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isContinue", false);
        EventBus.getInstance().post("action_new_user_interaction_call_gone", bundle);
        ToastHelper.showShort(responseString);
        return null;
    }

    /**
     * Sends the room id, or 0 when there is no room. On success it marks the new user's chat task
     * finished and posts the same event with isContinue true.
     */
    private void requestNewUserTask() {
        int rid = 0;
        if (roomProvider != null && roomProvider.getRoomInfo() != null) {
            rid = roomProvider.getRoomInfo().getRid();
        }
        HttpHelper.Companion.getInstance().sendChatMessage(BaseLiveRoomFragment.class, rid,
                responseBean -> {
                    if (AppGlobals.userInfo != null && AppGlobals.userInfo.getRegNewUserInfo() != null)
                        AppGlobals.userInfo.getRegNewUserInfo().setFinishChatTask(true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isContinue", true);
                    EventBus.getInstance().post("action_new_user_interaction_call_gone", bundle);
                    return null;
                },
                error -> handleSendFailure(error));
    }

    /**
     * context must be an Activity, or the cast throws a ClassCastException.
     */
    private void showActivityToast(String content) {
        CommonUtils.showLoginDialogDefault((Activity) context, content);
    }

    /**
     * Uses a stricter limit than the other paths: 5000 ms below wealth level 3, otherwise 3000 ms.
     * Example: 4000 ms after the last send, level 2 is refused and level 3 passes.
     */
    private void sendChatMessage(String content, boolean isWhisper, UserBase currentUser) {
        long currentTime = System.currentTimeMillis();
        // 根据财富等级设置发言频控时机
        sendIntervalMillis = (currentUser.getWealthlevel() < 3) ? 5000 : 3000;
        if (currentTime - lastSendTime < sendIntervalMillis) {
            ToastUtil2.showLongToast(context, "您说话太快了，坐下来喝杯茶吧");
            return;
        }

        try {
            // isWhisper true sends type 3 to recipient, using os -1 for the everyone label; false
            // sends type 4 to whisperTarget with its own os.
            if (isWhisper) {
                if ("所有人".equals(recipient.getNickname())) {
                    messageSender.sendChatMessage(3, AppGlobals.userInfo, recipient, -1, content);
                } else {
                    messageSender.sendChatMessage(3, AppGlobals.userInfo, recipient, recipient.getOs(), content);
                }
            } else {
                messageSender.sendChatMessage(4, AppGlobals.userInfo, whisperTarget, whisperTarget.getOs(), content);
            }
            lastSendTime = System.currentTimeMillis();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The order is binding prompt, rate limit, length cap, then send, and any refusal leaves the
     * input text as it was. The binding prompts are skipped when context is null. Binding codes 1,
     * 2 and 9004 each open a different prompt and block the send.
     */
    public void sendFromInput(EditText editText, UserBase user, int androidStickerIndex,
                              boolean isOperatorGuide) {
        if (context != null) {
            if (user.getPublieChatBind() == 1) {
                AccountIdentityDialog.Companion.showDialog(context,
                        "9002",
                        context.getString(R.string.dialog_binding_phone_tips));
                return;
            } else if (user.getPublieChatBind() == 2) {
                AccountIdentityDialog.Companion.showDialog(context,
                        "9003",
                        context.getString(R.string.dialog_binding_face_tips));
                return;
            } else if (user.getPublieChatBind() == 9004) {
                CommonUtils.showRealNameBindDialog(context);
                return;
            }
        }

        long currentTime = System.currentTimeMillis();
        long timeSpan = currentTime - lastSendTime;
        // The interval is 3000 ms up to wealth level 15 and 1000 ms above it. Example: 2000 ms
        // after the last send, level 15 is refused and level 16 passes. Below level 4 the toast
        // also suggests levelling up.
        sendIntervalMillis = (user.getWealthlevel() <= 15) ? 3000 : 1000;

        if (timeSpan < sendIntervalMillis) {
            if (user.getWealthlevel() < 4) {
                ToastUtil2.showLongToast(context, "您说话太快了，升级后发言频率可提高哦。");
            } else {
                ToastUtil2.showLongToast(context, "您说话太快了，坐下来喝杯茶吧");
            }
            return;
        }
        // Trimming happens before the length and empty checks, so leading and trailing spaces
        // count toward neither.
        String content = editText.getText().toString().trim();
        // Operator-guide text skips all length caps.
        if (!isOperatorGuide) {
            // VIP ids 800002, 800003 and 800004 get an 80-character cap that replaces the wealth
            // rules. Otherwise level 0 allows 15 and levels 1 to 10 allow 50, while level 11 and
            // up is refused at 80 or more. Example: 80 characters pass for these VIP ids but not
            // for level 11.
            if (user.getVipId() == 800004 || user.getVipId() == 800003 || user.getVipId() == 800002) {
                if (content.length() > 80) {
                    ToastUtil2.showLongToast(context, "聊天最多输入80个字");
                    return;
                }
            } else if (user.getWealthlevel() == 0 && content.length() > 15) {
                ToastUtil2.showLongToast(context, "聊天最多输入15个字");
                return;
            } else if (user.getWealthlevel() >= 1 && user.getWealthlevel() <= 10 && content.length() > 50) {
                ToastUtil2.showLongToast(context, "聊天最多输入50个字");
                return;
            } else if (user.getWealthlevel() >= 11 && content.length() >= 80) {
                ToastUtil2.showLongToast(context, "聊天最多输入80个字");
                return;
            }
        }
        if (!TextUtils.isEmpty(content)) {
            try {
                if ("所有人".equals(recipient.getNickname())) {
                    messageSender.sendChatMessage(3, AppGlobals.userInfo, recipient, -1, content, androidStickerIndex);
                } else {
                    messageSender.sendChatMessage(3, AppGlobals.userInfo, recipient, recipient.getOs(), content, androidStickerIndex);
                }
                CountTechnology.ThinkingTracker.instance.trackLiveRoom("live_chat_send_success");
                lastSendTime = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // These run even when the sender threw, so a failed send still clears the input box.
            lastMessage = content;
            editText.setText("");
        } else {
            ToastUtil2.showLongToast(context, "请输入内容");
        }
    }

    /**
     * Checks the room send type first, then applies the same binding and rate gates as
     * sendFromInput. Only VIP ids and level 11 and up are length-capped here. It returns true once
     * the text reaches the sender, even if that threw a JSONException. roomProvider and its room
     * info must be non-null.
     */
    public boolean sendWithExtras(UserBase user, String text, HashMap<String, Object> extras) {
        if (!canSendWithLevel(roomProvider.getRoomInfo().getSendType())) {
            return false;
        }

        if (context != null) {
            if (user.getPublieChatBind() == 1) {
                AccountIdentityDialog.Companion.showDialog(context,
                        "9002",
                        context.getString(R.string.dialog_binding_phone_tips));
                return false;
            } else if (user.getPublieChatBind() == 2) {
                AccountIdentityDialog.Companion.showDialog(context,
                        "9003",
                        context.getString(R.string.dialog_binding_face_tips));
                return false;
            } else if (user.getPublieChatBind() == 9004) {
                CommonUtils.showRealNameBindDialog(context);
                return false;
            }
        }
        long currentTime = System.currentTimeMillis();
        long timeSpan = currentTime - lastSendTime;
        sendIntervalMillis = (user.getWealthlevel() <= 15) ? 3000 : 1000;

        if (timeSpan < sendIntervalMillis) {
            if (user.getWealthlevel() < 4) {
                ToastUtil2.showLongToast(context, "您说话太快了，升级后发言频率可提高哦。");
            } else {
                ToastUtil2.showLongToast(context, "您说话太快了，坐下来喝杯茶吧");
            }
            return false;
        }
        if (user.getVipId() == 800004 || user.getVipId() == 800003
                || user.getVipId() == 800002) {
            if (text.length() > 80) {
                ToastUtil2.showLongToast(context, "聊天最多输入80个字");
                return false;
            }
        } else if (user.getWealthlevel() >= 11 && text.length() > 80) {
            ToastUtil2.showLongToast(context, "聊天最多输入80个字");
            return false;
        }

        if (!TextUtils.isEmpty(text)) {
            try {
                if ("所有人".equals(recipient.getNickname())) {
                    messageSender.sendMessageWithExtras(3, AppGlobals.userInfo, recipient, -1, text, extras);
                } else {
                    messageSender.sendMessageWithExtras(3, AppGlobals.userInfo, recipient, recipient.getOs(), text, extras);
                }
                lastSendTime = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lastMessage = text;
            return true;
        } else {
            ToastUtil2.showLongToast(context, "请输入内容");
            return false;
        }
    }

    /**
     * Works like sendWithExtras but calls sendChatMessage with no sticker index. The user argument
     * drives the checks, while the sender is AppGlobals.userInfo. A null user returns false only
     * after the send-type check has run.
     */
    public boolean sendTo(String text, UserBase user) {
        if (!canSendWithLevel(roomProvider.getRoomInfo().getSendType())) {
            return false;
        }

        if (user == null) {
            return false;
        }

        if (context != null) {
            if (user.getPublieChatBind() == 1) {
                AccountIdentityDialog.Companion.showDialog(context,
                        "9002",
                        context.getString(R.string.dialog_binding_phone_tips));
                return false;
            } else if (user.getPublieChatBind() == 2) {
                AccountIdentityDialog.Companion.showDialog(context,
                        "9003",
                        context.getString(R.string.dialog_binding_face_tips));
                return false;
            } else if (user.getPublieChatBind() == 9004) {
                CommonUtils.showRealNameBindDialog(context);
                return false;
            }
        }
        long currentTime = System.currentTimeMillis();
        long timeSpan = currentTime - lastSendTime;
        sendIntervalMillis = (user.getWealthlevel() <= 15) ? 3000 : 1000;

        if (timeSpan < sendIntervalMillis) {
            if (user.getWealthlevel() < 4) {
                ToastUtil2.showLongToast(context, "您说话太快了，升级后发言频率可提高哦。");
            } else {
                ToastUtil2.showLongToast(context, "您说话太快了，坐下来喝杯茶吧");
            }
            return false;
        }

        if (user.getVipId() == 800004 || user.getVipId() == 800003
                || user.getVipId() == 800002) {
            if (text.length() > 80) {
                ToastUtil2.showLongToast(context, "聊天最多输入80个字");
                return false;
            }
        } else if (user.getWealthlevel() >= 11 && text.length() > 80) {
            ToastUtil2.showLongToast(context, "聊天最多输入80个字");
            return false;
        }

        if (!TextUtils.isEmpty(text)) {
            try {
                if ("所有人".equals(recipient.getNickname())) {
                    messageSender.sendChatMessage(3, AppGlobals.userInfo, recipient, -1, text);
                } else {
                    messageSender.sendChatMessage(3, AppGlobals.userInfo, recipient, recipient.getOs(), text);
                }
                lastSendTime = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lastMessage = text;
            return true;
        } else {
            ToastUtil2.showLongToast(context, "请输入内容");
            return false;
        }
    }

    /**
     * Sends type 4 to whisperTarget with a flat 50-character cap for every level, after the 3000
     * ms or 1000 ms rate check split at wealth level 15. No binding or send-type check happens
     * here.
     */
    public void sendWhisper(EditText editText, UserBase user) {
        long currentTime = System.currentTimeMillis();
        sendIntervalMillis = (user.getWealthlevel() <= 15) ? 3000 : 1000;
        if (currentTime - lastSendTime < sendIntervalMillis) {
            ToastUtil2.showLongToast(context, "您说话太快了，坐下来喝杯茶吧");
            return;
        }

        String content = editText.getText().toString().trim();
        if (content.length() > 50) {
            ToastUtil2.showLongToast(context, "聊天最多输入50个字");
            return;
        }

        if (!TextUtils.isEmpty(content)) {
            try {
                messageSender.sendChatMessage(4, AppGlobals.userInfo, whisperTarget, whisperTarget.getOs(), content);
                lastSendTime = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lastMessage = content;
            editText.setText("");
        } else {
            ToastUtil2.showLongToast(context, "请输入内容");
        }
    }

    public UserBase getWhisperTarget() {
        return whisperTarget;
    }

    public UserBase getRecipient() {
        return recipient;
    }

    public String getSendTag() {
        return sendTag;
    }

    /**
     * Returns the live list, so changes made by the caller affect updateRecentUser.
     */
    public ArrayList<UserBase> getRecentUsers() {
        return recentUsers;
    }

    public void release() {
    }

    /**
     * Sends only when isKeyboard is true; false passes the gates and then does nothing. On this
     * path the length limits choose only a toast, and the whole text is still sent. No rate check
     * runs here, yet sendPlainMessage still moves lastSendTime forward for the other paths.
     */
    public void sendInputText(String content, boolean isKeyboard) {
        if (AppGlobals.userInfo == null) {
            showActivityToast(AppGlobals.context.getResources().getString(R.string.live_login_gift));
        } else {
            if (muted) {
                CommonUtils.showToast("您已被禁言");
                return;
            }

            if (roomProvider == null || roomProvider.getRoomInfo() == null) {
                CommonUtils.showToast("房间状态异常，请重新进房");
                return;
            }

            int sendType = roomProvider.getRoomInfo().getSendType();
            if (!canSendWithLevel(sendType)) {
                return;
            }

            UserBase user = AppGlobals.userInfo;
            if (user == null) {
                showActivityToast(AppGlobals.context.getResources().getString(R.string.live_login_gift));
                return;
            }
            if (isKeyboard) {
                if (user.getVipId() == 800004 || user.getVipId() == 800003
                        || user.getVipId() == 800002) {
                    if (content.length() > 80) {
                        sendPlainMessage(content);
                        ToastUtil2.showLongToast(context, "最多输入80个字，超过限制，已自动发送");
                    } else {
                        sendPlainMessage(content);
                    }
                } else {
                    if (user == null) {
                        showActivityToast(AppGlobals.context.getResources().getString(R.string.live_login_gift));
                        return;
                    }

                    // These tests use >=, so the toast appears at exactly 15, 50 or 80 characters,
                    // while the VIP branch warns only above 80. Example: 50 characters from level
                    // 7 show the toast and are sent in full.
                    if (user.getWealthlevel() == 0 && content.length() >= 15) {
                        ToastUtil2.showLongToast(context, "新手最多输入15个字，超过限制，已自动发送");
                    } else if (user.getWealthlevel() >= 1 && user.getWealthlevel() <= 10 && content.length() >= 50) {
                        ToastUtil2.showLongToast(context, "1-10富最多输入50个字，超过限制，已自动发送");
                    } else if (user.getWealthlevel() >= 11 && content.length() >= 80) {
                        ToastUtil2.showLongToast(context, "最多输入80个字，超过限制，已自动发送");
                    }

                    sendPlainMessage(content);
                }
            }
        }
    }

    /**
     * Sends type 3 to recipient with sticker index 0, using os -1 for the everyone label. Empty
     * text is skipped, and there is no permission, rate or length check of its own.
     */
    public void sendPlainMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            if ("所有人".equals(recipient.getNickname())) {
                messageSender.sendChatMessage(3, AppGlobals.userInfo, recipient, -1, content, 0);
            } else {
                messageSender.sendChatMessage(3, AppGlobals.userInfo, recipient, recipient.getOs(), content, 0);
            }

            lastSendTime = System.currentTimeMillis();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 根据用户身份获取uid对应的显示等级
    public static int getDisplayLevel(UserBase user, RoomInfo roomInfo) {
        // Returns 0 for a null user or room. For the room's artist it returns the credit level
        // when the credit string is non-empty and -1 otherwise. For anyone else it returns the
        // wealth level.
        if (user == null || roomInfo == null) {
            return 0;
        }

        int level = -1;
        // 主播本人
        if (user.getUid() == roomInfo.getArtistuid()) {
            if (!TextUtils.isEmpty(user.getCredit())) {
                // Any exception from getCreditlevel is swallowed, so the result stays -1.
                try {
                    level = user.getCreditlevel();
                } catch (Exception e) {
                }
            }
        } else {
            level = user.getWealthlevel();
        }

        return level;
    }

    /**
     * Returns 0 for a null user; otherwise returns the credit level unchanged.
     */
    public static int getCreditLevelOf(UserBase user) {
        if (user != null) {
            return user.getCreditlevel();
        }

        return 0;
    }

}
