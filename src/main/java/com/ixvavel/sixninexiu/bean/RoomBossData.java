package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RoomBossData implements Serializable {
    private long tally;
    private long total;
    private int type;

    public long getTally() { return tally; }
    public void setTally(long tally) { this.tally = tally; }
    public long getTotal() { return total; }
    public void setTotal(long total) { this.total = total; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public RoomBossData() {}
    
    public RoomBossData(long tally, long total, int type) { this.tally = tally; this.total = total; this.type = type; }
}
