package com.lanvemex.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Reports a tapped day cell to the calendar's click listener, with the day read from dayGrid by
 * the cell's row and column.
 */
class DayCellClickListener implements View.OnClickListener {
    final UCalendar calendar;

    DayCellClickListener(UCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View cell) {
        ViewGroup row = (ViewGroup) cell.getParent();
        int x = row.indexOfChild(cell);
        int y = ((ViewGroup) row.getParent()).indexOfChild(row);
        String day = calendar.dayGrid[y][x];
        if (calendar.onCalendarClickListener != null && day != null) {
            // Keys are yyyy-MM-dd, see UCalendar.formatDate.
            String[] parts = day.split("-");
            calendar.onCalendarClickListener.onDateClick(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), parts[2]);
        }
    }
}
