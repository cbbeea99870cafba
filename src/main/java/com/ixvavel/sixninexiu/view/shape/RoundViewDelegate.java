/*
 * Holds the fill, gradient, corner, stroke and ripple settings for one view and turns them into a
 * GradientDrawable, wrapped in a RippleDrawable when the view is clickable. Each setter stores its
 * value and calls setBgSelector, which rebuilds the drawable from every field through buildShape
 * and replaces the view's background. Nothing is drawn at construction, so the view keeps its own
 * background until the first setter or setBgSelector call. The many differently named setters all
 * route to the few that do the work.
 */
package com.ixvavel.sixninexiu.view.shape;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * Draws the background of the Round* views: a rounded rectangle filled with one colour or a
 * two-colour gradient, with an optional stroke. Sizes are in pixels. Every setter redraws the
 * view's background at once.
 */
public class RoundViewDelegate {

    /**
     * Values for setGradientOrientation; buildShape treats any value other than GRADIENT_VERTICAL
     * as horizontal.
     */
    public static final int GRADIENT_HORIZONTAL = 0;
    public static final int GRADIENT_VERTICAL = 1;

    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int[] gradientColors;
    private int gradientOrientation = GRADIENT_HORIZONTAL;
    private int cornerRadius;
    /**
     * Per-corner radii. Only values above 0 count, so setting one back to 0 returns that corner to
     * cornerRadius.
     */
    private int cornerRadiusTopLeft;
    private int cornerRadiusTopRight;
    private int cornerRadiusBottomLeft;
    private int cornerRadiusBottomRight;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    /**
     * Ripple is on by default, but it only takes effect when the view is clickable at the moment
     * setBgSelector runs.
     */
    private boolean rippleEnabled = true;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * A solid fill; it replaces any gradient.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Clearing the array matters because buildShape prefers gradientColors over
        // backgroundColor whenever the array is set.
        this.gradientColors = null;
        setBgSelector();
    }

    /**
     * Returns the solid colour even while a gradient is being drawn instead.
     */
    public int getSolidColor() {
        return backgroundColor;
    }

    public void setSolidColor(int color) {
        setBackgroundColor(color);
    }

    public void setFillColor(int color) {
        setBackgroundColor(color);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * A two-colour gradient fill, start to end along the gradient orientation.
     */
    public void setGradientColors(int startColor, int endColor) {
        this.gradientColors = new int[]{startColor, endColor};
        setBgSelector();
    }

    public void setGradientColor(int startColor, int endColor) {
        setGradientColors(startColor, endColor);
    }

    public void setBackgroundColors(int startColor, int endColor) {
        setGradientColors(startColor, endColor);
    }

    public void setBgColors(int startColor, int endColor) {
        setGradientColors(startColor, endColor);
    }

    public void setBackgroundGradientColor(int startColor, int endColor) {
        setGradientColors(startColor, endColor);
    }

    /**
     * GRADIENT_HORIZONTAL (0) runs left to right, GRADIENT_VERTICAL (1) top to bottom.
     */
    public void setGradientOrientation(int orientation) {
        this.gradientOrientation = orientation;
        setBgSelector();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * The same radius on every corner that has no radius of its own.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public void setCornerRadiusTopLeft(int radius) {
        this.cornerRadiusTopLeft = radius;
        setBgSelector();
    }

    public void setCornerRadiusTopRight(int radius) {
        this.cornerRadiusTopRight = radius;
        setBgSelector();
    }

    public void setCornerRadiusBottomLeft(int radius) {
        this.cornerRadiusBottomLeft = radius;
        setBgSelector();
    }

    public void setCornerRadiusBottomRight(int radius) {
        this.cornerRadiusBottomRight = radius;
        setBgSelector();
    }

    // Per-corner radii in the property form Kotlin callers use (delegate.cornerRadius_TL = r).
    public int getCornerRadius_TL() { return cornerRadiusTopLeft; }
    public void setCornerRadius_TL(int radius) { setCornerRadiusTopLeft(radius); }
    public int getCornerRadius_TR() { return cornerRadiusTopRight; }
    public void setCornerRadius_TR(int radius) { setCornerRadiusTopRight(radius); }
    public int getCornerRadius_BL() { return cornerRadiusBottomLeft; }
    public void setCornerRadius_BL(int radius) { setCornerRadiusBottomLeft(radius); }
    public int getCornerRadius_BR() { return cornerRadiusBottomRight; }
    public void setCornerRadius_BR(int radius) { setCornerRadiusBottomRight(radius); }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    /**
     * With ripple on, a clickable view shows a grey ripple over its shape when pressed.
     */
    public void setRippleEnabled(boolean rippleEnabled) {
        this.rippleEnabled = rippleEnabled;
        setBgSelector();
    }

    private GradientDrawable buildShape() {
        GradientDrawable shape = new GradientDrawable();
        if (gradientColors != null) {
            shape.setOrientation(gradientOrientation == GRADIENT_VERTICAL
                    ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT);
            shape.setColors(gradientColors);
        } else {
            shape.setColor(backgroundColor);
        }
        // Per-corner mode starts as soon as one corner has its own radius, and the others fall
        // back to cornerRadius. Example: cornerRadius 8 with top-left 20 gives radii {20,20, 8,8,
        // 8,8, 8,8}.
        if (cornerRadiusTopLeft > 0 || cornerRadiusTopRight > 0 || cornerRadiusBottomLeft > 0 || cornerRadiusBottomRight > 0) {
            float tl = cornerRadiusTopLeft > 0 ? cornerRadiusTopLeft : cornerRadius;
            float tr = cornerRadiusTopRight > 0 ? cornerRadiusTopRight : cornerRadius;
            float br = cornerRadiusBottomRight > 0 ? cornerRadiusBottomRight : cornerRadius;
            float bl = cornerRadiusBottomLeft > 0 ? cornerRadiusBottomLeft : cornerRadius;
            // GradientDrawable takes x and y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so each corner's value appears twice.
            shape.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        } else {
            shape.setCornerRadius(cornerRadius);
        }
        // A stroke colour on its own draws nothing; the width must be above 0.
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }

    /**
     * Builds the background from the current settings and puts it on the view.
     */
    public void setBgSelector() {
        GradientDrawable shape = buildShape();
        Drawable background = shape;
        // isClickable is read now, so a view made clickable after the last setter gets no ripple
        // until setBgSelector runs again.
        if (rippleEnabled && view.isClickable()) {
            // A second shape built the same way serves as the mask, which keeps the ripple inside
            // the same rounded outline, while the first shape stays as the visible content.
            background = new RippleDrawable(ColorStateList.valueOf(0x33000000), shape, buildShape());
        }
        view.setBackground(background);
    }
}
