/*
 * Null-tolerant helpers for showing, hiding and toggling views, setting drawables and HTML text,
 * and closing a share dialog. The multi-view variants, apart from setAllVisibility, pass each view
 * to applyVisibility. That method skips null views and views already in the target state, and it
 * also understands the extra TOGGLE value. setAllVisibility instead calls View.setVisibility
 * directly. The short spellings at the end map onto the same methods.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.view.ShareAlerDialog;

public class ViewUtils {
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;
    /** 在显示与隐藏之间切换 */
    public static final int TOGGLE = 100;


    /**
     * 关闭正在显示的Dialog
     */
    public static void dismissDialog(ShareAlerDialog dialog) {
        // Uses cancel, which runs any cancel listener before the dialog is dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 为两个ImageView设置图片
     */
    public static void setImageDrawables2(Context mContext, ImageView iv_1, ImageView iv_2, int urlType, int userType) {
        // urlType and userType are passed as drawable resource ids and resolved against mContext.
        iv_1.setImageDrawable(ContextCompat.getDrawable(mContext, urlType));
        iv_2.setImageDrawable(ContextCompat.getDrawable(mContext, userType));
    }

    public static void setImageDrawables3(Context mContext, ImageView iv_1, ImageView iv_2, ImageView iv_3, int urlType, int userType, int topType) {
        iv_1.setImageDrawable(ContextCompat.getDrawable(mContext, urlType));
        iv_2.setImageDrawable(ContextCompat.getDrawable(mContext, userType));
        iv_3.setImageDrawable(ContextCompat.getDrawable(mContext, topType));
    }

    /**
     * 设置Html
     */
    public static void setHtmlText(TextView tvText, String title) {
        // A null or empty title leaves the current text in place instead of clearing it.
        if (tvText != null && !TextUtils.isEmpty(title)) {
            tvText.setText(Html.fromHtml(title));
        }
    }

    /**
     * Does nothing for a null view or when the view already has the requested value. TOGGLE sets a
     * visible view to INVISIBLE and an INVISIBLE or GONE view to VISIBLE, so toggling never
     * produces GONE. For example, a GONE view becomes VISIBLE, and the next toggle makes it
     * INVISIBLE.
     */
    public static void applyVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            if (visibility == TOGGLE) {
                if (view.getVisibility() != INVISIBLE && view.getVisibility() != GONE) {
                    view.setVisibility(INVISIBLE);
                } else {
                    view.setVisibility(VISIBLE);
                }
            } else {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * The numbered variants apply the same rule to each view in order, skipping nulls one by one.
     */
    public static void applyVisibility2(View view1, View view2, int visibility) {
        applyVisibility(view1, visibility);
        applyVisibility(view2, visibility);
    }
    public static void applyVisibility3(View view1, View view2, View view3, int visibility) {
        applyVisibility(view1, visibility);
        applyVisibility(view2, visibility);
        applyVisibility(view3, visibility);
    }
    public static void applyVisibility4(View view1, View view2, View view3, View view4, int visibility) {
        applyVisibility(view1, visibility);
        applyVisibility(view2, visibility);
        applyVisibility(view3, visibility);
        applyVisibility(view4, visibility);
    }
    public static void applyVisibility5(View view1, View view2, View view3, View view4, View view5, int visibility) {
        applyVisibility(view1, visibility);
        applyVisibility(view2, visibility);
        applyVisibility(view3, visibility);
        applyVisibility(view4, visibility);
        applyVisibility(view5, visibility);
    }

    public static void applyVisibility6(View view1, View view2, View view3, View view4, View view5, View view6, int visibility) {
        applyVisibility(view1, visibility);
        applyVisibility(view2, visibility);
        applyVisibility(view3, visibility);
        applyVisibility(view4, visibility);
        applyVisibility(view5, visibility);
        applyVisibility(view6, visibility);
    }
    public static void applyVisibility7(View view1, View view2, View view3, View view4, View view5, View view6, View view7, int visibility) {
        applyVisibility(view1, visibility);
        applyVisibility(view2, visibility);
        applyVisibility(view3, visibility);
        applyVisibility(view4, visibility);
        applyVisibility(view5, visibility);
        applyVisibility(view6, visibility);
        applyVisibility(view7, visibility);
    }

    public static void applyVisibility8(View view1, View view2, View view3, View view4, View view5,
                                        View view6, View view7, View view8, int visibility) {
        applyVisibility(view1, visibility);
        applyVisibility(view2, visibility);
        applyVisibility(view3, visibility);
        applyVisibility(view4, visibility);
        applyVisibility(view5, visibility);
        applyVisibility(view6, visibility);
        applyVisibility(view7, visibility);
        applyVisibility(view8, visibility);
    }

    /**
     * The array itself must not be null, though its elements may be.
     */
    public static void applyVisibilityArray(View[] viewArrays, int visibility) {
        for (int i = 0; i < viewArrays.length; i++) {
            applyVisibility(viewArrays[i], visibility);
        }
    }

    /**
     * Unlike applyVisibility, this has no null check and no TOGGLE handling. Every view must be
     * non-null, and the value goes to View unchanged.
     */
    public static void setAllVisibility(int visibility,View ...viewArrays){
        for (int i=0;i<viewArrays.length;i++){
            viewArrays[i].setVisibility(visibility);
        }
    }

    /**
     * Returns true only when both views are non-null.
     */
    public static boolean bothNonNull(View v1, View v2) {
        return isNotNull(v1) && isNotNull(v2);
    }

    /**
     * Returns true only when all three views are non-null.
     */
    public static boolean allNonNull(View v1, View v2, View v3) {
        return isNotNull(v1) && isNotNull(v2) && isNotNull(v3);
    }

    public static boolean isNull(View v) {
        return v == null;
    }

    public static boolean isNotNull(View v) {
        return v != null;
    }


    // ---------------------------------------------------------------- short spellings callers use

    /** Same as applyVisibility (null-safe, TOGGLE allowed). */
    public static void setVisibility(View view, int visibility) {
        applyVisibility(view, visibility);
    }

    public static void applyVisibilityToBoth(View view1, View view2, int visibility) {
        applyVisibility2(view1, view2, visibility);
    }

    public static void show(View view) {
        applyVisibility(view, VISIBLE);
    }

    public static void gone(View view) {
        applyVisibility(view, GONE);
    }

    /** Removes the view from layout (GONE), like gone(). */
    public static void hide(View view) {
        applyVisibility(view, GONE);
    }

    /** Null-safe setText. */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
