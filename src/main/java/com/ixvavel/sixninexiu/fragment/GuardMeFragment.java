/*
 * Fetches the user's guard list from the server and shows it in a pull-to-refresh list. When there
 * is nothing to show, it displays an empty panel whose hint depends on whether the current user is
 * an anchor. onCreateView builds the view once and keeps it in rootView, hooks pull-to-refresh up
 * to loadGuardList(true), and runs the first load with false. Each non-empty success replaces
 * guardList and builds a new adapter around it. Empty, null or failed responses show the empty
 * panel instead. Both callbacks stop the refresh indicator before doing anything else.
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

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.GuardAdapter2;
import com.ixvavel.sixninexiu.bean.MyGuardInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuardMeFragment extends BaseBroadcastFragment {

    private View rootView;
    private List guardList = new ArrayList();
    private ListView listView;
    private GuardAdapter2 guardAdapter;
    private PtrClassicFrameLayout ptrFrame;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyIcon;

    /**
     * clearAll empties the list and redraws the existing adapter before the request goes out, so a
     * pull-to-refresh shows a blank list while it waits. The first load passes false because
     * nothing is shown yet.
     */
    private void loadGuardList(boolean clearAll) {
        if (clearAll && guardList != null) {
            guardList.clear();
            if (guardAdapter != null) guardAdapter.notifyDataSetChanged();
        }

        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/ucenter/my/myGuardUser", null,
                new JsonHttpResponseHandler<MyGuardInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String responseString, String message, MyGuardInfo responseInfo) {
                        if (ptrFrame != null) ptrFrame.refreshComplete();
                        if (responseInfo != null) {
                            // The 200 check is on the code inside the response body, not the HTTP
                            // status. Any other body code only shows a toast and leaves the
                            // current rows and the empty panel as they were.
                            if (200 == responseInfo.getCode()) {
                                if (responseInfo.getData() != null && responseInfo.getData().size() > 0) {
                                    // The list reference is replaced rather than refilled, so a
                                    // new adapter is built around the new list each time instead
                                    // of notifying the old one.
                                    guardList = responseInfo.getData();
                                    guardAdapter = new GuardAdapter2(getActivity(), guardList);
                                    listView.setAdapter(guardAdapter);
                                    emptyLayout.setVisibility(View.GONE);
                                }else{
                                    showEmptyView();
                                }
                            } else {
                                ToastUtil2.showLongToast(getActivity(), "服务器异常   code = " + statusCode + "  " + message);
                            }
                        } else {
                            // A null body means the response could not be turned into MyGuardInfo;
                            // message holds the text shown to the user.
                            ToastUtil2.showLongToast(getActivity(), message);
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString) {
                        if (ptrFrame != null) ptrFrame.refreshComplete();
                        ToastUtil2.showLongToast(getActivity(), "获取守护我的列表失败,请重试!");
                        showEmptyView();
                    }
                });
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once. A later onCreateView on the same instance
        // returns the cached rootView without loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guard_me_layout, container, false);

            listView = rootView.findViewById(R.id.guard_me_list);
            listView.setDivider(null);
            emptyLayout = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
            emptyText = rootView.findViewById(R.id.no_data_text_noble);
            emptyIcon = rootView.findViewById(R.id.iv_empty_icon);
            emptyIcon.setImageResource(R.drawable.ic_content_empty);
            // The hint is chosen once, when the view is built, from the user info at that moment.
            // If no user info is loaded, the non-anchor hint is used.
            if(AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() == 1){
                emptyText.setText("努力直播，收获属于你的守护！");
            }else{
                emptyText.setText("您还不是主播,做主播才有机会被守护哦~");
            }

            ptrFrame = rootView.findViewById(R.id.ptrpFrameLayout);
            ptrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    loadGuardList(true);
                }
            });
            loadGuardList(false);
        }
        return rootView;
    }
}
