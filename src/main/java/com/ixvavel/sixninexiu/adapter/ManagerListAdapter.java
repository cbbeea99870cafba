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
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.List;

/**
 * The room managers the user has appointed: head, nickname and a "移除" button that asks the
 * listener to take the manager off.
 */
public class ManagerListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserBase> managers;
    private final OnManagerClickListener listener;

    @SuppressWarnings("unchecked")
    public ManagerListAdapter(Context context, List<?> managers, OnManagerClickListener listener) {
        this.context = context;
        this.managers = (List<UserBase>) managers;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return managers == null ? 0 : managers.size();
    }

    @Override
    public UserBase getItem(int position) {
        return managers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        final UserBase manager = getItem(position);
        ImageView head = new ImageView(context);
        int size = (int) (44 * density);
        row.addView(head, new LinearLayout.LayoutParams(size, size));
        Glide.with(context.getApplicationContext()).load(manager.getHeadimage120()).circleCrop().into(head);
        TextView name = new TextView(context);
        name.setText(manager.getNickname());
        name.setTextSize(15);
        name.setTextColor(Color.parseColor("#333333"));
        name.setPadding(pad, 0, pad, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView remove = new TextView(context);
        remove.setText("移除");
        remove.setTextColor(Color.WHITE);
        remove.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF638A"));
        bg.setCornerRadius(14 * density);
        remove.setBackground(bg);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveClick(String.valueOf(manager.getUid()), manager.getNickname());
                }
            }
        });
        row.addView(remove);
        return row;
    }

    public interface OnManagerClickListener {
        void onRemoveClick(String userId, String nickName);
    }
}
