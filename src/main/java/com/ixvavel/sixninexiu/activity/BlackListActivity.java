package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.adapter.BlackItemAdapter;
import com.ixvavel.sixninexiu.bean.BlackItem;
import com.ixvavel.sixninexiu.bean.BlackListResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;

/**
 * 仅想要黑名单列表的时候打开改activit。
 */
public class BlackListActivity extends BaseActivity {
    private TextView title;
    private View loadingView;
    private ListView blacklist;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private StateView stateView;
    /**
     * Number of pages that have returned items. It is also the zero-based page index sent by the
     * next load-more.
     */
    private int pageNum = 0;
    private ArrayList<BlackItem> blackItems = new ArrayList<>();
    private BlackItemAdapter adapter;
    /**
     * A page shorter than this ends paging, and load-more is turned off.
     */
    private int pageSize = 20;
    /**
     * Passed to the adapter. Any message only refreshes the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(adapter !=null){
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 获取黑名单列表
     */
    private void getBlackList(final boolean isRefresh, int page) {
        ApiHttpClient httpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        // The full-screen loading view appears only for the first plain load. Refresh and
        // load-more use the pull layout's own indicators.
        if(pageNum == 0 && !isRefresh){
            loadingView.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.GONE);
        }
        httpClient.getWithParams("https://api.videoapp.example/user/getUserBlackList", params, new ResponseCallback<BlackListResultInfo>() {
            @Override
            public void onSuccess(int code, String message, String responseString, BlackListResultInfo data) {
                loadingView.setVisibility(View.GONE);
                if(ptrClassicFrameLayout!=null){
                    ptrClassicFrameLayout.refreshComplete();
                }
                // A null body or a code other than 200 shows a toast and leaves the list
                // unchanged.
                if (data == null || data.getCode() != 200){
                    ToastUtils2.showLongToast(BlackListActivity.this, "服务器异常   code = " + code + "  " + responseString);
                    return;
                }
                try {
                    // The list is cleared only after a successful response, so a failed refresh
                    // keeps the old items.
                    if(isRefresh) {
                        blackItems.clear();
                        pageNum = 0;//刷新数据 页数等于0
                    }
                    if (data != null && data.getData()!=null && data.getData().size() > 0) {
                        if(data.getData().size()<pageSize){
                            ptrClassicFrameLayout.loadMoreComplete(false);
                        }else{
                            ptrClassicFrameLayout.loadMoreComplete(true);
                        }
                        blackItems.addAll(data.getData());
                        // The counter advances only for a non-empty page. After an empty page, the
                        // next load-more requests the same index again.
                        pageNum += 1;
                    }else{
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                    // The empty state is shown only when the request was for page 0.
                    if (blackItems.size() == 0) {
                        if (page == 0) stateView.showEmpty("暂无黑名单");//无数据，显示无数据界面
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // The adapter is created once, and later loads hand it the same list.
                    if (adapter != null) {
                        adapter.setItems(blackItems);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new BlackItemAdapter(BlackListActivity.this, blackItems,handler);
                        blacklist.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.showLongToast(BlackListActivity.this, "数据解析异常，请重试");
                }
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if(ptrClassicFrameLayout!=null){
                    ptrClassicFrameLayout.refreshComplete();
                    // Load-more is re-enabled after a failure so the user can retry.
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This no-argument overload runs after super.onCreate, so the layout is already set.
     */
    protected void findViewById() {
        title = (TextView) findViewById(R.id.title);
        title.setText("黑名单");
        blacklist = (ListView) findViewById(com.ixvavel.sixninexiu.R.id.blacklist_lv);
        loadingView = findViewById(com.ixvavel.sixninexiu.R.id.loading_layout);
        stateView = (StateView) findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(com.ixvavel.sixninexiu.R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getBlackList(false, pageNum);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh always restarts from page 0.
                getBlackList(true, 0);
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.blacklist_layout);
    }

    @Override
    protected String getActStatisticsTag() {
        // A non-empty tag turns on page start/end statistics in BaseActivity.
        return getClass().getSimpleName();
    }

    protected void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        // The initial load requests page 0 and shows the loading view.
        getBlackList(false, pageNum);
    }
}
