/*
 * Shows one tile of the picked-photo grid. A tile whose entry has a path shows the photo with a
 * delete button; a tile without one shows a placeholder and no button. Delete taps are passed to a
 * DeleteListener set on the holder, with the position captured at bind time.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.welretia.picture.entity.Photo;

import java.util.List;

/**
 * 已选照片的布局UI
 */
public class PhotoViewHolder extends BaseViewHolder2 {
    private Context context;

    //选中的照片
    private RatioImageView selectedImage;

    //删除按钮
    private ImageView deleteButton;

    //删除回调
    private DeleteListener listener;

    public PhotoViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        selectedImage = itemView.findViewById(R.id.iv_select);
        deleteButton = itemView.findViewById(R.id.iv_delete);
    }

    /**
     * 绑定数据
     *
     * @param dataList 图片布局
     */
    public void bind(List<Photo> dataList, int position) {
        Photo photo = dataList.get(position);

        //添加图片和删除按钮
        deleteButton.setVisibility(TextUtils.isEmpty(photo.getPath()) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(photo.getPath())) {
            //加载本地图
            GlideImageLoader.loadDefaultItemImage(context, photo.getPath(), selectedImage);
        } else {
            selectedImage.setImageResource(R.drawable.icon_personal_img_bg);
        }

        //处理删除事件
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnDeleteListener has been called are ignored.
                if (listener == null) {
                    return;
                }
                // Each bind replaces this click listener, so the index reported is the position
                // given to the latest bind call.
                listener.onDelete(position);
            }
        });
    }

    /**
     * 设置删除回调
     *
     * @param listener 回调接口
     */
    public void setOnDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * 删除照片的回调
     */
    public interface DeleteListener {
        /**
         * Receives the list index of the tile whose delete button was tapped.
         */
        void onDelete(int position);
    }

}
