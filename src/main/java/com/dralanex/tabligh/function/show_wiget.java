/*
 * Shows a full-screen list dialog whose rows come from the given WIGET list through
 * DialogWigetAdapter. The layout is inflated by hand so the ListView can be found and given its
 * adapter before the view becomes the dialog's content. Each call replaces the static dialog and
 * list fields.
 */
package com.dralanex.tabligh.function;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.adapter.DialogWigetAdapter;
import com.dralanex.tabligh.item.WIGET;
import com.dralanex.tabligh.util.Utils;

import java.util.List;

public class show_wiget {

    public static AppCompatDialog d;
    public static Utils utils;
    public static ListView wigetRecycle;

    public static void show(final Context context, List<WIGET> wig) {

         d = new AppCompatDialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.wiget_dialog, null);
        wigetRecycle = layout.findViewById(R.id.wigetRecycle);
        // The list allows one checked row at a time and takes focus.
        wigetRecycle.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        wigetRecycle.requestFocus();
        DialogWigetAdapter wigetadapter = new DialogWigetAdapter(context, wig);
        wigetRecycle.setAdapter(wigetadapter);
        d.setContentView(layout);
        // The soft keyboard stays hidden whenever the dialog's window gains focus.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        utils=Utils.getInstance(context);
        d.show();
    }





}
