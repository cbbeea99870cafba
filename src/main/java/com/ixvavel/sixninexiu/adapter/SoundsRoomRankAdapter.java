/*
 * Binds room ranking entries to ListView rows that show a rank number, avatar, nickname, an
 * optional countdown and a follow button. getView reuses rows through a RankViewHolder kept in the
 * view's tag, so every field that can differ between entries is set again on each bind. Tapping
 * the avatar opens that entry's anchor. Tapping follow goes through SoundsRoomFollowClickListener,
 * whose result reaches FollowResultHandler.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

/**
 * 直播间榜单适配器
 */
public class SoundsRoomRankAdapter extends BaseAdapter {

    private Context context;
    private List<SoundsRoomRankInfo.DataBean> rankList;

    public SoundsRoomRankAdapter(Context context, List<SoundsRoomRankInfo.DataBean> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so getView is never asked for a row of it.
        return rankList != null ? rankList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return rankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        RankViewHolder holder = null;
        final SoundsRoomRankInfo.DataBean bean = rankList.get(position);
        // Inflates only when no recycled view is passed in; otherwise the holder stored by setTag
        // is reused.
        if (view == null) {
            holder = new RankViewHolder();
            view = View.inflate(context, R.layout.mb_sounds_room_list_item, null);
            holder.rankText = (TextView) view.findViewById(R.id.mb_rank_count);
            holder.avatarImage = (ImageView) view.findViewById(R.id.mb_rank_avatar);
            holder.nicknameText = (TextView) view.findViewById(R.id.mb_rank_nickname);
            // 榜单的限量倒计时
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            // 关注按钮
            holder.followText = (TextView) view.findViewById(R.id.mb_live_sounds_subscribe);
            // 礼物按钮
            holder.giftText = (TextView) view.findViewById(R.id.mb_live_sounds_gift);

            view.setTag(holder);
        } else {
            holder = (RankViewHolder) view.getTag();
        }

        // Ranks are 1-based, and the badge widens with the digit count while its height stays
        // 16dp: rank 7 or 42 gets 16dp, rank 150 gets 21dp and rank 1200 gets 26dp.
        int rank = position + 1;
        if (rank < 100) {
            holder.rankText.setWidth(DensityUtil.dpToPx(context, 16.0f));
            holder.rankText.setHeight(DensityUtil.dpToPx(context, 16.0f));
        } else if (rank < 1000) {
            holder.rankText.setWidth(DensityUtil.dpToPx(context, 21.0f));
            holder.rankText.setHeight(DensityUtil.dpToPx(context, 16.0f));
        } else {
            holder.rankText.setWidth(DensityUtil.dpToPx(context, 26.0f));
            holder.rankText.setHeight(DensityUtil.dpToPx(context, 16.0f));
        }
        holder.rankText.setText(String.valueOf(rank));

        // Only the first entry can show the limited countdown, and only when its outtime is
        // non-zero. Every other row hides the view, which a recycled row needs.
        if (position == 0) {
            if (bean.getOuttime() != 0) {
                holder.timeText.setVisibility(View.VISIBLE);
                CommonUtils.showRemainingTime(holder.timeText, bean.getOuttime());//显示剩余时间
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // The last loaded avatar URL is kept in rankText's tag, so the image reloads only when a
        // recycled row now holds a different URL. getHeadimage must not be null here.
        if (holder.rankText.getTag() == null || !bean.getHeadimage().equals(holder.rankText.getTag())) {
            GlideImageLoader.loadDefaultHeadImage(context, bean.getHeadimage(), holder.avatarImage);
            holder.rankText.setTag(bean.getHeadimage());
        }

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped, so each tap opens at most one anchor page.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // Only the rid and a fixed source label are filled in before the anchor is opened.
                AnchorInfo info = new AnchorInfo();
                info.setRid(String.valueOf(bean.getRid()));
                info.setFromSoucre("其他");
                CommonUtils.openAnchor(context, info);
            }
        });

        holder.nicknameText.setText(bean.getNickname());
        // The gift button is hidden for every entry.
        holder.giftText.setVisibility(View.GONE);
        // The follow button shows only when isFollow is 0; any other value hides it.
        if (bean.getIsFollow() == 0) {
            holder.followText.setVisibility(View.VISIBLE);
        } else {
            holder.followText.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, so a recycled row's button acts on the current
        // bean and holder.
        holder.followText.setOnClickListener(new SoundsRoomFollowClickListener(this, bean, holder));
        return view;
    }

    /**
     * Holds the row's child views so that findViewById runs once per inflated row.
     */
    class RankViewHolder {
        TextView rankText;
        ImageView avatarImage;
        TextView nicknameText;
        TextView timeText;// 倒计时
        TextView followText;// 关注按钮
        TextView giftText;// 礼物按钮
    }

}
