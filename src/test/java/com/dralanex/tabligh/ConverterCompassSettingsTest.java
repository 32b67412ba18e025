/*
 * Covers the compass, the date converter and the prayer-time settings through the running
 * MainActivity. The compass test adds fake sensors before the compass opens, feeds in readings and
 * checks the dial angle. It then checks that the listener is gone after going back. The converter
 * test drives the spinner and the fields through a helper. The settings tests pick a city or a
 * calculation method in the preference dialogs, then go back and check the prayer times on the
 * calendar.
 */
package com.dralanex.tabligh;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.tabligh.view.fragment.CompassFragment1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import calendar.CivilDate;
import calendar.IslamicDate;
import calendar.PersianDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The compass, the date converter and the settings (the city and the method give the calendar its prayer times). */
@RunWith(RobolectricTestRunner.class)
public class ConverterCompassSettingsTest {

    @Test
    public void compassDialTurnsWithTheHeading() {
        MainActivity activity = TestApp.start();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Sensors must be added before the compass opens, because the fragment looks up its
        // default sensors in onResume.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetic);
        // The compass opens through its menu item, and idling lets the fragment transaction and
        // onResume run.
        shadowOf(activity).clickMenuItem(R.id.menu_compass);
        ShadowLooper.idleMainLooper();
        View dial = activity.findViewById(R.id.compass_dial);
        TextView degree = activity.findViewById(R.id.compass_degree);

        // Lying flat: north to the device's left means it faces east, to its right west (-90 -> 270).
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // This reading gives heading 90, so the dial turns to -90 and the text reads 90.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{-22, 0, -40}).build());
        assertEquals(-90f, dial.getRotation(), 0.01f);
        assertEquals("۹۰°", degree.getText().toString());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{22, 0, -40}).build());
        // Azimuth -90 is folded to 270, and setRotation receives -270 without any further
        // normalising.
        assertEquals(-270f, dial.getRotation(), 0.01f);
        assertEquals("۲۷۰°", degree.getText().toString());

        SensorEventListener compass = (SensorEventListener) activity.getSupportFragmentManager()
                .findFragmentByTag(CompassFragment1.class.getName());
        activity.onBackPressed(); // the compass no longer shows: it stops reading the sensors
        ShadowLooper.idleMainLooper();
        // Going back pauses the compass, and onPause removes its listener from both sensors.
        assertFalse(sensors.hasListener(compass));
    }

    @Test
    public void converterShowsOneDayInAllThreeCalendarsAndRefusesBadDates() {
        MainActivity activity = TestApp.start();
        shadowOf(activity).clickMenuItem(R.id.menu_converter);
        ShadowLooper.idleMainLooper();
        Utils utils = Utils.getInstance(activity);
        // 1403/1/1 = 2024/3/20 = 1445/9/10 (civil Islamic calendar).
        String sameDay = "شمسی: " + utils.dateToString(new PersianDate(1403, 1, 1))
                + "\nقمری: " + utils.dateToString(new IslamicDate(1445, 9, 10))
                + "\nمیلادی: " + utils.dateToString(new CivilDate(2024, 3, 20));
        // Spinner positions 0, 1 and 2 pick the Persian, Islamic and Gregorian input, and each
        // names the same day.
        assertEquals(sameDay, convert(activity, 0, "1403", "1", "1"));
        assertEquals(sameDay, convert(activity, 1, "1445", "9", "10"));
        assertEquals(sameDay, convert(activity, 2, "2024", "3", "20"));

        // An empty month field gives the prompt to fill in all three fields.
        assertEquals("لطفا سال، ماه و روز را وارد کنید", convert(activity, 0, "1403", "", "1"));
        String missing = "این تاریخ در تقویم انتخاب شده وجود ندارد";
        assertEquals(missing, convert(activity, 0, "1404", "12", "30")); // 1404 is not a leap year
        // In the civil Islamic calendar, Safar 30 does not exist, so the round trip fails.
        assertEquals(missing, convert(activity, 1, "1445", "2", "30")); // Safar has 29 days
        assertEquals(missing, convert(activity, 2, "2023", "2", "29"));
    }

    /**
     * Sets the spinner before the fields and reads back the result view, which changes only when
     * the click runs convert().
     */
    private static String convert(MainActivity activity, int calendar, String year, String month, String day) {
        ((Spinner) activity.findViewById(R.id.converter_type)).setSelection(calendar);
        ((EditText) activity.findViewById(R.id.converter_year)).setText(year);
        ((EditText) activity.findViewById(R.id.converter_month)).setText(month);
        ((EditText) activity.findViewById(R.id.converter_day)).setText(day);
        activity.findViewById(R.id.converter_convert).performClick();
        return ((TextView) activity.findViewById(R.id.converter_result)).getText().toString();
    }

    @Test
    public void cityPickedInSettingsGivesTheCalendarItsPrayerTimes() {
        MainActivity activity = TestApp.start();
        Utils utils = Utils.getInstance(activity);
        // A fresh install has no saved location.
        assertNull(utils.getCoordinate());
        // With no location saved the calendar shows no prayer times and asks for one; its button opens the settings.
        assertEquals("", ((TextView) activity.findViewById(R.id.fajr)).getText().toString());
        // The latest dialog is the location prompt shown at start, and its positive button opens
        // the settings.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, MainActivity.fragment_holder.getVisibility());
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentByTag(ApplicationPreferenceFragment.class.getName());
        settings.findPreference(Utils.PREF_CITY).performClick();
        ShadowLooper.idleMainLooper();
        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the city list is expected to be Mashhad, as the later name and latitude checks
        // confirm.
        cities.performItemClick(cities.getChildAt(1), 1, 1); // Mashhad
        ShadowLooper.idleMainLooper();
        assertEquals("مشهد", utils.getCityName(false));
        assertEquals(36.2605, utils.getCoordinate().getLatitude(), 1e-9);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertPrayerTimesOfMashhad(activity);
        // A second start must read the saved city again, so the choice is kept across launches.
        assertPrayerTimesOfMashhad(TestApp.start());
    }

    @Test
    public void methodPickedInSettingsChangesTheCalendarsMaghrib() {
        // commit() writes at once, so the coordinates and city are in place before the activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Utils.PREF_LATITUDE, "35.6892").putString(Utils.PREF_LONGITUDE, "51.3890")
                .putString(Utils.PREF_CITY, "تهران").commit();
        MainActivity activity = TestApp.start();
        // Tehran's method: maghrib when the sun is 4.5 degrees below the horizon, after sunset.
        assertTrue(text(activity, R.id.sunset).compareTo(text(activity, R.id.maghrib)) < 0);
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag(
                ApplicationPreferenceFragment.class.getName())).findPreference(Utils.PREF_CALC_METHOD).performClick();
        ShadowLooper.idleMainLooper();
        ListView methods = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 2 of the method list is the method whose maghrib falls at sunset.
        methods.performItemClick(methods.getChildAt(2), 2, 2); // MWL: maghrib at sunset
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Going back returns to the calendar, which now shows the times of the new method.
        assertEquals(text(activity, R.id.sunset), text(activity, R.id.maghrib));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertPrayerTimesOfMashhad(MainActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_holder_cal).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.oghatTV)).getText().toString().endsWith("(مشهد)"));
        for (int id : new int[]{R.id.fajr, R.id.sunrise, R.id.dhuhr, R.id.asr, R.id.sunset, R.id.maghrib,
                R.id.isgha, R.id.midnight}) {
            // Each time must be two Persian digits, a colon and two more digits, which rules out
            // empty text.
            assertTrue(((TextView) activity.findViewById(id)).getText().toString().matches("[۰-۹]{2}:[۰-۹]{2}"));
        }
    }
}
