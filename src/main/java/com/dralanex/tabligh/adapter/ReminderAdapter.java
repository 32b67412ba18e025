/*
 * Base for the event, meeting and note lists: a subclass gives the row layout, the type string
 * handed to AddReminderFragment and the delete prompt, and implements bind and delete. getView
 * builds each row, binds it, and wires the row tap to open the editor and the delete icon to a
 * confirmation dialog. The list passed in is kept, not copied, so deletions also change the
 * caller's list.
 */
package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.function.show_delete;
import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.MEETING;
import com.dralanex.tabligh.item.NOTE;
import com.dralanex.tabligh.view.fragment.AddReminderFragment;

import java.util.List;

/**
 * ReminderFragment's rows of one kind. A tap edits the record in AddReminderFragment; the delete
 * icon asks first (show_delete), then removes the record and its row.
 */
public abstract class ReminderAdapter<T> extends BaseAdapter {
    Context context;
    List<T> items;
    private final int layout;
    private final String type, deleteMessage;

    ReminderAdapter(Context context, List<T> items, int layout, String type, String deleteMessage) {
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.type = type;
        this.deleteMessage = deleteMessage;
    }

    /** Fills the row's views. */
    abstract void bind(T item, View row);

    /** Deletes the record from DB, and its alarm if it has one. */
    abstract void delete(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below can capture this row's item.
        final T item = items.get(position);
        View vi = LayoutInflater.from(context).inflate(layout, parent, false);
        bind(item, vi);

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One of the three static slots gets the tapped record and the other two are
                // cleared, so no record from an earlier tap of another kind is left for the
                // editor.
                AddReminderFragment.lastevent = item instanceof EVENT ? (EVENT) item : null;
                AddReminderFragment.lastmeeting = item instanceof MEETING ? (MEETING) item : null;
                AddReminderFragment.lastnote = item instanceof NOTE ? (NOTE) item : null;
                AddReminderFragment.type = type;
                // The context must be a FragmentActivity, or this cast throws.
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_holder, new AddReminderFragment(), AddReminderFragment.class.getName());
                ft.commitAllowingStateLoss();
            }
        });
        vi.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_delete.show(context);
                show_delete.message_text.setText(deleteMessage);
                show_delete.ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record leaves the database before the list, then
                        // notifyDataSetChanged redraws the rows and the dialog closes; remove
                        // matches by equals, so with duplicates only the first entry goes.
                        delete(item);
                        items.remove(item);
                        notifyDataSetChanged();
                        show_delete.d.dismiss();
                    }
                });
            }
        });
        return vi;
    }
}
