/*
 * Abstract adapter for ViewPager.OnPageChangeListener whose three callbacks are all empty, so a
 * subclass overrides only the page events it needs and ignores the rest.
 */
package com.ixvavel.sixninexiu.common.util.liveroom;

import androidx.viewpager.widget.ViewPager;

/**
 * 简化的ViewPager页面变化监听器
 *
 * 所有方法提供空实现，子类按需重写
 */
public abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
        // 子类按需重写
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 提供空实现，子类不需要重写
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 提供空实现，子类不需要重写
    }
}
