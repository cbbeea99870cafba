/*
 * Shows one room's fan or rank list in a ListView under a header, loading pages lazily through
 * ApiRequestManager.getArtSkillRank. The room id, list type and show type come from the arguments
 * bundle in onCreate and are then used by the header setup and by every request. Every load path
 * goes through loadFans: first visibility, the state view's retry, a visible but empty screen, and
 * the load-more gesture. A page-1 load rebuilds the shared fans list and sets a new adapter, while
 * a later page appends to the same list and notifies the adapter. The page field tracks which page
 * to ask for next.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorFanAdapter;
import com.ixvavel.sixninexiu.adapter.FanRankAdapter;
import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorFanListBean;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

public class AnchorFanFragment extends LazyLoadFragment implements OnRefreshLoadMoreListener, StateView.OnRefreshListener{

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_RID = "rid";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SHOW_TYPE = "show_type";
    private String rid;
    private int type;
    /**
     * Next page to request on load-more: set to 2 after each page-1 load and raised by one after
     * each appended page.
     */
    private int page;
    private int showType;

    /**
     * The same list instance is handed to whichever adapter is created, so load-more can append to
     * it in place and just notify the adapter; it stays null until the first successful load.
     */
    private List<AnchorFanDataBean> fans;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private StateView stateView;
    private FanRankAdapter rankAdapter;
    private AnchorFanAdapter fanAdapter;
    /**
     * False while a request is in flight and true once a callback for it arrives; onVisible passes
     * it to StateViewUtils to decide whether to reload.
     */
    private boolean loaded;
    /**
     * Puts the arguments in a Bundle rather than fields so they come back through getArguments in
     * onCreate when the system recreates the fragment.
     */
    public static AnchorFanFragment newInstance(String roomId, int type,int show_type) {
        AnchorFanFragment fragment = new AnchorFanFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AnchorFanFragment.KEY_RID, roomId);
        bundle.putInt(AnchorFanFragment.KEY_TYPE, type);
        bundle.putInt(AnchorFanFragment.KEY_SHOW_TYPE, show_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadFans(1, true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Pull-down refresh is off, so this layout only fires onLoadMore; full reloads come from
        // onFirstVisible, onVisible and the state view's retry.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        stateView.setOnRefreshListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater,
                         @Nullable ViewGroup parent,
                         @Nullable Bundle savedInstanceState) {
        super.initView(inflater, parent, savedInstanceState);
        listView = (ListView) mRootView.findViewById(R.id.list_view);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = (StateView) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);

        View headerView = inflater.inflate(R.layout.mblive_sounds_room_list_header,null);
        ImageView mSoundsRoomImg = (ImageView)headerView.findViewById(R.id.sounds_room_logo);
        TextView mSoundsRoomTv = (TextView)headerView.findViewById(R.id.sounds_room_content);

        // The header logo and title are changed only for these two room ids; any other rid keeps
        // whatever the header layout defines.
        if("666".equals(rid)){
            mSoundsRoomImg.setImageResource(R.drawable.mb_live_sounds_room_logo);
            mSoundsRoomTv.setText(R.string.sounds_room_title);
        }else if("999".equals(rid)){
            mSoundsRoomImg.setImageResource(R.drawable.mb_live_xuanwu_room_logo);
            mSoundsRoomTv.setText(R.string.xuanwu_room_title);
        }
        // The header is added here, before loadFans ever sets an adapter on the list.
        listView.addHeaderView(headerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the fragment falls back to rid "0", type 1 and show type 0.
        this.rid = bundle != null ? bundle.getString(AnchorFanFragment.KEY_RID) : "0";
        this.type = bundle != null ? bundle.getInt(AnchorFanFragment.KEY_TYPE) : 1;
        this.showType = bundle!=null?bundle.getInt(AnchorFanFragment.KEY_SHOW_TYPE):0;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadFans(1, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Passes the field, not 1: after a page-1 load it is 2, so the first scroll to the end
        // asks for page 2.
        loadFans(page, false);
    }

    @Override
    public void onRefreshView() {
        loadFans(1, true);
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads page 1 when the screen comes back into view and StateViewUtils reports it as
        // empty for the current list and loaded flag.
        if (StateViewUtils.isEmptyState(stateView, fans, loaded)) {
            loadFans(1, true);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mblive_anchor;
    }

    /**
     * The page and reload parameters shadow the fields, so the callback writes the field through
     * AnchorFanFragment.this.page.
     */
    private void loadFans(final int page, final boolean reload) {
        loaded = false;
        StateViewUtils.showNoNetworkOrEmptyList(stateView, fans);
        ApiRequestManager.getInstance().getArtSkillRank(rid, type, page, new ApiCallbacks.AnchorFanListener() {
            @Override
            public void onAnchorFan(AnchorFanListBean.DataBean data, int state) {
                // Callbacks that arrive after the fragment has lost its activity are dropped
                // before any view is touched.
                if (getAttachedActivity() == null) return;
                loaded = true;
                // Only state 1 touches the list; states 0, 2 and 3 just stop the refresh animation
                // and update the state view from the existing fans, and any other state does
                // nothing more than set loaded.
                if (state == 2) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showEmptyIfNoDataList(stateView, fans);
                } else if (state == 3) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showState(stateView, fans, false);
                } else if (state == 0) {
                    StateViewUtils.finishRefreshing(refreshLayout, true);
                    StateViewUtils.showState(stateView, fans, false);
                } else if (state == 1) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showState(stateView, fans, true);

                    // A page-1 load puts the server's current-rank rows first, each flagged
                    // through markCurrentRank, and the page rows after them; a later page appends
                    // only its page rows.
                    List<AnchorFanDataBean> fans_list = data.getListRank();//当前页
                    List<AnchorFanDataBean> current_rank = markCurrentRank(data.getCurrentRank());//自己排名

                    if (reload) {
                        // Worked example: a page-1 load sets page to 2; load-more then requests
                        // page 2 and raises page to 3 on success.
                        AnchorFanFragment.this.page = 2;
                        if (fans == null) {
                            fans = new ArrayList<>();
                        } else {
                            fans.clear();
                        }

                        if(current_rank!=null){
                            fans.addAll(0,current_rank);
                        }

                        if(fans_list!=null){
                            fans.addAll(fans_list);
                        }

                        // type is only set in onCreate, so a given fragment always builds the same
                        // kind of adapter, and only one of the two adapter fields is ever
                        // non-null.
                        if(type == 1 || type == 3) {
                            fanAdapter = new AnchorFanAdapter(getAttachedActivity(), fans, showType);
                            listView.setAdapter(fanAdapter);
                        }else{
                            rankAdapter = new FanRankAdapter(getAttachedActivity(), fans, showType);
                            listView.setAdapter(rankAdapter);
                        }

                    } else {
                        AnchorFanFragment.this.page ++;
                        if (fans == null) {
                            fans = new ArrayList<>();
                        }
                        if(fans_list!=null){
                            fans.addAll(fans_list);
                        }
                        
                        // Both adapter fields are checked because only one of them exists,
                        // depending on type.
                        if(fanAdapter!=null){
                            fanAdapter.notifyDataSetChanged();
                        }

                        if(rankAdapter!=null){
                            rankAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Flags every entry as the current user's rank in place and returns the same list; a null or
     * empty list gives null, so the caller adds nothing.
     */
    private List<AnchorFanDataBean> markCurrentRank(List<AnchorFanDataBean> list){
        if(list!=null && list.size()>0){

            for(int i = 0;i<list.size();i++){
                AnchorFanDataBean data = list.get(i);
                data.setCurrentRank(true);
            }

            return list;
        }

        return null;
    }

}
