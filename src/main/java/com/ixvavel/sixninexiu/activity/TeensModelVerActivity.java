/*
 * Blocks use of the app until the teen-mode password is entered, showing the reason that matches
 * the type extra. A correct password closes the lock. For the time-out lock it also restarts the
 * usage timer by cancelling it and scheduling it anew, while the night lock just closes. Back is
 * swallowed, so the back key does not close the lock.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvavel.sixninexiu.common.util.TeensModeManager;

/**
 * 青少年模式的锁屏：type 1 当天已用满 40 分钟，type 2 到了夜间禁用时段。输入青少年模式密码后解锁，
 * 用时重新计起；未解锁时返回键无效
 */
public class TeensModelVerActivity extends TeensPasswordActivity {

    public static final int TYPE_TIME_OUT = 1;
    public static final int TYPE_NIGHT = 2;

    private int type;

    public static void startFlags(Context context, boolean isFinishCurrent, int type) {
        Intent intent = new Intent(context, TeensModelVerActivity.class);
        intent.putExtra("type", type);
        // NEW_TASK lets the lock open from a non-Activity context such as a timer callback, and
        // CLEAR_TOP clears activities above an existing lock instead of stacking a second one on
        // them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent, isFinishCurrent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type reads as the time-out lock.
        type = getIntent().getIntExtra("type", TYPE_TIME_OUT);
        messageView.setText(type == TYPE_NIGHT
                ? "青少年模式下 22:00-6:00 无法使用，输入密码后可继续使用"
                : "今日使用时长已达 40 分钟，输入密码后可继续使用");
    }

    @Override
    protected void onPasswordEntered(String password) {
        if (!TextUtils.equals(password, TeensModeManager.INSTANCE.getTeensPassword())) {
            Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == TYPE_TIME_OUT) {
            TeensModeManager.INSTANCE.cancelTeensTimer(this);
            TeensModeManager.INSTANCE.scheduleTeensTimer(this);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // 锁屏期间不能返回
    }
}
