/*
 * Binds one seat of a voice room's mic list, either in the lower row (type 1, seats shown from 5)
 * or the upper row (any other type, seats shown from 1). Each bind first hides the hat and title.
 * It then shows them only on the seat matching the highest mic number in GrapHatInfoBean, picks
 * the selected or plain background, and shows the avatar and number badge only when the seat has a
 * user id.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

/**
 * 麦位列表的布局
 */
public class MicViewHolder extends BaseViewHolder2 {
    private Context context;

    //列表的背景选中状态
    private FrameLayout bgLayout, numLayout;
    private ImageView selectBg, head, hat;
    private TextView num, name, level;
    private RelativeLayout hatLayout;

    public MicViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        bgLayout = itemView.findViewById(R.id.fl_bg);
        numLayout = itemView.findViewById(R.id.fl_num);
        selectBg = itemView.findViewById(R.id.iv_select_bg);
        head = itemView.findViewById(R.id.iv_head);
        num = itemView.findViewById(R.id.tv_num);
        name = itemView.findViewById(R.id.tv_name);
        hatLayout = itemView.findViewById(R.id.rl_hat);
        hat = itemView.findViewById(R.id.iv_hat);
        level = itemView.findViewById(R.id.tv_level);
    }

    /**
     * 绑定数据
     *
     * @param dataList  麦位列表信息
     * @param mMaxBean  麦位可选状态(帽子、头衔)
     * @param position  麦位索引
     * @param mSelectNo 麦位号
     * @param type      麦位类型
     */
    public void bind(List<MicBean> dataList, GrapHatInfoBean mMaxBean, int position, int mSelectNo, int type) {
        MicBean micBean = dataList.get(position);

        //先隐藏帽子和头衔
        hatLayout.setVisibility(View.INVISIBLE);
        hat.setVisibility(View.INVISIBLE);
        level.setVisibility(View.INVISIBLE);

        if (type == 1) {
            //下层麦位
            num.setText(String.valueOf(position + 5));

            //是否显示头衔帽子
            if (mMaxBean != null && mMaxBean.getDownMaxMicNum() > 4 && mMaxBean.getDownMaxMicNum() - 5 == position) {
                // This branch is reached only when the lower maximum is 5 or more and this row is
                // that seat. For example, a maximum of 7 matches position 2, which displays as
                // seat 7.
                int hatRes = AppConfig.getDownHatRes(context, mMaxBean);
                int bgColor = AppConfig.getDownLevelColor(mMaxBean);
                String levelText = AppConfig.getDownLevelText(mMaxBean);

                // A result of -1 is treated as no hat image, so the hat stays hidden.
                if (hatRes != -1) {
                    hat.setImageResource(hatRes);
                    hat.setVisibility(View.VISIBLE);
                }

                // The title shows only with both a text and a colour; if either is missing it
                // stays hidden, while the hat layout still appears.
                if (!TextUtils.isEmpty(levelText) && bgColor != -1) {
                    level.setText(levelText);
                    level.setBackgroundColor(bgColor);
                    level.setVisibility(View.VISIBLE);
                }

                hatLayout.setVisibility(View.VISIBLE);
            }

        } else {
            //上层麦位
            num.setText(String.valueOf(position + 1));

            //是否显示头衔帽子
            if (mMaxBean != null && mMaxBean.getUpMaxMicNum() > 0 && mMaxBean.getUpMaxMicNum() < 5 &&
                    mMaxBean.getUpMaxMicNum() - 1 == position) {

                // An upper-row match needs a maximum from 1 to 4. A maximum of 3 matches position
                // 2, displayed as seat 3.
                int hatRes = AppConfig.getUpHatRes(context, mMaxBean);
                int bgColor = AppConfig.getUpLevelColor(mMaxBean);
                String levelText = AppConfig.getUpLevelText(mMaxBean);

                if (hatRes != -1) {
                    hat.setImageResource(hatRes);
                    hat.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(levelText) && bgColor != -1) {
                    level.setText(levelText);
                    level.setBackgroundColor(bgColor);
                    level.setVisibility(View.VISIBLE);
                }

                hatLayout.setVisibility(View.VISIBLE);
            }
        }

        //选中背景
        if (position == mSelectNo) {
            // The selection is matched against the 0-based list position, not the seat number
            // shown in num.
            selectBg.setImageResource(R.drawable.ic_voice_game_love_selected);
        } else {
            selectBg.setImageResource(R.drawable.ic_voice_game_love);
        }

        //设置昵称
        name.setText(!TextUtils.isEmpty(micBean.getNickname()) ? micBean.getNickname() : "未上座");

        //设置头像和UI布局
        if (!TextUtils.isEmpty(micBean.getUid())) {
            //头像设置
            numLayout.setVisibility(View.VISIBLE);
            GlideImageLoader.loadDefaultHeadImage(context, micBean.getHeadimage(), head);
        } else {
            // An empty seat hides the number badge and clears the avatar, so a recycled row does
            // not keep the last occupant's picture.
            numLayout.setVisibility(View.INVISIBLE);
            head.setImageDrawable(null);
        }
    }
}
