/*
 * Shows a family's anchors in a pull-to-refresh list, fetched by the family id in the fragment
 * arguments. loadAnchors handles the first load and each refresh: on refresh it clears the shared
 * anchors list, parses the response into it, and binds a new adapter over it on the UI thread.
 * loadMoreAnchors appends later pages to that same list and only notifies the existing adapter.
 * pageNum links the two: a successful first load sets it to 1, and each successful load-more adds
 * one.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AnchorJsonParser;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing StateView.OnRefreshListener lets the state view's retry action call onRefreshView,
 * which reloads the list from scratch.
 */
public class FamilyAnchorFragment extends BaseFragment implements StateView.OnRefreshListener {
	
	private static final String TAG = "FamilyAnchorFragment";
	//view
	private View rootView4;
	private TextView titleView;
	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	private StateView stateView;
	private ApiHttpClient requestClient;
	//data
	private int pageNum = 0;
	private TypePageAdapter anchorAdapter;
	private String familyId;
	//数据
	private ArrayList<AnchorInfo> anchors = new ArrayList<>();
	
	@Override
	public String getFragmentTag() {
		return "家族主播";
	}
	
	@Override
	protected View createContentView(LayoutInflater i) {
		return i.inflate(R.layout.family_anchor_layout, null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept in a field so onDestroyView can detach it from its parent.
		rootView4 = super.onCreateView(inflater, container, savedInstanceState);
		requestClient = ApiHttpClient.getInstance();
		titleView = (TextView) rootView4.findViewById(com.lib.agora.R.id.title);
		titleView.setText(getResources().getString(R.string.family_anchor));
		Bundle bundle = getArguments();
		// getArguments() must be non-null here or this line throws; the "fid" value is sent with
		// every request.
		familyId = bundle.getString("fid");
		rootView4.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		refreshLayout = (PtrClassicFrameLayout) rootView4.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) rootView4.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
		stateView = (StateView) rootView4.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
		View view  = inflater.inflate(R.layout.title_bottom_splite_view_layout, null);
		// The header is added before any adapter is set, because the adapter is created only after
		// the first successful load.
		listView.addHeaderView(view);
		stateView.setOnRefreshListener(this);
		refreshLayout.setLoadMoreEnable(true);
		// The first load passes false, so it neither clears the list nor completes a pull
		// indicator.
		loadAnchors(false);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void loadMore() {
				loadMoreAnchors();
			}
		});
		refreshLayout.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadAnchors(true);
			}
		});
		return rootView4;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Requests the first page with page "0" whatever pageNum holds. On refresh it clears anchors
	 * and notifies the adapter first, so the list empties before the response arrives.
	 */
	private void loadAnchors(final boolean isRefresh) {
		
		NSRequestParams params = new NSRequestParams();
		params.put("fid", familyId);
		params.put("page", "0");
		Log.i(TAG,    "fid"+familyId+"pageNum"+pageNum);
		if(isRefresh){
			if(anchors!=null){
				anchors.clear();
				if(anchorAdapter!=null){
					anchorAdapter.notifyDataSetChanged();
				}
			}
		}
		requestClient.getWithParams("https://api.example/family/family/getFamilyAnchors", params, new JsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onFailure(int errorCode, String msg) {
				// Only a pull refresh has an indicator running; the first load passes false.
				if(isRefresh && refreshLayout!=null){
					refreshLayout.refreshComplete();
				}
				// With network available, the state view is chosen from the current anchors.
				// Without it, a toast is shown and the empty view appears only when anchors holds
				// nothing.
				if (NetworkUtils.isNetworkAvailable()) {
					StateViewUtils.showStateByData(stateView, anchors, false);
				} else {
					ToastUtil2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
					StateViewUtils.showEmptyIfNoData(stateView, anchors);
				}
			}
			
			@Override
			public void onSuccess(int statusCode, String rawJsonData, String rawJsonArrayData, BaseResultInfo resultInfo) {
				Log.i(TAG,   "11  rawJsonData"+rawJsonData);
				try {
					JSONObject obj = new JSONObject(rawJsonData);
					int code  = obj.optInt("code");
					// Only code 200 changes the data and pageNum; any other code just reaches the
					// indicator completion below.
					if(200 == code){
						JSONArray jsonArray = obj.getJSONArray("data");
						if(jsonArray.length() != 0){
							AnchorJsonParser.parseAnchors(anchors, jsonArray);
							StateViewUtils.showStateByData(stateView, anchors, true);
						}else{
							StateViewUtils.showStateByData(stateView, anchors, false);
						}
						Log.i(TAG,   "onSuccess");
						// After this, the next load-more sends page 1*14 = 14.
						pageNum = 1;
						if(getHostActivity() != null){
							getHostActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// A new adapter is built on every successful load. It wraps
									// the same anchors list that loadMoreAnchors appends to.
									anchorAdapter = new TypePageAdapter(getHostActivity(), anchors, false, "发现-家族");
									listView.setAdapter(anchorAdapter);
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					StateViewUtils.showStateByData(stateView, anchors, false);
				}
				// Runs after the JSON-error path as well, so a refresh never leaves the indicator
				// spinning.
				if(isRefresh){
					if(refreshLayout!=null){
						refreshLayout.refreshComplete();
						refreshLayout.loadMoreComplete(true);
					}
				}
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the kept root from whichever container still holds it.
		ViewGroup mContainer = (ViewGroup) rootView4.getParent();
		if (mContainer != null)
			mContainer.removeView(rootView4);
	}
	
	/**
	 * Sends page = pageNum*14. After the first load pageNum is 1, so it sends 14; after one
	 * successful load-more pageNum is 2, so it sends 28.
	 */
	private void loadMoreAnchors() {
		
		NSRequestParams params = new NSRequestParams();
		params.put("fid", familyId);
		params.put("page", pageNum*14);
		Log.i(TAG,    "fid"+familyId+"pageNum"+pageNum);
		requestClient.getWithParams("https://api.example/family/family/getFamilyAnchors", params, new JsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onFailure(int errorCode, String msg) {
				if(refreshLayout!=null){
					refreshLayout.refreshComplete();
					refreshLayout.loadMoreComplete(true);
				}
			}
			
			@Override
			public void onSuccess(int statusCode, String rawJsonData, String rawJsonArrayData, BaseResultInfo resultInfo) {
				Log.i(TAG,   "rawJsonData"+rawJsonData);
				try {
					JSONObject obj = new JSONObject(rawJsonData);
					int code  = obj.optInt("code");
					if(200 == code){
						JSONArray jsonArray = obj.getJSONArray("data");
						// Appends to the existing items. pageNum rises only after this succeeds,
						// so a failed page is requested again with the same value.
						AnchorJsonParser.appendAnchors(anchors, jsonArray);
						pageNum++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Indicators complete whether or not parsing succeeded.
				if(refreshLayout!=null){
					refreshLayout.refreshComplete();
					refreshLayout.loadMoreComplete(true);
				}
				// The redraw needs a result object and a live host activity. If no adapter exists
				// yet, the appended items are not shown.
				if(resultInfo != null){
					if(getHostActivity() != null){
						getHostActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(anchorAdapter!=null){
									anchorAdapter.notifyDataSetChanged();
								}
							}
						});
					}
				}
			}
		});
	}
	
	@Override
	public void onRefreshView() {
		loadAnchors(true);
	}
	
}
