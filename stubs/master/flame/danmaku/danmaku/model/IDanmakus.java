// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves; written from
// the calls of the live-room danmaku managers (which imported it under shrunk names k.a.a.*).
package master.flame.danmaku.danmaku.model;

import java.util.List;

/** A collection of danmaku ordered by start time. */
public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    /** A copy of the items, by start time. */
    List<BaseDanmaku> snapshot();
}
