/*
 * Binds one live-room background option into a list row: a checked marker, an optional validity
 * label and a rounded thumbnail. The bean at the given position drives every view, and each branch
 * sets visibility both ways so a recycled row never keeps the previous item's state.
 */
package com.ixvavel.sixninexiu.holder;

import android.view.View;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LiveRoomBgImageBean;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.List;

/***
 * @Implement 背景图片 view holder
 */

public class BgImageHolder extends BaseViewHolder2 {
    private ImageView bgImage;
    private ImageView checkedImage;
    private RoundTextView deadlineView;
    public BgImageHolder(View itemView) {
        super(itemView);
        bgImage = itemView.findViewById(R.id.iv_room_bg);
        checkedImage = itemView.findViewById(R.id.iv_room_bg_checked);
        deadlineView = itemView.findViewById(R.id.tv_deadline);
    }

    public void bind(List<LiveRoomBgImageBean.DataBean.ListBean> list, int position) {
        LiveRoomBgImageBean.DataBean.ListBean data = list.get(position);
        if (data.isChecked()) {
            checkedImage.setVisibility(View.VISIBLE);
        } else {
            checkedImage.setVisibility(View.GONE);
        }
        int expDay = data.getExpDay();
        if (expDay > 0) {
            // Days of 9999 or more read as permanent; for example 30 shows "有效期：30天", while 0 or
            // less hides the label entirely.
            if (expDay >= 9999) {
                deadlineView.setText("有效期：永久");
            } else {
                deadlineView.setText("有效期：" + expDay + "天");
            }
            deadlineView.setVisibility(View.VISIBLE);
        } else {
            deadlineView.setVisibility(View.GONE);
        }
        // Corner radius is 6dp converted to pixels; the drawable is shown as the placeholder.
        GlideImageLoader.loadRoundedImage(itemView.getContext(), data.getThumbnailUrl(), bgImage, R.drawable.anthor_moren_item,
                com.blankj.utilcode.util.SizeUtils.dp2px(6.0F));
    }
}
