/*
 * Builds the screen for creating or editing one of three reminder kinds (an event, a meeting or a
 * note) and saves it through DB. onCreateView binds the views and fills every date field with
 * today's Persian date. It then checks the radio button named by the static type and, when one of
 * the static lastevent, lastmeeting or lastnote records is set, loads it for editing and hides the
 * kind selector. Date and time fields are filled by picker dialogs in setDate and setTime. The ok
 * and ok_img buttons call addEvent, addMeeting or addNote, which validate input, insert or update
 * the record, schedule AlarmManager alarms that open AlarmReceiverActivity for events and
 * meetings, and then swap a new ReminderFragment into fragment_holder.
 */
package com.dralanex.tabligh.view.fragment;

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
import com.dralanex.tabligh.database.DB;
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
 * Keeps all form state in its views. The static fields hold the record to edit and the preselected
 * kind at class level, so each new instance reads them in onCreateView instead of reading fragment
 * arguments.
 */
public class AddReminderFragment extends Fragment {

    /**
     * Root inflated in onCreateView; addNote, addMeeting and addEvent anchor their validation
     * Snackbars to it.
     */
    View view;

    /**
     * Edit-mode records. onCreateView checks lastevent first, then lastmeeting, then lastnote, and
     * loads only the first non-null one. When the matching one is non-null, its add method copies
     * its id onto the new object and calls the DB update instead of the insert.
     */
    public static NOTE lastnote;
    public static EVENT lastevent;
    public static MEETING lastmeeting;
    /**
     * Compared with equals in onCreateView; "event" until set, as for a fragment restored in a new
     * process. A value other than event, meeting or note leaves no kind checked.
     */
    public static String type = "event";
    /**
     * Each date field holds one number and each time field holds H:M text with no zero padding, so
     * 9:05 shows as 9:5; the add methods read them back with split and parse. Unsuffixed fields
     * are the event's, suffix 2 the meeting's own date and time, and suffix 3 the meeting's
     * reminder date and time.
     */
    TextView year ,month,day, timetxt, timetxt2,timetxt3,year2,month2,day2,year3,month3,day3;
    Button timeBtn, repeatBtn, titleBtn, ok,cancel, dateBtn2, timeBtn2, titleBtn2, dateBtn3, titleBtn3, timeBtn3;
    Button descBtn;
    EditText descEdt;
    /**
     * title belongs to the event, title2 to the meeting and title3 to the note; an empty one stops
     * that kind from being saved.
     */
    EditText title,title2,title3;
    /**
     * Assigned in onCreateView. setTime and setDate cast it to Activity and to the
     * picker listener interfaces, so the hosting activity must be an Activity implementing both
     * TimePickerDialog.OnTimeSetListener and DatePickerDialog.OnDateSetListener, or those casts
     * throw ClassCastException.
     */
    Context context;
    /**
     * Panels switched by the two radio groups: linevent, linmeeting and linnote per kind,
     * linbutton shown for events and meetings and hidden for notes, and lindatly or lindaily per
     * repeat mode, with monthday as the third.
     */
    LinearLayout lintime, linrepeat,linevent,linmeeting,linnote,linbutton,lindaily,lindatly;
    FloatingActionButton addfab;
    /**
     * rg picks the reminder kind and rg_repeat the event's repeat mode. daily is the option whose
     * checked weekday boxes become weekly alarms, datly gives a single dated alarm and monthly a
     * day-of-month alarm.
     */
    RadioGroup rg,rg_repeat;
    RadioButton daily,monthly,noterb,meetingb,eventrb,datly;
    /**
     * Weekday boxes for the daily mode; addEvent writes their names into repeat_day and
     * onCreateView checks them again by substring match.
     */
    AppCompatCheckBox sunday,monday,tusday,wendsday,thersday,saterday,firday;
    ImageView ok_img,close_img;
    /**
     * Today's Persian date as year/month/day without padding, set in onCreateView.
     */
    String now;

    DB db;
    Utils utils;
    /**
     * Day-of-month wheel fed by monthday_list with labels 1 to 30; its item position is
     * zero-based, so label 10 is position 9.
     */
    WheelPicker monthday;
    List<String> monthday_list = new ArrayList<>();

    public AddReminderFragment()
    {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the returned view is added to the container by the
        // fragment machinery.
        view = inflater.inflate(R.layout.fragment_reminder_add, container, false);
        // Focusable in touch mode and focused, so the root view receives key events through the
        // OnKeyListener set next.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back replaces this screen with a new ReminderFragment and saves nothing;
                // returning true consumes the key, and any other key returns false so it is
                // handled elsewhere.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try{
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                        // commitAllowingStateLoss lets the swap proceed even after the host's
                        // state has been saved; any exception from the transaction is swallowed,
                        // leaving this screen in place.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    catch (Exception e){

                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        context=getContext();

        // DB performs the inserts and updates in the add methods; utils supplies today's Persian
        // date below.
        db=new DB(getContext());
        utils=Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        monthday = view.findViewById(R.id.monthday);
        // Labels 1 to 30 in order, so position p shows p+1. addEvent stores the position and adds
        // 1 back when it computes the monthly alarm day.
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
        year= view.findViewById(R.id.year);
        month= view.findViewById(R.id.month);
        day= view.findViewById(R.id.day);
        datly= view.findViewById(R.id.datly);
        daily= view.findViewById(R.id.dayly);
        monthly= view.findViewById(R.id.monthly);
        lindatly= view.findViewById(R.id.lindatly);
        lindaily= view.findViewById(R.id.lindaily);
        rg_repeat=view.findViewById(R.id.rg_repeat);
        // Shows the input for the chosen repeat mode and hides the other two: datly shows the date
        // fields, dayly the weekday boxes, monthly the wheel. An unknown id changes nothing.
        rg_repeat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.datly) {
                    lindatly.setVisibility(View.VISIBLE);
                    lindaily.setVisibility(View.GONE);
                    monthday.setVisibility(View.GONE);
                }
                else if(checkedId == R.id.dayly)
                {
                    lindatly.setVisibility(View.GONE);
                    lindaily.setVisibility(View.VISIBLE);
                    monthday.setVisibility(View.GONE);
                }
                else if(checkedId == R.id.monthly)
                {
                    lindatly.setVisibility(View.GONE);
                    lindaily.setVisibility(View.GONE);
                    monthday.setVisibility(View.VISIBLE);

                }
            }
        });

        // The date panel and each of its three fields open the same picker, which writes its
        // result into all three event date fields.
        lindatly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year,month,day);

            }
        });

        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year,month,day);

            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year,month,day);

            }
        });
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year,month,day);

            }
        });
        linbutton=view.findViewById(R.id.linbutton);
        linevent=view.findViewById(R.id.linevent);
        linmeeting=view.findViewById(R.id.linmeeting);
        linnote=view.findViewById(R.id.linnote);
        rg=view.findViewById(R.id.rg);
        noterb=view.findViewById(R.id.noterb);
        meetingb=view.findViewById(R.id.meetingrb);
        eventrb=view.findViewById(R.id.eventrb);
        timeBtn=view.findViewById(R.id.timebtn);
        timetxt=view.findViewById(R.id.timetxt);
        titleBtn=view.findViewById(R.id.titlebtn);
        title = view.findViewById(R.id.title);
        year2= view.findViewById(R.id.year2);
        month2= view.findViewById(R.id.month2);
        day2= view.findViewById(R.id.day2);
        timetxt2=view.findViewById(R.id.timetxt2);
        dateBtn2=view.findViewById(R.id.dateBtn2);
        timeBtn2=view.findViewById(R.id.timeBtn2);
        title2 = view.findViewById(R.id.title2);
        titleBtn2=view.findViewById(R.id.titlebtn2);
        year3= view.findViewById(R.id.year3);
        month3= view.findViewById(R.id.month3);
        day3= view.findViewById(R.id.day3);
        timetxt3=view.findViewById(R.id.timetxt3);
        dateBtn3=view.findViewById(R.id.dateBtn3);
        timeBtn3=view.findViewById(R.id.timeBtn3);
        titleBtn3=view.findViewById(R.id.titlebtn3);
        title3=view.findViewById(R.id.title3);

        // The event time starts at the current hour and minute, unpadded: 14:07 shows as 14:7.
        Calendar c = Calendar.getInstance();
        String h=String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String m=String.valueOf(c.get(Calendar.MINUTE));
        timetxt.setText(h+":"+m);
        // All three date groups start at today's Persian date, so a save without any picking uses
        // today.
        PersianDate persianDate = utils.getToday();
        this.now=persianDate.getYear()+"/"+persianDate.getMonth()+"/"+persianDate.getDayOfMonth();
        year.setText(String.valueOf(persianDate.getYear()));
        month.setText(String.valueOf(persianDate.getMonth()));
        day.setText(String.valueOf(persianDate.getDayOfMonth()));
        year2.setText(String.valueOf(persianDate.getYear()));
        month2.setText(String.valueOf(persianDate.getMonth()));
        day2.setText(String.valueOf(persianDate.getDayOfMonth()));
        year3.setText(String.valueOf(persianDate.getYear()));
        month3.setText(String.valueOf(persianDate.getMonth()));
        day3.setText(String.valueOf(persianDate.getDayOfMonth()));
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // All three panels are hidden first, so after one of the three known ids is
                // checked exactly one kind panel is visible.
                linevent.setVisibility(View.GONE);
                linnote.setVisibility(View.GONE);
                linmeeting.setVisibility(View.GONE);



                if(checkedId==R.id.eventrb)
                {
                    // Every switch to event resets timetxt to the current time, discarding a time
                    // picked earlier.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int h = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int m = mcurrentTime.get(Calendar.MINUTE);
                    timetxt.setText(h+":"+m);

                    linevent.setVisibility(View.VISIBLE);
                    linbutton.setVisibility(View.VISIBLE);

                }
                else if(checkedId==R.id.meetingrb)
                {
                    // Meeting and reminder times both start at the current time, in the same
                    // unpadded H:M form.
                    linbutton.setVisibility(View.VISIBLE);
                    Calendar mcurrentTime = Calendar.getInstance();
                    int h = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int m = mcurrentTime.get(Calendar.MINUTE);
                    String t=h+":"+m;
                    timetxt2.setText(t);
                    timetxt3.setText(t);
                    linmeeting.setVisibility(View.VISIBLE);
                }
                else if(checkedId==R.id.noterb)
                {
                    // Notes have no date or time; linbutton is hidden because a note is saved
                    // through ok_img.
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
        ok_img = view.findViewById(R.id.ok_img);
        close_img = view.findViewById(R.id.cancel_img);
        cancel = view.findViewById(R.id.cancel);

        descEdt = view.findViewById(R.id.descEdt);
        descBtn = view.findViewById(R.id.descBtn);


        // Each time field and its button open setTime for that field, and each date field or date
        // button opens setDate with the triple it fills.
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt);
            }
        });

        timetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt);
            }
        });

        // Group 2 holds the meeting's own date and time; group 3 holds the reminder date and time
        // that addMeeting turns into the alarm.
        dateBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year2,month2,day2);
            }
        });
        year2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year2,month2,day2);
            }
        });
        month2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year2,month2,day2);
            }
        });
        day2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year2,month2,day2);
            }
        });
        year3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year3,month3,day3);
            }
        });
        month3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year3,month3,day3);
            }
        });
        day3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year3,month3,day3);
            }
        });
        timetxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt2);
            }
        });

        timeBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt2);
            }
        });

        dateBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(year3,month3,day3);
            }
        });

        timeBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt3);
            }
        });
        timetxt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(timetxt3);
            }
        });

        // Checking a button fires the rg listener above, which shows the matching panel. This runs
        // before the edit-mode values are filled in, so the listener's current time does not
        // replace a record's stored times.
        if(type.equals("event"))
            eventrb.setChecked(true);
        else if(type.equals("meeting"))
            meetingb.setChecked(true);
        else if(type.equals("note"))
            noterb.setChecked(true);

        // Edit mode: the record's stored values overwrite the defaults set above. rg is hidden so
        // the kind can't be changed, yet ok still dispatches on rg's checked button, so type must
        // name the same kind as the loaded record.
        if(lastevent!=null)
        {

            rg.setVisibility(View.GONE);
            title.setText(lastevent.getTitle());
            // Stored dates are year/month/day, so split yields the parts in that order; a stored
            // date with fewer than three parts throws ArrayIndexOutOfBoundsException here.
            String[] date=lastevent.getDate().split("/");
            year.setText(date[0]);
            month.setText(date[1]);
            day.setText(date[2]);
            if(lastevent.getTime()!=null) {
                timetxt.setText(lastevent.getTime());
            }
            if(lastevent.getRepeat()!=null)
            {
                if(lastevent.getRepeat().equals("daily"))
                {
                    // Checking daily fires the rg_repeat listener, which shows the weekday boxes.
                    // repeat_day is the comma-led list addEvent builds, such as ",monday,sunday",
                    // so contains finds each stored name.
                    daily.setChecked(true);
                    String Repeat_day=lastevent.getRepeat_day();
                    Log.e("Repeat_day",Repeat_day);
                    if(Repeat_day.contains("monday")) {
                        monday.setChecked(true);
                    }
                    if(Repeat_day.contains("tusday")) {
                        tusday.setChecked(true);
                    }
                    if(Repeat_day.contains("wendsday")) {
                        wendsday.setChecked(true);
                    }
                    if(Repeat_day.contains("thersday")) {
                        thersday.setChecked(true);
                    }
                    if(Repeat_day.contains("firday")) {
                        firday.setChecked(true);
                    }
                    if(Repeat_day.contains("saterday")) {
                        saterday.setChecked(true);
                    }
                    if(Repeat_day.contains("sunday")) {
                        sunday.setChecked(true);
                    }

                }
                else if(lastevent.getRepeat().equals("monthly"))
                {
                    monthly.setChecked(true);
                    // repeat_day holds the zero-based wheel position addEvent saved; "9" selects
                    // label 10.
                    monthday.setSelectedItemPosition(Integer.parseInt(lastevent.getRepeat_day()));
                }
                else if(lastevent.getRepeat().equals("datly"))
                {
                    // The datly mode stores no repeat_day; the event's date and time already hold
                    // everything it needs.
                    datly.setChecked(true);
                }


            }

        }
        else if(lastmeeting!=null)
        {
            rg.setVisibility(View.GONE);
            title2.setText(lastmeeting.getTitle());
            // Meeting dates use the same year/month/day form and are split the same way; the time
            // text is shown as stored.
            String[] date_meeting=lastmeeting.getDate_meeting().split("/");
            String time_meeting=lastmeeting.getTime_meeting();
            year2.setText(date_meeting[0]);
            month2.setText(date_meeting[1]);
            day2.setText(date_meeting[2]);
            timetxt2.setText(time_meeting);

            // The reminder date and time fill group 3, which is what addMeeting will schedule on
            // save.
            String[] date_remind=lastmeeting.getDate_remind().split("/");
            String time_remind=lastmeeting.getTime_remind();
            year3.setText(date_remind[0]);
            month3.setText(date_remind[1]);
            day3.setText(date_remind[2]);
            timetxt3.setText(time_remind);
        }
        else if(lastnote!=null)
        {
            // Notes carry only a title and a description.
            rg.setVisibility(View.GONE);
            title3.setText(lastnote.getTitle());
            descEdt.setText(lastnote.getDesc());

        }


        // Handles events and meetings; notes are saved through ok_img. ReminderFragment.type is
        // assigned after the add call returns, whether or not validation let the record be saved.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rg.getCheckedRadioButtonId()==R.id.eventrb)
                {
                    addEvent();
                    ReminderFragment.type="event";
                }
                else if(rg.getCheckedRadioButtonId()==R.id.meetingrb)
                {
                    addMeeting();
                    ReminderFragment.type="meeting";
                }

            }
        });

        ok_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNote();
                ReminderFragment.type="note";
            }
        });

        // Cancel and close_img both discard the form and return to a new ReminderFragment without
        // the exception guard the other swaps use.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The request code is id + dayOfWeek * WEEKDAY_CODE with Calendar's day numbers; for id 5
        // and Monday (2) it is 5 + 2 * WEEKDAY_CODE. FLAG_CANCEL_CURRENT drops an earlier
        // PendingIntent with the same code and intent, so the new extras take effect.
        return PendingIntent.getActivity(getContext(), id + dayOfWeek * ReminderFragment.WEEKDAY_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Opens a 24-hour time picker starting at the current time, shown through the host activity's
     * framework FragmentManager rather than this fragment's support one. The listener set after
     * show writes the picked hour and minute, unpadded, into textView; 8:05 becomes "8:5".
     */
    public  void setTime(final TextView textView)
    {
        Calendar mcurrentTime = Calendar.getInstance();
        int h = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int m = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance((TimePickerDialog.OnTimeSetListener) context, h, m, true);
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        timePickerDialog.show(fragmentManager.beginTransaction(), "time");
        timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                textView.setText(hourOfDay + ":" + minute);
            }
        });
    }

    /**
     * Writes the picked date into a single TextView as year/month/day. monthOfYear is shifted up
     * by one before display, so a value of 0 is written as month 1.
     */
    public  void setDate(final TextView textView)
    {
        PersianCalendar persianCalendar=new PersianCalendar();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) context,persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        datePickerDialog.show(fragmentManager.beginTransaction(), "date");
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                textView.setText(year + "/" + (monthOfYear+1) + "/" + dayOfMonth);
            }
        });
    }
    /**
     * Splits the picked date across three TextViews with the same month shift as the single-field
     * version. The dialog opens on today's Persian date, not on the values the fields already
     * show.
     */
    public  void setDate(final TextView year,final TextView month,final TextView day)
    {
        PersianCalendar persianCalendar=new PersianCalendar();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) context,persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        datePickerDialog.show(fragmentManager.beginTransaction(), "date");
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int yearOfyear, int monthOfYear, int dayOfMonth) {
                year.setText(String.valueOf(yearOfyear));
                month.setText(String.valueOf(monthOfYear+1));
                day.setText(String.valueOf(dayOfMonth));
            }
        });
    }
    /**
     * Requires both a title and a description; either one empty shows a Snackbar and nothing is
     * saved. Notes get no alarm.
     */
    public void addNote()
    {
        if(title3.getText().toString().equals(""))
        {
            Snackbar.make(view, "لطفا عنوان را وارد کنید", Snackbar.LENGTH_LONG).show();
        }
        else if(descEdt.getText().toString().equals(""))
        {
            Snackbar.make(view, "لطفا شرح را وارد کنید", Snackbar.LENGTH_LONG).show();
        }
        else
        {
            NOTE note=new NOTE();
            note.setTitle(title3.getText().toString());
            note.setDesc(descEdt.getText().toString());
            // With a loaded lastnote the save becomes an update of that note's id instead of a new
            // row.
            if(lastnote==null) {
                db.AddNote(note);
            }
            else
            {
                note.setId(lastnote.getId());
                db.UpdateNote(note);
            }
            // The Toast uses the application context so it does not depend on this fragment's
            // host.
            Toast.makeText(context.getApplicationContext(), "یادداشت شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
            try{
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
            catch (Exception e){

            }

        }
    }

    /**
     * Requires only the meeting title. Dates and times always hold numeric text, set either from
     * today or from the pickers, so the parsing below does not meet empty fields.
     */
    public void addMeeting()
    {
        if(title2.getText().toString().equals(""))
        {
            Snackbar.make(view, "لطفا عنوان را وارد کنید", Snackbar.LENGTH_LONG).show();
        }
        else {

            MEETING meeting=new MEETING();
            meeting.setTitle(title2.getText().toString());
            // Both dates are stored as year/month/day, the same shape onCreateView splits when the
            // meeting is edited.
            meeting.setDate_meeting(year2.getText().toString()+"/" +month2.getText().toString()+"/"+day2.getText().toString());
            meeting.setTime_meeting(timetxt2.getText().toString());
            meeting.setDate_remind(year3.getText().toString()+"/" +month3.getText().toString()+"/"+day3.getText().toString());
            meeting.setTime_remind(timetxt3.getText().toString());
            if(lastmeeting==null) {
                db.AddMeeting(meeting);
            }
            else
            {
                meeting.setId(lastmeeting.getId());
                db.UpdateMeeting(meeting);

            }

            // The alarm uses the reminder fields (group 3), not the meeting's date. The Persian
            // date is converted to a civil one, and getMonth() - 1 maps the converter's month to
            // Calendar's zero-based MONTH.
            String[] time=timetxt3.getText().toString().split(":");
            PersianDate persianDate=new PersianDate(Integer.valueOf(year3.getText().toString()),Integer.valueOf(month3.getText().toString()),
                    Integer.valueOf(day3.getText().toString()));
            CivilDate civilDate= DateConverter.persianToCivil(persianDate);
            // Starting from now means fields not set below, such as MILLISECOND, keep their
            // current values.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault() );
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.DAY_OF_MONTH, civilDate.getDayOfMonth());
            cal.set(Calendar.MONTH, civilDate.getMonth()-1);
            cal.set(Calendar.YEAR, civilDate.getYear());
            cal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            cal.set(Calendar.SECOND, 0);

            Intent intent = new Intent(getContext(), AlarmReceiverActivity.class);
            intent.putExtra("title",meeting.getTitle());
            intent.putExtra("date",meeting.getDate_remind());
            intent.putExtra("time",meeting.getTime_remind());
            // Extras are not part of PendingIntent identity. The request code is what separates
            // this alarm from others that target AlarmReceiverActivity with the same intent; -id
            // keeps a meeting's apart from the event with that id.
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), -meeting.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            // A one-shot RTC_WAKEUP alarm; if the computed time is already past, AlarmManager
            // fires it right away.
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

            Toast.makeText(context.getApplicationContext(), "جلسه شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();

            try{
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
            catch (Exception e){

            }
        }
    }

    /**
     * Validates the title, saves the event, then schedules alarms by repeat mode: one weekly alarm
     * per checked weekday, a 30-day repeating alarm for monthly, or a single alarm at the chosen
     * date and time.
     */
    public void addEvent()
    {
        if(title.getText().toString().equals(""))
        {
            Snackbar.make(view, "لطفا عنوان را وارد کنید", Snackbar.LENGTH_LONG).show();
        }
        else
        {

            EVENT event=new EVENT();
            event.setTitle(title.getText().toString());
            // The date is stored as year/month/day, the form onCreateView splits when the event is
            // edited.
            event.setDate(year.getText().toString()+"/" +month.getText().toString()+"/"+day.getText().toString());
            Log.e("Date",event.getDate());
            event.setTime(timetxt.getText().toString());
            // repeat_day is built by appending ",name" for each checked box, so it starts with a
            // comma and stays empty when none is checked; Monday and Sunday give ",monday,sunday".
            if(daily.isChecked())
            {
                event.setRepeat("daily");
                String dayofweek="";
                if(monday.isChecked())
                {
                    dayofweek+=",monday";
                }
                if(tusday.isChecked())
                {
                    dayofweek+=",tusday";
                }
                if(wendsday.isChecked())
                {
                    dayofweek+=",wendsday";
                }
                if(thersday.isChecked())
                {
                    dayofweek+=",thersday";
                }
                if(firday.isChecked())
                {
                    dayofweek+=",firday";
                }
                if(saterday.isChecked())
                {
                    dayofweek+=",saterday";
                }
                if(sunday.isChecked())
                {
                    dayofweek+=",sunday";
                }
                event.setRepeat_day(dayofweek);
            }
            else if(datly.isChecked())
            {
                event.setRepeat("datly");
            }
            else if(monthly.isChecked())
            {
                event.setRepeat("monthly");
                // Saves the zero-based wheel position, which onCreateView passes back to
                // setSelectedItemPosition.
                event.setRepeat_day(String.valueOf(monthday.getCurrentItemPosition()));
            }
            // A loaded lastevent turns the save into an update of that id; the old alarms are then
            // cancelled before any new ones are set below, so the new ones are not cancelled with
            // them.
            if(lastevent==null) {
                db.AddEvent(event);
            }
            else
            {
                event.setId(lastevent.getId());
                db.UpdateEvent(event);
                ReminderFragment.DeleteAlarm(event.getId()); // weekdays no longer checked lose theirs

            }
            // timetxt holds H:M, so time[0] is the hour and time[1] the minute.
            String[] time=timetxt.getText().toString().split(":");
            PersianDate persianDate=new PersianDate(Integer.valueOf(year.getText().toString()),Integer.valueOf(month.getText().toString()),
                    Integer.valueOf(day.getText().toString()));
            CivilDate civilDate= DateConverter.persianToCivil(persianDate);
            // Difference between the civil and Persian day-of-month of the chosen date, used to
            // shift the monthly alarm day; Persian day 15 falling on civil day 5 gives -10.
            int persian_civil_diff=civilDate.getDayOfMonth()-persianDate.getDayOfMonth();
            Log.e("persian_civil_diff",String.valueOf(persian_civil_diff));

            Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault() );
            cal.setTimeInMillis(System.currentTimeMillis());
            Intent intent = new Intent(getContext(), AlarmReceiverActivity.class);
            intent.putExtra("title",event.getTitle());
            intent.putExtra("date",event.getDate());
            intent.putExtra("time",event.getTime());
            // Request code is the event id; the monthly and single alarms use this PendingIntent,
            // while each weekday gets its own code from weekdayAlarm.
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), event.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

            // DAY_OF_WEEK values follow java.util.Calendar, where 1 is Sunday and 7 is Saturday,
            // so Monday is 2. Every checked day reuses the same cal, and cal keeps fields set by
            // earlier days; each day gets its own PendingIntent (weekdayAlarm), so none replaces another.
            if (daily.isChecked())
            {
                // Each block sets the weekday, the chosen civil month and year, and the time, then
                // repeats every INTERVAL_DAY * 7 ms, that is weekly.
                if(monday.isChecked()) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, event.getId(), Calendar.MONDAY));

                }
                if(tusday.isChecked()) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, event.getId(), Calendar.TUESDAY));

                }
                if(wendsday.isChecked()) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, event.getId(), Calendar.WEDNESDAY));
                }
                if(thersday.isChecked()) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, event.getId(), Calendar.THURSDAY));
                }
                if(firday.isChecked()) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, event.getId(), Calendar.FRIDAY));
                }
                if(saterday.isChecked()) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, event.getId(), Calendar.SATURDAY));
                }
                if(sunday.isChecked()) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                    cal.set(Calendar.YEAR, civilDate.getYear());
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    cal.set(Calendar.SECOND, 0);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, weekdayAlarm(intent, event.getId(), Calendar.SUNDAY));
                }

            }

            else if (monthly.isChecked())
            {
                // The wheel label is position + 1, shifted by persian_civil_diff into a civil day:
                // label 20 with a diff of -10 gives civil day 10. The lenient Calendar rolls a
                // result below 1 into the previous month, so 0 becomes that month's last day.
                int cdayofmonth=(monthday.getCurrentItemPosition()+1)+persian_civil_diff;

                cal.set(Calendar.DAY_OF_MONTH,cdayofmonth);
                cal.set(Calendar.MONTH, civilDate.getMonth() -1);
                cal.set(Calendar.YEAR, civilDate.getYear());
                cal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                cal.set(Calendar.SECOND, 0);
                // Repeats every 30 days, so later triggers move by a fixed 30-day step rather than
                // landing on the same calendar day.
                am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY*30, pendingIntent);

            }
            else {
                cal.set(Calendar.DAY_OF_MONTH, civilDate.getDayOfMonth());
                cal.set(Calendar.MONTH, civilDate.getMonth() - 1);
                cal.set(Calendar.YEAR, civilDate.getYear());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                cal.set(Calendar.SECOND, 0);
                am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

            }


            // Shown once every alarm for the chosen mode has been scheduled.
            Toast.makeText(context.getApplicationContext(), "رویداد شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();


            // Returns to a new ReminderFragment; as with the back key, any failure of the
            // transaction is swallowed.
            try{
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
            catch (Exception e){

            }
        }

    }
}
