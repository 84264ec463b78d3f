package com.ixdetra.zlt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the product's four web pages inside the page's scroll view. Its height is set by
 * the activity; horizontal drags page it, vertical ones are left to the scroll view and the pages.
 */
public class ProductDetailViewPager extends ViewPager {

    public ProductDetailViewPager(Context context) {
        super(context);
    }

    public ProductDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
