/*
 * Sends a follow or unfollow request as soon as it is constructed and reports the outcome through
 * the subclass's onFollowResult. The constructor picks one of two private request paths. Each path
 * posts through the shared ApiHttpClient and maps a failure or any non-200 code to false, showing
 * the server message in the second case.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

/**
 * @desc: 关注、取消关注工具
 */
public abstract class FollowHelper {

    /**
     * Used only by subscribeFollow, which needs a context for its error toast.
     */
    Context context;

    /**
     * isFollowUser true routes to subscribeFollow with operation code 1 (follow) or 2 (cancel).
     * False routes to followUser, which picks its endpoint directly from isFollow.
     */
    public FollowHelper(Context context, boolean isFollowUser, boolean isFollow, String followInfo) {
        this.context = context;
        if (isFollowUser) {
            if (isFollow){
                subscribeFollow(1, followInfo);
            }else{
                subscribeFollow(2, followInfo);
            }
        } else {
            followUser(isFollow, followInfo);
        }
    }

    /**
     * Called from the HTTP callback. It is true only on code 200.
     */
    protected abstract void onFollowResult(Boolean isFollow);

    /**
     * 关注或取消关注用户
     *
     * @param type       操作类型：true关注 false取消关注
     * @param followInfo 关注对象
     */
    private void followUser(boolean type, String followInfo) {
        // The boolean selects between the follow and cancel endpoints; both take the same single
        // followuid parameter.
        String url = type ?
                "https://api.liveapp.example/dynamic/videoshort/followUser" :
                "https://api.liveapp.example/dynamic/videoshort/cancleFollowUser";

        ApiHttpClient httpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", followInfo);
        httpClient.request(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                onFollowResult(false);
            }

            @Override
            public void onSuccess(int code, String jo, String msg, BaseResultInfo rsp) {
                // A delivered response still counts as a failure unless its code is exactly 200,
                // and only that case toasts the message.
                if (code == 200) {
                    onFollowResult(true);
                } else {
                    onFollowResult(false);
                    ToastUtils2.showToastMessage(msg);
                }
            }
        });
    }
    /**
     * 关注或取消关注订阅
     *
     * @param type       操作类型：1关注 2取消关注
     * @param followInfo 关注对象
     */
    private void subscribeFollow(int type, String followInfo){
        ApiHttpClient httpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", type);
        params.put("identify", followInfo);
        // The token comes from the global user, so this path needs a logged-in user or it throws a
        // NullPointerException before any request is sent.
        params.put("token", AppGlobals.userInfo.getToken());
        httpClient.request("https://api.liveapp.example/user/subscribeFollow", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                onFollowResult(false);
            }
            @Override
            public void onSuccess(int code, String jo, String msg, BaseResultInfo rsp) {
                if (code == 200) {
                    onFollowResult(true);
                } else {
                    onFollowResult(false);
                    ToastUtils2.showLongToast(context,msg);
                }
            }
        });
    }
}
