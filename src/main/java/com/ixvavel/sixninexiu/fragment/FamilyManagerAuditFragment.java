/*
 * Lists pending applications to join a family in a ListView with load-more. onActivityCreated
 * calls readArguments, which parses mtype and fid and loads the first page; the load-more listener
 * calls the same loader with isLoadingMore true. The page counter decides whether a reply builds a
 * new adapter or appends to the current one. Each request's Call is registered with
 * ApiHttpHelper's cache scope under this class. Pull-to-refresh is blocked by checkCanDoRefresh
 * returning false.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.adapter.FamilyMemberAuditAdapter;
import com.ixvavel.sixninexiu.bean.FamilyManagerResult;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.ApiResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import okhttp3.Call;

public class FamilyManagerAuditFragment extends BaseFragment {

	private static final String TAG8 = "FamilyManagerAuditFragment";
	private int mType;
	private View loadingLayout;
	private ListView listView;
	private PtrClassicFrameLayout refreshLayout;
	private TextView titleView;
	private String fid;
	private FamilyMemberAuditAdapter adapter;
	/**
	 * Sent as per_page and counted from 0. The first success at 0 builds the adapter and moves it
	 * to 1, so the next load-more sends "1".
	 */
	private  int page=0;

	@Override
	protected View createContentView(LayoutInflater inflater) {
		View root = inflater.inflate(com.ixvavel.sixninexiu.R.layout.family_manager_aduit, null);
		return root;
	}


	  private void loadApplyList(final boolean isLoadingMore){		  
		// The token comes from AppGlobals.userInfo, which must be non-null when this runs.
		String url= "https://api.host.example/family/familyManage/applyLists?token="+ AppGlobals.userInfo.getToken();
		NSRequestParams params = new NSRequestParams();
		params.put("fid", fid);
		params.put("per_page",page+"");
		// The loading overlay covers only the first load; load-more relies on the refresh layout's
		// footer.
		if(!isLoadingMore)
			loadingLayout.setVisibility(View.VISIBLE);
		Call call = ApiHttpClient.getInstance().postWithParams(url, params, new ApiResponseHandler<FamilyManagerResult>(){

			@Override
			public void onFailure(int statusCode, String content) {
				// Load-more is marked complete on both failure and success, so the footer can
				// trigger again.
				if(refreshLayout!=null)
				 refreshLayout.loadMoreComplete(true);
				if(!isLoadingMore)
					loadingLayout.setVisibility(View.GONE);	

			}
			@Override
			public void onSuccess(int code, String msg, String json, FamilyManagerResult info) {
			  if(refreshLayout!=null)
			    refreshLayout.loadMoreComplete(true);
				if(null!=info){
					// At page 0 a new adapter is built even if info.getData() is null, but only
					// while the fragment is attached to an activity.
					if(page==0){
						if(getActivity()!=null){
							adapter = new FamilyMemberAuditAdapter(getActivity(), info.getData(), mType,fid);
							listView.setAdapter(adapter);
						}
					}else{
						if(null!=info.getData())
						  adapter.appendData(info.getData());
					}
				}else{
					CommonUtils.showToast("没有家族成员！");
				}
				if(!isLoadingMore)
					loadingLayout.setVisibility(View.GONE);
				// page advances after every success once an adapter exists, even when info is null.
				if(adapter!=null)
					page++;
			}
			
		});
		ApiHttpHelper.Companion.getCacheScope().addCall(FamilyManagerAuditFragment.class, call);
	  }

 
   
 	private void readArguments() {
		Bundle arg = getArguments();
		// mtype is stored as a string argument; a missing or non-numeric value makes parseInt
		// throw NumberFormatException.
		mType = Integer.parseInt(arg.getString("mtype"));
		fid = arg.getString("fid");
		// This runs from onActivityCreated, after onCreateView, so loadingLayout and listView are
		// already bound.
		loadApplyList(false);
	}

 

 	 private void initViews(View self_view) {
		titleView = (TextView) self_view.findViewById(R.id.title);
		titleView.setText("审核申请");
		loadingLayout = self_view.findViewById(com.ixvavel.sixninexiu.R.id.loading_layout);
		refreshLayout = (PtrClassicFrameLayout)self_view.findViewById(com.ixvavel.sixninexiu.R.id.ptrpFrameLayout);
		listView = (ListView) self_view.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
		
		refreshLayout.setLoadMoreEnable(true);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {	
			@Override
			public void loadMore() {
				loadApplyList(true);
			}
		});
		
		refreshLayout.setPtrHandler(new com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Returning false blocks every pull-down, so onRefreshBegin below never runs.
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

			}

		});
	}

 	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		readArguments();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View self_view = super.onCreateView(inflater, container, savedInstanceState);
		initViews(self_view);
		return self_view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
