/*
 * Drives the whole app under Robolectric and checks what the two screens show. Each test first
 * sets up the database or files and only then builds MainActivity, because the fragments read them
 * when they are created. screen finds a fragment's list through its container, and row binds one
 * position without layout so its view can be read. The tests cover fragment order, newest-first
 * ordering, the photo grid and its folder, and empty screens when the queries fail.
 */
package com.mitetra.holisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.holisms.databasehandler.DatabaseHelper;
import com.mitetra.holisms.fragment.HomeFragment;
import com.mitetra.holisms.fragment.PhotoFragment;
import com.mitetra.holisms.model.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the Robolectric application context; the database file it locates is the one the
     * fragments open.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both fragments use the recycleview id, so the search starts at the container to pick the
     * right list.
     */
    private static RecyclerView screen(MainActivity activity, int container) {
        return activity.findViewById(container).findViewById(R.id.recycleview);
    }

    private static android.view.View row(RecyclerView view, int position) {
        RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
        view.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void startShowsBothScreensHomeFirstAndOnlyOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView messages = screen(activity, R.id.home_container);
        RecyclerView photos = screen(activity, R.id.photo_container);
        // isShown needs the view and all its ancestors to be visible, so this also proves that
        // both containers are attached.
        assertTrue(messages.isShown() && photos.isShown());
        // HomeFragment copies the asset first, then PhotoFragment's open adds image_table
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The fragment manager keeps fragments in the order they were added, so index 0 being
        // HomeFragment confirms the copy-before-upgrade order.
        assertTrue(fragments.get(0) instanceof HomeFragment && fragments.get(1) instanceof PhotoFragment);
        // recreate passes a saved state, so onCreate skips the transaction and the restored
        // fragments stay at two instead of four.
        assertEquals(2, controller.recreate().get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void messagesShowHighestIdFirst() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.createDataBase();
        // The rows go in before the activity starts, so the fragment's first read sees them.
        // Inserting 9 before 10 shows that the display order comes from the id, not from insertion
        // order.
        helper.insertAnswerdd(9, "nine");
        helper.insertAnswerdd(10, "ten");
        RecyclerView messages = screen(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.home_container);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("ten", ((TextView) row(messages, 0)).getText().toString());
        assertEquals("nine", ((TextView) row(messages, 1)).getText().toString());
    }

    @Test
    public void photosShowFromTheDownloadFolderInTwoColumnsHighestKeyidFirst() throws Exception {
        // The first helper copies the asset, and the second helper's createDataBase upgrades the
        // copy to version 15 with image_table, which insertphoto needs.
        new DatabaseHelper(context).createDataBase();
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.createDataBase();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".HoliSMS");
        for (int keyid : new int[]{3, 12}) {
            ImageModel.DataBean bean = new ImageModel.DataBean();
            bean.setMessage_id(String.valueOf(keyid));
            // The last URL path segment becomes the stored file name, so keyid 12 is shown from
            // 12.png.
            bean.setImage_path("https://example.com/img/" + keyid + ".png");
            helper.insertphoto(bean);
            // Writes a real PNG of keyid by keyid pixels where PhotoAdapter looks, so the decoded
            // width tells which file a cell loaded.
            ImageIO.write(new BufferedImage(keyid, keyid, BufferedImage.TYPE_INT_RGB), "png", new File(folder, keyid + ".png"));
        }
        RecyclerView photos = screen(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.photo_container);
        // A span count of 2 is the number of columns in the photo grid.
        assertEquals(2, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        assertEquals(2, photos.getAdapter().getItemCount());
        Bitmap first = ((BitmapDrawable) ((ImageView) row(photos, 0)).getDrawable()).getBitmap();
        // Keyid 12 is inserted last but appears at position 0, so order is by keyid, highest
        // first. The width of 12 confirms the file was actually decoded.
        assertEquals(new File(folder, "12.png").getPath(), shadowOf(first).getCreatedFromPath());
        assertEquals(12, first.getWidth());
    }

    @Test
    public void failedQueriesShowEmptyScreens() {
        // A database at version 15 with no tables: both fetches fail and return null
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(context.getString(R.string.DB_NAME)), null);
        // The version is already at 15 and the file has no tables, so the later open is expected
        // to leave the schema as it is and let both queries fail.
        db.setVersion(15);
        db.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Zero on both screens relies on each adapter returning 0 for the null list that a failed
        // fetch gives.
        assertEquals(Arrays.asList(0, 0), Arrays.asList(screen(activity, R.id.home_container).getAdapter().getItemCount(),
                screen(activity, R.id.photo_container).getAdapter().getItemCount()));
    }
}
