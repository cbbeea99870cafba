/*
 * Feeds a grid of game entries, each with an icon, a name, an optional click marker and a
 * countdown. The row count is capped by two static flags shared by all instances. Views are
 * recycled through a holder, and the icon is reloaded only when its URL differs from the one
 * tagged on the view. Clicks go to the ScaleLinearLayout listener, and the position is stored
 * under the tag_live_more_game tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.List;

public class GameGridAdapter extends BaseAdapter {
	private Context context;
	private ScaleLinearLayout.OnLayoutClickListener onLayoutClickListener;
	private List<Version> versions;
	/**
	 * These flags are static, so setting either one affects every GameGridAdapter. Each
	 * constructor call sets limitToSix back to true.
	 */
	public static boolean limitToSix;
	public static boolean limitToThree;

	public GameGridAdapter(Context context, List<Version> versions) {
		this.context = context;
		this.versions = versions;
		limitToSix = true;
	}

	public void setOnLayoutClickListener(ScaleLinearLayout.OnLayoutClickListener onLayoutClickListener) {
		this.onLayoutClickListener = onLayoutClickListener;
	}

	@Override
	public int getCount() {
		// With 8 versions, limitToThree gives 3, otherwise limitToSix gives 6, otherwise 8. With 2
		// versions, every case gives 2. limitToThree wins when both flags are set.
		if (limitToThree) {
			return versions.size() < 3 ? versions.size() : 3;
		} else if (limitToSix) {
			return versions.size() < 6 ? versions.size() : 6;
		} else {
			return versions.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GameGridViewHolder holder;
		if (convertView == null) {
			int layoutId = com.ixvavel.sixninexiu.R.layout.live_more_grid_item_bottom;
			convertView = View.inflate(context, layoutId, null);
			holder = new GameGridViewHolder();
			holder.iconView = convertView.findViewById(R.id.more_icon);
			holder.gameClickIcon=  convertView.findViewById(R.id.iv_game_click);
			holder.gameNameText = (TextView) convertView.findViewById(R.id.more_text);
			holder.moreItemLayout = (ScaleLinearLayout) convertView.findViewById(R.id.more_item);
			holder.countDownText = convertView.findViewById(R.id.tv_count_down);
			convertView.setTag(holder);
		} else {
			holder = (GameGridViewHolder) convertView.getTag();
		}
		// The position is stored on the clickable layout on every bind, so a recycled view reports
		// its current position.
		holder.moreItemLayout.setTag(com.ixvavel.sixninexiu.R.id.tag_live_more_game, position);
		Version version = versions.get(position);
		// Shows the marker only for the game with exactly this name, and only once the stored
		// clicked flag is set.
		if (TextUtils.equals(version.getGame_name(), "甜蜜牵手") && AppCnfSpHelper.getInstance().isGameClicked()) {
			holder.gameClickIcon.setVisibility(View.VISIBLE);
		} else {
			holder.gameClickIcon.setVisibility(View.GONE);
		}
		// The icon URL tag avoids reloading the same image on rebind. The name is set only inside
		// this branch, so it changes only when the icon URL changes.
		if (holder.iconView.getTag() == null || !TextUtils.equals((String) holder.iconView.getTag(), version.getIcon_url())) {
			ZalvoTiaApplication.loadAnchorAvatar(context,holder.iconView,version.getIcon_url());
			holder.iconView.setTag(version.getIcon_url());
			holder.gameNameText.setText(version.getGame_name());
		}
		// A positive remaining time shows the countdown above the icon. Zero or less hides it.
		if (version.getRemainTime() >0){
			Log.e("RRRRRR","name =="+version.getGame_name()+" time ="+version.getRemainTime()+" position ="+position);
			holder.countDownText.setVisibility(View.VISIBLE);
			holder.countDownText.bringToFront();
			holder.countDownText.setText(""+version.getRemainTime());
		}else {
			holder.countDownText.setVisibility(View.GONE);
		}
		holder.moreItemLayout.setOnLayoutClickListener(onLayoutClickListener);
		return convertView;
	}


	static class GameGridViewHolder {
		public ImageView iconView;
		public ImageView gameClickIcon;
		public TextView gameNameText;
		public TextView countDownText;
		public ScaleLinearLayout moreItemLayout;
	}
}
