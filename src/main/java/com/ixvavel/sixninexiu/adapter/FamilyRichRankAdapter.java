/*
 * Shows a family's rich ranking on PersonRowAdapter's ranked rows, adding an image level icon to
 * each row.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.List;

/**
 * The richest members of a family for one period (day, week, month or all), in rank order:
 * place, head, nickname and wealth level icon.
 */
public class FamilyRichRankAdapter extends PersonRowAdapter<Family> {

    public FamilyRichRankAdapter(Context context, List<Family> richers) {
        super(context, richers);
    }

    @Override
    View newLevel() {
        // rankRow calls this only while a row has no level view, so each row gets a single 36 x 16
        // dp image.
        float density = context.getResources().getDisplayMetrics().density;
        ImageView level = new ImageView(context);
        level.setLayoutParams(new LinearLayout.LayoutParams((int) (36 * density), (int) (16 * density)));
        return level;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Family richer = getItem(position);
        // The place shown is position + 1. The icon comes from CommonUtils.getUserLevelIcon for
        // the richer's level and is set into the ImageView that newLevel made.
        Row row = rankRow(convertView, position, richer.getAvatar(), richer.getNickname(), Color.parseColor("#333333"));
        ((ImageView) row.level).setImageResource(CommonUtils.getUserLevelIcon(richer.getLevel()));
        return row.root;
    }
}
