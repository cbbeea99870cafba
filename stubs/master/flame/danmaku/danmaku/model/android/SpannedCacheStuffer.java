// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Draws a danmaku as background, then stroke, then text (spans such as images included), all
 * inside its padding. Subclasses draw their own background or stroke.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(danmaku.textSize * textScale);
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        StaticLayout layout = layout(text, paint);
        danmaku.paintWidth = layout.getWidth() + 2f * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2f * danmaku.padding;
    }

    /** Draws the background under the whole paintWidth x paintHeight area; none by default. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /** Outlines one line of plain text in textShadowColor, when the style sets a stroke width. */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        if (danmaku.textShadowColor == 0 || strokeWidth <= 0) return;
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        paint.setColor(danmaku.textShadowColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawText(lineText, left, top - paint.ascent(), paint);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        canvas.save();
        canvas.translate(left, top);
        drawBackground(danmaku, canvas, 0, 0);
        paint.setTextSize(danmaku.textSize * textScale);
        paint.setColor(danmaku.textColor);
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        if (!(text instanceof Spanned)) {
            drawStroke(danmaku, text.toString(), canvas, danmaku.padding, danmaku.padding, paint);
        }
        canvas.translate(danmaku.padding, danmaku.padding);
        layout(text, paint).draw(canvas);
        canvas.restore();
    }

    private static StaticLayout layout(CharSequence text, TextPaint paint) {
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setIncludePad(false).build();
    }
}
