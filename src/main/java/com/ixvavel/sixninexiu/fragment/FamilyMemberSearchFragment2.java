/*
 * Searches one family's members by keyword and shows them in a sticky-header list, loading further
 * pages as the user scrolls to the bottom. The button and the Enter key both hide the keyboard,
 * empty the adapter, reset page to 0 and call searchMembers. searchMembers sends fid, content,
 * page and token, and tags each request with a sequence number. Only the reply that matches the
 * latest sequence is applied: page 0 replaces the member list, later pages are appended, and page
 * then advances. initData runs from onActivityCreated and sets familyId before any search.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FamilyMemberAdapter;
import com.ixvavel.sixninexiu.bean.FamilyMemberInfo;
import com.ixvavel.sixninexiu.bean.FamilyMemberResult;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.lib.view.sticklistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberSearchFragment2 extends BaseFragment implements View.OnClickListener {
    private static final String TAG18 = "FamilyMemberSearchFragment";
    private View rootView13;
    private List<FamilyMemberInfo> members;
    private String familyId;
    private TextView titleView;
    private TextView rightTextView;
    private LinearLayout searchLayout;
    private RelativeLayout searchBarLayout;
    private View loadingLayout;
    private EditText searchInput;
    private TextView searchButton;
    private String keyword;
    private String[] gradeNames;
    private List<Integer> gradeValues;
    private FamilyMemberAdapter memberAdapter;
    private StickyListHeadersListView listView;
    /**
     * Set by onScroll while the last row is on screen and cleared otherwise or after a reply is
     * applied; onScrollStateChanged reads it to decide whether to fetch the next page.
     */
    private boolean loadingMore;
    /**
     * True from sending a request until its matching reply or failure arrives; while it is true,
     * reaching the bottom starts no further page request.
     */
    private boolean requesting;
    /**
     * Incremented for each request sent; callbacks compare their captured copy against it, so a
     * late reply to an older search (seq 3 arriving after seq 4 was sent) is ignored.
     */
    private int requestSeq;
    /**
     * Next page to request. It is reset to 0 for a new search and incremented after each applied
     * reply, so only a page 0 reply replaces the list and every later one appends.
     */
    private int page = 0;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The next page is fetched only once scrolling settles at the bottom with no request
            // in flight, so the many onScroll events during a fling send no duplicates.
            if (loadingMore && !requesting && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                searchMembers(page, familyId, true);
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The bottom is reached when first visible index plus visible count equals the total,
            // e.g. 10 + 5 == 15; an empty list (total 0) never counts.
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
                loadingMore = true;
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                loadingMore = false;
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.family_member_layout, null);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.family_member_btn:
                // A rapid second tap only shows a toast and leaves the current results untouched.
                if (AppUtils.isFastDoubleClick()) {
                    ToastUtil2.showLongToast(getA(), "操作太快，休息一下吧~");
                    break;
                }  else {
                    // The keyboard is hidden and focus moved to the button so the input stops
                    // taking keys before the list is reset.
                    InputMethodManager inputMethodManager = (InputMethodManager) getA().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    searchButton.requestFocus();
                    // Results are cleared and page reset before sending, so the reply is handled
                    // as page 0 and replaces the list instead of appending.
                    clearMemberList();
                    page = 0;
                    searchMembers(page, familyId, false);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the window to show the soft keyboard when the screen opens, so a keyword can be
        // typed immediately.
        getA().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view through createContentView; views are bound right away so
        // the scroll listener and click handlers have their targets.
        rootView13 = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(rootView13);
        return rootView13;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is destroyed, the root is detached from any parent it still has.
        ViewGroup p = (ViewGroup) rootView13.getParent();
        if (p != null) {
            p.removeView(rootView13);
        }
    }

    @Override
    public String getFragmentTag() {
        return "家族成员搜索";
    }

    private void bindViews(View view){
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(R.string.family_member_title);
        View lineShadow = view.findViewById(R.id.line_shadow);
        lineShadow.setVisibility(View.VISIBLE);
        rightTextView = (TextView) view.findViewById(R.id.right_tv);
        rightTextView.setVisibility(View.GONE);

        searchLayout = (LinearLayout) view.findViewById(R.id.family_search_ll);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput = (EditText) view.findViewById(R.id.family_search_input);
        searchButton = (TextView) view.findViewById(R.id.family_member_btn);
        searchBarLayout = (RelativeLayout) view.findViewById(R.id.family_search_rl);
        // The separate search bar stays hidden; input comes from the field inside
        // family_search_ll.
        searchBarLayout.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);

        loadingLayout = view.findViewById(R.id.loading_layout);
        listView = (StickyListHeadersListView) view.findViewById(R.id.lv_content);
        listView.setOnScrollListener(scrollListener);

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 回车键按下时触发搜索
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getA().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    searchButton.requestFocus();
                    clearMemberList();
                    page = 0;
                    // Here the list is cleared and page reset before the fast-repeat check, so a
                    // rapid repeat leaves an empty list and sends no request.
                    if(!AppUtils.isFastDoubleClick()){
                        searchMembers(page, familyId, false);
                    }
                    // Returning true consumes the Enter key-down, so the field's default Enter
                    // handling does not also run.
                    return true;
                } return false;
            }
        });
    }

    private void clearMemberList() {
        if(memberAdapter != null){
            // Gives the adapter a fresh empty list. Before the first reply there is no adapter
            // yet, and nothing happens.
            memberAdapter.setMembers(new ArrayList<FamilyMemberInfo>());
            memberAdapter.notifyDataSetChanged();
        }
    }

    private void initData(){
        page = 0;
        // The caller must supply the family id under "fid"; if no arguments bundle was set, this
        // line throws.
        familyId = getArguments().getString("fid");
        gradeNames = getResources().getStringArray(R.array.grade_select);
        gradeValues = new ArrayList<Integer>();
        // Grade values count down from the array length to 1, e.g. four names give [4, 3, 2, 1].
        for (int i = gradeNames.length; i > 0; --i) {
            gradeValues.add(i);
        }
    }

    private void searchMembers(int page, String familyId, final boolean isLoadMore){
        // No request is sent without a logged-in user, because the token comes from
        // AppGlobals.userInfo.
        if(AppGlobals.userInfo == null) return;
        keyword = searchInput.getText().toString();
        // A keyword shorter than 2 characters only shows a toast; no sequence number is used and
        // requesting keeps its value.
        if (keyword.length() < 2) {
            ToastUtil2.showLongToast(getA(), "输入不能少于2个字");
        }else {
            NSRequestParams params = new NSRequestParams();
            // Captured for this request so that both callbacks can tell whether they still belong
            // to the latest search.
            final int seq = ++requestSeq;
            requesting = true;
            params.put("fid", familyId);
            params.put("content", keyword);
            params.put("page", String.valueOf(page));
            params.put("token", AppGlobals.userInfo.getToken());
            ApiHttpClient.getInstance().getWithParams("https://api.host.example/familySearch",
                    params, new JsonHttpResponseHandler<FamilyMemberResult>() {
                        @Override
                        public void onSuccess(int code, String msg, String msgs, FamilyMemberResult resp) {
                            if (seq != requestSeq) return;
                            requesting = false;
                            if (resp != null) {
                                // Reads the field, not the parameter; the field is what the
                                // handlers reset to 0 and what each reply increments.
                                if (FamilyMemberSearchFragment2.this.page == 0) {
                                    FamilyMemberSearchFragment2.this.members = resp.getData().getMember();
                                    if(getA() != null){
                                        // The first page 0 reply creates the adapter from the
                                        // whole response and attaches it; later searches only swap
                                        // its member list.
                                        if(memberAdapter == null){
                                            memberAdapter = new FamilyMemberAdapter(getA(), resp, false);
                                            resp.getData().handlerResult();
                                            listView.setAdapter(memberAdapter);
                                        }else{
                                            memberAdapter.setMembers(resp.getData().getMember());
                                            resp.getData().handlerResult();
                                            if(getA() != null){
                                                // Adapter changes are posted with runOnUiThread, and
                                                // the null check covers an adapter that is gone by
                                                // the time the runnable runs.
                                                getA().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(memberAdapter != null){
                                                            memberAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } else {
                                    if (resp.getData() != null) {
                                        List<FamilyMemberInfo> list = resp.getData().getMember();
                                        // Each later-page member is appended to members, the list
                                        // taken from the most recent page 0 reply.
                                        for (int i = 0; i < list.size(); ++i) {
                                            FamilyMemberSearchFragment2.this.members.add(list.get(i));
                                        }
                                        resp.getData().handlerResult();
                                        if(getA() != null){
                                            getA().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(memberAdapter != null){
                                                        memberAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                // An empty response shows the not-found toast only for a first
                                // page; for later pages it is silent.
                                if (FamilyMemberSearchFragment2.this.page == 0) {
                                    CommonUtils.showToast("未找到家族成员!");
                                }
                            }
                            // The loading view is hidden only for searches started by the button
                            // or Enter, not for scroll loads.
                            if(!isLoadMore) loadingLayout.setVisibility(View.GONE);
                            // page advances after every applied reply, including an empty one, so
                            // the next scroll asks for the following page.
                            FamilyMemberSearchFragment2.this.page++;
                            loadingMore = false;
                        }
                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // Failures neither advance page nor clear loadingMore, so the next
                            // idle scroll at the bottom asks for the same page again.
                            if (seq != requestSeq) return;
                            requesting = false;
                            if(!isLoadMore) loadingLayout.setVisibility(View.GONE);
                        }

                    });
        }
    }

}
