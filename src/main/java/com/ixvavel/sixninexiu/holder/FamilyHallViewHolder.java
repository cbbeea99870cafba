/*
 * Fills one family hall card from a FamilyHallInfo entry: the name, badge and leader text, the
 * anchor count beside the member count, and a cover image loaded through GlideImageLoader. Empty
 * text fields are set to blank strings rather than skipped, so a recycled card never keeps the
 * previous family's text.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

/**
 * 家族大厅-家族基本信息
 */
public class FamilyHallViewHolder extends BaseViewHolder2 {
    private Context context;

    //家族封面
    private RatioImageView cover;

    //家族名称/徽章/族长
    private TextView name, anchor, patriarchName;

    //主播人数/家族人数
    private TextView onlineNum, totalNum;

    public FamilyHallViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        cover = itemView.findViewById(R.id.iv_cover);
        name = itemView.findViewById(R.id.tv_name);
        anchor = itemView.findViewById(R.id.tv_anchor);
        patriarchName = itemView.findViewById(R.id.tv_patriarch_name);
        onlineNum = itemView.findViewById(R.id.tv_online_num);
        totalNum = itemView.findViewById(R.id.tv_total_num);
    }

    /**
     * 绑定数据
     *
     * @param dataList 家族基本信息
     * @param position 索引
     */
    public void bind(List<FamilyHallInfo> dataList, int position) {
        FamilyHallInfo familyHallInfo = dataList.get(position);

        //家族名称/徽章/族长名称
        name.setText(!TextUtils.isEmpty(familyHallInfo.getFname()) ? familyHallInfo.getFname() : "");
        anchor.setText(!TextUtils.isEmpty(familyHallInfo.getFbadge()) ? familyHallInfo.getFbadge() : "");
        // The leader label gets its fixed prefix only when a nickname exists. Otherwise the field
        // is cleared rather than showing the bare prefix.
        patriarchName.setText(!TextUtils.isEmpty(familyHallInfo.getNickname()) ? String.format("族长：%s", familyHallInfo.getNickname()) : "");

        //主播数量和家族人数
        onlineNum.setText(String.valueOf(familyHallInfo.getAnchornum()));
        // The two counts read together as one fraction: 12 anchors and 80 members show as "12" and
        // "/80" side by side.
        totalNum.setText(String.format("/%s", familyHallInfo.getMembernum()));

        //设置背景
        GlideImageLoader.loadAdvertiseBanner(context, familyHallInfo.getFbackground(), cover);
    }
}
