/*
 * Gates a login or logout behind the teen-mode password without doing the action itself. The three
 * ints passed to start ride in the intent. On a correct password they are copied into a bundle
 * that goes out with the event, so the listening page can tell which action to resume. A wrong
 * password only shows a toast and keeps the page open for another try.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;

/**
 * 青少年模式下的密码验证：登录（showType 5 密码登录、6 三方登录、7 一键登录）或退出登录（4）之前先输入
 * 青少年模式密码。验证通过后发出 "action_teenagers_is_login"，带上 showType、loginType、fromType，
 * 由发起页面继续原来的操作
 */
public class TeenagersVerActivity extends TeensPasswordActivity {

    public static void start(Context context, boolean isFinishCurrent, int showType) {
        // Login type and from type are passed as 0 when only showType is given.
        start(context, isFinishCurrent, showType, 0, 0);
    }

    public static void start(Context context, boolean isFinishCurrent, int showType, int loginType, int fromType) {
        Intent intent = new Intent(context, TeenagersVerActivity.class);
        intent.putExtra("showType", showType);
        intent.putExtra("loginType", loginType);
        intent.putExtra("fromType", fromType);
        start(context, intent, isFinishCurrent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView.setText("已开启青少年模式，请输入青少年模式密码");
    }

    @Override
    protected void onPasswordEntered(String password) {
        if (!TextUtils.equals(password, TeensModeManager.INSTANCE.getTeensPassword())) {
            Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        // Extras that are missing read as 0, the same value the short start passes.
        bundle.putInt("showType", getIntent().getIntExtra("showType", 0));
        bundle.putInt("loginType", getIntent().getIntExtra("loginType", 0));
        bundle.putInt("fromType", getIntent().getIntExtra("fromType", 0));
        EventBus.getInstance().send("action_teenagers_is_login", bundle);
        finish();
    }
}
