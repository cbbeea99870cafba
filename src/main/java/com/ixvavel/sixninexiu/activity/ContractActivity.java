/*
 * Opens the identity verification screen and finishes at once, so back from that screen does not
 * return here.
 */
package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 开播前的实名认证入口：转到实名认证页后关闭自己
 */
public class ContractActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountIdentityActivity.Companion.startActivity(this);
        finish();
    }
}
