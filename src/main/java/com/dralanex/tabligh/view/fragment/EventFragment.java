/*
 * Shows the events of one Persian month in a list, paired with the Islamic month that overlaps it,
 * and lets the user step through months and filter by title. onCreateView opens the database,
 * finds today's Persian month index and Islamic month, loads and sorts that month's events, and
 * installs the adapter. Four arrow handlers (two icons and two text labels with the same logic)
 * move monthIndex and islamicMonth together and reload the list. The search handler re-fetches the
 * current month and keeps only titles containing the typed text. monthIndex, islamicMonth and list
 * are the state every handler reads and replaces.
 */
package com.dralanex.tabligh.view.fragment;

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
import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.function.show_message;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventFragment extends Fragment {


    ListView eventLV;
    Button searchBtn;
    MonthEventAdapter adapter;
    Button month;
    EditText searchEdt;
    Utils utils;
    DatabaseHelper db;
    ImageView next;
    ImageView prev;
    TextView nexttxt;
    TextView prevtxt;
    /**
     * Zero-based index of the shown Persian month into the months array, kept within 0-11;
     * getMonthEvent is always called with monthIndex+1.
     */
    int monthIndex=0;
    /**
     * Islamic month number passed with the Persian month to getMonthEvent. Between year wraps it
     * moves by one in step with monthIndex. It is recomputed from the database only when
     * monthIndex wraps. It stays within 1-12.
     */
    int islamicMonth=0;
    /**
     * Events currently shown; each arrow handler replaces it with a newly fetched list, while the
     * search handler clears and refills it in place.
     */
    List<EVENT> list=new ArrayList<>();
    /**
     * Unfiltered events of the current month, fetched again on every search and used only as the
     * source for filtering.
     */
    List<EVENT> maineventList=new ArrayList<>();

    Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_event_monthly,container,false);

        context=getContext();

        // If prepareDatabase throws an IOException it is only logged, and the queries below still
        // run.
        db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }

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

        final PersianDate persian=utils.getToday();

        // A day that tbMain lacks is converted by DateConverter.
        IslamicDate islamicDate=db.getIslamic(persian);
        if (islamicDate==null) islamicDate=DateConverter.persianToIslamic(persian);
        // Today's Islamic month seeds islamicMonth; after this the handlers shift it
        // arithmetically and only convert a date again when monthIndex wraps.
        islamicMonth=islamicDate.getMonth();

        final String months[]=utils.monthsNamesOfCalendar(persian);
        String monthName=utils.shape(utils.getMonthName(persian));

        month.setText(monthName);

        // Finds today's month by comparing the shaped month name with each entry of months; the
        // last match wins, and if none matches monthIndex stays 0.
        for (int i=0;i<months.length;i++){
            if(months[i].equals(monthName)){
                monthIndex=i;
            }
        }


         // Queries the 1-based Persian month together with the Islamic month, e.g. index 6 asks
         // for Persian month 7.
         list=db.getMonthEvent(monthIndex+1,islamicMonth);

        // Orders events by day of month ascending; the same comparator is repeated after every
        // reload and search.
        Collections.sort(list, new Comparator<EVENT>() {
            public int compare(EVENT o1, EVENT o2) {
                return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
            }
        });

        adapter=new MonthEventAdapter(context,list);

        eventLV.setAdapter(adapter);

        eventLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // position indexes list, the same list the current adapter was created with, so
                // the message shown belongs to the tapped row.
                show_message.show(context,list.get(position).getMassage());
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping within the year shifts both months together. At month 12 it wraps to
                // month 1 of the same Persian year. The Islamic month is then looked up for that
                // date, keeping today's day of month (at most 29 in Esfand, which may have no 30th).
                if (monthIndex<11) {
                    monthIndex++;
                    // Advances the Islamic month cyclically: 5 becomes 6 and 12 becomes 1.
                    islamicMonth = islamicMonth % 12 + 1;
                }
                else {
                    monthIndex=0;
                    // Persian month 1 has 31 days, so today's day of month needs no clamping here.
                    PersianDate persianDate=new PersianDate(persian.getYear(),1,persian.getDayOfMonth());

                    IslamicDate islamicDate=db.getIslamic(persianDate);
                    if (islamicDate==null) islamicDate=DateConverter.persianToIslamic(persianDate);
                     islamicMonth=islamicDate.getMonth();
                }
                month.setText(months[monthIndex]);
                // The old list is emptied before the new month is fetched into a fresh list.
                list.clear();
                list=db.getMonthEvent(monthIndex+1,islamicMonth);

                Collections.sort(list, new Comparator<EVENT>() {
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                // A new adapter is built around the new list so that later item taps and searches
                // act on the same object.
                adapter=new MonthEventAdapter(context,list);
                eventLV.setAdapter(adapter);
            }
        });

        // Same steps as the next arrow icon, so the label moves forward exactly like it; a change
        // to one of these handlers has to be made in both.
        nexttxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthIndex<11) {
                    monthIndex++;
                    islamicMonth = islamicMonth % 12 + 1;
                }
                else {
                    monthIndex=0;

                    PersianDate persianDate=new PersianDate(persian.getYear(),1,persian.getDayOfMonth());

                    IslamicDate islamicDate=db.getIslamic(persianDate);
                    if (islamicDate==null) islamicDate=DateConverter.persianToIslamic(persianDate);
                    islamicMonth=islamicDate.getMonth();
                }
                month.setText(months[monthIndex]);
                list.clear();
                list=db.getMonthEvent(monthIndex+1,islamicMonth);
                Collections.sort(list, new Comparator<EVENT>() {
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter=new MonthEventAdapter(context,list);
                eventLV.setAdapter(adapter);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthIndex>0) {
                    monthIndex--;
                    // Steps the Islamic month back cyclically: (1+10)%12+1 gives 12, and
                    // (5+10)%12+1 gives 4.
                    islamicMonth = (islamicMonth + 10) % 12 + 1;
                }
                else {
                    monthIndex=11;

                    // Wrapping back from month 1 lands on month 12 of the same Persian year, not
                    // the previous one; the day is clamped, so today being the 31st gives day 29.
                    PersianDate persianDate=new PersianDate(persian.getYear(),12,Math.min(persian.getDayOfMonth(),29));

                    IslamicDate islamicDate=db.getIslamic(persianDate);
                    if (islamicDate==null) islamicDate=DateConverter.persianToIslamic(persianDate);
                    islamicMonth=islamicDate.getMonth();
                }
                month.setText(months[monthIndex]);
                list.clear();
                list=db.getMonthEvent(monthIndex+1,islamicMonth);
                Collections.sort(list, new Comparator<EVENT>() {
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter=new MonthEventAdapter(context,list);
                eventLV.setAdapter(adapter);
            }
        });

        // Mirrors the prev arrow icon for the label beside it, with the same wrap and clamp.
        prevtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthIndex>0) {
                    monthIndex--;
                    islamicMonth = (islamicMonth + 10) % 12 + 1;
                }
                else {
                    monthIndex=11;
                    PersianDate persianDate=new PersianDate(persian.getYear(),12,Math.min(persian.getDayOfMonth(),29));

                    IslamicDate islamicDate=db.getIslamic(persianDate);
                    if (islamicDate==null) islamicDate=DateConverter.persianToIslamic(persianDate);
                    islamicMonth=islamicDate.getMonth();
                }
                month.setText(months[monthIndex]);
                list.clear();
                list=db.getMonthEvent(monthIndex+1,islamicMonth);
                Collections.sort(list, new Comparator<EVENT>() {
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                adapter=new MonthEventAdapter(context,list);
                eventLV.setAdapter(adapter);
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is hidden while it is refilled and shown again once sorted.
                eventLV.setVisibility(View.GONE);


                // Each search filters a fresh fetch of the current month, so it starts from all
                // its events rather than the previous result.
                maineventList=db.getMonthEvent(monthIndex+1,islamicMonth);

                // list is cleared and refilled in place; the adapter was created with this same
                // list object, and notifyDataSetChanged below asks it to redraw.
                list.clear();

                for(int i=0;i<maineventList.size();i++){
                    // Persian keheh/yeh are stored in their Arabic forms
                    String text=searchEdt.getText().toString().replace("ک","ك").replace("ی","ي");
                    // Matching is a case-sensitive substring test on the title; an empty search
                    // box matches every event and so restores the full month.
                    if(maineventList.get(i).getTitle().contains(text)){
                        list.add(maineventList.get(i));
                    }

                }

                Collections.sort(list, new Comparator<EVENT>() {
                    public int compare(EVENT o1, EVENT o2) {
                        return Integer.valueOf(o1.getDay()).compareTo(Integer.valueOf(o2.getDay()));
                    }
                });
                adapter.notifyDataSetChanged();
                eventLV.setVisibility(View.VISIBLE);

            }
        });

        return view;

    }
}
