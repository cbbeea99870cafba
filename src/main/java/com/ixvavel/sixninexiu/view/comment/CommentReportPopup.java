/*
 * Shows a small report popup just above a comment and, when its report icon is tapped, opens the
 * report page for that comment. show() must run first: it stores the anchor, comment id, type and
 * context, inflates the layout, wires the report click and creates the PopupWindow.
 * showAboveView(), dismiss() and isShowing() all use that PopupWindow, so none of them works
 * before show(). The report click reads the fields that show() stored, and it only opens the page
 * when AppGlobals.userInfo is set.
 */
package com.ixvavel.sixninexiu.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

/**
 * Popup window for reporting a comment, shown above a comment item.
 */
public class CommentReportPopup {

    private View itemView;
    private PopupWindow popupWindow;
    private String commentId;
    private Context context;
    private boolean useOwnerFlag;
    private int commentType;

    private void bindReportClick(View view) {
        view.findViewById(R.id.comment_report_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The anchor item's background is set back to white when the report is chosen.
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (AppGlobals.userInfo != null) {
                    // The comment id and comment type are turned into strings by concatenating
                    // them with "".
                    String params = ScreenCaptureHelper.ApiUrlParams.buildUrl("1", commentId + "", "5", "", commentType + "");
                    CommonUtils.openGameWithToken(context, params, "举报", 5);
                }
            }
        });
    }

    public void show(Context context, boolean useOwnerView, String commentId,
                     View anchorView, int commentType) {
        // Only the first call builds the popup, so a later call keeps the anchor, id and type from
        // the first call.
        if (this.popupWindow != null) return;
        if (context == null) return;

        this.itemView = anchorView;
        this.useOwnerFlag = useOwnerView;
        this.commentId = commentId;
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_comment_report, null, false);

        bindReportClick(contentView);

        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable makes the popup show no frame of its own, and together
        // with setOutsideTouchable lets a tap outside it dismiss it.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchable(true);
        this.commentType = commentType;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showAboveView(View anchorView) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int anchorY = anchorLocation[1];

        View contentView = this.popupWindow.getContentView();
        // Measuring with 0 (UNSPECIFIED) for both sides gives the wrap-content size before the
        // popup is shown.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        // The popup is centred on the screen's shorter side, using integer division; for example a
        // 1080 px side and a 300 px popup give x = 540 - 150 = 390.
        float x = AppGlobals.getScreenMinSide(AppGlobals.context) / 2 - popupWidth / 2;
        // The popup's bottom edge sits on the anchor's top edge; for example an anchor at y = 800
        // and a 120 px popup give y = 680.
        float y = anchorY - popupHeight;

        try {
            // Gravity 0 places the popup at absolute screen coordinates measured from the top-left
            // corner.
            this.popupWindow.showAtLocation(anchorView, 0, (int) x, (int) y);
        } catch (Exception e) {

        }
    }
}
