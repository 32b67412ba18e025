/*
 * Lists the widgets a user can add in a picker dialog and, when one is tapped, adds it to the
 * calendar's widget strip. Each row is inflated afresh from item_wiget_dialog and filled with the
 * item's text and icon. Tapping the row, its text or its icon closes the dialog held in
 * show_wiget.d, appends the widget's id to the saved "wiget" preference and inserts the widget
 * into the shared CalendarFragment.wigetListshow list, whose adapter is then told to refresh.
 */
package com.evtanex.dralanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.function.SharedPref;
import com.evtanex.dralanex.function.show_wiget;
import com.dralanex.tabligh.item.WIGET;
import com.dralanex.tabligh.view.fragment.CalendarFragment;

import java.util.List;

public class DialogWigetAdapter extends BaseAdapter {
    private Context activity;
    private List<WIGET> ITEMS;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;

    public DialogWigetAdapter(Context context, List<WIGET> items) {
        this.ITEMS = items;
        activity = context;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ITEMS.size();
    }

    @Override
    public Object getItem(int position) {

        return ITEMS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView( final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.item_wiget_dialog,parent,false);
        TextView itemtext = vi.findViewById(R.id.wiget_txt);
        ImageView itemPic = vi.findViewById(R.id.wiget_img);
        itemtext.setText(ITEMS.get(position).getText());
        itemPic.setImageResource(ITEMS.get(position).getIcon());
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the picker dialog before the widget is added.
                    show_wiget.d.dismiss();
                    WIGET wiget=ITEMS.get(position);
                    String wigetOld= SharedPref.getDefaults("wiget",activity);
                    // The id is appended after a comma, so a saved "0,3" becomes "0,3,5" when
                    // widget 5 is picked.
                    SharedPref.setDefaults("wiget",wigetOld+","+wiget.getId(),activity);
                    // Inserting at size()-1 keeps the list's last entry last; with four entries
                    // the new widget goes to index 3. The list must hold at least one entry here,
                    // or add throws IndexOutOfBoundsException.
                    CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size()-1,wiget);
                    CalendarFragment.wigetadapter.notifyDataSetChanged();
                }
            });
             // The text and icon repeat the row's action, so a tap on any part of the row adds the
             // widget.
             itemtext.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     show_wiget.d.dismiss();
                     WIGET wiget=ITEMS.get(position);
                     String wigetOld= SharedPref.getDefaults("wiget",activity);
                     SharedPref.setDefaults("wiget",wigetOld+","+wiget.getId(),activity);
                     CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size()-1,wiget);
                     CalendarFragment.wigetadapter.notifyDataSetChanged();
                 }
             });
            itemPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show_wiget.d.dismiss();
                    WIGET wiget=ITEMS.get(position);
                    String wigetOld= SharedPref.getDefaults("wiget",activity);
                    SharedPref.setDefaults("wiget",wigetOld+","+wiget.getId(),activity);
                    CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size()-1,wiget);
                    CalendarFragment.wigetadapter.notifyDataSetChanged();
                }
            });
        return vi;
    }
}
