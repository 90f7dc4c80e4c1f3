/*
 * Checks the home list row by row through rows, which scrolls a RecyclerView one position at a
 * time so every row is laid out. Each row is named by its ad unit or by its last text. tapRow uses
 * the same scrolling to reach a row before tapping it. homeTab finds the home page among the child
 * fragments of the fragment held in R.id.container. The server's request log is counted before and
 * after pull to refresh to measure the reloads of homepage.json and in-evidenza.json. The intent
 * the tap starts is inspected for the list and position handed to CMSDetailActivity.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSDetailActivity;

/**
 * Job 5: a section's article list (PortadillaListFragment): the home tab with its featured article, ten rows and "show
 * more", its videos and ad slots; pull to refresh; a tap opening the article; the video bar of "Prima pagina".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleListTest {

    private static final String JSON = "GET xml2.newsportal.example/fragments/www.articlehub.example/j/json/";

    /**
     * The list has fourteen rows: the featured title, the Ultime notizie row, ten article titles
     * and two ad rows. Each ad row follows four rows.
     */
    private static final List<String> FIRST_TEN = List.of(
            "Esclusiva: il presidente annuncia il nuovo centro sportivo",
            "Ultime notizie",
            "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo",
            "Ferrandi torna in gruppo: il centrocampista è pronto per il derby",
            "(ad /99071977/fcinternews.app/home/roba1)",
            "Derby, la diretta: Inter-Milan minuto per minuto",
            "Bertolami: «Questa maglia è una responsabilità, la onoreremo»",
            "Primavera, i giovani nerazzurri vincono il torneo di Viareggio",
            "Video, i gol più belli del mese di febbraio",
            "(ad /99071977/fcinternews.app/home/roba2)",
            "Infermeria: Sarnelli out due settimane, nessuna lesione",
            "Champions, il sorteggio degli ottavi: ecco l'avversaria",
            "Il club presenta la nuova maglia celebrativa",
            "San Siro, record di presenze stagionali contro il Torino");

    /**
     * The video block follows the show-more row and ends with its own ad slot.
     */
    private static final List<String> VIDEOS = List.of(
            "Video",
            "Video, i gol più belli del mese di febbraio",
            "Video, la conferenza stampa di Valtorta alla vigilia",
            "(ad /99071977/fcinternews.app/home)");

    @Test
    public void theHomeListPagesRefreshesAndOpensAnArticle() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains("Ultime notizie"));
        PortadillaListFragment home = (PortadillaListFragment) homeTab(main);
        RecyclerView list = home.getView().findViewById(R.id.cms_list);
        List<String> firstPage = join(FIRST_TEN, List.of("Mostra altre notizie"), VIDEOS);
        // The video rows arrive later than the articles, so the whole list is polled until it
        // matches.
        AppHarness.waitUntilPasses("the home list with its videos", () -> assertEquals(firstPage, rows(list)));
        AppHarness.show(main, "list-home");

        // Show more adds four titles before the videos and the show-more row disappears, so the
        // list grows from 19 rows to 22. The check runs at once, without a wait.
        tapRow(list, "Mostra altre notizie");
        assertEquals(join(FIRST_TEN, List.of(
                "Le pagelle: Ferrandi da 7,5, difesa impeccabile",
                "Allenamento a porte aperte: cinquemila tifosi ad Appiano",
                "Calendario: anticipi e posticipi fino alla trentesima giornata",
                "Femminile, le nerazzurre espugnano Firenze"), VIDEOS), rows(list));

        // The counts are taken first, so the +1 checks count only the requests made by the
        // refresh.
        int homeLoads = Collections.frequency(AppHarness.server().getRequests(), JSON + "homepage.json");
        int featuredLoads = Collections.frequency(AppHarness.server().getRequests(), JSON + "in-evidenza.json");
        AppHarness.pullToRefresh(main, (SwipeRefreshLayout) home.getView().findViewById(R.id.noticias_refresh_container));
        AppHarness.waitUntilPasses("the reloaded list", () -> assertEquals(firstPage, rows(list)));
        assertEquals(homeLoads + 1, Collections.frequency(AppHarness.server().getRequests(), JSON + "homepage.json"));
        assertEquals(featuredLoads + 1, Collections.frequency(AppHarness.server().getRequests(), JSON + "in-evidenza.json"));

        // Earlier starts are cleared so that getNextStartedActivity returns the intent started by
        // this tap.
        shadowOf(main).clearNextStartedActivities();
        tapRow(list, "Derby, la diretta: Inter-Milan minuto per minuto");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CMSDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The whole list goes along with an index, and the title at that index must be the tapped
        // article.
        CMSList articles = detail.getParcelableExtra("arg_cms_list");
        assertEquals("Derby, la diretta: Inter-Milan minuto per minuto",
                articles.get(detail.getIntExtra("arg_initial_position", -1)).getTitulo());

        AppHarness.selectMenuItem(main, "Prima pagina");
        // After the menu switch the list is looked up again under R.id.container rather than
        // reused from the home tab.
        RecyclerView prima = main.findViewById(R.id.container).findViewById(R.id.cms_list);
        AppHarness.waitUntilPasses("the video bar", () -> {
            List<String> primaRows = rows(prima);
            // contains is checked first so that subList gets valid bounds; the message prints
            // every row.
            assertTrue(primaRows.toString(), primaRows.contains("Video") && primaRows.contains("Dietro le quinte ad Appiano"));
            assertEquals(List.of("Video", "Gli highlights del derby", "Valtorta in conferenza stampa",
                    "Primavera, la festa a Viareggio", "Dietro le quinte ad Appiano"),
                    primaRows.subList(primaRows.indexOf("Video"), primaRows.indexOf("Dietro le quinte ad Appiano") + 1));
        });
        assertTrue(AppHarness.server().getRequests().contains(JSON + "videobar.json"));
    }

    /** The list page of the home tab (the first of Home's tabs). */
    static Fragment homeTab(Activity main) {
        Fragment tabs = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        // Only the page whose menu item id is portada counts; other PortadillaListFragment pages
        // are skipped.
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof PortadillaListFragment && "portada".equals(((PortadillaListFragment) page).getMenuItem().getId())) {
                return page;
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * The list's rows top to bottom as a user scrolling it sees them: each row by its last text (an article by its
     * title), an ad slot by the ad unit its ad view asked for.
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // RecyclerView lays out only the rows near the viewport, so each position is scrolled to
        // before its holder is read.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder row = scrollTo(list, position);
            AdManagerAdView ad = adView(row.itemView);
            List<String> texts = AppHarness.texts(row.itemView);
            // An ad view takes precedence over the row's texts. A row with no text adds an empty
            // entry, which keeps the positions aligned.
            rows.add(ad != null ? "(ad " + ad.getAdUnitId() + ")" : texts.isEmpty() ? "" : texts.get(texts.size() - 1));
        }
        // Scrolling back to the top leaves the list as it was for later taps and reads.
        scrollTo(list, 0);
        return rows;
    }

    /** Scrolls the list to the first row showing the text and taps the text. */
    static void tapRow(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder row = scrollTo(list, position);
            // Rows are matched on the exact text, not a substring.
            if (AppHarness.texts(row.itemView).contains(text)) {
                AppHarness.tap(row.itemView, text);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static RecyclerView.ViewHolder scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Advancing the main looper by 20 ms lets the scroll's layout run before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A position with no holder after scrolling fails the test here instead of giving a null
        // row.
        if (row == null) throw new AssertionError("row " + position + " not laid out");
        return row;
    }

    private static AdManagerAdView adView(View view) {
        // The search is depth-first, so a row's first ad view in tree order is returned.
        if (view instanceof AdManagerAdView) return (AdManagerAdView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdManagerAdView found = adView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @SafeVarargs
    private static List<String> join(List<String>... parts) {
        // The parts are joined in argument order into a new mutable list.
        List<String> all = new ArrayList<>();
        for (List<String> part : parts) all.addAll(part);
        return all;
    }
}
