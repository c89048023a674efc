/*
 * Shows stored text messages, highest id first, in a vertical list using the activity_message
 * layout. onCreateView inflates the layout and attaches a linear layout manager, then builds the
 * database helper, ensures the database file exists and loads every message into a MessageAdapter.
 */
package com.mitetra.holisms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.holisms.R;
import com.mitetra.holisms.adapter.MessageAdapter;
import com.mitetra.holisms.databasehandler.DatabaseHelper;
import com.mitetra.holisms.model.MessageModel;

import java.io.IOException;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private View view;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private DatabaseHelper databaseHelper;

    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_message, container, false);
        // Must run before prepareView, which sets the adapter on the RecyclerView found here.
        initComponents();
        prepareView();
        setActionListener();
        return view;
    }

    private void initComponents() {
        mRecyclerView = view.findViewById(R.id.recycleview);
        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void prepareView() {
        databaseHelper = new DatabaseHelper(getContext());
        try {
            // Must precede fetchAllMessage so the file exists and any upgrade has run; a failed
            // asset copy arrives as an Error, which this catch does not handle.
            databaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // list is null if the query throws.
        List<MessageModel> list = databaseHelper.fetchAllMessage();
        mAdapter = new MessageAdapter(list, getLifecycleActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setActionListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
