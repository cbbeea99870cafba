package com.aldano.h5sdk.view.fragment;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/** Stand-in for the H5 game-center SDK's fragment base: pauses, resumes and releases the pages' WebViews. */
public class NJBaseFragment extends Fragment {
    /** The orientation the running game asked for: "0" landscape, "1" portrait; null before it said. */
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
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
