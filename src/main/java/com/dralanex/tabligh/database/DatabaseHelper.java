/*
 * Copies a bundled SQLite file from the app's assets to a directory the caller gives, then serves
 * read-only lookups against that copy. The lookups cover calendar events, daily prayer texts,
 * month and day practices, Persian-to-lunar date mapping through the tbMain table, and single text
 * records returned as QURAN objects. prepareDatabase must have succeeded before any query runs,
 * because every query opens the file at pathToSaveDBFile directly. Each lookup opens its own
 * read-only connection, reads every matching row, and closes both cursor and database before
 * returning, so calls share no connection state. getMonthEvent combines its own query with
 * getPersianDate and Utils to place lunar events inside a solar month.
 */
package com.dralanex.tabligh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.dralanex.tabligh.item.EVENT;
import com.dralanex.tabligh.item.QURAN;
import com.dralanex.tabligh.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries open pathToSaveDBFile themselves rather than going through getReadableDatabase or
 * getWritableDatabase. onCreate and onUpgrade are empty, so the helper never builds or migrates a
 * schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /* Constants */
    private static final int DATABASE_VERSION = 1;
    /**
     * Used both as the helper's database name and as the file name appended to the caller's path.
     */
    private static final String DATABASE_NAME = "dralanexDB";
    private static final String TABLE_NODES = "nodes";
    private static final String KEY_TITLE = "title";
    /**
     * The asset is saved under DATABASE_NAME, so the copy on disk has a different name from the
     * asset.
     */
    private static final String DATABASE_ASSET = "taghvim.sqlite";
    private static final String TAG = "DatabaseHelper";

    /**
     * Set once in the constructor and read by every query method.
     */
    private String pathToSaveDBFile;
    private final Context myContext;

    /**
     * pathToSaveDBFile is path plus "/" plus DATABASE_NAME. For example, "files" gives
     * "files/dralanexDB". Every query opens this file directly, not the database location managed
     * by SQLiteOpenHelper.
     */
    public DatabaseHelper(Context myContext, String path) {
        super(myContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = myContext;
        pathToSaveDBFile = new StringBuffer(path).append("/").append(DATABASE_NAME).toString();
        Log.e("pathToSaveDBFile", pathToSaveDBFile);
    }


    //copy database file from assets to pathToSaveDBFile if it doesn't exist
    public void prepareDatabase() throws IOException {

        // Only the file's presence is tested. An existing copy is kept as it is, so a newer asset
        // never replaces a file that is already there.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.e(TAG, "Database exists.");
        } else {
            //the bundled database asset is copied to the target path.
            try {
                // A copy that fails part way is deleted, so the next call copies again, and its
                // IOException reaches the caller.
                copyDataBase();
            } catch (IOException e) {
                new File(pathToSaveDBFile).delete();
                throw e;
            }
        }

    }

    //check whether file exists in device.
    private boolean checkDataBase() {

        // A zero-length or unreadable file still counts as present, because nothing here opens the
        // file or checks its tables.
        boolean checkDB = false;
        try {
            File dbFile = new File(pathToSaveDBFile);
            checkDB = dbFile.exists();

        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage());
        }

        return checkDB;
    }


    //copy database file from assets
    private void copyDataBase() throws IOException {

        //Open the target file as the output stream and the asset db as the input stream
        OutputStream myOutput = new FileOutputStream(pathToSaveDBFile);
        // If opening the asset fails, the target file has already been created empty;
        // prepareDatabase deletes it so the next call retries the copy.
        InputStream myInput = myContext.getAssets().open(DATABASE_ASSET);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop; at most 1024 bytes are
        // written per pass.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myInput.close();
        // Flushing before close pushes out any bytes the stream still holds.
        myOutput.flush();
        myOutput.close();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * month is a solar month and islamicMonth a lunar month, both 1 to 12. Rows with CType 's' are
     * keyed by solar month and day, and rows with 'g' by lunar month and day. The list follows the
     * database's row order and is not sorted.
     */
    public List<EVENT> getMonthEvent(int month, int islamicMonth) {

        List<EVENT> eventList = new ArrayList<EVENT>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        // A solar month overlaps two or three lunar months, so lunar rows are fetched for
        // islamicMonth and the months on either side. For islamicMonth 5 this asks for lunar
        // months 4, 5 and 6, and for 12 months 11, 12 and 1. Rows that fall outside the solar
        // month are dropped below.
        String selectQuery = "SELECT * FROM tbEvent WHERE ( ( Month = " + month + " AND CType = 's' ) OR " +
                "( Month = " + islamicMonth + " AND CType = 'g' ) OR " +
                "( Month = " + (islamicMonth % 12 + 1) + " AND CType = 'g' ) OR " +
                "( Month = " + ((islamicMonth + 10) % 12 + 1) + " AND CType = 'g' ) )";

        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            EVENT event = new EVENT();
            // CType picks the branch below: 'g' rows are converted to a solar date, and every
            // other value is treated as already solar.
            String type = c.getString(c.getColumnIndex("CType"));

            event.setTitle(c.getString(c.getColumnIndex("ETitle")));
            event.setMassage(c.getString(c.getColumnIndex("EDesc")));

            if (type.equals("g")) {
                Utils utils = Utils.getInstance(myContext);
                utils.clearYearWarnFlag();

                // The lunar year is the one on the 15th of the requested month of today's solar
                // year; a row more than six lunar months from that day's month falls in the
                // lunar year after or before it.
                PersianDate today = utils.getToday();
                IslamicDate midMonthIslamic = DateConverter.persianToIslamic(new PersianDate(today.getYear(), month, 15));

                int rowIslamicMonth = Integer.valueOf(c.getString(c.getColumnIndex("Month")));
                // If the mid-month lunar month is 11 and the row's month is 1, then 11 - 1 = 10 >
                // 6, so the year is incremented. If they are 1 and 12, then 12 - 1 = 11 > 6, so
                // the year is decremented. If they are 5 and 6, the year is unchanged.
                int rowIslamicYear = midMonthIslamic.getYear() + (midMonthIslamic.getMonth() - rowIslamicMonth > 6 ? 1 : rowIslamicMonth - midMonthIslamic.getMonth() > 6 ? -1 : 0);
                IslamicDate rowIslamicDate = new IslamicDate(rowIslamicYear, rowIslamicMonth,
                        Integer.valueOf(c.getString(c.getColumnIndex("Day"))));
                // Each lunar row costs one more tbMain query, and that query opens the file again.
                PersianDate rowPersianDate = getPersianDate(rowIslamicDate);

                // Keeps a lunar event only if its converted date lands in the requested solar
                // month. Lunar months 4 and 6 mostly map outside it. A day 30 that its lunar month
                // lacks has no tbMain row (rowPersianDate is null) and is passed over.
                if (rowPersianDate != null && rowPersianDate.getMonth() == month) {
                    // The date string is "month/day" without zero padding, for example "3/7".
                    event.setDate(rowPersianDate.getMonth() + "/" + rowPersianDate.getDayOfMonth());
                    event.setDay(rowPersianDate.getDayOfMonth());
                    eventList.add(event);
                }
            } else {
                // Solar rows are used as stored and are not checked against tbMain, so their day
                // is not validated against the month's length.
                event.setDate(c.getString(c.getColumnIndex("Month")) + "/" + c.getString(c.getColumnIndex("Day")));
                // Integer.parseInt throws NumberFormatException if Day holds something other than
                // an integer, and that ends the whole call.
                event.setDay(Integer.parseInt(c.getString(c.getColumnIndex("Day"))));
                eventList.add(event);
            }
        }
        c.close();
        db.close();
        return eventList;
    }

    /**
     * type is bound to CType as a query parameter, so month and day are read in that calendar ('s'
     * solar or 'g' lunar). The method returns an empty list when no row matches. Only title and
     * Holiday are filled in; no date is set.
     */
    public List<EVENT> getDayEvent(int month, int day, String type) {
        List<EVENT> eventList = new ArrayList<EVENT>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbEvent WHERE Month = " + month + " AND " +
                "Day = " + day + " AND CType = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        while (c.moveToNext()) {
            EVENT event = new EVENT();
            event.setTitle(c.getString(c.getColumnIndex("ETitle")));
            event.setHoliday(c.getInt(c.getColumnIndex("Holiday")));
            eventList.add(event);
        }
        c.close();
        db.close();
        return eventList;
    }

    /**
     * Returns null when no row has this name. If several rows match, the last one read wins.
     */
    public String getUrl(String name) {
        String temp = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbUrl WHERE name = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        while (c.moveToNext()) {
            temp = c.getString(c.getColumnIndex("url"));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * day is compared as text against tbDoa.Day. The method returns "" when no row matches, and
     * the last row's value when several match.
     */
    public String getDoa(String day) {

        String temp = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
        while (c.moveToNext()) {
            temp = c.getString(c.getColumnIndex("Doa"));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Same row lookup as getDoa, but it reads the Namaz column.
     */
    public String getNamaz(String day) {

        String temp = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
        while (c.moveToNext()) {
            temp = c.getString(c.getColumnIndex("Namaz"));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Same row lookup as getDoa, but it reads the Ziyarat column.
     */
    public String getZiyarat(String day) {

        String temp = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
        while (c.moveToNext()) {
            temp = c.getString(c.getColumnIndex("Ziyarat"));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Same row lookup as getDoa, but it reads the Zekr column.
     */
    public String getZekr(String day) {

        String temp = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
        while (c.moveToNext()) {
            temp = c.getString(c.getColumnIndex("Zekr"));
        }
        c.close();
        db.close();
        return temp;
    }


    /**
     * Rows with Day 0 hold texts for the whole month. Each text is appended with a trailing
     * newline, so two rows "a" and "b" give "a\nb\n". The method returns "" when there are none.
     */
    public String getAmalMonth(int month) {

        String temp = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbAmal WHERE Month = " + month + " AND Day = 0";

        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp += c.getString(c.getColumnIndex("AText")) + "\n";
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * The conversion is a table lookup in tbMain, not a calculation. It returns null for any
     * Persian date that has no row there.
     */
    public IslamicDate getIslamic(PersianDate day) {
        IslamicDate temp = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbMain WHERE Year = " + day.getYear() + " AND " +
                "Month = " + day.getMonth() + " AND Day = " + day.getDayOfMonth();

        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp = new IslamicDate(c.getInt(c.getColumnIndex("GYear")),
                    c.getInt(c.getColumnIndex("GMonth")), c.getInt(c.getColumnIndex("GDay")));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * This is the reverse lookup of getIslamic on the same table. It returns null when the lunar
     * date has no row; getMonthEvent relies on that null to skip such events.
     */
    public PersianDate getPersianDate(IslamicDate day) {
        PersianDate temp = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbMain WHERE GYear = " + day.getYear() + " AND " +
                "GMonth = " + day.getMonth() + " AND GDay = " + day.getDayOfMonth();

        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp = new PersianDate(c.getInt(c.getColumnIndex("Year")),
                    c.getInt(c.getColumnIndex("Month")), c.getInt(c.getColumnIndex("Day")));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Concatenates texts the same way as getAmalMonth; called with day 0, it returns the same text
     * as that method.
     */
    public String getAmalDay(int month, int day) {

        String temp = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);

        String selectQuery = "SELECT * FROM tbAmal WHERE Month = " + month + " AND " +
                "Day = " + day;

        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp += c.getString(c.getColumnIndex("AText")) + "\n";
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * A QURAN object is returned even when no row has this ID; its fields then stay at whatever
     * QURAN starts with. Address is "SName/ANum", for example "2/255" when SName is "2".
     */
    public QURAN getQoran(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        QURAN temp = new QURAN();

        String selectQuery = "SELECT * FROM tbQuran WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp.setTitle(c.getString(c.getColumnIndex("Subject")));
            temp.setTrans(c.getString(c.getColumnIndex("ATrans")));
            temp.setAye(c.getString(c.getColumnIndex("AText")));
            temp.setAddress(c.getString(c.getColumnIndex("SName")) + "/" + c.getString(c.getColumnIndex("ANum")));
            temp.setTafsir(c.getString(c.getColumnIndex("Tafsir")));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Reuses the QURAN fields for a different table: HText goes into aye, HTrans into trans, and
     * address becomes "Writer/Mine". No tafsir is set.
     */
    public QURAN getHadis(int id) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        QURAN temp = new QURAN();

        String selectQuery = "SELECT * FROM tbHadis WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp.setTitle(c.getString(c.getColumnIndex("HTitle")));
            temp.setTrans(c.getString(c.getColumnIndex("HTrans")));
            temp.setAye(c.getString(c.getColumnIndex("HText")));
            temp.setAddress(c.getString(c.getColumnIndex("Writer")) + "/" + c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Fills only title, aye and address. trans and tafsir stay unset.
     */
    public QURAN getAkhlagh(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        QURAN temp = new QURAN();

        String selectQuery = "SELECT * FROM tbAkhlagh WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp.setTitle(c.getString(c.getColumnIndex("Subject")));
            temp.setAye(c.getString(c.getColumnIndex("AText")));
            temp.setAddress(c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * QText is stored in the trans field. Aye and tafsir stay unset.
     */
    public QURAN getMoshavere(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        QURAN temp = new QURAN();

        String selectQuery = "SELECT * FROM tbMoshavere WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp.setTitle(c.getString(c.getColumnIndex("Subject")));
            temp.setTrans(c.getString(c.getColumnIndex("QText")));
            temp.setAddress(c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Only trans, from QText, and address, from Mine, are filled. No title is set.
     */
    public QURAN getVelayat(int id) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        QURAN temp = new QURAN();

        String selectQuery = "SELECT * FROM tbVelayat WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp.setTrans(c.getString(c.getColumnIndex("QText")));
            temp.setAddress(c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Like getVelayat, but address joins Writer and Mine with "/".
     */
    public QURAN getSokhan(int id) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        QURAN temp = new QURAN();

        String selectQuery = "SELECT * FROM tbSokhan WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp.setTrans(c.getString(c.getColumnIndex("QText")));
            temp.setAddress(c.getString(c.getColumnIndex("Writer")) + "/" + c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Fills only title and trans, from QText. No address is set.
     */
    public QURAN getSire(int id) {


        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        QURAN temp = new QURAN();

        String selectQuery = "SELECT * FROM tbSire WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            temp.setTitle(c.getString(c.getColumnIndex("Subject")));
            temp.setTrans(c.getString(c.getColumnIndex("QText")));
        }
        c.close();
        db.close();
        return temp;
    }


}
