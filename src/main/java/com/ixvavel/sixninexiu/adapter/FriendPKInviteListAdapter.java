/*
 * Shows invited PK users as cells of fixed width, four across the screen after a 24dp margin, each
 * with an avatar and a nickname. Tapping a cell toggles its remove panel only when the entry is
 * deletable and is not the logged-in user. Clicks on the remove button reach the caller through
 * the base adapter's child-click callback.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

public class FriendPKInviteListAdapter extends BaseQuickAdapter<PKAnchorInfo, FriendPKInviteListAdapter.InviteViewHolder> {

    private Context context;
    private int itemWidth;

    public FriendPKInviteListAdapter(Context context) {
        super(R.layout.mb_play_chat_pk_item_layout);
        this.context = context;
        // Width is a quarter of the screen width less 24dp, e.g. 1080px at 3x density gives (1080
        // - 72) / 4 = 252px; integer division drops any remainder.
        itemWidth = (ScreenUtil3.getScreenWidth(context) - ScreenUtil3.dpToPx(context, 24.0F)) / 4;
    }

    @Override
    protected void convert(InviteViewHolder helper, PKAnchorInfo item) {
        // With no head image the avatar view is not touched.
        if (!TextUtils.isEmpty(item.getHeadimage())) {
            GlideImageLoader.loadDefaultHeadImage(context, item.getHeadimage(), helper.avatarView);
        }
        // With a blank nickname the text is not set; only the colour switches to the lighter grey,
        // so the view keeps whatever text it last had.
        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.nicknameView.setText(item.getNickname());
            helper.nicknameView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        } else {
            helper.nicknameView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        }
        // Registered on every bind so the remove button's clicks go to the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.removeUserTv);
        // The toggle needs canDel equal to 1, a logged-in user and a uid different from that
        // user's; otherwise the listener is cleared so a reused row keeps no earlier toggle.
        if (item.getCanDel() == 1 && AppGlobals.userInfo != null && item.getUid() != AppGlobals.userInfo.getUid()) {
            helper.itemView.setOnClickListener(v -> {
                // Each tap flips removeLayout between visible and gone.
                ViewFitterUtilKt.setVisibleOrGone(helper.removeLayout, helper.removeLayout.getVisibility() != View.VISIBLE);
            });
        } else {
            helper.itemView.setOnClickListener(null);
        }
    }

    /**
     * An inner class, not static, because its constructor reads the adapter's itemWidth.
     */
    class InviteViewHolder extends BaseViewHolder {

        public ImageView avatarView;
        public TextView nicknameView;
        public View removeLayout;
        public TextView removeUserView;

        public InviteViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.pkUserIv);
            nicknameView = (TextView) itemView.findViewById(R.id.pkUserTv);
            removeLayout = itemView.findViewById(R.id.removeLayout);
            removeUserView = (TextView) itemView.findViewById(R.id.removeUserTv);

            // Each cell gets the computed width and fills the height of its parent.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }
}
