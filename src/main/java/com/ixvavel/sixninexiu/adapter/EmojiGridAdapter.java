/*
 * Builds one page of a face-icon picker grid. The constructor picks up to 20 consecutive indices
 * from either the first or the second icon set, and the grid shows those icons followed by a final
 * delete cell. getItem gives the text code to insert, getItemId gives the index into the shared
 * icon table, and getView draws the matching drawable, so all three must stay aligned by position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppUtils;

import java.util.ArrayList;

/**
 * 表情
 */
public class EmojiGridAdapter extends BaseAdapter {
	public Context context;
	private ArrayList<String> faceCodes;
	private ArrayList<Integer> faceIds;
	
	/**
	 * page is zero-based: for page 2 the loop covers indices 40..59 and stops early at the set's
	 * length, so the last page may hold fewer than 20 faces.
	 */
	public EmojiGridAdapter(Context context, int page, boolean isSecondPart) {
		this.context = context;
		faceIds = new ArrayList<Integer>();
		faceCodes = new ArrayList<String>();
		int allFaces = ApiUrls.liveFaceIconsFirstPart.length;
		if (isSecondPart) {
			allFaces = ApiUrls.liveFaceIconsSecondPart.length;
		}
		for (int i = page * 20; i < (page + 1) * 20; i++) {
			if (i >= allFaces) {
				break;
			}
			// Second-part ids are shifted past the whole first set, so they index the same
			// combined table that getView reads.
			faceIds.add(i + (isSecondPart ? ApiUrls.liveFaceIconsFirstPart.length : 0));
			faceCodes.add("[#imgface" + (i + (isSecondPart ? 87 : 0) + 1) + "#]");
		}
	}

	@Override
	public int getCount() {
		// The one cell beyond the faces is the delete button.
		return faceIds.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position == faceIds.size()) {
			// The delete cell has an empty code, so selecting it inserts no text.
			return "";
		} else {
			return faceCodes.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		if (position == faceIds.size() || position == -1)
			return 0;
		return faceIds.get(position);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView emoji_ico;
		if (convertView == null) {
			emoji_ico = new ImageView(context);
			int emo_ico_size = AppUtils.dpToPxOrDefault(context, 30);
			emoji_ico.setLayoutParams(new AbsListView.LayoutParams(emo_ico_size, emo_ico_size));
			emoji_ico.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			emoji_ico = (ImageView) convertView;
		}
		if (position == faceIds.size()) {
			emoji_ico.setImageResource(R.drawable.live_face_del);
		} else {
			emoji_ico.setImageResource(ApiUrls.liveFaceIconsPrimary[faceIds.get(position)]);
		}
		return emoji_ico;
	}
}
