package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks the anchor whether to stop looking for a PK partner, showing how long the search has run.
 * Confirming runs the stop action and closes; cancelling only closes.
 */
public class PkPerpareStopSureDialog extends ContentDialog {

    private TextView titleView;
    private TextView timeView;
    private String title = "正在匹配PK对手";
    private String time = "";
    private Function0<Unit> stopPreparePk;

    public PkPerpareStopSureDialog(Context context) {
        super(context);
    }

    @Override
    void fill(DialogContent content) {
        titleView = content.title(title);
        timeView = content.text(time, 15, "#FF567B");
        content.text("确定取消匹配吗？", 14, "#666666");
        content.button("取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.button("确定", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (stopPreparePk != null) {
                    stopPreparePk.invoke();
                }
            }
        });
    }

    public void setStopPreparePk(Function0<Unit> stopPreparePk) {
        this.stopPreparePk = stopPreparePk;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The time the search has run, e.g. "01:25".
     */
    public void setTime(String time) {
        this.time = time;
        if (timeView != null) {
            timeView.setText(time);
        }
    }
}
