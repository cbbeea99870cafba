/*
 * Bridges JavaScript in a WebView to native app features: each @JavascriptInterface method is
 * callable from page script and either forwards to the PageRouter callback, posts a named action
 * through the app EventBus, starts an Activity, or reads and writes small key-value flags. Shared
 * state is the Context (cast to Activity in most UI paths), the HtmlUserInfo handed to the page as
 * JSON, and the PageRouter; the last two can be replaced after construction through the setters.
 * Bridge methods run on the WebView's JavaScript thread, not the main thread, so dialog and toast
 * work is posted to the UI thread through runOnUiThread or runOnMainThread. Many entry points
 * swallow exceptions, so bad input from the page ends in no action rather than an error.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.DressUpActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.PassCheckBuyBean;
import com.ixvavel.sixninexiu.bean.Topic;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.WebPaySelecetBean;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.game.LiveRoomGamesActivity;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.PassCheckOpenDialog;
import com.ixvavel.sixninexiu.view.dialog.PaySelectDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Page script may call any annotated method at any time and in any order; the class keeps no call
 * sequence of its own beyond the fields below and a few static caches.
 */
public class WebViewInterface {

    /**
     * Used as a plain Context for starting activities and system services, and cast to Activity in
     * most dialog and login paths; only some of those paths check with instanceof first.
     */
    private Context mContext;

    /**
     * Receives most page requests; methods that null-check it do nothing without it, while the
     * unguarded ones require it to be set.
     */
    private PageRouter webViewJsCallback;

    /**
     * Serialized whole by getUserData and read for room details by pushHalfScreenWebview;
     * setHtmlUserInfo can replace it, and each call sees the current value.
     */
    private HtmlUserInfo info;

    /**
     * Stores the three collaborators as given without validation, so info and the callback may be
     * null and later methods deal with that case by case.
     */
    public WebViewInterface(Context c, HtmlUserInfo info, PageRouter webViewJsCallback) {
        mContext = c;
        this.webViewJsCallback = webViewJsCallback;
        this.info = info;
    }

    /*
     * 展示盲盒抽取弹窗
     * */
    private void showPassCheckDialog(PassCheckBuyBean data) {
        new PassCheckOpenDialog(mContext, data).show();
    }

    /**
     * Posts the dialog to the UI thread because bridge methods run off it; the cast and post sit
     * in a try whose empty catch means a non-Activity context simply shows no dialog.
     */
    private void showPassCheckDialogOnUi(final PassCheckBuyBean data) {
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPassCheckDialog(data);
                }
            });
       } catch (Exception e) {

       }
    }

    @JavascriptInterface
    public void openLiveGift() {
        // Sends a bare action with no bundle; whichever screen listens for show_gift_dialog opens
        // the gift panel.
        EventBus.getInstance().sendAction("show_gift_dialog");
    }

    @JavascriptInterface
    public void openLiveShare(int status) {
        // Status 0 opens the share panel through EventBus; any other value only shows a toast
        // pointing the user to the live room.
        if (status == 0) {
            EventBus.getInstance().sendAction("action_show_share");
        } else {
            // The Java lambda returns null because runOnMainThread takes a Kotlin function
            // returning Unit, and a Java lambda for it must return a value.
            ViewFitterUtilKt.runOnMainThread(() -> {
                ToastUtil2.showShort("请前往直播间完成任务");
                return null;
            });
        }
    }
    /**
     * Routes by topic type: 0 or 1 open the publish page with that type, 2 hands the topic to
     * UserCardManager with request code 17, and any other value shows the dynamic dialog; for
     * example type 2 never builds a bundle.
     */
    private void goPublishDynamic(Topic topic){
        if (topic.getType() == 1 || topic.getType() == 0){
            Bundle bundle = new Bundle();
            // The publish fragment reads its mode from type_public, which here is always the 0 or
            // 1 just tested.
            bundle.putInt("type_public", topic.getType());
            if (topic != null) {
                bundle.putParcelable("topic", topic);
            }
            SubPageActivity.start(mContext, bundle, com.ixvavel.sixninexiu.fragment.DynamicPublicFragment.class);
        }else if (topic.getType() == 2){
            // Requires mContext to be an Activity, and a FragmentActivity in the branch below;
            // reached on the UI thread from showPublishDynamicAlert.
            UserCardManager.getInstance().openPublishWithTopic((Activity)mContext, topic, 17);
        }else{
            UserCardManager.getInstance().showDynamicDialog((FragmentActivity) mContext,topic);
        }
    }

    /**
     * 通过json 弹出发布动态
     * */
    private void publishDynamicFromJson(String topicJson){
        // A logged-out user gets the login prompt and the JSON is never parsed; otherwise Gson
        // maps it into a Topic, and malformed JSON is swallowed so no page opens.
        Context mContext = this.mContext;
        if(AppGlobals.userInfo == null){
            CommonUtils.showLoginDialogDefault((Activity) mContext, StringUtils.getString(R.string.live_login_audience));
        }else {
            try {
                Gson gson = new Gson();
                Topic emmttopic = gson.fromJson(topicJson, Topic.class);
                goPublishDynamic(emmttopic);
            }catch (Exception e){

            }
        }
    }

    private void startLoginActivity() {
        // Uses request code 12, the same code the login prompts in passCheckOpenLiveGift and
        // openLiveTrueLove pass.
        CommonUtils.showLoginDialog((Activity) mContext, 12);
    }

    @JavascriptInterface
    public void goQuicklyPay() {
        if (webViewJsCallback != null) {
            webViewJsCallback.goQuicklyPay();
        }
    }

    @JavascriptInterface
    public String getUserData() {
        // Gson serializes the fields of info; when info is null, toJson returns the text null,
        // which is what the page receives.
        Gson gson = new Gson();
        return gson.toJson(info);
    }

    @JavascriptInterface
    public void setHeightRatio(String value) {
        // Like the other forwarders without a null check, this requires webViewJsCallback to be
        // set.
        webViewJsCallback.setHeightRatio(value);
    }

    @JavascriptInterface
    public void setGmNewGuideCurrentStart(String params) {
        try {
            // Expects a JSON object string; a parse failure throws before the loop, so nothing is
            // stored and the catch below ignores it.
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                // optString turns non-string values into text, so {"step":3} stores the string 3.
                String value = jsonObject.optString(key);
                // Empty keys or values are skipped rather than stored, so the page cannot clear an
                // entry this way; other pairs in the same object are still written.
                if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
                    continue;
                }
                // Written to the shared static ZalvoTiaApplication.stringMap with a game prefix;
                // for example {"step":"3"} becomes key gamestep with value 3.
                ZalvoTiaApplication.stringMap.put("game"+key,value);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public String getGmNewGuideCurrentStart(String value) {
        // Adds the same prefix as the setter, so getGmNewGuideCurrentStart("step") reads key
        // gamestep.
        return ZalvoTiaApplication.stringMap.get("game"+value);
    }

    /*
     * 设置游戏的新引导标识
     * */
    @JavascriptInterface
    public void setGmNewGuide(String params) {
        // Same parsing and skipping rules as setGmNewGuideCurrentStart, but values go to
        // AppConfigStore.
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonObject.optString(key);
                if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
                    continue;
                }
                // Uses the same game prefix as the static map, but the two stores are separate, so
                // a key set through one setter is not read by the other pair's getter.
                AppConfigStore.getInstance().setStringValue("game" + key, value);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public String getGmNewGuide(String value) {
       // Reads back what setGmNewGuide wrote under game plus the given key.
       return AppConfigStore.getInstance().getStringByKey("game" + value);
    }

    /*
     * 设置游戏引导的今日标识
     * */
    @JavascriptInterface
    public void setTodayGmNewGuide(String params) {
        // Same loop again, writing to AppPreferences with prefix today_game_; for example
        // {"guide":"1"} stores key today_game_guide.
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonObject.optString(key);
                if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
                    continue;
                }
                AppPreferences.getInstance().setPreferenceValue("today_game_" + key, value);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public String getTodayGmNewGuide(String value) {
       // Uses the prefix from setTodayGmNewGuide; the result for a missing key is whatever
       // getValueOrZero gives.
       return AppPreferences.getInstance().getValueOrZero("today_game_" + value);
    }

    @JavascriptInterface
    public void setNavTitle(String value) {
        webViewJsCallback.setNavTitle(value);
    }

    @JavascriptInterface
    public void setNavRightButtonItem(String value) {
        if (webViewJsCallback != null) {
            webViewJsCallback.setNavRightButtonItem(value);
        }
    }

    @JavascriptInterface
    public void getUploadImg(String value) {
        webViewJsCallback.getUploadImg(value);
    }

    @JavascriptInterface
    public void buriedPointEvent(String value) {
        if (webViewJsCallback != null) {
            webViewJsCallback.buriedPointEvent(value);
        }
    }

    @JavascriptInterface
    public void playVideo(String value) {
        if (webViewJsCallback != null) {
            webViewJsCallback.playVideo(value);
        }
    }

    @JavascriptInterface
    public void playAnchorVideo(String videoId) {
        // Logs the raw id under tag schtest before it is parsed.
        LogUtil2.errorWithTag("schtest", "videoId=" + videoId);
        AnchorVideo video = new AnchorVideo();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, and nothing
        // here catches it, so no activity starts.
        video.setId(Integer.parseInt(videoId));
        Intent intent = new Intent(mContext, AnchorVideoInfoActivity.class);
        // The host activity reads the fragment class from CLASSFRAMENT and its arguments from the
        // nested bundle extra; jumpTopicDetail builds the same extras layout.
        intent.putExtra("CLASSFRAMENT", AnchorVideoInfoFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", video);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void getShareParams(String params) {
        webViewJsCallback.getShareParams(params);
    }

    @JavascriptInterface
    public void doShareavascript(String shareId) {
        webViewJsCallback.doShareavascript(shareId);
    }

    @JavascriptInterface
    public void getRefershHeight(String Params) {
        webViewJsCallback.getRefershHeight(Params);
    }

    @JavascriptInterface
    public void webApp(String url) {
        webViewJsCallback.webApp(url);
    }

    @JavascriptInterface
    public void openPage(String type, String url) {
        webViewJsCallback.openPage(type, url);
    }

    @JavascriptInterface
    public void backLoadUrl(String url) {
        if (webViewJsCallback != null) {
            webViewJsCallback.backLoadUrl(url);
        }
    }

    @JavascriptInterface
    public void closePage() {
        LogUtil2.errorWithTag("schtest", "closepage");
        webViewJsCallback.closeWebViewPage();
    }

    @JavascriptInterface
    public void adjustWebHeight(String mHeight) {
       webViewJsCallback.adjustWebHeight(mHeight);
    }

    @JavascriptInterface
    public void forceClosePage(){
        webViewJsCallback.forceClosePage();
    }

    @JavascriptInterface
    public void shareMessage(String message) {
        webViewJsCallback.shareMessage(message);
    }

    /*
     * 设置webview的背景色
     * params 背景色字符串
     * */
    @JavascriptInterface
    public void s13WebViewBackground(String params) {
        if (webViewJsCallback != null) {
            webViewJsCallback.s13WebViewBackground(params);
        }
    }

    @JavascriptInterface
    public void resetBackground() {
        webViewJsCallback.resetWebViewBackground();
    }

    @JavascriptInterface
    public void isExitAlertDialog(){
        if (webViewJsCallback != null) {
            webViewJsCallback.isExitAlertDialog();
        }
    }

    @JavascriptInterface
    public void getIsIntercept(int isIntercept){
        if (webViewJsCallback != null) {
            webViewJsCallback.getIsIntercept(isIntercept);
        }
    }

  /*
   * 设置CustomDialog 是否可以被点击back键 取消
   * */
    @JavascriptInterface
    public void setDialogCanClickBackClose(String params){
        if (webViewJsCallback != null) {
            webViewJsCallback.setDialogCanClickBackClose(params);
        }
    }

  /*
   * 设置CustomDialog 是否显示关闭按钮
   * */
  @JavascriptInterface
  public void setDialogShowClose(String params){
      if (webViewJsCallback != null) {
          webViewJsCallback.setDialogShowClose(params);
      }
  }

    @JavascriptInterface
    public void pushWebview(String url) {
        if (webViewJsCallback != null) {
            webViewJsCallback.pushWebview(url);
        }
    }

    @JavascriptInterface
    public void copyDataToClipboard(String data) {
        ClipboardManager clipboard = (ClipboardManager)
                mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed string; only data reaches the clipboard, and the success toast
        // follows unconditionally.
        ClipData clip = ClipData.newPlainText("Label", data);
        clipboard.setPrimaryClip(clip);
        ToastUtils2.showToastMessage("复制成功");
    }

    /**
     * 发送公屏消息
     *
     * @param message
     */
    @JavascriptInterface
    public void sendPublicMessage(String message) {
        EventBus bus = EventBus.getInstance();
        Bundle bundle = new Bundle();
        // Listeners read the text from chatMsgContent; sendMessageOpenChat uses the same key under
        // a different action name.
        bundle.putString("chatMsgContent", message);
        bus.sendActionWithBundle("action_live_room_send_chat_msg", bundle);
    }

    @JavascriptInterface
    public void commonToast(String message){
        ViewFitterUtilKt.runOnMainThread(()->{
            ToastUtil2.showShort(message);
            return null;});
    }

    /**
     * 发送公屏消息
     *
     * @param message
     */
    @JavascriptInterface
    public void sendMessageOpenChat(String message) {
        EventBus bus = EventBus.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("chatMsgContent", message);
        bus.sendActionWithBundle("action_live_room_send_chat_msg_open_input", bundle);
    }

    /**
     * 发送热词公屏消息
     *
     * @param hotWordJson
     */
    @JavascriptInterface
    public void sendPublicHotWordMessage(String hotWordJson) {
        EventBus bus = EventBus.getInstance();
        Bundle bundle = new Bundle();
        // Passes the hot-word JSON as raw text; any parsing is left to the listener.
        bundle.putString("hotwordJson", hotWordJson);
        bus.sendActionWithBundle("action_live_room_send_chat_hot_word_msg", bundle);
    }

    @JavascriptInterface
    public void goPay(int payType) {
        if (webViewJsCallback != null) {
            webViewJsCallback.goPay(payType);
        }
    }

    @JavascriptInterface
    public void openTaskLive(int step, String roomId) {
        // The two-argument form pads extra with an empty string so PageRouter has one
        // three-argument entry point; the WebView picks between the overloads by how many
        // arguments the script passes.
        if (webViewJsCallback != null) {
            webViewJsCallback.openTaskLive(step, roomId, "");
        }
    }

    @JavascriptInterface
    public void openTaskLive(int step, String roomId, String extra) {
        if (webViewJsCallback != null) {
            webViewJsCallback.openTaskLive(step, roomId, extra);
        }
    }

    //跳转影视
    @JavascriptInterface
    public void jump2Mv() {
        // Logs under tag RRRRRR and then delegates without a null check, as do the other jump2
        // methods below.
        LogUtil2.errorWithTag("RRRRRR","jump2Mv");
        webViewJsCallback.jump2Mv();
    }
    //跳转信息模块
    @JavascriptInterface
    public void jump2Info() {
        LogUtil2.errorWithTag("RRRRRR","jump2Info");
        webViewJsCallback.jump2Info();
    }

    //跳转首页
    @JavascriptInterface
    public void jump2Main() {
        LogUtil2.errorWithTag("RRRRRR","jump2Main");
        webViewJsCallback.jump2Main();
    }

    //跳转广场
    @JavascriptInterface
    public void jump2Square() {
        LogUtil2.errorWithTag("RRRRRR","jump2Square");
        webViewJsCallback.jump2Square();
    }

    //跳转视频
    @JavascriptInterface
    public void jump2Video() {
        LogUtil2.errorWithTag("RRRRRR","jump2Video");
        webViewJsCallback.jump2Video();
    }

    //红包雨
    @JavascriptInterface
    public void subsidyRedBagRain(){
        EventBus.getInstance().sendAction("action_call_redpacket_rain");
    }

    //补贴刷新
    @JavascriptInterface
    public void subsidyRefershBanner(){
        EventBus.getInstance().sendAction("action_update_redpacket_banner");
    }

    //前往私信
    @JavascriptInterface
    public void jumpIMHomePage(int status) {
        // Status 0 opens the private-chat panel through EventBus; any other value switches the
        // main screen to tab position 2 and closes this page.
        if(status == 0){
            EventBus.getInstance().sendAction("action_show_privatechat");
        }else{
            EventBus bus = EventBus.getInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("position", 2);
            bus.sendActionWithBundle("act_set_main_tab_position", bundle);
            // closePage calls closeWebViewPage, so this branch also needs a non-null callback.
            closePage();
        }
    }

    //前往发现
    @JavascriptInterface
    public void jumpFindPage(int status) {
      // The reverse of jumpIMHomePage: status 0 only shows a toast, and any other value selects
      // main tab position 1 and closes the page.
      if(status == 0){
          ViewFitterUtilKt.runOnMainThread(()->{
              ToastUtil2.showShort("请前往动态广场完成任务");
              return null;});
      }else{
          EventBus bus = EventBus.getInstance();
          Bundle bundle = new Bundle();
          bundle.putInt("position", 1);
          bus.sendActionWithBundle("act_set_main_tab_position", bundle);
          closePage();
      }
    }

    @JavascriptInterface
    public void passCheckOpenLiveGift(int status){
       // Status 0 with an Activity context opens the gift dialog, or the login prompt with request
       // code 12 when nobody is logged in; a non-Activity context does nothing, and other statuses
       // only show the live-room toast.
       if(status == 0){
           Context mContext = this.mContext;
           if(mContext != null&&(mContext instanceof Activity)){
               if(AppGlobals.userInfo == null){
                   CommonUtils.showLoginDialog((Activity) mContext, 12);
               }else {
                   EventBus.getInstance().sendAction("show_gift_dialog");
               }
           }
       }else{
           ViewFitterUtilKt.runOnMainThread(()->{
               ToastUtil2.showShort("请前往直播间完成任务");
               return null;});
       }
    }

    @JavascriptInterface
    public void openLiveSpeak(){
        if (webViewJsCallback != null) {
            webViewJsCallback.openLiveSpeak();
        }
    }
    @JavascriptInterface
    public void perfectUserInfo(int status){
        // A nonzero status opens the personal info screen for the logged-in user, flagged as
        // anchor when getIs_anchor() returns 1; with no context or no user nothing happens.
        if(status == 0){
         ViewFitterUtilKt.runOnMainThread(()->{
             ToastUtil2.showShort("请前往我的里面完成任务");
             return null;
         });
        }else{
          Context mContext = this.mContext;
          if(mContext!= null){
              UserBase userBase = AppGlobals.userInfo;
              if(userBase!= null){
                  boolean isAnchor = userBase.getIs_anchor() == 1;
                  PersonalInforActivity.start(mContext,isAnchor,userBase.getUid());
              }
          }
        }
    }


    @JavascriptInterface
    public void buyBlindBox(){
        // Returns unless mContext is an Activity that is not finishing, since the result dialog
        // needs a live Activity window.
        if(!(mContext!=null&&mContext instanceof  Activity)||((Activity)mContext).isFinishing()){
            return;
        }
        // Drops repeated calls that isFastClick judges too close together within its 1000L window,
        // so a double tap sends one purchase request.
        if(ViewFitterUtilKt.isFastClick(1000L))return;
        // The result goes to showPassCheckDialogOnUi, which posts the dialog to the UI thread, so
        // the thread the callback runs on does not matter.
        ApiRequestManager.getInstance().buyBlindBox(data -> showPassCheckDialogOnUi(data));
    }

    @JavascriptInterface
    public void upLoadVideoForWeb(){
        if (webViewJsCallback != null) {
            webViewJsCallback.upLoadVideoForWeb();
        }
    }

    @JavascriptInterface
    public void upLoadVideoForWebNext(String data){
        if (webViewJsCallback != null) {
            webViewJsCallback.upLoadVideoForWebNext(data);
        }
    }


    @JavascriptInterface
    public void jumpToShopMallPage(int tabType) {
        if (mContext != null) {
            Bundle bundle = new Bundle();
            // The store fragment reads its starting tab from the type key.
            bundle.putInt("type", tabType);
            TranslucentSubPageActivity.start(mContext, bundle, com.ixvavel.sixninexiu.fragment.store.StoreParentFragment.class);
        }
    }

    @JavascriptInterface
    public void bindMobile(){
        LogUtil2.errorWithTag("RRRRRR","bindMobile");
        // Passes 0 as the second argument; unlike the neighbouring page launches, mContext is not
        // null-checked here.
        AccountBindPhoneActivity.Companion.startActivity(mContext, 0);
    }

    @JavascriptInterface
    public void jumpToDressUpPage() {
        if (mContext != null) {
            DressUpActivity.Companion.startActivity(mContext);
        }
    }

    @JavascriptInterface
    public void openChatWindow(String tuid) {
        ChatInfo chatInfo = new ChatInfo();
        // Type 1 and the target uid as id describe the conversation; the intent keys come from
        // IntentKeys, and the type extra is 0.
        chatInfo.setType(1);
        chatInfo.setId(tuid);

        Intent intent = new Intent(mContext, ConversationActivity.class);
        intent.putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
        intent.putExtra(IntentKeys.INSTANCE.getTypeKey(), 0);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpTopicDetail(String topicJson) {
        Context mContext = this.mContext;
        // Same login gate as publishDynamicFromJson; the parsed Topic travels under key_topic to
        // the topic detail fragment, and bad JSON is swallowed.
        if(AppGlobals.userInfo == null){
            CommonUtils.showLoginDialogDefault((Activity) mContext, StringUtils.getString(R.string.live_login_audience));
        }else {
            try {
                Gson gson = new Gson();
                Topic emmttopic = gson.fromJson(topicJson, Topic.class);
                Intent intent = new Intent(mContext,
                        com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity.class);
                intent.putExtra("CLASSFRAMENT",
                        com.ixvavel.sixninexiu.fragment.topic.DynamicTopicDetailsFragment.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_topic", emmttopic);
                intent.putExtra("bundle", bundle);
                mContext.startActivity(intent);
            }catch (Exception e){

            }
        }
    }

    @JavascriptInterface
    public void openServiceHelper() {
        // Opens the helper fragment in SubPageActivity with no bundle extra.
        Intent intent = new Intent(mContext,
                com.ixvavel.sixninexiu.activity.SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT",
                com.ixvavel.sixninexiu.fragment.ServiceHelperFragment.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showPublishDynamicAlert(String topicJson) {
        Context mContext = this.mContext;
        // Posts to the UI thread because publishDynamicFromJson may show a login dialog or start
        // an activity; the cast assumes an Activity whenever the context is non-null.
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(() -> {
                publishDynamicFromJson(topicJson);
            });
        }
    }
    @JavascriptInterface
    public void toLogin() {
        Context mContext = this.mContext;
        // Does nothing when a user is already logged in or when the context is not an Activity.
        if (AppGlobals.userInfo == null && mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(() -> {
                startLoginActivity();
            });
        }
    }

    @JavascriptInterface
    public void playAdVideo() {
        if (webViewJsCallback != null) {
            webViewJsCallback.getAdVideo();
        }
    }

    @JavascriptInterface
    public void newTip() {
        if (webViewJsCallback != null) {
            webViewJsCallback.newTip();
        }
    }

    /**
     * 去领取惊喜大礼包
     */
    @JavascriptInterface
    public void openTheSurpriseGiftBag() {
        if (webViewJsCallback != null) {
            webViewJsCallback.openTheSurpriseGiftBag();
        }
    }

    /**
     * 隐藏弹窗
     */
    @JavascriptInterface
    public void dismissCommonInputDialog() {
        if (webViewJsCallback != null) {
            webViewJsCallback.dismissCommonInputDialog();
        }
    }

    /*
     * 隐藏半屏幕
     * */
    @JavascriptInterface
    public void dismissFullScreenDialog(){
        webViewJsCallback.dismissFullScreenDialog();
    }

    /**
     * 显示输入弹窗
     *
     * @param params
     */
    @JavascriptInterface
    public void showCommonInputDialog(String params) {
        if (webViewJsCallback != null) {
            webViewJsCallback.showCommonInputDialog(params);
        }
    }

    /**
     * 弹出半屏幕dialog
     *
     * @param url
     */
    @JavascriptInterface
    public void showFullScreenDialog(String url){
        webViewJsCallback.showFullScreenDialog(url);
    }

    /**
     * 单纯展开输入框
     */
    @JavascriptInterface
    public void expandNativeWidget() {
        EventBus bus = EventBus.getInstance();
        Bundle bundle = new Bundle();
        // Sends a bundle whose chatMsgContent is null, under its own action name rather than the
        // chat-send actions.
        bundle.putString("chatMsgContent", null);
        bus.sendActionWithBundle("action_expand_native_widget", bundle);
    }

    /**
     * 页面跳转逻辑处理
     *
     * @param type
     * @param adUrl
     */
    @JavascriptInterface
    public void startActivity(String type, String adUrl) {
        if (webViewJsCallback != null) {
            // The page-facing name startActivity maps to PageRouter.startAdvertise; it does not
            // clash with Context.startActivity because this class is not a Context.
            webViewJsCallback.startAdvertise(type, adUrl);
        }
    }

    /**
     * @param type 跳转九周年活动
     */
    @JavascriptInterface
    public void open9YearActivity(int type) {
        if (webViewJsCallback != null) {
            webViewJsCallback.open9YearActivity(type);
        }
    }

    @JavascriptInterface
    public void addedTotheInputBox(String url){
        if (webViewJsCallback != null) {
            webViewJsCallback.addedTotheInputBox(url);
        }
    }

    @JavascriptInterface
    public void openLiveTrueLove(int stats){
        // Same gate as passCheckOpenLiveGift, but a logged-in user triggers the show_true_love
        // action.
        if(stats == 0){
            Context mContext = this.mContext;
            if(mContext != null&&(mContext instanceof Activity)){
                if(AppGlobals.userInfo == null){
                    CommonUtils.showLoginDialog((Activity) mContext, 12);
                }else {
                    EventBus.getInstance().sendAction("show_true_love");
                }
            }
        }else{
            ViewFitterUtilKt.runOnMainThread(()->{
                ToastUtil2.showShort("请前往直播间完成任务");
                return null;});
        }
    }

    /*
     * 获取是否显示分享按钮
     * */
    @JavascriptInterface
    public void getShareBtnShowState(int type) {
        if (webViewJsCallback != null) {
            webViewJsCallback.getShareBtnShowState(type);
        }
    }

    @JavascriptInterface
    public String getNcodeAndTime() {
        if (webViewJsCallback != null) {
            // Falls back to an empty string, so the page always receives a string from this call.
            return webViewJsCallback.getNcodeAndTime();
        }
        return "";
    }

    @JavascriptInterface
    public void collTaskInfo() {
        if (webViewJsCallback != null) {
            webViewJsCallback.collTaskInfo();
        }
    }

    @JavascriptInterface
    public void openJiMiaoView() {
        webViewJsCallback.openJiMiaoView();
    }


    /**
     * 新手指引
     */
    @JavascriptInterface
    public void setSweetHandGuide(String message) {
        if (webViewJsCallback != null) {
            webViewJsCallback.setSweetHandGuide(message);
        }
    }

    /**
     * 新手指引是否显示
     */
    @JavascriptInterface
    public String getSweetHandShowGuide() {
        if (webViewJsCallback != null) {
            return webViewJsCallback.getSweetHandShowGuide();
        }
        return "";
    }

    /**
     * 开启指定tab页面
     */
    @JavascriptInterface
    public void openGiftAndSelectedTab(String tab){
        EventBus bus = EventBus.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("gift_tab_selected", tab);
        bus.sendActionWithBundle("action_show_gift_and_selected_tab", bundle);
        // Closes this page right after requesting the gift panel; the close needs a non-null
        // callback, though the event has already been sent.
        webViewJsCallback.closeWebViewPage();
    }

    /**
     * 开启直播间
     */
    @JavascriptInterface
    public void openLiveAndGift(int gameHallId,String roomId,String giftTab,String userId){
      if(webViewJsCallback!=null){
          webViewJsCallback.openLiveAndGift(gameHallId,roomId,giftTab,userId);
      }
    }

    /**
     * 获取礼物的数量
     */
    @JavascriptInterface
    public void getGiftNum(int giftNum){
        if(webViewJsCallback != null){
            webViewJsCallback.getGiftNum(giftNum);
        }
    }

    /**
     * 发送特殊礼物横幅
     */
    @JavascriptInterface
    public void sendSpecialGiftStr(String giftStr){
        EventBus bus = EventBus.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("giftWord", giftStr);
        bus.sendActionWithBundle("action_set_gift_word", bundle);
    }

    /**
     *  赠送礼物
     */
    @JavascriptInterface
    public void sendGift(String goodId,String numCount,String anchorUid,String gameId,String gameHid,String isTip){
        if(webViewJsCallback != null){
            webViewJsCallback.sendGift(goodId,numCount,anchorUid,gameId,gameHid,isTip);
        }
    }

    /**
     *  打开直播间守护
     */
    @JavascriptInterface
    public void openLiveGuard() {
        EventBus.getInstance().sendAction("show_guard");
    }

    /**
     *  打开直播间活动弹窗
     */
    @JavascriptInterface
    public void openLiveRoomActivityDialog(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("openDialogType", gameId);
        EventBus.getInstance().sendActionWithBundle("action_open_live_room_activity_dialog",bundle);
    }

    /**
     * 跳转到商城
     */
    @JavascriptInterface
    public void openMarket() {
        if(webViewJsCallback != null) {
            webViewJsCallback.openMarket();
        }
    }

    /**
     * 刷新关注状态
     */
    @JavascriptInterface
    public void refreshAttentionStatus() {
        if(webViewJsCallback != null) {
            webViewJsCallback.refreshAttentionStatus();
        }
    }

    /**
     * 保存日志数据
     * @param params
     */
    @JavascriptInterface
    public void sendThinkingEvent(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // data is passed on as the raw org.json value, which may be an object, array,
            // primitive or null when absent; a parse failure or tracker exception is ignored.
            ThinkingTracker.instance.trackFunctionEvent(jsonObject.optString("functionName"),jsonObject.optString("eventName"),jsonObject.opt("data"));
        } catch (Exception e) {
        }
    }

    /*
    * 调用实名状态信息
    */
    @JavascriptInterface
    public void realNameAuch(int realNmaeStatus,String realMsg){
        if(webViewJsCallback != null){
            webViewJsCallback.realNameAuch(realNmaeStatus, realMsg);
        }
    }

    /**
     *  去全屏充值
     */
    @JavascriptInterface
    public void goPaySelect(String backData){
        // Parsing runs on the bridge thread and only the dialog is posted to the main thread;
        // failures in either step are swallowed.
        if(mContext == null) return;
        try {
            Gson gson = new Gson();
            WebPaySelecetBean emmttopic = gson.fromJson(backData, WebPaySelecetBean.class);
            ViewFitterUtilKt.runOnMainThread(() -> {
                try {
                    new PaySelectDialog(mContext,emmttopic).show();
                } catch (Exception e) {
                }
                return null;
            });
        }catch (Exception e){

        }
    };


    @JavascriptInterface
    public String getBanUniversalData() {
        if (webViewJsCallback != null) {
           return webViewJsCallback.getBanUniversalData();
        }
        // Returns null without a callback, unlike getNcodeAndTime, so script must handle a missing
        // value.
        return null;
    }

    /**
     * 自定义添加日程事件
     *
     * @param showTitle 显示名称
     * @param sTime     开始时间
     * @param endTime   结束时间
     */
    @JavascriptInterface
    public long addTheSchedule(String showTitle, long sTime, int endTime) {
        if (webViewJsCallback != null) {
            return webViewJsCallback.addTheSchedule(showTitle,sTime,endTime);
        }
        // Returns -1 when no callback is set; otherwise the callback's own result reaches the
        // page. Note sTime is long while endTime is int.
        return -1;
    }
    @JavascriptInterface
    public void isGiftDownloadSkip(String backData) {
       if(webViewJsCallback != null){
           webViewJsCallback.isGiftDownloadSkip(backData);
       }
    }

    /**
     * 弹窗提醒
     */
    @JavascriptInterface
    public void jsAlertShow(String message){
        // A message containing the insufficient-balance phrase triggers quick pay plus a plain
        // toast; anything else gets a prefixed toast, so a null message shows the prefix followed
        // by null. Both branches need a callback.
        if(message!=null&&message.contains("余额不足")){
            if(webViewJsCallback != null){
                webViewJsCallback.goQuicklyPay();
                webViewJsCallback.showToast(message);
            }
        }else {
            if(webViewJsCallback != null){
                webViewJsCallback.showToast("提示："+message);
            }
        }
    }

    /**
     * 弹窗提醒
     */
    @JavascriptInterface
    public void jsAlertShowDialog(String message){
        if(message!=null&&message.contains("余额不足")){
            if(webViewJsCallback != null){
                webViewJsCallback.goQuicklyPay();
                webViewJsCallback.showToast(message);
            }
        }else {
            if(mContext != null){
               // Shows a one-button warning dialog whose callbacks are empty, so dismissing it has
               // no further effect.
               CommonUtils.showWarningDialog(mContext, "确定", message, 1, new CommonUtils.ConfirmCallback() {
                    @Override
                    public void confirm(String text) {

                    }

                    @Override
                    public void cancle() {

                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void deleteCalendarEvent(){
        if(webViewJsCallback != null){
            webViewJsCallback.deleteCalendarEvent();
        }
    }


    @JavascriptInterface
    public void deleteCalendarEventById(long id){
        if(webViewJsCallback != null){
            webViewJsCallback.deleteCalendarEventById(id);
        }
    }

    @JavascriptInterface
    public void end9Refresh(){
        if(webViewJsCallback != null){
            webViewJsCallback.end9Refresh();
        }
    }

    @JavascriptInterface
    public void openPersonalCenter(String uid){
        // An empty or null uid is ignored; a non-numeric uid makes parseLong throw, and the catch
        // drops the call.
        if (!TextUtils.isEmpty(uid)) {
            try {
                PersonalInforActivity.start(mContext, Long.parseLong(uid));
            } catch (Exception e) {
            }
        }
    }

    @JavascriptInterface
    public void setLiveAssemblyViewState(String state) {
        if (webViewJsCallback != null) {
            webViewJsCallback.setLiveAssemblyViewState(state);
        }
    }

    /**
     * Replaces the info returned by later getUserData calls and read by pushHalfScreenWebview.
     */
    public void setHtmlUserInfo(HtmlUserInfo info) {
        this.info = info;
    }

    /**
     * Swaps the router; the guarded methods start acting once a non-null one is set.
     */
    public void setWebViewJsCallback(PageRouter webViewJsCallback) {
        this.webViewJsCallback = webViewJsCallback;
    }

    /**
     * 跳转游戏打开 半屏的webView
     */
    @JavascriptInterface
    public void pushHalfScreenWebview(String params) {
        try {
            // Debounced through isFastDoubleClick, and a missing context also ends the call.
            if(AppUtils.isFastDoubleClick()||this.mContext== null){
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // optInt yields 0 for a missing or non-numeric tab_id, so only a nonzero tab id takes
            // this branch and opens a tab page through EventBus.
            if (jsonObject.optInt("tab_id") != 0) {
                EventBus bus = EventBus.getInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("tab_id", jsonObject.optInt("tab_id"));
                bundle.putString("url", jsonObject.optString("url"));
                bus.sendActionWithBundle("action_web_open_tab_page", bundle);
                return;
            }else if(!TextUtils.isEmpty(jsonObject.optString("activityId"))){
                EventBus bus = EventBus.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("activityId", jsonObject.optString("activityId"));
                bus.sendActionWithBundle("action_open_activity_center_and_select_tab", bundle);
                return;
            }
            Intent intent = new Intent(this.mContext, LiveRoomGamesActivity.class);
            if(info!= null){
                // Prefers the room id from info, parsed as an int, and falls back to the page's
                // roomId with default 0; for example an empty info roomID and JSON roomId 88 gives
                // 88. A non-numeric info room id throws and the outer catch ends the call.
                intent.putExtra("roomId", !TextUtils.isEmpty(info.getRoomID()) ? Integer.parseInt(info.getRoomID()) : jsonObject.optInt("roomId",0));
                intent.putExtra("anchorUid", info.getAnchorUid());
                intent.putExtra("roomType", info.getRoomType());
                // The room info extra is added only when non-empty, and its own try keeps a
                // failure here from cancelling the launch.
                try {
                    if (!TextUtils.isEmpty(info.getRoomInfo())) {
                        intent.putExtra("roomInfo", info.getRoomInfo());
                    }
                } catch (Exception e) {

                }
            }
            intent.putExtra("url", jsonObject.optString("url"));
            intent.putExtra("isFrom",jsonObject.optInt("isFrom"));
            intent.putExtra("show_type",jsonObject.optInt("show_type"));
            intent.putExtra("gameName",jsonObject.optString("gameName"));
            intent.putExtra("isIntercept",jsonObject.optInt("isIntercept"));
            intent.putExtra("isCloseLoading",jsonObject.optInt("isCloseLoading"));
            // 同一地址不重复打开
            if(TextUtils.equals(jsonObject.optString("url"),BaseLiveRoomFragment.cachedRoomName)){
                return;
            }
            // The url is cached before the Activity check below.
            BaseLiveRoomFragment.cachedRoomName = jsonObject.optString("url");
            if(this.mContext!= null&&(this.mContext instanceof Activity)) {
                // Starts the games activity; overridePendingTransition is called right after
                // startActivity so the bottom-in and bottom-out animations apply to this launch.
                this.mContext.startActivity(intent);
                ((Activity) this.mContext).overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
            }
        } catch (Exception e) {

        }
    }



}
