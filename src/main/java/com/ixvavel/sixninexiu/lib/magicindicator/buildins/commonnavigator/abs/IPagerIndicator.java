package com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** The mark under the tabs (a line, a block …) of a CommonNavigator. */
public interface IPagerIndicator {

    /** The tabs' bounds, in the navigator's coordinates, once they are laid out. */
    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
