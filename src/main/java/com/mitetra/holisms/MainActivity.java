package com.mitetra.holisms;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.mitetra.holisms.fragment.HomeFragment;
import com.mitetra.holisms.fragment.PhotoFragment;

/**
 * The launcher: messages above photos. HomeFragment goes first, so that its createDataBase copies
 * the asset database before PhotoFragment's opens and upgrades it.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After recreation the fragment manager restores both fragments
        // itself, so adding them again would stack a second pair.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, new HomeFragment())
                    .add(R.id.photo_container, new PhotoFragment())
                    .commit();
        }
    }
}
