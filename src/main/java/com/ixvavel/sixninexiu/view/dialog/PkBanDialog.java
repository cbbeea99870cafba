/*
 * Builds a notice dialog from a reason and an end time; each line appears only when its value is
 * present, and the single button only closes the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tells the anchor that PK is barred: the reason and, when known, until when (endTime in seconds
 * since the epoch).
 */
public class PkBanDialog extends ContentDialog {

    private final String remarks;
    private final long endTime;

    public PkBanDialog(Context context, String remarks, long endTime) {
        super(context);
        this.remarks = remarks;
        this.endTime = endTime;
    }

    @Override
    void fill(DialogContent content) {
        content.title("PK功能已被限制");
        if (!TextUtils.isEmpty(remarks)) {
            content.text(remarks, 14, "#666666");
        }
        // A zero or negative end time means no known end, so the line is left out.
        if (endTime > 0) {
            // endTime counts seconds, so it is multiplied by 1000 for Date. No zone is set on the
            // formatter, so the text uses the device's default time zone.
            String until = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(endTime * 1000L));
            content.text("解除时间：" + until, 14, "#999999");
        }
        content.button("我知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
