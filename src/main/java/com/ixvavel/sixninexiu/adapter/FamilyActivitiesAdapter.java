/*
 * Drives an endless banner of family activities in which every page inflates an ad item and loads
 * the picture of the activity at its folded position. A tap hands the last path segment of that
 * activity's link to the listener supplied at construction. Pages are created fresh for each
 * position and removed on destroy, and the inflated view is both the page object and the key
 * matched in isViewFromObject.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FamilyActivityBean;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

public class FamilyActivitiesAdapter extends PagerAdapter {

    private List<FamilyActivityBean.FamilyActivities> list;
    private Context context;
    private OnLinkClickListener onclickLisetner;

    public FamilyActivitiesAdapter(List<FamilyActivityBean.FamilyActivities> list, Context context, OnLinkClickListener onclickLisetner) {
        this.list = list;
        this.context = context;
        this.onclickLisetner = onclickLisetner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the inflated view that instantiateItem returned as the page object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A non-empty list reports Integer.MAX_VALUE pages so the banner can scroll without end.
        // Positions are folded back with modulo.
        if (list != null && !list.isEmpty()) {
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The context must be an Activity, because the cast is how the layout inflater is
        // obtained.
        View convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.ns_livehall_ad_pageitem, container, false);
        ImageView iconView = (ImageView) convertView.findViewById(com.lib.agora.R.id.icon);
        // Modulo folds the huge position back into the list, e.g. position 7 with 3 activities
        // shows index 1.
        GlideImageLoader.loadAdvertiseBanner(context, list.get(position % list.size()).getPic(), iconView);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any link handling.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                FamilyActivityBean.FamilyActivities familyActivities = list.get(position % list.size());
                // A null or empty link makes the tap do nothing.
                if (TextUtils.isEmpty(familyActivities.getLink())) {
                    return;
                }
                // Keeps only the text after the last slash, e.g. a link ending in /family/42
                // yields 42; a link with no slash passes through whole because lastIndexOf returns
                // -1.
                String link = familyActivities.getLink().substring(familyActivities.getLink().lastIndexOf("/") + 1);
                FamilyActivitiesAdapter.this.onclickLisetner.onLinkClick(link);
            }
        });

        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }


    /**
     * Receives the trimmed link segment from a banner tap.
     */
    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }
}
