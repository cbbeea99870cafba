/*
 * Shows a room's list of songs that can be ordered and runs the flow for ordering one.
 * loadSongList fetches the list for roomId and feeds PlaylistAdapter, which draws a single
 * empty-state row when there is nothing to show. A song is picked in one of three ways: from a
 * row's button, by typing a name and singer in the add-song popup, or through setSongNameAndShow.
 * Each way stores it in pendingSong and opens the second popup, whose text becomes the recipient
 * passed to requestBuySong. setRoomInfo should run before the view is created, because every
 * request reads the room id and the default text is copied into the popup when it is built.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.PlaySongEntity;
import com.ixvavel.sixninexiu.bean.PlaySongListResultInfo;
import com.ixvavel.sixninexiu.bean.SongEntity;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 点歌列表
 */
@SuppressLint("SimpleDateFormat")
public class PlaylistFragment extends BaseBroadcastFragment{

	private String tag = "NewPlayListFragment";
	private View rootView;
	private ListView listView;
	private PlaylistAdapter playlistAdapter=null;
	private View loadingLayout;
	private PopupWindow addSongPopup=null, songInputPopup = null;
	private EditText songNameEdit, singerEdit;
	/**
	 * Song waiting to be ordered. The add-song popup, the row buttons and setSongNameAndShow write
	 * it, and the second popup's buttons read it when they call requestBuySong.
	 */
	private PlaySongEntity pendingSong;
	private PtrClassicFrameLayout refreshLayout;
	/**
	 * Built on the first order and reused for later ones.
	 */
	private Dialog loadingDialog;//点歌等待框
	private String  defaultSongName="",roomId;
	private int roomMode;

	/**
	 * Builds the first popup, which collects a song name and singer. Confirming with a non-empty
	 * name stores both in a new pendingSong, closes this popup and opens the recipient popup.
	 * Cancelling closes it and clears both fields.
	 */
	private void initAddSongPopup() {
		View reportView = LayoutInflater.from(getHostActivity()).inflate(R.layout.ns_add_song_input_dialog, null);

		int width = getHostActivity().getWindowManager().getDefaultDisplay().getWidth();
		// Width is 80% of the display, e.g. 1080 px gives 864. The final true makes the popup
		// focusable so its edit fields can take keyboard input.
		addSongPopup = new PopupWindow(reportView, (int)(width/10.0f*8), ViewGroup.LayoutParams.WRAP_CONTENT,true);
		addSongPopup.setTouchable(true);
		addSongPopup.setOutsideTouchable(true);
		addSongPopup.setFocusable(true);
		// 设置背景
		addSongPopup.setBackgroundDrawable(new ColorDrawable(0));
		//设置popwindow隐藏监听器
		addSongPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Fragment fragment =getHostActivity().getSupportFragmentManager().findFragmentById(R.id.main);
				if (fragment instanceof SongFragment)
					((SongFragment)fragment).setFloatLayoutVisibility(View.GONE);
			}
		});
		// Resize mode lets the layout shrink when the soft keyboard appears, so the fields stay in
		// view.
		addSongPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		songNameEdit = (EditText)reportView.findViewById(R.id.song_name_edit);
		singerEdit = (EditText)reportView.findViewById(R.id.singer_edit);

		reportView.findViewById(R.id.add_song_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the song name is required. An empty singer later means no original field is
				// sent.
				if(songNameEdit.getText().toString().equals("")){
					ToastUtils2.showLongToast(getHostActivity(), "您尚未输入歌曲名称");
				}else{
					pendingSong = new PlaySongEntity();
					pendingSong.setName(songNameEdit.getText().toString());
					pendingSong.setOriginal(singerEdit.getText().toString());
					addSongPopup.dismiss();
					showSongInputPopup();
				}
			}
		});

		reportView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addSongPopup.dismiss();
				songNameEdit.setText("");
				singerEdit.setText("");
			}
		});
		// A PopupWindow holds one dismiss listener, so this one takes the place of the listener
		// set above, and dismissing only restores the window alpha to 1.
		addSongPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});
	}

	/**
	 * Builds the second popup, whose text becomes the recipient name of the order. The field gets
	 * defaultSongName only here, so a later setRoomInfo call does not change text that is already
	 * built.
	 */
	private void initSongInputPopup() {

		View reportView = LayoutInflater.from(getHostActivity()).inflate(R.layout.ns_song_input_dialog, null);

        int width = getHostActivity().getWindowManager().getDefaultDisplay().getWidth();
        songInputPopup = new PopupWindow(reportView, (int)(width / 10.0f * 8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		songInputPopup.setTouchable(true);
		songInputPopup.setOutsideTouchable(true);
		songInputPopup.setFocusable(true);
		// 设置背景
		songInputPopup.setBackgroundDrawable(new ColorDrawable(0));
		//设置popwindow隐藏监听器
		songInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Fragment fragment =getHostActivity().getSupportFragmentManager().findFragmentById(R.id.main);
				if (fragment instanceof SongFragment)
					((SongFragment)fragment).setFloatLayoutVisibility(View.GONE);
			}
		});
		songInputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Button confirmBtn = (Button)reportView.findViewById(R.id.txt_standard_dialog_confirm);
		Button cancelBtn = (Button)reportView.findViewById(R.id.txt_standard_dialog_cancel);
		final EditText editText = (EditText) reportView.findViewById(R.id.txt_dialog_edit);
		editText.setText(defaultSongName);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(editText.getText().toString().equals("")){
					ToastUtils2.showLongToast(getHostActivity(), "您尚未输入内容");
				}else{
					if(null != songInputPopup && songInputPopup.isShowing()) {
						songInputPopup.dismiss();
						requestBuySong(pendingSong, editText.getText().toString());

					}
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel still places the order, only without a recipient: the empty string makes
				// requestBuySong leave out toname.
				if(null != songInputPopup && songInputPopup.isShowing()) {
					songInputPopup.dismiss();
					requestBuySong(pendingSong, "");
				}
			}
		});
		// This listener takes the place of the one above and does both jobs: it restores the
		// window alpha and hides the float layout on SongFragment.
		songInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
				Fragment fragment =getHostActivity().getSupportFragmentManager().findFragmentById(R.id.main);
				if (fragment instanceof SongFragment)
					((SongFragment)fragment).setFloatLayoutVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Hours and minutes in 24-hour form, used as the time of the entry added locally after a
	 * successful order.
	 */
	@SuppressLint("SimpleDateFormat")
	private String currentTime() {
		return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
	}
	
	@SuppressLint("SimpleDateFormat")
	private String currentDateTime() {
		return new SimpleDateFormat("M月d日   HH:mm").format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Finds the list views and creates the adapter without attaching it; loadSongList attaches it
	 * on its first response. Pulling down the refresh layout reloads the list.
	 */
	private void initViews(View reportView) {
		loadingLayout = reportView.findViewById(R.id.loading_layout);
		refreshLayout = (PtrClassicFrameLayout) reportView.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) reportView.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
        playlistAdapter = new PlaylistAdapter();

		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadSongList();
			}
		});
	}


	/**
	 * Without a logged-in user it opens the login dialog instead, and does nothing if the host
	 * activity is gone or finishing. Otherwise it shows the float layout on the SongFragment in
	 * R.id.main, centres the popup on this fragment's view, focuses its field and toggles the soft
	 * keyboard. The popup must already exist, so onCreateView has to have run.
	 */
	private void showSongInputPopup() {
		if (AppGlobals.userInfo == null) {
			if (getHostActivity() == null || getHostActivity().isFinishing()) return;
			CommonUtils.showLoginDialog(getHostActivity(),0);
			return;
		}
		Fragment fragment =getHostActivity().getSupportFragmentManager().findFragmentById(R.id.main);
		if (fragment instanceof SongFragment)
			((SongFragment)fragment).setFloatLayoutVisibility(View.VISIBLE);
        songInputPopup.update();
		songInputPopup.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
		songInputPopup.getContentView().findViewById(R.id.txt_dialog_edit).requestFocus();//获取焦点
		InputMethodManager imm = (InputMethodManager)getHostActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Sets the alpha of the whole host window. 0.7 dims it while a popup is open, and the dismiss
	 * listeners set it back to 1.
	 */
	public void setWindowAlpha(float f) {
		WindowManager.LayoutParams params = getHostActivity().getWindow().getAttributes();
		params.alpha = f;
		getHostActivity().getWindow().setAttributes(params);
	}
	
	/**
	 * Orders a song for roomId. A song with an id is sent by id alone; one without is sent by
	 * name, plus original when that is not empty. toPeople is added as toname unless it is empty.
	 * The loading dialog is shown before the call and dismissed on either outcome.
	 */
	public void requestBuySong(final PlaySongEntity song, String toPeople) {
		ApiHttpClient client = ApiHttpClient.getInstance();
		NSRequestParams parms = new NSRequestParams();
		if(TextUtils.isEmpty(song.getId())) {
			parms.put("name", song.getName());
			// getOriginal is dereferenced here. The popup path sets it to the singer text and
			// setSongNameAndShow sets it to an empty string.
			if(!song.getOriginal().equals("")) {
				parms.put("original", song.getOriginal());
			}
		} else {
			parms.put("id", song.getId());
		}
		if(!"".equals(toPeople)) {
			parms.put("toname", toPeople);
		}
		parms.put("rid", roomId+"");
		if(null != loadingDialog) {
			loadingDialog.show();
		} else {
			loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "正在点歌……", false);
			loadingDialog.show();
		}
		client.getWithParams("https://api.liveroom.example/send/buySong", parms, new JsonHttpResponseHandler<BaseResultInfo>(){

			@Override
			public void onFailure(int statusCode, String errorMsg) {
				// A failed request only closes the dialog; no message is shown.
				if(null != loadingDialog) {
					if(loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, String message, String responseString,
					BaseResultInfo baseResultInfo) {
				if(null != loadingDialog) {
					if(loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				// 200 counts as success. 4250, 4255 and 400 each show their own message. 9002 and
				// 9003 open the account identity dialog with the server message. Any other code
				// shows nothing.
				if(baseResultInfo != null){
					final int code = baseResultInfo.getCode();
					if (code == 200) {
						ToastUtils2.showLongToast(getHostActivity(), "点歌成功");
						// Builds a local entry with status "1", the current time and the user's
						// nickname, so the shared list in SongListFragment2 shows the order at
						// once. The append and notify are posted to the UI thread.
						final SongEntity entity = new SongEntity();
						entity.setSongname(song.getName());
						entity.setOriginal(song.getOriginal());
						entity.setTime(currentTime());
						entity.setStatus("1");
						entity.setNickname(AppGlobals.userInfo.getNickname());
						if (getHostActivity() != null){
							getHostActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(SongListFragment2.adapter != null) {
										SongListFragment2.adapter.getSongs().add(entity);
										SongListFragment2.adapter.notifyDataSetChanged();
									}
								}
							});
						}

						// The fields are cleared only on success, so a failed order keeps the
						// typed name and singer. The broadcast event lets other listeners refresh.
						songNameEdit.setText("");
						singerEdit.setText("");
						EventBus.getInstance().sendEvent("act_buy_song_refresh");
					} else if (code == 4250) {
						ToastUtils2.showLongToast(getHostActivity(), "房间编码错误！");
					} else if (code == 4255) {
						ToastUtils2.showToastMessage(getContext().getString(R.string.yue_not_enough));
					}else if (code == 400) {
						ToastUtils2.showLongToast(getHostActivity(), "您点播的歌名不存在！");
					} else if("9002".equals(String.valueOf(code))||"9003".equals(String.valueOf(code))){
						AccountIdentityDialog.Companion.showDialog(getHostActivity(), String.valueOf(code),baseResultInfo.getMessage());
					}
				}
			}

		});
	}

	/**
	 * Fetches the song list for roomId. Both callbacks stop the pull-to-refresh indicator and hide
	 * the loading layout. The adapter is attached to the ListView on the first response and only
	 * updated after that. A failure clears the data so the empty-state row appears, while a null
	 * result or a code other than 200 leaves the current list as it is.
	 */
	public void loadSongList() {
		ApiHttpClient client = ApiHttpClient.getInstance();
		NSRequestParams parms = new NSRequestParams();
		parms.put("rid", roomId+"");
		client.getWithParams("https://api.liveroom.example/room/getSongList", parms, new JsonHttpResponseHandler<PlaySongListResultInfo>() {
			@Override
			public void onSuccess(int statusCode, String message, String responseString, PlaySongListResultInfo info) {
				refreshLayout.refreshComplete();
				loadingLayout.setVisibility(View.GONE);

				if (info == null) return;
				if (info.getCode() == 200) {
					if (listView.getAdapter() == null) {
						playlistAdapter.setSongs(info.getData());
						listView.setAdapter(playlistAdapter);
					} else {
                        playlistAdapter.setSongs(info.getData());
					}
				}
			}
			@Override
			public void onFailure(int statusCode, String errorMsg) {
				refreshLayout.refreshComplete();
                loadingLayout.setVisibility(View.GONE);

                if (listView.getAdapter() == null) {
                    playlistAdapter.setSongs(null);
                    listView.setAdapter(playlistAdapter);
                } else {
                    playlistAdapter.setSongs(null);
                }
			}
		});
	}
	
	/**
	 * Orders a song by typed name only. The id is cleared so requestBuySong sends the name, and
	 * original is emptied so none is sent. An empty name shows a toast and stops.
	 */
	public void setSongNameAndShow(String name) {
		if(TextUtils.isEmpty(name)) {
			ToastUtils2.showLongToast(getHostActivity(), "请输入歌名！");
			return;
		}
		if(pendingSong == null) {
			pendingSong = new PlaySongEntity();
		}
		pendingSong.setName(name);
		pendingSong.setOriginal("");
		pendingSong.setId("");
		showSongInputPopup();
	}

	/**
	 * Shows the loading layout until the first list response hides it.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadingLayout.setVisibility(View.VISIBLE);
		loadSongList();
	}

	/**
	 * Stores the room id used by every request and the text copied into the recipient field. Call
	 * it before the view is created for the default text to take effect.
	 */
	public void setRoomInfo(int roomMode,  String defaultSongName,String id){
		this.roomMode = roomMode;
		this.defaultSongName = defaultSongName;
		this.roomId = id;
	}

	/**
	 * Uses the same login guard as showSongInputPopup, then centres the add-song popup, focuses
	 * the song name field and toggles the keyboard. Unlike the recipient popup, it does not show
	 * the float layout.
	 */
	public void showAddSongPopup(){
		if (AppGlobals.userInfo == null) {
			if (getHostActivity() == null || getHostActivity().isFinishing()) return;
			CommonUtils.showLoginDialog(getHostActivity(),0);
			return;
		}
        addSongPopup.update();
		addSongPopup.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
		addSongPopup.getContentView().findViewById(R.id.song_name_edit).requestFocus();//获取焦点
		InputMethodManager imm = (InputMethodManager)getHostActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreation, so the views, the adapter and both popups
		// are built once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_song_playlist_new, container, false);
			initViews(rootView);
			initAddSongPopup();
			initSongInputPopup();
		}
		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	class PlaylistAdapter extends BaseAdapter {

        List<PlaySongEntity> songs = null;

        public List<PlaySongEntity> getSongs() {
            return songs;
        }

        public void setSongs(List<PlaySongEntity> songs) {
            this.songs = null;
            this.songs = songs;
            this.notifyDataSetChanged();
        }

        @Override
		public int getCount() {
			// When songs is null or empty the count is 1, so one row is drawn to hold the
			// empty-state view. For example, 3 songs give 3 and none gives 1.
			return songs == null || songs.size() == 0 ? 1 : songs.size();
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = getHostActivity().getLayoutInflater().inflate(R.layout.ns_song_playlist_item_new, parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.originalView = (TextView) convertView.findViewById(R.id.original);
				holder.actionButton = (TextView) convertView.findViewById(R.id.btn);
				holder.emptyView  = convertView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
				holder.emptyText  = (TextView) convertView.findViewById(R.id.no_data_text);
				holder.divider = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
            // In the empty state, the no-data view shows a network-failure text when no network is
            // available, or else a no-data text, and the song widgets are hidden. Each branch sets
            // every visibility because rows are recycled between the two states.
            if(songs == null || songs.size() == 0 ) {
                holder.emptyView.setVisibility(View.VISIBLE);
                if(!CommonUtils.isNetworkAvailable(getHostActivity())){
					holder.emptyText.setText(getResources().getString(R.string.net_fail));
				}else {
					holder.emptyText.setText(getResources().getString(R.string.data_null));
				}
                holder.nameView.setVisibility(View.GONE);
                holder.originalView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                final PlaySongEntity song = songs.get(position);
                holder.nameView.setText(song.getName());
				// An empty original is shown as 佚名.
				holder.originalView.setText((song.getOriginal().equals("") ? "佚名" : song.getOriginal()));
                holder.emptyView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.originalView.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pendingSong is set after the popup call. This works because the order is
                        // only sent from the popup's buttons. The window is dimmed only if the
                        // popup really opened, not when the login dialog was shown instead.
                        showSongInputPopup();
                        pendingSong = song;
                        if (songInputPopup.isShowing()) {
                            setWindowAlpha(0.7f);
                        }
                    }
                });
            }
			return convertView;
		}

	}

	/**
	 * Row views are found once per inflated row and kept in its tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView nameView;
		TextView originalView;
		TextView actionButton;
		View emptyView;
		TextView emptyText;
		View divider;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Maps an attempt count to a delay in milliseconds: below 6 gives 5000, 6 to 10 gives 10000,
	 * and 11 or more gives 15000. For example, 7 returns 10000.
	 */
	private int getRetryDelay(int time) {
		if (time < 6) {
			return 5000;
		} else if (time < 11) {
			return 10000;
		} else {
			return 15000;
		}
	}

    @Override
	public String getFragmentTag() {
        return "歌单列表";
    }
}
