/*
 * Shows an anchor ranking: the first three entries go into a header with three fixed slots, and
 * the rest go into a RecyclerView through AnchorRankAdapter. onCreateView inflates the layout, and
 * initData wires the adapter and header, sends the first request and registers a local broadcast
 * receiver. requestRankList sends a GET with the rank type, and its callbacks post MSG_RANK_LOADED
 * or MSG_RANK_EMPTY to the handler, which switches the StateView and splits rankList between
 * header and adapter. Pull-to-refresh, the StateView retry, becoming visible, a matching broadcast
 * and a successful follow change all reload through onRefresh. rankList, the refreshing and
 * manualRefresh flags and the three slot entries are shared between these paths.
 */
package com.ixvavel.sixninexiu.fragment.anchor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorRankAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.RankInfo;
import com.ixvavel.sixninexiu.common.JsonParser2;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountFormatUtil;
import com.ixvavel.sixninexiu.common.util.FollowHelper;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;

/**
 *  主播排行榜
 */
public class AnchorListFragment2 extends BaseFragment implements OnRefreshListener,
        View.OnClickListener,AnchorRankAdapter.OnFollowClickListener, StateView.OnRefreshListener {

    /**
     * Data container that showState reveals only in the content state and hides in the loading,
     * empty and error states.
     */
    private LinearLayout layoutData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    /**
     * Views of the header's second-place slot; they are bound in addHeaderView and filled or
     * blanked by bindRankItems.
     */
    private LinearLayout num2Layout;
    private ImageView headNum2;
    private TextView nameNum2;
    private TextView charmNum2;
    private LinearLayout followNum2Layout;
    private TextView followNum2;
    private LinearLayout playingNum2Layout;
    private ImageView playingNum2;

    /**
     * Views of the header's first-place slot, bound in addHeaderView.
     */
    private LinearLayout num1Layout;
    private ImageView headNum1;
    private TextView nameNum1;
    private TextView charmNum1;
    private LinearLayout followNum1Layout;
    private TextView followNum1;
    private LinearLayout playingNum1Layout;
    private ImageView playingNum1;

    /**
     * Views of the header's third-place slot, bound in addHeaderView.
     */
    private LinearLayout num3Layout;
    private ImageView headNum3;
    private TextView nameNum3;
    private TextView charmNum3;
    private LinearLayout followNum3Layout;
    private TextView followNum3;
    private LinearLayout playingNum3Layout;
    private ImageView playingNum3;

    /**
     * Entries currently shown in the three header slots. A slot with no entry is set to null, so
     * follow clicks on that slot are ignored.
     */
    private RankInfo  num1Info,num2Info,num3Info;

    private AnchorRankAdapter adapter;
    /**
     * List shared by the request callback, the handler and the adapter. bindRankItems reassigns it
     * to the result of removeItem, and the handler then hands the new list to the adapter.
     */
    private ArrayList<RankInfo> rankList = new ArrayList<>();
    /**
     * True from onRefresh until a request callback runs. While set, requestRankList skips the
     * loading state, and the callback ends the pull-to-refresh animation.
     */
    private boolean refreshing = false;

    /**
     * initData sets this to 2 before the adapter or any request uses it, so the initial 1 is never
     * sent.
     */
    private int rankType = 1;  //榜单类型
    /**
     * Set only by onRefreshView, so that the loading state is shown even though onRefresh also
     * sets refreshing.
     */
    private boolean manualRefresh = false;  //是手动刷新 还是ViewPage 切换刷新

    /**
     * Display states accepted by showState.
     */
    private static final int TAB_LOADING    = 0;
    private static final int TAB_CONTENT    = 1;
    private static final int TAB_NO_DATA    = 2;
    private static final int TAB_ERROR      = 3;

    /**
     * Message codes that the request callbacks post to the handler.
     */
    private static final int MSG_RANK_LOADED = 200;
    private static final int MSG_RANK_EMPTY = 201;


    /**
     * The view is built in onCreateView below, so this hook returns null.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * The layout is inflated without attaching it to the container, and all setup, including the
     * first request, runs from bindViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_refresh_list_fragment, container, false);
        bindViews(view);
        return view;
    }

    /**
     * initData needs refreshLayout, recyclerView and stateView, so it runs only after they are
     * found.
     */
    private void bindViews(View rootView) {
        layoutData = rootView.findViewById(R.id.ll_data);
        refreshLayout = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        stateView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        initData();
    }

    public static AnchorListFragment2 newInstance() {
        return new AnchorListFragment2();
    }

    /**
     *获取网络接口数据
     */
    private void requestRankList() {
        // A missing network only shows a toast. The request below is still sent, and its failure
        // callback then shows the error state.
        if(!CommonUtils.isNetworkAvailable(getFragmentContext()) && isAdded()){
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
        }
        // A StateView retry shows the loading state whenever the fragment is added. Other paths
        // show it only when no pull-to-refresh is running, so the first load from initData shows
        // it, while pull-to-refresh, visibility and broadcast refreshes do not.
        if(manualRefresh){
            if(isAdded()){
                showState(TAB_LOADING);
            }
        } else if(isAdded() && !refreshing){
            showState(TAB_LOADING);
        }

        NSRequestParams params = new NSRequestParams();
        //榜单类型
        params.put("type",rankType);

        // The callbacks touch rankList directly but change views only through the handler.
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/v2/friend/getRankInfo", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String jsonPath, BaseResultInfo response) {
                LogUtil2.errorWithTag("AnchorListFragment","rawJsonResponse = " + rawJsonResponse);
                // When response is null, no message is posted, so the state view keeps whatever it
                // last showed; only the flags below are reset.
                if(response != null){
                    if(response.getCode() == 200){
                        // A non-200 code and an empty body both post MSG_RANK_EMPTY, which shows
                        // the no-signal view, not the empty-data view.
                        if (!TextUtils.isEmpty(rawJsonResponse)) {
                            ArrayList<RankInfo> list = (ArrayList) JsonParser2.parseRankList(rawJsonResponse);
                            // Old entries are cleared only when the parse returns entries. On
                            // refresh paths onRefresh has already cleared the list, so an empty
                            // parse then leaves it empty and leads to MSG_RANK_EMPTY.
                            if (!ListUtils.isEmpty(list)) {
                                rankList.clear();
                            }
                            rankList.addAll(list);
                            LogUtil2.errorWithTag("AnchorListFragment","mList = " + rankList.size());
                            if(!ListUtils.isEmpty(rankList)) {
                                handler.sendEmptyMessage(MSG_RANK_LOADED);
                            } else {
                                handler.sendEmptyMessage(MSG_RANK_EMPTY);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_RANK_EMPTY);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_RANK_EMPTY);
                    }

                    // Any non-empty message is shown as a toast. The state posted above is kept.
                    if (!TextUtils.isEmpty(response.getMessage())){
                        ToastUtils2.showToastMessage(response.getMessage());
                    }
                }

                // Both callbacks reset the flags, so the next refresh starts from a clean state
                // whatever the outcome.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if(manualRefresh){
                    manualRefresh = false;
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if(manualRefresh){
                    manualRefresh = false;
                }
                // A failure clears the list and shows the no-signal view through the same message
                // as an empty result.
                handler.sendEmptyMessage(MSG_RANK_EMPTY);
            }
        });
    }

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment, and
     * messages posted from the request callbacks run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_RANK_LOADED:
                    // Checks the list again because it may have changed between posting and
                    // handling. An empty list here is the only path to TAB_NO_DATA.
                    if (!ListUtils.isEmpty(rankList)) {
                        showState(TAB_CONTENT);
                        // This must run before setData: bindRankItems removes the entries it
                        // placed in the header. For example, with 5 entries the header shows
                        // entries 0 to 2 and the adapter gets the remaining 2.
                        bindRankItems();  //绑定前三条
                        if (adapter != null) {
                            adapter.setData(rankList);
                        }
                        LogUtil2.errorWithTag("AnchorListFragment","handlemList = " + rankList.size());
                    } else {
                        showState(TAB_NO_DATA);
                    }
                    break;
                // Empties both the shared list and the adapter so that no stale rows stay behind
                // the error view.
                case MSG_RANK_EMPTY:
                    rankList.clear();
                    if (adapter != null) {
                        adapter.setData(rankList);
                    }
                    showState(TAB_ERROR);
                    break;
            }
        }
    };

    /**
     * Does nothing when the entry has no follow value.
     */
    private void toggleFollow(RankInfo anchor){
        if(!TextUtils.isEmpty(anchor.getFollow())){
            // A follow value of "0" is passed as true. bindRankItems treats "1" as already
            // followed, so this flag is true only for an anchor that is not yet followed.
            boolean is_follow = TextUtils.equals("0",anchor.getFollow())?true:false;
            // The helper is created and not kept. Only a successful result triggers a full
            // refresh, which reloads the header and the list with the new follow state.
            new FollowHelper(getFragmentContext(),false,is_follow,anchor.getUid()) {
                @Override
                protected void  onFollowResult(Boolean success) {
                    if(success && refreshLayout != null){
                        onRefresh(refreshLayout);
                    }
                }
            };
        }
    }

    /**
     * 添加头部
     * @param recyclerView
     */
    private void addHeaderView(RecyclerView recyclerView) {
        // The header is inflated with the RecyclerView as parent for layout parameters, but it is
        // not attached; the adapter adds it below.
        View headView = LayoutInflater.from(getFragmentContext()).inflate(R.layout.layout_anchor_list_header,recyclerView,false);
        num2Layout = headView.findViewById(R.id.ll_num2);
        headNum2 = headView.findViewById(R.id.iv_head_num2);
        nameNum2 = headView.findViewById(R.id.tv_name_num2);
        charmNum2 = headView.findViewById(R.id.tv_charm_num2);
        followNum2Layout = headView.findViewById(R.id.ll_follow_num2);
        followNum2 = headView.findViewById(R.id.tv_follow_num2);
        playingNum2Layout = headView.findViewById(R.id.ll_playing_num2);
        playingNum2 = headView.findViewById(R.id.iv_playing_num2);

        num1Layout = headView.findViewById(R.id.ll_num1);
        headNum1 = headView.findViewById(R.id.iv_head_num1);
        nameNum1 = headView.findViewById(R.id.tv_name_num1);
        charmNum1 = headView.findViewById(R.id.tv_charm_num1);
        followNum1Layout = headView.findViewById(R.id.ll_follow_num1);
        followNum1 = headView.findViewById(R.id.tv_follow_num1);
        playingNum1Layout = headView.findViewById(R.id.ll_playing_num1);
        playingNum1 = headView.findViewById(R.id.iv_playing_num1);

        num3Layout = headView.findViewById(R.id.ll_num3);
        headNum3 = headView.findViewById(R.id.iv_head_num3);
        nameNum3 = headView.findViewById(R.id.tv_name_num3);
        charmNum3 = headView.findViewById(R.id.tv_charm_num3);
        followNum3Layout = headView.findViewById(R.id.ll_follow_num3);
        followNum3 = headView.findViewById(R.id.tv_follow_num3);
        playingNum3Layout = headView.findViewById(R.id.ll_playing_num3);
        playingNum3 = headView.findViewById(R.id.iv_playing_num3);

        // Slot clicks and follow-button clicks share onClick, which tells them apart by view id.
        num1Layout.setOnClickListener(this);
        num2Layout.setOnClickListener(this);
        num3Layout.setOnClickListener(this);

        followNum1.setOnClickListener(this);
        followNum2.setOnClickListener(this);
        followNum3.setOnClickListener(this);

        // initData creates the adapter before calling this method, so the header is added in
        // normal use.
        if(adapter != null){
            adapter.addHeaderView(headView);
        }
    }

    /**
     * 绑定排行榜前三条数据
     */
    private void bindRankItems() {
        // Handles three cases: one entry, two entries, or three or more. Slots without an entry
        // get a placeholder name, hidden score and buttons, and a cleared image.
        if(rankList.size() > 0){
            if(rankList.size()==1){
                num1Info = rankList.get(0);
                // A missing nickname becomes an empty string, so the slot never shows stale text.
                nameNum1.setText(TextUtils.isEmpty(num1Info.getNickname())?"":num1Info.getNickname());
                // Without a score the label becomes INVISIBLE rather than GONE, so the slot keeps
                // its layout space.
                if(!TextUtils.isEmpty(num1Info.getScore())){
                    charmNum1.setText("魅力值："+num1Info.getScore());
                    charmNum1.setVisibility(View.VISIBLE);
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }
                if(getFragmentContext() != null){
                    GlideImageLoader.loadImage(getFragmentContext(),num1Info.getHeadimage120(),headNum1);
                }

                // Status "1" shows the playing icon instead of the follow button. Otherwise follow
                // value "1" shows the followed text with the selected state, and any other value
                // shows the follow text unselected.
                if(TextUtils.equals("1",num1Info.getStatus())){
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if(getFragmentContext()!=null){
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being,playingNum1);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);
                    if(TextUtils.equals("1",num1Info.getFollow())){
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }

                // Slots two and three are emptied, and their entries are nulled so that follow
                // clicks on them do nothing.
                num2Info = null;
                nameNum2.setText("虚位以待");
                charmNum2.setVisibility(View.INVISIBLE);
                playingNum2Layout.setVisibility(View.GONE);
                followNum2Layout.setVisibility(View.GONE);
                headNum2.setImageDrawable(null);

                num3Info = null;
                nameNum3.setText("虚位以待");
                charmNum3.setVisibility(View.INVISIBLE);
                playingNum3Layout.setVisibility(View.GONE);
                followNum3Layout.setVisibility(View.GONE);
                headNum3.setImageDrawable(null);

                // Takes the header entry out of the list, so the adapter receives what remains;
                // with one entry that is an empty list.
                rankList = CountFormatUtil.removeItem(rankList,rankList.get(0));
            } else if(rankList.size()==2){
                num1Info = rankList.get(0);
                num2Info = rankList.get(1);

                nameNum1.setText(TextUtils.isEmpty(num1Info.getNickname())?"":num1Info.getNickname());
                if(getFragmentContext()!=null){
                    GlideImageLoader.loadImage(getFragmentContext(),num1Info.getHeadimage120(),headNum1);
                }
                if(!TextUtils.isEmpty(num1Info.getScore())){
                    charmNum1.setText("魅力值："+num1Info.getScore());
                    charmNum1.setVisibility(View.VISIBLE);
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }

                nameNum2.setText(TextUtils.isEmpty(num2Info.getNickname())?"":num2Info.getNickname());
                if(getFragmentContext()!=null){
                    GlideImageLoader.loadImage(getFragmentContext(),num2Info.getHeadimage120(),headNum2);
                }
                if(!TextUtils.isEmpty(num2Info.getScore())){
                    charmNum2.setText("魅力值："+num2Info.getScore());
                    charmNum2.setVisibility(View.VISIBLE);
                } else {
                    charmNum2.setVisibility(View.INVISIBLE);
                }

                if(TextUtils.equals("1",num1Info.getStatus())){
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if(getFragmentContext()!=null){
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being,playingNum1);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);
                    if(TextUtils.equals("1",num1Info.getFollow())){
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }

                if(TextUtils.equals("1",num2Info.getStatus())){
                    followNum2Layout.setVisibility(View.GONE);
                    playingNum2Layout.setVisibility(View.VISIBLE);
                    if(getFragmentContext()!=null){
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being,playingNum2);
                    }
                } else {
                    followNum2Layout.setVisibility(View.VISIBLE);
                    playingNum2Layout.setVisibility(View.GONE);
                    if(TextUtils.equals("1",num2Info.getFollow())){
                        followNum2.setText(R.string.mbop_has_attention);
                        followNum2.setSelected(true);
                    } else {
                        followNum2.setText(R.string.mbop_attention);
                        followNum2.setSelected(false);
                    }
                }

                num3Info = null;
                nameNum3.setText("虚位以待");
                charmNum3.setVisibility(View.INVISIBLE);
                playingNum3Layout.setVisibility(View.GONE);
                followNum3Layout.setVisibility(View.GONE);
                headNum3.setImageDrawable(null);

                // Each call removes the current first element, so two calls remove the original
                // entries 0 and 1 and leave the list empty.
                rankList = CountFormatUtil.removeItem(rankList,rankList.get(0));
                rankList = CountFormatUtil.removeItem(rankList,rankList.get(0));

            } else {
                // Three or more entries fill all three slots. This branch assumes at least three
                // entries, because it reads index 2 unconditionally.
                num1Info = rankList.get(0);
                num2Info = rankList.get(1);
                num3Info = rankList.get(2);

                nameNum1.setText(TextUtils.isEmpty(num1Info.getNickname())?"":num1Info.getNickname());
                if(getFragmentContext()!=null){
                    GlideImageLoader.loadImage(getFragmentContext(),num1Info.getHeadimage120(),headNum1);
                }
                if(!TextUtils.isEmpty(num1Info.getScore())){
                    charmNum1.setText("魅力值："+num1Info.getScore());
                    charmNum1.setVisibility(View.VISIBLE);
                } else {
                    charmNum1.setVisibility(View.INVISIBLE);
                }

                nameNum2.setText(TextUtils.isEmpty(num2Info.getNickname())?"":num2Info.getNickname());
                if(getFragmentContext()!=null){
                    GlideImageLoader.loadImage(getFragmentContext(),num2Info.getHeadimage120(),headNum2);
                }
                if(!TextUtils.isEmpty(num2Info.getScore())){
                    charmNum2.setText("魅力值："+num2Info.getScore());
                    charmNum2.setVisibility(View.VISIBLE);
                } else {
                    charmNum2.setVisibility(View.INVISIBLE);
                }

                nameNum3.setText(TextUtils.isEmpty(num3Info.getNickname())?"":num3Info.getNickname());
                if(getFragmentContext()!=null){
                    GlideImageLoader.loadImage(getFragmentContext(),num3Info.getHeadimage120(),headNum3);
                }
                if(!TextUtils.isEmpty(num3Info.getScore())){
                    charmNum3.setText("魅力值："+num3Info.getScore());
                    charmNum3.setVisibility(View.VISIBLE);
                } else {
                    charmNum3.setVisibility(View.INVISIBLE);
                }

                if(TextUtils.equals("1",num1Info.getStatus())){
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if(getFragmentContext()!=null){
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being,playingNum1);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);
                    if(TextUtils.equals("1",num1Info.getFollow())){
                        followNum1.setText(R.string.mbop_has_attention);
                        followNum1.setSelected(true);
                    } else {
                        followNum1.setText(R.string.mbop_attention);
                        followNum1.setSelected(false);
                    }
                }

                if(TextUtils.equals("1",num2Info.getStatus())){
                    followNum2Layout.setVisibility(View.GONE);
                    playingNum2Layout.setVisibility(View.VISIBLE);
                    if(getFragmentContext()!=null){
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being,playingNum2);
                    }
                } else {
                    followNum2Layout.setVisibility(View.VISIBLE);
                    playingNum2Layout.setVisibility(View.GONE);
                    if(TextUtils.equals("1",num2Info.getFollow())){
                        followNum2.setText(R.string.mbop_has_attention);
                        followNum2.setSelected(true);
                    } else {
                        followNum2.setText(R.string.mbop_attention);
                        followNum2.setSelected(false);
                    }
                }

                if(TextUtils.equals("1",num3Info.getStatus())){
                    followNum3Layout.setVisibility(View.GONE);
                    playingNum3Layout.setVisibility(View.VISIBLE);
                    if(getFragmentContext()!=null){
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being,playingNum3);
                    }
                } else {
                    followNum3Layout.setVisibility(View.VISIBLE);
                    playingNum3Layout.setVisibility(View.GONE);
                    if(TextUtils.equals("1",num3Info.getFollow())){
                        followNum3.setText(R.string.mbop_has_attention);
                        followNum3.setSelected(true);
                    } else {
                        followNum3.setText(R.string.mbop_attention);
                        followNum3.setSelected(false);
                    }
                }

                // Three removals of the current first element drop the original entries 0, 1 and
                // 2. For example, 10 entries leave 7 for the adapter.
                rankList = CountFormatUtil.removeItem(rankList,rankList.get(0));
                rankList = CountFormatUtil.removeItem(rankList,rankList.get(0));
                rankList = CountFormatUtil.removeItem(rankList,rankList.get(0));
            }
        }
    }

    /**
     * Any value other than the four TAB constants changes nothing.
     */
    private void showState(int tabContent) {
        if(tabContent == TAB_LOADING){
            ViewAnimUtils.hideView(layoutData);
            stateView.showLoadingDefault();
        } else if(tabContent == TAB_CONTENT){
            ViewAnimUtils.showView(layoutData);
            stateView.showContent();
        } else if(tabContent == TAB_NO_DATA){
            ViewAnimUtils.hideView(layoutData);
            stateView.showEmpty("暂无数据");
        } else if(tabContent == TAB_ERROR){
            ViewAnimUtils.hideView(layoutData);
            stateView.showNoSignalDefault();
        }
    }

    /**
     * Order matters here: the listeners and the adapter must exist before addHeaderView attaches
     * the header, and rankType must be set before setRankType and the request use it.
     */
    private void initData() {
        rankType = 2;
        refreshLayout.setOnRefreshListener(this);
        stateView.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getFragmentContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AnchorRankAdapter(getFragmentContext());
        adapter.setData(rankList);
        adapter.setRankType(rankType);
        adapter.setFollowListener(this);
        recyclerView.setAdapter(adapter);
        addHeaderView(recyclerView);

        // The receiver is registered only after the first request has been sent. Because this runs
        // from onCreateView, it repeats each time the view is created.
        requestRankList();
        initReceiver();
    }

    /**
     * Refreshes only for the action "receiver_anchor_filter" with extras whose which_tab is 2. A
     * missing which_tab reads as 0 and is ignored, and an intent without extras is ignored
     * entirely.
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent it) {
            String action = it.getAction();
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                int which = bundle.getInt("which_tab");
                if (TextUtils.equals("receiver_anchor_filter", action)) {
                    if (which == 2) {
                        if (refreshLayout != null) {
                            onRefresh(refreshLayout);
                        }
                    }
                }
            }
        }
    };

    /**
     * Registers with the app-local broadcast manager, and onDestroy unregisters the same receiver.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_anchor_filter");
        LocalBroadcastManager.getInstance(getFragmentContext()).registerReceiver(filterReceiver, filter);
    }

    /**
     * Sets refreshing before the request so requestRankList skips the loading state and the
     * callbacks call refreshLayout.finishRefresh(). rankList is cleared first so the response replaces the old
     * entries rather than adding to them.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshing = true;
        rankList.clear();
        requestRankList();
    }


    @Override
    public void onClick(View v) {
        // Slot clicks pass the slot's entry to openRankTarget even when that slot is empty and its
        // entry is null. Follow clicks are ignored for empty slots.
        switch (v.getId()){
            case R.id.ll_num1:
                CommonUtils.openRankTarget(getFragmentContext(),num1Info,rankType);
                break;
            case R.id.ll_num2:
                CommonUtils.openRankTarget(getFragmentContext(),num2Info,rankType);
                break;
            case R.id.ll_num3:
                CommonUtils.openRankTarget(getFragmentContext(),num3Info,rankType);
                break;
            case R.id.tv_follow_num1:
                if(num1Info!=null){
                    toggleFollow(num1Info);
                }
                break;
            case R.id.tv_follow_num2:
                if(num2Info!=null){
                    toggleFollow(num2Info);
                }
                break;
            case R.id.tv_follow_num3:
                if(num3Info!=null){
                    toggleFollow(num3Info);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is always initialised, so this always unregisters.
        if (filterReceiver != null) {
            LocalBroadcastManager.getInstance(getFragmentContext()).unregisterReceiver(filterReceiver);
        }
    }

    /**
     * Called by the StateView retry action. Setting manualRefresh first makes requestRankList show
     * the loading state, even though onRefresh also sets refreshing.
     */
    @Override
    public void onRefreshView() {
        manualRefresh = true;
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    /**
     * Reloads every time the fragment becomes visible, for example on a ViewPager page switch.
     * Before the view exists refreshLayout is null, so nothing runs and initData makes the first
     * load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil2.errorWithTag("AnchorListFragment","Fragment2");
            if (refreshLayout != null) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * position indexes rankList, which after bindRankItems holds only the entries below the top
     * three, the same list the adapter was given. The size check only guards against an empty
     * list.
     */
    @Override
    public void onFollowClick(int position) {
        if(rankList.size() > 0){
            RankInfo anchor = rankList.get(position);
            toggleFollow(anchor);
        }
    }


}
