/*
 * A single calendar day cell that paints a state-dependent background, the day number (or "今天" for
 * today), and an optional second line such as a price centered under it. A caller such as
 * CalendarView first calls bindDate and then the subscript and selection setters, each of which
 * invalidates only when its value actually changes. onDraw recomputes both text paints from the
 * current flags on every frame, so a flag change shows on the next draw. A touch release, the
 * Enter or D-pad center key, and performClick all pass this cell to the registered
 * CellClickListener.
 */
package com.ixdetra.zlt.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.util.StringUtils;
import com.ab.util.DialogManager;

import java.util.Calendar;

/*
 * 自定义单元格
 */
public class CalendarCell extends View {
    // field
    private CalendarView.CellClickListener itemClickListener;// 监听

    /**
     * Fills the cell rectangle in drawBackground and supplies the metrics for getTextHeight.
     */
    private Paint fillPaint = new Paint();// 填充画笔
    private Paint primaryTextPaint = new Paint(); // 基本文本绘制
    private Paint subTextPaint = new Paint(); // 次要文本绘制

    /**
     * Reset on every onDraw to the view size, inset by half a pixel.
     */
    private RectF cellBounds = new RectF();// 单元格边界

    private String dayText = ""; // 日期
    private int year = 0; // 年
    private int month = 0;// 月
    private int day = 0;// 日
    private boolean selected = false;// 单元格是否选择
    private boolean inCurrentMonth = false;// 单元格是否在当月
    private boolean future = false;// 日期是否为未来日期
    private boolean pressed = false;// 单元格是否按下
    private boolean highlighted = false;// 日期是否高亮
    private boolean today = false;// 是否是今天
    private boolean showSubScript = false;// 是否显示副脚本（日期下方的文本）
    private int position = 0;// 单元格位置
    private boolean hasGroup = false;// 是否有套餐

    // color define
    private int textColor = Color.parseColor("#272727");// 主文本颜色
    /**
     * A color int of 0 is fully transparent, so days from neighbouring months show their
     * background with no visible day number or subscript.
     */
    private int outMonthTextColor = 0;// 不是当月日期字体颜色
    private int pastTextColor = Color.parseColor("#999999");// 过往时间日期字卡颜色（置灰）
    private int secondaryTextColor = Color.parseColor("#272727");// 次要文本颜色（显示副脚本的日期）
    private int selectedTextColor = Color.WHITE;// 选择单元格内文字颜色
    private int subScriptColor = Color.parseColor("#ff8800");// 副脚本（套餐价格）文本颜色
    private int selectedSubScriptColor = Color.WHITE;// 选择日期副脚本颜色
    /**
     * Transparent, so the subscript is hidden on in-month cells that are past or have
     * showSubScript off.
     */
    private int subScriptDefaultColor = 0;// 默认无套餐时副脚本颜色
    private int backgroundColor = Color.parseColor("#dddddd");// 单元格底色
    /**
     * getCellColor returns this for both highlighted and plain future cells.
     */
    private int groupColor = Color.WHITE;// 未来日期默认背景颜色
    private int selectedColor = Color.parseColor("#fb8f44");// 选中日期背景颜色
    private int todayColor = Color.parseColor("#f9f9f9");// 今天背景颜色
    private int pastColor = Color.parseColor("#f9f9f9");// 过往背景颜色（置灰）
    private int outMonthColor = Color.parseColor("#f9f9f9");// 不是当月的背景颜色

    private String subScriptText = "";// 副脚本文本
    /**
     * Replaces the day text only on an in-month, future, selected cell, and only when it is
     * non-empty.
     */
    private String overrideText = ""; // 覆盖默认文本显示

    private String label = "";

    // font size
    private int dayTextSize = 12;// 日期文本大小（至于里面显示日期）
    private int subTextSize = 12;// 副脚本文本大小（日期下方的文本）

    public static int defaultCellSize = 100;

    private int padding = 0;
    private int offset = 0;
    private int subTextGap = 0; // the gap between subtext and day text
    private String displayText = "";

    /**
     * 设置点击监听
     * @param listener 监听
     */
    public void setOnItemClickListener(CalendarView.CellClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 构造函数
     * @param context 上下文
     */
    public CalendarCell(Context context) {
        super(context);
    }

    public CalendarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param position 位置
     * @param widthSpec 宽
     * @param heightSpec 高
     */
    public CalendarCell(Context context, int position, int widthSpec,int heightSpec) {
        // Focusable so that key events reach onKeyDown. LinearLayout params because CalendarView
        // places each cell in a horizontal LinearLayout row; position is row * 7 + column.
        super(context);
        setFocusable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthSpec,heightSpec);
        setLayoutParams(layoutParams);
        this.position=position;
    }

    /**
     * 绘制单元格背景（颜色由 getCellColor 决定）
     * @param key 目标画布
     * @param shine 是否为焦点或者按下
     */
    private void drawBackground(Canvas key, boolean shine) {
        if(inCurrentMonth) {
            fillPaint.setColor(getCellColor());
            key.drawRect(cellBounds, fillPaint);
        }else{
            fillPaint.setColor(getCellColor());
            key.drawRect(cellBounds, fillPaint);
        }
    }

    /**
     * 获取文本高度
     * @return
     */
    private int getTextHeight() {
        return (int)(-fillPaint.ascent() + fillPaint.descent());
    }

    /**
     * 更新主文本的样式
     */
    public void updateDayTextStyle() {
        // Precedence works like this: today's label replaces the number first. Out-of-month cells
        // then take outMonthTextColor, past in-month cells take pastTextColor, and future in-month
        // cells take the selected, subscript or plain color. As bound by CalendarView, today is
        // never future, so today's "今天" is drawn in pastTextColor.
        displayText = dayText;
        int displayColor = textColor;

        if(today) {
            displayText = "今天";
        }

        if(!inCurrentMonth) {
            displayColor = outMonthTextColor;
        } else {
            if(future) {
                if(selected) {
                    if(!StringUtils.isEmpty(overrideText)) {
                        displayText = overrideText;
                    }
                    displayColor = selectedTextColor;
                }else if(showSubScript) {
                    displayColor = secondaryTextColor;
                } else {
                    displayColor = textColor;
                }
            }
            else {
                displayColor = pastTextColor;
            }
        }
        // The sp size is converted to pixels against the current context on each call.
        primaryTextPaint.setTextSize(DialogManager.spToPx(getContext(), dayTextSize));
        primaryTextPaint.setColor(displayColor);
        primaryTextPaint.setUnderlineText(false);
    }

    /**
     * 绑定日期，初始化单元格日期
     * @param year 年份
     * @param month 月份
     * @param day 日期
     * @param selected 是否选择
     * @param highlighted 是否高亮显示
     * @param today 是否是今日
     * @param future 日期是否是未来日期
     * @param currentMonth 当前月份
     */
    public void bindDate( int year, int month, int day, Boolean selected, Boolean highlighted, Boolean today, Boolean future, int currentMonth ) {
        this.year = year;
        this.month = month;
        this.day = day;
        dayText = Integer.toString(this.day);
        // Only the month field is compared, so leading and trailing days from the neighbouring
        // months get false.
        inCurrentMonth = (this.month == currentMonth);
        // The Boolean arguments auto-unbox here, so passing null throws a NullPointerException.
        this.highlighted = highlighted;
        this.selected = selected;
        this.today = today;
        this.future = future;
    }

    /**
     * 更新副脚本样式（日期下方文本样式）
     */
    public void updateSubScriptStyle() {
        // The subscript is visible only on in-month future cells with showSubScript on; selection
        // switches it to selectedSubScriptColor.
        int displayColor = subScriptColor;
        if(!inCurrentMonth) {
            displayColor = outMonthTextColor;
        } else {
            if(future && showSubScript) {
                if(selected) {
                    displayColor = selectedSubScriptColor;
                } else {
                    displayColor = subScriptColor;
                }
            }  else {
                // else always transparent
                displayColor = subScriptDefaultColor;
            }
        }
        subTextPaint.setTextSize(DialogManager.spToPx(getContext(), subTextSize));
        subTextPaint.setColor(displayColor);
        subTextPaint.setUnderlineText(false);
    }

    /**
     * 是否为焦点或者按下
     * @return
     */
    public boolean isFocusedOrPressed() {
        // pressed is set and cleared by onTouchEvent.
        return isFocused() || pressed;
    }

    /**
     * 点击事件通知
     */
    public void notifyItemClick() {
        if(itemClickListener != null) {
            // Without a listener the click is dropped silently.
            itemClickListener.onCellClick(this);
        }
    }

    /**
     * 是否在当前月份
     * @return 是否在当前月
     */
    public boolean isInCurrentMonth() {
        return this.inCurrentMonth;
    }

    /**
     * 是否有套餐
     * @return 是否有套餐
     */
    public boolean isHasGroup() {
        return this.hasGroup;
    }

    /**
     * 获取单元格颜色（选择对应不同样式）
     * @return
     */
    public int getCellColor() {
        // Checked in order: out-of-month, then not future, then today, then selected, then group
        // color. Because CalendarView never marks today as future, a today cell in the viewed
        // month gets pastColor, not todayColor.
        return !inCurrentMonth    ? outMonthColor :
                !future        ? pastColor    :
                        today          ? todayColor   :
                                selected       ? selectedColor :
                                        highlighted    ? groupColor :
                                                groupColor;
    }

    public boolean getShowSubScript() {
        return this.showSubScript;
    }

    public int getSubScriptColor() {
        return this.subScriptColor;
    }

    public String getSubScriptText() {
        return this.subScriptText;
    }

    /**
     * get this cell's date
     * @return
     */
    public Calendar getThisCellDate() {
        // clear() zeroes every field, so the result is midnight on the cell's date; month is the
        // 0-based Calendar.MONTH value stored by bindDate.
        Calendar cellDate = Calendar.getInstance();
        cellDate.clear();
        cellDate.set(Calendar.YEAR, this.year);
        cellDate.set(Calendar.MONTH, this.month);
        cellDate.set(Calendar.DATE, this.day);
        return cellDate;
    }

    /**
     * 绘制日历
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean shine = isFocusedOrPressed();
        // The canvas is filled first, and the half-pixel inset lets a hairline of backgroundColor
        // show between neighbouring cells.
        canvas.drawColor(backgroundColor);
        cellBounds.set(0, 0, getWidth(), getHeight());
        cellBounds.inset(0.5f, 0.5f);
        drawBackground(canvas, shine);
        updateDayTextStyle();
        updateSubScriptStyle();

        Paint.FontMetricsInt fm1 = primaryTextPaint.getFontMetricsInt();
        Paint.FontMetricsInt fm2 = subTextPaint.getFontMetricsInt();
        int primaryLineHeight = fm1.bottom - fm1.top;
        int subLineHeight = fm2.bottom - fm2.top;
        // Without a subscript, only the primary line is centered. For example, a 40 px primary
        // line, a 30 px subscript and a gap of 0 in a 100 px cell give a total of 70 and a startY
        // of 15.
        int totalHeight = (subScriptText == null || subScriptText.length() <= 0) ? primaryLineHeight : primaryLineHeight + subLineHeight + subTextGap;
        // center content vertically
        int startY = (getHeight() - totalHeight)/2;

        int top1 = startY;
        int top2 = startY + primaryLineHeight + subTextGap;
        // The metric top is negative, so subtracting it moves the baseline down from the line's
        // top edge.
        int baseline1 = top1 - fm1.top;
        int baseline2 = top2 - fm2.top;

        // draw primary text
        int px1 = (int)cellBounds.left + ((int)cellBounds.width()>>1) - ((int)primaryTextPaint.measureText(displayText)>>1);
        canvas.drawText(displayText, px1, baseline1, primaryTextPaint);

        if(subScriptText == null || subScriptText.length() <= 0)
            return;
        // draw sub scripts text
        int px2 = (int)cellBounds.left + ((int)cellBounds.width()>>1) - ((int)subTextPaint.measureText(subScriptText)>>1);
        canvas.drawText(subScriptText, px2, baseline2, subTextPaint);
    }

    /**
     * 键盘点击事件监听
     * @param keyCode   The value in event.getKeyCode().
     * @param event     Description of the key event.
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass result is returned unchanged, whether or not a click was dispatched.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            notifyItemClick();
        }
        return handled;
    }

    /**
     * 触摸事件
     * @param event The motion event.
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and cancel only toggle the pressed state and redraw; the click fires on up.
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            invalidate();
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            invalidate();
            requestLayout();
            handled = true;
            notifyItemClick();
        }
        return handled;
    }

    /**
     * 执行点击事件并返回
     * @return
     */
    @Override
    public boolean performClick() {
        // Always reports the click as handled, even when no listener is set.
        notifyItemClick();
        return true;
    }

    /**
     * 设置是否有套标标示
     * @param flag true为有套餐，false为没有套餐
     */
    public void setHasGroup(boolean flag) {
        this.hasGroup = flag;
    }

    /**
     * 选择单元格（改变单元格颜色）
     * @param newSelected true 选择状态， false 为未选择状态
     */
    @Override
    public void setSelected(boolean newSelected) {
        // Overrides View.setSelected and keeps its own flag, which getCellColor and the style
        // methods read.
        if(this.selected != newSelected) {
            this.selected = newSelected;
            invalidate();
        }
    }

    /**
     * 显示副脚本（日期下方文本）
     * @param newShowSubScript true 显示， false 不显示
     */
    public void setShowSubScript(boolean newShowSubScript) {
        if(this.showSubScript != newShowSubScript) {
            this.showSubScript = newShowSubScript;
            invalidate();
        }
    }

    public void setSubScriptColor(int newSubScriptColor) {
        if(this.subScriptColor != newSubScriptColor) {
            this.subScriptColor = newSubScriptColor;
            invalidate();
        }
    }

    /**
     * 设置套餐价格
     * @param text 套餐价格字符串
     */
    public void setSubScriptText(String text) {
        // Compares references, so an equal string in a different instance still reassigns the text
        // and redraws.
        if(subScriptText != text) {
            subScriptText = text;
            invalidate();
        }
    }
}
