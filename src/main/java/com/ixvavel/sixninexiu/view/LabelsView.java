/*
 * setLabels rebuilds every child from a list, making each item a padded, centred TextView whose
 * text comes from a LabelFormatter and whose click listener holds its own item and index;
 * labelData keeps the items in child order. setSelects then restyles the children by index through
 * applySelected, which gives each label a new pill background. onMeasure and onLayout walk the
 * children in the same order with the same spacing, and both start a new row when the next label
 * would pass the right edge.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in rows that wrap, one TextView each. Selected labels (setSelects) are drawn
 * filled; a tap on a label reports it with its data and position.
 */
public class LabelsView extends ViewGroup {

    /**
     * Gap between labels in a row and between rows: 8dp, for example 24px at density 3.
     */
    private final int spacing;
    /**
     * Items of the current labels, in the same order as the child views.
     */
    private final List<Object> labelData = new ArrayList<>();
    private LabelClickListener clickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Plain-text form: each string is shown as it is.
     */
    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelFormatter<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    /**
     * Always clears the old labels first, so a null list leaves the view empty. The formatter also
     * gets the new TextView itself, so it can style the label besides returning its text.
     */
    public <T> void setLabels(List<T> labels, LabelFormatter<T> formatter) {
        removeAllViews();
        labelData.clear();
        if (labels == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            final T data = labels.get(i);
            // Copied into finals so each click listener reports its own item and index, not the
            // loop's last values.
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(12);
            label.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            label.setText(formatter.getLabelText(label, i, data));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setLabels still gets
                    // the clicks.
                    if (clickListener != null) {
                        clickListener.onLabelClick(label, data, position);
                    }
                }
            });
            labelData.add(data);
            addView(label);
            // New labels start unselected; call setSelects after setLabels to mark some.
            applySelected(label, false);
        }
    }

    /**
     * Marks the labels at the given positions selected and the others not.
     */
    public void setSelects(List<Integer> positions) {
        // Positions are child indexes; a null list unselects all labels, and indexes past the last
        // label match nothing.
        for (int i = 0; i < getChildCount(); i++) {
            applySelected((TextView) getChildAt(i), positions != null && positions.contains(i));
        }
    }

    private void applySelected(TextView label, boolean selected) {
        label.setSelected(selected);
        // A new drawable on each call, so no two labels share a background whose colour or stroke
        // would change for both.
        GradientDrawable bg = new GradientDrawable();
        // A radius of 100px gives pill ends to labels up to about 200px tall.
        bg.setCornerRadius(100);
        int accent = Color.parseColor("#FF567B");
        if (selected) {
            bg.setColor(accent);
            label.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.TRANSPARENT);
            // Unselected labels get a 1dp grey outline and no fill.
            bg.setStroke((int) getResources().getDisplayMetrics().density, Color.parseColor("#DDDDDD"));
            label.setTextColor(Color.parseColor("#666666"));
        }
        label.setBackground(bg);
    }

    public void setOnLabelClickListener(LabelClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for labels inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so here all labels stay on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the row already holds a label, so a label wider than the row gets a
            // row to itself. Example: maxWidth 300, spacing 24, widths 120 and 200: the first ends
            // at x = 144, and 144 + 200 > 300, so the second starts a new row.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // x carries a spacing after each label; subtracting it gives the row's real right
            // edge.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which the loop never closes.
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for labels, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Same rule as onMeasure: wrap only when the row is not empty and the label would pass
            // the right edge.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface LabelFormatter<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface LabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
