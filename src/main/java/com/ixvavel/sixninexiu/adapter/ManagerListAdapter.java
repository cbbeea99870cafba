/*
 * Shows the appointed managers as PersonRowAdapter action rows, whose button reports the manager's
 * uid and nickname to the listener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.List;

/**
 * The room managers the user has appointed: head, nickname and a "移除" button that asks the
 * listener to take the manager off.
 */
public class ManagerListAdapter extends PersonRowAdapter<UserBase> {

    private final OnManagerClickListener listener;

    @SuppressWarnings("unchecked")
    public ManagerListAdapter(Context context, List<?> managers, OnManagerClickListener listener) {
        // Entries must be UserBase. The cast is not checked here, so an entry of another type
        // fails only when getView reads it.
        super(context, (List<UserBase>) managers);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserBase manager = getItem(position);
        // actionRow builds a new row on every call; convertView is not reused.
        return actionRow(manager.getHeadimage120(), manager.getNickname(), "移除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button does nothing; the uid is passed on as a string.
                if (listener != null) {
                    listener.onRemoveClick(String.valueOf(manager.getUid()), manager.getNickname());
                }
            }
        });
    }

    public interface OnManagerClickListener {
        void onRemoveClick(String userId, String nickName);
    }
}
