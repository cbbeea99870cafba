/*
 * Lists RelatedLicenseBean entries as text rows and opens each entry's page when its row is
 * tapped. getView fills one TextView per row with the item name, reusing a tag-stored holder. It
 * also sets a click listener that starts AdvertiseActivity with the entry's show data as the url,
 * its name as the title and sharing turned off.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.RelatedLicenseBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class RelatedLicenseAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument, which may be null; getCount then
     * returns 0.
     */
    private List<RelatedLicenseBean.DataBean> licenses = new ArrayList<>();
    private Activity activity;
    public RelatedLicenseAdapter(List<RelatedLicenseBean.DataBean> licenses, Activity activity) {
        this.licenses = licenses;
        this.activity = activity;
    }

    /**
     * Returns the list the adapter reads rows from, not a copy.
     */
    public List<RelatedLicenseBean.DataBean> getLicenses() {
        return licenses;
    }

    @Override
    public int getCount() {
        return licenses == null ? 0 : licenses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LicenseViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new LicenseViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.ns_item_related_license, null);
            viewHolder.info = (TextView) convertView.findViewById(R.id.item_related_license_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LicenseViewHolder) convertView.getTag();
        }
        RelatedLicenseBean.DataBean license = licenses.get(position);
        viewHolder.info.setText(license.getItemName());
        // The listener is replaced on every bind and captures this row's license, so a recycled
        // view opens the entry it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing starts without an activity, since the Intent is built and launched from
                // it.
                if (activity == null) return;
                Intent intentAdv = new Intent(activity,
                        AdvertiseActivity.class);
                intentAdv.putExtra("url", license.getShowData());
                intentAdv.putExtra("title", license.getItemName());
                intentAdv.putExtra("noShare", true);
                activity.startActivity(intentAdv);
            }
        });
        return convertView;
    }
    class LicenseViewHolder {
        public TextView info;
    }

}
