/*
 * Shows one family ranking list fetched from the server, where the show type given to newInstance
 * picks which ranking the request asks for and the rank type picks which of the day, week, month
 * or all-time lists is drawn. requestRank fetches the whole FamilyRankData in one response and
 * stores it in rankData, and selectRank then redraws the adapter from the stored lists, so
 * switching rank type needs no new request. The fetch starts on first visibility, on
 * pull-to-refresh, from the state view's retry, and again on later visibility while the list is
 * still judged empty.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FamilyRankAdapter;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.bean.FamilyRank;
import com.ixvavel.sixninexiu.bean.FamilyRankData;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

public class FamilyRankFragment extends LazyLoadFragment 
																			implements OnRefreshListener,
																			StateView.OnRefreshListener{
	private final static String KEY_SHOW_TYPE="show_type";
	private StateView stateView; 
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	
	/**
	 * Last successful response; null until the first request succeeds, and selectRank draws
	 * nothing while it is null.
	 */
	private FamilyRankData rankData;
	/**
	 * Picks one of the four lists of rankData, 0 to 3 in the order day, week, month, all; its
	 * first value is set in onCreate from showType.
	 */
	private int rankType;
	
	private int showType;
	/**
	 * False from the start of a request until its callback runs, then true whether or not the
	 * request succeeded; onVisible passes it to the empty-state check.
	 */
	private boolean loaded;
	private FamilyRankAdapter adapter;
	public static FamilyRankFragment newInstance(int type){
		FamilyRankFragment  fragment=new FamilyRankFragment();
		Bundle args=new Bundle();
		args.putInt(KEY_SHOW_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * The state view is updated against the adapter's data after setData. An empty or null list
	 * clears the old rows from the adapter.
	 */
	private void showFamilies(List<Family> familyList){
		if (null != familyList && familyList.size() > 0) {
			adapter.setData(familyList);
			StateViewUtils.showState(stateView, adapter.getData(), true);
		}else {
			adapter.setData(new ArrayList<Family>());
			StateViewUtils.showState(stateView, adapter.getData(), false);
		}
	}
	
	/**
	 * The type is stored even when selectRank returns early, so a type chosen before the data
	 * arrives is applied by the request callback once rankData is set.
	 */
	public void setRankType(int rankType){
		this.rankType=rankType;
		selectRank(rankType);
	}
	
	
	public void selectRank(int rankType){
		if (adapter==null) {
			return;
		}
		if (rankData==null) {
			return;
		}
		// A rank type outside 0 to 3 matches no case below: it is stored but the list on screen
		// stays as it was.
		this.rankType=rankType;
		switch (rankType) {
		case 0://日榜
			showFamilies(rankData.getDay());
			break;
		case 1://周榜
			showFamilies(rankData.getWeek());
			break;
		case 2://月榜
			showFamilies(rankData.getMonth());
			break;
		case 3://总榜
			showFamilies(rankData.getAll());
			break;
		}
	}
	
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshlayout) {
		requestRank();
	}
	private void requestRank(){
		if (adapter==null) {
			return;
		}
		// Cleared before the request and set again in the callback, so loaded only reads true
		// after an answer has come back.
		this.loaded=false;
		StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter.getData());
		 ApiRequestManager.getInstance()
		 .getFamilyRank(showType, new ApiCallbacks.FamilyRankListener() {
			
			@Override
			public void onFamilyRank(FamilyRank rank, boolean success) {
				loaded=true;
				refreshLayout.finishRefresh();
				if (success) {
					// Success with data stores it and redraws with the current rankType; for
					// example with rankType 1 the week list is shown.
					if (rank!=null&&rank.getData()!=null) {
						rankData=rank.getData();
						selectRank(rankType);
					}else{
						StateViewUtils.showState(stateView, adapter.getData(), false);
					}
				}else {
					// On failure the adapter keeps its rows, and the state view is chosen from
					// them.
					StateViewUtils.showEmptyIfNoDataList(stateView, adapter.getData());
				}
				
			}
		});
	}
	@Override
	public void onRefreshView() {
		requestRank();
	}
	
	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		adapter=new FamilyRankAdapter();
		// Needs recyclerView, which initView finds in the inflated layout.
		recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void initEvents() {
		super.initEvents();
		// The whole ranking arrives in one response, so only pull-to-refresh is enabled.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableOverScrollDrag(true);
		refreshLayout.setOnRefreshListener(this);
		stateView.setOnRefreshListener(this);
	}
	
	@Override
	public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.initView(inflater, container, savedInstanceState);
		recyclerView=mRootView.findViewById(R.id.recycler_view);
		refreshLayout=mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
		stateView=mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
	}
	
	@Override
	public int setLayoutId() {
		return R.layout.fragment_discovery_family_rank;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args=getArguments();
		// Missing arguments fall back to show type 0.
		this.showType=args!=null?args.getInt(KEY_SHOW_TYPE):0;
		// Show type 0 starts on the all-time list (rank type 3); any other show type starts on the
		// day list (rank type 0).
		this.rankType=showType==0?3:0;
	}
	
	@Override
	public void onFirstVisible() {
		super.onFirstVisible();
		requestRank();
	}
	
	@Override
	public void onVisible() {
		super.onVisible();
		// Re-requests only when the state view judges the list empty, so returning to a filled tab
		// keeps its data without a new request.
		if (adapter!=null&&StateViewUtils.isEmptyState(stateView, adapter.getData(), loaded)) {
			requestRank();
		}
	}
}
