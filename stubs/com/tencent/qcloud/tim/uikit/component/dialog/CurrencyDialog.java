package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.utils.CommonDialog;

/**
 * The IM module's confirm dialog, which is the module's CommonDialog (title, cancel and confirm
 * buttons) under the name its callers use. Like CommonDialog.create, create() shows it.
 */
public class CurrencyDialog extends CommonDialog {
    protected CurrencyDialog(Context context) {
        super(context);
    }

    public static CurrencyDialog create(Context context) {
        CurrencyDialog dialog = new CurrencyDialog(context);
        dialog.show();
        return dialog;
    }
}
