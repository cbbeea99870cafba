/*
 * Shows one photo tile from a string that may be a remote URL, a local path or empty. It adds an
 * avatar tag to the first tile when that tile has an image.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.List;

/**
 * 照片列表项，第一张照片显示头像标签
 */
public class TagImageViewHolder extends BaseViewHolder2 {
    private Context context;

    //封面
    private RatioImageView image;

    //头像图标
    private RoundTextView headTag;

    public TagImageViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        image = itemView.findViewById(R.id.iv_select);
        headTag = itemView.findViewById(R.id.tv_head);
    }

    /**
     * 绑定数据
     *
     * @param dataList 图片布局
     */
    public void bind(List<String> dataList, int position) {
        String url = dataList.get(position);

        //第一张照片显示头像标签
        if (!TextUtils.isEmpty(url) && position == 0) {
            // The tag marks position 0 only when it has a URL; an empty first slot hides the tag
            // like every other tile.
            headTag.setVisibility(View.VISIBLE);
        } else {
            headTag.setVisibility(View.GONE);
        }

        //加载的图片(兼容网络和本地图片的加载)
        if (!TextUtils.isEmpty(url) && url.contains("https://")) {
            //网络加载
            GlideImageLoader.loadCircleImage(context, url, image);
        } else if (!TextUtils.isEmpty(url)) {
            //加载本地图
            GlideImageLoader.loadDefaultItemImage(context, url, image);
        } else {
            image.setImageResource(R.drawable.icon_personal_img_bg);
        }
    }
}
