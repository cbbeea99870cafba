/*
 * Shows the user's guard list in a ListView, fetched with the user's token when one is set and
 * reloaded on resume while visible, on pull-to-refresh and on the two broadcasts it listens for.
 * Views are found and the first request is started in onActivityCreated through initViews, which
 * also builds the FloatContentView handed to the GuardAdapter; bindListeners then makes a tap open
 * the anchor's room. Each successful response clears and refills guardItems and switches between
 * the list and the empty layout.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.GuardAdapter;
import com.ixvavel.sixninexiu.bean.GuardItem;
import com.ixvavel.sixninexiu.bean.GuardItemInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.liveroom.NoOpRoomCallback;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GuardMeFragment2 extends BaseFragment {
	private ListView listView;
	private GuardAdapter adapter;
	/**
	 * Handed to the GuardAdapter and only cleared and refilled, never reassigned; the position in
	 * onItemClick indexes into it.
	 */
	private List<GuardItem> guardItems = new ArrayList<GuardItem>();
	private int pageIndex = 1;
	private PtrClassicFrameLayout ptrFrame;
	private Dialog loadingDialog;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyIcon;
	private ViewStub floatStub;
	FloatContentView floatManager;

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// These action strings must match the ones added in setBroadcastFilter; a payment success
		// also closes the float panel after starting the reload.
		if (action.equals("action_refersh")) {
			loadGuardList(false, pageIndex);
		} else if(action.equals("act_guard_pay_success")) {
			loadGuardList(false, pageIndex);
			if (floatManager != null) {
				floatManager.close();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only while getUserVisibleHint reports the fragment as visible to the user.
		if (getUserVisibleHint()) {
			loadGuardList(false, pageIndex);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		// These two actions are the only ones onReceive acts on.
		intentFilter.addAction("action_refersh");
		intentFilter.addAction("act_guard_pay_success");
	}

	@Override
	public String getFragmentTag() {
		return "我的守护";
	}

	@Override
	public boolean registerReceiver() {
		return true;
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_guard_me_layout, null);
	}

	private void initViews(View view) {
		listView = view.findViewById(R.id.guard_me_list);
		emptyLayout = view.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
		emptyText = view.findViewById(R.id.no_data_text_noble);
		emptyIcon = view.findViewById(R.id.iv_empty_icon);
		emptyIcon.setImageResource(R.drawable.ic_content_empty);
		floatStub = view.findViewById(R.id.vs_content_float);
		emptyText.setText("给喜欢的主播开通守护吧~");

		ptrFrame = view.findViewById(R.id.ptrpFrameLayout);
		// With load more switched off, the load-more listener below stays idle; every reload
		// fetches the whole list anyway.
		ptrFrame.setLoadMoreEnable(false);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_guard_backgroud));
		ptrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				loadGuardList(false, pageIndex);
			}
		});
		ptrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadGuardList(true, 1);
			}
		});

		loadGuardList(true, 1);

		// 绑定浮动布局
		floatManager = new FloatContentView(getContext(), floatStub, new NoOpRoomCallback(), getChildFragmentManager());
		// Auto-hide is off; onReceive closes the panel with close() once a payment succeeds.
		floatManager.setAutoHide(false);

		adapter = new GuardAdapter(guardItems, getHostActivity(), null, floatManager);
		listView.setAdapter(adapter);
	}

	private void bindListeners(View view) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Drops a second tap that comes too soon after the first.
				if (AppUtils.isFastDoubleClick()) {
					return;
				}
				// Ignores taps while there are no guard items to index.
				if (guardItems == null || guardItems.size() <= 0) {
					return;
				}
				GuardItem guardItem = guardItems.get(position);
				// Room type and play flag arrive as strings and go through Integer.parseInt, which
				// throws NumberFormatException if either is not a whole number.
				CommonUtils.openAnchorRoom(
						view.getContext(),
						Integer.parseInt(guardItem.getRoom_type()),
						guardItem.getRid(),
						Integer.parseInt(guardItem.getAnchor_isplay()),
						guardItem.getAnchor_nickname()
				);
			}
		});
	}

	/**
	 * 展示空
	 */
	private void showEmpty() {
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载数据
	 */
	public void loadGuardList(final boolean isFristLoad, int pos) {
		ApiHttpClient client = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		if (AppGlobals.userInfo != null) {
			// Without user info the request goes out with no token.
			params.put("token", AppGlobals.userInfo.getToken());
		}
		client.getWithParams(ApiUrls.getGuardV2Url, params, new JsonHttpResponseHandler<GuardItemInfo>() {
			@Override
			public void onSuccess(int statusCode, String state, String message, GuardItemInfo guardInfo) {
				if (ptrFrame != null) {
					ptrFrame.refreshComplete();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				// A response without data shows a toast and the empty layout and leaves guardItems
				// as they were.
				if (guardInfo == null || guardInfo.getData() == null) {
					ToastUtils2.showToast(AppGlobals.context, "获取失败请重试!");
					showEmpty();
					return;
				}
				guardItems.clear();
				guardItems.addAll(guardInfo.getData());
				// An empty list hides the ListView and shows the empty layout; a filled one does
				// the reverse and redraws the rows.
				if (guardItems.size() == 0) {
					listView.setVisibility(View.GONE);
					showEmpty();
				} else {
					// View updates are skipped when the fragment has no host activity, even though
					// guardItems was already refilled above.
					if (getHostActivity() != null) {
						listView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content) {
				// On failure the refresh indicator is stopped and the empty layout shown; the
				// ListView's visibility is left as it was.
				if (ptrFrame != null) {
					ptrFrame.refreshComplete();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				showEmpty();
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		ImManager.getInstance().clearNotice("mine_guard_overdue");
		// initViews has to run before bindListeners, which uses the listView it assigns.
		initViews(view);
		bindListeners(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing so it does not outlive the fragment.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
