/*
 * Shows a form for creating or editing a reminder of one of three kinds (an event, a meeting or a
 * note) and saves it through DB. For events and meetings it also registers AlarmManager alarms
 * that open AlarmReceiverActivity. Other code sets the static type and last* fields before the
 * fragment is shown: type chooses which kind is checked at start, and a non-null last* record
 * turns the form into an edit of that record, prefilled and with the kind selector hidden. Dates
 * are held as Persian year, month and day texts and are turned into civil dates with DateConverter
 * only when an alarm is scheduled. The back key, cancel, close and every successful save replace
 * fragment_holder with a new ReminderFragment.
 */
package com.evtanex.dralanex.view.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

import com.itheima.wheelpicker.WheelPicker;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.dralanex.tabligh.R;
import com.evtanex.dralanex.database.DB;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.MEETING;
import com.dralanex.tabligh.item.NOTE;
import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.AlarmReceiverActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The form's state lives only in its views: each save method reads the current texts and check
 * states and builds the record from them, so onCreateView must have bound every view before any
 * save method runs.
 */
public class AddReminderFragment extends Fragment {
    /**
     * Root of the inflated layout; the save methods also use it as the anchor for their validation
     * Snackbars.
     */
    View view;
    DB db;
    /**
     * Taken from getContext in onCreateView. setTime and setDate cast it to Activity and to the
     * picker listener types, so the host must be an Activity implementing
     * TimePickerDialog.OnTimeSetListener and DatePickerDialog.OnDateSetListener, or those casts
     * throw ClassCastException.
     */
    Context context;
    /**
     * Titles of the event, meeting and note panels, in that order; each save method refuses to
     * save while its own title is empty.
     */
    EditText title, title2, title3;

    /**
     * Record being edited. onCreateView tests lastevent, then lastmeeting, then lastnote, so only
     * the first non-null one is prefilled. The save methods use it to choose an update over an
     * insert and to take the record's id.
     */
    static public EVENT lastevent = null;
    static public MEETING lastmeeting = null;
    static public NOTE lastnote = null;
    /**
     * equals is called on it directly in onCreateView; it is "event" until set, as for a fragment
     * restored in a new process. The expected values are "event", "meeting" and "note"; any other
     * value leaves no kind checked.
     */
    static public String type = "event";
    /**
     * Weekday boxes read by addEvent when the "daily" repeat is chosen; each checked box both adds
     * its name to repeat_day and gets its own weekly alarm.
     */
    AppCompatCheckBox monday, tusday, wendsday, thersday, firday, saterday, sunday;
    /**
     * Event date as three Persian texts; tapping any of them opens the picker, which rewrites all
     * three.
     */
    TextView year, month, day;
    /**
     * Meeting date, saved by addMeeting as date_meeting.
     */
    TextView year2, month2, day2;
    /**
     * Reminder date of a meeting; addMeeting schedules the meeting's only alarm from these and
     * timetxt3.
     */
    TextView year3, month3, day3;
    /**
     * Repeat choices for an event: the field daily is bound to the view id dayly, and datly to
     * datly.
     */
    RadioButton daily, datly, monthly;
    /**
     * Day-of-month wheel for the monthly repeat, filled from monthday_list; addEvent reads its
     * zero-based current position.
     */
    WheelPicker monthday;
    /**
     * Holds "1".."30", so position p stands for day p+1. addEvent stores the position itself as
     * repeat_day, and the edit mode restores it unchanged; for example, day 15 is stored as "14".
     */
    List<String> monthday_list = new ArrayList<>();
    RadioGroup rg, rg_repeat;
    LinearLayout linbutton, linevent, linnote, linmeeting;
    RadioButton eventrb, noterb, meetingb;
    Utils utils;
    /**
     * Time texts hold "H:m" as written by setTime or by the current-time defaults; the save
     * methods split them on ":".
     */
    Button timeBtn, timeBtn2, timeBtn3;
    TextView timetxt, timetxt2, timetxt3;
    Button repeatBtn;
    /**
     * Today's Persian date as "y/m/d", built in onCreateView from Utils.
     */
    String now;
    Button titleBtn, titleBtn2, titleBtn3;
    Button dateBtn2, dateBtn3;
    LinearLayout lintime, linrepeat;
    LinearLayout lindatly, lindaily;
    FloatingActionButton addfab;
    EditText descEdt;
    Button descBtn;
    Button ok, cancel;
    ImageView ok_img,close_img;
    FragmentTransaction fragmentTransaction;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reminder_add, container, false);
        // The root is made focusable and focused so that its OnKeyListener receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Back returns to the reminder list without saving. Any exception from the
                // transaction, such as a null fragment manager, is swallowed.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    try {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                        fragmentTransaction.commitAllowingStateLoss();
                    }catch (Exception e){}
                    // Returning true consumes the key, so the activity's own back handling does
                    // not run for it.
                    return true;
                }
                return false;
            }
        } );
        context = getContext();

        // A new DB helper is made for each created view and is shared by the three save methods.
        db = new DB(getContext());

        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();


        // Wheel positions 0 to 29 show days 1 to 30; there is no entry for day 31.
        monthday = view.findViewById(R.id.monthday);
        monthday_list.add("1");
        monthday_list.add("2");
        monthday_list.add("3");
        monthday_list.add("4");
        monthday_list.add("5");
        monthday_list.add("6");
        monthday_list.add("7");
        monthday_list.add("8");
        monthday_list.add("9");
        monthday_list.add("10");
        monthday_list.add("11");
        monthday_list.add("12");
        monthday_list.add("13");
        monthday_list.add("14");
        monthday_list.add("15");
        monthday_list.add("16");
        monthday_list.add("17");
        monthday_list.add("18");
        monthday_list.add("19");
        monthday_list.add("20");
        monthday_list.add("21");
        monthday_list.add("22");
        monthday_list.add("23");
        monthday_list.add("24");
        monthday_list.add("25");
        monthday_list.add("26");
        monthday_list.add("27");
        monthday_list.add("28");
        monthday_list.add("29");
        monthday_list.add("30");
        monthday.setData(monthday_list);

        sunday = view.findViewById(R.id.sunday);
        monday = view.findViewById(R.id.monday);
        tusday = view.findViewById(R.id.tusday);
        wendsday = view.findViewById(R.id.wendsday);
        thersday = view.findViewById(R.id.thersday);
        firday = view.findViewById(R.id.friday);
        saterday = view.findViewById(R.id.saterday);

        year = view.findViewById(R.id.year);
        month = view.findViewById(R.id.month);
        day = view.findViewById(R.id.day);
        datly = view.findViewById(R.id.datly);
        daily = view.findViewById(R.id.dayly);
        monthly = view.findViewById(R.id.monthly);
        lindatly = view.findViewById(R.id.lindatly);
        lindaily = view.findViewById(R.id.lindaily);

        rg_repeat = view.findViewById(R.id.rg_repeat);
        // Shows exactly one repeat panel: datly shows the date row, dayly the weekday boxes and
        // monthly the wheel. Any other id leaves visibility unchanged.
        rg_repeat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.datly) {
                    lindatly.setVisibility(View.VISIBLE);
                    lindaily.setVisibility(View.GONE);
                    monthday.setVisibility(View.GONE);
                } else if (checkedId == R.id.dayly) {
                    lindatly.setVisibility(View.GONE);
                    lindaily.setVisibility(View.VISIBLE);
                    monthday.setVisibility(View.GONE);
                } else if (checkedId == R.id.monthly) {
                    lindatly.setVisibility(View.GONE);
                    lindaily.setVisibility(View.GONE);
                    monthday.setVisibility(View.VISIBLE);
                }

            }
        });

        // The date row and each of its three texts open the same picker, which writes all three.
        lindatly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year, month, day);
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year, month, day);
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year, month, day);
            }
        });

        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year, month, day);
            }
        });


        linbutton = view.findViewById(R.id.linbutton);
        linevent = view.findViewById(R.id.linevent);
        linmeeting = view.findViewById(R.id.linmeeting);
        linnote = view.findViewById(R.id.linnote);
        rg = view.findViewById(R.id.rg);
        noterb = view.findViewById(R.id.noterb);
        meetingb = view.findViewById(R.id.meetingrb);
        eventrb = view.findViewById(R.id.eventrb);
        timeBtn = view.findViewById(R.id.timebtn);
        timetxt = view.findViewById(R.id.timetxt);
        titleBtn = view.findViewById(R.id.titlebtn);
        title = view.findViewById(R.id.title);

        year2 = view.findViewById(R.id.year2);
        month2 = view.findViewById(R.id.month2);
        day2 = view.findViewById(R.id.day2);
        timetxt2 = view.findViewById(R.id.timetxt2);
        dateBtn2 = view.findViewById(R.id.dateBtn2);
        timeBtn2 = view.findViewById(R.id.timeBtn2);
        title2 = view.findViewById(R.id.title2);
        titleBtn2 = view.findViewById(R.id.titlebtn2);

        year3 = view.findViewById(R.id.year3);
        month3 = view.findViewById(R.id.month3);
        day3 = view.findViewById(R.id.day3);
        timetxt3 = view.findViewById(R.id.timetxt3);
        dateBtn3 = view.findViewById(R.id.dateBtn3);
        timeBtn3 = view.findViewById(R.id.timeBtn3);
        titleBtn3 = view.findViewById(R.id.titlebtn3);
        title3 = view.findViewById(R.id.title3);

        // The first event time is now, written as hour + ":" + minute with no zero padding, so
        // 09:05 shows as "9:5". The save methods split on ":" and parse both parts, which this
        // format satisfies.
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        String time = hour + ":" + minute;
        timetxt.setText(time);

        // All three date rows start at today's Persian date from Utils.
        PersianDate persianDate = utils.getToday();
        now = persianDate.getYear() + "/" + persianDate.getMonth() + "/" + persianDate.getDayOfMonth();

        year.setText(String.valueOf(persianDate.getYear()));
        month.setText(String.valueOf(persianDate.getMonth()));
        day.setText(String.valueOf(persianDate.getDayOfMonth()));

        year2.setText(String.valueOf(persianDate.getYear()));
        month2.setText(String.valueOf(persianDate.getMonth()));
        day2.setText(String.valueOf(persianDate.getDayOfMonth()));

        year3.setText(String.valueOf(persianDate.getYear()));
        month3.setText(String.valueOf(persianDate.getMonth()));
        day3.setText(String.valueOf(persianDate.getDayOfMonth()));

        // Hides all three panels, then shows the chosen one. Choosing event or meeting resets that
        // panel's time texts to now. Choosing note hides linbutton, since notes are saved through
        // ok_img rather than ok.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                linevent.setVisibility(View.GONE);
                linnote.setVisibility(View.GONE);
                linmeeting.setVisibility(View.GONE);
                if (checkedId == R.id.eventrb) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    String time = hour + ":" + minute;
                    timetxt.setText(time);
                    linevent.setVisibility(View.VISIBLE);
                    linbutton.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.meetingrb) {
                    linbutton.setVisibility(View.VISIBLE);
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    String time = hour + ":" + minute;
                    timetxt2.setText(time);
                    timetxt3.setText(time);
                    linmeeting.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.noterb) {
                    linnote.setVisibility(View.VISIBLE);
                    linbutton.setVisibility(View.GONE);
                }
            }
        });
        lintime = view.findViewById(R.id.lintime);
        linrepeat = view.findViewById(R.id.linrepeat);
        addfab = view.findViewById(R.id.addfab);
        repeatBtn = view.findViewById(R.id.repeatbtn);
        ok = view.findViewById(R.id.ok);
        ok_img=view.findViewById(R.id.ok_img);
        close_img=view.findViewById(R.id.cancel_img);
        cancel = view.findViewById(R.id.cancel);
        descEdt = view.findViewById(R.id.descEdt);
        descBtn = view.findViewById(R.id.descBtn);

        // The event's time button and its text both open the time picker for timetxt.
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime(timetxt);
            }
        });

        timetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime(timetxt);
            }
        });
        // For the meeting date, dateBtn2 and each of year2, month2 and day2 open the picker that
        // rewrites this row.
        dateBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year2, month2, day2);
            }
        });

        year2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year2, month2, day2);
            }
        });
        month2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year2, month2, day2);
            }
        });

        day2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year2, month2, day2);
            }
        });

        // The meeting's reminder-date row is edited the same way, through its texts and dateBtn3.
        year3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year3, month3, day3);
            }
        });
        month3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year3, month3, day3);
            }
        });
        day3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year3, month3, day3);
            }
        });

        // The meeting-time text and its button both open the picker for timetxt2.
        timetxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime(timetxt2);
            }
        });

        timeBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime(timetxt2);
            }
        });

        dateBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(year3, month3, day3);
            }
        });
        // The reminder-time button and its text both open the picker for timetxt3.
        timeBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime(timetxt3);
            }
        });
        timetxt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime(timetxt3);
            }
        });

        // This runs before the edit-mode prefill. Checking the button fires the rg listener above,
        // which shows the matching panel and, for event and meeting, writes the current time into
        // timetxt, or into timetxt2 and timetxt3; a record's stored times then replace it.
        if (type.equals("event")) {
            eventrb.setChecked(true);
        } else if (type.equals("meeting")) {
            meetingb.setChecked(true);
        } else if (type.equals("note")) {
            noterb.setChecked(true);
        }

        // In edit mode for an event, the kind selector is hidden so the kind cannot change, and
        // stored values overwrite the defaults. The stored date must have three "/"-separated
        // parts, or indexing it throws ArrayIndexOutOfBoundsException.
        if (lastevent != null) {
            rg.setVisibility(View.GONE);
            title.setText(lastevent.getTitle());
            String[] date = lastevent.getDate().split("/");
            year.setText(date[0]);
            month.setText(date[1]);
            day.setText(date[2]);
            // A null stored time keeps the current time that the rg listener wrote.
            if(lastevent.getTime()!=null) {
                timetxt.setText(lastevent.getTime());
            }
            if(lastevent.getRepeat()!=null) {
                // These strings must match the ones written in addEvent. For "daily", repeat_day
                // is a comma-prefixed list such as ",monday,firday", matched here by substring.
                // The day names must keep exactly the spellings used in addEvent.
                if (lastevent.getRepeat().equals("daily")) {
                    daily.setChecked(true);
                    String repeat_day = lastevent.getRepeat_day();
                    Log.e("Repeat_day", repeat_day);
                    if (repeat_day.contains("monday")) {
                        monday.setChecked(true);
                    }
                    if (repeat_day.contains("tusday")) {
                        tusday.setChecked(true);
                    }
                    if (repeat_day.contains("wendsday")) {
                        wendsday.setChecked(true);
                    }
                    if (repeat_day.contains("thersday")) {
                        thersday.setChecked(true);
                    }
                    if (repeat_day.contains("firday")) {
                        firday.setChecked(true);
                    }
                    if (repeat_day.contains("saterday")) {
                        saterday.setChecked(true);
                    }
                    if (repeat_day.contains("sunday")) {
                        sunday.setChecked(true);
                    }
                } else if (lastevent.getRepeat().equals("monthly")) {
                    monthly.setChecked(true);
                    // repeat_day holds the zero-based wheel position written by addEvent, not the
                    // day number.
                    monthday.setSelectedItemPosition(Integer.parseInt(lastevent.getRepeat_day()));
                } else if (lastevent.getRepeat().equals("datly")) {
                    // datly needs no extra field because the date row already holds its date.
                    datly.setChecked(true);
                }
            }
        } else if (lastmeeting != null) {
            // Both stored meeting dates must have three "/"-separated parts. The stored times
            // replace the current time written when the meeting kind was checked.
            rg.setVisibility(View.GONE);
            title2.setText(lastmeeting.getTitle());

            String[] date_meeting = lastmeeting.getDate_meeting().split("/");

            String time_meeting = lastmeeting.getTime_meeting();

            year2.setText(date_meeting[0]);
            month2.setText(date_meeting[1]);
            day2.setText(date_meeting[2]);

            timetxt2.setText(time_meeting);

            String[] date_remind = lastmeeting.getDate_remind().split("/");
            String time_remind = lastmeeting.getTime_remind();

            year3.setText(date_remind[0]);
            month3.setText(date_remind[1]);
            day3.setText(date_remind[2]);

            timetxt3.setText(time_remind);
        } else if (lastnote != null) {
            // Editing a note fills only title3 and the description.
            rg.setVisibility(View.GONE);
            title3.setText(lastnote.getTitle());
            descEdt.setText(lastnote.getDesc());
        }

        // ok handles only the event and meeting kinds; notes go through ok_img.
        // ReminderFragment.type is assigned even when validation failed and nothing was saved.
        // commitAllowingStateLoss only schedules the transaction, so this assignment still happens
        // before the transaction runs.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rg.getCheckedRadioButtonId() == R.id.eventrb) {
                    addEvent();
                    ReminderFragment.type = "event";
                } else if (rg.getCheckedRadioButtonId() == R.id.meetingrb) {
                    addMeeting();
                    ReminderFragment.type = "meeting";
                }
            }
        });
        // ok_img always saves a note, whatever kind is checked in rg.
        ok_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNote();
                ReminderFragment.type = "note";
            }
        });
        // cancel and close_img both discard the input and return to a new ReminderFragment without
        // touching the database.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        return view;
    }

    /** A checked weekday's own alarm; ReminderFragment.DeleteAlarm cancels it with the record's. */
    PendingIntent weekdayAlarm(Intent intent, int id, int dayOfWeek) {
        return PendingIntent.getActivity(getContext(), id + dayOfWeek * ReminderFragment.WEEKDAY_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Opens a 24-hour time picker that starts at the current time, not at the time already shown.
     * The chosen time is written into textView as "H:m" without padding: 7 and 30 give "7:30", and
     * 14 and 5 give "14:5".
     */
    public void setTime(final TextView textView) {

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        // The host is passed as the first listener; setOnTimeSetListener below installs the one
        // that writes textView.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance((TimePickerDialog.OnTimeSetListener) context, hour, minute, true);
        // The dialog is shown through the host Activity's android.app FragmentManager, not through
        // this support fragment's manager.
        FragmentManager fm = ((Activity) context).getFragmentManager();
        timePickerDialog.show(fm.beginTransaction(), "time");

        timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {

                textView.setText(hourOfDay + ":" + minute);
            }
        });
    }

    /**
     * A single-text variant that writes "y/m/d" into one TextView, starting the picker at today.
     * The picker reports the month zero-based, so the first month arrives as 0 and is shown as 1.
     */
    public void setDate(final TextView textView) {
        PersianCalendar persianCalendar = new PersianCalendar();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) context, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
        FragmentManager fm = ((Activity) context).getFragmentManager();
        datePickerDialog.show(fm.beginTransaction(), "date");

        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                textView.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
            }
        });
    }

    /**
     * The three-text variant used by every date row in the form. It also starts at today and adds
     * 1 to the month: year y, month index 6 and day 9 become y, "7" and "9".
     */
    public void setDate(final TextView year, final TextView month, final TextView day) {
        PersianCalendar persianCalendar = new PersianCalendar();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) context, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
        FragmentManager fm = ((Activity) context).getFragmentManager();
        datePickerDialog.show(fm.beginTransaction(), "date");

        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int yearOfyear, int monthOfYear, int dayOfMonth) {


                year.setText(String.valueOf(yearOfyear));
                month.setText(String.valueOf(monthOfYear + 1));
                day.setText(String.valueOf(dayOfMonth));
            }
        });
    }

    /**
     * The title and then the description must be non-empty. Each failure shows a Snackbar and
     * saves nothing; whitespace-only text counts as non-empty. On success it inserts the note, or
     * in edit mode updates it under lastnote's id, then shows a toast and returns to the list.
     * Notes get no alarm.
     */
    public void addNote() {
        if (title3.getText().toString().equals("")) {
            Snackbar.make(view, "لطفا عنوان را وارد کنید", Snackbar.LENGTH_LONG).show();
        } else if (descEdt.getText().toString().equals("")) {
            Snackbar.make(view, "لطفا شرح را وارد کنید", Snackbar.LENGTH_LONG).show();
        } else {
            NOTE item = new NOTE();
            item.setTitle(title3.getText().toString());
            item.setDesc(descEdt.getText().toString());
            if (lastnote == null) {
                db.AddNote(item);
            } else {
                item.setId(lastnote.getId());
                db.UpdateNote(item);
            }
            Toast.makeText(context.getApplicationContext(), "یادداشت شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
            try {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }catch (Exception e){}
        }
    }

    /**
     * Only the title is validated; the dates and times are taken as shown. After inserting or
     * updating, it schedules one alarm at the reminder date and time, not at the meeting's own
     * time.
     */
    public void addMeeting() {
        if (title2.getText().toString().equals("")) {
            Snackbar.make(view, "لطفا عنوان را وارد کنید", Snackbar.LENGTH_LONG).show();
        } else {
            MEETING item = new MEETING();
            item.setTitle(title2.getText().toString());
            item.setDate_meeting(year2.getText().toString() + "/" + month2.getText().toString() + "/" + day2.getText().toString());
            item.setTime_meeting(timetxt2.getText().toString());
            item.setDate_remind(year3.getText().toString() + "/" + month3.getText().toString() + "/" + day3.getText().toString());
            item.setTime_remind(timetxt3.getText().toString());
            if (lastmeeting == null) {
                db.AddMeeting(item);
            } else {
                item.setId(lastmeeting.getId());
                db.UpdateMeeting(item);
            }


            // The reminder time must be "H:m", and each date text must parse as an int, or
            // Integer.valueOf throws NumberFormatException. The Persian reminder date is converted
            // because the Calendar fields below are set with civil values.
            String[] time = timetxt3.getText().toString().split(":");
            PersianDate persianDate = new PersianDate(Integer.valueOf(year3.getText().toString()), Integer.valueOf(month3.getText().toString()), Integer.valueOf(day3.getText().toString()));
            CivilDate civilDate = DateConverter.persianToCivil(persianDate);

            // Starts from now, so any field not set below keeps its current value; MILLISECOND is
            // never reset. CivilDate months are 1-based while Calendar.MONTH is zero-based, hence
            // the -1: civil month 3 is set as 2.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.DAY_OF_MONTH, civilDate.getDayOfMonth());
            cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
            cal.set(Calendar.YEAR, civilDate.getYear());
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            cal.set(Calendar.SECOND, 0);
            Intent intent = new Intent(getContext(), AlarmReceiverActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("date", item.getDate_remind());
            intent.putExtra("time", item.getTime_remind());
            // The request code is the meeting's id, negated to keep it apart from the event with
            // that id. Because of FLAG_CANCEL_CURRENT, a PendingIntent already held with the same
            // code and an equal intent (same target activity; extras do not count) is cancelled
            // and replaced.
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), -item.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            // A one-shot RTC_WAKEUP alarm; if the time has already passed, AlarmManager delivers
            // it at once.
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);


            Toast.makeText(context.getApplicationContext(), "جلسه شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
            try {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }catch (Exception e){}
        }
    }

    /**
     * Validates only the title, builds the event with its date, time and repeat, then saves it or
     * updates it. It then schedules alarms by repeat kind: one alarm every 7 days for each checked
     * weekday under "daily", one every 30 days for "monthly", and otherwise one alarm at the
     * entered date and time.
     */
    public void addEvent() {
        if (title.getText().toString().equals("")) {
            Snackbar.make(view, "لطفا عنوان را وارد کنید", Snackbar.LENGTH_LONG).show();
        } else {
            EVENT item = new EVENT();
            item.setTitle(title.getText().toString());
            item.setDate(year.getText().toString() + "/" + month.getText().toString() + "/" + day.getText().toString());
            Log.e("Date", item.getDate());
            item.setTime(timetxt.getText().toString());

            if (daily.isChecked()) {
                item.setRepeat("daily");
                // repeat_day gets ",name" for each checked box in the fixed order monday to
                // sunday, so Monday and Friday give ",monday,firday". With no box checked it stays
                // empty, and no weekday alarm is set below.
                String dayofweek = "";
                if (monday.isChecked()) {
                    dayofweek += ",monday";
                }
                if (tusday.isChecked()) {
                    dayofweek += ",tusday";
                }
                if (wendsday.isChecked()) {
                    dayofweek += ",wendsday";
                }
                if (thersday.isChecked()) {
                    dayofweek += ",thersday";
                }
                if (firday.isChecked()) {
                    dayofweek += ",firday";
                }
                if (saterday.isChecked()) {
                    dayofweek += ",saterday";
                }
                if (sunday.isChecked()) {
                    dayofweek += ",sunday";
                }
                item.setRepeat_day(dayofweek);
            } else if (datly.isChecked()) {
                item.setRepeat("datly");
            } else if (monthly.isChecked()) {
                item.setRepeat("monthly");
                item.setRepeat_day(String.valueOf(monthday.getCurrentItemPosition()));
            }

            // A new event is inserted; an edited one is updated under lastevent's id and its
            // earlier alarms are cancelled before new ones are set below.
            if (lastevent == null) {
                db.AddEvent(item);
            } else {
                item.setId(lastevent.getId());
                db.UpdateEvent(item);
                ReminderFragment.DeleteAlarm(item.getId()); // weekdays no longer checked lose theirs
            }

            // The event time must be "H:m"; both parts are parsed as ints in every branch below.
            String[] time = timetxt.getText().toString().split(":");

            // Each date text must parse as an int, or Integer.valueOf throws
            // NumberFormatException; the texts come from the pickers, today or the stored record.
            PersianDate persianDate = new PersianDate(Integer.valueOf(year.getText().toString()), Integer.valueOf(month.getText().toString()), Integer.valueOf(day.getText().toString()));
            CivilDate civilDate = DateConverter.persianToCivil(persianDate);

            // offset between the civil and the Persian day of month, used to place the monthly alarm
            int persian_civil_diff = civilDate.getDayOfMonth() - persianDate.getDayOfMonth();
            Log.e("persian_civil_diff", String.valueOf(persian_civil_diff));


            // cal starts at now and is reused by every weekday block below, so each block changes
            // only the fields it sets.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            cal.setTimeInMillis(System.currentTimeMillis());

            Intent intent = new Intent(getContext(), AlarmReceiverActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("date", item.getDate());
            intent.putExtra("time", item.getTime());
            // The request code is the event's id. Every weekday alarm below is registered with
            // this one Calendar and its own PendingIntent (weekdayAlarm).
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), item.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

            // Each weekday block sets DAY_OF_WEEK, MONTH and YEAR but not DAY_OF_MONTH. Calendar
            // resolves the day from the weekday together with the week fields still held in cal,
            // so the first alarm lands on that weekday, not on the entered day. Each block
            // registers its own PendingIntent through weekdayAlarm, so every checked day keeps its
            // own alarm.
            if (daily.isChecked()) {
                int dayofweek;
                if (monday.isChecked()) {
                    dayofweek = Calendar.MONDAY;
                    cal.set(Calendar.DAY_OF_WEEK, dayofweek);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, item.getId(), dayofweek));
                }
                if (tusday.isChecked()) {
                    dayofweek = Calendar.TUESDAY;
                    cal.set(Calendar.DAY_OF_WEEK, dayofweek);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, item.getId(), dayofweek));
                }
                if (wendsday.isChecked()) {
                    dayofweek = Calendar.WEDNESDAY;
                    cal.set(Calendar.DAY_OF_WEEK, dayofweek);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, item.getId(), dayofweek));
                }
                if (thersday.isChecked()) {
                    dayofweek = Calendar.THURSDAY;
                    cal.set(Calendar.DAY_OF_WEEK, dayofweek);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, item.getId(), dayofweek));
                }
                if (firday.isChecked()) {
                    dayofweek = Calendar.FRIDAY;
                    cal.set(Calendar.DAY_OF_WEEK, dayofweek);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, item.getId(), dayofweek));
                }
                if (saterday.isChecked()) {
                    dayofweek = Calendar.SATURDAY;
                    cal.set(Calendar.DAY_OF_WEEK, dayofweek);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, item.getId(), dayofweek));
                }
                if (sunday.isChecked()) {
                    dayofweek = Calendar.SUNDAY;
                    cal.set(Calendar.DAY_OF_WEEK, dayofweek);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, item.getId(), dayofweek));
                }
            } else if (monthly.isChecked()) {
                // Wheel position + 1 is the Persian day, and adding persian_civil_diff moves it to
                // a civil day in the entered date's civil month. For example, position 14 (day 15)
                // with a diff of 21 gives 36, which the lenient Calendar rolls past a 31-day month
                // to day 5 of the next month. A negative result rolls back into the month before.
                int cdayofmonth = monthday.getCurrentItemPosition() + 1 + persian_civil_diff;
                cal.set(Calendar.DAY_OF_MONTH, cdayofmonth);
                cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                cal.set(Calendar.YEAR, civilDate.getYear());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                cal.set(Calendar.SECOND, 0);
                // Repeats every 30 × INTERVAL_DAY under the record's own PendingIntent, so later
                // alarms follow fixed 30-day steps rather than a calendar day.
                am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 30, pendingIntent);
            } else {
                // This branch covers datly and the case with no repeat checked: a single alarm at
                // the entered civil date and time.
                cal.set(Calendar.DAY_OF_MONTH, civilDate.getDayOfMonth());
                cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                cal.set(Calendar.YEAR, civilDate.getYear());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                cal.set(Calendar.SECOND, 0);
                am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }


            // After the alarms are set, a toast confirms the save and the form returns to the
            // list. Any failure in that fragment transaction is swallowed.
            Toast.makeText(context.getApplicationContext(), "رویداد شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
            try {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }catch (Exception e){}
        }
    }


}
