/*
 * Shows one article in a NoticiaDetailFragment, using the toolbar, favourite and related-news
 * helpers of CMSDetailActivity. onCreate decides how the fragment gets its content: a full
 * NoticiaItem is passed directly with its section, otherwise the fragment receives an address to
 * load. Back from a screen that is the root of its task opens the main screen first.
 */
package es.telvaro.gazzanet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.NoticiaDetailFragment;

/**
 * One article: the "arg_cms_item" item, or the article JSON at "arg_url_cms_item" (opened from a
 * notification, Taboola or a favourite without stored JSON; "arg_tipo_cms_item" is always
 * "noticia" there). "arg_from" says where it was opened from.
 */
public class CMSSingleDetailActivity extends BaseActivity implements NoticiaDetailFragment.OnNoticiaDetailListener {

    public static final String ARG_CMS_ITEM = "arg_cms_item";
    public static final String ARG_URL_CMS_ITEM = "arg_url_cms_item";
    public static final String ARG_FROM = "arg_from";

    private static final String TAG_DETAIL = "tag_cms_detail";

    private CMSList mMoreNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, so the toolbar is already the action bar.
        CMSDetailActivity.initToolbar(this);

        // Only on a first creation; after recreation the fragment manager restores the detail.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            CMSItem item = intent.getParcelableExtra(ARG_CMS_ITEM);
            String url = intent.getStringExtra(ARG_URL_CMS_ITEM);
            String from = intent.getStringExtra(ARG_FROM);

            NoticiaDetailFragment fragment;
            // A NoticiaItem is passed with its section; any other item passes its link, and with
            // no item the "arg_url_cms_item" value is passed, which may itself be null.
            if (item instanceof NoticiaItem) {
                fragment = NoticiaDetailFragment.newInstance((NoticiaItem) item, null, null, null, true, item.getSectionId(), from);
            } else {
                fragment = NoticiaDetailFragment.newInstance(null, item != null ? item.getLink() : url, null, null, true, null, from);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, TAG_DETAIL)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opened on its own (from a notification the task holds only this screen), back goes to the
     * main screen.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            // The main screen is started before super.onBackPressed finishes this one, so the task
            // still has a screen left.
            startActivity(new Intent(this, MainContainerActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_detail;
    }

    /***********************************************************************************************
     * OnNoticiaDetailListener
     **********************************************************************************************/

    @Override
    public CMSList getMoreNews() {
        if (mMoreNews == null) {
            // Loaded once and kept, as in CMSDetailActivity.
            mMoreNews = CMSDetailActivity.loadMoreNews(this);
        }
        return mMoreNews;
    }

    @Override
    public MenuItem getMenuItem() {
        // A single article has no menu section.
        return null;
    }

    @Override
    public void onNoticiaShowFavSnackBar(View view) {
    }

    @Override
    public void onNoticiaFavClick(CMSItem item, String response) {
        // The "arg_from" value is the feed for bookmark tracking; it is null when the caller gave
        // none.
        CMSDetailActivity.toggleFavorito(this, item, response, getIntent().getStringExtra(ARG_FROM));
    }

    @Override
    public void onNoticiaImageClick(View view, MultimediaImagen imagen) {
    }
}
