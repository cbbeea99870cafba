/*
 * Shows the songs requested in one room, with pull-to-refresh. onCreateView inflates the list and
 * hooks the refresh gesture to loadSongList; onActivityCreated shows the loading view and makes
 * the first request, so setRoomId must be called before then or rid is sent as the text null. Each
 * answer replaces the adapter's data, and the adapter is attached to the list on the first answer.
 * With no songs the adapter still reports one row, which shows a message for either no network or
 * no data.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SongEntity;
import com.ixvavel.sixninexiu.bean.SongListResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 已点歌曲列表
 */
@SuppressLint("SimpleDateFormat")
public class SongListFragment2 extends BaseBroadcastFragment {

    private ListView listView;


    /**
     * Static, so it is shared by every instance of this fragment and replaced each time initViews
     * runs.
     */
    public static SongAdapter adapter;
    private View loadingLayout;

    private PtrClassicFrameLayout refreshLayout;
    private String roomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_song_list, container, false);
        initViews(view);
        return view;
    }

    /**
     * rootview -- bindViews
     */

    private void initViews(View rootView) {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
        // A pull reloads the whole list from the server instead of appending to it.
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadSongList();
            }
        });
        adapter = new SongAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 加载已点歌曲列表
     */
    public void loadSongList() {
        NSRequestParams params = new NSRequestParams();
        // String concatenation turns a null roomId into the text null.
        params.put("rid", "" + roomId);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/room/getSelectSongList", params, new JsonHttpResponseHandler<SongListResultInfo>() {


            @Override
            public void onSuccess(int code, String rawJsonResponse, String msg, SongListResultInfo response) {
                // The loading view and refresh indicator are cleared whatever the answer; a null
                // response or a code other than 200 leaves the shown list unchanged.
                if (refreshLayout != null) refreshLayout.refreshComplete();
                loadingLayout.setVisibility(View.GONE);
                if (response != null && response.getCode() == 200) {
                    // The adapter is attached once, on the first answer, and later answers only
                    // replace its data.
                    if (listView.getAdapter() == null) {
                        adapter.setSongs(response.getData());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setSongs(response.getData());
                    }

                }
            }


            @Override
            public void onFailure(int code, String msg) {
                loadingLayout.setVisibility(View.GONE);
                if (refreshLayout != null) refreshLayout.refreshComplete();
                // A failure empties the list, so the single placeholder row appears; getView picks
                // its text from the current network state.
                if (listView.getAdapter() == null) {
                    adapter.setSongs(null);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setSongs(null);
                }
            }


        });
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shown here and hidden by either callback of loadSongList.
        loadingLayout.setVisibility(View.VISIBLE);
        loadSongList();
    }


    class SongAdapter extends BaseAdapter {

        List<SongEntity> songs = new ArrayList<>();

        public List<SongEntity> getSongs() {
            return songs;
        }

        /**
         * Takes the caller's list as it is, null included, and redraws the rows.
         */
        public void setSongs(List<SongEntity> songs) {
            this.songs = null;
            this.songs = songs;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // Empty or null data still yields one row so getView can draw the placeholder; 0 songs
            // give a count of 1, 3 songs give 3.
            return (songs == null || songs.size() == 0) ? 1 : songs.size();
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
            SongViewHolder holder;
            // Rows are recycled through the holder kept as the view tag, so each branch below sets
            // the visibility of both the placeholder and the content part.
            if (convertView == null) {
                convertView = getHostActivity().getLayoutInflater().inflate(R.layout.ns_song_list_item, parent, false);
                holder = new SongViewHolder();
                holder.songName = (TextView) convertView.findViewById(R.id.name);
                holder.noDataLayout = convertView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
                holder.noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
                holder.contextLayout = convertView.findViewById(R.id.context_layout);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.fansName = (TextView) convertView.findViewById(R.id.fans_name);
                holder.original = (TextView) convertView.findViewById(R.id.original);
                convertView.setTag(holder);

            } else {
                holder = (SongViewHolder) convertView.getTag();
            }
            if (songs == null || songs.size() == 0) {
                holder.noDataLayout.setVisibility(View.VISIBLE);
                // The placeholder text depends on network reachability at draw time: net_fail
                // without it, data_null with it.
                if (!CommonUtils.isNetworkAvailable(getHostActivity())) {
                    holder.noDataText.setText(getResources().getString(R.string.net_fail));
                } else {
                    holder.noDataText.setText(getResources().getString(R.string.data_null));
                }
                holder.contextLayout.setVisibility(View.GONE);
            } else {
                SongEntity song = songs.get(position);
                holder.songName.setText(song.getSongname());
                // An empty original-singer value shows 佚名; getOriginal must not return null since
                // equals is called on it.
                holder.original.setText(song.getOriginal().equals("")?"佚名":song.getOriginal());
                String status = song.getStatus();
                // Status 1 is pending, 2 agreed and 3 refused, each with its own background and
                // text color.
                if ("1".equals(status)) {
                    holder.status.setText("待处理");
                    holder.status.setBackgroundResource(R.drawable.song_status_untreated);
                    holder.status.setTextColor(getResources().getColor(R.color.song_untreated));
                } else if ("2".equals(status)) {
                    holder.status.setText("已同意");
                    holder.status.setBackgroundResource(R.drawable.song_status_agree);
                    holder.status.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
                } else if ("3".equals(status)) {
                    holder.status.setText("已拒绝");
                    holder.status.setBackgroundResource(R.drawable.song_status_refuse);
                    holder.status.setTextColor(getResources().getColor(R.color.song_refuse));
                }
                holder.time.setText(song.getTime());
                holder.fansName.setText(song.getNickname());
                holder.noDataLayout.setVisibility(View.GONE);
                holder.contextLayout.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    /**
     * Caches the row's subviews so getView looks them up only when it inflates a new row.
     */
    static class SongViewHolder {
        TextView songName;
        TextView time;
        TextView fansName;
        TextView status;
        TextView original;
        View contextLayout;
        View noDataLayout;
        TextView noDataText;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getFragmentTag() {
        return "已点歌列表";
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

}
