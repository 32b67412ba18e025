/*
 * Opens the tool screens either by clicking a calendar widget by its holder Id or through a menu
 * item. What they show is compared with SQL run straight on the app's database file in filesDir,
 * where q() returns the first column of the first row. The prayer screen is checked against tbAmal
 * for today's lunar date and tbDoa for the weekday, and the monthly events against tbEvent and
 * tbMain. The treasury tabs are checked against their tables for today's day-of-year row, and each
 * copy button against the clipboard. The zekr counter's input rules and the about text copied
 * without HTML markup are covered too.
 */
package com.dralanex.tabligh;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.function.SharedPref;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.HolderView;
import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.CalendarFragment;
import com.dralanex.tabligh.view.fragment.GanjinehFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tool screens (prayers and deeds, monthly events, zekr counter, treasury, about), each reached from its widget or the menu. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    static View menu(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        ShadowLooper.idleMainLooper();
        // Returns the root view of whatever fragment the menu item placed in fragment_holder.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
    }

    /** Taps the calendar's widget of this id. */
    static View widget(MainActivity activity, int id) {
        RecyclerView grid = CalendarFragment.wigetRecycle;
        // Scans adapter positions from 0 upward with no bound; the loop ends only when a holder
        // with that Id is clicked.
        for (int i = 0; ; i++) {
            HolderView h = (HolderView) grid.findViewHolderForAdapterPosition(i);
            if (h.Id == id) {
                h.itemView.performClick();
                ShadowLooper.idleMainLooper();
                return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
            }
        }
    }

    /** First column of the first row, straight from the app's copy of the database ("" if none). */
    static String q(String sql, Object... args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
        // Opens a fresh read-only connection per call and closes it, so each query sees what the
        // app has written so far.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getFilesDir()
                + "/dralanexDB", null, SQLiteDatabase.OPEN_READONLY);
        // stringForQuery needs a row. group_concat always yields one, NULL when nothing matches,
        // which becomes "" here.
        String r = DatabaseUtils.stringForQuery(db, sql, s);
        db.close();
        return r == null ? "" : r;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String clip() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void prayWidgetShowsTodaysDeedsAndTabsAndSharesWhatIsShown() {
        MainActivity activity = TestApp.start();
        View v = widget(activity, 2);
        PersianDate today = Utils.getInstance(activity).getToday();
        // tbAmal is keyed by lunar month and day; the rows with Day 0 are the ones expected as the
        // month's section.
        IslamicDate lunar = DateConverter.persianToIslamic(today);
        // Each AText is followed by a newline, so a non-empty result ends with "\n".
        String sql = "SELECT group_concat(AText || char(10), '') FROM tbAmal WHERE Month = ? AND Day = ?";
        String day = q(sql, lunar.getMonth(), lunar.getDayOfMonth());
        String month = q(sql, lunar.getMonth(), 0);
        assertEquals(month, text(v, R.id.text2));
        // The day section text1 is shown only when today's lunar date has rows of its own.
        assertEquals(day.isEmpty() ? View.GONE : View.VISIBLE, v.findViewById(R.id.text1).getVisibility());
        click(v, R.id.share);
        // Share starts a chooser, and the intent actually sent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Expected text: the day's heading and lines only when present, then the month's heading
        // and lines. startsWith allows anything appended after.
        String shown = (day.isEmpty() ? "" : text(v, R.id.title1) + "\n" + day + "\n") + text(v, R.id.title2) + "\n" + month;
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(shown));

        String weekday = new String[]{"یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"}
                // The names run from Sunday because Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1
                // indexes them.
                [Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        int[] tabs = {R.id.doa, R.id.namaz, R.id.zekr, R.id.ziyarat};
        String[] columns = {"Doa", "Namaz", "Zekr", "Ziyarat"};
        for (int i = 0; i < tabs.length; i++) {
            click(v, tabs[i]);
            String expected = q("SELECT " + columns[i] + " FROM tbDoa WHERE Day = ?", weekday);
            // The non-empty check keeps an empty field and an empty view from passing as equal.
            assertTrue(!expected.isEmpty() && expected.equals(text(v, R.id.text2)));
            click(v, R.id.copy);
            assertEquals(expected, clip());
        }
        // Returning to the amal tab shows its layout again with the month's text.
        click(v, R.id.amal);
        assertEquals(View.VISIBLE, v.findViewById(R.id.linamal).getVisibility());
        assertEquals(month, text(v, R.id.text2));
    }

    /** The month's rows as "date title" lines. */
    static String rows(View v) {
        // Builds one "date title\n" line per adapter row, from fresh row views.
        ListView list = v.findViewById(R.id.eventlist);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            s.append(text(row, R.id.date)).append(' ').append(text(row, R.id.title)).append('\n');
        }
        return s.toString();
    }

    static void assertMonth(View v, String[] names, int month) {
        assertEquals(names[month - 1], text(v, R.id.month));
        String rows = rows(v);
        int last = 0;
        for (String row : rows.split("\n")) {
            // Skips the empty string that split yields when the list has no rows.
            if (row.isEmpty()) continue;
            assertTrue(row, row.startsWith(month + "/"));
            // Takes the day between the slash and the first space; "1/13 title" gives 13, and days
            // must not decrease down the list.
            int d = Integer.parseInt(row.substring(row.indexOf('/') + 1, row.indexOf(' ')));
            assertTrue(rows, d >= last);
            last = d;
        }
        // Every solar ('s') event of the month must appear. A month with none gives "", split
        // gives one empty title, and contains("") always passes.
        for (String title : q("SELECT group_concat(ETitle, '|') FROM tbEvent WHERE Month = ? AND CType = 's'",
                month).split("\\|")) {
            assertTrue(title, rows.contains(title));
        }
    }

    @Test
    public void monthlyEventsStepSearchAndShowDescriptions() {
        MainActivity activity = TestApp.start();
        View v = widget(activity, 3);
        String[] names = Utils.getInstance(activity).monthsNamesOfCalendar(Utils.getInstance(activity).getToday());
        int m = Utils.getInstance(activity).getToday().getMonth();
        assertMonth(v, names, m);
        for (int id : new int[]{R.id.next, R.id.prevtxt, R.id.nexttxt, R.id.prev}) {
            click(v, id);
            // next and nexttxt step forward, prevtxt and prev step back, so the months go m+1, m,
            // m+1, m; m % 12 + 1 wraps 12 to 1.
            assertMonth(v, names, id == R.id.next || id == R.id.nexttxt ? m % 12 + 1 : m);
        }

        // Steps forward until month 1; for example, starting at 10 takes three clicks: 11, 12, 1.
        for (int i = m; i != 1; i = i % 12 + 1) {
            click(v, R.id.next);
        }
        String rows = rows(v);
        assertTrue(rows, rows.contains("1/1 عيد نوروز\n") && rows.contains("1/13 روز طبيعت\n")
                && rows.contains("1/29 روز ارتش جمهوري اسلامي\n"));

        ((EditText) v.findViewById(R.id.searchEdt)).setText("طبیعت");
        // The query is typed with the Persian yeh while the stored title uses the Arabic yeh, so
        // the search is expected to treat the two letters as the same.
        click(v, R.id.SearchBtn);
        assertEquals("1/13 روز طبيعت\n", rows(v));
        ListView list = v.findViewById(R.id.eventlist);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        WebView body = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        String desc = q("SELECT EDesc FROM tbEvent WHERE ETitle = ?", "روز طبيعت");
        // The dialog's WebView data must end with the event's stored description.
        assertTrue(!desc.isEmpty() && shadowOf(body).getLastLoadDataWithBaseURL().data.endsWith(desc));
    }

    @Test
    public void aYearOfMonthsEitherWayReachesMuharramsAshura() {
        View v = widget(TestApp.start(), 3);
        // Twelve clicks forward, then twelve back from where that left off, each gathering all
        // rows seen; each run must meet the named occasion.
        for (int id : new int[]{R.id.next, R.id.prev}) {
            String year = "";
            for (int i = 0; i < 12; i++) {
                click(v, id);
                year += rows(v);
            }
            assertTrue(year, year.contains("عاشوراي حسيني"));
        }
    }

    /** Each month of this solar year lists its occasions on their days; a lunar 30th that its month lacks is passed over. */
    @Test
    public void eachMonthsLunarOccasionsStandOnThisYearsDaysAcrossTheLunarYearsEnd() {
        MainActivity activity = TestApp.start();
        String path = activity.getFilesDir().getAbsolutePath();
        SQLiteDatabase w = SQLiteDatabase.openDatabase(path + "/dralanexDB", null, SQLiteDatabase.OPEN_READWRITE);
        // Adds a lunar ('g') event on day 30 of lunar month 2 through a separate connection,
        // before DatabaseHelper reads the file.
        w.execSQL("INSERT INTO tbEvent (Month, Day, CType, ETitle, EDesc, Holiday) VALUES (2, 30, 'g', 'x', 'x', 0)");
        w.close();
        int year = Utils.getInstance(activity).getToday().getYear();
        DatabaseHelper db = new DatabaseHelper(activity, path);
        List<String> shown = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            // The lunar month passed for each solar month is the one at that month's 15th day.
            int lunar = DateConverter.persianToIslamic(new PersianDate(year, m, 15)).getMonth();
            for (EVENT e : db.getMonthEvent(m, lunar)) {
                shown.add(e.getDate() + " " + e.getTitle());
            }
        }
        // Expected: all solar events at their own dates, plus the lunar events placed through
        // tbMain's rows for this year. A lunar date with no tbMain row, such as a missing 30th,
        // drops out.
        List<String> expected = new ArrayList<>(Arrays.asList((q("SELECT group_concat(Month || '/' || Day || ' ' || ETitle, '|')"
                + " FROM tbEvent WHERE CType = 's'") + "|" + q("SELECT group_concat(m.Month || '/' || m.Day || ' ' || e.ETitle, '|')"
                + " FROM tbMain m JOIN tbEvent e ON e.Month = m.GMonth AND e.Day = m.GDay WHERE e.CType = 'g' AND m.Year = ?",
                year)).split("\\|")));
        // Both lists are sorted so only their contents and duplicates count, not their order.
        Collections.sort(shown);
        Collections.sort(expected);
        assertEquals(expected, shown);
    }

    @Test
    public void zekrCountsUpToItsTargetFromItsStart() {
        MainActivity activity = TestApp.start();
        View v = menu(activity, R.id.menu_zekr);
        Spinner zekr = v.findViewById(R.id.zekr);
        EditText target = v.findViewById(R.id.countEdt);
        assertEquals(" یا رب العالمین", ((TextView) zekr.getAdapter().getView(1, null, zekr)).getText().toString());

        // With no zekr chosen, counting is refused: the count stays 0 and a snackbar asks for a
        // choice.
        click(v, R.id.countUp);
        assertEquals("0", text(v, R.id.zekrCount));
        assertEquals("ذکر مورد نظر را انتخاب کنید", text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        // Moves the looper clock five seconds so the snackbar's delayed work runs before the next
        // one is checked.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));

        zekr.setSelection(1);
        for (String none : new String[]{"", "0"}) {
            target.setText(none);
            // The error is cleared each time, so the check sees an error raised by this click;
            // both "" and "0" must be refused.
            target.setError(null);
            click(v, R.id.countUp);
            assertEquals("0", text(v, R.id.zekrCount));
            assertEquals("لطفا تعداد ذکر را وارد نمایید", String.valueOf(target.getError()));
        }
        target.setText("3");
        ((EditText) v.findViewById(R.id.startEdt)).setText("1");
        // Changing the start field shows its value as the count straight away.
        assertEquals("1", text(v, R.id.zekrCount));
        // From 1 with target 3, the clicks give 2, then 3, then stay at 3 with the finished
        // snackbar, so the count never passes its target.
        for (int i = 0; i < 3; i++) {
            click(v, R.id.countUp);
        }
        assertEquals("3", text(v, R.id.zekrCount));
        assertEquals("ذکر شما به پایان رسید", text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        // zero resets the count to 0, and counting resumes from there.
        click(v, R.id.zero);
        assertEquals("0", text(v, R.id.zekrCount));
        click(v, R.id.countUp);
        assertEquals("1", text(v, R.id.zekrCount));
        // An emptied start field starts the count again from 0.
        ((EditText) v.findViewById(R.id.startEdt)).setText("");
        click(v, R.id.countUp);
        assertEquals("1", text(v, R.id.zekrCount));
    }

    @Test
    public void ganjinehWidgetsShowTodaysAkhlaghThenEachCategory() {
        // Stored before start, so the launched calendar has a widget with Id 9 to tap.
        SharedPref.setDefaults("wiget", "9", RuntimeEnvironment.getApplication());
        MainActivity activity = TestApp.start();
        PersianDate today = Utils.getInstance(activity).getToday();
        int m = today.getMonth();
        // Day of the solar year, with the first six months at 31 days and the rest at 30. For
        // example, 2/10 gives 41 and 8/5 gives 186 + 30 + 5 = 221.
        int id = (m <= 6 ? (m - 1) * 31 : 186 + (m - 7) * 30) + today.getDayOfMonth();
        View v = widget(activity, 9);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof GanjinehFragment);
        assertTrue(((RadioButton) v.findViewById(R.id.akhlagh)).isChecked());
        assertEquals(q("SELECT Subject || '|' || AText || '|' || Mine FROM tbAkhlagh WHERE ID = ?", id),
                text(v, R.id.title) + "|" + text(v, R.id.aye) + "|" + text(v, R.id.address));
        // Back to the calendar before the same screen is opened again through the menu.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Each tab shows its table's fields and copies the shown ones: title, aye, trans, address, tafsir.
        v = menu(activity, R.id.menu_ganjineh);
        int[] tabs = {R.id.qoran, R.id.hadis, R.id.sire, R.id.moshavere, R.id.sokhan, R.id.velayat, R.id.akhlagh};
        String[] copies = {"Subject, AText, ATrans, SName || '/' || ANum, Tafsir FROM tbQuran",
                "HTitle, HText, HTrans, Writer || '/' || Mine FROM tbHadis", "Subject, QText FROM tbSire",
                "Subject, QText, Mine FROM tbMoshavere", "QText, Writer || '/' || Mine FROM tbSokhan",
                "QText, Mine FROM tbVelayat", "Subject, AText, Mine FROM tbAkhlagh"};
        for (int i = 0; i < tabs.length; i++) {
            click(v, tabs[i]);
            click(v, R.id.copy);
            // Turns the listed fields into one newline-joined string. For example, "QText, Mine
            // FROM tbVelayat" becomes "SELECT QText || char(10) || Mine || char(10) FROM
            // tbVelayat", so every copied field ends with a newline.
            String sql = "SELECT " + copies[i].replace(", ", " || char(10) || ").replace(" FROM", " || char(10) FROM");
            assertEquals(copies[i], q(sql + " WHERE ID = ?", id), clip());
        }
        // On the akhlagh tab, the last one clicked, the tafsir view is gone.
        assertEquals(View.GONE, v.findViewById(R.id.tafsir).getVisibility());
    }

    @Test
    public void aboutCopiesItsTextWithoutMarkup() {
        MainActivity activity = TestApp.start();
        View v = menu(activity, R.id.menu_about);
        String html = shadowOf((WebView) v.findViewById(R.id.text)).getLastLoadDataWithBaseURL().data;
        click(v, R.id.copy);
        // The copy must equal the page's HTML as rendered text by Html.fromHtml; the length and
        // '<' checks keep an empty or raw-markup copy from passing.
        assertEquals(Html.fromHtml(html).toString(), clip());
        assertTrue(clip().length() > 100 && !clip().contains("<"));
    }
}
