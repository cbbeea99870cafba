package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.VoiceMicListBean;

/**
 * The team PK's result: which team won (mode 1 the upper seats, 2 the lower seats) and who is to
 * be punished (type 0 the lower team, 1 the upper team), by the names on their seats. A tap on
 * the button reports click type 1 and closes it.
 */
public class TeamPkObjectDialog extends ContentDialog {

    private final VoiceMicListBean.DataBean micList;
    private final int type;
    private final int mode;

    private TeamPkObjectDialog(Context context, VoiceMicListBean.DataBean micList, int type, int mode) {
        super(context);
        this.micList = micList;
        this.type = type;
        this.mode = mode;
    }

    public static TeamPkObjectDialog create(Context context, VoiceMicListBean.DataBean micList, int type, int mode) {
        return new TeamPkObjectDialog(context, micList, type, mode);
    }

    private String names(boolean upper) {
        MicBean[] seats = upper
                ? new MicBean[]{micList.getMic1(), micList.getMic2(), micList.getMic3(), micList.getMic4()}
                : new MicBean[]{micList.getMic5(), micList.getMic6(), micList.getMic7(), micList.getMic8()};
        StringBuilder sb = new StringBuilder();
        for (MicBean seat : seats) {
            if (seat != null && !TextUtils.isEmpty(seat.getNickname())) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(seat.getNickname());
            }
        }
        return sb.length() == 0 ? "暂无嘉宾" : sb.toString();
    }

    @Override
    void fill(DialogContent content) {
        content.title(mode == 1 ? "上队获胜" : mode == 2 ? "下队获胜" : "平局");
        content.text("惩罚对象：" + (type == 0 ? "下队" : "上队"), 15, "#FF567B");
        content.text(names(type != 0), 14, "#666666");
        content.button("知道了", true, this, 1);
    }
}
