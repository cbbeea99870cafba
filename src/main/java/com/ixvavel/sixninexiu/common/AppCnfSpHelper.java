/*
 * Keeps the app's settings, feature switches and small per-user or per-day markers in one
 * MmkvPreferences store named app_config, which callers reach through a single shared instance.
 * Most methods are getter and setter pairs that read or write one fixed key with a fixed default,
 * so a getter returns its default until the matching setter runs or after clearAll. Some keys are
 * built at call time by appending today's date from AppUtils, a room or gift id, a url, or the
 * logged-in uid from AppGlobals.userInfo, which gives each day, id or account its own entry. A few
 * methods do read-modify-write on string sets, joined strings or counters. setInLiveRoom writes a
 * static flag on PushContants instead of the store.
 */
package com.ixvavel.sixninexiu.common;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.SearchHistoryBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.MmkvPreferences;
import com.tencent.qcloud.tim.uikit.PushContants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Only one object is built, through the static instance field. The constructor is protected, so a
 * subclass can be the object that getInstance hands out.
 */
public class AppCnfSpHelper {

    /**
     * Every key below lives in this one namespace. The free-form keys passed to setBoolean,
     * setInt, setFloatValue or setStringValue can overwrite any named key here, and the reverse is
     * also true.
     */
    private static final String PREFS_NAME = "app_config";

    /**
     * Built eagerly when the class is first loaded, from AppConfigStore, which this assignment
     * requires to be a subtype. The constructor reads AppGlobals.context, so that context has to
     * be set before any code touches this class.
     */
    private static final AppCnfSpHelper instance = new AppConfigStore();
    /**
     * All accessors go through this store. It is assigned once in the constructor and is not
     * replaced afterwards.
     */
    private MmkvPreferences prefs = null;
    private final String giftKey;
    private final String prizeKey;
    private final String enterRoomKey;
    private final String giftVibratorEffectKey;
    private final String enterRoomJinchangKey;
    private final String initEffectKey;

    protected AppCnfSpHelper() {
        giftKey = "GIFT";
        prizeKey = "PRIZE";
        enterRoomKey = "ENTER_ROOM";
        giftVibratorEffectKey = "GIFT_VIBRATOR_EFFECT";
        enterRoomJinchangKey = "ENTER_ROOM_JINCHANG";
        initEffectKey = "INIT_EFFECT";
        prefs = new MmkvPreferences(AppGlobals.context, PREFS_NAME);
    }

    /**
     * Returns the same object on every call. No lazy creation or locking is needed because the
     * field is filled in during class initialisation.
     */
    public static AppCnfSpHelper getInstance() {
        return instance;
    }

    /***
     * 清空所有信息
     */
    public void clearAll() {
        // Removes every entry in app_config, including the dated, per-id and per-user keys, so
        // each getter reports its default again: for example isFirstOpen gives false, isShowWindow
        // gives true and getPrivacyPolicyTime gives -1.
        prefs.clearAll();
    }

    /**
     * 是否第一次打开程序
     *
     * @return
     */
    public boolean isFirstOpen() {
        // Defaults to false, so a fresh store reads as not first-open until setFirstOpen(true) has
        // been written.
        return prefs.readBoolean("is_first_open", false);
    }

    /**
     * 设置是否第一次打开程序的标志
     *
     * @return
     */
    public boolean setFirstOpen(boolean falg) {
        return prefs.writeBoolean("is_first_open", falg);
    }

    /**
     * 是否是儿童模式
     *
     * @return
     */
    public boolean isChildrenMode() {
        // The key is spelled is_childrenmodle. setChildrenMode must use the same spelling, or the
        // two methods would stop sharing a value.
        return prefs.readBoolean("is_childrenmodle", false);
    }

    /**
     * 设置儿童模式标志
     *
     * @param flag
     */
    public void setChildrenMode(boolean flag) {
        prefs.writeBoolean("is_childrenmodle", flag);
    }


    /**
     * 是否显示视频
     *
     * @return
     */
    public int getShowVideo() {
        // An int flag with default 1, so video counts as shown before anything is stored. Values
        // other than 0 and 1 are stored and returned unchanged.
        return prefs.readInt("is_show_video", 1);
    }

    /**
     * 设置视频标志
     *
     * @param flag
     */
    public void setShowVideo(int flag) {
        prefs.writeInt("is_show_video", flag);
    }

    /**
     * 是否显示语音连麦转文字入口
     *
     * @return
     */
    public int getShowGameVoiceTurnText() {
        // Defaults to 0, so this entry stays hidden until a non-zero value is written.
        return prefs.readInt("is_show_game_voice_turn_text", 0);
    }

    /**
     * 设置语音连麦转文字入口标志
     *
     * @param flag
     */
    public void setShowGameVoiceTurnText(int flag) {
        prefs.writeInt("is_show_game_voice_turn_text", flag);
    }

    /**
     * 是否显示聊聊
     *
     * @return
     */
    public int getShowLiaoLiao() {
        // Defaults to 1, like getShowVideo. It is written by setShowLiaoLiao further down.
        return prefs.readInt("is_show_liao_liao", 1);
    }

    /**
     * 是否显示陪玩大厅
     *
     * @return
     */
    public int getShowGameCenter() {
        // Defaults to 1, so the game center counts as shown on a fresh store.
        return prefs.readInt("show_game_center", 1);
    }

    /**
     * 设置陪玩大厅标志
     *
     * @param flag
     */
    public void setShowGameCenter(int flag) {
        prefs.writeInt("show_game_center", flag);
    }

    /**
     * 获取显示扭蛋标识
     *
     * @return
     */
    public int getShowGashaponState() {
        // Defaults to 0, so the gashapon entry is off until setShowGashaponState writes another
        // value.
        return prefs.readInt("show_gashapon_state", 0);
    }

    /**
     * 设置显示扭蛋标识
     *
     * @param flag
     */
    public void setShowGashaponState(int flag) {
        prefs.writeInt("show_gashapon_state", flag);
    }

    /**
     * 设置聊聊标志
     *
     * @param flag
     */
    public void setShowLiaoLiao(int flag) {
        prefs.writeInt("is_show_liao_liao", flag);
    }

    /**
     * 是否显示动态
     *
     * @return
     */
    public int getShowDynamic() {
        // Defaults to 0, so dynamics stay hidden until enabled.
        return prefs.readInt("is_show_dynamic", 0);
    }

    /**
     * 设置动态标志
     *
     * @param flag
     */
    public void setShowDynamic(int flag) {
        prefs.writeInt("is_show_dynamic", flag);
    }

    /**
     * 是否显示直播间用户榜
     *
     * @return
     */
    public int getShowClientRank() {
        return prefs.readInt("is_show_client_rank", 0);
    }

    /**
     * 设置直播间用户榜标志
     *
     * @param flag
     */
    public void setShowClientRank(int flag) {
        prefs.writeInt("is_show_client_rank", flag);
    }

    /**
     * 是否显示回到直播间窗口
     *
     * @return
     */
    public boolean isShowWindow() {
        // Defaults to true, while isBackShowWindow defaults to false, so the two window flags
        // start in opposite states.
        return prefs.readBoolean("is_show_window", true);
    }

    /**
     * 设置返回直播显示窗口标志
     *
     * @param flag
     */
    public void setShowWindow(boolean flag) {
        prefs.writeBoolean("is_show_window", flag);
    }

    /**
     * 设置悬浮窗口返回房间标识
     *
     * @param flag
     */
    public void setBackShowWindow(boolean flag) {
        prefs.writeBoolean("is_back_show_window", flag);
    }

    /**
     * 是否在后台显示直播悬浮窗口标识
     *
     * @return
     */
    public boolean isBackShowWindow() {
        return prefs.readBoolean("is_back_show_window", false);
    }

    /**
     * 是否显示主播排行入口
     *
     * @return
     */
    public int getShowHostRank() {
        // Defaults to 0, so the host rank entry is hidden until a value is stored.
        return prefs.readInt("is_show_host_rank", 0);
    }

    /**
     * 设置主播排行入口标志
     *
     * @param flag
     */
    public void setShowHostRank(int flag) {
        prefs.writeInt("is_show_host_rank", flag);
    }

    /**
     * 是否显示主播中心入口
     *
     * @return
     */
    public int getShowAnchorCenter() {
        return prefs.readInt("show_anchor_center", 0);
    }

    /**
     * 获取S1活动状态
     *
     * @return
     */
    public int getShowS1ActivityStatus() {
        // setS1ActivityStatus, near the end of the class, writes this key.
        return prefs.readInt("s1_activity_status", 0);
    }

    /**
     * 设置主播中心入口标志
     *
     * @param flag
     */
    public void setShowAnchorCenter(int flag) {
        prefs.writeInt("show_anchor_center", flag);
    }

    /**
     * 会员滑动礼物是否提示过
     *
     * @return
     */
    public boolean isVipScrollGuide() {
        return prefs.readBoolean("vip_scroll_guide", false);
    }

    /**
     * 是否自动跳转新版首页
     *
     * @return
     */
    public int getJumpToHomePage() {
        // Defaults to 0, so there is no automatic jump until setJumpToHomePage stores another
        // value.
        return prefs.readInt("jump_to_the_home_page", 0);
    }

    /**
     * 是否直接进入直播间
     *
     * @return
     */
    public int getJumpLiveRoom() {
        // Defaults to 0, so the app does not go straight into a live room until setJumpLiveRoom
        // writes another value.
        return prefs.readInt("jump_live_room", 0);
    }

    /**
     * 设置自动跳转新版首页标志
     *
     * @param flag
     */
    public void setJumpToHomePage(int flag) {
        prefs.writeInt("jump_to_the_home_page", flag);
    }

    /**
     * 设置直接进入直播间标识
     *
     * @param flag
     */
    public void setJumpLiveRoom(int flag) {
        prefs.writeInt("jump_live_room", flag);
    }

    /**
     * 设置vip滑动交互提示过标志
     *
     * @return
     */
    public void setVipScrollGuide(boolean status) {
        prefs.writeBoolean("vip_scroll_guide", status);
    }

    /**
     * 获取皮肤资源版本
     *
     * @return
     */
    public String getSkinResourceVersion() {
        // An empty string means no skin version has been saved yet. Callers can compare it with a
        // newer version string to decide whether to refresh.
        return prefs.readString("skin_resource_version", "");
    }

    /**
     * 设置皮肤资源版本
     *
     * @param url
     */
    public void setSkinResourceVersion(String url) {
        prefs.writeString("skin_resource_version", url);
    }

    /* 设置Sp中礼物列表数据。
     */
    public void setGiftListResult(String result) {
        // Stores the whole gift list response as one raw string. Parsing is left to whoever reads
        // it back.
        prefs.writeString("Gift_List_Result", result);
    }

    /* 获取Sp中礼物列表数据。
     */
    public String getGiftListResult() {
        // Returns an empty string when nothing was saved.
        return prefs.readString("Gift_List_Result", "");
    }


    /**
     * 渠道值
     */
    public String getChannel() {
        // The channel value is persisted as plain text. An empty result means setChannel has not
        // run.
        return prefs.readString("channel", "");
    }

    /**
     * 渠道值
     */
    public void setChannel(String channel) {
        prefs.writeString("channel", channel);
    }


    /**
     * 直播间打开隐藏游客模式
     *
     * @param
     */
    public void setTouristModeStatus(int status) {
        prefs.writeInt("tourist_mode_status", status);
    }

    /**
     * 直播间打开隐藏游客模式
     *
     * @return
     */
    public int getTouristModeStatus() {
        // Defaults to 0. The meaning of each status number is set by the caller of
        // setTouristModeStatus.
        return prefs.readInt("tourist_mode_status", 0);
    }

    /**
     * 保存域名配置接口
     */
    public void setDoMainConfigApi(String key) {
        // Holds the domain config API value under do_main_config_api, which is a different key
        // from do_main_config used by saveDoMainConfig.
        prefs.writeString("do_main_config_api", key);
    }

    public String getDoMainConfigApi() {
        return prefs.readString("do_main_config_api", "");
    }

    /**
     * 设置is_open_ninexiu标志
     *
     * @param
     */
    public void setOpenIxvavel(int status) {
        // Stored under is_open_ixvavel and read back by getIsOpenIxvavel with default 0.
        prefs.writeInt("is_open_ixvavel", status);
    }

    public int getIsOpenIxvavel() {
        return prefs.readInt("is_open_ixvavel", 0);
    }

    public void setBackLivePlayStatus(Boolean status) {
        prefs.writeBoolean("back_live_play_status", status);
    }

    public Boolean isBackLivePlaying() {
        // Defaults to false. The primitive result is boxed into a Boolean on return.
        return prefs.readBoolean("back_live_play_status", false);
    }

    /**
     * 是否应用外部播放直播
     *
     * @return
     */
    public Boolean isAppOutLivePlaying() {
        // Defaults to false. setAppOutLivePlayStatus writes this value.
        return prefs.readBoolean("app_out_live_play_status", false);
    }

    /**
     * 是否应用外部播放直播
     *
     * @return
     */
    public void setAppOutLivePlayStatus(Boolean status) {
        prefs.writeBoolean("app_out_live_play_status", status);
    }

    /**
     * 保存举报地址
     */
    public void setReportUrl(String key) {
        prefs.writeString("report_url", key);
    }

    public String getReportUrl() {
        return prefs.readString("report_url", "");
    }

    /**
     * 保存是否允许推送房间
     */
    public void setPushRoomMsg(boolean flag) {
        prefs.writeBoolean("push_room_msg", flag);
    }

    /**
     * 是否允许推送房间
     *
     * @return
     */
    public Boolean isPushRoomMsg() {
        // Defaults to false, so room pushes count as not allowed until setPushRoomMsg(true) is
        // stored.
        return prefs.readBoolean("push_room_msg", false);
    }

    /**
     * 保存推送房间的开播信息
     */
    public void setPushRoomRids(String rids) {
        // Stores the room id list as a single string. Any splitting is left to the reader of
        // getPushRoomRids.
        prefs.writeString("push_room_rids", rids);
    }

    public String getPushRoomRids() {
        return prefs.readString("push_room_rids", "");
    }

    public int getStatusBarMode() {
        // Defaults to 0. setStatusBarMode overwrites it with whatever int it is given.
        return prefs.readInt("status_bar_mode", 0);
    }

    public void setStatusBarMode(int flag) {
        prefs.writeInt("status_bar_mode", flag);
    }

    /**
     * 保存播放视频类型
     */
    public void setVf(boolean flag) {
        prefs.writeBoolean("vf", flag);
    }

    /**
     * 保存播放视频类型
     */
    public boolean isVf() {
        // Defaults to false until setVf writes a value.
        return prefs.readBoolean("vf", false);
    }


    /**
     * true：手机与服务器时间相差较大
     *
     * @param flag
     * @return
     */
    public boolean setSkipTimeCheck(boolean flag) {
        // Set to true when the phone clock differs greatly from the server clock. isSkipTimeCheck
        // reads it with default false.
        return prefs.writeBoolean("skip_time_check", flag);
    }

    /**
     * 获取跳过时间检测标志
     *
     * @return true：手机与服务器时间相差较大
     */
    public boolean isSkipTimeCheck() {
        return prefs.readBoolean("skip_time_check", false);
    }

    /**
     * 设置fingerprint
     *
     * @param deviceId
     * @return
     */
    public boolean setSmDeviceId(String deviceId) {
        return prefs.writeString("sm_device_id", deviceId);
    }

    /**
     * 返回fingerprint
     *
     * @return deviceId
     */
    public String getSmDeviceId() {
        // Empty until setSmDeviceId stores an id.
        return prefs.readString("sm_device_id", "");
    }

    public boolean isUnavailable() {
        return false;
    }


    /**
     * 设置拒绝请求定位标志
     *
     * @param flag true
     */
    public boolean setDenyReqLoc(boolean flag) {
        return prefs.writeBoolean("deny_req_loc", flag);
    }

    /**
     * 取得拒绝请求定位标志。
     *
     * @return true为拒绝请求定位
     */
    public boolean isDenyReqLoc() {
        // Defaults to false, so location requests are allowed until a denial is recorded.
        return prefs.readBoolean("deny_req_loc", false);
    }


    /**
     * 展示更新标志
     *
     * @return
     */
    public boolean isUpdateFlag() {
        // Defaults to true, so the update prompt counts as enabled until setUpdateFlag(false) is
        // written. Both methods use the same spelling, updataflag.
        return prefs.readBoolean("updataflag", true);
    }

    public void setSplashVideoPlayed(String url) {
        // Keeps one key per url: the url is appended to the prefix, so each splash video is
        // tracked separately. This method only sets the mark to true and never clears it.
        prefs.writeBoolean("splash_video_state" + url, true);
    }

    public boolean isSplashVideoPlayed(String url) {
        // Returns false for any url that was never marked. With an empty url, the bare prefix
        // itself is the key.
        return prefs.readBoolean("splash_video_state" + url, false);
    }


    public boolean setUpdateFlag(boolean falg) {
        return prefs.writeBoolean("updataflag", falg);
    }

    /**
     * 获取队列元素
     *
     * @param key
     * @return
     */
    public ArrayList<SearchHistoryBean> getSearchHistory(String key) {
        // The caller chooses the key, so several search histories can live side by side. The list
        // format is handled inside MmkvPreferences.
        return prefs.readSearchHistory(key);
    }

    /**
     * 队列元素赋值
     *
     * @param key
     * @param searchHistoryBeans
     */
    public void setSearchHistory(String key, ArrayList<SearchHistoryBean> searchHistoryBeans) {
        // Overwrites the whole list stored under key. Merging with existing entries is up to the
        // caller.
        prefs.saveSearchHistory(key, searchHistoryBeans);
    }

    public int getIsAlwaysShowYouke() {
        // Defaults to 0, so tourist mode can be hidden until setAlwaysShowYouke stores another
        // value.
        return prefs.readInt("is_always_show_youke", 0);
    }

    /**
     * 游客模式需要一直显示，不隐藏
     *
     * @param key
     */
    public void setAlwaysShowYouke(int key) {
        prefs.writeInt("is_always_show_youke", key);
    }


    public long getPrivacyPolicyTime() {
        // Returns -1 when no privacy policy time has ever been stored, which keeps that case apart
        // from any real timestamp.
        return prefs.readLong("privacy_policy_time", -1L);
    }

    public void setPrivacyPolicyTime(long time) {
        prefs.writeLong("privacy_policy_time", time);
    }

    public Boolean isPrivacyProtocolAgreed() {
        // Reads the key privacy_protocl_agree with default false, so the protocol counts as not
        // agreed on a fresh store.
        return prefs.readBoolean("privacy_protocl_agree", false);
    }

    public void setPrivacyProtocolAgreed(boolean protocalAgree) {
        prefs.writeBoolean("privacy_protocl_agree", protocalAgree);
    }


    public boolean isPrivacyEnabled() {
        // Uses the key privicy_enable, which setPrivacyEnabled writes with the same spelling.
        return prefs.readBoolean("privicy_enable", false);
    }

    public void setPrivacyEnabled(boolean value) {
        prefs.writeBoolean("privicy_enable", value);
    }


    public void setXcrashUploadToggle(int value) {
        prefs.writeInt("xcrash_upload_toggle_config", value);
    }

    public int getXcrashUploadToggle() {
        // Defaults to 1, so crash upload counts as on until setXcrashUploadToggle stores another
        // value.
        return prefs.readInt("xcrash_upload_toggle_config", 1);
    }


    /**
     * 保存服务开启标志位
     */
    public void setUseThird(boolean key) {
        prefs.writeBoolean("useThird", key);
    }


    /**
     * 获取服务开启标志位
     */
    public boolean isUseThird() {
        // Defaults to false until setUseThird(true) is written.
        return prefs.readBoolean("useThird", false);
    }


    // 系统消息时间

    public void setTencentSystemLast(String data) {
        // The last system message time is kept as a string, not a number, so any comparison has to
        // parse it.
        prefs.writeString("tencent_systemLast", data);
    }


    public String getTencentSystemLast() {
        return prefs.readString("tencent_systemLast", "");
    }


    /**
     * 版本升级版本更新状态
     */
    public void setMineUpdateStatus(int key) {
        // Stores the current version name with key appended directly and no separator: version
        // name V and key 2 give V2. AccountManager's appInfo is dereferenced here, so it must
        // exist at call time.
        prefs.writeString("mine_update_status", AccountManager.getInstance().appInfo.getVersionName() + key);
    }

    public String getMineUpdateStatus() {
        // Returns the joined version-plus-status text exactly as setMineUpdateStatus wrote it, or
        // an empty string.
        return prefs.readString("mine_update_status", "");
    }


    /**
     * 是否第一次进入服务
     */
    public void setFirstEnterService(boolean key) {
        prefs.writeBoolean("first_enter_service", key);
    }

    public boolean isFirstEnterService() {
        // Defaults to true, so the first call reports a first entry until
        // setFirstEnterService(false) is written.
        return prefs.readBoolean("first_enter_service", true);
    }


    /**
     * 是否第一次打开账户开通提示dialog
     *
     * @return
     */
    public boolean isFirstPersonalDialog() {
        // Defaults to true, so the account-opening dialog counts as not yet shown.
        return prefs.readBoolean("is_first_personal_dialog", true);
    }

    /**
     * 设置第一次打开账户开通提示dialog标志
     *
     * @param uid
     */
    public void setFirstPersonalDialog(boolean uid) {
        prefs.writeBoolean("is_first_personal_dialog", uid);
    }


    /**
     * 追加打开过的游戏，以"|"分隔
     */
    public void setHaveOpenGame(String uid) {
        // Read-modify-write on the current list, so entries build up in call order with a trailing
        // separator. There is no duplicate check: calls with a, b, a leave a|b|a|.
        StringBuilder sb = new StringBuilder(getHaveOpenGame());
        sb.append(uid).append("|");
        prefs.writeString("have_open_game", sb.toString());
    }

    public String getHaveOpenGame() {
        // Empty string when no game has been recorded. Each stored entry ends with |.
        return prefs.readString("have_open_game", "");
    }

    public void setBoolean(String uid, boolean status) {
        // Uses the caller's string unchanged as the key, in the same namespace as every named key
        // in this class.
        prefs.writeBoolean(uid, status);
    }

    public boolean isStoredFlag(String uid) {
        // Defaults to false for any key that holds no value.
        return prefs.readBoolean(uid, false);
    }

    public void setString(String uid, String status) {
        prefs.writeString(uid, status);
    }

    public String getStringByKey(String uid) {
        // Same read as getStringValue: the caller's key with default empty string.
        return prefs.readString(uid, "");
    }

    /**
     * 设置启动页广告json
     *
     * @param uid
     * @return
     */
    public boolean setSplashAdJson(String uid) {
        // Stores the splash ad configuration as raw json. getSplashAdJson returns an empty string
        // when nothing is saved.
        return prefs.writeString("splash_ad_json", uid);
    }

    /**
     * 获取启动页广告json
     *
     * @return
     */
    public String getSplashAdJson() {
        return prefs.readString("splash_ad_json", "");
    }

    /**
     * 获取启动页显示次数(每天)
     *
     * @return
     */
    public int getSplashAdShowIndex() {
        // Today's date from AppUtils.getTodayDate is appended to the key, so the count starts at 0
        // on each new day. Entries from earlier days stay in the store.
        return prefs.readInt("splash_ad_show_index" + AppUtils.getTodayDate(), 0);
    }

    /**
     * 添加启动页显示次数(每天)
     *
     * @return
     */
    public void setSplashAdShowIndex(int key) {
        // Overwrites instead of adding. To count one more showing, pass getSplashAdShowIndex() +
        // 1.
        prefs.writeInt("splash_ad_show_index" + AppUtils.getTodayDate(), key);
    }

    /**
     * 获取启动页显示过的广告的adId
     *
     * @return
     */
    public Set<String> getSplashAdShowed() {
        // Returns null rather than an empty set when no ad has been recorded today.
        return prefs.readStringSet("splash_ad_showed" + AppUtils.getTodayDate(), null);
    }

    /**
     * 添加启动页显示过的广告的adId
     *
     * @return
     */
    public void addSplashAdShowed(String key) {
        Set<String> temp = getSplashAdShowed();
        // A null set means no ad was recorded today, so a fresh set is started.
        if (temp == null) {
            temp = new HashSet<>();
        }
        temp.add(key);
        // The set is written back under today's key even when the id was already present.
        prefs.writeStringSet("splash_ad_showed" + AppUtils.getTodayDate(), temp);
    }

    /***
     * 设置语音背景音乐播放模式
     */
    public boolean setVoiceBgmPlayMode(int status) {
        return prefs.writeInt("voiceBGMPlayMode", status);
    }

    public int getVoiceBgmPlayMode() {
        // Defaults to 0. setVoiceBgmPlayMode returns the store's write result.
        return prefs.readInt("voiceBGMPlayMode", 0);
    }

    /***
     * 设置新用户版本
     */
    public void setNewUserVersion(String status) {
        prefs.writeString("new_user_verison", status);
    }

    public String getNewUserVersion() {
        // The default is null, not an empty string, so callers have to null-check the value.
        return prefs.readString("new_user_verison", null);
    }


    /**
     * Generic int read for any caller-chosen key. The caller supplies the fallback.
     */
    public int getIntValueOrDefault(String key, int defaultValue) {
        return prefs.readInt(key, defaultValue);
    }

    public float getFloatValueOrDefault(String key, float defaultValue) {
        return prefs.readFloat(key, defaultValue);
    }

    public float getFloatValue(String key) {
        // Returns 0.0F when the key holds no value.
        return prefs.readFloat(key, 0.0F);
    }

    public void setInt(String key, int status) {
        prefs.writeInt(key, status);
    }

    public void setFloatValue(String key, float status) {
        prefs.writeFloat(key, status);
    }

    public void setFloatValueCopy(String key, float status) {
        prefs.writeFloat(key, status);
    }


    public String getStringValue(String key) {
        // Generic string read with an empty-string default. It reads the same value as
        // getStringByKey for the same key.
        return prefs.readString(key, "");
    }

    public void setStringValue(String key, String status) {
        prefs.writeString(key, status);
    }


    /**
     * 根据key获取是否阻止插屏广告展示过
     *
     * @param key
     * @return
     */
    public boolean isInsertDialogNotShown(String key) {
        // Looks only at today's set. Null, meaning nothing stored today, counts as not shown, so
        // on a new day this returns true for every key.
        Set<String> set = prefs.readStringSet("insert_dialog_show_state_" + AppUtils.getTodayDate(), null);
        return set != null ? !set.contains(key) : true;
    }

    /**
     * 是否是第一次进入直播间（当天）
     *
     * @return true：当天第一次进入直播间
     */
    public boolean isFirstInLiveRoomToday() {
        String temp = prefs.readString("today_first_in_liveroom", "");
        // True when nothing is stored or the stored date is not today. After
        // markTodayFirstInLiveRoom(true) it reads false for the rest of that day and true again
        // the next day.
        return TextUtils.isEmpty(temp) || !TextUtils.equals(temp, AppUtils.getTodayDate());
    }

    public void markTodayFirstInLiveRoom(boolean flag) {
        // Passing false does nothing, so this can only move the marker to today and never clear
        // it.
        if (flag)
            prefs.writeString("today_first_in_liveroom", AppUtils.getTodayDate());
    }

    /***
     * 添加阻止插屏广告展示过
     */
    public void addInsertDialogShown(String key) {
        Set<String> set = prefs.readStringSet("insert_dialog_show_state_" + AppUtils.getTodayDate(), null);
        // Same pattern as addSplashAdShowed: if there is no set for today a new one is started,
        // then the key is added and the set is written back under today's date.
        if (set == null) {
            set = new HashSet<>();
        }
        set.add(key);
        prefs.writeStringSet("insert_dialog_show_state_" + AppUtils.getTodayDate(), set);
    }

    public String getNyCatRuleContent() {
        return prefs.readString("NY_cat_rule_content", "");
    }

    public void setNyCatRuleContent(String content) {
        prefs.writeString("NY_cat_rule_content", content);
    }

    public void setShowSignState(int state) {
        prefs.writeInt("show_sign_state", state);
    }

    public int getShowSignState() {
        // Defaults to 0 until setShowSignState writes a value.
        return prefs.readInt("show_sign_state", 0);
    }

    public boolean isNearLive(long id) {
        // One flag per room id, with the id appended to the prefix: id 42 reads near_live_42,
        // defaulting to false.
        return prefs.readBoolean("near_live_" + id, false);
    }

    public void setNearLive(long id, boolean value) {
        prefs.writeBoolean("near_live_" + id, value);
    }

    public int getFirstSweetHand() {
        // Defaults to 0, so the guide counts as not yet seen.
        return prefs.readInt("first_sweet_hand", 0);
    }

    /**
     * 仅在值为1时保存
     */
    public void setFirstSweetHand(int value) {
        // Since only 1 is written, a later call with 0 cannot clear a stored 1. Only clearAll
        // brings back the default 0.
        if (value == 1) {
            prefs.writeInt("first_sweet_hand", value);
        }
    }

    public int getFirstSweetHandRank() {
        return prefs.readInt("first_sweet_hand_rank", 0);
    }

    /**
     * 仅在值为1时保存
     */
    public void setFirstSweetHandRank(int value) {
        // Same one-way rule as setFirstSweetHand: once 1 is stored it stays until clearAll.
        if (value == 1) {
            prefs.writeInt("first_sweet_hand_rank", value);
        }
    }

    public String getNewUserDialogShowTime() {
        // Returns null when nothing is stored, so callers must null-check before parsing the time.
        return prefs.readString("new_user_dialog_show_time", null);
    }

    public void setNewUserDialogShowTime(String time) {
        prefs.writeString("new_user_dialog_show_time", time);
    }

    public int getUrlGameName() {
        return prefs.readInt("url_game_name", 0);
    }

    public void setUrlGameName(int value) {
        prefs.writeInt("url_game_name", value);
    }

    public String getActivity2022SinglePack() {
        // Defaults to the string android rather than an empty string.
        return prefs.readString("activity_2022_single_pack", "android");
    }

    public void setActivity2022SinglePack(String value) {
        prefs.writeString("activity_2022_single_pack", value);
    }

    /**
     * 当前用户的送花数，未登录返回0
     */
    public int getFlowerCount() {
        // When logged out this returns 0 without reading the store. When logged in the uid is
        // appended to the key, so uid 1001 reads flower_count1001 and each account keeps its own
        // count.
        if (AppGlobals.userInfo == null) {
            return 0;
        }
        return prefs.readInt("flower_count" + AppGlobals.userInfo.getUid(), 0);
    }

    /**
     * 保存当前用户的送花数并记录其uid
     */
    public void setFlowerCount(int count) {
        // A write while logged out is dropped without any signal to the caller.
        if (AppGlobals.userInfo == null) {
            return;
        }
        prefs.writeInt("flower_count" + AppGlobals.userInfo.getUid(), count);
        // Also records the uid, so getFlowerUids can list every account that has a stored count.
        addFlowerUid(String.valueOf(AppGlobals.userInfo.getUid()));
    }

    public Set<String> getFlowerUids() {
        // Returns null until the first uid has been added.
        return prefs.readStringSet("flower_uids", null);
    }

    public void addFlowerUid(String uid) {
        Set<String> set = getFlowerUids();
        // Three cases: an existing set without uid gets it added and written back; when there is
        // no set yet, a new one holding uid is written; a set that already has uid is left alone
        // and nothing is written.
        if (set != null && !set.contains(uid)) {
            set.add(uid);
            prefs.writeStringSet("flower_uids", set);
        } else if (set == null) {
            Set<String> newSet = new HashSet<>();
            newSet.add(uid);
            prefs.writeStringSet("flower_uids", newSet);
        }
    }

    public int getNobleSpecialStatus() {
        return prefs.readInt("is_noble_special_status", 0);
    }

    public void setNobleSpecialStatus(int status) {
        prefs.writeInt("is_noble_special_status", status);
    }

    public boolean isVivoPushRegistered() {
        return prefs.readBoolean("vivo_push_register", false);
    }

    public void setVivoPushRegistered(boolean value) {
        prefs.writeBoolean("vivo_push_register", value);
    }

    public Long getChildrenStatistics() {
        // Returns 0 when no statistics value has been stored.
        return prefs.readLong("children_statistics", 0L);
    }

    public void setChildrenStatistics(Long value) {
        prefs.writeLong("children_statistics", value);
    }

    public int getShowTeenGiftHint() {
        // Defaults to 1, so the teen gift hint shows until setShowTeenGiftHint stores another
        // value.
        return prefs.readInt("show_teen_gift_hint", 1);
    }

    public void setShowTeenGiftHint(int value) {
        prefs.writeInt("show_teen_gift_hint", value);
    }

    public int getFollowFromType() {
        // Defaults to -1, which keeps the never-stored case apart from any real type such as 0.
        return prefs.readInt("follow_from_type", -1);
    }

    public void setFollowFromType(int type) {
        prefs.writeInt("follow_from_type", type);
    }

    public boolean isFollowModule(long id) {
        // Keeps one flag per id, appended to follow_module with no separator, and defaults to
        // true.
        return prefs.readBoolean("follow_module" + id, true);
    }

    public void setFollowModule(long id, boolean value) {
        prefs.writeBoolean("follow_module" + id, value);
    }

    public Boolean isClickChat() {
        return prefs.readBoolean("is_click_chat", false);
    }

    public void setClickChat(boolean value) {
        prefs.writeBoolean("is_click_chat", value);
    }

    public boolean isFriendChat(long id) {
        // Keeps one flag per id under friend_chat_ followed by the id, and defaults to true.
        return prefs.readBoolean("friend_chat_" + id, true);
    }

    public void setFriendChat(long id, boolean value) {
        prefs.writeBoolean("friend_chat_" + id, value);
    }

    public boolean isPersonalRecommend(long id) {
        // Keeps one flag per id under personal_recommend_ followed by the id, and defaults to
        // true, so recommendations count as on until turned off.
        return prefs.readBoolean("personal_recommend_" + id, true);
    }

    public void setPersonalRecommend(long id, boolean value) {
        prefs.writeBoolean("personal_recommend_" + id, value);
    }

    public boolean isWorshipStatus() {
        return prefs.readBoolean("worship_status", false);
    }

    public void setWorshipStatus(boolean value) {
        prefs.writeBoolean("worship_status", value);
    }

    public boolean isClickDiscover() {
        return prefs.readBoolean("is_click_discover", false);
    }

    public void setClickDiscover(boolean value) {
        prefs.writeBoolean("is_click_discover", value);
    }

    public int getZhongqiu2023() {
        return prefs.readInt("is_2023_zhongqiu", 0);
    }

    public void setZhongqiu2023(int value) {
        prefs.writeInt("is_2023_zhongqiu", value);
    }

    public boolean isSplashPlayEnd() {
        // Defaults to false until setSplashPlayEnd(true) is stored.
        return prefs.readBoolean("splash_is_play_end", false);
    }

    public void setSplashPlayEnd(boolean value) {
        prefs.writeBoolean("splash_is_play_end", value);
    }

    /**
     * 值为1表示已点击，读取异常时返回false
     */
    public boolean isGameClicked() {
        boolean result = false;
        try {
            // Only the stored int 1 counts as clicked. Any other value gives false, and any
            // exception thrown by the read is printed and also gives false.
            return prefs.readInt("game_click_status", 0) == 1 ? true : result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isYearPageantry2022Skin() {
        // True only for the stored value 1; the default 0 and any other number read as false.
        return prefs.readInt("yearPageantry2022Skin", 0) == 1;
    }

    public void setYearPageantry2022Skin(int value) {
        prefs.writeInt("yearPageantry2022Skin", value);
    }

    public String getConnectMicPayInfos(long id) {
        // Keeps one entry per id and returns null when none is stored, so callers must null-check.
        return prefs.readString("connectmicpay_infos" + id, null);
    }

    public void setConnectMicPayInfos(long id, String infos) {
        prefs.writeString("connectmicpay_infos" + id, infos);
    }

    public int getKeyboardHeight() {
        // Kept under a different key from getKeyboardHeightInPx, so the two heights are stored and
        // read independently.
        return prefs.readInt("keyboard_height", 0);
    }

    public void setKeyboardHeight(int height) {
        prefs.writeInt("keyboard_height", height);
    }

    public int getKeyboardHeightInPx() {
        return prefs.readInt("key_board_height_inpx", 0);
    }

    public void setKeyboardHeightInPx(int height) {
        prefs.writeInt("key_board_height_inpx", height);
    }

    public Boolean isShowSpot() {
        return prefs.readBoolean("is_show_spot", false);
    }

    public void setShowSpot(boolean value) {
        prefs.writeBoolean("is_show_spot", value);
    }

    public int getGdtAdRatio() {
        // Defaults to 0 until setGdtAdRatio stores a ratio.
        return prefs.readInt("gdt_ad_ratio", 0);
    }

    public boolean setGdtAdRatio(int ratio) {
        return prefs.writeInt("gdt_ad_ratio", ratio);
    }

    public String getLivePushDownResVersion() {
        return prefs.readString("live_push_down_res_version", "");
    }

    public void setLivePushDownResVersion(String version) {
        prefs.writeString("live_push_down_res_version", version);
    }

    public String getTodayTime() {
        return prefs.readString("today_time", "");
    }

    public void setTodayTime(String time) {
        prefs.writeString("today_time", time);
    }

    /**
     * 当前用户是否打开过与指定对象的聊天
     */
    public boolean hasOpenedChat(String id) {
        if (AppGlobals.userInfo != null) {
            // The key joins the prefix, the uid and the id with no separator, so the flag is per
            // account and per peer. When logged out this returns false.
            return prefs.readBoolean("have_open_chat" + AppGlobals.userInfo.getUid() + id, false);
        }
        return false;
    }

    public void markChatOpened(String id) {
        if (AppGlobals.userInfo != null) {
            // When logged out nothing is written, so the chat does not count as opened for any
            // account.
            prefs.writeBoolean("have_open_chat" + AppGlobals.userInfo.getUid() + id, true);
        }
    }

    public int getDialogWidth() {
        return prefs.readInt("dialog_width", 0);
    }

    public void setDialogWidth(int width) {
        prefs.writeInt("dialog_width", width);
    }

    public long getLastPushTime() {
        // Returns 0 until a push time has been stored.
        return prefs.readLong("last_push_time", 0L);
    }

    public void setLastPushTime(long time) {
        prefs.writeLong("last_push_time", time);
    }

    public int getStockNewCount() {
        if (AppGlobals.userInfo == null) {
            return 0;
        }
        // Per-account count keyed by the uid, and 0 when logged out.
        return prefs.readInt("stock_new_count" + AppGlobals.userInfo.getUid(), 0);
    }

    /**
     * 传0清零，否则在原有数量上累加
     */
    public void updateStockNewCount(int count) {
        if (AppGlobals.userInfo == null) {
            return;
        }
        // A count of 0 is the reset signal: it sets the stored total to 0 instead of adding.
        if (count == 0) {
            prefs.writeInt("stock_new_count" + AppGlobals.userInfo.getUid(), 0);
        } else {
            // Adds to the stored total: with 3 stored, count 2 writes 5 and count -1 writes 2.
            // Very large sums wrap around as int arithmetic does.
            prefs.writeInt("stock_new_count" + AppGlobals.userInfo.getUid(), getStockNewCount() + count);
        }
    }

    public String getGiftDownloadStatus() {
        return prefs.readString("gift_download_status", "");
    }

    public void setGiftDownloadStatus(String status) {
        prefs.writeString("gift_download_status", status);
    }

    public boolean hasOpenedRedPacket() {
        return prefs.readBoolean("have_open_redpacket", false);
    }

    public void setOpenedRedPacket(boolean value) {
        prefs.writeBoolean("have_open_redpacket", value);
    }

    public Long getLastShowTime() {
        return prefs.readLong("last_show_time", 0L);
    }

    public void setLastShowTime(Long time) {
        prefs.writeLong("last_show_time", time);
    }

    public String getChAn() {
        return prefs.readString("ch_an", "");
    }

    public void setChAn(String value) {
        prefs.writeString("ch_an", value);
    }

    public int getReminderUserLevel() {
        return prefs.readInt("reminder_user_level", 0);
    }

    public void setReminderUserLevel(int level) {
        prefs.writeInt("reminder_user_level", level);
    }

    public String getDynamicTitle() {
        return prefs.readString("dynamic_title", "");
    }

    public void setDynamicTitle(String title) {
        prefs.writeString("dynamic_title", title);
    }

    public int getLimit2021LevelOneStatus() {
        return prefs.readInt("limit_2021_level_one_status", 0);
    }

    public void setLimit2021LevelOneStatus(int status) {
        prefs.writeInt("limit_2021_level_one_status", status);
    }

    public String getNewUserAct7() {
        return prefs.readString("new_user_act_7", "");
    }

    public void setNewUserAct7(String value) {
        prefs.writeString("new_user_act_7", value);
    }

    public String getPriceTodayTime() {
        return prefs.readString("price_today_time", "");
    }

    public void setPriceTodayTime(String time) {
        prefs.writeString("price_today_time", time);
    }

    public String getFaceDetectionPluginPath() {
        return prefs.readString("face_detection_plugin_path", "");
    }

    public void setFaceDetectionPluginPath(String path) {
        prefs.writeString("face_detection_plugin_path", path);
    }

    public String getFaceDetectionPluginUrl() {
        return prefs.readString("face_detection_plugin_url", "");
    }

    public void setFaceDetectionPluginUrl(String url) {
        prefs.writeString("face_detection_plugin_url", url);
    }

    public Boolean getBackLiveBackPermissionShowStatus() {
        return prefs.readBoolean("back_live_back_permission_show_status", false);
    }

    public void setBackLiveBackPermissionShowStatus(Boolean status) {
        prefs.writeBoolean("back_live_back_permission_show_status", status);
    }

    public String getSvgDownloadStatus() {
        return prefs.readString("svg_download_status", "");
    }

    public void setSvgDownloadStatus(String status) {
        prefs.writeString("svg_download_status", status);
    }

    public String getSvgGiftList() {
        return prefs.readString("svg_gift_list", "");
    }

    public void setSvgGiftList(String list) {
        prefs.writeString("svg_gift_list", list);
    }

    public boolean isGiftResDownload(long id) {
        // Keeps one flag per gift id and defaults to true, so download counts as allowed until set
        // otherwise.
        return prefs.readBoolean("gift_res_download" + id, true);
    }

    public void setGiftResDownload(long id, boolean value) {
        prefs.writeBoolean("gift_res_download" + id, value);
    }

    public int getGiftResDownloadSetting(long id) {
        // Keeps one setting per id and defaults to 1.
        return prefs.readInt("gift_res_download_setting" + id, 1);
    }

    public void setGiftResDownloadSetting(long id, int setting) {
        prefs.writeInt("gift_res_download_setting" + id, setting);
    }

    public String getLiveCarList() {
        return prefs.readString("live_car_list", "");
    }

    public void setLiveCarList(String list) {
        prefs.writeString("live_car_list", list);
    }

    /**
     * 今天已提醒过返回1，否则返回0
     */
    public int getSweetHandTodayRemind() {
        String date = prefs.readString("sweet_hand_today_remind", "");
        // An empty stored date never matches, and a date from an earlier day returns 0, so the
        // reminder resets each day.
        if (!TextUtils.isEmpty(date) && TextUtils.equals(date, AppUtils.getTodayDate())) {
            return 1;
        }
        return 0;
    }

    /**
     * 传1时记录今天已提醒
     */
    public void setSweetHandTodayRemind(int value) {
        if (value == 1) {
            // Stores today's date instead of the number, which is why the getter compares dates.
            // Values other than 1 are ignored, so a reminder cannot be cleared for the day.
            prefs.writeString("sweet_hand_today_remind", AppUtils.getTodayDate());
        }
    }

    public int getGrayAppModel() {
        // Defaults to 0 until setGrayAppModel writes another value.
        return prefs.readInt("gray_app_model", 0);
    }

    public void setGrayAppModel(int value) {
        prefs.writeInt("gray_app_model", value);
    }

    public String getSecondFloorBackBgUrl() {
        return prefs.readString("second_floor_back_bg_url", "");
    }

    public void setSecondFloorBackBgUrl(String url) {
        prefs.writeString("second_floor_back_bg_url", url);
    }

    public String getSecondFloorBgUrl() {
        return prefs.readString("second_floor_bg_url", "");
    }

    public void setSecondFloorBgUrl(String url) {
        prefs.writeString("second_floor_bg_url", url);
    }

    public String getSecondFloorLoadingUrl() {
        return prefs.readString("second_floor_loading_url", "");
    }

    public void setSecondFloorLoadingUrl(String url) {
        prefs.writeString("second_floor_loading_url", url);
    }

    public String getSecondFloorUrl() {
        return prefs.readString("second_floor_url", "");
    }

    public void setSecondFloorUrl(String url) {
        prefs.writeString("second_floor_url", url);
    }

    public boolean isEnterRoomEffectEnabled() {
        // These effect switches default to true, so each effect plays until it is turned off.
        // isInitEffect is the exception and defaults to false.
        return prefs.readBoolean("ENTER_ROOM", true);
    }

    public void setEnterRoomEffectEnabled(boolean value) {
        prefs.writeBoolean("ENTER_ROOM", value);
    }

    public boolean isEnterRoomJinchangEnabled() {
        return prefs.readBoolean("ENTER_ROOM_JINCHANG", true);
    }

    public void setEnterRoomJinchangEnabled(boolean value) {
        prefs.writeBoolean("ENTER_ROOM_JINCHANG", value);
    }

    public boolean isInitEffect() {
        return prefs.readBoolean("INIT_EFFECT", false);
    }

    public void markInitEffect() {
        // Can only set the flag to true. Nothing in this class sets it back except clearAll.
        prefs.writeBoolean("INIT_EFFECT", true);
    }

    public boolean isGiftEffectEnabled() {
        return prefs.readBoolean("GIFT", true);
    }

    public void setGiftEffectEnabled(boolean value) {
        prefs.writeBoolean("GIFT", value);
    }

    public boolean isGiftVibratorEffectEnabled() {
        return prefs.readBoolean("GIFT_VIBRATOR_EFFECT", true);
    }

    public void setGiftVibratorEffectEnabled(boolean value) {
        prefs.writeBoolean("GIFT_VIBRATOR_EFFECT", value);
    }

    public boolean isPrizeEffectEnabled() {
        return prefs.readBoolean("PRIZE", true);
    }

    public void setPrizeEffectEnabled(boolean value) {
        prefs.writeBoolean("PRIZE", value);
    }

    public boolean isLoginDialogChecked() {
        return prefs.readBoolean("login_dialog_check_state", false);
    }

    public void setLoginDialogCheckState(boolean value) {
        prefs.writeBoolean("login_dialog_check_state", value);
    }

    public int getHalloweenCount() {
        if (AppGlobals.userInfo == null) {
            return 0;
        }
        // Keyed by uid like the flower count, and 0 when logged out.
        return prefs.readInt("halloween_count" + AppGlobals.userInfo.getUid(), 0);
    }

    public void setHalloweenCount(int count) {
        if (AppGlobals.userInfo == null) {
            return;
        }
        // A write while logged out is dropped.
        prefs.writeInt("halloween_count" + AppGlobals.userInfo.getUid(), count);
    }

    public String getTeensModelDay() {
        return prefs.readString("teens_model_day", "");
    }

    public void setTeensModelDay(String day) {
        prefs.writeString("teens_model_day", day);
    }

    public boolean hasGrantedPermission() {
        // Defaults to false, so permission counts as not granted until setGrantedPermission(true)
        // is stored.
        return prefs.readBoolean("have_granted_permission", false);
    }

    public void setGrantedPermission(boolean value) {
        prefs.writeBoolean("have_granted_permission", value);
    }

    public boolean isFirstRealloveGuide() {
        // Defaults to true, so the guide counts as not yet shown.
        return prefs.readBoolean("is_first_reallove_guide", true);
    }

    public void setFirstRealloveGuide(boolean value) {
        prefs.writeBoolean("is_first_reallove_guide", value);
    }

    public String getMineSignLoadTime() {
        // Returns the stored text with the uid prefix included, exactly as setMineSignLoadTime
        // wrote it. A caller comparing it with a time must put the uid in front as well.
        return prefs.readString("mine_sign_load_time", "");
    }

    /**
     * 保存的值为当前用户uid拼接传入内容
     */
    public void setMineSignLoadTime(String time) {
        if (AppGlobals.userInfo != null) {
            // Stores the uid followed directly by the time: uid 1001 and time t1 store 1001t1.
            // When logged out nothing is written.
            prefs.writeString("mine_sign_load_time", AppGlobals.userInfo.getUid() + time);
        }
    }

    public String getThirdAppConfig() {
        return prefs.readString("third_app_config", "");
    }

    public void setThirdAppConfig(String config) {
        prefs.writeString("third_app_config", config);
    }

    public boolean isNyCatActivityOpen() {
        // True only when the stored int is 1.
        return prefs.readInt("NY_cat_activity_open", 0) == 1;
    }

    public void setNyCatActivityOpen(int value) {
        prefs.writeInt("NY_cat_activity_open", value);
    }

    public int getNyCatRainStatus() {
        return prefs.readInt("NY_cat_rain_status", 0);
    }

    public void setNyCatRainStatus(int status) {
        prefs.writeInt("NY_cat_rain_status", status);
    }

    public boolean isStoreGuide() {
        // Defaults to false, so the store guide counts as not yet shown.
        return prefs.readBoolean("store_guide", false);
    }

    public void setStoreGuide(boolean value) {
        prefs.writeBoolean("store_guide", value);
    }

    public String getSevenDayUrl() {
        return prefs.readString("seven_day_url", "");
    }

    public void setSevenDayUrl(String url) {
        prefs.writeString("seven_day_url", url);
    }

    public int getGlobalToggleClick() {
        // Defaults to 1, so this switch is on until the server stores another value.
        return prefs.readInt("global_toggle_click", 1);
    }

    public void setGlobalToggleClick(int value) {
        prefs.writeInt("global_toggle_click", value);
    }

    public int getGlobalToggleShareWxMiniProgram() {
        return prefs.readInt("global_toggle_share_wx_mini_program", 0);
    }

    public void setGlobalToggleShareWxMiniProgram(int value) {
        prefs.writeInt("global_toggle_share_wx_mini_program", value);
    }

    public String getHotAllCategoryData() {
        // Returns null when nothing is stored, not an empty string.
        return prefs.readString("hot_all_category_data", null);
    }

    public void setHotAllCategoryData(String data) {
        prefs.writeString("hot_all_category_data", data);
    }

    public String getShortVideoPluginPath() {
        return prefs.readString("short_video_plugin_path", "");
    }

    public void setShortVideoPluginPath(String path) {
        prefs.writeString("short_video_plugin_path", path);
    }

    public String getShortVideoUrl() {
        return prefs.readString("short_video_url", "");
    }

    public void setShortVideoUrl(String url) {
        prefs.writeString("short_video_url", url);
    }

    public boolean isFirstShortVideo() {
        // Defaults to true, so the first short video counts as pending.
        return prefs.readBoolean("is_first_short_video", true);
    }

    public boolean setFirstShortVideo(boolean value) {
        return prefs.writeBoolean("is_first_short_video", value);
    }

    public int getImRemoteAppid() {
        // Defaults to 0 until a remote IM app id is stored.
        return prefs.readInt("im_remote_appid", 0);
    }

    public void setImRemoteAppid(int appid) {
        prefs.writeInt("im_remote_appid", appid);
    }

    public Boolean isFriendsAddMessage() {
        return prefs.readBoolean("is_friends_add_message", false);
    }

    public void setFriendsAddMessage(boolean value) {
        prefs.writeBoolean("is_friends_add_message", value);
    }

    /**
     * 已登录时取当前用户的设置，否则取本地保存的值
     */
    public int getImAvoidUser() {
        UserBase userBase = AppGlobals.userInfo;
        // A logged-in user's own avoid_user value takes priority and the stored value is ignored.
        // The store is read only when userInfo is null.
        if (userBase != null) {
            return userBase.getAvoid_user();
        }
        return prefs.readInt("im_avoid_user", 0);
    }

    public int getStoredImAvoidUser() {
        // Always reads the stored value, whether or not a user is logged in, unlike
        // getImAvoidUser.
        return prefs.readInt("im_avoid_user", 0);
    }

    public void setImAvoidUser(int value) {
        // Updates only the stored fallback. While a user is logged in, getImAvoidUser keeps
        // returning that user's own value.
        prefs.writeInt("im_avoid_user", value);
    }

    public int getTrueLoveGroupStatus() {
        return prefs.readInt("true_love_group_status", 0);
    }

    public void setTrueLoveGroupStatus(int status) {
        prefs.writeInt("true_love_group_status", status);
    }

    public boolean isNewUserCheck() {
        return prefs.readBoolean("is_new_user_check", false);
    }

    public void setNewUserCheck(boolean value) {
        prefs.writeBoolean("is_new_user_check", value);
    }

    public boolean isYear2021RaceOpen() {
        // True only for the stored value 1; the default 0 reads as closed.
        return prefs.readInt("year_2021race_status", 0) == 1;
    }

    public void setYear2021RaceStatus(int status) {
        prefs.writeInt("year_2021race_status", status);
    }

    public boolean isShowFool() {
        // True only when the stored value is 1.
        return 1 == prefs.readInt("is_show_fool", 0);
    }

    public void setShowFool(int value) {
        prefs.writeInt("is_show_fool", value);
    }

    public String getLargeScreen() {
        return prefs.readString("is_large_screen", "");
    }

    public void setLargeScreen(String value) {
        prefs.writeString("is_large_screen", value);
    }

    public int getPushNotify() {
        return prefs.readInt("is_push_notify", 0);
    }

    public void setPushNotify(int value) {
        prefs.writeInt("is_push_notify", value);
    }

    public boolean isShowNew2022Year() {
        return prefs.readInt("show_new_2022_year", 0) == 1;
    }

    public void setShowNew2022Year(int value) {
        prefs.writeInt("show_new_2022_year", value);
    }

    public boolean isShowBrill() {
        return prefs.readInt("show_brill", 0) == 1;
    }

    public void setShowBrill(int value) {
        prefs.writeInt("show_brill", value);
    }

    public boolean isEightYearsOpen() {
        // Only state 1 counts as open. Both 0 and 2 read as closed.
        return prefs.readInt("8_years_state", 0) == 1;
    }

    /**
     * 状态已为2时不再修改
     */
    public void setEightYearsState(int state) {
        // Once 2 has been stored this state is frozen: later calls, even with 1, are ignored until
        // clearAll.
        if (prefs.readInt("8_years_state", 0) != 2) {
            prefs.writeInt("8_years_state", state);
        }
    }

    /**
     * 距上次展示关注引导超过7天时返回true，未登录返回false
     */
    public boolean shouldShowAttentionGuide(String type) {
        // The key combines type and uid, so each guide type is timed separately for each account.
        // When nothing is stored the start time is 0L. The comparison is strictly greater than 7,
        // so a gap of exactly 7 days still gives false.
        return AppGlobals.userInfo != null && AppUtils.daysBetween(prefs.readLong("attention_guide_" + type + "_" + AppGlobals.userInfo.getUid(), 0L), System.currentTimeMillis()) > 7;
    }

    public void markAttentionGuideShown(String type) {
        if (AppGlobals.userInfo != null) {
            // Stores the current wall-clock time in milliseconds, which starts the 7-day wait
            // again for this type and user.
            prefs.writeLong("attention_guide_" + type + "_" + AppGlobals.userInfo.getUid(), System.currentTimeMillis());
        }
    }

    public void setInLiveRoom(boolean inLiveRoom) {
        // Writes a static field on PushContants and not the store, so the value is not persisted,
        // is gone once the process ends, and is not reset by clearAll.
        PushContants.ISINLIVEROOM = inLiveRoom;
    }

    public int getActivity20210701Status() {
        // Defaults to 0 until setActivity20210701Status writes a value.
        return prefs.readInt("activity_2021_7_1_status", 0);
    }

    public void setActivity20210701Status(int status) {
        prefs.writeInt("activity_2021_7_1_status", status);
    }

    public void setActivity2021NewYearStatus(int status) {
        prefs.writeInt("activity_2021newyear_status", status);
    }

    public void setS1ActivityStatus(int status) {
        // Writes the key that getShowS1ActivityStatus reads near the top of the class.
        prefs.writeInt("s1_activity_status", status);
    }

    public String getClipboardContent() {
        // Returns an empty string when no clipboard content has been saved.
        return prefs.readString("clipboard_content", "");
    }

    public void setClipboardContent(String content) {
        prefs.writeString("clipboard_content", content);
    }

    public String getArEffectDts() {
        return prefs.readString("ar_effect_dts", "");
    }

    public void setArEffectDts(String value) {
        prefs.writeString("ar_effect_dts", value);
    }

    public String getTeenagersPassword() {
        // Returns null when no password has been set, not an empty string.
        return prefs.readString("teenagers_password", null);
    }

    public boolean setTeenagersPassword(String password) {
        return prefs.writeString("teenagers_password", password);
    }

    public void setActivityFlag(int value) {
    }

    public int getActivityStatus() {
        return 0;
    }
    /**
     * Server switches read by the screens; each reads its default while nothing has stored it.
     */
    public int getRestrictMode() {
        return prefs.readInt("restrict_mode", 0);
    }

    public int getLiveMode() {
        return prefs.readInt("live_mode", 0);
    }

    public int getMainTabStyle() {
        return prefs.readInt("main_tab_style", 0);
    }

    public int getLaunchOtherAppFlag() {
        return prefs.readInt("launch_other_app_flag", 0);
    }

    public int getRandomRoomSwitch() {
        return prefs.readInt("random_room_switch", 0);
    }

    public boolean isRandomRoomEnabled() {
        // True only for the value 1. Any other stored number, including the default 0, means off.
        return getRandomRoomSwitch() == 1;
    }

    public int getVisitorEntrySwitch() {
        return prefs.readInt("visitor_entry_switch", 0);
    }

    public String getSurpriseGiftBagUrl() {
        return prefs.readString("surprise_gift_bag_url", "");
    }

    public String getLargeGiftHintDate() {
        return prefs.readString("large_gift_hint_date", "");
    }

    public void setLargeGiftHintDate(String date) {
        prefs.writeString("large_gift_hint_date", date);
    }

    public int getFirstGiftPopupSwitch() {
        // Defaults to 1, so the first-gift popup counts as enabled.
        return prefs.readInt("first_gift_popup_switch", 1);
    }

    public void setFirstGiftPopupSwitch(int value) {
        prefs.writeInt("first_gift_popup_switch", value);
    }

    public String getFirstGiftPopupDate() {
        // Empty until setFirstGiftPopupDate stores a date string.
        return prefs.readString("first_gift_popup_date", "");
    }

    public void setFirstGiftPopupDate(String date) {
        prefs.writeString("first_gift_popup_date", date);
    }

    public void setNewUserGiftBagDate(String date) {
        prefs.writeString("new_user_gift_bag_date", date);
    }

    public void setGiftBagViewed(boolean value) {
        prefs.writeBoolean("gift_bag_viewed", value);
    }

    public boolean isGiftBagLoginPending() {
        // Defaults to false until a pending login is recorded.
        return prefs.readBoolean("gift_bag_login_pending", false);
    }

    /**
     * The cached domain-config json, or null when none was saved.
     */
    public String readDoMainConfig() {
        return prefs.readString("do_main_config", null);
    }

    public void saveDoMainConfig(String json) {
        // Uses the key do_main_config, separate from do_main_config_api, so the config json and
        // the API value are stored independently.
        prefs.writeString("do_main_config", json);
    }
}
