// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes empty danmaku of a type for a DanmakuContext. */
public class DanmakuFactory {

    /** A new danmaku of this type, or null for a type the view cannot show. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) return null;
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.textSize = 25;
        return danmaku;
    }
}
