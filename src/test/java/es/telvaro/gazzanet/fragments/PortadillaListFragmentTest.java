/*
 * Builds a host activity holding one PortadillaListFragment for a section whose ad model is
 * "portadilla", after AdHelper has been given the ADS configuration. Each test serves a list with
 * a chosen number of articles. rowsOf then unwraps the list's adapter and returns the article
 * titles and ad ids in adapter order, skipping section titles. With five articles the roba follows
 * the fourth and the banner follows the last. With two, the roba's position lies past the end and
 * only the banner remains.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadWithCustomViewsAdapter;
import com.ue.projects.framework.uecollections.adapters.WrapperRecyclerAdapter;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.dfp.AdHelper;

/**
 * A section list (PortadillaListFragment) placing the ad slots of its model ("portadilla": a bottom banner and a
 * roba at 4) among the articles it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class PortadillaListFragmentTest {

    /**
     * The time gaps and delay are zero, and the ad unit is keyed by the section id "serie-a". The
     * "portadilla" model has a banner fixed at the bottom and a roba at position 4.
     */
    private static final String ADS = """
            {"times":{"time_gap":0,"delay":0,"global_app_time_gap":0},
             "adunits":{"serie-a":"/1/app/serie-a"},
             "modelos":[{"id":"portadilla","tipos":[
               {"tipo":"banner","posiciones":[{"fixed":"bottom"}]},
               {"tipo":"roba","posiciones":[{"position":4,"sufixAdunit":"roba1"}]}]}]}
            """;

    /** A host as MainContainerActivity is one, showing one section list. */
    public static class Host extends AppCompatActivity implements PortadillaListFragment.OnFavoritosClickListener,
            PortadillaListFragment.OnPortadaDataLoadedListener {
        /**
         * Static because onCreate takes no arguments: rowsOf sets it before building the activity.
         */
        static String listUrl;
        PortadillaListFragment list;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            MenuItem section = new MenuItem();
            // The id must match the adunits key in ADS, and the ad model must match the model's id
            // there.
            section.setId("serie-a");
            section.setName("Serie A");
            section.setActionType("noticias");
            section.setAdModel("portadilla");
            section.setUrlJSON(listUrl);
            list = PortadillaListFragment.newInstance(section);
            getSupportFragmentManager().beginTransaction().add(container.getId(), list).commitNow();
        }

        @Override
        public void onFavoritoClick(View view, int position, CMSItem item) {
        }

        @Override
        public void onItemsLoaded(List<CMSItem> items) {
        }

        @Override
        public void onDestacadasLoaded(List<CMSItem> destacada) {
        }

        @Override
        public void onVideosLoaded(List<CMSItem> videos) {
        }
    }

    @Test
    public void theRobaGoesAtItsPositionAndTheBannerAfterTheLastArticle() {
        // Four titles, then the roba at position 4, then A5, with the banner after the last
        // article.
        assertEquals(List.of("A1", "A2", "A3", "A4", "AD roba", "A5", "AD banner"), rowsOf(list(5)));
    }

    @Test
    public void aPositionPastTheArticlesIsLeftOut() {
        // Position 4 is past two articles, so the roba is dropped and the banner still follows A2.
        assertEquals(List.of("A1", "A2", "AD banner"), rowsOf(list(2)));
    }

    private static String list(int articles) {
        StringBuilder json = new StringBuilder("{\"documentiSezione\":[");
        for (int i = 1; i <= articles; i++) {
            json.append(i > 1 ? "," : "").append("{\"idPost\":\"").append(100 + i).append("\",\"idBlog\":\"45\",\"titolo\":\"A")
                    .append(i).append("\",\"indirizzoUrl\":\"http://site.example/").append(i).append("\"}");
        }
        // The address includes the article count, so the two tests serve different documents.
        String url = "http://list.test.example/list-" + articles + ".json";
        AppHarness.serve(url, json.append("]}").toString());
        return url;
    }

    /** What each row of the list shows: an article's title, or "AD" and the slot's unit type. */
    private static List<String> rowsOf(String url) {
        // Providers and the ad structure are set up before the host is built, so the fragment sees
        // the ad configuration when it loads.
        AppHarness.startProviders();
        AdHelper.initAndroidStructureWithJson(RuntimeEnvironment.getApplication(), ADS);
        Host.listUrl = url;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView recycler = host.list.getView().findViewById(R.id.cms_list);
        // Waits until the fragment has set an adapter and it has produced rows.
        AppHarness.waitUntil("the list", () -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);

        // The RecyclerView's adapter is a wrapper, and the inner adapter holds both the ad items
        // and the articles.
        SectionablePublicidadWithCustomViewsAdapter<?, ?, ?> adapter = (SectionablePublicidadWithCustomViewsAdapter<?, ?, ?>)
                ((WrapperRecyclerAdapter) recycler.getAdapter()).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object row = adapter.getItem(i);
            if (adapter.getItemViewType(i) == adapter.getViewTypeCount()) continue; // a section title
            // Ads are labelled by their id ("roba", "banner") and articles by their title.
            rows.add(row instanceof UEAdItem ? "AD " + ((UEAdItem) row).getId() : ((CMSItem) row).getTitulo());
        }
        return rows;
    }
}
