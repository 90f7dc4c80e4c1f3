/*
 * Drives the app from the launcher to the home list, taps a row and checks the article detail that
 * opens. The test reads the article by scrolling so that lazily bound cells fill in, and waits for
 * the tweet, the pictures and the poll. It then pages the ViewPager2 to the article's neighbours
 * and shares a related article through the system chooser. Every wait goes through
 * AppHarness.waitUntil, because the content loads on background threads while the main looper
 * runs.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/**
 * Job 6: a row of the home list opens the article detail, which pages over the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CMSDetailActivityTest {

    /**
     * Same first home title as AppStartTest, so the row tapped is the first article of the list.
     */
    static final String TITLE = "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo";
    static final String BODY = "Lo staff tecnico ci ha lavorato per tutta la settimana ad Appiano.";

    @Test
    public void listRowOpensTheArticleAndPagesToItsNeighbours() {
        // startApp leaves consent given and the full-screen ad passed, so the returned activity is
        // the main screen.
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains(TITLE));
        AppHarness.tap(main.getWindow().getDecorView(), TITLE);
        // The tap only asks Android to start the detail, so follow must build that activity before
        // any detail view can be read.
        Activity detail = AppHarness.follow(main);
        assertEquals(CMSDetailActivity.class, detail.getClass());
        ViewPager2 pager = detail.findViewById(R.id.noticias_view_pager);
        // currentPage is null until the pager has laid out its current page, hence the null check
        // before its texts are read.
        AppHarness.waitUntil("the article", () -> AppHarness.currentPage(pager) != null
                && AppHarness.texts(AppHarness.currentPage(pager)).contains(BODY));
        View page = AppHarness.currentPage(pager);
        AppHarness.show(detail, "article-top");

        // The reader scrolls down: the cells further down (the tweet) are bound when they come into view.
        readToTheEnd(page);
        WebView tweet = page.findViewById(R.id.ue_cms_item_detail_webview);
        // The web view gets its content only once its cell has been bound during the scroll, so
        // this waits for that first load.
        AppHarness.waitUntil("the tweet", () -> shadowOf(tweet).getLastLoadDataWithBaseURL() != null);
        // The main image and the body's figure show their pictures.
        ViewGroup cells = page.findViewById(R.id.ue_cms_item_detail_container);
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Cells without the picture id return null and are skipped, so only image cells are
            // collected.
            ImageView image = cells.getChildAt(i).findViewById(R.id.ue_noticia_detail_image_principal_vertical);
            if (image != null) images.add(image);
        }
        assertEquals(2, images.size());
        // Picasso hands loaded pictures over in a batch a moment later: the clock goes on while waiting.
        AppHarness.waitUntil("the pictures", () -> {
            // Advancing the main looper's clock by 250 ms per round lets Picasso's delayed batch
            // be delivered; idling without moving the clock would not.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return images.stream().allMatch(image -> image.getDrawable() instanceof BitmapDrawable);
        });
        AppHarness.scrollTo(images.get(1));
        AppHarness.show(detail, "article-image");
        AppHarness.scrollTo(tweet);
        AppHarness.show(detail, "article-tweet");

        List<String> texts = AppHarness.texts(page);
        // The title sits at index 1 of the page's texts, so one visible text comes before it.
        assertEquals(TITLE, texts.get(1));
        assertTrue(texts.toString(), texts.contains("di Giulia Marchetti, @giuliamarchetti_ex"));
        assertTrue(texts.contains("Tutto quello che c'è da sapere: inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo."));
        assertTrue(texts.contains("I dettagli"));
        assertTrue(texts.contains("Prima squadra (foto d'archivio)"));
        assertTrue(shadowOf(tweet).getLastLoadDataWithBaseURL().data.contains("Forza ragazzi!"));

        // Paging right shows the next article of the list, paging left twice the one before the first.
        pager.setCurrentItem(2);
        // Item 2 lies to the right of the opened article, so the opened one sits at position 1.
        AppHarness.waitUntil("the next article", () -> AppHarness.texts(AppHarness.currentPage(pager))
                .contains("Ferrandi torna in gruppo: il centrocampista è pronto per il derby"));
        // Its embedded poll is a web page in a web view.
        readToTheEnd(AppHarness.currentPage(pager));
        WebView poll = AppHarness.currentPage(pager).findViewById(R.id.ue_cms_item_detail_webview);
        AppHarness.waitUntil("the poll", () -> shadowOf(poll).getLastLoadDataWithBaseURL() != null);
        // The poll's HTML embeds its page through an iframe-style src attribute pointing at the
        // portal address.
        assertTrue(shadowOf(poll).getLastLoadDataWithBaseURL().data.contains("src=\"http://www.portal.example/embed/sondaggio.html\""));
        // Going through item 1 steps back one page at a time, as paging left twice does, before
        // reaching item 0.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        AppHarness.waitUntil("the previous article", () -> AppHarness.texts(AppHarness.currentPage(pager))
                .contains("Esclusiva: il presidente annuncia il nuovo centro sportivo"));

        // Sharing a related article hands its web address to the system's chooser.
        ViewGroup content = AppHarness.currentPage(pager).findViewById(R.id.ue_cms_item_detail_container);
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // The previous article lists the opened one among its related rows, and the loop stops
            // after one click so only one share is started.
            if (row.getId() == R.id.portadilla_layout_item && AppHarness.texts(row).contains(TITLE)) {
                row.findViewById(R.id.ue_cms_list_item_share).performClick();
                break;
            }
        }
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call would
        // not see it again.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TITLE, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text begins with the article's web address followed by a line break.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.clubsite.example/news/1001-inter-valtorta-prepara-il-turno-tre-ca\n"));
    }

    private static void readToTheEnd(View page) {
        ScrollView scroll = page.findViewById(R.id.ue_cms_item_detail_scroll);
        // Stepping by half a screen brings each cell into view in turn: content 3000 px tall in an
        // 800 px view stops at 0, 400 and so on up to 2800.
        for (int y = 0; y < scroll.getChildAt(0).getHeight(); y += scroll.getHeight() / 2) {
            scroll.scrollTo(0, y);
            ShadowLooper.idleMainLooper();
        }
    }
}
