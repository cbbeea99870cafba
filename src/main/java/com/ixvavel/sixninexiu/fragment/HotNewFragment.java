/*
 * Shows a list of anchors for one channel, chosen by the "channelType" argument, inside a
 * pull-to-refresh frame wrapped around a ListView. Channels 0 and 2 fetch pages from the
 * channel-tag endpoint (tags 21 and 17), and channel 4 pages from the hot-room endpoint on
 * load-more. The initial list for every other channel is built locally in initData from the
 * "table" and "table01" argument lists. Every path writes into the shared hotAnchors list and then
 * notifies the current adapter. pageNumber holds the next page to request.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Random;

//首页热门table界面：推荐主播、交友、优质新人、热门
public class HotNewFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private View leftButton;//左侧返回按钮
    private TextView titleView;//标题

    private PtrClassicFrameLayout ptrFrameLayout;//下拉刷新框架
    private ListView hotListView;//主播列表

    /**
     * Starts at 0 in onCreateView and is set to 1 on every refresh. It grows by one after each
     * non-empty page that arrives while anchorAdapter exists, so the next load-more asks for the
     * following page.
     */
    private int pageNumber;

    private int channelType;//当前页面的频道，0和3表示推荐主播，1表示交友，2表示优质新人，其他为热门
    /**
     * The one backing list handed to every TypePageAdapter this fragment creates. It is changed in
     * place and never reassigned, so notifyDataSetChanged on the current adapter shows the new
     * rows.
     */
    private ArrayList<AnchorInfo> hotAnchors = new ArrayList<AnchorInfo>();
    private ArrayList<AnchorInfo> tableData; // 正常table数据
    private ArrayList<AnchorInfo> table01Data;//table-01数据

    private TypePageAdapter anchorAdapter;

    /**
     * Indexes into tableData already copied in the current initData call, which clears it first,
     * so contains() rejects repeats.
     */
    private ArrayList<Integer> pickedRandomIndexes = new ArrayList<Integer>();//生成的随机索引，为了去重，去掉重复的索引

    /**
     * Set only by onRefreshBegin for channels 0 and 2. The first loadChannelAnchors response or
     * failure after that clears it.
     */
    private boolean replaceOnNextLoad;//refreshed results replace the list instead of appending

    /**
     * Serves channels without network paging, with messages posted 500 ms late. What 1 ends the
     * refresh and rebuilds the local list. What 2 shows a toast and passes false to
     * loadMoreComplete, as an empty network response does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {//刷新
                    ptrFrameLayout.refreshComplete();
                    initData();
                    break;
                }
                case 2: {//没有更多数据
                    ToastUtils2.showLongToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u7684\u6570\u636e");
                    ptrFrameLayout.loadMoreComplete(false);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Requests one page of hot rooms and appends the response's hot list to hotAnchors. It never
     * clears the list, because only load-more calls it.
     */
    private void loadHotRooms(int page) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        client.getWithParams("https://api.live.example/v2/main/getHotRoom", params, new JsonHttpResponseHandler<MoreTypeResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String bodyString, String responseString, MoreTypeResultInfo moreTypeResultInfo) {
                boolean success;
                if (moreTypeResultInfo != null && moreTypeResultInfo.getCode() == 200
                        && moreTypeResultInfo.getData() != null && moreTypeResultInfo.getData().getHot() != null
                        && moreTypeResultInfo.getData().getHot().size() > 0) {
                    // The rows are appended even when anchorAdapter is null, but pageNumber only
                    // advances when an adapter exists to be notified.
                    hotAnchors.addAll(moreTypeResultInfo.getData().getHot());
                    if (anchorAdapter != null) {
                        anchorAdapter.notifyDataSetChanged();
                        pageNumber++;
                    }
                    success = true;
                } else if (statusCode != 200) {
                    success = false;
                    ToastUtils2.showLongToast(getActivity(), "\u670d\u52a1\u5668\u5f02\u5e38   code = " + statusCode + "  " + responseString);
                } else {
                    // A 200 response with no hot rooms reports that no more data is available.
                    success = false;
                }

                // Both completions are called whichever gesture started the request, because the
                // callback cannot tell which one did. success only affects loadMoreComplete.
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();//停止刷新
                    ptrFrameLayout.loadMoreComplete(success);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                // A network failure passes true to loadMoreComplete, while an error or empty
                // response passes false.
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();//停止刷新
                    ptrFrameLayout.loadMoreComplete(true);
                }
            }
        });
    }

    /**
     * Binds the views, sets the title from channelType, and wires load-more, refresh and the back
     * button. Channels 0 and 3 get the same title. It must run before any load, because initData
     * and the handler use hotListView and ptrFrameLayout directly.
     */
    private void initViews(View rootView) {
        leftButton = rootView.findViewById(R.id.left_btn);
        titleView = (TextView) rootView.findViewById(com.lib.agora.R.id.title);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(com.ixvavel.sixninexiu.R.id.ptrpFrameLayout);
        hotListView = (ListView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.lv_hotTable);

        if (channelType == 0) {
            titleView.setText("\u63a8\u8350\u4e3b\u64ad");
        } else if (channelType == 3) {
            titleView.setText("\u63a8\u8350\u4e3b\u64ad");
        } else if (channelType == 1) {
            titleView.setText("\u4ea4\u53cb");
        } else if (channelType == 2) {
            titleView.setText("\u4f18\u8d28\u65b0\u4eba");
        } else {
            titleView.setText("\u70ed\u95e8\u4e3b\u64ad");
        }

        //监听更多
        ptrFrameLayout.setLoadMoreEnable(true);
        ptrFrameLayout.setAutoLoadMoreEnable(true);
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Channel 0 loads tag 21, channel 4 loads hot rooms, and channel 2 loads tag 17.
                // Every other channel, including 1 and 3, only gets the delayed what-2 message.
                if (channelType == 0) {//推荐主播
                    loadChannelAnchors(pageNumber, 21);
                } else if (channelType == 4){
                    loadHotRooms(pageNumber);
                } else if (channelType == 2) {//优质新人
                    loadChannelAnchors(pageNumber, 17);
                } else {//没有更多数据
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessageDelayed(msg, 500);
                }
            }
        });

        //监听刷新
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set for every channel, but only channels 0 and 2 request page 1. The others
                // rebuild from the argument lists through message 1.
                pageNumber = 1;
                if (channelType == 0) {//推荐主播
                    // Marking the refresh makes refreshed results replace the list rather
                    // than append to it.
                    replaceOnNextLoad = true;
                    loadChannelAnchors(pageNumber, 21);
                } else if (channelType == 2) {//优质新人
                    replaceOnNextLoad = true;
                    loadChannelAnchors(pageNumber, 17);
                } else {
                    //刷新
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessageDelayed(msg, 500);
                }
            }
        });

        leftButton.setOnClickListener(this);
    }

    /**
     * When the first table01Data entry has getIsTop() == 1, that object is removed from tableData,
     * so the random fill-up cannot add it a second time. List.remove(Object) matches by equals.
     * The method does nothing when table01Data is null or empty.
     */
    private void removeTopAnchor() {
        if (table01Data != null && table01Data.size() > 0) {
            if (table01Data.get(0).getIsTop() == 1) {
                tableData.remove(table01Data.get(0));
            }
        }
    }

    /**
     * Fetches one page of a channel tag. When a refresh started the request, hotAnchors is cleared
     * before the page is appended; otherwise the page is added after the current rows.
     */
    private void loadChannelAnchors(int page, int tag) {
        NSRequestParams params = new NSRequestParams();
        params.put("tag", tag);
        params.put("page", page);
        ApiHttpClient.getInstance().getWithParams("https://api.live.example/channel/main/channelTag", params, new JsonHttpResponseHandler<SingleTypeResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String bodyString, String responseString, SingleTypeResultInfo singleTypeResultInfo) {
                boolean success = false;
                // The flag is read and cleared at once, so only this response can replace the
                // list, and later load-more responses append.
                boolean replace = replaceOnNextLoad;
                replaceOnNextLoad = false;
                if (singleTypeResultInfo == null || singleTypeResultInfo.getCode() != 200
                        || singleTypeResultInfo.getData() == null || singleTypeResultInfo.getData().size() <= 0) {
                    // A null, non-200 or empty result shows a toast with the HTTP status and raw
                    // response. success stays false and the list is left untouched.
                    ToastUtils2.showLongToast(getActivity(), "\u670d\u52a1\u5668\u5f02\u5e38   code = " + statusCode + "  " + responseString);
                } else {
                    success = true;
                    if (replace) {
                        hotAnchors.clear();
                    }
                    hotAnchors.addAll(singleTypeResultInfo.getData());
                    if (anchorAdapter != null) {
                        anchorAdapter.notifyDataSetChanged();
                        pageNumber++;
                    }
                }
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();//停止刷新
                    ptrFrameLayout.loadMoreComplete(success);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();//停止刷新
                    ptrFrameLayout.loadMoreComplete(true);
                }
                // Clearing the flag here stops a failed refresh from making the next response
                // replace the list.
                replaceOnNextLoad = false;
            }
        });
    }

    //初始化数据：table01不足8条时，从table中随机补足8条
    private void initData() {
        // Channel 4 copies tableData whole. Other channels use table01Data as it is when it has at
        // least 8 entries; otherwise they top it up with distinct random tableData entries.
        // Example: with 3 table01 entries and 10 tableData entries, the 3 are copied and 5 random
        // indexes are picked, giving 8 rows. With only 2 tableData entries the result is 5 rows.
        pickedRandomIndexes.clear();
        hotAnchors.clear();
        Random generater = new Random();
        if (channelType == 4) {//热门
            // tableData must be present for this channel, because ArrayList.addAll throws on a
            // null argument.
            hotAnchors.addAll(tableData);
        } else {//推荐、交友等
            if (table01Data == null || table01Data.size() < 8) {//table01没有数据或数据不足8条
                if (channelType == 1) {//交友，去掉置顶主播
                    removeTopAnchor();
                }
                if (table01Data != null) {//table01有数据
                    hotAnchors.addAll(table01Data);
                    int randomInt;
                    // 遇到重复索引时多循环一次
                    while (pickedRandomIndexes.size() < 8 - table01Data.size()
                            && pickedRandomIndexes.size() < tableData.size()) {
                        // The bound on tableData.size() stops the loop once every index is taken.
                        // Without it the loop would never end when tableData is too short to fill
                        // the gap.
                        randomInt = generater.nextInt(tableData.size());
                        if (!pickedRandomIndexes.contains(randomInt)) {
                            LogUtil2.infoWithTag("HotNewFragment", "\u70ed\u95e8\u6807\u7b7e\u9875  randomInt=" + randomInt);
                            pickedRandomIndexes.add(randomInt);
                            hotAnchors.add(tableData.get(randomInt));
                        }
                    }
                } else {//table01没有数据
                    // Distinct random anchors from tableData are added until there are eight or
                    // tableData runs out.
                    while (pickedRandomIndexes.size() < 8 && pickedRandomIndexes.size() < tableData.size()) {
                        // nextInt(n) returns 0 to n-1. When tableData is empty the loop condition
                        // is already false, so nextInt is never called with 0, which would throw.
                        int randomInt = generater.nextInt(tableData.size());
                        if (!pickedRandomIndexes.contains(randomInt)) {
                            LogUtil2.infoWithTag("HotNewFragment", "\u70ed\u95e8\u6807\u7b7e\u9875  randomInt=" + randomInt);
                            pickedRandomIndexes.add(randomInt);
                            hotAnchors.add(tableData.get(randomInt));
                        }
                    }
                }
            } else {//table01数据不少于8条
                hotAnchors.addAll(table01Data);
            }
        }
        // Each rebuild makes a new adapter over the same hotAnchors and stores it in
        // anchorAdapter, so later network callbacks notify this one.
        anchorAdapter = new TypePageAdapter(getActivity(), hotAnchors, false, "\u9996\u9875-\u70ed\u95e8");
        hotListView.setAdapter(anchorAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getIntent();
        // Bundle.getInt returns 0 for a missing key, so a fragment without "channelType" behaves
        // as channel 0. The two lists are cast from Serializable and stay null when absent.
        channelType = getArguments().getInt("channelType");
        tableData = (ArrayList<AnchorInfo>) getArguments().getSerializable("table");
        table01Data = (ArrayList<AnchorInfo>) getArguments().getSerializable("table01");
        // The inflated view is kept in a field and reused when the view is created again, instead
        // of being inflated each time.
        if (rootView == null) {
            rootView = inflater.inflate(com.ixvavel.sixninexiu.R.layout.ns_hotnew_table, null);
        }
        // The first load asks for page 0, while refresh starts again at page 1.
        pageNumber = 0;
        initViews(rootView);

        // Channels 0 and 2 install an adapter over the still-empty list before requesting. Without
        // it the first page's callback would skip notifyDataSetChanged and leave pageNumber
        // unchanged.
        if (channelType == 0) {//推荐主播
            anchorAdapter = new TypePageAdapter(getActivity(), hotAnchors, false, "\u9996\u9875-\u70ed\u95e8");
            hotListView.setAdapter(anchorAdapter);
            loadChannelAnchors(pageNumber, 21);
        } else if (channelType == 2) {//优质新人
            anchorAdapter = new TypePageAdapter(getActivity(), hotAnchors, false, "\u9996\u9875-\u70ed\u95e8");
            hotListView.setAdapter(anchorAdapter);
            loadChannelAnchors(pageNumber, 17);
        } else {
            initData();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the kept rootView from its old parent lets onCreateView return it again
        // without it already having a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
