package es.telvaro.gazzanet.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uecoreeditorial.UEBaseActivity;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;

import es.telvaro.gazzanet.R;

/**
 * Activity base de la aplicación: carga el layout principal de la subclase y pone su toolbar
 * (R.id.toolbar) como action bar.
 */
public abstract class BaseActivity extends UEBaseActivity {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the toolbar lookup, because the toolbar lives in the subclass
        // layout.
        setContentView(getMainLayout());

        mToolbar = findViewById(R.id.toolbar);
        // A layout without R.id.toolbar leaves mToolbar null and sets no action bar; initToolbar
        // checks for this.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * @return el layout de la activity; debe contener una Toolbar con id R.id.toolbar
     */
    protected abstract int getMainLayout();

    /**
     * Recarga los datos de la pantalla; por defecto, los de los fragments que se muestran.
     */
    public void refreshData() {
        refreshDataChildren();
    }

    /**
     * Pide la recarga a cada fragment mostrado que sepa recargarse.
     */
    public void refreshDataChildren() {
        // Only fragments that implement UERefreshFrame are reloaded; all others are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UERefreshFrame) {
                ((UERefreshFrame) fragment).refreshData();
            }
        }
    }
}
