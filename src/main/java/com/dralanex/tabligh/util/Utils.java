package com.dralanex.tabligh.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.praytimes.CalculationMethod;
import com.github.praytimes.Clock;
import com.github.praytimes.Coordinate;

import java.util.Calendar;
import java.util.Locale;

import calendar.AbstractDate;
import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

/**
 * Shared date, number and settings helpers. The location and calculation method are read from the
 * default SharedPreferences under the PREF_ keys, which the settings screen writes (as strings).
 */
public class Utils {
    public static final String PREF_LATITUDE = "latitude";
    public static final String PREF_LONGITUDE = "longitude";
    public static final String PREF_CITY = "city";
    public static final String PREF_CALC_METHOD = "calculation_method";

    private static final String[] PERSIAN_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] ISLAMIC_MONTHS = {"محرم", "صفر", "ربیع الاول", "ربیع الثانی",
            "جمادی الاول", "جمادی الثانی", "رجب", "شعبان", "رمضان", "شوال", "ذی القعده", "ذی الحجه"};
    private static final String[] CIVIL_MONTHS = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
            "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
    /** Saturday first; these exact strings key the tbDoa rows of the calendar database. */
    public static final String[] WEEK_DAYS = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه",
            "پنجشنبه", "جمعه"};

    private static Utils instance;
    private Context context;
    private boolean yearWarnShown;
    public boolean iranTime;

    public static Utils getInstance(Context context) {
        if (instance == null) instance = new Utils();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public PersianDate getToday() {
        Calendar c = Calendar.getInstance();
        return DateConverter.civilToPersian(new CivilDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH)));
    }

    public String getWeekDayName(PersianDate date) {
        CivilDate civil = DateConverter.persianToCivil(date);
        Calendar c = Calendar.getInstance();
        c.set(civil.getYear(), civil.getMonth() - 1, civil.getDayOfMonth());
        // Calendar.SATURDAY is 7, so Saturday maps to 0 and Friday to 6.
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) % 7];
    }

    /** The twelve month names of the date's own calendar. */
    public String[] monthsNamesOfCalendar(AbstractDate date) {
        return date instanceof PersianDate ? PERSIAN_MONTHS
                : date instanceof IslamicDate ? ISLAMIC_MONTHS : CIVIL_MONTHS;
    }

    public String getMonthName(AbstractDate date) {
        return monthsNamesOfCalendar(date)[date.getMonth() - 1];
    }

    /** Android shapes Persian text itself, so the text is returned as it is. */
    public String shape(String text) {
        return text;
    }

    public String formatNumber(int number) {
        return persianDigits(String.valueOf(number));
    }

    /** Day, month name and year, e.g. "۱ فروردین ۱۴۰۲", with the month names of the date's calendar. */
    public String dateToString(AbstractDate date) {
        return formatNumber(date.getDayOfMonth()) + " " + getMonthName(date) + " " + formatNumber(date.getYear());
    }

    public String dayTitleSummary(PersianDate day) {
        return getWeekDayName(day) + " " + dateToString(day);
    }

    public String getPersianFormattedClock(Clock clock) {
        return persianDigits(String.format(Locale.US, "%02d:%02d", clock.getHour(), clock.getMinute()));
    }

    private static String persianDigits(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray())
            sb.append(ch >= '0' && ch <= '9' ? (char) ('۰' + ch - '0') : ch);
        return sb.toString();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The saved location, or null while none is saved. */
    public Coordinate getCoordinate() {
        String lat = prefs().getString(PREF_LATITUDE, "");
        String lng = prefs().getString(PREF_LONGITUDE, "");
        if (lat.isEmpty() || lng.isEmpty()) return null;
        return new Coordinate(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    public CalculationMethod getCalculationMethod() {
        return CalculationMethod.valueOf(prefs().getString(PREF_CALC_METHOD, CalculationMethod.Tehran.name()));
    }

    /** The saved city name, or "" while none is saved. The flag is not used (callers pass false). */
    public String getCityName(boolean fallbackToCoord) {
        return prefs().getString(PREF_CITY, "");
    }

    public void setActivityTitleAndSubtitle(Activity activity, String title, String subtitle) {
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        ((AppCompatActivity) activity).getSupportActionBar().setSubtitle(subtitle);
    }

    public void copyToClipboard(View view) {
        CharSequence text = ((TextView) view).getText();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("date", text));
        Toast.makeText(context, "کپی شد: " + text, Toast.LENGTH_SHORT).show();
    }

    /** The month page warns once, with a toast, about a year the calendar database lacks. */
    public boolean isYearWarnShown() {
        return yearWarnShown;
    }

    public void setYearWarnShown() {
        yearWarnShown = true;
    }

    public void clearYearWarnFlag() {
        yearWarnShown = false;
    }
}
