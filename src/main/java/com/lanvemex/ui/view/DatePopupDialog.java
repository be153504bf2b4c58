package com.lanvemex.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog in the given theme; the month is zero-based.
 */
public class DatePopupDialog extends DatePickerDialog {

    public DatePopupDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
        super(context, theme, listener, year, month, day);
    }
}
