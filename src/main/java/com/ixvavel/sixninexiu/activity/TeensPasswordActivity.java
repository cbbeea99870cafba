/*
 * Base for the teen-mode password pages. It builds its views in code and calls onPasswordEntered
 * only when exactly six characters have been typed. Subclasses set messageView's text after
 * super.onCreate and decide in onPasswordEntered what a password does. Pages open through start,
 * which works from both Activity and non-Activity contexts.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 青少年模式的密码页（设置、验证、时长锁）共用的界面：一行说明、一个 6 位数字密码框和一个按钮
 */
abstract class TeensPasswordActivity extends AppCompatActivity {

    protected TextView messageView;
    protected EditText passwordView;
    protected Button confirmButton;

    /**
     * 从 context 打开页面（context 不是 Activity 时放进新任务），isFinishCurrent 时关闭当前页
     */
    static void start(Context context, Intent intent, boolean isFinishCurrent) {
        // Android refuses to start an activity from a non-Activity context unless the intent asks
        // for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The current page closes only after the new one has been started; a non-Activity context
        // has nothing to finish.
        if (isFinishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 24dp converted to pixels, for example 72px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);
        messageView = new TextView(this);
        passwordView = new EditText(this);
        passwordView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps input at six characters, so the length check below only has to catch
        // shorter entries.
        passwordView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        confirmButton = new Button(this);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> {
            String password = passwordView.getText().toString();
            if (password.length() != 6) {
                Toast.makeText(this, "请输入6位数字密码", Toast.LENGTH_SHORT).show();
                return;
            }
            onPasswordEntered(password);
        });
        root.addView(messageView);
        root.addView(passwordView);
        root.addView(confirmButton);
        setContentView(root);
    }

    protected abstract void onPasswordEntered(String password);
}
