/*
 * Lists friends for a PK invite with an avatar, a name and an invite button whose text, fill, text
 * colour, enabled state and padding all follow the friend's canInvite value. Taps on the button
 * reach the caller through the base adapter's child-click callback. Only the invitable state
 * leaves the button enabled, so only that state can produce a click.
 */
package com.ixvavel.sixninexiu.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FrienfListTembean;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

public class FriendPKListAdapter extends BaseQuickAdapter<FrienfListTembean, FriendPKListAdapter.FriendViewHolder> {

    public FriendPKListAdapter() {
        super(R.layout.pk_select_frient_item);
    }

    @Override
    protected void convert(FriendViewHolder helper, FrienfListTembean item) {
        // mContext is the context held by the base adapter.
        GlideImageLoader.loadDefaultHeadImage(mContext, item.getHeadimage(), helper.avatarView);
        helper.nameView.setText(item.getNickname());
        // Any value other than 0, 1 or 2 leaves the button as the reused row last set it, since
        // there is no default branch.
        switch (item.getCanInvite()){
            // Value 0 means the friend cannot be invited now: transparent fill, dark text,
            // disabled, and no padding.
            case 0:
                helper.inviteButton.setText("当前不可邀请");
                helper.inviteButton.getDelegate().setSolidColor(ContextCompat.getColor(mContext, R.color.transparent));
                helper.inviteButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                helper.inviteButton.setEnabled(false);
                helper.inviteButton.setPadding(0,0,0,0);
                break;
            // Value 1 is the only enabled state, with a pink fill, white text and 23dp by 8dp
            // padding.
            case 1:
                helper.inviteButton.setText("邀请");
                helper.inviteButton.getDelegate().setSolidColor(ContextCompat.getColor(mContext, R.color.color_ff567b));
                helper.inviteButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                helper.inviteButton.setEnabled(true);
                helper.inviteButton.setPadding(ScreenUtil3.dpToPx(mContext,23.0F),ScreenUtil3.dpToPx(mContext,8.0F),ScreenUtil3.dpToPx(mContext,23.0F),ScreenUtil3.dpToPx(mContext,8.0F));
                break;
            // Value 2 means already invited: a light pink fill from a literal colour, white text,
            // disabled, and narrower 16dp horizontal padding.
            case 2:
                helper.inviteButton.setText("已邀请");
                helper.inviteButton.getDelegate().setSolidColor(Color.parseColor("#FFC9D5"));
                helper.inviteButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                helper.inviteButton.setEnabled(false);
                helper.inviteButton.setPadding(ScreenUtil3.dpToPx(mContext,16.0F),ScreenUtil3.dpToPx(mContext,8.0F),ScreenUtil3.dpToPx(mContext,16.0F),ScreenUtil3.dpToPx(mContext,8.0F));
                break;

        }
        // The listener is set on every bind, but a disabled button takes no taps, so states 0 and
        // 2 never produce a click.
        helper.addOnClickListener(R.id.inviteUserTv);
    }

    /**
     * Looks up the row's views once per holder so that convert can bind them without repeated
     * lookups.
     */
    class FriendViewHolder extends BaseViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public RoundTextView inviteButton;
        public ImageView iconView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            inviteButton = (RoundTextView) itemView.findViewById(R.id.inviteUserTv);
            iconView = (ImageView) itemView.findViewById(R.id.iv_ico);
            nameView = (TextView) itemView.findViewById(R.id.friendUserTv);
            avatarView = (ImageView) itemView.findViewById(R.id.friendUserIv);
        }
    }
}
