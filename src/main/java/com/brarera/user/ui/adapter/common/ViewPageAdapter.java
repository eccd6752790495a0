/*
 * Backs a ViewPager with a fixed list of Fragments. Page i is fragments.get(i), and the page count
 * is the list's size.
 */
package com.brarera.user.ui.adapter.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，每个Fragment对应一页
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference: changing the list changes what getItem and getCount report.
     */
    private List<Fragment> fragments;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
