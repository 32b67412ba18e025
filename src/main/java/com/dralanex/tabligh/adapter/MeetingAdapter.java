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
import com.dralanex.tabligh.item.MEETING;
import com.dralanex.tabligh.view.fragment.AddReminderFragment;
import com.dralanex.tabligh.view.fragment.ReminderFragment;

import java.util.List;

/**
 * ReminderFragment's meeting rows: title, the meeting's date and time and its reminder's. A tap
 * edits the meeting, the delete icon asks first, then removes the meeting, its alarm and its row.
 */
public class MeetingAdapter extends BaseAdapter {
    Context context;
    List<MEETING> meetings;

    public MeetingAdapter(Context context, List<MEETING> meetings) {
        this.context = context;
        this.meetings = meetings;
    }

    @Override
    public int getCount() {
        return meetings.size();
    }

    @Override
    public Object getItem(int position) {
        return meetings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MEETING meeting = meetings.get(position);
        View vi = LayoutInflater.from(context).inflate(R.layout.item_meeting, parent, false);
        ((TextView) vi.findViewById(R.id.title)).setText(meeting.getTitle());
        ((TextView) vi.findViewById(R.id.date)).setText(meeting.getDate_meeting());
        ((TextView) vi.findViewById(R.id.time)).setText(meeting.getTime_meeting());
        ((TextView) vi.findViewById(R.id.remind)).setText(
                "یادآوری: " + meeting.getDate_remind() + " " + meeting.getTime_remind());

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReminderFragment.lastevent = null;
                AddReminderFragment.lastmeeting = meeting;
                AddReminderFragment.lastnote = null;
                AddReminderFragment.type = "meeting";
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_holder, new AddReminderFragment(), AddReminderFragment.class.getName());
                ft.commitAllowingStateLoss();
            }
        });
        vi.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_delete.show(context);
                show_delete.message_text.setText("آیا از حذف این جلسه اطمینان دارید؟");
                show_delete.ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DB(context).DeleteMeeting(meeting.getId());
                        ReminderFragment.DeleteAlarm(-meeting.getId()); // as AddReminderFragment sets it
                        meetings.remove(meeting);
                        notifyDataSetChanged();
                        show_delete.d.dismiss();
                    }
                });
            }
        });
        return vi;
    }
}
