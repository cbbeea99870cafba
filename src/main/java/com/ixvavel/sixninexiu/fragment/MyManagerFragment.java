/*
 * Lists the current user's room managers with pull-to-refresh and load-more, and removes a manager
 * after a confirmation dialog. onCreateView builds the view only once, caching rootView for later
 * calls, and starts the first load of page 1. loadManagers shows a loading dialog and clears the
 * list on refresh, then fetches a page; a refresh success replaces the list and builds a new
 * adapter, while load-more appends to the existing one. deleteManager posts the removal and, on
 * code 200, reloads through loadManagers as a refresh.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixvavel.sixninexiu.adapter.ManagerListAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.MyManagerInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.dialogs.AppConfig;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyManagerFragment extends BaseBroadcastFragment implements ManagerListAdapter.OnManagerClickListener {


    private View rootView;//fragment对应的View
    private ListView listView;//现存管理员展示列表
    private LinearLayout emptyLayout;//没有管理时候的视图
    private ImageView emptyIcon;//空数据时候的图片
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Raw list shared with the adapter; a refresh success replaces it with the list from the
     * response.
     */
    private List managers = new ArrayList();
    /**
     * Refresh sets this to 1 before its request and a non-empty refresh then raises it to 2;
     * load-more sends the current value and raises it again on a non-empty page.
     */
    private int page = 0;//当前的页号，用于加载更多
    private ManagerListAdapter adapter;
    private Dialog loadingDialog;
    private View loadingView;//记载视图
    private TextView emptyText;//空数据显示文案

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Views, listeners and the first load are set up only when no cached root view exists;
        // later calls return the same view.
        if(rootView==null)
        {
            rootView = inflater.inflate(R.layout.fragment_guard_me_layout,container,false);
            loadingView = rootView.findViewById(R.id.loading_layout);
            loadingView.setVisibility(View.VISIBLE);
            listView = (ListView) rootView.findViewById(R.id.guard_me_list);
            listView.setDivider(getResources().getDrawable(R.color.grey_3));
            listView.setDividerHeight(2);
            emptyLayout = (LinearLayout) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
            emptyText = rootView.findViewById(R.id.no_data_text_noble);
            emptyIcon = rootView.findViewById(R.id.iv_empty_icon);
            //设置空数据文案
            if (AppGlobals.userInfo.getIs_anchor()==1)
                emptyText.setText("还没有管理员,快去设置管理,帮您管理直播间吧!");
            else
                emptyText.setText("您还不是主播,主播才能设置管理员!");
//刷新加载更多
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            // Pull-up calls loadManagers with the current page field; pull-down always requests
            // page 1.
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    //上拉加载更多接口
                    loadManagers(false, page);
                }
            });
            refreshLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    //下拉刷新接口
                    loadManagers(true, 1);
                }
            });
            // First load happens here, so the list starts filling as soon as the view is created.
            loadManagers(true, 1);
        }
        return rootView;
    }

    private void loadManagers(final boolean isRefresh, final int page){
        // Stops only when an attached activity is finishing; with no activity it goes on to the
        // request.
        if(this.getActivity()!=null&&this.getActivity().isFinishing()){
            return;
        }
        // Any exception while creating the dialog is swallowed so the request still goes ahead
        // without a dialog.
        try {
             loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), "加载中..", true);
        }catch (Exception e){

        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        String url = "https://api.liveapp.example/ucenter/usermanager/myManager";
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        // On refresh the list is emptied and the adapter notified before the request, so old rows
        // disappear at once; the page field becomes 1 while the request sends the page argument.
        if (isRefresh&&managers!=null) {
            managers.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            this.page=1;
        }
        client.getWithParams(url, params, new JsonHttpResponseHandler<MyManagerInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseStr, String msg, MyManagerInfo info) {
                // Both handlers hide the inline loading view, finish refresh and load-more, and
                // dismiss the dialog before looking at the data.
                loadingView.setVisibility(View.GONE);
                if(refreshLayout!=null){
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(true);
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if (info != null&& 200==info.getCode()) {
                    // A missing or empty list shows the empty view on refresh, but on load-more
                    // hides it because earlier rows are still listed.
                    if (info.getData()==null||info.getData().getList().size() == 0) {
                        ToastUtil2.showLongToast(getActivity(), "暂没有更多数据");
                        if (isRefresh) {
                            showEmpty();
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if(isRefresh) {
                            MyManagerFragment.this.page++;
                            managers.clear();
                            // The list from the response becomes the managers field and a new
                            // adapter is set, so later load-more pages append to that list.
                            managers = info.getData().getList();
                            adapter = new ManagerListAdapter(getContext(), managers,MyManagerFragment.this);
                            listView.setAdapter(adapter);
                        }else{
                            // A load-more that arrives with no adapter drops the page and leaves
                            // the page counter unchanged.
                            if(adapter == null)
                                return;
                            MyManagerFragment.this.page++;
                            managers.addAll(info.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                        emptyLayout.setVisibility(View.GONE);
                    }

                } else {
                    // Any non-200 or null response shows the empty view; only when rows are
                    // already listed does it also toast the status code and message.
                    if (managers != null && managers.size() > 0) {
                        ToastUtil2.showLongToast(getActivity(), "服务器异常   code = " + statusCode+"  "+msg);
                        showEmpty();
                    } else {
                        showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                loadingView.setVisibility(View.GONE);
                if(refreshLayout!=null){
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(true);
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                ToastUtil2.showLongToast(getActivity(), "获取管理员列表失败,请重试!");
                showEmpty();
            }
        });
    }
    /**
     * 显示空数据视图
     */
    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Dismissed here so the dialog does not outlive the fragment if a request is still
        // pending.
        super.onDestroy();
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onRemoveClick(final String userId, final  String nickName) {
        // Blank id or nickname, or no activity, ends the tap without a dialog.
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(nickName))
            return;
        if (getActivity()==null)
            return;
        CommonUtils.showSimpleDialog(getActivity(), "您确定取消 " + nickName + " 的管理吗?", AppConfig.DIALOG_TYPE, new CommonUtils.ConfirmCallback() {

            @Override
            public void confirm(String result) {
                deleteManager(userId);
            }

            @Override
            public void cancle() {

            }
        });
    }
    private void  deleteManager(String userId){
        ApiHttpClient client = ApiHttpClient.getInstance();
        String url = "https://api.liveapp.example/ucenter/usermanager/delManager";
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", userId);
        client.postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseStr, String msg, BaseResultInfo info) {
                try {
                    // The raw response is parsed again instead of using info; message is read with
                    // getString, so a code without a message throws into the catch and shows no
                    // toast and no reload.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // A response with no code field leads to no toast and no reload.
                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            ToastUtil2.showToast(AppGlobals.context, "操作成功!");
                            // Reloads as a refresh, which clears the list and sets the page field
                            // to 1; this request sends page 0.
                            loadManagers(true,0);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil2.showToast(AppGlobals.context, "操作失败");
                            } else {
                                ToastUtil2.showToast(AppGlobals.context, "操作失败" + message);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                // A transport failure only toasts; the list is not reloaded.
                ToastUtil2.showToast(AppGlobals.context, "操作失败");
            }
        });
    }
}
