/*
 * Lets the user type a query, searches users and rooms by it, and lists the grouped results;
 * tapping a result opens SearchResultFragment for that uid. initView finds the views. initData
 * builds the list, its section headers and the adapter over one shared dataList, then requests the
 * friend-limit numbers. initEvents attaches the listeners, so it needs the adapter that initData
 * creates. Typing clears old results and shows a search row; Enter or a tap on that row calls
 * doSearch, whose callback refills dataList with group names set from each item's label, while
 * showLimit decides whether the limit row returns when the input is emptied.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.FriendSearchAdapter;
import com.ixvavel.sixninexiu.bean.FriendLimitBean;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.common.util.AnimationUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.SectionCallbacks;
import com.ixvavel.sixninexiu.view.decoration.SectionDecoration;
import com.ixvavel.sixninexiu.view.dialog.FriendLimitDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendFragment extends LazyLoadFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {


    /**
     * Ignores rapid repeat taps, then puts the tapped item's uid under "targetUid", the key
     * SearchResultFragment reads, and opens SubPageActivity hosting that fragment.
     */
    @Override
    public void onItemClickListner(View view, int position) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (getHostActivity() == null) {
            return;
        }
        if (dataList == null)
            return;
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetUid", dataList.get(position).getUid());//前往搜索详情页
        intent.putExtra("bundle", bundle);
        intent.putExtra("CLASSFRAMENT", SearchResultFragment.class);
        startActivity(intent);

    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_search_friends;
    }

    private TextView titleView;
    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout searchLayout;
    private LinearLayout topLayout;
    private TextView searchHintText, tuleText;

    private FriendSearchAdapter adapter;
    private List<SearchFriendDataBean.DataBean> dataList;
    private DecorationRecyclerView recyclerView;
    private SectionDecoration decoration;
    private StateView stateView;

    private LinearLayout numLayout;
    private TextView numText, searchTopText;

    /**
     * Copied from the friend-limit response, where 1 means the limit row may be shown; it stays 0
     * until that response arrives, so the row is hidden before then.
     */
    private int showLimit;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 标题栏
        titleView.setText("添加好友");
        searchInput.setFilters(new InputFilter[]{spaceFilter});
        // dataList must exist before the decoration and adapter below, which both read this same
        // instance; later code edits it in place and calls notifyDataSetChanged rather than
        // replacing it.
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        // Header text comes from each item's groupName, which setGroupNames fills in, and the size
        // checks return null for any position past the list end instead of throwing. Caching is
        // turned on here, which is why onSearchResult calls clearCache before loading new results.
        decoration = SectionDecoration.Builder.init(new SectionCallbacks.GroupProvider() {
            @Override
            public String getGroupName(int position) {
                if (dataList.size() > position) {
                    return dataList.get(position).getGroupName();
                } else {
                    return null;
                }
            }

            @Override
            public View getGroupView(int position) {
                if (dataList.size() > position) {
                    View view = getLayoutInflater().inflate(R.layout.layout_for_list_group, null, false);
                    TextView textView = view.findViewById(R.id.tv_title);
                    textView.setText(dataList.get(position).getGroupName());
                    return view;
                } else
                    return null;
            }
        }).setCacheEnable(true).setGroupHeight(DensityUtil.dip2px(getHostActivity(), 30f)).build();
        recyclerView.addItemDecoration(decoration);
        adapter = new FriendSearchAdapter(dataList);
        recyclerView.setAdapter(adapter);
        // Runs last so that showFriendLimit finds numLayout and numText already set up.
        loadFriendLimit();

    }

    @Override
    public void initEvents() {
        super.initEvents();
        clearButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        tuleText.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnKeyListener(keyListener);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        titleView = mRootView.findViewById(R.id.title);
        searchInput = mRootView.findViewById(R.id.et_search);
        clearButton = mRootView.findViewById(R.id.iv_clear);
        searchLayout = mRootView.findViewById(R.id.ll_search);
        topLayout = mRootView.findViewById(R.id.ll_top);
        searchHintText = mRootView.findViewById(R.id.tv_search);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        stateView = mRootView.findViewById(R.id.sv_state_view);
        numLayout = mRootView.findViewById(R.id.ll_num);
        numText = mRootView.findViewById(R.id.tv_num);
        tuleText = mRootView.findViewById(R.id.tv_tule);
        searchTopText = mRootView.findViewById(R.id.tv_search_top);
    }

    @Override
    public void onClick(View v) {
        // Taps that follow too closely on a previous one, as judged by AppUtils, do nothing.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_clear:
                // 清除按钮
                searchInput.setText("");
                break;
            case R.id.ll_search:
                doSearch();
                break;
            case R.id.ll_top:
                AnimationUtil.startSearchAnimation(getHostActivity(), topLayout, searchTopText, searchInput);
                break;
            case R.id.tv_tule:
                FriendLimitDialog.create(getHostActivity()).show();
                break;
        }
    }

    /**
     * 输入框文本监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onSearchTextChanged(s);
        }

    };



    /**
     * 回车键监听器，输入不为空时触发搜索
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter acts, so one press does not search twice, and blank or
            // all-space input just hides the keyboard. Returning false leaves the event
            // unconsumed, so the EditText still handles it.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    doSearch();
                } else {
                    AppUtils.hideSoftInput(getHostActivity());
                }
            }
            return false;
        }
    };

    /**
     * 输入框过滤器，去掉输入内容中的空格
     */
    private InputFilter spaceFilter = (source, start, end, dest, dstart, dend) -> {
        if (source.equals(" ")) {
            return "";
        }
        return null;
    };


    /**
     * 搜索结果回调
     *
     * @param result 结果bean
     */
    private void onSearchResult(SearchFriendDataBean result) {
        // The empty message covers a null result, null data or an empty list, and in that case
        // dataList is left as it was.
        stateView.showContent();
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            stateView.showEmpty("该用户或房间不存在");
        } else {
            // Old items are cleared before new ones are added, and the cached headers are dropped
            // too, since they were built for the previous items at the same positions. The trimmed
            // query goes to the adapter as its keyword.
            dataList.clear();
            decoration.clearCache();
            dataList.addAll(setGroupNames(result.getData()));
            adapter.setKeyword(searchInput.getText().toString().trim());
            adapter.notifyDataSetChanged();
        }
    }

    private void loadFriendLimit(){
        ApiRequestManager.getInstance().getFriendLimit(new ApiCallbacks.FriendLimitListener() {
            @Override
            public void onFriendLimit(FriendLimitBean friendLimitBean) {
                showFriendLimit(friendLimitBean);
            }
        });
    }

    /**
     * Sets each item's groupName in place from its label: 1 用户ID, 2 靓号, 3 房间号, 4 昵称. Any other
     * label keeps whatever groupName the item already had, and the same list it was given is
     * returned.
     */
    private List<SearchFriendDataBean.DataBean> setGroupNames(List<SearchFriendDataBean.DataBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLabel() == 1) {
                list.get(i).setGroupName("用户ID");
            } else if (list.get(i).getLabel() == 2) {
                list.get(i).setGroupName("靓号");
            } else if (list.get(i).getLabel() == 3) {
                list.get(i).setGroupName("房间号");
            } else if (list.get(i).getLabel() == 4) {
                list.get(i).setGroupName("昵称");
            }
        }
        return list;
    }

    /**
     * Returns early if initData has not yet created the adapter. Otherwise it hides the keyboard
     * and the search row, then sends the trimmed input, and the reply arrives in onSearchResult.
     */
    private void doSearch() {
        if (adapter == null)
            return;
        AppUtils.hideSoftInput(getHostActivity());
        searchLayout.setVisibility(View.GONE);
        stateView.showContent();
        StateViewUtils.showNoNetworkOrEmptyList(stateView, dataList);
        ApiRequestManager.getInstance().searchFriend(searchInput.getText().toString().trim(), new ApiCallbacks.SearchFriendListener() {
            @Override
            public void onSearchFriend(SearchFriendDataBean result) {
                onSearchResult(result);
            }
        });
    }


    /**
     * 文本改变
     *
     * @param s 输入的字符串
     */
    private void onSearchTextChanged(Editable s) {
        // With text present, prior results are removed so they do not sit under a new query, the
        // limit row is hidden, and the search row shows the text, for example "搜索：abc" for abc.
        // With empty text, results are cleared and the limit row comes back only if showLimit is
        // 1.
        stateView.showContent();
        if (s.length() > 0) {
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            numLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            searchHintText.setText(String.format("搜索：%s", s.toString()));
        } else {
            if (dataList != null && dataList.size() > 0 && adapter != null) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            clearButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            numLayout.setVisibility(showLimit == 1 ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 显示好友数量上限
     */
    private void showFriendLimit(FriendLimitBean friendLimitBean) {
        // A null response, or one without data, changes nothing and leaves showLimit and the row
        // as they were.
        if(friendLimitBean == null || friendLimitBean.getData() == null){
            return;
        }
        FriendLimitBean.DataBean dataBean = friendLimitBean.getData();
        showLimit = dataBean.getShowLimit();
        numLayout.setVisibility(showLimit == 1 ? View.VISIBLE : View.GONE);
        // For example, limitNum 12 and upperNum 200 display as （12/200）.
        numText.setText(String.format("（%s/%s）",dataBean.getLimitNum(), dataBean.getUpperNum()));
    }
}
