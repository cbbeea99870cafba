/*
 * Binds the gift-target row: each user shows a head with a border and a mic-seat badge. A checked
 * item gets highlight colors on both the border and the badge. The head image is reloaded only
 * when its URL differs from the one stored as the view's tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：送礼对象适配器
 */
public class SendGiftRvAdapter extends BaseQuickAdapter<MoreVoiceUserInfo, BaseViewHolder> {
    /**
     * Holds the same list object passed to the constructor.
     */
    private List<MoreVoiceUserInfo> userList;

    public SendGiftRvAdapter(int layoutResId, @androidx.annotation.Nullable ArrayList<MoreVoiceUserInfo> data) {
        super(layoutResId, data);
        this.userList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreVoiceUserInfo item) {
        CircleImageFrameView giftHeadImg = helper.getView(R.id.gift_head_img);
        RoundTextView dstSerialView = helper.getView(R.id.dst_serial);

        // The colors are read on every bind; the checked state picks the border and badge pair.
        int selectedColor = ContextCompat.getColor(mContext, R.color.color_gift_ff4656);
        int unselectedColor = ContextCompat.getColor(mContext, R.color.transparent);
        int selectedBgColor = ContextCompat.getColor(mContext, R.color.color_e6ff567b);
        int unselectedBgColor = ContextCompat.getColor(mContext, R.color.color_black_cc000000);

        // 选中状态
        if (item.isChecked()) {
            giftHeadImg.setBorderColor(selectedColor);
            dstSerialView.getDelegate().setBackgroundColor(selectedBgColor);
        } else {
            giftHeadImg.setBorderColor(unselectedColor);
            dstSerialView.getDelegate().setBackgroundColor(unselectedBgColor);
        }

        // 头像加载
        String headImageUrl = item.getHeadimage();
        // The tag holds the last URL bound to this view, so rebinding the same URL skips the load.
        // A null URL also passes this check each time, because the tag is then null.
        if (giftHeadImg.getTag() == null || !giftHeadImg.getTag().equals(headImageUrl)) {
            // Stealth users get a fixed mystery head instead of their URL, but the URL is still
            // stored as the tag.
            if (item.getIsStealth() == 1) {
                giftHeadImg.setImageResource(R.drawable.mystery_head_icon);
            } else {
                GlideImageLoader.loadDefaultHeadImage(mContext, headImageUrl, giftHeadImg);
            }
            giftHeadImg.setTag(headImageUrl); // 标记Tag，防止重复加载
        }

        // 麦位文本
        String micNum = item.getMicNum();
        // An empty or null mic number shows "空", "0" shows "主持", and any other value is shown as
        // it is.
        if (TextUtils.isEmpty(micNum)) {
            helper.setText(R.id.dst_serial, "空");
        } else if (micNum.equals("0")) {
            helper.setText(R.id.dst_serial, "主持");
        } else {
            helper.setText(R.id.dst_serial, "" + micNum);
        }
    }
}
