/*
 * Shows one daily text for today's date, chosen from seven categories by a radio group, with share
 * and copy actions for the visible parts. onCreateView turns today's Persian date into a
 * day-of-year number, fills five text views from the akhlagh category and installs the listeners.
 * The radio listener queries the selected category for that same dayofyear and hides any view
 * whose field is null. Share and copy then gather only the visible views, and two arrows scroll
 * the category strip to either end.
 */
package com.dralanex.tabligh.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import calendar.PersianDate;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.function.RightAlignedHorizontalScrollView;
import com.dralanex.tabligh.function.Share;
import com.dralanex.tabligh.item.QURAN;
import com.dralanex.tabligh.util.Utils;

import java.io.IOException;

public class GanjinehFragment extends Fragment {

    ImageView share;
    ImageView copy;
    RightAlignedHorizontalScrollView scroller;
    RadioGroup rg;
    AppCompatImageView prev;
    AppCompatImageView next;
    Context context;
    Utils utils;
    /**
     * Day of the Persian year, 1 to 366, computed once in onCreateView and used by every category
     * lookup.
     */
    int dayofyear=0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ganjine, container, false);

        context=this.getContext();
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        rg=view.findViewById(R.id.rg);

        share=view.findViewById(R.id.share);
        copy=view.findViewById(R.id.copy);

        scroller=view.findViewById(R.id.scroller);

        next=view.findViewById(R.id.next);
        prev=view.findViewById(R.id.prev);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the category strip fully to its right end instead of moving one step.
                scroller.fullScroll(View.FOCUS_RIGHT);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroller.fullScroll(View.FOCUS_LEFT);
            }
        });

        final TextView title=view.findViewById(R.id.title);
        final TextView aye=view.findViewById(R.id.aye);
        final TextView tafsir=view.findViewById(R.id.tafsir);
        final TextView trans=view.findViewById(R.id.trans);
        final TextView address=view.findViewById(R.id.address);

        // If prepareDatabase throws an IOException it is only logged, and the lookups below still
        // run.
        final DatabaseHelper db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }

        final PersianDate persian=utils.getToday();

        // month is zero-based here, so the first Persian month is 0 and the last is 11.
        int month=persian.getMonth()-1;
        int day=persian.getDayOfMonth();

        // first six Persian months have 31 days, the rest 30
        if (month<7){
            // Every earlier month had 31 days: month 6 day 1 gives 6*31+1 = 187.
            dayofyear=month*31+day;
        }
        else
            dayofyear =month*31+day-(month-6);

        // The first content comes from the akhlagh category; unlike the radio listener, these
        // calls do not hide views for null fields.
        QURAN quran=db.getAkhlagh(dayofyear);
        title.setText(quran.getTitle());
        aye.setText(quran.getAye());
        tafsir.setText(quran.getTafsir());
        trans.setText(quran.getTrans());
        address.setText(quran.getAddress());

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Fallback when checkedId matches none of the seven ids: this freshly constructed
                // QURAN is displayed as is.
                QURAN quran =new QURAN();

                if(checkedId == R.id.hadis){
                    quran=db.getHadis(dayofyear);

                }

                else if(checkedId == R.id.sire){
                    quran =db.getSire(dayofyear);
                }
                else if(checkedId == R.id.moshavere){
                    quran=db.getMoshavere(dayofyear);
                }
                else if(checkedId == R.id.sokhan){
                    quran=db.getSokhan(dayofyear);
                }
                else if(checkedId == R.id.velayat){
                    quran=db.getVelayat(dayofyear);
                }
                else if(checkedId == R.id.qoran){
                    quran=db.getQoran(dayofyear);
                }
                else if(checkedId == R.id.akhlagh){
                    quran=db.getAkhlagh(dayofyear);
                }

                // Each field is handled alike: null hides its view, any other value shows it with
                // that text, and share and copy skip hidden views.
                if(quran.getTitle()==null){
                    title.setVisibility(View.GONE);
                }
                else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(quran.getTitle());
                }

                if(quran.getAye()==null){
                    aye.setVisibility(View.GONE);
                }
                else {
                    aye.setText(quran.getAye());
                    aye.setVisibility(View.VISIBLE);
                }

                if(quran.getTafsir()==null){
                    tafsir.setVisibility(View.GONE);
                }
                else {
                    tafsir.setVisibility(View.VISIBLE);
                    tafsir.setText(quran.getTafsir());
                }

                if(quran.getTrans()==null){
                    trans.setVisibility(View.GONE);
                }
                else {
                    trans.setVisibility(View.VISIBLE);
                    trans.setText(quran.getTrans());
                }

                if(quran.getAddress()==null){
                    address.setVisibility(View.GONE);
                }
                else {
                    address.setText(quran.getAddress());
                    address.setVisibility(View.VISIBLE);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the visible fields in the order title, aye, trans, address, tafsir,
                // each followed by a newline; with nothing visible an empty string is shared.
                String text="";
                if(title.getVisibility()==View.VISIBLE)
                    text+=title.getText().toString()+"\n";
                if(aye.getVisibility()==View.VISIBLE)
                    text+=aye.getText().toString()+"\n";
                if(trans.getVisibility()==View.VISIBLE)
                    text+=trans.getText().toString()+"\n";
                if(address.getVisibility()==View.VISIBLE)
                    text+=address.getText().toString()+"\n";
                if(tafsir.getVisibility()==View.VISIBLE)
                    text+=tafsir.getText().toString()+"\n";

                Share.shareText(context,text);



            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same text as share, in the same field order, and puts it on the
                // clipboard instead.
                String text="";
                if(title.getVisibility()==View.VISIBLE)
                    text+=title.getText().toString()+"\n";
                if(aye.getVisibility()==View.VISIBLE)
                    text+=aye.getText().toString()+"\n";
                if(trans.getVisibility()==View.VISIBLE)
                    text+=trans.getText().toString()+"\n";
                if(address.getVisibility()==View.VISIBLE)
                    text+=address.getText().toString()+"\n";
                if(tafsir.getVisibility()==View.VISIBLE)
                    text+=tafsir.getText().toString()+"\n";

                Share.copyToClipBoard(context,text);


            }
        });



        return view;
    }




}
