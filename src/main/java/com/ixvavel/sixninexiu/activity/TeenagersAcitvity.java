/*
 * Switches teen mode on or off from one password screen, choosing the branch on each entry by
 * whether TeensModeManager reports the mode as on. When it is on, a matching password turns it
 * off, stops the usage timer, announces the change and swaps the teen list for the main tabs. When
 * it is off, the first entry is held and the second must match it; a match hands the password to
 * TouristsManager and closes the page, a mismatch starts the setting over.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;

/**
 * 青少年模式开关：未开启时设置两次相同的 6 位密码即开启；已开启时输入密码后关闭
 */
public class TeenagersAcitvity extends TeensPasswordActivity {

    /**
     * Holds the first of the two entries while a password is being set; null means the next entry
     * is taken as the first.
     */
    private String firstPassword;

    public static void start(Context context, boolean isFinishCurrent) {
        Intent intent = new Intent(context, TeenagersAcitvity.class);
        start(context, intent, isFinishCurrent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because that is where messageView is created.
        messageView.setText(TeensModeManager.INSTANCE.isChildrenModeOn()
                ? "输入密码关闭青少年模式" : "设置青少年模式密码");
    }

    @Override
    protected void onPasswordEntered(String password) {
        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            if (!TextUtils.equals(password, TeensModeManager.INSTANCE.getTeensPassword())) {
                Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
                return;
            }
            TeensModeManager.INSTANCE.setChildrenModeEnabled(false);
            TeensModeManager.INSTANCE.cancelTeensTimer(this);
            EventBus.getInstance().send("action_teenagers_state");
            // the teen list was left as the only screen: the normal tabs come back in its place
            ZalvoTiaApplication.getInstance().finishActivitiesOf(TeenagersListActivity.class);
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        } else if (firstPassword == null) {
            // The box is cleared so the user types the password a second time instead of
            // resubmitting the same text.
            firstPassword = password;
            passwordView.setText("");
            messageView.setText("再次输入密码确认");
        } else if (!TextUtils.equals(firstPassword, password)) {
            // Dropping the first entry makes the next submission count as a new first entry.
            firstPassword = null;
            passwordView.setText("");
            messageView.setText("两次密码不一致，请重新设置");
        } else {
            TouristsManager.INSTANCE.enterTeenagersMode(password, this);
            finish();
        }
    }
}
