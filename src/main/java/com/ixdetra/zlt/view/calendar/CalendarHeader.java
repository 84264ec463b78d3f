/*
 * Draws a one-row header of seven weekday names, Sunday first, each centered in one seventh of the
 * view width, with Sunday and Saturday in the weekend color. The constructor loads the names and
 * sizes the paint; onDraw recomputes the column width from the real view width and then calls
 * drawHeader. Setting a custom background turns off the default white fill and green band, so the
 * view's own background shows through.
 */
package com.ixdetra.zlt.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;

import java.util.Calendar;

/*
 * 日历头部（周一至周日）
 */
public class CalendarHeader extends View {
    private String logTag = "CalendarHeader";
    // 绘制区域
    private RectF headerBounds = new RectF();

    private int startDay = Calendar.SUNDAY;

    // 周day的文字
    private String[] weekdayNames = new String[10];

    // 屏幕宽度
    private int screenWidth = 320;
    // 屏幕高度
    private int screenHeight = 480;
    // 日历格的宽度
    private int cellWidth = 40;

    // 日历头部文字颜色
    private int textColor = Color.rgb(86, 86, 86);
    // 日历头部周末文字颜色
    private int weekendColor = Color.rgb(240, 140, 26);
    // 文字大小
    private int textSize = 14;
    // 是否加粗
    private boolean fakeBold = false;

    // 头背景
    private boolean hasCustomBackground = false;

    private Context context;

    // 画笔
    private final Paint paint;

    public CalendarHeader(Context context) {
        this(context, null);
    }

    public CalendarHeader(Context context, AttributeSet attrs) {
        super(context);

        this.context = context;

        // Slots 1 to 7 match Calendar.SUNDAY (1) through Calendar.SATURDAY (7); slots 0, 8 and 9
        // stay null.
        weekdayNames[1] = context.getString(R.string.sunday);
        weekdayNames[2] = context.getString(R.string.monday);
        weekdayNames[3] = context.getString(R.string.thesday);
        weekdayNames[4] = context.getString(R.string.wednesday);
        weekdayNames[5] = context.getString(R.string.thursday);
        weekdayNames[6] = context.getString(R.string.friday);
        weekdayNames[7] = context.getString(R.string.saturday);

        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(DialogManager.spToPx(context, textSize));

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Provisional width from the display, for example 1080 / 7 = 154; onDraw replaces it with
        // the measured width.
        cellWidth = screenWidth / 7;
    }


    private void drawHeader(Canvas key) {
        // 绘制一个矩形
        if(!hasCustomBackground) {
            // The paint is reused for the band, so its color is reset to textColor before the text
            // is drawn.
            paint.setColor(Color.rgb(150, 195, 70));
            key.drawRect(headerBounds, paint);
        }

        if(fakeBold) {
            paint.setFakeBoldText(true);
        }
        paint.setColor(textColor);

        // 画节假文字（一~七）
        for (int i = 1; i < 8; i++) {
            // 周末特殊颜色
            if (i == 1 || i == 7) {
                // Index 1 is Sunday and index 7 is Saturday.
                paint.setColor(weekendColor);
            }

            String name = getWeekdayName(i);

            // The bold typeface and sp size are reapplied for every name, so every name is drawn
            // bold.
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(DialogManager.spToPx(context, textSize));

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int lineHeight = (int) Math.ceil((fontMetrics.descent - fontMetrics.ascent));

            // measure text width
            int textWidth = (int) paint.measureText(name);
            // center text horizontally
            int px = (int) headerBounds.left + cellWidth * (i - 1) + (cellWidth - textWidth) / 2;

            // Centers the line vertically. For example, a height of 60, a lineHeight of 20 and a
            // metric bottom of 5 give a baseline of 60 - 20 - 5 = 35.
            int py = (int) (getHeight() - ((getHeight() - lineHeight) / 2) - fontMetrics.bottom);
            key.drawText(name, px, py, paint);
            // Restores the normal color so that a weekday after Sunday does not inherit the
            // weekend color.
            paint.setColor(textColor);
        }
    }

    /**
     * 获取对应周几
     * @param index
     * @return
     */
    public String getWeekdayName(int index) {
        return weekdayNames[index];
    }

    public int getTextSize() {
        return this.textSize;
    }

    /**
     * 绘制
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!hasCustomBackground) {
            canvas.drawColor(Color.WHITE);
            headerBounds.set(0, 0, getWidth(), getHeight());
            headerBounds.inset(0.5f, 0.5f);
        }
        // Integer division: a width of 1080 gives 154 per column, leaving 2 px unused at the
        // right.
        cellWidth = getWidth() / 7;
        drawHeader(canvas);
    }

    /**
     * 设置头背景颜色
     * @param color  颜色
     */
    public void setHeaderBackgroundColor(int color) {
        setBackgroundColor(color);
        // Set after the background is applied so that onDraw skips its own fills and the chosen
        // background stays visible.
        hasCustomBackground = true;
    }

    /**
     * 设置背景资源
     * @param resourcesId  资源id
     */
    public void setHeaderBackgroundResource(int resourcesId) {
        setBackgroundResource(resourcesId);
        hasCustomBackground = true;
    }

    /**
     * 设置文字大小
     * @param textSize  文字大小，sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // drawHeader reapplies the size on every draw anyway; invalidate makes the new size
        // appear.
        paint.setTextSize(DialogManager.spToPx(context, textSize));
        invalidate();
    }
}
