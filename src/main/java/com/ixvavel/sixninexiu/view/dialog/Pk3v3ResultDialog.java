/*
 * Fills three lines from a 3v3 PK data bean: a title naming the winner and one line per team with
 * its total and its anchors' names. setData may come before the views exist. bind waits until fill
 * has made the views and data is set, and fill calls bind itself.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.MBLive3V3DataBean;
import com.ixvavel.sixninexiu.bean.MBLive3V3ListBean;

import java.util.List;

/**
 * Result of a 3v3 PK: the winning team (red or blue, anything else a draw), both teams' values
 * and their anchors (teamList[0] red, [1] blue).
 */
public class Pk3v3ResultDialog extends ContentDialog {

    private MBLive3V3DataBean data;
    private TextView titleView;
    private TextView redView;
    private TextView blueView;

    public Pk3v3ResultDialog(Context context) {
        super(context);
    }

    @Override
    void fill(DialogContent content) {
        titleView = content.title("");
        redView = content.text("", 14, "#FF4D4D");
        blueView = content.text("", 14, "#4D8BFF");
        content.button("知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bind();
    }

    public void setData(MBLive3V3DataBean data) {
        this.data = data;
        bind();
    }

    /**
     * Joins the team's nicknames with "、", skipping null anchors and empty names, so [A, null, B]
     * gives "A、B"; a missing team gives an empty string.
     */
    private String team(int index) {
        List<List<MBLive3V3ListBean>> teams = data.getTeamList();
        if (teams == null || teams.size() <= index || teams.get(index) == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (MBLive3V3ListBean anchor : teams.get(index)) {
            if (anchor != null && !TextUtils.isEmpty(anchor.getNickname())) {
                sb.append(sb.length() == 0 ? "" : "、").append(anchor.getNickname());
            }
        }
        return sb.toString();
    }

    private void bind() {
        if (titleView == null || data == null) {
            return;
        }
        String winner = data.getSuccTeamName();
        // The comparisons are exact and null-safe, so a null name or one in different case shows
        // as a draw.
        titleView.setText("red".equals(winner) ? "红队获胜" : "blue".equals(winner) ? "蓝队获胜" : "平局");
        // team(0) fills the red line and team(1) the blue line; each total is appended as it is.
        redView.setText("红队 " + data.getRedTotalPrice() + "  " + team(0));
        blueView.setText("蓝队 " + data.getBlueTotalPrice() + "  " + team(1));
    }
}
