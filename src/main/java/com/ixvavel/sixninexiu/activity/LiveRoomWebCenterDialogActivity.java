/*
 * Shows one full-screen WebView for extra "url", with a transparent background and JavaScript and
 * DOM storage turned on. roomId and show_type are stored before the URL check and are exposed
 * through getters. An empty URL closes the page. Back walks the web history first, and the WebView
 * is destroyed along with the activity.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 全屏弹层网页（活动页、游戏页里 H5 要求的全屏弹窗）：透明主题，加载 extra "url"；
 * roomId / roomInfo / show_type 随页面带着，供网页回调时使用
 */
public class LiveRoomWebCenterDialogActivity extends AppCompatActivity {

    private WebView webView;
    private String roomId;
    private int showType;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        roomId = getIntent().getStringExtra("roomId");
        // Defaults to 0 when the extra is absent.
        showType = getIntent().getIntExtra("show_type", 0);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    public String getRoomId() {
        return roomId;
    }

    public int getShowType() {
        return showType;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Nulling the field after destroy means a later onBackPressed skips the web history
            // and closes the page.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
