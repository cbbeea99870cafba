/*
 * Shows the VIP seat's current holder and its price in a bottom sheet as wide as the screen.
 * setInfo may run before or after the views exist. bind does nothing until fill has made the views
 * and a result with data is set, and fill calls bind itself, so the last data given is shown
 * either way.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VoiceTokenResult;

/**
 * The voice room's VIP guest seat: who holds it now and how many diamonds it takes to sit there.
 * "上贵宾席" reports click type 1, then the dialog closes.
 */
public class LiveMoreVoiceGuestDialog extends ContentDialog {

    private RoomInfo roomInfo;
    private VoiceTokenResult result;
    private TextView holderView;
    private TextView priceView;

    public LiveMoreVoiceGuestDialog(Context context, RoomInfo roomInfo) {
        super(context);
        this.roomInfo = roomInfo;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }

    @Override
    protected boolean widthIsMathParent() {
        return true;
    }

    @Override
    void fill(DialogContent content) {
        content.title("贵宾席");
        holderView = content.text("", 14, "#666666");
        priceView = content.text("", 15, "#FF567B");
        content.button("上贵宾席", true, this, 1);
        bind();
    }

    public void setInfo(RoomInfo roomInfo, VoiceTokenResult result) {
        this.roomInfo = roomInfo;
        this.result = result;
        bind();
    }

    private void bind() {
        if (holderView == null || result == null || result.getData() == null) {
            return;
        }
        String holder = result.getData().getNickname();
        holderView.setText(TextUtils.isEmpty(holder) ? "贵宾席空缺中" : "当前贵宾：" + holder);
        // The price is appended as it is, so a vipMoney of 500 reads "500钻上贵宾席".
        priceView.setText(result.getData().getVipMoney() + "钻上贵宾席");
    }
}
