/*
 * Shows the user's friend list as one flat list with sticky group headers and a letter side index,
 * and shares a live room, a short video or a dynamic with the friend the user taps. initData reads
 * the share source and its payload from the intent, builds the layout manager, the section
 * decoration and the adapter, then getFriendList loads the list. getDatas turns the response into
 * mDatas: anchors first, then each letter bucket, then the "#" bucket last, and it registers each
 * group's first position with the side index. mDatas is one list shared by the adapter and the
 * group callbacks. A tap goes through the canSend guard to getFriendInfo, which fetches chat
 * details and then either broadcasts the share payload locally or, for dynamics, sends a custom
 * chat message directly and reports the share.
 */
package com.ixvavel.sixninexiu.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.SelectFriendAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.SelfExt;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.view.LetterSideView;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.SectionCallbacks;
import com.ixvavel.sixninexiu.view.decoration.SectionDecoration;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectFriendActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private static final String TAG = SelectFriendActivity.class.getSimpleName();
    /**
     * Value of the "from" extra that sends a tapped friend down the dynamic-share path instead of
     * the local-broadcast path.
     */
    public static final String FROM_DYNAMIC = "from_dynamic";
    private LinearLayout mLlEmpty;
    private StateView mSvStateView;
    private TextView mTitle, right_tv;
    /**
     * Replaced in initData by the "from" extra, which may be null; while it is empty, taps on
     * friends do nothing.
     */
    private String mFrom = "";
    private SelectFriendAdapter mAdapter;
    private DecorationRecyclerView mRecyclerView;
    private LetterSideView mLetterView;
    private TextView mTvIndex;
    /**
     * The same list object is handed to the adapter and read by the group-name callbacks, so
     * getDatas refills it in place with clear and addAll rather than reassigning it.
     */
    private List<UserListBean> mDatas;
    private LinearLayoutManager mLinearLayoutManager;
    private SectionDecoration mDecoration;
    private NativeVideo mNativeVideo;
    private RoomInfo mRoomInfo;
    private String mRoomId;
    /**
     * Runs the delayed hide of the index bubble; onDestroy clears it so a pending hide never
     * touches views after the screen is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * True while the index bubble is shown, so repeated touch moves set it visible only once.
     */
    private boolean mIsScale;

    private Dynamic dynamicInfo;

    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.activity_friend_list);
    }

    @Override
    protected void setStatusBar() {
        statusbar.StatusBarHelper.setTransparent(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusbar.StatusBarHelper.setLightMode(this);
        statusbar.StatusBarHelper.setColor(this, ContextCompat.getColor(this, com.ixvavel.sixninexiu.R.color.white));
        findViewById();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending bubble-hide runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    private void findViewById() {
        mTitle = (TextView) findViewById(R.id.title);
        right_tv = (TextView) findViewById(com.velvato.crash.R.id.right_tv);
        mRecyclerView = (DecorationRecyclerView) findViewById(com.ixvavel.sixninexiu.R.id.recycler_view);
        mLetterView = findViewById(com.ixvavel.sixninexiu.R.id.letter_view);
        mTvIndex = findViewById(com.ixvavel.sixninexiu.R.id.tv_index);
        mLlEmpty = findViewById(com.ixvavel.sixninexiu.R.id.ll_empty);
        mSvStateView =  findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        // Called only after every view above is bound, because initData uses the title, letter
        // view, recycler view and state views.
        initData();
    }

    /**
     * Gives every anchor the same group label, which includes the anchor count, so the decoration
     * treats all anchors as one group; e.g. 3 anchors all get a label containing 3. Mutates the
     * beans in place and returns the same list.
     */
    private List<UserListBean> getAnthorList(List<UserListBean> anchors) {

        for (int i = 0; i < anchors.size(); i++) {
            UserListBean userListBean = anchors.get(i);
            userListBean.setGroupName(String.format("我的主播（%s人）", anchors.size()));
        }
        return anchors;
    }

    /**
     * Same labelling for one letter bucket: first_case "A" with 5 users gives each of the 5 the
     * label "A（5人）". Mutates in place and returns the same list.
     */
    private List<UserListBean> getUserList(List<UserListBean> userlists, String first_case) {
        for (int i = 0; i < userlists.size(); i++) {
            UserListBean userListBean = userlists.get(i);
            userListBean.setGroupName(String.format("%s（%s人）", first_case, userlists.size()));
        }
        return userlists;
    }

    /**
     * 加载数据
     */
    private void getDatas(final FriendListDataBean friendListDataBean) {

        // Leaves the loading state before any branch, so an empty or failed response still shows
        // either rows or the empty view, not a spinner.
        mSvStateView.showContent();
        if (friendListDataBean != null && friendListDataBean.getData() != null) {
            FriendListDataBean.DataBean listAllDataBean = friendListDataBean.getData();

            List<UserListBean> anchors = listAllDataBean.getAnthorList();
            List<FriendListDataBean.DataBean.ListBean> userlists = listAllDataBean.getUserList();
            // Clears rows, cached headers and letters together so a reload never duplicates groups
            // or points letters at old positions.
            mDatas.clear();
            mDecoration.clearCache();
            mLetterView.clearLetters();
            // Goes on only if at least one of the two lists has entries; otherwise the empty view
            // is shown.
            if ((anchors != null && anchors.size() != 0) || (
                    userlists != null && userlists.size() != 0)) {

                if (anchors != null && anchors.size() > 0) {
                    // Each letter is registered with mDatas.size() taken before its rows are
                    // added, which is the index of that group's first row; the anchor group always
                    // starts at 0.
                    mLetterView.addLetter("主", mDatas.size());
                    mDatas.addAll(getAnthorList(anchors));
                }

                // Holds the bucket whose first_case is "#" so it can be appended after every
                // letter bucket instead of in server order.
                FriendListDataBean.DataBean.ListBean listBean = null;
                if (userlists != null && userlists.size() > 0) {
                    for (int i = 0; i < userlists.size(); i++) {
                        FriendListDataBean.DataBean.ListBean item = userlists.get(i);
                        // Null or empty buckets are skipped, so no letter appears without rows
                        // behind it.
                        if (item != null && item.getUseres() != null && item.getUseres()
                                .size() > 0) {
                            if (TextUtils.equals(item.getFirst_case(), "#")) {
                                listBean = userlists
                                        .get(i);
                            } else {
                                // Example: with 2 anchors and then a bucket "A" of 3 users, "A" is
                                // registered at 2 and the next bucket at 5.
                                mLetterView.addLetter(item.getFirst_case(), mDatas.size());
                                mDatas.addAll(getUserList(item.getUseres(),
                                        item.getFirst_case()));
                            }
                        }
                    }
                }

                if (listBean != null) {
                    mLetterView.addLetter(listBean.getFirst_case(), mDatas.size());
                    mDatas.addAll(getUserList(listBean.getUseres(), listBean.getFirst_case()));
                }
                mAdapter.notifyDataSetChanged();
                mLetterView.setVisibility(View.VISIBLE);
            } else {
                // Both lists empty: rows were already cleared above, so the adapter is notified to
                // drop them.
                mLlEmpty.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }

        } else {
            // Null response or data: only the empty view is shown, and mDatas and the letters are
            // left as they were.
            mLlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void getFriendList() {

        // Needs the adapter built first; initData calls this only after setting the adapter.
        if (mAdapter == null)
            return;
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        mLlEmpty.setVisibility(View.GONE);
        // The loading spinner appears only when there are no rows yet, so a reload keeps the
        // current list on screen.
        if (mDatas.size() == 0) {
            mSvStateView.showLoadingDefault();
        }
        // The response goes to getDatas through handleFriendList; getDatas handles a null
        // response.
        ApiRequestManager.getInstance().getFriendList(response -> handleFriendList(response));
    }

    private void handleFriendList(FriendListDataBean response) {
        getDatas(response);
    }

    /**
     * 字符检索
     */
    private void onSideLetterTouch(String index, int y, int s, boolean isTouch) {
        // The second value from the side view is used directly as the list position to scroll to,
        // and s is the letter's slot index, used only to place the bubble.
        showCurrentIndex(index, s, isTouch);
        int position = y;
        moveToPosition(position);
    }

    private void showCurrentIndex(String index, int s, boolean isTouch) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvIndex
                .getLayoutParams();
        // Puts the bubble's centre beside letter slot s: 120dp, minus half the bubble height, plus
        // (s+1) slot heights, minus half a slot, where a slot is the letter view height / 28 in
        // integer math. Example: 120dp = 360px, bubble 60px, letter view 560px (slot 20): s=2
        // gives 360-30+60-10 = 380.
        params.topMargin = DensityUtil.dip2px(AppGlobals.context, 120.0F) - mTvIndex
                .getHeight() / 2 + mLetterView
                .getHeight() / 28 * (s + 1) - mLetterView
                .getHeight() / 28 / 2;
        mTvIndex.setLayoutParams(params);
        mTvIndex.setText(index);
        if (!mIsScale) {
            mIsScale = true;
            mTvIndex.setVisibility(View.VISIBLE);
        }
        // Each touch cancels the previous pending hide, so the bubble hides only 240 ms after the
        // last event, and only if that event had isTouch false.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> setIndexVisible(isTouch), 240);
    }

    private void setIndexVisible(boolean isTouch) {
        if (!isTouch) {
            mTvIndex.setVisibility(View.INVISIBLE);
            mIsScale = false;
        }
    }

    /**
     * 目标项滚动到可视区域
     */
    private void moveToPosition(int n) {
        // Does nothing before the recycler and manager exist or for a negative position, such as a
        // letter with no registered group.
        if (mRecyclerView != null && mLinearLayoutManager != null) {
            if (n < 0)
                return;
            // Stops any fling first so it cannot carry the list past the target;
            // scrollToPositionWithOffset with 0 then puts the target row at the top instead of
            // just bringing it into view.
            mRecyclerView.stopScroll();
            mRecyclerView.scrollToPosition(n);
            mLinearLayoutManager.scrollToPositionWithOffset(n, 0);
        }
    }

    private void initData() {

        // The serializable "data_bean" extra is read as a different type for each source; room_id
        // is read only for "mblive". An unrecognised source sets no payload.
        if (getIntent() != null) {
            mFrom = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(mFrom)) {
                if (TextUtils.equals(mFrom, "micro_video")) {
                    mNativeVideo = (NativeVideo) getIntent().getSerializableExtra("data_bean");
                }
                if (TextUtils.equals(mFrom, "mblive")) {
                    mRoomInfo = (RoomInfo) getIntent().getSerializableExtra("data_bean");
                    mRoomId = getIntent().getStringExtra("room_id");
                }
                if (TextUtils.equals(mFrom, FROM_DYNAMIC)) {
                    dynamicInfo = (Dynamic) getIntent().getSerializableExtra("data_bean");
                }
            }
        }
        mTitle.setText("好友列表");
        mLetterView.setOnSideTouchListener((index, y, s, isTouch) ->
                onSideLetterTouch(index, y, s, isTouch)
        );
        mDatas = new ArrayList();
        //构造布局管理器
        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        //添加分组头部
        mDecoration = SectionDecoration.Builder.init(new SectionCallbacks.GroupProvider() {

            @Override
            public String getGroupName(int position) {
                if (mDatas.size() > position) {
                    return mDatas.get(position).getGroupName();
                }

                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (mDatas.size() > position) {
                    View view = null;
                    view = getLayoutInflater()
                            .inflate(com.ixvavel.sixninexiu.R.layout.layout_for_list_group, null, false);
                    TextView tv = (TextView) view
                            .findViewById(com.ixvavel.sixninexiu.R.id.tv_title);
                    tv.setText(mDatas.get(position).getGroupName());
                    return view;
                }

                return null;
            }
        }).setSticky(true).setGroupHeight(DensityUtil.dip2px(this, 30.0F)).build();
        mRecyclerView.addItemDecoration(mDecoration);

        //设置adapter
        mAdapter = new SelectFriendAdapter(mDatas);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Starts the first load once the adapter and decoration are ready.
        getFriendList();
    }

    /**
     * The bundle is merged after "from" is set, so a "from" key inside the bundle would replace
     * the given value. Callers put "data_bean" and, for live rooms, "room_id" in the bundle.
     */
    public static void startActivity(Context context, String from, Bundle bundle) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("from", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onItemClickListner(View v, int position) {

        // Ignores a second tap that comes too soon after the last one.
        if (AppUtils.isFastDoubleClick())
            return;
        UserListBean bean = mDatas.get(position);
        if (!TextUtils.isEmpty(mFrom) && bean != null) {
            // Only one share request runs at a time; canSend is set back to true on request
            // failure, on an unusable response, and after a share is handed off.
            if (!canSend) {
                return;
            }
            canSend = false;
            getFriendInfo(bean.getUid());
        }
    }

    /**
     * Guard against starting a second share while one is in progress; see onItemClickListner.
     */
    private boolean canSend = true;

    /**
     * 获取好友聊天信息
     */
    private void getFriendInfo(String uid) {

        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(getResources()
                    .getString(com.ixvavel.sixninexiu.R.string.net_fail));
        }

        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        // Fetches the tapped user's chat details by uid; the result decides which send path runs.
        ApiHttpClient.getInstance()
                .getWithParams("https://api.live-app.example/tcmsg/tim/getUserAllInfo", params, new JsonHttpResponseHandler<FriendChatDetails>() {

                    @Override
                    public void onFailure(int code, String msg) {
                        // Resets the guard so the user can tap again after a failed request.
                        canSend = true;
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.show(msg);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String rawJsonResponse, String msg,
                                          FriendChatDetails friendChatDetails) {

                        LogUtil2.errorWithTag(TAG,
                                "rawJsonResponse = " + rawJsonResponse);
                        if (friendChatDetails != null) {
                            // Only a body with code 200 and non-null data leads to a send; every
                            // other success response falls through and resets canSend.
                            if (friendChatDetails.getCode() == 200 && friendChatDetails
                                    .getData() != null) {

                                if (!TextUtils.isEmpty(mFrom) && TextUtils.equals(mFrom, FROM_DYNAMIC)) {
                                    customSendMessageDynamic(friendChatDetails.getData(), uid);
                                } else
                                    customSendMessage(friendChatDetails.getData(), uid);
                                return;
                            }
                        }
                        canSend = true;
                    }
                });
    }

    /**
     * 自定义发送消息
     */
    private void customSendMessage(FriendChatDetails.DataBean dataBean, String uid) {

        try {
            String headImage = "";
            String nickName = "";
            int isAnthor = 0;
            if (AppGlobals.userInfo != null) {
                isAnthor = AppGlobals.userInfo.getIs_anchor();
                headImage = AppGlobals.userInfo.getAvatarUrl120();
            }

            String nameDisplay = "";
            String remark_name = dataBean.getRemark_name();
            boolean isName = TextUtils.isEmpty(remark_name);
            if (isName) {
                nickName = dataBean.getNickname();
            } else {
                nickName = remark_name;
            }

            JSONObject object = new JSONObject();
            // Live-room share: empty room id, nickname and poster become "", while roomType and
            // headImageUrl are copied as they are.
            if (TextUtils.equals(mFrom, "mblive")) {
                object.put("msgType", "livingRoomShare");
                object.put("roomId", !TextUtils.isEmpty(mRoomId) ? mRoomId : "");
                object.put("nickName",
                        !TextUtils.isEmpty(mRoomInfo.getNickname()) ? mRoomInfo.getNickname()
                                : "");
                object.put("imageUrl",
                        !TextUtils.isEmpty(mRoomInfo.getPhonehallposter()) ? mRoomInfo.getPhonehallposter()
                                : "");
                object.put("avatarUrl", TextUtils.isEmpty(headImage) ? "" : headImage);
                object.put("roomType", mRoomInfo.getRoomType());
                object.put("headImageUrl", mRoomInfo.getHeadimage());
            } else if (TextUtils.equals(mFrom, "micro_video")) {
                // Short-video share: each text field falls back to "", and the numeric video id is
                // written as a string.
                object.put("msgType", "shortVideoShare");
                object.put("videoUrl", !TextUtils.isEmpty(mNativeVideo.getVideoUrl()) ?
                        mNativeVideo.getVideoUrl() : "");
                object.put("imageUrl",
                        !TextUtils.isEmpty(mNativeVideo.getImageUrl()) ? mNativeVideo.getImageUrl()
                                : "");
                object.put("nickName", !TextUtils.isEmpty(mNativeVideo.getNickName()) ?
                        mNativeVideo.getNickName() : "");
                object.put("avatarUrl", TextUtils.isEmpty(headImage) ? "" : headImage);
                object.put("videoTitle",
                        !TextUtils.isEmpty(mNativeVideo.getVideoTitle()) ? mNativeVideo.getVideoTitle()
                                : "");
                object.put("authorHeadUrl",
                        !TextUtils.isEmpty(mNativeVideo.getAuthorHeadUrl()) ?
                                mNativeVideo.getAuthorHeadUrl() : "");
                object.put("videoId", String.valueOf(mNativeVideo.getVideoid()));
            }
            // Carries relationship flags and names along with the payload: the friend's anchor and
            // friend flags, whether the sender is an anchor, and the name the friend gave the
            // sender, empty if none.
            SelfExt selfExt = new SelfExt();
            selfExt.setIsAnchor(dataBean.getIs_anchor());
            selfExt.setIsSelfAnchor(isAnthor);
            nameDisplay = TextUtils.isEmpty(dataBean.getSelf_remark_name()) ?
                    nameDisplay : dataBean.getSelf_remark_name();
            selfExt.setSelfNickName(nameDisplay);
            selfExt.setIsFriend(dataBean.getIs_friend());
            selfExt.setNickName(nickName);

            // Hands the share off as a local broadcast: JSON string under "data_video_live", the
            // SelfExt under "data", the target uid under "user_id". Then the guard is reset and
            // the screen closes.
            Intent intent = new Intent("receiver_custom_video_live_info");
            Bundle bundle = new Bundle();
            bundle.putString("data_video_live", object.toString());
            bundle.putSerializable("data", selfExt);
            bundle.putString("user_id", uid);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            canSend = true;
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the share directly as a custom chat message instead of broadcasting it, then reports
     * it to the server.
     */
    private void customSendMessageDynamic(FriendChatDetails.DataBean dataBean, String uid) {
        if (dynamicInfo == null) {
            return;
        }
        try {
            String nickName = null;
            String headImage = null;
            int isAnthor = 0;
            String nickNameFrom = "";
            // The sender's own nickname becomes the custom message's sender name; the receiver's
            // display name uses the same remark-first rule as customSendMessage.
            if (AppGlobals.userInfo != null) {
                isAnthor = AppGlobals.userInfo.getIs_anchor();
                nickNameFrom = AppGlobals.userInfo.getNickname();
                headImage = AppGlobals.userInfo.getAvatarUrl120();
            }
            String remark_name = dataBean.getRemark_name();
            boolean isName = TextUtils.isEmpty(remark_name);
            if (isName) {
                nickName = dataBean.getNickname();
            } else {
                nickName = remark_name;
            }


            JSONObject object = new JSONObject();
            object.put("msgType", "dynamicShare");
            if (dynamicInfo.getInfo() != null && !TextUtils.isEmpty(dynamicInfo.getInfo().getNickname())) {
                object.put("nickName", dynamicInfo.getInfo().getNickname());
            } else {
                object.put("nickName", "");
            }
            if (dynamicInfo.getInfo() != null && !TextUtils.isEmpty(dynamicInfo.getInfo().getHeadimage())) {
                object.put("dyHeadImageUrl", dynamicInfo.getInfo().getHeadimage());
            } else {
                object.put("dyHeadImageUrl", "");
            }
            // avatarUrl is left out when there is no logged-in avatar; customSendMessage writes ""
            // in that case.
            if (headImage != null) {
                object.put("avatarUrl", headImage);
            }
            object.put("dynamicId", dynamicInfo.getDynamicid());
            object.put("contentText", dynamicInfo.getContent());
            int dynamicType = dynamicInfo.getType();
            object.put("dynamicType", dynamicType);
            // 10：短视频，5：语音，1：图片
            if (dynamicType == 10) {
                if (dynamicInfo.getShortvideo() != null) {
                    object.put("videoUrl", dynamicInfo.getShortvideo().getVideoUrl());
                    object.put("videoTime", dynamicInfo.getShortvideo().getDuration());
                    object.put("videoCover", dynamicInfo.getShortvideo().getVideoImage());
                }
            } else if (dynamicType == 5) {
                object.put("voiceUrl", dynamicInfo.voice_url);
                object.put("voiceDuration", dynamicInfo.voice_duration);
            } else if (dynamicType == 1 && dynamicInfo.getPhoto() != null && !dynamicInfo.getPhoto().isEmpty()) {
                // Photo thumbnails are joined into one comma-separated string; see listToString.
                object.put("picUrls", listToString(dynamicInfo.getPhoto()));
            }

            //构造消息
            MessageInfo info = MessageInfoUtil.buildCustomMessage(object.toString(), "分享了一条动态", nickNameFrom);

            ChatInfo chatInfo = new ChatInfo();
            // 单聊会话
            chatInfo.setType(1);
            chatInfo.setId(uid);
            chatInfo.setChatName(nickName);
            // The current chat info is set to the target uid before sendMessage, so the message
            // goes to this friend; the flags and names mirror the SelfExt fields on the broadcast
            // path.
            C2CChatManagerKit chatManager = C2CChatManagerKit.getInstance();
            chatManager.setCurrentChatInfo(chatInfo);
            chatManager.setIs_anchor(dataBean.getIs_anchor());
            chatManager.setIsFriend(dataBean.getIs_friend());
            chatManager.setNickName(nickName);
            String selfNickName = TextUtils.isEmpty(dataBean.getSelf_remark_name()) ?
                    "" : dataBean.getSelf_remark_name();
            chatManager.setSelfNickName(selfNickName);
            chatManager.setIsSelfAnchor(isAnthor);
            chatManager.sendMessage(info, false, null);

            StatisticsUtil.onEvent("999099");

            ToastUtils2.show("分享成功!");

            //调用接口  分享接口
            shareDynamicSuccess(dynamicInfo.getDynamicid(), uid);
            canSend = true;
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The separator is added only when the builder is already non-empty, so there is no leading
     * comma, and null or empty thumbnails are skipped. Example: thumbnails [a, null, "", b] give
     * "a,b"; a null or empty list gives "".
     */
    public static String listToString(List<DynamicPhotoInfo> picUrls) {
        StringBuilder stringBuilder = new StringBuilder();
        if (picUrls != null && picUrls.size() > 0) {
            for (int i = 0; i < picUrls.size(); i++) {
                DynamicPhotoInfo dynamicPhotoInfo = picUrls.get(i);
                if (dynamicPhotoInfo != null && !TextUtils.isEmpty(dynamicPhotoInfo.getPhotothumburl())) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(dynamicPhotoInfo.getPhotothumburl());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Tells the server the dynamic was shared with dstuid; both outcomes are only logged.
     */
    public void shareDynamicSuccess(long dynamicId, String uid) {
        NSRequestParams params = new NSRequestParams();
        params.put("dynamic_id", String.valueOf(dynamicId));
        params.put("dstuid", uid);
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/dynamic/dynamic/setShareDynamic", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                LogUtil2.debugWithTag("DynamicShareResult : error : ", code + "," + msg);
            }

            @Override
            public void onSuccess(int code, String rawJsonResponse, String msg, BaseResultInfo baseResultInfo) {
                LogUtil2.debugWithTag("DynamicShareResult : ", code + "," + msg);
            }
        });
    }

}
