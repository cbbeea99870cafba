/*
 * Shows a video's hot-rank list in a pull-to-refresh ListView. onCreateView lets BaseFragment
 * build the view and then binds the refresh layout, list and loading view. The pull gesture,
 * refresh() and the first load all go through loadHotRank, which reads the video set by
 * setVideoInfo and requests the ranking by that video's id. A non-empty reply replaces the
 * contents of the shared hotList and shows it through a new adapter.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorHotRankAdapter2;
import com.ixvavel.sixninexiu.bean.AnchorVideoHot;
import com.ixvavel.sixninexiu.bean.AnchorVideoHotDatas;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.ApiResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播视频评论列表/热度排行榜
 */
public class AnchorVideoHotFragment extends BaseFragment {

    private PtrClassicFrameLayout refreshLayout;
    private ListView  listView;
    private View loadingLayout;
    private VideoRoomBean.VideoInfo videoInfo;

    /**
     * Backing list for every adapter built here; it is cleared and refilled on each non-empty
     * reply, so it holds only the latest ranking.
     */
    private List<AnchorVideoHot> hotList=new ArrayList<>();
    protected AnchorHotRankAdapter2 adapter;

    /**
     * Only ends a pending refresh until setVideoInfo has supplied a video. A load started from onCreateView
     * before that is skipped, and refresh() has to request it again.
     */
    private void loadHotRank(){
        if(null == videoInfo){
            if(null != refreshLayout){
                refreshLayout.refreshComplete();
            }
            return;
        }

        ApiHttpClient api = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("videoid",videoInfo.getVideoid()); //视频id
        api.getWithParams("https://api.host.example/dynamic/video/getHotRank", params, new ApiResponseHandler<AnchorVideoHotDatas>(){

            @Override
            public void onSuccess(int code, String msg, String json, AnchorVideoHotDatas datas) {
                // The refresh ends before the reply is inspected, so the pull header retracts even
                // when the reply carries no rows.
                refreshLayout.refreshComplete();
                if(null!=datas&&null!=datas.getData()){
                    // A missing or empty ranklist leaves hotList and the current adapter
                    // untouched, so the previous ranking stays on screen.
                    if ( null!=datas.getData().getRanklist()&&datas.getData().getRanklist().size() > 0) {
                        hotList.clear();
                        hotList.addAll(datas.getData().getRanklist());
                        // A fresh adapter is built over hotList on each non-empty reply instead of
                        // notifying the old one, and the field then points at the newest adapter.
                        adapter = new AnchorHotRankAdapter2(getContext(), hotList);
                        listView.setAdapter(adapter);
                    }
                }

            }
            // On failure the refresh ends and the list keeps what it last showed.
            @Override
            public void onFailure(int statusCode,  String content) {
                refreshLayout.refreshComplete();
            }
        });
    }

    private void initViews(View self_view) {
        refreshLayout = (PtrClassicFrameLayout)self_view.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView) self_view.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
        loadingLayout = self_view.findViewById(R.id.loading_layout);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                loadHotRank();
            }
        });
        // refreshLayout is assigned above, so if no video is set yet, loadHotRank can safely end
        // the refresh through it.
        loadHotRank();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so no container layout params are applied to the layout's
        // root.
        return inflater.inflate(R.layout.ns_anchorvideo_commentorhot_fragment_layout, null);
    }

    public void refresh(){
        loadHotRank();
    }

    public void setVideoInfo(VideoRoomBean.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class must contain the ptrpFrameLayout, listview and
        // loading_layout ids that initViews looks up.
        View self_view=super.onCreateView(inflater, container, savedInstanceState);
        initViews(self_view);
        return self_view;
    }




}
