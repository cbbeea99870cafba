/*
 * Binds one badge ranking entry: the name, the sortby value shown as a number, and a head image
 * through BitmapLoader.loadHeadImage.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;

import java.util.List;

/**
 * 徽章排行榜
 */

public class TaskBadgeHeadViewHolder extends BaseViewHolder2 {
    private Context context;
    private ImageView headImage;
    private TextView nameText;
    private TextView badgeNumText;

    public TaskBadgeHeadViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headImage = itemView.findViewById(R.id.iv_head);
        nameText = itemView.findViewById(R.id.tv_name);
        badgeNumText = itemView.findViewById(R.id.tv_badges_num);
    }

    public void bindTaskBadgeHead(List<TaskBadge> list, int position) {
        TaskBadge item = list.get(position);

        // Null or empty names fall back to an empty string so recycled rows do not keep an old
        // name.
        String nickName = "";
        if (!TextUtils.isEmpty(item.getName())) {
            nickName = item.getName();
        }
        nameText.setText(nickName);

        int sortby = item.getSortby();
        // setText gets a String rather than the int, since an int argument would be taken as a
        // string resource id.
        badgeNumText.setText(String.valueOf(sortby));

        BitmapLoader.loadHeadImage(context,item.getUrl(),headImage);
    }
}
