/*
 * Shows a search screen: a toolbar holding an edit field and a close/search icon, above a fragment
 * that shows the results. Submitting with the keyboard's search action tracks the query and asks
 * the fragment to search. The searching flag records whether the icon shows close, while editing,
 * or search, after a submit or a clear. A clicked result opens a detail screen with request code
 * 3741, and a result code 3 from it is passed on to this activity's caller before the screen goes
 * back.
 */
package es.telvaro.gazzanet.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.listeners.SearchActivityListener;

public class SearchActivity extends AppCompatActivity implements SearchActivityListener {

    /**
     * True while editing: the icon shows close and pressing it clears the text. False after a
     * search or a clear: the icon shows search and pressing it reopens the keyboard.
     */
    boolean searching = true;

    SearchActivityFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // All setup, including attaching the results fragment, happens only when the support
        // action bar exists.
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mSearchFragment = SearchActivityFragment.newInstance();

            final EditText et = (EditText) findViewById(R.id.search_et);

            et.callOnClick();
            // May be null; the submit branch and the icon listener below both check it.
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    boolean consumed = false;

                    // Other editor actions return false and are left to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        // The icon and the flag change only when the input service exists, but the
                        // search runs either way.
                        if (imm != null) {
                            final ImageView closeImage = (ImageView) findViewById(R.id.close_search);
                            closeImage.setImageResource(R.drawable.ic_search);
                            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                            searching = false;

                        }
                        String text = v.getText().toString();

                        initSearch(text);

                        consumed = true;
                    }
                    return consumed;
                }
            });

            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!searching) {
                        ImageView closeSearch = (ImageView) findViewById(R.id.close_search);
                        closeSearch.setImageResource(R.drawable.ic_close);
                        searching = true;
                    }
                }
            });

            if (imm != null) {
                imm.showSoftInput(et, 0);

                findViewById(R.id.close_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (searching) {
                            // Only the field is reset here; the fragment is not told, so its shown
                            // results stay.
                            et.setText("");
                            final ImageView closeImage = (ImageView) findViewById(R.id.close_search);
                            closeImage.setImageResource(R.drawable.ic_search);
                            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                            searching = false;
                        } else {
                            et.requestFocus();
                            imm.showSoftInput(et, 0);

                            ((ImageView) findViewById(R.id.close_search)).setImageResource(R.drawable.ic_close);
                            searching = true;
                        }
                    }
                });
            }

            // commitAllowingStateLoss lets the transaction go through even after state was saved,
            // at the cost of losing it on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mSearchFragment).commitAllowingStateLoss();
        }

    }

    private void initSearch(String consulta) {

        // Tracking runs before the fragment starts its search.
        final UEOmnitureTracker ueOmnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
        if (ueOmnitureTracker != null && ueOmnitureTracker instanceof GazzanetOmnitureTracker ) {
            ((GazzanetOmnitureTracker)ueOmnitureTracker).trackSearchState(this,consulta);
        }

        mSearchFragment.search(consulta, 0);
    }
    @Override
    public void onNoticiaClicked(CMSItem item) {
        Bundle args = new Bundle();
        args.putParcelable("arg_cms_item", item);
        Intent detailIntent = new Intent(this, CMSSingleDetailActivity.class);
        detailIntent.putExtras(args);
        // Request code 3741 is matched in onActivityResult below.
        startActivityForResult(detailIntent, 3741);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from the detail is forwarded to this activity's caller and the screen
        // closes; any other result is ignored.
        if(requestCode==3741 && resultCode == 3){
            setResult(3);
            onBackPressed();
        }
    }
}
