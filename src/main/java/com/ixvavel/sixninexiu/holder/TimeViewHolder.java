/*
 * Shows one time string from a list in a single text view.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import java.util.List;

public class TimeViewHolder extends BaseViewHolder2 {
    private Context context;
    private TextView timeText;

    public TimeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        timeText = itemView.findViewById(R.id.tv_time);
    }

    public void bindTime(List<String> mDatas, int position) {
        String item = mDatas.get(position);
        // Null or empty entries show as empty text, clearing anything left from a recycled row.
        String time = TextUtils.isEmpty(item) ? "" : item;
        timeText.setText(time);
    }
}
