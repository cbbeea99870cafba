/*
 * Shows a fan ranking with two row types: plain avatars, and avatars handed to a HeadBoxView frame
 * for entries past the top three that carry a frame value. getView fills a FanRankHolder with rank
 * badge, avatar, name, total score and follow button, and highlights the entry flagged as the
 * current rank. listType picks the follow behavior. With 0, the button shows only for unfollowed
 * entries and the avatar opens the anchor through CommonUtils.openAnchor; other values keep the
 * button invisible. A FollowClickListener built on each bind carries the entry and holder so the
 * request callbacks can update the button.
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

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.HeadBoxView;

import java.util.List;

/**
 * 粉丝排行列表adapter
 */

public class FanRankAdapter extends BaseAdapter {
    private Context context;
    private List<AnchorFanDataBean> fanList;
    /**
     * 0 follows anchors by rid and uid; other values follow users by uid. The field is
     * package-private so FollowClickListener can read it.
     */
    int listType ;
    public FanRankAdapter(Context context, List<AnchorFanDataBean> fanList, int listType) {
        this.context = context;
        this.fanList = fanList;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return fanList != null ? fanList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return fanList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts: 0 for a plain avatar and 1 for a framed avatar, as chosen by
        // getItemViewType.
        return 2;
    }

    // 从第4位起，有头像框时使用带头像框的样式
    @Override
    public int getItemViewType(int position) {
        // Empty, "false" and "null" frame strings all count as no frame. For example, position 3
        // with a real frame value gives type 1, while position 2 gives 0 whatever its frame.
        if (position > 2 && !TextUtils.isEmpty(fanList.get(position).getHeadframe())
                && !fanList.get(position).getHeadframe().equals("false")
                && !fanList.get(position).getHeadframe().equals("null"))
            return 1;
        else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AnchorFanDataBean dataBean = fanList.get(position);
        // The type decides at inflation which holder field is filled, so a row must only be reused
        // for the same type; getViewTypeCount and getItemViewType let the list view keep the types
        // apart.
        int type = getItemViewType(position);
        final FanRankHolder holder;
        if(convertView == null){
            holder = new FanRankHolder();
            convertView = View.inflate(context , R.layout.item_for_mblive_anchor_month_list , null);
            // Both types inflate the same layout; type 1 hands the layout's avatar ImageView to a
            // new HeadBoxView instead of keeping it in headIcon.
            if (type == 0) {
                holder.headIcon = convertView.findViewById(R.id.iv_head);
            } else {
                ImageView headIcon =  convertView.findViewById(R.id.iv_head);
                holder.headBox = new HeadBoxView(context);
                holder.headBox.setIvHead(headIcon);
            }
            holder.totalLayout = convertView.findViewById(R.id.ll_total);
            holder.currentRankLabel = convertView.findViewById(R.id.tv_current_rank);
            holder.rankNumber = convertView.findViewById(R.id.tv_num);
            holder.followButton = convertView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_attention);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.scoreText = convertView.findViewById(R.id.tv_integral_num);
            convertView.setTag(holder);
        }else{
            holder = (FanRankHolder) convertView.getTag();
        }
        ImageView headIcon;
        if(type == 0){ //普通头像
            headIcon = holder.headIcon;
        }else{
            headIcon = holder.headBox.getIv_head();
            // 绘制头像框
            holder.headBox.loadBox(dataBean.getHeadframe());
        }
        // Both branches set the label, background and badge colors, so a recycled row never keeps
        // the highlight of its previous entry.
        if(dataBean.isCurrentRank()){ //标记当前排名
            holder.currentRankLabel.setVisibility(View.VISIBLE);
            holder.totalLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.live_bg));
            holder.rankNumber.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.rankNumber.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_mblive_red_play));
        }else {
            holder.currentRankLabel.setVisibility(View.GONE);
            holder.totalLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            holder.rankNumber.setTextColor(ContextCompat.getColor(context,R.color.hall_tab_selece_textcolor));
            holder.rankNumber.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_mblive_gray_play));
        }
        // 排名
        int rank = dataBean.getRank();
        // Badge width grows with digit count while height stays 16dp: rank 99 is 16dp wide, 100 is
        // 21dp, and 1000 and above is 26dp.
        if(rank < 100){
            holder.rankNumber.setWidth(DensityUtil.dpToPx(context , 16.0F));
            holder.rankNumber.setHeight(DensityUtil.dpToPx(context , 16.0F));
        }else if(rank <1000){
            holder.rankNumber.setWidth(DensityUtil.dpToPx(context , 21.0F));
            holder.rankNumber.setHeight(DensityUtil.dpToPx(context , 16.0F));
        }else{
            holder.rankNumber.setWidth(DensityUtil.dpToPx(context , 26.0F));
            holder.rankNumber.setHeight(DensityUtil.dpToPx(context , 16.0F));
        }
        holder.rankNumber.setText(String.valueOf(rank));
        // 头像
        GlideImageLoader.loadDefaultHeadImage(context , dataBean.getHeadimage() , headIcon);
        // 昵称
        holder.nameText.setText(TextUtils.isEmpty(dataBean.getNickname()) ? "" : dataBean.getNickname());
        // 是否关注
        if(listType == 0){
            // Hidden with INVISIBLE rather than GONE, so the row keeps its layout when the button
            // goes away.
            holder.followButton.setVisibility(dataBean.isIsfollow() ? View.INVISIBLE : View.VISIBLE);
        }else{
            holder.followButton.setVisibility(View.INVISIBLE);
        }
        // 总积分
        AnchorFanDataBean.ScoreInfoBean scoreInfoBean = dataBean.getScoreInfo();
        // A missing score block shows 0.
        if(scoreInfoBean != null){
            holder.scoreText.setText(String.valueOf(scoreInfoBean.getTotal_score()));
        }else{
            holder.scoreText.setText(String.valueOf(0));
        }
        // A new listener on each bind ties the button to this row's entry and holder, which the
        // follow callbacks later use to hide the button.
        holder.followButton.setOnClickListener(new com.ixvavel.sixninexiu.adapter.FollowClickListener(this, dataBean, holder));
        // 头像点击
        if(listType == 0){
            // The avatar listener is only set when listType is 0.
            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppUtils.isFastDoubleClick()){
                        return;
                    }
                    AnchorInfo  anchorInfo = new AnchorInfo();
                    anchorInfo.setRid(dataBean.getRid());
                    anchorInfo.setFromSoucre("其他");
                    CommonUtils.openAnchor(context,anchorInfo);
                }
            });
        }
        return convertView;
    }
    /**
     * Package-private so FollowClickListener and its callbacks can reach followButton. headIcon
     * serves type 0 rows and headBox serves type 1 rows.
     */
    class FanRankHolder{
        ImageView headIcon;
        LinearLayout totalLayout;
        TextView  rankNumber; //排名
        TextView currentRankLabel; // 标记当前排名
        TextView followButton; // 关注按钮
        TextView nameText; // 昵称
        TextView scoreText; // 总积分
        HeadBoxView headBox;



    }

}
