/*
 * Supplies rows for an Android adapter view from a list of auction county beans, one row per
 * county showing its area name. Rows are grouped by the first character of each county's pinyin,
 * and a row shows that character as a header only when it starts a new group. Row views are
 * recycled through a cached holder, and taps on a row's content area go to an optional Kotlin
 * callback with that row's county.
 */
package com.ixvavel.sixninexiu.adapter.county;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AuctionCountyBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CountyAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null: getCount reports zero for it, while getItem and getView index it directly.
     */
    private List<? extends AuctionCountyBean> counties;
    private Function1<AuctionCountyBean, Unit> itemClickListener;

    public CountyAdapter(Context context, List<? extends AuctionCountyBean> counties) {
        this.context = context;
        this.counties = counties;
    }

    public Function1<AuctionCountyBean, Unit> getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Swaps the list reference without notifying data set observers.
     */
    public void setCounties(List<? extends AuctionCountyBean> counties) {
        this.counties = counties;
    }

    public void setItemClickListener(Function1<AuctionCountyBean, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return counties == null || counties.size() == 0 ? 0 : counties.size();
    }

    @Override
    public Object getItem(int position) {
        return counties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AuctionCountyBean county = counties.get(position);
        ViewHolder viewHolder;
        // With no recycled row, the layout is inflated once and its child views are cached in a
        // holder stored as the tag, so recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_quickindex_item, null);
            viewHolder.quickIndex = convertView.findViewById(R.id.quick_index);
            viewHolder.cityName = convertView.findViewById(R.id.city_name);
            viewHolder.simpleContent = convertView.findViewById(R.id.simple_content);
            viewHolder.vTitle = convertView.findViewById(R.id.v_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置左侧分类标题栏的数据
        String pinyin = "" + county.getPinyin().charAt(0);
        // The letter is shown only where the group changes. For example, "baoding" followed by
        // "beijing" both start with "b", so the second row hides its letter and shows vTitle
        // instead. The comparison is exact and case-sensitive.
        if (position > 0) {
            if (TextUtils.equals(pinyin, "" + counties.get(position - 1).getPinyin().charAt(0))) {
                //如果是同一个分类则隐藏
                viewHolder.quickIndex.setVisibility(View.GONE);
                viewHolder.vTitle.setVisibility(View.VISIBLE);
            } else {
                //如果是不同分类，则显示左侧选项
                viewHolder.quickIndex.setVisibility(View.VISIBLE);
                viewHolder.vTitle.setVisibility(View.GONE);
                viewHolder.quickIndex.setText(pinyin);
            }
        } else {//第一个条目
            viewHolder.quickIndex.setVisibility(View.VISIBLE);
            viewHolder.vTitle.setVisibility(View.GONE);
            viewHolder.quickIndex.setText(pinyin);
        }
        viewHolder.cityName.setText(county.getAreaName());
        // The listener is rebound on every call, so a recycled row always reports the county it
        // currently shows.
        viewHolder.simpleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.invoke(county);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout simpleContent;
        TextView cityName;
        TextView quickIndex;
        View vTitle;
    }
}
