/*
 * For each string, builds a white 12sp TextView on one line, cut with an ellipsis at the end and
 * centred vertically.
 */
package com.ixvavel.sixninexiu.view.marqueetextview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One single-line text per entry.
 */
public class MarqueeTextFactory extends MarqueeFactory<TextView, String> {

    public MarqueeTextFactory(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(String data) {
        TextView textView = new TextView(mContext);
        // A null string shows as empty text.
        textView.setText(data);
        textView.setTextColor(Color.WHITE);
        // The float overload takes the size in sp.
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }
}
