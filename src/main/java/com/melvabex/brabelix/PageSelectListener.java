/*
 * Keeps the tab bar in step with the pager by passing the index of each page the pager selects to
 * setSelector; the two scroll callbacks are left empty.
 */
package com.melvabex.brabelix;

import android.support.v4.view.ViewPager;

/**
 * A swipe of the pager selects that page's tab.
 */
class PageSelectListener implements ViewPager.OnPageChangeListener {
    private final MainActivity activity;

    PageSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setSelector(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
