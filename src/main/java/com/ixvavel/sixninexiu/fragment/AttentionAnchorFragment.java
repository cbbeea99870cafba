/*
 * Lists the anchors a user follows in a RecyclerView with pull-to-refresh and load-more. It lets
 * the viewer unfollow a row or switch live reminders for it. onCreateView builds everything once
 * and caches rootView. It reads uid and an entry type from the activity intent and starts the
 * first page load. Refresh and load-more both change the shared page counter and anchorList, and
 * the same list is handed to the adapter. Unfollowing passes through a bottom sheet and then a
 * confirmation dialog before followUser is called. A reminder toggle posts to the server and
 * updates the row when the reply succeeds.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AttentionAdapter;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.ApiResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表
 */
public class AttentionAnchorFragment extends BaseBroadcastFragment implements AttentionAdapter.OnFollowClickListener, AttentionAdapter.OnLiveRemindListener {

    private View                        rootView;
    private RecyclerView                attentionList;
    private SmartRefreshLayout          refreshLayout;
    private AttentionAdapter            adapter;
    private StateView                   stateView;
    private String                      uid;
    private boolean                     isSelf;

    /**
     * Shared with the adapter at construction and passed again through setAnchors; row positions
     * from adapter callbacks index into this list.
     */
    private List<AttentionAnchorBean.AnchorInfo> anchorList = new ArrayList<>();

    /**
     * Number of the next page to request. A pull refresh resets it to 0 and requests page 0, and a
     * successful reply raises it to 1. The next load-more then requests 1 and moves it to 2.
     */
    private int     page = 0;
    private boolean showAttention = true;

    /**
     * Calls followUser with action 2 for the anchor's uid. On code 200 it drops the row at
     * position, shows the empty state when the last row goes, and posts a refresh event.
     */
    private void cancelFollow(boolean isFollow, final AttentionAnchorBean.AnchorInfo anchorInfo, final int position) {
        ApiRequestManager.getInstance().followUser(String.valueOf(anchorInfo.getUid()), 2, new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int code, String message) {
                if (code == 200) {
                    // 从适配器当前数据集中移除该主播
                    if (position < adapter.getAnchors().size()) {
                        // position was captured when the bottom sheet opened, so the bounds check
                        // above keeps a list that has shrunk since then from throwing.
                        adapter.getAnchors().remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    
                    // 如果列表为空，显示空状态
                    if (adapter.getAnchors() == null || adapter.getAnchors().size() <= 0) {
                        showEmptyState();
                    }
                    
                    // 发送通知更新个人信息页面
                    AppEventBus.getInstance().post("personal_info_refresh");
                }
                // The server message is toasted for any code, so a failed unfollow still shows the
                // server's reason.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils2.showToastMessage(message);
                }
            }
        });
    }

    /**
     * 设置直播提醒
     */
    private void setLiveRemind(boolean isOpenRemind, final AttentionAnchorBean.AnchorInfo anchorInfo, final int position) {
        ApiHttpClient api = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", anchorInfo.getUid());
        params.put("is_open_live", isOpenRemind ? 0 : 1);
        api.postWithParams("https://api.host.example/api/hotRemindMessage/setLiveRemind",params, new ApiResponseHandler<BaseResultInfo>(){
            @Override
            public void onSuccess(int code, String msg, String json, BaseResultInfo info) {
                if (code == 200){
                    if (anchorList.size() > position) {
                        if (null == adapter) return;
                        // 更新列表中的数据
                        AttentionAnchorBean.AnchorInfo tempBean = anchorList.get(position);
                        tempBean.setIsLiveRemind(isOpenRemind ? 0 : 1);
                        // 更新UI
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    // On a non-200 code the raw json body is toasted and the row's reminder flag
                    // is left as it was.
                    ToastUtils2.showToast(AppGlobals.context, json);
                }
            }
            @Override
            public void onFailure(int statusCode, String content) {
                // 恢复开关为当前数据状态
                if (adapter != null && anchorList.size() > position) {
                    adapter.notifyItemChanged(position);
                }
                ToastUtils2.showToast(AppGlobals.context, "设置开播提醒失败,请重试!");
            }
        });
    }

    /**
     * 加载列表
     */
    private void loadAttentionList(boolean isRefresh, int pageNum) {
        ApiHttpClient api = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", pageNum);
        params.put("type", 1);
        params.put("uid", uid);    //要查看的关注列表用户ID
        api.getWithParams("https://api.host.example/dynamic/videoshort/followList", params, new ApiResponseHandler<AttentionAnchorBean>() {
            @Override
            public void onSuccess(int code, String msg, String json, AttentionAnchorBean info) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);
                }
                if (info != null){
                    if (info.getCode() == 200) {
                        // A reply without data keeps any rows already shown and switches to the
                        // empty state only when there are none.
                        if (info.getData() == null){
                            if (anchorList.size() <= 0) {
                                showEmptyState();
                            }
                            return;
                        }
                        if (isRefresh){
                            // 下拉，刷新数据
                            page++;
                            anchorList.clear();
                            anchorList.addAll(info.getData());
                            adapter.setAnchors(anchorList);
                            if(anchorList != null && anchorList.size() > 0) {
                                if (stateView != null) {
                                    stateView.showContent();
                                }
                            } else {
                                showEmptyState();
                            }
                        } else {
                            // 上拉加载，追加数据
                            if (adapter == null) return;
                            // An appended page that is empty still advances page and leaves the
                            // rows as they were.
                            page++;
                            anchorList.addAll(info.getData());
                            adapter.setAnchors(anchorList);
                        }
                    } else {
                        // A non-200 code keeps the current rows and shows the empty state only
                        // when the list has nothing to show.
                        if (anchorList == null || anchorList.size() <= 0) {
                            showEmptyState();
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, String content) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);
                }
                ToastUtils2.showLongToast(getActivity(), "获取关注列表失败,请重试!");
                // A failed request keeps any rows already loaded and shows the empty state only
                // when there are none.
                if (anchorList.size() <= 0) {
                    showEmptyState();
                }
            }
        });
    }

    /**
     * 确认后取消关注
     */
    private void onCancelFollowConfirmed(AttentionAnchorBean.AnchorInfo anchorInfo, int position, int type) {
        if (type == 2) {
            cancelFollow(false, anchorInfo, position);
        }
    }

    /**
     * 取消关注弹框
     */
    private void showCancelFollowDialog(AttentionAnchorBean.AnchorInfo anchorInfo, int position, int type) {
        // Only bottom-sheet result 1, the unfollow item, opens the confirmation, and only for
        // anchors whose follow state is 1 or 2. The nickname is put into the prompt when one is
        // present.
        if (type == 1) {
            if (anchorInfo.getIsfollow() == 1 || anchorInfo.getIsfollow() == 2) {
                String dialogText = "确定取消关注吗";
                if (!TextUtils.isEmpty(anchorInfo.getNickname())) {
                    dialogText = "确定对" + anchorInfo.getNickname() + "进行取消关注吗?";
                }
                CurrencyDialog.create(getActivity())
                        .setTitleText(dialogText)
                        .setText("再想想", "确定")
                        .setOnClickCallback(type1 -> {
                            onCancelFollowConfirmed(anchorInfo, position, type1);
                        });
            }
        }
    }

    @Override
    public void onFollowClick(int position, int isFollow) {
        // Rows whose follow state is 0, and positions outside anchorList, are ignored; any other
        // row opens a bottom sheet with a single unfollow item.
        if (isFollow == 0 || anchorList.size() <= position || position < 0)
            return;
        final AttentionAnchorBean.AnchorInfo anchorInfo = anchorList.get(position);
        CurrencyBottomDialog.create(getActivity())
                .setText("取消关注", "")
                .setFirstTextColor(R.color.color_ff4883)
                .setSecondIsShowView(false)
                .setOnClickCallback(type -> showCancelFollowDialog(anchorInfo, position, type));
    }

    /**
     * 关闭当前页面
     */
    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 显示空状态
     */
    private void showEmptyState() {
        if (stateView == null) return;
        stateView.showEmpty("暂时没有关注的主播");
    }

    /**
     * 开播提醒开关
     */
    @Override
    public void onLiveRemindToggle(boolean isOpen, int position) {
        // Positions at or past the end of anchorList are ignored.
        if (position < anchorList.size()) {
            AttentionAnchorBean.AnchorInfo anchorInfo = anchorList.get(position);
            setLiveRemind(isOpen, anchorInfo, position);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once; later calls return the cached rootView without reading the
        // intent again or reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_attention_anchor, container, false);
            // 获取用户ID
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                // uid falls back to "0" when the extra is absent. When there are no extras at all,
                // uid stays null and isSelf stays false.
                uid = bundle.getString("uid", "0");
                // 判断是否是查看自己的关注列表
                if (AppGlobals.userInfo != null && TextUtils.equals(AppGlobals.userInfo.getUid() + "", uid)) {
                    isSelf = true;
                } else {
                    isSelf = false;
                }
                // 检查是否从消息列表跳转而来
                if (!TextUtils.isEmpty(bundle.getString("type")) && TextUtils.equals(bundle.getString("type"), "MessageList")) {
                    // 从消息列表跳转，显示标题栏，标题为开播提醒设置
                    RelativeLayout titleLayout = (RelativeLayout) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.title_layout);
                    titleLayout.setVisibility(View.VISIBLE);
                    TextView title = (TextView) rootView.findViewById(com.lib.agora.R.id.title);
                    title.setText("开播提醒设置");
                    RippleImageButton backButton = (RippleImageButton) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
                    backButton.setOnClickListener(v -> onBackClicked(v));
                    // Coming from the message list shows the title bar, and showAttention becomes
                    // false, which is then passed to adapter.setShowLiveRemind.
                    showAttention = false;
                }
            }

            // 初始化UI组件
            stateView = (StateView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
            attentionList = (RecyclerView) rootView.findViewById(R.id.attention_list);

            refreshLayout = rootView.findViewById(R.id.ptrpFrameLayout);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(new com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load-more requests the current page counter, which the last successful reply
                    // has already advanced.
                    loadAttentionList(false, page);
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    page = 0;
                    loadAttentionList(true, 0);//下拉刷新
                }
            });

            // 初始化适配器
            adapter = new AttentionAdapter(getActivity(), anchorList);
            // The follow button is shown only when the list belongs to the logged-in user.
            adapter.setShowFollow(isSelf);
            adapter.setShowLiveRemind(showAttention);
            adapter.setFollowListener(this);
            adapter.setLiveRemindListener(this);
            attentionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            attentionList.setAdapter(adapter);
            // 显示加载状态
            if (stateView != null) {
                // The loading state stays until the first reply switches it to content or empty.
                stateView.showLoadingDefault();
            }

            // 加载数据
            loadAttentionList(true, 0);
        }
        return rootView;
    }
}
