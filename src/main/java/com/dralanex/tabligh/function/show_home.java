/*
 * Shows one dialog with the day's entry from a chosen content section. The current Persian date
 * becomes a day-of-year index, which keys a lookup in one of seven section tables of the prepared
 * database. The view id passed in picks both the table and the dialog heading. Fields whose value
 * is null are hidden, and the share and copy buttons gather only the visible fields into one
 * string for Share.
 */
package com.dralanex.tabligh.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import calendar.PersianDate;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.item.QURAN;
import com.dralanex.tabligh.util.Utils;

import java.io.IOException;

public class show_home {

    /**
     * Static holders that each call overwrites; dayofyear keeps the index computed by the latest
     * call.
     */
    public static Dialog d;
    public static TextView titledialog;
    public static Utils utils;
    public static int dayofyear = 0;

    /**
     * Shows today's entry for the section whose view id is sectionId, with share and copy actions.
     */
    public static void show(final Context context, int sectionId) {

        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.home_dialog);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        utils = Utils.getInstance(context);
        utils.clearYearWarnFlag();
        titledialog = d.findViewById(R.id.dialogtitle);
        final ImageView share = d.findViewById(R.id.share);
        final ImageView copy = d.findViewById(R.id.copy);
        final TextView title = d.findViewById(R.id.title);
        final TextView aye = d.findViewById(R.id.aye);
        final TextView tafsir = d.findViewById(R.id.tafsir);
        final TextView trans = d.findViewById(R.id.trans);
        final TextView address = d.findViewById(R.id.address);
        // The helper works against a database under the app's files directory. If prepareDatabase
        // throws, the error is only logged and the lookups below still run.
        DatabaseHelper myDbHelper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {
            myDbHelper.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }

        // Persian calendar: the first six months have 31 days, the rest 30
        PersianDate p = utils.getToday();
        // getMonth is 1-based, so month becomes a 0-based index, while day stays 1-based.
        int month = p.getMonth() - 1;
        int day = p.getDayOfMonth();
        // Example: the 5th of the 8th month gives month 7, so 7*31+5-(7-6) = 221, which is six
        // 31-day months (186) plus one 30-day month plus 5. For month index 6 both branches give
        // 186+day. The 30th of the 12th month (index 11) gives 341+30-5 = 366.
        if (month < 7)
            dayofyear = month * 31 + day;
        else
            dayofyear = (month * 31 + day - (month - 6));
        // These texts are provisional. The checks below overwrite each field the chosen entry has
        // and hide the rest, so Quran text left in a hidden view never reaches share or copy.
        QURAN quran1 = myDbHelper.getQoran(dayofyear);
        title.setText(quran1.getTitle());
        aye.setText(quran1.getAye());
        tafsir.setText(quran1.getTafsir());
        trans.setText(quran1.getTrans());
        address.setText(quran1.getAddress());


        // If sectionId matches none of the section ids, this fresh item is what the checks below
        // see.
        QURAN quran = new QURAN();

        // Each branch pairs one section view id with its table getter and a fixed Persian heading.
        // The qoran branch fetches the same row already read above.
        if (sectionId == R.id.qoran) {
            quran = myDbHelper.getQoran(dayofyear);
            titledialog.setText("قرآن کریم");
        }
        else if (sectionId==R.id.akhlagh){
            titledialog.setText("اخلاق تبلیغ");
            quran = myDbHelper.getAkhlagh(dayofyear);
        }
        else if (sectionId==R.id.hadis){
            titledialog.setText("حدیث روز");
            quran = myDbHelper.getHadis(dayofyear);

        }
        else if (sectionId==R.id.sire){
            quran = myDbHelper.getSire(dayofyear);
            titledialog.setText("سیره و سنت");
        }
        else if (sectionId==R.id.moshavere){
            quran = myDbHelper.getMoshavere(dayofyear);
            titledialog.setText("مشاوره");
        }
        else if (sectionId==R.id.sokhan){
            quran = myDbHelper.getSokhan(dayofyear);
            titledialog.setText("سخن بزرگان");
        }
        else if (sectionId==R.id.velayat){
            quran = myDbHelper.getVelayat(dayofyear);
            titledialog.setText("شمیم ولایت");
        }

        // The five fields follow one rule: null hides the view, and anything else, including an
        // empty string, shows it with that text.
        if (quran.getTitle() == null){
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
            title.setText(quran.getTitle());
        }

        if (quran.getAye() == null){
            aye.setVisibility(View.GONE);
        }else{
            aye.setText(quran.getAye());
            aye.setVisibility(View.VISIBLE);
        }
        if (quran.getTafsir() == null){
            tafsir.setVisibility(View.GONE);
        }else{
            tafsir.setVisibility(View.VISIBLE);
            tafsir.setText(quran.getTafsir());
        }



        if (quran.getTrans() == null){
            trans.setVisibility(View.GONE);
        }else{
            trans.setVisibility(View.VISIBLE);
            trans.setText(quran.getTrans());
        }

        if (quran.getAddress() == null)
        {
            address.setVisibility(View.GONE);
        }
        else{
            address.setText(quran.getAddress());
            address.setVisibility(View.VISIBLE);
        }


        // The share text is built from visible views only, in the order title, aye, trans,
        // address, tafsir, which differs from the order they are filled. Each piece is followed by
        // a newline. If none is visible, the string is empty and only the footer added in Share is
        // sent.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text ="";
                if (title.getVisibility()==View.VISIBLE){
                    text += title.getText().toString()+"\n";
                }
                if (aye.getVisibility()==View.VISIBLE){
                    text+= aye.getText().toString()+"\n";
                }
                if (trans.getVisibility()==View.VISIBLE){
                    text+= trans.getText().toString()+"\n";
                }
                if (address.getVisibility()==View.VISIBLE){
                    text+= address.getText().toString()+"\n";
                }
                if (tafsir.getVisibility()==View.VISIBLE){
                    text+= tafsir.getText().toString()+"\n";
                }
                Share.shareText(context,text);
            }
        });

        // Copy builds the same string by the same rules as share but passes it to the clipboard
        // helper. The two lists are kept in step by hand.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text ="";
                if (title.getVisibility()==View.VISIBLE){
                    text += title.getText().toString()+"\n";
                }
                if (aye.getVisibility()==View.VISIBLE){
                    text+= aye.getText().toString()+"\n";
                }
                if (trans.getVisibility()==View.VISIBLE){
                    text+= trans.getText().toString()+"\n";
                }
                if (address.getVisibility()==View.VISIBLE){
                    text+= address.getText().toString()+"\n";
                }
                if (tafsir.getVisibility()==View.VISIBLE){
                    text+= tafsir.getText().toString()+"\n";
                }
                Share.copyToClipBoard(context,text);
            }
        });



        // The animation style is set on the window attributes just before show, so it applies when
        // the dialog appears.
        d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        d.show();
    }





}
