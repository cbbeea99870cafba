// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/** Settings of a DanmakuView: speed, text scale, rows, overlap, drawing. */
public class DanmakuContext {

    public static final int DANMAKU_STYLE_STROKEN = 2;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    /** Above 1 a danmaku takes longer to cross the screen. */
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;

    int frameIntervalMillis = 16;
    int danmakuStyle;
    float[] danmakuStyleValues = new float[0];
    boolean duplicateMergingEnabled;
    int maximumVisibleSize = -1;
    int danmakuMargin;
    final Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    final Map<Integer, Integer> maximumLines = new HashMap<>();
    BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    BaseCacheStuffer.Proxy cacheStufferProxy;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Milliseconds between frames. */
    public DanmakuContext setFrameUpdateRate(int frameIntervalMillis) {
        this.frameIntervalMillis = Math.max(1, frameIntervalMillis);
        return this;
    }

    /** DANMAKU_STYLE_STROKEN with the outline width. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.danmakuStyle = style;
        this.danmakuStyleValues = values == null ? new float[0] : values;
        return this;
    }

    /** When on, a danmaku whose text is already on screen is dropped. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        this.duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = stuffer == null ? new SpannedCacheStuffer() : stuffer;
        this.cacheStufferProxy = proxy;
        return this;
    }

    /** At most this many on screen at once; later ones wait (-1: no limit). */
    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        this.maximumVisibleSize = maxSize;
        return this;
    }

    /** Per danmaku type: true keeps danmaku on one row from overlapping. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlappingMap) {
        preventOverlapping.clear();
        if (overlappingMap != null) preventOverlapping.putAll(overlappingMap);
        return this;
    }

    /** Per danmaku type: the number of rows it may use. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesMap) {
        maximumLines.clear();
        if (maxLinesMap != null) maximumLines.putAll(maxLinesMap);
        return this;
    }

    /** Vertical gap between rows, in pixels. */
    public DanmakuContext setDanmakuMargin(int margin) {
        this.danmakuMargin = margin;
        return this;
    }

    // ---------------------------------------------------------------- read by the view

    public int getFrameUpdateRate() {
        return frameIntervalMillis;
    }

    /** Time for a danmaku to cross the screen. */
    public long getScrollDuration() {
        return (long) (3800 * scrollSpeedFactor);
    }

    public float getStrokeWidth() {
        return danmakuStyle == DANMAKU_STYLE_STROKEN && danmakuStyleValues.length > 0 ? danmakuStyleValues[0] : 0f;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMergingEnabled;
    }

    public int getMaximumVisibleSizeInScreen() {
        return maximumVisibleSize;
    }

    public int getDanmakuMargin() {
        return danmakuMargin;
    }

    /** Rows a type may use; 0 for no limit. */
    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null ? 0 : lines;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean prevent = preventOverlapping.get(type);
        return prevent == null || prevent;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return cacheStufferProxy;
    }
}
