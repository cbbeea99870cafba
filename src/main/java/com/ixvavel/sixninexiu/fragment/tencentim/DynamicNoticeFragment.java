/*
 * Lists notices read from the IM SDK's one-to-one history with a fixed peer, lets the user filter
 * them by action type from a popup, and opens the related short video, anchor room or detail page
 * when a row is tapped. onActivityCreated marks that conversation read, flags the stored notice
 * JSON as read and then runs initViews, which binds the views, wires the popup and adapter, and
 * starts loadNotices(0). loadNotices fills noticeList, which the adapter also holds, from the SDK
 * callback; a generation counter drops results from loads that a newer one has replaced. A sticky
 * NoticeEvent reloads with the current filter, but only while the list is empty.
 */
package com.ixvavel.sixninexiu.fragment.tencentim;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.thinkingdata.android.ScreenAutoTracker;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.DynamicNoticeAdapter;
import com.ixvavel.sixninexiu.bean.AnchorDynamicDetailResult;
import com.ixvavel.sixninexiu.bean.DynamicNoticeInfo;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.callback.ItemClickListener;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.util.AccountUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.FastClickUtil;
import com.ixvavel.sixninexiu.common.util.JsonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.DynamicDetailNewFragment;
import com.ixvavel.sixninexiu.common.util.GsonUtils;
import com.ixvavel.sixninexiu.view.AnchorPopup;
import com.ixvavel.sixninexiu.view.StateView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.NoticeEvent;

import java.util.ArrayList;
import java.util.List;

import com.ixvavel.sixninexiu.broadcast.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements ScreenAutoTracker so the analytics SDK can read getTrackProperties and getScreenUrl
 * when setUserVisibleHint reports the page as visible.
 */
public class DynamicNoticeFragment extends BaseFragment implements ScreenAutoTracker {

    private TextView title;
    private ImageView iv_right;
    private RecyclerView recyclerView;
    private StateView stateView;
    private DynamicNoticeAdapter adapter;

    /**
     * The same instance is handed to the adapter in initViews, so it must be changed in place with
     * clear and add; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<DynamicNoticeInfo> noticeList = new ArrayList<>();

    /**
     * Last filter passed to loadNotices: 0 means all, any other value is one of the adapter's
     * act-type constants. onEvent reuses it to reload with the same filter.
     */
    private int currentSelectType = 0;
    /**
     * Bumped by every loadNotices call; each SDK callback compares it with the value it captured.
     * Example: choosing the like filter right after the all load gives generations 1 and 2; if the
     * result for 1 arrives last, 1 != 2 and it is dropped, so the liked-only list is not
     * overwritten.
     */
    private int loadGeneration = 0;

    /**
     * Replaced on each openDynamicDetail call and dismissed by that request's callbacks.
     */
    private Dialog loadingDialog;

    /**
     * Fetches the detail of dynamicId. If the response carries a short video and pos still indexes
     * the adapter list, it plays that single video in ShortVideoActivity; otherwise it opens
     * DynamicDetailNewFragment inside SubPageActivity. A null result or a code other than 200
     * shows the server message as a toast.
     */
    private void openDynamicDetail(long dynamicId, int isAnchor ,int pos) {
        if (getHostActivity() == null) return;
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("id", dynamicId);
        // The token is sent only when a user is logged in; without it the request carries the id
        // alone.
        if (AppGlobals.userInfo != null) {
            requestParams.put("token", AppGlobals.userInfo.getToken());
        }
        // The dialog belongs to the activity window, so it is created only while the host is
        // alive; both callbacks repeat this check before dismissing it.
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            loadingDialog = AppUtils.createLoadingDialog(getHostActivity(), "加载中...", false);
            loadingDialog.show();
        }
        ApiHttpClient.getInstance().getWithParams("https://api.example/dynamic/dynamic/getDynamicDetail", requestParams, new JsonHttpResponseHandler<AnchorDynamicDetailResult>() {

            @Override
            public void onSuccess(int sid, String url, String message, AnchorDynamicDetailResult result) {

                if (getHostActivity() != null && !getHostActivity().isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result != null && getContext() != null) {
                    if (result.getCode() == 200) {
                        if (result.getData() != null) {
                            if (result.getData() != null && result.getData().getShortvideo() != null) {

                                VideoRoomBean.VideoInfo videoInfo = new VideoRoomBean.VideoInfo();
                                // The response gives the video id as a string, while VideoInfo
                                // stores an int.
                                videoInfo.setVideoid(Integer.parseInt(result.getData().getShortvideo().getVideoid()));
                                videoInfo.setVideourl(result.getData().getShortvideo().getVideoUrl());
                                ArrayList<VideoRoomBean.VideoInfo> videos = new ArrayList<>();
                                videos.add(videoInfo);

                                // The list can be reloaded between the tap and the response, so
                                // pos is checked again. When it is out of range, the code falls
                                // back to the detail page.
                                if (adapter != null && adapter.getDynamicList().size() > pos && pos >= 0) {

                                    DynamicNoticeInfo dynamicNoticeInfo = adapter.getDynamicList().get(pos);
                                    ShortVideoActivity.Companion.start(getContext(), 5, 0,
                                            0, 1, dynamicNoticeInfo != null && (dynamicNoticeInfo.getActtype() == 1 || dynamicNoticeInfo.getActtype() == 4), videos, false);
                                } else {
                                    Intent intent = new Intent(getContext(), SubPageActivity.class);
                                    intent.putExtra("CLASSFRAMENT", DynamicDetailNewFragment.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", dynamicId);
                                    // isAnchor is an int widened to long, so the receiving page
                                    // reads it with getLong.
                                    bundle.putLong("is_anchor", isAnchor);
                                    bundle.putInt("type", 0);
                                    intent.putExtras(bundle);
                                    getContext().startActivity(intent);
                                }

                            } else {
                                Intent intent = new Intent(getContext(), SubPageActivity.class);
                                intent.putExtra("CLASSFRAMENT", DynamicDetailNewFragment.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", dynamicId);
                                bundle.putLong("is_anchor", isAnchor);
                                bundle.putInt("type", 0);
                                intent.putExtras(bundle);
                                getContext().startActivity(intent);
                            }

                        }
                    } else {
                        // A reply that is not 200 surfaces the server's message. A 200 with null
                        // data does nothing.
                        ToastUtils.show(message);
                    }
                } else {
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A network failure only closes the dialog; no toast or navigation follows.
                if (getHostActivity() != null && !getHostActivity().isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears noticeList and shows the loading state, then asks the SDK for up to 20 of the newest
     * messages from the fixed peer. The callback parses each custom message into a
     * DynamicNoticeInfo, keeps those that match selectType, and shows either the list or a
     * filter-specific empty text.
     */
    private void loadNotices(int selectType) {
        currentSelectType = selectType;
        // The generation is captured before the request so the callbacks can tell whether a later
        // call replaced this one.
        final int generation = ++loadGeneration;
        // The list is emptied at once; the loading state covers the view until the callback fills
        // the list and notifies the adapter.
        noticeList.clear();
        stateView.showLoadingDefault();
        // A null last message makes the SDK start from the newest message in the conversation.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("500000", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // A result from a replaced load must not touch noticeList, which the newer load is
                // filling.
                if (generation != loadGeneration) return;
                try {
                    LogUtil.printTag("TPush",   "TIMMessage:");
                    // The empty-state text defaults to the generic one. The filter branches below
                    // replace it with their own text.
                    String emptyString = "没有动态消息呀";
                    for (V2TIMMessage message : v2TIMMessages) {
                        LogUtil.print("DynamicNotice : " + message);
                        V2TIMManager.getMessageManager().markC2CMessageAsRead("500000", null);
                        // Only custom elements carry notice JSON; text and other element types are
                        // skipped.
                        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                            V2TIMCustomElem customElem = message.getCustomElem(); //获取自定义消息
                            String noticeJson = new String(customElem.getData());
                            DynamicNoticeInfo info = GsonUtils.fromJson(noticeJson, DynamicNoticeInfo.class);
                            // Filter 0 keeps any notice whose acttype is 1 to 5. Each other branch
                            // keeps only its own act type, and the comment branch also keeps
                            // replies.
                            if(selectType == 0){
                                if (info != null && (info.getActtype() == 1 || info.getActtype() == 2 || info.getActtype() == 3 || info.getActtype() == 4 || info.getActtype() == 5))
                                {
                                    emptyString = "没有动态消息呀";
                                    noticeList.add(info);
                                }
                            }else if(selectType == DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_3()){
                                if(info.getActtype() == DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_3()){
                                    noticeList.add(info);
                                }
                                // The filter's empty text is set once any custom message is seen,
                                // whether or not it matched. If the history holds no custom
                                // messages, the generic text set above stays.
                                emptyString = "没有关注消息呀";
                            }else if(selectType == DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_2()){
                                // The like and comment filters drop notices whose extra subid is 0
                                // before checking the act type; the follow and share filters do
                                // not.
                                if(info.getExtra().getSubid() == 0){
                                    continue;
                                }
                                if(info.getActtype() == DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_2()){
                                    noticeList.add(info);
                                }
                                emptyString = "没有喜欢消息呀";
                            }  else if(selectType == DynamicNoticeAdapter.Companion.getACT_TYPE_COMMENT()){
                                if(info.getExtra().getSubid() == 0){
                                    continue;
                                }
                                // The comment filter keeps both comment and reply act types, so
                                // replies appear under comments.
                                if(info.getActtype() == DynamicNoticeAdapter.Companion.getACT_TYPE_COMMENT() || info.getActtype() == DynamicNoticeAdapter.Companion.getACT_TYPE_REPLY()){
                                    noticeList.add(info);
                                }
                                emptyString = "没有评论消息呀";
                            }else if(selectType == DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_5()){
                                if(info.getActtype() == DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_5()){
                                    noticeList.add(info);
                                }
                                emptyString = "没有分享消息呀";
                            }
                        }
                    }
                    // The adapter is notified only when something matched; an empty result shows
                    // the empty state and its text instead.
                    if (noticeList.isEmpty()) {
                        stateView.showEmptyWithIcon(emptyString, R.drawable.ic_content_empty);
                        LogUtil.printTag("TPush",   "ic_content_empty:");

                    } else {
                        LogUtil.printTag("TPush",   "notifyDataSetChanged:");
                        stateView.showContent();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filtering falls back to the generic empty
                    // state, even if some notices were already added.
                    stateView.showEmptyWithIcon("没有动态消息呀", R.drawable.ic_content_empty);
                }
            }

            @Override
            public void onError(int i, String s) {
                // A stale error is ignored so it cannot hide the result of a newer load.
                if (generation != loadGeneration) return;
                stateView.showEmptyWithIcon("没有动态消息呀", R.drawable.ic_content_empty);
                LogUtil.printTag("TPush",   "没有动态消息呀ERROR:"+s+"  code:"+i);
            }
        });

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with no parent; BaseFragment decides where the view is attached.
        return inflater.inflate(R.layout.ns_dynamic_notice_layout, null);
    }

    @Override
    public JSONObject getTrackProperties() {
        // Entrance properties attached to the screen-view event; if building the JSON throws, null
        // is returned and no properties are sent.
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance_page_id", "page_conversation");
            properties.put("entrance_page_name", "消息_对话页");
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: mark the peer's messages read, broadcast
        // action_upload_interactiveread, flag the stored NoticeEvent JSON as read, and only then
        // build the views and start the first load.
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ArrayList<NoticeEvent> list = new ArrayList<>();
        // The result of marking the conversation read is ignored in both callbacks.
        V2TIMManager.getMessageManager().markC2CMessageAsRead("500000", new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
        com.ixvavel.sixninexiu.broadcast.EventBus.getInstance().sendBroadcast("action_upload_interactiveread", 1048581, null);
        String noticeJSON = AppPreferences.getInstance().getNoticeJson();
        // The stored notice is rewritten only when one exists; an empty preference is left
        // unchanged.
        if (!TextUtils.isEmpty(noticeJSON)) {
            NoticeEvent noticeEvent = JsonUtils.fromJson(noticeJSON, NoticeEvent.class);
            noticeEvent.setRead(true);
            String event = JsonUtils.toJson(noticeEvent);
            AppPreferences.getInstance().setNoticeJson(event);
        }
        initViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(View view) {
        // The guard keeps a single registration if the view is built again; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title = view.findViewById(com.lib.agora.R.id.title);
        iv_right = view.findViewById(cn.sixninexiu.tomatojy.R.id.iv_right);
        recyclerView = view.findViewById(cn.sixninexiu.tomatojy.R.id.rv_dynamic_notice);
        stateView = (StateView) view.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.icon_dynamic_notice_type);
        title.setText("动态消息");
        // Must run after iv_right is found, because it attaches the popup's click listener to that
        // view.
        showFilterPopup();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares noticeList, so loadNotices only needs notifyDataSetChanged to refresh
        // it.
        adapter = new DynamicNoticeAdapter(getContext(), noticeList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<DynamicNoticeInfo>() {
            @Override
            public void onItemClick(int pos, DynamicNoticeInfo obj) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // A notice from type 1 that has a room id opens the anchor's room, ahead of any
                // subid checks.
                if(obj.getExtra().getFrom_type() == 1 && !TextUtils.isEmpty(obj.getExtra().getRid())) {
                    com.ixvavel.sixninexiu.common.util.CommonUtils.openAnchorRoom(getContext(), 0, obj.getExtra().getRid(), 0, "");
                    return;
                }
                // A subid of -1 or 0 means the notice has no target, so the tap is ignored.
                if(obj.getExtra().getSubid() == -1 || obj.getExtra().getSubid() == 0)
                    return;
                // Type 3 notices already carry the video id and URL, so the video is played
                // without a network call. Other types fetch the detail through openDynamicDetail,
                // passing the row position.
                if (obj.getExtra().getType() == 3) {
                    VideoRoomBean.VideoInfo videoInfo = new VideoRoomBean.VideoInfo();
                    videoInfo.setVideoid(obj.getExtra().getSubid());
                    videoInfo.setVideourl(obj.getExtra().getVideourl());
                    ArrayList<VideoRoomBean.VideoInfo> videos = new ArrayList<>();
                    videos.add(videoInfo);

                    if (obj.getActtype() == 1 || obj.getActtype() == 4) {
                        ShortVideoActivity.Companion.start(getContext(), 5, 0,
                                0, 1, true, videos, false);

                    } else {
                        ShortVideoActivity.Companion.start(getContext(), 5, 0,
                                0, 1, false, videos, false);
                    }
                } else {
                    openDynamicDetail(obj.getExtra().getSubid(), obj.getExtra().getIsAnchor(), pos);
                }
            }
        });
        if (getContext() != null) {
            // Syncs the account only when both a context and a logged-in user exist.
            if (AppGlobals.userInfo != null) {
                AccountUtil.syncUser(getContext(), String.valueOf(AppGlobals.userInfo.getUid()));
            }
        }

        // The first load always uses filter 0, matching the radio button checked in
        // showFilterPopup.
        loadNotices(0);

    }

    /**
     * Builds the type filter popup once per view, opens it from iv_right, and turns each radio
     * selection into a loadNotices call with the matching act-type constant before closing the
     * popup.
     */
    private void showFilterPopup() {
        View filterView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_dynamic_notice_type, null, false);
        AnchorPopup filterPop = new AnchorPopup(filterView);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPop.showAt(iv_right);
            }
        });

        RadioGroup radioGroup = (RadioGroup) filterView.findViewById(R.id.rg_dynamic);
        // All is checked before the listener is attached, so this initial check does not start a
        // second load alongside initViews.
        radioGroup.check(R.id.rb_dynamic_all);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // RadioGroup reports only changes, so tapping the button that is already checked
                // neither reloads nor closes the popup.
                switch (i) {
                    case R.id.rb_dynamic_all:
                        loadNotices(0);
                        break;
                    case R.id.rb_dynamic_attention:
                        loadNotices(DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_3());
                        break;
                    case R.id.rb_dynamic_like:
                        loadNotices(DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_2());
                        break;
                    case R.id.rb_dynamic_comment:
                        loadNotices(DynamicNoticeAdapter.Companion.getACT_TYPE_COMMENT());
                        break;
                    case R.id.rb_dynamic_share:
                        loadNotices(DynamicNoticeAdapter.Companion.getACT_TYPE_TEXT_5());
                        break;
                }
                // The popup closes after any change, including an id that has no case.
                filterPop.close();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the guarded registration in initViews so the fragment gets no events once its
        // views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen view is tracked each time the page becomes visible; any SDK error is ignored
        // so it cannot break the page.
        if (isVisibleToUser) {
            try {
                ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(getContext(), ThinkingTracker.instance.getAppId());
                thinkingAnalyticsSDK.trackViewScreen(this);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Sticky and on the main thread, so an event posted before registration is delivered when
     * initViews registers. The reload runs only while the list is empty, so an incoming notice
     * never replaces a list that is already showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(NoticeEvent noticeEvent) {
        LogUtil.printTag("TPush",   "ThreadMode");
        if (noticeList == null || noticeList.isEmpty()) {
            loadNotices(currentSelectType);
        }
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is reported to the analytics SDK.
        return null;
    }
}
