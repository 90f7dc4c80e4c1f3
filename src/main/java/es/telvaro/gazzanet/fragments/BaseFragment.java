/*
 * Base for the app's fragments. It stores the tracked flag in the saved state, and once the view
 * exists it sets the app bar elevation according to how the fragment is nested.
 */
package es.telvaro.gazzanet.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.utils.Utils;

/**
 * Fragment base de la aplicación.
 */
public abstract class BaseFragment extends UEBaseFragment {

    protected static final String OMNITURE_TRACKED_KEY = "OMNITURE_TRACKED_KEY";
    /**
     * Stored under OMNITURE_TRACKED_KEY whenever the state is saved; subclasses own its value.
     */
    protected boolean tracked;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(OMNITURE_TRACKED_KEY, this.tracked);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Cambia la elevación de la ActionBar dependiendo del fragment que esté mostrando
        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
        // A fragment with no parent, or with a parent that Utils.isParentTabsFragment rejects,
        // counts as top level and gets the default elevation. One inside a tabs parent gets 0.
        // Both branches need API 21 or later and an appBarLayout in the view.
        if(getParentFragment() == null || !Utils.isParentTabsFragment(getParentFragment())){
            //Fragment de primer nivel
            if(appBarLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appBarLayout.setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
            }
        } else {
            //No es fragment de primer nivel
            if(appBarLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appBarLayout.setElevation(0);
            }
        }
    }
}
