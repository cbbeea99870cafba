/*
 * Shows one user's profile card for the uid passed under "targetUid" and lets the viewer open that
 * user's profile, fans list or follow list, start adding them as a friend, or leave.
 * createContentView inflates the layout and calls initViews, which wires the click handlers, reads
 * the uid and starts the lookup in initData. The lookup's success callback stores userInfo, and
 * every action except leaving checks it before doing anything.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.fragment.AttentionManagementFragment;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.FansListFragment;

public class SearchResultFragment extends BaseFragment implements View.OnClickListener {


    private ImageView avatarView;
    private TextView nicknameView;
    private TextView fanView;
    private TextView attentionView;
    private TextView liangView;
    private ImageView wealthView;
    /**
     * Null until a lookup returns code 200 with data; the click handlers read it.
     */
    private FriendChatDetails.DataBean userInfo;

    private String targetUid;

    private void initViews(View view) {
        TextView titleView = view.findViewById(R.id.title);
        avatarView = view.findViewById(R.id.iv_friend_head_info_avatar);
        ImageView arrowView = view.findViewById(R.id.iv_friend_head_info_right);
        arrowView.setVisibility(View.VISIBLE);
        nicknameView = view.findViewById(R.id.tv_friend_head_info_nickname);
        liangView = view.findViewById(R.id.tv_friend_head_info_liang);
        fanView = view.findViewById(R.id.tv_friend_head_info_fan);
        attentionView = view.findViewById(R.id.tv_friend_head_info_attention);
        wealthView = view.findViewById(R.id.iv_friend_head_info_wealth);
        view.findViewById(R.id.layout_head).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        fanView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        view.findViewById(R.id.left_btn).setOnClickListener(this);
        view.findViewById(R.id.btn_serch_result_add_friend).setOnClickListener(this);
        view.findViewById(R.id.btn_serch_result_cancel).setOnClickListener(this);
        // The same key SearchFriendFragment fills with the tapped result's uid.
        targetUid = getArguments().getString("targetUid");
        initData();
    }


    /**
     * 如果字符串不为空，则设置TextView文本
     *
     * @param view 控件
     * @param str  字符串
     */
    private void setTextIfNotEmpty(TextView view, String str) {
        // A null view, or null or empty text, leaves the view's current text untouched. The
        // prefixed strings passed for 靓号, fans and follows are never empty, so those three are
        // always set.
        if (view != null && !TextUtils.isEmpty(str)) {
            view.setText(str);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        NSRequestParams nsRequestParams = new NSRequestParams();
        // One GET request fetches the profile for targetUid; the views keep their layout defaults
        // until a successful reply arrives.
        nsRequestParams.put("uid", targetUid);
        ApiHttpClient.getInstance().getWithParams("https://api.example/tcmsg/tim/getUserAllInfo", nsRequestParams, new JsonHttpResponseHandler<FriendChatDetails>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtils2.showToastMessage(errorMessage);
            }

            @Override
            public void onSuccess(int code, String errorMessage, String msg, FriendChatDetails result) {
                if (result != null) {
                    // userInfo is assigned only after the code check passes, so the click
                    // handlers, which test only for null, act on a successful lookup.
                    FriendChatDetails.DataBean data = result.getData();
                    // Success here needs the body's own code to be 200, which is separate from the
                    // callback's code parameter that the next branch tests.
                    if (result.getCode() == 200 && data != null) {
                        userInfo = data;
                        // userInfo is stored before this check, so the clicks still work even when
                        // the host activity is gone and the views are left unfilled.
                        if (getHostActivity() == null) {
                            return;
                        }
                        GlideImageLoader.loadDefaultHeadImage(getHostActivity(), userInfo.getPortrait(), avatarView);
                        setTextIfNotEmpty(nicknameView, userInfo.getNickname());
                        setTextIfNotEmpty(liangView, "靓号:" + userInfo.getAccountid());
                        setTextIfNotEmpty(fanView, userInfo.getFansNum() + "粉丝");
                        setTextIfNotEmpty(attentionView, userInfo.getFollowNum() + "关注");
                        CommonUtils.setUserLevelIcon(userInfo.getWealthlevel() + "", wealthView, targetUid + "",getHostActivity());
                    } else if (code != 200 && !TextUtils.isEmpty(msg)) {
                        ToastUtils2.showToastMessage(msg);
                    }
                } else {
                    // A null body shows msg as it is.
                    ToastUtils2.showToastMessage(msg);
                }
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // initViews runs here, so the clicks are wired and the request is sent as soon as the view
        // is made.
        View view = inflater.inflate(R.layout.fragment_search_result, null);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_head:
            case R.id.iv_friend_head_info_avatar:
                // 查看用户资料
                if (userInfo == null) {
                    return;
                }
                // Tapping the header or the avatar does the same thing, and is_anchor equal to 1
                // is passed as true.
                PersonalInforActivity.start(getHostActivity(), userInfo.getIs_anchor() == 1, userInfo.getUid());
                break;
            case R.id.left_btn:
            case R.id.btn_serch_result_cancel:
                // 返回
                if (getHostActivity() == null || getHostActivity().isFinishing()) {
                    return;
                }
                getHostActivity().finish();
                break;
            case R.id.btn_serch_result_add_friend:
                if (userInfo == null) {
                    return;
                }
                // Adding a friend, and opening the fans or follow lists below, also need a
                // logged-in viewer; with none, a login prompt is shown instead.
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
                // 打开添加好友页面
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", AddFriendFragment.class);
                Bundle bundle = new Bundle();
                // The uid goes inside a Bundle under the extra "bundle", while the fans and follow
                // screens below get "uid" put straight into the intent's extras.
                bundle.putString("targetUid", userInfo.getUid());// 好友UID
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.tv_friend_head_info_fan:
                if (userInfo == null) {
                    return;
                }
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
                //粉丝列表
                Intent intentFans = new Intent(getHostActivity(), SubPageActivity.class);
                intentFans.putExtra("CLASSFRAMENT", FansListFragment.class);
                Bundle bundleFans = new Bundle();
                bundleFans.putString("uid", userInfo.getUid());
                intentFans.putExtras(bundleFans);
                startActivity(intentFans);
                break;
            case R.id.tv_friend_head_info_attention:
                //关注管理
                if (userInfo == null) {
                    return;
                }
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
                Intent intentAttention = new Intent(getHostActivity(), SubPageActivity.class);
                intentAttention.putExtra("CLASSFRAMENT", AttentionManagementFragment.class);
                Bundle bundleAttention = new Bundle();
                bundleAttention.putString("uid", userInfo.getUid());
                intentAttention.putExtras(bundleAttention);
                startActivity(intentAttention);
                break;


        }
    }
}
