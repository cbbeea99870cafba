/*
 * Shows PersonalRightsDialog with no content view behind it. Agreeing opens SplashActivity and
 * finishes this page; every other outcome is handled by the dialog.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvavel.sixninexiu.view.dialog.PersonalRightsDialog;

/**
 * 重启后的隐私授权页：弹出 PersonalRightsDialog，同意后进入启动页，不同意时对话框自己转到登录入口
 */
public class PermissionPromptActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PersonalRightsDialog dialog = new PersonalRightsDialog(this);
        dialog.setOnAgreeListenter(() -> {
            startActivity(new Intent(PermissionPromptActivity.this, SplashActivity.class));
            finish();
        });
        dialog.show();
    }
}
