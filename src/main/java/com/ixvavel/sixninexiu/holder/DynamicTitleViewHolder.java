/*
 * Renders one title chip in a row of titles and highlights the chip whose index matches the
 * selected index.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.DynamicTwoTitleBean;

import java.util.List;

public class DynamicTitleViewHolder extends BaseViewHolder2 {


    private Context context;
    private TextView titleText;

    public DynamicTitleViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleText = itemView.findViewById(R.id.tv_new_dynamic);
    }

    /**
     * Reads item i, so i must be a valid index. When i equals index the chip gets white text on
     * the red gradient, otherwise dark text on the gray shape. Both branches set text, color and
     * background, so a recycled holder never keeps the other style.
     */
    public void bindTitle(List<DynamicTwoTitleBean> advertises, int i, int index){
        DynamicTwoTitleBean data = advertises.get(i);
        if (i == index) {
            titleText.setText(data.getName());
            titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
            titleText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gradient_red));
        } else {
            titleText.setText(data.getName());
            titleText.setTextColor(ContextCompat.getColor(context, R.color.c_393a39));
            titleText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_gray));
        }
    }
}
