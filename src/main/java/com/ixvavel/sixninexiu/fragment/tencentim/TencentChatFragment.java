/*
 * Runs a one-to-one IM chat screen on top of the UI kit's ChatLayout, plus a strip of peer-profile
 * widgets and an optional embedded live player. createContentView inflates the layout, then
 * initView binds views and registers with EventBus, and initData reads the arguments, wires
 * listeners and starts the network work. loadUserInfo fetches the peer profile into userDetails,
 * which later fills the title, the badges, the trend cards and the living fragment. Chat-limit
 * data (limitData, sendChatLimit) is refetched on resume, when the page becomes visible and after
 * a recharge broadcast. Two broadcast paths, a proximity sensor and EventBus notices feed back
 * into the same shared fields.
 */
package com.ixvavel.sixninexiu.fragment.tencentim;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.thinkingdata.android.ScreenAutoTracker;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.FloatWindowActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.AcceptSendMsgStateBaseBean;
import com.ixvavel.sixninexiu.bean.AnchorChatLimit;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatDynamicBean;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.bean.LimitData;
import com.ixvavel.sixninexiu.bean.MessageList;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserChatLimit;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.JsonParser2;
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.SoftKeyboardWatcher;
import com.ixvavel.sixninexiu.common.chat.ChatLimitHelper;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ChatLogger;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.LivingFragment;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.pictureviewer.ImagePagerActivity;
import com.ixvavel.sixninexiu.view.pictureviewer.PictureConfig;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.NoticeEvent;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.bean.SendChatLimit;
import com.tencent.qcloud.tim.uikit.bean.TalkBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.face.CustomFaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.BroadcastUtils;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the proximity sensor to switch voice playback between speaker and earpiece. Also
 * supplies page properties to the analytics screen tracker through getScreenUrl and
 * getTrackProperties.
 */
public class TencentChatFragment extends BaseFragment implements SensorEventListener, ScreenAutoTracker {
    /**
     * Request code matched in onRequestPermissionsResult; results for any other code go to the
     * superclass.
     */
    private final static int REQUEST_CODE_PERMISSION = 256;
    /**
     * Peer conversation taken from the arguments in initData. Its getId() is used as the peer user
     * id in every request and IM call below. When it is null, initData returns before any
     * listener, request or receiver is set up.
     */
    private ChatInfo chatInfo;
    private ChatLayout chatLayout;
    private TextView titleView, onlineStatusView, titleTopView, onlineStatusOtherView;
    /**
     * A single stored message that addLocalMessage replays into the list when auto say-hi is
     * enabled. Its isSound() value "1" means audio and "2" means text.
     */
    private MessageList messageList;

    private ImageView friendStatusIcon, anchorStatusIcon;
    private ImageView friendStatusIconTop, anchorStatusIconTop;
    private RippleImageButton leftIconButton, leftButton;
    private View titleFrame, viewTop, keyView, settingTitleLayout;
    /**
     * A value of 1 selects the compact layout with the top title frame and keyboard tracking. It
     * also blocks video and anchor cards with a toast, opens the peer's profile on avatar taps and
     * never embeds the living fragment.
     */
    private int chatType;  //聊天频道
    private ImageView friendIcon;
    private LinearLayout messageLinearLayout;
    private SoftKeyboardWatcher rotationHelper;
    /**
     * Read from the arguments and passed through unchanged to the chat manager in loadUserInfo.
     */
    private int isStrangerChat;
    private View voiceLivingView;
    TextView gotoLivingView;
    private FriendChatDetails.DataBean userDetails;
    private String chatName;
    /**
     * When true, setKeyViewHeight leaves the keyboard spacer untouched.
     */
    private boolean isFromPlayLive;
    /**
     * Gates the anchor chat-limit request, the local replay of messageList, and which text is
     * toasted when a talk or face send fails.
     */
    private boolean autoSayHiEnabled = false;
    /**
     * One-shot flag for the add-friend dialog in onReceive, cleared after the first prompt. It is
     * inverted from the add-friend argument: passing true there disables the prompt.
     */
    private boolean needAddFriendPrompt = true;
    /**
     * Created once in addSayHiLimitMessage and reused, so the instance that removeMessage removes
     * is the same one that was added.
     */
    private MessageInfo sayHelloMessage;
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private Dialog loadingDialog;
    /**
     * Last result of the user chat-limit request. Once it holds gradeTaskState 0,
     * loadUserChatLimit returns at once and makes no further requests.
     */
    private LimitData limitData;
    /**
     * Last result of the anchor chat-limit request. It is pushed into the chat manager after a
     * delay and read directly by the send-failure branch of messageReceiver.
     */
    private SendChatLimit sendChatLimit;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * created the fragment.
     */
    private Handler mainHandler = new Handler();
    private ChatLimitHelper chatLimitHelper;
    private boolean showAllHeight = true;
    /**
     * Non-null exactly while a LivingFragment added by addLivingFragment is held, which stops a
     * second one being added.
     */
    private LivingFragment livingFragment;
    private View rootView8;


    /**
     * Local broadcast receiver registered in initReceiver for the six actions listed there and
     * unregistered in onDestroy. It turns talk-topic broadcasts into outgoing messages, caches
     * added faces, reports send failures and routes to the say-hello privacy settings.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (TextUtils.equals("receiver_talk_message_success", action)) {
                // Topic broadcasts that arrive while the fragment is paused are dropped, not
                // queued.
                if (!isResumed) return;
                if (bundle != null) {
                    TalkBean talkBean = (TalkBean) bundle.getSerializable("data");
                    if (talkBean != null) {
                        try {
                            String avatarUrl = "";
                            String nickname = "";
                            // Without a logged-in user the avatar and nickname go out as empty
                            // strings rather than failing.
                            if (AppGlobals.userInfo != null) {
                                avatarUrl = AppGlobals.userInfo.getAvatarUrl120();
                                nickname = AppGlobals.userInfo.getNickname();
                            }
                            // The payload is the custom JSON that the message carries: msgType
                            // jximCustomTopic, the talk text and id (empty when missing), the
                            // sender avatar, and "from" only when the chat info has one. Any JSON
                            // or send exception is printed and the message is dropped.
                            JSONObject customExt = new JSONObject();
                            customExt.put("msgType", "jximCustomTopic");
                            customExt.put("message", !TextUtils.isEmpty(talkBean.getTalk()) ? talkBean.getTalk() : "");
                            customExt.put("msgId", !TextUtils.isEmpty(talkBean.getId()) ? talkBean.getId() : "");
                            customExt.put("avatarUrl", avatarUrl);
                            if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getFrom())) {
                                customExt.put("from", chatInfo.getFrom());
                            }
                            MessageInfo message = MessageInfoUtil.buildCustomTalkMessage(customExt.toString(), talkBean.getTalk(), nickname);
                            chatLayout.sendMessage(message, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (TextUtils.equals("receiver_add_face_success", action)) {
                if (bundle != null) {
                    // Both the url and the data must be non-empty. The face is then cached, a
                    // toast confirms it, and a notify broadcast lets other listeners refresh their
                    // face lists.
                    String url = bundle.getString("broadcast_string_key", "");
                    String data = bundle.getString("data", "");
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
                        CustomFaceManager.addImageCacheData(url, data);
                        ToastUtil.toastShortMessage("已添加");
                        BroadcastUtils.sendBroadcast(context, "receiver_add_face_success_notify");
                    }
                }
            } else if (TextUtils.equals("receiver_talk_message_fail", action) || TextUtils.equals("receiver_add_face_fail", action)) {
                if (bundle == null) return;
                // For an auto say-hi chat whose anchor limit state is 0, the server's limit text
                // is shown instead of the broadcast's own message. If that text is empty, nothing
                // is toasted. In every other case the broadcast's "broadcast_string_key" text is
                // shown when it is present.
                if (autoSayHiEnabled && sendChatLimit != null && sendChatLimit.getSendlimitState() == 0) {
                    if (!TextUtils.isEmpty(sendChatLimit.getSendlimitMessage())) {
                        ToastUtil.toastShortMessage(sendChatLimit.getSendlimitMessage());
                    }
                } else {
                    String message = bundle.getString("broadcast_string_key");
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.toastShortMessage(message);
                    }
                }
            } else if (TextUtils.equals("receiver_to_say_hello_settings", action)) {
                // Opens PrivateSettingFragment inside SubPageActivity with type 2 in the extras.
                Intent stIntent = new Intent(getHostActivity(), SubPageActivity.class);
                stIntent.putExtra("CLASSFRAMENT", PrivateSettingFragment.class);
                Bundle rBdl = new Bundle();
                rBdl.putInt("type", 2);
                stIntent.putExtras(rBdl);
                getHostActivity().startActivity(stIntent);
            } else if (TextUtils.equals("receiver_to_say_hello_settings_result", action)) {
                // Takes the say-hi hint added by addSayHiLimitMessage out of the list.
                // removeMessage ignores a null message, so this is harmless if no hint was ever
                // added.
                removeMessage(sayHelloMessage);
            }
        }
    };

    /**
     * Play-result callback given to LivingFragment. It returns Kotlin's Unit as null, and when the
     * live stream was not entered it detaches the child, but only while the host activity is
     * alive.
     */
    private Unit onLivingFrameResult(Boolean didEnterLive) {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (!didEnterLive) {
                removeLivingFragment();
            }
        }
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent. initView must run before initData, because initData reads the
        // views that initView looks up.
        rootView8 = inflater.inflate(R.layout.msg_chat_fragment, null);
        initView();
        initData();
        return rootView8;
    }

    /**
     * Runs 600 ms after initData on mainHandler. It applies chatInfo, and userDetails if the
     * profile request has already returned, to the chat manager, plus the current user's stealth
     * state. It then always starts loadUserTrends, which needs chatInfo to be set.
     */
    private void applyChatInfo() {
        if (chatLayout != null) {
            if (chatInfo != null) {
                chatLayout.setChatInfo(chatInfo);
                if (chatLayout.getChatManager() != null) {
                    if (userDetails != null) {
                        chatLayout.getChatManager().setIs_anchor(userDetails.getIs_anchor());
                        chatLayout.getChatManager().setIsFriend(userDetails.getIs_friend());
                        chatLayout.getChatManager().setNickName(chatName);
                        chatLayout.getChatManager().setSelfNickName(userDetails.getSelf_remark_name());
                        chatLayout.getChatManager().setFrom(chatInfo.getFrom());
                    }
                }
                if (AppGlobals.userInfo != null) {
                    chatLayout.getChatManager().setStealthCard(AppGlobals.userInfo.getStealthState());
                }
            }
        }
        loadUserTrends();
    }

    /**
     * Hides the keyboard and marks the conversation read before leaving. Inside
     * FloatWindowActivity it goes through onBackPressed so that host handles the exit; any other
     * host is simply finished.
     */
    private void onLeftBackClick(View view) {
        AppUtils.hideKeyboard(getHostActivity());
        markConversationRead();
        if (getHostActivity() != null) {
            if (getHostActivity() instanceof FloatWindowActivity) {
                getHostActivity().onBackPressed();
            } else {
                getHostActivity().finish();
            }
        }
    }

    /**
     * Same exit path as onLeftBackClick; it is bound to the top view used in chatType 1 layouts.
     */
    private void onRightBackClick(View view) {
        AppUtils.hideKeyboard(getHostActivity());
        markConversationRead();
        if (getHostActivity() != null) {
            if (getHostActivity() instanceof FloatWindowActivity) {
                getHostActivity().onBackPressed();
            } else {
                getHostActivity().finish();
            }
        }
    }

    /**
     * Builds one self-sent message from messageList and installs a fresh ChatProvider holding only
     * that message. An isSound of "1" builds an audio message (type 48, extra "[语音]", sender = the
     * IM login user); "2" builds a text message (type 0). Any other value adds a message with no
     * IM payload. In every case status is set to 2 and the time is taken from
     * messageList.getAddTime().
     */
    private void addLocalMessage() {
        if (chatLayout != null) {
            ChatProvider chatInfo = new ChatProvider();
            MessageInfo info = new MessageInfo();
            if (TextUtils.equals(messageList.isSound(), "1")) {
                MessageInfo audioMessageInfo = MessageInfoUtil.buildAudioMessage(messageList.getContent(), messageList.getDuration());
                info.setTimMessage(audioMessageInfo.getTimMessage());
                info.setDataPath(audioMessageInfo.getDataPath());
                info.setExtra("[语音]");
                info.setFromUser(V2TIMManager.getInstance().getLoginUser());
                info.setMsgType(48);
            } else if (TextUtils.equals(messageList.isSound(), "2")) {
                MessageInfo textMessageInfo = MessageInfoUtil.buildTextMessage(messageList.getContent());
                info.setMsgType(0);
                info.setTimMessage(textMessageInfo.getTimMessage());
                info.setExtra(textMessageInfo.getExtra());
            }
            info.setSelf(true);
            info.setStatus(2);
            info.setMsgTime(messageList.getAddTime());
            chatInfo.getDataSource().add(info);
            chatLayout.setDataProvider(chatInfo);
        }
    }


    /**
     * Does nothing without a loaded profile, for rid 0, or when the stored avoid-user flag is 1.
     * Otherwise it logs the statistics event and opens the anchor's room with the entry source
     * set.
     */
    private void onGotoLivingClick(View view) {
        if (userDetails == null || userDetails.getRid() == 0) return;
        if (AppCnfSpHelper.getInstance().getStoredImAvoidUser() == 1) return;
        StatisticsUtil.onEventLogged("999269");
        AnchorInfo anchorInfo = new AnchorInfo();
        anchorInfo.setRid("" + userDetails.getRid());
        anchorInfo.setEnterFrom("主播消息页");
        CommonUtils.openAnchor(getHostActivity(), anchorInfo);
    }

    /**
     * When the earpiece preference is on, the route is left as it is. A reading equal to the
     * sensor's maximum range means nothing is near, so playback goes to the speaker. Any closer
     * reading switches to bluetooth SCO if SCO is already on, and otherwise to the earpiece with
     * SCO stopped. Example: with a maximum range of 5.0, a reading of 5.0 selects the speaker and
     * 0.0 selects the earpiece.
     */
    private void updateAudioRoute(SensorEvent event) {
        float distance = event.values[0];
        if (SharedPreferenceUtils.getBooleanValue(SharedPreferenceUtils.isEarpiece, false)) {
            //处于听筒模式
            return;
        }
        if (distance == proximitySensor.getMaximumRange()) { // 外放模式
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else { // 听筒模式
            if (audioManager.isBluetoothScoOn()) { // 蓝牙模式
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                audioManager.setSpeakerphoneOn(false);
            } else { // 听筒模式
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setBluetoothScoOn(false);
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Each reading is handed to ThreadUtil.execute, so the audio routing runs off the sensor
        // callback.
        ThreadUtil.execute(() -> updateAudioRoute(event));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The proximity listener is only set up when isArmDevice() is true, and only if the device
        // has a proximity sensor. onStop unregisters it under the same device check.
        if (ViewFitterUtilKt.isArmDevice()) {
            sensorManager = (SensorManager) getHostActivity().getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null) {
                // 注册传感器监听器， 准确度为SensorManager.SENSOR_DELAY_NORMAL.
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ViewFitterUtilKt.isArmDevice()) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Returning true opts into the base class's broadcast receiver. Its actions come from
     * setBroadcastFilter below and are handled in onReceive(String, int, Bundle).
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter mFilter) {
        super.setBroadcastFilter(mFilter);
        mFilter.addAction("action_im_delete_friend");
        mFilter.addAction("action_im_refresh_friends");
        mFilter.addAction("action_clear_friendrecord");
        mFilter.addAction("action_addmsg_messageaddfriends");
        mFilter.addAction("action_screen_shot");
        mFilter.addAction("action_recharge_success_to_refresh");
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    /**
     * Posts the peer uid, the say-hi id and its sub-type. On success it sets the message's local
     * custom int to 1, which checkSayHiMessages checks so the same message is not reported twice.
     * After a failure the flag stays unset, so a later check reports the message again.
     */
    private void reportAutoReply(final V2TIMMessage timMessage, String id, int msgSubType) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", chatInfo.getId());
        params.put("id", id);
        params.put("msgSubType", msgSubType);
        client.post("https://api.liveapp.example/tcmsg/tim/sendSayId", params, new JsonHttpResponseHandler<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, BaseBean response) {
                LogUtil2.error("自动回复上报成功");
                timMessage.setLocalCustomInt(1);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                LogUtil2.error("自动回复上报失败");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // Only the first grant result is examined; a denial shows a long toast and nothing
                // else.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.toastLongMessage("未全部授权，部分功能可能无法使用！");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Sizes the spacer view to the keyboard height that the watcher reports, and to 0 when the
     * keyboard hides. Nothing happens when the spacer is missing or the chat was opened from a
     * playing live room.
     */
    private void setKeyViewHeight(int keyBoardHeight) {
        if (keyView != null && !isFromPlayLive) {
            FrameLayout.LayoutParams markerParams = (FrameLayout.LayoutParams) keyView.getLayoutParams();
            markerParams.height = keyBoardHeight;
            keyView.setLayoutParams(markerParams);
        }
    }

    /**
     * Reloads messages and chat limits each time the fragment resumes, then sets the audio route.
     * The route is only changed while not in a live room: with the earpiece preference on and
     * chatType other than 1, the earpiece is used in communication mode; all other cases use the
     * speaker in normal mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (chatLayout != null) {
            chatLayout.loadChatMessages(null);
        }
        // loadUserChatLimit returns early once a cached limit has gradeTaskState 0, so repeated
        // resumes stop hitting the network after that.
        loadUserChatLimit(chatLimitHelper);
        if ((AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() == 1) && autoSayHiEnabled) {
            loadAnchorChatLimit();
        }
        isResumed = true;
        if (!PushContants.ISINLIVEROOM) {
            if (SharedPreferenceUtils.getBooleanValue(SharedPreferenceUtils.isEarpiece, false)) { // 听筒模式
                if (!PushContants.ISINLIVEROOM && chatType != 1) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);
                }
            } else { // 外放模式
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * Written by onResume and onPause and read by messageReceiver to drop talk broadcasts while
     * not in the foreground.
     */
    private boolean isResumed = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppGlobals.context != null) {
            // Taken from the application context, because onResume and the sensor path use this
            // manager to switch the audio route.
            audioManager = (AudioManager) AppGlobals.context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private void markConversationRead() {
        if (chatInfo != null) {
            // Takes the peer's user id. The result is ignored either way.
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
    }

    /**
     * Stops any voice message still playing when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        AudioPlayer.getInstance().stopPlay();
    }

    /**
     * Pushes the local flags (self anchor, stranger chat, from) into the chat manager first, then
     * requests the peer's full profile. The profile callback fills userDetails, the title, online
     * status, badges and static push fields, and may start the live player. A failed or non-200
     * response falls back to chatName as the title. Both paths run checkVoiceMessageState.
     */
    private void loadUserInfo() {
        UserBase userInfo = AppGlobals.userInfo;
        int isSelfAnchor = userInfo != null ? userInfo.getIs_anchor() : 0;
        if (chatLayout != null && chatLayout.getChatManager() != null) {
            chatLayout.getChatManager().setIsSelfAnchor(isSelfAnchor);
            chatLayout.getChatManager().setIsStrangerChat(isStrangerChat);
            if (chatInfo != null) {
                chatLayout.getChatManager().setFrom(chatInfo.getFrom());
            }
        }
        NSRequestParams params = new NSRequestParams();
        params.put("uid", chatInfo.getId());
        ApiHttpClient.getInstance().get("https://api.liveapp.example/tcmsg/tim/getUserAllInfo", params, new JsonHttpResponseHandler<FriendChatDetails>() {
            // Opens the room the peer is currently in, unless the stored avoid-user flag is 1.
            private void enterAtRoom() {
                if (AppCnfSpHelper.getInstance().getStoredImAvoidUser() == 1) return;
                CommonUtils.openRoom(getContext(), 0, String.valueOf(userDetails.getAt_room()), 0, "//主播消息页");
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, FriendChatDetails response) {
                if (response == null || response.getCode() != 200) {
                    titleView.setText(chatName);
                    checkVoiceMessageState();
                    return;
                }
                userDetails = response.getData();
                // A 200 response with no data leaves every widget and field as it was, and the
                // voice check is skipped.
                if (userDetails == null) return;
                if (chatLayout != null && chatLayout.getChatManager() != null) {
                    chatLayout.getChatManager().setIs_anchor(userDetails.getIs_anchor());
                    chatLayout.getChatManager().setIsFriend(userDetails.getIs_friend());
                    chatLayout.getChatManager().setNickName(chatName);
                    // The self nickname uses the server's self remark name when present. Otherwise
                    // it falls back to the local nickname, and when neither exists the manager is
                    // left unchanged.
                    if (TextUtils.isEmpty(userDetails.getSelf_remark_name())) {
                        if (AppGlobals.userInfo != null && !TextUtils.isEmpty(AppGlobals.userInfo.getNickname())) {
                            chatLayout.getChatManager().setSelfNickName(AppGlobals.userInfo.getNickname());
                        }
                    } else {
                        chatLayout.getChatManager().setSelfNickName(userDetails.getSelf_remark_name());
                    }
                }
                if (chatLayout != null && chatLayout.mAdapter != null) {
                    chatLayout.mAdapter.isplay = String.valueOf(userDetails.getIsplay());
                }
                String remarkName = userDetails.getRemark_name();
                // Static fields on PushContants hold the peer's display name, avatar and
                // voice-send state for other UI kit components. The name prefers the remark name
                // over the nickname.
                PushContants.NICKNAME = TextUtils.isEmpty(remarkName) ? userDetails.getNickname() : remarkName;
                PushContants.OPPOSITEUSERAVATAR = response.getData().getPortrait();
                PushContants.ISSENDVOICEMESSAGE = response.getData().isSendVoiceMessage();
                checkVoiceMessageState();
                // Remark name first, then nickname, then an empty title.
                String displayName = !TextUtils.isEmpty(userDetails.getRemark_name()) ? userDetails.getRemark_name()
                        : (!TextUtils.isEmpty(userDetails.getNickname()) ? userDetails.getNickname() : "");
                titleView.setText(displayName);
                titleTopView.setText(displayName);
                // Example: online_status 1 with at_room 123 gives "在线 · 房间中 >". Offline with a
                // room gives "房间中 >". Neither gives empty text, and then both status views keep
                // their previous visibility and text.
                StringBuilder onlineStatus = new StringBuilder();
                if (onlineStatusView != null) {
                    if (userDetails.getOnline_status() == 1) {
                        onlineStatus.append("在线");
                        if (userDetails.getAt_room() > 0L) {
                            onlineStatus.append(" · ");
                            onlineStatus.append("房间中 >");
                        }
                    } else if (userDetails.getAt_room() > 0L) {
                        onlineStatus.append("房间中 >");
                    }
                    if (!TextUtils.isEmpty(onlineStatus)) {
                        ViewUtils2.visible(onlineStatusView);
                        ViewUtils2.visible(onlineStatusOtherView);
                        onlineStatusView.setText(onlineStatus);
                        onlineStatusOtherView.setText(onlineStatus);
                    }
                    // The status lines only become tappable links into the room when the peer is
                    // in one.
                    if (userDetails.getAt_room() > 0L) {
                        onlineStatusView.setOnClickListener(v -> enterAtRoom());
                        onlineStatusOtherView.setOnClickListener(v -> enterAtRoom());
                    }
                }
                if (userDetails.getIs_anchor() == 1) {
                    ViewUtils2.visible(anchorStatusIcon);
                    ViewUtils2.visible(anchorStatusIconTop);
                } else {
                    ViewUtils2.gone(anchorStatusIcon);
                    ViewUtils2.gone(anchorStatusIconTop);
                }
                // The friend badge shows for any is_friend value other than 1 or 2, for example 0.
                if (userDetails.getIs_friend() != 2 && userDetails.getIs_friend() != 1) {
                    ViewUtils2.visible(friendStatusIcon);
                    ViewUtils2.visible(friendStatusIconTop);
                } else {
                    ViewUtils2.gone(friendStatusIcon);
                    ViewUtils2.gone(friendStatusIconTop);
                }
                chatLayout.setUid(userDetails.getUid());
                // A playing peer gets either the embedded LivingFragment or, for room_type 19,
                // only the voice-living banner. chatType 1 layouts get neither.
                if (userDetails.getIsplay() == 1 && chatType != 1) {
                    if (userDetails.getRoom_type() != 19) {
                        addLivingFragment();
                    } else {
                        ViewUtils2.visible(voiceLivingView);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                titleView.setText(chatName);
                checkVoiceMessageState();
            }
        });
        // After each successful send, the receive-permission state and the recent say-hi messages
        // are rechecked. A send failure with code 6014 logs the current user in to IM again.
        chatLayout.setSendMessageSucceed(new AbsChatLayout.SendMessageCallBack() {
            @Override
            public void onSendFiled(int code, String desc) {
                // send failed with code 6014: log in to IM again
                if (code == 6014 && AppGlobals.userInfo != null) {
                    SessionManager.loginIm(getHostActivity(), String.valueOf(AppGlobals.userInfo.getUid()), false);
                }
            }

            @Override
            public void onSendSucceed() {
                checkReceiveMessageState();
                checkSayHiMessages();
            }
        });
    }

    /**
     * Reads the arguments, switches the layout by chatType, and then, only when chatInfo exists,
     * wires every listener and starts the profile, limit and history work. The order matters:
     * initDefault must run before the adapter and input layout are touched, and chatLimitHelper
     * must exist before loadUserChatLimit is called.
     */
    private void initData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            IntentKeys keys = IntentKeys.INSTANCE;
            chatInfo = (ChatInfo) mBundle.getSerializable(keys.getChatInfoKey());
            showAllHeight = mBundle.getBoolean("is_show_all_height", true);
            isStrangerChat = mBundle.getInt(keys.getStrangerChatKey());
            autoSayHiEnabled = mBundle.getBoolean(keys.getSayHiKey(), false);
            messageList = (MessageList) mBundle.getSerializable(keys.getMessageListKey());
            isFromPlayLive = mBundle.getBoolean("isFromPlayLive", false);
            chatType = mBundle.getInt("type");
            // chatType 1 shows the top title frame and the top back view; every other type shows
            // the settings title layout instead.
            if (chatType == 1) {
                settingTitleLayout.setVisibility(View.GONE);
                titleFrame.setVisibility(View.VISIBLE);
                viewTop.setVisibility(View.VISIBLE);
            } else {
                settingTitleLayout.setVisibility(View.VISIBLE);
                titleFrame.setVisibility(View.GONE);
                viewTop.setVisibility(View.GONE);
            }
            // Without a chat info, the rest of the setup is skipped and the screen stays an empty
            // shell.
            if (chatInfo == null) return;
            boolean needPrompt = mBundle.getBoolean(keys.getAddFriendKey());
            chatName = chatInfo.getChatName();
            // The argument is inverted: true means the add-friend dialog must not appear.
            if (needPrompt) {
                needAddFriendPrompt = false;
            } else {
                needAddFriendPrompt = true;
            }
            if (chatName != null) {
                titleView.setText(chatName);
            }
        }
        if (chatInfo == null) {
            return;
        }
        chatLayout.initDefault();
        if (chatLayout.mAdapter != null) {
            chatLayout.mAdapter.pageType = chatType;
        }
        titleTopView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Deferred by 600 ms on mainHandler. By then userDetails may or may not have arrived;
        // applyChatInfo handles both cases.
        mainHandler.postDelayed(() -> applyChatInfo(), 600);
        if (AppGlobals.userInfo != null) {
            // Photo sending is enabled when the level reaches the server's image grade. Anchors
            // are compared by credit level and everyone else by wealth level. Example: with a
            // grade of 5, a wealth level of 3 disables photos and 5 enables them.
            int img_grade = AppGlobals.userInfo.getSend_im_img_grade();
            if (AppGlobals.userInfo.getIs_anchor() == 1) {
                chatLayout.getInputLayout().sendPhoto(AppGlobals.userInfo.getCreditlevel() >= img_grade, true, img_grade);
            } else {
                chatLayout.getInputLayout().sendPhoto(AppGlobals.userInfo.getWealthlevel() >= img_grade, false, img_grade);
            }
        }
        chatLayout.getInputLayout().setType(chatType);
        initReceiver();

        UserBase userInfo = AppGlobals.userInfo;
        if (userInfo != null) {
            // Stores the current nickname in shared preferences under "user_name".
            SharedPreferenceUtils.putStringData("user_name", userInfo.getNickname());
        }
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageClick(View view, int position, MessageInfo messageInfo) {
                // Image messages open a one-picture preview. Video messages load the shared video,
                // and anchor cards open the anchor's room unless the avoid-user flag is 1 or the
                // rid is empty; both of these are refused with a toast in chatType 1. Parse errors
                // are printed and the tap is ignored.
                if (messageInfo == null) return;
                try {
                    if (JsonParser2.isImageMessage(messageInfo)) {
                        String url = JsonParser2.getImageUrl(messageInfo);
                        if (TextUtils.isEmpty(url)) return;
                        showImagePreview(url);
                    } else if (JsonParser2.isVideoMessage(messageInfo)) {
                        if (chatType == 1) {
                            ToastUtil.toastShortMessage("直播间无法使用此功能");
                        } else {
                            VideoRoomBean.VideoInfo videoInfo = JsonParser2.getVideoInfo(messageInfo);
                            loadShareVideo(videoInfo.getVideoid());
                        }
                    } else if (JsonParser2.isAnchorMessage(messageInfo)) {
                        if (chatType == 1) {
                            ToastUtil.toastShortMessage("直播间无法使用此功能");
                            return;
                        }
                        if (AppCnfSpHelper.getInstance().getStoredImAvoidUser() == 1) return;
                        AnchorInfo anchorInfo = JsonParser2.getAnchorInfo(messageInfo);
                        if (TextUtils.isEmpty(anchorInfo.getRid())) return;
                        CommonUtils.openAnchor(getHostActivity(), anchorInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The item pop menu is given position - 1, the same offset the resend path below
                // uses.
                chatLayout.getMessageLayout().showItemPopMenu(getHostActivity(), position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo info, int chatType) {
                if (info == null) return;
                //青少年模式下不可用
                if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                    ToastUtils2.showToastMessage("青少年模式暂不支持此功能哦~");
                    return;
                }
                // In chatType 1 an avatar tap opens the peer's profile, built from userDetails. In
                // other types it opens the current user's own profile.
                if (chatType == 1) {
                    if (userDetails != null) {
                        PersonalInforActivity.start(getHostActivity(), false, userDetails.getIs_anchor() == 1, CommonUtils.parseLongSafe(userDetails.getUid()), false, false);
                    }
                    return;
                }
                if (AppGlobals.userInfo != null) {
                    PersonalInforActivity.start(getHostActivity(), AppGlobals.userInfo.getIs_anchor() == 1, AppGlobals.userInfo.getUid());
                }
            }
        });
        chatLayout.getMessageLayout().setOnItemClickSendListener(new MessageLayout.OnItemClickSendListener() {
            @Override
            public void onMessageClick(View view, int position, MessageInfo messageInfo) {
                // The dialog is shown before its texts and callback are set. Only callback type 2
                // resends the message, using the same position - 1 offset.
                CurrencyDialog currencyDialog = CurrencyDialog.create(getHostActivity());
                currencyDialog.show();
                currencyDialog.setTitleText("是否重新发送此条消息")
                        .setCurrencyText("重新发送")
                        .setOnClickCallback(e -> {
                            if (e == 2) {
                                chatLayout.getMessageLayout().sendMessage(position - 1, messageInfo, view);
                            }
                        });
            }

        });
        // Opens ChatDetailsFragment in SubPageActivity, passing the peer id as "targetUid" inside
        // the "bundle" extra.
        friendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", ChatDetailsFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("targetUid", chatInfo.getId());
                intent.putExtra("bundle", bundle);
                getHostActivity().startActivity(intent);
            }
        });
        leftIconButton.setOnClickListener(v -> onLeftBackClick(v));
        viewTop.setOnClickListener(view -> onRightBackClick(view));
        // Marks the conversation read and then closes the host activity with its exit animation.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markConversationRead();
                CommonUtils.closeActivityWithAnimation(getHostActivity());
            }
        });
        // The keyboard watcher is only created for chatType 1, and onDestroy releases it when
        // present.
        if (chatType == 1) {
            rotationHelper = SoftKeyboardWatcher.create(getHostActivity());
            rotationHelper.setCallback(new SoftKeyboardWatcher.Callback2() {
                @Override
                public void onKeyboardHidden(int distance) {
                    setKeyViewHeight(0);
                }

                @Override
                public void onKeyboardShown(int statusBarLen) {
                    //这里可以做键盘弹出的动作
                    setKeyViewHeight(statusBarLen);
                }
            });

        }
        // The helper is attached to the chat layout here, so that the loadUserChatLimit calls
        // below and later can push limitData into it.
        chatLimitHelper = new ChatLimitHelper();
        chatLimitHelper.attach(getHostActivity(), chatLayout);
        markConversationRead();
        loadUserInfo();
        List<String> userIds = new ArrayList<>();
        userIds.add(chatInfo.getId());
        // The user info lookup result is not used on either callback.
        V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfoList) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
        loadUserChatLimit(chatLimitHelper);
        if ((AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() == 1) && autoSayHiEnabled) {
            loadAnchorChatLimit();
        }
        // The stored message is replayed 1000 ms later through chatLayout's own post queue.
        if (messageList != null && autoSayHiEnabled) {
            chatLayout.postDelayed(() -> addLocalMessage(), 1000);
        }
    }

    /**
     * Registers messageReceiver with the local broadcast manager. Nothing is registered when there
     * is no host activity.
     */
    private void initReceiver() {
        if (getHostActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("receiver_talk_message_success");
            filter.addAction("receiver_talk_message_fail");
            filter.addAction("receiver_add_face_fail");
            filter.addAction("receiver_add_face_success");
            filter.addAction("receiver_to_say_hello_settings");
            filter.addAction("receiver_to_say_hello_settings_result");
            LocalBroadcastManager.getInstance(getHostActivity()).registerReceiver(messageReceiver, filter);
        }
    }

    private void initView() {
        // The view ids come from R classes in several packages. All of them must exist in the
        // msg_chat_fragment layout, or the casts and later calls fail.
        leftButton = (RippleImageButton) rootView8.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        leftIconButton = (RippleImageButton) rootView8.findViewById(com.velvato.crash.R.id.iv_left);
        titleTopView = (TextView) rootView8.findViewById(R.id.title_top);
        titleFrame = rootView8.findViewById(cn.sixninexiu.tomatojy.R.id.fl_title);
        viewTop = rootView8.findViewById(cn.sixninexiu.tomatojy.R.id.view_top);
        keyView = rootView8.findViewById(R.id.view_key);
        settingTitleLayout = rootView8.findViewById(R.id.setting_title_layout);
        voiceLivingView = rootView8.findViewById(R.id.chatVoiceLiving);
        ImageView livingImg = (ImageView) rootView8.findViewById(R.id.livingImg);
        RequestOptions imageOptions = new RequestOptions().priority(Priority.NORMAL).centerCrop();
        Glide.with(this).load(R.drawable.chat_voice_anchor_living_gif).apply(imageOptions).into(livingImg);
        gotoLivingView = (TextView) rootView8.findViewById(R.id.gotoLiving);
        gotoLivingView.setOnClickListener(v -> onGotoLivingClick(v));
        chatLayout = (ChatLayout) rootView8.findViewById(R.id.im_chat_layout);
        titleView = (TextView) rootView8.findViewById(com.lib.agora.R.id.title);
        friendStatusIcon = (ImageView) rootView8.findViewById(R.id.iv_fiend);
        friendStatusIconTop = (ImageView) rootView8.findViewById(R.id.iv_fiend_top);

        anchorStatusIcon = (ImageView) rootView8.findViewById(R.id.iv_anchor);
        anchorStatusIconTop = (ImageView) rootView8.findViewById(R.id.iv_anchor_top);
        friendIcon = (ImageView) rootView8.findViewById(R.id.friend_icon);
        onlineStatusView = (TextView) rootView8.findViewById(R.id.tv_chat_online);
        onlineStatusOtherView = (TextView) rootView8.findViewById(R.id.tv_chat_online_other);
        messageLinearLayout = (LinearLayout) rootView8.findViewById(R.id.chat_message_linear_layout);
        friendIcon.setVisibility(View.VISIBLE);
        // The isRegistered guard avoids registering twice. Because onEvent is sticky, the last
        // posted NoticeEvent is delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // login status 3: logged out
        if (getContext() != null && AppGlobals.userInfo != null && V2TIMManager.getInstance().getLoginStatus() == 3) {
            //  登录im
            SessionManager.loginImDefault(getContext(), String.valueOf(AppGlobals.userInfo.getUid()));
        }
    }

    /**
     * Skips the request once the cached limit has gradeTaskState 0. Otherwise it stores the
     * response and pushes it into the helper. When the new state is 0 and the last list item is a
     * custom message, that item is checked and removed if it is the limit notice. The adapter is
     * refreshed after every successful response; failures are ignored.
     */
    private void loadUserChatLimit(ChatLimitHelper chatLimitHelper) {
        // The helper is taken as a parameter, so a call made before initData created it still
        // stores limitData but skips the helper and the list cleanup.
        if (limitData != null && limitData.getGradeTaskState() == 0) {
            return;
        }
        ApiHttpClient.getInstance().get("https://api.liveapp.example/userRegistChat/getUserChatInfo", null, new JsonHttpResponseHandler<UserChatLimit>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, UserChatLimit response) {
                if (statusCode == 200 && response != null && response.getData() != null) {
                    limitData = response.getData();
                    if (chatLimitHelper != null) {
                        chatLimitHelper.setLimitData(limitData);
                        if (chatLayout != null) {
                            if (chatLayout.mAdapter != null) {
                                if (limitData.getGradeTaskState() == 0 && chatLayout != null && chatLayout.mAdapter != null && chatLayout.mAdapter.getItemCount() > 0) {
                                    MessageInfo messageInfo = chatLayout.mAdapter.getItem(chatLayout.mAdapter.getItemCount() - 1);
                                    if (messageInfo != null) {
                                        // elem type 2: custom message
                                        if (messageInfo.getTimMessage() != null && messageInfo.getTimMessage().getElemType() == 2) {
                                            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();
                                            if (customElem != null) {
                                                try {
                                                    String data = customElem.getDescription();
                                                    JSONObject json = new JSONObject(data);
                                                    // Example: a description of
                                                    // {"msgType":"InfoNtf","msgLimit":1} is removed. A
                                                    // missing msgLimit reads as -1 and keeps the item. A
                                                    // missing msgType throws and is swallowed, which
                                                    // also keeps it.
                                                    String msgType = json.getString("msgType");
                                                    int msgLimit = json.optInt("msgLimit", -1);
                                                    if (TextUtils.equals(msgType, "InfoNtf") && msgLimit == 1) {
                                                        chatLayout.mAdapter.removeMessageInfo(messageInfo);
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }
                                }
                                chatLayout.mAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    /**
     * Fetches the latest 4 messages of this conversation and walks every element of each one. Each
     * custom element whose JSON has msgType SayHi, sent by the peer and not yet flagged with local
     * custom int 1, is reported through reportAutoReply.
     */
    private void checkSayHiMessages() {

        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), 4, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessageList) {
                for (V2TIMMessage message : v2TIMMessageList) {
                    V2TIMElem element = MessageInfoUtil.getParentElem(message);
                    // The do-while also ends when the first element is null, because the condition
                    // is checked before a second pass.
                    do {
                        if (element != null) {
                            if (element instanceof V2TIMCustomElem) {
                                // The payload bytes are decoded with the platform default charset;
                                // only text that starts with "{" is parsed as JSON.
                                String data = new String(((V2TIMCustomElem) element).getData());
                                LogUtil2.error("TIMCustomElem, data=" + data);
                                if (data.startsWith("{")) {
                                    try {
                                        JSONObject customObj = new JSONObject(data);
                                        String msgType = customObj.optString("msgType");
                                        if (TextUtils.equals(msgType, "SayHi")) {
                                            if (!message.isSelf()) {
                                                if (message.getLocalCustomInt() != 1) {
                                                    int msgSubType = customObj.optInt("msgSubType");
                                                    String sayId = customObj.optString("sayId");
                                                    reportAutoReply(message, sayId, msgSubType);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            element = element.getNextElem();
                        }
                    } while (element != null);

                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Opens the picture viewer on a one-item list at index 0, with the counter and download turned
     * off.
     */
    private void showImagePreview(String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        PictureConfig config = new PictureConfig.Builder()
                .setListData(list)
                .setPosition(0)
                .setDownloadPath("pictureviewer")
                .setIsShowNumber(false)
                .needDownload(false)
                .setPlacrHolder(R.drawable.anthor_moren_item)
                .build();
        ImagePagerActivity.startActivity(getHostActivity(), config);
    }

    /**
     * Stores the anchor send limit from a 200 response and applies it to the chat manager 1000 ms
     * later on mainHandler. Until then the field is already visible to messageReceiver. Failures
     * leave the previous limit in place.
     */
    private void loadAnchorChatLimit() {
        ApiHttpClient.getInstance().get("https://api.liveapp.example/userRegistChat/getAnchorChatInfo", null, new JsonHttpResponseHandler<AnchorChatLimit>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, AnchorChatLimit response) {
                if (statusCode == 200) {
                    if (response != null && response.getData() != null) {
                        sendChatLimit = response.getData();
                        mainHandler.postDelayed(() -> applyLimit(), 1000);
                    }
                }
            }

            private void applyLimit() {
                if (chatLayout != null && chatLayout.getChatManager() != null) {
                    chatLayout.getChatManager().setSendChatLimit(sendChatLimit);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    /**
     * Looks up the conversation "c2c_" plus the peer id, then asks the server for the peer's
     * trends. Both hasOpenedChat checks must run before markChatOpened. Example: on a first visit
     * only isFirstOpen=1 is sent; on a later visit with a last message at time t, lastTm=t is sent
     * instead.
     */
    private void loadUserTrends() {
        V2TIMManager.getConversationManager().getConversation("c2c_" + chatInfo.getId(), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                ApiHttpClient client = ApiHttpClient.getInstance();
                NSRequestParams params = new NSRequestParams();
                params.put("uid", chatInfo.getId());
                if (v2TIMConversation.getLastMessage() != null) {
                    if (AppCnfSpHelper.getInstance().hasOpenedChat(chatInfo.getId())) {
                        params.put("lastTm", v2TIMConversation.getLastMessage().getTimestamp());
                    }
                }
                if (!AppCnfSpHelper.getInstance().hasOpenedChat(chatInfo.getId())) {
                    params.put("isFirstOpen", 1);
                }
                AppCnfSpHelper.getInstance().markChatOpened(chatInfo.getId());
                client.post("https://api.liveapp.example/tcmsg/tim/getUserTrends", params, new JsonHttpResponseHandler<ChatDynamicBean>() {
                    @Override
                    public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, ChatDynamicBean response) {
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() != null) {
                                // Copies the live room id and type from the loaded profile into
                                // the card data, so a card can link to the room. Without a profile
                                // the card keeps the server's values.
                                if (userDetails != null) {
                                    response.getData().setRid(userDetails.getRid());
                                    response.getData().setRoom_type(userDetails.getRoom_type());
                                    if (response.getData().getPersonData() != null) {
                                        response.getData().getPersonData().setRid(userDetails.getRid());
                                        response.getData().getPersonData().setRoom_type(userDetails.getRoom_type());
                                    }
                                }
                                // The card kind is chosen by type: 1 or 2 gives loc_personalinfo,
                                // 3 and above gives loc_dynamic, and 0 or less inserts no card.
                                // The card is serialized with Gson into a custom message, written
                                // to local IM storage, and added to the list once the insert
                                // succeeds.
                                if (response.getData().getType() > 0) {
                                    if (response.getData().getType() < 3) {
                                        response.getData().setMsgType("loc_personalinfo");
                                    } else {
                                        response.getData().setMsgType("loc_dynamic");
                                    }
                                    List<MessageInfo> msgInfos = MessageInfoUtil.TIMMessage2MessageInfo(v2TIMConversation.getLastMessage());
                                    String senderNickName = "";
                                    // The sender nickname comes from the extra of the first
                                    // converted last message. A wrong type or any other exception
                                    // falls back to an empty name.
                                    try {
                                        if (msgInfos != null && msgInfos.size() > 0) {
                                            senderNickName = (String) msgInfos.get(0).getExtra();
                                        }
                                    } catch (Exception ignored) {
                                        senderNickName = "";
                                    }

                                    MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(response.getData()), senderNickName, "");
                                    V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(info.getTimMessage(), chatInfo.getId(), chatInfo.getChatName(), new V2TIMValueCallback<V2TIMMessage>() {
                                        @Override
                                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                                            chatLayout.getChatManager().addMessage(v2TIMMessage);
                                        }

                                        @Override
                                        public void onError(int code, String desc) {

                                        }
                                    });
                                }
                                // Person data goes to the layout's dedicated personal-info slot.
                                // Its msgType is only set when its type is below 3.
                                if (response.getData().getPersonData() != null) {
                                    if (response.getData().getPersonData().getType() < 3) {
                                        response.getData().getPersonData().setMsgType("loc_personalinfo");
                                    }
                                    chatLayout.setPersonalInfoMessage(new Gson().toJson(response.getData().getPersonData()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        ChatLogger.log("请求失败");
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Checks connectivity first and toasts the network error string when offline. Otherwise it
     * fetches the shared video by id and opens ShortVideoActivity on a one-item list. Failures
     * toast the server message, and a non-200 response does nothing.
     */
    private void loadShareVideo(int id) {
        if (!CommonUtils.isNetworkAvailable(getHostActivity())) {
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
            return;
        }
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("id", id);
        client.post("https://api.liveapp.example/tcmsg/imFace/imShareVideoInfo", params, new JsonHttpResponseHandler<VideoRoomBean>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, VideoRoomBean response) {
                if (response != null && response.getCode() == 200) {
                    if (!TextUtils.isEmpty(rawJsonResponse)) {
                        ChatLogger.log("rawJsonResponse:" + rawJsonResponse);
                    }
                    if (getHostActivity() == null) return;
                    if (response.getData() != null) {
                        VideoRoomBean.VideoInfo info = response.getData();
                        ArrayList<VideoRoomBean.VideoInfo> infoList = new ArrayList<>();
                        infoList.add(info);
                        ShortVideoActivity.Companion.start(getHostActivity(), 6, 0, 0L, 1, false, infoList, false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                ToastUtil.toastShortMessage(errorMessage);
            }
        });
    }

    /**
     * Delivered on the main thread, including the sticky event present at registration. Only
     * notice type 100 with a chat open refreshes the read state and the peer profile.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NoticeEvent event) {
        if (event.getNoticeType() == 100 && chatInfo != null) {
            LogUtil2.errorWithTag("TPush", "ThreadMode");
            markConversationRead();
            loadUserInfo();
            List<String> userIds = new ArrayList<>();
            userIds.add(chatInfo.getId());
            V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfoList) {

                }

                @Override
                public void onError(int errorCode, String msg) {

                }
            });
        }
    }

    /**
     * Parses the raw response rather than the typed bean. Code 200 sets the static voice flag to
     * 1, and any other code sets it to 2 with the server message stored as the reason. If "code"
     * is missing, or "message" is missing (getString throws), neither field changes.
     */
    private void checkVoiceMessageState() {
        NSRequestParams nsRequestParams = new NSRequestParams();
        ApiHttpClient client = ApiHttpClient.getInstance();
        nsRequestParams.put("uid", chatInfo.getId());
        client.post("https://api.liveapp.example/tcmsg/imVoice/isSendUserVoiceMessage", nsRequestParams, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, BaseResultInfo response) {
                try {
                    JSONObject jsonResult = new JSONObject(rawJsonResponse);
                    if (jsonResult.has("code")) {
                        int code = jsonResult.optInt("code");
                        String message = jsonResult.getString("message");
                        if (code == 200) {
                            PushContants.ISSENDVOICEMESSAGE = 1;
                        } else {
                            PushContants.ISSENDVOICEMESSAGE = 2;
                        }
                        PushContants.SENDVOICEMESSAGEREASON = message;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    /**
     * The dialog is created on first use and reused for later shows.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(getHostActivity(), "", true);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adds at most one player: the call returns while one is held, when the fragment is detached,
     * or when the host is finishing. The stream address is video_domain followed by video_flow, or
     * by the rid when the flow is empty. Example: domain D with rid 123 and no flow gives D +
     * "123".
     */
    public void addLivingFragment() {
        if (livingFragment != null || !isAdded() || getHostActivity() == null || getHostActivity().isFinishing()) return;
        String sRoomNum = TextUtils.isEmpty(userDetails.getVideo_flow()) ? "" + userDetails.getRid() : userDetails.getVideo_flow();
        String rtmpUrl = userDetails.getVideo_domain() + sRoomNum;
        LogUtil2.debug("liveing add fragment ------------------------------");
        livingFragment = new LivingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomType", 1);
        bundle.putString("rtmpUrl", rtmpUrl);
        bundle.putInt("rid", userDetails.getRid());
        bundle.putString("comeFrom", "主播消息页");
        livingFragment.setArguments(bundle);
        livingFragment.setOnPlayResultListener(b1 -> onLivingFrameResult(b1));
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.living_play_frame_layout, livingFragment);
        fragmentTransaction.commit();
    }

    /**
     * Needs both the current user and the peer profile. The handler only acts on HTTP status 401
     * or 402, where it adds the say-hi hint to the list; all other results are ignored.
     */
    public void checkReceiveMessageState() {
        if (AppGlobals.userInfo == null || userDetails == null) return;
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.add("dstuid", userDetails.getUid());
        ApiHttpClient.getInstance().post("https://api.liveapp.example/tcmsg/tim/getAcceptSendMsgState", requestParams, new JsonHttpResponseHandler<AcceptSendMsgStateBaseBean>() {

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, AcceptSendMsgStateBaseBean response) {
                if (getHostActivity() == null) return;
                if (statusCode == 401 || statusCode == 402) {
                    try {
                        addSayHiLimitMessage();
                    } catch (Exception e) {
                        LogUtil2.debug("request error TencentChatFragment checkReceiveMessage " + e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    /**
     * Builds the hint once (type 272, plain text in extra and an underlined HTML link in the
     * custom string), then adds that same instance to the list on each call.
     */
    public void addSayHiLimitMessage() {
        if (chatLayout != null) {
            if (sayHelloMessage == null) {
                sayHelloMessage = new MessageInfo();
                sayHelloMessage.setExtra("你设置的打招呼权限无法接收对方的消息，");
                sayHelloMessage.setCustomStr("<u><font color='#ff567b'>去设置</font></u>");
                sayHelloMessage.setMsgType(272);
            }
            chatLayout.addMessageInfo(sayHelloMessage);
        }

    }

    public void removeMessage(MessageInfo messageInfo) {
        if (chatLayout != null && messageInfo != null)
            chatLayout.removeMessageInfo(messageInfo);
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance_page_id", "page_conversation");
            properties.put("entrance_page_name", "消息_对话页");
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles the actions from setBroadcastFilter, and only while the host is alive. Deleting a
     * friend, refreshing friends or clearing the record all leave the screen. The add-friend
     * action prompts once, a screenshot opens the report page for the peer, and a recharge reloads
     * the user chat limit.
     */
    @Override
    public void onReceive(String action, int code, Bundle data) {
        super.onReceive(action, code, data);
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        if (action.equals("action_im_delete_friend")) {
            if (getHostActivity() != null) {
                if (getHostActivity() instanceof FloatWindowActivity) {
                    getHostActivity().onBackPressed();
                } else {
                    getHostActivity().finish();
                }
            }
        } else if (action.equals("action_im_refresh_friends")) {
            if (getHostActivity() != null) {
                if (getHostActivity() instanceof FloatWindowActivity) {
                    getHostActivity().onBackPressed();
                } else {
                    getHostActivity().finish();
                }
            }
        } else if (TextUtils.equals(action, "action_clear_friendrecord")) {
            if (getHostActivity() != null) {
                if (getHostActivity() instanceof FloatWindowActivity) {
                    getHostActivity().onBackPressed();
                } else {
                    getHostActivity().finish();
                }
            }
        } else if (TextUtils.equals(action, "action_addmsg_messageaddfriends")) {
            // Type 2 from the dialog sends a friend request with the peer's remark name or
            // nickname and removes the message that triggered the prompt. The flag is cleared
            // right after the dialog is built, so each fragment prompts at most once.
            if (needAddFriendPrompt) {
                MessageInfo messageInfo = (MessageInfo) data.getSerializable("messageInfo");
                CurrencyDialog.create(getHostActivity())
                        .setTitleText("添加主播好友，享受无限畅聊！")
                        .setOnClickCallback(new BaseDialog.OnClickCallback() {
                            @Override
                            public void onClickType(int type) {
                                if (type == 2) {
                                    ApiRequestManager.getInstance().sendFriendRequest(chatInfo.getId(), !TextUtils.isEmpty(userDetails.getRemark_name()) ? userDetails.getRemark_name() : (!TextUtils.isEmpty(userDetails.getNickname()) ? userDetails.getNickname() : ""));
                                    messageInfo.remove();
                                }
                            }
                        });
                needAddFriendPrompt = false;
            }
        } else if (TextUtils.equals(action, "action_screen_shot")) {
            if (userDetails != null) {
                // Builds the report page address for the peer's uid and opens it with the user's
                // token under the title "举报".
                String url = ScreenCaptureHelper.ApiUrlParams.buildReportUrl("1", userDetails.getUid(), "4", null, null);
                CommonUtils.openGameWithToken(getContext(), url, "举报", 5);
            }
        } else if (TextUtils.equals(action, "action_recharge_success_to_refresh")) {
            loadUserChatLimit(chatLimitHelper);
        }

    }

    /**
     * Each time the page becomes visible, the user chat limit, and for anchors in say-hi mode the
     * anchor limit, are reloaded. A screen view is also tracked, and any analytics exception is
     * ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadUserChatLimit(chatLimitHelper);
            if ((AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() == 1) && autoSayHiEnabled) {
                loadAnchorChatLimit();
            }
            try {
                ThinkingAnalyticsSDK.sharedInstance(getContext(), ThinkingTracker.INSTANCE.getAppId()).trackViewScreen(this);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Removes the player in a child transaction and clears the field, so a later addLivingFragment
     * can attach a new one.
     */
    public void removeLivingFragment() {
        LogUtil2.debug("liveing clear fragment ------------------------------");
        if (livingFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(livingFragment);
            fragmentTransaction.commit();
            livingFragment = null;
        }
    }

    /**
     * Undoes the registrations made during setup: EventBus, the IM chat session, the keyboard
     * watcher and the local broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
        if (rotationHelper != null) {
            rotationHelper.release();
        }
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(messageReceiver);
        }
    }

}
