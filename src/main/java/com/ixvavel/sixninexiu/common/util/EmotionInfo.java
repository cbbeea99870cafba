package com.ixvavel.sixninexiu.common.util;

import java.io.Serializable;

/**
 * An animated emotion sent in room chat: which one, its kind and the outcome it landed on (a
 * dice or a guess).
 */
public class EmotionInfo implements Serializable {
    public String id;
    public int type;
    public String result;

    public EmotionInfo() {
    }

    public EmotionInfo(String id, int type, String result) {
        this.id = id;
        this.type = type;
        this.result = result;
    }
}
