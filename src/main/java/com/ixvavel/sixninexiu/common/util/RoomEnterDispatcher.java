/*
 * Opens the profile card for a user tapped inside a room, choosing the card data and mode numbers
 * from who is looking and who is looked at. All the work happens in the constructor. It requires a
 * login and a room, compares the viewer's uid and the target's uid with the room's anchor uid, and
 * builds a UserBean for UserCardManager's personal dialog.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.login.LoginActivity;

public class RoomEnterDispatcher {


    public RoomEnterDispatcher(Activity activity, UserBase mUserBase, RoomInfo mRoomInfo, PkAnchorView anchorView) {
        new UserCardManager();
        // With no login, the user gets a toast and is sent to login: a login dialog on a live
        // activity, otherwise the login activity is started.
        if (AppGlobals.userInfo == null) {
            ToastUtils2.showLongToast(activity, "\u8bf7\u60a8\u5148\u767b\u5f55");
            if (null != activity){
                if (activity instanceof Activity && !activity.isFinishing()){
                    CommonUtils.showLoginDialog(activity,0);
                }else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
            return;
        }

        //主播打开自己的个人信息  或者 打开其他的用户的信息
        if (mRoomInfo == null) {
            return;
        }
        // This branch covers a viewer who is the room's anchor.
        if (AppGlobals.userInfo.getUid() == mRoomInfo.getArtistuid()){
            //主播，主播打开自己的个人信息
            if (mRoomInfo != null && mRoomInfo.getArtistuid() == mUserBase.getUid()) {


                UserBean mUserBean = new UserBean(
                        anchorView.getAnchorInfo(),
                        null,
                        mRoomInfo,
                        mRoomInfo.getRoomType(),
                        4,
                        1
                );
                UserCardManager.getInstance().showPersonalDialog(activity, anchorView, mUserBean);
            } else {
                // Anchor viewing someone else: if the target's identity is "3", the anchor view's
                // info is shown with 4 and 8. Otherwise the target's own UserBase is shown with 5
                // and 1.
                if (mUserBase.getIdentity().equals("3")){
                    UserBean mUserBean = new UserBean(
                            anchorView.getAnchorInfo(),
                            null,
                            mRoomInfo,
                            mRoomInfo.getRoomType(),
                            4,
                            8
                    );
                    UserCardManager.getInstance().showPersonalDialog(activity, anchorView, mUserBean);
                }else{
                    UserBean mUserBean = new UserBean(
                            null,
                            mUserBase,
                            mRoomInfo,
                            mRoomInfo.getRoomType(),
                            5,
                            1
                    );
                    UserCardManager.getInstance().showPersonalDialog(activity, anchorView, mUserBean);
                }

            }
        }else{
            //其他人，观众查看自己的个人资料，管理查看观众
            if (mRoomInfo != null && mRoomInfo.getArtistuid() == mUserBase.getUid()){
                UserCardManager userCardManager = UserCardManager.getInstance();
                UserBean mUserBean = new UserBean(
                        anchorView.getAnchorInfo(),
                        null,
                        mRoomInfo,
                        mRoomInfo.getRoomType(),
                        4,
                        AppGlobals.userInfo.getManagerLevel() > 0 ? 2 : 3
                );
                userCardManager.showPersonalDialog(activity, anchorView, mUserBean);
            }else{
                // Here the identity check is on the viewer, not the target. A viewer with identity
                // "3" gets the target's data with 5 and 8; any other viewer gets 5 plus the same
                // 2-or-3 manager rule.
                if (TextUtils.equals(AppGlobals.userInfo.getIdentity(),"3")){
                    UserBean mUserBean = new UserBean(
                            null,
                            mUserBase,
                            mRoomInfo,
                            mRoomInfo.getRoomType(),
                            5,
                            8
                    );
                    UserCardManager.getInstance().showPersonalDialog(activity, anchorView, mUserBean);
                }else{
                    UserBean mUserBean = new UserBean(
                            null,
                            mUserBase,
                            mRoomInfo,
                            mRoomInfo.getRoomType(),
                            5,
                            AppGlobals.userInfo.getManagerLevel() > 0 ? 2 : 3
                    );
                    UserCardManager.getInstance().showPersonalDialog(activity, anchorView, mUserBean);
                }

            }
        }
    }
}
