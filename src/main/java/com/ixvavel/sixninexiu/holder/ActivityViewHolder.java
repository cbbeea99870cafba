/*
 * Binds one activity entry from a list into a row: title and time text, a tag image whose
 * visibility follows the entry's state, and a cover image loaded through BitmapLoader.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ActivityInfo;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class ActivityViewHolder extends BaseViewHolder2 {
    private Context context;
    private ImageView finishedTag;
    private RatioImageView coverImage;
    private TextView titleText;
    private TextView timeText;

    public ActivityViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
        titleText = itemView.findViewById(R.id.tv_title);
        timeText = itemView.findViewById(R.id.tv_time);
        finishedTag = itemView.findViewById(R.id.iv_finished_tag);
    }

    /**
     * Null or empty name and time fall back to an empty string, so a recycled row never keeps text
     * from an earlier entry; position must be a valid index into list.
     */
    public void bindActivity(List<ActivityInfo> list, int position) {

        ActivityInfo item = list.get(position);

        String title = "";
        if (!TextUtils.isEmpty(item.getAct_name())) {
            title = item.getAct_name();
        }
        titleText.setText(title);

        String time = "";
        if (!TextUtils.isEmpty(item.getTime())) {
            time = item.getTime();
        }
        timeText.setText(time);

        // Only state 0 shows the tag; INVISIBLE keeps its layout space so the row does not shift
        // between states.
        finishedTag.setVisibility(item.getState() == 0 ? View.VISIBLE : View.INVISIBLE);

        BitmapLoader.loadImage(context, item.getAct_img(), coverImage);
    }

}
