package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for TUIKit's chat data source: the messages shown, oldest first. */
public class ChatProvider {
    private final List<MessageInfo> dataSource = new ArrayList<>();

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    /**
     * Unlike TUIKit's ChatProvider, changes here never notify the list adapter; callers refresh
     * it.
     */
    public boolean addMessageInfo(MessageInfo info) {
        if (info == null) return false;
        for (MessageInfo m : dataSource) {
            if (m == info || (m.getId() != null && m.getId().equals(info.getId()))) {
                return false;
            }
        }
        return dataSource.add(info);
    }

    public boolean removeMessageInfo(MessageInfo info) {
        return dataSource.remove(info);
    }

    public void clear() {
        dataSource.clear();
    }
}
