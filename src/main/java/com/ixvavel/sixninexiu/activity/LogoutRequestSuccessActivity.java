/*
 * Last screen of account deletion. It reuses showNotice for the confirmation, and its button only
 * closes the page.
 */
package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 注销申请已提交的结果页
 */
public class LogoutRequestSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogoutProcessActivity.showNotice(this, "注销申请已提交", "完成", v -> finish());
    }
}
