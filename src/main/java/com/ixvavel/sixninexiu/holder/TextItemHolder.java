/*
 * Binds one string into a text row, showing a divider above every row except the first so lines
 * appear only between items.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvato.crash.R;

import java.util.List;

/***
 * @Implement 文字 view holder
 */

public class TextItemHolder extends BaseViewHolder2 {
    private View lineView;
    private TextView contentView;
    private Context context;

    public TextItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        lineView = itemView.findViewById(R.id.view_line);
        contentView = itemView.findViewById(com.ixvavel.sixninexiu.R.id.tv_content);
    }

    public void bind(List<String> list, int position) {
        String data = list.get(position);
        if (position == 0) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        // A null or empty entry clears the text rather than leaving a recycled row's old content.
        contentView.setText(TextUtils.isEmpty(data) ? "" : data);
    }
}
