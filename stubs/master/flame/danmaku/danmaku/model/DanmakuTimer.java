// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.danmaku.model;

/** The danmaku clock, in milliseconds since the view started. */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long millis) {
        currMillisecond = millis;
        return currMillisecond;
    }
}
