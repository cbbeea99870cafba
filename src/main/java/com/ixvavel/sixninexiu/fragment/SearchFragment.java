/*
 * Runs a live-app search screen from history, recommendations and hot words through to a tabbed
 * result view. On view creation, stored search history is loaded and entries older than seven days
 * are dropped. initViews then wires the views and starts two requests: recommended rooms, which
 * fill the hot and like grids, and hot words, which rotate in a ViewFlipper. While the user types,
 * a 200 ms delayed SearchHandler message requests associate words for inputs of two or more
 * characters. Pressing Enter, tapping the icon, a history tag or an associate word all go through
 * startSearch, which validates the keyword, shows a loading dialog and calls requestSearch. A
 * successful result builds five tab pages, moves the keyword to the front of historyList and saves
 * it. historyList, keyword, hotList and adRunning are the state shared across these callbacks, and
 * statistics are recorded on resume and visibility and reported on pause.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.thinkingdata.android.ScreenAutoTracker;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.SearchAnchorRecyAdapter;
import com.ixvavel.sixninexiu.adapter.TagAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SearchContentActivity;
import com.ixvavel.sixninexiu.bean.SearchContentAdapterBean;
import com.ixvavel.sixninexiu.bean.SearchContentBean;
import com.ixvavel.sixninexiu.bean.SearchContentResultBean;
import com.ixvavel.sixninexiu.bean.SearchHistoryBean;
import com.ixvavel.sixninexiu.bean.SearchNewRecommendResult;
import com.ixvavel.sixninexiu.bean.Topic;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.VisibilityStatistics;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.FlowTagLayout;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.OnTagClickListener;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import com.ixvavel.sixninexiu.view.SearchAssociatedAdapter;
import com.ixvavel.sixninexiu.view.SearchContentAdapter;
import com.ixvavel.sixninexiu.view.WrapContentGridLayoutManager;
import com.ixvavel.sixninexiu.view.dialog.LiveCommonDialog;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Receives the main-tab broadcast through BaseBroadcastFragment, handles its own button clicks,
 * supplies screen-tracking properties, and records hot-grid visibility through doStatistics.
 */
public class SearchFragment extends BaseBroadcastFragment implements View.OnClickListener, ScreenAutoTracker, StatisticsCallback {


    /**
     * Flow id passed to every recordVisibility call in doStatistics.
     */
    public static final String STATISTICS_FLOW_ID= "150";
    private ApiHttpClient httpClient = ApiHttpClient.getInstance();
    /**
     * Message id for the delayed associate lookup. Pending messages with this id are removed
     * before each new one is posted, so only the latest input gets a request.
     */
    private static final int MSG_SEARCH = 101;
    private ImageView searchIcon;
    private EditText searchInput;
    private View cancelButton;
    private LinearLayout likeSearchView;
    private TextView likeSearchTitle;
    private LinearLayout hotSearchView;
    private ConstraintLayout contentView;
    private RecyclerView associatedRecy;
    private SearchAnchorRecyAdapter anchorAdapter;
    private RecyclerView anchorRecy;
    private RecyclerView likeAnchorRecy;
    private SearchAnchorRecyAdapter likeAdapter;
    /**
     * Reset to 0 by startSearch and only written to the log in requestSearch.
     */
    private int currentPage = 0;
    private ViewFlipper adFlipper;
    private View recommendView;
    private LinearLayout historyLayout;
    private FlowTagLayout historyTagLayout;
    /**
     * Newest entry first: showSearchResult inserts at index 0. It is stored under the "search_new"
     * key, and its order must match the history tags, because a long-press position on a tag is
     * used directly as an index into this list.
     */
    private ArrayList<SearchHistoryBean> historyList = new ArrayList<>();
    private TagAdapter<String> historyTagAdapter;
    /**
     * Backing list of anchorAdapter. showRecommendResult clears and refills it in place and then
     * notifies the adapter, so it must not be reassigned.
     */
    private List<AnchorInfo> hotList = new ArrayList<>();
    private Dialog loadingDialog;
    /**
     * Set by startSearch from the input, then sent by requestSearch and recorded into history by
     * showSearchResult.
     */
    private String keyword;
    private ImageView inputResetIcon;
    private ViewPager viewPager;
    private DiscoveryPagerTipsTabSrip tabStrip;
    private View hotDivider;
    /**
     * May be replaced by a subList view in showRecommendResult. likeAdapter is rebuilt around the
     * current list each time.
     */
    private List<AnchorInfo> likeList = new ArrayList<>();
    /**
     * The handler reaches the fragment only through a SoftReference, so it must check that the
     * reference still resolves before calling into it.
     */
    private SearchHandler handler = new SearchHandler(new SoftReference<SearchFragment>(this));
    /** 清空搜索历史 */
    private TextView cleanHistoryText;

    /**
     * Sends the keyword, plus the user token when someone is logged in, to the search endpoint.
     * Whatever the outcome, the loading dialog shown by startSearch is dismissed in the callback.
     */
    private void requestSearch(){
        NSRequestParams params = new NSRequestParams();
        params.put("key",keyword);
        LogUtil2.info("page"+currentPage+"::key"+keyword);
        if (AppGlobals.userInfo!=null){
            params.put("token",AppGlobals.userInfo.getToken());
        }
        httpClient.request("https://api.liveapp.example/channel/search/newSearch", params, new JsonHttpResponseHandler<SearchContentResultBean>(){
            @Override
            public void onSuccess(int i, String rawJson, String object, SearchContentResultBean bean) {
                if (rawJson != null) {
                    LogUtil2.error("打印搜索结果" + rawJson);
                }
                // Results are shown only for status 200 with a non-null data body. Any other
                // success response shows its message string as a toast instead.
                if (i == 200 && bean != null && bean.getData() != null) {
                    showSearchResult(bean.getData());
                } else {
                    ToastUtil2.showShort(object);
                }
                // The dialog is dismissed only while the host activity is still alive, because
                // dismissing a dialog whose window has gone can throw.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (getHostActivity() != null && !getHostActivity().isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // A failure with a null message shows no toast, but the dialog is still dismissed
                // below.
                if (getHostActivity() != null && s != null) {
                    ToastUtils2.showLongToast(getHostActivity(), s);
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (getHostActivity() != null && !getHostActivity().isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 发起搜索联想
     */
    private void requestAssociate(String key){
        // The key that started the request is passed along with the result. showAssociateResult
        // still checks the current input length, because the text may have changed while the
        // request was in flight.
        HttpHelper.Companion.getInstance().getSearchAssociate(SearchFragment.class, key, associates -> showAssociateResult(key,associates));
    }

    /**
     * 搜索推荐词
     */
    private void requestHotWords(){
        // The returned words become the rotating items of adFlipper in showHotWords.
        HttpHelper.Companion.getInstance().getSearchRecommend(SearchFragment.class, strings -> showHotWords(strings));
    }

    /**
     * 展示搜索结果
     * @param data 搜索数据
     */
    private void showSearchResult(SearchContentBean data){
        // Each page is built by createContentView with a position matching the order of the tab
        // titles: 0 all, 1 live, 2 anchors, 3 activities, 4 topics.
        contentView.setVisibility(View.VISIBLE);
        List<String> titleStrings = new ArrayList<>();
        List<View> views = new ArrayList<>();
        titleStrings.add("全部");
        titleStrings.add("直播");
        titleStrings.add("主播");
        titleStrings.add("活动");
        titleStrings.add("话题");
        views.add(createContentView(data,0));
        views.add(createContentView(data,1));
        views.add(createContentView(data,2));
        views.add(createContentView(data,3));
        views.add(createContentView(data,4));
        // Keeps one page on each side of the current page attached to the pager.
        viewPager.setOffscreenPageLimit(1);
        // All five page views are built up front. instantiateItem attaches the prebuilt view and
        // returns it as the page key, which is why isViewFromObject compares by identity.
        // destroyItem only detaches the view, so it is reused when the page comes back.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titleStrings.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleStrings.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }
        });
        // Styling is applied before setViewPager binds the strip, and page 0 is selected so every
        // new search opens on the all page.
        tabStrip.selectTab(0);
        tabStrip.setTabBottomMargin(0, 3, 0);
        tabStrip.setTextColorResources(R.color.hall_indcator_select, R.color.hall_indcator_unselect);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_16));
        tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_18));
        tabStrip.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Removes any earlier entry with the same text, then inserts the keyword at the front. For
        // example, history [a, b, c] searched again for b becomes [b, a, c].
        Iterator<SearchHistoryBean> iterator = historyList.iterator();
        while (iterator.hasNext()){
            if(TextUtils.equals(keyword,iterator.next().getContent())){
                iterator.remove();
            }
        }
        if(historyList != null)
            historyList.add(0,new SearchHistoryBean(keyword,System.currentTimeMillis()));
        showHistoryTags();
        refreshHistoryVisibility();
        // Saved after each successful search, so the stored order matches what the tags show.
        saveSearchHistory();
    }

    /**
     * Returns an empty-state view when the page has no items, otherwise a RecyclerView on a
     * two-column grid. Returns null when the fragment has no context.
     */
    private View createContentView(SearchContentBean data, int position){
        Context context = getContext();
        if(context == null){
            return null;
        }
        List<SearchContentAdapterBean> list = buildContentItems(data, position);
        // An empty all page (position 0) also logs a statistics event before the empty-state view
        // is returned.
        if(position == 0){
            if(list == null || list.isEmpty()){
                StatisticsUtil.onEventLogged("999323");
            }
        }
        if(list == null || list.isEmpty()){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_for_state_view,null,false);
            TextView tv = view.findViewById(R.id.tv_content);
            tv.setText("什么都没搜到~");
            return view;
        }
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // The anchor, activity and topic pages get a 20 dp top padding. The all and live pages
        // start flush.
        if(position == 2 || position == 3 || position == 4){
            recyclerView.setPadding(0, DensityUtil.dpToPx(context, 20),0,0);
        }else{
            recyclerView.setPadding(0,0,0,0);
        }
        SearchContentAdapter adapter = new SearchContentAdapter(list,data.getSearch_id());
        // Only the all page shows the arrow on its section headers. An item click reports a page
        // index, and switchResultPage moves the pager to that tab.
        adapter.setToRightVisible(position == 0);
        adapter.setItemClickListener((index)->{
            switchResultPage(index);
            return null;
        });
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Uses the adapter's view type to size each item. For example, an all page
                        // with two live rooms gives a full-width header (span 2) followed by both
                        // rooms side by side (span 1 each).
                        int type = adapter.getItemViewType(position);
                        // 类型1(直播)和7(话题)各占一列，其余占满两列
                        if ( type == 1
                                || type == 7) {
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                });
        recyclerView.setLayoutManager(layoutManager);
        return recyclerView;
    }

    // 条目类型：0 直播标题，1 直播，2 主播标题，3 主播，4 活动标题，5 活动，6 话题标题，7 话题，8 语音直播标题
    private List<SearchContentAdapterBean> buildContentItems(SearchContentBean data, int position){
        // Position 1 lists every video room under header 0 and then every voice room under header
        // 8, all as type 1. Positions 2, 3 and 4 list their whole section without a header.
        // Position 0 is a preview with a header per non-empty section. Any other position returns
        // an empty list, and sections that are null or empty are skipped.
        List<SearchContentAdapterBean> list = new ArrayList<>();
        switch (position){
            case 1:
                if (data.getVideo_live() != null && !data.getVideo_live().isEmpty()) {
                    list.add(new SearchContentAdapterBean(0, null, null, null));
                    for (AnchorInfo anchor : data.getVideo_live()) {
                        list.add(new SearchContentAdapterBean(1, anchor, null, null));
                    }
                }
                if (data.getVoice_live() != null && !data.getVoice_live().isEmpty()) {
                    list.add(new SearchContentAdapterBean(8, null, null, null));
                    for (AnchorInfo anchor : data.getVoice_live()) {
                        list.add(new SearchContentAdapterBean(1, anchor, null, null));
                    }
                }
                break;
            case 2:
                if (data.getAnchor() != null && !data.getAnchor().isEmpty()) {
                    for (AnchorInfo anchor : data.getAnchor()) {
                        list.add(new SearchContentAdapterBean(3, anchor, null, null));
                    }
                }
                break;
            case 3:
                if (data.getActivity() != null && !data.getActivity().isEmpty()) {
                    for (SearchContentActivity mActivity : data.getActivity()) {
                        list.add(new SearchContentAdapterBean(5, null, mActivity, null));
                    }
                }
                break;
            case 4:
                if (data.getTopic() != null && !data.getTopic().isEmpty()) {
                    for (Topic topic : data.getTopic()) {
                        list.add(new SearchContentAdapterBean(7, null, null, topic));
                    }
                }
                break;
            case 0:
                if (data.getAll_live() != null && !data.getAll_live().isEmpty()) {
                    list.add(new SearchContentAdapterBean(0, null, null, null));
                    // Takes the first two rooms when there are more than one, otherwise the single
                    // room.
                    if (data.getAll_live().size() > 1) {
                        list.add(new SearchContentAdapterBean(1, data.getAll_live().get(0), null, null));
                        list.add(new SearchContentAdapterBean(1, data.getAll_live().get(1), null, null));
                    } else {
                        list.add(new SearchContentAdapterBean(1, data.getAll_live().get(0), null, null));
                    }
                }
                if (data.getAnchor() != null && !data.getAnchor().isEmpty()) {
                    list.add(new SearchContentAdapterBean(2, null, null, null));
                    if (data.getAnchor().size() > 1) {
                        list.add(new SearchContentAdapterBean(3, data.getAnchor().get(0), null, null));
                        list.add(new SearchContentAdapterBean(3, data.getAnchor().get(1), null, null));
                    } else {
                        list.add(new SearchContentAdapterBean(3, data.getAnchor().get(0), null, null));
                    }
                }
                // The all page previews only the first activity, even when several are returned.
                // For example, 5 rooms, 1 anchor, 3 activities and no topics give types [0, 1, 1,
                // 2, 3, 4, 5].
                if (data.getActivity() != null && !data.getActivity().isEmpty()) {
                    list.add(new SearchContentAdapterBean(4, null, null, null));
                    list.add(new SearchContentAdapterBean(5, null, data.getActivity().get(0), null));
                }
                if (data.getTopic() != null && !data.getTopic().isEmpty()) {
                    list.add(new SearchContentAdapterBean(6, null, null, null));
                    if (data.getTopic().size() > 1) {
                        list.add(new SearchContentAdapterBean(7, null, null, data.getTopic().get(0)));
                        list.add(new SearchContentAdapterBean(7, null, null, data.getTopic().get(1)));
                    } else {
                        list.add(new SearchContentAdapterBean(7, null, null, data.getTopic().get(0)));
                    }
                }
                break;
        }
        return list;
    }

    /**
     * Skipped when no host activity is attached. Success and failure both go to
     * showRecommendResult, and failure passes null so the hot and like sections are hidden.
     */
    private void requestRecommend(){
        if (getHostActivity() == null) {
            return;
        }
        httpClient.request("https://api.liveapp.example/channel/search/getRecommendRoomV2", null, new JsonHttpResponseHandler<SearchNewRecommendResult>() {
            @Override
            public void onSuccess(int code, String rawJson, String object, SearchNewRecommendResult bean) {
                showRecommendResult(bean);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                showRecommendResult(null);
            }
        });
    }

    /**
     * Must run after loadSearchHistory, because the history tags are built from historyList here.
     * It finishes by starting the recommend and hot-word requests.
     */
    private void initViews(View view){
        viewPager = view.findViewById(R.id.searchViewPager);
        tabStrip = view.findViewById(R.id.searchTabLayout);
        contentView = view.findViewById(R.id.searchContentView);
        // An empty listener makes the results panel clickable, so touches on it are consumed
        // instead of reaching the views behind it.
        contentView.setOnClickListener((v)->{

        });
        associatedRecy = view.findViewById(R.id.searchAssociated);
        associatedRecy.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        anchorRecy = view.findViewById(R.id.search_anchor_recy);
        likeAnchorRecy = view.findViewById(R.id.search_like_anchor_recy);
        hotDivider = view.findViewById(R.id.hotDivide);
        likeSearchView = view.findViewById(R.id.likeSearchView);
        hotSearchView = view.findViewById(R.id.hotSearchView);
        searchInput = view.findViewById(R.id.search_input);
        searchIcon = view.findViewById(R.id.search_icon_iv);
        searchIcon.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.cacle_btn);
        cancelButton.setOnClickListener(this);
        cleanHistoryText = view.findViewById(R.id.tv_clean);
        cleanHistoryText.setOnClickListener(this);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key-down, and returns true to consume it. Every other key
                // returns false so normal editing continues.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //隐藏键盘
                    }
                    searchIcon.requestFocus();
                    // With an empty input, the hot word currently shown by the flipper is copied
                    // into the field, with the cursor at its end, so Enter searches that word.
                    if (searchInput != null && TextUtils.isEmpty(searchInput.getText())) {
                        if (adFlipper != null && adFlipper.getCurrentView() != null) {
                            if (adFlipper.getCurrentView() instanceof TextView) {
                                String hint = ((TextView) adFlipper.getCurrentView()).getText().toString();
                                searchInput.setText(hint);
                                searchInput.setSelection(hint.length());
                            }
                        }
                    }
                    startSearch();
                    return true;
                }
                return false;
            }
        });


        likeSearchTitle = view.findViewById(R.id.search_like_tv);
        // The like-section title depends on whether personal recommendation is enabled for the
        // logged-in user. Logged-out users always get the second title.
        if(AppGlobals.userInfo != null && AppCnfSpHelper.getInstance().isPersonalRecommend(AppGlobals.userInfo.getUid())){
            likeSearchTitle.setText("猜你喜欢");
        }else {
            likeSearchTitle.setText("王牌主播");
        }

        adFlipper = view.findViewById(R.id.searchAdView);
        inputResetIcon = view.findViewById(R.id.input_reset);
        inputResetIcon.setOnClickListener(this);

        recommendView = view.findViewById(R.id.recommend);
        recommendView.setVisibility(View.VISIBLE);

        historyLayout = view.findViewById(R.id.ll_search_history);

        historyTagLayout = view.findViewById(R.id.history_tag);
        // Each history tag is laid out 80 dp wide.
        historyTagLayout.tagWidth = DensityUtil.dpToPx(getHostActivity(), 80);


        //历史搜索列表
        historyTagAdapter = new TagAdapter<>(getHostActivity());
        ArrayList<String> histories = new ArrayList<>();
        for (SearchHistoryBean history : this.historyList) {
            histories.add(history.getContent());
        }
        historyTagAdapter.setTags(histories);
        // Both anchor grids use two columns and refuse vertical scrolling, so the enclosing layout
        // does the scrolling.
        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(getContext(),2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        anchorRecy.setLayoutManager(wrapContentGridLayoutManager);
        // Bound to hotList, which starts empty and is filled later by showRecommendResult.
        anchorAdapter = new SearchAnchorRecyAdapter(getHostActivity(),hotList,true);
        anchorAdapter.bindToRecyclerView(anchorRecy);
        WrapContentGridLayoutManager wrapContentGridLayoutManager2 = new WrapContentGridLayoutManager(getContext(),2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        likeAnchorRecy.setLayoutManager(wrapContentGridLayoutManager2);
        historyTagLayout.setAdapter(historyTagAdapter);
        historyTagAdapter.notifyDataSetChanged();

        // When the keyboard closes, hot-word rotation restarts and advances one item, but only if
        // showHotWords started it (adRunning). When it opens, rotation stops and the result panel
        // is hidden.
        SoftKeyBoardUtil.SoftKeyboardStateHelperNew(view,new SoftKeyBoardUtil.SoftKeyboardStateListener(){

            @Override
            public void onSoftKeyboardClosed(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
                keyboardShown = false;
                if(adRunning && adFlipper != null){
                    adFlipper.startFlipping();
                    adFlipper.showNext();
                }

            }

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
                keyboardShown = true;
                adFlipper.stopFlipping();
                if(contentView != null && contentView.getVisibility()==View.VISIBLE){
                    contentView.setVisibility(View.GONE);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With empty input the flipper's elevation is 1 and the reset icon is hidden. The
                // history tags are rebuilt from historyList so they reflect any searches made
                // since initViews.
                if (TextUtils.isEmpty(s)){
                    adFlipper.setElevation(1);
                    inputResetIcon.setVisibility(View.GONE);
                    if(historyTagAdapter != null && historyList.size()>0){
                        ArrayList<String> historys = new ArrayList<>();
                        for (SearchHistoryBean searchHistory : historyList) {
                            historys.add(searchHistory.getContent());
                        }
                        historyTagAdapter.setTags(historys);
                        historyTagAdapter.notifyDataSetChanged();
                    }
                    refreshHistoryVisibility();
                }else {
                    inputResetIcon.setVisibility(View.VISIBLE);
                    adFlipper.setElevation(0);
                }
                // Every edit hides the result panel and returns the pager to the all page, so
                // stale results never sit under new text.
                contentView.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                // Two or more characters schedule an associate request 200 ms later, replacing any
                // pending one. For example, typing "ab" then "abc" within 200 ms sends only "abc".
                // One character empties the shown associate list. Zero characters hide it.
                if(s.length()> 1){
                    handler.removeMessages(MSG_SEARCH);
                    Message msg = new Message();
                    msg.what = MSG_SEARCH;
                    msg.obj = s.toString();
                    handler.sendMessageDelayed(msg,200);
                }else if(s.length() == 1){
                    if(associatedRecy.getVisibility() == View.VISIBLE &&
                            associatedRecy.getAdapter() != null && associatedRecy.getAdapter() instanceof SearchAssociatedAdapter){
                        SearchAssociatedAdapter adapter = (SearchAssociatedAdapter) associatedRecy.getAdapter();
                        if(adapter.getData() != null){
                            adapter.getData().clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    associatedRecy.setVisibility(View.GONE);
                }
            }
        });
        historyTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Hides the keyboard, then puts the tapped tag's text into the input and searches
                // it. Setting the text also triggers the text watcher.
                InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  //隐藏键盘
                }
                String key = parent.getAdapter().getItem(position).toString();
                searchInput.setText(key);
                searchInput.setSelection(key.length());
                startSearch();
            }
        });

        // The long-pressed tag position is passed as the history index, which relies on the tags
        // being built in historyList order.
        historyTagLayout.setOnTagLongClickListener((parent, view1, position) -> showDeleteHistoryDialog(parent,view1,position));

        requestRecommend();
        refreshHistoryVisibility();
        requestHotWords();
    }

    /**
     * Receives the page index reported by a result item click, from 0 to 4.
     */
    private void switchResultPage(Integer i){
        viewPager.setCurrentItem(i);
    }

    /**
     * Returns Unit because it is used as the Kotlin callback of the associate request. It does
     * nothing until initViews has found the list.
     */
    private Unit showAssociateResult(String key, List<String> associates){
        if(associatedRecy == null){
            return null;
        }
        // With no associates, or input back to one character or fewer, an empty input hides the
        // list. One character instead shows the list with an empty adapter.
        if(associates == null || associates.isEmpty() || searchInput.getText().length() <=1 ){
            if(searchInput.getText().length() == 0){
                associatedRecy.setVisibility(View.GONE);
            }else{
                associatedRecy.setVisibility(View.VISIBLE);
                SearchAssociatedAdapter adapter = new SearchAssociatedAdapter(new ArrayList<>(),key);
                associatedRecy.setAdapter(adapter);
            }
        }else{
            associatedRecy.setVisibility(View.VISIBLE);
            SearchAssociatedAdapter adapter = new SearchAssociatedAdapter(associates,key);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(searchInput != null){
                        // The position is checked against the list and blank words are skipped
                        // before the word is put into the input and searched.
                        if(associates != null && associates.size() > position
                                && !TextUtils.isEmpty(associates.get(position))){
                            searchInput.setText(associates.get(position));
                            searchInput.setSelection(associates.get(position).length());
                            startSearch();
                        }
                    }
                }
            });
            associatedRecy.setAdapter(adapter);
        }
        return null;
    }

    /**
     * Each hot word becomes a centered 13 sp TextView in the flipper, switching every 3 seconds.
     * Rotation starts, and adRunning is set, only when there are at least two words.
     */
    private Unit showHotWords(List<String> data){
        if(getHostActivity() == null || getHostActivity().isFinishing()){
            return null;
        }
        if(data != null && !data.isEmpty()){
            for(String line : data){
                TextView textView = new TextView(getHostActivity());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(13);
                textView.setTextColor(ContextCompat.getColor(getHostActivity(),R.color.color_999999));
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setText(line);
                adFlipper.addView(textView);
            }
            adFlipper.setFlipInterval(3000);
            if(data.size() > 1){
                adFlipper.startFlipping();
                adRunning = true;
            }
            // The input hint is cleared so the flipper text serves as the visible prompt. It is
            // also the word used when Enter is pressed on an empty input.
            searchInput.setHint("");
        }
        return null;
    }

    /**
     * 删除某个搜索记录
     */
    private void deleteHistoryItem(int position, int code){
        // Only dialog code 1 removes the entry. Any other code, or a position past the end of the
        // list, leaves history unchanged.
        if(code == 1) {
            if (historyList != null && historyList.size() > position) {
                historyList.remove(position);
                showHistoryTags();
                refreshHistoryVisibility();
                saveSearchHistory();
            }
        }
    }

    /** The history tags show historyList as it is now. */
    private void showHistoryTags() {
        // Does nothing before initViews has created the tag adapter.
        if (historyTagAdapter != null) {
            ArrayList<String> historys = new ArrayList<>();
            for (SearchHistoryBean history : historyList) {
                historys.add(history.getContent());
            }
            historyTagAdapter.setTags(historys);
            historyTagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示删除搜索记录dialog
     */
    private void showDeleteHistoryDialog(FlowTagLayout parent, View view, int position){
        // Does nothing when the host activity is gone or finishing. The dialog is shown before its
        // texts and colors are applied.
        if(getHostActivity() == null || getHostActivity().isFinishing()){
            return;
        }
        LiveCommonDialog liveCommonDialog = new LiveCommonDialog(getHostActivity());
        liveCommonDialog.show();
        liveCommonDialog.setCommonStyle1("删除搜索记录", "是否删除这条搜索历史", "取消", "确定",
                R.color.color_333333,
                R.color.color_ff3030);
        // The dialog's code is forwarded together with the long-pressed position, and
        // deleteHistoryItem decides whether to act.
        liveCommonDialog.setOnClickCallback((code)->{
            deleteHistoryItem(position,code);
        });
    }

    /**
     * 清空所有历史记录
     */
    private void clearAllHistory(int code){
        // Only code 1 clears anything. The list and tags are emptied, the empty list is saved, and
        // the history section is hidden.
        if(code == 1){
            if (historyList != null) {
                historyList.clear();
                historyTagAdapter.clearTags();
                historyTagAdapter.notifyDataSetChanged();
            }
            saveSearchHistory();
            refreshHistoryVisibility();
        }
    }

    /**
     * 加载搜索记录，丢弃超过7天的记录
     */
    @SuppressWarnings("unchecked")
    private void loadSearchHistory() {
        // Replaces the contents rather than the list object, because the tag and search code hold
        // on to historyList.
        historyList.clear();
        historyList.addAll(AppCnfSpHelper.getInstance().getSearchHistory("search_new"));
        Iterator<SearchHistoryBean> iterator = historyList.iterator();
        while (iterator.hasNext()){
            SearchHistoryBean history = iterator.next();
            // The week limit is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. An
            // entry saved eight days ago is 691,200,000 ms old and is dropped. Pruned entries stay
            // in storage until the next save.
            if(System.currentTimeMillis() - history.getTime() > 1000 * 60 * 60 * 24 * 7){
                iterator.remove();
            }
        }
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory() {
        if (historyList != null) {
            // Uses the same key that loadSearchHistory reads.
            AppCnfSpHelper.getInstance()
                    .setSearchHistory("search_new", historyList);
        }
    }


    /**
     * 开始搜索
     */
    private void startSearch(){
        // Keywords shorter than two characters only show a toast. For example, "a" is rejected and
        // "ab" is sent.
        currentPage = 0;
        keyword=searchInput.getText().toString();
        if(TextUtils.isEmpty(keyword) || keyword.length()<2){
            ToastUtils2.showLongToast(getHostActivity(), "亲，抱歉，搜索关键字需大于一个字哦");
        }else{
            // Reuses the loading dialog once it exists. A new one is created only while a host
            // activity is attached.
            if(loadingDialog!=null){
                loadingDialog.show();
            }else if(getHostActivity()!=null){
                loadingDialog = CommonUtils.createLoadingDialog(getHostActivity(), "正在搜索...", false);
                loadingDialog.show();
            }
            requestSearch();
        }
    }

    private void showRecommendResult(SearchNewRecommendResult bean){
        try {
            // Returns quietly if the views are not built yet or the activity is finishing. Any
            // exception in the whole method is swallowed.
            if (anchorRecy == null) {
                return;
            }
            if (likeAnchorRecy == null) {
                return;
            }
            if (getHostActivity() == null || getHostActivity().isFinishing()) {
                return;
            }
            if (hotDivider == null) {
                return;
            }
            if(bean != null && bean.getCode() == 200 && bean.getData() != null) {
                if (bean.getData().getHot() != null && !bean.getData().getHot().isEmpty()) {
                    hotSearchView.setVisibility(View.VISIBLE);
                    // hotList is refilled in place because anchorAdapter holds it, and every hot
                    // entry is set to item type 4.
                    hotList.clear();
                    hotList.addAll(bean.getData().getHot());
                    for(AnchorInfo info : hotList){
                        info.itemType = 4;
                    }
                    anchorAdapter.notifyDataSetChanged();
                    anchorRecy.setVisibility(View.VISIBLE);
                }
                if(bean.getData().getLike() != null && !bean.getData().getLike().isEmpty()) {
                    likeList.clear();
                    likeList.addAll(bean.getData().getLike());
                    Iterator<AnchorInfo> likeIterator = likeList.iterator();
                    while(likeIterator.hasNext()){
                        AnchorInfo like = likeIterator.next();
                        like.itemType = 4;
                        // Like entries whose uid already appears in the hot list are removed, so
                        // no anchor is shown twice.
                        for(AnchorInfo hot : hotList){
                            if(TextUtils.equals(hot.getUid(),like.getUid())){
                                likeIterator.remove();
                                break;
                            }
                        }
                    }
                    // More than 30 entries are cut to the first 30. Otherwise an odd count loses
                    // its last entry so the two-column rows stay full, for example 7 becomes 6.
                    if(likeList.size() > 30){
                        likeList = likeList.subList(0, 30);
                    }else{
                        if(likeList.size() % 2 != 0) {
                            likeList.remove(likeList.size() - 1);
                        }
                    }
                    likeAdapter = new SearchAnchorRecyAdapter(getHostActivity(),likeList,false);
                    likeAdapter.bindToRecyclerView(likeAnchorRecy);
                    likeAdapter.notifyDataSetChanged();
                    // The like section and its divider appear only with at least six entries,
                    // which means three full rows.
                    if (likeList.size() >= 6) {
                        likeSearchView.setVisibility(View.VISIBLE);
                        likeAnchorRecy.setVisibility(View.VISIBLE);
                        hotDivider.setVisibility(View.VISIBLE);
                    } else {
                        likeSearchView.setVisibility(View.GONE);
                        likeAnchorRecy.setVisibility(View.GONE);
                        hotDivider.setVisibility(View.GONE);
                    }
                }
            }else{
                // A failed or non-200 response hides both the hot and like sections.
                hotSearchView.setVisibility(View.GONE);
                likeSearchView.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    private void refreshHistoryVisibility(){
        if(historyList == null ||  historyList.size() == 0){
            historyLayout.setVisibility(View.GONE);
        }else {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doStatistics() {
        // Does nothing before initViews has created the hot adapter.
        if(anchorAdapter == null){
            return;
        }
        // Records the visibility of each hot-grid anchor under STATISTICS_FLOW_ID. The records are
        // reported in onPause or when the fragment becomes hidden.
        List<AnchorInfo> list = anchorAdapter.getSourceList();
        if(list != null){
            for(AnchorInfo info : list){
                if(info != null){
                    VisibilityStatistics.Companion.getInstance().recordVisibility(
                            String.valueOf(info.getFlowcardId()),STATISTICS_FLOW_ID,info.getUid(), info.getRid(),0
                    );
                }
            }
        }
    }

    @Override
    public JSONObject getTrackProperties() {
        // Supplies the entrance page id and name for screen tracking, or null if building the JSON
        // fails.
        try {
            JSONObject object = new JSONObject();
            object.put("entrance_page_id","page_live_search");
            object.put("entrance_page_name","直播_搜索");
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getHostActivity() == null) {
            return;
        }

        // Result code 20 from another screen reruns the search with whatever text is in the input.
        if(resultCode == 20){
            startSearch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cacle_btn:
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
                break;
            case R.id.input_reset:
                // Clearing the text goes through the text watcher, which hides results and
                // associates and restores the history tags.
                searchInput.setText("");
                break;
            case R.id.search_icon_iv:
                if (getHostActivity() != null) {
                    // Hides the keyboard and moves focus to the icon before searching, the same as
                    // the Enter key path.
                    InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //隐藏键盘
                    }
                    searchIcon.requestFocus();

                    startSearch();
                }
                break;
            case R.id.tv_clean:
                // Clearing all history asks for confirmation first, and clearAllHistory acts only
                // on the confirming code.
                if(getHostActivity() == null || getHostActivity().isFinishing()){
                    return;
                }
                LiveCommonDialog liveCommonDialog = new LiveCommonDialog(getHostActivity());
                liveCommonDialog.show();
                liveCommonDialog.setCommonStyle1("删除搜索记录", "是否删除所有搜索历史", "取消", "确定",
                        R.color.color_333333,
                        R.color.color_ff3030);
                liveCommonDialog.setOnClickCallback((code)->{
                    clearAllHistory(code);
                });
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the hot-grid adapter recompute its column count for the new configuration.
        if(anchorAdapter != null){
            anchorAdapter.refreshSpanCount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("SearchFragment", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("SearchFragment", "onCreateView");
        // History is loaded before initViews because the history tags are built from historyList
        // there.
        View view = inflater.inflate(R.layout.ns_search_layout, null);
        loadSearchHistory();
        initViews(view);
        statusbar.StatusBarHelper.setLightMode(getHostActivity());
        return view;
    }

    @Override
    public void onPause() {
        // Ends the page timing and flushes the visibility records collected by doStatistics.
        super.onPause();
        StatisticsUtil.endPage("搜索");
        VisibilityStatistics.Companion.getInstance().reportVisibility();
    }

    @Override
    public void onReceive(String action, int code, Bundle params) {
        // A main-tab switch broadcast that carries a position closes the host activity. A missing
        // position reads as -1 and is ignored.
        if ("act_set_main_tab_position".equals(action)) {
            int position = params.getInt("position", -1);
            if (position != -1) {
                if(getHostActivity() != null){
                    getHostActivity().finish();
                }
            }
        }
    }

    /**
     * Declared static so a pending message holds no implicit reference to the fragment. A
     * MSG_SEARCH message with a String payload starts the associate request.
     */
    static class SearchHandler extends Handler{
        SoftReference<SearchFragment> searchFragmentRef;

        public SearchHandler(SoftReference<SearchFragment> searchFragmentRef) {
            this.searchFragmentRef = searchFragmentRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEARCH) {
                if(searchFragmentRef != null && searchFragmentRef.get() != null
                        && msg.obj != null && msg.obj instanceof String) {
                    searchFragmentRef.get().requestAssociate((String) msg.obj);
                }
            }
        }
    }

    /**
     * 热词轮播是否已开始
     */
    private boolean adRunning;

    /**
     * Set to true when the keyboard opens and false when it closes.
     */
    private boolean keyboardShown = false;

    @Override
    public void onResume() {
        super.onResume();

        // Starts the page timing that onPause ends, and records hot-grid visibility again.
        StatisticsUtil.startPage("搜索");
        doStatistics();
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Subscribes to the only action that onReceive handles.
        intentFilter.addAction("act_set_main_tab_position");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible, hot-grid visibility and a screen view are recorded,
        // with any exception ignored. When it is hidden, pending visibility records are reported.
        if(isVisibleToUser){
            try {
                doStatistics();
                ThinkingAnalyticsSDK.sharedInstance(getContext(),
                        CountTechnology.ThinkingTracker.Companion.getAppKey()).trackViewScreen(this);
            }catch (Exception e){

            }
        }else{
            VisibilityStatistics.Companion.getInstance().reportVisibility();
        }
    }

    @Override
    public boolean registerReceiver() {
        // Returning true tells the base fragment to register the broadcast receiver, so the filter
        // above is used.
        return true;
    }
}
