/*
 * Draws two sampled sine waves as filled paths over a water level, inside a circle or rectangle,
 * with an optional border on top. Each setter stores its value and invalidates. onDraw then
 * rebuilds the shape from the current size on every pass and draws the wave behind before the wave
 * in front, both clipped to the shape. It draws the border last. Only the Path and Paint objects
 * are reused between draws.
 */
package com.ixdetra.zlt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The water-wave background of the balance screens: two sine waves (one behind the other) filling
 * the view from a water level, clipped to a circle or a square. WaveAnimator animates the
 * "waveShiftRatio" and "amplitudeRatio" properties.
 * <p/>
 * Ratios are of the view's size: the amplitude and the water level of its height, the wave length
 * and the shift of its width.
 */
public class WaveView extends View {

    /**
     * Horizontal distance in pixels between sampled wave points; a smaller step gives a smoother
     * curve with more segments.
     */
    private static final int STEP = 4;

    private float waveShiftRatio = 0f;
    private float amplitudeRatio = 0.05f;
    private float waveLengthRatio = 1f;
    private float waterLevelRatio = 0.5f;
    /**
     * False at first, so only the border is drawn until setShowWave(true).
     */
    private boolean showWave;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int behindWaveColor = Color.parseColor("#28FFFFFF");
    private int frontWaveColor = Color.parseColor("#3CFFFFFF");

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path shapePath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width doubles as the border width; onDraw strokes the border only when it is
        // above 0.
        borderPaint.setStrokeWidth(0);
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        // Equal values skip the redraw, as an animator may set the same value repeatedly.
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    /**
     * Unlike the other ratio setters, this one invalidates even when the value is unchanged.
     */
    public void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * A border of the given width (0 for none) and colour around the shape.
     */
    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float borderWidth = borderPaint.getStrokeWidth();
        shapePath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // The shape is inset by the border width, e.g. 200x160 with a 4 px border gives radius
            // 80 - 4 = 76.
            shapePath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - borderWidth,
                    Path.Direction.CW);
        } else {
            shapePath.addRect(borderWidth, borderWidth, width - borderWidth, height - borderWidth,
                    Path.Direction.CW);
        }
        if (showWave) {
            int save = canvas.save();
            canvas.clipPath(shapePath);
            // At least 1 px, so the division in drawWave never divides by zero when the ratio is
            // 0.
            float waveLength = Math.max(1f, waveLengthRatio * width);
            // The wave behind runs a quarter wave length ahead of the one in front.
            drawWave(canvas, width, height, waveLength, waveShiftRatio * width + waveLength / 4,
                    behindWaveColor);
            // Drawn second, so the front wave covers the behind wave where they overlap.
            drawWave(canvas, width, height, waveLength, waveShiftRatio * width, frontWaveColor);
            canvas.restoreToCount(save);
        }
        if (borderWidth > 0) {
            // Drawn after the clip is restored, so the stroke is not cut by the shape it outlines.
            canvas.drawPath(shapePath, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float waveLength, float shift, int color) {
        float amplitude = amplitudeRatio * height;
        // Y grows downward, so the level is measured from the top: ratio 0.5 on 200 px gives y =
        // 100, ratio 1 gives 0 (full).
        float level = (1f - waterLevelRatio) * height;
        wavePath.reset();
        wavePath.moveTo(0, height);
        // Sampling one step past the width lets the curve reach the right edge even when the width
        // is not a multiple of STEP, e.g. width 202 samples up to x = 204.
        for (int x = 0; x <= width + STEP; x += STEP) {
            // E.g. shift 0, wave length 200, x = 50: angle π/2, sine 1, so the point lies a full
            // amplitude below the level.
            double angle = 2 * Math.PI * (x + shift) / waveLength;
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        // Closing along the bottom edge makes the fill cover everything under the curve.
        wavePath.lineTo(width + STEP, height);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }
}
