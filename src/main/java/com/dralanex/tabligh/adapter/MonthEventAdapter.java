/*
 * Lists events for EventFragment, one row per list entry showing its date and title. The list is
 * kept by reference, and a row's position doubles as its item id.
 */
package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.item.EVENT;

import java.util.List;

/**
 * EventFragment's rows: each event's date and title.
 */
public class MonthEventAdapter extends BaseAdapter {
    Context context;
    List<EVENT> events;

    public MonthEventAdapter(Context context, List<EVENT> events) {
        this.context = context;
        this.events = events;
    }

    @Override
    public int getCount() {
        // An empty list gives no rows.
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EVENT event = events.get(position);
        // A fresh row is inflated on every call and convertView is ignored, so no recycled row can
        // show another event's text.
        View vi = LayoutInflater.from(context).inflate(R.layout.item_month_event, parent, false);
        TextView date = vi.findViewById(R.id.date);
        TextView title = vi.findViewById(R.id.title);
        date.setText(event.getDate());
        title.setText(event.getTitle());
        return vi;
    }
}
