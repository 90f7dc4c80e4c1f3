/*
 * Follows a chain of three activities, each reached with AppHarness.follow on the one before. The
 * home list opens the article detail, a related video on the detail's current page opens a
 * CMSSingleDetailActivity, and a click on that item's video view opens the player. The final
 * checks read the player's start intent: the video file, the article page, a colon-separated day,
 * month and year, the pre-roll ad address, channel, site, and an analytics listener passed as a
 * Serializable. The page helper returns the detail pager's current page, which may be null before
 * layout.
 */
package es.telvaro.gazzanet.holders.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.analitica.VideoAnalyticListener;

import com.ue.projects.framework.videos.ima.UEIMAVideoActivity;

/**
 * Job 9: the video article, opened from the detail's related news (CMSSingleDetailActivity with the item), plays its
 * video in UEIMAVideoActivity when the video cell is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MCMultimediaVideoViewHolderTest {

    static final String TITLE = "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo";
    static final String VIDEO = "Video, i gol più belli del mese di febbraio";

    @Test
    public void videoCellStartsThePlayer() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains(TITLE));
        AppHarness.tap(main.getWindow().getDecorView(), TITLE);
        Activity detail = AppHarness.follow(main);
        // The related videos are bound after the article body, so the wait checks both a non-null
        // page and the video title.
        AppHarness.waitUntil("the related video", () -> page(detail) != null && AppHarness.texts(page(detail)).contains(VIDEO));
        AppHarness.tap(page(detail), VIDEO);
        Activity single = AppHarness.follow(detail);
        assertEquals(CMSSingleDetailActivity.class, single.getClass());
        View root = single.getWindow().getDecorView();
        AppHarness.waitUntil("the video article", () -> AppHarness.texts(root).contains("I dettagli"));
        View video = root.findViewById(R.id.ue_cms_item_detail_multimedia_video);
        // The video view is scrolled into view before the snapshot and the click.
        AppHarness.scrollTo(video);
        AppHarness.show(single, "video-article");

        // performClick on the multimedia view is what launches the player followed on the next
        // line.
        video.performClick();
        Activity player = AppHarness.follow(single);
        assertEquals(UEIMAVideoActivity.class, player.getClass());
        Intent intent = player.getIntent();
        assertEquals("http://media.newsportal.example/video/1006/gol-febbraio.mp4", intent.getStringExtra("url_video"));
        assertEquals("http://xml2.newsportal.example/fragments/www.articlehub.example/w/articles/00/45/00/00/10/06/articolo_new.html",
                intent.getStringExtra("url"));
        assertEquals("05:03:2025", intent.getStringExtra("publicationDate"));
        // The pre-roll's address names the page a video page.
        assertEquals("https://ads.example/vast?iu=/99071977/fcinternews.app/video&cust_params=tipo_pagina%3Dvideo", intent.getStringExtra("url_ads"));
        assertEquals("Gazzanet", intent.getStringExtra("channel"));
        assertEquals("Inter", intent.getStringExtra("site"));
        // The listener travels through the intent as a Serializable extra, so only its type can be
        // checked here.
        assertTrue(intent.getSerializableExtra("listener") instanceof VideoAnalyticListener);
        AppHarness.show(player, "video-player");
    }

    private static View page(Activity detail) {
        return AppHarness.currentPage(detail.findViewById(R.id.noticias_view_pager));
    }
}
