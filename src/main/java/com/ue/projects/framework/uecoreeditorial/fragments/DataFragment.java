/*
 * Holds one CMSList by reference: setData stores the list it is given and getData returns it, or
 * null if setData has not been called yet on this retained instance.
 */
package com.ue.projects.framework.uecoreeditorial.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

/**
 * Retained fragment that keeps a CMSList across configuration changes
 */
public class DataFragment extends Fragment {

    private CMSList data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

    }

    public CMSList getData() {
        return data;
    }

    public void setData(CMSList data) {
        this.data = data;
    }
}
