/*
 * Exposes five room flags as permission checks, each kept in the AppConfigStore singleton: each
 * getter reads and each setter writes one AppConfigStore flag. The class keeps no state, so every
 * instance sees the same values. The OrSelf variants return true when their flag is on, and
 * otherwise only when a user is signed in and the given uid equals that user's uid.
 */
package com.ixvavel.sixninexiu.database;

import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.AppGlobals;

/**
 * 权限检测类 决定该等级用户有没有相应的权限
 */
public class PermissionChecker {


    //==================get=====================

    /**
     * 是否为超管
     * @return
     */
    public boolean isSuperAdmin(){

        // Reads the flag that setSuperAdmin writes.
        return AppConfigStore.getInstance().isEnterRoomEffectEnabled();
    }

    /**
     * 是否为超管或自己
     * @param uid
     * @return
     */
    public boolean isSuperAdminOrSelf(Long uid){

        // With the flag off, a missing AppGlobals.userInfo makes the result false.
        if (AppConfigStore.getInstance().isEnterRoomEffectEnabled()){
           return true;
        }else {

            UserBase userBase = AppGlobals.userInfo;

            if (userBase!=null&&userBase.getUid()==uid){

                return true;

            }else {

                return false;
            }
        }
    }


    /**
     * 是否为禁言模式
     * @return
     */
    public boolean isSilentMode(){

        // Reads the flag written by setSilentMode.
        return AppConfigStore.getInstance().isEnterRoomJinchangEnabled();
    }

    /**
     * 是否为禁言模式或自己
     * @return
     */
    public boolean isSilentModeOrSelf(Long uid){

        if (AppConfigStore.getInstance().isEnterRoomJinchangEnabled()){
           return true;
        }else {

            UserBase userBase = AppGlobals.userInfo;

            if (userBase!=null&&userBase.getUid()==uid){

                return true;

            }else {

                return false;
            }
        }
    }


    /**
     * 是否为VIP可见
     * @return
     */
    public boolean isVipHidden(){

        // Reads the flag written by setVipHidden.
        return AppConfigStore.getInstance().isGiftEffectEnabled();
    }

    /**
     * 是否为VIP可见或自己
     * @return
     */
    public boolean isVipHiddenOrSelf(Long uid){

        if (AppConfigStore.getInstance().isGiftEffectEnabled()){

            return true;

        }else {

            UserBase userBase = AppGlobals.userInfo;

            if (userBase!=null&&userBase.getUid()==uid){

                return true;

            }else {

                return false;
            }
        }
    }



    /**
     * 是否开启隐身模式
     * @return
     */
    public boolean isGhostMode(){

        // Reads the flag written by setGhostMode.
        return AppConfigStore.getInstance().isGiftVibratorEffectEnabled();
    }

    /**
     * 是否可在潜水中发言
     * @return
     */
    public boolean isMuteAllowed(){

        // Reads the flag written by setMuteAllowed.
        return AppConfigStore.getInstance().isPrizeEffectEnabled();
    }

    /**
     * 是否可在潜水中发言或自己
     * @return
     */
    public boolean isMuteAllowedOrSelf(Long uid){

        if (AppConfigStore.getInstance().isPrizeEffectEnabled()){

            return true;
        }else {

            UserBase userBase = AppGlobals.userInfo;

            if (userBase!=null&&userBase.getUid()==uid){

                return true;

            }else {

                return false;
            }
        }
    }

    //=================set=====================

    public void setSuperAdmin(boolean isSuperAdmin){

        // Writes straight through to AppConfigStore; the matching getters read the value back from
        // there.
        AppConfigStore.getInstance().setEnterRoomEffectEnabled(isSuperAdmin);
    }

    public void setSilentMode(boolean isSilentMode){

        AppConfigStore.getInstance().setEnterRoomJinchangEnabled(isSilentMode);
    }

    public void setVipHidden(boolean isVipHidden){

        AppConfigStore.getInstance().setGiftEffectEnabled(isVipHidden);
    }

    public void setGhostMode(boolean isGhostMode){


        AppConfigStore.getInstance().setGiftVibratorEffectEnabled(isGhostMode);

    }

    public void setMuteAllowed(boolean isMuteAllowed){

        AppConfigStore.getInstance().setPrizeEffectEnabled(isMuteAllowed);
    }





}
