/*
 * Draws a capture guide over the camera preview: a translucent dark layer with a clear rectangular
 * window, corner marks around it, and a hint string written vertically to its right. The window's
 * proportions come from hwScale, read from XML attributes at construction and changeable through
 * setHwScale, which triggers a redraw. onLayout records the measured size that onDraw uses to
 * place the window.
 */
package com.ixdetra.zlt.utils.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixdetra.zlt.R;

public class PreviewBorderView extends View {

    /**
     * onDraw treats this as window width divided by window height, so the default of about 0.63
     * yields a window taller than it is wide.
     */
    private float hwScale;//高宽比例
    private String hintText;//提示文字
    private int borderColor;
    private float textSize;

    private int viewHeight;
    private int viewWidth;

    private Paint borderPaint;
    private Paint maskPaint;
    /**
     * Holds the canvas of the most recent onDraw call.
     */
    private Canvas canvas;

    public PreviewBorderView(Context context) {
        this(context, null);
    }

    public PreviewBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //读取配置属性
        readAttributes(context, attrs);

        //初始化各画笔
        initPaints();
    }

    private void initPaints() {
        // Under the CLEAR transfer mode the color never shows; drawing with this paint erases
        // pixels, which cuts the clear window through the dark layer.
        int maskColor = 0xFFFFFFFF;
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(3f);

        setKeepScreenOn(true);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 hint text, 1 border color, 2 text size, 3 scale; missing
        // values fall back to 16dp, opaque green, the built-in hint and 0.63084114.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreviewBorderView);
        try {
            textSize = ta.getDimension(2,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
            borderColor = ta.getColor(1, 0xFF00FF00);
            hintText = ta.getString(0);
            hwScale = ta.getDimension(3, 0.63084114f);//身份证正面高宽比

            if (hintText == null) {
                hintText = "请将方框对准证件拍摄";
            }

        } finally {
            ta.recycle();
        }
    }

    /**
     * Draws text to the canvas, rotated by the given angle around (x, y).
     */
    void drawRotatedText(Canvas canvas, String text,
                         float x, float y, Paint p, float angle) {
        // Rotating and then rotating back by the same angle around the same point leaves the
        // canvas matrix unchanged for later drawing.
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, p);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

    public float getHwScale() {
        return hwScale;
    }

    public void setHwScale(float hwScale) {
        this.hwScale = hwScale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            this.canvas = canvas;

            this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // Erases what was there, then lays black at alpha 100 of 255 over the whole view.
            this.canvas.drawARGB(100, 0, 0, 0);

            // Integer division runs before the float conversion. Example: a 1080x1920 view gives
            // width 720, height 720 / 0.63084114 ≈ 1141.3, dx 180 and dy 960 − 570.7 ≈ 389.3,
            // centring the window.
            float width = viewWidth * 4 / 6;
            float heigth = width / this.hwScale;
            float dx = viewWidth / 6;
            float dy = viewHeight / 2 - heigth / 2;

            // When the window would be taller than the view, height becomes two thirds of the view
            // height and width follows from the scale: a 1080x1000 view gives height 666, width ≈
            // 420.1, dy 166 and dx ≈ 329.9.
            if (heigth > viewHeight) {
                heigth = viewHeight * 4 / 6;
                width = heigth * this.hwScale;
                dy = viewHeight / 6;
                dx = viewWidth / 2 - width / 2;
            }

            RectF cutRect = new RectF(dx, dy, dx
                    + width, dy
                    + heigth);
            //画中间方框
            this.canvas.drawRect(cutRect, this.maskPaint);
            //画四个角
            this.canvas.drawLine(dx, dy, dx, dy + 50, borderPaint);
            this.canvas.drawLine(dx, dy, dx + 50, dy, borderPaint);

            // Each corner gets two 50-pixel strokes running inward along the window's edges; this
            // pair marks the bottom-left corner.
            this.canvas.drawLine(dx, dy + heigth, dx, dy + heigth - 50, borderPaint);
            this.canvas.drawLine(dx, dy + heigth, dx + 50, dy + heigth, borderPaint);

            this.canvas.drawLine(dx + width, dy, dx + width - 50, dy, borderPaint);
            this.canvas.drawLine(dx + width, dy, dx + width, dy + 50, borderPaint);

            this.canvas.drawLine(dx + width, dy + heigth, dx + width - 50, dy + heigth, borderPaint);
            this.canvas.drawLine(dx + width, dy + heigth, dx + width, dy + heigth - 50, borderPaint);

            //在右方竖向画需要对准的文字
            borderPaint.setTextSize(textSize);
            borderPaint.setAntiAlias(true); // 消除锯齿
            borderPaint.setDither(true);
            float textWidth = borderPaint.measureText(hintText);
            // Rotated 90 degrees around its start point, the text runs downward one text size
            // right of the window, and starting half its width above the middle centres it
            // vertically in the view.
            drawRotatedText(this.canvas, hintText, dx + width + textSize, viewHeight / 2 - textWidth / 2, borderPaint, 90);

        } catch (Exception ex) {
            // A drawing failure is only printed; super.onDraw still runs.
            ex.printStackTrace();
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These are the sizes onDraw positions the window with.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
