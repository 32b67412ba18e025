/*
 * Stores three kinds of records (notes, events and meetings) in a local SQLite database, one table
 * each, with an integer id column as the key. The helper base class creates the tables the first
 * time the database file is opened. Each record kind then gets the same five operations: count,
 * add, update, list all and delete by id. Every method fetches its own database handle. Add and
 * update close that handle once they have written, while the read methods close only their cursor.
 */
package com.dralanex.tabligh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.MEETING;
import com.dralanex.tabligh.item.NOTE;

import java.util.ArrayList;
import java.util.List;

public class DB extends SQLiteOpenHelper {
    /**
     * The name and version go to the helper constructor. Raising the version later routes existing
     * installs to onUpgrade instead of onCreate.
     */
    public static String DBname = "Shamim_Yar_DB";
    public static int DBversion = 1;
    public static String NoteTB = "noteTB";
    public static String EventTB = "eventTB";
    public static String MeetingTB = "meetingTB";
    /**
     * All three tables share this key column. The update methods spell it as the literal "id" in
     * their where clauses, so those only match while this value stays "id".
     */
    public static String Key_Id = "id";
    public static String Key_Title = "title";
    public static String Key_Desc = "desc";
    public static String Key_Date = "date";
    public static String Key_Time = "time";
    public static String Key_Repeat = "repeat";
    public static String Key_Repeat_Day = "repeat_day";
    public static String Key_Date_meeting = "date_meeting";
    public static String Key_Time_meeting = "time_meeting";
    public static String Key_Date_remind = "date_remind";
    public static String Key_Time_remind = "time_remind";



    public DB(Context context) {
        super(context, DBname, null, DBversion);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Because the id is an INTEGER PRIMARY KEY, SQLite fills it in from the rowid whenever an
        // insert leaves it out. That is how all three add methods get their ids.
        String CREATE_TABALE_REMIND_EVENT = "create table if not exists " +
                EventTB + " ( " + Key_Id + " Integer not null primary key , "
                + Key_Title + " text , "
                + Key_Date + " text , "
                + Key_Time + " text , "
                + Key_Repeat_Day + " text , "
                + Key_Repeat + " text  ) ";
        db.execSQL(CREATE_TABALE_REMIND_EVENT);
        String CREATE_TABALE_MEETING = "create table if not exists " +
                MeetingTB + " ( " + Key_Id + " Integer not null primary key , "
                + Key_Title + " text , "
                + Key_Date_meeting + " text , "
                + Key_Time_meeting + " text , "
                + Key_Date_remind + " text , "
                + Key_Time_remind + " text   ) ";
        String CREATE_TABALE_NOTE = "create table if not exists " +
                NoteTB + " ( " + Key_Id + " Integer not null primary key , "
                + Key_Title + " text , "
                + Key_Desc + " text   ) ";
        db.execSQL(CREATE_TABALE_NOTE);
        // The event table was already executed above. Thanks to "if not exists", this second run
        // changes nothing.
        db.execSQL(CREATE_TABALE_REMIND_EVENT);
        db.execSQL(CREATE_TABALE_MEETING);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //Note------------------------------------------------------------------------------------------------------------------------
    public int GetCountNote() {
        // Counts by selecting every row and reading the cursor's size, so an empty table returns
        // 0.
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + NoteTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * The id is not put into the values, so SQLite assigns it. The value returned by insert is
     * discarded here, so the passed note keeps whatever id it had, unlike AddEvent and AddMeeting.
     */
    public void AddNote(NOTE note) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Title, note.getTitle());
        cv.put(Key_Desc, note.getDesc());

        database.insert(NoteTB, null, cv);
        database.close();


    }

    public void UpdateNote(NOTE note) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Title, note.getTitle());
        cv.put(Key_Desc, note.getDesc());

        // The where clause is built by appending the int id, e.g. id 7 gives "id = 7". If no row
        // has that id, nothing is updated and no error is raised.
        database.update(NoteTB, cv, "id" + " = " + note.getId(), null);
        database.close();
    }

    public List<NOTE> GetNote() {
        SQLiteDatabase database = this.getReadableDatabase();
        List<NOTE> noteList = new ArrayList<NOTE>();
        String query = "select * from " + NoteTB;
        Cursor cursor = database.rawQuery(query, null);
        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                NOTE note = new NOTE();
                // Columns are looked up by name, so the order of columns in the table does not
                // matter.
                note.setId(cursor.getInt(cursor.getColumnIndex(Key_Id)));
                note.setTitle(cursor.getString(cursor.getColumnIndex(Key_Title)));
                note.setDesc(cursor.getString(cursor.getColumnIndex(Key_Desc)));
                noteList.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return noteList;
    }

    public void DeleteNote(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        // The int id is concatenated into raw SQL, e.g. id 3 gives "delete from noteTB where id =
        // 3". Deleting an id that is not there simply removes no rows.
        String query = "delete from " + NoteTB + " where " + Key_Id + " = " + id;

        // Every delete writes its SQL to the log at error level under the tag "query".
        Log.e("query", query);
        database.execSQL(query);
    }

    //Note------------------------------------------------------------------------------------------------------------------------
    //Event------------------------------------------------------------------------------------------------------------------------
    public int GetCountEvent() {
        // Same full-scan count as GetCountNote, applied to the event table.
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + EventTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public void AddEvent(EVENT e) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Date, e.getDate());
        cv.put(Key_Repeat, e.getRepeat());
        cv.put(Key_Repeat_Day, e.getRepeat_day());
        cv.put(Key_Title, e.getTitle());
        cv.put(Key_Time, e.getTime());
        // insert returns the new rowid as a long, or -1 if the insert fails. That value is cast to
        // int and stored back into e, so the caller can later update or delete by that id.
        e.setId((int) database.insert(EventTB, null, cv));
        database.close();
    }

    public void UpdateEvent(EVENT e) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Date, e.getDate());
        cv.put(Key_Repeat, e.getRepeat());
        cv.put(Key_Repeat_Day, e.getRepeat_day());
        cv.put(Key_Title, e.getTitle());
        cv.put(Key_Time, e.getTime());

        // The event's id must be the one written back by AddEvent or read by GetEvent. Any other
        // id matches no row.
        database.update(EventTB, cv, "id" + " = " + e.getId(), null);
        database.close();
    }

    public List<EVENT> GetEvent() {
        SQLiteDatabase database = this.getReadableDatabase();
        List<EVENT> events = new ArrayList<EVENT>();
        String query = "select * from " + EventTB;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                EVENT e = new EVENT();
                e.setId(cursor.getInt(cursor.getColumnIndex(Key_Id)));
                e.setTitle(cursor.getString(cursor.getColumnIndex(Key_Title)));
                e.setDate(cursor.getString(cursor.getColumnIndex(Key_Date)));
                e.setTime(cursor.getString(cursor.getColumnIndex(Key_Time)));
                // Repeat and repeat day come back exactly as the strings that were stored, with no
                // parsing applied.
                e.setRepeat(cursor.getString(cursor.getColumnIndex(Key_Repeat)));
                e.setRepeat_day(cursor.getString(cursor.getColumnIndex(Key_Repeat_Day)));
                events.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return events;
    }

    public void DeleteEvent(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "delete from " + EventTB + " where " + Key_Id + " = " + id;
        // Logs the delete statement at error level, the same as DeleteNote.
        Log.e("query", query);
        database.execSQL(query);
    }


    //Event------------------------------------------------------------------------------------------------------------------------

    //Meeting------------------------------------------------------------------------------------------------------------------------
    public int GetCountMeeting() {
        // Same full-scan count, applied to the meeting table.
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + MeetingTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public void AddMeeting(MEETING m) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Date_meeting, m.getDate_meeting());
        cv.put(Key_Time_meeting, m.getTime_meeting());
        cv.put(Key_Date_remind, m.getDate_remind());
        cv.put(Key_Time_remind, m.getTime_remind());
        cv.put(Key_Title, m.getTitle());

        // As in AddEvent, the generated rowid (or -1 on failure) is written back into m, and it is
        // truncated to int.
        m.setId((int) database.insert(MeetingTB, null, cv));
        database.close();
    }

    public void UpdateMeeting(MEETING m) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Date_meeting, m.getDate_meeting());
        cv.put(Key_Time_meeting, m.getTime_meeting());
        cv.put(Key_Date_remind, m.getDate_remind());
        cv.put(Key_Time_remind, m.getTime_remind());
        cv.put(Key_Title, m.getTitle());

        // Overwrites all five stored fields of the row whose id matches m's id. A meeting that was
        // never added matches nothing.
        database.update(MeetingTB, cv, "id" + " = " + m.getId(), null);
        database.close();
    }

    public List<MEETING> GetMeeting() {
        SQLiteDatabase database = this.getReadableDatabase();
        List<MEETING> meetings = new ArrayList<MEETING>();
        String query = "select * from " + MeetingTB;
        Cursor cursor = database.rawQuery(query, null);
        // An empty meeting table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                MEETING m = new MEETING();
                m.setId(cursor.getInt(cursor.getColumnIndex(Key_Id)));
                m.setTitle(cursor.getString(cursor.getColumnIndex(Key_Title)));
                // The meeting date/time and the reminder date/time are kept in separate columns
                // and copied back into their matching setters.
                m.setDate_meeting(cursor.getString(cursor.getColumnIndex(Key_Date_meeting)));
                m.setTime_meeting(cursor.getString(cursor.getColumnIndex(Key_Time_meeting)));
                m.setDate_remind(cursor.getString(cursor.getColumnIndex(Key_Date_remind)));
                m.setTime_remind(cursor.getString(cursor.getColumnIndex(Key_Time_remind)));
                meetings.add(m);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return meetings;
    }

    public void DeleteMeeting(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Removes the meeting row by id through raw SQL, the same as the note and event deletes.
        String query = "delete from " + MeetingTB + " where " + Key_Id + " = " + id;
        Log.e("query", query);
        database.execSQL(query);
    }

    //Meeting------------------------------------------------------------------------------------------------------------------------


}
