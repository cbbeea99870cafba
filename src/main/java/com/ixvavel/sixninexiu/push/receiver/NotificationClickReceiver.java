/*
 * Handles the broadcast sent when one of the app's notifications is tapped, reading the target
 * from intent extras and opening the matching screen. With the pushAppstatus flag set, it opens a
 * chat when a sender is given, or else reports the click and routes by msgtype into a room, the
 * announcement list, new friends or dynamic notices. Without the flag, it first finishes the open
 * activities and starts MainTabActivity with the notification details as JSON. It then may open a
 * chat, reports the click and routes by msgtype again, resolving announcement urls into a room or
 * a web page. Room opening goes through openRoom, which drops repeat taps and requires a logged-in
 * user.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GsonUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.friend.NewFriendFragment;
import com.ixvavel.sixninexiu.fragment.tencentim.TimSystemMessageFragment;
import com.ixvavel.sixninexiu.fragment.tencentim.DynamicNoticeFragment;
import com.ixvavel.sixninexiu.pushmessage.PushMessageHandler2;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/*
 *类的描述:点击通知的广播接收类
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras take the defaults given here (false, 0, -1 or null); a null uid or
        // msgtitle turns off the chat shortcut below.
        boolean appStatus = intent.getBooleanExtra("pushAppstatus", false);
        int msgType = intent.getIntExtra("msgtype", 0);
        String rid = intent.getStringExtra("rid");
        String title = intent.getStringExtra("title");
        String uid = intent.getStringExtra("uid"); //发消息人的id
        String msgTitle = intent.getStringExtra("msgtitle"); //发消息人昵称
        String url = intent.getStringExtra("url");
        int roomType=intent.getIntExtra("roomType",0);
        String content = intent.getStringExtra("content");
        boolean isFriend = intent.getBooleanExtra("isFriend",false);
        boolean isIntentToChatDetail = intent.getBooleanExtra("isIntentToChatDetail",false);
        int realType = intent.getIntExtra("type",-1);


        // With the flag set, activities already open are left in place and screens open on top of
        // them; otherwise the main screen is restarted first.
        if (appStatus) {

                // Sender id and nickname together open a one-to-one chat; the return comes before
                // the click report, so these taps are not reported.
                if (uid != null && msgTitle != null)  //进入聊天详情
                {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(1);//c2c单聊
                    chatInfo.setId(uid);
                    chatInfo.setChatName(msgTitle);
                    Intent intentToConversationActivity = new Intent(context, ConversationActivity.class);
                    intentToConversationActivity.putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
                    intentToConversationActivity.putExtra(IntentKeys.INSTANCE.getTypeKey(), 0);
                    intentToConversationActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentToConversationActivity); //打开聊天详情
                    return;  //进入聊天详情页
                }
                // The report is made only when PushMessageHandler2 holds the push_message_stat
                // marker with a positive stat id; both values come from that shared handler, not
                // from this intent.
                if (TextUtils.equals(PushMessageHandler2.getInstance().stat, "push_message_stat") && PushMessageHandler2.getInstance().statId > 0) {
                    //打开app时的上报
                    ApiRequestManager.getInstance().reportPushClick(PushMessageHandler2.getInstance().msgType, PushMessageHandler2.getInstance().statId);
                }

                // Codes without a case, including 0 when msgtype is absent, open nothing.
                switch (msgType) {
                    case 400000:  //主播开播推送
                        openRoom(context, rid, roomType);
                        break;
                    case 100000:  //公告
                        Intent intent3=new Intent(context, SubPageActivity.class);
                        intent3.putExtra("CLASSFRAMENT",TimSystemMessageFragment.class);
                        intent3.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent3);
                        break;
                    case 100001:
                        // Posts a fixed action and code through the app's EventBus; no screen is
                        // started here.
                        EventBus.getInstance().post("action_random_openliveroom", 1048581, null);
                        break;

                    case 200000:
                        // SubPageActivity is told which fragment class to host through the
                        // CLASSFRAMENT extra.
                        Intent intent2=new Intent(context, SubPageActivity.class);
                        intent2.putExtra("CLASSFRAMENT",NewFriendFragment.class);
                        intent2.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                        break;
                    case 500000:  //动态
                        Intent intent4=new Intent(context, SubPageActivity.class);
                        intent4.putExtra("CLASSFRAMENT",DynamicNoticeFragment.class);
                        intent4.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent4);
                        break;

                    default:
                        break;

                }
        }else {
            // The notification fields are packed into one entity so MainTabActivity receives them
            // as a single JSON string.
            NotificeDetailsEntiry notifyDetails = new NotificeDetailsEntiry();
            notifyDetails.setMsgtype(msgType);
            notifyDetails.setTitle(title);
            notifyDetails.setRid(rid);
            notifyDetails.setUid(uid);
            notifyDetails.setUrl(url);
            // Runs before MainTabActivity is started, and the chat or room screens below start
            // after both.
            ZalvoTiaApplication.getInstance().finishAllActivities();
            Intent intent1 = new Intent(context, MainTabActivity.class);

            intent1.putExtra("notifyDetails", GsonUtil.toJson3(notifyDetails));
            // Marks this start as the IMBACKMessage kind, next to the JSON details.
            intent1.putExtra("offlineMessageType", PushContants.IMBACKMessage);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);

            // Debug log of the sender fields; content is read only for this line.
            LogUtil2.debugWithTag("NotificationClickReceiver",content  +";uid = " + uid + ";title = " + msgTitle + "; isFriend = " + isFriend );

            // Opens the chat in addition to the main screen already started; the msgtype routing
            // below still runs afterwards.
            if (isIntentToChatDetail){ //进入聊天详情
                openChatConversation(context,uid,msgTitle,isFriend);
            }

            // Same shared-handler report as in the other branch, made here after the main screen
            // and any chat have opened.
            if (TextUtils.equals(PushMessageHandler2.getInstance().stat, "push_message_stat") && PushMessageHandler2.getInstance().statId > 0) {
                //打开app时的上报
                ApiRequestManager.getInstance().reportPushClick(PushMessageHandler2.getInstance().msgType, PushMessageHandler2.getInstance().statId);
            }

            // Same routing as the other branch, except that announcements here resolve their url.
            switch (msgType) {
                case 400000:  //主播开播推送
                    openRoom(context, rid, roomType);
                    break;
                case 100000:  //公告
                    // Without a logged-in user, an announcement opens nothing beyond the main
                    // screen.
                    if(AppGlobals.userInfo == null){
                        break;
                    }
                    // A null url also opens nothing further.
                    if (url != null) {
                        if (url.contains("/")) {
                            // The fifth '/'-separated segment is read as a room id, and empty
                            // segments count: "a//b/c/42" gives "42" at index 4.
                            String[] dstArr = url.split("/");
                            if (dstArr.length > 4) {
                                try {
                                    long dstRid = Long.valueOf(Long.parseLong(dstArr[4]));
                                    // A parsed id above 1 opens that room after asking the server
                                    // for its room type; an id of 1 or less shows the url in
                                    // AdvertiseActivity. For example, "a/b/c/d/42" opens room 42,
                                    // while "a/b/c/d/1" shows the page.
                                    if (dstRid > 1) {
                                        openRoomById(context, dstArr[4]);
                                    } else {
                                        Intent intent2 = new Intent(context, AdvertiseActivity.class);
                                        intent2.putExtra("title", title);
                                        intent2.putExtra("advertiseMentTitle", title);
                                        intent2.putExtra("url", url);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent2);
                                    }
                                } catch (Exception e) {
                                    // A segment that does not parse as a long, such as
                                    // "a/b/c/d/x", lands here and shows the url as a page.
                                    Intent intent2 = new Intent(context, AdvertiseActivity.class);
                                    intent2.putExtra("title", title);
                                    intent2.putExtra("advertiseMentTitle", title);
                                    intent2.putExtra("url", url);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent2);
                                }
                            } else {
                                // Fewer than five segments also show the url as a page.
                                Intent intent2 = new Intent(context, AdvertiseActivity.class);
                                intent2.putExtra("title", title);
                                intent2.putExtra("advertiseMentTitle", title);
                                intent2.putExtra("url", url);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            }
                        } else {
                            // A url with no '/' is not shown; a non-empty rid opens the room with
                            // the notification's roomType, and either type value leads to the same
                            // call.
                            if (!TextUtils.isEmpty(rid)) {
                                if(realType == 1)
                                {
                                    openRoom(context, rid, roomType);
                                } else {
                                    openRoom(context, rid, roomType);

                                }
                            }
                        }
                    }
                    break;
                case 100001:
                    EventBus.getInstance().post("action_random_openliveroom", 1048581, null);
                    break;


                case 200000:
                    Intent intent2=new Intent(context, SubPageActivity.class);
                    intent2.putExtra("CLASSFRAMENT",NewFriendFragment.class);
                    intent2.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    break;
                case 500000:  //动态
                    Intent intent4=new Intent(context, SubPageActivity.class);
                    intent4.putExtra("CLASSFRAMENT",DynamicNoticeFragment.class);
                    intent4.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent4);
                    break;
                default:
                    break;

            }
        }
    }

    //根据rid打开直播间
    private void openRoom(Context context, String rid, int roomType) {
        // Returns early when AppUtils.isFastDoubleClick reports a repeat, so no room opens on that
        // call.
        if (AppUtils.isFastDoubleClick())
            return;
        // With no logged-in user, the app's launcher intent is started through the global context
        // instead of the given one, and no room opens.
        if(AppGlobals.userInfo == null)
        {
            Intent mIntent = AppGlobals.context.getPackageManager()
                    .getLaunchIntentForPackage(AppGlobals.context.getPackageName());
            AppGlobals.context.startActivity(mIntent);
            return ;
        }
        // Only rid and roomType are set on the anchor record passed to CommonUtils.openAnchor.
        AnchorInfo anchorInfo = new AnchorInfo();
        anchorInfo.setRid(rid);
        anchorInfo.setRoomType(roomType);
        CommonUtils.openAnchor(context, anchorInfo);
    }

    //跳转直播间
    private void openRoomById(final Context context, final String rid) {
        // Asks the server for the room's info by rid so the room type is known before openRoom
        // runs.
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/v2/room_live/getRoomInfo", params, new JsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int code, String message, String messageDetails, EnterRoomResultInfo enterRoomResultInfo) {

                // A null result is ignored; getData() must be non-null for the room type to be
                // read.
                if (enterRoomResultInfo != null) {
                    int roomType = enterRoomResultInfo.getData().getRoomType();
                    openRoom(context, rid, roomType);
                }
            }
            // Failures open nothing and show nothing.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * Login status 1 opens the chat with the isFriend flag under the add-friend key; any other
     * status only asks the main screen, through EventBus, to switch to tab position 2.
     */
    private void  openChatConversation(Context context,String uid,String msgTitle,boolean isFriend){
        //先检测是否登录
        if (V2TIMManager.getInstance().getLoginStatus() == 1) {
            //登陆了 进入聊天详情
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);//c2c单聊
            chatInfo.setId(uid);
            chatInfo.setChatName(msgTitle);
            Intent intent = new Intent(context, ConversationActivity.class);
            intent.putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
            intent.putExtra(IntentKeys.INSTANCE.getTypeKey(), 0);
            intent.putExtra(IntentKeys.INSTANCE.getAddFriendKey(),isFriend);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);   //打开聊天详情
        } else {
            // 没有登录只能进微聊
            Bundle bundle = new Bundle();
            bundle.putInt("position", 2);
            EventBus.getInstance().postBundle("act_set_main_tab_position", bundle);
        }
    }
}
