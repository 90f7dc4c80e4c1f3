/*
 * newInstance stores both strings in the fragment's arguments, onCreate reads them back, and
 * onCreateView shows one of them in a single text view.
 */
package es.telvaro.gazzanet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import es.telvaro.gazzanet.R;

/**
 * Placeholder page for a menu item with no content of its own (the "guia" item inside tabs): it
 * shows the item's name.
 */
public class BlankFragment extends Fragment {
    private static final String ARG_NAME = "arg_name";
    private static final String ARG_TITLE_NAV = "arg_title_nav";

    private String mName;
    private String mTitleNav;

    public BlankFragment() {
        // Required empty public constructor
    }

    public static BlankFragment newInstance(String name, String titleNav) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_TITLE_NAV, titleNav);
        // Arguments, unlike constructor parameters, are kept when the system recreates the
        // fragment. Recreation goes through the empty public constructor, which is why the values
        // are not passed there.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mName = getArguments().getString(ARG_NAME);
            mTitleNav = getArguments().getString(ARG_TITLE_NAV);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        TextView text = (TextView) view.findViewById(R.id.blank_text);
        // A non-empty navigation title takes precedence; otherwise the name is shown. For example,
        // titleNav "" with name "Guida" shows "Guida".
        text.setText(!TextUtils.isEmpty(mTitleNav) ? mTitleNav : mName);
        return view;
    }
}
