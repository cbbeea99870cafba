package com.tencent.imsdk.v2;

import java.io.Serializable;

/** Stand-in for a Tencent IM message element; a stand-in message holds one element, so there is no next. */
public class V2TIMElem implements Serializable {
    public V2TIMElem getNextElem() {
        return null;
    }
}
