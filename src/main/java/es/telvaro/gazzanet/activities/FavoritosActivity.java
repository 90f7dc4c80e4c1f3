/*
 * Adds FavoritosFragment to the container and gives its base activity the favourites layout and a
 * back arrow as close icon.
 */
package es.telvaro.gazzanet.activities;

import android.os.Bundle;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.FavoritosFragment;

/**
 * Hosts FavoritosFragment, the list of stored favourites.
 */
public class FavoritosActivity extends MenuItemActivity {

    private static final String TAG_FAVORITOS = "tag_favoritos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a first creation; after recreation the fragment manager restores the list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FavoritosFragment.newInstance(), TAG_FAVORITOS)
                    .commit();
        }
    }

    @Override
    public int getCloseIconResource() {
        return R.drawable.ic_back;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favoritos;
    }
}
