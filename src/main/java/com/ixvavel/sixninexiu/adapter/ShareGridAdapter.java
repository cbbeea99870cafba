/*
 * Builds the share grid: getCount and getItem read the key list given to the constructor, and
 * getView turns each key into one TextView. That view shows a 44dp oval from color() above a label
 * from name(). Every call resets all of the cell's looks, so a recycled view keeps nothing from
 * its previous key.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Share targets of the share panel, one cell per target type ("wx_frend", "wx_circle",
 * "qq_frend", "qq_zone", "wb", "ns_friend", "down_photo"), each a round mark over its name.
 */
public class ShareGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> types;

    /**
     * The list is kept by reference, not copied; null is allowed and shows an empty grid.
     */
    public ShareGridAdapter(Context context, List<String> types) {
        this.context = context;
        this.types = types;
    }

    /**
     * Unknown keys become their own label, e.g. "abc" shows "abc"; a null key throws
     * NullPointerException in the string switch.
     */
    private static String name(String type) {
        switch (type) {
            case "wx_frend":
                return "微信好友";
            case "wx_circle":
                return "朋友圈";
            case "qq_frend":
                return "QQ好友";
            case "qq_zone":
                return "QQ空间";
            case "wb":
                return "微博";
            case "ns_friend":
                return "站内好友";
            case "down_photo":
                return "保存图片";
            default:
                return type;
        }
    }

    /**
     * Checked in order: keys starting "wx" or "qq" share their prefix's color, "wb" must match
     * exactly, and the rest, e.g. "ns_friend", get #FF567B.
     */
    private static int color(String type) {
        if (type.startsWith("wx")) {
            return Color.parseColor("#07C160");
        } else if (type.startsWith("qq")) {
            return Color.parseColor("#12B7F5");
        } else if ("wb".equals(type)) {
            return Color.parseColor("#E6162D");
        }
        return Color.parseColor("#FF567B");
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public String getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String type = getItem(position);
        // dp to pixels: at density 3.0 the mark is 44 × 3 = 132 px, with an 18 px gap and 36 px
        // padding above and below.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(color(type));
        int size = (int) (44 * density);
        // The intrinsic size set here becomes the bounds setCompoundDrawablesWithIntrinsicBounds
        // uses, so it must be set before that call.
        mark.setSize(size, size);
        cell.setCompoundDrawablesWithIntrinsicBounds(null, mark, null, null);
        cell.setCompoundDrawablePadding((int) (6 * density));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(12);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setText(name(type));
        cell.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        return cell;
    }
}
