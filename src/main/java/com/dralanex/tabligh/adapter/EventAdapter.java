package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.database.DB;
import com.dralanex.tabligh.function.show_delete;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.view.fragment.AddReminderFragment;
import com.dralanex.tabligh.view.fragment.ReminderFragment;

import java.util.List;

/**
 * ReminderFragment's event rows: title, date, time and repeat. A tap edits the event, the delete
 * icon asks first, then removes the event, its alarm and its row.
 */
public class EventAdapter extends BaseAdapter {
    Context context;
    List<EVENT> events;
    // stored repeat_day keys, as AddReminderFragment writes them, and their names
    static String[] keys = {"saterday", "sunday", "monday", "tusday", "wendsday", "thersday", "firday"};
    static String[] names = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};

    public EventAdapter(Context context, List<EVENT> events) {
        this.context = context;
        this.events = events;
    }

    @Override
    public int getCount() {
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
        final EVENT event = events.get(position);
        View vi = LayoutInflater.from(context).inflate(R.layout.item_event, parent, false);
        ((TextView) vi.findViewById(R.id.title)).setText(event.getTitle());
        ((TextView) vi.findViewById(R.id.date)).setText(event.getDate());
        ((TextView) vi.findViewById(R.id.time)).setText(event.getTime());
        String repeat = "بدون تکرار";
        if ("daily".equals(event.getRepeat())) {
            repeat = "هر هفته:";
            for (int i = 0; i < keys.length; i++) {
                if (event.getRepeat_day().contains(keys[i])) {
                    repeat += " " + names[i];
                }
            }
        } else if ("monthly".equals(event.getRepeat())) {
            // repeat_day holds the zero-based wheel position
            repeat = "هر ماه روز " + (Integer.parseInt(event.getRepeat_day()) + 1);
        }
        ((TextView) vi.findViewById(R.id.repeat)).setText(repeat);

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReminderFragment.lastevent = event;
                AddReminderFragment.lastmeeting = null;
                AddReminderFragment.lastnote = null;
                AddReminderFragment.type = "event";
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_holder, new AddReminderFragment(), AddReminderFragment.class.getName());
                ft.commitAllowingStateLoss();
            }
        });
        vi.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_delete.show(context);
                show_delete.message_text.setText("آیا از حذف این رویداد اطمینان دارید؟");
                show_delete.ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DB(context).DeleteEvent(event.getId());
                        ReminderFragment.DeleteAlarm(event.getId());
                        events.remove(event);
                        notifyDataSetChanged();
                        show_delete.d.dismiss();
                    }
                });
            }
        });
        return vi;
    }
}
