package com.ixvavel.sixninexiu.view.banner.live;

import com.ixvavel.sixninexiu.bean.NewUser100YiBanner;

/**
 * Banner item built by the app itself, e.g. the new user's red packet banner (type 6).
 */
public class BannerBean implements IBanner {

    private final int type;
    private final NewUser100YiBanner newUser100YiBanner;

    public BannerBean(int type, NewUser100YiBanner newUser100YiBanner) {
        this.type = type;
        this.newUser100YiBanner = newUser100YiBanner;
    }

    @Override
    public int getType() {
        return type;
    }

    public NewUser100YiBanner getNewUser100YiBanner() {
        return newUser100YiBanner;
    }
}
