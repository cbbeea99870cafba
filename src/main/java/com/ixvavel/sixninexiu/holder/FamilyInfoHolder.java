/*
 * Binds one family entry to a row and loads its background as a circular cover. Every text field
 * gets a fixed fallback when empty, so a recycled row never keeps the previous family's text.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class FamilyInfoHolder extends BaseViewHolder2 {

    private Context context;
    private RatioImageView coverImage;
    private TextView leaderName, title, anchorLabel, anchorName;

    public FamilyInfoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
        leaderName = itemView.findViewById(R.id.tv_family_leader);
        title = itemView.findViewById(R.id.tv_title);
        anchorLabel = itemView.findViewById(R.id.tv_anchor);
        anchorName = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_anchor_name);
    }

    public void bind(List<FamilyHallInfo> list, int position) {
        FamilyHallInfo familyHallInfo = list.get(position);
        // The leader nickname gets a fixed suffix appended, and an empty nickname leaves only the
        // suffix. The badge field falls back to "0", and the notice falls back to a fixed
        // greeting.
        leaderName.setText(!TextUtils.isEmpty(familyHallInfo.getNickname()) ? familyHallInfo.getNickname() + "签约" : "签约");
        title.setText(!TextUtils.isEmpty(familyHallInfo.getFname()) ? familyHallInfo.getFname() : "");
        anchorLabel.setText(!TextUtils.isEmpty(familyHallInfo.getFbadge()) ? familyHallInfo.getFbadge() : "0");
        anchorName.setText(!TextUtils.isEmpty(familyHallInfo.getFnotic()) ? familyHallInfo.getFnotic() : "欢迎各位");
        BitmapLoader.loadCircleImage(context, familyHallInfo.getFbackground(), coverImage);
    }
}
