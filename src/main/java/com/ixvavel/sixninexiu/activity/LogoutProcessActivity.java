package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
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
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);
        TextView notice = new TextView(this);
        notice.setText("注销账号后，账号下的资料、余额和道具将无法找回，请谨慎操作。");
        root.addView(notice);
        Button apply = new Button(this);
        apply.setText("申请注销");
        apply.setOnClickListener(v -> {
            startActivity(new Intent(LogoutProcessActivity.this, SendCodeActivity.class));
            finish();
        });
        root.addView(apply);
        setContentView(root);
    }
}
