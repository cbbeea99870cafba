/*
 * Sizes and fills one cell of the emoji panel grid. The cell size comes from the screen's shorter
 * side split into seven columns, or from half of it on large screens. The last entry of the list
 * is always drawn as the delete key instead of its own image.
 */
package com.ixvavel.sixninexiu.holder;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Expression;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.List;

/**
 * 表情面板中单个表情的布局
 */
public class ExpressionViewHolder extends BaseViewHolder2 {
    /**
     * This must be an Activity context, because bind casts it to Activity to read display metrics
     * and check the screen size.
     */
    private Context context;

    //表情设置的布局
    private ImageView image;

    public ExpressionViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        // The whole item view is the emoji image, so the row layout's root must be an ImageView or
        // this cast fails.
        image = (ImageView) itemView;
    }

    /**
     * 绑定数据
     *
     * @param dataList 自定义Emoji表情图片
     */
    public void bind(List<Expression> dataList, int position) {
        //获取屏幕参数，判断表情位置
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕最短边
        int minWidth = Math.min(dm.widthPixels, dm.heightPixels);

        //每行7个表情，大屏时按一半宽度计算
        int width = ((CommonUtils.isLargeScreen((Activity) context) ? minWidth / 2 : minWidth) - AppUtils.dpToPxOrDefault(context, 12.0F) * 8) / 7;

        //表情边距
        image.setPadding(width / 7, width / 7, width / 7, width / 7);

        //表情大小
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);

        // Worked example: if the shorter side is 1080 px and 12 dp converts to 36 px, the cell is
        // (1080 - 36*8) / 7 = 113 px, with 113 / 7 = 16 px padding on each side. On a large screen
        // it uses 540 px instead, giving (540 - 288) / 7 = 36 px.
        image.setLayoutParams(layoutParams);

        //处理表情位置
        if (position == dataList.size() - 1) {
            //删除按钮
            image.setImageResource(R.drawable.live_face_del);
        } else {
            //拿到对应 resId 并设置表情
            image.setImageResource(dataList.get(position).getRes());
        }
    }
}
