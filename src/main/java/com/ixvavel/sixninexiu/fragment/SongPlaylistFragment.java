/*
 * Shows the song request list for one room and lets a logged-in user request a song from it or
 * type in a new one. requestSongList fetches the room's list into PlaylistAdapter, on first load
 * and on each pull-to-refresh. Both a row's button and the add popup store a song in selectedSong
 * and then open the edit popup, whose buttons pass it to requestBuySong. setRoomInfo must run
 * before onCreateView so the edit popup picks up defaultContent, and onCreateView must run before
 * either popup can be shown. On a successful request the song is also added locally to
 * SongListFragment2's static adapter.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.PlaySongEntity;
import com.ixvavel.sixninexiu.bean.PlaySongListResultInfo;
import com.ixvavel.sixninexiu.bean.SongEntity;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 房间点歌列表
 */
@SuppressLint("SimpleDateFormat")
public class SongPlaylistFragment extends BaseBroadcastFragment {

    private PtrClassicFrameLayout refreshLayout;
    private View loadingView;
    private ListView songListView;
    /**
     * Created in initViews but only attached to songListView by the first requestSongList
     * callback, so the list shows nothing until a response or failure arrives.
     */
    private PlaylistAdapter playlistAdapter = null;
    private PopupWindow addSongPopup = null;
    private PopupWindow editSongPopup = null;
    private String roomId;
    private int sourceType;
    /**
     * Copied into the edit popup's text field once, when initEditSongPopup runs; changing it
     * afterwards does not update a popup that already exists.
     */
    private String defaultContent = "";
    /**
     * Shared between the list row buttons, the add popup and the edit popup's buttons. Whatever
     * was stored last is what requestBuySong receives.
     */
    private PlaySongEntity selectedSong;
    private EditText songNameEdit;
    private EditText singerEdit;
    /**
     * Created on the first request and then reused for every later request.
     */
    private Dialog loadingDialog;

    /**
     * Backs the playlist and always has at least one row. With no songs, its single row shows the
     * empty-state layout in place of a song.
     */
    class PlaylistAdapter extends BaseAdapter {

        List<PlaySongEntity> songs = null;

        public List<PlaySongEntity> getSongs() {
            return songs;
        }

        /**
         * Replaces the whole list rather than merging it; passing null switches the adapter to its
         * one-row empty state.
         */
        public void setSongs(List<PlaySongEntity> songs) {
            this.songs = null;
            this.songs = songs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports one row for an empty or null list so getView can draw the no-data message.
            // For example, a list of 3 songs gives 3 rows and an empty list gives 1.
            if (songs == null || songs.size() == 0)
                return 1;
            return songs.size();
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
                // The row views are looked up once per inflated row and kept in a ViewHolder tag,
                // so recycled rows skip findViewById.
                convertView = getHostActivity().getLayoutInflater().inflate(R.layout.ns_song_playlist_item, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.originalText = (TextView) convertView.findViewById(R.id.original);
                holder.actionButton = (TextView) convertView.findViewById(R.id.btn);
                holder.noDataLayout = convertView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
                holder.noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The same row layout serves both cases, so every branch sets the visibility of every
            // view; a recycled row would otherwise keep the visibility from its previous use.
            if (songs == null || songs.size() == 0) {
                holder.noDataLayout.setVisibility(View.VISIBLE);
                // Chooses the empty-state text by current connectivity: the network-failure string
                // when offline, the no-data string otherwise.
                if (!CommonUtils.isNetworkAvailable(getHostActivity())) {
                    holder.noDataText.setText(getResources().getString(R.string.net_fail));
                } else {
                    holder.noDataText.setText(getResources().getString(R.string.data_null));
                }
                holder.nameText.setVisibility(View.GONE);
                holder.originalText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                final PlaySongEntity song = songs.get(position);
                holder.nameText.setText(song.getName());
                // An empty singer field is shown as "佚名" rather than left blank.
                holder.originalText.setText(song.getOriginal().equals("") ? "佚名" : song.getOriginal());
                holder.noDataLayout.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.originalText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // selectedSong is assigned after the popup opens, but it is only read when
                        // the popup's confirm or cancel button is clicked, so the order works. It
                        // is still assigned when showEditSongPopup returns early for a logged-out
                        // user.
                        showEditSongPopup();
                        selectedSong = song;
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Caches one row's child views so getView can rebind a recycled row without searching its
     * hierarchy again.
     */
    static class ViewHolder {
        TextView nameText;
        TextView originalText;
        TextView actionButton;
        View noDataLayout;
        TextView noDataText;
        View divider;
    }

    /**
     * Builds the popup where the user types a song name and singer for a song that is not in the
     * list. It is built once per view creation and reused by showAddSongPopup.
     */
    private void initAddSongPopup() {
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());
        View layout = inflater.inflate(R.layout.ns_add_song_input_dialog, null);

        int screenWidth = getHostActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The popup is eight tenths of the screen width. For example, a 1080 px wide display gives
        // scale 108 and a width of 864 px.
        float scale = screenWidth / 10.0F;
        addSongPopup = new PopupWindow(layout, (int) (8 * scale), LayoutParams.WRAP_CONTENT, true);

        // touch can dismiss
        addSongPopup.setTouchable(true);
        addSongPopup.setOutsideTouchable(true);
        addSongPopup.setFocusable(true);
        // A transparent background, set together with outside-touchable, lets a tap outside the
        // popup dismiss it.
        addSongPopup.setBackgroundDrawable(new ColorDrawable(0));
        addSongPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by button or outside tap, asks the host SongFragment
                // (if it is the fragment in R.id.main) to hide its float layout again, undoing
                // what the show step set.
                Fragment fragment = getHostActivity().getSupportFragmentManager().findFragmentById(R.id.main);
                if (fragment instanceof SongFragment) {
                    ((SongFragment) fragment).setFloatLayoutVisibility(View.GONE);
                }
            }
        });
        addSongPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        songNameEdit = (EditText) layout.findViewById(R.id.song_name_edit);
        singerEdit = (EditText) layout.findViewById(R.id.singer_edit);
        View addBtn = layout.findViewById(R.id.add_song_btn);
        addBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The song name is required; the singer may be empty, and requestBuySong then
                // leaves out the original parameter.
                if (songNameEdit.getText().toString().equals("")) {
                    ToastUtils2.showLongToast(getHostActivity(), "您尚未输入歌曲名称");
                    return;
                }
                // A fresh entity has no id, which makes requestBuySong send it by name instead of
                // by id. The text fields are not cleared here; they are cleared on a 200 response
                // or on cancel.
                selectedSong = new PlaySongEntity();
                selectedSong.setName(songNameEdit.getText().toString());
                selectedSong.setOriginal(singerEdit.getText().toString());
                addSongPopup.dismiss();
                showEditSongPopup();
            }
        });
        View cancelBtn = layout.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addSongPopup.dismiss();
                songNameEdit.setText("");
                singerEdit.setText("");
            }
        });
    }

    /**
     * Builds the second-step popup, whose single text field fills the toname parameter. Both of
     * its buttons send the buy request; they differ only in what they send as toName.
     */
    private void initEditSongPopup() {
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());
        View layout = inflater.inflate(R.layout.ns_song_input_dialog, null);
        int screenWidth = getHostActivity().getWindowManager().getDefaultDisplay().getWidth();
        float scale = screenWidth / 10.0F;
        editSongPopup = new PopupWindow(layout, (int) (8 * scale), LayoutParams.WRAP_CONTENT, true);
        // touch can dismiss
        editSongPopup.setTouchable(true);
        editSongPopup.setOutsideTouchable(true);
        editSongPopup.setFocusable(true);
        editSongPopup.setBackgroundDrawable(new ColorDrawable(0));
        editSongPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Fragment fragment = getHostActivity().getSupportFragmentManager().findFragmentById(R.id.main);
                if (fragment instanceof SongFragment) {
                    ((SongFragment) fragment).setFloatLayoutVisibility(View.GONE);
                }
            }
        });
        editSongPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final Button ok = (Button) layout.findViewById(R.id.txt_standard_dialog_confirm);
        Button cancel = (Button) layout.findViewById(R.id.txt_standard_dialog_cancel);
        final EditText editText = (EditText) layout.findViewById(R.id.txt_dialog_edit);
        editText.setText(defaultContent);
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm needs non-empty text. To send without it, the user presses cancel, which
                // still submits.
                if (editText.getText().toString().equals("")) {
                    ToastUtils2.showLongToast(getHostActivity(), "您尚未输入内容");
                    return;
                }

                // The isShowing check makes sure one visible popup sends at most one request, even
                // if the button is clicked again as it closes.
                if (editSongPopup != null && editSongPopup.isShowing()) {
                    editSongPopup.dismiss();
                    requestBuySong(selectedSong, editText.getText().toString());
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editSongPopup != null && editSongPopup.isShowing()) {
                    editSongPopup.dismiss();
                    // Passing an empty string makes requestBuySong leave out the toname parameter
                    // altogether.
                    requestBuySong(selectedSong, "");
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        // Produces a 24-hour time such as "14:05"; requestBuySong uses it as the time of the
        // locally added entry.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        return sDateFormat.format(new Date(System.currentTimeMillis()));
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate() {
        // Month and day without zero padding, then three spaces and a 24-hour time.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("M月d日   HH:mm");
        return sDateFormat.format(new Date(System.currentTimeMillis()));
    }

    private void initViews(View contentView) {
        loadingView = contentView.findViewById(R.id.loading_layout);
        refreshLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.ptrpFrameLayout);
        songListView = (ListView) contentView.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
        playlistAdapter = new PlaylistAdapter();
        // A pull gesture just re-runs requestSongList; both of its callbacks call refreshComplete
        // to end the refresh indicator.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestSongList();
            }
        });
    }

    /**
     * Logged-out users get the login dialog instead of the popup. The dialog is shown only while
     * the host activity exists and is not finishing.
     */
    private void showEditSongPopup() {
        if (AppGlobals.userInfo == null) {
            if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                CommonUtils.showLoginDialog(getHostActivity(), 0);
            }
            return;
        }

        // Shows the host SongFragment's float layout while the popup is open; the dismiss listener
        // hides it again.
        Fragment fragment = getHostActivity().getSupportFragmentManager().findFragmentById(R.id.main);
        if (fragment instanceof SongFragment) {
            ((SongFragment) fragment).setFloatLayoutVisibility(View.VISIBLE);
        }
        editSongPopup.update();
        editSongPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        // Focuses the text field and toggles the soft keyboard so the user can type straight away.
        // SOFT_INPUT_ADJUST_RESIZE keeps the popup above the keyboard.
        editSongPopup.getContentView().findViewById(R.id.txt_dialog_edit).requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends one song request for the room. An existing song is sent by id; a song typed in the add
     * popup is sent by name and optional singer. toName is added only when non-empty.
     */
    public void requestBuySong(final PlaySongEntity song, String toName) {
        ApiHttpClient apiClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (song.getId() == null) {
            params.put("name", song.getName());
            if (!song.getOriginal().equals("")) {
                params.put("original", song.getOriginal());
            }
        } else {
            params.put("id", song.getId());
        }
        if (!"".equals(toName)) {
            params.put("toname", toName);
        }
        params.put("rid", "" + roomId);

        // Shows a blocking loading dialog that both callbacks dismiss before handling the result.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "初始化房间信息……", false);
            loadingDialog.show();
        }

        apiClient.getWithParams("https://api.songroom.example/send/buySong", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                ToastUtils2.showLongToast(getHostActivity(), errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, String rawData, String errorMsg, BaseResultInfo data) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                if (data != null) {
                    int statusCode1 = data.getCode();
                    if (statusCode1 == 200) {
                        ToastUtils2.showLongToast(getHostActivity(), "点歌成功");
                        // Builds a local entry for the shared song list, with status "1", the
                        // current HH:mm time and the logged-in user's nickname, so the new song
                        // appears without a reload.
                        final SongEntity entity = new SongEntity();
                        entity.setSongname(song.getName());
                        entity.setOriginal(song.getOriginal());
                        entity.setTime(getCurrentTime());
                        entity.setStatus("1");
                        entity.setNickname(AppGlobals.userInfo.getNickname());
                        // The static adapter is changed on the UI thread because
                        // notifyDataSetChanged must run there. It is skipped if that list has not
                        // created its adapter yet.
                        if (getHostActivity() != null)
                            getHostActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (SongListFragment2.adapter != null) {
                                        SongListFragment2.adapter.getSongs().add(entity);
                                        SongListFragment2.adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        // The add popup's fields are cleared only after a successful request, so a
                        // failed attempt keeps the typed text for a retry.
                        songNameEdit.setText("");
                        singerEdit.setText("");
                    } else if (statusCode1 == 4250) {
                        ToastUtils2.showLongToast(getHostActivity(), "房间编码错误！");
                    } else if (statusCode1 == 4255) {
                        //点歌金额不足
                        ToastUtils2.showToastMessage(getContext().getString(R.string.yue_not_enough));
                    } else if ("9002".equals(String.valueOf(statusCode1)) || "9003".equals(String.valueOf(statusCode1))) {
                        //账户异常重新绑定
                        AccountIdentityDialog.Companion.showDialog(getHostActivity(), String.valueOf(statusCode1), data.getMessage());
                    }
                } else {
                    // A null body means the response could not be parsed into a result, so the
                    // handler's errorMsg is shown instead.
                    ToastUtils2.showLongToast(getHostActivity(), errorMsg);
                }
            }
        });
    }

    /**
     * Loads the room's playlist. Both callbacks end the pull-to-refresh state and hide the
     * first-load spinner, so neither can be left running.
     */
    public void requestSongList() {
        ApiHttpClient apiClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", "" + roomId);
        apiClient.getWithParams("https://api.songroom.example/room/getSongList", params, new JsonHttpResponseHandler<PlaySongListResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawData, String errorMsg, PlaySongListResultInfo data) {
                refreshLayout.refreshComplete();
                loadingView.setVisibility(View.GONE);
                // A non-200 reply leaves the current songs in place. On first load, though, the
                // adapter is still attached below with a null list, so the user sees the
                // empty-state row.
                if (data != null && data.getCode() == 200) {
                    if (songListView.getAdapter() == null) {
                        playlistAdapter.setSongs(data.getData());
                        songListView.setAdapter(playlistAdapter);
                    } else {
                        playlistAdapter.setSongs(data.getData());
                    }
                }
                if (songListView.getAdapter() == null) {
                    songListView.setAdapter(playlistAdapter);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                refreshLayout.refreshComplete();
                loadingView.setVisibility(View.GONE);
                // A network failure always clears the list, so the single row shows the
                // network-failure or no-data text depending on connectivity.
                if (songListView.getAdapter() == null) {
                    playlistAdapter.setSongs(null);
                    songListView.setAdapter(playlistAdapter);
                } else {
                    playlistAdapter.setSongs(null);
                }
            }
        });
    }

    /**
     * Maps a count to a timeout in milliseconds in three steps: 0 to 5 gives 5000, 6 to 10 gives
     * 10000, and 11 or more gives 15000. For example, a count of 8 returns 10000.
     */
    private int getRequestTimeout(int sleepCount) {
        if (sleepCount < 6) return 5000;
        else if (sleepCount < 11) return 10000;
        else return 15000;
    }

    /**
     * roomId is read on every request, but defaultContent only takes effect if this runs before
     * onCreateView builds the edit popup.
     */
    public void setRoomInfo(int state, String defaultContent, String roomId) {
        this.sourceType = state;
        this.defaultContent = defaultContent;
        this.roomId = roomId;
    }

    /**
     * Opens the add popup, which is the first step of requesting a song that is not in the list.
     * It depends on onCreateView having built addSongPopup.
     */
    public void showAddSongPopup() {

        if (AppGlobals.userInfo == null) {
            if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                CommonUtils.showLoginDialog(getHostActivity(), 0);
            }
            return;
        }

        addSongPopup.update();
        addSongPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        addSongPopup.getContentView().findViewById(R.id.song_name_edit).requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner stays visible until requestSongList's first callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        requestSongList();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are set up before the popups, and both popups are rebuilt each time the view
        // is created, so they always belong to the current view hierarchy.
        View contentView = inflater.inflate(R.layout.ns_song_playlist, container, false);
        initViews(contentView);
        initAddSongPopup();
        initEditSongPopup();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Closes any popup or dialog that is still showing, so no window stays open over a view
        // that is being destroyed.
        if (addSongPopup != null && addSongPopup.isShowing()) addSongPopup.dismiss();
        if (editSongPopup != null && editSongPopup.isShowing()) editSongPopup.dismiss();
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroyView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getFragmentTag() {
        return "歌单列表";
    }
}
