package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;

public interface PkAnchorView extends ChatPresenter {

    void onAnchorClick(View v);

    Activity getActivity();

    void setInteractionEnabled(boolean enabled);

    void onPkEnd();

    void setMuted2(boolean isMuted2);

    void showPkInfo(PKAnchorInfo info);

    void onPkItemClick(View v, PKAnchorInfo info);

    void showPkResult(PKAnchorInfo anchorInfo, String descriptionText);

    AnchorInfo getAnchorInfo();

    /** Closes the PK anchor's stream (view is the tapped close button, or null). */
    void closePkStream(View view);

    // ---------------------------------------------------------------- names the PK managers use

    /** The page's activity (the fragments' own getHostActivity takes precedence). */
    default Activity getHostActivity() {
        return getActivity();
    }

    /** Plays the PK opponent's video: showPkResult(info, url) does that on the room pages. */
    default void playAnchorVideo(PKAnchorInfo info, String videoUrl) {
        showPkResult(info, videoUrl);
    }

    default void switchPkVideo(PKAnchorInfo info, String videoUrl) {
        showPkResult(info, videoUrl);
    }

    /** Follow button on the opponent's strip. */
    default void followAnchor(View v, PKAnchorInfo info) {
        onPkItemClick(v, info);
    }

    /** The opponent's card. */
    default void showAnchorCard(PKAnchorInfo info) {
        showPkInfo(info);
    }

    default void showAnchorDialog(PKAnchorInfo info) {
        showPkInfo(info);
    }

    default void closePkScreen(View view) {
        closePkStream(view);
    }

    /** Clearing the PK data (null) closes the opponent's stream. */
    default void setPkData(Object data) {
        if (data == null) {
            closePkStream(null);
        }
    }

    default void onPkViewEnd(View view) {
        onPkEnd();
    }

    default void setPkEnded(boolean ended) {
        if (ended) {
            onPkEnd();
        }
    }

    /** While idle (no PK running) the PK controls take no input. */
    default void setPkIdle(boolean idle) {
        setInteractionEnabled(!idle);
    }

    /**
     * Page-layout hooks of the camp-game and chat-mode PKs. A page that has PK layout, a PK entry
     * button or live views to hide overrides them; the room pages without them keep these
     * no-op defaults.
     */
    default void updatePkLayout(boolean pkLayout) {
    }

    default void showDefaultPunish() {
    }

    default void setLiveViewsVisible(boolean visible) {
    }

    default void setPkEntryVisible(boolean visible) {
    }

}
