/*
 * Serves a fixed array of ready-made views as ViewPager pages. Each page is added to the pager's
 * container when it is instantiated and removed when it is destroyed. The page object is the view
 * itself.
 */
package com.ixdetra.zlt.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 提供了一组View的PagerAdapter
 *
 */
public class ViewArrayPagerAdapter<V extends View> extends PagerAdapter {

    private V[] views;

    public ViewArrayPagerAdapter(V[] views) {
        this.views = views;
    }

    public V getPageView(int pos) {
        // Returns null for a null array or an index past the end. A negative index still reads the
        // array directly.
        return views != null && views.length > pos ? views[pos] : null;
    }

    public V addPageView(ViewGroup parent, int pos) {
        parent.addView(views[pos]);
        return views[pos];
    }

    @Override
    public void destroyItem(ViewGroup view, int pos, Object object) {
        view.removeView(views[pos]);
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int pos) {
        return addPageView(parent, pos);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so the check is by identity.
        return view == object;
    }
}
