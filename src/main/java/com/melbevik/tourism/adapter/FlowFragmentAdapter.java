/*
 * Feeds a ViewPager from a ready-made fragment list: the pager asks getCount for the page count
 * and getItem for each page's fragment.
 */
package com.melbevik.tourism.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, in list order.
 */
public class FlowFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public FlowFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // Kept by reference, not copied.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
