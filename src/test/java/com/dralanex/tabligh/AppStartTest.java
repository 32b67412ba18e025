/*
 * Starts the app through its manifest Application and launcher activity, then checks that the
 * first screen shows today's month. The test compares the title, the subtitle and the Shamsi date
 * with what Utils gives for today. It then walks the visible view tree and prints the text it
 * finds. The month grid is printed as rows, and any dialog still showing is printed after it.
 */
package com.dralanex.tabligh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dralanex.tabligh.function.Application;
import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calendar.PersianDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as Android does (the manifest's Application, then the launcher activity) and prints
 * what its first screen shows: `mvn -q test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTodaysMonthOnTheCalendarScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The Robolectric application must be the class declared in the manifest, not a plain
        // Application.
        assertTrue(context instanceof Application);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent must resolve to MainActivity, which is what a user tapping the icon
        // would open.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        AppCompatActivity activity = TestApp.start();

        Utils utils = Utils.getInstance(activity);
        PersianDate today = utils.getToday();
        // The expected strings come from Utils itself, so the assertions hold for any date the
        // test runs on.
        assertEquals(utils.getMonthName(today), activity.getSupportActionBar().getTitle().toString());
        assertEquals(utils.formatNumber(today.getYear()), activity.getSupportActionBar().getSubtitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_holder_cal).getVisibility());
        assertEquals(utils.dateToString(today), ((TextView) activity.findViewById(R.id.shamsi_date)).getText().toString());

        StringBuilder screen = new StringBuilder();
        screen.append(activity.getSupportActionBar().getTitle()).append(" ")
                .append(activity.getSupportActionBar().getSubtitle()).append('\n');
        collect(activity.findViewById(R.id.fragment_holder_cal), screen);
        // A dialog opened at start, such as a prompt for a location, is appended after the screen
        // text only while it is still showing.
        Dialog alert = ShadowDialog.getLatestDialog();
        if (alert != null && alert.isShowing()) {
            collect(alert.getWindow().getDecorView(), screen.append("-- dialog --\n"));
        }
        System.out.println(screen);
    }

    /**
     * Walks the tree depth first, skipping invisible views and whatever lies under them, and
     * appends each non-empty text on its own line.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The pager keeps neighbouring pages laid out beside the current one; only the child whose
        // left edge equals the pager's scroll is on screen.
        if (view.getParent() instanceof ViewPager && view.getLeft() != ((ViewPager) view.getParent()).getScrollX()) {
            return; // a month page kept beside the one shown
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Grid children are not walked further; each one is cast to TextView.
        if (view instanceof GridLayout) { // the month: a row a week
            GridLayout grid = (GridLayout) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Each cell is padded to width 4, and a line break follows every getColumnCount()
                // cells, so seven columns print one week per line.
                out.append(String.format("%4s", ((TextView) grid.getChildAt(i)).getText()))
                        .append((i + 1) % grid.getColumnCount() == 0 ? "\n" : "");
            }
            out.append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
