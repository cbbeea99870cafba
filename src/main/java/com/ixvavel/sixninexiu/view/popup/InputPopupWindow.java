/*
 * Create the popup, call attach with the activity, set a listener, then call showAtView. attach
 * builds the row of text box and send button, and stores the activity that showAtView checks and
 * uses to get the input method service. Tapping send checks the trimmed text, passes the EditText
 * to the listener and then dismisses the popup.
 */
package com.ixvavel.sixninexiu.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Text box with a send button, shown at the bottom of the screen above the keyboard. Sending
 * hands the box to the input listener and closes the popup; empty text is not sent.
 */
public class InputPopupWindow extends PopupWindow {

    private Activity activity;
    private EditText editText;
    private OnInputListener onInputListener;

    public InputPopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take key input. The soft-input flags resize the window for
        // the keyboard and keep the keyboard shown, and INPUT_METHOD_NEEDED ties the popup to the
        // input method.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    public void attach(Activity activity) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        // 8 dp in pixels, for example 24 at density 3; the send button gets twice this on its left
        // side.
        int pad = (int) (8 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        editText = new EditText(activity);
        editText.setHint("说点什么...");
        editText.setSingleLine(true);
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView send = new TextView(activity);
        send.setText("发送");
        send.setTextColor(Color.parseColor("#FF567B"));
        send.setPadding(pad * 2, pad, pad, pad);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text such as three spaces is not sent, and the popup stays open.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    return;
                }
                if (onInputListener != null) {
                    // The listener gets the EditText itself, so it reads the text (and may clear
                    // it) before the popup closes.
                    onInputListener.onInput(editText);
                }
                dismiss();
            }
        });
        root.addView(send);
        setContentView(root);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    /**
     * Shows the box at the bottom of the anchor's window and opens the keyboard on it.
     */
    public void showAtView(View anchor) {
        // Nothing is shown before attach has run, while the activity is finishing, or when the
        // anchor has no window token, because showAtLocation needs an attached window.
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface OnInputListener {
        void onInput(EditText text);
    }
}
