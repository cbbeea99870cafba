// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Measures and draws one danmaku. */
public abstract class BaseCacheStuffer {

    /** Told before a danmaku is drawn the first time and after it leaves. */
    public interface Proxy {
        void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        void releaseResource(BaseDanmaku danmaku);
    }

    /** Scale of every danmaku's textSize, and outline width of its text (0: none); set by the view. */
    public float textScale = 1f;
    public float strokeWidth;

    /** Sets the danmaku's paintWidth and paintHeight. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws it with its top left corner at (left, top). */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);
}
