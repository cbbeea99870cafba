// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Scrolls danmaku from right to left over the view. Each one enters at its time on the view's
 * clock, on the first row that is free, and leaves after the context's scroll duration.
 */
public class DanmakuView extends View {

    private final DrawHandler handler = new DrawHandler();
    private final Danmakus danmakus = new Danmakus();
    private final List<BaseDanmaku> rowTails = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DanmakuContext danmakuContext;
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean shownAny;
    private float rowHeight;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!handler.isStarted()) return;
            handler.tick(SystemClock.uptimeMillis(), callback);
            invalidate();
            postDelayed(this, danmakuContext == null ? 16 : danmakuContext.getFrameUpdateRate());
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws through a hardware layer when on. */
    public void enableDanmakuDrawingCache(boolean enable) {
        // In this stub the flag only switches the view's layer type between hardware and none; in
        // DanmakuFlameMaster it is kept as a setting that turns the library's own drawing cache
        // for danmaku on or off.
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's danmaku and the settings; the callback hears prepared() next. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.danmakuContext = context == null ? DanmakuContext.create() : context;
        if (parser != null) {
            IDanmakus parsed = parser.getDanmakus();
            if (parsed != null) {
                for (BaseDanmaku item : parsed.snapshot()) danmakus.addItem(item);
            }
        }
        prepared = true;
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        handler.start(SystemClock.uptimeMillis());
        removeCallbacks(frame);
        post(frame);
    }

    /** Stops the clock and clears the screen. */
    public void stop() {
        handler.stop();
        removeCallbacks(frame);
        danmakus.clear();
        rowTails.clear();
        invalidate();
    }

    public void release() {
        stop();
        callback = null;
        prepared = false;
    }

    public long getCurrentTime() {
        return handler.getTimer().currMillisecond;
    }

    /** Queues a danmaku; it shows once the clock reaches its time. Null is ignored. */
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) return;
        if (danmakuContext != null && danmakuContext.isDuplicateMergingEnabled() && isOnScreen(item.text)) {
            return;
        }
        danmakus.addItem(item);
        postInvalidate();
    }

    private boolean isOnScreen(CharSequence text) {
        if (text == null) return false;
        for (BaseDanmaku item : danmakus.snapshot()) {
            if (item.shown && item.text != null && text.toString().contentEquals(item.text)) return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (danmakuContext == null) return;
        long now = getCurrentTime();
        long duration = danmakuContext.getScrollDuration();
        int width = getWidth();
        int max = danmakuContext.getMaximumVisibleSizeInScreen();
        int onScreen = 0;
        for (BaseDanmaku item : danmakus.snapshot()) {
            if (item.shown && !item.isOutside(now, duration)) onScreen++;
        }
        for (BaseDanmaku item : danmakus.snapshot()) {
            if (item.getTime() > now) break;
            if (item.shown && item.isOutside(now, duration)) {
                danmakus.removeItem(item);
                if (danmakuContext.getCacheStufferProxy() != null) {
                    danmakuContext.getCacheStufferProxy().releaseResource(item);
                }
                continue;
            }
            if (!item.shown) {
                // Waits (its time moves on) while the screen is full or no row is free.
                if ((max >= 0 && onScreen >= max) || !place(item, now, width)) {
                    item.setTime(now);
                    continue;
                }
                onScreen++;
            }
            float top = item.line * (rowHeight + danmakuContext.getDanmakuMargin());
            danmakuContext.getCacheStuffer().drawDanmaku(item, canvas, item.getLeft(now, width, duration), top, paint);
        }
        if (shownAny && danmakus.isEmpty() && callback != null) {
            shownAny = false;
            callback.drawingFinished();
        }
    }

    /** Measures the danmaku and gives it the first free row; false when no row is free yet. */
    private boolean place(BaseDanmaku item, long now, int width) {
        BaseCacheStuffer stuffer = danmakuContext.getCacheStuffer();
        if (danmakuContext.getCacheStufferProxy() != null) {
            danmakuContext.getCacheStufferProxy().prepareDrawing(item, false);
        }
        stuffer.textScale = danmakuContext.scaleTextSize;
        stuffer.strokeWidth = danmakuContext.getStrokeWidth();
        stuffer.measure(item, paint, false);
        rowHeight = Math.max(rowHeight, item.paintHeight);
        float rowStep = rowHeight + danmakuContext.getDanmakuMargin();
        int rows = rowStep <= 0 ? 1 : Math.max(1, (int) (getHeight() / rowStep));
        int maxLines = danmakuContext.getMaximumLines(item.type);
        if (maxLines > 0) rows = Math.min(rows, maxLines);
        boolean avoidOverlap = danmakuContext.isPreventOverlapping(item.type);
        long duration = danmakuContext.getScrollDuration();
        for (int row = 0; row < rows; row++) {
            while (rowTails.size() <= row) rowTails.add(null);
            BaseDanmaku tail = rowTails.get(row);
            boolean free = tail == null || !avoidOverlap || tail.isOutside(now, duration)
                    || tail.getLeft(now, width, duration) + tail.paintWidth < width;
            if (free) {
                item.line = row;
                item.shown = true;
                rowTails.set(row, item);
                shownAny = true;
                if (callback != null) callback.danmakuShown(item);
                return true;
            }
        }
        return false;
    }
}
