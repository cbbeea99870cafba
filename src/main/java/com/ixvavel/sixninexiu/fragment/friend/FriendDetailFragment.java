/*
 * Shows one friend's profile, keyed by the targetUid argument, and offers actions on that friend.
 * createContentView inflates the layout, and initViews binds the views and click handlers, reads
 * targetUid and starts the getUserAllInfo request. The request's callback stores the result in
 * friendDetails and fills the header. onClick routes taps: most actions wait until friendDetails
 * has loaded, while remark editing and the back button work at once. Remark updates and deletion
 * post to the server; on status 200 each broadcasts a friend-list refresh and finishes the host
 * activity.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.NSResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.fragment.AttentionManagementFragment;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.FansListFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.FriendUpdateRemarkDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/**
 * 好友详情页
 */
public class FriendDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Uid of the friend shown, read from the "targetUid" argument. It is sent as dstuid or uid in
     * each request and used as the conversation ID for chat and record clearing.
     */
    private String targetUid;

    private ImageView avatarView;
    private ImageView wealthView;
    private TextView levelView;
    private TextView remarkNameView;
    private TextView nicknameView;
    private TextView fansView;
    private TextView attentionView;
    /**
     * Null until getUserAllInfo succeeds with data; most click branches return early while it is
     * null.
     */
    private FriendChatDetails.DataBean friendDetails;
    private FriendUpdateRemarkDialog remarkDialog;

    /**
     * Posts dstuid to the delete endpoint; onClick calls it only after the user confirms in the
     * dialog.
     */
    private void deleteFriend() {
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", targetUid);
        ApiHttpClient.getInstance().postWithParams("https://api.host.example/tcmsg/tim/delFriendLink", params, new NSResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String message, String rawResponse, BaseResultInfo reponseEntity) {
                // On 200 it decrements the static PersonalCenterFragment.readCount and broadcasts
                // a list refresh. It then broadcasts a clear-record event carrying targetUid as
                // conversationID, and closes the host activity if it is still alive.
                if (statusCode == 200) {
                    PersonalCenterFragment.readCount--;
                    AppEventBus.getInstance().sendBroadcast("action_friend_list_refersh", 1048581, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationID", targetUid);
                    AppEventBus.getInstance().sendBroadcast("action_clear_friendrecord", 1048581, bundle);
                    if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                        getHostActivity().finish();
                    }
                }
                // Runs for every status, so the raw body is toasted even when the status is not
                // 200 and nothing else happened.
                ToastUtils2.showToastMessage(rawResponse);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils2.showToastMessage(error_msg);
            }
        });
    }

    /**
     * Binds views and points every clickable one at this fragment's onClick. It must finish
     * binding before initData, because the callback writes into these fields.
     */
    private void initViews(View view) {
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText("好友详情");

        avatarView = (ImageView) view.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_avatar);
        ImageView vipStar = (ImageView) view.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_right);
        // The star and the remark line are made visible unconditionally, before any data arrives.
        vipStar.setVisibility(View.VISIBLE);
        nicknameView = (TextView) view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_nickname);
        remarkNameView = (TextView) view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_remark_name);
        remarkNameView.setVisibility(View.VISIBLE);
        levelView = (TextView) view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_liang);
        fansView = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_fan);
        attentionView = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_attention);
        wealthView = view.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_wealth);
        view.findViewById(com.ixvavel.sixninexiu.R.id.head_info).setOnClickListener(this);
        view.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(this);
        view.findViewById(com.ixvavel.sixninexiu.R.id.btn_friend_details_remark).setOnClickListener(this);
        view.findViewById(com.ixvavel.sixninexiu.R.id.btn_friend_details_delete).setOnClickListener(this);
        view.findViewById(com.ixvavel.sixninexiu.R.id.btn_friend_details_req).setOnClickListener(this);
        view.findViewById(com.ixvavel.sixninexiu.R.id.ly_apply_add_friend_send).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        attentionView.setOnClickListener(this);

        // getArguments() must be non-null here. The value is read before initData because the
        // request sends targetUid; a missing key leaves it null.
        targetUid = getArguments().getString("targetUid");

        initData();
    }

    /**
     * Posts the new remark for targetUid. On 200 it broadcasts a list refresh, pushes the remark
     * into the conversation manager so conversation titles match, and finishes the host activity.
     */
    private void updateRemarkName(String remark_name) {
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", targetUid);
        params.put("remark_name", remark_name);
        ApiHttpClient.getInstance().postWithParams("https://api.host.example/tcmsg/tim/setFriendRemarkName", params, new NSResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String message, String rawResponse, BaseResultInfo reponseEntity) {
                if (statusCode == 200) {
                    AppEventBus.getInstance().sendBroadcast("action_friend_list_refersh", 1048581, null);
                    // The remark passed on is the submitted value captured by the callback, not
                    // one read back from the server.
                    ConversationManagerKit.getInstance().onRefreshRemarks(targetUid, remark_name);
                    if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                        getHostActivity().finish();
                    }
                }
                ToastUtils2.showToastMessage(rawResponse);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils2.showToastMessage(error_msg);
            }
        });

    }

    /**
     * Leaves the view's current text in place when text is null or empty, so layout defaults
     * survive missing fields.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Fetches all profile data for targetUid. On failure or a non-200 status only a toast is
     * shown, and the header keeps its layout defaults.
     */
    private void initData() {

        NSRequestParams params = new NSRequestParams();
        params.put("uid", targetUid);
        ApiHttpClient.getInstance().getWithParams("https://api.host.example/tcmsg/tim/getUserAllInfo", params, new NSResponseHandler<FriendChatDetails>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils2.showToastMessage(error_msg);
            }

            @Override
            public void onSuccess(int statusCode, String message, String rawResponse, FriendChatDetails reponseEntity) {
                if (statusCode == 200) {
                    if (reponseEntity != null) {
                        friendDetails = reponseEntity.getData();
                        // Returns before touching views when the fragment has no host activity or
                        // the response has no data, so a reply that arrives after detaching does
                        // nothing.
                        if (getHostActivity() == null || friendDetails == null) return;
                        GlideImageLoader.loadDefaultHeadImage(getHostActivity(), friendDetails.getPortrait(), avatarView);

                        // The title prefers the remark, then the nickname. Remark "" and nickname
                        // "Amy" gives "Amy"; both empty gives "", which setTextIfNotEmpty skips.
                        String nicknameViewContent = !TextUtils.isEmpty(friendDetails.getRemark_name()) ? friendDetails.getRemark_name() :
                                !TextUtils.isEmpty(friendDetails.getNickname()) ? friendDetails.getNickname() : "";
                        setTextIfNotEmpty(nicknameView, nicknameViewContent);
                        // The prefix keeps this string non-empty, so with no nickname the line
                        // shows the prefix alone.
                        String remark_nameViewContent = "昵称：" + (!TextUtils.isEmpty(friendDetails.getNickname()) ? friendDetails.getNickname() : "");
                        setTextIfNotEmpty(remarkNameView, remark_nameViewContent);
                        setTextIfNotEmpty(levelView, "靓号：" + friendDetails.getAccountid());

                        // Count and label are concatenated, so these strings are never empty and
                        // always overwrite the view; 12 fans shows "12粉丝".
                        setTextIfNotEmpty(fansView, friendDetails.getFansNum() + "粉丝");
                        setTextIfNotEmpty(attentionView, friendDetails.getFollowNum() + "关注");

                        // The wealth level and uid are turned into strings by concatenation before
                        // the icon lookup.
                        CommonUtils.setUserLevelIcon("" + friendDetails.getWealthlevel(), wealthView, "" + targetUid, getHostActivity());
                    }
                } else {
                    ToastUtils2.showToastMessage(rawResponse);
                }
            }
        });

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {

        // Inflated without a parent. Because initViews runs here, the data request starts as soon
        // as the view is created.
        View view = inflater.inflate(com.ixvavel.sixninexiu.R.layout.fragment_friend_details, null);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ixvavel.sixninexiu.R.id.head_info:
            case com.ixvavel.sixninexiu.R.id.iv_friend_head_info_avatar:
                // Header and avatar share one branch and need loaded data with a non-empty uid.
                if (friendDetails == null || TextUtils.isEmpty(friendDetails.getUid())) {
                    return;
                }

                try {
                    // When the global toggle is 2 and the friend is an anchor, the profile opens
                    // through startWithoutIntercept with the uid parsed to long. Otherwise start
                    // receives the string uid. A non-numeric uid throws NumberFormatException,
                    // which the catch absorbs, so nothing opens.
                    if (AppCnfSpHelper.getInstance().getGlobalToggleClick() == 2 && friendDetails.getIs_anchor() == 1)
                        PersonalInforActivity.startWithoutIntercept(getHostActivity(), friendDetails.getIs_anchor() == 1, Long.parseLong(friendDetails.getUid()));
                    else
                        PersonalInforActivity.start(getHostActivity(), friendDetails.getIs_anchor() == 1, friendDetails.getUid());
                } catch (Exception e) {
                }
                break;
            case com.ixvavel.sixninexiu.R.id.btn_friend_details_remark:
                StatisticsUtil.onEventLogged("999042");
                // A new dialog is built on every tap, replacing any earlier instance in
                // remarkDialog. The submitted text goes straight to updateRemarkName with no
                // checks here.
                remarkDialog = new FriendUpdateRemarkDialog(getHostActivity());
                remarkDialog.setOnUpdateRemarkListenter(new FriendUpdateRemarkDialog.OnUpdateRemarkListener() {
                    @Override
                    public void onRemarkSubmit(String remark_name) {
                        updateRemarkName(remark_name);
                    }
                });
                if (!remarkDialog.isShowing()) {
                    remarkDialog.show();
                }
                break;
            case com.ixvavel.sixninexiu.R.id.btn_friend_details_delete:
                if (friendDetails == null) {
                    return;
                }
                // Only builds the confirmation dialog, with the nickname in its title; deletion
                // waits for the callback.
                CurrencyDialog.create(getHostActivity())
                        .setTitleText(String.format("将联系人%s删除，同时删除与该联系人的聊天记录", friendDetails.getNickname()))
                        .setCurrencyText("删除好友")
                        .setOnClickCallback(new BaseDialog.OnClickCallback() {
                            @Override
                            public void onClickType(int type) {
                                // Only callback type 2 triggers deleteFriend; any other type does
                                // nothing.
                                if (type == 2) {
                                    deleteFriend();
                                }
                            }
                        });

                break;
            case com.ixvavel.sixninexiu.R.id.btn_friend_details_req:
                if (friendDetails == null) return;
                // The report URL is built from targetUid and opened as a page titled "举报" through
                // openGameWithToken.
                String juBaoUrl = ScreenCaptureHelper.ApiUrlParams.buildUrl("1", targetUid, "4", null, null);
                CommonUtils.openGameWithToken(getContext(), juBaoUrl, "举报", 5);

                break;
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                // Back closes the host activity unless it is already gone or finishing.
                if (getHostActivity() == null || getHostActivity().isFinishing()) return;
                getHostActivity().finish();
                break;
            case com.ixvavel.sixninexiu.R.id.ly_apply_add_friend_send:
                if (friendDetails == null) {
                    return;
                }
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(1);//1单聊 ,2群聊
                chatInfo.setId(targetUid);
                String remark_name = friendDetails.getRemark_name();
                // The chat title falls back to the nickname when the remark is empty, the same
                // order the header uses.
                chatInfo.setChatName(TextUtils.isEmpty(remark_name) ? friendDetails.getNickname() : remark_name);
                Intent intent = new Intent(getHostActivity(), ConversationActivity.class);
                intent.putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
                intent.putExtra(IntentKeys.INSTANCE.getTypeKey(), 0);
                getHostActivity().startActivity(intent);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_friend_head_info_fan:
                if (friendDetails == null) {
                    return;
                }
                // The fans and following lists both need a logged-in user; with no userInfo a
                // login dialog is shown instead.
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                // SubPageActivity receives the fragment class under "CLASSFRAMENT". The uid comes
                // from the loaded data, not from targetUid.
                Intent fanIntent = new Intent(getHostActivity(), SubPageActivity.class);
                fanIntent.putExtra("CLASSFRAMENT", FansListFragment.class);
                Bundle fanbundle = new Bundle();
                fanbundle.putString("uid", friendDetails.getUid());
                fanIntent.putExtras(fanbundle);
                startActivity(fanIntent);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_friend_head_info_attention:
                if (friendDetails == null) {
                    return;
                }
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                // Same pattern as the fans branch, but this one hosts the following list.
                Intent attentionIntent = new Intent(getHostActivity(), SubPageActivity.class);
                attentionIntent.putExtra("CLASSFRAMENT", AttentionManagementFragment.class);
                Bundle attentionbundle = new Bundle();
                attentionbundle.putString("uid", friendDetails.getUid());
                attentionIntent.putExtras(attentionbundle);
                startActivity(attentionIntent);
                break;
        }
    }


}
