/*
 * Binds a list of UserListBean to rows of a single layout through UserListViewHolder, passing each
 * holder a checkable flag. The base adapter drives inflation and binding through getLayoutId,
 * createViewHolder and bindHolder.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.UserListViewHolder;

import java.util.List;

public class FriendsListAdapter extends BaseRecyclerAdapter<UserListBean> {
    /**
     * Passed to every holder bind. It is false when the one-argument constructor is used.
     */
    private boolean checkable;
    public FriendsListAdapter(List<UserListBean> data) {
        this.items = data;
    }
    public FriendsListAdapter(List<UserListBean> data,boolean checkable) {
        this.items = data;
        this.checkable = checkable;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new UserListViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        UserListViewHolder holder = (UserListViewHolder)viewHolder;
        holder.bind(items,position,checkable);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_friends_list;
    }
}
