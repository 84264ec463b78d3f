/*
 * Draws a credit-score gauge on a fixed green fill: a translucent 220-degree track starting at 160
 * degrees, a white progress arc over it, an inner band of ticks labelled with each section's
 * minimum and the last maximum, and the score and assessment text in the middle. setDataModel is
 * the entry point. It sizes the geometry from the measured view, converts the user's total into an
 * arc angle with calculateSweep, and after 500 ms runs a two-second animation whose frames feed
 * animatedSweep and scoreText to onDraw. Call it after layout, because radius and center are taken
 * from the measured size only there.
 */
package com.ixdetra.zlt.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ab.util.DialogManager;
import com.ixdetra.zlt.model.Panel;
import com.ixdetra.zlt.model.SesameItemModel;
import com.ixdetra.zlt.model.SesameModel;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.ArrayList;

/**
 * 芝麻信用评分外圆环
 */

public class SesameCreditPanel extends View {

    /**
     * Measured size captured in setDataModel; center and radius derive from it and are not
     * refreshed on later resizes.
     */
    private int width;
    private int height;
    private Paint trackPaint;
    /**
     * Outer radius in px, 70% of half the measured width: 1080 px wide gives 540 * 7 / 10 = 378.
     * The arcs are inset from it by 17 dp, and the tick band sits at 9/12 of it.
     */
    private int radius;
    private PointF center;

    /**
     * 65 is only the initial count. With it, the tickAngle initializer works out to 220 / 65 = 3
     * in integer division plus 0.34, i.e. 3.34 degrees. setDataModel replaces both with
     * ticksPerSection times the section count and 220 divided by that.
     */
    private int tickCount             = 65;
    /**
     * 圆环宽度
     */
    private int arcStrokeWidth        = 16;
    private Paint tickPaint;
    private Paint titlePaint;
    private Paint textPaint;
    /**
     * The defaults 16 and 35 for arc stroke width and tick length are overwritten in initPaints
     * with 3 dp and 15 dp converted to px.
     */
    private int tickLength            = 35;
    private RectF outerRect;
    private RectF innerRect;
    private Paint progressPaint;
    private Paint highlightPaint;
    /**
     * calculateSweep, drawTicks and setDataModel all assume each score section spans exactly this
     * many ticks, so changing it rescales the whole dial.
     */
    private int ticksPerSection       = 10;
    private SesameModel model;
    /**
     * Target angle from calculateSweep; animatedSweep reaches it when the animation ends.
     */
    private float userSweep;
    /**
     * Progress-arc angle in degrees, written by the animator each frame; it starts at 1, so the
     * arc is a sliver before the first animation.
     */
    private float animatedSweep       = 1;
    /**
     * Only one animator is kept: setDataModel cancels the previous one before building a new one.
     */
    private ValueAnimator animator;
    /**
     * Regions hit-tested by onTouchEvent; the list index is what the toast shows.
     */
    private ArrayList<Region> touchRegions;

    private int       startColor = Color.parseColor("#f24a29");
    private int       endColor   = Color.parseColor("#1170c1");

    /**
     * 背景颜色，目前固定返回绿色
     */
    private int computeColor(int colorStart, int colorEnd, float animatedSweep, float userSweep) {
        return Color.rgb(19 , 183, 70);
    }

    /**
     * 圆环开始旋转的角度
     */
    private int   startAngle  = 160;
    /**
     * 圆环旋转的角度范围
     */
    private int   sweepRange  = 220;
    /**
     * 每一刻度的角度大小
     */
    private float tickAngle   = sweepRange / tickCount + 0.34f;
    /**
     * 内圆半径
     */
    private int   innerRadius;
    /**
     * 圆心处的评分文字
     */
    private String scoreText;
    private Context context;
    /**
     * Converts the stroke width and tick length from dp to px, replacing the field defaults, then
     * builds one paint per role. trackPaint's stroke width is left unset here because drawDial
     * switches it between the arc width and the tick-band width on every draw.
     */
    private void initPaints() {
        arcStrokeWidth = (int) DialogManager.dipToPx(getContext(), 3);
        tickLength = (int) DialogManager.dipToPx(getContext(), 15);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint
                .DITHER_FLAG);
        //作为底色
        trackPaint.setColor(Color.argb(125,255,255,255));
        trackPaint.setStyle(Paint.Style.STROKE);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint
                .DITHER_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(1);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint
                .DITHER_FLAG);
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTextSize(40);
        titlePaint.setColor(Color.WHITE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint
                .DITHER_FLAG);
        textPaint.setStyle(Paint.Style.STROKE);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint
                .DITHER_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.WHITE);

        //绘制实际评分画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint
                .DITHER_FLAG);
        //描边
        progressPaint.setStyle(Paint.Style.STROKE);
        //白色
        progressPaint.setColor(Color.WHITE);
        //设置弧形宽
        progressPaint.setStrokeWidth(arcStrokeWidth);

        touchRegions = new ArrayList<>();
    }
    public SesameCreditPanel(Context context) {
        this(context, null);
    }

    public SesameCreditPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with a null attribute set and style 0;
     * center must exist before setDataModel calls center.set.
     */
    public SesameCreditPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        center = new PointF();
        initPaints();
    }

    /**
     * 绘制背景
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        // Fills the whole canvas first, so the arcs and text are drawn on top of it.
        int backgroundColor = computeColor(startColor, endColor, animatedSweep, userSweep);
        //设置背景颜色
        canvas.drawColor(backgroundColor);
    }

    /**
     * 计算实际评分对应的圆环扫过的角度值，决定圆环进度条展示的多少
     * @return
     */
    private float calculateSweep() {
        // Walks the sections in order. While the total is at or above a section's max it adds that
        // section's full angle; in the first section the total has not reached it adds a
        // proportional angle and stops. Example with five sections (tickAngle 220 / 50 = 4.4):
        // total 580, sections 350-550 then 550-600. The first adds 44; the second has 5 points per
        // tick, so 30 / 5 = 6 ticks add 26.4, giving 70.4 degrees.
        float sweep = 0;
        ArrayList<SesameItemModel> sesameItemModels = model.getSesameItemModels();
        double userTotal = model.getUserTotal();
        for (int i = 0; i < sesameItemModels.size(); i++) {
            // A total above every section's max ends the loop with the full tickCount * tickAngle,
            // i.e. 220 degrees. A total below the first min makes aboutMin negative and the result
            // negative.
            if (userTotal >= sesameItemModels.get(i).getMax()){
                //达到该区间最大值：增加的角度 = 每个刻度的角度 * 每一块的刻度数
                sweep = sweep + tickAngle * ticksPerSection;
            }else{
                //评分落在当前区间：按每个刻度对应的分值换算角度
                double aboutMin = userTotal - sesameItemModels.get(i).getMin();
                // Score points covered by one tick in this section.
                float tokan = (sesameItemModels.get(i).getMax() - sesameItemModels.get(i).getMin()) / ticksPerSection;
                sweep = (float) (sweep + (aboutMin / tokan) * tickAngle);
                //不能整除时补上余下部分的角度
                if(aboutMin % tokan != 0){
                    // The remainder term is computed in double, multiplied by tickAngle and
                    // truncated to an int before it is added.
                    int i1 = (int) ((float) ((aboutMin - (aboutMin / tokan * tokan)) / tokan) * tickAngle);
                    sweep += i1;
                }
                // Breaking here means the sections above the one holding the score add nothing.
                break;
            }
        }
        return sweep;
    }

    /**
     * 绘制圆环，包括底色圆环、仪表盘、文字刻度盘
     * @param canvas
     */
    private void drawDial(Canvas canvas) {
        // Reset because the previous draw left trackPaint at the tick-band width set further down.
        trackPaint.setStrokeWidth(arcStrokeWidth);
        float margin = DialogManager.dipToPx(context, 17);

        outerRect = new RectF(center.x - radius + margin,
                center.y - radius + margin,
                center.x + radius - margin,
                center.y + radius - margin);
        /**
         * 绘制底色圆环，由第二个参数决定旋转的角度范围
         */
        canvas.drawArc(outerRect, startAngle, sweepRange, false, trackPaint);
        /**
         * 绘制白色圆环，由传递进去的参数决定
         */
        canvas.drawArc(outerRect, startAngle, animatedSweep, false, progressPaint);
        /**
         * 刻度盘
         */
        trackPaint.setStrokeWidth(tickLength);
        // Tick band radius is 9/12 of radius in integer arithmetic (378 gives 283); drawn with
        // stroke width tickLength, the band is centred on this circle.
        int tempRadius = (radius * 9) / 12;
        innerRect = new RectF(center.x - tempRadius,
                center.y - tempRadius,
                center.x + tempRadius,
                center.y + tempRadius);
        /**
         * 绘制刻度盘底色，根据start和sweep的角度来绘制
         */
        canvas.drawArc(innerRect, startAngle, sweepRange, false, trackPaint);
        // drawTicks draws each tick as a vertical line at the top of the band. Rotating by -110
        // first moves that top point (270 degrees in drawArc terms) to 160, the arc's start, and
        // the 220 degrees of tick steps then end at 380, the arc's end.
        canvas.save();
        //旋转画布，旋转完成后重设置变换矩阵
        canvas.rotate(-110, center.x, center.y);
        //绘制刻度盘
        drawTicks(canvas);
        // Restoring undoes the starting rotation plus every tickAngle step from drawTicks, so
        // drawLabels draws on an unrotated canvas.
        canvas.restore();
        //绘制文字
        drawLabels(canvas);
    }

    /**
     * 重绘
     */
    private void invalidateSafely() {
        // invalidate must be called on the UI thread; from any other thread, postInvalidate queues
        // the redraw there instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 绘制圆环中心的文字
     *
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
        // Depends on innerRect, which drawDial sets just before calling this, so it cannot run
        // first. Text is centred by subtracting half the measured bounds width from center.x.
        // Baselines step down from the start point by text height plus 10 dp spacing.
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());


        final Rect bounds = new Rect();

        //近似圆心略靠上位置
        float scoreTextY = center.y - innerRect.height() / 2 * 0.45f;
        String score = scoreText;
        // scoreText is null until setDataModel sets it, so an empty string is measured and drawn
        // instead.
        if (score == null) {
            score = "";
        }
        //绘制分数
        textPaint.setTextSize(DialogManager.spToPx(getContext(),25));
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(false);
        textPaint.getTextBounds(score, 0, score.length(), bounds);
        //bounds.height()获取文字高度
        scoreTextY += bounds.height() + spacing;
        canvas.drawText(score, center.x - bounds.width() / 2, scoreTextY, textPaint);

        //绘制信用等级、注释文字
        String label =  model.getAssess();

        textPaint.setTextSize(DialogManager.spToPx(getContext(),16));
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(false);
        textPaint.getTextBounds(label, 0, label.length(), bounds);
        // The label's baseline is pushed a further three spacings plus one more text height below
        // this advanced position.
        scoreTextY += (bounds.height() + spacing);
        canvas.drawText(label, center.x - bounds.width() / 2, spacing * 3 + (bounds.height() + scoreTextY), textPaint);
    }

    /**
     * Draws the ticks at the top of the band, rotating the canvas by tickAngle after each one so
     * that successive ticks fan out clockwise; the rotations accumulate inside drawDial's
     * save/restore. The first tick of each section is a full-length white line labelled with the
     * section minimum. The others are shorter grey lines, running from half a tick length outside
     * the band's centre line to a quarter inside it.
     */
    private void drawTicks(Canvas canvas) {
        ArrayList<SesameItemModel> sesameItemModels = model.getSesameItemModels();
        for (int i = 0; i < sesameItemModels.size(); i++) {
            SesameItemModel sesameItemModel = sesameItemModels.get(i);
            for (int j = 0; j < ticksPerSection; j++) {
                /**
                 * 刻度竖线
                 */
                // 为第一格添加标记
                if(j == 0){
                    tickPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawLine(center.x, innerRect.top - tickLength / 2,
                            center.x, innerRect.top + tickLength / 2,
                            tickPaint);
                }else{
                    tickPaint.setColor(Color.parseColor("#e5e5e5"));
                    canvas.drawLine(center.x, innerRect.top - tickLength / 2,
                            center.x, innerRect.top + tickLength / 4,
                            tickPaint);
                }

                //绘制数字
                String numMin = String.valueOf(sesameItemModel.getMin());
                String numMax = String.valueOf(sesameItemModel.getMax());
                final Rect bounds = new Rect();
                //绘制刻度上的值数字
                //左侧值
                if(j == 0){
                    tickPaint.setTextSize(DialogManager.spToPx(getContext(), 9));
                    tickPaint.getTextBounds(numMin, 0, numMin.length(), bounds);
                    // Labels sit below the band, tickLength + 15 px inside the band's top edge.
                    canvas.drawText(numMin, center.x - bounds.width() / 2, innerRect.top + tickLength + 15, tickPaint);
                }

                canvas.rotate(tickAngle, center.x, center.y);

                //右侧值
                if(i == sesameItemModels.size()-1 && j == ticksPerSection-1){
                    tickPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawLine(center.x, innerRect.top - tickLength / 2,
                            center.x, innerRect.top + tickLength / 2,
                            tickPaint);
                    tickPaint.setTextSize(DialogManager.spToPx(getContext(), 9));
                    tickPaint.getTextBounds(numMax, 0, numMax.length(), bounds);
                    canvas.drawText(numMax, center.x - bounds.width() / 2, innerRect.top + tickLength + 15, tickPaint);

                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without at least one section; setDataModel invalidates in that case, so
        // clearing the model removes the dial on the next draw.
        if(model == null || model.getSesameItemModels() == null ||
                model.getSesameItemModels().size() == 0){
            return;
        }
        /**
         * 绘制背景
         */
        drawBackground(canvas);
        /**
         * 绘制圆环
         */
        drawDial(canvas);
    }

    /**
     * Only forwards to super. Geometry comes from setDataModel, so a resize after data is set
     * keeps the old radius and center until setDataModel is called again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so this view consumes all touches and its parent never
        // receives them. On a press it toasts the index of each region containing the point.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if(touchRegions.size() != 0){
                    for (int i = 0; i < touchRegions.size(); i++) {
                        //触摸的区域
                        if(touchRegions.get(i).contains((int)event.getX(), (int)event.getY())){
                            //定位到的区域
                            Toast.makeText(getContext(),String.valueOf(i),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
        return true;//自己处理而不向上级扩散
    }

    /**
     * Interpolates linearly between the start panel's start fields and the end panel's end fields,
     * returning a fresh Panel with the sesame fields filled. For example, at fraction 0.5 from
     * angle 1 to 70.4 it yields 35.7.
     */
    private class PanelEvaluator implements TypeEvaluator{
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Panel startPanel = (Panel)startValue;
            Panel endPanel = (Panel)endValue;
            Panel retPanel = new Panel();

            float startSweepAngle = startPanel.getStartSweepAngle();
            float endSweepAngle = endPanel.getEndSweepAngle();

            float sesameSweepangle = startSweepAngle + (endSweepAngle - startSweepAngle) * fraction;
            retPanel.setSesameSweepAngle(sesameSweepangle);

            float startSweepValue = startPanel.getStartSweepValue();
            float endSweepValue = endPanel.getEndSweepValue();

            float sesameSweepValue = startSweepValue + (endSweepValue - startSweepValue) * fraction;
            retPanel.setSesameSweepValue(sesameSweepValue);

            return  retPanel;
        }
    }
    /**
     * Stores the model. When the model has sections, it derives tick geometry from the section
     * count and the measured size, then animates from a 1-degree arc showing totalMin to userSweep
     * showing the user's total. With five sections, tickCount is 50 and tickAngle 4.4 degrees.
     */
    public void setDataModel(SesameModel sesameModel){
        this.model = sesameModel;
        if(model == null || model.getSesameItemModels() == null ||
                model.getSesameItemModels().size() == 0){
            // A null or empty model skips the animation; the redraw lets onDraw return early with
            // no dial.
            invalidateSafely();
            return;
        }else{
            //总刻度 = 每一块的刻度数 * 块数
            tickCount = ticksPerSection * model.getSesameItemModels().size();
            //每个刻度的角度
            tickAngle = (float )sweepRange /(float) tickCount;
            // Measured values are zero before the first measure pass, so calling this too early
            // gives a zero-radius dial at the origin.
            width = getMeasuredWidth();
            //布局后的高度
            height = getMeasuredHeight();
            //圆环半径
            radius = getMeasuredWidth() / 2 * 7 / 10;
            //设置内环半径
            innerRadius = getMeasuredWidth() / 2 * 3 / 10;
            //设置中心点
            center.set(width / 2, height / 2);
            //中心显示的文字（内容）
            scoreText = String.valueOf(model.getTotalMin());
        }

        //获取表示用户评分的圆环角度
        userSweep = calculateSweep();
        //动画
        Panel start = new Panel();
        //动画开始时底色角度
        start.setStartSweepAngle(1);
        //开始时显示最小评分（文字）
        start.setStartSweepValue(model.getTotalMin());

        Panel end = new Panel();
        //分数所占的圆心角（角度）
        end.setEndSweepAngle(userSweep);
        //分数（文字）
        end.setEndSweepValue((float) model.getUserTotal());
        // Cancelling the earlier animator stops it from writing animatedSweep and scoreText
        // alongside the new one.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofObject(new PanelEvaluator(),start,end);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame copies the interpolated angle and the formatted value into fields
                // read by onDraw, then requests a redraw.
                Panel value = (Panel)animation.getAnimatedValue();
                SesameCreditPanel.this.animatedSweep = value.getSesameSweepAngle();
                SesameCreditPanel.this.scoreText = MoneyUtils.format(value.getSesameSweepValue());
                invalidateSafely();
            }
        });
        // The runnable reads the animator field when it runs, so if setDataModel is called again
        // within 500 ms, both posted runnables start the latest animator.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        },500);
        // Draws the dial at once, with the previous animatedSweep and scoreText showing totalMin,
        // before the delayed animation starts.
        invalidateSafely();
    }

}
