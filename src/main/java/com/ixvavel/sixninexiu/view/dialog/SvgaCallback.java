/*
 * Shows a layout as a bottom sheet. onCreateView drops the dialog title and inflates getLayoutId,
 * onViewCreated runs the three init hooks, and onStart resizes the dialog's window. Subclasses
 * supply the layout and initViews, and may change the height share and whether an outside touch
 * cancels the sheet.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the bottom sheet dialog fragments (the comment list): the layout from getLayoutId fills
 * the screen's width and getWidthRatio of its height at the bottom; then initViews, initData and
 * initEvents run in that order.
 */
public abstract class SvgaCallback extends DialogFragment {

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected void initData() {
    }

    protected void initEvents() {
    }

    /**
     * Share of the screen height the sheet takes.
     */
    protected float getWidthRatio() {
        return 0.6f;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No-title has to be requested before the dialog gets its content. The guard covers a
        // fragment that is not shown as a dialog, where getDialog returns null.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvents();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens after super.onStart; with no dialog or no window, nothing is changed.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = getDialog().getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is a share of the full screen height, truncated, so 2340 px at 0.6 gives 1404.
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * getWidthRatio());
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
