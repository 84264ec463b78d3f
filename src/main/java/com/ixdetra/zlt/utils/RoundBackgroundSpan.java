/*
 * Image span with a BitmapDrawable that holds no bitmap; it draws its covered text itself. getSize
 * reserves width for the text plus padding, border and a fixed 20-pixel gap. draw paints a filled
 * rounded rectangle, then a stroked border on the same bounds, then the text on the baseline. Both
 * methods first apply textSize to the passed paint, so measuring and drawing use the same size.
 */
package com.ixdetra.zlt.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;

/**
 * TextView SpannableString 圆角背景Span
 */
public class RoundBackgroundSpan extends ImageSpan {

    /**
     * Added to the text width to form the rectangle width. The text is shifted right by half of
     * padding plus border.
     */
    public int padding = 0; // 左右边距padding
    /**
     * 文字的颜色
     */
    public int textColor = Color.BLACK;
    /**
     * 背景颜色
     */
    public int backgroundColor = 0;
    /**
     * 边框颜色
     */
    public int borderColor = 0;
    /**
     * 字体大小
     */
    public int textSize = 0;
    /**
     * 圆角大小
     */
    public int cornerRadius = 0;
    /**
     * 边框大小
     */
    public int borderWidth = 1;

    /**
     * @param textColor       字体颜色
     * @param backgroundColor 边框内部的背景颜色
     * @param borderColor     边框颜色
     * @param textSize        字体大小 - 0代表使用默认的大小
     * @param borderWidth     边框的宽度
     * @param cornerRadius    边框的圆角半径
     * @param padding         左右的padding值
     */
    public RoundBackgroundSpan(int textColor, int backgroundColor, int borderColor, int textSize, int borderWidth, int cornerRadius, int padding) {
        super(new BitmapDrawable());  //new 一个空的实现
        this.textColor = textColor;
        this.padding = padding;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // textSize 0 keeps the paint's current size; a positive value changes the paint passed in
        // by the caller.
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }

        // 文字高度
        FontMetricsInt fm = paint.getFontMetricsInt();

        // Example: text 40 px wide, padding 10, borderWidth 2, x 0 gives a rectangle from 2 to 50,
        // and the text starts at (2+10)/2 = 6 after integer division.
        int textWidth = Math.round(paint.measureText(text, start, end));

        // 矩形宽度 = 文字宽度 + 左右padding
        int rectWidth = textWidth + padding;

        float rectX = x + borderWidth;
        // Top is fm.top above the baseline y, clamped to 0 when that falls above the canvas
        // origin.
        float rectY = (fm.top + y) < 0 ? 0 : (fm.top + y);
        float rectRight = x + rectWidth;
        // Bottom is the font's lowest descent below the baseline.
        float rectBottom = fm.bottom + y;

        // 绘制背景
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Style.FILL);
        canvas.drawRoundRect(new RectF(rectX, rectY, rectRight, rectBottom)
                , cornerRadius, cornerRadius, paint);

        // 绘制边框
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        // Same bounds as the fill, so the border outlines the background exactly.
        paint.setStyle(Style.STROKE);
        canvas.drawRoundRect(new RectF(rectX, rectY, rectRight, rectBottom)
                , cornerRadius, cornerRadius, paint);

        // Style goes back to FILL so the glyphs are filled, not outlined.
        paint.setStyle(Style.FILL);
        // 设置文字颜色
        paint.setColor(textColor);

        // 处理文字位置
        float textX = x + (borderWidth + padding) / 2;
        // Drawn on the baseline y with only the computed horizontal offset.
        canvas.drawText(text.subSequence(start, end).toString(), textX, y, paint);

        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       FontMetricsInt fontMetricsInt) {
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }

        int textWidth = Math.round(paint.measureText(text, start, end));

        // Includes borderWidth, unlike the width used in draw; e.g. 40 + 10 + 2 = 52.
        int rectWidth = textWidth + padding + borderWidth;

        // With the example above, the span reserves 72 px, so the following text starts 22 px past
        // the rectangle's right edge.
        return rectWidth + 20;// 留个 padding 给右边
    }
}
