/*
 * Acts as a RecyclerView row holder for a grid of widget shortcuts, where clicking the row, its
 * text or its image runs one action chosen by the public Id field. Id 0 works out which widgets
 * from CalendarFragment's static lists are not yet shown and passes them to show_wiget.show for
 * picking. Any other Id clears the back stack and swaps the fragment in MainActivity's
 * fragment_holder. It then updates MainActivity's static menuPosition and container visibility.
 * The holder shares state only through those static fields, and the adapter must assign Id before
 * a click for the right action to run.
 */
package com.dralanex.tabligh.item;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.function.show_wiget;
import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.tabligh.view.fragment.CalendarFragment;
import com.dralanex.tabligh.view.fragment.CompassFragment1;
import com.dralanex.tabligh.view.fragment.ConverterFragment;
import com.dralanex.tabligh.view.fragment.EventFragment;
import com.dralanex.tabligh.view.fragment.GanjinehFragment;
import com.dralanex.tabligh.view.fragment.MultiFragment;
import com.dralanex.tabligh.view.fragment.NewsFragment;
import com.dralanex.tabligh.view.fragment.PrayFragment;
import com.dralanex.tabligh.view.fragment.ReminderFragment;
import com.dralanex.tabligh.view.fragment.ZekrFragment;

public class HolderView extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context context;
    public TextView itemtext;
    public ImageView itemPic;
    public ImageView itemClose;
    /**
     * Picks the click action; Java's default of 0 means a holder whose Id was never assigned opens
     * the widget picker.
     */
    public int Id;

    /**
     * For any nonzero Id the context is cast to AppCompatActivity in onClick, so passing another
     * kind of Context throws ClassCastException there.
     */
    public HolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // The row, text and image all route to the same onClick; itemClose gets no listener here.
        itemView.setOnClickListener(this);
        itemtext = itemView.findViewById(R.id.wiget_txt);
        itemPic = itemView.findViewById(R.id.wiget_img);
        itemClose = itemView.findViewById(R.id.wiget_close);
        itemtext.setOnClickListener(this);
        itemPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.e("click", "click");
        // The close icon is hidden on every click, before either branch runs.
        itemClose.setVisibility(View.GONE);
        if (Id == 0) {
            // Collect the widgets that are not currently shown and offer them for selection
            CalendarFragment.wigetListNotShow.clear();
            CalendarFragment.wigetListNotShow.addAll(CalendarFragment.wigetList);
            for (int i = 0; i < CalendarFragment.wigetList.size(); i++) {
                for (int j = 0; j < CalendarFragment.wigetListshow.size(); j++) {
                    // Matches by text, not by reference: with wigetList A, B, C and wigetListshow
                    // B, wigetListNotShow ends as A, C. Removing uses the same object taken from
                    // wigetList, which the copy still holds; a duplicate shown entry just repeats
                    // a remove that finds nothing.
                    if (CalendarFragment.wigetList.get(i).getText().equals(CalendarFragment.wigetListshow.get(j).getText())) {
                        CalendarFragment.wigetListNotShow.remove(CalendarFragment.wigetList.get(i));
                    }
                }
            }
            show_wiget.show(context, CalendarFragment.wigetListNotShow);
        } else {
            FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
            // A null name with the inclusive flag pops every back stack entry, so the new fragment
            // does not sit on top of earlier ones.
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (Id == 1) {
                // The static type is set before the fragment is created so that ReminderFragment
                // can read it.
                ReminderFragment.type = "event";
                fragmentTransaction.replace(R.id.fragment_holder, new ReminderFragment(), ReminderFragment.class.getName());
            } else if (Id == 2) {
                fragmentTransaction.replace(R.id.fragment_holder, new PrayFragment(), PrayFragment.class.getName());
            } else if (Id == 3) {
                fragmentTransaction.replace(R.id.fragment_holder, new EventFragment(), EventFragment.class.getName());
            } else if (Id == 4) {
                fragmentTransaction.replace(R.id.fragment_holder, new CompassFragment1(), CompassFragment1.class.getName());
            } else if (Id == 5) {
                fragmentTransaction.replace(R.id.fragment_holder, new ConverterFragment(), ConverterFragment.class.getName());
            } else if (Id == 6) {
                fragmentTransaction.replace(R.id.fragment_holder, new ZekrFragment(), ZekrFragment.class.getName());
            } else if (Id == 7) {
                fragmentTransaction.replace(R.id.fragment_holder, new MultiFragment(), MultiFragment.class.getName());
            } else if (Id == 8) {
                fragmentTransaction.replace(R.id.fragment_holder, new NewsFragment(), NewsFragment.class.getName());
            } else if (Id == 9 || Id == 10) {
                fragmentTransaction.replace(R.id.fragment_holder, new GanjinehFragment(), GanjinehFragment.class.getName());
            } else if (Id == 11) {
                fragmentTransaction.replace(R.id.fragment_holder, new ApplicationPreferenceFragment(), ApplicationPreferenceFragment.class.getName());
            }
            // An Id above 11 or below 0 adds no replace, yet the empty transaction is still
            // committed and the containers are still swapped.
            MainActivity.menuPosition = 2;
            // Unlike commit(), this does not throw if the activity state has already been saved,
            // but the change can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
            // Hides the calendar container so that only the holder receiving the new fragment is
            // visible.
            MainActivity.fragment_holder_cal.setVisibility(View.GONE);
            MainActivity.fragment_holder.setVisibility(View.VISIBLE);
        }
    }
}
