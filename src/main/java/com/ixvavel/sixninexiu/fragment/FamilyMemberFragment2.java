/*
 * Shows a family's members in a sticky-header list, fetched page by page from the family member
 * API. initData reads the family id from the arguments and requests page 0; the first successful
 * page builds the adapter, and later pages are appended to it. The scroll listener notes when the
 * last row is on screen and, once scrolling stops there, requests pageNumber; isRequesting keeps a
 * second request from starting before the first one answers. The search button opens the member
 * search screen in SubPageActivity with the same family id.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.FamilyMemberAdapter;
import com.ixvavel.sixninexiu.bean.FamilyMemberResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.view.sticklistheaders.StickyListHeadersListView;

public class FamilyMemberFragment2 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "FamilyMemberFragment";

    private TextView titleView;
    private TextView searchView;
    private View loadingView;

    private StickyListHeadersListView listView;
    private int pageNumber = 0;
    private String familyId;
    private UserBase userInfo;
    private FamilyMemberAdapter adapter;
    private View rootView;
    private LinearLayout searchLayout;
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.family_member_layout,null);
    }

    /**
     * Set by onScroll while the last row is visible, and cleared after each successful page.
     */
    private boolean isLoadingMore;

    /**
     * True from the moment a load-more request is sent until its success or failure callback runs.
     */
    private boolean isRequesting;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // scrollState 0 is AbsListView.SCROLL_STATE_IDLE, so a page is requested only once the
            // user stops at the bottom, not on every scroll frame.
            if (isLoadingMore && !isRequesting) {
                if (scrollState == 0) {
                    isRequesting = true;
                    loadMembers(pageNumber, familyId, true);
                    LogUtil2.infoWithTag(TAG, "pageNumber" + pageNumber);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, with 20 rows, first visible 15 and 5 visible, 15 + 5 == 20, so the list
            // is at the bottom; the totalItemCount check stops an empty list from counting as the
            // bottom.
            if (totalItemCount > 0
                    && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                isLoadingMore = true;
            } else {
                isLoadingMore = false;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 加载家族成员列表
     */
    private void loadMembers(final int initPage, String fid, final boolean isLoadingMore) {

        // Sends fid, the page index as a string and, when a user is logged in, the user's token;
        // the isLoadingMore parameter only decides whether the full-screen loading view is hidden
        // afterwards.
        NSRequestParams params = new NSRequestParams();
        params.put("fid", fid);

        params.put("page", "" + initPage);
        if (userInfo != null) {
            params.put("token", userInfo.getToken());

        }
        ApiHttpClient.getInstance().getWithParams("https://api.app.example/family/family/getFamilyMember", params, new JsonHttpResponseHandler<FamilyMemberResult>() {

            @Override
            public void onSuccess(int code, String errorMsg, String request, FamilyMemberResult response) {
                LogUtil2.infoWithTag(TAG, "onSuccess");
                if (response != null&&response.getData() != null) {
                    // Page 0 creates the adapter from the whole response; if the fragment is no
                    // longer attached, no new adapter is made and the list gets whatever adapter
                    // the field already held.
                    if (pageNumber == 0) {
                        response.getData().handlerResult();
                        LogUtil2.infoWithTag(TAG, "onSuccess"+response.getData().getHonor().get(0)+response.getData().getHonor().get(1)+
                                response.getData().getHonor().get(2)+response.getData().getHonor().get(3)+
                                response.getData().getHonor().get(4)+response.getData().getHonor().get(5));
                        if (null != getActivity()) {
                            adapter = new FamilyMemberAdapter(getActivity(), response,
                                    false);
                        }
                        listView.setAdapter(adapter);
                    } else {
                        response.getData().handlerResult();
                        if(response.getData() != null &&response.getData().getMember() != null){
                            adapter.addMembers(response.getData().getMember());
                        }
                    }
                } else {
                    ToastUtils2.showToastMessage("没有家族成员！");
                }
                // The parameter isLoadingMore, not the field, is read here, so the loading view is
                // only hidden after the first load.
                if (!isLoadingMore) {
                    loadingView.setVisibility(View.GONE);
                }
                // The page counter advances after any successful answer, including one without
                // data, so the next scroll asks for the following page.
                pageNumber++;
                // Qualified with the outer class to reach the field, which the parameter of the
                // same name hides.
                FamilyMemberFragment2.this.isLoadingMore = false;
                isRequesting = false;
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // pageNumber is not advanced on failure, so the next stop at the bottom asks for
                // the same page again.
                isRequesting = false;
                if (!isLoadingMore) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews(View rootview) {
        // The logged-in user is captured once when the views are built, and its token is reused
        // for every page request.
        userInfo = AppGlobals.userInfo;
        titleView = (TextView) rootview.findViewById(com.lib.agora.R.id.title);
        titleView.setText(R.string.family_member_title);

        rootview.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        searchView = (TextView) rootview.findViewById(R.id.family_search);
        searchView.setOnClickListener(this);
        searchLayout = (LinearLayout) rootview.findViewById(R.id.family_search_ll);
        searchLayout.setVisibility(View.GONE);
        loadingView = rootview.findViewById(R.id.loading_layout);
        listView = (StickyListHeadersListView) rootview.findViewById(R.id.lv_content);
        listView.setDividerHeight(0);
        listView.setOnScrollListener(scrollListener);
    }

    private void initData() {
        pageNumber = 0;
        // Needs arguments set on the fragment, with the family id under "fid".
        familyId = getArguments().getString("fid");
        loadMembers(pageNumber, familyId,false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.family_search) {
            LogUtil2.infoWithTag(TAG, "family_search_btn");

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                // SubPageActivity receives the fragment class to host and, under "bundle", that
                // fragment's arguments, here the same family id.
                intent.putExtra("CLASSFRAMENT", FamilyMemberSearchFragment2.class);
                Bundle bundle = new Bundle();
                bundle.putString("fid", familyId);
                intent.putExtra("bundle", bundle);
                getActivity().startActivity(intent);
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater,container,savedInstanceState);
        initViews(rootView);
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the root view from its container when the view hierarchy is torn down.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }
}
