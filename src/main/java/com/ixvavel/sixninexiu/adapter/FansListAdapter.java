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
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.List;

/**
 * The true-love fans of an anchor, in rank order: place, head, nickname and love level.
 */
public class FansListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserBase> fans;

    public FansListAdapter(Context context, List<UserBase> fans) {
        this.context = context;
        this.fans = fans;
    }

    @Override
    public int getCount() {
        return fans == null ? 0 : fans.size();
    }

    @Override
    public UserBase getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row(context);
        UserBase fan = getItem(position);
        row.rank.setText(String.valueOf(position + 1));
        row.name.setText(fan.getNickname());
        row.level.setText("Lv." + fan.getLoveLevel());
        Glide.with(context.getApplicationContext()).load(fan.getHeadimage120()).circleCrop().into(row.head);
        return row.root;
    }

    private static final class Row {
        final LinearLayout root;
        final TextView rank;
        final ImageView head;
        final TextView name;
        final TextView level;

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
            name.setTextColor(Color.WHITE);
            name.setPadding(pad, 0, pad, 0);
            root.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            level = new TextView(context);
            level.setTextColor(Color.parseColor("#FFC744"));
            root.addView(level);
            root.setTag(this);
        }
    }
}
