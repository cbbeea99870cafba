/*
 * Binds a cover image URL into a cell whose width is 82/360 of the screen, with a spacer shown
 * only before the first cell.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.DeviceUtils;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class RatioImageViewHolder extends BaseViewHolder2 {
    private Context context;
    private RatioImageView coverImage;
    private View leftView;

    public RatioImageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
        leftView = itemView.findViewById(R.id.view_left);
    }

    public void bindImage(List<String> datas, int position) {
        // GONE for later positions removes the spacer, so only the first cell is offset.
        leftView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        // Only the width is set; a 1080-pixel screen gives 1080 * 82 / 360 = 246 pixels. The cast
        // requires a LinearLayout parent.
        params.width = DeviceUtils.getScreenWidth(context) * 82 / 360;
        coverImage.setLayoutParams(params);

        String item = datas.get(position);
        BitmapLoader.loadCoverImage(context, item, coverImage);
    }
}
