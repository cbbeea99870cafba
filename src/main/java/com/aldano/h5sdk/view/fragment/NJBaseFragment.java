package com.aldano.h5sdk.view.fragment;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Base of the game-center pages: the screen orientation the game asked for and the life cycle of
 * their WebViews.
 */
public class NJBaseFragment extends Fragment {

    /** "0" landscape game, "1" portrait game; null before the game said. */
    protected String screenType;

    protected void onWebViewPause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    protected void onWebViewResume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    protected void onWebViewDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
