/*
 * Adapts a list of SongInfo for a ListView of selected music. It highlights the row at
 * selectedIndex and forwards row taps and remove taps to a MusicActionListener. Removing a row
 * tells the listener first, then drops the song locally, moves the highlight to row 0 and posts a
 * "remove_playing_music" event on the app EventBus. setSelectedPosition also scrolls the ListView
 * when the chosen row is off screen.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvotia.common.R;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.MusicActionListener;
import com.ixvavel.sixninexiu.common.util.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter2 extends BaseAdapter {

	/**
	 * The constructor copies the caller's songs into this list, so later removals do not touch the
	 * caller's list. A null or empty input leaves it empty.
	 */
	private List<SongInfo> musicList = new ArrayList<>();
	private Context context;
	private MusicActionListener listener;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition runs.
	 */
	private int selectedIndex = -1;
	private ListView listView;

	public MusicListAdapter2(Context context, List<SongInfo> musicList
                            , MusicActionListener l,ListView listView) {
		if(musicList != null && musicList.size() > 0) {
			this.musicList.clear();
			this.musicList.addAll(musicList);
		}
		this.listView = listView;
		this.context = context;
		this.listener = l;
	}

	/**
	 * Inserts without notifying and without shifting selectedIndex, so the caller must refresh the
	 * list, and the highlighted index then points one song earlier.
	 */
	public void addMusicAtTop(SongInfo song) {
		musicList.add(0, song);
	}

	/**
	 * Scrolls only when the row lies outside the visible range. For example, with rows 3 to 8
	 * visible, position 10 scrolls and position 5 does not.
	 */
	public void setSelectedPosition(int position) {
		selectedIndex = position;
		notifyDataSetChanged();
		if(selectedIndex > listView.getLastVisiblePosition() || selectedIndex < listView.getFirstVisiblePosition()) {
			listView.setSelection(position);
		}
	}

	@Override
	public int getCount() {
		return musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so click handlers always capture
		// the current position.
		convertView = View.inflate(context, R.layout.layout_select_musics_item, null);
		View removeMusicIco = convertView.findViewById(R.id.remove_music);
		removeMusicIco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told the position before the song is removed, so it still refers
				// to the song being deleted.
				listener.onMusicRemove(position);
                try {
                    if (musicList != null && musicList.size() > position) {
                    musicList.get(position).setSelected(false);
                	musicList.remove(position);

                    }
                }catch (Exception e){

                }
				// After a removal the highlight moves to the first row, which also triggers a full
				// refresh through setSelectedPosition.
				setSelectedPosition(0);
				Bundle bundle = new Bundle();
				bundle.putInt("musicState", 1001);
				EventBus.getInstance().send("remove_playing_music", bundle);
			}
		});
		ImageView playMusicIco = convertView.findViewById(R.id.iv_play_ico);
		TextView musicTitle = convertView.findViewById(R.id.tv_filename);
		TextView musicAuthor = convertView.findViewById(R.id.tv_music_composer);
		// The highlighted row gets the accent text color and a visible play icon. Other rows use
		// dark title and grey artist colors, with the icon hidden.
		if(selectedIndex == position) {
			musicTitle.setTextColor(Color.parseColor("#ff638a"));
			musicAuthor.setTextColor(Color.parseColor("#ff638a"));
			playMusicIco.setVisibility(View.VISIBLE);
			GlideImageLoader.loadResourceImage(context,R.drawable.attention_list_live,playMusicIco);
		} else {
			musicTitle.setTextColor(Color.parseColor("#1a1a1a"));
			musicAuthor.setTextColor(Color.parseColor("#999999"));
			playMusicIco.setVisibility(View.GONE);
		}
		View rootLayout = convertView.findViewById(R.id.rl_music_item_root);
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMusicClick(position);
			}
		});
		musicTitle.setText(musicList.get(position).getSongName());
		musicAuthor.setText(musicList.get(position).getSingerName());
		return convertView;
	}
}
