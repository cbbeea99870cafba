/*
 * Shows a ranking list fetched from the server, with the first three entries drawn in a header
 * above a RecyclerView and the rest handed to AnchorRankAdapter. requestRankList sends the request
 * for the type in rankType. Its callback posts messages to handler, which switches the StateView
 * and binds the header and adapter. A refresh can come from a pull gesture, the StateView retry, a
 * local broadcast, the fragment becoming visible, or a successful follow. The flags refreshing and
 * loadingMore are shared between these entry points and the network callback, which resets them.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorRankAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.RankInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.JsonParser2;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FollowHelper;
import com.ixvavel.sixninexiu.common.util.CountFormatUtil;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;

/**
 * Acts as its own listener for pull-to-refresh, header clicks, follow clicks from adapter rows and
 * the StateView retry, so every refresh path ends in onRefresh and then requestRankList.
 */
public class AnchorListFragment3 extends BaseFragment implements OnRefreshListener, View.OnClickListener, AnchorRankAdapter.OnFollowClickListener, StateView.OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    private LinearLayout dataLayout;


    private LinearLayout layoutNum2;
    private ImageView ivHeadNum2;
    private TextView tvNameNum2;
    private TextView tvCharmNum2;
    private LinearLayout llFollowNum2;
    private TextView tvFollowNum2;
    private LinearLayout llPlayingNum2;
    private ImageView ivPlayingNum2;

    private LinearLayout llNum1;
    private ImageView ivHeadNum1;
    private TextView tvNameNum1;
    private TextView tvCharmNum1;
    private LinearLayout llFollowNum1;
    private TextView tvFollowNum1;
    private LinearLayout llPlayingNum1;
    private ImageView ivPlayingNum1;

    private LinearLayout llNum3;
    private ImageView ivHeadNum3;
    private TextView tvNameNum3;
    private TextView tvCharmNum3;
    private LinearLayout llFollowNum3;
    private TextView tvFollowNum3;
    private LinearLayout llPlayingNum3;
    private ImageView ivPlayingNum3;

    /**
     * Holds the latest ranking. handler replaces it with the list it receives, and bindTopThree
     * then reassigns it after taking the first entries out, so its contents differ before and
     * after a bind.
     */
    private ArrayList<RankInfo> rankList = new ArrayList<>();
    private AnchorRankAdapter adapter;
    /**
     * These three are the entries shown in the header slots. onClick reads them, and bindTopThree
     * sets them; the second and third stay null when the list is too short to fill them.
     */
    private RankInfo rankFirst;
    private RankInfo rankSecond;
    private RankInfo rankThird;
    /**
     * Set by onRefresh and cleared in both network callbacks. While it is true, requestRankList
     * leaves the current content on screen instead of showing the loading state, and the callbacks
     * call finishRefresh to stop the pull animation.
     */
    private boolean refreshing = false;

    private int rankType = 1; // 请求排行时的type
    private boolean loadingMore = false; // 是否是由StateView重试触发的刷新

    /**
     * Registered in initReceiver and unregistered in onDestroy. It reloads only for broadcasts
     * aimed at tab 3.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // getInt returns 0 when the key is missing, so a broadcast without "which_tab" is
            // ignored.
            int which_tab = extras.getInt("which_tab");
            if (3 == which_tab) {
                if (TextUtils.equals("receiver_anchor_filter", actionStr) ||
                        TextUtils.equals("receiver_user_filter", actionStr)) {
                    if (refreshLayout != null) {
                        // This goes through onRefresh, so refreshing becomes true and the list
                        // reloads without switching to the loading state.
                        onRefresh(refreshLayout);
                    }
                }
            }
        }
    };

    /**
     * These are the message codes posted by the network callbacks and handled by handler.
     */
    private static final int MSG_DATA_LOADED = 200;
    private static final int MSG_LOAD_EMPTY = 201;

    /**
     * These are the display states passed to showState.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_NO_DATA = 2;
    private static final int STATE_ERROR = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     * Messages posted from the network callbacks are therefore handled on that thread, where views
     * can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    // msg.obj is a copy of rankList made in onSuccess, so the field now points at
                    // the copy.
                    rankList = (ArrayList<RankInfo>) msg.obj;
                    if (!ListUtils.isEmpty(rankList)) {
                        showState(STATE_CONTENT);
                        // bindTopThree runs before adapter.setData, so the adapter gets rankList
                        // as reassigned by bindTopThree. For example, with 5 entries the header
                        // shows entries 0 to 2, and the adapter gets the list left after three
                        // removeElement calls on index 0.
                        bindTopThree();

                        if (adapter != null) {
                            adapter.setData(rankList);
                        }
                        LogUtil2.errorWithTag("AnchorListFragment", "handlemList = " + rankList.size());
                    } else {
                        showState(STATE_NO_DATA);
                    }

                    break;
                // Used for failure, an empty body, an empty parsed list and a non-200 code. The
                // list and adapter are emptied and the error state is shown, and its retry leads
                // to onRefreshView.
                case MSG_LOAD_EMPTY:
                    rankList.clear();
                    if (adapter != null) {
                        adapter.setData(rankList);
                    }
                    showState(STATE_ERROR);
                    break;
                default:
                    break;
            }
        }
    };

    public static AnchorListFragment3 newInstance() {
        return new AnchorListFragment3();
    }

    /**
     * The base class hook returns no view here; the layout is inflated in onCreateView instead.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_common_refresh_list_fragment, container, false);
        // initViews also builds the adapter and header and sends the first request. So the first
        // load starts while the view is being created.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        dataLayout = view.findViewById(R.id.ll_data);
        // The refresh layout and state view ids come from a different R class than the other ids
        // in this layout.
        refreshLayout = view.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        stateView = view.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        initData();
    }


    /**
     * Sends one ranking request and picks the loading UI by what triggered it. The callbacks reset
     * the trigger flags and post the result to handler.
     */
    private void requestRankList() {
        // An offline device only gets a toast, and the request is still sent. Its failure then
        // leads to the error state.
        if (!CommonUtils.isNetworkConnected(getFragmentContext()) && isAdded()) {
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
        }
        // onRefreshView sets loadingMore and then calls onRefresh, so refreshing is also true
        // here. That is why this branch shows loading without checking refreshing. A plain pull
        // refresh skips the loading state, and the first load shows it.
        if (loadingMore) {
            if (isAdded()) {
                showState(STATE_LOADING);
            }
        } else {
            if (isAdded() && !refreshing) {
                showState(STATE_LOADING);
            }
        }

        NSRequestParams params = new NSRequestParams();
        // The type sent to the server is rankType, which initData sets to 3 before the first call.
        params.put("type", rankType);
        ApiHttpClient.getInstance().getWithParams("https://api.example/v2/friend/getRankInfo", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (loadingMore) {
                    loadingMore = false;
                }
                handler.sendEmptyMessage(MSG_LOAD_EMPTY);
            }

            @Override
            public void onSuccess(int code, String rawJsonResponse, String msg, BaseResultInfo baseResultInfo) {
                LogUtil2.errorWithTag("AnchorListFragment", "rawJsonResponse = " + rawJsonResponse);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getCode() == 200) {
                        if (!TextUtils.isEmpty(rawJsonResponse)) {
                            // The raw body is parsed with JsonParser2 rather than taken from
                            // baseResultInfo. The old entries are cleared only when the parse
                            // yields something, so an empty parse keeps rankList as it is.
                            // onRefresh has usually emptied it already.
                            ArrayList<RankInfo> mList = (ArrayList<RankInfo>) JsonParser2.parseRankList(rawJsonResponse);
                            if (!ListUtils.isEmpty(mList)) {
                                // 清空旧数据，防止重复
                                rankList.clear();
                            }
                            rankList.addAll(mList);
                            LogUtil2.errorWithTag("AnchorListFragment", "mList = " + rankList.size());
                            if (!ListUtils.isEmpty(rankList)) {
                                // A copy is posted so that handler works on its own list, separate
                                // from the one this callback appended to.
                                handler.obtainMessage(MSG_DATA_LOADED, new ArrayList<>(rankList)).sendToTarget();
                            } else {
                                handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                    }
                    // Any non-empty server message shows a toast. With a code other than 200 it
                    // also queues MSG_LOAD_EMPTY, so the list ends up cleared and the error state
                    // is shown.
                    if (!TextUtils.isEmpty(baseResultInfo.getMessage())) {
                        ToastUtils2.show(baseResultInfo.getMessage());
                        if (baseResultInfo.getCode() != 200) {
                            handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                        }
                    }
                }

                // The flags are reset after every success, whatever the result code. If
                // baseResultInfo is null, no message is posted and only this cleanup runs.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }

                if (loadingMore) {
                    loadingMore = false;
                }
            }
        });
    }

    /**
     * The order matters. The adapter has to exist before addHeaderView, which attaches the header
     * only to a non-null adapter, and rankType has to be set before the adapter and the request
     * read it.
     */
    private void initData() {
        rankType = 3;

        refreshLayout.setOnRefreshListener(this);

        stateView.setOnRefreshListener(this);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getFragmentContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new AnchorRankAdapter(getFragmentContext());
        // The adapter starts out holding the same list object as rankList. Later binds pass it the
        // reassigned list.
        adapter.setData(rankList);
        adapter.setRankType(rankType);
        adapter.setFollowListener(this);
        recyclerView.setAdapter(adapter);
        addHeaderView(recyclerView);

        // The receiver is registered after the first request is sent, so a broadcast cannot start
        // a refresh before the adapter and header exist.
        requestRankList();
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_anchor_filter");
        filter.addAction("receiver_user_filter");
        LocalBroadcastManager.getInstance(getFragmentContext()).registerReceiver(localReceiver, filter);

    }

    /**
     * Every refresh path ends here. Clearing the list first means that onSuccess's addAll starts
     * from empty even when the parsed result is empty.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshing = true;
        rankList.clear();
        requestRankList();
    }

    /**
     * Inflates the three-slot header, keeps a reference to each view that bindTopThree fills, and
     * hands the header to the adapter. With a null adapter the views are looked up but the header
     * is never shown.
     */
    private void addHeaderView(RecyclerView recyclerView) {
        View headerView = LayoutInflater.from(getFragmentContext()).inflate(R.layout.layout_anchor_list_header, recyclerView, false);

        layoutNum2 = headerView.findViewById(R.id.ll_num2);
        ivHeadNum2 = headerView.findViewById(R.id.iv_head_num2);
        tvNameNum2 = headerView.findViewById(R.id.tv_name_num2);
        tvCharmNum2 = headerView.findViewById(R.id.tv_charm_num2);
        llFollowNum2 = headerView.findViewById(R.id.ll_follow_num2);
        tvFollowNum2 = headerView.findViewById(R.id.tv_follow_num2);
        llPlayingNum2 = headerView.findViewById(R.id.ll_playing_num2);
        ivPlayingNum2 = headerView.findViewById(R.id.iv_playing_num2);

        llNum1 = headerView.findViewById(R.id.ll_num1);
        ivHeadNum1 = headerView.findViewById(R.id.iv_head_num1);
        tvNameNum1 = headerView.findViewById(R.id.tv_name_num1);
        tvCharmNum1 = headerView.findViewById(R.id.tv_charm_num1);
        llFollowNum1 = headerView.findViewById(R.id.ll_follow_num1);
        tvFollowNum1 = headerView.findViewById(R.id.tv_follow_num1);
        llPlayingNum1 = headerView.findViewById(R.id.ll_playing_num1);
        ivPlayingNum1 = headerView.findViewById(R.id.iv_playing_num1);

        llNum3 = headerView.findViewById(R.id.ll_num3);
        ivHeadNum3 = headerView.findViewById(R.id.iv_head_num3);
        tvNameNum3 = headerView.findViewById(R.id.tv_name_num3);
        tvCharmNum3 = headerView.findViewById(R.id.tv_charm_num3);
        llFollowNum3 = headerView.findViewById(R.id.ll_follow_num3);
        tvFollowNum3 = headerView.findViewById(R.id.tv_follow_num3);
        llPlayingNum3 = headerView.findViewById(R.id.ll_playing_num3);
        ivPlayingNum3 = headerView.findViewById(R.id.iv_playing_num3);

        // Tapping a slot opens that entry, and the follow labels start a follow toggle. Both are
        // routed to onClick by view id.
        llNum1.setOnClickListener(this);
        layoutNum2.setOnClickListener(this);
        llNum3.setOnClickListener(this);
        tvFollowNum1.setOnClickListener(this);
        tvFollowNum2.setOnClickListener(this);
        tvFollowNum3.setOnClickListener(this);

        if (adapter != null) {
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * The slot ids map to rankFirst, rankSecond and rankThird. A slot tap passes the field as it
     * is, possibly null, while the follow taps are skipped when the slot is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_num1:
                CommonUtils.openRankItem(getFragmentContext(), rankFirst, rankType);
                break;
            case R.id.ll_num2:
                CommonUtils.openRankItem(getFragmentContext(), rankSecond, rankType);
                break;
            case R.id.ll_num3:
                CommonUtils.openRankItem(getFragmentContext(), rankThird, rankType);
                break;
            case R.id.tv_follow_num1:
                if (rankFirst != null) followAnchor(rankFirst);
                break;
            case R.id.tv_follow_num2:
                if (rankSecond != null) followAnchor(rankSecond);
                break;
            case R.id.tv_follow_num3:
                if (rankThird != null) followAnchor(rankThird);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the follow flag is empty. Only a successful result triggers a full reload,
     * which then redraws the follow labels from server data.
     */
    private void followAnchor(RankInfo anchor) {
        if (!TextUtils.isEmpty(anchor.getFollow())) {
            // A follow value of "0" means follow; any other non-empty value, such as "1", means
            // unfollow.
            boolean addFollow = TextUtils.equals("0", anchor.getFollow());
            // The helper is built with the anchor uid and the follow direction. Its onFollowResult
            // callback decides whether the ranking reloads.
            new FollowHelper(getFragmentContext(), false, addFollow, anchor.getUid()) {
                @Override
                protected void onFollowResult(Boolean followed) {
                    if (followed) {
                        if (refreshLayout != null) {
                            onRefresh(refreshLayout);
                        }
                    }
                }
            };
        }
    }


    /**
     * This undoes the registration made in initReceiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localReceiver != null)
            LocalBroadcastManager.getInstance(getFragmentContext()).unregisterReceiver(localReceiver);
    }


    /**
     * This is the StateView retry. It marks the request as a retry so requestRankList shows the
     * loading state even though onRefresh sets refreshing.
     */
    @Override
    public void onRefreshView() {
        loadingMore = true;
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    /**
     * The ranking reloads each time the fragment becomes visible. Before onCreateView,
     * refreshLayout is still null, so this is skipped and initData's request does the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil2.errorWithTag("AnchorListFragment", "Fragment3");
            if (refreshLayout != null) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * Follows the entry at the adapter-reported position in rankList. Nothing happens when the
     * list is empty.
     */
    @Override
    public void onFollowClick(int position) {
        if(rankList.size()>0){
            followAnchor(rankList.get(position));
        }
    }

    /**
     * Fills the three header slots from the front of rankList and takes those entries out of
     * rankList. The result is split into sizes 1, 2 and 3 or more, and an empty list leaves the
     * header unchanged.
     */
    private void bindTopThree() {

        if (rankList.size() > 0) {
            // The second and third slots are reset first so that a shorter list does not leave
            // stale entries for onClick to use. All score labels are made visible again for the
            // same reason.
            rankSecond = null;
            rankThird = null;
            tvCharmNum1.setVisibility(View.VISIBLE);
            tvCharmNum2.setVisibility(View.VISIBLE);
            tvCharmNum3.setVisibility(View.VISIBLE);
            if (rankList.size() == 1) {
                rankFirst = rankList.get(0);
                tvNameNum1.setText(!TextUtils.isEmpty(rankFirst.getNickname()) ? rankFirst.getNickname() : "");
                if (!TextUtils.isEmpty(rankFirst.getScore())) {
                    tvCharmNum1.setText("贡献值：" + rankFirst.getScore());
                } else {
                    // INVISIBLE keeps the label's space, so the header layout does not shift.
                    // bindTopThree sets it back to VISIBLE at the start of each bind.
                    tvCharmNum1.setVisibility(View.INVISIBLE);
                }
                if (getFragmentContext() != null) {
                    GlideImageLoader.loadImage(getFragmentContext(), rankFirst.getHeadimage120(), ivHeadNum1);
                }
                // Status "1" shows the playing indicator in place of the follow control. Otherwise
                // the follow label shows followed or not, with the selected state matching the
                // follow flag "1".
                if (TextUtils.equals("1", rankFirst.getStatus())) {  //is playing
                    llFollowNum1.setVisibility(View.GONE);
                    llPlayingNum1.setVisibility(View.VISIBLE);
                    if (getFragmentContext() != null) {
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being, ivPlayingNum1);
                    }
                } else {
                    llFollowNum1.setVisibility(View.VISIBLE);
                    llPlayingNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankFirst.getFollow())) {
                        tvFollowNum1.setText(R.string.mbop_has_attention);
                        tvFollowNum1.setSelected(true);
                    } else {
                        tvFollowNum1.setText(R.string.mbop_attention);
                        tvFollowNum1.setSelected(false);
                    }
                }

                // With one entry, slots two and three show placeholder text and hide their score,
                // playing indicator and follow control.
                tvNameNum2.setText("虚位以待");
                tvCharmNum2.setVisibility(View.INVISIBLE);
                llPlayingNum2.setVisibility(View.GONE);
                llFollowNum2.setVisibility(View.GONE);

                tvNameNum3.setText("虚位以待");
                tvCharmNum3.setVisibility(View.INVISIBLE);
                llPlayingNum3.setVisibility(View.GONE);
                llFollowNum3.setVisibility(View.GONE);

                // Whatever removeElement returns becomes the new rankList, which handler then
                // gives to the adapter.
                rankList = CountFormatUtil.removeElement(rankList,rankList.get(0));


            } else if (rankList.size() == 2) {
                // With two entries, slots one and two are filled the same way as in the
                // single-entry case, and slot three gets the placeholder.
                rankFirst = rankList.get(0);
                rankSecond = rankList.get(1);

                tvNameNum1.setText(!TextUtils.isEmpty(rankFirst.getNickname()) ? rankFirst.getNickname() : "");
                if (getFragmentContext() != null) {
                    GlideImageLoader.loadImage(getFragmentContext(), rankFirst.getHeadimage120(), ivHeadNum1);
                }
                if (!TextUtils.isEmpty(rankFirst.getScore())) {
                    tvCharmNum1.setText("贡献值：" + rankFirst.getScore());
                } else {
                    tvCharmNum1.setVisibility(View.INVISIBLE);
                }


                tvNameNum2.setText(!TextUtils.isEmpty(rankSecond.getNickname()) ? rankSecond.getNickname() : "");
                if (getFragmentContext() != null) {
                    GlideImageLoader.loadImage(getFragmentContext(), rankSecond.getHeadimage120(), ivHeadNum2);
                }
                if (!TextUtils.isEmpty(rankSecond.getScore())) {
                    tvCharmNum2.setText("贡献值：" + rankSecond.getScore());
                } else {
                    tvCharmNum2.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.equals("1", rankFirst.getStatus())) {  //is playing
                    llFollowNum1.setVisibility(View.GONE);
                    llPlayingNum1.setVisibility(View.VISIBLE);
                    if (getFragmentContext() != null) {
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being, ivPlayingNum1);
                    }
                } else {
                    llFollowNum1.setVisibility(View.VISIBLE);
                    llPlayingNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankFirst.getFollow())) {
                        tvFollowNum1.setText(R.string.mbop_has_attention);
                        tvFollowNum1.setSelected(true);
                    } else {
                        tvFollowNum1.setText(R.string.mbop_attention);
                        tvFollowNum1.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rankSecond.getStatus())) {  //is playing
                    llFollowNum2.setVisibility(View.GONE);
                    llPlayingNum2.setVisibility(View.VISIBLE);
                    if (getFragmentContext() != null) {
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being, ivPlayingNum2);
                    }
                } else {
                    llFollowNum2.setVisibility(View.VISIBLE);
                    llPlayingNum2.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankSecond.getFollow())) {
                        tvFollowNum2.setText(R.string.mbop_has_attention);
                        tvFollowNum2.setSelected(true);
                    } else {
                        tvFollowNum2.setText(R.string.mbop_attention);
                        tvFollowNum2.setSelected(false);
                    }
                }

                tvNameNum3.setText("虚位以待");
                tvCharmNum3.setVisibility(View.INVISIBLE);
                llPlayingNum3.setVisibility(View.GONE);
                llFollowNum3.setVisibility(View.GONE);

                // Index 0 is removed twice because each removal moves the next entry to the front.
                // This takes out the two entries shown in the header.
                rankList = CountFormatUtil.removeElement(rankList,rankList.get(0));
                rankList = CountFormatUtil.removeElement(rankList,rankList.get(0));
            } else {
                // With three or more entries, all three slots are filled and only entries 0 to 2
                // are taken. For example, with 10 entries, 7 are left for the adapter.
                rankFirst = rankList.get(0);
                rankSecond = rankList.get(1);
                rankThird = rankList.get(2);

                tvNameNum1.setText(!TextUtils.isEmpty(rankFirst.getNickname()) ? rankFirst.getNickname() : "");
                if (getFragmentContext() != null) {
                    GlideImageLoader.loadImage(getFragmentContext(), rankFirst.getHeadimage120(), ivHeadNum1);
                }
                if (!TextUtils.isEmpty(rankFirst.getScore())) {
                    tvCharmNum1.setText("贡献值：" + rankFirst.getScore());
                } else {
                    tvCharmNum1.setVisibility(View.INVISIBLE);
                }


                tvNameNum2.setText(!TextUtils.isEmpty(rankSecond.getNickname()) ? rankSecond.getNickname() : "");
                if (getFragmentContext() != null) {
                    GlideImageLoader.loadImage(getFragmentContext(), rankSecond.getHeadimage120(), ivHeadNum2);
                }
                if (!TextUtils.isEmpty(rankSecond.getScore())) {
                    tvCharmNum2.setText("贡献值：" + rankSecond.getScore());
                } else {
                    tvCharmNum2.setVisibility(View.INVISIBLE);
                }

                tvNameNum3.setText(!TextUtils.isEmpty(rankThird.getNickname()) ? rankThird.getNickname() : "");
                if (getFragmentContext() != null) {
                    GlideImageLoader.loadImage(getFragmentContext(), rankThird.getHeadimage120(), ivHeadNum3);
                }
                if (!TextUtils.isEmpty(rankThird.getScore())) {
                    tvCharmNum3.setText("贡献值：" + rankThird.getScore());
                } else {
                    tvCharmNum3.setVisibility(View.INVISIBLE);
                }


                if (TextUtils.equals("1", rankFirst.getStatus())) {  //is playing
                    llFollowNum1.setVisibility(View.GONE);
                    llPlayingNum1.setVisibility(View.VISIBLE);
                    if (getFragmentContext() != null) {
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being, ivPlayingNum1);
                    }
                } else {
                    llFollowNum1.setVisibility(View.VISIBLE);
                    llPlayingNum1.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankFirst.getFollow())) {
                        tvFollowNum1.setText(R.string.mbop_has_attention);
                        tvFollowNum1.setSelected(true);
                    } else {
                        tvFollowNum1.setText(R.string.mbop_attention);
                        tvFollowNum1.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rankSecond.getStatus())) {  //is playing
                    llFollowNum2.setVisibility(View.GONE);
                    llPlayingNum2.setVisibility(View.VISIBLE);
                    if (getFragmentContext() != null) {
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being, ivPlayingNum2);
                    }
                } else {
                    llFollowNum2.setVisibility(View.VISIBLE);
                    llPlayingNum2.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankSecond.getFollow())) {
                        tvFollowNum2.setText(R.string.mbop_has_attention);
                        tvFollowNum2.setSelected(true);
                    } else {
                        tvFollowNum2.setText(R.string.mbop_attention);
                        tvFollowNum2.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rankThird.getStatus())) {  //is playing
                    llFollowNum3.setVisibility(View.GONE);
                    llPlayingNum3.setVisibility(View.VISIBLE);
                    if (getFragmentContext() != null) {
                        GlideImageLoader.loadDrawable(getFragmentContext(), R.drawable.attentandrecomment_item_being, ivPlayingNum3);
                    }
                } else {
                    llFollowNum3.setVisibility(View.VISIBLE);
                    llPlayingNum3.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankThird.getFollow())) {
                        tvFollowNum3.setText(R.string.mbop_has_attention);
                        tvFollowNum3.setSelected(true);
                    } else {
                        tvFollowNum3.setText(R.string.mbop_attention);
                        tvFollowNum3.setSelected(false);
                    }
                }

                // Three removals at index 0 take out the entries now shown in slots one, two and
                // three.
                rankList = CountFormatUtil.removeElement(rankList,rankList.get(0));
                rankList = CountFormatUtil.removeElement(rankList,rankList.get(0));
                rankList = CountFormatUtil.removeElement(rankList,rankList.get(0));
            }
        }
    }

    /**
     * Only STATE_CONTENT shows dataLayout. Loading, no-data and error hide it and let the
     * StateView show its own view, and an unknown state value changes nothing.
     */
    private void showState(int state) {
        if (state == STATE_LOADING) {
            ViewUtils2.hide(dataLayout);
            stateView.showLoadingDefault();
        } else if (state == STATE_CONTENT) {
            ViewUtils2.show(dataLayout);
            stateView.showContent();
        } else if (state == STATE_NO_DATA) {
            ViewUtils2.hide(dataLayout);
            stateView.showEmpty("暂无数据");
        } else if (state == STATE_ERROR) {
            ViewUtils2.hide(dataLayout);
            stateView.showErrorDefault();
        }
    }
}
