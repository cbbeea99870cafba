/*
 * Drives the overlay of one short video on the short-video play page: author head, name and live
 * badge, description with topics, like, comment and share counts, the follow button, the comment
 * input and a muted live preview while the author is streaming. Data arrives in two steps:
 * showVideoInfo puts the "live_show_data" argument on screen right after inflation, then
 * setVideoId asks the server for the full record and bindVideoInfo binds it. The host
 * ShortVideoActivity owns the player. This page polls its progress every 100 ms through
 * progressHandler while playing, and hands seek-bar drags and single taps back through
 * seekCallback and singleTapCallback. Broadcasts registered in setBroadcastFilter update the
 * follow state, the download dialog and the share statistics.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.activity.friend.SelectFriendActivity;
import com.ixvavel.sixninexiu.adapter.ShareChannelAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.MicroVideoLikeBean;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.bean.Topic;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.callback.BroadcastCallback;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils;
import com.ixvavel.sixninexiu.database.LookupCaches;
import com.ixvavel.sixninexiu.service.DownLoadVideoService;
import com.ixvavel.sixninexiu.view.AnchorHeadView;
import com.ixvavel.sixninexiu.view.CustomerDialog;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.TopicTextView;
import com.ixvavel.sixninexiu.view.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.view.comment.CommentInputPopup;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for broadcasts only because registerReceiver returns true; setBroadcastFilter lists the
 * actions and onReceive handles them. downloadVideo and deleteVideo are overrides that start the
 * download service and the delete request.
 */
public class MicroVideoPlayFragment extends BaseBroadcastFragment implements View.OnClickListener, BroadcastCallback {

    /**
     * Comes from the "from" argument. Value 1 makes showVideoInfo bind the live state from the
     * argument data, 3 and 4 turn on the delete button for the user's own video, and 3 also stops
     * bindVideoInfo from touching the follow button.
     */
    private int fromType = 0;

    /**
     * Made visible only when the "is_show_top" argument is true; initViews also lays it out under
     * a translucent status bar.
     */
    private RelativeLayout topButtonsLayout;
    private ImageView backButton;

    private ImageView moreButton;
    private ConstraintLayout leftLayout;

    /**
     * Shows the reply count, or the label "写评论" when there are none; the comment list fragment
     * gets this view so it can update the count itself.
     */
    private TextView commentCountText;
    TextView likeCountText;
    private TextView shareCountText;
    // 用户昵称
    private TextView nameText;
    // 主播标识
    private ImageView anchorIcon;
    //视频话题
    private TopicTextView contentText;

    /**
     * Made anew on each showFacePopup call and dismissed in onDestroy if still showing.
     */
    private CommentInputPopup facePopup;
    /**
     * Looked up with an id from another R class and checked for null before every use; while the
     * author is live it plays the decoded anchorSvgEntity ring.
     */
    private AnchorHeadView anchorHeadView;
    // 是否显示右上角
    private boolean showTopButtons = false;
    //是否显示输入框
    private boolean showInput = true;

    /**
     * Holds the comment text. submitComment reads it, and the input popup is seeded from it and
     * writes its text back on dismiss.
     */
    public EditText inputEdit;
    private TextView inputClickText;

    /**
     * The large heart of a double tap. It is visible only while likeAnimation runs, and
     * stopLikeAnimation sets it back to GONE.
     */
    private FrameLayout heartFrame;
    private ImageView heartImage;

    /**
     * Created at most once by showCommentFragment; null means no comment list is attached, and
     * removeCommentFragment sets it back to null.
     */
    private VideoCommentFragment commentFragment;

    private View attentionView;
    /**
     * The follow button: shown when isfollow is 0, hidden for the user's own video, and gone after
     * a follow succeeds.
     */
    private RelativeLayout attentionLayout;

    private ImageView faceButton;
    private ImageView commentButton, shareButton;
    ImageView likeButton;

    /**
     * pauseImage shows only while paused (setPlaying(false)); deleteButton is made visible only
     * for the user's own video when fromType is 3 or 4.
     */
    private ImageView pauseImage,deleteButton;
    // 观察是否在直播
    private LinearLayout livingLayout;
    private TextView livingText;
    /**
     * Plays a bundled GIF through Glide while the author is live.
     */
    private ImageView livingGifView;

    /**
     * A spinning record picture that runs while the video plays and stops on pause.
     */
    private SVGAImageView musicRecordView;
    /**
     * Both entities are decoded from assets without waiting, in loadSvgs, and stay null until
     * decoding ends, so a bind that runs earlier shows the head without its ring.
     */
    private SVGAVideoEntity musicRecordEntity;
    private SVGAVideoEntity anchorSvgEntity;

    /**
     * Rebuilt on each bind from the video's topic id and title and handed to contentText, which
     * marks the topics in the description.
     */
    private Topic topic;

    /**
     * flowName, roomId, videoDomain and liveUrl are filled by bindAnchor only while the author is
     * live; liveUrl is domain plus flow, and an empty flow falls back to the room id.
     */
    private String flowName;
    private int roomId;
    private String videoDomain;
    private String liveUrl;

    /**
     * The playVideo request still in flight. setVideoId cancels it before asking for another id,
     * so only the latest request stays running; both reply paths set it back to null.
     */
    private Call videoCall;
    /**
     * Gets every touch of rootView; VideoGestureListener turns the touches into single and double
     * taps.
     */
    private GestureDetector gestureDetector;
    /**
     * Loaded once in initViews and reused for each heart.
     */
    private Animation likeAnimation;

    /**
     * Run by the host on a confirmed single tap, but only while singleTapArmed is true.
     */
    private Function0 singleTapCallback;
    /**
     * Gets the seek bar progress when a drag ends. Its presence also lets a user drag call
     * setPlaying(true); its return value is not used.
     */
    private Function1<Integer, Integer> seekCallback;

    /**
     * Mirrors the server's islike (1 means true). toggleLike flips it only after its request
     * succeeds.
     */
    boolean liked = false;
    /**
     * Set before a like or unlike request goes out and cleared on every reply path, so a second
     * toggle is dropped while one is in flight; volatile because the reply may come on another
     * thread.
     */
    private volatile boolean likeRequesting = false;
    /**
     * False while the heart animation runs, so further double taps do not restart it;
     * stopLikeAnimation sets it back to true.
     */
    private boolean heartIdle = true;

    /**
     * From "is_open_comment": when true, bindVideoInfo opens the comment list as soon as the
     * video's data arrives.
     */
    private boolean openComment = false;

    private CustomerDialog loadingDialog;     //下载进度框
    /**
     * The last download percentage, read from LookupCaches.indexesByKey with the video id as a
     * string key.
     */
    private int downloadProgress  = 0;

    /**
     * The video on screen. It starts as the argument object and is replaced whenever bindVideoInfo
     * gets non-null data; most handlers check it for null first.
     */
    public VideoRoomBean.VideoInfo videoInfo;

    /**
     * Position of the video, copied from the host every 100 ms while playing. Its max is set by
     * setMaxProgress.
     */
    private SeekBar seekBar;
    /**
     * The live preview child; null while none is attached.
     */
    private LivingFragment livePlayFragment;

    /**
     * Cached across onCreateView calls, so a re-created view reuses the same tree, listeners and
     * bound data instead of inflating again.
     */
    private View rootView;

    private View liveChatLayout;
    private View guideView;

    private boolean hasVideoInfo = false;

    /**
     * Text of the comment being sent. A send with the same text is dropped until the reply or a
     * failure resets it to "".
     */
    private String lastComment = "";

    /**
     * True between addLivePlayer and removeLivePlayer; a click on the live badge uses it to toggle
     * the preview.
     */
    private boolean liveAdded = false;

    private boolean unusedFlagW = false;

    /**
     * When a host sets this false, the next confirmed single tap only re-arms it and skips
     * singleTapCallback, so one tap can be swallowed.
     */
    public boolean singleTapArmed = true;


    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // These are the follow, download, private-share, follow-success and follow-cancel actions
        // that onReceive handles.
        filter.addAction("action_follow_change");
        filter.addAction("short_video_download");//下载短视频
        filter.addAction("short_video_download_success");//下载短视频成功
        filter.addAction("short_video_download_failed");//下载短视频失败
        filter.addAction("ACTION_SHORT_VIDEO_SHARE");//短视频私信分享
        filter.addAction("action_attention_success");//关注成功
        filter.addAction("action_attention_cancel");
    }

    @Override
    public void onReceive(String action, int type, Bundle data) {
        // The page's own follow flag follows the broadcast: true becomes isfollow 1, false becomes
        // 0, and the whole video is bound again. That rebind also clears the input and re-runs the
        // anchor and comment setup.
        if (TextUtils.equals(action, "action_follow_change")) {
            if (data != null && videoInfo != null) {
                int status = data.getBoolean("attention_status") ? 1 : 0;
                videoInfo.setIsfollow(status);
                bindVideoInfo(videoInfo);
            }
        } else if (TextUtils.equals(action, "short_video_download")) {
            // Only a download of this video opens the dialog: "videoId" must equal the video id as
            // text, so id 42 matches "42".
            if (data != null && videoInfo != null && data.getString("videoId").equals(videoInfo.getVideoid()+"")) {
                progressHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
            }
        } else if (TextUtils.equals(action, "short_video_download_success")) {
            // Success and failure carry no video id and act on this page's dialog whichever video
            // finished.
            progressHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
        } else if (TextUtils.equals(action, "short_video_download_failed")) {
            progressHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
        }else if (TextUtils.equals(action, "ACTION_SHORT_VIDEO_SHARE")) {
            // A share to a friend by private message is counted under the jx_friend channel.
            statisticShare(JX_FRIEND_CHANNEL);
        }else if (TextUtils.equals(action, "action_attention_success")) {
            // Follow changes made elsewhere show or hide the follow button here without a rebind.
            ViewUtils.gone(attentionLayout);
        }else if (TextUtils.equals(action, "action_attention_cancel")) {
            ViewUtils.show(attentionLayout);
        }
    }


    /**
     * The three download codes come from onReceive and MSG_PROGRESS from startProgress; all go
     * through progressHandler's callback.
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 100, MSG_DOWNLOAD_FAILED = 99,MSG_DOWNLOAD_START = 98,FLAG_LIMIT = 50;
    private static final int MSG_PROGRESS = 1001;
    /**
     * Share channel reported for shares sent by private message to a friend.
     */
    public static final String JX_FRIEND_CHANNEL = "jx_friend";

    /**
     * Bound to the looper of the thread that builds the fragment. It runs the download dialog
     * steps, the progress loop and the delayed guide, and onDestroy clears all its messages.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case MSG_DOWNLOAD_START:
                    if(MicroVideoPlayFragment.this.videoInfo !=null){
                        // The percentage comes from the shared download cache and not from the
                        // broadcast.
                        downloadProgress = LookupCaches.indexesByKey.get(MicroVideoPlayFragment.this.videoInfo.getVideoid()+"");
                    }

                    // The dialog opens only once progress is above 0, so a first broadcast at 0
                    // updates its text without showing it.
                    if(!loadingDialog.isShowing()){

                        if(MicroVideoPlayFragment.this.downloadProgress>0){

                            loadingDialog.show();
                        }
                    }
                    loadingDialog.setContent("正在下载",false);
                    loadingDialog.setProgress(downloadProgress+"");
                    loadingDialog.setCancelable(false);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    // The dialog is created in initViews; the null check covers a message that
                    // arrives before that.
                    if(loadingDialog != null){
                        ToastUtil2.showToast(AppGlobals.context,"下载成功!已保存到SD卡liveApp/Download目录下!");
                        loadingDialog.dismiss();
                    }
                    break;
                case MSG_DOWNLOAD_FAILED:
                    if(loadingDialog != null){
                        ToastUtil2.showToast(AppGlobals.context,"下载失败!!");
                        loadingDialog.dismiss();
                    }
                    break;
                // startProgress posts this message again after 100 ms, which keeps the progress
                // loop going until stopProgress removes it.
                case MSG_PROGRESS:
                    startProgress();
                    break;
            }
            return true;
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before initViews because it uses fromType, videoInfo, showTopButtons
        // and showInput. bindListeners needs the views initViews found, loadSvgs only starts
        // decoding, and showVideoInfo puts the argument data up at once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_micro_video_play_room_layout_other, container, false);
            LogUtil2.error("打印是否保存"+AppCnfSpHelper.getInstance().isFirstShortVideo());
            if (getArguments() != null) {
                fromType = getArguments().getInt("from", 0);
                openComment = getArguments().getBoolean("is_open_comment", false);
                videoInfo = (VideoRoomBean.VideoInfo) getArguments().getSerializable("live_show_data");
                showTopButtons = getArguments().getBoolean("is_show_top", false);
                showInput = getArguments().getBoolean("live_show_input", true);

            }
            initViews();
            bindListeners();
            loadSvgs();
            showVideoInfo(videoInfo);
        }
        return rootView;
    }

    /**
     * Clears the popup, the head animation, the SVGA views, the host callbacks and the dialog.
     * Then the live preview and comment list are removed with state-loss commits, and the handler
     * is emptied last, which stops the progress loop and a pending guide.
     */
    @Override
    public void onDestroy() {
        if (facePopup != null) {
            if (facePopup.isShowing()) {
                facePopup.dismiss();
            }
            facePopup = null;
        }
        if (anchorHeadView != null) {
            anchorHeadView.setClear(true);
            anchorHeadView.stopVideo();
            anchorHeadView = null;
        }
        if (anchorSvgEntity != null) {
            anchorSvgEntity = null;
        }
        if (musicRecordView != null) {
            musicRecordView.stopAnimation();
            musicRecordView.clearAnimation();
            musicRecordView.clear();
            musicRecordView = null;
        }
        if (musicRecordEntity != null) {
            musicRecordEntity = null;
        }

        if (singleTapCallback != null) {
            singleTapCallback = null;
        }
        if (seekCallback != null) {
            seekCallback = null;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        removeLivePlayer();
        super.onDestroy();
        removeCommentFragment();
        if(progressHandler != null){
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends a comment of type 5 for the current video (subid is the video id, dynamicid its
     * dynamic). Quick repeat clicks, blank text and a repeat of the text still in flight are
     * dropped before the request.
     */
    private void submitComment() {
        if(AppUtils.isQuickClick()){
            return;
        }
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            ToastUtil2.showToast(AppGlobals.context, "请输入评论");
            return;
        }
        // 做短时间重复内容判断
        String input = inputEdit.getText().toString().trim();
        // 不能重复
        if (!TextUtils.isEmpty(lastComment) && TextUtils.equals(lastComment, input)) {
            return;
        }
        // Set before the request goes out, so a second send of the same text during the request is
        // dropped.
        lastComment = input;
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if(videoInfo!=null){
            params.put("subid", videoInfo.getVideoid() + "");
            params.put("dynamicid", videoInfo.getDynamicid() + "");
        }
        params.put("content", inputEdit.getText().toString().trim());
        // Type 5 marks the comment as one on a short video for this endpoint.
        params.put("type", 5);

        apiHttpClient.postWithParams("https://api.liveshow.example/dynamic/comment/addComment", params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String rawJsonResponse, String message, BaseResultInfo response) {
                // Cleared on any reply, so the same text can be sent again once the server has
                // answered.
                lastComment = "";
                if (getActivity() == null || getActivity().isFinishing() || rawJsonResponse == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(rawJsonResponse);
                    final String responseCode = json.optString("code");
                    // The code is read from the raw JSON as text: "200" is success, "9002" and
                    // "9003" ask for the account identity check, and anything else shows the
                    // server message or "评论失败".
                    if ("200".equals(responseCode)) {
                        if (TextUtils.isEmpty(message)) {
                            CommonUtils.showToast("评论成功");
                        } else {
                            CommonUtils.showToast(message);
                        }
                        // "data" is parsed again from its string form; a missing replynum throws
                        // JSONException and ends in the "评论失败，请重试！" toast below.
                        JSONObject data = new JSONObject(json.optString("data"));
                        String replyNum = data.getString("replynum");
                        // A replynum that is not a number leaves both the shown count and the
                        // stored count as they were.
                        try {
                            if (commentCountText != null) {
                                commentCountText.setText(AppUtils.formatCount(Integer.parseInt(replyNum)));

                            }
                            if (videoInfo != null) {
                                videoInfo.setReplynum(Integer.parseInt(replyNum));
                            }
                        } catch (Exception e) {
                        }
                        // Both branches clear the input; the hint is put back only when a reply
                        // count came back.
                        if (!TextUtils.isEmpty(replyNum)) {
                            inputEdit.setText("");
                            inputEdit.setHint("走心评论，说点好听的~");
                        } else {
                            inputEdit.setText("");
                        }
                    } else if (TextUtils.equals("9002", responseCode) || TextUtils.equals("9003", responseCode)) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The identity dialog gets the response code and the server message.
                            AccountIdentityDialog.Companion.showDialog(getActivity(), responseCode + "", message);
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
                    CommonUtils.showToast("评论失败，请重试！");
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // A failed request only frees lastComment; the user sees no message.
                lastComment = "";
            }
        });
    }


    /**
     * The first-run flag is cleared before the guide view is inflated, so only the first page
     * after the flag was set runs this.
     */
    private void showGuide() {
        if (AppCnfSpHelper.getInstance().isFirstShortVideo()) {
            AppCnfSpHelper.getInstance().setFirstShortVideo(false);
            guideView = LayoutInflater.from(getActivity()).inflate(R.layout.mirco_video_room_guide_pic, null);
        }
    }

    /**
     * Tells ShortVideoActivity whether the user is dragging the seek bar; startProgress and
     * resetProgress read the flag back and leave the thumb alone during a drag.
     */
    private void setSeekBarTouch(boolean isTouch) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null && parentActivity instanceof ShortVideoActivity) {
            ((ShortVideoActivity) parentActivity).setSeekBarIsTouch(isTouch);
        }
    }

    /**
     * Adds the comment list once into comment_frame_layout; while one exists, later calls do
     * nothing, and refreshCommentFragment reloads it instead. The fragment gets commentCountText
     * and videoInfo so it can update the count, and commit runs the add later, not at once.
     */
    private void showCommentFragment(String videoId, String touid, long uid, long dynamicid) {
        if (commentFragment == null) {
            commentFragment = new VideoCommentFragment(commentCountText, videoInfo);
            Bundle bundle = new Bundle();
            bundle.putString("dynamicId", String.valueOf(dynamicid));
            bundle.putString("videoid", videoId);
            bundle.putString("touid", touid);
            bundle.putLong("uid", uid);
            commentFragment.setArguments(bundle);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.comment_frame_layout, commentFragment);
            transaction.commit();
        }
    }

    private void showFacePopup(boolean showFace, String uname) {

        facePopup = new CommentInputPopup(getActivity(), showFace, getInputText(), uname);
        facePopup.show(inputClickText);

        facePopup.setOnSendListener(new CommentInputPopup.CommentListener() {
            @Override
            public void onSend(String file) {
                submitComment();
            }

            @Override
            public void onDismissed(String toView, String foucusOnLa) {
                // Text with "[#imgface" markers is turned into image spans so emoticons show as
                // pictures in the edit box.
                if (toView.contains("[#imgface")) {
                    CharSequence spannable = EmoticonSpanBuilder.getInstance().applyImageSpans(toView);
                    inputEdit.setText(spannable);
                } else {
                    inputEdit.setText(toView);
                }

                // Emptying the text in the popup puts the hint back.
                if (TextUtils.isEmpty(toView)) {
                    inputEdit.setHint("走心评论，说点好听的~");
                }
            }
        });
    }

    /**
     * The channel list fixes the grid order, and onShareTargetSelected reads the tapped position
     * back from the same list. The dialog is shown first, then its window is sized to the screen's
     * shorter side by 260 dp and given the share layout at the bottom.
     */
    private void showShareDialog(final Activity activit, final NativeVideo data) {
        final List<String> channels = new ArrayList<>();
        channels.add("wx_frend");
        channels.add("wx_circle");
        channels.add("qq_frend");
        channels.add("qq_zone");
        channels.add("ns_friend");

        final ShareAlerDialog shareDialog = new ShareAlerDialog(activit, R.style.share_dialog);
        shareDialog.show();
        shareDialog.getWindow().setLayout(AppGlobals.getScreenMinSide(activit), AppUtils.dpToPxOrDefault(activit, 260.0F));
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();

        View shareView = LayoutInflater.from(activit).inflate(R.layout.dialog_video_share, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(shareView);
        window.setWindowAnimations(R.style.bottomAnimation);
        GridView shareGrid = (GridView) shareView.findViewById(R.id.gv_share);
        // This local is the report entry of the share sheet, not the field of the same name.
        TextView moreButton = (TextView) shareView.findViewById(R.id.video_share_report_tv);
        ViewUtils.show(moreButton);

        final ShareChannelAdapter adapter = new ShareChannelAdapter(activit, channels);
        shareGrid.setAdapter(adapter);

        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activit != null && !activit.isFinishing()) {
                    VideoRoomBean.VideoInfo videoInfo = MicroVideoPlayFragment.this.videoInfo;
                    if (videoInfo == null)
                        return;
                    String ruid = videoInfo.getUid() + "";
                    String type = "2";
                    String title = "";//举报标题
                    String desc = "";//举报的描述
                    // Reports user ruid under type "2" with an empty title and description; the
                    // page opens with the user's token under the title "举报".
                    String url = ScreenCaptureHelper.ApiUrlParams.buildReportUrl("1", ruid, type, title, desc);
                    CommonUtils.openGameWithToken(activit, url, "举报", 5);
                }
            }
        });
        shareGrid.setOnItemClickListener((parent, view, position, id) -> {
            onShareTargetSelected(shareDialog, channels, activit, data, parent, view, position, id);
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // A finished share is counted with the app's own channel, because statisticShare(null)
        // falls back to AppGlobals.channel.
        @Override
        public void onResult(final SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享成功啦");
            statisticShare(null);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShort("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享成功啦");
            statisticShare(null);
        }
    };

    /**
     * Shows the heart frame, starts the animation and then sets the listener. The start callback
     * comes with the first drawn frame and marks the heart busy; the end callback hides it again
     * through stopLikeAnimation.
     */
    private void playLikeAnimation() {

        likeAnimation.setFillAfter(false);
        heartFrame.setVisibility(View.VISIBLE);
        heartImage.startAnimation(likeAnimation);

        likeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heartIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stopLikeAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Binds the head image and, only when the author is an anchor (anchor 1) who is live (live 1),
     * the ring, the live badge, the stream address and the preview. Otherwise the ring stops and
     * the badge is hidden.
     */
    private void bindAnchor(VideoRoomBean.VideoInfo data) {
        if (data == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LogUtil2.debugWithTag("svgEntry : ", anchorSvgEntity == null ? "is null" : "complete");
        if (anchorHeadView != null) {
            anchorHeadView.setAnchorInfo(data.getHeadimage());
        }

        if (data.getAnchor() == 1 && data.getLive() == 1) {
            if (anchorHeadView != null) {
                if (anchorSvgEntity != null) {
                    anchorHeadView.playVideo(anchorSvgEntity);
                }

            }
            ViewUtils.show(livingLayout);
            livingLayout.setOnClickListener(this);

            RequestOptions roundOptions = new RequestOptions().priority(Priority.NORMAL).centerCrop();
            Glide.with(this).load(R.drawable.gif_dynamic_liveing).apply(roundOptions).into(livingGifView);
            // With an empty video_flow the room id is the flow: rid 1234 and domain D give liveUrl
            // "D1234"; a flow "abc" gives "Dabc".
            if (TextUtils.isEmpty(data.getVideo_flow())) {
                flowName = data.getRid() + "";
            } else {
                flowName = data.getVideo_flow();
            }
            videoDomain = data.getVideo_domain();
            liveUrl = videoDomain + flowName;
            roomId = data.getRid();
            // Adds the preview only when none exists; a preview already attached keeps the address
            // it was first given.
            addLivePlayer();

        } else {
            if (anchorHeadView != null) {
                anchorHeadView.stopVideo();
            }
            ViewUtils.gone(livingLayout);
        }
    }

    /**
     * Returns 0 while videoInfo is null, because the exception is caught.
     */
    public int getLikeNum() {
        try {
            return videoInfo.getLikenum();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Can be called when no heart is showing, for example from resetOnError, since likeAnimation
     * is loaded in initViews; it cancels, marks the heart idle and hides the frame.
     */
    private void stopLikeAnimation() {
        if (likeAnimation != null) {
            likeAnimation.cancel();
            heartIdle = true;
            heartFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users get the login dialog and nothing opens. The event is logged even when
     * videoInfo is null and no list opens.
     */
    public void onCommentClicked() {
        // 展开评论列表
        if (AppGlobals.userInfo == null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                CommonUtils.showLoginDialogDefault(getActivity(), getResources().getString(R.string.live_login_more));
            }
            return;
        }
        if (videoInfo != null) {
            showCommentFragment("" + videoInfo.getVideoid(), "", videoInfo.getUid(), videoInfo.getDynamicid());
        }
        StatisticsUtil.onEventLogged("930005");
    }

    /**
     * Needs initViews to have run first, since every view here is read from the fields it set.
     * Most clicks go to onClick; back finishes the host activity directly.
     */
    private void bindListeners() {
        nameText.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        inputClickText.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null){

                    getActivity().finish();
                }
            }
        });

        faceButton.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        shareCountText.setOnClickListener(this);

        commentCountText.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        attentionLayout.setOnClickListener(this);

        moreButton.setOnClickListener(this);

        if (anchorHeadView != null) {
            anchorHeadView.setOnClickListener(this);
        }

        gestureDetector = new GestureDetector(getActivity(), new VideoGestureListener());

        // The touch listener returns the detector's answer; with onDown returning true the root
        // keeps getting the whole gesture.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag counts as playing: the pause icon goes and polling restarts, but
                // startProgress leaves the thumb alone while the drag flag is set.
                if (fromUser && seekCallback != null) {
                    setPlaying(true);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil2.debug("ShortVideoActivity   seekbar  seekTo start");
                setSeekBarTouch(true);
            }

            // The drag flag is cleared first and then the final position goes to seekCallback, so
            // polling can move the thumb again after the seek.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil2.debug("ShortVideoActivity   seekbar  seekTo end");
                setSeekBarTouch(false);
                if (seekCallback != null && seekBar != null) {
                    seekCallback.invoke(seekBar.getProgress());
                }
            }
        });

    }

    /**
     * Finds the views, applies the argument flags and the own-video layout, loads the like
     * animation, sets up the first-run guide and creates the download dialog that progressHandler
     * uses.
     */
    private void initViews() {
        backButton = rootView.findViewById(com.velvato.crash.R.id.iv_back);

        moreButton = rootView.findViewById(R.id.iv_more);

        leftLayout = rootView.findViewById(R.id.ll_left);

        commentCountText = rootView.findViewById(R.id.tv_video_comments);
        likeCountText = rootView.findViewById(R.id.tv_video_hearts);
        nameText = rootView.findViewById(R.id.tv_name);

        anchorIcon = rootView.findViewById(R.id.iv_anchor);

        contentText = rootView.findViewById(R.id.tv_content);

        anchorHeadView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.anchorHeadView);

        likeButton = rootView.findViewById(R.id.iv_like);
        likeButton.setImageResource(R.drawable.micro_video_heart);

        attentionView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_attention);
        attentionLayout = rootView.findViewById(R.id.layout_attention);

        faceButton = rootView.findViewById(R.id.iv_input_face);

        inputEdit = rootView.findViewById(R.id.et_input);
        inputClickText = rootView.findViewById(R.id.input_click_view);

        FrameLayout contentView = rootView.findViewById(R.id.fl_content);

        musicRecordView = rootView.findViewById(R.id.iv_music_record_svga);

        topButtonsLayout = rootView.findViewById(R.id.rl_top_btns);
        liveChatLayout = rootView.findViewById(R.id.live_chat_linear);

        seekBar = rootView.findViewById(R.id.seekBar);
        livingLayout = rootView.findViewById(R.id.play_info_living_layout);
        livingText = rootView.findViewById(R.id.play_info_living_tv);
        livingGifView = rootView.findViewById(R.id.play_info_living_gif_iv);
        pauseImage = rootView.findViewById(R.id.video_pause_iv);
        deleteButton = rootView.findViewById(R.id.delete_iv);

        if (anchorHeadView != null) {
            anchorHeadView.setClear(false);
        }
        if (showTopButtons) {
            topButtonsLayout.setVisibility(View.VISIBLE);
        }
        if (!showInput) {
            liveChatLayout.setVisibility(View.GONE);
        }
        // For fromType 3 or 4, a video whose uid is the logged-in user's swaps the head and follow
        // button for the delete button.
        if ((fromType == 3 || fromType == 4) && videoInfo != null) {
            if (AppGlobals.userInfo != null && videoInfo.getUid() == AppGlobals.userInfo.getUid()) {
                //是自己
                ViewUtils.gone(anchorHeadView);
                ViewUtils.gone(attentionLayout);
                ViewUtils.show(deleteButton);
            }
        }

        heartImage = rootView.findViewById(R.id.iv_heart);
        heartFrame = rootView.findViewById(R.id.fl_heart);

        commentButton = rootView.findViewById(R.id.iv_comment_bt);
        likeButton = rootView.findViewById(R.id.iv_like);
        shareButton = rootView.findViewById(R.id.iv_share);
        shareCountText =  rootView.findViewById(R.id.tv_share_num);


        AnimationUtils animationUtils = new AnimationUtils();
        likeAnimation = animationUtils.loadAnimation(getActivity(), R.anim.micro_video_like_enter_anim);


        // 首次进入时延迟展示引导
        if (AppCnfSpHelper.getInstance().isFirstShortVideo()) {
            // Posted on progressHandler, so onDestroy's clear also cancels the guide if the page
            // closes within 500 ms.
            progressHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            showGuide();
                        }
                    },
                    500);
        }
        // Created here, before any download broadcast can reach progressHandler.
        loadingDialog = new CustomerDialog(getActivity(), R.style.loading_dialog);
        loadingDialog.init();
        statusbar.StatusBarHelper.setTranslucentForView(getActivity(), 0, topButtonsLayout);
    }

    /**
     * Closes the sheet, then maps the channel to a share type: wx_frend 2, wx_circle 3, qq_frend
     * 1, qq_zone 4, wb 5. ns_friend opens the friend picker with the video as "data_bean".
     */
    private void onShareTargetSelected(ShareAlerDialog shareDialog, List<String> channels, Activity activit, NativeVideo data, AdapterView<?> parent, View view, int position, long id) {
        shareDialog.dismiss();

        String shareType = channels.get(position);
        if ("wx_frend".equals(shareType)) {
            ShareUtil.shareVideoByType(activit, 2, data, shareListener);
        } else if ("wx_circle".equals(shareType)) {
            ShareUtil.shareVideoByType(activit, 3, data, shareListener);
        } else if ("qq_frend".equals(shareType)) {
            ShareUtil.shareVideoByType(activit, 1, data, shareListener);
        } else if ("qq_zone".equals(shareType)) {
            ShareUtil.shareVideoByType(activit, 4, data, shareListener);
        } else if ("wb".equals(shareType)) {
            ShareUtil.shareVideoByType(activit, 5, data, shareListener);
        } else if ("ns_friend".equals(shareType)) {
            if (getActivity() == null) {
                return;
            }
            // The friend-picker share is counted later, when the ACTION_SHORT_VIDEO_SHARE
            // broadcast reaches onReceive.
            StatisticsUtil.onEventLogged("999051");
            Intent intent = new Intent(getActivity(), SelectFriendActivity.class);
            intent.putExtra("from", "micro_video");
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_bean", data);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Follows the video's author (from_type 5). Code 200 hides the follow button; another code
     * shows the server message; a failure shows nothing. videoInfo's isfollow changes only through
     * the action_follow_change broadcast.
     */
    private void followUser() {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if(videoInfo!=null){

            params.put("followuid", videoInfo.getUid());
            params.put("dynamic_id", videoInfo.getDynamicid());
        }
        params.put("from_type", 5);
        client.getWithParams("https://api.liveshow.example/dynamic/videoshort/followUser", params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String rawJsonResponse, String message, BaseResultInfo response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (code == 200) {
                    ViewUtils.gone(attentionLayout);
                    ToastUtils.showShort("感谢关注，精彩视频会第一时间分享给你哦~");
                } else {
                    ToastUtils.showShort(message);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * Sends a like of likeType for the video (2 cancels, per the comment below) with from_type 2;
     * LikeRequestCallback handles the reply with this fragment and the type.
     */
    private void giveLike(int likeType) {
        NSRequestParams params = new NSRequestParams();
        if(videoInfo!=null){
            params.put("videoid", videoInfo.getVideoid());
        }
        params.put("like", likeType);// 2 取消点赞
        params.put("from_type", 2);
        ApiHttpClient client = ApiHttpClient.getInstance();
        client.getWithParams("https://api.liveshow.example/dynamic/videoshort/giveLike",
                params, new LikeRequestCallback(this,likeType));
    }

    public void setSingleTapCallback(Function0 singleTapCallback) {
        this.singleTapCallback = singleTapCallback;
    }

    /**
     * Turns touches on the page into likes and single taps.
     */
    private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        public VideoGestureListener() {
            super();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector see the rest of the gesture, which
            // double-tap detection needs.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        /**
         * The heart plays on any double tap while idle, even when already liked or logged out.
         * Then a liked video only shows "点赞重复", a logged-out user gets the login dialog, and only
         * the rest reach toggleLike, so a double tap does not remove a like.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            if (heartIdle) {
                playLikeAnimation();
            }
            if (liked) {

                ToastUtils.showShort("点赞重复");
            } else if (AppGlobals.userInfo == null) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    CommonUtils.showLoginDialogDefault(getActivity(), getResources().getString(R.string.live_login_more));
                }
            } else {
                toggleLike();
            }
            return super.onDoubleTap(e);

        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        /**
         * The detector calls this only when no second tap follows, so a double tap does not also
         * trigger the single-tap action.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapArmed) {
                if (singleTapCallback != null) {
                    singleTapCallback.invoke();
                }
            } else {
                singleTapArmed = true;
            }
            return super.onSingleTapConfirmed(e);
        }

    }

    public void setMaxProgress(int max) {
        seekBar.setMax(50000);
    }

    public void setSeekCallback(Function1<Integer, Integer> seekCallback) {
        this.seekCallback = seekCallback;
    }

    /**
     * Counts one share of the current video; a null or empty shareWay reports the app's own
     * channel. The reply is only parsed, and nothing on screen changes.
     */
    public void statisticShare(String shareWay) {
        if (videoInfo == null) {
            return;
        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();

        params.put("videoid", videoInfo.getVideoid());
        if (TextUtils.isEmpty(shareWay)) {
            params.put("channel", AppGlobals.channel);
        }else{
            params.put("channel", shareWay);
        }
        client.getWithParams("https://api.liveshow.example/dynamic/videoshort/statisticShare",
                params, new JsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onSuccess(int code, String rawJsonResponse, String message, BaseResultInfo response) {
                        if (rawJsonResponse == null) {
                            return;
                        }
                        try {
                            final JSONObject json = new JSONObject(rawJsonResponse);
                            final String responseCode = json.optString("code");
                            if ("200".equals(responseCode)) {
                                JSONObject data = new JSONObject(json.optString("data"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }

    /**
     * 重置进度条
     */
    public void resetProgress() {
        // Zeroes the thumb only when the host is ShortVideoActivity and the user is not dragging
        // it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null && parentActivity instanceof ShortVideoActivity) {
            // SeekBar 未处于拖动状态时，才重置 SeekBar 进度条
            if (!((ShortVideoActivity) parentActivity).getSeekBarIsTouch() && seekBar != null) {
                LogUtil2.debug("Progress ======================================resetProgress");
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Sets the thumb directly, without the drag check that startProgress makes.
     */
    public void setProgressValue(int value) {
        seekBar.setProgress(value);
    }

    /**
     * Binds the full server record. A null info only sets hasVideoInfo and returns; otherwise the
     * info replaces videoInfo and every field on screen is set again, including the like and
     * follow state.
     */
    public void bindVideoInfo(VideoRoomBean.VideoInfo info) {

        hasVideoInfo = true;
        if (info == null) {
            return;
        }
        videoInfo = info;
        //设置开启评论
        if (openComment && videoInfo != null) {
            showCommentFragment(videoInfo.getVideoid() + "", "", videoInfo.getUid(), videoInfo.getDynamicid());
        }

        // Zero replies shows the label "写评论" instead of a count.
        if (info.getReplynum() > 0) {
            commentCountText.setText(AppUtils.formatCount(info.getReplynum()));
        } else {
            commentCountText.setText("写评论");
        }
        likeCountText.setText(AppUtils.formatCount(info.getLikenum()));

        inputEdit.setHint("走心评论，说点好听的~");

        if (nameText != null) {
            nameText.setText(info.getNickname());
        }
        if (TextUtils.isEmpty(videoInfo.getDesc())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
        }

        ViewUtils.gone(pauseImage);

        topic = new Topic();
        topic.setTopicid(info.getTopicid());
        topic.setTitle(info.getTopic_title());
        contentText.setContentWithTopics(info.getDesc(), topic, info.getTopicTitleArr());


        // islike 1 means liked; any other value is taken as not liked.
        if (info.getIslike() == 1) {
            LogUtil2.debug("videoPlay  setUI   isLike   " + liked);
            // 处于点赞状态
            liked = true;
            likeButton.setImageResource(R.drawable.micro_video_heart_clicked);

        } else {
            liked = false;
            LogUtil2.debug("videoPlay  setUI   isLike   " + liked);
            // 处于未点赞状态
            likeButton.setImageResource(R.drawable.micro_video_heart);

        }

        // With fromType 3 the follow button keeps whatever state initViews and earlier binds left
        // it in.
        if (fromType != 3) {
            int isFollow = info.getIsfollow();
            if (0 == isFollow) {
                // 未关注状态
                ViewUtils.show(attentionLayout);
            } else {
                ViewUtils.hide(attentionLayout);
            }
            // The user's own video has no follow button, whatever isfollow says.
            if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == info.getUid()) {
                ViewUtils.hide(attentionLayout);
            }
        }

        bindAnchor(info);
        if (inputEdit != null) {
            inputEdit.setText("");
        }
        //显示观察或者主播
        if (info.getAnchor() == 1) {
            ViewVisibilityUtil.show(anchorIcon);
        } else {
            ViewVisibilityUtil.hide(anchorIcon);
        }
        if (musicRecordView != null) {
            musicRecordView.startAnimation();
        }

    }

    /**
     * The host calls this on play and pause. Playing hides the pause icon, sets the record
     * animation again and starts the progress loop; pausing does the reverse.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            ViewUtils.gone(pauseImage);
            if (musicRecordEntity != null && musicRecordView != null) {
                musicRecordView.setVideoItem(musicRecordEntity);
                musicRecordView.startAnimation();
            }
            startProgress();
        } else {
            ViewUtils.show(pauseImage);
            if (musicRecordView != null) {
                musicRecordView.stopAnimation();
            }
            stopProgress();
        }

    }

    /**
     * Works only inside ShortVideoActivity. It copies the host's progress unless the user is
     * dragging, then removes any pending tick before posting the next, so two quick calls still
     * give one tick every 100 ms.
     */
    public void startProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null && parentActivity instanceof ShortVideoActivity) {
            ShortVideoActivity activity = (ShortVideoActivity) parentActivity;
            // SeekBar 处于拖动状态时，不要调整进度条，防止造成冲突
            if (!activity.getSeekBarIsTouch() && seekBar != null) {
                seekBar.setProgress(activity.getCurrentProgress());
            }
            if (progressHandler != null) {
                progressHandler.removeMessages(MSG_PROGRESS);
                progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
            }
        }
    }

    /**
     * Removes the pending tick, which ends the loop; startProgress starts it again.
     */
    public void stopProgress() {
        if (progressHandler != null) {
            LogUtil2.debug("Progress ======================================stopProgress");
            progressHandler.removeMessages(MSG_PROGRESS);
        }
    }

    /**
     * Starts DownLoadVideoService with the video id and address as strings; progress, success and
     * failure come back as the broadcasts handled in onReceive.
     */
    @Override
    public void downloadVideo() {
        if(getActivity()==null){
            ToastUtil2.showToast(AppGlobals.context, "下载失败!请重试!");
            return;
        }
        ToastUtil2.showToast(AppGlobals.context, "开始下载");
        Intent downLoadVideo = new Intent(getActivity(), DownLoadVideoService.class);
        if(videoInfo!=null){
            downLoadVideo.putExtra("videoId", "" + videoInfo.getVideoid());
            downLoadVideo.putExtra("videoUrl", "" + videoInfo.getVideourl());
        }
        getActivity().startService(downLoadVideo);

        StatisticsUtil.onEventLogged("930001");

    }

    /**
     * Does nothing while a preview exists. LivingFragment reads "rtmpUrl", "rid" and "roomType"
     * from the bundle, and a failed start reaches onLiveLoaded(false), which removes it again. The
     * commit runs later, not at once.
     */
    public void addLivePlayer() {
        if (livePlayFragment == null) {
            LogUtil2.debug("liveing add fragment ------------------------------");
            liveAdded = true;
            livePlayFragment = new LivingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("roomType", 1);
            bundle.putString("rtmpUrl", liveUrl);
            bundle.putInt("rid", roomId);
            bundle.putString("comeFrom", "短视频");
            livePlayFragment.setArguments(bundle);

            livePlayFragment.setOnPlayResultListener(loaded -> onLiveLoaded(loaded));

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.living_play_frame_layout, livePlayFragment);
            transaction.commit();
        }
    }

    /**
     * Uses a state-loss commit so it also works from onDestroy and after the state is saved;
     * liveAdded is cleared even when no preview exists.
     */
    public void removeLivePlayer() {
        LogUtil2.debug("liveing clear fragment ------------------------------");
        liveAdded = false;
        if (livePlayFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(livePlayFragment);
            transaction.commitAllowingStateLoss();
            livePlayFragment = null;
        }
    }

    /**
     * Returns Unit for the Kotlin listener type. Only a failure removes the preview; success keeps
     * it.
     */
    private Unit onLiveLoaded(Boolean loaded) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        if (!loaded) {
            removeLivePlayer();
        }
        return null;
    }

    /**
     * Runs when the server rejects the video: the thumb goes to 0, the preview and comment list
     * are removed, and the anchor mark, live badge and heart are hidden.
     */
    public void resetOnError() {
        resetProgress();

        removeLivePlayer();
        removeCommentFragment();

        ViewVisibilityUtil.hide(anchorIcon);
        ViewUtils.gone(livingLayout);
        stopLikeAnimation();
    }


    /**
     * Returns 0 while videoInfo is null, because the exception is caught.
     */
    public int getReplyNum() {
        try {
            return videoInfo.getReplynum();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean hasCommentFragment(){
        return commentFragment != null;
    }

    /**
     * Reloads the open comment list; does nothing when none is attached.
     */
    public void refreshCommentFragment(){
        if (commentFragment != null) {
            commentFragment.refreshComments();
        }
    }

    /**
     * Removes the list with a state-loss commit and clears the field, so the next
     * showCommentFragment builds a new one.
     */
    public void removeCommentFragment(){
        if (commentFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(commentFragment);
            transaction.commitAllowingStateLoss();
            commentFragment = null;
        }
    }

    private String getInputText() {
        return inputEdit.getText().toString().trim();
    }

    /**
     * Starts two asset decodes. The head ring is only stored and plays at the next bindAnchor; the
     * record is set on its view and started as soon as it is ready.
     */
    private void loadSvgs() {
        // 加载头像左侧圆圈状态
        SVGAParser parser = new SVGAParser(getContext());
        parser.decodeFromAssets("anchor_focus_head.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                LogUtil2.debugWithTag("svgEntry : ", "svg is onError");
            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                LogUtil2.debugWithTag("svgEntry : ", "svg is onComplete");
                anchorSvgEntity = videoItem;
            }
        }, null);

        parser.decodeFromAssets("icon_music_record.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                LogUtil2.debugWithTag("svgEntry : ", "svg is onError");

            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                LogUtil2.debugWithTag("svgEntry : ", "svg is onComplete");

                musicRecordEntity = videoItem;
                if (musicRecordView != null) {
                    musicRecordView.setVideoItem(musicRecordEntity);
                    musicRecordView.startAnimation();

                }
            }
        }, null);
    }

    /**
     * A quick first bind from the argument data before the server reply: counts read "写评论" and
     * "0", the like state is reset, and topics are set only for a non-empty description. The live
     * state is bound only when fromType is 1.
     */
    public void showVideoInfo(VideoRoomBean.VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        commentCountText.setText("写评论");
        likeCountText.setText("0");
        nameText.setText(videoInfo.getNickname());
        if (TextUtils.isEmpty(videoInfo.getDesc())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            topic = new Topic();
            topic.setTopicid(videoInfo.getTopicid());
            topic.setTitle(videoInfo.getTopic_title());
            contentText.setContentWithTopics(videoInfo.getDesc(), topic, videoInfo.getTopicTitleArr());
        }

        inputEdit.setHint("走心评论，说点好听的~");

        liked = false;
        likeButton.setImageResource(R.drawable.micro_video_heart);

        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == videoInfo.getUid()) {
            ViewUtils.hide(attentionLayout);
        }

        if (fromType == 1) {
            bindAnchor(videoInfo);
        }
    }


    /**
     * Cancels the request for an earlier id, then asks for this one. Any reply tells
     * ShortVideoActivity that loading succeeded; code 200 with data binds it, and anything else
     * shows the message and resets the page through resetOnError.
     */
    public void setVideoId(int id) {
        if (videoCall != null) {
            videoCall.cancel();
        }
        LogUtil2.error("id");
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("videoid", id);
        videoCall = client.getWithParams("https://api.liveshow.example/dynamic/videoshort/playVideo",
                params, new JsonHttpResponseHandler<VideoRoomBean>() {

                    @Override
                    public void onFailure(int statusCode, String message) {
                        // A failure only forgets the call; the page keeps what it showed.
                        videoCall = null;

                    }

                    @Override
                    public void onSuccess(int code, String rawJsonResponse, String message, VideoRoomBean response) {
                        FragmentActivity parentActivity = getActivity();
                        videoCall = null;
                        if (parentActivity instanceof ShortVideoActivity) {
                            ((ShortVideoActivity) parentActivity).setLoadingSuccess(true);
                        }
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() != null) {
                                bindVideoInfo(response.getData());
                            }
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil2.showShortMessage(message);
                            }
                            resetOnError();
                        }
                    }

                });
    }

    /**
     * 1 while liked, else 0, for the host to read.
     */
    public int getLikeState() {
        return liked ? 1 : 0;
    }

    /**
     * On code 200 posts "vd_delete_ok" on the shared EventBus, shows the server message or "删除成功!"
     * and closes the page; any other code shows the server message.
     */
    @Override
    public void deleteVideo() {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if(videoInfo!=null){

            params.put("videoid", videoInfo.getVideoid());
        }
        client.getWithParams("https://api.liveshow.example/dynamic/videoshort/deleteVideo",
                params, new JsonHttpResponseHandler<BaseResultInfo>() {


                    @Override
                    public void onSuccess(int code, String rawJsonResponse, String message, BaseResultInfo response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        LogUtil2.debugWithTag("http", "rawJsonResponse = " + rawJsonResponse);
                        if (code == 200) {
                            EventBus.getInstance().post("vd_delete_ok", null);
                            if (TextUtils.isEmpty(message)) {
                                ToastUtil2.showToast(AppGlobals.context, "删除成功!");
                            } else {
                                ToastUtil2.showToast(AppGlobals.context, message);
                            }
                            //结束本界面,返回上一界面
                            if (getActivity() != null) {
                                getActivity().finish();
                                StatisticsUtil.onEventLogged("930000");
                            }
                        } else {
                            //删除失败
                            ToastUtil2.showToast(AppGlobals.context, message);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }

    /**
     * Drops fast repeat clicks, and clicks that come while the host is gone or finishing, before
     * dispatching by view id.
     */
    @Override
    public void onClick(View v) {
        if(AppUtils.isFastDoubleClick()){
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case cn.sixninexiu.tomatojy.R.id.anchorHeadView:
            case R.id.tv_name:
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getActivity(), getResources().getString(R.string.live_login_more));
                    return;
                }
                StatisticsUtil.onEventLogged("999222");
                // roomId here was set by bindAnchor under the same anchor-and-live check, so it
                // belongs to this video's author.
                if (videoInfo != null && videoInfo.getAnchor() == 1 && videoInfo.getLive() == 1) {
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRid(roomId + "");
                    anchorInfo.setEnterFrom("短视频");
                    anchorInfo.setFromSoucre("短视频");
                    if(getActivity()!=null&&!getActivity().isFinishing()){

                        CommonUtils.enterLiveRoomWithFlags(getActivity(), anchorInfo, false, false, false);
                    }
                } else {
                    //跳转个人主页
                    if (videoInfo != null) {
                        PersonalInforActivity.start(getActivity(), videoInfo.getAnchor() == 1, videoInfo.getUid());
                        StatisticsUtil.onEventLogged("930004");
                    }
                }
                break;
            case R.id.iv_input_face:
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getActivity(), getResources().getString(R.string.live_login_more));
                    return;
                }
                showFacePopup(true, "");
                break;
            case R.id.input_click_view:
                showFacePopup(false, "");
                break;
            case R.id.iv_comment_bt:
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getActivity(), getResources().getString(R.string.live_login_more));
                    return;
                }
                onCommentClicked();
                break;

            case R.id.iv_like:
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getActivity(), getResources().getString(R.string.live_login_more));
                    return;
                }
                toggleLike();
                break;
            case R.id.layout_attention:
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getActivity(), getResources().getString(R.string.live_login_more));
                    return;
                }
                followUser();
                break;
            case R.id.iv_share:
            case R.id.tv_share_num:
                //如果正在审核中则不允许点击分享
                if (getActivity()==null||videoInfo == null) {
                    ToastUtil2.showToast(AppGlobals.context, "分享获取失败,请重试!您的视频可能正在审核中或已被删除!");
                } else if (videoInfo.getStatus() == 0) {
                    ToastUtils.showShort("等待审核中，请勿操作。");
                } else {
                    StatisticsUtil.onEventLogged("930006");
                    //视频分享
                    NativeVideo data = new NativeVideo();
                    // The user's own video and another user's video get different share titles; an
                    // empty share title falls back to a string resource.
                    if (AppGlobals.userInfo!=null && videoInfo.getUid() == AppGlobals.userInfo.getUid()) {
                        data.setTitle(getActivity().getString(R.string.app_release_short_video));
                    } else {
                        data.setTitle(videoInfo.getNickname() + getActivity().getString(R.string.app_release_short_video2));
                    }
                    if (TextUtils.isEmpty(videoInfo.getSharetitle())) {
                        data.setContent(getActivity().getString(R.string.app_release_short_video3));
                    } else {
                        data.setContent(videoInfo.getSharetitle());
                    }
                    data.setImage(videoInfo.getHeadimage());
                    data.setUrl(videoInfo.getShareurl());
                    data.setVideoUrl(videoInfo.getVideourl());
                    data.setImageUrl(videoInfo.getImageurl());

                    data.setNickName(videoInfo.getNickname());
                    data.setVideoTitle(videoInfo.getDesc());
                    data.setAuthorHeadUrl(videoInfo.getHeadimage());
                    data.setVideoid(videoInfo.getVideoid());
                    showShareDialog(getActivity(), data);
                }
                break;

            // Deletion needs a confirmation; onDeleteConfirmed deletes only on result 1.
            case R.id.delete_iv:
                if(getActivity()!=null&&!getActivity().isFinishing()){

                    CurrencyDialog
                            .create(getActivity())
                            .setText("确定","取消")
                            .setTitleText("确定删除吗？")
                            .setTextColor(R.color.color_999999,R.color.color_ff567b)
                            .setTitleNormalStyle()
                            .setLeftNormalStyle()
                            .setOnClickCallback(result -> onDeleteConfirmed(result));
                }
                break;

            // Opens the author's room and closes this page.
            case R.id.ll_live:
                if (videoInfo != null&&getActivity()!=null) {
                    CommonUtils.openAnchorRoom(getActivity(),0, videoInfo.getRid()+"", 1, videoInfo.getNickname());
                    getActivity().finish();
                    StatisticsUtil.onEventLogged("930007");
                }
                break;

            // The live badge toggles the preview, using liveAdded to choose.
            case R.id.play_info_living_layout:
                // 若已有直播 fragment 则移除，否则添加
                if (liveAdded) {
                    removeLivePlayer();
                } else {
                    addLivePlayer();
                }
                break;
            default:
                break;
        }
    }

    private void onDeleteConfirmed(int result) {
        if(1 == result){
            if(getActivity()!=null&&!getActivity().isFinishing()){

                deleteVideo();
            }
        }
    }


    /**
     * Ignored while videoInfo is null, while a request is in flight, or while the video is under
     * review (status 0). Liked sends cancelPraise with dynamicid; not liked sends addPraise with
     * subid set to the dynamic id, from_type 1 and type 3.
     */
    public void  toggleLike(){
        if (videoInfo == null || likeRequesting) {
            return;
        }
        if(videoInfo.getStatus()==0) {
            ToastUtils.showShort("等待审核中，请勿操作。");
            return;
        }
        String url = "";
        NSRequestParams params = new NSRequestParams();
        if (liked) {
            params.put("dynamicid",videoInfo.getDynamicid());
            url = "https://api.liveshow.example/dynamic/praise/cancelPraise";
        } else {
            StatisticsUtil.onEventLogged("930003");
            params.put("subid",videoInfo.getDynamicid());
            params.put("from_type", 1);
            params.put("type", 3);
            url = "https://api.liveshow.example/dynamic/praise/addPraise";
        }
        likeRequesting = true;
        ApiHttpClient.getInstance().getWithParams(url, params, new JsonHttpResponseHandler<MicroVideoLikeBean>() {
            @Override
            public void onSuccess(int code, String rawJsonResponse, String message, MicroVideoLikeBean response) {

                // Only code 200 with a response flips the state; any other code shows the server
                // message and frees the guard.
                if (code == 200) {

                    if (response == null) {
                        likeRequesting = false;
                        return;
                    }
                    if (getActivity()==null||getActivity().isFinishing()){
                        likeRequesting = false;
                        return;
                    }
                    // The change is applied on the UI thread and the guard is freed there, so a
                    // new toggle cannot start before the icon has changed.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            likeRequesting = false;
                            // 取消点赞  liked true --> 之前点赞了 ， false --> 之前未点赞
                            if (liked) {
                                liked = false;
                                likeButton.setImageResource(R.drawable.micro_video_heart);
                                if (videoInfo != null) {
                                    videoInfo.setLikenum(videoInfo.getLikenum() - 1);
                                }
                            } else {
                                liked = true;
                                likeButton.setImageResource(R.drawable.micro_video_heart_clicked);
                                if (videoInfo != null) {
                                    videoInfo.setLikenum(videoInfo.getLikenum() + 1);
                                }
                            }
                            // The local likenum moves by one (10 becomes 11 on a like), but the
                            // text shows the count the server returned.
                            likeCountText.setText(AppUtils.formatCount(response.getData().getNum()));
                        }
                    });

                } else {
                    likeRequesting = false;
                    ToastUtils.showShort(message);
                }
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                likeRequesting = false;
            }
        });
    }


    /**
     * Returning true makes the base fragment register the actions from setBroadcastFilter.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }

}
