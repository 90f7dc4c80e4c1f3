package com.ue.projects.framework.uemenu.fragments;

import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * Menu section shown as a web page. The app's web sections tell the activity through
 * {@link OnWebFragmentListener} when they are attached.
 */
public class WebFragment extends Fragment {

    public interface OnWebFragmentListener {
        /**
         * Receives the menu item of the web section that was attached.
         */
        void onWebFragmentAttached(MenuItem selectedItem);
    }
}
