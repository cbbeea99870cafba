/*
 * Shows an anchor's fans on PersonRowAdapter's ranked rows, with white names and a gold text
 * level.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.List;

/**
 * The true-love fans of an anchor, in rank order: place, head, nickname and love level.
 */
public class FansListAdapter extends PersonRowAdapter<UserBase> {

    public FansListAdapter(Context context, List<UserBase> fans) {
        super(context, fans);
    }

    @Override
    View newLevel() {
        // rankRow makes this once per new row; getView only changes its text.
        TextView level = new TextView(context);
        level.setTextColor(Color.parseColor("#FFC744"));
        return level;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserBase fan = getItem(position);
        // The level text reads "Lv.7" for love level 7 and is set into the TextView that newLevel
        // made.
        Row row = rankRow(convertView, position, fan.getHeadimage120(), fan.getNickname(), Color.WHITE);
        ((TextView) row.level).setText("Lv." + fan.getLoveLevel());
        return row.root;
    }
}
