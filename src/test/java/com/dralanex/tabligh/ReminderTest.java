/*
 * Drives the reminders screen, opened from the calendar's widget with Id 1. Its helpers click
 * views inside MainActivity.fragment_holder, fill a NumberPicker dialog in tree order, search the
 * window for visible text, and find scheduled alarms in Robolectric's AlarmManager by their
 * PendingIntent request code. The tests check what DB stores for events, meetings and notes, along
 * with each alarm's trigger time, repeat interval and extras. They also cover the
 * AlarmReceiverActivity an alarm opens, editing a row, search, and deletion through a confirmation
 * dialog. activity and am are set only by open(), so each test calls it before any helper that
 * uses them.
 */
package com.dralanex.tabligh;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralanex.tabligh.database.DB;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.HolderView;
import com.dralanex.tabligh.item.MEETING;
import com.dralanex.tabligh.item.NOTE;
import com.dralanex.tabligh.view.activity.AlarmReceiverActivity;
import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.CalendarFragment;
import com.itheima.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminders lists, the add/edit form with its pickers, the alarms and the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    MainActivity activity;
    AlarmManager am;

    /** Starts the app and taps the reminders widget (id 1) on the calendar. */
    void open() {
        activity = TestApp.start();
        am = activity.getSystemService(AlarmManager.class);
        // The grid is static on CalendarFragment. Only children currently laid out are searched,
        // and the one whose holder Id is 1 is clicked.
        RecyclerView r = CalendarFragment.wigetRecycle;
        for (int i = 0; i < r.getChildCount(); i++)
            if (((HolderView) r.getChildViewHolder(r.getChildAt(i))).Id == 1) r.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    View v(int id) {
        // Looks in the static container, so ids resolve in whichever screen is shown there now.
        return MainActivity.fragment_holder.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        // Idling after each click lets any dialog, fragment change or save it posted happen before
        // the next step.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text directly, with no typing or key events.
     */
    void setText(int id, String s) {
        ((TextView) v(id)).setText(s);
    }

    /**
     * Saves an event with only a title, leaving the date, time and repeat at the form's defaults.
     */
    void add(String title) {
        click(R.id.addfab);
        setText(R.id.title, title);
        click(R.id.ok);
    }

    /** Sets the NumberPickers of the open picker dialog in order and presses OK. */
    void pick(int... values) {
        // Values are used in the order the pickers appear in a pre-order walk, for example year,
        // month, day or hour, minute. A dialog with more pickers than values throws
        // ArrayIndexOutOfBoundsException.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        int i = 0;
        for (View p : views(d.getWindow().getDecorView(), new ArrayList<View>()))
            if (p instanceof NumberPicker) ((NumberPicker) p).setValue(values[i++]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pre-order: the root first, then each child subtree in index order.
     */
    static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * isShown excludes text views inside hidden or gone layouts, and the match is on the exact
     * whole text.
     */
    boolean shown(String message) {
        for (View t : views(activity.getWindow().getDecorView(), new ArrayList<View>()))
            if (t instanceof TextView && t.isShown() && message.equals(((TextView) t).getText().toString())) return true;
        return false;
    }

    /**
     * Returns the first alarm whose request code matches, or null. One-off and monthly events use
     * their id, and weekly days use the id plus the day times 100000.
     */
    ScheduledAlarm alarm(int code) {
        for (ScheduledAlarm s : shadowOf(am).getScheduledAlarms())
            if (shadowOf(s.operation).getRequestCode() == code) return s;
        return null;
    }

    /**
     * Also asserts that the alarm targets AlarmReceiverActivity before its extras are read.
     */
    static Bundle extras(ScheduledAlarm s) {
        Intent i = shadowOf(s.operation).getSavedIntent();
        assertEquals(AlarmReceiverActivity.class.getName(), i.getComponent().getClassName());
        return i.getExtras();
    }

    /** The alarm is at that civil date and time (plus at most the current millisecond part). */
    static void assertAt(int y, int m, int d, int h, int min, long trigger) {
        // Calendar months are 0-based, hence m - 1. set() leaves the current milliseconds in
        // place, so they are dropped with /1000*1000. For example, a trigger at 9:05:00.000
        // against 9:05:00.437 truncates to a lateness of 0.
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, d, h, min, 0);
        long late = trigger - c.getTimeInMillis() / 1000 * 1000;
        assertTrue("late by " + late, late >= 0 && late < 1000);
    }

    @Test
    public void eachRepeatKindSavesTheEventAndSetsItsAlarm() {
        open();
        click(R.id.addfab);
        setText(R.id.title, "درس");
        click(R.id.year);
        pick(1403, 7, 10); // 10 Mehr 1403 = 1 October 2024
        click(R.id.timebtn);
        // The time dialog has two pickers, set here to hour 9 and minute 5.
        pick(9, 5);
        click(R.id.datly);
        click(R.id.ok);
        assertEquals("رویداد شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());

        click(R.id.addfab);
        setText(R.id.title, "هفتگی");
        // The later forms type the time straight into the field, bypassing the dialog.
        setText(R.id.timetxt, "9:5");
        click(R.id.dayly);
        click(R.id.wendsday);
        click(R.id.friday);
        click(R.id.ok);

        click(R.id.addfab);
        setText(R.id.title, "ماهانه");
        setText(R.id.year, "1403");
        setText(R.id.month, "7");
        setText(R.id.day, "10");
        setText(R.id.timetxt, "9:5");
        click(R.id.monthly);
        ((WheelPicker) v(R.id.monthday)).setSelectedItemPosition(14); // day 15
        click(R.id.ok);

        List<EVENT> events = new DB(activity).GetEvent();
        assertEquals(3, events.size());
        EVENT once = events.get(0), weekly = events.get(1), monthly = events.get(2);
        assertEquals("1403/7/10 9:5 datly", once.getDate() + " " + once.getTime() + " " + once.getRepeat());
        assertEquals("daily,wendsday,firday", weekly.getRepeat() + weekly.getRepeat_day());
        assertEquals("monthly14", monthly.getRepeat() + monthly.getRepeat_day());
        // Four alarms: one for the one-off event, one per checked weekday (two), and one for the
        // monthly event.
        assertEquals(4, shadowOf(am).getScheduledAlarms().size());

        ScheduledAlarm s = alarm(once.getId());
        assertAt(2024, 10, 1, 9, 5, s.getTriggerAtMs());
        // An interval of 0 means a one-shot alarm.
        assertEquals(0, s.getIntervalMs());
        Bundle x = extras(s);
        assertEquals("درس 1403/7/10 9:5", x.getString("title") + " " + x.getString("date") + " " + x.getString("time"));

        for (int day : new int[]{Calendar.WEDNESDAY, Calendar.FRIDAY}) { // each checked day its own alarm
            // For example, event id 2 on Calendar.WEDNESDAY (4) uses request code 4*100000 + 2 =
            // 400002.
            s = alarm(weekly.getId() + day * 100000);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(s.getTriggerAtMs());
            assertEquals(day, c.get(Calendar.DAY_OF_WEEK));
            assertEquals("9:5:0", c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));
            // Each weekly alarm repeats every seven days from its first weekday.
            assertEquals(AlarmManager.INTERVAL_DAY * 7, s.getIntervalMs());
        }

        s = alarm(monthly.getId());
        // The first monthly trigger falls on the chosen day of the month given in the form, at
        // 9:05, and then repeats every 30 days rather than on calendar months.
        assertAt(2024, 10, 6, 9, 5, s.getTriggerAtMs()); // 15 Mehr 1403
        assertEquals(AlarmManager.INTERVAL_DAY * 30, s.getIntervalMs());
    }

    @Test
    public void meetingAlarmAtItsReminderOpensTheAlarmScreen() throws Exception {
        open();
        click(R.id.meetingrb);
        click(R.id.addfab);
        setText(R.id.title2, "جلسه");
        setText(R.id.year3, "1403");
        setText(R.id.month3, "7");
        setText(R.id.day3, "30"); // 21 October 2024
        setText(R.id.timetxt3, "18:30");
        click(R.id.ok);

        MEETING m = new DB(activity).GetMeeting().get(0);
        assertEquals("1403/7/30 18:30", m.getDate_remind() + " " + m.getTime_remind());
        // A meeting gets exactly one alarm, at its reminder date and time.
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        ScheduledAlarm s = shadowOf(am).getScheduledAlarms().get(0);
        assertAt(2024, 10, 21, 18, 30, s.getTriggerAtMs());

        // Firing the PendingIntent records the activity start, which is read back as the next
        // started activity.
        s.operation.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmReceiverActivity.class.getName(), started.getComponent().getClassName());
        // The alarm screen is built from that intent, so its fields come from the alarm's extras.
        AlarmReceiverActivity screen = Robolectric.buildActivity(AlarmReceiverActivity.class, started).setup().get();
        assertEquals("جلسه", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("1403/7/30", ((TextView) screen.findViewById(R.id.date)).getText().toString());
        assertEquals("18:30", ((TextView) screen.findViewById(R.id.time)).getText().toString());
        screen.findViewById(R.id.stop).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyTitleOrDescriptionIsRefusedAndANoteIsSaved() {
        open();
        DB db = new DB(activity);
        click(R.id.addfab);
        // Saving with an empty title must show the prompt and store nothing and schedule nothing.
        click(R.id.ok);
        assertTrue(shown("لطفا عنوان را وارد کنید"));
        assertEquals(0, db.GetCountEvent());
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

        // Notes use their own form, with the ids title3 and descEdt and the save button ok_img.
        click(R.id.noterb);
        setText(R.id.title3, "یادداشت");
        click(R.id.ok_img);
        assertTrue(shown("لطفا شرح را وارد کنید"));
        assertEquals(0, db.GetCountNote());

        setText(R.id.descEdt, "شرح");
        click(R.id.ok_img);
        List<NOTE> notes = db.GetNote();
        assertEquals(1, notes.size());
        assertEquals("یادداشت شرح", notes.get(0).getTitle() + " " + notes.get(0).getDesc());
        // The saved note shows as the only row of the list.
        assertEquals(1, ((ListView) v(R.id.remiderlist)).getAdapter().getCount());
    }

    @Test
    public void tappingARowEditsThatRecordAndItsAlarmKeepingItsTime() {
        open();
        click(R.id.addfab);
        setText(R.id.title, "الف");
        setText(R.id.timetxt, "0:7"); // a stored time other than the clock's
        click(R.id.ok);
        add("ب");
        List<EVENT> before = new DB(activity).GetEvent();
        ((ListView) v(R.id.remiderlist)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("الف", ((TextView) v(R.id.title)).getText().toString());
        assertEquals(View.GONE, v(R.id.rg).getVisibility());
        setText(R.id.title, "الف۲");
        click(R.id.ok);

        List<EVENT> after = new DB(activity).GetEvent();
        assertEquals(2, after.size());
        // The same id before and after shows the record was updated, not inserted.
        assertEquals(before.get(0).getId(), after.get(0).getId());
        assertEquals("الف۲ 0:7", after.get(0).getTitle() + " " + after.get(0).getTime());
        // Still two alarms, so the edit replaced the record's alarm instead of adding one.
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
        ScheduledAlarm edited = alarm(after.get(0).getId());
        assertEquals("الف۲", extras(edited).getString("title"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(edited.getTriggerAtMs());
        // The stored time 0:7 is kept, not reset to the clock's time.
        assertEquals("0:7", c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
        assertEquals("ب", extras(alarm(after.get(1).getId())).getString("title"));
    }

    @Test
    public void searchKeepsTheMatchingTitles() {
        open();
        add("درس اخلاق");
        add("سفر");
        add("درس فقه");
        setText(R.id.searchEdt, "درس");
        click(R.id.SearchBtn);
        ListView list = (ListView) v(R.id.remiderlist);
        // Only titles containing the query remain, in the order they were saved.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("درس اخلاق", ((EVENT) list.getAdapter().getItem(0)).getTitle());
        assertEquals("درس فقه", ((EVENT) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void deletingThroughTheConfirmationRemovesTheRecordAndItsAlarm() {
        open();
        add("رویداد");
        int event = new DB(activity).GetEvent().get(0).getId();
        // Switches the list to meetings, so the row deleted next is the meeting.
        click(R.id.meetingrb);
        click(R.id.addfab);
        setText(R.id.title2, "جلسه");
        click(R.id.ok);
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());

        ListView list = (ListView) v(R.id.remiderlist);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.okbtn).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming closes the dialog, deletes the meeting, empties the list and cancels only the
        // meeting's alarm; the event's alarm stays.
        assertFalse(d.isShowing());
        assertTrue(new DB(activity).GetMeeting().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        assertEquals("رویداد", extras(alarm(event)).getString("title"));

        // The same ListView now shows events, so row 0 is the saved event.
        click(R.id.eventrb);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new DB(activity).GetEvent().isEmpty());
        // Deleting the event cancels its alarm too, leaving none scheduled.
        assertNull(alarm(event));
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }
}
