/*
 * Feeds a list view with a hot ranking, one row per AnchorVideoHot in the list given to the
 * constructor, which is stored as given rather than copied. getView inflates each row once and
 * keeps its child views in a holder stored as the view's tag. On every call it resets the rank
 * badge, then fills avatar, nickname, score and level icon from the entry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorVideoHot;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

public class AnchorHotRankAdapter2 extends BaseAdapter {
    private List<AnchorVideoHot> hotList;
    private Context context;

    public AnchorHotRankAdapter2(Context context, List<AnchorVideoHot> hotList) {
        this.context = context;
        this.hotList = hotList;
    }

    /**
     * Reads the list's size with no null check, so the constructor must get a non-null list.
     */
    public int getCount() {
        return this.hotList.size();
    }

    public Object getItem(int position) {
        return this.hotList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the five child views of one inflated row so that recycled rows skip findViewById.
     */
    private class HotRankViewHolder {
        public TextView hotValue;
        public ImageView levelIcon;
        public TextView rankText;
        public ImageView userIcon;
        public TextView userName;

        private HotRankViewHolder() {
        }
    }

    public View getView(int position, View converView, ViewGroup parent) {
        HotRankViewHolder holder;
        if (converView == null) {
            holder = new HotRankViewHolder();
            converView = View.inflate(this.context, R.layout.ns_anchorvideohot_item, null);
            holder.rankText = (TextView) converView.findViewById(R.id.tv_index);
            holder.userIcon = (ImageView) converView.findViewById(R.id.hot_userIcon);
            holder.userName = (TextView) converView.findViewById(R.id.hot_userName);
            holder.levelIcon = (ImageView) converView.findViewById(R.id.hot_userLevel);
            holder.hotValue = (TextView) converView.findViewById(R.id.hot_value);
            converView.setTag(holder);
        } else {
            holder = (HotRankViewHolder) converView.getTag();
        }
        // Clears the text first because a recycled row may still show a number from a position
        // past the top three, while the top three show only a drawable.
        holder.rankText.setText("");
        // Positions 0, 1 and 2 get their own badge drawables. For example, position 7 falls to the
        // default branch and shows "8" on the shared background.
        switch (position) {
            case 0:
                holder.rankText.setBackgroundResource(R.drawable.rank_one);
                break;
            case 1:
                holder.rankText.setBackgroundResource(R.drawable.rank_two);
                break;
            case 2:
                holder.rankText.setBackgroundResource(R.drawable.rank_three);
                break;
            default:
                // 排名从1开始显示
                holder.rankText.setText("" + (position + 1));
                holder.rankText.setBackgroundResource(R.drawable.rank_four_to_six_background);
                break;
        }
        AnchorVideoHot anchorHot = this.hotList.get(position);
        // For a null entry only the rank badge is set for this row.
        if (anchorHot != null) {
            GlideImageLoader.loadDefaultHeadImage(this.context, anchorHot.getHeadimage(), holder.userIcon);
            holder.userName.setText(anchorHot.getNickname());
            holder.hotValue.setText("" + anchorHot.getScore());
            // Level and uid are turned into strings by concatenation before CommonUtils picks the
            // level icon.
            CommonUtils.setUserLevelIcon("" + anchorHot.getWealthlevel(), holder.levelIcon, "" + anchorHot.getUid(), this.context);
        }
        return converView;
    }
}
