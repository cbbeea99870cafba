/*
 * Keeps per-module red-dot reminders in a map that mirrors SharedPreferences, so a reminder
 * survives a restart. Readers go through getRemind, which loads a module from preferences the
 * first time it is asked for and then serves it from the map; writers go through updateRemind,
 * which replaces the map entry and saves three keys per module. Every clear and mark-read alias
 * ends in updateRemind with status and count zero. A separate boolean for the bind-phone hint sits
 * in the same preference file.
 */
package com.ixvavel.sixninexiu.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.im.db.NewsRemind;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息红点管理：IM 推送（TencentImManager、PushMessageHandler2）按模块写入提醒，
 * 页面打开时清除；提醒保存在 SharedPreferences 里，重启后仍在
 */
public class ImManager {
    private static final String PREFS = "im_news_remind";
    private static final String KEY_BIND_TAG = "show_bind_tag";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ImManager instance;

    /**
     * In-memory copy of the reminders. Once a type is in here, its preference keys are not read
     * again.
     */
    private final Map<String, NewsRemind> reminds = new HashMap<>();
    /**
     * Stays null until AppGlobals.context exists, so early calls work on the map alone and later
     * calls try again.
     */
    private SharedPreferences prefs;

    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        if (prefs == null && AppGlobals.context != null) {
            prefs = AppGlobals.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** 取某模块的提醒；没有记录时返回 null */
    public synchronized NewsRemind getRemind(String type) {
        if (type == null) {
            return null;
        }
        NewsRemind remind = reminds.get(type);
        SharedPreferences sp = prefs();
        // Presence of the "_status" key marks a stored reminder. Without it the result stays null,
        // so callers can tell a module with no record from one at zero.
        if (remind == null && sp != null && sp.contains(type + "_status")) {
            // For type "mine_fans" this reads mine_fans_status, mine_fans_count and
            // mine_fans_time.
            remind = new NewsRemind(type, sp.getInt(type + "_status", 0), sp.getInt(type + "_count", 0),
                    sp.getLong(type + "_time", 0));
            reminds.put(type, remind);
        }
        return remind;
    }

    public NewsRemind getNewsRemind(String type) {
        return getRemind(type);
    }

    /** 写入（或覆盖）某模块的提醒 */
    public synchronized void updateRemind(String type, int status, int count, long updateTime) {
        if (type == null || type.isEmpty()) {
            return;
        }
        // A time of zero or less becomes the current time, which is why clearing, passing 0, still
        // stamps the moment it was read.
        long time = updateTime > 0 ? updateTime : System.currentTimeMillis();
        reminds.put(type, new NewsRemind(type, status, count, time));
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes asynchronously, while the map is updated at once, so reads in this
            // process see the new value straight away.
            sp.edit().putInt(type + "_status", status).putInt(type + "_count", count)
                    .putLong(type + "_time", time).apply();
        }
    }

    public void updateState(String type, int status, int count, long updateTime) {
        updateRemind(type, status, count, updateTime);
    }

    /** 互动消息（评论、点赞、关注、看过我）的提醒 */
    public void updateInteractionRemind(String type, int status, int count, long updateTime) {
        updateRemind(type, status, count, updateTime);
    }

    /** 用户看过该模块：提醒置为已读 */
    public void clearRemind(String type) {
        // A module that was never recorded is left alone, so no keys are written just to mark it
        // read.
        if (getRemind(type) != null) {
            updateRemind(type, 0, 0, 0);
        }
    }

    public void clearUnread(String type) { clearRemind(type); }

    public void clearUnreadMessage(String type) { clearRemind(type); }

    public void clearNotice(String type) { clearRemind(type); }

    public void clearMessage(String type) { clearRemind(type); }

    public void markRead(String type) { clearRemind(type); }

    public void recordEvent(String type) { clearRemind(type); }

    public void reportEvent(String type) { clearRemind(type); }

    public void trackEvent(String type) { clearRemind(type); }

    /** 设置页“绑定手机”提醒 */
    public void setShowBindTag(boolean show) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_BIND_TAG, show).apply();
        }
    }

    public void setBindPhoneRemind(boolean show) {
        setShowBindTag(show);
    }

    public boolean isShowBindTag() {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(KEY_BIND_TAG, false);
    }

    public boolean isRemindOn() {
        return isShowBindTag();
    }
}
