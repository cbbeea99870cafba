package com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs;

/** One tab of a CommonNavigator. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
