/*
 * Shows friend search results in a RecyclerView with rows built in code. onCreateViewHolder gives
 * the head, name, label and nickname views the ids that SearchFriendHolder reads. bindHolder
 * passes the list, the position and the current keyword.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.SearchFriendHolder;

import java.util.List;

/**
 * Users found by a friend search (head, name, label, nickname), bound by SearchFriendHolder with
 * the search keyword so it can be marked; rows are built in code with the ids the holder reads.
 */
public class FriendSearchAdapter extends BaseRecyclerAdapter<SearchFriendDataBean.DataBean> {

    /**
     * Never null, so the holder always gets a string; it stays empty until setKeyword is called.
     */
    private String keyword = "";

    public FriendSearchAdapter(List<SearchFriendDataBean.DataBean> data) {
        // The given list is shown as it is, not copied.
        this.items = data;
    }

    public void setKeyword(String keyword) {
        // Only rows bound after this call use the new keyword; rows already shown keep the old one
        // until they are bound again.
        this.keyword = keyword == null ? "" : keyword;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout row = row(context, LinearLayout.HORIZONTAL, pad);
        // Centers the 44 dp head and the two text lines vertically.
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView head = new ImageView(context);
        head.setId(R.id.iv_head);
        row.addView(head, new LinearLayout.LayoutParams((int) (44 * density), (int) (44 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        LinearLayout top = new LinearLayout(context);
        top.addView(text(context, R.id.tv_name, 15, "#333333"));
        TextView label = text(context, R.id.tv_label, 11, "#FF567B");
        // Half of the 12 dp gap separates the label from the name, which is 18 px at density 3.
        label.setPadding(pad / 2, 0, 0, 0);
        top.addView(label);
        texts.addView(top);
        texts.addView(text(context, cn.sixninexiu.tomatojy.R.id.tv_nickname, 12, "#999999"));
        // Width 0 with weight 1 lets the texts fill the rest of the row.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new SearchFriendHolder(row);
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        ((SearchFriendHolder) holder).bind(items, position, keyword);
    }
}
