/*
 * Shows one month of a sign-in calendar as a 6-by-7 grid that includes trailing days of the
 * previous month and leading days of the next. init builds two identical page layouts and fills
 * the current one through refreshDays. refreshDays writes each cell's yyyy-MM-dd string into
 * dayGrid and styles the cell via updateCell. Signed days, background markers and the sign-end
 * date are all matched by that string. setSignedDays and setThisday redraw immediately; the other
 * setters take effect at the next refresh.
 */
package com.lanvemex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.huyingcall.youliao.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCalendar extends ViewFlipper implements GestureDetector.OnGestureListener {
    /**
     * 当前显示日历对应的年份
     */
    private int year;
    /** 当前显示日历对应的月份  直接按照系统月份，0-11 */
    private int month;

    /**
     * 总行数
     */
    private int rowCount = 6;
    /**
     * 总列数
     */
    private int columnCount = 7;
    /**
     * 每天对应的数字二维数组
     */
    String[][] dayGrid = new String[rowCount][columnCount];
    /**
     * Colors are parsed once when the class loads and shared by all instances.
     * calendarBackgroundColor shows through the 1-pixel bottom margins as separator lines under
     * the header and each row.
     */
    public static final int weekdayColor = Color.parseColor("#949494");
    public static final int dayTextColor = Color.parseColor("#949494");
    public static final int otherMonthColor = Color.parseColor("#ffcccccc");
    public static final int calendarBackgroundColor = Color.parseColor("#d5d5d5");
    public static final int selectedDayColor = Color.parseColor("#ff6f53");
    public static final int cellBackgroundColor = Color.parseColor("#fafafa");
    /**
     * Header labels start with Sunday, matching Date.getDay(), which refreshDays uses as the
     * column of day 1 (0 = Sunday).
     */
    private String[] weekdayNames = { "日", "一", "二", "三", "四", "五", "六" };

    /**
     * 系统当前日期
     */
    private Date today = new Date();
    /**
     * Set by refreshDays; the calendar year and month getters read it, which works because init
     * already calls refreshDays.
     */
    private Date firstDayOfMonth;
    /**
     * The yyyy-MM-dd string of the cell that gets the sign-end marker; when it is null, no cell
     * gets one.
     */
    private String lastSignEndDate;

    /** 存储签到天数 */
    private Map<String, Integer> signedDays = new HashMap<String, Integer>();
    /**
     * Maps yyyy-MM-dd strings to drawable resource ids, which refreshDays applies as the
     * background of the day text.
     */
    private Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();

    private float headerHeight;

    /**
     * Created with this view as listener; among the callbacks here, only onFling reports an event
     * as consumed.
     */
    private GestureDetector gestureDetector;
    private LinearLayout firstPageLayout;
    private LinearLayout secondPageLayout;
    private LinearLayout currentPageLayout;

    private Animation leftInAnimation;
    private Animation leftOutAnimation;
    private Animation rightInAnimation;
    private Animation rightOutAnimation;

    private CalendarDateChangedListener onCalendarDateChangedListener;
    CalendarClickListener onCalendarClickListener;

    public interface CalendarDateChangedListener {
    }

    public interface CalendarClickListener {
        /**
         * 点击日期后触发
         * 
         * @param year
         *            点击日期的年
         * @param month
         *            点击日期的月
         * @param day
         *            点击日期的日
         */
        public void onDateClick(int year, int month, String day);

    }

    /**
     * 判断闰年，返回给定的某一年中月所对应的天数
     * */
    private int getDaysInMonth(int year, int month) {
        // Takes the year as years since 1900, as Date.getYear() returns, and a 0-based month.
        // getActualMaximum accounts for leap years, so month 1 of a leap year gives 29.
        Calendar cal = Calendar.getInstance();
        // clear() drops today's fields so the day of month defaults to 1; otherwise a current day
        // of 31 could roll the date into the next month before the maximum is read.
        cal.clear();
        cal.set(Calendar.YEAR, year + 1900);
        cal.set(Calendar.MONTH, month);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public UCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UCalendar(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化手势、切换动画和两页日历布局
     */
    private void init() {
        setBackgroundColor(calendarBackgroundColor);
        gestureDetector = new GestureDetector(this);
        leftInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.calendar_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.calendar_left_out);
        rightInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.calendar_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.calendar_right_out);
        // Each page-switch animation runs for 400 ms, whatever duration its resource sets.
        leftInAnimation.setDuration(400);
        leftOutAnimation.setDuration(400);
        rightInAnimation.setDuration(400);
        rightOutAnimation.setDuration(400);
        firstPageLayout = new LinearLayout(getContext());
        firstPageLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lpcalendar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        firstPageLayout.setLayoutParams(lpcalendar);
        secondPageLayout = new LinearLayout(getContext());
        secondPageLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lpcalendar1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        secondPageLayout.setLayoutParams(lpcalendar1);
        // currentPageLayout must be set before refreshDays, because getCellLayout reads cells from
        // it.
        currentPageLayout = firstPageLayout;
        addView(firstPageLayout);
        addView(secondPageLayout);
        initPageLayout(firstPageLayout);
        initPageLayout(secondPageLayout);
        refreshDays();
    }

    /**
     * 对日历进行分格处理
     * */
    private void initPageLayout(LinearLayout pageLayout) {
        // header layout
        {
            // Child 0 of a page is this header and child 1 is the body, and getCellLayout relies
            // on that order. With weights 0.5 and 7, the header takes 1/15 of the page height.
            LinearLayout headerLayout = new LinearLayout(getContext());
            headerLayout.setBackgroundColor(cellBackgroundColor);
            headerLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lpheader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5F);
            headerHeight = getResources().getDimension(R.dimen.historyscore_tb);
            lpheader.setMargins(0, 0, 0, 1);
            headerLayout.setLayoutParams(lpheader);
            pageLayout.addView(headerLayout);
            for (int i = 0; i < columnCount; i++) {
                TextView child = new TextView(getContext());
                child.setGravity(Gravity.CENTER);
                child.setText(weekdayNames[i]);
                child.setTextColor(weekdayColor);
                headerLayout.addView(child, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        // body layout
        {
            LinearLayout bodyLayout = new LinearLayout(getContext());
            bodyLayout.setOrientation(LinearLayout.VERTICAL);
            pageLayout.addView(bodyLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 7f));

            for (int y = 0; y < rowCount; y++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lprow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
                lprow.setMargins(0, 0, 0, 1);
                rowLayout.setLayoutParams(lprow);
                bodyLayout.addView(rowLayout);
                for (int x = 0; x < columnCount; x++) {
                    // Cells start empty; refreshDays adds the day TextView as child 0 on the first
                    // fill. Each cell's click handler is given this calendar.
                    RelativeLayout cellLayout = new RelativeLayout(getContext());
                    rowLayout.addView(cellLayout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    cellLayout.setOnClickListener(new DayCellClickListener(this));
                }
            }
        }
    }

    /**
     * 更新签到日历界面
     * */
    private void updateCell(RelativeLayout cellLayout, int y, int x) {
        int count = cellLayout.getChildCount();

        // refreshDays fills dayGrid[y][x] before every call; the string is the key into signedDays
        // and is compared with lastSignEndDate.
        final String cellTag = dayGrid[y][x];
        // For signed days, the text color refreshDays just set is replaced with white and the cell
        // is painted. Other cells only get their background reset, because refreshDays already set
        // their text color.
        if (signedDays.get(cellTag) != null) {
            if (cellLayout.getChildCount() > 0) {
                TextView cellText = (TextView) cellLayout.getChildAt(0);
                cellText.setTextColor(Color.WHITE);
            }
            cellLayout.setBackgroundColor(selectedDayColor);
        } else {
            cellLayout.setBackgroundColor(cellBackgroundColor);
        }

        if (cellTag.equals(lastSignEndDate)) {
            // 添加签到结束图标
            ImageView endMark = (ImageView) cellLayout.findViewWithTag("last_sign_day");
            if (endMark == null) {
                endMark = new ImageView(getContext());
                RelativeLayout.LayoutParams lpColumn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                endMark.setLayoutParams(lpColumn);
                lpColumn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lpColumn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpColumn.bottomMargin = 5;
                lpColumn.rightMargin = 5;
                endMark.setImageResource(R.drawable.icon_last_sign_end);
                endMark.setTag("last_sign_day");
                cellLayout.addView(endMark);
            }
        } else {
            // Removes a marker left by an earlier refresh when the cell no longer holds the end
            // date.
            ImageView endMark = (ImageView) cellLayout.findViewWithTag("last_sign_day");
            if (endMark != null) {
                cellLayout.removeView(endMark);
            }
        }
    }

    /**
     * 通过行列获取对应的单元格
     * 
     * @param y
     *            行号 0-5
     * @param x
     *            列号 0-6（周日周六)
     * @return 返回单元格
     */
    private RelativeLayout getCellLayout(int y, int x) {
        // Walks page child 1 (the body), then row y, then cell x. Indices outside 0-5 and 0-6 make
        // getChildAt return null.
        LinearLayout firstColumn = (LinearLayout) currentPageLayout.getChildAt(1);
        LinearLayout row = (LinearLayout) firstColumn.getChildAt(y);
        RelativeLayout relativeLayout = (RelativeLayout) row.getChildAt(x);
        return relativeLayout;
    }

    private void refreshDays() {
        // The displayed month is always today's; year becomes the full year and month stays
        // 0-based.
        year = today.getYear() + 1900;
        month = today.getMonth();
        firstDayOfMonth = new Date(year - 1900, month, 1);
        // Column of day 1, from 0 for Sunday to 6 for Saturday; it is also the number of
        // previous-month days that lead row 0.
        int firstColumn = firstDayOfMonth.getDay();
        Date firstDayOfMonth2 = firstDayOfMonth;

        int day = 1;
        int nexday = 1;
        int totalDay = getDaysInMonth(firstDayOfMonth.getYear(), firstDayOfMonth.getMonth());

        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // On reaching row 0, column 0 with day 1 not on a Sunday, all leading
                // previous-month cells are filled at once.
                if ((y == 0 && x == 0) && firstColumn != 0) {
                    // These locals shadow the fields and hold the previous month in Date terms, as
                    // years since 1900; January steps back to December of the year before.
                    int year = 0;
                    int month = 0;
                    if (firstDayOfMonth2.getMonth() == 0) {
                        year = firstDayOfMonth2.getYear() - 1;
                        month = 11;
                    } else {
                        year = firstDayOfMonth2.getYear();
                        month = firstDayOfMonth2.getMonth() - 1;
                    }
                    // Counts back from the previous month's length: if it has 30 days and day 1
                    // falls in column 3, the leading cells show 28, 29 and 30.
                    int startDay = getDaysInMonth(year, month) - firstColumn + 1;
                    for (int f = 0; f < firstColumn; f++) {
                        int dayOfMonth = startDay + f;
                        RelativeLayout cell = getCellLayout(0, f);
                        cell.setGravity(Gravity.CENTER);
                        TextView child = null;
                        // Reuses the cell's TextView from an earlier refresh and creates it only
                        // on the first fill.
                        if (cell.getChildCount() > 0) {
                            child = (TextView) cell.getChildAt(0);
                        } else {
                            LinearLayout.LayoutParams lpColumn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            child = new TextView(getContext());

                            child.setLayoutParams(lpColumn);
                            child.setGravity(Gravity.CENTER);
                            cell.addView(child);
                        }
                        child.setText(Integer.toString(dayOfMonth));
                        child.setTextColor(otherMonthColor);
                        dayGrid[0][f] = formatDate(new Date(year, month, dayOfMonth));
                        // A cell with a dayBgColorMap entry keeps whatever background it already
                        // has; only unmarked cells are cleared.
                        if (dayBgColorMap.get(dayGrid[0][f]) == null) {
                            child.setBackgroundColor(Color.TRANSPARENT);
                        }
                        updateCell(cell, 0, f);
                    }
                    // Setting x to firstColumn - 1 lets the loop's x++ resume at the column of day
                    // 1, past the cells just filled.
                    x = firstColumn - 1;
                    continue;
                }
                RelativeLayout cell = getCellLayout(y, x);
                cell.setGravity(Gravity.CENTER);
                TextView child = null;
                if (cell.getChildCount() > 0) {
                    child = (TextView) cell.getChildAt(0);
                } else {
                    LinearLayout.LayoutParams lpColumn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    child = new TextView(getContext());
                    child.setLayoutParams(lpColumn);
                    child.setGravity(Gravity.CENTER);
                    cell.addView(child);
                }
                // Days 1 to totalDay fill in order. The 42 cells always hold the at most 6 leading
                // days and 31 month days, and the remaining cells go to the next month.
                if (day <= totalDay) {
                    dayGrid[y][x] = formatDate(new Date(firstDayOfMonth.getYear(), firstDayOfMonth.getMonth(), day));
                    child.setText(Integer.toString(day));
                    // Today's cell shows the word for today instead of its number.
                    if (today.getDate() == day && today.getMonth() == firstDayOfMonth.getMonth()
                            && today.getYear() == firstDayOfMonth.getYear()) {
                        child.setText("今天");
                        child.setTextColor(weekdayColor);
                        child.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        child.setTextColor(dayTextColor);
                        child.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // A marked day gets white text on the drawable stored in dayBgColorMap, and
                    // updateCell then colors the surrounding cell.
                    if (dayBgColorMap.get(dayGrid[y][x]) != null) {
                        child.setTextColor(Color.WHITE);
                        child.setBackgroundResource(dayBgColorMap.get(dayGrid[y][x]));
                    }
                    updateCell(cell, y, x);
                    day++;
                } else {
                    // Trailing cells count nexday from 1 in the next month, and December rolls
                    // over to January of the following year.
                    if (firstDayOfMonth.getMonth() == 11) {
                        dayGrid[y][x] = formatDate(new Date(firstDayOfMonth.getYear() + 1, 0, nexday));
                    } else {
                        dayGrid[y][x] = formatDate(new Date(firstDayOfMonth.getYear(), firstDayOfMonth.getMonth() + 1, nexday));
                    }
                    child.setText(Integer.toString(nexday));
                    child.setTextColor(otherMonthColor);
                    if (dayBgColorMap.get(dayGrid[y][x]) == null) {
                        child.setBackgroundColor(Color.TRANSPARENT);
                    }
                    updateCell(cell, y, x);
                    nexday++;
                }
            }
        }
    }

    private static String padNumber(int number, int toLength) {
        // Pads to width 2 or 4 by prepending zeros: 7 with length 2 gives "07" and 5 with length 4
        // gives "0005". Any other length returns the number unpadded.
        String val = "";
        if (toLength == 2) {
            if (number < 10) {
                val = "0" + number;
            } else {
                val = "" + number;
            }
        } else if (toLength == 4) {
            if (number < 10) {
                val = "000" + number;
            } else if (number < 100 && number > 10) {
                val = "00" + number;
            } else if (number < 1000 && number > 100) {
                val = "0" + number;
            } else {
                val = "" + number;
            }
        } else {
            val = number + "";
        }
        return val;

    }

    public String formatDate(Date val) {
        // Converts Date's offsets, years since 1900 and 0-based months, into a yyyy-MM-dd string.
        // That string is the key shared by dayGrid, signedDays, dayBgColorMap and lastSignEndDate.
        int year = val.getYear() + 1900;
        int month = val.getMonth() + 1;
        int day = val.getDate();
        String date = padNumber(year, 4) + "-" + padNumber(month, 2) + "-" + padNumber(day, 2);
        return date;
    }

    /**
     * 设置已签到的日期并刷新日历
     * 
     * @param signedDays
     *            已签天数
     * @param color
     *            与这些日期一同保存的值
     */
    public void setSignedDays(List<String> signedDays, int color) {
        // Entries are only added, never removed, so earlier signed days stay marked and a repeated
        // date just takes the new value. updateCell checks only whether a key is present, so
        // signed cells use selectedDayColor.
        for (int i = 0; i < signedDays.size(); i++) {
            this.signedDays.put(signedDays.get(i), color);
        }
        refreshDays();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the cells. It reports true when onFling runs, so the
        // touch that ends a fling is consumed here and the cell under it gets no click.
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取当前显示日历月份
     */
    public int getCalendarMonth() {
        return firstDayOfMonth.getMonth() + 1;
    }

    /**
     * 获取当前显示日历年份
     */
    public int getCalendarYear() {
        return firstDayOfMonth.getYear() + 1900;
    }

    /**
     * 返回当前有标记背景的日期数据源
     */
    public Map<String, Integer> getDayBgColorMap() {
        // Returns the field itself, so changes made through it show at the next refresh.
        return dayBgColorMap;
    }

    /**
     * 获取点击事件的监听器
     */
    public CalendarClickListener getOnCalendarClickListener() {
        return onCalendarClickListener;
    }

    /**
     * 获取切换日历的监听器
     */
    public CalendarDateChangedListener getOnCalendarDateChangedListener() {
        return onCalendarDateChangedListener;
    }

    /**
     * 获取系统当前日期
     */
    public Date getThisday() {
        return today;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 设置有标记背景的日期数据源
     */
    public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
        // Replaces the map reference without redrawing; the new markers appear at the next
        // setSignedDays or setThisday call.
        this.dayBgColorMap = dayBgColorMap;
    }

    /**
     * 设置签到结束的日期
     * 
     * @param day
     *            签到结束的日期
     */
    public void setLastSingEndDate(Date day) {
        // Stored in the same yyyy-MM-dd form as dayGrid so that updateCell can compare strings. No
        // redraw happens here.
        if (day != null) {
            this.lastSignEndDate = formatDate(day);
        } else {
            this.lastSignEndDate = null;
        }
    }

    /**
     * 设置点击事件监听
     */
    public void setOnCalendarClickListener(CalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    /**
     * 设置切换日历的监听
     */
    public void setOnCalendarDateChangedListener(CalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    /**
     * 设置日历表今天，日历按此日期重新刷新显示
     */
    public void setThisday(Date today) {
        // The calendar switches to the month containing the given date and redraws at once.
        this.today = today;
        refreshDays();
    }
}
