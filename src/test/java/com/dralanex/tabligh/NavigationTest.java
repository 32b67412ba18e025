/*
 * Drives MainActivity's navigation drawer and its go-to-date dialog. The first test clicks each
 * menu item from position 1 onward and checks several things together: the fragment now in
 * fragment_holder against the parallel SCREENS array, the static MainActivity.menuPosition, which
 * container is visible, and the toolbar image from Tool_Pic. It then returns to the calendar,
 * alternating between back and the calendar item, and a last back on the calendar must finish the
 * activity. The second test finds the picker's NumberPickers by walking the dialog's view tree and
 * sets them to 1400/7/15. After confirming, it checks the action bar, the calendar pager's page
 * and the shown date.
 */
package com.dralanex.tabligh;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.AboutFragmentApp;
import com.dralanex.tabligh.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.tabligh.view.fragment.CompassFragment1;
import com.dralanex.tabligh.view.fragment.ConverterFragment;
import com.dralanex.tabligh.view.fragment.EventFragment;
import com.dralanex.tabligh.view.fragment.GanjinehFragment;
import com.dralanex.tabligh.view.fragment.MultiFragment;
import com.dralanex.tabligh.view.fragment.NewsFragment;
import com.dralanex.tabligh.view.fragment.PrayFragment;
import com.dralanex.tabligh.view.fragment.ReminderFragment;
import com.dralanex.tabligh.view.fragment.ZekrFragment;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import calendar.PersianDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's menu and back, and going to a date picked in the calendar's date picker. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** The menu items in menu position order, with the screen each shows (0 is the calendar). */
    private static final int[] MENU = {R.id.menu_calendar, R.id.menu_reminder, R.id.menu_pray, R.id.menu_event,
            R.id.menu_compass, R.id.menu_converter, R.id.menu_zekr, R.id.menu_multi, R.id.menu_news,
            R.id.menu_ganjineh, R.id.menu_akhlagh, R.id.menu_setting, R.id.menu_about};
    /**
     * Indexed in step with MENU, so an entry added to one needs one at the same index in the
     * other. Index 0 is null because the calendar lives in fragment_holder_cal, not
     * fragment_holder. Both menu_ganjineh and menu_akhlagh expect GanjinehFragment.
     */
    private static final Class<?>[] SCREENS = {null, ReminderFragment.class, PrayFragment.class,
            EventFragment.class, CompassFragment1.class, ConverterFragment.class, ZekrFragment.class,
            MultiFragment.class, NewsFragment.class, GanjinehFragment.class, GanjinehFragment.class,
            ApplicationPreferenceFragment.class, AboutFragmentApp.class};

    @Test
    public void everyMenuItemOpensItsScreenAndBackReturnsToTheCalendar() {
        MainActivity activity = TestApp.start();
        // Starts at 1 because the calendar is already showing after start and has no fragment in
        // fragment_holder to compare.
        for (int position = 1; position < MENU.length; position++) {
            // The field is static, so it is set back to "note" before each click; otherwise the
            // check at position 1 could pass on a value left from before.
            ReminderFragment.type = "note";
            shadowOf(activity).clickMenuItem(MENU[position]);
            // Runs the fragment transaction posted by the click, so findFragmentById sees the new
            // screen rather than the old one.
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            assertEquals(SCREENS[position], shown.getClass());
            assertTrue(shown.isAdded());
            assertEquals(position, MainActivity.menuPosition);
            assertShows(activity, position, R.id.fragment_holder, R.id.fragment_holder_cal);
            if (position == 1) {
                assertEquals("event", ReminderFragment.type);
            }
            // Even positions return with back and odd ones with the calendar item, so each return
            // path is exercised on about half the screens, for example 2 by back and 3 by menu.
            if (position % 2 == 0) {
                activity.onBackPressed();
            } else {
                shadowOf(activity).clickMenuItem(R.id.menu_calendar);
            }
            assertEquals(0, MainActivity.menuPosition);
            assertShows(activity, 0, R.id.fragment_holder_cal, R.id.fragment_holder);
            // Back from a tool screen must only swap to the calendar, never close the activity.
            assertFalse(activity.isFinishing());
        }
        // On the calendar itself, back ends the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Two getDrawable calls give distinct Drawable objects for one resource, so the image is
     * compared through their shared ConstantState, not by identity.
     */
    private static void assertShows(MainActivity activity, int position, int visible, int gone) {
        assertEquals(View.VISIBLE, activity.findViewById(visible).getVisibility());
        assertEquals(View.GONE, activity.findViewById(gone).getVisibility());
        assertEquals(activity.getDrawable(MainActivity.Tool_Pic[position]).getConstantState(),
                MainActivity.img.getDrawable().getConstantState());
    }

    @Test
    public void goToDateShowsThatMonthAndSelectsTheDay() {
        MainActivity activity = TestApp.start();
        shadowOf(activity).clickMenuItem(R.id.go_to_date);
        ShadowLooper.idleMainLooper();
        // The picker is found through the framework fragment manager, not the support one, under
        // the tag "date".
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("date");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        assertTrue(dialog.isShowing());
        List<NumberPicker> fields = new ArrayList<>();
        // The tree is walked depth first, so the pickers land in layout order; the test takes
        // index 0 as year, 1 as month and 2 as day.
        collectPickers(dialog.getWindow().getDecorView(), fields);
        PersianDate today = Utils.getInstance(activity).getToday();
        // Before anything is changed, the dialog must open on today's year and month.
        assertEquals(today.getYear(), fields.get(0).getValue());
        assertEquals(today.getMonth(), fields.get(1).getValue());
        fields.get(0).setValue(1400);
        fields.get(1).setValue(7);
        fields.get(2).setValue(15);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // After 1400/7/15 is confirmed, the title is month 7's name and the subtitle is the year
        // in Persian digits.
        assertEquals("مهر", activity.getSupportActionBar().getTitle().toString());
        assertEquals("۱۴۰۰", activity.getSupportActionBar().getSubtitle().toString());
        ViewPager pager = activity.findViewById(R.id.calendar_pager);
        // This counts the months from 1400/7 back to today, which puts today's month at page 2500
        // with earlier months above it. For example, today 1403/2 gives 3*12 + 2 - 7 = 31, so the
        // expected page is 2531.
        int monthsBack = (today.getYear() - 1400) * 12 + today.getMonth() - 7;
        assertEquals(2500 + monthsBack, pager.getCurrentItem());
        assertEquals("۱۵ مهر ۱۴۰۰", ((TextView) activity.findViewById(R.id.shamsi_date)).getText().toString());
    }

    /**
     * NumberPicker is itself a ViewGroup, so it is matched first, which keeps the walk out of its
     * inner views and stops the descent there.
     */
    private static void collectPickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
