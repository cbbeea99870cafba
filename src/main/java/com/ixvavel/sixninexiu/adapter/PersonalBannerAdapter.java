/*
 * Builds each page of a vertical banner from a PersonalBannerBean and chooses what to show by its
 * type. Type 1 shows either the anchor's head image and live name, or the anchor's level icon and
 * level text. Type 2 shows a fan's avatar, name and description, along with the rank icon and
 * stroke. Type 3 shows a season rank badge. Every type gets a live-state label from showStatus.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalBannerBean;
import com.ixvavel.sixninexiu.bean.SeeDanBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.verticalbanner.BaseVerticalBannerAdapter;

import java.util.List;

/**
 * 图文列表轮播
 *
 */
public class PersonalBannerAdapter extends BaseVerticalBannerAdapter<PersonalBannerBean> {
    private Context context;

    public PersonalBannerAdapter(Context context, List<PersonalBannerBean> landLineBeanList) {
        super(context, landLineBeanList);
        this.context = context;
    }

    @Override
    public View createItemView(int position) {
        View view = inflateLayout(R.layout.layout_for_personal_banner);
        FrameLayout fl_stroke = view.findViewById(R.id.fl_stroke);
        FrameLayout fl_head = view.findViewById(R.id.fl_head);
        ImageView iv_ranking = view.findViewById(R.id.iv_ranking);
        ImageView iv_rank = view.findViewById(R.id.iv_rank);
        ImageView iv_head = view.findViewById(R.id.iv_head);
        TextView tv_live = //开播状态
                view.findViewById(R.id.tv_live);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_info = //月榜第一
                view.findViewById(R.id.tv_info);
        PersonalBannerBean b = mData.get(position);
        int showStatus = b.getShowStatus();
        // showStatus 1, 2 or 3 counts as live. Any other value, including 0, gets the gray
        // not-live label.
        if (showStatus == 1 || showStatus == 2 || showStatus == 3) {
            tv_live.setText("直播中");
            tv_live.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gradient_red));
        } else {
            tv_live.setText("未开播");
            tv_live.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gradient_gray));
        }
        if (b.getType() == 1) {
            fl_head.setVisibility(View.VISIBLE);
            iv_rank.setVisibility(View.GONE);
            fl_stroke.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
            iv_ranking.setVisibility(View.GONE);
            // When anchor_level_show is 1, the anchor's head and live name show. Otherwise the
            // level icon goes into the head view and level 0 is displayed as level 1; for example,
            // level 5 gives "主播等级5级".
            if (b.getAnchor_level_show() == 1) {
                GlideImageLoader.loadUrlImage(context, b.getHead(), iv_head);
                tv_name.setText(b.getLiveName());
            }else {
                CommonUtils.setBigGradeIcon(b.getLevel(), iv_head);//等级图标
                tv_name.setText(b.getLevel() == 0 ? "主播等级1级" : String.format("主播等级%s级", b.getLevel()));
            }
        } else if (b.getType() == 2) {
            fl_head.setVisibility(View.VISIBLE);
            iv_rank.setVisibility(View.VISIBLE);
            fl_stroke.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.VISIBLE);
            iv_ranking.setVisibility(View.GONE);
            GlideImageLoader.loadDefaultHeadImage(context, b.getFansImg(), iv_head);
            // A missing nickname shows as empty text, and a missing description falls back to
            // "月榜第一".
            tv_name.setText(!TextUtils.isEmpty(b.getFansNickname()) ? b.getFansNickname() : "");
            tv_info.setText(!TextUtils.isEmpty(b.getFansDesc()) ? b.getFansDesc() : "月榜第一");
        } else if (b.getType() == 3) {
            fl_head.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
            iv_ranking.setVisibility(View.VISIBLE);
            SeeDanBean seeDan = b.getSeeDan();
            if (seeDan != null) {
                tv_name.setText(String.format("S%s段位:%s", seeDan.getSeason(), seeDan.getName()));
                GlideImageLoader.loadUrlImage(context, seeDan.getUrl(), iv_ranking);
            }
        }
        // Any other type changes only the live label.
        return view;
    }
}
