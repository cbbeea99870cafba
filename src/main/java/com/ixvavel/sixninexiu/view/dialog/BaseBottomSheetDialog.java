/*
 * Base for material bottom-sheet dialogs whose look and behaviour come from small hook methods
 * that subclasses override. onCreate sets the subclass layout and lets the subclass adjust the
 * window. It then clears the sheet container's background, reads the screen metrics, writes alpha
 * and dim into the window attributes, and sizes the sheet to a fraction of the screen height. Only
 * after that does it run initView, initDatas and initEvents, in that order. Chainable setters
 * store three optional callbacks for subclasses to invoke.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvavel.sixninexiu.R;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog implements DialogInterface.OnKeyListener {

    /**
     * Click-type codes; the ClickTypeCallback comment names SELECT_CANCEL, SELECT_FIRST and
     * SELECT_SECOND as values it receives.
     */
    public static final int SELECT_CANCEL = 6;         // 取消

    public static final int SELECT_FIFTH = 5;

    public static final int SELECT_FOURTH = 4;

    public static final int SELECT_THIRD = 3;

    public static final int SELECT_SECOND = 2;

    public static final int SELECT_FIRST = 1;

    /**
     * Stays null until the matching setter runs, so code invoking it must null-check first.
     */
    protected ClickTypeCallback onClickCallback;

    protected ContentClickCallback onContentClickCallback;

    protected ContentTypeClickCallback onContentTypeClickCallback;

    /**
     * Filled from the default display in onCreate; setWindowHeight reads heightPixels from it.
     */
    private DisplayMetrics metrics;

    /**
     * The sheet container found in onCreate; while it is null, setWindowHeight does nothing.
     */
    private View view;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public BaseBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected abstract int getContentView();
    /**
     * Runs before the base writes alpha, dim and layout, so changes made here to those values are
     * overwritten; the window passed in may be null.
     */
    protected void getWindows(Window window) {

    }

    protected void initView() {

    }

    protected void initDatas() {

    }

    /**
     * Subclasses that override this must call super, or outside-touch cancelling and the back-key
     * handling in onKey are lost.
     */
    protected void initEvents() {
        setCanceledOnTouchOutside(setOnBackgroundDismiss());

        setOnKeyListener(this);
    }

    /**
     * Fraction of the screen height given to the sheet; returning 0 makes setWindowHeight skip
     * sizing.
     */
    protected float setDialogHeight() {
        return 0.5f;
    }

    protected float setWindowBackgroundAlpha() {
        return 1.0f;
    }

    protected float setBackgroundDimAlpha() {
        return 0.6f;
    }

    /**
     * True lets the back key dismiss the dialog; false makes onKey consume the back press.
     */
    protected boolean setOnKeyDown() {
        return true;
    }

    protected boolean setOnBackgroundDismiss() {
        return true;
    }

    /**
     * Returning false attaches ExpandOnDragCallback, so a drag snaps the sheet back to expanded
     * instead of moving it down.
     */
    protected boolean setIsSlide() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so the sheet container exists for the lookup below.
        setContentView(getContentView());
        Window window = getWindow();

        getWindows(window);

        if(window != null) {
            // There is no null check here, so the window must hold the material container with
            // this id.
            view = window.findViewById(R.id.design_bottom_sheet);

            view.setBackgroundColor(Color.TRANSPARENT);

            metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            WindowManager.LayoutParams params = window.getAttributes();

            params.alpha = setWindowBackgroundAlpha();

            params.dimAmount = setBackgroundDimAlpha();

            window.setAttributes(params);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Runs after view and metrics are set; called any earlier it would return without
            // sizing.
            setWindowHeight(setDialogHeight());

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initView();
        initDatas();
        initEvents();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Only key-down events are judged; returning false leaves the event to default handling.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Returning true consumes the back press, so with setOnKeyDown false the
                    // dialog stays open.
                    return !setOnKeyDown();
                default:
                    return false;
            }
        }
    }

    protected void onDismissDialog(DialogInterface dialogInterface) {

    }

    public BaseBottomSheetDialog setOnClickCallback(ClickTypeCallback callback) {
        this.onClickCallback = callback;
        return this;
    }

    public BaseBottomSheetDialog setOnContentClickCallback(ContentClickCallback callback) {
        this.onContentClickCallback = callback;
        return this;
    }

    public BaseBottomSheetDialog setOnContentTypeClickCallback(ContentTypeClickCallback callback) {
        this.onContentTypeClickCallback = callback;
        return this;
    }

    /**
     * BottomSheetBehavior - 拖拽(滑动探测)
     */
    public class ExpandOnDragCallback extends BottomSheetBehavior.BottomSheetCallback {
        private BottomSheetBehavior behavior;
         ExpandOnDragCallback (BottomSheetBehavior behavior ) {
             this.behavior = behavior;
        }
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
              // As soon as a drag starts, the sheet is forced back to expanded, which keeps it
              // from being dragged shut.
              if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
              }
        }
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    }

    /**
     * 设置屏幕的高度
     * @param ratio     屏幕高度的比例
     */
    public void setWindowHeight(float ratio) {
        // Guards calls made before onCreate; a fresh DisplayMetrics has heightPixels 0.
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        // Tests the hook setDialogHeight, not ratio, so a subclass returning 0 blocks any ratio
        // passed here.
        if (setDialogHeight() == 0f || view == null) return;
        // Example: ratio 0.5 on a 2000-pixel-tall display gives 1000 pixels.
        int windowHeight = (int) (ratio * metrics.heightPixels);
        ViewGroup.LayoutParams lay = view.getLayoutParams();
        lay.height = windowHeight;
        view.setLayoutParams(lay);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        // A peek height equal to the sheet height shows the whole sheet in the collapsed state.
        behavior.setPeekHeight(windowHeight);

        if (!setIsSlide()) {
            // 拖拽时保持展开
            behavior.setBottomSheetCallback(new ExpandOnDragCallback(behavior));
        }
    }

    /***
     * 点击类型回调：
     * SELECT_CANCEL取消回调类型、SELECT_FIRST不确定类型1、SELECT_SECOND不确定类型2
     */
    public interface ClickTypeCallback {
        void onClickType(int type);
    }

    public interface ContentClickCallback {
        void onContentClick(String content);

    }

    /**
     * Passes a type code together with an arbitrary payload object.
     */
    public interface ContentTypeClickCallback {
        void onContentTypeClick(int type, Object object);
    }
}
