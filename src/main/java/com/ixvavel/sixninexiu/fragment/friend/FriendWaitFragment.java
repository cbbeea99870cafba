/*
 * Shows a user who has sent the current user a friend request and lets them accept, refuse, report
 * or re-add that user. Creating the content view binds the widgets, reads targetUid from the
 * arguments and starts the getRequestUserInfo load. That reply stores requestInfo, fills the
 * header, lists the request messages and picks the buttons from the request status. Accepting goes
 * through ApiRequestManager and refusing posts refuseFriendRequest; on success each posts the same
 * action_friend_search_add_wait event with is_add 1 or 0 and closes the host activity. Status 2 or
 * 3 instead offers one add button that opens AddFriendFragment for the same uid.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FriendNewDetails;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.AttentionManagementFragment;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.FansListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友搜索添加等待中
 */
public class FriendWaitFragment extends BaseFragment implements View.OnClickListener {
    private ImageView avatarView;
    private ImageView wealthView;
    private TextView nicknameView;
    private TextView liangView;
    private TextView fanView;
    private TextView attentionView;
    /**
     * Lists each request message, prefixed with the requester's nickname.
     */
    private ListView addWordsList;

    /**
     * The accept and refuse buttons are shown for status 0; addButton2 replaces both for status 2
     * or 3.
     */
    private TextView addButton;
    private TextView cancelButton;
    private TextView addButton2;




    /**
     * Requester profile; null until the load replies with a body, and the profile, following, fans
     * and report taps wait for it.
     */
    private FriendNewDetails.DataBean requestInfo;
    /**
     * Requester uid from the arguments; accept, refuse, report and re-add use it rather than
     * requestInfo.
     */
    private String targetUid;

    private void bindViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        avatarView = view.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_avatar);
        ImageView ivHeadInfoRight = view.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_right);
        // The header's right-hand image is turned on here, alongside the whole header row being
        // made clickable below.
        ivHeadInfoRight.setVisibility(View.VISIBLE);
        nicknameView = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_nickname);
        liangView = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_liang);
        fanView = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_fan);
        attentionView = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_friend_head_info_attention);
        wealthView = view.findViewById(com.ixvavel.sixninexiu.R.id.iv_friend_head_info_wealth);
        addWordsList = view.findViewById(com.ixvavel.sixninexiu.R.id.ly_friend_add_wait_by_info);
        addButton = view.findViewById(com.ixvavel.sixninexiu.R.id.btn_friend_add_wait_by_add);
        cancelButton = view.findViewById(com.ixvavel.sixninexiu.R.id.btn_friend_add_wait_by_cancel);
        addButton2 = view.findViewById(com.ixvavel.sixninexiu.R.id.btn_friend_add_wait_by_add_2);

        avatarView.setOnClickListener(this);
        // The whole header row opens the profile, just as the avatar does.
        view.findViewById(com.ixvavel.sixninexiu.R.id.layout_head).setOnClickListener(this);
        fanView.setOnClickListener(this);
        attentionView.setOnClickListener(this);


        view.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(this);
        view.findViewById(com.ixvavel.sixninexiu.R.id.btn_friend_add_wait_by_complaint).setOnClickListener(this);
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addButton2.setOnClickListener(this);

        // Requires arguments carrying targetUid, read before initData uses it.
        targetUid = getArguments().getString("targetUid");
        initData();
    }

    /**
     * Accepts through ApiRequestManager with the requester uid; only code 200 reports the result
     * and closes the screen.
     */
    private void acceptRequest() {
        ApiRequestManager.getInstance().acceptFriendRequest(
                targetUid,
                new ApiCallbacks.IntStringListener() {
                    @Override
                    public void onIntString(int code, String message) {
                        if (code ==  200) {
                            Bundle bundle = new Bundle();
                            // is_add 1 marks acceptance; refuseRequest sends 0 under the same
                            // action and number, so a receiver tells them apart by this key.
                            bundle.putInt("is_add", 1);
                            // 向好友搜索页面发送成功消息并将结果记录
                            EventBus.getInstance().post(
                                    "action_friend_search_add_wait",
                                    1048581,
                                    bundle
                            );
                            // Finishing is skipped when the host is gone or already closing.
                            if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                                getHostActivity().finish();
                            }
                        }
                        // A non-empty message is toasted on success and failure alike, after the
                        // finish call on success.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil2.showToastMessage(message);
                        }
                    }
                }
        );
    }

    // 拒绝请求
    private void refuseRequest() {
        // The refusal identifies the requester as srcuid.
        NSRequestParams params = new NSRequestParams();
        params.put("srcuid", targetUid);

        ApiHttpClient client = ApiHttpClient.getInstance();
        client.postWithParams(
                "https://api.service.example/tcmsg/tim/refuseFriendRequest",
                params,
                new JsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onSuccess(int code, String message, String resultMessage, BaseResultInfo baseResultInfo) {
                        // Only 200 posts is_add 0 and closes the screen; other codes long-toast
                        // the server message and keep the screen open.
                        if (code == 200) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("is_add", 0);
                            // 向好友搜索页面发送"取消添加"消息并将结果记录
                            EventBus.getInstance().post(
                                    "action_friend_search_add_wait",
                                    1048581,
                                    bundle
                            );
                            if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                                getHostActivity().finish();
                            }
                        } else {
                            ToastUtil2.showLongToast(AppGlobals.context, resultMessage);
                        }
                    }

                    // Network failures show the message; the screen stays open.
                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil2.showLongToast(AppGlobals.context, message);
                    }
                }
        );
    }

    /**
     * Empty text leaves the view untouched; the 靓号, fans and following labels always carry a
     * prefix or suffix, so they are always set.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Loads the requester's profile, request messages and request status by uid.
     */
    private void initData() {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", targetUid);
        ApiHttpClient client = ApiHttpClient.getInstance();
        client.getWithParams(
                "https://api.service.example/tcmsg/tim/getRequestUserInfo",
                params,
                new JsonHttpResponseHandler<FriendNewDetails>() {
                    @Override
                    public void onSuccess(int code, String message, String resultMessage, FriendNewDetails baseResultInfo) {
                        if (baseResultInfo != null) {
                            // Stored whenever a body arrives, before its code is checked.
                            requestInfo = baseResultInfo.getData();
                            if (baseResultInfo.getCode() == 200
                                    && requestInfo != null) {
                                // With no host activity nothing is updated, since the image load,
                                // the adapter and the level icon all take it.
                                if (getHostActivity() == null) {
                                    return;
                                }
                                GlideImageLoader.loadDefaultHeadImage(
                                        getHostActivity(),
                                        requestInfo.getPortrait(),
                                        avatarView
                                );
                                setTextIfNotEmpty(nicknameView, requestInfo.getNickname());
                                // Counts get a suffix, so 12 fans shows as 12粉丝.
                                setTextIfNotEmpty(liangView,"靓号:"+ requestInfo.getAccountid());
                                setTextIfNotEmpty(fanView, requestInfo.getFansNum() + "粉丝");
                                setTextIfNotEmpty(attentionView, requestInfo.getFollowNum() + "关注");

                                // With nickname abc and words [hi, ok] the list shows abc: hi and
                                // abc: ok; a null list leaves the ListView without an adapter.
                                if (requestInfo.getAddwords() != null) {
                                    List<String> addWordList = requestInfo.getAddwords();
                                    List<String> msgList = new ArrayList<>();
                                    for (String word : addWordList) {
                                        msgList.add(requestInfo.getNickname() + ": " + word);
                                    }
                                    // Each row uses the addword item layout, which ArrayAdapter
                                    // with only a resource id expects to be a TextView.
                                    addWordsList.setAdapter(
                                            new ArrayAdapter<String>(
                                                    getHostActivity(),
                                                    com.ixvavel.sixninexiu.R.layout.item_friends_add_wait_by_addword,
                                                    msgList
                                            )
                                    );
                                }
                                // Status 0 shows accept and refuse, and 2 or 3 show only the
                                // re-add button; any other status leaves the visibility set by the
                                // layout.
                                if (requestInfo.getStatus()==0){
                                    addButton.setVisibility(View.VISIBLE);
                                    cancelButton.setVisibility(View.VISIBLE);
                                    addButton2.setVisibility(View.GONE);
                                }else if(requestInfo.getStatus()==2||requestInfo.getStatus()==3){
                                    addButton.setVisibility(View.GONE);
                                    cancelButton.setVisibility(View.GONE);
                                    addButton2.setVisibility(View.VISIBLE);
                                }
                                // The wealth level is turned into a string and passed with the
                                // target uid and host activity to pick the level icon.
                                CommonUtils.setUserLevelIcon(requestInfo.getWealthlevel() + "",wealthView,targetUid+"",getHostActivity());

                            }
                        }
                    }

                    // Failures, like non-200 bodies, change nothing on screen.
                    @Override
                    public void onFailure(int code, String message) {
                    }
                }
        );
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; binding also starts the request load.
        View view = inflater.inflate(com.ixvavel.sixninexiu.R.layout.fragment_friend_add_wait_by, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the fragment has no host activity.
        if (getHostActivity() == null) {
            return;
        }
        switch (view.getId()) {
            // The back button closes the host unless it is already finishing.
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                if (!getHostActivity().isFinishing()) {
                    getHostActivity().finish();
                }
                break;
            // Falls through, so the avatar and the header row share one handler.
            case com.ixvavel.sixninexiu.R.id.iv_friend_head_info_avatar:
                // 跳转到个人信息页
            case com.ixvavel.sixninexiu.R.id.layout_head:
                if (requestInfo == null) {
                    return;
                }
                // The profile opens in anchor mode only when the anchor value is 1.
                PersonalInforActivity.start(getHostActivity(), requestInfo.getAnchor()==1, requestInfo.getUid());
                break;
            case com.ixvavel.sixninexiu.R.id.tv_friend_head_info_attention:
                if (requestInfo == null) {
                    return;
                }
                // The following and fans lists need a login; without one the login dialog is
                // shown.
                if(AppGlobals.userInfo==null){
                    CommonUtils.showLoginDialogDefault(getHostActivity(),getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                // The fragment class goes to SubPageActivity under CLASSFRAMENT for it to host.
                intent.putExtra("CLASSFRAMENT", AttentionManagementFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", requestInfo.getUid());
                intent.putExtras(bundle);
                // Here the uid bundle is set both as extras and under the bundle key, unlike the
                // fans case, which uses extras only.
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_friend_head_info_fan:
                if (requestInfo == null) {
                    return;
                }
                if(AppGlobals.userInfo==null){
                    CommonUtils.showLoginDialogDefault(getHostActivity(),getResources().getString(com.ixvavel.sixninexiu.R.string.live_login_audience));
                    return;
                }
                intent = new Intent(getHostActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", FansListFragment.class);
                bundle = new Bundle();
                bundle.putString("uid", requestInfo.getUid());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Reporting waits for the profile to load but passes targetUid into the parameters
            // built for openGameWithToken.
            case com.ixvavel.sixninexiu.R.id.btn_friend_add_wait_by_complaint:
                // 打开举报页面
                if (requestInfo == null) {
                    return;
                }
                CommonUtils.openGameWithToken(
                        getContext(),
                        ScreenCaptureHelper.ApiUrlParams.build("1",targetUid, "4",null,null),
                        "举报",
                        5
                );
                break;
            // Accept and refuse need only targetUid, so they work before the profile has loaded.
            case com.ixvavel.sixninexiu.R.id.btn_friend_add_wait_by_add:
                // 通过好友申请
                acceptRequest();
                break;
            case com.ixvavel.sixninexiu.R.id.btn_friend_add_wait_by_cancel:
                // 拒绝好友
                refuseRequest();
                break;
            case com.ixvavel.sixninexiu.R.id.btn_friend_add_wait_by_add_2:
                //跳转到好友请求页面
                intent = new Intent(getHostActivity(), SubPageActivity.class);
                // AddFriendFragment is opened with targetUid nested in a Bundle under the bundle
                // extra, not in the intent's own extras.
                intent.putExtra("CLASSFRAMENT",
                        AddFriendFragment.class);
                bundle = new Bundle();
                bundle.putString("targetUid", targetUid);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
