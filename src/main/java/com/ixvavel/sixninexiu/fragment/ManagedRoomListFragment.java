/*
 * Lists the live rooms the user can manage, with pull-to-refresh and paged load-more, and shows an
 * empty-state layout when there is nothing to list. onCreateView builds the view once and keeps it
 * in contentView, so later calls return the same view without a new request. requestManagedRooms
 * sends the page number and merges the reply into dataList: a refresh swaps in a new list and
 * adapter, while load-more appends and notifies. pageIndex holds the next page number for
 * load-more.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ManagedRoomAdapter;
import com.ixvavel.sixninexiu.bean.MyManagerRoomInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ManagedRoomListFragment extends BaseBroadcastFragment {
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private ManagedRoomAdapter adapter;
    /**
     * Raw list shared with the adapter; a refresh replaces it with the response list, and
     * load-more appends to it in place.
     */
    private List dataList = new ArrayList();
    /**
     * Next page for load-more; reset to 1 by a refresh and advanced after each non-empty page.
     */
    private int pageIndex = 1;
    private View contentView;
    private ListView listView;
    private ImageView emptyIcon;

    private PtrClassicFrameLayout refreshLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built only on the first call; the same view and listeners are reused when the fragment's
        // view is created again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_guard_me_layout, container, false);
            listView = (ListView) contentView.findViewById(R.id.guard_me_list);
            noDataLayout = (LinearLayout) contentView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
            noDataText = (TextView) contentView.findViewById(R.id.no_data_text_noble);
            emptyIcon = (ImageView) contentView.findViewById(R.id.iv_empty_icon);
            emptyIcon.setImageResource(R.drawable.ic_content_empty);
            noDataLayout.setVisibility(View.GONE);
            noDataText.setText("还没有可管理的直播间哦\n快去关注吧~");
            listView.setDivider(null);
            refreshLayout = contentView.findViewById(R.id.ptrpFrameLayout);
            refreshLayout.setLoadMoreEnable(true);//设置是否可以上拉加载
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {                // 上拉加载
                    requestManagedRooms(false, pageIndex);
                }
            });
            refreshLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    requestManagedRooms(true, 1);
                }
            });
            // The first load is a refresh at page 1.
            requestManagedRooms(true, 1);
            ImManager.getInstance().reportEvent("mine_guard_room");
        }
        return contentView;
    }

    private void requestManagedRooms(final boolean isInputRefreshingData, int page) {
        // A refresh forces page 1 whatever page is passed. For example, after two loaded pages
        // pageIndex is 3; a pull-to-refresh asks for page 1 and, on a non-empty reply, sets
        // pageIndex to 2.
        if (isInputRefreshingData) {
            pageIndex = 1;
            page = 1;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        ApiHttpClient.getInstance().request("https://api.liveshow.example/ucenter/usermanager/getManagerRoom", params, new JsonHttpResponseHandler<MyManagerRoomInfo>() {
            @Override
            public void onSuccess(int statusCode, String msg, String type, MyManagerRoomInfo data) {
                // Both indicators are stopped before any check, so every reply ends the spinners,
                // even one with a null body.
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(true);
                }
                if (data == null) return;

                if (data != null && 200 == data.getCode()) {
                    if (data.getData() == null || data.getData().getList() == null) {
                        return;
                    }
                    // An empty page ends paging: on refresh it clears the list and shows the empty
                    // layout, on load-more it keeps the rows already shown.
                    if (data.getData() != null && data.getData().getList().size() == 0) {
                        ToastUtils2.showLongToast(getActivity(), "暂没有更多数据");
                        if (refreshLayout != null) {
                            refreshLayout.loadMoreComplete(false);
                        }
                        if (isInputRefreshingData) {
                            dataList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            showNoData();
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // A refresh builds a new adapter around the response list, so later load-more
                    // pages are appended to that list.
                    if (isInputRefreshingData) {
                        pageIndex++;
                        dataList.clear();
                        dataList = data.getData().getList();
                        adapter = new ManagedRoomAdapter(getContext(), dataList);
                        listView.setAdapter(adapter);
                    } else {
                        // Load-more needs the adapter from an earlier refresh; without one the
                        // page is dropped and pageIndex is unchanged.
                        if (adapter == null) return;
                        pageIndex++;
                        dataList.addAll(data.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    // A non-200 code shows the empty layout only when nothing is listed; otherwise
                    // the rows stay and a toast gives the status code and type.
                    if (dataList == null || dataList.size() <= 0) {
                        showNoData();
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        ToastUtils2.showLongToast(getActivity(), "服务器异常" + "   code = " + statusCode + "  " + type);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failed request stops both indicators and shows the empty layout, even when
                // rows are already listed.
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(true);
                }
                showNoData();
            }
        });
    }

    private void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
    }
}
