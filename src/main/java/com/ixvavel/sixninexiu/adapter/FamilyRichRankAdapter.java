package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.List;

/**
 * The richest members of a family for one period (day, week, month or all), in rank order:
 * place, head, nickname and wealth level icon.
 */
public class FamilyRichRankAdapter extends BaseAdapter {

    private final Context context;
    private final List<Family> richers;

    public FamilyRichRankAdapter(Context context, List<Family> richers) {
        this.context = context;
        this.richers = richers;
    }

    @Override
    public int getCount() {
        return richers == null ? 0 : richers.size();
    }

    @Override
    public Family getItem(int position) {
        return richers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row(context);
        Family richer = getItem(position);
        row.rank.setText(String.valueOf(position + 1));
        row.name.setText(richer.getNickname());
        row.level.setImageResource(CommonUtils.getUserLevelIcon(richer.getLevel()));
        Glide.with(context.getApplicationContext()).load(richer.getAvatar()).circleCrop().into(row.head);
        return row.root;
    }

    private static final class Row {
        final LinearLayout root;
        final TextView rank;
        final ImageView head;
        final TextView name;
        final ImageView level;

        Row(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            rank = new TextView(context);
            rank.setTextColor(Color.parseColor("#FF567B"));
            rank.setMinWidth((int) (28 * density));
            root.addView(rank);
            head = new ImageView(context);
            root.addView(head, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
            name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setPadding(pad, 0, pad, 0);
            root.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            level = new ImageView(context);
            root.addView(level, new LinearLayout.LayoutParams((int) (36 * density), (int) (16 * density)));
            root.setTag(this);
        }
    }
}
