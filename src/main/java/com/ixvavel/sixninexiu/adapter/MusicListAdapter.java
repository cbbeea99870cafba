/*
 * Lists songs with their name and singer and lets each row be added or removed through a
 * MusicActionListener callback. The adapter keeps its own list, copied from the one it is given.
 * Each SongInfo's selected flag records whether the song was added, and that flag decides whether
 * the add button shows when a row is drawn.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvotia.common.R;
import com.ixvavel.sixninexiu.common.util.MusicActionListener;
import com.ixvavel.sixninexiu.common.util.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {

	/**
	 * Filled by copying the constructor's list; addMusic, clearMusics and setMusics change it and
	 * refresh, and getMusics returns this same list.
	 */
	private List<SongInfo> musics = new ArrayList<SongInfo>();
	private Context context;
	private MusicActionListener musicCallback;

	public MusicListAdapter(Context context, List<SongInfo> musics, MusicActionListener callback) {
		super();
		if (musics != null && musics.size() > 0) {
			this.musics.clear();
			this.musics.addAll(musics);
		}
		this.context = context;
		this.musicCallback = callback;
	}

	public void addMusic(SongInfo item) {
		musics.add(item);
		notifyDataSetChanged();
	}

	public void clearMusics() {
		musics.clear();
		notifyDataSetChanged();
	}

	public List<SongInfo> getMusics() {
		return musics;
	}

	@Override
	public int getCount() {
		return musics.size();
	}

	@Override
	public Object getItem(int position) {
		return musics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so listeners and visibility
		// are always set on a new view.
		convertView = View.inflate(context, R.layout.layout_musics_item, null);
		final View tv_add_music = convertView.findViewById(R.id.iv_add_music);
		final View iv_remove_music = convertView.findViewById(R.id.iv_remove_music);

		tv_add_music.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls back first, then hides the add button and marks the song selected; there
				// is no refresh, so only this row changes.
				musicCallback.onAddMusic(position);
				tv_add_music.setVisibility(View.INVISIBLE);
				musics.get(position).setSelected(true);
			}
		});

		iv_remove_music.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the add button again and clears the flag, so the song can be added once
				// more.
				musicCallback.onRemoveMusic(position);
				tv_add_music.setVisibility(View.VISIBLE);
				musics.get(position).setSelected(false);
			}
		});

		// Restores the add button from the saved flag, so rows rebuilt after scrolling match what
		// the user chose.
		if (musics.get(position).isSelected()) {
			tv_add_music.setVisibility(View.INVISIBLE);
		} else {
			tv_add_music.setVisibility(View.VISIBLE);
		}

		TextView musicName = (TextView) convertView.findViewById(R.id.tv_filename);
		TextView singName = (TextView) convertView.findViewById(R.id.tv_music_composer);
		musicName.setText(musics.get(position).getSongName());
		singName.setText(musics.get(position).getSingerName());
		return convertView;
	}

	/**
	 * Replaces the contents with a copy of the given elements, then redraws all rows.
	 */
	public void setMusics(ArrayList<SongInfo> musics) {
		this.musics.clear();
		this.musics.addAll(musics);
		notifyDataSetChanged();
	}
}
