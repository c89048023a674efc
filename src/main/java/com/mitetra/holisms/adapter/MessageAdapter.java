/*
 * Turns a list of MessageModel rows into RecyclerView rows. onCreateViewHolder inflates
 * item_message through the stored activity, the ViewHolder looks up its message_text view once,
 * and onBindViewHolder writes the model's message text into that view on each bind.
 */
package com.mitetra.holisms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.holisms.R;
import com.mitetra.holisms.model.MessageModel;

import java.util.List;

/**
 * One row per message, showing its text in the list's order. A null list shows no rows.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<MessageModel> list;
    private Activity activity;

    public MessageAdapter(List<MessageModel> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row gets matching layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so RecyclerView never asks for a bind with a
        // null list.
        holder.messageText.setText(list.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView messageText;

        public ViewHolder(View view) {
            super(view);
            messageText = view.findViewById(R.id.message_text);
        }
    }
}
