/*
 * Fetches a ranking list from the server, using rankType as the "type" parameter, and shows it as
 * a three-slot header above a RecyclerView list. requestRankList parses the reply into rankList
 * and posts MSG_DATA or MSG_EMPTY. The handler then switches the StateView overlay, fills the
 * header through bindRankViews and hands the list to AnchorRankAdapter. Reloads go through
 * onRefresh, which is triggered by pull-to-refresh, the StateView retry, the fragment becoming
 * visible, a matching local broadcast or a successful follow change. The refreshing and
 * refreshRequested flags decide whether the loading overlay appears, and both are reset when the
 * reply or failure arrives.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * Acts as its own listener for pull-to-refresh, header clicks, adapter follow taps and the
 * StateView retry, so each of those events lands in a method of this class.
 */
public class AnchorListFragment4 extends BaseFragment implements OnRefreshListener, View.OnClickListener, AnchorRankAdapter.OnFollowClickListener, StateView.OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    /**
     * Shared by the network callback, the handler and bindRankViews. onRefresh clears it before
     * each reload, and bindRankViews reassigns it to whatever CountFormatUtil.removeRank returns,
     * once per header slot it fills.
     */
    private ArrayList<RankInfo> rankList = new ArrayList<>();
    private AnchorRankAdapter adapter;
    /**
     * True from onRefresh until the reply or failure arrives. While set, requestRankList skips the
     * loading overlay and the callback calls finishRefresh.
     */
    private boolean refreshing = false;
    /**
     * Sent as the "type" request parameter and passed to the adapter and to openRankTarget.
     * initData overwrites the initial 1 with 4 before any of those uses.
     */
    private int rankType = 1;

    /**
     * Set only by the StateView retry in onRefreshView. It forces the loading overlay even though
     * onRefresh has also set refreshing, and it is cleared when the reply or failure arrives.
     */
    private boolean refreshRequested = false;

    /**
     * The entries shown in the three header slots, used by header clicks. They are null until the
     * first bind and for any slot a load leaves empty.
     */
    private RankInfo rank1;
    private RankInfo rank2;
    private RankInfo rank3;

    /**
     * Container that showState hides for every state except content, so the header and list are
     * not visible while the StateView shows loading, empty or no-signal.
     */
    private LinearLayout dataLayout;

    /**
     * What codes posted by the request callback: MSG_DATA means rankList was filled, and MSG_EMPTY
     * means the request failed or returned nothing usable.
     */
    private static final int MSG_DATA = 200;
    private static final int MSG_EMPTY = 201;

    /**
     * Arguments to showState. STATE_EMPTY is chosen only when MSG_DATA is handled but rankList has
     * been emptied by then, while every failure path shows STATE_NO_SIGNAL.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_NO_SIGNAL = 3;

    /**
     * Views of header slot 2, found once in addHeaderView and updated by bindRankViews; the groups
     * for slots 1 and 3 below follow the same pattern.
     */
    private LinearLayout num2Layout;
    private ImageView headNum2Image;
    private TextView nameNum2Text;
    private TextView charmNum2Text;
    private LinearLayout followNum2Layout;
    private TextView followNum2Text;
    private LinearLayout playingNum2Layout;
    private ImageView playingNum2Image;

    private LinearLayout num1Layout;
    private ImageView headNum1Image;
    private TextView nameNum1Text;
    private TextView charmNum1Text;
    private LinearLayout followNum1Layout;
    private TextView followNum1Text;
    private LinearLayout playingNum1Layout;
    private ImageView playingNum1Image;

    private LinearLayout num3Layout;
    private ImageView headNum3Image;
    private TextView nameNum3Text;
    private TextView charmNum3Text;
    private LinearLayout followNum3Layout;
    private TextView followNum3Text;
    private LinearLayout playingNum3Layout;
    private ImageView playingNum3Image;

    /**
     * Refreshes the list only when the broadcast's extras carry which_tab 4 and the action is one
     * of the two filter actions. onDestroy unregisters it.
     */
    private BroadcastReceiver receiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // getInt returns 0 when the key is absent, and 0 matches no case, so such a
                // broadcast is ignored.
                int which_tab = extras.getInt("which_tab");
                switch (which_tab) {
                    case 4:
                        if (TextUtils.equals("receiver_anchor_filter", action) || TextUtils.equals("receiver_user_filter", action)) {
                            if (refreshLayout != null) {
                                onRefresh(refreshLayout);
                            }
                        }
                        break;
                }
            }
        }
    };
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. It turns the what code posted by the request callback into view
     * updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA:
                    // rankList is checked again here because an onRefresh between posting and
                    // handling clears it; in that case the empty state is shown instead of
                    // content.
                    if (!ListUtils.isEmpty(rankList)) {
                        showState(STATE_CONTENT);
                        // bindRankViews fills the header from the first entries and reassigns
                        // rankList through removeRank, so it must run before setData for the
                        // adapter to receive the reassigned list. With 5 entries, the header shows
                        // entries 0 to 2 and removeRank is applied three times before the adapter
                        // gets the list.
                        bindRankViews();
                        if (adapter != null) {
                            adapter.setData(rankList);
                        }
                        LogUtil2.errorWithTag("AnchorListFragment", "handlemList = " + rankList.size());
                    } else {
                        showState(STATE_EMPTY);
                    }
                    break;
                case MSG_EMPTY:
                    // The adapter is handed an empty list, so rows from an earlier load are gone
                    // before the no-signal overlay appears.
                    rankList.clear();
                    if (adapter != null) {
                        adapter.setData(rankList);
                    }
                    showState(STATE_NO_SIGNAL);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixvavel.sixninexiu.R.layout.layout_common_refresh_list_fragment, container, false);
        initViews(view);
        return view;
    }

    /**
     * Must run from onCreateView, because initData, called at its end, builds the adapter and
     * header and starts the first request, and all of that needs these four views.
     */
    private void initViews(View view) {
        dataLayout = view.findViewById(com.ixvavel.sixninexiu.R.id.ll_data);
        // The refresh layout and state view ids come from the cn.sixninexiu.tomatojy R class,
        // while the other two come from com.ixvavel.sixninexiu.R.
        refreshLayout = view.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        recyclerView = view.findViewById(com.ixvavel.sixninexiu.R.id.recyclerView);
        stateView = view.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        initData();
    }

    /**
     * Creates the fragment with no arguments bundle; all setup happens later, in onCreateView.
     */
    public static AnchorListFragment4 newInstance() {
        AnchorListFragment4 fragment = new AnchorListFragment4();
        return fragment;
    }

    /**
     * BaseFragment's content hook returns null here, because the view is built in onCreateView
     * instead.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    private void requestRankList() {
        // With no network, only a toast is shown and the request below is still sent. isAdded
        // guards the getResources call.
        if (!CommonUtils.isNetworkAvailable(getHostContext()) && isAdded()) {
            CommonUtils.showToast(getResources().getString(com.ixvavel.sixninexiu.R.string.net_fail));
        }

        // A StateView retry always shows the loading overlay. Otherwise the overlay appears only
        // when no refresh is in progress, which is the first load from initData; reloads through
        // onRefresh keep what is already shown.
        if (refreshRequested) {
            if (isAdded()) {
                showState(STATE_LOADING);
            }
        } else {
            if (isAdded()&&!refreshing) {
                showState(STATE_LOADING);
            }
        }

        NSRequestParams params = new NSRequestParams();
        params.put("type", rankType);
        // The reply's code and message come from the decoded BaseResultInfo, while the list itself
        // is parsed again from the raw JSON text by JsonParser2.parseRankList.
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/v2/friend/getRankInfo", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String msg, BaseResultInfo bean) {
                LogUtil2.errorWithTag("AnchorListFragment", "rawJsonResponse = " + rawJsonResponse);
                // A null bean posts no message, so the overlay stays as it was, and only the
                // refresh flags below are reset.
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        if (!TextUtils.isEmpty(rawJsonResponse)) {
                            ArrayList<RankInfo> list = (ArrayList) JsonParser2.parseRankList(rawJsonResponse);
                            // rankList is cleared only when the parsed list has entries. It is
                            // already empty on the first load and after onRefresh, so an empty
                            // parse leaves it empty and MSG_EMPTY is posted.
                            if (!ListUtils.isEmpty(list)) {
                                rankList.clear();
                            }
                            rankList.addAll(list);
                            LogUtil2.errorWithTag("AnchorListFragment", "mList = " + rankList.size());

                            if (!ListUtils.isEmpty(rankList)) {
                                handler.sendEmptyMessage(MSG_DATA);
                            } else {
                                handler.sendEmptyMessage(MSG_EMPTY);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_EMPTY);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_EMPTY);
                    }

                    // Any non-empty server message is shown as a toast. For a non-200 code,
                    // MSG_EMPTY is then posted a second time, which shows the same no-signal state
                    // again.
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        ToastUtils2.showToastMessage(bean.getMessage());
                        if (bean.getCode() != 200) {
                            handler.sendEmptyMessage(MSG_EMPTY);
                        }
                    }
                }

                // finishRefresh runs only while refreshing is set, which only onRefresh turns on.
                // Both flags are reset here, so the next request chooses its overlay afresh.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (refreshRequested) {
                    refreshRequested = false;
                }
            }

            // Resets the same flags as the success path, then shows a toast and posts MSG_EMPTY,
            // so the handler clears the list and shows the no-signal state.
            @Override
            public void onFailure(int statusCode, String msg) {
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (refreshRequested) {
                    refreshRequested = false;
                }
                ToastUtils2.showToastMessage("请求失败！请重试");
                handler.sendEmptyMessage(MSG_EMPTY);
            }
        });
    }

    /**
     * Every reload path goes through here: it marks a refresh as in progress and empties rankList,
     * so the reply refills the list from scratch.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        refreshing = true;
        rankList.clear();
        requestRankList();
    }

    /**
     * Slot taps pass that slot's entry to openRankTarget as is, which is null for a placeholder
     * slot, while follow taps are ignored for an empty slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ixvavel.sixninexiu.R.id.ll_num2:
                CommonUtils.openRankTarget(getHostContext(), rank2, rankType);
                break;
            case com.ixvavel.sixninexiu.R.id.ll_num1:
                CommonUtils.openRankTarget(getHostContext(), rank1, rankType);
                break;
            case com.ixvavel.sixninexiu.R.id.ll_num3:
                CommonUtils.openRankTarget(getHostContext(), rank3, rankType);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_follow_num1:
                if (rank1 != null) {
                    toggleFollow(rank1);
                }
                break;
            case com.ixvavel.sixninexiu.R.id.tv_follow_num2:
                if (rank2 != null) {
                    toggleFollow(rank2);
                }
                break;
            case com.ixvavel.sixninexiu.R.id.tv_follow_num3:
                if (rank3 != null) {
                    toggleFollow(rank3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The follow field must be non-empty. A value of "0" gives isFollow true and any other value
     * gives false, and that flag goes to FollowHelper with the entry's uid. A true result reloads
     * the whole list through onRefresh, which is how the header and rows pick up the new follow
     * state.
     */
    private void toggleFollow(RankInfo rank) {
        if (!TextUtils.isEmpty(rank.getFollow())) { //存在关注字段时才切换关注状态
            boolean isFollow = TextUtils.equals("0", rank.getFollow());
            new FollowHelper(getHostContext(), false, isFollow, rank.getUid()) {
                @Override
                protected void onFollowResult(Boolean result) {
                    if (result && refreshLayout != null) {
                        onRefresh(refreshLayout);
                    }
                }
            };
        }
    }

    /**
     * Inflating with rv as parent and attachToRoot false gives the header its layout params from
     * the RecyclerView without attaching it there; the adapter receives it below.
     */
    private void addHeaderView(RecyclerView rv) {
        View headerView = LayoutInflater.from(getHostContext()).inflate(com.ixvavel.sixninexiu.R.layout.layout_anchor_list_header, rv, false);

        num2Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_num2);
        headNum2Image = headerView.findViewById(com.ixvavel.sixninexiu.R.id.iv_head_num2);
        nameNum2Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_name_num2);
        charmNum2Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_charm_num2);
        followNum2Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_follow_num2);
        followNum2Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_follow_num2);
        playingNum2Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_playing_num2);
        playingNum2Image = headerView.findViewById(com.ixvavel.sixninexiu.R.id.iv_playing_num2);

        num1Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_num1);
        headNum1Image = headerView.findViewById(com.ixvavel.sixninexiu.R.id.iv_head_num1);
        nameNum1Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_name_num1);
        charmNum1Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_charm_num1);
        followNum1Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_follow_num1);
        followNum1Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_follow_num1);
        playingNum1Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_playing_num1);
        playingNum1Image = headerView.findViewById(com.ixvavel.sixninexiu.R.id.iv_playing_num1);

        num3Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_num3);
        headNum3Image = headerView.findViewById(com.ixvavel.sixninexiu.R.id.iv_head_num3);
        nameNum3Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_name_num3);
        charmNum3Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_charm_num3);
        followNum3Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_follow_num3);
        followNum3Text = headerView.findViewById(com.ixvavel.sixninexiu.R.id.tv_follow_num3);
        playingNum3Layout = headerView.findViewById(com.ixvavel.sixninexiu.R.id.ll_playing_num3);
        playingNum3Image = headerView.findViewById(com.ixvavel.sixninexiu.R.id.iv_playing_num3);

        // Listeners go on the three slot containers and on the follow text views (not the follow
        // containers), and these are the ids onClick switches on.
        num1Layout.setOnClickListener(this);
        num2Layout.setOnClickListener(this);
        num3Layout.setOnClickListener(this);
        followNum1Text.setOnClickListener(this);
        followNum2Text.setOnClickListener(this);
        followNum3Text.setOnClickListener(this);

        // The header is added only if the adapter exists, so initData must create the adapter
        // before calling this; otherwise the fields are set but the header never appears.
        if (adapter != null) {
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * Unregisters from the same local broadcast manager that initReceiver used. receiver3 is
     * assigned at construction, so the null check always passes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver3 != null) {
            LocalBroadcastManager.getInstance(getHostContext()).unregisterReceiver(receiver3);
        }
    }

    /**
     * Called only from the handler after its non-empty check, and it needs the header views set by
     * addHeaderView. For each filled slot, status "1" shows the live indicator instead of the
     * follow button, and follow "1" shows the followed text with the view selected. An empty score
     * hides the score line as INVISIBLE, so the slot keeps its space. Slots with no entry get the
     * placeholder text, a null rank field, and hidden score, follow and live views.
     */
    private void bindRankViews() {
        // An empty list leaves the header and the rank fields unchanged.
        if (rankList.size() > 0) {
            // One entry A: slot 1 shows A, slots 2 and 3 become placeholders, and removeRank is
            // applied once with A.
            if (rankList.size() == 1) {
                rank1 = rankList.get(0);
                nameNum1Text.setText(TextUtils.isEmpty(rank1.getNickname()) ? "" : rank1.getNickname());
                if (!TextUtils.isEmpty(rank1.getScore())) {
                    charmNum1Text.setText("贡献值：" + rank1.getScore());
                    charmNum1Text.setVisibility(View.VISIBLE);
                } else {
                    charmNum1Text.setVisibility(View.INVISIBLE);
                }
                if (getHostContext() != null) {
                    GlideImageLoader.loadHeadImage(getHostContext(), rank1.getHeadimage120(), headNum1Image);
                }
                if (TextUtils.equals("1", rank1.getStatus())) { //直播中
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if (getHostContext() != null) {
                        GlideImageLoader.loadDrawable(getHostContext(), com.ixvavel.sixninexiu.R.drawable.attentandrecomment_item_being, playingNum1Image);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);

                    if (TextUtils.equals("1", rank1.getFollow())) {//已关注
                        followNum1Text.setText(com.ixvavel.sixninexiu.R.string.mbop_has_attention);
                        followNum1Text.setSelected(true);
                    } else {
                        followNum1Text.setText(com.ixvavel.sixninexiu.R.string.mbop_attention);
                        followNum1Text.setSelected(false);
                    }
                }
                //将第二、三梯队置为以待
                rank2 = null;
                rank3 = null;
                nameNum2Text.setText("虚位以待");
                charmNum2Text.setVisibility(View.INVISIBLE);
                playingNum2Layout.setVisibility(View.GONE);
                followNum2Layout.setVisibility(View.GONE);
                nameNum3Text.setText("虚位以待");
                charmNum3Text.setVisibility(View.INVISIBLE);
                playingNum3Layout.setVisibility(View.GONE);
                followNum3Layout.setVisibility(View.GONE);
                // Runs after the slot is filled, because the branch above reads rankList.get(0)
                // first.
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
            } else if (rankList.size() == 2) {
                rank1 = rankList.get(0);
                rank2 = rankList.get(1);

                nameNum1Text.setText(TextUtils.isEmpty(rank1.getNickname()) ? "" : rank1.getNickname());
                if (getHostContext() != null) {
                    GlideImageLoader.loadHeadImage(getHostContext(), rank1.getHeadimage120(), headNum1Image);
                }

                if (!TextUtils.isEmpty(rank1.getScore())) {
                    charmNum1Text.setText("贡献值：" + rank1.getScore());
                    charmNum1Text.setVisibility(View.VISIBLE);
                } else {
                    charmNum1Text.setVisibility(View.INVISIBLE);
                }

                nameNum2Text.setText(TextUtils.isEmpty(rank2.getNickname()) ? "" : rank2.getNickname());
                if (getHostContext() != null) {
                    GlideImageLoader.loadHeadImage(getHostContext(), rank2.getHeadimage120(), headNum2Image);
                }

                if (!TextUtils.isEmpty(rank2.getScore())) {
                    charmNum2Text.setText("贡献值：" + rank2.getScore());
                    charmNum2Text.setVisibility(View.VISIBLE);
                } else {
                    charmNum2Text.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.equals("1", rank1.getStatus())) { //直播中
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if (getHostContext() != null) {
                        GlideImageLoader.loadDrawable(getHostContext(), com.ixvavel.sixninexiu.R.drawable.attentandrecomment_item_being, playingNum1Image);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);

                    if (TextUtils.equals("1", rank1.getFollow())) {//已关注
                        followNum1Text.setText(com.ixvavel.sixninexiu.R.string.mbop_has_attention);
                        followNum1Text.setSelected(true);
                    } else {
                        followNum1Text.setText(com.ixvavel.sixninexiu.R.string.mbop_attention);
                        followNum1Text.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rank2.getStatus())) { //直播中
                    followNum2Layout.setVisibility(View.GONE);
                    playingNum2Layout.setVisibility(View.VISIBLE);
                    if (getHostContext() != null) {
                        GlideImageLoader.loadDrawable(getHostContext(), com.ixvavel.sixninexiu.R.drawable.attentandrecomment_item_being, playingNum2Image);
                    }
                } else {
                    followNum2Layout.setVisibility(View.VISIBLE);
                    playingNum2Layout.setVisibility(View.GONE);

                    if (TextUtils.equals("1", rank2.getFollow())) {//已关注
                        followNum2Text.setText(com.ixvavel.sixninexiu.R.string.mbop_has_attention);
                        followNum2Text.setSelected(true);
                    } else {
                        followNum2Text.setText(com.ixvavel.sixninexiu.R.string.mbop_attention);
                        followNum2Text.setSelected(false);
                    }
                }
                //将第三梯队设置为虚位以待
                rank3 = null;
                nameNum3Text.setText("虚位以待");
                charmNum3Text.setVisibility(View.INVISIBLE);
                playingNum3Layout.setVisibility(View.GONE);
                followNum3Layout.setVisibility(View.GONE);
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
            } else {
                rank1 = rankList.get(0);
                rank2 = rankList.get(1);
                rank3 = rankList.get(2);

                nameNum1Text.setText(TextUtils.isEmpty(rank1.getNickname()) ? "" : rank1.getNickname());
                if (getHostContext() != null) {
                    GlideImageLoader.loadHeadImage(getHostContext(), rank1.getHeadimage120(), headNum1Image);
                }

                if (!TextUtils.isEmpty(rank1.getScore())) {
                    charmNum1Text.setText("贡献值：" + rank1.getScore());
                    charmNum1Text.setVisibility(View.VISIBLE);
                } else {
                    charmNum1Text.setVisibility(View.INVISIBLE);
                }


                nameNum2Text.setText(TextUtils.isEmpty(rank2.getNickname()) ? "" : rank2.getNickname());
                if (getHostContext() != null) {
                    GlideImageLoader.loadHeadImage(getHostContext(), rank2.getHeadimage120(), headNum2Image);
                }

                if (!TextUtils.isEmpty(rank2.getScore())) {
                    charmNum2Text.setText("贡献值：" + rank2.getScore());
                    charmNum2Text.setVisibility(View.VISIBLE);
                } else {
                    charmNum2Text.setVisibility(View.INVISIBLE);
                }

                nameNum3Text.setText(TextUtils.isEmpty(rank3.getNickname()) ? "" : rank3.getNickname());
                if (getHostContext() != null) {
                    GlideImageLoader.loadHeadImage(getHostContext(), rank3.getHeadimage120(), headNum3Image);
                }

                if (!TextUtils.isEmpty(rank3.getScore())) {
                    charmNum3Text.setText("贡献值：" + rank3.getScore());
                    charmNum3Text.setVisibility(View.VISIBLE);
                } else {
                    charmNum3Text.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.equals("1", rank1.getStatus())) { //直播中
                    followNum1Layout.setVisibility(View.GONE);
                    playingNum1Layout.setVisibility(View.VISIBLE);
                    if (getHostContext() != null) {
                        GlideImageLoader.loadDrawable(getHostContext(), com.ixvavel.sixninexiu.R.drawable.attentandrecomment_item_being, playingNum1Image);
                    }
                } else {
                    followNum1Layout.setVisibility(View.VISIBLE);
                    playingNum1Layout.setVisibility(View.GONE);

                    if (TextUtils.equals("1", rank1.getFollow())) {//已关注
                        followNum1Text.setText(com.ixvavel.sixninexiu.R.string.mbop_has_attention);
                        followNum1Text.setSelected(true);
                    } else {
                        followNum1Text.setText(com.ixvavel.sixninexiu.R.string.mbop_attention);
                        followNum1Text.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rank2.getStatus())) { //直播中
                    followNum2Layout.setVisibility(View.GONE);
                    playingNum2Layout.setVisibility(View.VISIBLE);
                    if (getHostContext() != null) {
                        GlideImageLoader.loadDrawable(getHostContext(), com.ixvavel.sixninexiu.R.drawable.attentandrecomment_item_being, playingNum2Image);
                    }
                } else {
                    followNum2Layout.setVisibility(View.VISIBLE);
                    playingNum2Layout.setVisibility(View.GONE);

                    if (TextUtils.equals("1", rank2.getFollow())) {//已关注
                        followNum2Text.setText(com.ixvavel.sixninexiu.R.string.mbop_has_attention);
                        followNum2Text.setSelected(true);
                    } else {
                        followNum2Text.setText(com.ixvavel.sixninexiu.R.string.mbop_attention);
                        followNum2Text.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rank3.getStatus())) { //直播中
                    followNum3Layout.setVisibility(View.GONE);
                    playingNum3Layout.setVisibility(View.VISIBLE);
                    if (getHostContext() != null) {
                        GlideImageLoader.loadDrawable(getHostContext(), com.ixvavel.sixninexiu.R.drawable.attentandrecomment_item_being, playingNum3Image);
                    }
                } else {
                    followNum3Layout.setVisibility(View.VISIBLE);
                    playingNum3Layout.setVisibility(View.GONE);

                    if (TextUtils.equals("1", rank3.getFollow())) {//已关注
                        followNum3Text.setText(com.ixvavel.sixninexiu.R.string.mbop_has_attention);
                        followNum3Text.setSelected(true);
                    } else {
                        followNum3Text.setText(com.ixvavel.sixninexiu.R.string.mbop_attention);
                        followNum3Text.setSelected(false);
                    }
                }

                // Three calls, each passing the entry that is first at that moment. For a reply of
                // 10 entries, the adapter receives what rankList holds after these calls.
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
            }
        }
    }

    /**
     * Becoming visible reloads through onRefresh, so no loading overlay is shown. Before
     * onCreateView, refreshLayout is null, so nothing happens and the first load is left to
     * initData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil2.errorWithTag("AnchorListFragment", "Fragment4");
            if (refreshLayout != null) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * position indexes rankList as it stands after bindRankViews reassigned it. The check covers
     * only an empty list, so position must fall inside the current list.
     */
    @Override
    public void onFollowClick(int position) {
        if (rankList.size() > 0) {
            RankInfo rankInfo = rankList.get(position);
            toggleFollow(rankInfo);
        }
    }

    /**
     * StateView retry: refreshRequested is set before onRefresh, so requestRankList shows the
     * loading overlay even though refreshing is also set.
     */
    @Override
    public void onRefreshView() {
        refreshRequested = true;
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    /**
     * Unknown values fall to the default and change nothing.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_LOADING:
                ViewAnimUtils.hide(dataLayout);
                stateView.showLoadingDefault();
                break;
            case STATE_CONTENT:
                ViewAnimUtils.show(dataLayout);
                stateView.showContent();
                break;
            case STATE_EMPTY:
                ViewAnimUtils.hide(dataLayout);
                stateView.showEmpty("暂无数据");
                break;
            case STATE_NO_SIGNAL:
                ViewAnimUtils.hide(dataLayout);
                stateView.showNoSignalDefault();
                break;
            default:
                break;
        }
    }

    /**
     * Sets rankType to 4 before the adapter and the request read it. The order is listeners,
     * layout manager, adapter with the still-empty rankList, header (which needs the adapter),
     * then the first request, where refreshing is false so the loading overlay shows, and finally
     * the receiver.
     */
    private void initData() {
        rankType = 4;
        refreshLayout.setOnRefreshListener(this);
        stateView.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AnchorRankAdapter(getHostContext());
        adapter.setData(rankList);
        adapter.setRankType(rankType);
        adapter.setFollowListener(this);
        recyclerView.setAdapter(adapter);
        addHeaderView(recyclerView);

        requestRankList();
        initReceiver();
    }

    /**
     * Only receiver_anchor_filter is added to the filter, so a receiver_user_filter broadcast sent
     * through this manager does not reach receiver3.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_anchor_filter");
        LocalBroadcastManager.getInstance(getHostContext()).registerReceiver(receiver3, filter);
    }
}
