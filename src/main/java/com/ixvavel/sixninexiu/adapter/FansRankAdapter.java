/*
 * Builds the rows of a ranked user list from UserBase entries, where the list index is the rank.
 * getItemViewType splits rows into plain avatar rows and rows whose avatar is wrapped in a
 * HeadBoxViewCircle frame. getView uses that same type twice: to build the holder when no recycled
 * view is given, and to pick which avatar view to fill. The first three positions show a crown and
 * a colored border instead of a number. A holder stored as the view tag carries the looked-up
 * child views across recycling.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.HeadBoxViewCircle;

import java.util.List;

public class FansRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference from the constructor and may be null; getCount then reports 0, but
     * getItem, getItemViewType and getView index into it directly.
     */
    private List<UserBase> users;

    public FansRankAdapter(Context context,List<UserBase> users) {
        this.context=context;
        this.users = users;
    }

    @Override
    public int getCount() {
        if (users != null) {
            return users.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions 0 to 2 always get type 0, so the top three keep the plain avatar even when they
     * have a head frame. From position 3 on, an empty headframe or the text "false" or "null" also
     * gives 0, and anything else gives 1. Example: position 5 with headframe "null" gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position<=2){
            return 0;
        }else {
            if(TextUtils.isEmpty(users.get(position).getHeadframe())||users.get(position).getHeadframe().equals("false")||users.get(position).getHeadframe().equals("null")){
                return 0;
            }else {
                return 1;
            }
        }
    }

    /**
     * Must match the two values getItemViewType returns, so each type gets its own recycle pool
     * and a reused view always carries holder fields for its own type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int rowType=getItemViewType(position);
        UserBase user = users.get(position);
        RankViewHolder holder;
        if (convertView == null) {
            holder = new RankViewHolder();
            convertView = View.inflate(context, R.layout.mb_fans_rank_item, null);
            holder.rankCount = (TextView) convertView.findViewById(R.id.mb_rank_count);
            // Type 0 rows keep the avatar directly, while type 1 rows leave avatar null and reach
            // the same view through headBox.
            if (rowType==0){
                holder.avatar = (CircleImageFrameView) convertView.findViewById(R.id.mb_rank_avatar);
            }else {
                CircleImageFrameView tempView= (CircleImageFrameView) convertView.findViewById(R.id.mb_rank_avatar);
                holder.headBox=new HeadBoxViewCircle(context);
                holder.headBox.setHeadView(tempView);
            }
            holder.nickname = (TextView) convertView.findViewById(R.id.mb_rank_nickname);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.mb_rank_level);
            holder.badge = (TextView) convertView.findViewById(R.id.mb_rank_badge);
            holder.audienceBadge = convertView.findViewById(R.id.ll_audience_badge);
            holder.coin = (TextView) convertView.findViewById(R.id.mb_rank_coin);
            holder.crown=convertView.findViewById(R.id.iv_crown);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        // Picks the avatar view for the row type; for type 1 the frame is also set from the user's
        // headframe on every bind.
        CircleImageFrameView currentImgV=null;
        if (rowType==0){
            currentImgV=holder.avatar;
        }else {
            currentImgV=(CircleImageFrameView) holder.headBox.getIv_head();
            holder.headBox.setHeadFrame(user.getHeadframe());
        }
        // Indexes 0, 1 and 2 map to crown images 1, 2 and 3, an empty rank text and their own
        // border colors.
        if (position==0){
            holder.crown.setVisibility(View.VISIBLE);
            holder.crown.setBackgroundResource(R.drawable.ic_live_auditorium_1);
            holder.rankCount.setText("");
            currentImgV.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_first));
        }else if (position==1){
            holder.crown.setVisibility(View.VISIBLE);
            holder.crown.setBackgroundResource(R.drawable.ic_live_auditorium_2);
            holder.rankCount.setText("");
            currentImgV.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_second));
        }else if (position==2){
            holder.crown.setVisibility(View.VISIBLE);
            holder.crown.setBackgroundResource(R.drawable.ic_live_auditorium_3);
            holder.rankCount.setText("");
            currentImgV.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_third));
        }else {
            holder.crown.setVisibility(View.GONE);
            // The rank is one-based, so position 3 shows "4".
            holder.rankCount.setText(position+1 + "");
            currentImgV.setBorderColor(context.getResources().getColor(R.color.white));
            holder.rankCount.setBackgroundResource(R.drawable.transparent);
            holder.rankCount.setTextColor(context.getResources().getColor(R.color.mb_live_float_tab_default));
        }
        CommonUtils.setUserLevelIcon(user.getUid()+"",user.getWealth()+"",holder.levelIcon);
        CommonUtils.setFamilyBadge(holder.audienceBadge, holder.badge, user.getFamilyBadge(), user.getMemberType());
        // 神秘人排行榜头像
        if (TextUtils.equals(user.getNickname(),"神秘人")) {
            // A nickname equal to the mystery name hides the badge and uses fixed level and avatar
            // images instead of loading the user's head image.
            holder.badge.setVisibility(View.GONE);
            holder.levelIcon.setImageResource(R.drawable.mystery_level_icon);
            currentImgV.setImageResource(R.drawable.sendgift_mystery_head_icon);
        } else {
            GlideImageLoader.loadDefaultHeadImage(context,user.getHeadimage120(),currentImgV);
        }

        // A null or empty nickname becomes "", so a recycled row never keeps an earlier name.
        holder.nickname.setText(!TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : "");
        holder.coin.setText(user.getTotalprice() + "");
        return convertView;
    }

    /**
     * Stored as the row view's tag; headBox is set only for type 1 rows and avatar only for type 0
     * rows.
     */
    class RankViewHolder {
        HeadBoxViewCircle headBox;
        TextView rankCount;
        CircleImageFrameView avatar;
        TextView nickname;
        ImageView levelIcon;
        TextView badge;
        LinearLayout audienceBadge;
        TextView coin;
        ImageView crown ;
    }

}
