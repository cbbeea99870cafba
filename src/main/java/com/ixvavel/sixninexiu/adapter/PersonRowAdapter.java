package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A list of people whose rows are built in code: a round head and the nickname, after a place in
 * ranked lists (with a level the subclass makes) or before one action button.
 */
abstract class PersonRowAdapter<T> extends BaseAdapter {

    final Context context;
    List<T> items;

    PersonRowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The level view that a new ranked row shows after the nickname (none unless the list makes one).
     */
    View newLevel() {
        return null;
    }

    /**
     * The ranked row for position (reused from convertView when it is one): place, head, nickname.
     */
    Row rankRow(View convertView, int position, String headUrl, String nickname, int nameColor) {
        Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row(context, 10, 40, nameColor, true);
        if (row.level == null && (row.level = newLevel()) != null) {
            row.root.addView(row.level);
        }
        row.rank.setText(String.valueOf(position + 1));
        row.name.setText(nickname);
        Glide.with(context.getApplicationContext()).load(headUrl).circleCrop().into(row.head);
        return row;
    }

    /**
     * Head, nickname and a button with the text action that runs onAction.
     */
    View actionRow(String headUrl, String nickname, String action, View.OnClickListener onAction) {
        Row row = new Row(context, 12, 44, Color.parseColor("#333333"), false);
        Glide.with(context.getApplicationContext()).load(headUrl).circleCrop().into(row.head);
        row.name.setText(nickname);
        row.name.setTextSize(15);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        TextView button = new TextView(context);
        button.setText(action);
        button.setTextColor(Color.WHITE);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF638A"));
        bg.setCornerRadius(14 * density);
        button.setBackground(bg);
        button.setOnClickListener(onAction);
        row.root.addView(button);
        return row.root;
    }

    /**
     * One person's row: the place (ranked lists only), the round head and the nickname, which takes
     * the room that the views added after it leave.
     */
    static final class Row {
        final LinearLayout root;
        final TextView rank;
        final ImageView head;
        final TextView name;
        View level;

        Row(Context context, int padDp, int headDp, int nameColor, boolean ranked) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (padDp * density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            rank = ranked ? new TextView(context) : null;
            if (ranked) {
                rank.setTextColor(Color.parseColor("#FF567B"));
                rank.setMinWidth((int) (28 * density));
                root.addView(rank);
            }
            head = new ImageView(context);
            root.addView(head, new LinearLayout.LayoutParams((int) (headDp * density), (int) (headDp * density)));
            name = new TextView(context);
            name.setTextColor(nameColor);
            name.setPadding(pad, 0, pad, 0);
            root.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            root.setTag(this);
        }
    }
}
