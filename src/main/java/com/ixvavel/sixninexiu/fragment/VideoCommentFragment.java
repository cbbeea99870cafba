/*
 * Shows the comment list for one short video and lets the signed-in user post, reply to and delete
 * comments. onViewCreated reads the ids from the arguments before initView, because the adapter is
 * built with uid and isSelf. It then loads the first page and only after that binds listeners,
 * which need the adapter. The state shared across calls is page, the next page to request, and
 * replyToUid and replyToCommentId, the reply target that a comment tap sets and sendComment
 * consumes. Every count change is copied to the local count text, the host's commentCountView and
 * videoInfo's reply number.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.adapter.ShortVideoCommentAdapter;
import com.ixvavel.sixninexiu.bean.BaseNumInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.VideoCommentBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.view.RequestScrollRecyclerView;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.comment.CommentInputPopup;
import com.ixvavel.sixninexiu.view.comment.CommentReportPopup;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on its own input views arrive through onClick. Taps and long presses on views inside
 * adapter rows arrive through the two item-child callbacks, each of which switches on the view id.
 */
public class VideoCommentFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    private SmartRefreshLayout refreshLayout;
    private RequestScrollRecyclerView commentRecyclerView;
    private StateView stateView;
    private ShortVideoCommentAdapter commentAdapter;
    private TextView commentCountText;
    private RelativeLayout inputLayout;
    private EditText inputEditText;
    private ImageView inputFaceIcon;
    private EmoticonSpanBuilder faceManager;
    private String dynamicId;
    private String videoId;
    /**
     * Together with replyToCommentId this is the reply target. While it is null or empty,
     * sendComment posts a top-level comment. Both fields are cleared after a successful post and
     * in onDestroyView.
     */
    private String replyToUid;
    private String replyToCommentId;
    private View outerView;
    private CommentReportPopup commentPopup;
    private TextView inputClickView;
    /**
     * Holds the next page to request. At 0 the response replaces the list; after a non-empty first
     * page it becomes 1, and it goes up by one after each non-empty later page.
     */
    private int page = 0;
    /**
     * Stays 0 when the arguments lack "uid", because Bundle.getLong defaults to 0. It is also
     * handed to the adapter as a string.
     */
    private long uid = 0;
    private boolean isAll = false;
    /**
     * Rewritten from the isowner flag of every successful load that carries data; a flag of 1
     * means true.
     */
    private boolean isOwner = false;
    /**
     * Becomes true only when a signed-in user's uid equals the uid argument. It is read once, when
     * initView builds the adapter.
     */
    private Boolean isSelf = false;
    private boolean hasMore = false;
    /**
     * This view belongs to the host and may be null; loadComments checks it before writing the
     * count, unlike removeCommentAt.
     */
    private TextView commentCountView;
    VideoRoomBean.VideoInfo videoInfo;

    /**
     * Only the host's count view and video info come in here; the ids come from getArguments in
     * onViewCreated.
     */
    public VideoCommentFragment(TextView commentCountView, VideoRoomBean.VideoInfo videoInfo) {
        this.commentCountView = commentCountView;
        this.videoInfo = videoInfo;
    }

    @Override
    public int setLayoutId() {
        return R.layout.ns_video_comments_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keys read are "uid", "touid", "videoid" and "dynamicId". Any key that is absent
        // leaves its field at null, or at 0 for uid.
        Bundle arg = getArguments();
        if (arg != null) {
            uid = arg.getLong("uid");
            replyToUid = arg.getString("touid");
            videoId = arg.getString("videoid");
            dynamicId = arg.getString("dynamicId");
            if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == uid) {
                isSelf = true;
            }
        }
        initView();
        // Passing true resets page to 0, so the first response fills the list rather than
        // appending to it.
        loadComments(true);
        bindListeners();
    }

    public void initView() {
        inputClickView = mRootView.findViewById(R.id.input_click_view);
        faceManager = EmoticonSpanBuilder.getInstance();
        outerView = mRootView.findViewById(R.id.viewOuter);
        commentCountText = mRootView.findViewById(R.id.tv_comment_count);
        commentRecyclerView = mRootView.findViewById(R.id.comment_rv);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        inputFaceIcon = mRootView.findViewById(R.id.iv_input_face);
        inputEditText = mRootView.findViewById(R.id.comment_manager_new_et);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        // The adapter is created only while a host activity exists. It starts with a null list,
        // which loadComments fills.
        if (getHostActivity() != null) {
            commentAdapter = new ShortVideoCommentAdapter(getHostActivity(), null, faceManager, 1, String.valueOf(uid), isSelf);
            //评论
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false);
            commentRecyclerView.setLayoutManager(linearLayoutManager);
            commentRecyclerView.setAdapter(commentAdapter);
        }
    }

    public void bindListeners() {
        inputClickView.setOnClickListener(this);
        // A tap on the outer area does not open the input. It asks a parent MicroVideoPlayFragment
        // to remove this fragment.
        outerView.setOnClickListener(v -> {
            notifyHostShowInput();
        });
        inputFaceIcon.setOnClickListener(this);
        refreshLayout.setEnableLoadMore(true);
        // Load-more continues from the current page, which the previous non-empty response has
        // already advanced.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadComments(false);
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting page here is what makes the pull-to-refresh response replace the list, so
            // passing false is enough. The autoRefresh call after a successful post also lands
            // here.
            page = 0;
            loadComments(false);
        });

        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setOnItemChildLongClickListener(this);
    }

    /** Reloads the comments from the first page (a comment was added elsewhere). */
    public void refreshComments() {
        loadComments(true);
    }

    /**
     * isRefresh only resets page to 0. Each request asks for 10 comments of the current page with
     * type 5. For example, after the first load page is 1, so load-more requests page 1, and a
     * non-empty reply moves page to 2.
     */
    private void loadComments(boolean isRefresh) {
        ApiHttpClient commentClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (isRefresh)
            page = 0;

        params.put("subid", videoId);
        params.put("page", page);
        params.put("pagesize", 10);
        params.put("type", 5);
        commentClient.getWithParams("https://api.live-stream.example/dynamic/comment/getComment", params, new JsonHttpResponseHandler<VideoCommentBean>() {

            @Override
            public void onSuccess(int code, String result, String msg, VideoCommentBean dataObj) {
                try {
                    // The response can arrive after the host has closed. Returning early keeps the
                    // code from touching views that are gone.
                    if (getHostActivity() == null || getHostActivity().isFinishing()) {
                        return;
                    }
                    if (dataObj != null && dataObj.getData() != null) {
                        isOwner = dataObj.getData().getIsowner() == 1;
                    }
                    // page 0 marks a first load or a refresh. A non-empty list replaces the
                    // adapter data and updates all three count holders. An empty or missing list
                    // clears the adapter, finishes the refresh with true and sets the local count
                    // to "0".
                    if (page == 0) {
                        if (dataObj != null && dataObj.getData() != null && dataObj.getData().getCommentList() != null && dataObj.getData().getCommentList().size() > 0) {
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                            // Page 0 has now been consumed, so the next load-more asks for page 1.
                            page = 1;
                            commentAdapter.setNewData(dataObj.getData().getCommentList());
                            if (commentCountView != null) {
                                commentCountView.setText(AppUtils.formatCount(dataObj.getData().getCommentCount()));
                            }
                            if (videoInfo != null) {
                                videoInfo.setReplynum(dataObj.getData().getCommentCount());
                            }
                            commentCountText.setText(AppUtils.formatCount(dataObj.getData().getCommentCount()));
                            inputEditText.setHint("走心评论，说点好听的~");
                        } else {
                            commentAdapter.setNewData(null);
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                            commentCountText.setText("0");
                        }
                        // The empty-state message is shown according to the adapter data and
                        // whether this response carried any comments.
                        StateViewUtils.showStateWithMessage(stateView, commentAdapter.getData(), dataObj != null && dataObj.getData() != null && dataObj.getData().getCommentList() != null && dataObj.getData().getCommentList().size() > 0, "暂时还没有评论，第一个发言吧~");
                    } else {
                        // Later pages are appended. page only moves on a non-empty reply, so after
                        // an empty reply the next load-more asks for the same page again.
                        if (dataObj != null && dataObj.getData() != null && dataObj.getData().getCommentList() != null && dataObj.getData().getCommentList().size() > 0) {
                            page++;
                            if (commentAdapter != null) {
                                commentAdapter.addData(dataObj.getData().getCommentList());
                            }
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                            StateViewUtils.showStateWithMessage(stateView, commentAdapter.getData(), false, "暂时还没有评论，第一个发言吧~");
                        } else {
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure only stops the refresh or load-more indicator; the list and page keep
                // their values.
                StateViewUtils.finishRefreshing(refreshLayout, false);
            }

        });
    }

    /**
     * The try block swallows any exception thrown by removeCommentFragment, so a tap on the outer
     * area never raises.
     */
    public void notifyHostShowInput() {
        try {
            Fragment tmpFragment = getParentFragment();
            // Only a MicroVideoPlayFragment parent is told to remove this fragment. With any other
            // parent the tap does nothing.
            if (tmpFragment != null && tmpFragment instanceof MicroVideoPlayFragment) {
                MicroVideoPlayFragment fragment = (MicroVideoPlayFragment) tmpFragment;
                fragment.removeCommentFragment();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // Both views open the same input popup with no hold text. The face icon opens it with the
        // emoticon panel shown (isShowFace true).
        int viewId = view.getId();
        switch (viewId) {
            case R.id.input_click_view:
                showInputDialog(false, "");
                break;
            case R.id.iv_input_face:
                showInputDialog(true, "");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed and nulled, page returns to 0, the reply target is cleared and
        // the adapter is emptied. A recreated view therefore starts from an empty list and a
        // top-level comment.
        super.onDestroyView();
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.dismiss();
        }
        commentPopup = null;
        page = 0;

        replyToUid = "";
        replyToCommentId = "";
        if (commentAdapter != null)
            commentAdapter.setNewData(null);
    }

    /**
     * Returns the draft without surrounding spaces. It seeds the popup and is the text that
     * sendComment checks for being empty.
     */
    private String getInputText() {
        return inputEditText.getText().toString().trim();
    }

    private void showInputDialog(boolean isShowFace, String holdText) {
        // The popup opens with the current draft and holdText, which is the replied-to nickname
        // when replying and empty otherwise.
        CommentInputPopup commentInputDialog = new CommentInputPopup(getHostActivity(), isShowFace, getInputText(), holdText);
        commentInputDialog.show(inputClickView);
        commentInputDialog.setOnDismissCallback(new CommentInputPopup.CommentListener() {
            // On dismiss the popup's words are copied back into inputEditText, so the draft
            // survives between openings of the popup.
            @Override
            public void onDismissed(final String commentWords, String hintWord) {

                // Text that contains emoticon markers is passed through EmoticonSpanBuilder so
                // that the markers show as images in the field.
                if (commentWords.contains("[#imgface")) {
                    inputEditText.setText(EmoticonSpanBuilder.getInstance().applyImageSpans(commentWords));
                } else {
                    inputEditText.setText(commentWords);
                }
                // An empty draft gets the default hint back, which replaces any "reply to" hint
                // set by a comment tap.
                if (TextUtils.isEmpty(commentWords)) {
                    inputEditText.setHint("走心评论，说点好听的~");
                }
            }

            // The text sent is the trimmed content of inputEditText, together with whatever reply
            // target the fields hold at that moment.
            @Override
            public void onSend(String comment) {
                sendComment(replyToUid, inputEditText.getText().toString().trim(), replyToCommentId);
            }
        });
    }

    /**
     * An empty content shows a toast and sends nothing. touid and to_commentid are added only when
     * other is non-empty. For example, other = "42" with to_commentid = "7" posts a reply, while
     * other = null posts a top-level comment.
     */
    private void sendComment(String other, String content, String to_commentid) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showToast(AppGlobals.context, "评论内容为空");
            return;
        }
        ApiHttpClient commentClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("subid", videoId);
        params.put("dynamicid", dynamicId);

        if (!TextUtils.isEmpty(other)) {
            params.put("touid", other);
            params.put("to_commentid", to_commentid);
        }
        params.put("content", content);
        params.put("type", 5);
        commentClient.postWithParams("https://api.live-stream.example/dynamic/comment/addComment", params,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String result, String msg, BaseResultInfo dataObj) {
                        // The raw JSON is parsed again here, and its "code" is compared as a
                        // string rather than through the typed dataObj.
                        if (result == null) {
                            return;
                        }
                        try {
                            JSONObject dataJson = new JSONObject(result);
                            String code_s = dataJson.optString("code");
                            String message = dataJson.optString("message");
                            dataJson.optInt("replynum");
                            // Code "200" with an empty message counts as success. The draft and
                            // reply target are cleared, the hint is restored, and 500 ms later
                            // autoRefresh runs the refresh listener, which reloads from page 0.
                            // Code "200" with a message only shows that message and keeps the
                            // draft.
                            if ("200".equals(code_s)) {
                                if (TextUtils.isEmpty(message)) {
                                    ToastUtils2.showToast(AppGlobals.context, "评论发布成功!");
                                    inputEditText.setText("");
                                    replyToUid = null;
                                    replyToCommentId = null;
                                    if (getHostActivity() != null) {
                                        inputEditText.setHint("走心评论，说点好听的~");
                                    }
                                    commentCountText.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshLayout.autoRefresh();
                                        }
                                    }, 500);
                                } else {
                                    CommonUtils.showToast(message);
                                }
                            } else if (TextUtils.equals("9002", code_s) || TextUtils.equals("9003", code_s)) {
                                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    AccountIdentityDialog.Companion.showDialog(getHostActivity(), code_s + "", message);
                                }
                            } else {
                                if (TextUtils.isEmpty(message)) {
                                    CommonUtils.showToast("评论失败");
                                } else {
                                    CommonUtils.showToast(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the response cannot be parsed as JSON, the user sees a retry
                            // toast and the draft is kept.
                            CommonUtils.showToast("评论失败，请重试！");
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMessage) {
                    }

                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A second tap that comes too quickly is ignored, so a double tap cannot open two profiles
        // or dialogs.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            // The avatar, the tag and the name all open the commenter's profile, passing whether
            // the comment's isowner flag is 1. A visitor who is not signed in gets the login
            // dialog instead.
            case R.id.iv_header:
            case R.id.send_anchor_tag_tv:
            case R.id.send_name:
                if (getHostActivity() != null) {
                    if (AppGlobals.userInfo != null) {
                        if (commentAdapter != null && commentAdapter.getData() != null) {
                            VideoCommentBean.DataBean.CommentListBean bean = commentAdapter.getData().get(position);
                            if (bean != null) {
                                PersonalInforActivity.start(getHostActivity(), bean.getIsowner() == 1, bean.getUid());
                            }
                        }
                    } else {
                        CommonUtils.showLoginDialogDefault(getHostActivity(), getHostActivity().getString(R.string.live_login_more));
                    }
                }
                break;
            // Tapping the text of one's own comment asks to delete it. Tapping anyone else's
            // comment sets the reply hint and target, then opens the input with their nickname.
            case R.id.send_content: {
                if (commentAdapter != null) {
                    VideoCommentBean.DataBean.CommentListBean bean = commentAdapter.getData().get(position);
                    if (bean != null) {
                        // bean.getUid() is parsed as a long to compare it with the signed-in
                        // user's id.
                        if (AppGlobals.userInfo != null && Long.parseLong(bean.getUid()) == AppGlobals.userInfo.getUid()) {
                            if (getHostActivity() != null) {
                                CurrencyDialog.create(getHostActivity())
                                        .setText("确定", "取消")
                                        .setTitleText("确定删除吗？")
                                        .setTextColor(R.color.color_999999, R.color.color_ff567b)
                                        .setTitleNormalStyle()
                                        .setOnClickCallback(which -> onReplyDeleteConfirmed(bean, position, which));
                            }
                        } else {
                            inputEditText.setHint("回复:  " + bean.getNickname());
                            replyToUid = bean.getUid();
                            replyToCommentId = bean.getCommentId();
                            showInputDialog(false, bean.getNickname());
                        }
                    }
                }
            }
            break;
            // The reply button refuses a reply to one's own comment with a toast and resets the
            // hint. For any other comment it sets the reply target and opens the input, leaving
            // the hint as it is.
            case R.id.item_comment_back_tv: {
                if (commentAdapter != null) {
                    VideoCommentBean.DataBean.CommentListBean bean = commentAdapter.getData().get(position);
                    if (bean != null) {
                        if (AppGlobals.userInfo != null && Long.parseLong(bean.getUid()) == AppGlobals.userInfo.getUid()) {
                            ToastUtil2.showShort("不能回复自己！");
                            inputEditText.setHint("走心评论,说点好听的~");
                        } else {
                            replyToUid = bean.getUid();
                            replyToCommentId = bean.getCommentId();
                            showInputDialog(false, bean.getNickname());
                        }
                    }
                }
            }
            break;
            // This confirmation does not check who wrote the comment before it offers deletion.
            case R.id.item_comment_delete_tv: {
                if (commentAdapter != null) {
                    VideoCommentBean.DataBean.CommentListBean bean = commentAdapter.getData().get(position);
                    if (bean != null) {
                        if (getHostActivity() != null) {
                            CurrencyDialog.create(getHostActivity())
                                    .setText("确定", "取消")
                                    .setTitleText("确定删除吗？")
                                    .setTextColor(R.color.color_999999, R.color.color_ff567b)
                                    .setTitleNormalStyle()
                                    .setOnClickCallback(which -> onDeleteConfirmed(bean, position, which));
                        }
                    }
                }
            }
            break;
            // This opens the profile of the comment's touid rather than its author. If the touid
            // does not parse as a long, the exception is swallowed and nothing opens.
            case R.id.item_comment_name_tv: {
                if (getHostActivity() != null) {
                    if (AppGlobals.userInfo != null) {
                        if (commentAdapter != null && commentAdapter.getData() != null) {
                            VideoCommentBean.DataBean.CommentListBean bean = commentAdapter.getData().get(position);
                            if (bean != null) {
                                try {
                                    PersonalInforActivity.start(getHostActivity(), Long.parseLong(bean.getTouid()));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } else {
                        CommonUtils.showLoginDialogDefault(getHostActivity(), getHostActivity().getString(R.string.live_login_more));
                    }
                }
            }
            break;
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Every long press is consumed, because the method returns true for all view ids,
        // including ids it does not handle.
        switch (view.getId()) {
            case R.id.send_content:
                // A new popup is built for each long click unless one is showing. onDestroyView
                // dismisses it and sets it to null.
                if ((commentPopup == null || !commentPopup.isShowing()) && getHostActivity() != null) {
                    commentPopup = new CommentReportPopup();
                    if (commentAdapter != null && commentAdapter.getData() != null && commentAdapter.getData().size() > position) {
                        VideoCommentBean.DataBean.CommentListBean bean = commentAdapter.getData().get(position);
                        if (bean != null) {
                            commentPopup.show(getHostActivity(), bean.getIsanchor() == 1, bean.getUid(), view, Integer.parseInt(bean.getCommentId()));
                        }
                    }
                }

                // This runs whenever the popup is not showing, whether it was just built or is
                // left over from earlier, and anchors it above the pressed view.
                if (commentPopup != null && !commentPopup.isShowing()) {
                    commentPopup.showAboveView(view);
                }
                break;
            // A long press on the whole row builds the same popup as above but anchors it on the
            // row's send_content child. The comment id is parsed as an int for the popup.
            case R.id.item_anchor_dynamic_comment_layout: {
                if ((commentPopup == null || !commentPopup.isShowing()) && getHostActivity() != null) {
                    commentPopup = new CommentReportPopup();
                    if (commentAdapter != null && commentAdapter.getData() != null && commentAdapter.getData().size() > position) {
                        VideoCommentBean.DataBean.CommentListBean bean = commentAdapter.getData().get(position);
                        if (bean != null) {
                            commentPopup.show(getHostActivity(), bean.getIsanchor() == 1, bean.getUid(), view, Integer.parseInt(bean.getCommentId()));
                        }
                    }
                }

                if (commentPopup != null && !commentPopup.isShowing()) {
                    commentPopup.showAboveView(view.findViewById(R.id.send_content));
                }
            }
            break;
        }
        return true;
    }

    /**
     * The request sends type 5, the video id and the comment id. A reply whose typed code is 200
     * removes the row using the server's new reply count. Any other reply shows msg as a toast,
     * and a network failure is silent.
     */
    public void deleteComment(VideoCommentBean.DataBean.CommentListBean commentListBean, int position) {
        ApiHttpClient commentClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", 5);
        params.put("subid", videoId);
        params.put("id", commentListBean.getCommentId());
        commentClient.getWithParams("https://api.live-stream.example/dynamic/comment/delComment", params,
                new JsonHttpResponseHandler<BaseNumInfo>() {
                    @Override
                    public void onSuccess(int code, String result, String msg, BaseNumInfo dataObj) {
                        if (dataObj != null && dataObj.getCode() == 200) {
                            CommonUtils.showToast("删除成功");
                            removeCommentAt(position, dataObj);
                        } else {
                            CommonUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMessage) {
                    }

                });
    }

    /**
     * The row is removed only when position is still inside the list and the reply carries data.
     * The whole list is redrawn afterwards. If the server count is 0 or less, the host view shows
     * a text label and the empty state appears; otherwise it shows formatCount of the count, for
     * example 12. The local count always shows the formatted number, including 0.
     */
    public void removeCommentAt(int position, BaseNumInfo dataObj) {
        if (commentAdapter != null && commentAdapter.getData() != null && commentAdapter.getData().size() > position && dataObj.getData() != null) {
            commentAdapter.getData().remove(position);
            commentAdapter.notifyDataSetChanged();
            if (dataObj.getData().getReplynum() <= 0) {
                commentCountView.setText("写评论");
                StateViewUtils.showStateWithMessage(stateView, commentAdapter.getData(), false, "暂时还没有评论，第一个发言吧~");
            } else {
                commentCountView.setText(AppUtils.formatCount(dataObj.getData().getReplynum()));
            }

            if (videoInfo != null) {
                videoInfo.setReplynum(dataObj.getData().getReplynum());
            }
            commentCountText.setText(AppUtils.formatCount(dataObj.getData().getReplynum()));
        }
    }

    /*删除评论*/
    private void onDeleteConfirmed(VideoCommentBean.DataBean.CommentListBean commentListBean, int position, int type) {
        // Runs the delete only when the confirmation dialog reports choice 1; any other choice
        // closes the dialog without a request.
        if (1 == type) {
            deleteComment(commentListBean, position);
        }
    }

    /*删除回复评论*/
    private void onReplyDeleteConfirmed(VideoCommentBean.DataBean.CommentListBean commentListBean, int position, int type) {
        // Reached from a tap on the text of one's own comment, and behaves the same as
        // onDeleteConfirmed.
        if (1 == type) {
            deleteComment(commentListBean, position);
        }
    }
}
