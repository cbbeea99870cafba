/*
 * Binds one label tile, showing a video marker and a circular cover image.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class VideoLabelHolder extends BaseViewHolder2 {

    private Context context;
    private RatioImageView coverImage;
    private ImageView videoIcon;

    public VideoLabelHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
        videoIcon = itemView.findViewById(R.id.iv_video);
    }

    public void bind(List<LabelBean> list, int position) {
        LabelBean videoInfo = list.get(position);
        // The marker is hidden only when isvideo is exactly 0. Any other value shows it.
        videoIcon.setVisibility(videoInfo.getIsvideo() == 0 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(videoInfo.getImageurl())) {
            BitmapLoader.loadCircleImage(context, videoInfo.getImageurl(), coverImage);
        } else {
            // An empty URL sets a transparent drawable, so a recycled tile does not keep an
            // earlier item's image.
            coverImage.setImageResource(R.drawable.shape_bg_transparent);
        }
    }
}
