/*
 * Feeds one page of an emoji picker grid: up to 20 face icons for the page given to the
 * constructor, followed by one delete cell. getItem returns the text tag a face inserts, or an
 * empty string for the delete cell. getItemId returns the face's index across all pages.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.ArrayList;

public class FaceGridAdapter2 extends BaseAdapter {
    public Context context;
    private ArrayList<Integer> faceIndexes;
    private ArrayList<String> faceTags;

    public FaceGridAdapter2(Context context, int page) {
        this.context = context;
        this.faceIndexes = new ArrayList<>();
        this.faceTags = new ArrayList<>();
        int len = ApiUrls.liveFaceIconsFirstPart.length;
        // Page p covers indices 20p to 20p+19, cut off at the icon table's length. For example,
        // page 1 yields indices 20 to 39 and tags [#imgface21#] to [#imgface40#], since tags count
        // from 1.
        for (int i = page * 20; i < (page + 1) * 20 && i < len; i++) {
            this.faceIndexes.add(Integer.valueOf(i));
            this.faceTags.add("[#imgface" + (i + 1) + "#]");
        }
    }

    public int getCount() {
        // The extra slot is the delete cell, which is always last.
        return this.faceIndexes.size() + 1;
    }

    public Object getItem(int position) {
        if (position == this.faceIndexes.size()) {
            return "";
        }
        return this.faceTags.get(position);
    }

    public long getItemId(int position) {
        // The delete cell and position -1 return 0 instead of indexing the list.
        if (position == this.faceIndexes.size() || position == -1) {
            return 0;
        }
        return this.faceIndexes.get(position).intValue();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new ImageView(this.context);
            // Sizes icons for seven per row with eight 12dp gaps. For example, 1080px wide with
            // 12dp as 36px gives (1080 - 288) / 7 = 113px per icon and 113 / 7 = 16px padding. The
            // context must be an Activity.
            int iconWidth = (CommonUtils.getScreenWidth((Activity) this.context) - (AppUtils.dpToPxOrDefault(this.context, 12.0f) * 8)) / 7;
            int padding = iconWidth / 7;
            convertView.setPadding(padding, padding, padding, padding);
            convertView.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconWidth));
        }
        ImageView iView = (ImageView) convertView;
        if (position == this.faceIndexes.size()) {
            iView.setImageResource(R.drawable.live_face_del);
        } else {
            iView.setImageResource(ApiUrls.liveFaceIconsPrimary[this.faceIndexes.get(position).intValue()]);
        }
        return convertView;
    }
}
