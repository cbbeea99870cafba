package com.ixvavel.sixninexiu.view.banner.live;

import java.io.Serializable;

/**
 * An item of the live room's banner; its type decides how it is shown and what a tap does
 * (0 picture, 2 first recharge, 6 new-user red packets, 10 web page, -1 activity).
 */
public interface IBanner extends Serializable {
    int getType();
}
