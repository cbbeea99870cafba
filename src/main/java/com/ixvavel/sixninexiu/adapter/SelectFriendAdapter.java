/*
 * Binds a list of UserListBean to item_select_friend rows through BaseRecyclerAdapter's creation
 * and binding hooks. Each row is a UserListHolder, which renders its own entry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.UserListHolder;

import java.util.List;

public class SelectFriendAdapter extends BaseRecyclerAdapter<UserListBean> {



    /**
     * Keeps the caller's list by reference, so changes to it show after the adapter is notified.
     */
    public SelectFriendAdapter(List<UserListBean> items) {
        this.items = items;
    }


    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new UserListHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 baseViewHolder2, int position) {
        // The cast relies on createViewHolder returning only UserListHolder. The holder gets the
        // full list and picks its entry by position.
        UserListHolder holder = (UserListHolder) baseViewHolder2;
        holder.bind(items,position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_select_friend;
    }
}
