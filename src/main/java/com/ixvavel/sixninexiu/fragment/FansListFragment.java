/*
 * Lists the fans of the user whose uid arrives in the host activity's intent, loading pages from
 * the server into an AttentionAdapter with pull-to-refresh and load-more. onCreateView builds the
 * view once, titles it by whose list it is and by the gender extra, and starts a refresh at page
 * 0. pageIndex then tracks the next page to request. Follow controls show only on the viewer's own
 * list. Following goes straight to the server, while unfollowing first asks in a bottom dialog. A
 * success updates the row and posts a profile refresh event.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.adapter.AttentionAdapter;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BaseBroadcastFragment implements AttentionAdapter.OnFollowClickListener {
    private View rootView;
    private RecyclerView attentionList;
    /**
     * Shared with the adapter and changed in place; it holds AnchorInfo items, which onFollowClick
     * casts back.
     */
    private List fansList = new ArrayList();
    private AttentionAdapter fansAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private RippleImageButton leftButton;
    /**
     * Null if the intent has no extras, and "0" if the extras lack a uid.
     */
    private String targetUid;
    private StateView stateView;
    /**
     * Next page to request on load-more; a refresh loads page 0 and then sets this to 1.
     */
    private int pageIndex = 0;

    private void updateFollowState(boolean follow, AttentionAnchorBean.AnchorInfo anchor, int position) {
        // Sends 1 to follow and 2 to unfollow. On code 200 the row's isfollow becomes 2 or 0 and
        // only that row is redrawn. Any non-empty message from the server is toasted whether or
        // not the call succeeded.
        ApiRequestManager.getInstance().followUser(String.valueOf(anchor.getUid()), follow ? 1 : 2, new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int i, String s) {
                if (i == 200) {
                    // Paging is left as is, so the next load-more continues after the loaded pages.
                    if (follow) {
                        anchor.setIsfollow(2);
                        fansAdapter.notifyItemChanged(position);
                    } else {
                        anchor.setIsfollow(0);
                        fansAdapter.notifyItemChanged(position);
                    }
                    EventBus.getInstance().post("personal_info_refresh");
                }
                if (!TextUtils.isEmpty(s)) {
                    ToastUtils2.showToastMessage(s);
                }
            }
        });
    }

    private void loadFansList(final boolean isRefresh, int page) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        params.put("type", 1);
        params.put("uid", targetUid);
        client.getWithParams("https://api.liveapp.example/dynamic/videoshort/getFansList", params,
                new JsonHttpResponseHandler<AttentionAnchorBean>() {
                    @Override
                    public void onSuccess(int i, String s, String s1, AttentionAnchorBean attentionAnchorBean) {
                        // Both refresh and load-more first end the spinner state and show the
                        // content view.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(true);
                        }

                        if (stateView != null) {
                            stateView.showContent();
                        }

                        // A missing response or a non-200 code shows the empty tip. An empty list
                        // shows the tip only on refresh; on load-more the loaded rows stay. In
                        // both cases pageIndex is not advanced, so the next load-more asks for the
                        // same page again.
                        if (attentionAnchorBean != null && 200 == attentionAnchorBean.getCode()) {
                            if (attentionAnchorBean.getData() != null && attentionAnchorBean.getData().size() == 0) {
                                if (isRefresh) {
                                    showEmptyTip();
                                } else {
                                    stateView.showContent();
                                }
                                return;
                            }
                            // A refresh replaces the list and a load-more appends to it. For
                            // example, after a refresh pageIndex is 1, load-more requests page 1,
                            // and pageIndex then becomes 2.
                            if (isRefresh) {
                                pageIndex = 1;
                                fansList.clear();
                                fansList.addAll(attentionAnchorBean.getData());
                                fansAdapter.setData(fansList);
                            } else {
                                if (fansAdapter == null) {
                                    return;
                                }
                                pageIndex++;
                                fansList.addAll(attentionAnchorBean.getData());
                                fansAdapter.setData(fansList);
                            }
                        } else {
                            showEmptyTip();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // On failure a toast is shown and the empty tip is set whether this was a
                        // refresh or a load-more.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(true);
                        }
                        if (stateView != null) {
                            stateView.showContent();
                        }
                        ToastUtils2.showLongToast(getHostActivity(), "获取管理员列表失败,请重试!");
                        showEmptyTip();
                    }
                });
    }

    private void onUnfollowConfirmed(AttentionAnchorBean.AnchorInfo anchor, int position, int type) {
        // Only dialog index 1 leads to the unfollow; any other index is ignored.
        if (type == 1) {
            updateFollowState(false, anchor, position);
        }
    }

    private void showEmptyTip() {
        UserBase userBase = AppGlobals.userInfo;
        // The "Ta" wording is used only when a user is logged in and viewing someone else's list.
        // Otherwise, including when no user info is loaded, the own-list wording is shown.
        if (userBase != null && !TextUtils.equals(targetUid, String.valueOf(userBase.getUid()))) {
            stateView.showEmpty("Ta暂时没有粉丝");
        } else {
            stateView.showEmpty("暂时没有粉丝");
        }
    }

    @Override
    public void onFollowClick(final int position, int type) {
        // Type 0 follows at once; any other type opens the unfollow confirmation. The position
        // indexes fansList directly, so it must match the adapter row.
        final AttentionAnchorBean.AnchorInfo anchor = (AttentionAnchorBean.AnchorInfo) fansList.get(position);
        if (type == 0) {
            updateFollowState(true, anchor, position);
        } else {
            CurrencyBottomDialog.create(getHostActivity())
                    .setText("取消关注", "")
                    .setFirstTextColor(R.color.color_ff4883)
                    .setSecondIsShowView(false)
                    .setOnClickCallback(index -> onUnfollowConfirmed(anchor, position, index));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView; a later call returns it without
        // reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_fans_list_layout, container, false);
            titleView = rootView.findViewById(com.lib.agora.R.id.title);
            titleView.setText("我的粉丝");
            // The title keeps the own-list text unless a logged-in user views another uid. In that
            // case sex "1" and "2" pick the two gendered forms, and any other value gives the
            // neutral one.
            Intent intent = getHostActivity().getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                targetUid = bundle.getString("uid", "0");
                String sex = bundle.getString("sex", "0");
                UserBase userBase = AppGlobals.userInfo;
                if (userBase != null && !TextUtils.equals(targetUid, String.valueOf(userBase.getUid()))) {
                    if (TextUtils.equals(sex, "1")) {
                        titleView.setText("他的粉丝");
                    } else if (TextUtils.equals(sex, "2")) {
                        titleView.setText("她的粉丝");
                    } else {
                        titleView.setText("Ta的粉丝");
                    }
                }
            }
            stateView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
            attentionList = rootView.findViewById(R.id.attention_list);
            refreshLayout = rootView.findViewById(R.id.ptrpFrameLayout);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load-more requests pageIndex, the page after the last one loaded.
                    loadFansList(false, pageIndex);
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    loadFansList(true, 0);
                }
            });
            leftButton = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getHostActivity() != null) {
                        getHostActivity().finish();
                    }
                }
            });
            // Follow and live-remind controls appear only when the logged-in user's uid equals
            // targetUid.
            boolean showFollow = false;
            UserBase userBase = AppGlobals.userInfo;
            if (userBase != null && TextUtils.equals(targetUid, String.valueOf(userBase.getUid()))) {
                showFollow = true;
            }
            fansAdapter = new AttentionAdapter(getHostActivity(), fansList);
            fansAdapter.setShowFollow(showFollow);
            fansAdapter.setShowLiveRemind(showFollow);
            fansAdapter.setFollowListener(this);
            attentionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            attentionList.setAdapter(fansAdapter);

            if (stateView != null) {
                stateView.showLoadingDefault();
            }
            // The first load is a refresh of page 0, shown under the loading state set just above.
            loadFansList(true, 0);
            ImManager.getInstance().recordEvent("mine_fans");
        }
        return rootView;
    }
}
