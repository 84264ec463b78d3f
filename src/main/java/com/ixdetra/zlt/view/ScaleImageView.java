/*
 * Measures the height from the width it is given and the drawable's intrinsic proportions. Without
 * a drawable of positive size, or with an unspecified width, it leaves measuring to ImageView.
 */
package com.ixdetra.zlt.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that keeps its image's aspect ratio: it takes the width it is given and sets its
 * height from the drawable's proportions (banners, product images, the captcha).
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || widthMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Under wrap_content the image is not stretched wider than its own width plus padding.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, drawable.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight());
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // E.g. width 1080, no padding, drawable 750x300: 1080 * 300 / 750 = 432; the integer
        // division rounds down.
        int height = contentWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()
                + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact parent height win, or caps the height under AT_MOST.
        setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec));
    }
}
