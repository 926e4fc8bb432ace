/*
 * Reads a prebuilt SQLite file, qari.db, shipped in the app's assets, and turns its category,
 * track and track-detail rows into Utility lists. createDatabase copies the asset into the app's
 * databases directory only when checkDataBase cannot open a file there, and openDataBase then
 * opens that file read-write into the db field. Most query methods replace db with the
 * OpenHelper's connection, but trackDetailClass uses whatever db holds, so another open or query
 * must run before it. DB_PATH is static and each constructor call sets it again.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    public static final String ID = "_id";
    /**
     * This is null until an instance is built; every path built from it relies on a constructor
     * having run first.
     */
    private static String DB_PATH;
    private static final String Category_id = "CATEGORY_ID";
    private static final String Duration = "DURATION";
    private static final String Track_NAME = "Track_Name";
    private static final String DETAIL = "TRACK_DETAILS";
    private static final String TRACK_TABLE = "TRACK";
    private static final String CATEGORY_TABLE = "CATEGORY";
    /**
     * The same name serves as the asset to copy, the file on disk and the OpenHelper's database,
     * so all three must agree.
     */
    private static String DB_NAME = "qari.db";
    Cursor c;
    OpenHelper helper;
    private SQLiteDatabase db;
    private Context myContext;

    public DatabaseHelper(Context context) {
        helper = new OpenHelper(context);
        this.myContext = context;
        // The parent of getDatabasePath is the directory the OpenHelper uses, so the copy lands
        // where the helper will open it; the trailing slash lets DB_NAME be appended directly.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    public void close() {
        db.close();
    }

    /**
     * Returns true if the file already existed and false if it was just copied. An IOException
     * during the copy is rethrown as an Error, which the callers' IOException handlers do not
     * catch.
     */
    public boolean createDatabase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            // do nothing - database already exist
        } else {
            // Opening through the helper first creates the databases directory and an empty file,
            // which the copy then overwrites. It is closed first, so that no connection stays open
            // on the file being replaced.
            this.helper.getReadableDatabase();
            this.helper.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }

        return dbExist;
    }

    /**
     * A file counts as present only if it opens read-write; a missing or unreadable file throws
     * SQLiteException, leaves checkDB null and gives false, and a test connection that opens is
     * closed at once.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        boolean dbExist = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {

            // database does't exist yet.

        }
        if (checkDB != null) {

            checkDB.close();
            dbExist = true;
        } else {
            dbExist = false;
        }

        return dbExist;
    }

    /**
     * Streams the asset in chunks of up to 1024 bytes; the loop ends when read returns 0 or -1 at
     * end of stream, and the target file is overwritten.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Opens the same path the copy wrote to; close() later closes whatever db refers to at that
     * point.
     */
    public void openDataBase() throws SQLException {
        // Open the database
        String myPath = DB_PATH + DB_NAME;
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public List<Utility> getCategoryData() {
        Log.d("DATABASEHELPER", "QARI CLASS MEHOD");
        Utility object;
        List<Utility> list = new ArrayList<Utility>();

        String selectQuery = "SELECT  * FROM  " + CATEGORY_TABLE;

        // Reads through the OpenHelper's connection and stores it in db, replacing any connection
        // openDataBase set.
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, so the method returns an empty list.
        if (cursor.moveToFirst()) {
            do
            {

                object = new Utility();
                // Column 1 of SELECT * is the table's second column, so this depends on the
                // CATEGORY column order.
                object.setCategory(cursor.getString(1));

                list.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public List<Utility> getTrackData() {
        // Util.catPosition goes to Util.setQueryRange, and Util.startloc and Util.endloc are then
        // read as inclusive _id bounds; if they were 8 and 12, rows with _id 8 through 12 would
        // come back.
        Util.setQueryRange(Util.catPosition);
        List<Utility> list = new ArrayList<Utility>();
        int startIndex = Util.startloc;
        int lastIndex = Util.endloc;
        String selectQuery = " SELECT * FROM " + TRACK_TABLE + " WHERE "
                + "_id" + ">=" + startIndex + " AND " + "_id" + "<="
                + lastIndex;

        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Utility mSetGet = new Utility();
                mSetGet.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                // These columns are found by name, so this is unaffected by column order.
                mSetGet.setTrack(cursor.getString(cursor.getColumnIndex("NAME")));
                list.add(mSetGet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public List<Utility> getCategoryId(int id) {
        Utility object;
        List<Utility> list = new ArrayList<Utility>();
        // Selects rows of the item table whose CATEGORY_ID equals id; column 1 of each row becomes
        // the URL.
        String selectQuery = "SELECT * FROM item " + "where CATEGORY_ID ="
                + id;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do
            {
                object = new Utility();
                object.setCategoryIDQari(cursor.getString(cursor
                        .getColumnIndex("CATEGORY_ID")));
                object.setUrl(cursor.getString(1));
                list.add(object);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;

    }

    /**
     * Uses the Util range already set, without calling setQueryRange, so it returns rows for the
     * range the last getTrackData call prepared.
     */
    public List<Utility> trackDetailClass() {
        List<Utility> list = new ArrayList<Utility>();
        int startIndex = Util.startloc;
        int lastIndex = Util.endloc;
        String selectQuery = " SELECT * FROM " + DETAIL + " WHERE " + "_id"
                + ">=" + startIndex + " AND " + "_id" + "<=" + lastIndex;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Utility mSetGet = new Utility();
                // Columns 4, 0, 1 and 5 are fixed positions in TRACK_DETAILS, while DURATION is
                // found by name.
                mSetGet.setCategoryIDQari(cursor.getString(4));
                mSetGet.setId(cursor.getLong(0));
                mSetGet.setUrl(cursor.getString(1));
                mSetGet.setTrackId(cursor.getLong(5));
                mSetGet.setDuration(cursor.getLong(cursor.getColumnIndex(Duration)));
                list.add(mSetGet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * It uses version 1, and onCreate and onUpgrade are empty, so it never builds or changes the
     * schema; every table must come from the copied asset.
     */
    public class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            super(context, DB_NAME, null, 1);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
