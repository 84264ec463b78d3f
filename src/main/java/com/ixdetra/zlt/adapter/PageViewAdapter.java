/*
 * Backs a ViewPager with a fixed list of ready-made page views. instantiateItem adds the view for
 * a position to the container and returns that same view as its key. destroyItem removes it again,
 * and isViewFromObject matches the page to its key by identity.
 */
package com.ixdetra.zlt.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class PageViewAdapter extends PagerAdapter {

    private ArrayList<View> pages;

    public PageViewAdapter(ArrayList<View> pages) {

        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {

        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(pages.get(position), 0);
        // Returning the view itself is what lets isViewFromObject match pages with a plain
        // reference comparison.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }
}
