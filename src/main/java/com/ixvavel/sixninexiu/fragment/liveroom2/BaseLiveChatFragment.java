package com.ixvavel.sixninexiu.fragment.liveroom2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.view.MRecyclerView;

/**
 * A room page with the public chat list: the list and its adapter (made by createChatAdapter)
 * get every socket chat message, scrolled to the newest; the list height follows the full-screen
 * mode.
 */
public abstract class BaseLiveChatFragment extends BaseLiveRoomFragment {
    public MRecyclerView chatRecyclerView;
    public ChatMessageAdapter chatAdapter;

    public abstract ChatMessageAdapter createChatAdapter();

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        chatRecyclerView = rootView.findViewById(R.id.lv_chat_list);
        if (chatRecyclerView != null) {
            chatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
    }

    @Override
    protected void initRoomFeatures() {
        super.initRoomFeatures();
        if (chatAdapter == null) {
            chatAdapter = createChatAdapter();
        }
        if (chatAdapter != null && roomInfo != null) {
            chatAdapter.setRoomInfo(roomInfo);
        }
        if (chatRecyclerView != null && chatRecyclerView.getAdapter() != chatAdapter) {
            chatRecyclerView.setAdapter(chatAdapter);
        }
    }

    @Override
    public void addChatMessage(ChatMessage chatMessage) {
        if (chatAdapter == null || chatMessage == null) return;
        chatAdapter.addMessage(chatMessage);
        if (chatRecyclerView != null && chatAdapter.getItemCount() > 0) {
            chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /** In full screen the chat list keeps to the lower part of the screen, else it fills what the video leaves. */
    public void switchChatListHeight(boolean fullScreen) {
        if (chatRecyclerView == null || chatRecyclerView.getLayoutParams() == null) return;
        chatRecyclerView.getLayoutParams().height = fullScreen ? screenHeight / 3 : screenHeight / 4;
        chatRecyclerView.requestLayout();
    }
}
