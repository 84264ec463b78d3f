/*
 * Lays out a text around the children and draws it. breakLines fills lineTexts, linePositions and
 * textHeight. onMeasure runs it to size the view, and onLayout runs it again once the children
 * stand at their final bounds. onDraw only draws what was stored. Every setter that changes the
 * text's shape requests a layout, so the lines are rebuilt before the next draw.
 */
package com.ixdetra.zlt.view.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that draws a text whose lines flow around its child views: each line takes the
 * width left free beside the children it passes. Lines past the maximum are cut, the last one
 * ending in an ellipsis.
 */
public class FlowTextView extends RelativeLayout {

    private static final String ELLIPSIS = "…";

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> lineTexts = new ArrayList<String>();
    /**
     * Per line: {left x, baseline y, right x}; the right edge gives the width the ellipsis must
     * fit in.
     */
    private final List<float[]> linePositions = new ArrayList<float[]>();
    private String text = "";
    private int maxLines = Integer.MAX_VALUE;
    private float spacingAdd;
    /**
     * Bottom of the last line band plus bottom padding, as computed by the last breakLines.
     */
    private float textHeight;

    public FlowTextView(Context context) {
        this(context, null);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the text would not be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    /**
     * @param size the text size in pixels
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
        invalidate();
    }

    /**
     * @param spacingAdd extra pixels between lines
     */
    public void setSpacingAdd(float spacingAdd) {
        this.spacingAdd = spacingAdd;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children may still hold bounds from an earlier layout here; onLayout breaks the lines
        // again against their new ones.
        breakLines(getMeasuredWidth());
        // At least as tall as the text, so a short set of children does not cut it.
        int height = Math.max(getMeasuredHeight(), (int) Math.ceil(textHeight));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The children now stand where they are drawn, so the lines flow around their real bounds.
        if (getChildCount() > 0) {
            float previousHeight = textHeight;
            breakLines(r - l);
            // Only growth asks for another pass; a shorter result keeps the current height.
            if (textHeight > previousHeight) {
                requestLayout();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < lineTexts.size(); i++) {
            float[] position = linePositions.get(i);
            canvas.drawText(lineTexts.get(i), position[0], position[1], paint);
        }
    }

    private void breakLines(int width) {
        lineTexts.clear();
        linePositions.clear();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent + spacingAdd;
        // Gaps narrower than one full-width CJK glyph get no text.
        float minWidth = paint.measureText("中");
        float y = getPaddingTop();
        int start = 0;
        int length = text.length();
        while (start < length && lineTexts.size() < maxLines) {
            float left = getPaddingLeft();
            float right = width - getPaddingRight();
            boolean blocked = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // A child affects the line only if it overlaps the band from y to y + lineHeight.
                if (child.getVisibility() == GONE || child.getTop() >= y + lineHeight || child.getBottom() <= y) {
                    continue;
                }
                blocked = true;
                // A child in the left half pushes the line's start, one in the right half its end.
                if (child.getLeft() + child.getRight() < width) {
                    left = Math.max(left, child.getRight());
                } else {
                    right = Math.min(right, child.getLeft());
                }
            }
            // A blocked band is skipped and the next one tried. An unblocked band this narrow
            // means the view itself is too narrow, and every further band would be the same, so
            // the loop stops.
            if (right - left < minWidth) {
                if (!blocked) {
                    break;
                }
                y += lineHeight;
                continue;
            }
            int newline = text.indexOf('\n', start);
            int end = newline < 0 ? length : newline;
            // Lines are broken at line breaks and by width. At least one character is taken, so a
            // character wider than the gap still advances. An empty segment between two line
            // breaks gives an empty line.
            int count = end == start ? 0
                    : Math.min(end - start, Math.max(1, paint.breakText(text, start, end, true, right - left, null)));
            lineTexts.add(text.substring(start, start + count));
            // Ascent is negative, so the baseline sits one ascent below the band's top.
            linePositions.add(new float[]{left, y - metrics.ascent, right});
            start += count;
            // E.g. "ab\ncd": the first line ends at index 2, which equals end, so start moves to 3
            // and skips the line break.
            if (start == end && start < length) {
                // The line ends at a line break, which is not drawn.
                start++;
            }
            y += lineHeight;
        }
        // Text is left over when maxLines was reached or no line fitted. The last line is then
        // shortened one character at a time until it fits with the ellipsis.
        if (start < length && !lineTexts.isEmpty()) {
            int last = lineTexts.size() - 1;
            float available = linePositions.get(last)[2] - linePositions.get(last)[0];
            String line = lineTexts.get(last);
            // If even the ellipsis alone is too wide, the line becomes just the ellipsis.
            while (line.length() > 0 && paint.measureText(line + ELLIPSIS) > available) {
                line = line.substring(0, line.length() - 1);
            }
            lineTexts.set(last, line + ELLIPSIS);
        }
        // y already lies below the last band, including its spacingAdd and any bands skipped
        // beside children.
        textHeight = y + getPaddingBottom();
    }
}
