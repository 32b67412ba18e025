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
import com.dralanex.tabligh.item.NOTE;
import com.dralanex.tabligh.view.fragment.AddReminderFragment;

import java.util.List;

/**
 * ReminderFragment's note rows: title and description. A tap edits the note, the delete icon asks
 * first, then removes the note and its row (notes have no alarm).
 */
public class NoteAdapter extends BaseAdapter {
    Context context;
    List<NOTE> notes;

    public NoteAdapter(Context context, List<NOTE> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NOTE note = notes.get(position);
        View vi = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false);
        ((TextView) vi.findViewById(R.id.title)).setText(note.getTitle());
        ((TextView) vi.findViewById(R.id.desc)).setText(note.getDesc());

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReminderFragment.lastevent = null;
                AddReminderFragment.lastmeeting = null;
                AddReminderFragment.lastnote = note;
                AddReminderFragment.type = "note";
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_holder, new AddReminderFragment(), AddReminderFragment.class.getName());
                ft.commitAllowingStateLoss();
            }
        });
        vi.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_delete.show(context);
                show_delete.message_text.setText("آیا از حذف این یادداشت اطمینان دارید؟");
                show_delete.ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DB(context).DeleteNote(note.getId());
                        notes.remove(note);
                        notifyDataSetChanged();
                        show_delete.d.dismiss();
                    }
                });
            }
        });
        return vi;
    }
}
