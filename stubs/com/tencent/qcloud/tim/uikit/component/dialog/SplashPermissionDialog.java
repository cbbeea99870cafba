package com.tencent.qcloud.tim.uikit.component.dialog;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the IM module's start-up permission dialog (a PermissionX rationale dialog): explains
 * that the phone-state permission is needed and offers to open the settings.
 */
public class SplashPermissionDialog extends RationaleDialog {
    private final Button positive;
    private final Button negative;

    public SplashPermissionDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText("需要获取设备信息权限，请前往设置开启");
        positive = new Button(context);
        positive.setText("去设置");
        negative = new Button(context);
        negative.setText("取消");
        root.addView(message);
        root.addView(positive);
        root.addView(negative);
        setContentView(root);
    }

    @Override
    public View getPositiveButton() {
        return positive;
    }

    @Override
    public View getNegativeButton() {
        return negative;
    }

    @Override
    public List<String> getPermissionsToRequest() {
        return Collections.singletonList(Manifest.permission.READ_PHONE_STATE);
    }
}
