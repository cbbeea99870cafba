/*
 * Shows a dynamic's comments in a dialog fragment, pages them from the server, and lets the user
 * reply to, delete or report comments. initData reads the Dynamic argument, builds the adapter and
 * loads the first page. Load-more and the state view's retry both go through loadComments, which
 * replaces or appends rows and tracks pageIndex. Taps open profiles, a reply popup or a delete
 * confirmation, with selectedComment holding the reply target until it is cleared. A successful
 * send or delete updates the count, broadcasts a comment event carrying the dynamic's uid, and
 * reloads page one.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.adapter.AnchorDynamicLoveAdapter;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.comment.CommentReportPopup;
import com.ixvavel.sixninexiu.view.comment.CommentSendPopup;

public class CommentDialog extends SvgaCallback implements View.OnClickListener, OnRefreshLoadMoreListener, StateView.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    private Dynamic dynamic;
    private EditText inputEditText;
    private SmartRefreshLayout refreshLayout;
    private AnchorDynamicLoveAdapter adapter;
    private ImageView liveFaceIcon;
    /**
     * True when the logged-in user's uid matches the uid in the dynamic's info. It is set once in
     * initData and passed to the adapter.
     */
    private boolean isSelf;
    /**
     * The reply target. It is set by tapping someone else's comment and passed to addComment. It
     * is cleared after a send, when the draft is emptied, or when the delete dialog closes.
     */
    private CommentData selectedComment;
    private StateView stateView;
    /**
     * The next page to request on load-more. A refresh sets it to 1, and each appended page that
     * has rows adds 1.
     */
    private int pageIndex;
    private RecyclerView commentRecycler;
    private CommentReportPopup commentPopup;
    /**
     * Uid from the dynamic's info. It stays null when the dynamic or its info is missing, and then
     * isSelf stays false.
     */
    private String uid;
    private TextView clickTextView;
    private TextView commentCountView;

    /**
     * Runs the delayed reload after a send; onDestroyView clears its queue.
     */
    private Handler handler = new Handler();

    private void cacheComment(CommentData commentData) {
        ApiRequestManager.getInstance().addToBlacklist(commentData, uid);
    }

    @Override
    protected float getWidthRatio() {
        return (float) 0.6;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    public static CommentDialog newInstance(Dynamic dynamic) {
        CommentDialog fragment = new CommentDialog();
        Bundle args = new Bundle();
        // The Dynamic travels as a Serializable argument under "dynamic", and initData reads it
        // back.
        args.putSerializable("dynamic", dynamic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            dynamic = (Dynamic) getArguments().getSerializable("dynamic");
        }
        if (dynamic != null && dynamic.getInfo() != null) {
            uid = dynamic.getInfo().getUid();
        }
        // Compared as strings because uid is a String while the user's uid is numeric.
        if (AppGlobals.userInfo != null && TextUtils.equals(uid, String.valueOf(AppGlobals.userInfo.getUid()))) {
            isSelf = true;
        }
        if (dynamic != null) {
            commentCountView.setText(String.format("%s", dynamic.getReplynum()));
        }
        clickTextView.requestFocus();
        if (getHostActivity() != null) {
            stateView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.transparent));
        }
        // Needs the views assigned in initViews. The adapter starts empty, and it must exist
        // before initEvents registers its child click listeners on it.
        adapter = new AnchorDynamicLoveAdapter(getHostActivity(), null, EmoticonSpanBuilder.getInstance(), 1, isSelf);
        commentRecycler.setAdapter(adapter);
        // Loads page 0 as a refresh, which replaces the rows and sets pageIndex to 1.
        loadComments(0, true);
    }




    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        commentRecycler = view.findViewById(R.id.comment_rv);
        stateView = view.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        liveFaceIcon = view.findViewById(R.id.live_face_icon);
        inputEditText = view.findViewById(R.id.et_chat_input);
        clickTextView = view.findViewById(R.id.tv_click);
        commentCountView = view.findViewById(R.id.comment_count_tv);
        // The layout manager needs the host activity as its context; without one the dialog closes
        // instead.
        if (getHostActivity() != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
            commentRecycler.setLayoutManager(layoutManager);
            commentRecycler.setNestedScrollingEnabled(false);
        }else {
            dismiss();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadComments(0, true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        liveFaceIcon.setOnClickListener(this);
        clickTextView.setOnClickListener(this);
        stateView.setOnRefreshListener(this);
        // Pull-to-refresh is turned off, so pulling never reaches onRefresh. Load-more drives
        // paging through onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // The face icon opens the same popup in emoticon mode. Neither entry point sets a
            // reply nickname.
            case R.id.tv_click:
                showInputDialog(false,null);
                break;
            case R.id.live_face_icon:
                showInputDialog(true,null);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The report popup is dismissed and dropped so it does not outlive the fragment's view.
        if (commentPopup != null) {
            if (commentPopup.isShowing()) {
                commentPopup.dismiss();
            }
            commentPopup = null;
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (AppUtils.isFastDoubleClick() ) {
            return;
        }
        if (view != null) {
            switch (view.getId()) {
                // The avatar, name and tag cases fall through to one block that opens the comment
                // author's profile.
                case R.id.iv_header:
                    //头像
                case R.id.send_name:
                    //昵称
                case R.id.send_anchor_tag_tv:
                    //是否为主播等标签
                    if (getHostActivity() == null || getHostActivity().isFinishing()) {
                        return;
                    }
                    if (AppGlobals.userInfo == null) {
                        CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(R.string.live_login_more));
                        return;
                    }
                    if (this.adapter != null && this.adapter.getData() != null) {
                        CommentData commentData = this.adapter.getData().get(position);
                        if (commentData != null) {
                            PersonalInforActivity.start(getHostActivity(), commentData.getIsowner() == 1, commentData.getUid());
                        }
                    }
                    break;
                // This name belongs to the replied-to user, so the profile opens with touid and
                // toisowner rather than the author's fields.
                case R.id.item_comment_name_tv:
                    //昵称
                    if (getHostActivity() == null || getHostActivity().isFinishing()) {
                        return;
                    }
                    if (AppGlobals.userInfo == null) {
                        CommonUtils.showLoginDialogDefault(getHostActivity(), getHostActivity().getString(R.string.live_login_more));
                        return;
                    }
                    if (this.adapter != null && this.adapter.getData() != null) {
                        CommentData commentData = this.adapter.getData().get(position);
                        if (commentData != null) {
                            try {
                                PersonalInforActivity.start(getHostActivity(), commentData.getToisowner() == 1, commentData.getTouid());
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case R.id.send_content:
                    //评论内容
                    selectedComment = this.adapter.getData().get(position);
                    if (this.selectedComment != null) {
                        if (AppGlobals.userInfo != null && selectedComment.getUid() == AppGlobals.userInfo.getUid()) {
                            if (this.adapter != null && this.adapter.getItemCount() > position) {
                                if (AppGlobals.userInfo != null) {
                                    String userUid = String.valueOf(AppGlobals.userInfo.getUid());
                                    CommentData commentData = this.adapter.getData().get(position);
                                    if (commentData != null) {
                                        if (TextUtils.equals(uid, userUid) || TextUtils.equals(String.valueOf(commentData.getUid()), userUid)) {
                                            showDeleteDialog(commentData, position);
                                        }
                                    }
                                }
                            }
                        } else {
                            showInputDialog(false,selectedComment.getNickname());
                        }
                    }
                    break;
                case R.id.item_comment_delete_tv:
                    if (this.adapter != null && this.adapter.getItemCount() > position) {
                        if (AppGlobals.userInfo != null) {
                            String userUid = String.valueOf(AppGlobals.userInfo.getUid());
                            CommentData commentData = this.adapter.getData().get(position);
                            if (commentData != null) {
                                // Deletion is allowed to the user whose uid matches the dynamic's
                                // uid, or to the comment's author. For example, user 5 may delete
                                // user 7's comment only under a dynamic whose uid is "5".
                                if (TextUtils.equals(uid, userUid) || TextUtils.equals(String.valueOf(commentData.getUid()), userUid)) {
                                    showDeleteDialog(commentData, position);
                                }
                            }
                        }

                    }
                    break;
                case R.id.item_comment_back_tv:
                    // Replying to one's own comment is refused with a toast before any popup
                    // opens.
                    this.selectedComment = this.adapter.getData().get(position);
                    if (this.selectedComment != null) {
                        if (AppGlobals.userInfo != null && selectedComment.getUid() == AppGlobals.userInfo.getUid()) {
                            ToastUtil2.showShort("不能回复自己！");
                            return;
                        }
                        showInputDialog(false,selectedComment.getNickname());
                    }
                    break;
            }
        }
    }

    /**
     * A report popup is built for each long press unless one is showing, bound to the pressed
     * comment, and shown above the pressed view. onDestroyView dismisses it.
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_anchor_dynamic_comment_layout:
                //评论
                if ((commentPopup == null || !commentPopup.isShowing()) && getHostActivity() != null) {
                    commentPopup = new CommentReportPopup();
                    if (this.adapter != null && this.adapter.getData() != null && this.adapter.getData().size() > position) {
                        CommentData commentData = this.adapter.getData().get(position);
                        if (commentData != null) {
                            // A positive author uid is passed as text; otherwise the popup gets an
                            // empty uid.
                            if (commentData.getUid() > 0) {
                                commentPopup.show(getHostActivity(), commentData.getIsowner() == 1, String.valueOf(commentData.getUid()), view, commentData.getCommentid());
                            } else {
                                commentPopup.show(getHostActivity(), commentData.getIsowner() == 1, "", view, commentData.getCommentid());
                            }
                        }
                    }
                }
                // If show left the popup hidden, it is anchored above the comment text inside the
                // pressed row.
                if (commentPopup != null && !commentPopup.isShowing()) {
                    commentPopup.showAboveView(view.findViewById(R.id.send_content));
                }
                return true;
            case R.id.send_content:
                //评论内容
                if ((commentPopup == null || !commentPopup.isShowing()) && getHostActivity() != null) {
                    commentPopup = new CommentReportPopup();
                    if (this.adapter != null && this.adapter.getData() != null && this.adapter.getData().size() > position) {
                        CommentData commentData = this.adapter.getData().get(position);
                        if (commentData != null) {
                            if (commentData.getUid() > 0) {
                                commentPopup.show(getHostActivity(), commentData.getIsowner() == 1, String.valueOf(commentData.getUid()), view, commentData.getCommentid());
                            } else {
                                commentPopup.show(getHostActivity(), commentData.getIsowner() == 1, "", view, commentData.getCommentid());
                            }
                        }
                    }
                }
                // Here the pressed view is the comment text itself, so it serves as the anchor.
                if (commentPopup != null && !commentPopup.isShowing()) {
                    commentPopup.showAboveView(view);
                }
                return true;
        }
        // Any other view also consumes the long press.
        return true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the stored page. pageIndex moves only once that page comes back with rows.
        loadComments(this.pageIndex, false);
    }

    @Override
    public void onRefreshView() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        loadComments(0, true);
    }

    //动态评论列表
    private void loadComments(int loadType, boolean isrefresh) {
        // Skips the request until initViews and initData have set the list, the adapter and the
        // Dynamic.
        if (adapter == null || commentRecycler == null || dynamic == null) {
            return;
        }
        // Sets the state view from the current rows before the reply arrives.
        StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter.getData());
        ApiRequestManager.getInstance().getDynamicCommentList(dynamic.getDynamicid(), loadType, new ApiCallbacks.AnchorDetailListener() {
            @Override
            public void onAnchorDetail(AnchorDetailResult anchorDetailResult, int msgType) {
                // msgType 2 and 3 leave the rows as they are and only finish loading and update
                // the state view; 3 shows the no-comments message.
                if (msgType == 2) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showEmptyIfNoDataList(stateView, adapter.getData());
                } else if (msgType == 3) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showStateWithMessage(stateView, adapter.getData(), false, "暂时还没有评论，第一个发言吧~");
                } else if (msgType == 1) {

                    // Trace: a refresh shows page 0 and sets pageIndex to 1. A load-more then gets
                    // 10 rows and pageIndex becomes 2. An empty page leaves it at 2 and finishes
                    // with the flag set to true, so the next load-more asks for page 2 again.
                    if (isrefresh) {
                        pageIndex = 1;
                        adapter.setNewData(anchorDetailResult.getData());
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                    } else {
                        if (anchorDetailResult.getData().size() > 0) {
                            pageIndex++;
                            adapter.addData(anchorDetailResult.getData());
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                        } else {
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                        }
                    }
                    // Whether the empty message shows depends on whether this response had rows
                    // and on what the adapter now holds.
                    StateViewUtils.showStateWithMessage(stateView, adapter.getData(), anchorDetailResult.getData().size() > 0, "暂时还没有评论，第一个发言吧~");
                }
            }
        });
    }

    private String getInputText() {
        // The text is trimmed, so a whitespace-only draft counts as empty and sendComment does
        // nothing.
        return inputEditText.getText().toString().trim();
    }
        public void sendComment() {
        if (!TextUtils.isEmpty(getInputText()) && dynamic != null) {
            // selectedComment, which may be null, is the reply target. The text comes from
            // inputEditText, not from the popup's onSend argument.
            ApiRequestManager.getInstance().addComment(0, dynamic.getDynamicid(), selectedComment, getInputText(), new ApiCallbacks.CommentListener() {
                @Override
                public void onComment(CommentResult commentResult) {
                    // Codes 9002 and 9003 open the account identity dialog with the server
                    // message, but only while the host activity is alive.
                    if ((commentResult.getCode() == 9002 || commentResult.getCode() == 9003) && getHostActivity() != null && !getHostActivity().isFinishing()) {
                        AccountIdentityDialog.Companion.showDialog(getHostActivity(), commentResult.getCode() + "", commentResult.getMessage());
                    }
                }

                @Override
                public void onCommentData(CommentData commentData) {
                    onCommentSent(commentData);
                }

            });
        }
    }

    private void onCommentSent(CommentData commentData) {
        // A negative replynum leaves the displayed count unchanged.
        if (commentData.getReplynum() >= 0) {
            commentCountView.setText(String.valueOf(commentData.getReplynum()));
        }
        inputEditText.setText("");

        Bundle data = new Bundle();
        data.putBoolean("isComment", true);
        data.putString("uid", uid);

        // isComment true marks an added comment; deleteComment sends the same event with false.
        EventBus.getInstance().sendEvent("com.zalvotia.dynamic.comment", 1048581, data);

        selectedComment = null;
        // 延迟后重新加载第一页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadComments(0, true);
            }
        }, 500);
    }

    private void showInputDialog(boolean isFace, String nickname) {
        // A new popup is built each time, seeded with the current draft and the reply nickname, or
        // null for a plain comment.
        CommentSendPopup sendPopup = new CommentSendPopup(getHostActivity(), isFace, getInputText(), nickname);
        sendPopup.showAt(clickTextView);
        sendPopup.setSendListener(new CommentSendPopup.CommentSendListener() {
            @Override
            public void onDismissWithText(String content, String s) {
                // Text that carries the emoticon marker is rebuilt with image spans, so the draft
                // shows faces instead of codes.
                if (content.contains("[#imgface")) {
                    inputEditText.setText(EmoticonSpanBuilder.getInstance().applyImageSpans(content));
                }else {
                    inputEditText.setText(content);
                }
                // Emptying the draft cancels any reply target and restores the default hint.
                if (TextUtils.isEmpty(content)) {
                    selectedComment = null;
                    inputEditText.setHint("走心评论，说点好听的~");
                }
            }

            @Override
            public void onSend(String content) {
                sendComment();
            }
        });
    }

    private void showDeleteDialog(CommentData commentData, int position) {
        if (getHostActivity() != null) {
            // Dismissing this dialog clears selectedComment whether or not the user confirmed.
            CurrencyDialog.create(getHostActivity())
                    .setText("确定", "取消")
                    .setTitleText("确定删除吗？")
                    .setTextColor(R.color.color_999999, R.color.color_ff567b)
                    .setTitleNormalStyle()
                    .setOnClickCallback(which -> {
                        onDeleteConfirmed(commentData, position, which);
                    })
                    .setOnDismissListener(dialog -> {
                        onPopupDismissed(dialog);
                    });
        }
    }

    private void onDeleteConfirmed(CommentData commentData, int position, int which) {
        // Only a which value of 1 deletes; any other value just lets the dialog close.
        if (1 == which) {
            deleteCommentRemote(commentData, position);
        }
    }

    private void onPopupDismissed(DialogInterface dialog) {
        selectedComment = null;
    }

    private void deleteCommentRemote(CommentData itemComment, int position) {
        // An id of 0 skips the server call and goes straight to the local reload.
        if (itemComment.getCommentid() == 0) {
            deleteComment(position);
            return;
        }
        ApiRequestManager.getInstance()
                .deleteComment(itemComment.getCommentid(), 0, new ApiCallbacks.IntPairListener() {
                    @Override
                    public void onIntPair(int msgType, int arg) {
                        // Only msgType 200 counts as success, and a negative arg leaves the count
                        // untouched.
                        if (adapter != null && adapter.getData() != null && msgType == 200) {
                            if (arg >= 0) {
                                commentCountView.setText(String.valueOf(arg));
                            }

                            // Every row with the same comment id triggers deleteComment, and each
                            // of those calls reloads page one.
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                //取消评论
                                if (adapter.getData().get(i).getCommentid() == itemComment.getCommentid()) {
                                    deleteComment(i);
                                }
                            }
                        }
                    }
                });
    }

    private void deleteComment(int position) {
        // The list is rebuilt by reloading page one rather than by removing the row at position.
        loadComments(0, true);
        ToastUtils2.showLongToast(getHostActivity(),"删除评论成功");
        Bundle data = new Bundle();
        data.putBoolean("isComment", false);
        data.putString("uid", uid);
        // isComment false marks a deletion for listeners of the same event.
        EventBus.getInstance().sendEvent("com.zalvotia.dynamic.comment", 1048581, data);
    }
}
