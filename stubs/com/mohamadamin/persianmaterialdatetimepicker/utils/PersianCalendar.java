// Stand-in for persianmaterialdatetimepicker's PersianCalendar: today's Persian date, month 0-based.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.Calendar;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

/**
 * Converts today's Gregorian date once, at construction, so every getter keeps returning that day.
 */
public class PersianCalendar {
    private final PersianDate date;

    public PersianCalendar() {
        Calendar c = Calendar.getInstance();
        date = DateConverter.civilToPersian(new CivilDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
    }

    public int getPersianYear() {
        return date.getYear();
    }

    public int getPersianMonth() {
        return date.getMonth() - 1;
    }

    public int getPersianDay() {
        return date.getDayOfMonth();
    }
}
