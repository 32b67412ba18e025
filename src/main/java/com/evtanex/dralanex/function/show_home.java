/*
 * Builds a full-screen dialog showing one day's entry from a local database for a category chosen
 * by view id. It prepares the database, works out the Persian day of the year from today's date,
 * and fills five text views from the Quran row as a first pass. It then reloads the row for the
 * chosen category, hiding each view whose field is null. Share and copy rebuild text from
 * whichever views are still visible. The dialog and dayofyear are static fields, overwritten on
 * each call.
 */
package com.evtanex.dralanex.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import calendar.PersianDate;

import com.dralanex.tabligh.R;
import com.evtanex.dralanex.database.DatabaseHelper;
import com.evtanex.dralanex.item.QURAN;
import com.dralanex.tabligh.util.Utils;

import java.io.IOException;

public class show_home {
    public static TextView titledialog;
    public static Dialog d;
    /**
     * Set by show: 1 on the first day of the year, and 366 on day 30 of month 12.
     */
    public static int dayofyear = 0;
    public static Utils utils;


    /**
     * Opens a full-screen dialog with today's entry for the category whose view id equals
     * sectionId.
     */
    public static void show(Context context, int sectionId) {
        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.home_dialog);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        utils = Utils.getInstance(context);
        utils.clearYearWarnFlag();
        titledialog = d.findViewById(R.id.dialogtitle);
        ImageView share = d.findViewById(R.id.share);
        ImageView copy = d.findViewById(R.id.copy);
        final TextView title = d.findViewById(R.id.title);
        final TextView aye = d.findViewById(R.id.aye);
        final TextView tafsir = d.findViewById(R.id.tafsir);
        final TextView trans = d.findViewById(R.id.trans);
        final TextView address = d.findViewById(R.id.address);
        // An IOException from prepareDatabase is only logged, so the queries below still run
        // against whatever state the helper is in.
        DatabaseHelper myDbHelper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {
            myDbHelper.prepareDatabase();
        } catch (IOException ioe) {
            Log.e("TAG", ioe.getMessage());
        }
        PersianDate persian = utils.getToday();
        // getMonth is 1-based, so month becomes the number of whole months already past.
        int month = persian.getMonth() - 1;
        int day = persian.getDayOfMonth();
        {
            // day of the Persian year: the first six months have 31 days, the rest 30
            if (month < 7)
                dayofyear = (month) * 31 + day;
            else
                dayofyear = (month) * 31 + day - (month - 6);
        }

        // Example: month 8, day 10 gives month 7, so dayofyear = 7*31 + 10 - 1 = 226, which is six
        // 31-day months, one 30-day month and 10 days.
        final QURAN quran1 = myDbHelper.getQoran(dayofyear);
        title.setText(quran1.getTitle());
        aye.setText(quran1.getAye());
        tafsir.setText(quran1.getTafsir());
        trans.setText(quran1.getTrans());
        address.setText(quran1.getAddress());

        // If sectionId matches no branch, this fresh QURAN is used, so each view is hidden wherever
        // its getter returns null.
        QURAN quran = new QURAN();
        // Each branch sets the dialog header and fetches the same day's row from the matching
        // getter. The qoran branch fetches again the row already loaded above.
        if (sectionId == R.id.qoran) {
            quran = myDbHelper.getQoran(dayofyear);
            titledialog.setText("قرآن کریم");
        } else if (sectionId == R.id.akhlagh) {
            titledialog.setText("اخلاق تبلیغ");
            quran = myDbHelper.getAkhlagh(dayofyear);
        } else if (sectionId == R.id.hadis) {
            titledialog.setText("حدیث روز");
            quran = myDbHelper.getHadis(dayofyear);
        } else if (sectionId == R.id.sire) {
            quran = myDbHelper.getSire(dayofyear);
            titledialog.setText("سیره و سنت");
        } else if (sectionId == R.id.moshavere) {
            quran = myDbHelper.getMoshavere(dayofyear);
            titledialog.setText("مشاوره");
        } else if (sectionId == R.id.sokhan) {
            quran = myDbHelper.getSokhan(dayofyear);
            titledialog.setText("سخن بزرگان");
        } else if (sectionId == R.id.velayat) {
            quran = myDbHelper.getVelayat(dayofyear);
            titledialog.setText("شمیم ولایت");
        }

        // A null field hides its view with GONE, so it takes no space. A non-null field shows the
        // view and replaces the first-pass text.
        if (quran.getTitle() == null)
            title.setVisibility(View.GONE);
        else {
            title.setVisibility(View.VISIBLE);
            title.setText(quran.getTitle());
        }


        if (quran.getAye() == null)
            aye.setVisibility(View.GONE);
        else {
            aye.setText(quran.getAye());
            aye.setVisibility(View.VISIBLE);
        }

        if (quran.getTafsir() == null)
            tafsir.setVisibility(View.GONE);
        else {
            tafsir.setVisibility(View.VISIBLE);
            tafsir.setText(quran.getTafsir());
        }

        if (quran.getTrans() == null)
            trans.setVisibility(View.GONE);
        else {
            trans.setVisibility(View.VISIBLE);
            trans.setText(quran.getTrans());
        }

        if (quran.getAddress() == null)
            address.setVisibility(View.GONE);
        else {
            address.setText(quran.getAddress());
            address.setVisibility(View.VISIBLE);
        }

        // Joins only the visible views, each followed by a newline, in the order title, aye,
        // trans, address, tafsir. Share.shareText then appends its footer.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "";
                if (title.getVisibility() == View.VISIBLE) {
                    text += title.getText().toString() + "\n";
                }
                if (aye.getVisibility() == View.VISIBLE) {
                    text += aye.getText().toString() + "\n";
                }
                if (trans.getVisibility() == View.VISIBLE) {
                    text += trans.getText().toString() + "\n";
                }
                if (address.getVisibility() == View.VISIBLE) {
                    text += address.getText().toString() + "\n";
                }
                if (tafsir.getVisibility() == View.VISIBLE) {
                    text += tafsir.getText().toString() + "\n";
                }
                Share.shareText(context, text);
            }
        });

        // Builds the same text as share, but puts it on the clipboard without the footer.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "";
                if (title.getVisibility() == View.VISIBLE) {
                    text += title.getText().toString() + "\n";
                }
                if (aye.getVisibility() == View.VISIBLE) {
                    text += aye.getText().toString() + "\n";
                }
                if (trans.getVisibility() == View.VISIBLE) {
                    text += trans.getText().toString() + "\n";
                }
                if (address.getVisibility() == View.VISIBLE) {
                    text += address.getText().toString() + "\n";
                }
                if (tafsir.getVisibility() == View.VISIBLE) {
                    text += tafsir.getText().toString() + "\n";
                }
                Share.copyToClipBoard(context, text);
            }
        });

        // The animation is set before show so that it applies on open.
        d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        d.show();
    }
}
