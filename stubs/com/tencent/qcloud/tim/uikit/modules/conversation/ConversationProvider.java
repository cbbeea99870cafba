package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for TUIKit's conversation data source: the rows shown, pinned ones first. */
public class ConversationProvider {
    private final List<ConversationInfo> dataSource = new ArrayList<>();

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<ConversationInfo> list) {
        dataSource.clear();
        if (list != null) {
            dataSource.addAll(list);
        }
    }

    public boolean deleteConversation(String id) {
        for (int i = 0; i < dataSource.size(); i++) {
            ConversationInfo info = dataSource.get(i);
            if (id != null && (id.equals(info.getId()) || id.equals(info.getConversationId()))) {
                dataSource.remove(i);
                return true;
            }
        }
        return false;
    }

    public void clear() {
        dataSource.clear();
    }
}
