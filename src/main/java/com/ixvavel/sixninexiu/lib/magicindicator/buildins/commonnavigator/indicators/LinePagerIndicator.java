/*
 * Draws the selected-tab underline as a rounded rectangle whose ends are interpolated between two
 * tab bounds as pages scroll. onPositionDataProvide must deliver the tab rects first. Until then
 * onPageScrolled returns at once and onDraw draws nothing, because lineRect stays empty. Each
 * scroll step computes lineRect, picks a paint colour by page index and invalidates so that onDraw
 * paints the line.
 */
package com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected tab that slides with the pages. MODE_EXACTLY draws it at the
 * set line width, centred on the tab; the other modes span the tab.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final List<Rect> positions = new ArrayList<>();
    /**
     * Colours are picked by page index. With fewer colours than pages, every later page reuses the
     * last colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Defaults in pixels are 3dp high and 10dp wide. The width is read only in MODE_EXACTLY.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        // Only the three MODE_ constants, 0 to 2, are accepted.
        if (mode < MODE_MATCH_EDGE || mode > MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        // The new colours take effect at the next scroll event, since only onPageScrolled sets the
        // paint colour.
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        // Keeps its own list of the given Rect objects, so the caller may clear or reuse its list.
        // The Rects themselves are shared.
        this.positions.clear();
        this.positions.addAll(positions);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) return;
        // Both indices are clamped to the list. On the last tab, current and next are the same
        // rect and the line holds still; with 3 tabs at position 2, next is index 2 as well.
        Rect current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        Rect next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        // Linear interpolation: tab 0 spanning 0–100 and tab 1 spanning 100–200 at offset 0.25
        // give left 25 and right 125 in match mode.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * positionOffset;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * positionOffset;
        // The line sits at the view's bottom, raised by yOffset, and is lineHeight tall.
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        if (!colors.isEmpty()) paint.setColor(colors.get(Math.min(position, colors.size() - 1) % colors.size()));
        invalidate();
    }

    private float lineLeft(Rect tab) {
        // Centres a lineWidth-wide line on the tab. A tab centred at 150 with width 30 gives an
        // extent of 135 to 165.
        if (mode == MODE_EXACTLY) return tab.centerX() - lineWidth / 2f;
        return tab.left;
    }

    private float lineRight(Rect tab) {
        if (mode == MODE_EXACTLY) return tab.centerX() + lineWidth / 2f;
        return tab.right;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a scroll event has set a non-empty rect.
        if (lineRect.isEmpty()) return;
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
