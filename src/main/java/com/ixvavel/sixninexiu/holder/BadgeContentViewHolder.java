/*
 * Binds a badge entry to a row showing its description and its image, loaded by BitmapLoader with
 * a fallback drawable.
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

public class BadgeContentViewHolder extends BaseViewHolder2 {
    private Context context;
    private ImageView coverImage;
    private TextView contentText;

    public BadgeContentViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
        contentText = itemView.findViewById(R.id.tv_content);
    }

    /**
     * Empty or null descriptions become an empty string so recycled rows are cleared; position
     * must index into mdatasTop.
     */
    public void bindBadge(List<PersonalInfoBean.BadgeListBean> mdatasTop, int position) {
        PersonalInfoBean.BadgeListBean item = mdatasTop.get(position);

        String content = "";
        if (!TextUtils.isEmpty(item.getDesc())) {
            content = item.getDesc();
        }
        contentText.setText(content);


        // loadImageWithDefault is given R.drawable.anthor_moren_item as the default drawable for
        // this cover.
        BitmapLoader.loadImageWithDefault(context, item.getUrl(), coverImage, R.drawable.anthor_moren_item);
    }
}
