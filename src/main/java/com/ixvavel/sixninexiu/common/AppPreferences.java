/*
 * Keeps the app's small persistent settings in one MMKV-backed store named "config", reached
 * through a single instance that is built eagerly. Each setting is a getter/setter pair over a
 * fixed key. The getter's second argument is what a never-written key reads as, so defaults differ
 * by key: empty string, "0", "none", null, true, 1 or 1.0f. A few keys are built at call time by
 * appending a user id or prefixing a flag string, so each user or item gets its own entry. Daily
 * reminders store the day they were last shown and compare it with AppUtils.getTodayDate() on
 * every read.
 */
package com.ixvavel.sixninexiu.common;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.MmkvPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * All callers share one store. The raw key methods getValue, setValue and setPreferenceValue use
 * the same key space as the named setters, so a raw write under "cid" replaces what setCid stored.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "config";
    private static final String IS_LOGIN_KEY = "is_login";
    private static final String CID_KEY = "cid";
    /**
     * Built in the static initializer, so the constructor runs on the first touch of this class
     * and uses whatever AppGlobals.context holds at that moment. That context needs to be set
     * before any code reaches getInstance.
     */
    private final static AppPreferences instance = new AppPreferences();
    private MmkvPreferences prefs = null;

    private AppPreferences() {
        prefs = new MmkvPreferences(AppGlobals.context, PREFS_NAME);
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public String getValue(String key) {
        // A never-written key comes back as the empty string.
        return prefs.readString(key, "");
    }

    public void setValue(String key, String value) {
        prefs.writeString(key, value);
    }

    public String getValueOrZero(String key) {
        // Reads the same store as getValue, but a missing key reads as "0". Code that parses the
        // result as a number then gets zero instead of an empty string.
        return prefs.readString(key, "0");
    }

    public boolean isLogin() {
        return prefs.readBoolean(IS_LOGIN_KEY, false);
    }

    public void setLogin(boolean isLogin) {
        prefs.writeBoolean(IS_LOGIN_KEY, isLogin);
    }

    public String getCid() {
        // Unlike most string getters here, a missing client id reads as null, so callers must
        // check for null before using it.
        return prefs.readString(CID_KEY, null);
    }

    public void setCid(String CID) {
        prefs.writeString(CID_KEY, CID);
    }


    public String getDeviceAndroidId() {
        return prefs.readString("device_android_id", "");
    }

    public void setDeviceAndroidId(String switches) {
        prefs.writeString("device_android_id", switches);
    }

    //DeviceImei
    public String getDeviceImei() {
        return prefs.readString("device_imei", "");
    }

    public void setDeviceImei(String switches) {
        prefs.writeString("device_imei", switches);
    }

    //DeviceImeiSources
    public String getDeviceImeiSources() {
        return prefs.readString("device_imei_souces", "");
    }

    public void setDeviceImeiSources(String switches) {
        prefs.writeString("device_imei_souces", switches);
    }

    public int getStealthState() {
        return prefs.readInt("SP_Stealth_State", 0);
    }

    public void setStealthState(int state) {
        prefs.writeInt("SP_Stealth_State", state);
    }

    public long getStealthStateTime() {
        // Reads the same "SP_Stealth_Due_Time" key that setStealthDueTime writes, even though the
        // getter has a different name. A result of 0 means no time was ever stored.
        return prefs.readLong("SP_Stealth_Due_Time", 0);
    }

    public void setStealthDueTime(long state) {
        prefs.writeLong("SP_Stealth_Due_Time", state);
    }

    //StartReminder
    public String getStartReminder() {
        return prefs.readString("startreminder", "");
    }

    public void setStartReminder(String switches) {
        prefs.writeString("startreminder", switches);
    }

    //HotWordData
    public String getHotWordData() {
        return prefs.readString("hot_word_data", "");
    }

    public void setHotWordData(String switches) {
        prefs.writeString("hot_word_data", switches);
    }

    //TencentFriendApply
    public String getTencentFriendApply() {
        return prefs.readString("tencent_friendapply", "");
    }

    public void setTencentFriendApply(String switches) {
        prefs.writeString("tencent_friendapply", switches);
    }

    /** The last dynamic notice (a NoticeEvent as JSON) a push delivered; DynamicNoticeFragment marks it read. */
    public String getNoticeJson() {
        return prefs.readString("notice_json", "");
    }

    public void setNoticeJson(String json) {
        prefs.writeString("notice_json", json);
    }

    //TencentInteractive
    public String getTencentInteractive() {
        return prefs.readString("tencent_interactive", "");
    }

    public void setTencentInteractive(String switches) {
        prefs.writeString("tencent_interactive", switches);
    }

    /**
     * 加好友状态
     */
    public boolean setCanAddFriend(boolean can) {
        // Returns the store's result for the write, not the new value.
        return prefs.writeBoolean("can_add_friend_status", can);
    }

    public boolean canAddFriend() {
        // Defaults to true, so adding friends counts as allowed until false is stored.
        return prefs.readBoolean("can_add_friend_status", true);
    }

    //save service help
    public String getSaveServiceHelp() {
        return prefs.readString("saveServiceHelp", "");
    }

    public void setSaveServiceHelp(String helpdata) {
        prefs.writeString("saveServiceHelp", helpdata);
    }

    //user return author
    public Boolean isUserReturnAuthor() {
        return prefs.readBoolean("user_return_author_status_v4", false);
    }

    public void setUserReturnAuthor(Boolean userreturnauthor) {
        prefs.writeBoolean("user_return_author_status_v4", userreturnauthor);
    }

    //live enter room address status
    public Boolean getLiveEnterRoomAddressStatus() {
        return prefs.readBoolean("live_enter_room_address_status_1", false);
    }

    public void setLiveEnterRoomAddressStatus(Boolean liveenterroomaddressstatus) {
        prefs.writeBoolean("live_enter_room_address_status_1", liveenterroomaddressstatus);
    }

    //live user duration status
    public int getLiveUserDurationStatus() {
        return prefs.readInt("live_user_duration_status", 0);
    }

    public void setLiveUserDurationStatus(int status) {
        prefs.writeInt("live_user_duration_status", status);
    }

    //第三次点击
    public String getThirdHitData() {
        // A never-written value reads as the literal "none", not the empty string, so callers
        // testing for absence must compare against that.
        return prefs.readString("ThirdHitData", "none");
    }

    public void setThirdHitData(String data) {
        prefs.writeString("ThirdHitData", data);
    }

    public String getDynamicRecordData() {
        return prefs.readString("dynamic_record_data", "");
    }

    public void setDynamicRecordData(String rxdynamic) {
        prefs.writeString("dynamic_record_data", rxdynamic);
    }

    public String getDynamicRecordTime() {
        return prefs.readString("dynamic_record_time", "");
    }

    public void setDynamicRecordTime(String time) {
        prefs.writeString("dynamic_record_time", time);
    }

    //get say hi word set

    public Set<String> getSayHiWordSet() {
        // Returns null rather than an empty set when no word was ever saved; addSayHiWord and
        // removeSayHiWord both check for that.
        return prefs.readStringSet("say_hi_word_set", null);
    }

    public void addSayHiWord(String word) {
        Set<String> sayhiwords = getSayHiWordSet();
        // Adding the first word creates the set here. Adding a word that is already present leaves
        // the set as it is, but the set is still written back.
        if (sayhiwords == null) {
            sayhiwords = new HashSet<>();
        }
        sayhiwords.add(word);
        // The whole set is written back under one key on every add.
        prefs.writeStringSet("say_hi_word_set", sayhiwords);
    }

    public void removeSayHiWord(String word) {
        Set<String> sayhiwords = getSayHiWordSet();
        // With no stored set there is nothing to remove, so no empty set gets written.
        if (sayhiwords == null)
            return;
        sayhiwords.remove(word);
        prefs.writeStringSet("say_hi_word_set", sayhiwords);
    }

    public void clearPreferences() {
        // One clearAll call covers every key in this store, including the login flag, client id
        // and device ids. Nothing here writes defaults back afterwards.
        prefs.clearAll();
    }

    /**
     * 今日进房提醒是否显示
     */
    public int getEnterRoomRemind() {
        // Returns 1 (show) when no day is stored or the stored day differs from today. It returns
        // 0 once markEnterRoomRemind has saved today's date. For example, marking during a day
        // gives 0 for the rest of that day, and 1 again as soon as AppUtils.getTodayDate() returns
        // a different string.
        String getTodayDate = prefs.readString("user_today_enter_room", "");
        if (TextUtils.isEmpty(getTodayDate)) {
            return 1;//显示
        } else {
            if (TextUtils.equals(getTodayDate, AppUtils.getTodayDate())) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    public void markEnterRoomRemind() {
        // Stores today's date, so getEnterRoomRemind answers 0 until the day changes.
        prefs.writeString("user_today_enter_room", AppUtils.getTodayDate());
    }

    /**
     * 今日消费限额提醒是否显示
     */
    public int getSpendingLimitRemind() {
        // Follows the same show/hide rule as the enter-room reminder, but setSpendingLimitRemind
        // stores whatever string the caller passes. This therefore returns 0 only when that string
        // exactly equals AppUtils.getTodayDate(); any other stored value counts as not yet shown
        // today.
        String getTodayDate = prefs.readString("user_today_spending_limit_remind", "");
        if (TextUtils.isEmpty(getTodayDate)) {
            return 1;//显示
        } else {
            if (TextUtils.equals(getTodayDate, AppUtils.getTodayDate())) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    public void setSpendingLimitRemind(String pstrType) {
        prefs.writeString("user_today_spending_limit_remind", pstrType);
    }


    /**
     * 今日红包雨提醒是否显示
     */
    public int getRainRedPacketRemind() {
        // Follows the same rule as getEnterRoomRemind, paired with markRainRedPacketRemind.
        String getTodayDate = prefs.readString("user_today_rain_red_packet", "");
        if (TextUtils.isEmpty(getTodayDate)) {
            return 1;//显示
        } else {
            if (TextUtils.equals(getTodayDate, AppUtils.getTodayDate())) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    public void markRainRedPacketRemind() {
        prefs.writeString("user_today_rain_red_packet", AppUtils.getTodayDate());
    }

    /**
     * 今日是否已提醒过（1 已提醒）
     */
    public int getSweetHandRemind() {
        // The meaning is inverted compared with the reminders above. Here 1 means today's date is
        // stored, i.e. the user was already reminded today, and 0 means an empty or older date.
        String getTodayDate = prefs.readString("sweet_hand_today_remind", "");
        if (TextUtils.isEmpty(getTodayDate)) {
            return 0;//显示
        } else {
            if (TextUtils.equals(getTodayDate, AppUtils.getTodayDate())) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public void setSweetHandRemind(int showFlag) {
        // Only a flag of 1 writes today's date. Any other value leaves the stored date untouched,
        // so this method cannot clear the reminder within the same day.
        if (showFlag == 1) {
            prefs.writeString("sweet_hand_today_remind", AppUtils.getTodayDate());
        }
    }

    /***
     * 保存弹幕的数量
     */
    public void setDanmuCount(int size) {
        prefs.writeInt("danmu_count", size);
    }

    public int getDanmuCount() {
        return prefs.readInt("danmu_count", 0);
    }

    /***
     *  用于标记是否为第一次使用斗图功能
     */
    public void setFirstDoutu(boolean isfirst) {
        prefs.writeBoolean("mb_is_first_doutu", isfirst);
    }

    public boolean isFirstDoutu() {
        // Defaults to true, so a fresh install reports first use until false is written.
        return prefs.readBoolean("mb_is_first_doutu", true);
    }

    public float getMbPlayBtLevel() {
        // The level reads as 1.0f when never set.
        return prefs.readFloat("mb_play_bt_level", 1.0f);
    }

    public void setMbPlayBtLevel(float level) {
        prefs.writeFloat("mb_play_bt_level", level);
    }

    public int getMbplaySoundEffect() {
        return prefs.readInt("mbplay_sound_effect", 0);
    }

    public void setMbplaySoundEffect(int soundeffect) {
        prefs.writeInt("mbplay_sound_effect", soundeffect);
    }

    public boolean isMbplayGuideShown() {
        // Reads true when the key was never written; only a stored false changes it.
        return prefs.readBoolean("mbplay_guide_show", true);
    }

    public boolean setMbplayGuideShown(boolean isshow) {
        return prefs.writeBoolean("mbplay_guide_show", isshow);
    }

    public boolean isMbplayPkGuideShown() {
        return prefs.readBoolean("mbplay_pk_guide_show", true);
    }

    public void setMbplayPkGuideShown(boolean isshow) {
        prefs.writeBoolean("mbplay_pk_guide_show", isshow);
    }

    /**
     * 摄像头美颜配置
     */
    public String getCameraEffectConfig() {
        // A missing config reads as null, so a null result means no JSON was ever saved under this
        // key.
        return prefs.readString("camera_effect_config", null);
    }

    /**
     * 过滤效果配置
     */
    public String getFilterEffectConfig() {
        return prefs.readString("filter_effect_config", null);
    }

    /**
     * 摄像头美颜配置保存
     */
    public boolean setCameraEffectConfig(String json) {
        // Passes the store's write result back to the caller.
        return prefs.writeString("camera_effect_config", json);
    }

    /**
     * 过滤效果配置保存
     */
    public boolean setFilterEffectConfig(String json) {
        return prefs.writeString("filter_effect_config", json);
    }

    public boolean isMsgShowAll() {
        return prefs.readBoolean("msg_show_all", true);
    }

    public boolean setMsgShowAll(boolean isShowAll) {
        return prefs.writeBoolean("msg_show_all", isShowAll);
    }

    public boolean isMsgNoticeEnabled() {
        return prefs.readBoolean("msg_notice", true);
    }

    public boolean setMsgNoticeEnabled(boolean isnotice) {
        return prefs.writeBoolean("msg_notice", isnotice);
    }

    public boolean isYearGameGuideShown(long uid) {
        // The uid is appended with no separator, e.g. uid 42 reads the key "year_game_guide42", so
        // each user keeps a separate flag that defaults to false. The two methods below build
        // their keys the same way.
        return prefs.readBoolean("year_game_guide" + uid, false);
    }

    public void setYearGameGuideShown(long uid, boolean isShown) {
        prefs.writeBoolean("year_game_guide" + uid, isShown);
    }

    public boolean isYearMengXinDialogShown(long uid) {
        return prefs.readBoolean("year_meng_xin_dialog_is_show" + uid, false);
    }

    public void setYearMengXinDialogShown(long uid, boolean isShown) {
        prefs.writeBoolean("year_meng_xin_dialog_is_show" + uid, isShown);
    }

    public boolean isYearGameRoleSet(long uid) {
        return prefs.readBoolean("have_set_year_game_role" + uid, false);
    }

    public void setHaveSetYearGameRole(long uid, boolean isShown) {
        prefs.writeBoolean("have_set_year_game_role" + uid, isShown);
    }

    public boolean isReceiveStrangerEnabled() {
        // Receiving stranger messages defaults to enabled, as do the message-notice switches that
        // follow.
        return prefs.readBoolean("recive_stranger", true);
    }

    public void setReceiveStranger(boolean isnotice) {
        prefs.writeBoolean("recive_stranger", isnotice);
    }

    public boolean isStrangerMsgNoticeEnabled() {
        return prefs.readBoolean("stranger_msg_notice", true);
    }

    public boolean setStrangerMsgNoticeEnabled(boolean isnotice) {
        return prefs.writeBoolean("stranger_msg_notice", isnotice);
    }

    public boolean isMsgTabTipsEnabled() {
        return prefs.readBoolean("msg_tab_tips", true);
    }

    public boolean setMsgTabTipsEnabled(boolean istips) {
        return prefs.writeBoolean("msg_tab_tips", istips);
    }

    public boolean isFriendsMsgNoticeEnabled() {
        return prefs.readBoolean("friends_msg_notice", true);
    }

    public boolean setFriendsMsgNoticeEnabled(boolean isnotice) {
        return prefs.writeBoolean("friends_msg_notice", isnotice);
    }

    public boolean isFriendSettingTipsEnabled() {
        return prefs.readBoolean("friend_setting_tips", true);
    }

    public boolean setFriendSettingTipsEnabled(boolean istip) {
        return prefs.writeBoolean("friend_setting_tips", istip);
    }

    public long getRainLastTime() {
        // Holds whole seconds since the epoch as written by updateRainLastTime; 0 means it was
        // never updated.
        return prefs.readLong("rain_last_time", 0);
    }

    public void updateRainLastTime() {
        // The millisecond clock is divided by 1000 with integer truncation, e.g. 5,999 ms stores
        // 5. Comparisons against this value must therefore also use seconds.
        prefs.writeLong("rain_last_time", System.currentTimeMillis() / 1000);
    }


    /**
     * 获取通知栏推送开关状态
     */
    public boolean isNotificationStatusEnabled() {
        // Defaults to false, unlike the message-notice switches, which default to true.
        return prefs.readBoolean("SP_Notification_Status", false);
    }

    public void setNotificationStatus(boolean opened) {
        prefs.writeBoolean("SP_Notification_Status", opened);
    }

    public int getShowMagicNew() {
        return prefs.readInt("showMagic_new", 0);
    }

    public void setShowMagicNew(int showMagic_new) {
        prefs.writeInt("showMagic_new", showMagic_new);
    }

    public int getShowPropsPrompt() {
        return prefs.readInt("is_show_props_prompt", 0);
    }

    public void setShowPropsPrompt(int showMagic_new) {
        prefs.writeInt("is_show_props_prompt", showMagic_new);
    }

    public int getActNewUserGift() {
        return prefs.readInt("is_act_new_user_gift", 0);
    }

    public void setActNewUserGift(int showMagic_new) {
        prefs.writeInt("is_act_new_user_gift", showMagic_new);
    }

    public String getNycatLoveMiaoCard() {
        return prefs.readString("nycat_love_miao_card", "");
    }

    public void setNycatLoveMiaoCard(String switches) {
        prefs.writeString("nycat_love_miao_card", switches);
    }

    public int getAdType() {
        // The ad type reads as 1 when never written.
        return prefs.readInt("sp_AD_Type", 1);
    }

    public void setAdType(int adType) {
        prefs.writeInt("sp_AD_Type", adType);
    }

    public String getVoiceAnnouncementTime() {
        return prefs.readString("voice_annountment_time", "");
    }

    /**
     * 语音房-自动公告-上次发公告的时间
     */
    public void setVoiceAnnouncementTime(String value) {
        prefs.writeString("voice_annountment_time", value);
    }

    public boolean isVoiceRoomAnnounceWarned() {
        return prefs.readBoolean("voice_room_announce_warn", false);
    }

    /**
     * 语音房-自动公告-是否已提示
     */
    public void setVoiceRoomAnnounceWarn(boolean warned) {
        prefs.writeBoolean("voice_room_announce_warn", warned);
    }

    public boolean isGitHotFirstShow() {
        return prefs.readBoolean("git_hot_first_show", true);
    }

    public void setGitHotFirstShow(boolean gitHotFirstShow) {
        prefs.writeBoolean("git_hot_first_show", gitHotFirstShow);
    }

    public int getAddFriendType() {
        // The add-friend type reads as 1 when never written. The setter below returns the store's
        // write result.
        return prefs.readInt("add_friend_type", 1);
    }

    public boolean setAddFriendType(int addFriendType) {
        return prefs.writeInt("add_friend_type", addFriendType);
    }

    public void setPreferenceValue(String key, String value) {
        // Behaves exactly like setValue: it writes any string under any key the caller chooses.
        prefs.writeString(key, value);
    }

    public boolean isVideoCoverDotNeeded(String flagValue) {
        // The flag string is used as a prefix, e.g. "abc" reads
        // "abc_is_need_show_video_cover_dot". The dot counts as needed (true) until
        // markVideoCoverDotShown writes false for that flag, and nothing here sets it back to
        // true.
        return prefs.readBoolean(flagValue + "_is_need_show_video_cover_dot", true);
    }

    public void markVideoCoverDotShown(String flagValue) {
        prefs.writeBoolean(flagValue + "_is_need_show_video_cover_dot", false);
    }


}
