// Replacement for the update library's numbered progress bar (not served): a bar with its percentage
// written at the reached end.
package com.qiangxi.checkupdatelibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = 0xFF3498DB;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max = 100;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes are not read here, unlike the library's bar, so colours and text size stay
     * fixed.
     */
    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * A negative value becomes 0 and one above max shows as 100%; the library's bar ignores values
     * outside 0 to max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int percent = (int) (Math.min(progress, max) * 100L / max);
        String text = percent + "%";
        float textWidth = paint.measureText(text);
        float gap = textWidth / text.length() / 2;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float reachedEnd = left + width * percent / 100f;
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(REACHED_COLOR);
        if (percent > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, paint);
        }
        canvas.drawText(text, reachedEnd + gap, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(UNREACHED_COLOR);
        float unreachedStart = reachedEnd + 2 * gap + textWidth;
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(unreachedStart, centerY, getWidth() - getPaddingRight(), centerY, paint);
        }
    }
}
