/*
 * Reads a bundled SQLite database of events, date tables and texts. prepareDatabase copies the
 * asset byte for byte into a file under the directory given to the constructor, unless a file is
 * already there. Every query method then opens that file read-only by its path, runs one select,
 * maps the rows into EVENT, QURAN, IslamicDate or String results, and closes the cursor and the
 * database before returning. The helper's own onCreate and onUpgrade create nothing, and
 * prepareDatabase must have succeeded before any query, since opening a missing file fails.
 */
package com.evtanex.dralanex.database;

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
import com.evtanex.dralanex.item.QURAN;
import com.dralanex.tabligh.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class DatabaseHelper extends SQLiteOpenHelper {

    // Full path of the database file copied from the assets.
    private String pathToSaveDBFile;
    private static final String TAG = "DatabaseHelper";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "dralanexDB";
    /**
     * Name of the asset that is copied. The copy is saved under DATABASE_NAME, not under this
     * name.
     */
    private static final String DATABASE_ASSET = "taghvim.sqlite";
    /**
     * Used to open the asset in copyDataBase and passed to Utils.getInstance in getMonthEvent.
     */
    private final Context myContext;
    // Table Names
    private static final String TABLE_NODES = "nodes";
    // Nodes Table - column names
    private static final String KEY_TITLE = "title";

    public DatabaseHelper(Context context, String path) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.myContext = context;

        // The path is the given directory plus the fixed name, e.g. "dir" gives "dir/dralanexDB".
        this.pathToSaveDBFile = new StringBuffer(path).append("/").append(DATABASE_NAME).toString();
        Log.e("pathToSaveDBFile", pathToSaveDBFile);
    }

    /**
     * Copies the bundled database from the assets if the file doesn't exist yet.
     */
    public void prepareDatabase() throws IOException {
        // The file's presence is the only check. An existing file is never replaced, even if the
        // asset changes.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            Log.e(TAG, "Database exists.");
        } else {
            try {
                copyDataBase();
            } catch (IOException e) {
                // A partly written file is deleted, so the next call copies again, and the
                // caller gets the exception.
                new File(pathToSaveDBFile).delete();
                throw e;
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        boolean checkDB = false;
        try {
            final File file = new File(pathToSaveDBFile);
            // A directory at this path would also count as present.
            checkDB = file.exists();
        } catch (final SQLiteException e) {
            Log.e(TAG, e.getMessage());
        }

        return checkDB;
    }

    /**
     * Copies the database from the assets folder to the database file path
     * by transferring the byte stream.
     */
    private void copyDataBase() throws IOException {
        // Opening the output first creates or empties the target file, so if the asset cannot be
        // opened an empty file remains until prepareDatabase deletes it on the IOException.
        final OutputStream os = new FileOutputStream(pathToSaveDBFile);
        // Open your local db as the input stream
        final InputStream is = myContext.getAssets().open(DATABASE_ASSET);

        final byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop. Only the bytes read in
        // each pass are written, so a short last chunk is not padded.
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }

        is.close();
        os.flush();
        os.close();
    }

    /**
     * No tables are made here; the schema and the rows come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * month is a Persian calendar month and islamicMonth an Islamic one. 's' rows are stored by
     * Persian month and 'g' rows by Islamic month. A Persian month overlaps neighbouring lunar
     * months, so the Islamic months on either side of islamicMonth are fetched too. For example,
     * month 5 with islamicMonth 9 selects 's' rows with Month 5 and 'g' rows with Month 8, 9 or 10,
     * and islamicMonth 1 'g' rows with Month 12, 1 or 2.
     */
    public List<EVENT> getMonthEvent(int month, int islamicMonth) {
        List<EVENT> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        // (islamicMonth % 12 + 1) is the next month and ((islamicMonth + 10) % 12 + 1) the
        // previous one, and both stay in 1 to 12. For 12 they give 1 and 11.
        String selectQuery = "SELECT * FROM tbEvent WHERE " +
                "( ( Month = " + month + " AND CType = 's' ) " +
                "OR ( Month = " + islamicMonth + " AND CType = 'g' ) " +
                "OR ( Month = " + (islamicMonth % 12 + 1) + " AND CType = 'g' ) " +
                "OR ( Month = " + ((islamicMonth + 10) % 12 + 1) + " AND CType = 'g' ) )";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        // An empty result leaves the list empty. The query returns only 's' and 'g' rows, so the
        // else branch below handles the 's' ones.
        while (c.moveToNext()) {
            EVENT event = new EVENT();
            String type = c.getString(c.getColumnIndex("CType"));
            event.setTitle(c.getString(c.getColumnIndex("ETitle")));
            event.setMassage(c.getString(c.getColumnIndex("EDesc")));

            if (type.equals("g")) {
                Utils utils = Utils.getInstance(myContext);
                utils.clearYearWarnFlag();
                PersianDate today = utils.getToday();
                IslamicDate midMonthIslamic = DateConverter.persianToIslamic(new PersianDate(today.getYear(), month, 15));

                // The year is the Islamic one on the 15th of the month being shown, in today's
                // Persian year; a row more than six months from that day's Islamic month is in the
                // year after or before it. Month and Day are read as text, and non-numeric text
                // throws NumberFormatException.
                int rowIslamicMonth = Integer.valueOf(c.getString(c.getColumnIndex("Month")));
                // With midMonthIslamic in month 9 of year Y, a row in month 1 gets Y + 1 because 9
                // - 1 = 8 > 6, and a row in month 8 gets Y. With the anchor in month 1, a row in
                // month 12 gets Y - 1 because 12 - 1 = 11 > 6.
                IslamicDate rowIslamicDate = new IslamicDate(midMonthIslamic.getYear() + (midMonthIslamic.getMonth() - rowIslamicMonth > 6 ? 1 : rowIslamicMonth - midMonthIslamic.getMonth() > 6 ? -1 : 0),
                        rowIslamicMonth, Integer.valueOf(c.getString(c.getColumnIndex("Day"))));

                PersianDate rowPersianDate = DateConverter.islamicToPersian(rowIslamicDate);

                // A row from a neighbouring Islamic month may fall in the Persian month before or
                // after. Only rows that land in the shown month are kept, with the Persian day as
                // the event's day.
                if (rowPersianDate.getMonth() == month) {
                    // The date text is the month, then a slash, then the day, for example 5/12.
                    event.setDate(rowPersianDate.getMonth() + "/" + rowPersianDate.getDayOfMonth());
                    event.setDay(rowPersianDate.getDayOfMonth());
                    list.add(event);
                }
            } else {

                // 's' rows are already stored by Persian month, so their Month and Day text is
                // used as is. Day must parse as an integer or parseInt throws.
                event.setDate(c.getString(c.getColumnIndex("Month")) + "/"
                        + c.getString(c.getColumnIndex("Day")));
                event.setDay(Integer.parseInt(c.getString(c.getColumnIndex("Day"))));
                list.add(event);
            }
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Returns the title and Holiday value of each tbEvent row on one month and day for one CType,
     * and an empty list when nothing matches.
     */
    public List<EVENT> getDayEvent(int month, int day, String type) {
        List<EVENT> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        // Month and day are ints spliced into the SQL, while CType is bound. A null type becomes
        // the text "null" through String.valueOf.
        String selectQuery = "SELECT * FROM tbEvent WHERE Month = " + month
                + " AND Day = " + day + " AND CType = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        while (c.moveToNext()) {
            EVENT event = new EVENT();
            event.setTitle(c.getString(c.getColumnIndex("ETitle")));
            event.setHoliday(c.getInt(c.getColumnIndex("Holiday")));
            list.add(event);
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Looks up a url by name. With several matches the last row read wins, and no match returns
     * null. A null name is bound as the text "null".
     */
    public String getUrl(String name) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM tbUrl WHERE name = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        String res = null;
        while (c.moveToNext()) {
            res = c.getString(c.getColumnIndex("url"));
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Returns the Doa column of the tbDoa row for this day, the last one if several match, or an
     * empty string if none. getNamaz, getZiyarat and getZekr run the same query and differ only in
     * the column they read.
     */
    public String getDoa(String day) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
        String res = "";
        while (c.moveToNext()) {
            res = c.getString(c.getColumnIndex("Doa"));
        }
        c.close();
        db.close();
        return res;
    }

    public String getNamaz(String day) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
        String res = "";
        while (c.moveToNext()) {
            res = c.getString(c.getColumnIndex("Namaz"));
        }
        c.close();
        db.close();
        return res;
    }

    public String getZiyarat(String day) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
        String res = "";
        while (c.moveToNext()) {
            res = c.getString(c.getColumnIndex("Ziyarat"));
        }
        c.close();
        db.close();
        return res;
    }

    public String getZekr(String day) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
        String res = "";
        while (c.moveToNext()) {
            res = c.getString(c.getColumnIndex("Zekr"));
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Joins the AText of every tbAmal row in this month whose Day is 0, each followed by a
     * newline, so rows "a" and "b" give "a\nb\n". No rows give an empty string, and getAmalDay
     * with day 0 returns the same text.
     */
    public String getAmalMonth(int month) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM tbAmal WHERE Month = " + month + " AND Day = 0";
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        String res = "";
        while (c.moveToNext()) {
            res = res + c.getString(c.getColumnIndex("AText")) + "\n";
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Maps a Persian date to the Islamic date stored in tbMain's GYear, GMonth and GDay columns
     * for that year, month and day. A date missing from the table returns null, and with several
     * matches the last row wins.
     */
    public IslamicDate getIslamic(PersianDate persianDate1) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM tbMain WHERE Year = " + persianDate1.getYear() +
                " AND Month = " + persianDate1.getMonth() +
                " AND Day = " + persianDate1.getDayOfMonth();
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        IslamicDate ical = null;
        while (c.moveToNext()) {
            ical = new IslamicDate(c.getInt(c.getColumnIndex("GYear")),
                    c.getInt(c.getColumnIndex("GMonth")),
                    c.getInt(c.getColumnIndex("GDay")));
        }
        c.close();
        db.close();
        return ical;
    }

    /**
     * Joins the text the same way as getAmalMonth, for one month and day.
     */
    public String getAmalDay(int month, int day) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM tbAmal WHERE Month = " + month + " AND Day = " + day;

        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        String res = "";
        while (c.moveToNext()) {
            res = res + c.getString(c.getColumnIndex("AText")) + "\n";
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Always returns a QURAN object; if no row has this ID, its fields stay as a new QURAN has
     * them. The address is SName and ANum joined by a slash.
     */
    public QURAN getQoran(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        QURAN res = new QURAN();
        String selectQuery = "SELECT * FROM tbQuran WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            res.setTitle(c.getString(c.getColumnIndex("Subject")));
            res.setTrans(c.getString(c.getColumnIndex("ATrans")));
            res.setAye(c.getString(c.getColumnIndex("AText")));
            res.setAddress(c.getString(c.getColumnIndex("SName")) + "/"
                    + c.getString(c.getColumnIndex("ANum")));
            res.setTafsir(c.getString(c.getColumnIndex("Tafsir")));
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Hadith rows fill the same QURAN fields from other columns: HTitle as the title, HTrans as
     * the translation, HText through setAye, and Writer and Mine joined by a slash as the address.
     */
    public QURAN getHadis(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        QURAN res = new QURAN();
        String selectQuery = "SELECT * FROM tbHadis WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            res.setTitle(c.getString(c.getColumnIndex("HTitle")));
            res.setTrans(c.getString(c.getColumnIndex("HTrans")));
            res.setAye(c.getString(c.getColumnIndex("HText")));
            res.setAddress(c.getString(c.getColumnIndex("Writer")) + "/"
                    + c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Sets only the title, setAye and the address; the translation and tafsir are not set.
     */
    public QURAN getAkhlagh(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        QURAN res = new QURAN();
        String selectQuery = "SELECT * FROM tbAkhlagh WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            res.setTitle(c.getString(c.getColumnIndex("Subject")));
            res.setAye(c.getString(c.getColumnIndex("AText")));
            res.setAddress(c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * QText goes to the translation field here, and setAye is not called.
     */
    public QURAN getMoshavere(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        QURAN res = new QURAN();
        String selectQuery = "SELECT * FROM tbMoshavere WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            res.setTitle(c.getString(c.getColumnIndex("Subject")));
            res.setTrans(c.getString(c.getColumnIndex("QText")));
            res.setAddress(c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Sets only the translation and the address, so the title stays unset.
     */
    public QURAN getVelayat(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        QURAN res = new QURAN();
        String selectQuery = "SELECT * FROM tbVelayat WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            res.setTrans(c.getString(c.getColumnIndex("QText")));
            res.setAddress(c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * The address is Writer and Mine joined by a slash, as in getHadis, and no title is set.
     */
    public QURAN getSokhan(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        QURAN res = new QURAN();
        String selectQuery = "SELECT * FROM tbSokhan WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            res.setTrans(c.getString(c.getColumnIndex("QText")));
            res.setAddress(c.getString(c.getColumnIndex("Writer")) + "/"
                    + c.getString(c.getColumnIndex("Mine")));
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Sets only the title and the translation; there is no address.
     */
    public QURAN getSire(int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(this.pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READONLY);
        QURAN res = new QURAN();
        String selectQuery = "SELECT * FROM tbSire WHERE ID = " + id;
        Log.e("selectQuery", selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            res.setTitle(c.getString(c.getColumnIndex("Subject")));
            res.setTrans(c.getString(c.getColumnIndex("QText")));
        }
        c.close();
        db.close();
        return res;
    }

}
