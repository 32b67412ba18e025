/*
 * Exercises the calendar screen through the real MainActivity. The helpers locate month pages
 * through CalendarFragment's child fragments and move the pager. They also tap views and then idle
 * the main looper, so that the listeners' queued work runs before each assertion. The tests cover
 * selecting and inserting days, arrow and today navigation, and the year warning. They also cover
 * copying dates, and the category dialogs whose text is checked against the bundled database.
 */
package com.dralanex.tabligh;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.CalendarFragment;
import com.dralanex.tabligh.view.fragment.MonthFragment;
import com.ibm.icu.util.PersianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import calendar.PersianDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar screen: month pages, the selected day, copying a date and daily texts. */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {

    private MainActivity activity;
    private Utils utils;
    private PersianDate today;

    /**
     * Every test calls this first; the fields below are unset until it runs.
     */
    private void start() {
        activity = TestApp.start();
        utils = Utils.getInstance(activity);
        today = utils.getToday();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.calendar_pager);
    }

    /**
     * Only the pages the pager currently keeps exist as child fragments; any other offset fails
     * with an AssertionError.
     */
    private View page(int offset) {
        CalendarFragment cal = (CalendarFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CalendarFragment.class.getName());
        for (Fragment f : cal.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt(MonthFragment.OFFSET) == offset) return f.getView();
        }
        throw new AssertionError("no page " + offset);
    }

    /** Swipes to the page of year/month; page 2500 + k is k months before today's. */
    private View pageTo(int year, int month) {
        // Example: today 1404/5 and a target of 1405/10 give k = -12 + 5 - 10 = -17, so item 2483
        // is shown and page(-17) is returned.
        int k = (today.getYear() - year) * 12 + today.getMonth() - month;
        pager().setCurrentItem(2500 + k);
        // Runs the work queued by the page change, such as broadcasts and title updates, before
        // the page is read.
        ShadowLooper.idleMainLooper();
        return page(k);
    }

    private void click(View v) {
        v.performClick();
        // Idling here lets work posted by the click finish before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle() + " " + activity.getSupportActionBar().getSubtitle();
    }

    private String clip() {
        // Reads the first item of the primary clip, so it fails if nothing has been copied yet.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void tappedDayShowsWeekdayDatesAndEventsAndLongPressInsertsIt() {
        start();
        View dey = pageTo(1405, 10);
        assertEquals("دی ۱۴۰۵", title());
        // 1405/10/1 is a Tuesday: three blank cells after the seven weekday heads.
        ViewGroup grid = dey.findViewById(R.id.month_grid);
        assertSame(dey.findViewWithTag(1), grid.getChildAt(10));

        // Its cell tag is 2, the day of month that MonthFragment stored on it.
        click(dey.findViewWithTag(2)); // 13 Rajab in tbMain: an Islamic ('g') holiday
        assertEquals("چهارشنبه", text(R.id.week_day_name));
        assertEquals("۲ دی ۱۴۰۵", text(R.id.shamsi_date));
        assertEquals("۲۳ دسامبر ۲۰۲۶", text(R.id.gregorian_date));
        assertEquals("۱۳ رجب ۱۴۴۸", text(R.id.islamic_date));
        assertEquals("ولادت امام علي (ع) و روز پدر", text(R.id.holiday_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.holiday_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.event_title).getVisibility());

        // An event that is not a holiday hides the holiday title and shows the event title
        // instead.
        click(dey.findViewWithTag(4)); // 25 December: an ordinary ('m') event
        assertEquals("ميلاد حضرت عيسي مسيح (ع)", text(R.id.event_title));
        assertEquals(View.GONE, activity.findViewById(R.id.holiday_title).getVisibility());
        // A day with no entry hides both titles.
        click(dey.findViewWithTag(3));
        assertEquals(View.GONE, activity.findViewById(R.id.event_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.holiday_title).getVisibility());

        // A long press starts an all-day ACTION_INSERT on the system calendar's events URI for
        // that Persian date.
        dey.findViewWithTag(2).performLongClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertTrue(insert.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        assertEquals("چهارشنبه ۲ دی ۱۴۰۵", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
        Calendar begin = Calendar.getInstance(); // months 0-based: 11 is December
        begin.setTimeInMillis(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // Month 11 is December here, so this string is 23 December 2026.
        assertEquals("2026-11-23", begin.get(Calendar.YEAR) + "-" + begin.get(Calendar.MONTH) + "-"
                + begin.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void monthArrowsPageAndTodayButtonReturns() {
        start();
        View fab = activity.findViewById(R.id.todayfab);
        // The today button stays hidden while today's month and day are in view.
        assertEquals(View.GONE, fab.getVisibility());
        int selected = activity.getResources().getColor(R.color.month_selected);
        // At start the offset-0 page marks today's cell with the selected colour, not just today's
        // colour.
        assertEquals(selected, ((ColorDrawable) page(0).findViewWithTag(today.getDayOfMonth())
                .getBackground()).getColor());
        // Example: for today's month 12 the next month is month 1 of the following year; for month
        // 5 it is month 6 of the same year.
        PersianDate next = new PersianDate(today.getYear() + today.getMonth() / 12, today.getMonth() % 12 + 1, 1);
        click(page(0).findViewById(R.id.month_next));
        // Later months sit on lower pager items, so next goes from 2500 to 2499.
        assertEquals(2499, pager().getCurrentItem());
        assertEquals(utils.getMonthName(next) + " " + utils.formatNumber(next.getYear()), title());
        click(page(-1).findViewById(R.id.month_prev));
        // Two taps on prev, first from page -1 and then from page 0, go 2499 to 2500 to 2501.
        click(page(0).findViewById(R.id.month_prev));
        assertEquals(2501, pager().getCurrentItem());
        // Selecting a day in a month other than today's makes the today button show.
        click(page(1).findViewWithTag(1));
        assertEquals(View.VISIBLE, fab.getVisibility());

        click(fab);
        assertEquals(2500, pager().getCurrentItem());
        assertEquals(utils.dateToString(today), text(R.id.shamsi_date));
        assertEquals(utils.getMonthName(today) + " " + utils.formatNumber(today.getYear()), title());
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void pageKMonthsBackAndOneWarningForAYearOutsideTheDatabase() {
        start();
        // Esfand of the previous year has database rows, so no toast appears.
        pageTo(today.getYear() - 1, 12);
        assertEquals("اسفند " + utils.formatNumber(today.getYear() - 1), title());
        assertEquals(0, ShadowToast.shownToastCount());
        pageTo(1421, 1);
        assertEquals("فروردین ۱۴۲۱", title());
        // 1421 has no rows, so its first page raises exactly one toast, and the next month of that
        // year raises none.
        assertEquals(1, ShadowToast.shownToastCount());
        pageTo(1421, 2);
        assertEquals("اردیبهشت ۱۴۲۱", title());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void tappingADateCopiesIt() {
        start();
        click(activity.findViewById(R.id.islamic_date));
        assertEquals(text(R.id.islamic_date), clip());
    }

    @Test
    public void aTappedDayOfAYearOutsideTheDatabaseShowsItsIslamicDate() {
        start();
        click(pageTo(1421, 1).findViewWithTag(5));
        assertEquals("۵ فروردین ۱۴۲۱", text(R.id.shamsi_date));
        assertEquals("۳ ربیع الثانی ۱۴۶۴", text(R.id.islamic_date)); // civil Islamic calendar
    }

    @Test
    public void categoryButtonsShowTodaysTextWithShareAndCopy() {
        start();
        PersianCalendar pc = new PersianCalendar();
        // ICU's PersianCalendar takes a 0-based month; DAY_OF_YEAR is used as the tbHadis row ID
        // for today's text.
        pc.set(today.getYear(), today.getMonth() - 1, today.getDayOfMonth());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getFilesDir() + "/dralanexDB", null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT HTitle, HText FROM tbHadis WHERE ID = ?",
                new String[]{String.valueOf(pc.get(PersianCalendar.DAY_OF_YEAR))});
        assertTrue(c.moveToNext());
        String hadisTitle = c.getString(0), hadisText = c.getString(1);
        db.close();

        // Each button opens a dialog, and the latest dialog's title is collected in button order.
        int[] buttons = {R.id.akhlagh, R.id.qoran, R.id.hadis, R.id.moshavere, R.id.sire, R.id.sokhan, R.id.velayat};
        String titles = "";
        for (int id : buttons) {
            click(activity.findViewById(id));
            titles += ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogtitle)).getText() + ",";
        }
        assertEquals("اخلاق تبلیغ,قرآن کریم,حدیث روز,مشاوره,سیره و سنت,سخن بزرگان,شمیم ولایت,", titles);

        click(activity.findViewById(R.id.hadis));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(hadisTitle, ((TextView) d.findViewById(R.id.title)).getText().toString());
        // The tafsir view stays hidden in the hadis dialog.
        assertEquals(View.GONE, d.findViewById(R.id.tafsir).getVisibility());
        click(d.findViewById(R.id.copy));
        // The copied text starts with the title and the text, each followed by a line break.
        assertTrue(clip().startsWith(hadisTitle + "\n" + hadisText + "\n"));
        click(d.findViewById(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share wraps an ACTION_SEND in a chooser, and the sent text starts with the copied text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(clip()));
    }
}
