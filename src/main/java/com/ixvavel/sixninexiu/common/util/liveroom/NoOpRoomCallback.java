/*
 * Implements LiveRoomCallbacks with bodies that do nothing, so it can be passed wherever a room
 * callback is required without any room behind it. Each void method ignores its arguments and
 * keeps no state, every boolean query returns false, the fan count is 0, and every object getter
 * returns null. Callers therefore need null checks on results such as getContext, getRoomId,
 * getChatPanel or getRootView before using them.
 */
package com.ixvavel.sixninexiu.common.util.liveroom;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.RoomSocketManager;

import java.util.ArrayList;

/**
 * No-op implementation of {@link ChatPresenter}.
 */
public class NoOpRoomCallback implements LiveRoomCallbacks {
    @Override public void pauseVideo() {}
    @Override public void resumeVideo() {}
    @Override public void setFollowState(boolean followed) {}
    @Override public void refreshRecommend() {}
    /**
     * Playback and full-screen queries report false, so callers branching on these see an idle,
     * windowed state.
     */
    @Override public boolean isPlaying() { return false; }
    @Override public boolean isFullScreen() { return false; }
    /**
     * Returns null rather than an empty list, so iterating the result without a null check throws
     * NullPointerException.
     */
    @Override public ArrayList<UserBase> getRecommendList() { return null; }
    @Override public void onFinish2() {}
    @Override public void setLoading(boolean loading) {}
    @Override public void showLoading() {}
    @Override public void showContent() {}
    @Override public void hideContent() {}
    @Override public void refreshView() {}
    @Override public void setStatus(int status) {}
    @Override public void onReload() {}
    @Override public void stopPlayback() {}
    @Override public void showUserCard(UserBase mUserBase) {}
    @Override public void showPersonalInfo(PersonalInfoBean mPersonalInfo) {}
    /**
     * setFansCount discards its value, so a set followed by getFansCount still yields 0.
     */
    @Override public int getFansCount() { return 0; }
    @Override public void setFansCount(int count) {}
    /**
     * Stays false even after setFollowState(true), because that setter is ignored.
     */
    @Override public boolean isFollowed() { return false; }
    /**
     * Chat, gift, context, anchor and room getters all return null; chaining a call onto any of
     * them throws NullPointerException.
     */
    @Override public ChatSender getChatPanel() { return null; }
    @Override public LiveGiftManager getGiftManager() { return null; }
    @Override public Activity getContext() { return null; }
    @Override public UserBase getAnchorUser() { return null; }
    @Override public String getRoomId() { return null; }
    @Override public RoomInfo getRoomInfo() { return null; }
    @Override public UserBase getCurrentAnchor() { return null; }
    @Override public void clearState() {}
    @Override public ViewPager getViewPager() { return null; }
    /**
     * Reports not being a live room; setRoomType and setAnchor2 below do not change this or any
     * other answer.
     */
    @Override public boolean isLiveRoom() { return false; }
    @Override public void setAnchor2(UserBase mUserBase) {}
    @Override public void setRoomType(int roomType) {}
    @Override public RoomSocketManager getPlayer() { return null; }
    @Override public UserBase getLoginUser() { return null; }
    @Override public View getRootView() { return null; }
    @Override public void onStop2() {}
    @Override public void dismiss() {}
    /**
     * User enter, leave and follow events and title changes are accepted and dropped.
     */
    @Override public void onUserEnter(UserBase userBase) {}
    @Override public void onUserLeave(UserBase userBase) {}
    @Override public void onUserFollow(UserBase userBase) {}
    @Override public void onTitleChanged(String newTitle) {}
}
