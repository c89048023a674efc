/*
 * Fragment base whose getLifecycleActivity returns the host activity, null while detached.
 */
package com.mitetra.holisms.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    public Activity getLifecycleActivity() {
        return getActivity();
    }

}
