package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

import com.ixvavel.sixninexiu.view.dialog.BaseDialog;

/**
 * The IM module's dialog base, which is the app's BaseDialog (content layout, width ratio, key and
 * click callbacks) under the name the module's CommonDialog extends.
 */
public abstract class BaseCommonDialog extends BaseDialog {
    public BaseCommonDialog(Context context) {
        super(context);
    }
}
