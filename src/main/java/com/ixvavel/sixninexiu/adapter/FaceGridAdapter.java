/*
 * Supplies the cells of an emoticon grid: one square ImageView per face id plus a final delete-key
 * cell. Each face id indexes the ShadowUrlConfig.liveFaceIconsFirstPart drawable table. The
 * caller's cell size sets both the cell's layout size and a padding of one eighth of that size.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ShadowUrlConfig;

import java.util.List;

/**
 * @ClassName: FaceGridAdapter
 * @Description: 直播间表情适配器
 */
public class FaceGridAdapter extends BaseAdapter {

	private Context context;
	private int cellSize;
	private List<Integer> faceIds;

	public FaceGridAdapter(Context context, List<Integer> faceIds, int cellSize) {
		super();
		this.context = context;
		this.faceIds = faceIds;
		this.cellSize = cellSize;
	}

	@Override
	public Integer getItem(int position) {
		return faceIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return faceIds.size() + 1;  //这里要加1，因为表情没有最后一个删除键
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is not reused. For example,
		// cellSize 96 gives 12px padding on each side.
		ImageView imageview = new ImageView(context);
		imageview.setPadding(cellSize / 8, cellSize / 8, cellSize / 8, cellSize / 8);
		imageview.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));

		// The last position is always the delete key, so face cells occupy positions 0 to
		// faceIds.size() - 1.
		if (position == getCount() - 1) { //最后一个位置放删除键
			imageview.setImageResource(R.drawable.live_face_del); 
		} else if (position <= faceIds.size()) { //position小于表情总数，给偶通过资源id拿到表情
			int faceId = faceIds.get(position);
			imageview.setImageResource(ShadowUrlConfig.liveFaceIconsFirstPart[faceId]);
		}
		return imageview;
	}

}
