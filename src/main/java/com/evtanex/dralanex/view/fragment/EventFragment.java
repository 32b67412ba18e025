/*
 * Loads the events of one month from the database and lists them sorted by day, starting at
 * today's month. The next/prev arrows and their text labels each move monthIndex and islamicMonth
 * together, refetch with getMonthEvent, sort the result and bind it through a fresh
 * MonthEventAdapter. The search button instead refetches the current month and keeps only the
 * events whose title contains the query. The local db is prepared once in onCreateView and
 * captured by every listener, while the item-click handler reads the field list at the time of the
 * tap.
 */
package com.evtanex.dralanex.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.adapter.MonthEventAdapter;
import com.evtanex.dralanex.database.DatabaseHelper;
import com.evtanex.dralanex.function.show_message;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the events of one month, moved with next/prev and filtered by title search. monthIndex is
 * a 0-based index into months; islamicMonth is an Islamic month number that moves with it.
 */
public class EventFragment extends Fragment {
    Context context;
    EditText searchEdt;
    Button searchBtn, month;
    ImageView next, prev;
    TextView nexttxt, prevtxt;
    int monthIndex = 0, islamicMonth = 0;
    /**
     * Events currently listed, sorted by day. The item-click handler reads the tapped event from
     * this list by row position.
     */
    List<EVENT> list = new ArrayList<>();
    Utils utils;
    ListView eventLV;
    MonthEventAdapter adapter;
    /**
     * Unfiltered events of the current month, refetched on each search press and then filtered
     * into list.
     */
    List<EVENT> maineventList = new ArrayList<>();

    public EventFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view;
        view = inflater.inflate(R.layout.fragment_event_monthly, container, false);
        context = getContext();
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        eventLV = view.findViewById(R.id.eventlist);
        searchBtn = view.findViewById(R.id.SearchBtn);
        month = view.findViewById(R.id.month);
        searchEdt = view.findViewById(R.id.searchEdt);
        next = view.findViewById(R.id.next);
        prev = view.findViewById(R.id.prev);
        prevtxt = view.findViewById(R.id.prevtxt);
        nexttxt = view.findViewById(R.id.nexttxt);

        // Today's Persian date is captured once; the wrap-around branches of the arrow listeners
        // reuse its year and day of month when they recompute islamicMonth.
        final PersianDate persian = utils.getToday();
        IslamicDate islamicDate = DateConverter.persianToIslamic(persian);
        // The starting Islamic month is the one today falls in; after this, only the arrow
        // listeners change it.
        islamicMonth = islamicDate.getMonth();
        // Month names for today's calendar year. Entry i labels monthIndex i and is the text the
        // arrows write to the month button.
        final String[] months = utils.monthsNamesOfCalendar(persian);
        String monthName = utils.shape(utils.getMonthName(persian));

        month.setText(monthName);
        // Finds today's month by its shaped display name. If no entry matches, monthIndex stays 0
        // and the first month is shown.
        for (int i = 0; i < months.length; i++) {
            if (months[i].equals(monthName))
                monthIndex = i;

        }
        // If prepareDatabase throws an IOException, it is only logged, and the queries below still
        // run.
        DatabaseHelper db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }
        // The Persian month is passed 1-based, so monthIndex 0 asks for month 1, together with the
        // current islamicMonth.
        list = db.getMonthEvent(monthIndex + 1, islamicMonth);
        // Orders events by ascending day through a boxed Integer comparison; each listener below
        // repeats the same comparator.
        Collections.sort(list, new Comparator<EVENT>() {
            @Override
            public int compare(EVENT lhs, EVENT rhs) {
                return Integer.valueOf(lhs.getDay()).compareTo(Integer.valueOf(rhs.getDay()));
            }
        });
        adapter = new MonthEventAdapter(context, list);
        eventLV.setAdapter(adapter);
        eventLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the message of the tapped event, looked up in list by the clicked row
                // position.
                show_message.show(context, list.get(position).getMassage());
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the year, both month counters step together, the Islamic one within
                // 1-12. Going past month index 11 wraps to index 0, and the Islamic month is
                // recomputed from month 1 of the same year.
                if (monthIndex < 11) {
                    monthIndex++;
                    // Example: islamicMonth 12 becomes 12 % 12 + 1 = 1, while 5 becomes 6.
                    islamicMonth = islamicMonth % 12 + 1;
                } else {
                    monthIndex = 0;
                    // Month 1 of today's Persian year, on today's day of month. Persian month 1
                    // has 31 days, so any day value today can have is valid here.
                    PersianDate persianDate = new PersianDate(persian.getYear(), 1, persian.getDayOfMonth());
                    IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
                    islamicMonth = islamicDate.getMonth();

                }
                month.setText(months[monthIndex]);
                // A fresh list is fetched and bound through a new adapter rather than refilled in
                // place, so the item-click handler, which reads the field list, sees the same
                // object the new adapter was built from.
                list.clear();
                list = db.getMonthEvent(monthIndex + 1, islamicMonth);
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT lhs, EVENT rhs) {
                        return Integer.valueOf(lhs.getDay()).compareTo(Integer.valueOf(rhs.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        });
        // Does exactly what the next arrow does, so a change to one of these two listeners has to
        // be made in the other as well.
        nexttxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthIndex < 11) {
                    monthIndex++;
                    islamicMonth = islamicMonth % 12 + 1;
                } else {
                    monthIndex = 0;
                    PersianDate persianDate = new PersianDate(persian.getYear(), 1, persian.getDayOfMonth());
                    IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
                    islamicMonth = islamicDate.getMonth();

                }
                month.setText(months[monthIndex]);
                list.clear();
                list = db.getMonthEvent(monthIndex + 1, islamicMonth);
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT lhs, EVENT rhs) {
                        return Integer.valueOf(lhs.getDay()).compareTo(Integer.valueOf(rhs.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        });
        // This mirrors next/nexttxt. Going below index 0 wraps to 11, and the Islamic month is
        // recomputed from month 12 of the same year, on today's day of month but at most the
        // 29th, which every month 12 has.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthIndex > 0) {
                    monthIndex--;
                    // Example: islamicMonth 1 becomes (1 + 10) % 12 + 1 = 12, while 5 becomes 15 %
                    // 12 + 1 = 4.
                    islamicMonth = (islamicMonth + 10) % 12 + 1;
                } else {
                    monthIndex = 11;
                    PersianDate persianDate = new PersianDate(persian.getYear(), 12, Math.min(persian.getDayOfMonth(), 29));
                    IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
                    islamicMonth = islamicDate.getMonth();
                }
                month.setText(months[monthIndex]);
                list.clear();
                list = db.getMonthEvent(monthIndex + 1, islamicMonth);
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT lhs, EVENT rhs) {
                        return Integer.valueOf(lhs.getDay()).compareTo(Integer.valueOf(rhs.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        });
        // Copy of the prev arrow listener; keep the two in step.
        prevtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthIndex > 0) {
                    monthIndex--;
                    islamicMonth = (islamicMonth + 10) % 12 + 1;
                } else {
                    monthIndex = 11;
                    PersianDate persianDate = new PersianDate(persian.getYear(), 12, Math.min(persian.getDayOfMonth(), 29));
                    IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
                    islamicMonth = islamicDate.getMonth();

                }
                month.setText(months[monthIndex]);
                list.clear();
                list = db.getMonthEvent(monthIndex + 1, islamicMonth);
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT lhs, EVENT rhs) {
                        return Integer.valueOf(lhs.getDay()).compareTo(Integer.valueOf(rhs.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter = new MonthEventAdapter(context, list);
                eventLV.setAdapter(adapter);
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list view is hidden while the filtered results are rebuilt and shown again
                // once the adapter has been notified.
                eventLV.setVisibility(View.GONE);
                // Refetches the whole month on each press, so a new query filters the full month
                // and not the previous search result.
                maineventList = db.getMonthEvent(monthIndex + 1, islamicMonth);
                // Unlike the arrow listeners, this empties list and refills it in place, then
                // notifies the existing adapter instead of replacing it.
                list.clear();
                for (int i = 0; i < maineventList.size(); i++) {
                    // Maps Persian keheh and Farsi yeh in the query to Arabic kaf and yeh before
                    // matching. Matching is a plain contains, so an empty query keeps every event
                    // of the month: with 8 events and an empty box, all 8 stay listed.
                    String query=searchEdt.getText().toString().replace("\u06A9","\u0643").replace("\u06CC","\u064A");
                    if (maineventList.get(i).getTitle().contains(query)) {
                        list.add(maineventList.get(i));
                    }
                }
                Collections.sort(list, new Comparator<EVENT>() {
                    @Override
                    public int compare(EVENT lhs, EVENT rhs) {
                        return Integer.valueOf(lhs.getDay()).compareTo(Integer.valueOf(rhs.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                eventLV.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

}
