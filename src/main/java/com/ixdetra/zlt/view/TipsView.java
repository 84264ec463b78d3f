/*
 * Draws a red bubble shape: two circles, one at the target point and one at the circle point,
 * joined by a neck of two quadratic curves bent through a shared control point. The circle radius
 * shrinks as the centres move apart. The shape is skipped once the radius falls below 7 px, when
 * visible is false, or when no anchor view is set. An invisible ImageView with the tips bubble
 * drawable is added as a child at construction, and the path is rebuilt from the position fields
 * on every draw.
 */
package com.ixdetra.zlt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdetra.zlt.R;

/**
 * 从目标圆延伸出气泡的提示框。
 */
public class TipsView extends FrameLayout{

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs before the context field is set, which is why it uses getContext.
     */
    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        this.context = context;
    }

    private Paint       bubblePaint;
    private Path        bubblePath;
    public final float  maxRadius = 20f;
    float  circleX       = 0f;
    float  circleY       = 0f;
    float  controlX      = 0;
    float  controlY      = 0;
    float  targetX       = 500f;
    float  targetY       = 100f;
    float  offsetX       = 0f;
    float  offsetY       = 0f;
    float  bubbleRadius  = maxRadius;
    ImageView bubbleImage;
    boolean tooSmall;
    boolean visible;
    View anchorView;

    private void initViews() {

        //注意：invalidate时，需要清空整个画布.
        setBackgroundColor(Color.TRANSPARENT);

        //初始化气泡轨迹
        bubblePath = new Path();
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bubblePaint.setStrokeWidth(2);
        bubblePaint.setColor(0xffED5050);

        //初始化目标提示图片
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bubbleImage = new ImageView(getContext());
        bubbleImage.setLayoutParams(params);
        bubbleImage.setImageResource(R.drawable.tips_bubble);
        bubbleImage.setVisibility(INVISIBLE);
        addView(bubbleImage);
    }

    private Context context;
    /**
     * The radius is 20 px minus a fifteenth of the centre distance (COMPLEX_UNIT_PX returns the
     * value unchanged). Centres 150 px apart give 10 px; beyond 195 px the radius drops under 7
     * and tooSmall is set. With the defaults, (0,0) and (500,100) are about 510 px apart, so
     * nothing is drawn.
     */
    private void updatePath(){

        //两圆距离越远，气泡半径越小
        bubbleRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                maxRadius - (float) Math.sqrt(Math.pow(circleY - targetY, 2) + Math.pow(circleX -
                        targetX, 2)) / 15f,
                getResources().getDisplayMetrics());

        if(bubbleRadius < 7f){
            tooSmall = true;
        }else {
            tooSmall = false;
        }

        // The angle of the line between centres gives offsets perpendicular to it, so the four
        // points below lie on each circle's diameter across that line. Equal x values make the
        // slope infinite and atan gives 90 degrees, while identical centres yield NaN.
        float deltaX = (float) (bubbleRadius * Math.sin(Math.atan((circleY - targetY) / (
                circleX - targetX))));
        float deltaY = (float) (bubbleRadius * Math.cos(Math.atan((circleY - targetY) / (
                circleX - targetX))));

        float startX = targetX - deltaX;
        float startY = targetY + deltaY;
        float endX = circleX - deltaX;
        float endY = circleY + deltaY;
        float endX2 = circleX + deltaX;
        float endY2 = circleY - deltaY;
        float startX2 = targetX + deltaX;
        float startY2 = targetY - deltaY;
        bubblePath.reset();
        bubblePath.moveTo(startX, startY);
        bubblePath.quadTo(controlX, controlY, endX, endY);
        bubblePath.lineTo(endX2, endY2);
        bubblePath.quadTo(controlX, controlY, startX2, startY2);
        bubblePath.lineTo(startX, startY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePath();
        // updatePath runs before this check, so tooSmall reflects the current positions.
        if (tooSmall || !visible || null == anchorView) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
        } else {
            //清空之前绘制的图形
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
            canvas.drawPath(bubblePath, bubblePaint);
            canvas.drawCircle(targetX, targetY, bubbleRadius, bubblePaint);
            canvas.drawCircle(circleX, circleY, bubbleRadius, bubblePaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Changes the fill of the neck and both circles; no redraw is requested, so the change shows
     * on the next draw.
     */
    public void  setColor(int color){
        bubblePaint.setColor(color);
    }
}
