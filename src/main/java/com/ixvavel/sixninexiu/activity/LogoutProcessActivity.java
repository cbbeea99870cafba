/*
 * Account deletion notice built by showNotice. Its button opens SendCodeActivity and closes this
 * page. showNotice is package-visible so that LogoutRequestSuccessActivity can reuse the same
 * text-plus-button layout.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 注销账号说明页：确认后进入发送验证码页（SendCodeActivity）提交注销申请
 */
public class LogoutProcessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotice(this, "注销账号后，账号下的资料、余额和道具将无法找回，请谨慎操作。", "申请注销", v -> {
            startActivity(new Intent(LogoutProcessActivity.this, SendCodeActivity.class));
            // Finishing here means back from the code page does not return to this notice.
            finish();
        });
    }

    /**
     * 注销流程的页面：一段说明和其下的一个按钮
     */
    static void showNotice(Activity activity, String text, String button, View.OnClickListener onClick) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels for the screen density, for example 48 px at density 3.0. It
        // is applied on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);
        TextView notice = new TextView(activity);
        notice.setText(text);
        root.addView(notice);
        Button action = new Button(activity);
        action.setText(button);
        action.setOnClickListener(onClick);
        root.addView(action);
        // The column replaces the activity's entire content, so callers need no layout of their
        // own.
        activity.setContentView(root);
    }
}
