/*
 * Shows the details of one chat partner, whose uid arrives in the fragment arguments as targetUid,
 * and lets the user act on that conversation. createContentView inflates the layout and calls
 * initViews, which wires the listeners, reads targetUid and then calls initData. initData loads
 * the partner's profile into userInfo and fills the header views; onClick reads userInfo to open
 * profile, add-friend, fans and follow pages. Clearing the chat asks for confirmation, deletes the
 * matching local conversations through the V2TIM conversation manager, then clears the record on
 * the server through clearChatRecord.
 */
package com.ixvavel.sixninexiu.fragment.tencentim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.broadcast.MessageDispatcher;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.fragment.AttentionManagementFragment;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.FansListFragment;
import com.ixvavel.sixninexiu.fragment.friend.AddFriendFragment;
import com.ixvavel.sixninexiu.view.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/**
 * Both state fields are filled during creation and read later by the click handlers. targetUid is
 * set synchronously in initViews, while userInfo is filled asynchronously, so click paths that
 * need userInfo return early until the profile request has answered.
 */
public class ChatDetailsFragment extends BaseFragment implements View.OnClickListener {


    private TextView addFriendView;
    private TextView accountIdView;
    private ImageView avatarView;
    private ImageView wealthView;
    private TextView nicknameView;
    private TextView remarkNameView;
    private TextView fansCountView;
    private TextView followCountView;
    /**
     * Null until initData gets a non-null response. It is assigned even when the response code is
     * not 200, so a non-null value does not prove the header views were filled.
     */
    private FriendChatDetails.DataBean userInfo;
    /**
     * Read from the arguments in initViews. It is used as the request uid, as the pin key and as
     * the user ID matched when deleting conversations.
     */
    private String targetUid;
    private CheckBox disturbCheckBox;
    private CheckBox topCheckBox;

    /**
     * Runs only from the success callback of a local conversation deletion, so the server record
     * is cleared after the local copy is gone.
     */
    private void clearChatRecord() {
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", targetUid);
        ApiHttpClient.getInstance().postWithParams("https://api.chat-service.example/tcmsg/tim/setClearMsgRecord", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtils2.showToastMessage(errMsg);
            }

            // Failures show the error message. Only code 200 shows the toast and finishes the host activity,
            // which also ends this screen.
            @Override
            public void onSuccess(int code, String message, String strResult, BaseResultInfo object) {
                if (code == 200) {
                    ToastUtils2.showToastMessage("清空会话成功了");
                    // The response can arrive after the fragment has left its activity, so the
                    // host is checked before finishing it.
                    if (getHostActivity() != null){
                        getHostActivity().finish();
                    }
                }
            }


        });
    }

    /**
     * Order matters here: targetUid must be read from the arguments before the pin state is
     * queried and before initData sends its request.
     */
    private void initViews(View contentView) {
         ((TextView)contentView.findViewById(R.id.title)).setText("聊天详情");
        avatarView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_avatar);
        ImageView iconArrowView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_right);
        iconArrowView.setVisibility(View.VISIBLE);
        nicknameView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_nickname);
        remarkNameView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_remark_name);
        remarkNameView.setVisibility(View.VISIBLE);
        accountIdView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_liang);
        fansCountView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_fan);
        followCountView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_attention);
        wealthView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_wealth);
        addFriendView = contentView.findViewById(com.ixvavel.sixninexiu.R.id.tv_add_friend);
        addFriendView.setOnClickListener(this);
        contentView.findViewById(com.ixvavel.sixninexiu.R.id.head_info).setOnClickListener(this);
        contentView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(this);
        disturbCheckBox = contentView.findViewById(com.ixvavel.sixninexiu.R.id.cb_tim_chat_disturb);
        topCheckBox = contentView.findViewById(com.ixvavel.sixninexiu.R.id.cb_tim_chat_top);
        disturbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        // The initial setChecked in initViews runs after this listener is attached. So when the
        // conversation is already pinned, that call fires this listener and re-sends true.
        topCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener can fire before targetUid is known, so an empty uid skips the pin
                // call.
                if (!TextUtils.isEmpty(targetUid)){
                    ConversationManagerKit.getInstance().setConversationTop(targetUid,b);
                }
            }
        });
        contentView.findViewById(com.ixvavel.sixninexiu.R.id.ly_tim_chat_disturb).setOnClickListener(this);
        contentView.findViewById(com.ixvavel.sixninexiu.R.id.ly_tim_chat_top).setOnClickListener(this);
        contentView.findViewById(com.ixvavel.sixninexiu.R.id.btn_friend_details_req).setOnClickListener(this);
        contentView.findViewById(com.ixvavel.sixninexiu.R.id.tv_clear_chat).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        followCountView.setOnClickListener(this);
        // The fragment must be created with an arguments Bundle holding targetUid, since getString
        // is called on it directly.
        Bundle bundle = getArguments();
        targetUid = bundle.getString("targetUid");
        boolean isChecked = ConversationManagerKit.getInstance().isTopConversation(targetUid);
        topCheckBox.setChecked(isChecked);
        // initData is called last so its request already carries targetUid.
        initData();
    }

    /**
     * Skips null views and null or empty text, so the view keeps whatever text it had. For
     * example, passing an empty string leaves the layout's default text in place.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Fetches the partner's full profile by uid. The header is filled only when the body's own
     * code is 200 and its data is present.
     */
    private void initData() {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", targetUid);
        ApiHttpClient.getInstance().getWithParams("https://api.chat-service.example/tcmsg/tim/getUserAllInfo", params, new JsonHttpResponseHandler<FriendChatDetails>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtils2.showToastMessage(errMsg);
            }

            @Override
            public void onSuccess(int code, String message, String strResult, FriendChatDetails object) {
                if (object != null) {
                    userInfo = object.getData();
                    if (object.getCode() == 200 && userInfo != null) {
                        // Once the host activity is gone, the views are left alone, although
                        // userInfo has already been stored.
                        if (getHostActivity() == null) return;
                        GlideImageLoader.loadDefaultHeadImage(getHostActivity(), userInfo.getPortrait(), avatarView);
                        // Prefers the remark name, then the nickname, then an empty string. With
                        // an empty remark and the nickname "Ann", this shows "Ann"; with both
                        // empty, the text stays unchanged.
                        setTextIfNotEmpty(nicknameView, !TextUtils.isEmpty(userInfo.getRemark_name()) ? userInfo.getRemark_name() : !TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : "");
                        // The label prefix keeps this string non-empty, so this view is always
                        // set, even with no nickname.
                        setTextIfNotEmpty(remarkNameView, "昵称：" + (!TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : ""));
                        // The prefixes and suffixes here make every string non-empty. For example,
                        // a fans count of 12 becomes "12" followed by the suffix, and a null
                        // account id would print as "null".
                        setTextIfNotEmpty(accountIdView, "靓号:" + userInfo.getAccountid());
                        setTextIfNotEmpty(fansCountView, userInfo.getFansNum() + "粉丝");
                        setTextIfNotEmpty(followCountView, userInfo.getFollowNum() + "关注");
                        // Only an is_friend value of 0 shows the add-friend button; any other
                        // value hides it.
                        if (userInfo.getIs_friend() == 0) {
                            ViewVisibilityUtil.show(addFriendView);
                        } else {
                            ViewVisibilityUtil.hide(addFriendView);
                        }
                        // The wealth level is turned into a string by concatenation before the
                        // level icon is set.
                        CommonUtils.setUserLevelIcon(userInfo.getWealthlevel() + "", wealthView, targetUid + "", getHostActivity());
                    } else if (code != 200) {
                        if (!TextUtils.isEmpty(strResult))
                            ToastUtils2.showToastMessage(strResult);
                    }
                } else {
                    // A null parsed body falls back to showing the raw response text.
                    ToastUtils2.showToastMessage(strResult);
                }
            }

        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and initViews runs before the view is returned,
        // so all listeners are set before it is shown.
        View contentView = inflater.inflate(com.ixvavel.sixninexiu.R.layout.fragment_tim_chat_details, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        boolean isAnchor = false;
        switch (view.getId()) {
            case com.ixvavel.sixninexiu.R.id.iv_friend_head_info_avatar:
            case com.ixvavel.sixninexiu.R.id.head_info:
                // The avatar and the header row share this path, and both need a loaded profile.
                if (userInfo == null) return;
                if (userInfo.getIs_anchor() == 1) {
                    isAnchor = true;
                }
                // The anchor flag is true only when is_anchor equals 1.
                PersonalInforActivity.start(getHostActivity(), isAnchor, userInfo.getUid(), false);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_add_friend:
                // A logged-in user is required; otherwise the login dialog is shown and nothing
                // opens.
                if (AppGlobals.userInfo==null){
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                // SubPageActivity receives the fragment class under "CLASSFRAMENT". Here the
                // fragment arguments go in a nested "bundle" extra, unlike the fans and follow
                // pages below.
                Intent intent2 = new Intent(getHostActivity(), SubPageActivity.class);
                intent2.putExtra("CLASSFRAMENT", AddFriendFragment.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("targetUid", userInfo.getUid());
                intent2.putExtra("bundle", bundle2);
                startActivity(intent2);
                break;
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                // Guards against finishing an activity that is absent or already finishing.
                if (getHostActivity()!=null&&!getHostActivity().isFinishing()){
                    getHostActivity().finish();
                }
                break;
            case com.ixvavel.sixninexiu.R.id.ly_tim_chat_disturb:
                // Tapping the row toggles the checkbox, which fires the checkbox listener.
                disturbCheckBox.setChecked(!disturbCheckBox.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.ly_tim_chat_top:
                // The event is logged before the toggle. The toggle then fires the pin listener,
                // which updates the conversation's pinned state.
                StatisticsUtil.onEventLogged("999041");
                topCheckBox.setChecked(!topCheckBox.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.btn_friend_details_req:
                if (userInfo == null) return;
                // Broadcasts the action only once the profile is loaded.
                MessageDispatcher.getInstance().sendAction("action_screen_shot");
                break;
            case com.ixvavel.sixninexiu.R.id.tv_friend_head_info_fan:
                if (userInfo==null)return;
                if (AppGlobals.userInfo==null){
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                // Unlike the add-friend path, the uid is placed directly in the intent extras
                // through putExtras.
                Intent fansIntent = new Intent(getHostActivity(), SubPageActivity.class);
                fansIntent.putExtra("CLASSFRAMENT", FansListFragment.class);
                Bundle fans = new Bundle();
                fans.putString("uid",userInfo.getUid());
                fansIntent.putExtras(fans);
                startActivity(fansIntent);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_friend_head_info_attention:
                if (userInfo==null)return;
                if (AppGlobals.userInfo==null){
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                Intent followIntent = new Intent(getHostActivity(), SubPageActivity.class);
                followIntent.putExtra("CLASSFRAMENT", AttentionManagementFragment.class);
                Bundle followBunble = new Bundle();
                followBunble.putString("uid",userInfo.getUid());
                followIntent.putExtras(followBunble);
                startActivity(followIntent);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_clear_chat:
                // The generic prompt is replaced by one naming the partner once the nickname is
                // known.
                String message = "确定删除和该用户的聊天记录吗?";
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
                    message = "确定删除和" + userInfo.getNickname() + "的聊天记录吗?";
                }
                CurrencyDialog.create(getHostActivity()).setTitleText(message)
                        .setOnClickCallback(new BaseDialog.OnClickTypeListener() {
                            @Override
                            public void onClickType(int type) {
                                // Only a callback type of 2 starts the deletion; any other type
                                // does nothing here.
                                if (type == 2) {
                                    // Pages through the local conversation list from sequence 0,
                                    // 100 entries per page.
                                    V2TIMManager.getConversationManager()
                                            .getConversationList(0L, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
                                                @Override
                                                public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                                                    // An empty or missing page returns before the
                                                    // isFinished check, which also stops any further
                                                    // paging.
                                                    if (v2TIMConversationResult == null || v2TIMConversationResult.getConversationList() == null || v2TIMConversationResult.getConversationList().size() <= 0)
                                                        return;
                                                    for (V2TIMConversation conversation : v2TIMConversationResult.getConversationList()) {
                                                        // Every conversation whose user ID equals targetUid
                                                        // is deleted. Each deletion is asynchronous and runs
                                                        // alongside the paging.
                                                        if (TextUtils.equals(targetUid, conversation.getUserID())) {
                                                            V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationID(), new V2TIMCallback() {
                                                                @Override
                                                                public void onError(int code, String desc) {
                                                                    ToastUtils2.showToastMessage("清空会话失败了");
                                                                }

                                                                @Override
                                                                public void onSuccess() {
                                                                    // Each successful deletion calls clearChatRecord and
                                                                    // broadcasts the clear action. The broadcast bundle
                                                                    // carries targetUid under "conversationID", not the
                                                                    // SDK conversation ID.
                                                                    clearChatRecord();
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putString("conversationID", targetUid);
                                                                    MessageDispatcher.getInstance().sendActionWithType(
                                                                            "action_clear_friendrecord", 1048581, bundle);
                                                                }
                                                            });

                                                        }
                                                    }
                                                    // Passing this same callback with the next sequence
                                                    // continues paging until the result reports it is
                                                    // finished.
                                                    if (!v2TIMConversationResult.isFinished()) {
                                                        V2TIMManager.getConversationManager().getConversationList(v2TIMConversationResult.getNextSeq(), 100, this);
                                                    }
                                                }

                                                @Override
                                                public void onError(int i, String s) {
                                                    // A failure to list conversations shows the same
                                                    // failure toast as a failed deletion.
                                                    ToastUtils2.showToastMessage("清空会话失败了");
                                                }
                                            });
                                }
                            }
                        });
                break;
        }
    }
}
