/*
 * Shows one daily item, picked by today's day number in the Persian year, with its title, aye,
 * tafsir, trans and address fields each in its own TextView. The first item comes from getAkhlagh.
 * Checking a radio button fetches the same day's entry from one of seven database getters and
 * hides each view whose field is null. Share and copy rebuild the text from whichever views are
 * visible at the moment of the press, so they reflect the last selection. The two arrow icons only
 * jump the horizontal scroller to either end.
 */
package com.evtanex.dralanex.view.fragment;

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
import com.evtanex.dralanex.database.DatabaseHelper;
import com.dralanex.tabligh.function.RightAlignedHorizontalScrollView;
import com.evtanex.dralanex.function.Share;
import com.evtanex.dralanex.item.QURAN;
import com.dralanex.tabligh.util.Utils;

import java.io.IOException;

public class GanjinehFragment extends Fragment {
    RadioGroup rg;
    ImageView copy, share;
    Context context;
    RightAlignedHorizontalScrollView scroller;
    AppCompatImageView next, prev;
    /**
     * 1-based day number of today within the Persian year; it is the key for every database lookup
     * here.
     */
    int dayofyear = 0;
    Utils utils;

    public GanjinehFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view;
        view = inflater.inflate(R.layout.fragment_ganjine, container, false);
        context = getContext();
        utils = Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        rg = view.findViewById(R.id.rg);
        share = view.findViewById(R.id.share);
        copy = view.findViewById(R.id.copy);
        scroller = view.findViewById(R.id.scroller);
        next = view.findViewById(R.id.next);
        prev = view.findViewById(R.id.prev);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullScroll jumps the scroller to its right edge, and the prev icon below jumps
                // it to the left edge.
                scroller.fullScroll(View.FOCUS_RIGHT);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroller.fullScroll(View.FOCUS_LEFT);
            }
        });
        final TextView title = view.findViewById(R.id.title);
        final TextView aye = view.findViewById(R.id.aye);
        final TextView tafsir = view.findViewById(R.id.tafsir);
        final TextView trans = view.findViewById(R.id.trans);
        final TextView address = view.findViewById(R.id.address);
        // Declared final because the radio listener queries it when a button is checked. A failed
        // prepareDatabase is only logged.
        final DatabaseHelper db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }
        PersianDate persian = utils.getToday();
        // month is made 0-based so that it counts the whole months already passed.
        int month = persian.getMonth() - 1;
        int day = persian.getDayOfMonth();
        // Persian months 1 to 6 have 31 days and months 7 to 11 have 30, so month * 31 counts one
        // extra day for each month past the sixth, and that is subtracted back. Example: month 8,
        // day 5 gives index 7, so 7 * 31 + 5 - 1 = 221, which equals 186 + 30 + 5. Index 6 still
        // takes the first branch, since all six months before it have 31 days.
        if (month < 7)
            dayofyear = month * 31 + day;
        else
            dayofyear = month * 31 + day - (month - 6);
        // The first display sets the texts straight from getAkhlagh, without the null checks the
        // radio listener applies.
        QURAN item = db.getAkhlagh(dayofyear);
        title.setText(item.getTitle());
        aye.setText(item.getAye());
        tafsir.setText(item.getTafsir());
        trans.setText(item.getTrans());
        address.setText(item.getAddress());
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Starts as an empty QURAN, which is what gets shown if checkedId matches none of
                // the seven ids.
                QURAN item = new QURAN();
                if (checkedId == R.id.hadis)
                    item = db.getHadis(dayofyear);
                else if (checkedId == R.id.sire)
                    item = db.getSire(dayofyear);
                else if (checkedId == R.id.moshavere)
                    item = db.getMoshavere(dayofyear);
                else if (checkedId == R.id.sokhan)
                    item = db.getSokhan(dayofyear);
                else if (checkedId == R.id.velayat)
                    item = db.getVelayat(dayofyear);
                else if (checkedId == R.id.qoran)
                    item = db.getQoran(dayofyear);
                else if (checkedId == R.id.akhlagh)
                    item = db.getAkhlagh(dayofyear);
                // A null field hides its view instead of showing empty text. Share and copy read
                // these visibilities, so hidden fields drop out of the shared text.
                if (item.getTitle() == null)
                    title.setVisibility(View.GONE);
                else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(item.getTitle());
                }
                if (item.getAye() == null)
                    aye.setVisibility(View.GONE);
                else {
                    aye.setText(item.getAye());
                    aye.setVisibility(View.VISIBLE);
                }
                if (item.getTafsir() == null)
                    tafsir.setVisibility(View.GONE);
                else {
                    tafsir.setVisibility(View.VISIBLE);
                    tafsir.setText(item.getTafsir());
                }
                if (item.getTrans() == null)
                    trans.setVisibility(View.GONE);
                else {
                    trans.setVisibility(View.VISIBLE);
                    trans.setText(item.getTrans());
                }
                if (item.getAddress() == null)
                    address.setVisibility(View.GONE);
                else {
                    address.setText(item.getAddress());
                    address.setVisibility(View.VISIBLE);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the visible views in the order title, aye, trans, address, tafsir, each
                // followed by a newline. The text therefore ends with a newline and is empty if
                // every view is hidden.
                String message = "";
                if (title.getVisibility() == View.VISIBLE) {
                    message += title.getText().toString() + "\n";
                }
                if (aye.getVisibility() == View.VISIBLE) {
                    message += aye.getText().toString() + "\n";
                }
                if (trans.getVisibility() == View.VISIBLE) {
                    message += trans.getText().toString() + "\n";
                }
                if (address.getVisibility() == View.VISIBLE) {
                    message += address.getText().toString() + "\n";
                }
                if (tafsir.getVisibility() == View.VISIBLE) {
                    message += tafsir.getText().toString() + "\n";
                }
                Share.shareText(context, message);
            }
        });
        // Builds the same text as share, in the same order, but puts it on the clipboard; the two
        // blocks have to be changed together.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "";
                if (title.getVisibility() == View.VISIBLE) {
                    message += title.getText().toString() + "\n";
                }
                if (aye.getVisibility() == View.VISIBLE) {
                    message += aye.getText().toString() + "\n";
                }
                if (trans.getVisibility() == View.VISIBLE) {
                    message += trans.getText().toString() + "\n";
                }
                if (address.getVisibility() == View.VISIBLE) {
                    message += address.getText().toString() + "\n";
                }
                if (tafsir.getVisibility() == View.VISIBLE) {
                    message += tafsir.getText().toString() + "\n";
                }
                Share.copyToClipBoard(context, message);
            }
        });
        return view;
    }

}
