/*
 * Declares what a live-room screen offers to the helpers that share it: playback control, the room
 * socket player, gift manager and chat sender, loading and content visibility, full-screen and
 * view access, and lookups for room, anchor and logged-in user. It also carries follow state and
 * fan count as get/set pairs, reactions to users entering, leaving and following, and a
 * recommendation list with a refresh call. Implementers hold all of this state, and the interface
 * sets no call order.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.ArrayList;

public interface ChatPresenter{
    void stopPlayback();

    RoomSocketManager getPlayer();

    boolean isPlaying();

    LiveGiftManager getGiftManager();

    void showLoading();

    void setStatus(int status);

    UserBase getLoginUser();

    void showContent();

    void hideContent();

    void refreshView();

    boolean isLiveRoom();

    void clearState();

    Activity getContext();

    void onFinish2();

    void onStop2();

    void onReload();

    ViewPager getViewPager();

    View getRootView();

    void setLoading(boolean b);

    void setAnchor2(UserBase to);

    void setRoomType(int roomtype);

    ChatSender getChatPanel();

    boolean isFullScreen();

    void onTitleChanged(String string);

    int getFansCount();

    void setFansCount(int fans);

    void setFollowState(boolean follow);

    boolean isFollowed();

    public void resumeVideo();

    public void pauseVideo();
    /**
     * 显示用户详情
     */
    public void showUserCard(UserBase rank);

    public void showPersonalInfo(PersonalInfoBean userInfo);

    public UserBase getAnchorUser();

    public UserBase getCurrentAnchor();

    public void onUserEnter(UserBase to);

    public void onUserLeave(UserBase user);

    public void onUserFollow(UserBase user);

    public void refreshRecommend();

    public ArrayList<UserBase> getRecommendList();

    void dismiss();

    public RoomInfo getRoomInfo();

    public String getRoomId();
}
