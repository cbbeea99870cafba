package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ixvavel.sixninexiu.activity.TeenagersAcitvity;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;

/**
 * The teen mode notice on the main screen: it can switch teen mode on (opening its password page)
 * or be closed. Showing it records it as shown; when it closes the listener goes on with the
 * next popup.
 */
public class TeensModelDialog extends ContentDialog {

    private OnTeensModelListenter listener;

    public TeensModelDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return false;
    }

    @Override
    void fill(DialogContent content) {
        content.title("青少年模式");
        content.text("为呵护未成年人健康成长，特别推出青少年模式，该模式下部分功能无法正常使用。请监护人主动选择，并设置监护密码。", 14, "#666666");
        content.button("开启青少年模式", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeenagersAcitvity.start(getContext(), false);
                dismiss();
            }
        });
        content.button("我知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        TeensModeManager.INSTANCE.setTeensModeShown(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onTeensModelDismiss();
        }
    }

    public void setOnTeensModelListenter(OnTeensModelListenter listener) {
        this.listener = listener;
    }

    public interface OnTeensModelListenter {
        void onTeensModelDismiss();
    }
}
