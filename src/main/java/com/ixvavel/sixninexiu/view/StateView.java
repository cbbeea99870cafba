/*
 * An overlay layout that inflates one child per state (loading, empty, no signal, error, custom)
 * the first time that state is shown, inserts it at index 0, and shows only the child for the
 * current state. Each show method sets state, inflates if needed, fills the icon and hint through
 * setIcon and applyText, makes the ll_total container call the refresh listener on click, then
 * calls updateViews. STATE_CONTENT and STATE_HIDDEN are both 0, so showContent hides the whole
 * view, and onFinishInflate calls it to start hidden. Default layouts, icons and text styling come
 * from styleable attributes read by index, and isAdjustTop selects the top-aligned default
 * layouts.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

/**
 * 页面状态view
 * 包含空布局、加载布局，错误布局，断网布局，自定义布局
 */
public class StateView extends LinearLayout {
    /**
     * Kept for the null guards at the top of each show method; set once in the constructor.
     */
    private Context context;
    /**
     * totalLayout, contentText and contentImage point into whichever state child was shown last
     * and are overwritten by each show call.
     */
    private LinearLayout totalLayout;
    private View emptyView; /* 空布局 */
    private View loadingView; /* LoadingView */
    private View errorView; /* 错误View */
    private View noSignalView; /* 断网View */
    private View customView; /* 自定义View */

    private int state;  //当前的状态
    private static final int STATE_CONTENT = 0; //当前为内容
    private static final int STATE_EMPTY = 2;   //当前为空
    private static final int STATE_LOADING = 1; //当前为加载
    private static final int STATE_ERROR = 4; // 当前为服务器错误
    private static final int STATE_NO_SIGNAL = 3;
    private static final int STATE_CUSTOM = 5;
    /**
     * Shares the value 0 with STATE_CONTENT, so the content state hides this whole view.
     */
    private static final int STATE_HIDDEN = 0; //默认隐藏

    private int loadingLayoutId;
    private int emptyLayoutId;
    private int noSignalLayoutId;
    private int errorLayoutId;
    private int customLayoutId;

    private int emptyIconId; /* empty icon */
    private int noSignalIconId; /* noSignal icon */
    private int errorIconId; /* error icon */
    private int customIconId; /* custom icon*/

    private int textColor; //提示字体颜色
    private int textSize; //提示字体尺寸

    private TextView contentText; /* 提示语 */
    private ImageView contentImage; /* 提示图片 */

    /**
     * MATCH_PARENT params shared by every inflated state child.
     */
    private ViewGroup.LayoutParams layoutParams;
    private OnRefreshListener refreshListener;
    private LayoutInflater inflater;
    /**
     * Applied only by the two empty-state methods.
     */
    private int backgroundColor; /* 空布局背景色 */

    public StateView(@androidx.annotation.NonNull Context context) {
        this(context, null);
    }

    public StateView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, @androidx.annotation.AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read by position in the StateView styleable array, so these indices must
        // match the declared attribute order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateView);
        // isAdjustTop only picks the defaults; an explicit layout attribute still wins.
        boolean isAdjustTop = a.getBoolean(7, false);
        loadingLayoutId
                = a.getResourceId(8, isAdjustTop ? R.layout.layout_for_loading_view_top : R.layout.layout_for_loading_view);
        emptyLayoutId
                = a.getResourceId(2, isAdjustTop ? R.layout.layout_for_state_view_top : R.layout.layout_for_state_view);
        noSignalLayoutId
                = a.getResourceId(6, isAdjustTop ? R.layout.layout_for_state_view_top : R.layout.layout_for_state_view);
        errorLayoutId
                = a.getResourceId(5, isAdjustTop ? R.layout.layout_for_state_view_top : R.layout.layout_for_state_view);
        customLayoutId
                = a.getResourceId(10, isAdjustTop ? R.layout.layout_for_state_view_top : R.layout.layout_for_state_view);

        emptyIconId = a.getResourceId(1, R.drawable.icon_empty_box);
        noSignalIconId = a.getResourceId(3, R.drawable.rank_nodate);
        errorIconId = a.getResourceId(4, R.drawable.rank_nodate);
        customIconId = a.getResourceId(9, R.drawable.icon_empty_box);

        textColor = a.getColor(11, 0xff999999);
        // Defaults to 13dp converted to pixels; textSize is kept in pixels and applied with
        // COMPLEX_UNIT_PX.
        textSize = a.getDimensionPixelSize(12, dpToPx(context, 13));

        backgroundColor = a.getColor(0, 0xFFFFFFFF); /* 默认白色 */
        a.recycle();

        inflater = LayoutInflater.from(context);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 添加图标
     *
     * @param iv     图标控件
     * @param iconId 图标资源文件id
     */
    private void setIcon(ImageView iv, int iconId) {
        if (iv == null)
            return;
        // A -1 icon id leaves the layout's own image in place.
        if (iconId == -1)
            return;
        iv.setImageResource(iconId);
    }

    /**
     * 添加提示语
     *
     * @param tv       提示控件
     * @param hintText 提示文本
     */
    private void applyText(TextView tv, String hintText) {
        // An empty hint leaves the previous text, colour and size untouched, so text from an
        // earlier call stays visible.
        if (tv == null || TextUtils.isEmpty(hintText))
            return;
        tv.setText(hintText);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 根据目前状态 进行界面更新
     */
    private void updateViews() {
        if (context == null)
            return;
        // Only this view is set to GONE; its children keep their last visibility until another
        // state is shown.
        if (state == STATE_HIDDEN) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // Each child stays null until its state is shown once, hence the null checks.
            if (loadingView != null) {
                loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            }

            if (emptyView != null) {
                emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
            }

            if (noSignalView != null) {
                noSignalView.setVisibility(state == STATE_NO_SIGNAL ?
                        View.VISIBLE : View.GONE);
            }

            if (errorView != null) {
                errorView.setVisibility(state == STATE_ERROR ?
                        View.VISIBLE : View.GONE);
            }

            if (customView != null) {
                customView.setVisibility(state == STATE_CUSTOM ?
                        View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * view设置点击事件
     */
    private void setOnClick(View v) {
        if (v == null)
            return;
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after a show call still takes
                // effect.
                if (refreshListener != null) {
                    refreshListener.onRefreshView();
                }
            }
        });
    }

    /**
     * dp转px
     */
    public int dpToPx(Context con, float dp) {
        final float scale = con.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 13dp at density 2.75 gives 35.75 + 0.5 = 36.25, so 36.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * 展示空布局（默认文本）
     */
    public void showDefaultEmpty() {
        showEmpty(getResources().getString(R.string.sv_empty));
    }

    /**
     * 展示空布局（自定义文本）
     */
    public void showEmpty(String hint) {
        if (context == null)
            return;
        state = STATE_EMPTY;
        if (emptyView == null) {
            // Inflated without a parent, then added at index 0 with MATCH_PARENT params, so the
            // XML root's own layout params are not used.
            emptyView = inflater.inflate(emptyLayoutId, null);
            addView(emptyView, 0, layoutParams);
        }
        // The state layout must contain ll_total, iv_show and tv_content; a missing ll_total makes
        // setBackgroundColor below throw NullPointerException.
        totalLayout = emptyView.findViewById(R.id.ll_total);
        contentImage = emptyView.findViewById(R.id.iv_show);
        contentText = emptyView.findViewById(R.id.tv_content);
        totalLayout.setBackgroundColor(backgroundColor);
        // Colours both the child and this view so the area around the child matches.
        StateView.this.setBackgroundColor(backgroundColor);
        setOnClick(totalLayout);
        setIcon(contentImage, emptyIconId);
        applyText(contentText, hint);
        updateViews();
    }


    /**
     * 展示空布局（自定义文本、图标）
     */
    public void showEmptyWithIcon(String hint, int emptyIconId) {
        if (context == null)
            return;
        state = STATE_EMPTY;
        if (emptyView == null) {
            emptyView = inflater.inflate(emptyLayoutId, null);
            addView(emptyView, 0, layoutParams);
        }
        totalLayout = emptyView.findViewById(R.id.ll_total);
        contentImage = emptyView.findViewById(R.id.iv_show);
        contentText = emptyView.findViewById(R.id.tv_content);
        totalLayout.setBackgroundColor(backgroundColor);
        StateView.this.setBackgroundColor(backgroundColor);
        setOnClick(totalLayout);
        setIcon(contentImage, emptyIconId);
        applyText(contentText, hint);
        updateViews();
    }


    /**
     * 展示断网提示布局（默认文本）
     */
    public void showNoSignalDefault() {
        // The default hint is a literal string here, not a string resource as in the other default
        // methods.
        showNoSignal("信号找不到了T T");
    }


    /**
     * 展示断网提示布局（自定义文本）
     */
    public void showNoSignal(String hint) {
        if (context == null)
            return;
        state = STATE_NO_SIGNAL;
        if (noSignalView == null) {
            noSignalView = inflater.inflate(noSignalLayoutId, null);
            addView(noSignalView, 0, layoutParams);
        }
        totalLayout = noSignalView.findViewById(R.id.ll_total);
        contentImage = noSignalView.findViewById(R.id.iv_show);
        contentText = noSignalView.findViewById(R.id.tv_content);
        // No background colour is applied for no-signal, error or custom states, unlike the empty
        // state.
        setOnClick(totalLayout);
        setIcon(contentImage, noSignalIconId);
        applyText(contentText, hint);
        updateViews();
    }

    /**
     * 展示服务器错误布局（默认文本）
     */
    public void showErrorDefault() {
        showError(getResources().getString(R.string.sv_error_server));
    }
    /**
     * 展示服务器错误布局（自定义文本）
     */
    public void showError(String errMessage) {
        if (context == null)
            return;
        state = STATE_ERROR;
        if (errorView == null) {
            errorView = inflater.inflate(errorLayoutId, null);
            addView(errorView, 0, layoutParams);
        }
        totalLayout = errorView.findViewById(R.id.ll_total);
        contentImage = errorView.findViewById(R.id.iv_show);
        contentText = errorView.findViewById(R.id.tv_content);
        setOnClick(totalLayout);
        setIcon(contentImage, errorIconId);
        applyText(contentText, errMessage);
        updateViews();
    }

    /**
     * 展示加载布局
     *
     */
    public void showLoadingDefault() {
        showLoading(getResources().getString(R.string.sv_loading));
    }

    /**
     * 展示加载布局
     *
     */
    public void showLoading(String tip) {
        if (context == null)
            return;
        state = STATE_LOADING;
        if (loadingView == null) {
            loadingView = inflater.inflate(loadingLayoutId, null);
            addView(loadingView, 0, layoutParams);
        }
        // The loading layout only gets its text; it has no icon and no click handler.
        TextView loading = loadingView.findViewById(R.id.tv_loading);
        applyText(loading,tip);
        updateViews();
    }

    /**
     * 展示自定义布局（默认文本）
     */
    public void showCustomDefault() {
        // Uses the empty-state string as its default hint.
        showCustom(customIconId,getResources().getString(R.string.sv_empty));
    }

    /**
     * 展示自定义布局（自定义文本、图标）
     */
    public void showCustom(int resId,String customHintText) {
        if (context == null)
            return;
        state = STATE_CUSTOM;
        if (customView == null) {
            customView = inflater.inflate(customLayoutId, null);
            addView(customView, 0, layoutParams);
        }
        totalLayout = customView.findViewById(R.id.ll_total);
        contentImage = customView.findViewById(R.id.iv_show);
        contentText = customView.findViewById(R.id.tv_content);
        setOnClick(totalLayout);
        // The icon comes from the caller; customIconId is used only by showCustomDefault.
        setIcon(contentImage, resId);
        applyText(contentText, customHintText);
        updateViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes every instance start hidden once its XML has been inflated.
        showContent();
    }

    /**
     * 显示目标内容
     */
    public void showContent() {
        if (context == null)
            return;
        state = STATE_CONTENT;
        updateViews();
    }

    /**
     * 设置刷新接口
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    /**
     * 刷新接口
     */
    public interface OnRefreshListener {
        void onRefreshView();
    }

    /**
     * Affects only later showEmpty calls; an empty view already shown keeps its old colour.
     */
    public void setSvEmptyBgColor(int bgColor){
        backgroundColor = bgColor;
    }

}
