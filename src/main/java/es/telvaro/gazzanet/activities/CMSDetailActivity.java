/*
 * Shows the articles of a list in a pager and holds helpers shared with CMSSingleDetailActivity.
 * onCreate reads the list, section and start position from the Intent and adds CMSPagerFragment;
 * the fragment then asks this activity, through its listener interfaces, for the list with
 * getCMSList and for related news with getMoreNews. The static helpers set the toolbar's back
 * arrow, add or remove a favourite in the local database with a toast and bookmark tracking, and
 * rebuild the related-news lists saved by the main screen as lite NoticiaItems.
 */
package es.telvaro.gazzanet.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.NoticiaItemLite;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.database.favoritos.DatabaseNoticias;
import es.telvaro.gazzanet.fragments.CMSPagerFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Article detail over a list: pages through the "arg_cms_list" items from "arg_initial_position"
 * with CMSPagerFragment; "arg_selection_selected" is the menu section they come from.
 */
public class CMSDetailActivity extends BaseActivity implements CMSPagerFragment.OnGetCMSListListener,
        CMSPagerFragment.OnCMSPagerListener {

    public static final String ARG_CMS_LIST = "arg_cms_list";
    public static final String ARG_INITIAL_POSITION = "arg_initial_position";
    public static final String ARG_SELECTION_SELECTED = "arg_selection_selected";

    /**
     * Tag under which the pager fragment is added to the container.
     */
    private static final String TAG_PAGER = "tag_cms_pager";

    /**
     * Lists saved by the main screen (PersistentData.saveLiteCMSList), in the order the detail's
     * related news shows them: most seen video, recommended, highlighted.
     */
    private static final String[] MORE_NEWS_LISTS = {"PortadaVideoList", "PortadaNewsList", "DestacadasList"};

    private CMSList mCMSList;
    private MenuItem mMenuItem;
    private CMSList mMoreNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are null when the caller did not pass them; the list is handed to the pager
        // through getCMSList as read.
        mCMSList = getIntent().getParcelableExtra(ARG_CMS_LIST);
        mMenuItem = getIntent().getParcelableExtra(ARG_SELECTION_SELECTED);
        // The first item when the caller gave no position.
        int position = getIntent().getIntExtra(ARG_INITIAL_POSITION, 0);

        // BaseActivity.onCreate has already made the toolbar the action bar, so initToolbar must
        // come after super.onCreate.
        initToolbar(this);

        // Only on a first creation; after recreation the fragment manager restores the pager, and
        // replacing it would lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, CMSPagerFragment.newInstance(position, mMenuItem), TAG_PAGER)
                    .commit();
        }
    }

    /**
     * Back arrow on the toolbar, closing the screen.
     */
    static void initToolbar(final BaseActivity activity) {
        // The action bar is null when the layout has no toolbar; both steps are guarded so the
        // helper works either way.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // An empty title leaves only the back arrow on the toolbar.
            actionBar.setTitle("");
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (activity.mToolbar != null) {
            // The arrow goes through onBackPressed, so overrides such as
            // CMSSingleDetailActivity's, which opens the main screen first, also apply to it.
            activity.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_detail;
    }

    /***********************************************************************************************
     * OnGetCMSListListener / OnCMSPagerListener
     **********************************************************************************************/

    @Override
    public CMSList getCMSList() {
        return mCMSList;
    }

    @Override
    public void onCMSItemFavClicked(CMSItem cmsItem, String jsonData) {
        // The section's analytics id is the feed for bookmark tracking; it is empty when no
        // section was passed.
        toggleFavorito(this, cmsItem, jsonData, mMenuItem != null ? mMenuItem.getIdAnalitica() : "");
    }

    @Override
    public void onNoticiaImageClick(View vImage, MultimediaImagen multimediaImagen) {
    }

    @Override
    public void onShowFavSnackBar(View view) {
    }

    @Override
    public CMSList getMoreNews() {
        // Loaded on first request and kept, since it reads preferences and parses JSON for every
        // saved list.
        if (mMoreNews == null) {
            mMoreNews = loadMoreNews(this);
        }
        return mMoreNews;
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onNoticiaScroll(int scroll, int maxScroll, int currentPage, CMSItem type) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Adds the article to the favourites, with the article JSON the detail downloaded, or removes
     * it when it is already there, and tells the user which.
     */
    static void toggleFavorito(Activity activity, CMSItem item, String jsonData, String feed) {
        // The database is closed in finally, so it closes even when the toggle throws.
        DatabaseNoticias db = new DatabaseNoticias(activity);
        db.open();
        int result;
        try {
            result = DatabaseNoticias.toggle_fav(activity, db, item, jsonData);
        } finally {
            db.close();
        }

        int message;
        // Three outcomes: added, limit reached with nothing stored, and any other result taken as
        // removed.
        if (result == DatabaseNoticias.FAV_ADDED) {
            message = R.string.fav_added;
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            // Tracking needs the app's own tracker and a full NoticiaItem; other item types are
            // stored without tracking.
            if (tracker instanceof GazzanetOmnitureTracker && item instanceof NoticiaItem) {
                ((GazzanetOmnitureTracker) tracker).trackBookmark(activity, feed, (NoticiaItem) item);
            }
        } else if (result == DatabaseNoticias.MAX_FAV_IN_DATABASE_FLAG) {
            message = R.string.fav_max;
        } else {
            message = R.string.fav_removed;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The related news shown under an article: the lists the main screen saved, as lite items that
     * the detail loads in full when opened.
     */
    static CMSList loadMoreNews(Context context) {
        CMSList moreNews = new CMSList();
        Gson gson = new Gson();
        // Lists are appended in the array's order; an item present in two lists appears twice.
        for (String key : MORE_NEWS_LISTS) {
            String json = PersistentData.getString(context, key);
            // A missing key or empty value skips that list.
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            List<NoticiaItemLite> items;
            // Malformed JSON in one list is logged and skipped while the other lists still load;
            // Gson reports bad syntax with runtime exceptions.
            try {
                items = gson.fromJson(json, new TypeToken<List<NoticiaItemLite>>() {
                }.getType());
            } catch (RuntimeException e) {
                e.printStackTrace();
                continue;
            }
            // Gson returns null for a JSON value of null, which also skips the list.
            if (items == null) {
                continue;
            }
            for (NoticiaItemLite lite : items) {
                // Null entries in a saved array are dropped rather than added as empty items.
                if (lite != null) {
                    moreNews.add(toNoticiaItem(lite));
                }
            }
        }
        return moreNews;
    }

    /**
     * Copies the stored fields into a NoticiaItem marked as lite, so the detail knows to load the
     * full article.
     */
    private static NoticiaItem toNoticiaItem(NoticiaItemLite lite) {
        NoticiaItem item = new NoticiaItem();
        item.setId(lite.getId());
        item.setTitulo(lite.getTitulo());
        item.setType(lite.getType());
        item.setCintillo(lite.getCintillo());
        item.setEntradilla(lite.getEntradilla());
        item.setAntetitulo(lite.getAntetitulo());
        item.setSectionId(lite.getSectionId());
        item.setSectionName(lite.getSectionName());
        item.setLink(lite.getLink());
        item.setLinkRedireccion(lite.getLinkRedireccion());
        item.setHasVideo(lite.isHasVideo());
        item.setLiteVersion(true);
        // publishedAt is milliseconds since the epoch; 0 or less means no date. It is written with
        // day name, day, month, year, time and zone offset, using English names whatever the
        // device language.
        if (lite.getPublishedAt() > 0) {
            item.setPublishedAt(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
                    .format(new Date(lite.getPublishedAt())));
        }
        // Only the single image is kept, stored under key "1" of the multimedia map, and the
        // thumbnail points at that same key.
        if (!TextUtils.isEmpty(lite.getImage())) {
            MultimediaImagen imagen = new MultimediaImagen();
            imagen.setUrl(lite.getImage());
            imagen.setHasIcon(lite.getHasIcon());
            LinkedHashMap<String, Multimedia> multimedia = new LinkedHashMap<>();
            multimedia.put("1", imagen);
            item.setMultimedia(multimedia);
            item.setThumbnail("1");
        }
        return item;
    }
}
