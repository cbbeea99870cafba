package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;

/**
 * Asks whether to go live now, naming the kind of room the user has (room type 18 or 19 voice,
 * others video). "开播" reports click type 1, "取消" type 2; both close it.
 */
public class StartLiveDialog extends ContentDialog {

    private final int roomType;

    private StartLiveDialog(Context context, int roomType) {
        super(context);
        this.roomType = roomType;
    }

    /**
     * Builds and shows it.
     */
    public static StartLiveDialog create(Context context, int roomType) {
        StartLiveDialog dialog = new StartLiveDialog(context, roomType);
        dialog.show();
        return dialog;
    }

    @Override
    void fill(DialogContent content) {
        content.title("开启直播");
        content.text(roomType == 18 || roomType == 19 ? "现在开始语音直播吗？" : "现在开始视频直播吗？", 14, "#666666");
        content.button("取消", false, this, 2);
        content.button("开播", true, this, 1);
    }
}
