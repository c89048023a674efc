/*
 * Stores text messages and photo records in a local SQLite database copied from assets, and queues
 * photo downloads into a hidden folder under the public Downloads directory. Each method that
 * touches a table opens the shared static handle through openDataBase, runs one insert, delete or
 * query, and closes the handle again. createDataBase must run first: it copies the asset when the
 * database file is missing, and otherwise opens the file through the helper so onUpgrade can add
 * image_table. Queries read columns by position, so they depend on the column order in each table.
 */
package com.mitetra.holisms.databasehandler;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.mitetra.holisms.R;
import com.mitetra.holisms.model.ImageModel;
import com.mitetra.holisms.model.MessageGetModel;
import com.mitetra.holisms.model.MessageModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves a prebuilt SQLite file shipped in assets and copied on first use to the file that the
 * helper itself creates and upgrades, context.getDatabasePath(DB_NAME).
 * All queries go through the static handle set by openDataBase, so createDataBase must run before
 * any read or write.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Application context kept statically so the static openDataBase can resolve the database
     * path; each new helper overwrites it.
     */
    private static Context myContext;
    public int count = 0;
    /**
     * Static and shared by every instance. Each openDataBase call closes the previous handle and
     * replaces it, and close() on any instance closes whichever handle was opened last.
     */
    private static SQLiteDatabase myDataBase;
    public String ID = "id";
    public String KEY_PHOTO = "photo";
    public String KEY_ID = "keyid";
    public String KEY_MESSAGE = "message";
    private static final int DATABASE_VERSION = 15;

    public DatabaseHelper(Context context) {
        // The database name comes from the same string resource used for the asset and the path,
        // so the helper and the copied file are one file.
        super(context, context.getResources().getString(R.string.DB_NAME), null, DATABASE_VERSION);
        myContext = context.getApplicationContext();
    }


    public void createDataBase() throws IOException {

        // When the file already exists, opening it through the helper makes SQLiteOpenHelper
        // compare the stored version with DATABASE_VERSION and run onUpgrade if it is lower.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            this.getWritableDatabase();

        }
        // Checked again instead of reusing dbExist; the empty file the helper creates is then
        // overwritten with the asset bytes by copyDataBase.
        boolean dbexist = checkDataBase();
        if (!dbexist) {
            //By calling this method and empty database will be created into the default system path
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, which callers that catch only
                // IOException do not intercept.
                throw new Error("Error copying database" + e.getMessage());
            }
        }
    }

    /**
     * Only ids strictly above maxId are stored, so refetched messages at or below the current
     * maximum are skipped. A non-numeric id throws NumberFormatException before anything is
     * written.
     */
    public void insertAnswer(MessageGetModel.DataBean responseData, int maxId) {
        openDataBase();
        ContentValues values = new ContentValues();
        // Example: with maxId 40, id "41" is stored and "40" is not.
        if (Integer.parseInt(responseData.getMessage_id()) > maxId) {
            values.put("message_id", responseData.getMessage_id());
            values.put("meassage", responseData.getMessage_text());
            myDataBase.insert("message", null, values);
        }
        close();
    }

    public void insertphoto(ImageModel.DataBean responseData) {
        openDataBase();
        ContentValues values = new ContentValues();
        // Keeps the text after the last '/', so "a/b/pic.jpg" gives "pic.jpg"; with no '/',
        // lastIndexOf returns -1 and the whole string is kept.
        String name = responseData.getImage_path().substring(responseData.getImage_path().lastIndexOf('/') + 1);
        values.put(KEY_ID, responseData.getMessage_id());
        values.put(KEY_PHOTO, name);
        // enqueue only queues the download, so the row is inserted whether or not the file ever
        // arrives.
        downloadFile(responseData.getImage_path());
        myDataBase.insert("image_table", null, values);
        close();

    }

    public void downloadFile(String url) {

        // Same last-segment rule as insertphoto, so the downloaded file's name matches the stored
        // photo column.
        String name = url.substring(url.lastIndexOf('/') + 1);

        File direct = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/.HoliSMS");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager mgr = (DownloadManager) myContext.getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(url);
        Uri destinationUri = Uri.withAppendedPath(Uri.fromFile(direct), name);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Allowed over Wi-Fi or mobile data but not while roaming; the file lands in
        // Downloads/.HoliSMS under the URL's last segment.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("HoliSMS")
                .setDescription("hello")
                .setDestinationUri(destinationUri);

        mgr.enqueue(request);
    }

    public void insertImage(String imagename) {

        openDataBase();

        ContentValues values = new ContentValues();
        // Only the message column is set, so keyid and photo stay null in this row.
        values.put(KEY_MESSAGE, imagename);
        myDataBase.insert("image_table", null, values);
        Log.e("Photo insert ", imagename);
        close();

    }

    public void insertAnswerdd(int id, String strVal) {
        // Inserts unconditionally, without the maxId check that insertAnswer applies.
        openDataBase();
        ContentValues values = new ContentValues();
        values.put("message_id", id);
        values.put("meassage", strVal);
        myDataBase.insert("message", null, values);
        close();
    }

    public int getMaxMessageid() {
        int id = 0;
        try {

            openDataBase();
            // CAST makes the maximum numeric, so "10" beats "9"; an aggregate returns one row, so
            // the loop reads once. Any exception returns 0.
            Cursor c = myDataBase.rawQuery("SELECT MAX(CAST(message_id as INTEGER)) AS message_id FROM message", null);
            while (c.moveToNext()) {
                id = c.getInt(0);
            }
            c.close();
            myDataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return id;

    }

    public int fetchAllMessagegetcount() {
        int id = 0;
        try {
            openDataBase();
            // Counts by loading every row into a cursor; on any exception the count stays 0.
            Cursor cursor = myDataBase.rawQuery("SELECT * FROM message", null);

            id = cursor.getCount();
            cursor.close();
            myDataBase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public int fetchAllphotocount() {
        int id = 0;
        try {
            openDataBase();
            // Counts all image_table rows, including rows from insertImage that have no keyid.
            Cursor cursor = myDataBase.rawQuery("SELECT * FROM image_table", null);

            id = cursor.getCount();
            cursor.close();
            myDataBase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public int getMaxPhotoMessageid() {
        int id = 0;
        try {

            openDataBase();
            // keyid is compared numerically; MAX ignores the null keyid of rows added by
            // insertImage.
            Cursor c = myDataBase.rawQuery("SELECT MAX(CAST(keyid as INTEGER)) AS keyid FROM image_table", null);
            while (c.moveToNext()) {
                id = c.getInt(0);
            }
            c.close();
            myDataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return id;

    }

    public void deletRecordAll() {
        try {
            openDataBase();
            // Removes every image_table row but leaves the message table and any downloaded files
            // untouched.
            myDataBase.execSQL("delete from "
                    + "image_table");
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deletRecord() {
        try {
            openDataBase();
            // Deletes message rows with message_id from 127 through 178 inclusive; failures are
            // only logged.
            myDataBase.execSQL("delete from "
                    + "message where message_id >= 127 and message_id <= 178");
            Log.e("delete", "Record");
            close();

        } catch (Exception e) {
            Log.e("abc", "---------------");
            e.printStackTrace();
        }
    }

    /**
     * Streams the asset named like the database into the database path in 1024-byte chunks; read
     * returns -1 at end of stream, which ends the loop.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(myContext.getString(R.string.DB_NAME));

        // Path to the just created empty db
        String outFileName = myContext.getDatabasePath(myContext.getString(R.string.DB_NAME)).getPath();

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Tests only that the file exists, not that it holds a valid or complete database.
     */
    private boolean checkDataBase() {

        try {
            String myPath = myContext.getDatabasePath(myContext.getString(R.string.DB_NAME)).getPath();
            File file = new File(myPath);
            if (file.exists()) {

                return true;
            }
        } catch (SQLiteException e) {

            e.printStackTrace();
        }

        return false;
    }

    public static void openDataBase() throws SQLException {

        //Open the database
        String myPath = myContext.getDatabasePath(myContext.getString(R.string.DB_NAME)).getPath();
        if (myDataBase != null)
            myDataBase.close();
        // Opens read-write directly, outside SQLiteOpenHelper, so no version check or onUpgrade
        // runs here; a missing file makes it throw.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        // super.close also closes any database the helper itself opened, such as the one from
        // createDataBase.
        super.close();

    }

    /**
     * Empty because the schema comes from the copied asset, which overwrites a freshly created
     * helper database right after.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    public List<MessageModel> fetchAllPhoto() {
        List<MessageModel> list = new ArrayList<>();
        try {
            openDataBase();
            Cursor cursor = myDataBase.rawQuery("SELECT * FROM image_table order by keyid desc", null);

            while (cursor.moveToNext()) {
                MessageModel model = new MessageModel();
                // Reads by position: in the schema onUpgrade creates, index 1 is keyid and index 2
                // is photo, so the photo file name lands in the message field.
                model.setId(cursor.getInt(1));
                model.setMessage(cursor.getString(2));
                list.add(model);

            }
            myDataBase.close();
            cursor.close();
            myDataBase.releaseMemory();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null rather than an empty list.
            return null;
        }
        return list;

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The helper is built with DATABASE_VERSION, so newVersion always equals it and this
        // branch always runs; onUpgrade itself is called only for stored versions from 1 to 14.
        if (newVersion == DATABASE_VERSION) {
            try {
                String CREATE_TABLE = "CREATE TABLE image_table("
                        + ID + " INTEGER PRIMARY KEY, " + KEY_ID + " INTEGER, " + KEY_PHOTO
                        + " TEXT, " + KEY_MESSAGE
                        + " TEXT )";
                // CREATE TABLE without IF NOT EXISTS throws when the table already exists; the
                // catch lets the upgrade finish so the stored version is still raised.
                db.execSQL(CREATE_TABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        onCreate(db);
    }

    public List<MessageModel> fetchAllMessage() {
        List<MessageModel> list = new ArrayList<>();
        try {
            openDataBase();
            // Cast so ids sort numerically, highest first; columns 1 and 2 are read by position,
            // so the message table's column order matters.
            Cursor cursor = myDataBase.rawQuery("SELECT * FROM message order by CAST(message_id AS INTEGER) desc", null);

            while (cursor.moveToNext()) {
                MessageModel model = new MessageModel();
                model.setId(cursor.getInt(1));
                model.setMessage(cursor.getString(2));
                list.add(model);

            }
            myDataBase.close();
            cursor.close();
            myDataBase.releaseMemory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;

    }
}
