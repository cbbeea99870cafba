package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

/**
 * Base for the app's dialogs. Subclasses give the layout through getContentView and tune the
 * window through the set* / is* hooks, which are read during onCreate; then initView, initDatas
 * and initEvents run in that order.
 */
public abstract class BaseDialog extends Dialog implements DialogInterface.OnKeyListener,
        DialogInterface.OnDismissListener {

    /** Log tag of the concrete dialog. */
    protected final String TAG = getClass().getSimpleName();

    protected OnClickCallback onClickCallback;

    protected OnContentClickCallback onContentClickCallback;

    protected OnContentTypeClickCallback onContentTypeClickCallback;

    /** A caller's dismiss listener; it runs after the dialog's own onDismiss. */
    private OnDismissListener dismissListener;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The layout of the dialog; 0 when the subclass sets its content itself in initView.
     */
    protected abstract int getContentView();

    /**
     * Last hook on the window, after the base has set size, gravity and dim.
     */
    protected void getWindows(Window window) {
    }

    protected void initView() {
    }

    protected void initDatas() {
    }

    protected void initEvents() {
        setCanceledOnTouchOutside(setOnBackgroundDismiss());
        setOnKeyListener(this);
    }

    /**
     * Width as a fraction of the screen width; ignored when widthIsMathParent or
     * widthIsWrapContent answers true.
     */
    protected float setDialogWith() {
        return 0.8f;
    }

    protected float setBackgroundDimAlpha() {
        return 0.6f;
    }

    /**
     * false keeps the dialog open when the back key is pressed.
     */
    protected boolean setOnKeyDown() {
        return true;
    }

    protected boolean setOnBackgroundDismiss() {
        return true;
    }

    protected boolean isBottom() {
        return false;
    }

    /**
     * At the bottom, sliding up from the edge when shown.
     */
    protected boolean isBottomPop() {
        return false;
    }

    protected boolean isCenter() {
        return false;
    }

    protected boolean widthIsMathParent() {
        return false;
    }

    protected boolean widthIsWrapContent() {
        return false;
    }

    /**
     * Vertical offset of the window from its gravity edge, in pixels.
     */
    protected int setWindowY() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getContentView() != 0) {
            setContentView(getContentView());
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            if (widthIsMathParent()) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (widthIsWrapContent()) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // 0.8 on a 1080px wide screen gives 864px.
                params.width = (int) (metrics.widthPixels * setDialogWith());
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isBottom() || isBottomPop()) {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                params.gravity = Gravity.CENTER;
            }
            params.y = setWindowY();
            params.dimAmount = setBackgroundDimAlpha();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
            getWindows(window);
        }
        setOnDismissListener(this);
        initView();
        initDatas();
        initEvents();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (isBottomPop() && window != null) {
            TranslateAnimation slideUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
            slideUp.setDuration(250);
            window.findViewById(android.R.id.content).startAnimation(slideUp);
        }
    }

    /**
     * The dialog keeps itself as the dismiss listener (set in onCreate), so a listener set before
     * or after the first show() runs after onDismiss instead of replacing it.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        if (listener != this) {
            dismissListener = listener;
        }
        super.setOnDismissListener(dismissListener == null ? this : dialog -> {
            onDismiss(dialog);
            dismissListener.onDismiss(dialog);
        });
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming the back key keeps the dialog open; otherwise Dialog cancels it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return !setOnKeyDown();
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public BaseDialog setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
        return this;
    }

    public BaseDialog setOnContentClickCallback(OnContentClickCallback onContentClickCallback) {
        this.onContentClickCallback = onContentClickCallback;
        return this;
    }

    public BaseDialog setOnContentTypeClickCallback(OnContentTypeClickCallback onContentTypeClickCallback) {
        this.onContentTypeClickCallback = onContentTypeClickCallback;
        return this;
    }

    /**
     * Click type callback; each dialog documents the types it sends.
     */
    public interface OnClickCallback {
        void onClickType(int type);
    }

    public interface OnClickTypeListener extends OnClickCallback {
    }

    public interface OnContentClickCallback {
        void onContentClick(String content);
    }

    public interface OnContentTypeClickCallback {
        void onContentTypeClick(int type, Object object);
    }
}
