/*
 * Lists the user's events, meetings and notes from DB in one ListView, swapping among three
 * adapters according to the checked radio button. Search reloads the checked kind from the
 * database and keeps only titles containing the typed text. The add button opens
 * AddReminderFragment and passes the chosen kind through its static fields. The static context and
 * adapters are overwritten on every onCreateView. DeleteAlarm relies on that context to cancel
 * alarms.
 */
package com.evtanex.dralanex.view.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.evtanex.dralanex.database.DB;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.MEETING;
import com.dralanex.tabligh.item.NOTE;
import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.AlarmReceiverActivity;

import java.util.ArrayList;
import java.util.List;

public class ReminderFragment extends Fragment {

    RadioGroup rg;
    Button searchBtn;
    /**
     * Static and replaced on every onCreateView, so they refer to the adapters of the most
     * recently created view.
     */
    public static NoteAdapter adapterNote;
    public static MeetingAdapter adapterMeeting;
    public static EventAdapter adapterEvent;

    ListView remiderlist;
    RadioButton eventrb, meetingb, noterb;
    /**
     * eventList backs adapterEvent. maineventList holds the full database result during a search,
     * and the matches are copied from it back into eventList. The note and meeting pairs work the
     * same way.
     */
    List<EVENT> eventList = new ArrayList<>(), maineventList = new ArrayList<>();
    List<NOTE> noteList = new ArrayList<>(), mainnoteList = new ArrayList<>();
    List<MEETING> meetingList = new ArrayList<>(), mainmeetingList = new ArrayList<>();
    DB db;
    EditText searchEdt;
    /**
     * Set in onCreateView and read by the static DeleteAlarm, so DeleteAlarm depends on
     * onCreateView having run at least once.
     */
    static Context context;
    ImageView addfab;
    Utils utils;
    /**
     * Holds "event", "meeting" or "note" when the view is created, because it is read without a
     * null check when the view is built; a fragment restored in a new process opens on events.
     */
    public static String type = "event";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_reminder,container,false);
        context = getContext();
        db = new DB(getContext());
        utils=Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        remiderlist = (ListView)view. findViewById(R.id.remiderlist);
        addfab=view.findViewById(R.id.addfab);

        searchBtn = (Button)view. findViewById(R.id.SearchBtn);
        searchEdt = (EditText)view. findViewById(R.id.searchEdt);
        noterb = (RadioButton)view. findViewById(R.id.noterb);
        meetingb = (RadioButton)view. findViewById(R.id.meetingrb);
        eventrb = (RadioButton)view. findViewById(R.id.eventrb);
        rg=(RadioGroup)view. findViewById(R.id.rg);
        // commitAllowingStateLoss only schedules the replace, so the static fields set just after
        // it are already in place when AddReminderFragment builds its view. Any exception here is
        // swallowed, and the tap then does nothing visible.
        addfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentManager fragmentManager=getFragmentManager();
                    FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_holder,new AddReminderFragment(),AddReminderFragment.class.getName());
                    fragmentTransaction.commitAllowingStateLoss();

                    AddReminderFragment.lastevent = null;
                    AddReminderFragment.lastmeeting = null;
                    AddReminderFragment.lastnote = null;
                    // With no radio button checked, AddReminderFragment.type keeps its previous
                    // value.
                    int checkedId = rg.getCheckedRadioButtonId();
                    if (checkedId == R.id.eventrb)
                        AddReminderFragment.type = "event";
                    else if (checkedId == R.id.meetingrb)
                        AddReminderFragment.type = "meeting";
                    else if (checkedId == R.id.noterb)
                        AddReminderFragment.type = "note";
                }
                catch (Exception e){

                }

            }
        });

        // meetingadapter
        meetingList = db.GetMeeting();
        adapterMeeting = new MeetingAdapter(getContext(), meetingList);

        // noteadapter
        noteList = db.GetNote();
        adapterNote = new NoteAdapter(getContext(), noteList);

        // eventadapter
        eventList = db.GetEvent();
        adapterEvent = new EventAdapter(getContext(), eventList);
        // Events are shown first. The setChecked calls at the end switch adapters through the
        // listener, which is why that listener is registered before them.
        remiderlist.setAdapter(adapterEvent);
        final Animation go_down = AnimationUtils.loadAnimation(getContext(), R.anim.go_down);
        final Animation go_up = AnimationUtils.loadAnimation(getContext(), R.anim.go_up);

        // mLastFirstVisibleItem starts at 0. Example: moving the first visible row from 0 to 3
        // plays go_down on addfab, and then from 3 to 1 plays go_up. An unchanged index plays
        // nothing.
        remiderlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    addfab.startAnimation(go_down);
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    addfab.startAnimation(go_up);
                }

                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
        // Only the checked kind is filtered, and the other two lists keep their last filter. The
        // match uses String.contains, so it is case-sensitive, and empty search text keeps every
        // item, which resets the list.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remiderlist.setVisibility(View.GONE);
                if (eventrb.isChecked()) {

                    maineventList = db.GetEvent();
                    // The list is refilled in place, and notifyDataSetChanged is called on the
                    // existing adapter instead of building a new one.
                    eventList.clear();
                    for (int i = 0; i < maineventList.size(); i++) {
                        if (maineventList.get(i).getTitle().contains(searchEdt.getText().toString()))
                            eventList.add(maineventList.get(i));

                    }
                    adapterEvent.notifyDataSetChanged();
                    remiderlist.setVisibility(View.VISIBLE);
                } else if (meetingb.isChecked()) {
                    mainmeetingList = db.GetMeeting();
                    meetingList.clear();
                    for (int i = 0; i < mainmeetingList.size(); i++) {
                        if (mainmeetingList.get(i).getTitle().contains(searchEdt.getText().toString()))
                            meetingList.add(mainmeetingList.get(i));

                    }
                    adapterMeeting.notifyDataSetChanged();
                    remiderlist.setVisibility(View.VISIBLE);
                } else if (noterb.isChecked()) {
                    mainnoteList = db.GetNote();
                    noteList.clear();
                    for (int i = 0; i < mainnoteList.size(); i++) {
                        if (mainnoteList.get(i).getTitle().contains(searchEdt.getText().toString()))
                            noteList.add(mainnoteList.get(i));

                    }
                    adapterNote.notifyDataSetChanged();
                    remiderlist.setVisibility(View.VISIBLE);
                }

            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Switching kinds does not reload from the database, so each list keeps whatever
                // the last search left in it.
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
        // If type matches none of the three, no button is set here and the list stays on events.
        if (type.equals("event"))
            eventrb.setChecked(true);
        else if (type.equals("meeting"))
            meetingb.setChecked(true);
        else if (type.equals("note"))
            noterb.setChecked(true);

        return  view;
    }
    /**
     * Offset added per weekday to a reminder id to form distinct request codes. Example: id 12 and
     * day 3 give 300012. Codes stay distinct only while ids are below 100000.
     */
    static final int WEEKDAY_CODE = 100000;

    /**
     * Cancels the alarm whose PendingIntent targets AlarmReceiverActivity with request code id, and
     * its weekly ones (AddReminderFragment.weekdayAlarm). id must equal the code used when the
     * alarm was scheduled.
     */
    public static void DeleteAlarm(int id) {
        Intent intent = new Intent(context, AlarmReceiverActivity.class);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Covers eight request codes, with day 0 being the id itself. AlarmManager.cancel matches
        // by request code plus Intent.filterEquals, so extras on the scheduled intent do not
        // matter, but an action or data set on it would stop this plain intent from matching.
        for (int day = 0; day <= 7; day++) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id + day * WEEKDAY_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(pendingIntent);
        }
    }
}
