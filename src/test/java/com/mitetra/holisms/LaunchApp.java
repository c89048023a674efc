/*
 * Starts MainActivity once and finds the RecyclerView inside each fragment container. It prints
 * the message texts in list order, the photo count with the grid's column count, and the path each
 * photo bitmap was decoded from.
 */
package com.mitetra.holisms;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric, its host here, and prints what both screens show. It
 * is not a test and asserts nothing. Run it with mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /**
     * Creates and binds a holder directly instead of laying out the list, so any position can be
     * read even if it would be off screen. The returned item view is the row's root view.
     */
    private static View cell(RecyclerView view, int position) {
        RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
        view.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fragments inflate a list with the same recycleview id, so each lookup starts from
        // its own container to reach the right one.
        RecyclerView messages = activity.findViewById(R.id.home_container).findViewById(R.id.recycleview);
        RecyclerView photos = activity.findViewById(R.id.photo_container).findViewById(R.id.recycleview);
        System.out.println("Messages: " + messages.getAdapter().getItemCount());
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) {
            System.out.println("  " + ((TextView) cell(messages, i)).getText());
        }
        System.out.println("Photos: " + photos.getAdapter().getItemCount() + ", in "
                + ((GridLayoutManager) photos.getLayoutManager()).getSpanCount() + " columns");
        for (int i = 0; i < photos.getAdapter().getItemCount(); i++) {
            // The cell's root is cast to ImageView. getCreatedFromPath is the path Robolectric
            // recorded when the bitmap was decoded, which shows which file the cell loaded.
            BitmapDrawable image = (BitmapDrawable) ((ImageView) cell(photos, i)).getDrawable();
            System.out.println("  " + shadowOf(image.getBitmap()).getCreatedFromPath());
        }
    }
}
