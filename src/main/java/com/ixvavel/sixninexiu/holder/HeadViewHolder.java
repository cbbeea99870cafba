/*
 * Binds a head image URL into a square cell sized from the screen width, with a spacer view shown
 * only before the first cell.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.DeviceUtils;

import java.util.List;

public class HeadViewHolder extends BaseViewHolder2 {
    private Context context;
    private ImageView headImage;
    private View leftView;

    public HeadViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headImage = itemView.findViewById(R.id.iv_head);
        leftView = itemView.findViewById(R.id.view_left);
    }

    public void bindHead(List<String> datas, int position) {
        leftView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        //设置宽高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headImage.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 1080 * 68
        // / 360 = 204 pixels per side; the cast requires the image to sit in a LinearLayout.
        params.width = DeviceUtils.getScreenWidth(context) * 68 / 360;
        params.height = DeviceUtils.getScreenWidth(context) * 68 / 360;
        headImage.setLayoutParams(params);

        String item = datas.get(position);

        //加载图片
        BitmapLoader.loadHeadImage(context, item, headImage);
    }
}
