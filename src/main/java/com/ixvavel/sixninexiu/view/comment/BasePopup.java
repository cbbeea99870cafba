package com.ixvavel.sixninexiu.view.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the small popups shown over a page. A subclass names its layout (setContentView in
 * initLayout or initContentView), binds its views (setupViews or initViews) and its listeners
 * (bindListeners); the content is built by initPopup, or on the first show. show puts it in the
 * middle of the activity; onRelease runs when it closes.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends PopupWindow implements PopupWindow.OnDismissListener {

    protected Context mContext;
    protected OnContentClickListener contentClickListener;
    private int layoutId;
    private View contentView;
    private boolean built;

    public BasePopup() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(this);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the content now.
     */
    public void initPopup(Context context) {
        setContext(context);
        build();
    }

    @SuppressWarnings("unchecked")
    private void build() {
        if (built || mContext == null) {
            return;
        }
        built = true;
        initLayout();
        initContentView();
        if (layoutId != 0) {
            contentView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
            super.setContentView(contentView);
        }
        setupViews(contentView, (T) this);
        initViews(contentView, (T) this);
        bindListeners();
    }

    protected void initLayout() {
    }

    protected void initContentView() {
    }

    protected void setupViews(View rootView, T popup) {
    }

    protected void initViews(View contentView, T popup) {
    }

    protected void bindListeners() {
    }

    /**
     * Runs each time the popup closes.
     */
    protected void onRelease() {
    }

    public void setContentView(int layoutId) {
        this.layoutId = layoutId;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Focusable popups take the back key, and a touch outside closes them.
     */
    public void setFocusAndOutsideEnable(boolean enable) {
        setFocusable(enable);
        setOutsideTouchable(enable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    /**
     * Shows the popup in the middle of the activity it was made for.
     */
    @SuppressWarnings("unchecked")
    public T show() {
        build();
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing() && !isShowing()) {
            View decor = ((Activity) mContext).getWindow().getDecorView();
            if (decor.getWindowToken() != null) {
                showAtLocation(decor, Gravity.CENTER, 0, 0);
            }
        }
        return (T) this;
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        onRelease();
    }

    /**
     * A chosen text (a topic, an option).
     */
    public interface OnContentClickListener {
        void onContentClick(String content);
    }
}
