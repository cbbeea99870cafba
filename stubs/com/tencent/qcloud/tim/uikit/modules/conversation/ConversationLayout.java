/*
 * The screen view holds only the conversation list, with no title bar, unlike TUIKit's
 * conversation layout, which also carries one.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit's conversation screen view: a ConversationListLayout filled from
 * ConversationManagerKit (the stand-in IM store), plus greet rows the app adds.
 */
public class ConversationLayout extends FrameLayout {
    private ConversationListLayout conversationList;
    private final List<ConversationInfo> greetList = new ArrayList<>();
    private int conversationType;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** (Re)loads the list; the tag names the caller for logging, type is the page's conversation type. */
    public void initDefault(String tag, int type) {
        conversationType = type;
        if (conversationList == null) {
            conversationList = new ConversationListLayout(getContext());
            addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        refreshConversation();
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void refreshConversation() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                show();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                show();
            }
        });
    }

    public void addGreetDataList(List<ConversationInfo> list) {
        greetList.clear();
        if (list != null) {
            greetList.addAll(list);
        }
        show();
    }

    public void deleteConversation(int position, ConversationInfo info) {
        greetList.remove(info);
        if (info != null) {
            ConversationManagerKit.getInstance().deleteConversation(info.getId(), info.isGroup());
        }
        show();
    }

    public void destoryAdapter() {
        if (conversationList != null) {
            conversationList.setAdapter(null);
        }
    }

    public void destoryDataProvider() {
        greetList.clear();
        ConversationManagerKit.getInstance().getmProvider().clear();
    }

    private void show() {
        if (conversationList == null) return;
        List<ConversationInfo> rows = new ArrayList<>(ConversationManagerKit.getInstance().getmProvider().getDataSource());
        rows.addAll(greetList);
        conversationList.setDataSource(rows);
    }
}
