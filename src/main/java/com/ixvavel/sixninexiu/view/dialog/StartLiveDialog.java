package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * Asks whether to go live now, naming the kind of room the user has (room type 18 or 19 voice,
 * others video). "开播" reports click type 1, "取消" type 2; both close it.
 */
public class StartLiveDialog extends BaseDialog {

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
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        DialogContent content = new DialogContent(getContext());
        content.title("开启直播");
        content.text(roomType == 18 || roomType == 19 ? "现在开始语音直播吗？" : "现在开始视频直播吗？", 14, "#666666");
        content.button("取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
            }
        });
        content.button("开播", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
            }
        });
        setContentView(content.root);
    }
}
