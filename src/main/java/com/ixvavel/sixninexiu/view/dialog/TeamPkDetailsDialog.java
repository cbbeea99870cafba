package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;

/**
 * Rules of the voice room's team PK, with one button: start a round when none runs (mode 0),
 * otherwise end it. The button reports click type 1 and closes the dialog.
 */
public class TeamPkDetailsDialog extends ContentDialog {

    private final int currentMode;

    private TeamPkDetailsDialog(Context context, int currentMode) {
        super(context);
        this.currentMode = currentMode;
    }

    public static TeamPkDetailsDialog create(Context context, int currentMode) {
        return new TeamPkDetailsDialog(context, currentMode);
    }

    @Override
    void fill(DialogContent content) {
        content.title("团战玩法");
        content.text("麦上嘉宾分为上下两队，在规定时间内收礼值高的一方获胜，输的一方接受惩罚。", 14, "#666666");
        content.button(currentMode == 0 ? "开始团战" : "结束团战", true, this, 1);
    }
}
