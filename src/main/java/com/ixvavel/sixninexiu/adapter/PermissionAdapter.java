/*
 * Shows the privacy page's permissions in a RecyclerView. Each holder builds its row in code.
 * onBindViewHolder fills in the name and the purpose, then asks PermissionHelper whether the app
 * holds the permission at that moment. Because of this, rebinding the list, for example after the
 * user comes back from the system settings, shows the current state. Granted rows read 已开启 in
 * grey; the others read 去设置 in pink.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.bean.PermissionInfo;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;

import java.util.List;

/**
 * Rows of the privacy page's permission list: the permission's name and what it is for, and
 * whether the app holds it now ("已开启") or not ("去设置"). Taps are handled by the list view.
 */
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionHolder> {

    /**
     * Kept as given; it may be null, which shows no rows.
     */
    private final List<PermissionInfo> permissions;
    private final Context context;

    public PermissionAdapter(List<PermissionInfo> permissions, Context context) {
        this.permissions = permissions;
        this.context = context;
    }

    @NonNull
    @Override
    public PermissionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PermissionHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionHolder holder, int position) {
        PermissionInfo info = permissions.get(position);
        holder.nameView.setText(info.getName());
        holder.descView.setText(info.getDesc());
        // Checked on every bind rather than stored, so a rebound row never shows an out-of-date
        // state.
        boolean granted = PermissionHelper.getInstance().hasPermission(context, info.getPermission());
        holder.stateView.setText(granted ? "已开启" : "去设置");
        holder.stateView.setTextColor(granted ? Color.parseColor("#999999") : Color.parseColor("#FF567B"));
    }

    @Override
    public int getItemCount() {
        return permissions == null ? 0 : permissions.size();
    }

    static class PermissionHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView descView;
        final TextView stateView;

        PermissionHolder(Context context) {
            // The holder's view is a new horizontal LinearLayout, filled in below.
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            // RecyclerView.LayoutParams are used because the RecyclerView is the row's parent; the
            // row spans the full width.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            nameView = new TextView(context);
            nameView.setTextSize(15);
            nameView.setTextColor(Color.parseColor("#333333"));
            descView = new TextView(context);
            descView.setTextSize(12);
            descView.setTextColor(Color.parseColor("#999999"));
            texts.addView(nameView);
            texts.addView(descView);
            // Width 0 with weight 1 gives the texts all the width the state text leaves, which
            // keeps the state at the right end.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            stateView = new TextView(context);
            stateView.setTextSize(13);
            row.addView(stateView);
        }
    }
}
