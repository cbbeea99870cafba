/*
 * Shows a badge's icon alone, loading its URL with Glide directly, or a transparent shape when the
 * URL is empty.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

import java.util.List;

public class BadgeIconViewHolder extends BaseViewHolder2 {
    private Context context;
    private ImageView coverImage;

    public BadgeIconViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
    }

    public void bindBadgeIcon(List<PersonalInfoBean.BadgeListBean> mdatas, int position) {
        PersonalInfoBean.BadgeListBean badge = mdatas.get(position);
        if (!TextUtils.isEmpty(badge.getUrl())) {
            // Exceptions thrown while starting the Glide request are printed and swallowed,
            // leaving the view as it was.
            try {
                Glide.with(context)
                        .load(badge.getUrl())
                        .into(coverImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Setting the transparent drawable on empty URLs clears any icon left on a recycled
            // view.
            coverImage.setImageResource(R.drawable.shape_bg_transparent);
        }
    }
}
