/*
 * Binds followed-anchor cards that show a name and a square rounded head sized to half the screen
 * width. Only item type 1 has a layout, and other types are left unbound. Each distinct holder
 * seen in convert is collected into a list that the adapter keeps.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SubscribeAnchorInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class SubscribeLiveAdapter extends BaseMultiItemQuickAdapter<SubscribeAnchorInfo, SubscribeLiveAdapter.ApplicationHolder> {

    public SubscribeLiveAdapter(List<SubscribeAnchorInfo> data) {
        super(data);
        // Type 1 is the only registered type, so items with any other type have no layout here.
        addItemType(1, R.layout.live_attention_list_child_item);
    }

    public class ApplicationHolder extends BaseViewHolder {
        public ImageView icon;

        public ApplicationHolder(View view) {
            super(view);
            icon = view.findViewById(com.lib.agora.R.id.icon);
        }
    }

    //根据屏幕宽度 动态设置条目宽高
    private int getItemWidth() {
        // mContext must be an Activity. Example: a 1080 px screen with 45 px for 15dp gives (1080
        // - 45) / 2 = 517 px.
        return (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPxOrDefault(mContext, 15.0F)) / 2;
    }

    private void bindItem(ApplicationHolder holder, SubscribeAnchorInfo item) {
        LogUtil2.debug(item.toString());
        // A null or empty nickname shows as an empty string, and the audience count view is always
        // hidden for these cards.
        holder.setText(cn.sixninexiu.tomatojy.R.id.anchor_name, !TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : "")
                .setVisible(cn.sixninexiu.tomatojy.R.id.anchor_count, false)
                .addOnClickListener(R.id.parent);
        // Width and height both use getItemWidth, so the head is square; the parent must be a
        // FrameLayout for this cast to hold.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
        layoutParams.height = getItemWidth();
        layoutParams.width = getItemWidth();
        holder.icon.setLayoutParams(layoutParams);
        // The head is loaded with corner radius 5 and anthor_moren as its placeholder.
        GlideImageLoader.loadRoundedCornerImage(mContext, item.getHeadimage(), holder.icon, R.drawable.anthor_moren, 5);
    }

    /**
     * Grows by one entry for each new holder object passed to convert and is never cleared here.
     */
    private List<ApplicationHolder> holders = new ArrayList<>();

    @Override
    protected void convert(ApplicationHolder holder, SubscribeAnchorInfo item) {
        // Added once per holder, so a recycled holder is not added again when it is rebound.
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
        switch (holder.getItemViewType()) {
            case 1:
                bindItem(holder, item);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(SubscribeLiveAdapter.ApplicationHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

}
