/*
 * Declares hooks for page show and hide, playback, release, activity pause and back press on a
 * short video page.
 */
package com.ixvavel.sixninexiu.fragment.shortvideo;

public interface ShortVideoCallback {
    void onPageShow();
    void onPageHide();
    void onPlay();
    void onRelease();
    void onActivityPause();
    void onBackPressed();
}
