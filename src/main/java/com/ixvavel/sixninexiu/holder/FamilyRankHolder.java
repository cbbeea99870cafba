/*
 * Binds one ranked family to a row, showing its name, badge, leader line, online-over-total count
 * and cover. The first three list positions get crown images.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class FamilyRankHolder extends BaseViewHolder2 {

    private Context context;
    private RatioImageView coverImage;
    private TextView name, anchor, patriarchName, onlineNum, totalNum;
    private ImageView crownIcon;

    public FamilyRankHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
        name = itemView.findViewById(R.id.tv_name);
        anchor = itemView.findViewById(R.id.tv_anchor);
        patriarchName = itemView.findViewById(R.id.tv_patriarch_name);
        onlineNum = itemView.findViewById(R.id.tv_online_num);
        totalNum = itemView.findViewById(R.id.tv_total_num);
        crownIcon = itemView.findViewById(R.id.iv_crown);
    }

    public void bind(List<Family> list, int position) {
        Family family = list.get(position);
        name.setText(!TextUtils.isEmpty(family.getFname()) ? family.getFname() : "");
        anchor.setText(!TextUtils.isEmpty(family.getFbadge()) ? family.getFbadge() : "");
        // The leader line uses a fixed prefix before the nickname. An empty nickname leaves the
        // whole line empty, with no prefix.
        patriarchName.setText(!TextUtils.isEmpty(family.getNickname()) ? String.format("族长：%s",family.getNickname()) : "");
        // The online and total values are shown side by side as a fraction. For example, anchornum
        // 12 and membernum 40 give "12" and "/40".
        onlineNum.setText(String.valueOf(family.getAnchornum()));
        totalNum.setText(String.format("/%s", family.getMembernum()));
        BitmapLoader.loadAdvertiseBanner(context, family.getFbackground(), coverImage);
        // The crown is chosen by list position, not by any field of Family, so the list must
        // already be in rank order. Positions from 3 on use INVISIBLE rather than GONE so the icon
        // keeps its space and rows stay aligned.
        if(position == 0){
            crownIcon.setImageResource(R.drawable.icon_crown01);
            crownIcon.setVisibility(View.VISIBLE);
        } else if(position == 1){
            crownIcon.setImageResource(R.drawable.icon_crown02);
            crownIcon.setVisibility(View.VISIBLE);
        }else if(position == 2){
            crownIcon.setImageResource(R.drawable.icon_crown03);
            crownIcon.setVisibility(View.VISIBLE);
        }else {
            crownIcon.setVisibility(View.INVISIBLE);
        }
    }
}
