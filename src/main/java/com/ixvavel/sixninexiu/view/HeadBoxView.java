/*
 * Puts an animated SVGA head frame over an existing avatar ImageView. After setIvHead hands over
 * the avatar, the first loadBox with a non-empty name replaces the avatar in its parent with this
 * FrameLayout. The FrameLayout holds the avatar centered with the frame on top and shrinks the
 * avatar so the frame surrounds it. An empty name after a load restores the recorded size and
 * hides the frame. The wrapped and loaded flags limit wrapping to once and resizing to once per
 * load.
 */
package com.ixvavel.sixninexiu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.SvgaAnimationLoader;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.UIUtil;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 头像框
 */
public class HeadBoxView extends FrameLayout {

    private final static String TAG = "HeadBoxView";

    /**
     * Created only in wrapImageView, so it is null until the first wrap, and loadBox returns early
     * while it is null.
     */
    private SVGAImageView headBox;
    private ImageView ivHead;

    /**
     * The avatar loses INSET_SIZE_DP for every REFERENCE_SIZE_DP of its size, a ratio of 28 to 86
     * whatever its actual size.
     */
    private final static float REFERENCE_SIZE_DP = 86f;
    private final static float INSET_SIZE_DP = 28f;
    /**
     * 是否包装过
     */
    private boolean wrapped;
    /**
     * 是否已经加载头像框
     */
    private boolean loaded;

    /**
     * Layout sizes recorded before scaling and shrinking; restoreSize does nothing while either
     * one is 0.
     */
    private int originalWidth;
    private int originalHeight;
    /**
     * Multiplies the recorded size before shrinking, and takes effect only at the next loadBox
     * that resizes.
     */
    private float scale = 1.0f;

    public HeadBoxView(@NonNull Context context) {
        super(context);
    }

    /**
     * 将imageView用FrameLayout包装一层，并且加入一个展示头像框的控件
     */
    private void wrapImageView() {
        //拿到ImageView的布局参数
        ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams();

        //记录原有尺寸
        originalWidth = layoutParams.width;
        originalHeight = layoutParams.height;
        //根据限定比调整头像框
        layoutParams.height = (int) (originalHeight * scale);
        // With scale 1.2, a 100 px width becomes 120; the cast truncates any fraction.
        layoutParams.width = (int) (originalWidth * scale);
        //设置回去
        ivHead.setLayoutParams(layoutParams);

        //设置新容器的参数
        setLayoutParams(ivHead.getLayoutParams());

        // The avatar must already sit in a ViewGroup; its index is read before removal so this
        // container goes into the same slot.
        ViewGroup parent = (ViewGroup) ivHead.getParent();
        int position = parent.indexOfChild(ivHead);
        //将ImageView从add它的布局中移除
        parent.removeView(ivHead);

        //清空自己所有子布局
        this.removeAllViews();

        //添加到视图
        addView(ivHead, new LayoutParams(layoutParams.width, layoutParams.height));
        //构造头像框控件
        headBox = new SVGAImageView(getContext());
        //尺寸填充父亲
        LayoutParams headBoxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        headBox.setLayoutParams(headBoxParams);
        //ID写死
        headBox.setId(R.id.iv_head_box);
        headBox.setClearsAfterDetached(true);
        addView(headBox);

        //将容器添加到ImageView的父亲
        parent.addView(this, position);

        //设置头像居中
        ((LayoutParams) ivHead.getLayoutParams()).gravity = Gravity.CENTER;
        //ID交给容器
        setId(ivHead.getId());
        // Later loadBox calls rescale in place instead of wrapping again.
        wrapped = true;
    }

    private void adjustParentSize(ViewGroup viewGroup, int heightStep, int widthStep) {
        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        if (layoutParams == null || parent.getLayoutParams() == null) {
            return;
        }
        boolean grown = false;


        if (parent.getLayoutParams().height > 0 && parent.getLayoutParams().height < layoutParams.height) {
            Log.d(TAG, "bindHead:height " + parent.getLayoutParams().height + "-" + layoutParams.height);
            parent.getLayoutParams().height += heightStep;
            grown = true;
        }
        if (parent.getLayoutParams().width > 0 && parent.getLayoutParams().width < layoutParams.width) {
            parent.getLayoutParams().width += widthStep;
            grown = true;
        }
        if (grown) {
            adjustParentSize(parent, heightStep, widthStep);
        }
    }

    /**
     * 缩小头像(逆向操作放大)
     */
    private void shrinkImage() {
        // insetSize / referenceSize stays about 28/86 at any density, so a 172 px avatar loses 172
        // / 86 * 28 = 56 px and ends at 116 px; height follows the same rule.
        float referenceSize = UIUtil.dip2px(getContext(), REFERENCE_SIZE_DP);

        float insetSize = UIUtil.dip2px(getContext(), INSET_SIZE_DP);

        // The cast needs FrameLayout params on the avatar, which holds once wrapImageView has
        // added it to this view.
        FrameLayout.LayoutParams param = (LayoutParams) ivHead.getLayoutParams();

        int reus = param.width;
        //参照 减少宽
        param.width = (int) (reus - (reus / referenceSize * insetSize));

        reus = param.height;
        param.height = (int) (reus - (reus / referenceSize * insetSize));
        // Margins are cleared so that centered gravity alone places the avatar inside the frame.
        param.topMargin = 0;
        param.leftMargin = 0;
        param.bottomMargin = 0;
        param.rightMargin = 0;

        ivHead.setLayoutParams(param);
    }

    private void restoreSize() {
        if (originalWidth == 0 || originalHeight == 0) {
            return;
        }
        FrameLayout.LayoutParams param = (LayoutParams) ivHead.getLayoutParams();
        // Returns to the pre-scale size, undoing both setScale and shrinkImage.
        param.width = originalWidth;
        param.height = originalHeight;
        ivHead.setLayoutParams(param);
    }

    public void setIvHead(ImageView ivHead) {
        this.ivHead = ivHead;
    }

    public void loadBox(String imageUrl) {

        //采用缩小被持有的头像的方式 包裹头像框
        if (!TextUtils.isEmpty(imageUrl) && !loaded) {

            //需要包装且未包过
            if (!wrapped) {
                // First load: moves the avatar into this view, recording and scaling its size.
                wrapImageView();
            } else {
                //拿到ImageView的布局参数
                ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams();
                //记录原有尺寸
                originalWidth = layoutParams.width;
                // Reached only when already wrapped but not loaded, after a reset; the current
                // size becomes the new baseline before rescaling.
                originalHeight = layoutParams.height;
                //根据限定比调整头像框
                layoutParams.height = (int) (originalHeight * scale);
                layoutParams.width = (int) (originalWidth * scale);
                //设置回去
                ivHead.setLayoutParams(layoutParams);
            }

            //缩放图片 给头像框腾出空间
            shrinkImage();

            // Further non-empty names skip resizing and only swap the animation.
            loaded = true;
        } else if (TextUtils.isEmpty(imageUrl) && loaded) {
            //取消头像框并且已加载
            loaded = false;
            restoreSize();
            LogUtil2.errorWithTag("HeadBoxView", "loadBoxImage: reset");
        }
        LogUtil2.errorWithTag("HeadBoxView", "loadBoxImage: " + (AppConfig.Companion.getInstance().resolveResourceUrl("https://img.example/public/img/headframe/") + imageUrl + ".gif"));
        // An empty name before any wrap leaves nothing to hide.
        if (headBox == null) {
            return;
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // A destroyed Activity gets no animation start or stop.
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (getContext() == null || headBox == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            try {
                headBox.stopAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            headBox.setVisibility(GONE);
        } else {
            SvgaAnimationLoader.getInstance().playSvga(headBox, imageUrl);
            headBox.setVisibility(VISIBLE);
        }
    }

    public ImageView getHeadBox() {
        return headBox;
    }


    public ImageView getIv_head() {
        return ivHead;
    }

    public HeadBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops and clears the animation when the view leaves the window; any exception there is
     * ignored.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (headBox != null) {
                headBox.stopAnimation();
                headBox.clear();
            }
        }catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    /**
     * Once an avatar is set, click listeners go on the avatar instead of this container.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (ivHead != null) {
            ivHead.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    /**
     * Only affects sizing at a later loadBox that is not already loaded.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
