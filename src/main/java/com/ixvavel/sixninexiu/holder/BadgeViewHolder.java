/*
 * Binds a badge's description text and its image, loaded through BitmapLoader.loadBadgeImage, into
 * a list row.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;

import java.util.List;

/**
 * 徽章
 */

public class BadgeViewHolder extends BaseViewHolder2 {
    private Context context;
    private ImageView coverImage;
    private TextView contentText;

    public BadgeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
        contentText = itemView.findViewById(R.id.tv_content);
    }

    /**
     * The description falls back to an empty string when null or empty; the URL goes to
     * loadBadgeImage unchecked, so that method's handling of null or empty values decides what
     * shows.
     */
    public void bindBadgeContent(List<PersonalInfoBean.BadgeListBean> mdatas, int position) {
        PersonalInfoBean.BadgeListBean item = mdatas.get(position);

        String content = "";
        if (!TextUtils.isEmpty(item.getDesc())) {
            content = item.getDesc();
        }

        contentText.setText(content);
        String url = item.getUrl();
        BitmapLoader.loadBadgeImage(context,url,coverImage);
    }
}
