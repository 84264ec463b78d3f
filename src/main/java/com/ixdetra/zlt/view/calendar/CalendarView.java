package com.ixdetra.zlt.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ab.util.DateUtils;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历视图
 */
public class CalendarView extends LinearLayout {
    // field
    private String logTag = "CalendarView";// log tag
    private LayoutParams cellLayoutParams = null;//布局参数
    private LinearLayout weekContainer=null;
    /**
     * This is static, so every CalendarView shares one cursor. Each moveToMonthStart overwrites
     * it, and buildCells reads it straight afterwards.
     */
    public static Calendar monthCursor = Calendar.getInstance();    // 当前月份的日历
    private int screenWidth = 320;// 屏幕宽度
    private int screenHeight = 480;// 屏幕高度
    private int rowSpacing=25;
    private Context context;// 上下文

    private Calendar todayCalendar = Calendar.getInstance(); // 设置今日日历日期
    private Calendar cellCalendar = Calendar.getInstance(); // 设置表格日历

    private Calendar targetMonth = null; // 目标月份
    private int displayMonth = 0; // 显示月份
    private int displayYear = 0; // 显示年份
    private int firstDayOfWeek = Calendar.SUNDAY; // 框架外显示布线，每星期第一天是星期几
    private ArrayList<CalendarCell> cells = new ArrayList<CalendarCell>();// 单元格列表
    private CalendarCell selectedCell;// 选择的单元格

    private int unusedSize = 22;
    private int cellHeight = 40; // 单元格长
    private int cellWidth = 40;// 单元格宽

    /**
     * 构造函数
     * @param context
     */
    public CalendarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param cal 日历实例
     */
    public CalendarView(Context context, Calendar cal) {
        super(context);
        this.context = context;
        if(cal != null) {
            // Only the time in millis is copied, so later changes to the caller's calendar do not
            // affect this view.
            targetMonth = Calendar.getInstance();
            targetMonth.setTimeInMillis(cal.getTimeInMillis());
        }
        init();
    }

    private void init() {
        this.cellLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);// 垂直
        setBackgroundColor(Color.rgb(248, 248, 248));

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        weekContainer = new LinearLayout(context);
        weekContainer.setOrientation(VERTICAL);
        this.addView(weekContainer);

        // init
        cellWidth = screenWidth / 7;
        // Cells are square, one seventh of the screen width.
        cellHeight = cellWidth;

        todayCalendar.setTime(new Date());

        // 没有制定对应月份或初始化如果为null，则使用对应当前时间作为显示
        if (targetMonth == null){
            targetMonth = Calendar.getInstance();
        }

        // The cursor must be at the grid's first day before buildCells reads it.
        moveToMonthStart();
        buildCells();
    }

    /**
     * 移动到月份第一天，输出框架可能要以前一个月份的第一天开始
     */
    @SuppressWarnings("incomplete-switch")
    private void moveToMonthStart() {
        // 当前选择的月份
        monthCursor.setTimeInMillis(targetMonth.getTimeInMillis());
        displayMonth = monthCursor.get(Calendar.MONTH);
        displayYear = monthCursor.get(Calendar.YEAR);
        // Hour, minute and second are zeroed, but milliseconds are kept.
        monthCursor.set(Calendar.DAY_OF_MONTH, 1);
        monthCursor.set(Calendar.HOUR_OF_DAY, 0);
        monthCursor.set(Calendar.MINUTE, 0);
        monthCursor.set(Calendar.SECOND, 0);
        // 星期确定
        int shift = 0;
        // shift is how many days to step back to the first day of the week. Example: a month
        // starting on Wednesday (DAY_OF_WEEK 4) gives 3 with Sunday first and 2 with Monday first.
        // Any other firstDayOfWeek leaves shift at 0.
        switch (firstDayOfWeek) {
            // 周一是每周第一天
            case Calendar.MONDAY:
                shift = monthCursor.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
                // With Monday first, a month starting on Sunday gives -1, so the grid instead
                // starts 6 days earlier.
                if (shift < 0) {
                    // 1 Sunday, 2 Monday, ... 7, Saturday
                    // the first day is a Sunday, move back 6 days
                    shift = 6;
                }
                break;
            // 周日是每周第一天
            case Calendar.SUNDAY:
                shift = monthCursor.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
                break;
        }
        // move month cursor
        monthCursor.add(Calendar.DAY_OF_WEEK, -shift);
    }

    /**
     * 构建日期单元格
     */
    private void buildCells() {
        // 每次重新绘制，移除所有子视图
        weekContainer.removeAllViews();
        cells.clear();
        cellCalendar.setTimeInMillis(monthCursor.getTimeInMillis());

        // 绘制日历所有行
        for(int i = 0; i < 6; i++) {
            // 每行对应一个
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            layout.setOrientation(HORIZONTAL);

            // 绘制列
            for(int j = 0; j < 7; j++) {
                // 单元格绘制
                CalendarCell cell = new CalendarCell(context, i*7+j, cellWidth, cellHeight);

                // position runs from 0 to 41 across at most six rows of seven.
                int cellYear = cellCalendar.get(Calendar.YEAR);
                int cellMonth = cellCalendar.get(Calendar.MONTH);
                int cellDay = cellCalendar.get(Calendar.DAY_OF_MONTH);
                int cellDayOfWeek = cellCalendar.get(Calendar.DAY_OF_WEEK);

                // 是否是今天
                boolean isToday = (todayCalendar.get(Calendar.YEAR)==cellYear
                        && todayCalendar.get(Calendar.MONTH)==cellMonth
                        && todayCalendar.get(Calendar.DAY_OF_MONTH)==cellDay);
                // 是否是周末
                boolean isWeekend = (cellDayOfWeek == Calendar.SATURDAY || cellDayOfWeek == Calendar.SUNDAY);
                // 是否高亮显示（元旦或周末）
                boolean isHighlight = (cellMonth == Calendar.JANUARY && cellDay == 1) || isWeekend;
                boolean isFuture;
                // Today itself is not future, because an equal day of year counts as past.
                if (todayCalendar.get(Calendar.YEAR) == cellCalendar.get(Calendar.YEAR)) {
                    if (todayCalendar.get(Calendar.DAY_OF_YEAR) >= cellCalendar.get(Calendar.DAY_OF_YEAR)) {
                        isFuture = false;
                    } else {
                        isFuture = true;
                    }
                } else if (todayCalendar.get(Calendar.YEAR) > cellCalendar.get(Calendar.YEAR)) {
                    isFuture = false;
                } else {
                    isFuture = true;
                }
                // Every cell starts unselected. Selection comes back only through selectDate or a
                // click.
                cell.bindDate(cellYear, cellMonth, cellDay, false, isHighlight, isToday, isFuture, displayMonth);
                // The running calendar advances one day per cell, across month and year
                // boundaries.
                cellCalendar.add(Calendar.DATE, 1);
                cell.setOnItemClickListener(internalCellListener);
                layout.addView(cell);
                cells.add(cell);
            }
            weekContainer.addView(layout);

            // 是日历最后一天，结束绘制
            if (targetMonth.get(Calendar.YEAR) == cellCalendar.get(Calendar.YEAR)) {
                // The grid stops after a row once the next day falls in the month after
                // targetMonth. Example: a Sunday-first February that starts on a Sunday and has 28
                // days ends after 4 rows. For December the next month is in the following year, so
                // the year check fails and all six rows are built.
                Calendar temp = Calendar.getInstance();
                temp.setTimeInMillis(targetMonth.getTimeInMillis());
                temp.add(Calendar.MONTH, 1);
                if (temp.get(Calendar.MONTH)==cellCalendar.get(Calendar.MONTH)) break;
            }
        }
        invalidate();
    }

    /**
     * Select a date.
     *
     * Only a cell that has a group can be marked as selected.
     *
     * @param  y   int, the year
     * @param  m   int, the month
     * @param  d   int, the day of month
     * @return     true if a matching cell with a group is selected,
     *             false otherwise.
     */
    public boolean selectDate(int y, int m, int d){
        if (cells != null) {
            this.selectedCell = null;
            for (CalendarCell cell : cells) {
                Calendar aux = cell.getThisCellDate();
                int cellYear = aux.get(Calendar.YEAR);
                int cellMonth = aux.get(Calendar.MONTH);
                int cellDay = aux.get(Calendar.DAY_OF_MONTH);
                // find target
                cell.setSelected(false);
                // Flags are cleared on every cell, and a match needs a group. m is a
                // 0-based month.
                if (cell.isHasGroup() && y == cellYear && m == cellMonth && d == cellDay) {
                    cell.setSelected(true);
                    this.selectedCell = cell;
                }
            }
            invalidate();
            return this.selectedCell != null;
        }
        return false;
    }
    /**
     * Select any date on calendar.
     *
     * Only a cell that has a group can be marked as selected.
     * @param selectedDate Calendar the date to be selected.
     *
     * @return True if a matching cell with a group is selected,
     * false otherwise.
     */
    public boolean selectCalendar(Calendar selectedDate){
        if(selectedDate != null) {
            return selectDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        }
        return false;
    }

    /**
     * Get the target month (set to the clicked date after a selection).
     *
     * @return  Calendar, the target month.
     */
    public Calendar getCalMonth(){
        return targetMonth;
    }
    /**
     * 得到选中日期
     */
    public CalendarCell getCalSelected(){
        return this.selectedCell;
    }

    /**
     * Get the amount of cells on calendar.
     *
     * @return  int, the amount of cells.
     */
    public int getCalendarCellSize(){
        return cells.size();
    }
    /**
     * Get the cells on calendar.
     *
     * @return  the list of cells.
     */
    public ArrayList<CalendarCell> getCalendarCells(){
        return this.cells;
    }

    /**
     * 设置套餐列表
     * @param groupList
     */
    public void setGroupList(List<ChooseDate> groupList) {
        // Each cell is compared with every group entry, and the date is parsed again each time.
        // hasGroup ends true only if some entry falls on the cell's date. For duplicate dates the
        // first entry wins.
        if(this.cells == null || groupList == null) return;
        try {
            for (CalendarCell cell : this.cells) {
                for (ChooseDate groupData : groupList) {
                    // Any exception stops processing of the remaining cells, though the view is
                    // still invalidated.
                    Calendar groupDataDate = Calendar.getInstance();
                    groupDataDate.setTime(DateUtils.parseDateAuto(groupData.getDtTravelDate()));

                    Calendar cellDate = cell.getThisCellDate();
                    if(cellDate.get(Calendar.YEAR)  == groupDataDate.get(Calendar.YEAR) &&
                            cellDate.get(Calendar.MONTH) == groupDataDate.get(Calendar.MONTH) &&
                            cellDate.get(Calendar.DAY_OF_MONTH) == groupDataDate.get(Calendar.DAY_OF_MONTH)
                            ) {
                        // find matched and break out
                        cell.setTag(groupData);
                        // The cell's tag holds the matched ChooseDate for click handlers.
                        cell.setHasGroup(true);
                        cell.setShowSubScript(true);
                        cell.setSubScriptText(MoneyUtils.formatPrice(groupData.getAdultSettPrice()));
                        break;
                    } else {
                        // cannot find matched
                        cell.setHasGroup(false);
                    }
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        invalidate();
    }

    /**
     * Set cell click listener.
     *
     * @param listener  CellClickListener, the event handle.
     */
    public void setOnItemClickListener(CellClickListener listener){
        cellClickListener=listener;
    }

    /**
     * Cell click listener.
     */
    public CellClickListener internalCellListener = new CellClickListener() {
        @Override
        public void onCellClick(CalendarCell cell) {
            // Select the new cell if the user click on the cell matched the
            // conditions below:
            //
            // 1. The cell is in the viewed month;
            // 2. The cell shows a sub script (a group price).
            //
            if( cell.isInCurrentMonth() && cell.getShowSubScript()) {
                // targetMonth becomes the clicked date, which is what getCalMonth then returns.
                // Cells outside the shown month, or without a price, are ignored.
                targetMonth.setTimeInMillis(cell.getThisCellDate().getTimeInMillis());
                for (int i=0;i<cells.size();i++){
                    cells.get(i).setSelected(false);
                }
                cell.setSelected(true);
                selectedCell=cell;
                // notify
                if(cellClickListener != null) {
                    cellClickListener.onCellClick(selectedCell);
                }
            }
        }
    };

    private CellClickListener cellClickListener;

    /**
     * Calendar cell handler.
     */
    public interface CellClickListener {
        public void onCellClick(CalendarCell cell);
    }
}
