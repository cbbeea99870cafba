/*
 * Chat page: builds a FrameLayout with id R.id.main and places a new TencentChatFragment in it.
 * The fragment gets a copy of the current intent's extras as its arguments.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvavel.sixninexiu.R;

import com.ixvavel.sixninexiu.fragment.tencentim.TencentChatFragment;

/**
 * 单聊页：承载 TencentChatFragment，启动时的 extras（聊天对象 chatInfo、type …）原样作为它的参数
 */
public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // This step is skipped after a recreation, because the fragment manager restores the chat
        // fragment itself. Replacing it here would build the chat a second time.
        if (savedInstanceState == null) {
            showChat(getIntent());
        }
    }

    /** A new chat opened while this page is on top replaces the current one. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest chat, which is the intent a later
        // recreation sees.
        setIntent(intent);
        showChat(intent);
    }

    private void showChat(Intent intent) {
        TencentChatFragment fragment = new TencentChatFragment();
        // The arguments get their own copy of the extras. An intent without extras yields an empty
        // bundle rather than null.
        fragment.setArguments(intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commit();
    }
}
