/*
 * Supplies ReminderAdapter with the meeting row layout and fills each row with the meeting's
 * title, date and time plus a reminder line joining the reminder date and time. Deleting a meeting
 * removes its database row and then its alarm.
 */
package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.database.DB;
import com.dralanex.tabligh.item.MEETING;
import com.dralanex.tabligh.view.fragment.ReminderFragment;

import java.util.List;

/** ReminderFragment's meeting rows: title, the meeting's date and time and its reminder's. */
public class MeetingAdapter extends ReminderAdapter<MEETING> {

    public MeetingAdapter(Context context, List<MEETING> meetings) {
        super(context, meetings, R.layout.item_meeting, "meeting", "آیا از حذف این جلسه اطمینان دارید؟");
    }

    @Override
    void bind(MEETING meeting, View vi) {
        ((TextView) vi.findViewById(R.id.title)).setText(meeting.getTitle());
        ((TextView) vi.findViewById(R.id.date)).setText(meeting.getDate_meeting());
        ((TextView) vi.findViewById(R.id.time)).setText(meeting.getTime_meeting());
        ((TextView) vi.findViewById(R.id.remind)).setText(
                "یادآوری: " + meeting.getDate_remind() + " " + meeting.getTime_remind());
    }

    @Override
    void delete(MEETING meeting) {
        new DB(context).DeleteMeeting(meeting.getId());
        // Events cancel alarms by their own id, so the minus sign keeps a meeting and an event
        // with the same id on separate alarms.
        ReminderFragment.DeleteAlarm(-meeting.getId()); // as AddReminderFragment sets it
    }
}
