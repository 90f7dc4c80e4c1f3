package es.telvaro.gazzanet.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;

/**
 * Pantalla secundaria abierta desde un item del menú (extra "current_selected_item"): toolbar con
 * el nombre del item y un icono de cierre, y una vista de progreso (R.id.progress_view).
 */
public abstract class MenuItemActivity extends AppCompatActivity {

    public static final String ARG_CURRENT_SELECTED_ITEM = "current_selected_item";

    protected MenuItem mMenuItem;
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below; without it the toolbar lookup finds
        // nothing and the toolbar is never set up.
        setContentView(getLayoutId());

        if (getIntent() != null) {
            // Stays null when the extra is missing, so subclasses must allow for a null item.
            mMenuItem = getIntent().getParcelableExtra(ARG_CURRENT_SELECTED_ITEM);
        }

        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            // Must come before getSupportActionBar so that the bar returned is this toolbar's.
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(getCloseIconResource());
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                // With no item or an empty name, the bar keeps the title it already had.
                if (mMenuItem != null && !TextUtils.isEmpty(mMenuItem.getName())) {
                    actionBar.setTitle(mMenuItem.getName());
                }
            }
            // Set after setSupportActionBar so this listener is the one that takes effect: the
            // icon always closes the screen.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * @return el icono de la toolbar que cierra la pantalla
     */
    public int getCloseIconResource() {
        // Subclasses may override this to use another icon.
        return R.drawable.ic_close;
    }

    /**
     * @return el layout de la pantalla; debe contener una Toolbar con id R.id.toolbar
     */
    public abstract int getLayoutId();

    /**
     * Muestra u oculta la vista de progreso del layout, si la tiene.
     */
    public void showProgressView(boolean show) {
        // Looked up on every call; in a layout without the view this does nothing.
        View progressView = findViewById(R.id.progress_view);
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
