/*
 * Hosts the app's screens in two stacked holders: the calendar fragment is added once to
 * fragment_holder_cal, and show swaps every other screen into fragment_holder while toggling which
 * holder is visible. Menu items, back presses and the date picker all route through show, with one
 * position number per screen that also picks the toolbar image from Tool_Pic. The holders, image
 * and position are static fields that each onCreate resets to this activity's views and position
 * 0.
 */
package com.dralanex.tabligh.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.view.fragment.AboutFragmentApp;
import com.dralanex.tabligh.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.tabligh.view.fragment.CalendarFragment;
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
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;

import calendar.PersianDate;

/**
 * The calendar stays in fragment_holder_cal; every other screen goes into fragment_holder. Menu
 * positions: 0 the calendar, 1 to 11 the screens of the widget ids, 12 About.
 */
public class MainActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * Read by onBackPressed: anything but 0 means a screen covers the calendar.
     */
    public static int menuPosition;
    public static FrameLayout fragment_holder, fragment_holder_cal;
    public static ImageView img;
    /**
     * Indexed by menu position, so it needs the same 13 entries in the same order as MENU_IDS.
     */
    public static int[] Tool_Pic = {R.drawable.tool_calendar, R.drawable.remember, R.drawable.amal,
            R.drawable.monasebat, R.drawable.compas, R.drawable.convert, R.drawable.doa, R.drawable.multimedia,
            R.drawable.info, R.drawable.ganjineh, R.drawable.akhlagh, R.drawable.setting, R.drawable.tool_about};
    /** The menu items in menu position order. */
    static final int[] MENU_IDS = {R.id.menu_calendar, R.id.menu_reminder, R.id.menu_pray, R.id.menu_event,
            R.id.menu_compass, R.id.menu_converter, R.id.menu_zekr, R.id.menu_multi, R.id.menu_news,
            R.id.menu_ganjineh, R.id.menu_akhlagh, R.id.menu_setting, R.id.menu_about};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        img = findViewById(R.id.img);
        fragment_holder = findViewById(R.id.fragment_holder);
        fragment_holder_cal = findViewById(R.id.fragment_holder_cal);
        menuPosition = 0;
        img.setImageResource(Tool_Pic[0]);
        // After a recreation the fragment manager restores the calendar itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder_cal, new CalendarFragment(),
                    CalendarFragment.class.getName()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The index of the matching id is the menu position; unmatched items go to the default
        // handling.
        for (int i = 0; i < MENU_IDS.length; i++) {
            if (MENU_IDS[i] == item.getItemId()) {
                show(i);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the screen of a menu position, the way HolderView opens a widget's screen. */
    public void show(int position) {
        menuPosition = position;
        img.setImageResource(Tool_Pic[position]);
        FragmentManager manager = getSupportFragmentManager();
        if (position == 0) {
            // The screen left behind stops (a compass stops reading its sensors).
            Fragment shown = manager.findFragmentById(R.id.fragment_holder);
            if (shown != null) {
                manager.beginTransaction().remove(shown).commitAllowingStateLoss();
            }
            fragment_holder.setVisibility(View.GONE);
            fragment_holder_cal.setVisibility(View.VISIBLE);
            return;
        }
        Fragment fragment;
        switch (position) {
            case 1:
                // The static type is set before the fragment is built, so the reminders screen
                // opened from the menu always starts from "event".
                ReminderFragment.type = "event";
                fragment = new ReminderFragment();
                break;
            case 2: fragment = new PrayFragment(); break;
            case 3: fragment = new EventFragment(); break;
            case 4: fragment = new CompassFragment1(); break;
            case 5: fragment = new ConverterFragment(); break;
            case 6: fragment = new ZekrFragment(); break;
            case 7: fragment = new MultiFragment(); break;
            case 8: fragment = new NewsFragment(); break;
            // Positions 9 and 10 open the same fragment.
            case 9:
            case 10: fragment = new GanjinehFragment(); break;
            case 11: fragment = new ApplicationPreferenceFragment(); break;
            // Any other position, in practice 12, opens About.
            default: fragment = new AboutFragmentApp();
        }
        // Pops every back stack entry, so none is left over the new screen.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitAllowingStateLoss lets the switch go through even after state is saved, at the
        // cost of losing it if the activity is then recreated.
        manager.beginTransaction().replace(R.id.fragment_holder, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
        fragment_holder_cal.setVisibility(View.GONE);
        fragment_holder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back from any other screen returns to the calendar; only at the calendar does the
        // default back handling run.
        if (menuPosition != 0) {
            show(0);
        } else {
            super.onBackPressed();
        }
    }

    /** The calendar's "go to date" picker: monthOfYear is 0-based. */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar holder is made visible first; the month is shifted to 1-based, so (y, 0, 5)
        // becomes PersianDate(y, 1, 5).
        show(0);
        // Found by the tag onCreate added it under; show only removes fragments from
        // fragment_holder, so the calendar is still there.
        CalendarFragment calendar = (CalendarFragment) getSupportFragmentManager()
                .findFragmentByTag(CalendarFragment.class.getName());
        calendar.bringDate(new PersianDate(year, monthOfYear + 1, dayOfMonth));
    }

    /**
     * AddReminderFragment passes this activity to TimePickerDialog.newInstance and then sets its own
     * listener, which fills the field; so nothing is left to do here.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
    }
}
