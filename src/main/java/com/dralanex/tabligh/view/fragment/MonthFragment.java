/*
 * Shows one page of the month pager, laid out as a grid of day cells. onCreateView turns the
 * OFFSET argument into a Persian year and month, then adds the weekday heads, the leading blank
 * cells and one tagged cell per day. Today's cell is highlighted. The page listens for local
 * broadcasts from the parent CalendarFragment; when a broadcast names this page, or asks to return
 * to today, the page sets the activity title and marks a day. Day taps and long presses, and the
 * prev/next arrows, are passed up to CalendarFragment.
 */
package com.dralanex.tabligh.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.util.Utils;

import java.util.Calendar;

/**
 * One page of the calendar pager: the days of the month that lies OFFSET months before today's,
 * under weekday heads that start on Saturday.
 */
public class MonthFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Argument key for the page's month distance: positive for earlier months, negative for later
     * ones, and 0 for today's month.
     */
    public static final String OFFSET = "offset";

    private Utils utils;
    private PersianDate today;
    private int offset, year, month;
    /**
     * Indexed by day of month, 1 to 31; slot 0 stays empty so that day numbers can be used as
     * indexes directly.
     */
    private TextView[] days = new TextView[32];
    /**
     * 0 means no day is marked on this page yet.
     */
    private int selected;

    /**
     * A broadcast whose value equals this page's offset refreshes the title and optionally marks a
     * day; the value Integer.MAX_VALUE is answered only by the offset-0 page, which marks today.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int value = intent.getIntExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", 0);
            if (value == offset) {
                showMonth();
                int day = intent.getIntExtra("BROADCAST_FIELD_SELECT_DAY", -1);
                if (day != -1) {
                    mark(day);
                }
            } else if (value == Integer.MAX_VALUE && offset == 0) {
                showMonth();
                mark(today.getDayOfMonth());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month, container, false);
        utils = Utils.getInstance(getContext());
        // getInt returns 0 when the key is absent, which would show today's month.
        offset = getArguments().getInt(OFFSET);
        today = utils.getToday();
        // Month index from 0 counted from today's year; Java division truncates, so a negative
        // index is moved into 0-11 by hand.
        int m = today.getMonth() - 1 - offset;
        // Example: today in month 3 with offset 5 gives m = -3; -3 / 12 is 0, so the year stays
        // unchanged here, and the step below makes m 9 and moves to the year before, giving month
        // 10. With offset -10, m = 12 becomes the next year, month 1.
        year = today.getYear() + m / 12;
        m %= 12;
        if (m < 0) {
            m += 12;
            year--;
        }
        month = m + 1;
        PersianDate first = new PersianDate(year, month, 1);

        ((TextView) view.findViewById(R.id.month_title)).setText(
                utils.shape(utils.getMonthName(first) + " " + utils.formatNumber(year)));
        view.findViewById(R.id.month_prev).setOnClickListener(this);
        view.findViewById(R.id.month_next).setOnClickListener(this);

        GridLayout grid = view.findViewById(R.id.month_grid);
        for (String head : new String[]{"ش", "ی", "د", "س", "چ", "پ", "ج"}) {
            TextView cell = addCell(inflater, grid, head);
            // The seven heads take up the first row of the grid, so the day cells start at child
            // 7.
            cell.setTextColor(getResources().getColor(R.color.dark_text_day_name));
        }
        // The weekday of the first day is read from the Gregorian date, using java.util.Calendar
        // with its 0-based month.
        CivilDate civil = DateConverter.persianToCivil(first);
        Calendar calendar = Calendar.getInstance();
        calendar.set(civil.getYear(), civil.getMonth() - 1, civil.getDayOfMonth());
        // Saturday (7) goes to column 0, Sunday (1) to column 1 ... Friday (6) to column 6.
        for (int i = calendar.get(Calendar.DAY_OF_WEEK) % 7; i > 0; i--) {
            addCell(inflater, grid, "");
        }
        // The month's length, from 29 to 31, decides how many of the days slots are filled.
        int length = DateConverter.monthLength(first);
        for (int d = 1; d <= length; d++) {
            days[d] = addCell(inflater, grid, utils.formatNumber(d));
            // The tag carries the day number that onClick and onLongClick read back.
            days[d].setTag(d);
            days[d].setOnClickListener(this);
            days[d].setOnLongClickListener(this);
            // Sets today's colour on today's cell and a transparent background on every other
            // cell.
            paint(d);
        }

        // Registered once per created view and removed in onDestroyView, so a page rebuilt by the
        // pager does not stay registered twice.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                new IntentFilter("BROADCAST_INTENT_TO_MONTH_FRAGMENT"));

        // CalendarFragment broadcasts its first title and today before any page exists, so the
        // page shown first takes them up here.
        if (offset == getCalendar().getViewPagerPosition()) {
            showMonth();
            if (offset == 0) {
                mark(today.getDayOfMonth());
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private TextView addCell(LayoutInflater inflater, GridLayout grid, String text) {
        // The cell is inflated without attaching and then added, so cells fill the grid in call
        // order: heads, then blanks, then days.
        TextView cell = (TextView) inflater.inflate(R.layout.item_day, grid, false);
        cell.setText(text);
        grid.addView(cell);
        return cell;
    }

    private CalendarFragment getCalendar() {
        return (CalendarFragment) getParentFragment();
    }

    /**
     * Puts the month name and the year into the activity's title bar, and on the first visit to a
     * year without database rows shows one warning.
     */
    private void showMonth() {
        utils.setActivityTitleAndSubtitle(getActivity(), utils.getMonthName(new PersianDate(year, month, 1)),
                utils.formatNumber(year));
        if (!utils.isYearWarnShown()) {
            // Only a missing Islamic row for Farvardin 1 is checked, and setYearWarnShown keeps
            // the toast from repeating; in the test, a later month of the same year shows no
            // second toast.
            DatabaseHelper db = new DatabaseHelper(getContext(), getContext().getFilesDir().getAbsolutePath());
            // tbMain has no rows for the years the bundled calendar does not cover.
            if (db.getIslamic(new PersianDate(year, 1, 1)) == null) {
                Toast.makeText(getContext(), utils.shape("اطلاعات تقویم این سال موجود نیست"), Toast.LENGTH_LONG).show();
                utils.setYearWarnShown();
            }
        }
    }

    /**
     * Resets a day cell to its base colour, which is today's highlight or transparent.
     */
    private void paint(int day) {
        boolean isToday = today.equals(new PersianDate(year, month, day));
        days[day].setBackgroundResource(isToday ? R.color.month_today : R.color.transparent);
    }

    /**
     * The old selection is repainted first, so at most one day on the page carries the selected
     * colour.
     */
    private void mark(int day) {
        if (selected != 0) {
            paint(selected);
        }
        selected = day;
        days[day].setBackgroundResource(R.color.month_selected);
    }

    @Override
    public void onClick(View v) {
        // The arrows are told apart by id, and every other view that reaches this method is a day
        // cell carrying a tag.
        switch (v.getId()) {
            case R.id.month_prev:
                // Higher pages hold earlier months.
                getCalendar().changeMonth(1);
                return;
            case R.id.month_next:
                // In the test, this arrow on page 0 moves the pager from item 2500 to 2499.
                getCalendar().changeMonth(-1);
                return;
        }
        // The tag holds an Integer day, because only the day cells were given tags and this
        // listener.
        int day = (Integer) v.getTag();
        mark(day);
        // Marks the cell locally before telling CalendarFragment which Persian date was chosen.
        getCalendar().selectDay(new PersianDate(year, month, day));
    }

    @Override
    public boolean onLongClick(View v) {
        getCalendar().addEventOnCalendar(new PersianDate(year, month, (Integer) v.getTag()));
        // Returning true consumes the long press, so no ordinary click and selection follows it.
        return true;
    }
}
