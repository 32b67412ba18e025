/*
 * Supplies ReminderAdapter with the event row layout, fills each row's title, date, time and a
 * repeat label built from repeat and repeat_day, and deletes an event by removing its database row
 * and the alarm keyed by its id.
 */
package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.database.DB;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.util.Utils;
import com.dralanex.tabligh.view.fragment.ReminderFragment;

import java.util.List;

/** ReminderFragment's event rows: title, date, time and repeat. */
public class EventAdapter extends ReminderAdapter<EVENT> {
    // stored repeat_day keys, as AddReminderFragment writes them, in Utils.WEEK_DAYS' order
    static String[] keys = {"saterday", "sunday", "monday", "tusday", "wendsday", "thersday", "firday"};

    public EventAdapter(Context context, List<EVENT> events) {
        super(context, events, R.layout.item_event, "event", "آیا از حذف این رویداد اطمینان دارید؟");
    }

    @Override
    void bind(EVENT event, View vi) {
        ((TextView) vi.findViewById(R.id.title)).setText(event.getTitle());
        ((TextView) vi.findViewById(R.id.date)).setText(event.getDate());
        ((TextView) vi.findViewById(R.id.time)).setText(event.getTime());
        // Any repeat other than "daily" or "monthly", null included, keeps this no-repeat label.
        String repeat = "بدون تکرار";
        if ("daily".equals(event.getRepeat())) {
            repeat = "هر هفته:";
            for (int i = 0; i < keys.length; i++) {
                // Matching is by substring in keys' order, so repeat_day "sunday,firday" appends
                // WEEK_DAYS[1] then WEEK_DAYS[6], whatever order the keys were stored in.
                if (event.getRepeat_day().contains(keys[i])) {
                    repeat += " " + Utils.WEEK_DAYS[i];
                }
            }
        } else if ("monthly".equals(event.getRepeat())) {
            // repeat_day holds the zero-based wheel position
            repeat = "هر ماه روز " + (Integer.parseInt(event.getRepeat_day()) + 1);
        }
        ((TextView) vi.findViewById(R.id.repeat)).setText(repeat);
    }

    @Override
    void delete(EVENT event) {
        new DB(context).DeleteEvent(event.getId());
        ReminderFragment.DeleteAlarm(event.getId());
    }
}
