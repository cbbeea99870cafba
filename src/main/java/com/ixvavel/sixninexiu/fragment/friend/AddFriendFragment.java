/*
 * Shows another user's profile header and lets the current user send them a friend request with a
 * greeting and a remark name. Creating the content view binds the widgets, reads targetUid from
 * the arguments and starts the getUserAllInfo load. The reply to that load fills the header,
 * prefills the greeting and stores userInfo. The avatar, fans, following and send taps all wait
 * until userInfo is loaded. Sending posts to sendFriendRequest behind the requesting flag, and a
 * 200 reply closes the host activity.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.fragment.AttentionManagementFragment;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.FansListFragment;

public class AddFriendFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private ImageView wealthView;
    private TextView nicknameView;
    private TextView liangView;
    private TextView fanView;
    private TextView attentionView;
    private EditText messageEdit;
    private EditText remarkEdit;

    /**
     * Profile of the target user; null until initData's reply arrives with a body, and the click
     * handlers ignore taps until then.
     */
    private FriendChatDetails.DataBean userInfo;
    /**
     * Uid of the user being added, read from the fragment arguments under the key targetUid.
     */
    private String targetUid;

    /**
     * True while a send is in flight; it blocks repeat taps and is cleared in both callbacks.
     */
    private boolean requesting;

    private void bindViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("申请添加好友");
        avatarView= view.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_avatar);
        nicknameView=view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_nickname);
        liangView=view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_liang);
        fanView=view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_fan);
        attentionView=view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_attention);
        wealthView=view.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_wealth);
        messageEdit=view.findViewById(com.ixvavel.sixninexiu.R.id.ed_apply_add_friend_info);
        remarkEdit=view.findViewById(com.ixvavel.sixninexiu.R.id.ed_apply_add_friend_remark);


        view.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(this);
        view.findViewById(com.ixvavel.sixninexiu.R.id.ly_apply_add_friend_send).setOnClickListener(this);

        avatarView.setOnClickListener(this);
        fanView.setOnClickListener(this);
        attentionView.setOnClickListener(this);

        // Requires arguments that carry targetUid; the profile load below uses it, so it must be
        // read first.
        targetUid = getArguments().getString("targetUid");
        // Starts the profile request while the content view is still being created.
        initData();
    }

    /**
     * Posts dstuid, the typed message as content and the remark as remark_name; when a user is
     * logged in, a further ver_content flag tells the server whether the message is the stock
     * greeting.
     */
    private void sendRequest(String ver_content,String remark_name) {
        // Drops a tap made while an earlier send has not yet answered.
        if (requesting) {
            return;
        }
        requesting = true;
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", targetUid);
        params.put("content", ver_content);
        params.put("remark_name", remark_name);
        UserBase currentUser = AppGlobals.userInfo;
        if (currentUser != null) {
            //验证消息是否是固定消息
            String msgContent = "你好，我是" + AppGlobals.userInfo.getNickname() + "，我想和你认识一下";
            // The flag is 1 only when the user has a nickname and the trimmed text equals the
            // prefilled greeting; for nickname abc and an untouched box it is 1, and any edit
            // gives 0.
            if(TextUtils.isEmpty(currentUser.getNickname())){
                msgContent="0";
            }else if(TextUtils.equals(msgContent,messageEdit.getText().toString().trim())){
                msgContent="1";
            }else{
                msgContent="0";
            }
            params.put("ver_content",msgContent);
        }
        client.postWithParams(
                "https://api.service.example/tcmsg/tim/sendFriendRequest",
                params,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int code, String message, String resultMessage, BaseResultInfo baseResultInfo) {
                        // Only 200 closes the screen; any other code keeps it open and toasts the
                        // server message.
                        if (code == 200) {
                            if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                                getHostActivity().finish();
                            }
                        } else {
                            ToastUtil2.showToastMessage(resultMessage);
                        }
                        // Cleared after the result is handled, so the user can retry after a
                        // non-200 reply.
                        requesting = false;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A network failure only clears the flag; no message is shown.
                        requesting = false;
                    }
                }
        );
    }

    /**
     * Skips empty text so a missing value leaves the view's existing text; the labels below built
     * by concatenation are never empty, so they are always set.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Fetches the target's full profile by uid and fills the header from it.
     */
    private void initData() {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", targetUid);
        ApiHttpClient client = ApiHttpClient.getInstance();
        client.getWithParams(
                "https://api.service.example/tcmsg/tim/getUserAllInfo",
                params,
                new JsonHttpResponseHandler<FriendChatDetails>() {
                    @Override
                    public void onSuccess(int code, String message, String resultMessage, FriendChatDetails baseResultInfo) {
                        if (baseResultInfo != null) {
                            // Stored whenever a body arrives, even before its code is checked.
                            userInfo = baseResultInfo.getData();
                            if (baseResultInfo.getCode() == 200
                                    && userInfo != null) {
                                // Skips all UI work when the fragment has no host, since the image
                                // load and the level icon are handed the host activity.
                                if (getHostActivity() == null) {
                                    return;
                                }
                                GlideImageLoader.loadDefaultHeadImage(
                                        getHostActivity(),
                                        userInfo.getPortrait(),
                                        avatarView
                                );
                                setTextIfNotEmpty(nicknameView, userInfo.getNickname());
                                // The prefix and suffix labels are built even for zero counts, so
                                // fans 0 shows as 0粉丝.
                                setTextIfNotEmpty(liangView,"靓号:"+ userInfo.getAccountid());
                                setTextIfNotEmpty(fanView, userInfo.getFansNum() + "粉丝");
                                setTextIfNotEmpty(attentionView, userInfo.getFollowNum() + "关注");

                                // Prefills the same greeting that sendRequest compares against,
                                // with the cursor at the end, so sending it untouched reports the
                                // stock-message flag.
                                if (messageEdit!=null&&AppGlobals.userInfo!=null) {

                                        messageEdit.setText("你好，我是" + AppGlobals.userInfo.getNickname() + "，我想和你认识一下");
                                        messageEdit.setSelection(messageEdit.getText().length());


                                }

                                CommonUtils.setUserLevelIcon(userInfo.getWealthlevel() + "",wealthView,targetUid+"",getHostActivity());
                            } else {
                                // A toast here needs a non-200 handler code and a non-empty
                                // message; a body code other than 200 under a 200 reply stays
                                // silent.
                                if (code != 200 && !TextUtils.isEmpty(resultMessage)) {
                                    ToastUtil2.showToastMessage(resultMessage);
                                }
                            }
                        } else {
                            // A reply without a body toasts resultMessage.
                            ToastUtil2.showToastMessage(resultMessage);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Network failures toast the handler message and leave the header empty.
                        ToastUtil2.showToastMessage(message);
                    }
                }
        );
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, then bound; binding also starts the profile load.
        View view = inflater.inflate(com.ixvavel.sixninexiu.R.layout.fragment_apply_add_friend, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the fragment is detached from its host activity.
        if (getHostActivity() == null) {
            return;
        }
        switch (view.getId()) {
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                if (!getHostActivity().isFinishing()) {
                    getHostActivity().finish();
                }

                break;
            case com.ixvavel.sixninexiu.R.id.iv_friend_head_info_avatar:
                // 跳转到个人信息页
                if (userInfo == null) {
                    return;
                }
                // The anchor flag is true only when the profile's anchor value is 1.
                PersonalInforActivity.start(getHostActivity(), userInfo.getAnchor()==1, userInfo.getUid());
                break;
            case com.ixvavel.sixninexiu.R.id.tv_friend_head_info_attention:
                if (userInfo == null) {
                    return;
                }

                // The following and fans lists need a logged-in user; otherwise the login dialog
                // is shown instead.
                if(AppGlobals.userInfo==null){
                    CommonUtils.showLoginDialogDefault(getHostActivity(),getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                // SubPageActivity gets the fragment class under CLASSFRAMENT and the target uid in
                // its extras.
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT",
                        AttentionManagementFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", userInfo.getUid());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_friend_head_info_fan:
                if (userInfo == null) {
                    return;
                }
                if(AppGlobals.userInfo==null){
                    CommonUtils.showLoginDialogDefault(getHostActivity(),getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                intent = new Intent(getHostActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT",
                        FansListFragment.class);
                bundle = new Bundle();
                bundle.putString("uid", userInfo.getUid());
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case com.ixvavel.sixninexiu.R.id.ly_apply_add_friend_send:
                // 发送好友请求
                if (userInfo == null) {
                    return;
                }
                // Sends the raw text; sendRequest trims it only for the greeting comparison.
                sendRequest(messageEdit.getText().toString(),remarkEdit.getText().toString());
                break;
        }
    }
}
