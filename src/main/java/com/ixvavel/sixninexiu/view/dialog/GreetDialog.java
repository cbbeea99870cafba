package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.bean.PersonalInfoBean;

/**
 * What the "V" mark on a profile means: whether the user's head picture is a verified real
 * photo (headimgAuth 1) and whether the user is a signed anchor (identity "2").
 */
public class GreetDialog extends ContentDialog {

    private final PersonalInfoBean info;

    private GreetDialog(Context context, PersonalInfoBean info) {
        super(context);
        this.info = info;
    }

    public static GreetDialog create(Context context, PersonalInfoBean info) {
        return new GreetDialog(context, info);
    }

    @Override
    void fill(DialogContent content) {
        content.title(info == null || TextUtils.isEmpty(info.getNickname()) ? "认证信息" : info.getNickname());
        boolean headAuth = info != null && info.getHeadimgAuth() == 1;
        boolean anchor = info != null && TextUtils.equals(info.getIdentity(), "2");
        content.text(headAuth ? "头像已通过真人认证" : "头像暂未认证", 14, headAuth ? "#FF567B" : "#999999");
        if (anchor) {
            content.text("官方认证主播", 14, "#FF567B");
        }
        content.button("知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
