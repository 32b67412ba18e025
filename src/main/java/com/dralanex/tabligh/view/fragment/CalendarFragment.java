/*
 * Runs the main calendar screen: a month pager, the selected day's Persian, Gregorian and Islamic
 * dates, that day's prayer times and events, and a grid of shortcut tiles. onCreateView binds the
 * views, prepares the database, builds the tile list from a saved preference and ends by selecting
 * today. Pager page 2500 stands for today's month, and every other page is an offset from it. Page
 * changes and date jumps send that offset through LocalBroadcastManager, while selectDay refreshes
 * the header, prayer times and event lines for one day. The tile lists, adapter and RecyclerView
 * are static, so all instances share them.
 */
package com.dralanex.tabligh.view.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.github.praytimes.Clock;
import com.github.praytimes.Coordinate;
import com.github.praytimes.PrayTime;
import com.github.praytimes.PrayTimesCalculator;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.dralanex.tabligh.R;
import com.dralanex.tabligh.adapter.CalendarAdapter;
import com.dralanex.tabligh.adapter.WigetAdapter;
import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.function.RightAlignedHorizontalScrollView;
import com.dralanex.tabligh.function.SharedPref;
import com.dralanex.tabligh.function.show_home;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.WIGET;
import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CalendarFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    AppCompatImageView next, prev;
    private AppCompatImageView moreOwghat;
    FloatingActionButton fabtoday;
    Animation go_down, go_up;

    private TextView gregorianDate;
    private TextView islamicDate;
    private TextView shamsiDate;
    private TextView weekDayName;

    private TextView fajrTextView;
    private TextView dhuhrTextView;
    private TextView asrTextView;
    private TextView maghribTextView;
    private TextView ishaTextView;
    private TextView sunriseTextView;
    private TextView sunsetTextView;
    private TextView midnightTextView;

    private TextView eventTitle;
    private TextView holidayTitle;

    int month,year;
    RadioGroup rg ;

    /**
     * Master list of the eleven tiles, with ids 1 to 11 stored at indexes 0 to 10. Because it is
     * static and filled only while empty, it is built once and then reused by later views.
     */
    static public List<WIGET> wigetList = new ArrayList<WIGET>();
    /**
     * Tiles the grid shows: the saved ids in order, followed by the id-0 tile.
     */
    static public List<WIGET> wigetListshow = new ArrayList<WIGET>();
    static public List<WIGET> wigetListNotShow = new ArrayList<WIGET>();

    /**
     * Static, like wigetRecycle below, so other classes can reach the grid without a fragment
     * reference. Each new view overwrites both fields.
     */
    public static WigetAdapter wigetadapter;

    public static RecyclerView wigetRecycle;

    RightAlignedHorizontalScrollView scroller;
    //gone visible alagh
    private LinearLayout owghat;
    private LinearLayout event;

    private ViewPager monthViewPager;
    /**
     * Month offset of the current page from today's month. It is the page index minus 2500, so 0
     * means today's month.
     */
    private int viewPagerPosition;
    private Utils utils;
    private PrayTimesCalculator prayTimesCalculator;
    private Coordinate coordinate;
    DatabaseHelper db;

    /**
     * Reused by setOwghat for every day. Only year, month and day are ever set, so the time-of-day
     * fields keep the time this fragment was created.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Today's Persian date, captured once when the view is created; month and year above are taken
     * from it.
     */
    PersianDate today ;

    Context context;

    boolean notToday = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the go-to-date item appears.
        setHasOptionsMenu(true);
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        utils = Utils.getInstance(getContext());
        // clear year warn
        utils.clearYearWarnFlag();
        viewPagerPosition = 0;

        // The database lives under the app's files directory. If preparing it fails, the error is
        // only logged and the view is built anyway.
        db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }



        //TODAY FAB SHOW ANİMATİON
        go_down = AnimationUtils.loadAnimation(getContext(),
                R.anim.go_down);
        go_up = AnimationUtils.loadAnimation(getContext(),
                R.anim.go_up);
        fabtoday = view.findViewById(R.id.todayfab);
        // Starts hidden. selectDay shows it with go_up whenever a day other than today is
        // selected.
        fabtoday.setVisibility(View.GONE);
        fabtoday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings the pager and selection back to today, which also makes selectDay hide
                // the button.
                bringTodayYearMonth();
                fabtoday.startAnimation(go_down);
            }
        });

        gregorianDate = view.findViewById(R.id.gregorian_date);
        islamicDate = view.findViewById(R.id.islamic_date);
        shamsiDate = view.findViewById(R.id.shamsi_date);
        weekDayName = view.findViewById(R.id.week_day_name);

        fajrTextView = view.findViewById(R.id.fajr);
        dhuhrTextView = view.findViewById(R.id.dhuhr);
        asrTextView = view.findViewById(R.id.asr);
        maghribTextView = view.findViewById(R.id.maghrib);
        ishaTextView = view.findViewById(R.id.isgha);
        sunriseTextView = view.findViewById(R.id.sunrise);
        sunsetTextView = view.findViewById(R.id.sunset);
        midnightTextView = view.findViewById(R.id.midnight);

        eventTitle = view.findViewById(R.id.event_title);
        holidayTitle = view.findViewById(R.id.holiday_title);

        owghat = view.findViewById(R.id.linoghat);
        event = view.findViewById(R.id.linevent);
        final TextView eventTV = view.findViewById(R.id.eventTV);
        final TextView oghatTV = view.findViewById(R.id.oghatTV);


        // The two labels act as tabs. Each one shows its own panel, hides the other and gives
        // itself the bg color, so only one panel is visible at a time.
        eventTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owghat.setVisibility(View.GONE);
                event.setVisibility(View.VISIBLE);
                eventTV.setTextColor(getResources().getColor(R.color.bg));
                oghatTV.setTextColor(getResources().getColor(R.color.dark_text_day_name));
            }
        });
        oghatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owghat.setVisibility(View.VISIBLE);
                event.setVisibility(View.GONE);
                eventTV.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                oghatTV.setTextColor(getResources().getColor(R.color.bg));

            }
        });


        monthViewPager = view.findViewById(R.id.calendar_pager);
        coordinate = utils.getCoordinate();
        // The calculation method is read only here, so a changed method takes effect only when the
        // view is rebuilt.
        prayTimesCalculator = new PrayTimesCalculator(utils.getCalculationMethod());

        CalendarAdapter adapter = new CalendarAdapter(getChildFragmentManager());
        monthViewPager.setAdapter(adapter);
        // Today's month sits at page 2500, which leaves room to page in both directions; bringDate
        // and onPageSelected convert between page index and month offset.
        monthViewPager.setCurrentItem(2500);
        monthViewPager.addOnPageChangeListener(this);

        gregorianDate.setOnClickListener(this);
        islamicDate.setOnClickListener(this);
        shamsiDate.setOnClickListener(this);

        String cityName = utils.getCityName(false);
        // The city name is appended to the prayer-times label only when one is set.
        if (!TextUtils.isEmpty(cityName)) {

            oghatTV.append(" (" + utils.shape(cityName) + ")");
        }
        today = utils.getToday();
        month = today.getMonth();
        year=today.getYear();
        // The title shows today's month name and year, whatever day is selected later.
        utils.setActivityTitleAndSubtitle(getActivity(), utils.getMonthName(today), utils.formatNumber(today.getYear()));


        scroller = view.findViewById(R.id.scroller);





        // Each radio button passes its own view id to show_home.show, which decides what to
        // display for that id.
        RadioButton akhlagh = view.findViewById(R.id.akhlagh);
        akhlagh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.akhlagh);
            }
        });
        RadioButton qoran = view.findViewById(R.id.qoran);
        qoran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.qoran);
            }
        });
        RadioButton hadis = view.findViewById(R.id.hadis);
        hadis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.hadis);
            }
        });
        RadioButton moshavere = view.findViewById(R.id.moshavere);
        moshavere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.moshavere);
            }
        });
        RadioButton sire = view.findViewById(R.id.sire);
        sire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.sire);
            }
        });
        RadioButton sokhan = view.findViewById(R.id.sokhan);
        sokhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.sokhan);
            }
        });
        RadioButton velayat = view.findViewById(R.id.velayat);
        velayat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_home.show(context,R.id.velayat);
            }
        });
        next = (AppCompatImageView)view. findViewById(R.id.next);

        prev = (AppCompatImageView)view. findViewById(R.id.prev);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the horizontal strip to one end; prev below jumps to the other.
                scroller.fullScroll(View.FOCUS_RIGHT);
            }
        });




        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroller.fullScroll(View.FOCUS_LEFT);

            }

            });

        wigetRecycle = view.findViewById(R.id.wigetRecycle);
        // Three vertical columns of tiles.
        StaggeredGridLayoutManager stagg = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        wigetRecycle.setLayoutManager(stagg);
        // The saved value is a comma-separated list of tile ids, such as the default "1,2,3,10"
        // written below.
        String saved = SharedPref.getDefaults("wiget", context);
        Log.e("saved", saved + "");
        WIGET wiget = new WIGET();
        wiget.setId(0);
        wiget.setText("افزودن");
        wiget.setIcon(R.drawable.ic_action_add);
        WIGET wiget1 = new WIGET();
        WIGET wiget2 = new WIGET();
        WIGET wiget3 = new WIGET();
        WIGET wiget10 = new WIGET();
        // Only the first view builds the master list. wiget1, wiget2, wiget3 and wiget10 are
        // filled only inside this block.
        if (wigetList.size() == 0) {
            wiget1.setId(1);
            wiget1.setText("یادآوری");
            wiget1.setIcon(R.drawable.remember);
            wigetList.add(wiget1);

            wiget2.setId(2);
            wiget2.setText("اعمال و ادعیه");
            wiget2.setIcon(R.drawable.amal);
            wigetList.add(wiget2);

            wiget3.setId(3);
            wiget3.setText("مناسبت های ماه");
            wiget3.setIcon(R.drawable.monasebat);
            wigetList.add(wiget3);

            WIGET wiget4 = new WIGET();
            wiget4.setId(4);
            wiget4.setText("قطب نما");
            wiget4.setIcon(R.drawable.compas);
            wigetList.add(wiget4);

            WIGET wiget5 = new WIGET();
            wiget5.setId(5);
            wiget5.setText("تبدیل تاریخ");
            wiget5.setIcon(R.drawable.convert);
            wigetList.add(wiget5);

            WIGET wiget6 = new WIGET();
            wiget6.setId(6);
            wiget6.setText("ذکرشمار");
            wiget6.setIcon(R.drawable.doa);
            wigetList.add(wiget6);

            WIGET wiget7 = new WIGET();
            wiget7.setId(7);
            wiget7.setText("چندرسانه ای");
            wiget7.setIcon(R.drawable.multimedia);
            wigetList.add(wiget7);

            WIGET wiget8 = new WIGET();
            wiget8.setId(8);
            wiget8.setText("اطلاعیه ها");
            wiget8.setIcon(R.drawable.info);
            wigetList.add(wiget8);

            WIGET wiget9 = new WIGET();
            wiget9.setId(9);
            wiget9.setText("گنجینه");
            wiget9.setIcon(R.drawable.ganjineh);
            wigetList.add(wiget9);

            wiget10.setId(10);
            wiget10.setText("اخلاق تبلیغ");
            wiget10.setIcon(R.drawable.akhlagh);
            wigetList.add(wiget10);

            WIGET wiget11 = new WIGET();
            wiget11.setId(11);
            wiget11.setText("تنظیمات");
            wiget11.setIcon(R.drawable.setting);
            wigetList.add(wiget11);
        }

        // With no saved choice, four tiles plus the id-0 tile are shown, and their ids are saved
        // so the else branch handles later launches.
        if (saved == null) {
            wigetListshow.add(wiget1);
            wigetListshow.add(wiget2);
            wigetListshow.add(wiget3);
            wigetListshow.add(wiget10);
            wigetListshow.add(wiget);
            SharedPref.setDefaults("wiget", "1,2,3,10", context);
        } else {
            wigetListshow = new ArrayList<>();
            String[] savedlist = saved.split(",");
            for (int i = 0; i < savedlist.length; i++) {
                try {
                    // Maps a saved id to its master-list index by subtracting one; for example
                    // "10" gives index 9, the tile with id 10. A non-numeric entry, or an id
                    // outside 1 to 11, throws and is skipped.
                    wigetListshow.add(wigetList.get(Integer.valueOf(savedlist[i]) - 1));
                }catch (Exception e){

                }

            }
            // The id-0 tile is always appended last, after the saved tiles.
            wigetListshow.add(wiget);

        }
        wigetadapter = new WigetAdapter(getContext(), wigetListshow);
        wigetRecycle.setAdapter(wigetadapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("هشدار");
        alert.setMessage("لطفا از قسمت تنظیمات محل زندگی خود را انتخاب کنید");

        // Switches MainActivity from the calendar holder to the general holder, puts the
        // preference fragment in it and sets the toolbar image and menu position to entry 11.
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved.
        alert.setPositiveButton("تنظیمات", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                try {
                    ApplicationPreferenceFragment settingsFragment = null;
                    MainActivity.fragment_holder.setVisibility(View.VISIBLE);
                    MainActivity.fragment_holder_cal.setVisibility(View.GONE);
                    final String fragmentName=ApplicationPreferenceFragment.class.getName();
                    FragmentTransaction fragmentTransaction =
                            getFragmentManager().beginTransaction();
                    settingsFragment = new ApplicationPreferenceFragment();
                    fragmentTransaction.replace(R.id.fragment_holder,
                            settingsFragment, fragmentName);
                    fragmentTransaction.commitAllowingStateLoss();
                    MainActivity.img.setImageResource(MainActivity.Tool_Pic[11]);
                    MainActivity.menuPosition = 11;
                } catch (Exception e) {

                }
            }
        });

        alert.setNegativeButton("انصراف",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Canceled.
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alert.create();
        // The dialog is created just above, so isShowing is false here and the dialog appears
        // exactly when no coordinate has been set.
        if (coordinate == null && !alertDialog.isShowing()) {
            alertDialog.show();
        }



        // Called last because selectDay needs the database, the views, the coordinate and the
        // calculator, all of which are set up above.
        bringTodayYearMonth();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.calendar, menu);
    }

    /** "Go to date" opens the Persian date picker at today, with the activity as its listener. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.go_to_date) {
            PersianDate now = utils.getToday();
            // The date picker takes zero-based months, hence the minus one. The cast requires the
            // hosting activity to implement OnDateSetListener; otherwise it throws
            // ClassCastException.
            DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) getActivity(), now.getYear(),
                    now.getMonth() - 1, now.getDayOfMonth()).show(getActivity().getFragmentManager(), "date");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves the pager by offset pages with smooth scrolling. onPageSelected then broadcasts the
     * new offset.
     */
    public void changeMonth(int offset) {
        monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() + offset, true);
    }

    /**
     * Refreshes the header, the today button, the prayer times and the event lines for one day.
     * The Gregorian date comes from DateConverter.
     */
    public void selectDay(PersianDate day) {
        weekDayName.setText(utils.shape(utils.getWeekDayName(day)));
        shamsiDate.setText(utils.shape(utils.dateToString(day)));
        CivilDate civil = DateConverter.persianToCivil(day);
        // The Islamic date comes from the database, so it follows whatever the table holds for that
        // Persian day; a day the table lacks is converted by DateConverter.
        IslamicDate islamic = db.getIslamic(day);
        if (islamic == null) islamic = DateConverter.persianToIslamic(day);
        gregorianDate.setText(utils.shape(utils.dateToString(civil)));
        islamicDate.setText(utils.shape(utils.dateToString(islamic)));
        // Compares against today at call time, not against the stored today field.
        if (utils.getToday().equals(day)) {
            if (fabtoday.getVisibility() == View.VISIBLE) {
                fabtoday.startAnimation(go_down);
                fabtoday.setVisibility(View.GONE);
            }
            if (utils.iranTime) {
                weekDayName.setText(weekDayName.getText());

            }
        }else {
            if (fabtoday.getVisibility() == View.GONE) {
                fabtoday.setVisibility(View.VISIBLE);
                fabtoday.startAnimation(go_up);
            }
        }
        // Prayer times are updated only when a coordinate exists; otherwise the previous values
        // stay on screen.
        setOwghat(civil);
        showEvent(day, islamic, civil);
    }

    /**
     * Opens the system calendar's insert screen for an all-day event on the given day, with the
     * day's summary as the description.
     */
    @TargetApi(14)
    public void addEventOnCalendar(PersianDate day) {
        Intent calIntent = new Intent(Intent.ACTION_INSERT);
        calIntent.setData(CalendarContract.Events.CONTENT_URI);
        CivilDate civil = DateConverter.persianToCivil(day);
        calIntent.putExtra(CalendarContract.Events.DESCRIPTION, utils.dayTitleSummary(day));
        Calendar calendarTemp = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. The time of day stays at the
        // current time, and the same instant is used as both start and end.
        calendarTemp.set(civil.getYear(), civil.getMonth() - 1, civil.getDayOfMonth());
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarTemp.getTimeInMillis());
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarTemp.getTimeInMillis());
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);

        startActivity(calIntent);
    }

    /**
     * Reused by showEvent, which clears it on every call.
     */
    List<EVENT> list = new ArrayList<>();

    /**
     * Collects the entries for one day from three lookups, keyed by month and day in each
     * calendar: Persian with "s", Islamic with "g" and Gregorian with "m". Entries with holiday
     * flag 1 are newline-joined into holidayTitle and all others into eventTitle; for example,
     * holidays A and B and an event C give "A\nB" and "C".
     */
    private void showEvent(PersianDate pDate, IslamicDate hDate, CivilDate gDate) {
        list.clear();
        String event = "";
        String holiday = "";
        list.addAll(db.getDayEvent(pDate.getMonth(), pDate.getDayOfMonth(), "s"));
        list.addAll(db.getDayEvent(hDate.getMonth(), hDate.getDayOfMonth(), "g"));
        list.addAll(db.getDayEvent(gDate.getMonth(), gDate.getDayOfMonth(), "m"));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getHoliday()==1) {
                // The first title has no leading newline; each later one is added after "\n".
                if (holiday.equals("")) {
                    holiday = list.get(i).getTitle();
                    continue;
                } else {
                    holiday += "\n" + list.get(i).getTitle();
                    continue;
                }
            }
            if (event.equals("")) {
                event = list.get(i).getTitle();
                continue;
            }
            event += "\n" + list.get(i).getTitle();
        }
        // Both lines are hidden first, so a day with no entries does not keep the previous day's
        // text.
        holidayTitle.setVisibility(View.GONE);
        eventTitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(holiday)) {
            holidayTitle.setText(utils.shape(holiday));
            holidayTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(event)) {
            eventTitle.setText(utils.shape(event));
            eventTitle.setVisibility(View.VISIBLE);
        }
    }

    private void setOwghat(CivilDate civil) {
        if (coordinate != null) {
            // Only the date is changed on the shared calendar, so the time passed to the
            // calculator is the time of creation on that day.
            calendar.set(civil.getYear(), civil.getMonth() - 1, civil.getDayOfMonth());
            Date date = calendar.getTime();
            Map<PrayTime, Clock> prayTimes = prayTimesCalculator.calculate(date, coordinate);
            fajrTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.FAJR)));
            sunriseTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.SUNRISE)));
            dhuhrTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.DHUHR)));
            asrTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.ASR)));
            sunsetTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.SUNSET)));
            maghribTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.MAGHRIB)));
            ishaTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.ISHA)));
            midnightTextView.setText(utils.getPersianFormattedClock(prayTimes.get(PrayTime.MIDNIGHT)));
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping any of the date views copies it to the clipboard through utils; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.today:
            case R.id.gregorian_date:
            case R.id.islamic_date:
            case R.id.shamsi_date:
                utils.copyToClipboard(v);
                return;
        }
    }

    /**
     * Broadcasts Integer.MAX_VALUE as the month field and -1 as the day, moves the pager back to
     * page 2500 if needed, then selects today.
     */
    private void bringTodayYearMonth() {
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        // Skipped when already on page 2500, so no redundant page change is triggered.
        if (monthViewPager.getCurrentItem() != 2500) {
            monthViewPager.setCurrentItem(2500);
        }
        selectDay(utils.getToday());
    }

    public void bringDate(PersianDate date) {
        PersianDate today = utils.getToday();
        // The offset counts months from the date back to today. For example, with today in month 5
        // of year 1402 and a date in month 11 of year 1401: (1402-1401)*12 + (5-11) = 6, so page
        // 2506. Dates after today give negative offsets.
        viewPagerPosition = ((today.getYear() - date.getYear()) * 12) + (today.getMonth() - date.getMonth());
        monthViewPager.setCurrentItem(viewPagerPosition + 2500);
        // Unlike a plain page change, this broadcast also carries the day of month to select.
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", viewPagerPosition);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", date.getDayOfMonth());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        // The header is updated directly from the given date rather than waiting for a page
        // callback.
        selectDay(date);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing to do
    }

    float lastoffset;

    @Override
    public void onPageSelected(int position) {
        // Converts the page index back to a month offset and broadcasts it with day -1, meaning no
        // specific day is sent.
        viewPagerPosition = position - 2500;
        Intent intent = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
        intent.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", viewPagerPosition);
        intent.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }



    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }

    /**
     * Returns the offset from today's month, not the raw page index; for example, 0 while on page
     * 2500.
     */
    public int getViewPagerPosition() {
        return viewPagerPosition;
    }
}
