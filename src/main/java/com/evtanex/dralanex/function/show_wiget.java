/*
 * Shows a full-screen AppCompat dialog holding a single-choice list backed by DialogWigetAdapter
 * over the given items. The layout is inflated by hand, the list is filled, and the view is then
 * set as the dialog content with the soft keyboard kept hidden. The dialog and list are static
 * fields replaced on each call, so callers can reach the list once show has returned.
 */
package com.evtanex.dralanex.function;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.dralanex.tabligh.R;
import com.evtanex.dralanex.adapter.DialogWigetAdapter;
import com.dralanex.tabligh.item.WIGET;
import com.dralanex.tabligh.util.Utils;

import java.util.List;

public class show_wiget {
    public static ListView wigetRecycle;
    public static AppCompatDialog d;
    public static Utils utils;


    public static void show(final Context context, List<WIGET> wigetList) {
        d = new AppCompatDialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root's XML layout params are not applied, and setLayout below
        // sizes the window instead.
        View view = inflater.inflate(R.layout.wiget_dialog, null);

        wigetRecycle = view.findViewById(R.id.wigetRecycle);
        // Single choice mode lets the list track one checked row, which getCheckedItemPosition can
        // read back.
        wigetRecycle.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        wigetRecycle.requestFocus();
        DialogWigetAdapter wigetadapter = new DialogWigetAdapter(context,wigetList);
        wigetRecycle.setAdapter(wigetadapter);

        d.setContentView(view);
        // Keeps the soft keyboard hidden while the dialog has focus, including after requestFocus
        // on the list.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        utils = Utils.getInstance(context);

        d.show();
    }
}
