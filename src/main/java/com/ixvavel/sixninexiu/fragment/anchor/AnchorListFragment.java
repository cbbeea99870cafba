/*
 * Shows an anchor ranking as a header with three fixed slots for the top entries and a
 * RecyclerView for the rest. onCreateView inflates the layout, and bindViews leads into initData,
 * which wires listeners, builds the adapter and header, starts the first request and registers a
 * local broadcast receiver. requestRankList fetches the list and fills the shared rankList, then
 * posts a message to the handler. On the UI side, the handler fills the header through
 * bindRankItems and then gives the trimmed rankList to the adapter. Pull-to-refresh, the state
 * view's retry, the broadcast, becoming visible and a successful follow toggle all reload through
 * onRefresh, which clears rankList first.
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
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.JsonParser2;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FollowHelper;
import com.ixvavel.sixninexiu.common.util.CountFormatUtil;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;

/**
 * 主播排行榜
 */
public class AnchorListFragment extends BaseFragment implements OnRefreshListener,
        View.OnClickListener, AnchorRankAdapter.OnFollowClickListener, StateView.OnRefreshListener {

    /**
     * Container for the list content; showState hides it for the loading, empty and error states
     * and shows it only for content.
     */
    private LinearLayout dataLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    /**
     * Header views for the second, first and third slots, bound in addHeaderView and filled in
     * bindRankItems.
     */
    private LinearLayout num2Layout;
    private ImageView head2Image;
    private TextView name2Text;
    private TextView charm2Text;
    private LinearLayout follow2Layout;
    private TextView follow2Text;
    private LinearLayout playing2Layout;
    private ImageView playing2Image;

    private LinearLayout num1Layout;
    private ImageView head1Image;
    private TextView name1Text;
    private TextView charm1Text;
    private LinearLayout follow1Layout;
    private TextView follow1Text;
    private LinearLayout playing1Layout;
    private ImageView playing1Image;

    private LinearLayout num3Layout;
    private ImageView head3Image;
    private TextView name3Text;
    private TextView charm3Text;
    private LinearLayout follow3Layout;
    private TextView follow3Text;
    private LinearLayout playing3Layout;
    private ImageView playing3Image;

    /**
     * Shared by the network callback, the handler, bindRankItems, the adapter and onFollowClick;
     * bindRankItems may replace the instance, so code must always read the field rather than keep
     * an old reference.
     */
    private ArrayList<RankInfo> rankList = new ArrayList<RankInfo>();
    /**
     * True while a reload started through onRefresh is in flight; it suppresses the loading
     * overlay and makes both callbacks call finishRefresh.
     */
    private boolean refreshing = false;
    /**
     * Sent as the "type" request parameter, given to the adapter, and passed when a header slot is
     * opened; initData sets it to 1.
     */
    private int requestType = 1;

    // 头榜，次榜，第三
    private RankInfo rank1Info;
    /**
     * These stay null for slots past the end of a short list, and the follow clicks check for
     * that.
     */
    private RankInfo rank2Info;
    private RankInfo rank3Info;

    /**
     * Message codes sent from the request callback to the handler so that all view changes happen
     * in handleMessage.
     */
    private static final int MSG_LOAD_SUCCESS = 200;    // 请求成功
    private static final int MSG_LOAD_FAILED = 201;     // 请求异常

    /**
     * Created in initData before the header is added, because addHeaderView only attaches the
     * header when this is non-null.
     */
    private AnchorRankAdapter adapter;
    /**
     * Set by the state view's retry so that requestRankList still shows the loading overlay, even
     * though onRefresh also sets refreshing.
     */
    private boolean loadingMore = false;
    /**
     * Values accepted by showState; any other value changes nothing.
     */
    private static final int STATE_LOADING = 0;        // 加载中
    private static final int STATE_CONTENT = 1;        // 正常内容
    private static final int STATE_EMPTY = 2;          // 空数据
    private static final int STATE_ERROR = 3;          // 出现错误

    /**
     * Called from onCreateView with the freshly inflated layout; the view fields must be set
     * before initData uses them.
     */
    private void bindViews(View view) {
        dataLayout = view.findViewById(R.id.ll_data);
        // The refresh layout and state view ids come from a different R class than the other
        // views.
        refreshLayout = view.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        stateView = view.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);

        initData();
    }

    /**
     * No arguments are put on the fragment; all setup happens once its view is created.
     */
    public static AnchorListFragment newInstance() {
        AnchorListFragment fragment = new AnchorListFragment();
        return fragment;
    }

    /**
     * Starts one GET for the ranking of requestType and reports the outcome to the handler as a
     * single message code. Callers decide how the wait is shown through the two flags: an initial
     * load shows the loading overlay, a pull-to-refresh (refreshing only) relies on the refresh
     * header, and a retry (loadingMore plus refreshing) shows the overlay again.
     */
    private void requestRankList() {

        // A missing network only produces a toast; the request is still sent and its failure
        // callback handles the outcome.
        if (!CommonUtils.isNetworkAvailable(getActivity2()) && isAdded()) {
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
        }
        // The loadingMore branch comes first because a retry also has refreshing set, and the else
        // branch alone would skip the overlay for it.
        if (loadingMore){
            if(isAdded())
                showState(STATE_LOADING);
        }else if (isAdded() && !refreshing){
            showState(STATE_LOADING);
        }

        // The request carries only the type; the ranking is fetched in one request and is never
        // paged.
        NSRequestParams params = new NSRequestParams();
        params.put("type", requestType);

        // Both callbacks reset the flags and finish the refresh animation, but the UI update
        // itself is deferred to the handler through a message.
        ApiHttpClient.getInstance().getWithParams("https://api.example/v2/friend/getRankInfo", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String msg) {
                // finishRefresh only runs for a pull-driven reload, so the refresh header stops
                // spinning while the error state is shown.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }

                if (loadingMore) {
                    loadingMore = false;
                }
                ToastUtil2.showToastMessage("请求失败！请重试");
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String flag, BaseResultInfo baseResultInfo) {
                LogUtil2.errorWithTag("AnchorListFragment", "rawJsonResponse = " + rawJsonResponse);
                // A null result sends no message, so the view stays in whatever state was shown
                // before the request; only the flags are reset below.
                if (baseResultInfo != null) {
                    if (baseResultInfo.getCode() == 200) {
                        if (!TextUtils.isEmpty(rawJsonResponse)) {
                            // The list is parsed from the raw JSON text rather than from the
                            // parsed result object, which only supplies the code and message.
                            ArrayList<RankInfo> list = (ArrayList<RankInfo>) JsonParser2.parseRankList(rawJsonResponse);
                            // rankList is cleared only when the new list has entries, so an empty
                            // parse keeps the previous contents; onRefresh has already cleared it,
                            // so an empty reply after a refresh ends as a failure.
                            if (!ListUtils.isEmpty(list)) {
                                rankList.clear();
                            }
                            // Whether success or failure is posted depends on rankList after this
                            // merge, not on the parsed list alone.
                            rankList.addAll(list);
                            LogUtil2.errorWithTag("AnchorListFragment", "mList = " + rankList.size());
                            if (!ListUtils.isEmpty(rankList)) {
                                handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                            } else {
                                handler.sendEmptyMessage(MSG_LOAD_FAILED);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOAD_FAILED);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }
                    // A non-empty server message is always toasted; with a code other than 200 a
                    // second failure message is posted, and handling it again repeats the clear
                    // and the error state.
                    if (!TextUtils.isEmpty(baseResultInfo.getMessage())) {
                        ToastUtil2.showToastMessage(baseResultInfo.getMessage());
                        if (baseResultInfo.getCode() != 200) {
                            handler.sendEmptyMessage(MSG_LOAD_FAILED);
                        }
                    }
                }

                // Flags are reset here, before the posted message is handled, so a reload started
                // in between sees them cleared.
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
     * 进行关注
     *
     * @param rankInfo
     */
    private void toggleFollow(RankInfo rankInfo) {
        // Entries without a follow value are ignored. When the value is "0" (not followed), flag
        // is true and otherwise false, and this is passed to FollowHelper with the entry's uid.
        if (!TextUtils.isEmpty(rankInfo.getFollow())) {
            boolean flag = TextUtils.equals("0", rankInfo.getFollow());
            new FollowHelper(getActivity2(), false, flag, rankInfo.getUid()) {
                @Override
                protected void onFollowResult(Boolean success) {
                    // A successful toggle reloads the whole ranking so the follow buttons reflect
                    // the server, rather than editing the entry in place.
                    if (success && refreshLayout != null) {
                        onRefresh(refreshLayout);
                    }
                }
            };
        }
    }

    /**
     * 添加头部
     *
     * @param recyclerView
     */
    private void addHeaderView(RecyclerView recyclerView) {
        // Inflated with the RecyclerView as parent for layout params but not attached; the adapter
        // adds it as a header.
        View view = LayoutInflater.from(getActivity2()).inflate(R.layout.layout_anchor_list_header, recyclerView, false);
        num2Layout = (LinearLayout) view.findViewById(R.id.ll_num2);
        head2Image = (ImageView) view.findViewById(R.id.iv_head_num2);
        name2Text = (TextView) view.findViewById(R.id.tv_name_num2);
        charm2Text = (TextView) view.findViewById(R.id.tv_charm_num2);
        follow2Layout = (LinearLayout) view.findViewById(R.id.ll_follow_num2);
        follow2Text = (TextView) view.findViewById(R.id.tv_follow_num2);
        playing2Layout = (LinearLayout) view.findViewById(R.id.ll_playing_num2);
        playing2Image = (ImageView) view.findViewById(R.id.iv_playing_num2);

        num1Layout = (LinearLayout) view.findViewById(R.id.ll_num1);
        head1Image = (ImageView) view.findViewById(R.id.iv_head_num1);
        name1Text = (TextView) view.findViewById(R.id.tv_name_num1);
        charm1Text = (TextView) view.findViewById(R.id.tv_charm_num1);
        follow1Layout = (LinearLayout) view.findViewById(R.id.ll_follow_num1);
        follow1Text = (TextView) view.findViewById(R.id.tv_follow_num1);
        playing1Layout = (LinearLayout) view.findViewById(R.id.ll_playing_num1);
        playing1Image = (ImageView) view.findViewById(R.id.iv_playing_num1);

        num3Layout = (LinearLayout) view.findViewById(R.id.ll_num3);
        head3Image = (ImageView) view.findViewById(R.id.iv_head_num3);
        name3Text = (TextView) view.findViewById(R.id.tv_name_num3);
        charm3Text = (TextView) view.findViewById(R.id.tv_charm_num3);
        follow3Layout = (LinearLayout) view.findViewById(R.id.ll_follow_num3);
        follow3Text = (TextView) view.findViewById(R.id.tv_follow_num3);
        playing3Layout = (LinearLayout) view.findViewById(R.id.ll_playing_num3);
        playing3Image = (ImageView) view.findViewById(R.id.iv_playing_num3);

        // The slot layouts open the entry and the follow texts toggle following; both go through
        // onClick by view id.
        num1Layout.setOnClickListener(this);
        num2Layout.setOnClickListener(this);
        num3Layout.setOnClickListener(this);
        follow1Text.setOnClickListener(this);
        follow2Text.setOnClickListener(this);
        follow3Text.setOnClickListener(this);
        // If the adapter does not exist yet, the header views are still bound but never shown,
        // which is why initData creates the adapter first.
        if (adapter != null) {
            adapter.addHeaderView(view);
        }
    }

    /**
     * Fills the three header slots from the first entries of rankList and takes those entries out
     * of rankList, so the adapter only receives the rest. It does nothing for an empty list. The
     * size picks the branch: 1 fills slot one, 2 fills slots one and two, and 3 or more fills all
     * three. The unused slots show a placeholder name.
     */
    private void bindRankItems() {
        if (rankList.size() > 0) {
            // Score labels are made visible again first because an earlier bind may have hidden
            // them for an entry without a score.
            charm1Text.setVisibility(View.VISIBLE);
            charm2Text.setVisibility(View.VISIBLE);
            charm3Text.setVisibility(View.VISIBLE);
            // Sizes 1 and 2 are matched exactly, and every larger size takes the last branch; for
            // example, 5 entries fill all three slots and leave 2 for the list.
            if (rankList.size() == 1) {               // 一个人
                rank1Info = rankList.get(0);
                rank2Info = null;
                rank3Info = null;
                // A missing nickname shows as an empty name rather than the placeholder text.
                name1Text.setText(!TextUtils.isEmpty(rank1Info.getNickname()) ? rank1Info.getNickname() : "");
                if (!TextUtils.isEmpty(rank1Info.getScore())) {
                    charm1Text.setText("魅力值：" + rank1Info.getScore());
                } else {
                    charm1Text.setVisibility(View.INVISIBLE);
                }
                if (getActivity2() != null) {
                    GlideImageLoader.loadImage(getActivity2(), rank1Info.getHeadimage120(), head1Image);
                }

                // 判断是否在播
                if (TextUtils.equals("1", rank1Info.getStatus())) {
                    // A status of "1" shows the playing indicator in place of the follow button;
                    // otherwise the follow button is shown, and a follow value of "1" gives the
                    // selected "followed" look.
                    follow1Layout.setVisibility(View.GONE);
                    playing1Layout.setVisibility(View.VISIBLE);
                    if (getActivity2() != null) {
                        GlideImageLoader.loadResImage(getActivity2(), R.drawable.attentandrecomment_item_being, playing1Image);
                    }
                } else { // 未直播
                    follow1Layout.setVisibility(View.VISIBLE);
                    playing1Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank1Info.getFollow())) { // 已关注
                        follow1Text.setText(R.string.mbop_has_attention);
                        follow1Text.setSelected(true);
                    } else {
                        // 未关注
                        follow1Text.setText(R.string.mbop_attention);
                        follow1Text.setSelected(false);
                    }
                }

                // 虚位以待
                name2Text.setText("虚位以待");
                // The empty slots hide the score and the playing indicator, but the follow layout
                // is left as it was.
                charm2Text.setVisibility(View.INVISIBLE);
                playing2Layout.setVisibility(View.GONE);

                // 虚位以待
                name3Text.setText("虚位以待");
                charm3Text.setVisibility(View.INVISIBLE);
                playing3Layout.setVisibility(View.GONE);

                // The current first entry is handed to CountFormatUtil.removeRank, and the
                // returned list replaces rankList before the handler passes it to the adapter.
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
            } else if (rankList.size() == 2) {   // 两个人
                rank1Info = rankList.get(0);
                rank2Info = rankList.get(1);
                rank3Info = null;
                name1Text.setText(!TextUtils.isEmpty(rank1Info.getNickname()) ? rank1Info.getNickname() : "");
                if (getActivity2() != null) {
                    GlideImageLoader.loadImage(getActivity2(), rank1Info.getHeadimage120(), head1Image);
                }
                if (!TextUtils.isEmpty(rank1Info.getScore())) {
                    charm1Text.setText("魅力值：" + rank1Info.getScore());
                } else {
                    charm1Text.setVisibility(View.INVISIBLE);
                }
                name2Text.setText(!TextUtils.isEmpty(rank2Info.getNickname()) ? rank2Info.getNickname() : "");
                if (getActivity2() != null) {
                    GlideImageLoader.loadImage(getActivity2(), rank2Info.getHeadimage120(), head2Image);
                }

                if (!TextUtils.isEmpty(rank2Info.getScore())) {
                    charm2Text.setText("魅力值：" + rank2Info.getScore());
                } else {
                    charm2Text.setVisibility(View.INVISIBLE);
                }

                // 判断是否在播
                if (TextUtils.equals("1", rank1Info.getStatus())) {
                    follow1Layout.setVisibility(View.GONE);
                    playing1Layout.setVisibility(View.VISIBLE);
                    if (getActivity2() != null) {
                        GlideImageLoader.loadResImage(getActivity2(), R.drawable.attentandrecomment_item_being, playing1Image);
                    }
                } else {
                    // 未直播
                    follow1Layout.setVisibility(View.VISIBLE);
                    playing1Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank1Info.getFollow())) {
                        // 已关注
                        follow1Text.setText(R.string.mbop_has_attention);
                        follow1Text.setSelected(true);
                    } else {
                        // 未关注
                        follow1Text.setText(R.string.mbop_attention);
                        follow1Text.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rank2Info.getStatus())) {
                    follow2Layout.setVisibility(View.GONE);
                    playing2Layout.setVisibility(View.VISIBLE);
                    if (getActivity2() != null) {
                        GlideImageLoader.loadResImage(getActivity2(), R.drawable.attentandrecomment_item_being, playing2Image);
                    }
                } else {
                    // 未直播
                    follow2Layout.setVisibility(View.VISIBLE);
                    playing2Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank2Info.getFollow())) {
                        // 已关注
                        follow2Text.setText(R.string.mbop_has_attention);
                        follow2Text.setSelected(true);
                    } else {
                        // 未关注
                        follow2Text.setText(R.string.mbop_attention);
                        follow2Text.setSelected(false);
                    }
                }

                // 虚位以待
                name3Text.setText("虚位以待");
                charm3Text.setVisibility(View.INVISIBLE);
                playing3Layout.setVisibility(View.GONE);

                // Each call passes whatever sits at index 0 at that moment, so two calls in a row
                // take the two header entries in order.
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
            } else {// 三个人
                // Three or more entries: index 0, 1 and 2 fill slots one, two and three.
                rank1Info = rankList.get(0);
                rank2Info = rankList.get(1);
                rank3Info = rankList.get(2);

                name1Text.setText(!TextUtils.isEmpty(rank1Info.getNickname()) ? rank1Info.getNickname() : "");
                if (getActivity2() != null) {
                    GlideImageLoader.loadImage(getActivity2(), rank1Info.getHeadimage120(), head1Image);
                }
                if (!TextUtils.isEmpty(rank1Info.getScore())) {
                    charm1Text.setText("魅力值：" + rank1Info.getScore());
                } else {
                    charm1Text.setVisibility(View.INVISIBLE);
                }

                name2Text.setText(!TextUtils.isEmpty(rank2Info.getNickname()) ? rank2Info.getNickname() : "");
                if (getActivity2() != null) {
                    GlideImageLoader.loadImage(getActivity2(), rank2Info.getHeadimage120(), head2Image);
                }
                if (!TextUtils.isEmpty(rank2Info.getScore())) {
                    charm2Text.setText("魅力值：" + rank2Info.getScore());
                } else {
                    charm2Text.setVisibility(View.INVISIBLE);
                }

                name3Text.setText(!TextUtils.isEmpty(rank3Info.getNickname()) ? rank3Info.getNickname() : "");
                if (getActivity2() != null) {
                    GlideImageLoader.loadImage(getActivity2(), rank3Info.getHeadimage120(), head3Image);
                }
                if (!TextUtils.isEmpty(rank3Info.getScore())) {
                    charm3Text.setText("魅力值：" + rank3Info.getScore());
                } else {
                    charm3Text.setVisibility(View.INVISIBLE);
                }

                // 判断是否在播
                if (TextUtils.equals("1", rank1Info.getStatus())) {
                    follow1Layout.setVisibility(View.GONE);
                    playing1Layout.setVisibility(View.VISIBLE);
                    if (getActivity2() != null) {
                        GlideImageLoader.loadResImage(getActivity2(), R.drawable.attentandrecomment_item_being, playing1Image);
                    }
                } else {
                    // 未直播
                    follow1Layout.setVisibility(View.VISIBLE);
                    playing1Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank1Info.getFollow())) {
                        // 已关注
                        follow1Text.setText(R.string.mbop_has_attention);
                        follow1Text.setSelected(true);
                    } else {
                        // 未关注
                        follow1Text.setText(R.string.mbop_attention);
                        follow1Text.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rank2Info.getStatus())) {
                    follow2Layout.setVisibility(View.GONE);
                    playing2Layout.setVisibility(View.VISIBLE);
                    if (getActivity2() != null) {
                        GlideImageLoader.loadResImage(getActivity2(), R.drawable.attentandrecomment_item_being, playing2Image);
                    }
                } else {
                    // 未直播
                    follow2Layout.setVisibility(View.VISIBLE);
                    playing2Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank2Info.getFollow())) {
                        // 已关注
                        follow2Text.setText(R.string.mbop_has_attention);
                        follow2Text.setSelected(true);
                    } else {
                        // 未关注
                        follow2Text.setText(R.string.mbop_attention);
                        follow2Text.setSelected(false);
                    }
                }

                if (TextUtils.equals("1", rank3Info.getStatus())) {
                    follow3Layout.setVisibility(View.GONE);
                    playing3Layout.setVisibility(View.VISIBLE);
                    if (getActivity2() != null) {
                        GlideImageLoader.loadResImage(getActivity2(), R.drawable.attentandrecomment_item_being, playing3Image);
                    }
                } else {
                    // 未直播
                    follow3Layout.setVisibility(View.VISIBLE);
                    playing3Layout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rank3Info.getFollow())) {
                        // 已关注
                        follow3Text.setText(R.string.mbop_has_attention);
                        follow3Text.setSelected(true);
                    } else {
                        // 未关注
                        follow3Text.setText(R.string.mbop_attention);
                        follow3Text.setSelected(false);
                    }
                }

                // Three successive calls on the current head entry, one for each header slot, so a
                // list of 5 leaves 2 for the adapter.
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));
                rankList = CountFormatUtil.removeRank(rankList, rankList.get(0));

            }
        }
    }

    /**
     * 显示状态
     * state
     *            0:表示加载中,
     *            1:展示正常内容,
     *            2:没有数据   NODATA,
     *            3:加载失败
     */
    private void showState(int state) {
        // Only the content state shows dataLayout; each of the other three hides it and puts the
        // state view in the matching mode.
        if (state == STATE_LOADING) { // 加载状态,显示加载框
            ViewAnimUtils.hideView(dataLayout);
            stateView.showLoadingDefault();
        } else if (state == STATE_CONTENT) { // 内容状态,显示内容
            ViewAnimUtils.showView(dataLayout);
            stateView.showContent();

        } else if (state == STATE_EMPTY) {// 空内容
            ViewAnimUtils.hideView(dataLayout);
            stateView.showEmpty("暂无数据");

        } else if (state == STATE_ERROR) { // 错误状态,显示错误框
            ViewAnimUtils.hideView(dataLayout);
            stateView.showErrorDefault();
        }
    }

    /**
     * Runs on the thread that created the fragment and applies the outcome that the request
     * callback posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    // 数据请求成功
                    if (!ListUtils.isEmpty(rankList)) {
                        // The list is checked again because an onRefresh between the post and this
                        // run may have cleared it, which shows the empty state instead.
                        // bindRankItems must run before setData so the adapter gets the list
                        // without the header entries.
                        showState(STATE_CONTENT);
                        bindRankItems();
                        if (adapter != null) {
                            adapter.setData(rankList);
                        }
                        LogUtil2.errorWithTag("AnchorListFragment", "handlemList = " + rankList.size());
                    } else {
                        // 暂无数据
                        showState(STATE_EMPTY);
                    }
                    break;
                case MSG_LOAD_FAILED:
                    // On failure the list is emptied and the empty list is given to the adapter,
                    // so no stale rows remain behind the error view.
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

    /**
     * The order matters: the listeners and adapter come first, then the header, which needs the
     * adapter, then the first request, which shows its loading overlay because neither flag is set
     * yet.
     */
    private void initData() {
        requestType = 1;
        refreshLayout.setOnRefreshListener(this);
        stateView.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity2());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with the still-empty rankList; the handler passes the real data later
        // through setData.
        adapter = new AnchorRankAdapter(getActivity2());
        adapter.setData(rankList);
        adapter.setRankType(requestType);
        adapter.setFollowListener(this);
        recyclerView.setAdapter(adapter);
        addHeaderView(recyclerView);

        // The first load goes out here, during onCreateView.
        requestRankList();

        // 注册广播
        initReceiver();
    }

    /**
     * Registered on the local broadcast manager, so only broadcasts sent inside the app through
     * that manager reach receiver2; onDestroy unregisters it.
     */
    private void initReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("receiver_anchor_filter");
        LocalBroadcastManager.getInstance(getActivity2()).registerReceiver(receiver2, localIntentFilter);
    }

    /**
     * Reloads when a local broadcast with the matching action carries which_tab equal to 1; an
     * intent without extras is ignored. getInt returns 0 when the key is missing, so such a
     * broadcast does nothing.
     */
    private BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final Bundle repeatBd = intent.getExtras();
            if (repeatBd != null) {
                int whichTab = repeatBd.getInt("which_tab");
                if (TextUtils.equals("receiver_anchor_filter", action)) {
                    if (1 == whichTab) {
                        if (refreshLayout != null) {
                            onRefresh(refreshLayout);
                        }
                    }
                }
            }
        }
    };

    /**
     * Shared entry point for every reload. It marks the load as a refresh so the callbacks stop
     * the refresh header, then clears rankList so an empty reply counts as a failure instead of
     * showing old data.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshing = true;
        rankList.clear();
        requestRankList();
    }

    /**
     * Header clicks, dispatched by view id; the follow texts act only when their slot holds an
     * entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_num1:
                // Slot fields keep the entries from the last bind. A slot with no entry of its own
                // holds null.
                CommonUtils.openRankTarget(getActivity2(), rank1Info, requestType);
                break;
            case R.id.ll_num2:
                CommonUtils.openRankTarget(getActivity2(), rank2Info, requestType);
                break;
            case R.id.ll_num3:
                CommonUtils.openRankTarget(getActivity2(), rank3Info, requestType);
                break;
            case R.id.tv_follow_num1:
                // 关注
                if (rank1Info != null) {
                    toggleFollow(rank1Info);
                }
                break;
            case R.id.tv_follow_num2:
                if (rank2Info != null) {
                    toggleFollow(rank2Info);
                }
                break;
            case R.id.tv_follow_num3:
                if (rank3Info != null) {
                    toggleFollow(rank3Info);
                }
                break;
        }
    }

    /**
     * Returns no view; this fragment builds its layout in onCreateView below.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Inflates the shared refresh-list layout and binds it, which also starts the first request
     * through initData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_refresh_list_fragment, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Unregisters the receiver that initReceiver registered, so broadcasts stop reaching this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver2 != null) {
            LocalBroadcastManager.getInstance(getActivity2()).unregisterReceiver(receiver2);
        }
    }

    /**
     * Retry from the state view: loadingMore makes requestRankList show the loading overlay, even
     * though onRefresh marks the load as a refresh.
     */
    @Override
    public void onRefreshView() {
        loadingMore = true;
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    /**
     * Each time the fragment becomes visible it reloads. Before onCreateView, refreshLayout is
     * still null, so nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil2.errorWithTag("AnchorListFragment", "Fragment1");
            if (refreshLayout != null) {
                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * Row follow clicks from the adapter index into rankList as it is after bindRankItems removed
     * the header entries; an empty list is ignored.
     */
    @Override
    public void onFollowClick(int position) {
        if (rankList.size() > 0) {
            toggleFollow(rankList.get(position));
        }
    }
}
