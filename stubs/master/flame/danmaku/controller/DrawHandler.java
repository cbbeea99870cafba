// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** The clock of a danmaku view: it ticks while started and tells the callback. */
public class DrawHandler {

    public interface Callback {
        /** The view has its danmaku and may be started. */
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        /** Every danmaku has been shown and has left. */
        void drawingFinished();
    }

    private final DanmakuTimer timer = new DanmakuTimer();
    private long startedAt = -1;
    private long pausedAt;

    public DanmakuTimer getTimer() {
        return timer;
    }

    public boolean isStarted() {
        return startedAt >= 0;
    }

    /** Starts, or resumes, the clock at uptime now (ms). */
    public void start(long now) {
        if (startedAt < 0) startedAt = now - pausedAt;
    }

    public void stop() {
        if (startedAt >= 0) pausedAt = timer.currMillisecond;
        startedAt = -1;
    }

    /** Advances the clock to uptime now; returns the clock time. */
    public long tick(long now, Callback callback) {
        if (startedAt >= 0) {
            timer.update(now - startedAt);
            if (callback != null) callback.updateTimer(timer);
        }
        return timer.currMillisecond;
    }
}
