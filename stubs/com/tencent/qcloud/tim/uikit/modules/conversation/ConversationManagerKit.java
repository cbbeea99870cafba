package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for TUIKit's conversation manager: loads the conversation list from the (stand-in) IM
 * SDK into its provider, keeps pinned conversations first, and tells unread watchers the total.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final ConversationProvider mProvider = new ConversationProvider();
    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();
    /**
     * Pinned ids are kept only in this in-memory set, so they are lost when the process ends.
     * TUIKit's manager saves its pinned list in SharedPreferences.
     */
    private final Set<String> topIds = new HashSet<>();
    private int unreadTotal;

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public ConversationProvider getmProvider() {
        return mProvider;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> infos = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    infos.add(TIMConversation2ConversationInfo(conversation));
                }
                sortTopFirst(infos);
                mProvider.setDataSource(infos);
                updateUnreadTotal();
                if (callBack != null) callBack.onSuccess(mProvider);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("ConversationManagerKit", code, desc);
            }
        });
    }

    public ConversationInfo TIMConversation2ConversationInfo(V2TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        // The id comes from the user id even for group conversations, whereas TUIKit takes the
        // group id when the conversation is a group.
        info.setId(conversation.getUserID());
        info.setConversationId(conversation.getConversationID());
        info.setGroup(conversation.getType() == V2TIMConversation.V2TIM_GROUP);
        info.setTitle(conversation.getShowName());
        info.setUnRead(conversation.getUnreadCount());
        info.setTop(topIds.contains(conversation.getUserID()));
        List<Object> icons = new ArrayList<>();
        if (conversation.getFaceUrl() != null) icons.add(conversation.getFaceUrl());
        info.setIconUrlList(icons);
        List<MessageInfo> last = MessageInfoUtil.TIMMessage2MessageInfo(conversation.getLastMessage());
        if (last != null && !last.isEmpty()) {
            info.setLastMessage(last.get(0));
            info.setLastMessageTime(last.get(0).getMsgTime());
        }
        return info;
    }

    public void setConversationTop(String id, boolean isTop) {
        if (isTop) topIds.add(id);
        else topIds.remove(id);
        for (ConversationInfo info : mProvider.getDataSource()) {
            if (id != null && id.equals(info.getId())) {
                info.setTop(isTop);
            }
        }
        List<ConversationInfo> list = new ArrayList<>(mProvider.getDataSource());
        sortTopFirst(list);
        mProvider.setDataSource(list);
    }

    public boolean isTopConversation(String id) {
        return topIds.contains(id);
    }

    public void deleteConversation(String id, boolean isGroup) {
        if (mProvider.deleteConversation(id)) {
            updateUnreadTotal();
        }
    }

    public void onRefreshRemarks(String id, String remark) {
        for (ConversationInfo info : mProvider.getDataSource()) {
            if (id != null && id.equals(info.getId())) {
                info.setTitle(remark);
            }
        }
    }

    public int getUnreadTotal() {
        return unreadTotal;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
            watcher.updateUnread(unreadTotal);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    public void destroyConversation() {
        mProvider.clear();
        updateUnreadTotal();
    }

    private void updateUnreadTotal() {
        int total = 0;
        for (ConversationInfo info : mProvider.getDataSource()) {
            total += info.getUnRead();
        }
        unreadTotal = total;
        for (MessageUnreadWatcher watcher : new ArrayList<>(unreadWatchers)) {
            watcher.updateUnread(total);
        }
    }

    private static void sortTopFirst(List<ConversationInfo> list) {
        Collections.sort(list, (a, b) -> {
            if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
            return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
        });
    }
}
