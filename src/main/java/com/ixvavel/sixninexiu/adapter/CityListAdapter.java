/*
 * Backs a city picker list grouped under pinyin initials. A row shows its first pinyin letter as a
 * header only when that letter differs from the previous row's. The list must therefore be sorted
 * by pinyin for each letter to appear once. Tapping a city stores its name in the application's
 * shared region field, announces the change through a broadcast action and an event-bus post, and
 * finishes the hosting activity.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.audio.RegionChangedEvent;
import com.ixvavel.sixninexiu.bean.QuickData;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;

import java.util.ArrayList;

import com.ixvavel.sixninexiu.broadcast.EventBus;

public class CityListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<QuickData> cities;

	public CityListAdapter(Context context, ArrayList<QuickData> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		if (cities == null || cities.size() == 0) {
			return 0;
		}
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final QuickData City =  cities.get(position);
		CityViewHolder holder =null;
		// Reuses the recycled row and its cached holder when one is available.
		if (convertView == null) {
			holder = new CityViewHolder();
			view = View.inflate(context, R.layout.list_quickindex_item, null);
			holder.indexText = view.findViewById(R.id.quick_index);
			holder.cityText = view.findViewById(R.id.city_name);
			holder.contentLayout = view.findViewById(R.id.simple_content);
			holder.titleDivider = view.findViewById(R.id.v_title);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CityViewHolder) view.getTag();
		}
		/**
		 * 城市列表索引实现：
		 * 取拼音首字母，与上一项首字母相同则隐藏索引，不同则显示
		 */
		String current = "" + City.getPinyin().charAt(0);
		// For example, "beijing" after "anhui" starts with 'b' rather than 'a', so the header
		// shows "b". "baoding" after "beijing" starts with the same 'b', so the header is hidden.
		// Every pinyin must be non-empty for charAt(0).
		if (position > 0) {
			String tempCity =  cities.get(position - 1).getPinyin();
			String temp = "" + tempCity.charAt(0);
			if (TextUtils.equals(current, temp)) {
				holder.indexText.setVisibility(View.GONE);
				holder.titleDivider.setVisibility(View.GONE);
			} else {
				holder.indexText.setVisibility(View.VISIBLE);
				holder.titleDivider.setVisibility(View.VISIBLE);
				holder.indexText.setText(current);
			}
		} else {
			holder.indexText.setVisibility(View.VISIBLE);
			holder.titleDivider.setVisibility(View.VISIBLE);
			holder.indexText.setText(current);
		}

		holder.cityText.setText(City.getName());
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The shared field is set before either notification, so receivers read the new
				// name.
				ZalvoTiaApplication.appDataTag = City.getName();
				BroadcastHelper.getInstance().sendAction("action_change_region");
				EventBus.getDefault().post(new RegionChangedEvent());
				((Activity)context).finish();
			}
		});
		return view;
	}
	
	class CityViewHolder {
		TextView indexText;
		TextView cityText;
		LinearLayout contentLayout;
		View titleDivider;
	}
}
