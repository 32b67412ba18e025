/*
 * Shows the selectable WIGET entries as rows in a dialog and, when the user taps a row, adds that
 * entry to the calendar's widget strip. Each tap closes the dialog held in show_wiget.d and
 * appends the entry's id to the comma-separated "wiget" preference. It then inserts the entry into
 * CalendarFragment.wigetListshow and refreshes CalendarFragment.wigetadapter. show_wiget.d and
 * both CalendarFragment fields must be set before any row is tapped.
 */
package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.function.SharedPref;
import com.dralanex.tabligh.function.show_wiget;
import com.dralanex.tabligh.item.WIGET;
import com.dralanex.tabligh.view.fragment.CalendarFragment;

import java.util.List;

public class DialogWigetAdapter extends BaseAdapter {
    /**
     * Static, so every new adapter overwrites the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    private List<WIGET> ITEMS;
    private Context activity;

    public DialogWigetAdapter(Context context, List<WIGET> ITEMS) {
        this.ITEMS = ITEMS;
        activity = context;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return ITEMS.size();
    }

    public Object getItem(int position) {
        return ITEMS.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // Identify item view and inflate item xml.
        View vi;
        // A fresh row is inflated on every call and convertView is never reused, so each row gets
        // its own listeners bound to its position.
        vi = inflater.inflate(R.layout.item_wiget_dialog, parent, false);

        // Grab resource from itemview.
        final TextView itemtext = vi.findViewById(R.id.wiget_txt);
        final ImageView itemPic = vi.findViewById(R.id.wiget_img);

        // Update fields with ITEMS info.
        itemtext.setText(ITEMS.get(position).getText());
        itemPic.setImageResource(ITEMS.get(position).getIcon());
        // The row, its text and its icon each get the same handler, so a tap on any of them adds
        // the widget.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_wiget.d.dismiss();
                WIGET wiget= ITEMS.get(position);
                String s= SharedPref.getDefaults("wiget", activity);
                // The id is appended after a comma, so a stored "3,5" becomes "3,5,7" for id 7.
                SharedPref.setDefaults("wiget",s+","+wiget.getId(), activity);

                // Inserting at size() - 1 keeps the current last entry at the end, so [A, B, C]
                // becomes [A, B, wiget, C]. The list must not be empty, because index -1 throws.
                CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size() - 1, wiget);
                CalendarFragment.wigetadapter.notifyDataSetChanged();
            }
        });
        itemtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_wiget.d.dismiss();
                WIGET wiget= ITEMS.get(position);
                String s= SharedPref.getDefaults("wiget", activity);
                SharedPref.setDefaults("wiget",s+","+wiget.getId(), activity);

                CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size() - 1, wiget);
                CalendarFragment.wigetadapter.notifyDataSetChanged();
            }
        });
        itemPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_wiget.d.dismiss();
                WIGET wiget= ITEMS.get(position);
                String s= SharedPref.getDefaults("wiget", activity);
                SharedPref.setDefaults("wiget",s+","+wiget.getId(), activity);

                CalendarFragment.wigetListshow.add(CalendarFragment.wigetListshow.size() - 1, wiget);
                CalendarFragment.wigetadapter.notifyDataSetChanged();
            }
        });

        return vi;
    }
}
