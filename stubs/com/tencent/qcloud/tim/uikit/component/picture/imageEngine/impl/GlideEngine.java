package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

/** Stand-in for TUIKit's Glide image loader: loads an image into a view with rounded corners. */
public class GlideEngine {
    private static final int CORNER_RADIUS_DP = 6;

    public static void loadCornerImage(ImageView imageView, String filePath, RequestListener<Drawable> listener) {
        if (imageView == null) {
            return;
        }
        int radius = (int) (CORNER_RADIUS_DP * imageView.getResources().getDisplayMetrics().density);
        Glide.with(imageView)
                .load(filePath)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .listener(listener)
                .into(imageView);
    }
}
