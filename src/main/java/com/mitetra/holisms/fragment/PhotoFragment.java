/*
 * Shows stored photo records in a two-column grid, highest keyid first, using the activity_message
 * layout. onCreateView inflates the layout and sets the grid, then prepareView ensures the
 * database exists, loads the photo rows and the largest keyid, and passes both to a PhotoAdapter.
 */
package com.mitetra.holisms.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.holisms.R;
import com.mitetra.holisms.adapter.PhotoAdapter;
import com.mitetra.holisms.databasehandler.DatabaseHelper;
import com.mitetra.holisms.model.MessageModel;

import java.io.IOException;
import java.util.List;

public class PhotoFragment extends BaseFragment {

    private View view;
    private RecyclerView mRecyclerView;
    private PhotoAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private DatabaseHelper databaseHelper;

    public PhotoFragment() {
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
        mLayoutManager = new GridLayoutManager(getLifecycleActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void prepareView() {
        databaseHelper = new DatabaseHelper(getContext());
        try {
            // Runs before any query so the database file exists and older files have gained
            // image_table through onUpgrade.
            databaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<MessageModel> list = databaseHelper.fetchAllPhoto();
        // Reopens the database, since fetchAllPhoto closed the shared handle; any query failure
        // yields 0.
        int maxId = databaseHelper.getMaxPhotoMessageid();
        Log.e("max is", maxId + "");
        mAdapter = new PhotoAdapter(list, getLifecycleActivity(), maxId);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setActionListener() {

    }
}
