/*
 * Shows devotional texts for today's date, with tabs to choose between them and buttons to share
 * or copy what is on screen. onCreateView reads today's Persian date from Utils and converts it to
 * an Islamic date. It then looks up four texts keyed by the Persian week-day name and two more
 * keyed by the Islamic month and day. All six strings are read once and captured by the listeners,
 * so the content keeps the date of view creation until the view is rebuilt. The radio group
 * decides which text fills text2 and whether the amal block shows, and share and copy build the
 * same string from whatever is visible.
 */
package com.dralanex.tabligh.view.fragment;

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
import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.function.RightAlignedHorizontalScrollView;
import com.dralanex.tabligh.function.Share;
import com.dralanex.tabligh.util.Utils;

import java.io.IOException;

public class PrayFragment extends Fragment {
    Context context;
    RadioGroup rg;
    ImageView share;
    ImageView copy;
    RightAlignedHorizontalScrollView scroller;
    AppCompatImageView next;
    AppCompatImageView prev;
    Utils utils;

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

        // Next and prev jump the horizontal scroller all the way to its right or left edge rather
        // than by one step.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroller.fullScroll(View.FOCUS_RIGHT);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroller.fullScroll(View.FOCUS_LEFT);
            }
        });

        rg = view.findViewById(R.id.rg);
        final TextView text1 = view.findViewById(R.id.text1);
        final TextView title1 = view.findViewById(R.id.title1);
        final TextView text2 = view.findViewById(R.id.text2);
        final TextView title2 = view.findViewById(R.id.title2);
        final LinearLayout linamal = view.findViewById(R.id.linamal);

        DatabaseHelper db;
        // A prepareDatabase failure is only logged; the lookups below still run on db.
        db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }

        PersianDate persian = utils.getToday();

        // The amal lookups use the Islamic month and day, while the doa, namaz, zekr and ziyarat
        // lookups below use the Persian week-day name, so all four of those texts belong to the
        // same week day.
        IslamicDate islamicDate = DateConverter.persianToIslamic(persian);
        final String doa = db.getDoa(utils.getWeekDayName(persian));
        final String namz = db.getNamaz(utils.getWeekDayName(persian));
        final String zekr = db.getZekr(utils.getWeekDayName(persian));
        final String ziyarat = db.getZiyarat(utils.getWeekDayName(persian));

        final String amalDay = db.getAmalDay(islamicDate.getMonth(), islamicDate.getDayOfMonth());
        final String amalMonth = db.getAmalMonth(islamicDate.getMonth());


        // The amal content is filled here directly because the radio group listener runs only when
        // the checked button changes, and this code checks no button at start.
        text1.setText(amalDay);
        text2.setText(amalMonth);

        // An empty day text hides both its title and its body. An empty month text hides only
        // title2, so text2 stays visible but empty.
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
                // Re-applies the same fill and visibility rules as at start, because another tab
                // may have replaced the content of text2.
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
                    // Every other tab hides the amal block and reuses text2 for its own text.
                    // title1, text1 and title2 keep whatever visibility flags they already had.
                    linamal.setVisibility(View.GONE);
                    if (checkedId == R.id.zekr) {
                        text2.setText(zekr);

                    } else if (checkedId == R.id.doa) {
                        text2.setText(doa);
                    } else if (checkedId == R.id.namaz) {
                        text2.setText(namz);

                    } else if (checkedId == R.id.ziyarat) {
                        text2.setText(ziyarat);
                    }
                }

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is built from each view's own visibility flag. The amal parts count
                // only while linamal is visible, each followed by a newline, and text2 is appended
                // last without one. For example, on the amal tab with an empty day text, title1
                // and text1 are gone, so the result is title2, a newline, then the month text.
                String text = "";

                if (linamal.getVisibility() == View.VISIBLE) {
                    if (title1.getVisibility() == View.VISIBLE)
                        text += title1.getText().toString() + "\n";
                    if (text1.getVisibility() == View.VISIBLE)
                        text += text1.getText().toString() + "\n";
                    if (title2.getVisibility() == View.VISIBLE)
                        text += title2.getText().toString() + "\n";
                }
                if (text2.getVisibility() == View.VISIBLE) {
                    text += text2.getText().toString();
                }

                Share.shareText(context, text);

            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds exactly the same string as share, by the same visibility rules, but sends
                // it to the clipboard.
                String text = "";
                if (linamal.getVisibility() == View.VISIBLE) {
                    if (title1.getVisibility() == View.VISIBLE)
                         text += title1.getText().toString()+ "\n";
                    if (text1.getVisibility() == View.VISIBLE)
                        text += text1.getText().toString()+ "\n";
                    if (title2.getVisibility() == View.VISIBLE)
                         text += title2.getText().toString()+ "\n";
                }
                if (text2.getVisibility() == View.VISIBLE) {
                    text += text2.getText().toString();
                }

                Share.copyToClipBoard(context, text);
            }
        });

        return view;
    }
}
