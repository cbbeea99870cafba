/*
 * Feeds a voice-live start screen with two row types from one AnchorInfo list. Type 0 shows only
 * an anchor's avatar, and type 1 is a poster card with viewer count, name, room tag and a click
 * listener on the parent view. The custom holder finds its views by id once at creation, so
 * binding uses fields directly, and card sizes come from the screen width split into two columns.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

/**
 * 音频直播
 */

public class VoiceLiveStartAdapter extends BaseMultiItemQuickAdapter<AnchorInfo, VoiceLiveStartAdapter.ApplicationHolder> {


    public VoiceLiveStartAdapter(List<AnchorInfo> data) {
        super(data);
        // Each item's type selects its layout, and only types 0 and 1 are registered.
        addItemType(0, R.layout.fragement_voice_live_start_layout);
        addItemType(1, R.layout.fragement_discovery_child_family_adapter_item);

    }



    @Override
    protected void convert(ApplicationHolder baseViewHolder, AnchorInfo anchorInfo) {
        // Any other item type is left unbound.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                // With a null head image nothing is loaded, so the view keeps whatever it showed
                // before.
                if (anchorInfo.getHeadimage() != null) {
                    ZalvoTiaApplication.loadAnchorAvatar(mContext, baseViewHolder.headView, anchorInfo.getHeadimage());
                }
                break;
            case 1:
                bindAnchorItem(baseViewHolder, anchorInfo);
                break;
            default:
                break;
        }
    }
    /**
     * Only forwards to the base class, which in turn calls convert.
     */
    @Override public void onBindViewHolder(ApplicationHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * The lookups run for both row types; an id missing from the inflated layout leaves its field
     * null.
     */
    public class ApplicationHolder extends BaseViewHolder {
        public ImageView iconView;
        public TextView leftTagView;
        public ImageView roomTagView;
        public CircleImageFrameView headView;

        public ApplicationHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(com.lib.agora.R.id.icon);
            roomTagView = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_room_Tag);
            leftTagView = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.recommend_anthor_leftTag);
            headView = itemView.findViewById(R.id.civ_video_head);
        }
    }

    private void bindAnchorItem(ApplicationHolder holder, AnchorInfo anchorInfo) {
        // The viewer count is formatted for display, and a null or empty nickname becomes an empty
        // string.
        holder.setText(cn.sixninexiu.tomatojy.R.id.anchor_count, CommonUtils.formatLargeNumberString(anchorInfo.getUsercount()))
                .setText(cn.sixninexiu.tomatojy.R.id.anchor_name, !TextUtils.isEmpty(anchorInfo.getNickname()) ? anchorInfo.getNickname() : "")
                .addOnClickListener(R.id.parent);
        // Holders are recycled, so the left tag is hidden and the room tag shown first, and both
        // are swapped only for the two special rooms below.
        holder.leftTagView.setVisibility(View.GONE);
        holder.roomTagView.setVisibility(View.VISIBLE);
        if (TextUtils.equals("666", anchorInfo.getRid())) {
            holder.leftTagView.setBackgroundResource(R.drawable.fragment_live_666_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals("999", anchorInfo.getRid())) {
            holder.leftTagView.setBackgroundResource(R.drawable.fragment_live_999_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.VISIBLE);
        }
        // The poster is a square one column wide; this needs the icon's layout params to be
        // FrameLayout params, or the cast fails.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.iconView.getLayoutParams();
        params.height = getColumnWidth();
        params.width = getColumnWidth();
        holder.iconView.setLayoutParams(params);

        // The URL kept in the tag skips reloading when a recycled holder already shows the same
        // poster. A first or changed URL starts a load with 8 as the rounded-corner value and a
        // placeholder image.
        if (holder.iconView.getTag() == null
                ||
                (!holder.iconView.getTag().equals(anchorInfo.getPhonehallposter()))) {
            BitmapLoader.loadRoundedCornerImage(mContext, anchorInfo.getPhonehallposter(),
                    holder.iconView,
                    R.drawable.anthor_moren_item,
                    8);
            holder.iconView.setTag(anchorInfo.getPhonehallposter());

        }
    }

    /**
     * Needs mContext to be an Activity. Splits the screen width minus 15 dp into two columns with
     * integer division: at a width of 1080 px, with 15 dp at 45 px, (1080 - 45) / 2 = 517.
     */
    private int getColumnWidth(){
        Activity activity = (Activity) mContext;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int w = (width - AppUtils.dpToPxOrDefault(mContext, 15.0f)) / 2;
        return w;
    }
}
