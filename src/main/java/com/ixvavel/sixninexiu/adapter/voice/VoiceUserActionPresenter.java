/*
 * Carries out mic-seat actions for a multi-voice room by posting to the audio-connect web API and
 * reporting results to the attached request view. The constructor attaches itself to that view.
 * Each action returns silently when AppGlobals.userInfo is null. Remove, mute and unmute aimed at
 * the current user send an event through the app's EventBus instead of a request. Server replies
 * arrive in handler callbacks: success updates the view, and failure is logged or shown as a
 * toast. The request-list load keeps its last count and error flag between calls.
 */
package com.ixvavel.sixninexiu.adapter.voice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.adapter.MoreVoiceAnchorAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.GetRequestListInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmptyCheckUtil;
import com.ixvavel.sixninexiu.common.util.FastClickGuard;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;

import java.util.List;

public class VoiceUserActionPresenter implements VoiceContract.UserActionListener<MoreVoiceUserInfo> {
    private VoiceContract.RequestView requestView;
    private String logTag;
    /**
     * Set from the adapter's data size after a successful list load; a later failure reports this
     * stored value, which is 0 before any success.
     */
    private int requestCount;
    /**
     * True after a failed load, reset by the next successful one.
     */
    private boolean hasLoadError;
    private Context context;

    public VoiceUserActionPresenter(Context context, VoiceContract.RequestView requestView, String logTag) {
        this.requestView = requestView;
        this.logTag = logTag;
        this.context = context;
        // Attaching in the constructor lets the view call back into this presenter as soon as it
        // exists.
        requestView.attach(this);
    }


    @Override
    public void onAccept(final MoreVoiceUserInfo userInfo, final int position, String rid) {
        // Two debounce checks guard the accept: this per-id fast-click guard, then the general
        // frequency check below; the request is sent only when both pass.
        if (FastClickGuard.isFastClickById(110)) {
            return;
        }
        if (AppGlobals.userInfo == null) {
            return;
        }

        // The request goes out only when this returns false.
        boolean isFastOk = CommonUtils.isClickTooFrequent();
        if (!isFastOk) {
            // 抱用户上麦
            NSRequestParams params = new NSRequestParams();
            params.put("rid", rid);
            params.put("uid", userInfo.userId);
            // The user is identified here by the userId field, while the other actions read
            // getUid(); loadRequestList fills both from the same uid.
            ApiHttpClient.getInstance().postWithParams("https://api.liveapp.example/live/audoconnectV2/acceptRequestAction", params, new JsonHttpResponseHandler<BaseResultInfo>() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LogUtil2.infoWithTag(logTag, "onFailure" + error_msg);
                }

                @Override
                public void onSuccess(int statusCode, String content, String error_msg, BaseResultInfo info) {
                    // Only status 200 counts as accepted: the view is told the original position
                    // and an analytics event is logged; any other status shows the server's
                    // message.
                    if (statusCode == 200) {
                        //申请通过
                        requestView.onRequestAccepted(userInfo, position);
                        // 通过上麦申请
                        StatisticsUtil.onEventLogged("67771");
                    } else {
                        // 操作失败
                        ToastUtils2.showLongToast(context, error_msg);
                    }
                }
            });
        }
    }

    @Override
    public void onExit(final MoreVoiceUserInfo userInfo, final int position, String rid) {
        if (AppGlobals.userInfo == null) {
            return;
        }

        //=========================================集成IM与VOICEMLIVE================================================
        if (!TextUtils.isEmpty(userInfo.getUid()) && EmptyCheckUtil.isCurrentUser(Long.valueOf(userInfo.getUid()))) {
            //下麦
            Bundle bundle = new Bundle();
            // Taking yourself off the mic skips the server: the uid is parsed to a long and
            // compared with the current user, and on a match an event with actType 1 is sent and
            // the method returns.
            bundle.putInt("actType", 1);
            EventBus.getInstance().send("action_more_voice_mic_down_operation", 1048581, bundle);
            return;
        }
        //======================================End IM with VoiceMLIVE===============================================

        NSRequestParams params = new NSRequestParams();
        // 操作用的房间信息
        params.put("rid", rid);
        // 用户id
        params.put("micUid", userInfo.getUid());
        // For another user, the request names the room by rid and the user by uid under micUid.
        ApiHttpClient.getInstance().postWithParams("https://api.liveapp.example/live/audoconnectV2/exitConnectAction", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtil2.infoWithTag(logTag, "onFailure" + error_msg);
            }

            @Override
            public void onSuccess(int statusCode, String content, String error_msg, BaseResultInfo info) {
                LogUtil2.infoWithTag(logTag, "===================" + content);
                // On 200 the view removes the user at position; otherwise a toast shows the server
                // message, or a fixed retry message when that message is empty.
                if (statusCode == 200) {
                    //用户下麦
                    requestView.onMicDown(userInfo, position);
                } else {
                    // 抱下麦操作失败
                    ToastUtils2.showLongToast(context, TextUtils.isEmpty(error_msg) ? "抱用户下麦失败，请重试" : error_msg);
                }
            }
        });
    }


    /**
     * 取消禁言
     */
    @Override
    public void onUnmute(final MoreVoiceUserInfo userInfo, final int position, String micNum, String r_id) {
        if (AppGlobals.userInfo == null) {
            return;
        }

        //=========================================集成IM与VOICEMLIVE================================================
        if (!TextUtils.isEmpty(userInfo.getUid()) && EmptyCheckUtil.isCurrentUser(Long.valueOf(userInfo.getUid()))) {
            //取消禁言
            Bundle bundle = new Bundle();
            // Self-unmute is also local: the event carries micNum 0, actType 1 and isMute false,
            // and no request is made.
            bundle.putInt("micNum", 0);
            bundle.putInt("actType", 1);
            bundle.putBoolean("isMute", false);
            EventBus.getInstance().send("action_more_voice_mic_mute_operation", 1048581, bundle);
            return;
        }
        //======================================End IM with VoiceMLIVE===============================================


        // 取消用户禁言
        NSRequestParams params = new NSRequestParams();
        // 操作用的房间信息
        params.put("rid", r_id);
        // 麦位号
        params.put("micNum", userInfo.getMicNum());

        // Another user is unmuted by the seat number from userInfo; success needs no local change,
        // so only a non-200 status is reported as a toast.
        ApiHttpClient.getInstance().postWithParams("https://api.liveapp.example/live/audoconnectV2/closeQuietAction", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtil2.infoWithTag(logTag, "onFailure" + error_msg);
            }

            @Override
            public void onSuccess(int statusCode, String content, String error_msg, BaseResultInfo info) {
                LogUtil2.infoWithTag(logTag, "===================" + content);
                if (statusCode != 200) {
                    // 取消禁言操作失败
                    ToastUtils2.showLongToast(context, error_msg);
                }
            }
        });
    }

    /**
     * 禁言
     */
    @Override
    public void onMute(final MoreVoiceUserInfo userInfo, final int position, String micNum) {
        if (AppGlobals.userInfo == null) {
            return;
        }

        //=========================================集成IM与VOICEMLIVE================================================
        if (!TextUtils.isEmpty(userInfo.getUid()) && EmptyCheckUtil.isCurrentUser(Long.valueOf(userInfo.getUid()))) {
            //禁言
            Bundle bundle = new Bundle();
            // Same local event as self-unmute, but with isMute true.
            bundle.putInt("micNum", 0);
            bundle.putInt("actType", 1);
            bundle.putBoolean("isMute", true);
            EventBus.getInstance().send("action_more_voice_mic_mute_operation", 1048581, bundle);
            return;
        }
        //======================================End IM with VoiceMLIVE===============================================

        // 用户禁言
        NSRequestParams params = new NSRequestParams();
        // 操作用的房间信息
        params.put("rid", micNum);
        // 麦位号
        params.put("micNum", userInfo.getMicNum());

        // Only a non-200 status is reported, as a toast with the server message; success leaves
        // the view untouched.
        ApiHttpClient.getInstance().postWithParams("https://api.liveapp.example/live/audoconnectV2/openQuietAction", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtil2.infoWithTag(logTag, "onFailure" + error_msg);
            }

            @Override
            public void onSuccess(int statusCode, String content, String error_msg, BaseResultInfo info) {
                if (statusCode != 200) {
                    // 禁言操作失败
                    ToastUtils2.showLongToast(context, error_msg);
                }
            }
        });


    }

    /**
     * Fetches the pending mic requests for the room and rebuilds userList from them.
     */
    @Override
    public void loadRequestList(final MoreVoiceAnchorAdapter adapter, final View footerView, final List<MoreVoiceUserInfo> userList, String rid) {

        if (AppGlobals.userInfo == null) {
            return;
        }

        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/live/audoconnectV2/getRequestList", params, new JsonHttpResponseHandler<GetRequestListInfo>() {
            @Override
            public void onSuccess(int statusCode, String content, String error_msg, GetRequestListInfo info) {
                // Only a non-null reply with code 200 and data replaces the list; any other reply
                // that reaches onSuccess leaves both lists and the view unchanged.
                if (info != null && info.getCode() == 200 && info.getData() != null) {
                    // 获取申请列表成功
                    userList.clear();
                    // Both the given list and the adapter's own data are emptied before new
                    // entries go into userList.
                    adapter.getData().clear();
                    List<GetRequestListInfo.DataBean.ListBean> listBeans = info.getData().getList();

                    for (int i = 0; i < listBeans.size(); i++) {
                        GetRequestListInfo.DataBean.ListBean listBean = listBeans.get(i);
                        // Each entry is filled twice, through the setters and again through the
                        // public fields below.
                        MoreVoiceUserInfo userInfo = new MoreVoiceUserInfo(0);
                        userInfo.setHeadimage(listBean.getHeadimage());
                        userInfo.setMicNum(listBean.getMicNum());
                        userInfo.setConnectStatus(listBean.getConnectStatus());
                        userInfo.setIsQuiet(listBean.getIsQuiet());
                        userInfo.setUid(listBean.getUid());
                        userInfo.setWealth(listBean.getWealth());
                        userInfo.setNikename(listBean.getNickname());
                        userInfo.setIsStealth(listBean.getIsStealth());


                      /*设置值*/
                        userInfo.userName = listBean.getNickname();
                        userInfo.uLevel = listBean.getWealth();
                        userInfo.userId = listBean.getUid();
                        userInfo.headImage = listBean.getHeadimage();
                        userInfo.isVoice = listBean.getIsQuiet();
                        // The total request count from the response is copied onto every entry.
                        userInfo.reqNum = info.getData().getReqNum();//申请列表长度
                        int micIdentity = listBean.getMicIdentity();
                        // micIdentity 2 maps to isIdentity 0 and any other value maps to 2; for
                        // example, 1 gives 2.
                        userInfo.isIdentity = micIdentity == 2 ? 0 : 2;
                        userList.add(userInfo);
                    }
                    LogUtil2.errorWithTag("----mList----", "" + userList.size());
                    // Stored so that a later failed load can report it.
                    requestCount = adapter.getData().size();
                    hasLoadError = false;
                    // Load-more is marked finished because the request carries no paging
                    // parameters and the whole list arrives at once.
                    adapter.loadMoreEnd();
                    requestView.updateRequestList(requestCount, hasLoadError, userList);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure keeps the previous entries and count but flags the error, then marks
                // the adapter's load-more as failed.
                hasLoadError = true;
                requestView.updateRequestList(requestCount, hasLoadError, userList);
                adapter.loadMoreFail();
            }
        });
    }
}
