/*
 * Lists the user's events, meetings and notes, one kind at a time, with a title search, a button
 * that opens AddReminderFragment and a static helper that cancels a record's alarms. onCreateView
 * loads all three lists from DB into static adapters, and the radio group swaps which adapter the
 * list shows. The static type field picks the starting tab. The search button refills the
 * displayed list of the checked kind from a fresh DB read. The add button passes the current tab
 * to AddReminderFragment through that class's static fields, and DeleteAlarm relies on the static
 * context set here.
 */
package com.dralanex.tabligh.view.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.adapter.EventAdapter;
import com.dralanex.tabligh.adapter.MeetingAdapter;
import com.dralanex.tabligh.adapter.NoteAdapter;
import com.dralanex.tabligh.database.DB;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.MEETING;
import com.dralanex.tabligh.item.NOTE;
import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.AlarmReceiverActivity;

import java.util.ArrayList;
import java.util.List;

public class ReminderFragment extends Fragment {
    /**
     * Public and static, so other classes can reach them without this instance; each is replaced
     * by a new adapter every time onCreateView runs.
     */
    public static EventAdapter adapterEvent;
    public static NoteAdapter adapterNote;
    public static MeetingAdapter adapterMeeting;
    DB db;
    EditText searchEdt;
    Button searchBtn;
    RadioButton noterb, meetingb, eventrb;
    ListView remiderlist;
    ImageView addfab;
    RadioGroup rg;
    Utils utils;
    /** Events unless set; a fragment restored in a new process opens on them. */
    public static String type = "event";

    /**
     * Each displayed list is the object given to its adapter. The matching main list holds the
     * full DB read that the search filters from.
     */
    List<EVENT> eventList = new ArrayList<>();
    List<EVENT> maineventList = new ArrayList<>();
    List<NOTE> noteList = new ArrayList<>();
    List<NOTE> mainnoteList = new ArrayList<>();
    List<MEETING> meetingList = new ArrayList<>();
    List<MEETING> mainmeetingList = new ArrayList<>();

    /**
     * Static and set only in onCreateView. DeleteAlarm depends on it, so that method must run only
     * after onCreateView has set it.
     */
    static Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);

        context = getContext();
        db = new DB(getContext());
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();

        remiderlist = view.findViewById(R.id.remiderlist);
        addfab = view.findViewById(R.id.addfab);
        searchBtn = view.findViewById(R.id.SearchBtn);
        searchEdt = view.findViewById(R.id.searchEdt);
        noterb = view.findViewById(R.id.noterb);
        meetingb = view.findViewById(R.id.meetingrb);
        eventrb = view.findViewById(R.id.eventrb);
        rg = view.findViewById(R.id.rg);
        // add fab btn click
        addfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // commitAllowingStateLoss only schedules the replacement, so the static fields
                    // set after it are already in place when AddReminderFragment builds its view.
                    // The state-loss variant avoids the exception a plain commit throws once the
                    // activity's state has been saved.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AddReminderFragment addReminderFragment = new AddReminderFragment();
                    fragmentTransaction.replace(R.id.fragment_holder, addReminderFragment,
                            AddReminderFragment.class.getName());
                    fragmentTransaction.commitAllowingStateLoss();
                    // All three last records are cleared, and type is copied from the checked tab.
                    // If no button is checked, AddReminderFragment.type keeps its previous value.
                    AddReminderFragment.lastevent = null;
                    AddReminderFragment.lastmeeting = null;
                    AddReminderFragment.lastnote = null;

                    int checkedId = rg.getCheckedRadioButtonId();
                    if (checkedId == R.id.eventrb) {
                        AddReminderFragment.type = "event";
                    } else if (checkedId == R.id.meetingrb) {
                        AddReminderFragment.type = "meeting";
                    } else if (checkedId == R.id.noterb) {
                        AddReminderFragment.type = "note";
                    }
                } catch (Exception ignored) {
                }
            }
        });

        // All three lists are read up front, so switching tabs needs no DB access. Events are
        // shown first so that the list has an adapter even if the setChecked call below changes
        // nothing and therefore fires no listener.
        meetingList = db.GetMeeting();
        adapterMeeting = new MeetingAdapter(getContext(), meetingList);
        noteList = db.GetNote();
        adapterNote = new NoteAdapter(getContext(), noteList);
        eventList = db.GetEvent();
        adapterEvent = new EventAdapter(getContext(), eventList);
        remiderlist.setAdapter(adapterEvent);


        final Animation go_down = AnimationUtils.loadAnimation(getContext(), R.anim.go_down);
        final Animation go_up = AnimationUtils.loadAnimation(getContext(), R.anim.go_up);
        remiderlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Compares the first visible row with its value on the previous call: a larger
                // index means scrolling down and plays go_down on the add button, a smaller one
                // plays go_up, and an equal one plays nothing. For example, moving from row 3 to
                // row 5 plays go_down once; the field starts at 0.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    addfab.startAnimation(go_down);
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    addfab.startAnimation(go_up);
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });


        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is hidden while filtering and shown again at the end of each branch; if
                // no kind is checked, it stays hidden.
                remiderlist.setVisibility(View.GONE);

                if (eventrb.isChecked()) {
                    // Each search reloads the full list from DB, so an earlier filter never
                    // narrows a later one. The list given to the adapter is then cleared and
                    // refilled in place with every record whose title contains the search text,
                    // case-sensitively. An empty search text matches every title and so restores
                    // the full list.
                    maineventList = db.GetEvent();
                    eventList.clear();
                    for (int i = 0; i < maineventList.size(); i++) {
                        if (maineventList.get(i).getTitle().contains(searchEdt.getText().toString())) {
                            eventList.add(maineventList.get(i));
                        }
                    }

                    adapterEvent.notifyDataSetChanged();
                    remiderlist.setVisibility(View.VISIBLE);
                } else if (meetingb.isChecked()) {
                    mainmeetingList = db.GetMeeting();
                    meetingList.clear();
                    for (int i = 0; i < mainmeetingList.size(); i++) {
                        if (mainmeetingList.get(i).getTitle().contains(searchEdt.getText().toString())) {
                            meetingList.add(mainmeetingList.get(i));
                        }
                    }
                    adapterMeeting.notifyDataSetChanged();
                    remiderlist.setVisibility(View.VISIBLE);

                } else if (noterb.isChecked()) {
                    mainnoteList = db.GetNote();
                    noteList.clear();
                    for (int i = 0; i < mainnoteList.size(); i++) {
                        if (mainnoteList.get(i).getTitle().contains(searchEdt.getText().toString())) {
                            noteList.add(mainnoteList.get(i));
                        }
                    }
                    adapterNote.notifyDataSetChanged();
                    remiderlist.setVisibility(View.VISIBLE);
                }
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Switching tabs installs that kind's adapter, and a filtered list stays filtered
                // until the next search.
                if (checkedId == R.id.eventrb) {
                    adapterEvent.notifyDataSetChanged();
                    remiderlist.setAdapter(adapterEvent);
                } else if (checkedId == R.id.meetingrb) {
                    adapterMeeting.notifyDataSetChanged();
                    remiderlist.setAdapter(adapterMeeting);
                } else if (checkedId == R.id.noterb) {
                    adapterNote.notifyDataSetChanged();
                    remiderlist.setAdapter(adapterNote);
                }
            }
        });

        // check the radio button matching the reminder type
        if (type.equals("event")) {
            // setChecked fires the rg listener, which installs the matching adapter.
            eventrb.setChecked(true);
        } else if (type.equals("meeting")) {
            meetingb.setChecked(true);
        } else if (type.equals("note")) {
            noterb.setChecked(true);
        }

        return view;
    }


    /**
     * Gap between one record's request codes: record 42 uses 42, 100042, 200042 and so on up to
     * 700042, so the codes of different records stay apart as long as ids are below 100000.
     */
    static final int WEEKDAY_CODE = 100000;

    /**
     * Cancels all eight alarms a record may have. For each request code it recreates a
     * PendingIntent for the same activity intent and passes it to AlarmManager.cancel, which
     * removes an alarm set with that same intent and code. FLAG_CANCEL_CURRENT also cancels any
     * existing PendingIntent for that code before the new one is made.
     */
    public static void DeleteAlarm(int id) {
        Intent intent = new Intent(context, AlarmReceiverActivity.class);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Day 0 is the record's own alarm, days 1 to 7 its weekly ones (AddReminderFragment.weekdayAlarm).
        for (int day = 0; day <= 7; day++) {
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, id + day * WEEKDAY_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(pendingIntent);
        }
    }
}
