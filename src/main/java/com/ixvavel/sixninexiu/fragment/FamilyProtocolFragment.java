/*
 * Shows the family creation agreement: it sets the title text and loads an HTML file bundled in
 * the app's assets into a WebView with JavaScript enabled. onCreate also keeps the soft keyboard
 * hidden for the host window.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lib.agora.R;

public class FamilyProtocolFragment extends BaseFragment {
    private WebView webView;
    private TextView titleView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(com.ixvavel.sixninexiu.R.layout.family_protocol_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the whole host activity window, not just this fragment's view.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews runs on the view built by the base class, which must contain both the title id
        // and the WebView id.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The title id comes from the other R class imported here, while the layout and WebView id
        // use the app's own R.
        titleView = view.findViewById(R.id.title);
        titleView.setText("家族协议");
        webView = view.findViewById(com.ixvavel.sixninexiu.R.id.family_protocol_webview);
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/family_create_protocol.html");
    }


    @Override
    public String getFragmentTag() {
        // Fixed tag string this fragment reports to the base class.
        return "创建家族协议";
    }

}
