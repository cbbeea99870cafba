package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppInitializer;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppInitHelper;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.pushmessage.PushMessageHandler;
import com.ixvavel.sixninexiu.view.dialog.PrivacyProtocolDialog;
import com.umeng.commonsdk.UMConfigure;

/**
 * 启动页
 * Launcher screen. On the first run it asks for the privacy agreement and only then sets up the
 * SDKs; later runs set up the app services straight away. It then loads the domain config and opens
 * the main tabs for a signed-in user, or the login entry otherwise. A push payload handed over by
 * the push receivers under "umOfflineMessage" is passed on to the main tabs.
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    private PrivacyProtocolDialog privacyDialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
            startApp();
            return;
        }
        privacyDialog = new PrivacyProtocolDialog(this);
        privacyDialog.setOnAgreeListenter(() -> {
            UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
            StatisticsUtil.onEventLogged("94204");
            AppInitializer.initExtensions();
            startApp();
        });
        privacyDialog.setOnRefuseListenter(this::finish);
        privacyDialog.show();
    }

    /**
     * Services that wait for the agreement, then the next screen.
     */
    private void startApp() {
        if (!ZalvoTiaApplication.privacyInitialized) {
            AppInitializer.initAppServices();
            FontManager.INSTANCE.apply(null, null);
            ZalvoTiaApplication.privacyInitialized = true;
        }
        DoMainConfigManager.Companion.getInstance().loadConfig();
        // the app settings (AppConfigCallback logs as this screen): second floor, page addresses ...
        AppInitHelper.getInstance().fetchAppConfig(null);
        Intent intent;
        if (AppGlobals.userInfo != null) {
            intent = new Intent(this, MainTabActivity.class);
            Bundle push = pushBundle(getIntent().getStringExtra("umOfflineMessage"));
            if (push == null && getIntent().getExtras() != null) {
                // an OPPO notification opens the launcher with its own extras
                push = pushBundle(new Gson().toJson(PushMessageHandler.getInstance().parseNotification(this, getIntent())));
            }
            if (push != null) {
                intent.putExtra("bundle", push);
            }
        } else {
            intent = new Intent(this, LoginEntryActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The payload is a NotificeDetailsEntiry in JSON; a room id becomes the "offline" push bundle
     * that MainTabActivity opens the room from.
     */
    private Bundle pushBundle(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            NotificeDetailsEntiry entity = new Gson().fromJson(payload, NotificeDetailsEntiry.class);
            if (entity == null || TextUtils.isEmpty(entity.getRid())) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("pushAppstatus", "offline");
            bundle.putString("roomId", entity.getRid());
            bundle.putInt("roomType", entity.getRoomType());
            bundle.putInt("isPlay", 1);
            return bundle;
        } catch (Exception e) {
            LogUtil2.errorWithTag(TAG, "push payload: " + e);
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        super.onDestroy();
    }
}
