package com.ixvavel.sixninexiu.view.banner.live;

import com.ixvavel.sixninexiu.bean.NewUser100YiBanner;

/**
 * Banner item built by the app itself, e.g. the new user's red packet banner (type 6), or a
 * picture banner with its image url (first recharge 2, gift pack 4, total recharge 9, welfare 11).
 */
public class BannerBean implements IBanner {

    private final int type;
    private final NewUser100YiBanner newUser100YiBanner;
    private final String bannerUrl;

    public BannerBean(int type, NewUser100YiBanner newUser100YiBanner) {
        this.type = type;
        this.newUser100YiBanner = newUser100YiBanner;
        this.bannerUrl = null;
    }

    public BannerBean(int type, String bannerUrl) {
        this.type = type;
        this.newUser100YiBanner = null;
        this.bannerUrl = bannerUrl;
    }

    @Override
    public int getType() {
        return type;
    }

    public NewUser100YiBanner getNewUser100YiBanner() {
        return newUser100YiBanner;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
