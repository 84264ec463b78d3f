package com.ixdetra.zlt.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition of the welcome guide: a page to the left slides as usual, while the page to the
 * right stays in place beneath it, faded and shrunk by how far it is from the centre, so the next
 * page rises from below as the current one slides away.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The current page, or the one sliding out to the left: default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page on the right: cancel the slide, fade it out and scale it down.
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
