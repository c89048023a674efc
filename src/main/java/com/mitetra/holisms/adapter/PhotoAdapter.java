/*
 * Turns photo rows into grid cells. Each bind builds a path from the public Downloads directory,
 * the .HoliSMS folder and the row's message as the file name. It then decodes that file into a
 * bitmap and sets it on the cell's ImageView. Decoding runs again on every bind, on the calling
 * thread.
 */
package com.mitetra.holisms.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.holisms.R;
import com.mitetra.holisms.model.MessageModel;

import java.io.File;
import java.util.List;

/**
 * One cell per photo, showing the file that the model's message names in the folder that
 * DatabaseHelper.downloadFile saves into. A null list shows no cells.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private List<MessageModel> list;
    private Activity activity;
    private int maxId;

    public PhotoAdapter(List<MessageModel> list, Activity activity, int maxId) {
        this.list = list;
        this.activity = activity;
        this.maxId = maxId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For example, a row whose message is a.jpg maps to Downloads/.HoliSMS/a.jpg. The row's id
        // plays no part in the path.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/.HoliSMS", list.get(position).getMessage());
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, and
        // setImageBitmap(null) then leaves the cell blank instead of throwing.
        holder.photoImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoImage;

        public ViewHolder(View view) {
            super(view);
            photoImage = view.findViewById(R.id.photo_image);
        }
    }
}
