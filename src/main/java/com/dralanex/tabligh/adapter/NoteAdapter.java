/*
 * Supplies ReminderAdapter with the note row layout, fills title and description, and on delete
 * removes only the database row, since notes set no alarm.
 */
package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.database.DB;
import com.dralanex.tabligh.item.NOTE;

import java.util.List;

/** ReminderFragment's note rows: title and description (notes have no alarm). */
public class NoteAdapter extends ReminderAdapter<NOTE> {

    public NoteAdapter(Context context, List<NOTE> notes) {
        super(context, notes, R.layout.item_note, "note", "آیا از حذف این یادداشت اطمینان دارید؟");
    }

    @Override
    void bind(NOTE note, View vi) {
        ((TextView) vi.findViewById(R.id.title)).setText(note.getTitle());
        ((TextView) vi.findViewById(R.id.desc)).setText(note.getDesc());
    }

    @Override
    void delete(NOTE note) {
        // The id is the one the note was loaded with; ReminderAdapter then drops the note from the
        // list itself.
        new DB(context).DeleteNote(note.getId());
    }
}
