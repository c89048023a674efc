/*
 * Checks DatabaseHelper directly against its file in the app's database path. setUp copies the
 * asset with a fresh helper before each test. Tests that need image_table call createDataBase
 * again on another helper, which upgrades the copy to version 15. open reads the file without
 * going through the helper, and messageIds reduces fetchAllMessage to its ids in returned order.
 */
package com.mitetra.holisms.databasehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.mitetra.holisms.R;
import com.mitetra.holisms.model.ImageModel;
import com.mitetra.holisms.model.MessageGetModel;
import com.mitetra.holisms.model.MessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private File file;
    private DatabaseHelper helper;

    @Before
    public void setUp() throws Exception {
        // Uses the same DB_NAME resource as the helper, so open reads the exact file the helper
        // wrote.
        file = context.getDatabasePath(context.getString(R.string.DB_NAME));
        helper = new DatabaseHelper(context);
        helper.createDataBase();
    }

    private SQLiteDatabase open() {
        // A raw read-only open runs no upgrade, so the version and tables seen are exactly what
        // the helper left.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private static boolean hasImageTable(SQLiteDatabase db) {
        // sqlite_master has one row per named table, so a count of 1 means image_table exists.
        return db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"image_table"}).getCount() == 1;
    }

    private List<Integer> messageIds() {
        List<Integer> ids = new ArrayList<>();
        for (MessageModel model : helper.fetchAllMessage()) {
            ids.add(model.getId());
        }
        return ids;
    }

    private static MessageGetModel.DataBean message(String id) {
        MessageGetModel.DataBean bean = new MessageGetModel.DataBean();
        bean.setMessage_id(id);
        bean.setMessage_text("text " + id);
        return bean;
    }

    @Test
    public void firstUseCopiesTheAssetAndALaterOpenUpgradesItTo15() throws Exception {
        SQLiteDatabase db = open();
        // A freshly copied asset is at version 14 without image_table; only a second helper's
        // createDataBase moves it to 15.
        assertEquals(14, db.getVersion());
        assertFalse(hasImageTable(db));
        db.close();
        new DatabaseHelper(context).createDataBase();
        db = open();
        assertEquals(15, db.getVersion());
        assertTrue(hasImageTable(db));
        db.close();
    }

    @Test
    public void insertAnswerStoresOnlyNumericIdsAboveTheMaximum() {
        // Traced: id 10 above maximum 9 is stored; 9 against maximum 9 is skipped; 10 against
        // maximum 10 is skipped. A duplicate is therefore dropped whenever the caller passes the
        // current maximum.
        helper.insertAnswer(message("10"), 9);
        helper.insertAnswer(message("9"), 9);
        helper.insertAnswer(message("10"), 10);
        try {
            // A non-numeric id throws NumberFormatException, and nothing is stored for it.
            helper.insertAnswer(message("x"), 0);
            fail();
        } catch (NumberFormatException expected) {
        }
        // insertAnswerdd stores id 9 with no maximum check, leaving rows 10 and 9, returned
        // highest first, with a count of 2.
        helper.insertAnswerdd(9, "nine");
        assertEquals(Arrays.asList(10, 9), messageIds());
        assertEquals(10, helper.getMaxMessageid());
        assertEquals(2, helper.fetchAllMessagegetcount());
    }

    @Test
    public void insertphotoStoresKeyidAndFileNameAndQueuesTheDownload() throws Exception {
        // The second createDataBase adds image_table, which insertphoto writes to.
        new DatabaseHelper(context).createDataBase();
        ImageModel.DataBean bean = new ImageModel.DataBean();
        bean.setMessage_id("7");
        bean.setImage_path("https://example.com/img/a.jpg");
        helper.insertphoto(bean);
        // insertImage adds a photo row without queuing a download, so the photo count is 2 while
        // the request count stays at 1.
        helper.insertImage("only a message");
        List<MessageModel> photos = helper.fetchAllPhoto();
        // fetchAllPhoto returns the keyid parsed from message_id, and the file name taken from the
        // URL's last path segment.
        assertEquals(7, photos.get(0).getId());
        assertEquals("a.jpg", photos.get(0).getMessage());
        assertEquals(7, helper.getMaxPhotoMessageid());
        assertEquals(2, helper.fetchAllphotocount());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Uri.parse("https://example.com/img/a.jpg"), request.getUri());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".HoliSMS");
        // The download lands in Downloads/.HoliSMS under the same name that PhotoAdapter later
        // decodes.
        assertEquals(Uri.fromFile(new File(folder, "a.jpg")), request.getDestination());
    }

    @Test
    public void deletRecordKeepsIdsOutside127To178AndDeletRecordAllEmptiesPhotos() throws Exception {
        new DatabaseHelper(context).createDataBase();
        // The ids sit on both sides of each bound: deletRecord removes 127 and 178 but keeps 126
        // and 179, so both ends of the range are inclusive.
        for (int id : new int[]{126, 127, 178, 179}) {
            helper.insertAnswerdd(id, "m");
        }
        helper.insertImage("p");
        helper.deletRecord();
        // deletRecordAll leaves messages 179 and 126 in place but empties the photo table, so
        // fetchAllphotocount returns 0.
        helper.deletRecordAll();
        assertEquals(Arrays.asList(179, 126), messageIds());
        assertEquals(0, helper.fetchAllphotocount());
    }
}
