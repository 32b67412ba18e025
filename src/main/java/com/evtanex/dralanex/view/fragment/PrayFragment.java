/*
 * Shows the devotional texts that belong to today. At creation it takes today's Persian date from
 * Utils and converts it to an Islamic date. It uses the weekday name to look up doa, namaz, zekr
 * and ziyarat, and the Islamic month and day to look up the day's and month's amal. All six
 * strings are read once and kept in final locals, so later radio changes only swap text and never
 * query again. Share and copy build the same text from whichever views are visible at the moment.
 */
package com.evtanex.dralanex.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.dralanex.tabligh.R;
import com.evtanex.dralanex.database.DatabaseHelper;
import com.dralanex.tabligh.function.RightAlignedHorizontalScrollView;
import com.evtanex.dralanex.function.Share;
import com.dralanex.tabligh.util.Utils;

import java.io.IOException;

public class PrayFragment extends Fragment {
    Utils utils;
    RightAlignedHorizontalScrollView scroller;
    Context context;
    ImageView share, copy;
    RadioGroup rg;
    AppCompatImageView next, prev;
    int dayofyear = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pray, container, false);
        context = getContext();
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        share = view.findViewById(R.id.share);
        copy = view.findViewById(R.id.copy);
        scroller = view.findViewById(R.id.scroller);
        next = view.findViewById(R.id.next);
        prev = view.findViewById(R.id.prev);
        // fullScroll jumps straight to the right or left end of the scroller, not by one step.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scroller.fullScroll(View.FOCUS_RIGHT);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scroller.fullScroll(View.FOCUS_LEFT);
            }
        });


        rg = view.findViewById(R.id.rg);
        final TextView text1 = view.findViewById(R.id.text1);
        final TextView title1 = view.findViewById(R.id.title1);
        final TextView text2 = view.findViewById(R.id.text2);
        final TextView title2 = view.findViewById(R.id.title2);
        final LinearLayout linamal = view.findViewById(R.id.linamal);
        // Same order as elsewhere: prepareDatabase before any lookup, and a failure there is only
        // logged.
        DatabaseHelper databaseHelper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }
        PersianDate persianDate = utils.getToday();
        final IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
        // Each of the four weekday lookups recomputes the weekday name from the same persianDate.
        final String doa = databaseHelper.getDoa(utils.getWeekDayName(persianDate));
        final String namz = databaseHelper.getNamaz(utils.getWeekDayName(persianDate));
        final String zekr = databaseHelper.getZekr(utils.getWeekDayName(persianDate));
        final String ziyarat = databaseHelper.getZiyarat(utils.getWeekDayName(persianDate));
        // amalDay is keyed by Islamic month and day, and amalMonth by the month alone.
        final String amalDay = databaseHelper.getAmalDay(islamicDate.getMonth(), islamicDate.getDayOfMonth());
        final String amalMonth = databaseHelper.getAmalMonth(islamicDate.getMonth());
        text1.setText(amalDay);
        text2.setText(amalMonth);
        // An empty amalDay hides both title1 and text1. For amalMonth only title2 is hidden, and
        // text2 stays visible even when empty.
        if (TextUtils.isEmpty(text1.getText())) {
            title1.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
        } else {
            title1.setVisibility(View.VISIBLE);
            text1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(text2.getText())) {
            title2.setVisibility(View.GONE);
        } else {
            title2.setVisibility(View.VISIBLE);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Repeats the visibility rules used at creation, so both places have to change
                // together. Returning to amal also puts amalMonth back into text2, which the other
                // choices overwrite.
                if (checkedId == R.id.amal) {
                    linamal.setVisibility(View.VISIBLE);
                    text1.setText(amalDay);
                    if (TextUtils.isEmpty(text1.getText())) {
                        title1.setVisibility(View.GONE);
                        text1.setVisibility(View.GONE);
                    } else {
                        title1.setVisibility(View.VISIBLE);
                        text1.setVisibility(View.VISIBLE);
                    }
                    text2.setText(amalMonth);
                    if (TextUtils.isEmpty(text2.getText())) {
                        title2.setVisibility(View.GONE);
                    } else {
                        title2.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Once linamal is hidden, share and copy skip title1, text1 and title2
                    // whatever their own visibility, because they read those only while linamal is
                    // visible.
                    linamal.setVisibility(View.GONE);
                    // A checked id that matches none of these leaves text2 as it was.
                    if (checkedId == R.id.zekr)
                        text2.setText(zekr);
                    else if (checkedId == R.id.doa)
                        text2.setText(doa);
                    else if (checkedId == R.id.namaz)
                        text2.setText(namz);
                    else if (checkedId == R.id.ziyarat)
                        text2.setText(ziyarat);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The text is built in screen order, with a newline after each included part
                // except the last. Example: in the amal view with empty amalDay and non-empty
                // amalMonth it is title2 + "\n" + amalMonth. With both empty, text2 is still
                // visible but empty, so the result is "".
                String text = "";
                if (linamal.getVisibility() == View.VISIBLE) {

                    if (title1.getVisibility() == View.VISIBLE)
                        text += title1.getText().toString() + "\n";
                    if (text1.getVisibility() == View.VISIBLE)
                        text += text1.getText().toString() + "\n";
                    if (title2.getVisibility() == View.VISIBLE)
                        text += title2.getText().toString() + "\n";


                }
                if (text2.getVisibility() == View.VISIBLE)
                    text += text2.getText().toString();
                Share.shareText(context, text);


            }
        });
        // Builds exactly the same string as share, so the two have to change together.
        copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String text = "";
                if (linamal.getVisibility() == View.VISIBLE) {

                    if (title1.getVisibility() == View.VISIBLE)
                        text += title1.getText().toString() + "\n";
                    if (text1.getVisibility() == View.VISIBLE)
                        text += text1.getText().toString() + "\n";
                    if (title2.getVisibility() == View.VISIBLE)
                        text += title2.getText().toString() + "\n";


                }
                if (text2.getVisibility() == View.VISIBLE)
                    text += text2.getText().toString();
                Share.copyToClipBoard(context, text);

            }
        });
        return view;
    }


}
