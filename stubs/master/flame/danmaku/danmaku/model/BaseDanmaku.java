// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.danmaku.model;

/** One danmaku: its text and look, when it starts, and where it is drawn. */
public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public Object tag;
    public int textColor = 0xFFFFFFFF;
    public int textShadowColor;
    public int textSize;
    public int padding;
    public int priority;
    /** Measured size, padding included (set by the cache stuffer). */
    public float paintWidth;
    public float paintHeight;
    /** Row it was placed on, -1 until shown. */
    public int line = -1;
    public boolean shown;

    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** When it enters the screen, on the view's clock (ms). */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /** Left edge at this clock time, for a view this wide scrolled over this duration. */
    public float getLeft(long currentTime, int viewWidth, long duration) {
        float progress = (currentTime - time) / (float) duration;
        return viewWidth - progress * (viewWidth + paintWidth);
    }

    public boolean isOutside(long currentTime, long duration) {
        return currentTime < time || currentTime - time > duration;
    }
}
