package com.ixvavel.sixninexiu.lib.magicindicator;

/** What a MagicIndicator shows: told about page moves and selections. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
