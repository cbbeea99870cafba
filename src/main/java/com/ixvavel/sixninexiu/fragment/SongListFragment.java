/*
 * Shows the songs requested in a room and their handling status, fetched from the server for the
 * room set through setRoomId. The view is inflated once and cached in rootView, and bindViews
 * wires the pull-down handler and creates the adapter. onActivityCreated shows the loading view
 * and starts the first load. loadSongList is also reached through a pull-down and through the
 * song-purchase broadcast, and each response replaces the adapter's whole list. setRoomId has to
 * be called before onActivityCreated for the first request to carry the room.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SongEntity;
import com.ixvavel.sixninexiu.bean.SongListResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 已点歌列表
 * **/
@SuppressLint("SimpleDateFormat")
public class SongListFragment extends BaseBroadcastFragment {

	private ListView		listView;
	private View			rootView;
	/**
	 * Created in bindViews but attached to listView only when the first response arrives.
	 */
	private SongListAdapter	songAdapter	= null;
	private String			roomId;
	/**
	 * 下拉刷新
	 */
	private PtrClassicFrameLayout	refreshLayout;
	/**
	 * Visible during the first load started in onActivityCreated, and hidden when any response
	 * arrives.
	 */
	private View			loadingView;

	private void bindViews(View rootView) {
		this.loadingView = rootView.findViewById(R.id.loading_layout);
		this.refreshLayout = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.ptrpFrameLayout);
		this.listView = (ListView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.listview);

		// Pull-down gestures and the autoRefresh call in onReceive both reload the list through
		// this handler.
		this.refreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadSongList();
			}
		});
		songAdapter = new SongListAdapter();
	}

	public void loadSongList() {
		
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId + "");
		ApiHttpClient.getInstance().getWithParams("https://api.liveroom.example/room/getSelectSongList", params,
				new JsonHttpResponseHandler<SongListResultInfo>() {
					
					@Override
					public void onSuccess(int statusCode, String response, String urlId,
							SongListResultInfo t) {

						// Stops the pull-down indicator however the load was started.
						if (refreshLayout != null) {
							refreshLayout.refreshComplete();
						}
						loadingView.setVisibility(View.GONE);
						// Only a body with code 200 replaces the songs. Any other code keeps the
						// current rows, and on the first load leaves no adapter attached.
						if (t != null && t.getCode() == 200) {
							if (listView.getAdapter() == null) {
								songAdapter.setSongs(t.getData());
								listView.setAdapter(songAdapter);
							} else {
								songAdapter.setSongs(t.getData());
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, String errorMsg) {
						loadingView.setVisibility(View.GONE);
						if (refreshLayout != null) {
							refreshLayout.refreshComplete();
						}

						// A failure clears the songs, so the adapter shows its single placeholder
						// row with the network or no-data text.
						if (listView.getAdapter() == null) {
							songAdapter.setSongs(null);
							listView.setAdapter(songAdapter);
						} else {
							songAdapter.setSongs(null);
						}
					}
				});

	}

	/**
	 * Must be set before onActivityCreated starts the first load.
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil2.error("-----onActivityCreated------");
		loadingView.setVisibility(View.VISIBLE);
		loadSongList();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil2.error("-----onCreate------");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil2.error("-----onCreateView------");
		// Inflates and binds only once; later calls return the same cached view, keeping the
		// adapter and the handler wiring.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_song_list_new, container, false);
			bindViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// A song purchase elsewhere triggers an automatic refresh, which runs the handler set in
		// bindViews and reloads the list.
		if (action.equals("act_buy_song_refresh")) {
			if (refreshLayout != null) {
				refreshLayout.autoRefresh();
			}

		}
		super.onReceive(action, type, bundle);
	}

	@Override
	public void setBroadcastFilter(IntentFilter broadcastFilter) {
		// Registers the purchase action handled in onReceive.
		broadcastFilter.addAction("act_buy_song_refresh");
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	class SongListAdapter  extends BaseAdapter {
		List<SongEntity>	songs	= new ArrayList<SongEntity>();

		public List<SongEntity> getSongs() {
			return songs;
		}

		/**
		 * Replaces the list reference, not its contents. Null is accepted and is drawn as empty.
		 */
		public void setSongs(List<SongEntity> songs) {
			this.songs = null;
			this.songs = songs;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// An empty or null list still reports one row, so getView can draw the placeholder.
			if (songs == null || songs.size() ==0) {
				return 1;
			} else {
				return songs.size();
			}
			
		}

		@Override
		public Object getItem(int position) {
			return songs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getHostActivity().getLayoutInflater().inflate(R.layout.ns_song_list_item_new, parent, false);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.originalText = (TextView) convertView
						.findViewById(R.id.original);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
				holder.statusText = (TextView) convertView.findViewById(R.id.status);
				holder.emptyView = convertView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
				holder.emptyText = (TextView) convertView
						.findViewById(R.id.no_data_text);

				holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.rl_song_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 显示占位符
			if (songs==null || songs.size() == 0) {
				holder.emptyView.setVisibility(View.VISIBLE);
				holder.statusLayout.setVisibility(View.GONE);
				// The placeholder text tells a missing network apart from a room with no requested
				// songs.
				if (!CommonUtils.isNetworkAvailable(getHostActivity())) {
					holder.emptyText.setText(getResources().getString(
							R.string.net_fail));
				} else {
					holder.emptyText.setText(getResources().getString(
							R.string.data_null));
				}

			} else {
				holder.emptyView.setVisibility(View.GONE);
				holder.statusLayout.setVisibility(View.VISIBLE);
				SongEntity song = songs.get(position);
				LogUtil2.errorWithTag("sch", "song.getSongname()="
						+ song.getSongname());
				holder.nameText.setText(song.getSongname());
				// An empty original value is shown as 佚名.
				holder.originalText.setText(song.getOriginal().equals("")? "佚名":song.getOriginal());
				String status = song.getStatus();
				// Status codes map as 1 pending, 2 accepted and 3 refused, each with its own
				// background and text colour.
				if ("1".equals(status)) {
					holder.statusText.setText("待处理");
					holder.statusText
							.setBackgroundResource(R.drawable.song_status_untreated);
					holder.statusText.setTextColor(getResources().getColor(
							R.color.song_untreated));
				} else if ("2".equals(status)) {
					holder.statusText.setText("已同意");
					holder.statusText
							.setBackgroundResource(R.drawable.song_status_agree);
					holder.statusText.setTextColor(getResources().getColor(
							R.color.public_selece_textcolor));
				} else if ("3".equals(status)) {
					holder.statusText.setText("已拒绝");
					holder.statusText
							.setBackgroundResource(R.drawable.song_status_refuse);
					holder.statusText.setTextColor(getResources().getColor(
							R.color.song_refuse));
				}
				holder.timeText.setText(song.getTime());
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById. statusLayout is
	 * hidden for the placeholder row.
	 */
	static class ViewHolder {

		TextView nameText, originalText, timeText,  statusText, emptyText;

		View emptyView;

		private LinearLayout statusLayout;
	}

	@Override
	public String getFragmentTag() {
		// Fixed label returned as this fragment's tag.
		return "已点歌列表";
	}

	@Override
	public boolean registerReceiver() {
		// Returns true, which goes with setBroadcastFilter so that onReceive gets the purchase
		// action.
		return true;
	}


}
