/*
 * Binds a badge task row: the description is stripped of spaces and split onto two lines, the time
 * text comes from string resources, the status picks the state label and its background, and the
 * image goes to either a square or a wide icon view.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 徽章
 */

public class TaskBadgeViewHolder extends BaseViewHolder2 {
    private Context context;
    private ImageView badgeIcon;
    private ImageView badgeLongIcon;
    private TextView descText;
    private TextView timeText;
    private TextView stateText;

    public TaskBadgeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        badgeIcon = itemView.findViewById(R.id.iv_badges_icon);
        badgeLongIcon = itemView.findViewById(R.id.iv_badges_long);
        descText = itemView.findViewById(R.id.tv_badges_desc);
        timeText = itemView.findViewById(R.id.tv_badges_time);
        stateText = itemView.findViewById(R.id.tv_badges_state);
    }

    // 去掉空格并在描述中插入换行
    private String formatDesc(String desco) {
        if (TextUtils.isEmpty(desco)) {
            return "";
        }
        // All spaces are removed before indexing, so positions count only non-space characters.
        String desc = desco.replace(" ", "");
        // The break goes after the character at index 4 for text starting with 七天, index 3 for 累计,
        // else index 4; e.g. 累计登录十天 becomes 累计登录, a line break, then 十天. replaceFirst finds that
        // character's first occurrence, so if it also appears earlier the break lands there.
        if (desc.startsWith("七天") && desc.length() > 4) {
            String substring = desc.substring(4, 5);
            // Pattern.quote and Matcher.quoteReplacement make the character match and insert
            // literally, even a regex symbol such as . or $.
            desc = desc.replaceFirst(Pattern.quote(substring), Matcher.quoteReplacement(substring + "\r\n"));
        } else if (desc.startsWith("累计") && desc.length() > 3) {
            String substring = desc.substring(3, 4);
            desc = desc.replaceFirst(Pattern.quote(substring), Matcher.quoteReplacement(substring + "\r\n"));
        } else if (desc.length() > 4) {
            String substring = desc.substring(4, 5);
            desc = desc.replaceFirst(Pattern.quote(substring), Matcher.quoteReplacement(substring + "\r\n"));
        }
        return desc;
    }

    /**
     * Status 0 and 1 look the same: the badges_item_state_no label with its background and the
     * time hidden but still taking space. Status 2 shows the ok label and the time. Any other
     * status leaves both views as an earlier binding left them.
     */
    private void setStateView(TextView tvbadgesstate, int state, TextView tvbadgestime) {
        switch (state) {
            case 0:
                tvbadgesstate.setText(context.getResources().getString(R.string.badges_item_state_no));
                tvbadgesstate.setBackgroundResource(R.drawable.badges_stateno_btn);
                tvbadgestime.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvbadgesstate.setText(context.getResources().getString(R.string.badges_item_state_no));
                tvbadgesstate.setBackgroundResource(R.drawable.badges_stateno_btn);
                tvbadgestime.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvbadgesstate.setText(context.getResources().getString(R.string.badges_item_state_ok));
                tvbadgesstate.setBackgroundResource(R.drawable.button_shape_splashpermission);
                tvbadgestime.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void bindTaskBadge(List<TaskBadge> list, int position, boolean isFull) {
        TaskBadge item = list.get(position);


        // Trimming first and keeping null as null lets formatDesc return an empty string for
        // missing descriptions.
        descText.setText(formatDesc(item.getDesc() == null ? null : item.getDesc().trim()));


        String time;
        String t = item.getSur_time();
        // TextUtils.equals accepts null, so a missing sur_time falls through to the formatted
        // badges_item_time string.
        if (TextUtils.equals(t, "永久")) {
            time = context.getResources().getString(R.string.badges_item_time_forever);
        } else {
            time = context.getResources().getString(R.string.badges_item_time, t);
        }
        timeText.setText(time);

        setStateView(stateText, item.getStatus(), timeText);


        // isFull selects the wide icon view and hides the square one, otherwise the reverse; GONE
        // keeps the hidden one from taking space.
        if (isFull) {
            badgeIcon.setVisibility(View.GONE);
            badgeLongIcon.setVisibility(View.VISIBLE);
            BitmapLoader.loadBadgeImage(context, item.getUrl(), badgeLongIcon);
        } else {
            badgeIcon.setVisibility(View.VISIBLE);
            badgeLongIcon.setVisibility(View.GONE);
            BitmapLoader.loadBadgeImage(context, item.getUrl(), badgeIcon);
        }
    }
}
