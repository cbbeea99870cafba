package com.ixvavel.sixninexiu.common.callback;

import android.os.Message;

import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.UserRewardBean;

/**
 * What PkManager drives on the PK view of the current room type: messages from the room socket,
 * the countdown, scores and the result.
 */
public interface PkAnchorCallback {

    /**
     * A message to fill and hand back through postMessage; the default is a fresh one.
     */
    default Message obtainMessage() {
        return Message.obtain();
    }

    void postMessage(Message msg);

    void onPkResult(PKResult pkResult);

    void startCountdown(int start, int current);

    void updateAnchorPrice(String uid, String contribute, UserRewardBean contributionBean);

    void clearDomain();

    /**
     * Switches to the opponent anchor of the current PK data.
     */
    void pickOpponent();

    void onPkData(PKData pkData);

    /**
     * Hides the PK view and drops its anchors.
     */
    void hidePk();

    void resetPkView();

    void hidePkViews();

    void setAttentionHidden(boolean isHide);

    boolean canShowPkTimer();

    void release();
}
