/*
 * Keeps the app's own notes, event reminders and meeting reminders in a local SQLite database,
 * with one table for each, created on first open through SQLiteOpenHelper. Each table has the same
 * set of methods: a count, an add, an update keyed by id, a list of all rows and a delete by id,
 * and each asks the helper for a database. Column names are shared static strings, so the create
 * statements and the queries match only while both use the same strings. Add and update write the
 * title and the item's own fields but never the id, which SQLite assigns on insert.
 */
package com.evtanex.dralanex.database;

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
    public DB(Context context) {
        // DBname and DBversion are non-final statics, so the helper uses whatever values they hold
        // when a DB is constructed.
        super(context, DBname, null, DBversion);
    }

    public static String DBname = "Shamim_Yar_DB";
    /**
     * onUpgrade does nothing, so raising this number makes the framework call it but leaves the
     * existing tables as they were. onCreate runs only for a database that has not been created
     * yet.
     */
    public static int DBversion = 1;
    public static String NoteTB = "noteTB";
    public static String EventTB = "eventTB";
    public static String MeetingTB = "meetingTB";

    /**
     * Every table declares id as an INTEGER primary key, so SQLite fills it with a new row id
     * whenever an insert leaves it out.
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

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses "create table if not exists", so running it against a table that
        // already exists leaves that table and its rows untouched. Every column other than id is
        // declared as text.
        String CREATE_TABALE_REMIND_EVENT = "create table if not exists " + EventTB + " ( "
                + Key_Id + " Integer not null primary key , "
                + Key_Title + " text , "
                + Key_Date + " text , "
                + Key_Time + " text , "
                + Key_Repeat_Day + " text , "
                + Key_Repeat + " text  ) ";

        db.execSQL(CREATE_TABALE_REMIND_EVENT);

        String CREATE_TABALE_MEETING = "create table if not exists " + MeetingTB + " ( "
                + Key_Id + " Integer not null primary key , "
                + Key_Title + " text , "
                + Key_Date_meeting + " text , "
                + Key_Time_meeting + " text , "
                + Key_Date_remind + " text , "
                + Key_Time_remind + " text   ) ";

        String CREATE_TABALE_NOTE = "create table if not exists " + NoteTB + " ( "
                + Key_Id + " Integer not null primary key , "
                + Key_Title + " text , "
                + Key_Desc + " text   ) ";

        db.execSQL(CREATE_TABALE_NOTE);

        db.execSQL(CREATE_TABALE_REMIND_EVENT);

        db.execSQL(CREATE_TABALE_MEETING);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Counts rows by loading every row of the note table and asking the cursor for its size, so an
     * empty table gives 0.
     */
    public int GetCountNote() {
        SQLiteDatabase db = this.getReadableDatabase();

        String countQuery = "SELECT  * FROM " + DB.NoteTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * The row id that insert returns is not kept, so the NOTE object's id stays as it was. Reading
     * the list again through GetNote gives the stored id.
     */
    public void AddNote(NOTE note) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DB.Key_Title, note.getTitle());
        cv.put(DB.Key_Desc, note.getDesc());
        // insert reports a failure by returning -1 instead of throwing, and that value is dropped
        // here.
        database.insert(DB.NoteTB, null, cv);
        database.close();
    }

    public void UpdateNote(NOTE note) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DB.Key_Title, note.getTitle());
        cv.put(DB.Key_Desc, note.getDesc());
        // The where clause joins the id in as text, so id 7 gives "id = 7". If no row has that id,
        // nothing changes and no error is raised.
        database.update(DB.NoteTB, cv, DB.Key_Id + " = " + note.getId(), null);
        database.close();
    }

    public List<NOTE> GetNote() {
        SQLiteDatabase database = getReadableDatabase();
        List<NOTE> noteList = new ArrayList<>();
        String query = "select * from " + DB.NoteTB;
        Cursor cursor = database.rawQuery(query, null);
        // moveToFirst is false on an empty table, so the result is then an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                NOTE note = new NOTE();
                // Columns are found by name, so the column order in the table does not matter.
                note.setId(cursor.getInt(cursor.getColumnIndex(DB.Key_Id)));
                note.setTitle(cursor.getString(cursor.getColumnIndex(DB.Key_Title)));
                note.setDesc(cursor.getString(cursor.getColumnIndex(DB.Key_Desc)));
                noteList.add(note);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return noteList;
    }

    public void DeleteNote(int id) {
        SQLiteDatabase database = getWritableDatabase();
        // For id 3 the statement is "delete from noteTB where id = 3". A missing id deletes
        // nothing, and execSQL reports no row count.
        String query = "delete from " + DB.NoteTB + " where " + DB.Key_Id + " = " + id;
        Log.e("query", query);
        database.execSQL(query);
    }


    public int GetCountEvent() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + DB.EventTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public void AddEvent(EVENT event) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Date, event.getDate());
        cv.put(Key_Repeat, event.getRepeat());
        cv.put(Key_Repeat_Day, event.getRepeat_day());
        cv.put(Key_Title, event.getTitle());
        cv.put(Key_Time, event.getTime());
        // insert returns the new row id as a long, or -1 on failure, and the value is cast to int
        // and stored on the event. After a failed insert the event's id is therefore -1.
        event.setId((int) database.insert(EventTB, null, cv));
        database.close();
    }

    public void UpdateEvent(EVENT event) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Date, event.getDate());
        cv.put(Key_Repeat, event.getRepeat());
        cv.put(Key_Repeat_Day, event.getRepeat_day());
        cv.put(Key_Title, event.getTitle());
        cv.put(Key_Time, event.getTime());
        // Every column except id is overwritten with the event's current values, and a null
        // returned by a getter is written as NULL.
        database.update(EventTB, cv, Key_Id + " = " + event.getId(), null);
        database.close();
    }

    public List<EVENT> GetEvent() {
        SQLiteDatabase database = getReadableDatabase();
        List<EVENT> events = new ArrayList<>();
        String query = "select * from " + EventTB;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                EVENT event = new EVENT();
                event.setId(cursor.getInt(cursor.getColumnIndex(Key_Id)));
                event.setTitle(cursor.getString(cursor.getColumnIndex(Key_Title)));
                event.setDate(cursor.getString(cursor.getColumnIndex(Key_Date)));
                event.setTime(cursor.getString(cursor.getColumnIndex(Key_Time)));
                event.setRepeat(cursor.getString(cursor.getColumnIndex(Key_Repeat)));
                event.setRepeat_day(cursor.getString(cursor.getColumnIndex(Key_Repeat_Day)));
                events.add(event);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return events;
    }

    public void DeleteEvent(int id) {
        SQLiteDatabase database = getWritableDatabase();
        String query = "delete from " + EventTB + " where " + Key_Id + " = " + id;
        Log.e("query", query);
        database.execSQL(query);
    }

    public int GetCountMeeting() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + MeetingTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public void AddMeeting(MEETING meeting) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Date_meeting, meeting.getDate_meeting());
        cv.put(Key_Time_meeting, meeting.getTime_meeting());
        cv.put(Key_Date_remind, meeting.getDate_remind());
        cv.put(Key_Time_remind, meeting.getTime_remind());
        cv.put(Key_Title, meeting.getTitle());
        // As in AddEvent, the returned row id, or -1, is cast to int and written back to the
        // meeting.
        meeting.setId((int) database.insert(MeetingTB, null, cv));
        database.close();
    }

    public void UpdateMeeting(MEETING meeting) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_Date_meeting, meeting.getDate_meeting());
        cv.put(Key_Time_meeting, meeting.getTime_meeting());
        cv.put(Key_Date_remind, meeting.getDate_remind());
        cv.put(Key_Time_remind, meeting.getTime_remind());
        cv.put(Key_Title, meeting.getTitle());
        // Matches on the meeting's id and overwrites all five other columns.
        database.update(MeetingTB, cv, Key_Id + " = " + meeting.getId(), null);
        database.close();
    }

    public List<MEETING> GetMeeting() {
        SQLiteDatabase database = getReadableDatabase();
        List<MEETING> meetings = new ArrayList<>();
        String query = "select * from " + MeetingTB;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                MEETING meeting = new MEETING();
                meeting.setId(cursor.getInt(cursor.getColumnIndex(Key_Id)));
                meeting.setTitle(cursor.getString(cursor.getColumnIndex(Key_Title)));
                meeting.setDate_meeting(cursor.getString(cursor.getColumnIndex(Key_Date_meeting)));
                meeting.setTime_meeting(cursor.getString(cursor.getColumnIndex(Key_Time_meeting)));
                meeting.setDate_remind(cursor.getString(cursor.getColumnIndex(Key_Date_remind)));
                meeting.setTime_remind(cursor.getString(cursor.getColumnIndex(Key_Time_remind)));
                meetings.add(meeting);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return meetings;
    }

    public void DeleteMeeting(int id) {
        SQLiteDatabase database = getWritableDatabase();
        String query = "delete from " + MeetingTB + " where " + Key_Id + " = " + id;
        Log.e("query", query);
        database.execSQL(query);
    }
}
