/*
 * Builds the screen for composing and publishing a dynamic post: text with inline topics, an
 * optional location, and either picked photos or one recorded audio clip. Photo posts run publish,
 * then collectPhotoPaths, then requestUploadTokens, then uploadPhoto one file at a time; the
 * upload callback posts codes to handler, which starts the next upload or calls
 * publishPhotoDynamic. Audio and text posts run requestAudioUploadToken, then uploadAudio, then
 * publishDynamicToServer. Both routes end in postPublishEvent, which broadcasts a locally built
 * Dynamic and has handler finish the activity. The bottom area switches between keyboard, emoji
 * panel, embedded picker and audio recorder through panelCollapsed, panelHeight, keyboardHeight
 * and mediaType.
 */
package com.ixvavel.sixninexiu.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.DynamicSelectedCityActivity;
import com.ixvavel.sixninexiu.adapter.PhotoGridAdapter;
import com.ixvavel.sixninexiu.adapter.topic.TopicHistoryAdapter;
import com.ixvavel.sixninexiu.adapter.topic.TopicRecommendAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.audio.AudioItemView;
import com.ixvavel.sixninexiu.audio.AudioPlaceholder;
import com.ixvavel.sixninexiu.audio.AudioRecordView;
import com.ixvavel.sixninexiu.audio.SharedAudioPlayer;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.bean.Topic;
import com.ixvavel.sixninexiu.bean.TopicTopListBean;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.SoftKeyboardWatcher;
import com.ixvavel.sixninexiu.common.httphelp.TopicHttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.NoFilterInputHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.liveroom.SimpleTextWatcher;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.view.TopicEditText;
import com.ixvavel.sixninexiu.view.TopicLoadingView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.drag.GridTouchListener;
import com.ixvavel.sixninexiu.view.drag.ItemTouchCallback;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.TopicInputFilter;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.welretia.picture.PictureSelector;
import com.welretia.picture.core.SelectedPhotos;
import com.welretia.picture.entity.Photo;
import com.welretia.picture.ui.SelectorFragment;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks split setup into three steps: initView binds views, initData builds lists,
 * adapters and the picker fragment, and initEvents wires listeners onto those objects. initData
 * reads views from initView, and initEvents dereferences objects from initData, so they must run
 * in that order. The fragment is its own click listener for every button registered in initEvents.
 */
public class DynamicPublicFragment extends LazyLoadFragment implements View.OnClickListener {

    private static final int REQUEST_CODE_PERMISSION = 111;
    /**
     * Codes 1 to 5 are what handler switches on; the upload callback sends the raw codes 1000 and
     * 1001, which handler turns into MSG_PHOTO_UPLOADED and MSG_PHOTO_UPLOAD_FAILED.
     */
    private static final int MSG_PHOTO_UPLOADED = 1;
    private static final int MSG_PHOTO_UPLOAD_FAILED = 2;
    private static final int MSG_DYNAMIC_PUBLISHED = 3;
    private static final int MSG_DYNAMIC_PUBLISH_FAILED = 4;
    private static final int MSG_PHOTO_COMPRESS_FAILED = 5;
    private static final String LOG_TAG = "DynamicPublicFragment : ";
    public static final String TYPE_PUBLIC = "type_public";
    /**
     * Values for mediaType, which decides whether the publish button takes the photo route or the
     * audio/text route and which attachment icons stay enabled.
     */
    public static final int MEDIA_AUDIO = 0;
    public static final int MEDIA_PHOTOS = 1;
    public static final int MEDIA_CAMERA = 2;
    public static final int MEDIA_NONE = 3;
    /**
     * Placeholder text shown in provinceText when no location is set; setLocation(true) restores
     * it.
     */
    private static final String LOCATION_HINT = "你在哪儿";

    /**
     * Created on the first showProgressDialog call and reused after that; dismissProgressDialog
     * only hides it.
     */
    private Dialog progressDialog;
    private String[] cameraPermissions = {"android.permission.CAMERA"};

    // 底部面板状态
    private boolean panelCollapsed = true;
    /**
     * Target height in pixels for the picker/emoji container. It starts from the stored keyboard
     * height or a 350 dp default, and onKeyboardShown replaces it with the current keyboard
     * height.
     */
    private int panelHeight;
    /**
     * Current soft keyboard height, or 0 while it is hidden; the photo handlers use a value above
     * 0 to decide whether to hide the keyboard first.
     */
    private int keyboardHeight;

    // 话题相关
    private ArrayList<Topic> historyTopics = new ArrayList<>();
    /**
     * Filled by loadTopicConfig and shown by topicRecommendAdapter; the history row uses
     * historyTopics the same way through topicHistoryAdapter.
     */
    private ArrayList<Topic> recommendTopics = new ArrayList<>();

    // UI 组件
    private View shadowView;
    private RecyclerView historyTopicList;
    private RecyclerView recommendTopicList;
    private TextView addTopicText;
    private FrameLayout topicLoadingContainer;
    private TopicLoadingView topicLoadingView;
    private TextView currentTopicText;
    private TextView createTopicText;
    /**
     * Moved down by setTopicPanel and onCurrentTopicChanged to make room for the recommendation
     * list and the current-topic line, and moved back to 0 when the panel closes.
     */
    private ConstraintLayout topicContainer;

    // 适配器
    private TopicHistoryAdapter topicHistoryAdapter;
    private TopicRecommendAdapter topicRecommendAdapter;
    /**
     * Loaded once by showTopicList and reused, so an animation that is still running can be
     * detected and not restarted.
     */
    private Animation topicAnimation;

    // 状态管理
    private int mediaType = MEDIA_NONE;
    /**
     * Drives the photo upload chain and the end-of-publish UI on the looper of the thread that
     * constructs the fragment. onDestroyView clears its queue and sets it to null, and the upload
     * callbacks check for null before sending.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Number of photos uploaded so far. It is read fresh from uploadedIds on each success
        // rather than incremented, so it stays in step after uploadedIds is cleared.
        int count = 0;

        @Override
        public void handleMessage(Message msg) {

            // 上传文件成功，执行下一个上传操作
            // 所有文件上传成功之后，则执行发表接口（uploadedIds）
            switch (msg.what) {
                // One photo finished. Uploads run one at a time, and the size of uploadedIds is
                // the index of the next photo. Example with 3 paths: after the first success count
                // is 1, so uploadPhoto(1) starts; after the third, count is 3, which matches, so
                // the post is published.
                case MSG_PHOTO_UPLOADED:
                    LogUtil2.infoWithTag("PhotoShareActivity", "图片上传成功");
                    count = uploadedIds.size();
                    if (count < photoPaths.size()) {
                        uploadPhoto(count);
                    } else if (count == photoPaths.size()) {
                        publishPhotoDynamic(uploadedIds, getContentText());
                    }
                    break;
                // 图片上传失败，重置已上传id，发表按钮恢复可点击
                case MSG_PHOTO_UPLOAD_FAILED:
                    LogUtil2.infoWithTag("PhotoShareActivity", "图片上传失败");
                    // Clearing the ids means the next publish call sees a size mismatch and
                    // uploads every photo again from the start.
                    uploadedIds.clear();
                    publicButton.setClickable(true);
                    dismissProgressDialog();
                    break;
                case MSG_DYNAMIC_PUBLISHED:
                    LogUtil2.infoWithTag("PhotoShareActivity", "动态上传成功");
                    publicButton.setClickable(true);
                    dismissProgressDialog();
                    // Broadcasts a finish notice under the same numeric code that postPublishEvent
                    // uses for its bundle, then closes the host activity.
                    EventBus.getInstance().post("photo_share_activity", 1048581, null);
                    getActivity().finish();
                    break;
                case MSG_DYNAMIC_PUBLISH_FAILED:
                    LogUtil2.infoWithTag("PhotoShareActivity", "动态上传失败");
                    publicButton.setClickable(true);
                    dismissProgressDialog();
                    break;
                case MSG_PHOTO_COMPRESS_FAILED:
                    LogUtil2.infoWithTag("PhotoShareActivity", "压缩图片失败");
                    // A missing local file is handled like an upload failure: ids are cleared and
                    // the button and dialog are reset.
                    uploadedIds.clear();
                    publicButton.setClickable(true);
                    dismissProgressDialog();
                    break;
                // Sent by the upload completion handler after it has stored the photo's id and
                // URL; it is re-posted as MSG_PHOTO_UPLOADED so that the success logic lives in
                // one place.
                case 1000:
                    Message msgUpload = new Message();
                    msgUpload.what = MSG_PHOTO_UPLOADED;
                    handler.sendMessage(msgUpload);
                    break;
                // The failure is re-posted for the reset work, and the toast shows the server's
                // error text from msg.obj.
                case 1001:
                    Message msgUploadFailed = new Message();
                    msgUploadFailed.what = MSG_PHOTO_UPLOAD_FAILED;
                    handler.sendMessage(msgUploadFailed);
                    String error = (String) msg.obj;
                    // A null obj, as sent by sendEmptyMessage when the upload returns no JSON,
                    // falls back to a generic network message.
                    if (TextUtils.isEmpty(error)) error = "网络异常，请重试";
                    ToastUtils2.showToast(AppGlobals.context, error);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private TextView provinceText;
    private ImageView provinceDeleteIcon;
    private TextView backView; //返回
    /**
     * Made unclickable while a photo upload or publish is running, and made clickable again on
     * every reported success or failure, so a second tap cannot start a parallel upload.
     */
    private RoundTextView publicButton;
    private TextView lengthText; //最多150个字
    private ScrollView scrollView;
    private RecyclerView photoRecycler;//photo

    /**
     * Grid of selected photos followed by the add tile; it is bound to selectedPhotos in
     * initEvents.
     */
    private PhotoGridAdapter photoAdapter;
    private ItemTouchHelper itemTouchHelper;
    private NoFilterInputHelper inputHelper;
    /**
     * Drag callback for the photo grid. setLastPosition is given lastPhotoIndex after every change
     * to the list, so the trailing add tile keeps its place.
     */
    private ItemTouchCallback photoSelectionAdapter;
    // 底部面板布局
    private FrameLayout bottomLayout;
    private FrameLayout containersLayout;//弹出的图片选择列表/表情面板容器
    //图标
    private ImageView photoIcon;
    private ImageView cameraIcon;
    private ImageView faceIcon;
    private TopicEditText contentEdit;
    private FrameLayout faceContainer;
    private AudioRecordView audioRecordView;
    private ImageView voiceIcon;
    private AudioItemView audioItemView;
    /**
     * Embedded picker, attached lazily under fl_containers with its class name as the tag, so
     * isPictureFragmentAdded can find it later.
     */
    private SelectorFragment pictureFragment;
    /**
     * Set to 1 here and not reassigned in this class; 0 would hide the picker container in
     * initData and stop forwarding of activity results.
     */
    private int pictureMode = 1;
    /**
     * Null when no location is chosen; otherwise sent as the post address and copied into the
     * local Dynamic.
     */
    private String location = null;
    /**
     * Handle of the running topic-config request, kept so that setTopicPanel(false) can cancel it.
     */
    private Call topicCall = null;

    /**
     * audioPath, hasAudio and audioDuration are set together in onAudioRecorded and cleared
     * together in onAudioDeleted; the publish button only uploads audio when the path is non-empty
     * and the duration is above 0.
     */
    private String audioPath = null; // 音频本地路径
    private boolean hasAudio = false;
    private int audioDuration = 0;
    private SoftKeyboardWatcher keyboardWatcher;

    /**
     * uploadTokens, photoPaths, uploadedIds and photoInfos line up by index: token i uploads path
     * i, and each success appends one id and one info in upload order.
     */
    private List<UploadToken> uploadTokens;
    private List<String> uploadedIds;
    private List<String> photoPaths;
    private List<DynamicPhotoInfo> photoInfos;
    /**
     * Photos chosen in the picker plus one trailing placeholder Photo that serves as the add tile.
     * A size of 1 therefore means no real photos, which is what updatePublishButton and
     * confirmDiscard test.
     */
    private List<Photo> selectedPhotos;
    /**
     * Caps the editor at 150 and reports the counted length that updateTextCount displays.
     */
    private TopicInputFilter lengthFilter;


    /**
     * 图片上传完成后，执行发表操作
     */
    private void publishPhotoDynamic(List<String> mId, String dynamicContent) {

        // Sends the uploaded ids, trimmed text, topics from the editor and the current location in
        // one request; the result code is passed to onUploadResult.
        ApiRequestManager.getInstance()
                .publishDynamic(location, mId,
                        dynamicContent,
                        contentEdit.getTopics(), (code) -> {
                            // Only the code is checked; 200 means success and any other value is
                            // reported as a failed publish.
                            onUploadResult(mId, dynamicContent, code);
                        });
    }

    /**
     * 锁定或解锁输入区域
     */
    private void setInputLocked(int state) {

        // 状态为1时锁定输入区域
        if (state == 1) {

            // State 1 comes from the audio recorder through onAudioStatusChanged; the shadow view
            // covers the screen, and each control is disabled so nothing else can change while
            // recording.
            shadowView.setVisibility(View.VISIBLE);
            backView.setClickable(false);
            publicButton.setClickable(false);
            // setFocusable(false) also clears focus in touch mode, which is why the unlock branch
            // sets both flags again.
            contentEdit.setFocusable(false);
            provinceText.setClickable(false);
            provinceDeleteIcon.setClickable(false);
            faceIcon.setClickable(false);
            photoIcon.setClickable(false);
            cameraIcon.setClickable(false);

            // The disabled icons give the locked state a visual cue; the voice icon is not
            // touched, since the recorder itself is in use.
            faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_dis);
            photoIcon.setImageResource(R.drawable.ic_dynamic_pic_dis);
            cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_dis);

            // Darkens the status bar to match the shadow overlay.
            if (getActivity() != null) {
                setStatusBarColor(getActivity().getResources().getColor(R.color.color_55000000));
            }
        } else {

            // Reverses each lock step so the screen returns to its normal editable state.
            shadowView.setVisibility(View.GONE);
            backView.setClickable(true);
            publicButton.setClickable(true);
            // Both calls are needed to make the editor tappable again after setFocusable(false).
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            provinceText.setClickable(true);
            provinceDeleteIcon.setClickable(true);
            faceIcon.setClickable(true);
            photoIcon.setClickable(true);
            cameraIcon.setClickable(true);

            faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_enable);

            // In audio mode the photo and camera icons stay in their disabled look, because a post
            // cannot hold both kinds of media.
            if (mediaType != MEDIA_AUDIO) {
                cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_enable);
                photoIcon.setImageResource(R.drawable.ic_dynamic_pic_enable);
            }

            // Puts the normal status bar color back after the shadow is hidden.
            if (getActivity() != null) {
                setStatusBarColor(getActivity().getResources().getColor(R.color.white_bg));
            }
        }
    }

    /**
     * The shown count comes from lengthFilter.getRealLength() rather than from the editable length
     * passed in, so the label follows the filter's own way of counting.
     */
    private void updateTextCount(int value) {
        int realLength = lengthFilter.getRealLength();
        lengthText.setText(realLength + "/150");
        // The color changes only at exactly 150, the limit given to TopicInputFilter in initView.
        if (realLength == 150) {
            lengthText.setTextColor(Color.parseColor("#FF6389"));
        } else lengthText.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Replaces only the height in the existing layout params and re-applies them so a new layout
     * pass runs; a null view is ignored.
     */
    private void setViewHeight(View view, int height) {
        if (view == null) return;
        LogUtil2.error("dynamic height" + height);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets only the look of the button (active pink or inactive grey); onClick does not read this
     * state, and the publish paths do their own empty checks.
     */
    private void updatePublishButton(int value) {

        // Active when there is text, at least one real photo (more than the single add tile), or a
        // recorded clip.
        if (value > 0 || selectedPhotos.size() > 1 || hasAudio) {
            publicButton.setTextColor(Color.parseColor("#ffffff"));
            publicButton.getDelegate().setBgColors(ContextCompat.getColor(getContext()
                    , R.color.color_ff567b), ContextCompat.getColor(getContext(), R.color.color_ff567b)
            );
        } else {
            publicButton.setTextColor(Color.parseColor("#cccccc"));
            publicButton.getDelegate().setBgColors(ContextCompat.getColor(getContext()
                    , R.color.color_f5f5f5), ContextCompat.getColor(getContext(), R.color.color_f5f5f5)
            );

        }
    }

    /**
     * Colors the status bar and returns without effect once the fragment is detached.
     */
    private void setStatusBarColor(int statusColor) {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            // The translucent-status flag must be cleared and system bar drawing enabled for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     * 切换推荐话题面板显示状态
     *
     * @param show
     */
    private void setTopicPanel(boolean show) {
        // Shows or hides the recommendation list, and with it the history row, the current-topic
        // line and the create button, and shifts the layout to fit.
        LogUtil2.error("topic setTopicUI" + show);
        // The history row and the recommendation list take turns: opening hides history, closing
        // shows it again.
        if (show) {
            // 显示话题联想列表
            ViewUtils2.setGone(historyTopicList);
            // Makes the list visible and plays the slide-in only if it was hidden before.
            showTopicList(); // 平移动画显示话题列表

            LogUtil2.error("topic setTopicUI  CurrentTopicStr=" + contentEdit.getCurrentTopicStr());
            // No topic being typed: the list moves up 26 dp and the container moves down 84 dp
            // without history, or 44 dp with history, a 40 dp difference for the history row.
            if (recommendTopicList != null && TextUtils.isEmpty(contentEdit.getCurrentTopicStr())) {
                recommendTopicList.setTranslationY(-ViewFitterUtilKt.dpToPxInt(getContext(), 26));

                topicContainer.setTranslationY(ViewFitterUtilKt.dpToPxInt(getContext(), historyTopics.isEmpty() ? 84 : 44));
            } else if (recommendTopicList != null && !TextUtils.isEmpty(contentEdit.getCurrentTopicStr())) {
                // A topic is being typed: the list stays in place and the container moves 110 or
                // 70 dp, which is 26 dp more than the other case to fit the current-topic line.
                recommendTopicList.setTranslationY(0);
                topicContainer.setTranslationY(ViewFitterUtilKt.dpToPxInt(getContext(), historyTopics.isEmpty() ? 110 : 70));
            }
            // The current-topic line and the create button show only while a topic string is in
            // progress.
            if (!TextUtils.isEmpty(contentEdit.getCurrentTopicStr())) {
                ViewUtils2.setVisible(createTopicText);
                ViewUtils2.setVisible(currentTopicText);
            }
        } else {
            // 关闭联想并取消网络请求
            if (topicCall != null) {
                // Cancels a topic-config request still in flight, so a late reply cannot reopen
                // the panel that is closing.
                topicCall.cancel();
            }
            // Restores the default layout: history visible, recommendations and the current-topic
            // controls gone, container not shifted.
            ViewUtils2.setVisible(historyTopicList);
            ViewUtils2.setGone(recommendTopicList);
            topicContainer.setTranslationY(0);
            ViewUtils2.setGone(createTopicText);
            ViewUtils2.setGone(currentTopicText);

        }
    }

    /**
     * Calls inputHelper.hidePanel() and returns its result, or false without a helper; callers use
     * it to close the emoji panel and do not read the return value.
     */
    private boolean isEmojiPanelShown() {
        return inputHelper != null ? inputHelper.hidePanel() : false;
    }

    /**
     * The null check and the tag lookup keep the picker from being added twice to fl_containers.
     */
    private void showPictureFragment() {
        // 判断是否已经添加了Fragment，否则会导致多次添加
        if (pictureFragment != null && !isPictureFragmentAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved; it applies asynchronously, which is why openCamera waits before calling into
            // the picker.
            transaction.add(R.id.fl_containers, pictureFragment, pictureFragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Looks up the child fragment by the same class-name tag that showPictureFragment used when
     * adding it.
     */
    private boolean isPictureFragmentAdded() {
        return pictureFragment != null && (getChildFragmentManager().findFragmentByTag(pictureFragment.getClass().getName()) != null);
    }


    /**
     * Closes at once when nothing has been entered, and otherwise asks for confirmation first.
     */
    private void confirmDiscard() {

        // Needs an activity both for the dialog and for finish.
        if (getActivity() == null) return;

        // 没有输入内容、图片和音频时直接退出，否则弹出确认框
        if (getContentText().length() != 0 || selectedPhotos.size() != 1 || hasAudio) {
            // Finishes only when the dialog reports callback type 1; any other type keeps the
            // draft.
            CurrencyDialog.create(getActivity())
                    .setText("确认", "取消")
                    .setTitleText("确定放弃发布动态？")
                    .setTextColor(R.color.color_333333, R.color.color_ff3030)
                    .setOnClickCallback(new BaseDialog.OnClickCallback() {
                        @Override
                        public void onClickType(int type) {
                            // The activity is checked again, because it may have gone while the
                            // dialog was open.
                            if (type == 1 && getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
        } else {
            // Nothing entered: empty trimmed text, only the add tile in selectedPhotos and no
            // audio.
            getActivity().finish();
        }
    }

    /**
     * Requests the history topics; the results go to onHistoryTopicsLoaded or clearHistoryTopics.
     */
    private void loadTopicHistory() {
        subscribeTopics();
    }

    /**
     * EventBus subscriber; on an AudioPlaceholder event it fills the location from
     * ZalvoTiaApplication.appDataTag through setLocation(false).
     */
    @Subscribe
    public void closeActivity(AudioPlaceholder event) {
        setLocation(false);
    }

    /**
     * Called with a delay from initView so the keyboard opens on the editor.
     */
    private void showKeyboard() {
        AppUtils.showKeyboard(contentEdit);
    }

    /**
     * Ignores an empty path or a zero duration; otherwise stores the clip, shows its item view and
     * switches to audio mode.
     */
    private void onAudioRecorded(String path, Integer duration) {
        if (!TextUtils.isEmpty(path) && duration > 0) {
            hasAudio = true;
            audioPath = path;
            audioDuration = duration;
            audioItemView.setAudio(path, duration);
            AppUtils.showKeyboard(contentEdit);
            audioItemView.setVisibility(View.VISIBLE);
            // Audio mode makes the photo and camera handlers refuse with a toast and keeps their
            // icons disabled.
            mediaType = MEDIA_AUDIO;
            photoIcon.setImageResource(R.drawable.ic_dynamic_pic_dis);
            cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_dis);
            AppUtils.showKeyboard(contentEdit);
            // Refreshes the button, since hasAudio alone now makes it active.
            updatePublishButton(getContentText().length());
        }
    }

    /**
     * Reuses the same dialog on later publishes instead of building a new one.
     */
    private void showProgressDialog() {

        if (getActivity() == null) return;

        // The dialog is not cancelable, so it stays up until a success or failure path calls
        // dismissProgressDialog.
        if (progressDialog == null) {
            progressDialog = CommonUtils.createLoadingDialog2(getActivity(), "正在发布...", false);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * Result handler for the photo publish request.
     */
    private void onUploadResult(List mId, String dynamicContent, int code) {
        // The dialog closes before the result is checked; the success and failure messages queued
        // below close it again, and a second dismiss does nothing because isShowing is false by
        // then.
        dismissProgressDialog();
        // Type 1 marks a photo post for the local Dynamic.
        if (code == 200) {
            postPublishEvent(1, mId, dynamicContent, null, -1);
        } else {
            // The failure message re-enables the button; uploadedIds is kept, so the next publish
            // can send the same ids without uploading again.
            Message msgPublishFailed = new Message();
            msgPublishFailed.what = MSG_DYNAMIC_PUBLISH_FAILED;
            handler.sendMessage(msgPublishFailed);
        }
    }

    /**
     * Reports a finished publish and builds a local Dynamic so lists can show the post before it
     * is fetched from the server. Type 1 carries photoInfos, and type 5 carries the voice URL and
     * duration.
     */
    private void postPublishEvent(int type, List mId, String dynamicContent, String audioUrl, int audioDuration) {

        // sendMessage only queues MSG_DYNAMIC_PUBLISHED, and handler runs it later to reset the UI
        // and finish the activity.
        Message msgPublishSuccess = new Message();
        msgPublishSuccess.what = MSG_DYNAMIC_PUBLISHED;
        // handler is null after onDestroyView; in that case the UI reset is skipped and the event
        // is still posted.
        if (null != handler)
            handler.sendMessage(msgPublishSuccess);

        // 构造本地动态，通知动态列表
        Dynamic dynamic = new Dynamic();
        // Id -1 and report time -1 mark a local entry that has no server record yet; the add time
        // is the current clock.
        dynamic.setDynamicid(-1);
        dynamic.setAddtime(System.currentTimeMillis());
        dynamic.setContent(dynamicContent);
        dynamic.setType(type);
        dynamic.address = location;
        dynamic.setReportTime(-1);
        // photoInfos holds the URLs collected by uploadPhoto, in upload order.
        if (type == 1) {
            dynamic.setPhoto(photoInfos);
        } else if (type == 5) {
            dynamic.voice_url = audioUrl;
            dynamic.voice_duration = audioDuration;
        }

        // Fills author fields from the logged-in user; with no user, the Dynamic is sent without
        // author info.
        if (AppGlobals.userInfo != null) {
            AnchorInfo anchorInfo = new AnchorInfo();
            anchorInfo.setNickname(AppGlobals.userInfo.getNickname());
            anchorInfo.setUid(String.valueOf(AppGlobals.userInfo.getUid()));
            anchorInfo.setHeadimage(AppGlobals.userInfo.getHeadimage());
            anchorInfo.setHeadframe(AppGlobals.userInfo.getHeadframe());
            anchorInfo.setHeadframeFullUrl(AppGlobals.userInfo.getHeadframe());
            dynamic.setInfo(anchorInfo);
            dynamic.setSex(AppGlobals.userInfo.getSex());
            // Age is set to the fixed string "0".
            dynamic.setAge("0");
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("dynamic", dynamic);
        // Listeners registered for "dynamic_publish" receive the Dynamic under the key "dynamic".
        EventBus.getInstance().post("dynamic_publish", 1048581, bundle);

    }

    /**
     * Safe to call when nothing is showing; it returns early when detached or finishing.
     */
    private void dismissProgressDialog() {
        if (getActivity() == null) return;
        // A dialog is only dismissed when it is showing and the activity is not finishing.
        if (!getActivity().isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Asks before removing the photo at position. Only rows with a non-empty path reach this
     * method, so the add tile is never deleted.
     */
    private void showDeletePhotoDialog(final int position) {
        CurrencyBottomDialog.create(getActivity())
                .setFirstText("删除").setFirstTextColor("#E82929").setSecondHideView().setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int type) {
                // Type 1 is the delete action; other types leave the photo in place.
                if (type == 1) {
                    // 删除选中的图片：移除配置项和列表项
                    if (pictureFragment != null) {
                        // The picker is told first, so its own selection also drops the photo and
                        // a later picker change does not bring it back.
                        pictureFragment.onPhotoRemoved(selectedPhotos.get(position));
                    }
                    // Removing by index shifts later photos down. Example: 3 photos and the tile
                    // make size 4; deleting index 0 leaves size 3 and the tile at index 2.
                    selectedPhotos.remove(position);
                    updatePictureMode(); // 更新模式

                    photoAdapter.notifyDataSetChanged();
                    // Moves the drag callback's fixed last position to the tile's new index, then
                    // refreshes the button color.
                    photoSelectionAdapter.setLastPosition(lastPhotoIndex());
                    updatePublishButton(getContentText().length());

                }
            }
        });
    }

    /**
     * True clears the location and shows the placeholder; false copies
     * ZalvoTiaApplication.appDataTag and, when that is empty, changes nothing.
     */
    private void setLocation(boolean isEmpty) {
        // 清除位置
        if (isEmpty) {
            // Grey placeholder text, the normal pin icon and a hidden delete icon.
            provinceText.setText(LOCATION_HINT);
            provinceText.setTextColor(getResources().getColor(R.color.color_cccccc));
            Drawable left = getResources().getDrawable(R.drawable.icon_dynamic_pubilc_location_normal);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first.
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            provinceText.setCompoundDrawables(left, null, null, null);
            provinceDeleteIcon.setVisibility(View.INVISIBLE);
            // A null location keeps the address out of the publish requests.
            location = null;
        } else {
            // 设置位置
            if (!TextUtils.isEmpty(ZalvoTiaApplication.appDataTag)) {
                // The chosen location shows in dark text with the checked pin, and the delete icon
                // appears.
                location = ZalvoTiaApplication.appDataTag;
                provinceText.setText(location);
                provinceText.setTextColor(getResources().getColor(R.color.color_333333));
                Drawable left = getResources().getDrawable(R.drawable.icon_dynamic_pubilc_location_checked);
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                provinceText.setCompoundDrawables(left, null, null, null);
                provinceDeleteIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Opens the picker's camera after a login check and a permission request.
     */
    private void openCamera() {

        // A guest user gets the login dialog instead of the camera.
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(getActivity(), getString(R.string.mian_tab_play_no_login));
            return;
        }

        // Without the picker instance nothing happens, since the camera lives inside it.
        if (pictureFragment != null) {
            PermissionHelper.getInstance().requestCameraStoragePermissions(getActivity(), new PermissionHelper.AllGrantedListener() {
                @Override
                public void allGranted() {
                    // The picker must be attached before it can open the camera.
                    if (!isPictureFragmentAdded()) showPictureFragment();
                    // The fragment transaction is asynchronous, so the call waits 300 ms and
                    // checks again before using the picker.
                    cameraIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isPictureFragmentAdded()) pictureFragment.openCamera();
                        }
                    }, 300);
                }
            });
        }
    }


    /**
     * Trimmed editor text; every emptiness check and every request body uses this trimmed form.
     */
    private String getContentText() {
        return contentEdit.getText().toString().trim();
    }

    /**
     * Shows the loading view and fetches recommended topics; the request handle goes to topicCall
     * so closing the panel can cancel it.
     */
    private void loadTopicConfig() {
        ViewUtils2.setVisible(topicLoadingContainer);
        // The loading view ticks until a later cancelTick call in every branch below.
        topicLoadingView.postTick();

        NSRequestParams params = new NSRequestParams();
        // Sent with empty params.
        topicCall = ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/dynamic/getTopicConfig", params, new JsonHttpResponseHandler<TopicTopListBean>() {

            @Override
            public void onSuccess(int rescode, String rawJson, String msg, TopicTopListBean res) {
                // A null body or a code other than 200 empties the list and stops the loader
                // without opening the panel.
                if (res == null || res.getCode() != 200) {
                    recommendTopics.clear();
                    topicRecommendAdapter.notifyDataSetChanged();
                    ViewUtils2.setHidden(topicLoadingContainer);
                    if (topicLoadingView != null)
                        topicLoadingView.cancelTick();
                    return;
                }

                LogUtil2.error("topic 显示");
                // Replaces the recommendations in place, so the adapter sees the new items.
                recommendTopics.clear();
                recommendTopics.addAll(res.getData());
                topicRecommendAdapter.notifyDataSetChanged();
                // Each load starts the list from its first item.
                recommendTopicList.scrollToPosition(0);
                // The panel may already be open from onTopicEditToggled; showTopicList only
                // animates a hidden list, so the slide-in does not play twice.
                setTopicPanel(true);
                // The loader stays up for 400 ms after the list appears, then hides and stops
                // ticking.
                topicLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils2.setHidden(topicLoadingContainer);
                        if (topicLoadingView != null)
                            topicLoadingView.cancelTick();
                    }
                }, 400);

            }

            @Override
            public void onFailure(int rescode, String msg) {

                // On a network failure the recommendation list is shown empty in place of the
                // history row.
                recommendTopics.clear();
                topicRecommendAdapter.notifyDataSetChanged();
                ViewUtils2.setHidden(topicLoadingContainer);
                ViewUtils2.setVisible(recommendTopicList);
                ViewUtils2.setGone(historyTopicList);
                if (topicLoadingView != null)
                    topicLoadingView.cancelTick();

            }
        });
    }

    /**
     * The calls are tagged with this class so onDestroyView can cancel them through cancelCalls.
     */
    private void subscribeTopics() {
        TopicHttpHelper.INSTANCE.getHistoryTopic(DynamicPublicFragment.class, this::onHistoryTopicsLoaded, this::clearHistoryTopics);
    }

    /**
     * Requests count upload tokens, one per photo path, then starts uploading from index 0.
     */
    private void requestUploadTokens(int count) {
        ApiRequestManager.getInstance().getPhotoUploadToken(count, result -> {
            // With no data the user can tap publish again, and no toast is shown.
            if (result == null || result.getData() == null) {
                publicButton.setClickable(true);
                dismissProgressDialog();
                return;
            }

            // 获取到上传凭证后开始上传
            uploadTokens.clear();
            // The old tokens are replaced, so the indexes match the current photoPaths.
            uploadTokens.addAll(result.getData());
            // Only the first upload starts here; each success goes through handler, which starts
            // the next.
            uploadPhoto(0);
        });
    }

    /**
     * Uploads one photo and reports the result to handler as code 1000 or 1001. If i is out of
     * range for either photoPaths or uploadTokens, or the path is null, nothing is uploaded and no
     * message is posted.
     */
    private void uploadPhoto(final int i) {

        if (i < photoPaths.size() && i < uploadTokens.size()) {

            String path = photoPaths.get(i);
            // Token i belongs to path i, as both lists are built in the same order.
            UploadToken uploadToken = uploadTokens.get(i);
            if (path != null) {
                File file = new File(path);

                // A file that is gone is reported as MSG_PHOTO_COMPRESS_FAILED instead of being
                // uploaded.
                if (file.exists()) {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sends the custom variable x:cat as "0", and leaves the other options null or
                    // false.
                    params.put("x:cat", "0");
                    UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                    // The upload manager sends the file under the token's key; the callback gets
                    // the response JSON.
                    ZalvoTiaApplication.getUploadManager().put(file, uploadToken.getKey(), uploadToken.getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                            // Once the view is destroyed, handler is null and the result is
                            // dropped.
                            if (handler == null) return;
                            if (jsonObject != null) {
                                try {
                                    // The response needs success true, an id and a photourl; a
                                    // missing id or photourl throws and goes to the catch block.
                                    if (jsonObject.optBoolean("success")) {
                                        // The id is stored before photourl is read; if that read
                                        // throws, the failure path clears uploadedIds anyway, and
                                        // publish clears photoInfos before the next round.
                                        uploadedIds.add(jsonObject.getString("id"));
                                        DynamicPhotoInfo photoInfo = new DynamicPhotoInfo();
                                        photoInfo.setPhotothumburl(jsonObject.getString("photourl"));
                                        photoInfos.add(photoInfo);
                                        LogUtil2.errorWithTag("UploadImage", "上传文件结束");
                                        Message message = new Message();
                                        // Raw code 1000 is turned into MSG_PHOTO_UPLOADED by
                                        // handler.
                                        message.what = 1000;
                                        handler.sendMessage(message);
                                    } else {
                                        LogUtil2.errorWithTag("UploadImage", "上传文件失败");
                                        Message message = new Message();
                                        // Server error text, which handler shows as a toast.
                                        message.obj = jsonObject.getString("error");
                                        message.what = 1001;
                                        handler.sendMessage(message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil2.errorWithTag("UploadImage", "数据异常上传文件失败");
                                    Message message = new Message();
                                    message.obj = "数据异常上传文件失败";
                                    message.what = 1001;
                                    handler.sendMessage(message);

                                }
                            } else {
                                // No JSON body: obj stays null, so handler shows its default
                                // network message.
                                handler.sendEmptyMessage(1001);
                            }
                        }
                    }, uploadOptions);
                } else {
                    // The user is told to pick the images again, and the handler resets the button
                    // and dialog.
                    Message message = new Message();
                    message.what = MSG_PHOTO_COMPRESS_FAILED;
                    handler.sendMessage(message);
                    ToastUtils2.showToastMessage("压缩图片出错，请重新选择上传图片");
                }
            }
        }
    }

    /**
     * 音频上传
     */
    private void uploadAudio(String key, String token) {

        // Uploads the recorded clip with a token fetched by requestAudioUploadToken, then
        // publishes with the returned URL. Each failure dismisses the dialog and shows the same
        // retry toast.
        LogUtil2.debugWithTag("upLoadAudio : ", "key : " + key);

        // 上传本地音频文件到七牛云
        if (!TextUtils.isEmpty(audioPath) && audioDuration > 0) {

            // Re-checks the stored path, since the recording may have been removed from disk.
            File audioFile = new File(audioPath);
            // A missing file stops here, before any network call.
            if (!audioFile.exists()) {
                dismissProgressDialog();
                ToastUtils2.showToastMessage("音频上传失败，请重试");
                return;
            }

            // Uses the same x:cat variable and default options as the photo upload.
            Map<String, String> params = new HashMap<>();
            params.put("x:cat", "0");

            UploadOptions uploadOptions = new UploadOptions(
                    params,
                    null,
                    false,
                    null,
                    null
            );

            // The key and token come from the first entry of the audio token response.
            ZalvoTiaApplication.getUploadManager().put(
                    audioFile,
                    key,
                    token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            try {

                                LogUtil2.debugWithTag(LOG_TAG, "key : " + key + " , info : " + info + " , res : " + res);

                                // The audio URL is read from the photourl field, the same field
                                // used for photos.
                                if (res != null) {
                                    if (res.optBoolean("success")) {

                                        LogUtil2.debugWithTag(LOG_TAG, "audioUrl : " + res.getString("photourl"));

                                        // 音频上传成功后发布：获取音频URL并发布
                                        String audioUrl = res.getString("photourl");
                                        // An empty URL in a successful response closes the dialog
                                        // and reports the failure.
                                        if (!TextUtils.isEmpty(audioUrl)) {
                                            // The post is created only after the clip is stored,
                                            // so it always points to an uploaded file.
                                            publishDynamicToServer(audioUrl);
                                        } else {
                                            dismissProgressDialog();
                                            ToastUtils2.showToastMessage("音频上传失败，请重试");
                                        }
                                    } else {
                                        // 上传失败
                                        dismissProgressDialog();
                                        ToastUtils2.showToastMessage("音频上传失败，请重试");
                                    }
                                } else {
                                    // No response body counts as a failed upload.
                                    dismissProgressDialog();
                                    ToastUtils2.showToastMessage("音频上传失败，请重试");
                                }
                            } catch (JSONException e) {
                                // A missing photourl field throws and lands here.
                                dismissProgressDialog();
                                ToastUtils2.showToastMessage("音频上传失败，请重试");
                                e.printStackTrace();
                            }
                        }
                    },
                    uploadOptions
            );
        } else {
            // Guards against the clip being deleted between the button tap and the token reply.
            dismissProgressDialog();
            ToastUtils2.showToastMessage("音频上传失败，请重试");
        }
    }

    /**
     * Rebuilds photoPaths from selectedPhotos in list order and skips entries with an empty path,
     * such as the add tile.
     */
    private void collectPhotoPaths() {

        // 获取已选择图片完整路径

        if (selectedPhotos != null && photoPaths != null) {
            // Cleared first so repeated publish attempts do not add the same paths twice.
            photoPaths.clear();
            int size = selectedPhotos.size();
            for (int i = 0; i < size; i++) {
                // Example: two picked photos and the tile give three entries and two paths.
                if (!TextUtils.isEmpty(selectedPhotos.get(i).getPath())) {
                    photoPaths.add(selectedPhotos.get(i).getPath());
                }
            }
        }
    }

    /**
     * Replaces the history topics and refreshes the row; returning null meets the Kotlin Unit
     * return type of the callback.
     */
    private Unit onHistoryTopicsLoaded(TopicTopListBean res) {

        // 加载历史话题

        historyTopics.clear();
        historyTopics.addAll(res.getData());
        topicHistoryAdapter.notifyDataSetChanged();
        LogUtil2.error("topic 隐藏");
        // Kotlin callers accept a null Unit value from Java.
        return null;

    }

    /**
     * Deletes a history topic on the server first and updates the list only once that succeeds.
     */
    private Unit deleteHistoryTopic(Integer index, Topic topic) {
        TopicHttpHelper.INSTANCE.delHistoryTopic(DynamicPublicFragment.class, topic.getId(), (res) -> {
            // The topic is removed by object, and index is used only for the adapter notification.
            historyTopics.remove(topic);
            // Animates just the removed row instead of rebinding the whole list.
            topicHistoryAdapter.notifyItemRemoved(index);
            // The row is hidden once the last history topic is gone.
            if (topicHistoryAdapter.getItemCount() == 0)
                ViewUtils2.setGone(historyTopicList);
            return null;
        }, (code, msg) -> {
            // On failure the list stays as it is.
            return null;
        });
        return null;
    }

    /**
     * Inserts the tapped recommended topic into the editor at its current topic.
     */
    private Unit onRecommendTopicClicked(Topic topic) {

        contentEdit.insertTopic(topic);

        return null;

    }


    /**
     * Called by the editor each time the topic being typed changes; it uses the same offsets as
     * setTopicPanel so the two stay aligned.
     */
    private Unit onCurrentTopicChanged(String topic) {
        if (!TextUtils.isEmpty(topic)) {

            // 有话题时显示当前话题和创建新话题按钮
            currentTopicText.setText("#" + topic);
            ViewUtils2.setVisible(currentTopicText);
            ViewUtils2.setVisible(createTopicText);

            // 调整位置为有话题时的布局
            recommendTopicList.setTranslationY(0);
            // Topic in progress: container down 110 dp without history or 70 dp with it.
            topicContainer.setTranslationY(ViewFitterUtilKt.dpToPxInt(getContext(), historyTopics.isEmpty() ? 110 : 70));
        } else {

            // 无话题时隐藏当前话题显示
            ViewUtils2.setGone(currentTopicText);
            ViewUtils2.setGone(createTopicText);

            // 调整位置为无话题时的布局
            recommendTopicList.setTranslationY(-ViewFitterUtilKt.dpToPxInt(getContext(), 26));
            // No topic in progress: list up 26 dp, container down 84 or 44 dp.
            topicContainer.setTranslationY(ViewFitterUtilKt.dpToPxInt(getContext(), historyTopics.isEmpty() ? 84 : 44));
        }
        return null;

    }


    /**
     * The editor calls this when topic input starts or ends.
     */
    private Unit onTopicEditToggled(boolean isShow) {
        if (isShow) {
            // On start the recommendations are fetched while the panel opens at once, showing its
            // previous contents until the reply arrives.
            loadTopicConfig();
        }
        // On end setTopicPanel(false) also cancels the config request.
        setTopicPanel(isShow);
        return null;
    }


    /**
     * Passes the recorder status to setInputLocked; 1 locks the input area and any other value
     * unlocks it.
     */
    private Unit onAudioStatusChanged(int status) {

        setInputLocked(status);
        return null;
    }

    /**
     * Flips panelCollapsed and animates the picker container height over 300 ms. If the flag was
     * true it becomes false and the container shrinks from panelHeight to 0; if it was false it
     * becomes true, the picker is attached and the container grows from 0 to panelHeight.
     */
    private void togglePanelAnimation() {
        LogUtil2.error("topic performAnim-----------------------------------");
        // The assignment runs first, so shrink is the old value: shrink is true exactly when
        // panelCollapsed was true before the call.
        boolean shrink = !(panelCollapsed = !panelCollapsed);
        // Both animators use panelHeight, so the picker opens at the last known keyboard height.
        ValueAnimator animator = shrink ? ValueAnimator.ofInt(panelHeight, 0) : ValueAnimator.ofInt(0, panelHeight);//收起和展开动画
        if (shrink) {
            // When shrinking, the bottom area is set to 0 at once while the inner container
            // animates down.
            setViewHeight(bottomLayout, 0);
        } else {
            if (!isPictureFragmentAdded())
                showPictureFragment();
            // When growing, the bottom area is given 150 pixels more than the panel, the same
            // margin used elsewhere, before the animation starts.
            setViewHeight(bottomLayout, panelHeight + 150);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Writes each animated value into the existing params and asks for a layout pass.
                containersLayout.getLayoutParams().height = value;
                containersLayout.requestLayout();
            }
        });
        // Runs for 300 ms, the same delay the click handlers wait before toggling.
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Bridge from the recorder's Kotlin callback to onAudioRecorded.
     */
    private Unit onAudioComplete(String path, Integer time) {
        onAudioRecorded(path, time);
        return null;
    }

    /**
     * Undoes onAudioRecorded: clears the clip state, leaves audio mode and enables the photo and
     * camera icons again.
     */
    private Unit onAudioDeleted() {
        // 清空音频数据
        mediaType = MEDIA_NONE;
        hasAudio = false;
        audioPath = null;
        audioDuration = 0;

        // 刷新UI
        audioItemView.setVisibility(View.GONE);
        updatePublishButton(getContentText().length());
        photoIcon.setImageResource(R.drawable.ic_dynamic_pic_enable);
        cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_enable);
        // The grid comes back in the area the audio item used.
        photoRecycler.setVisibility(View.VISIBLE); // 显示图片列表
        return null;
    }


    /**
     * Inserts a tapped history topic into the editor.
     */
    private Unit onHistoryTopicClicked(Topic topic) {
        contentEdit.insertTopic(topic);
        return null;
    }

    /**
     * Failure callback for the history request; the row is left empty.
     */
    private Unit clearHistoryTopics(Integer code, String msg) {
        historyTopics.clear();
        topicHistoryAdapter.notifyDataSetChanged();
        return null;
    }


    /**
     * Shows the recommendation list with a slide-in only when it was not yet visible.
     */
    private void showTopicList() {

        // A list that is already visible is left as it is, so repeated opens do not replay the
        // animation.
        if (recommendTopicList != null && recommendTopicList.getVisibility() != View.VISIBLE) {
            ViewUtils2.setVisible(recommendTopicList);
            // The animation is loaded once and reused.
            if (topicAnimation == null) {
                topicAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
                // Repeat count 1 makes the animation play two times.
                topicAnimation.setRepeatCount(1);
            }
            // The list is already visible at this point; only the restart of a running animation
            // is skipped.
            if (topicAnimation.hasStarted() && !topicAnimation.hasEnded()) {
                return;
            }
            recommendTopicList.startAnimation(topicAnimation);
        }

    }


    /**
     * Fetches one upload token for an mp3 file (type 2); every failure branch shows a toast and
     * closes the dialog.
     */
    private void requestAudioUploadToken() {

        NSRequestParams params = new NSRequestParams();
        // Only the first token in the reply is used.
        params.put("suffix", "mp3");
        params.put("type", 2);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/dynamic/getUploadToken", params, new JsonHttpResponseHandler<UploadTokenResult>() {

            @Override
            public void onFailure(int code, String info) {
                ToastUtils2.showToastMessage("动态发布失败");
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String str, UploadTokenResult jsonElement) {
                // Needs HTTP 200 and at least one token in the data list.
                if (statusCode == 200 && jsonElement != null && jsonElement.getData() != null && jsonElement.getData().size() > 0) {
                    UploadToken uploadToken = jsonElement.getData().get(0);
                    // Both key and token must be non-empty before the upload starts.
                    if (!TextUtils.isEmpty(uploadToken.getKey()) && !TextUtils.isEmpty(uploadToken.getToken())) {
                        uploadAudio(uploadToken.getKey(), uploadToken.getToken());
                    } else {
                        ToastUtils2.showToastMessage("动态发布失败");
                        dismissProgressDialog();
                    }
                } else {
                    ToastUtils2.showToastMessage("动态发布失败");
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Index of the trailing add tile, or 0 when selectedPhotos is null. Example: 2 photos and the
     * tile give 2.
     */
    private int lastPhotoIndex() {

        return selectedPhotos == null ? 0 : selectedPhotos.size() - 1;

    }

    /**
     * Posts a text or audio dynamic. With a non-empty audioUrl the voice fields are sent; with
     * none, the text must not be empty. Success shows a review toast and hands off to
     * postPublishEvent with type 5.
     */
    private void publishDynamicToServer(String audioUrl) {//type 2 语音

        LogUtil2.debugWithTag("upLoadAudio : ", "audioUrl : " + audioUrl);

        NSRequestParams params = new NSRequestParams();
        // The address is only sent when a location is set.
        if (!TextUtils.isEmpty(location))
            params.put("address", location);

        // Every post from this method is sent with type 2.
        params.put("type", 2);

        // The duration is sent in whatever unit the recorder reported it.
        if (audioUrl != null && !TextUtils.isEmpty(audioUrl)) {
            params.put("voice_url", audioUrl);
            params.put("voice_duration", audioDuration);
        } else {
            // A text-only post with no text stops here and closes the dialog.
            if (TextUtils.isEmpty(getContentText())) {
                ToastUtils2.showToastMessage("发布动态不能为空哦~");
                dismissProgressDialog();
                return;
            }
        }

        // Topics are sent only when the editor has some.
        String content = contentEdit.getTopics();
        if (!TextUtils.isEmpty(content))
            params.put("topic", content);

        // os is always sent as 1.
        params.put("os", 1);

        if (!TextUtils.isEmpty(getContentText()))
            params.put("content", getContentText());

        // Posts the form to the add-dynamic endpoint.
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/dynamic/dynamic/addDynamicV2", params,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onFailure(int code, String info) {
                        dismissProgressDialog();
                        // Shows the server's failure text when present, and a generic message
                        // otherwise.
                        if (TextUtils.isEmpty(info)) {
                            ToastUtils2.showToastMessage("动态发布失败");
                        } else {
                            ToastUtils2.showToastMessage(info);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String rawJsonResponse, String str, BaseResultInfo jsonElement) {
                        dismissProgressDialog();
                        // Only status 200 counts; any other status shows the server message in str
                        // and keeps the screen open.
                        if (statusCode == 200) {// 发表成功
                            ToastUtils2.showToastMessage("动态正在审核，请耐心等待~");
                            publicButton.setClickable(true);
                            // Passes the trimmed text again and the uploaded URL, and the local
                            // Dynamic carries type 5.
                            postPublishEvent(5, null, getContentText(), audioUrl, audioDuration);
                        } else {
                            // The dialog is already dismissed, so the user can edit and try again.
                            ToastUtils2.showToastMessage(str);
                        }
                    }
                }
        );
    }


    /**
     * Reads the helper's showing flag; false when no helper exists.
     */
    public boolean isEmojiPanelOpen() {
        return inputHelper != null ? inputHelper.showing : false;
    }

    /**
     * Starts a photo publish: gathers paths, checks there is something to send, then uploads or
     * reuses uploaded ids.
     */
    private void publish() {
        // Must run first, since each check below reads photoPaths.
        collectPhotoPaths(); // 收集图片路径
        // Stops when there is no text and no photo path; only the empty-text toast is shown.
        if (TextUtils.isEmpty(getContentText()) && (photoPaths == null || photoPaths.size() <= 0)) {
            if (TextUtils.isEmpty(getContentText())) {
                ToastUtils2.showToastMessage("发布动态不能为空哦~");
            }
            return;
        }
        // The dialog and the disabled button stay until handler or a token failure resets them.
        showProgressDialog();
        // Blocks a second tap while uploads run.
        publicButton.setClickable(false);
        // Equal sizes mean every path already has an id, as after a failed publish that kept
        // uploadedIds, so the photos are not uploaded again. With no paths, both sizes are 0 and
        // only text and topics are sent.
        if (photoPaths.size() == uploadedIds.size()) {
            publishPhotoDynamic(uploadedIds, getContentText());
        } else {
            // Otherwise uploads start over: old ids and photo infos are cleared before new tokens
            // are requested.
            uploadedIds.clear();
            photoInfos.clear();
            requestUploadTokens(photoPaths.size());
        }
    }

    /**
     * Sets mediaType from the photo count: more than the add tile means photo mode, which resets
     * the recorder and disables the voice icon.
     */
    public void updatePictureMode() {
        LogUtil2.debugWithTag("thePicture : ", "size : " + selectedPhotos.size());
        // selectedPhotos always holds the add tile, so more than 1 means at least one real photo.
        if (selectedPhotos.size() > 1) {
            mediaType = MEDIA_PHOTOS;
            // Status 0 puts the recorder back to its first state.
            audioRecordView.setStatus(0);
            voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_dis);
        } else {
            // With only the add tile left, the mode goes back to none and voice becomes available.
            mediaType = MEDIA_NONE;
            voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);
        }
    }


    /**
     * Builds the data side of the screen: lists, adapters, the picker and the starting panel
     * heights. The views from initView must already be bound.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        super.initData(savedInstanceState);

        // 设置软键盘模式
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Shows the filter's current count, which includes any topic inserted from the arguments
        // in initView.
        updateTextCount(0);

        // These lists are created here, so every method that reads them needs initData to have
        // run.
        selectedPhotos = new ArrayList<>();
        uploadTokens = new ArrayList<>();
        photoPaths = new ArrayList<>();
        uploadedIds = new ArrayList<>();
        photoInfos = new ArrayList<>();

        // 初始化输入助手
        inputHelper = new NoFilterInputHelper(getActivity(), contentEdit, faceContainer);

        // 初始化图片适配器
        photoAdapter = new PhotoGridAdapter();
        // Four-column photo grid; the adapter is attached in initEvents.
        photoRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Drag support for the grid; its last position is updated whenever the list changes.
        photoSelectionAdapter = new ItemTouchCallback(photoAdapter, null);
        itemTouchHelper = new ItemTouchHelper(photoSelectionAdapter);
        // Attaching the helper lets onItemLongClick start drags with startDrag.
        itemTouchHelper.attachToRecyclerView(photoRecycler);

        // 初始化适配器
        topicHistoryAdapter = new TopicHistoryAdapter(getContext(), historyTopics);
        historyTopicList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        historyTopicList.setAdapter(topicHistoryAdapter);

        topicRecommendAdapter = new TopicRecommendAdapter(getContext(), recommendTopics);
        // Two rows of recommendations that scroll sideways.
        recommendTopicList.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL));
        recommendTopicList.setAdapter(topicRecommendAdapter);

        // 延迟加载历史话题
        handler.postDelayed(() -> loadTopicHistory(), 100);

        // 禁用RecyclerView动画
        ((SimpleItemAnimator) photoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // 设置面板高度
        panelHeight = AppCnfSpHelper.getInstance().getKeyboardHeight();


        // A stored height of 0 or less falls back to 350 dp converted to pixels.
        if (panelHeight <= 0)
            panelHeight = DensityUtil.dpToPx(getActivity(), 350.0F);

        // The bottom area always gets 150 pixels more than the panel height. Example: a panel of
        // 900 gives 1050.
        setViewHeight(bottomLayout, panelHeight + 150);

        // The trailing add tile; the selection listener adds it again after each change.
        selectedPhotos.add(new Photo());
        // The picker is created here but only attached when first needed.
        pictureFragment = SelectorFragment.newInstance();
        // Sets the picker's image engine, file provider authority and count of 9.
        PictureSelector.create(getActivity(), true, GlideEngine.getInstance()).setFileProviderAuthority("com.ixvavel.sixninexiu.provider").setCount(9);

        // With pictureMode 0 the picker container is hidden; otherwise it is sized to the panel
        // height.
        if (pictureMode == 0) {
            containersLayout.setVisibility(View.GONE);
        } else {
            setViewHeight(containersLayout, panelHeight);
            setViewHeight(bottomLayout, panelHeight + 150);
        }
    }

    /**
     * Layout inflated by the base class before initView runs.
     */
    @Override
    public int setLayoutId() {
        return R.layout.fragment_dynamic_public;
    }


    /**
     * Attaches listeners and callbacks. pictureFragment, photoAdapter, photoSelectionAdapter and
     * both topic adapters are used here, so initData must run first.
     */
    @Override
    public void initEvents() {
        super.initEvents();

        // Each of these views is handled by the switch in onClick.
        addTopicText.setOnClickListener(this);
        backView.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        publicButton.setOnClickListener(this);
        photoIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        provinceDeleteIcon.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        createTopicText.setOnClickListener(this);


        // 禁用长按
        contentEdit.setLongClickable(false);

        // 添加输入监听
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Both run on every edit, so the count and the button color follow the text.
                updateTextCount(s.length());
                updatePublishButton(s.length());
            }
        });

        // The editor reports when topic input starts or ends and when the current topic changes.
        contentEdit.setEditTopicCallBack((is_show) -> onTopicEditToggled(is_show));
        contentEdit.setOnEditTopicChange((s) -> onCurrentTopicChanged(s));

        // 配置键盘监听器
        keyboardWatcher = SoftKeyboardWatcher.create(getActivity());
        // This watcher sizes the panel to the keyboard; a second keyboard listener in initView
        // only handles the topic panel.
        keyboardWatcher.setListener(new SoftKeyboardWatcher.Callback2() {
            @Override
            public void onKeyboardHidden(int contentHeight) {
                // keyboardHeight 0 tells the photo handlers that no keyboard needs to be hidden
                // first.
                keyboardHeight = 0;
                // False means the next togglePanelAnimation opens the picker.
                panelCollapsed = false;
                // The space reserved for the keyboard is removed, and the container is made
                // visible for the next panel.
                setViewHeight(containersLayout, 0);
                containersLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The field is set through the outer instance, because the parameter has the same
                // name.
                DynamicPublicFragment.this.keyboardHeight = keyboardHeight;
                panelCollapsed = false;
                // The container is kept invisible but sized to the keyboard, so the layout does
                // not jump when the keyboard hides.
                containersLayout.setVisibility(View.INVISIBLE);
                setViewHeight(containersLayout, keyboardHeight);
                setViewHeight(bottomLayout, keyboardHeight + 150);
                // Later panel openings use the size of the real keyboard, and the bottom area gets
                // the usual 150-pixel margin.
                panelHeight = keyboardHeight;
                // Closes the emoji panel while the keyboard is up.
                isEmojiPanelShown();
                audioRecordView.setVisibility(View.GONE);
                // The grid comes back unless an audio clip is shown in its place.
                if (audioItemView.getVisibility() == View.GONE)
                    photoRecycler.setVisibility(View.VISIBLE);
                faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_enable);
                // Resets the photo icon in photo mode, and the voice icon in the other modes.
                if (mediaType == MEDIA_PHOTOS)
                    photoIcon.setImageResource(R.drawable.ic_dynamic_pic_enable);
                else
                    voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);
            }
        });

        // 设置选择监听
        pictureFragment.setChangeListener(new SelectorFragment.OnChangeListener() {
            @Override
            public void onClick() {
                // Rebuilds from the picker's shared selection list and adds the add tile back at
                // the end.
                selectedPhotos.clear();
                selectedPhotos.addAll(SelectedPhotos.selectedPhotos);
                selectedPhotos.add(new Photo());
                photoAdapter.setData(selectedPhotos);
                updatePictureMode();
                photoAdapter.notifyDataSetChanged();
                // The tile's index changes with the count, so the drag callback gets the new
                // value.
                photoSelectionAdapter.setLastPosition(lastPhotoIndex());
                updatePublishButton(getContentText().length());

            }
        });

        // 照片列表触摸事件
        photoRecycler.addOnItemTouchListener(new GridTouchListener(photoRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {

                // Taps on the add tile, found by its empty path, open the picker after storage
                // permission; taps on photos are handled by the delete dialog.
                if (selectedPhotos == null || TextUtils.isEmpty(selectedPhotos.get(holder.getLayoutPosition()).getPath())) {
                    PermissionHelper.getInstance().requestStoragePermissions(getActivity(), new PermissionHelper.AllGrantedListener() {
                        @Override
                        public void allGranted() {

                            // If the keyboard is up, it is hidden first, and the toggle waits 300
                            // ms so onKeyboardHidden can reset the flag and container before the
                            // picker opens.
                            if (keyboardHeight > 0) {

                                AppUtils.hideKeyboardFromApp(getActivity(), contentEdit);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        togglePanelAnimation();
                                    }
                                }, 300);
                            } else {

                                // An open emoji panel is replaced: the flag is set to false and
                                // the container zeroed, so the toggle opens the picker from 0.
                                if (isEmojiPanelOpen()) {
                                    panelCollapsed = false;
                                    setViewHeight(containersLayout, 0);
                                }

                                // Toggles only when the flag is false, so this tap can only open
                                // the picker, never close it.
                                if (!panelCollapsed) togglePanelAnimation();

                            }

                            // Marks the photo icon as selected and resets the others.
                            photoIcon.setImageResource(R.drawable.ic_dynamic_pic_selected);
                            faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_enable);
                            cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_enable);
                            voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);

                        }
                    });

                    // Runs at once, before the permission reply, to close the emoji panel.
                    isEmojiPanelShown();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                // 如果点击的不是最后一个项目项，则启动拖动
                if (holder.getLayoutPosition() != lastPhotoIndex()) {
                    // Every photo can be dragged except the add tile at the last index.
                    itemTouchHelper.startDrag(holder);
                }
            }
        });

        photoAdapter.setPhotoClickListener(new PhotoGridAdapter.PhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                // Only real photos open the delete dialog; the add tile is handled in onItemClick.
                if (selectedPhotos != null && !TextUtils.isEmpty(selectedPhotos.get(position).getPath())) {
                    showDeletePhotoDialog(position);
                }
            }
        });

        // The adapter is attached here, after the touch listener and click listener are in place.
        photoRecycler.setAdapter(photoAdapter);
        // Starts the drag callback with the tile at index 0, as the list holds only the tile at
        // this point.
        photoSelectionAdapter.setLastPosition(lastPhotoIndex());
        photoAdapter.setData(selectedPhotos);
        // 更新适配器数据
        photoAdapter.notifyDataSetChanged();

        // Kotlin callbacks from the recorder and the audio item lead to the audio state methods.
        audioRecordView.setAudioComplete((path, time) -> onAudioComplete(path, time));
        audioItemView.setOnAudioDel(() -> onAudioDeleted());
        audioRecordView.setOnAudioStatusChanged((status) -> onAudioStatusChanged(status));

        // History items insert or delete topics, and recommended items insert topics.
        topicHistoryAdapter.setOnItemClickListener((topic) -> onHistoryTopicClicked(topic));
        topicHistoryAdapter.setOnDeleteClickListener((index, topic) -> deleteHistoryTopic(index, topic));
        topicRecommendAdapter.setOnItemClickListener((topic) -> onRecommendTopicClicked(topic));
    }

    /**
     * Binds views, attaches the length filter, inserts a topic from the arguments, and sets the
     * starting look of the icons and audio views.
     */
    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);

        // The check keeps a repeated initView from registering this subscriber twice;
        // onDestroyView unregisters it.
        if (!com.ixvavel.sixninexiu.broadcast.EventBus.getDefault().isRegistered(this)) {
            com.ixvavel.sixninexiu.broadcast.EventBus.getDefault().register(this);
        }

        backView = (TextView) mRootView.findViewById(R.id.tv_back);
        publicButton = (RoundTextView) mRootView.findViewById(R.id.tv_public);
        lengthText = (TextView) mRootView.findViewById(R.id.tv_length);
        photoRecycler = (RecyclerView) mRootView.findViewById(R.id.recycler_view);

        containersLayout = (FrameLayout) mRootView.findViewById(R.id.fl_containers);
        bottomLayout = (FrameLayout) mRootView.findViewById(R.id.fl_bottom);

        scrollView = (ScrollView) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.scroll_view);
        photoIcon = (ImageView) mRootView.findViewById(R.id.iv_photos);
        cameraIcon = (ImageView) mRootView.findViewById(R.id.iv_camera);
        faceIcon = (ImageView) mRootView.findViewById(R.id.iv_face);
        contentEdit = (TopicEditText) mRootView.findViewById(R.id.et_content);
        faceContainer = (FrameLayout) mRootView.findViewById(R.id.fl_face);
        audioRecordView = (AudioRecordView) mRootView.findViewById(R.id.audioRecordView);
        voiceIcon = (ImageView) mRootView.findViewById(R.id.iv_voice);
        audioItemView = (AudioItemView) mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.audioItemView);
        provinceText = (TextView) mRootView.findViewById(R.id.tvDynamicProvince);
        provinceDeleteIcon = (ImageView) mRootView.findViewById(R.id.ivDynamicDel);

        shadowView = mRootView.findViewById(R.id.viewShadow);
        addTopicText = (TextView) mRootView.findViewById(R.id.tv_add_topic);
        recommendTopicList = (RecyclerView) mRootView.findViewById(R.id.rv_topic_recommend);
        historyTopicList = (RecyclerView) mRootView.findViewById(R.id.rv_topic_history);
        topicLoadingContainer = (FrameLayout) mRootView.findViewById(R.id.fl_loading);
        topicLoadingView = (TopicLoadingView) mRootView.findViewById(R.id.view_loading);
        currentTopicText = (TextView) mRootView.findViewById(R.id.tv_current_edit_topic);
        createTopicText = (TextView) mRootView.findViewById(R.id.tv_create_new_topic);
        topicContainer = (ConstraintLayout) mRootView.findViewById(R.id.cl_dynamic_container);

        // The filter caps the editor at 150 and must be in place before any text is inserted.
        lengthFilter = new TopicInputFilter(contentEdit, 150);
        contentEdit.setFilters(new InputFilter[]{lengthFilter});
        // getArguments() must not be null; a Topic under "topic" is put in the editor as the first
        // topic.
        Topic topic = getArguments().getParcelable("topic");
        if (topic != null) {
            contentEdit.insertTopic(topic);
        }

        if (getActivity() != null) {
            // Watches the decor view's layout for keyboard changes, which are used here only to
            // open and close the topic panel.
            SoftKeyBoardUtil.SoftKeyboardStateHelperNew(getActivity().getWindow().getDecorView(),
                    new SoftKeyBoardUtil.SoftKeyboardStateListener() {
                        @Override
                        public void onSoftKeyboardClosed(ViewTreeObserver.OnGlobalLayoutListener layoutObserver) {
                            LogUtil2.error("topic Keyboard  onSoftKeyboardClosed");
                            // Closing the keyboard closes the topic panel and cancels any config
                            // request.
                            setTopicPanel(false);
                        }

                        @Override
                        public void onSoftKeyboardOpened(int keyBoardHeight, ViewTreeObserver.OnGlobalLayoutListener layoutObserver) {
                            LogUtil2.error("topic Keyboard  onSoftKeyboardOpened");
                            // Reopens the panel only if the user is still typing a topic.
                            if (contentEdit.isTopicEditing()) setTopicPanel(true);
                        }
                    });

        }

        // 初始化选中状态
        voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);
        photoIcon.setImageResource(R.drawable.ic_dynamic_pic_enable);
        cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_enable);
        audioRecordView.setVisibility(View.GONE);
        audioItemView.setVisibility(View.GONE);
        faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_enable);
        audioRecordView.setStatus(0);
        audioRecordView.setActivity(getActivity());
        // The picker container starts with zero height; initData resizes it afterwards when
        // pictureMode is not 0.
        setViewHeight(containersLayout, 0);
        // The keyboard is shown through a post with a 500 ms delay instead of a direct call.
        contentEdit.postDelayed(() -> showKeyboard(), 500);
    }

    /**
     * Forwards results, such as those from the camera, to the embedded picker when picture mode is
     * on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pictureFragment != null && pictureMode != 0) {
            pictureFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Handles every button registered in initEvents. Attachment buttons check mediaType so photos
     * and audio are never mixed.
     */
    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so publish cannot start twice from a
        // double tap.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }


        switch (v.getId()) {
            case R.id.tv_back:
                // 返回，确认是否放弃发布
                confirmDiscard();
                break;
            // Photo mode uploads through publish(); any other mode sends audio or text.
            case R.id.tv_public:
                // 发表动态
                if (mediaType == MEDIA_PHOTOS) {
                    publish();
                } else {
                    // The button is not disabled on this path; the dialog cannot be cancelled and
                    // stays until a result arrives.
                    showProgressDialog(); // 显示加载动画

                    // 判断音频上传或仅发布文本
                    if (!TextUtils.isEmpty(audioPath) && audioDuration > 0) {
                        // A clip with a path and a positive duration is uploaded first and
                        // published afterwards.
                        requestAudioUploadToken();
                    } else {
                        publishDynamicToServer(null);
                    }
                }
                break;
            case R.id.iv_photos:
                // Photos are refused while a clip is attached.
                if (mediaType == MEDIA_AUDIO) {
                    ToastUtils2.showToastMessage("图片、音频只能上传1种~");
                    return;
                }

                // The panel work waits for storage permission; the icon changes below happen at
                // once, whatever the permission result.
                PermissionHelper.getInstance().requestStoragePermissions(getActivity(), new PermissionHelper.AllGrantedListener() {
                    @Override
                    public void allGranted() {
                        // Same order as a tap on the grid's add tile: hide the keyboard, wait 300
                        // ms, then toggle.
                        if (keyboardHeight > 0) {
                            AppUtils.hideKeyboardFromApp(getActivity(), contentEdit);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    togglePanelAnimation();
                                }
                            }, 300);
                        } else {
                            // 如果表情面板打开，先关闭
                            if (isEmojiPanelOpen()) {
                                // With the emoji panel open, the flag and container are reset, so
                                // the toggle opens the picker rather than closing it.
                                panelCollapsed = false;
                                setViewHeight(containersLayout, 0);
                            }
                            // 切换相册面板
                            togglePanelAnimation();
                        }
                    }


                });


                // Closes the emoji panel and swaps the recorder for the photo grid.
                isEmojiPanelShown();
                audioRecordView.setVisibility(View.GONE);
                photoRecycler.setVisibility(View.VISIBLE);
                // Marks photos as selected and resets the other icons.
                photoIcon.setImageResource(R.drawable.ic_dynamic_pic_selected);
                faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_enable);
                cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_enable);
                if (mediaType == MEDIA_PHOTOS)
                    voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);
                else voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);
                break;
            case R.id.iv_camera:

                // The camera adds photos, so it is refused in audio mode too.
                if (mediaType == MEDIA_AUDIO) {
                    ToastUtils2.showToastMessage("图片、音频只能上传1种~");
                    return;
                }
                audioRecordView.setVisibility(View.GONE);
                photoRecycler.setVisibility(View.VISIBLE);
                // When panelCollapsed is true, the delayed toggle shrinks the picker container to
                // 0 and sets the flag to false.
                if (panelCollapsed) {
                    DynamicPublicFragment self = this;
                    handler.postDelayed(() -> self.togglePanelAnimation(), 300);
                }
                isEmojiPanelShown();
                // Checks login and permission, and opens the camera through the picker.
                openCamera();

                cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_selected);
                photoIcon.setImageResource(R.drawable.ic_dynamic_pic_enable);
                faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_enable);
                voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);
                break;
            case R.id.iv_voice:
                // Only one clip is allowed; the existing one must be deleted first.
                if (hasAudio) {
                    ToastUtils2.showToastMessage("最多只能一个音频，请删除后再重新录音~");
                    return;
                }
                // Recording is refused once real photos are selected.
                if (mediaType == MEDIA_PHOTOS) {
                    ToastUtils2.showToastMessage("图片、音频只能上传1种~");
                    return;
                }

                // As with the camera, a true flag makes the delayed toggle shrink the picker
                // container.
                if (panelCollapsed) {
                    DynamicPublicFragment self = this;
                    handler.postDelayed(() -> self.togglePanelAnimation(), 300);
                }

                isEmojiPanelShown();
                // The recorder takes the place of the photo grid.
                photoRecycler.setVisibility(View.GONE);
                audioRecordView.setVisibility(View.VISIBLE);
                // The keyboard is hidden so the recorder is not covered.
                AppUtils.hideKeyboardFromApp(getActivity(), contentEdit);
                voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_selected);
                faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_enable);

                // In audio mode the photo and camera icons stay disabled; otherwise they are shown
                // as enabled.
                if (mediaType == MEDIA_AUDIO) {
                    photoIcon.setImageResource(R.drawable.ic_dynamic_pic_dis);
                    cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_dis);
                } else {
                    photoIcon.setImageResource(R.drawable.ic_dynamic_pic_enable);
                    cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_enable);

                }
                break;
            case R.id.iv_face:
                // False means the next togglePanelAnimation opens the picker, even after the emoji
                // panel is closed.
                panelCollapsed = false;
                faceIcon.setImageResource(R.drawable.ic_dynamic_emoj_selected);
                audioRecordView.setVisibility(View.GONE);

                // The picker container is zeroed and the keyboard hidden before the emoji panel
                // opens, so only one panel takes the space.
                setViewHeight(containersLayout, 0);
                AppUtils.hideKeyboardFromApp(getActivity(), contentEdit);
                // The helper shows the emoji panel in faceContainer.
                if (inputHelper != null) inputHelper.show();

                if (mediaType == MEDIA_PHOTOS)
                    photoIcon.setImageResource(R.drawable.ic_dynamic_pic_enable);

                else if (mediaType == MEDIA_AUDIO)
                    voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);

                else {//没有媒体状态
                    photoIcon.setImageResource(R.drawable.ic_dynamic_pic_enable);
                    voiceIcon.setImageResource(R.drawable.ic_dynamic_voice_enable);
                    cameraIcon.setImageResource(R.drawable.ic_dynamic_camera_enable);
                }

                break;
            case R.id.tv_add_topic:
                // The editor starts a new topic at the cursor.
                contentEdit.startTopicInput();

                break;
            case R.id.tvDynamicProvince:
                // The city screen is opened; the location is filled in later through the
                // AudioPlaceholder subscriber.
                DynamicSelectedCityActivity.Companion.startActivity(getContext());
                break;

            case R.id.ivDynamicDel:
                // Clears the location and shows the placeholder.
                setLocation(true);
                break;
            case R.id.tv_create_new_topic:
                // Adds one space at the end of the editor text.
                contentEdit.getText().append(" ");
                break;
        }
    }


    /**
     * Cancels topic requests, stops playback and shared listeners, and cuts off late handler
     * messages so callbacks after this point do nothing.
     */
    @Override
    public void onDestroyView() {
        // 取消话题相关请求
        TopicHttpHelper.INSTANCE.cancelCalls(DynamicPublicFragment.class);
        // Topic calls are cancelled before the base class tears down the view.
        super.onDestroyView();

        // 释放资源
        SharedAudioPlayer.INSTANCE.stop(); // 停止音频播放
        if (keyboardWatcher != null) {
            // Removes the keyboard listener from the window.
            keyboardWatcher.release();
        }
        if (handler != null) {
            // Drops queued messages and posted runnables, such as delayed toggles and the history
            // load.
            handler.removeCallbacksAndMessages(null);
            // The upload callbacks and postPublishEvent check for null, so late results are
            // dropped or only broadcast.
            handler = null;
        }

        // Unregisters the subscriber that initView registered.
        if (com.ixvavel.sixninexiu.broadcast.EventBus.getDefault().isRegistered(this)) {
            com.ixvavel.sixninexiu.broadcast.EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Public entry for the back action; it goes through the same discard check as the back text
     * view.
     */
    public void onBackPressed() {
        confirmDiscard();
    }
}
