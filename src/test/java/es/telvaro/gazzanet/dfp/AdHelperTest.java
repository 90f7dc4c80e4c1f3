/*
 * Drives the launched app to the end of the home list and into an article. It collects ad views
 * with all and asserts they are hidden or empty, while polling AppHarness.analyticsHits for page
 * and action hits. The second test parses the ad configuration from the stubs file with
 * ParseDFPTask and waits until AdHelper reports the structure. It then calls requestFullScreenAds
 * repeatedly against the swipe counter kept in the default shared preferences under
 * SWIPES_TO_INTERSTITIAL.
 */
package es.telvaro.gazzanet.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taboola.android.TBLClassicUnit;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.parser.ParseDFPTask;
import tv.teads.sdk.renderer.InReadAdView;

/**
 * Job 17, ads and analytics, from the app's start: the home list's and the article's ad slots (banners, the sticky
 * banner, the Teads and Taboola slots) go to their stand-ins and stay hidden or empty while the screens show their
 * content, and the pages and actions are tracked through the Adobe library to the tracking server. Then the rule
 * the interstitials rest on: one every so many swipes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdHelperTest {

    static final String FIRST_HOME_TITLE = "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo";

    @Test
    public void adsStayEmptyAndPagesAreTracked() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains(FIRST_HOME_TITLE));
        // Page hits are recognised by pageName; the show-more action below is recognised by pev2
        // instead.
        AppHarness.waitUntil("the home page hit", () -> AppHarness.analyticsHits().stream().anyMatch(h -> "fcinter/home".equals(h.get("pageName"))));

        // The shown list with the most items is taken as the home list. Scrolling it to the last
        // item lays out the rows that hold the lower ad slots before they are collected.
        RecyclerView home = longestList(main.getWindow().getDecorView());
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        // Idling the main looper lets the scroll's layout pass run before the views are searched.
        ShadowLooper.idleMainLooper();
        AppHarness.show(main, "home-end");
        List<AdManagerAdView> homeAds = all(main.getWindow().getDecorView(), AdManagerAdView.class);
        assertFalse(homeAds.isEmpty());
        // At least one banner exists, and none of them is shown.
        for (AdManagerAdView ad : homeAds) assertFalse(ad.isShown());
        AppHarness.tap(main.getWindow().getDecorView(), "Mostra altre notizie");
        AppHarness.waitUntil("the show-more hit", () -> AppHarness.analyticsHits().stream().anyMatch(h -> "AMACTION:mostra altre notizie".equals(h.get("pev2"))));

        // Back at the top, the first title's row is laid out again so it can be tapped.
        home.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        AppHarness.tap(main.getWindow().getDecorView(), FIRST_HOME_TITLE);
        Activity detail = AppHarness.follow(main);
        AppHarness.waitUntil("the article", () -> AppHarness.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Lo staff tecnico")));
        // The ad views are collected only after pending main-thread work has run, once the article
        // text has appeared.
        ShadowLooper.idleMainLooper();
        AppHarness.show(detail, "article-ads");
        View root = detail.getWindow().getDecorView();
        List<AdManagerAdView> articleAds = all(root, AdManagerAdView.class);
        List<String> units = new ArrayList<>();
        for (AdManagerAdView ad : articleAds) {
            units.add(ad.getAdUnitId());
            assertFalse(ad.isShown());
        }
        // containsAll allows other ad units in the article besides these two; the message lists
        // every unit found.
        assertTrue(units.toString(), units.containsAll(List.of("/99071977/fcinternews.app/articolo", "/99071977/fcinternews.app/articolo/roba1")));
        assertEquals(1, all(root, InReadAdView.class).size());
        assertFalse(all(root, InReadAdView.class).get(0).isShown());
        assertFalse(all(root, TBLClassicUnit.class).isEmpty());
        // Each Taboola unit is present but holds no child views.
        for (TBLClassicUnit taboola : all(root, TBLClassicUnit.class)) assertEquals(0, taboola.getChildCount());
        // The article's page hit is matched by a pageName that ends with the lowercased title.
        AppHarness.waitUntil("the article page hit", () -> AppHarness.analyticsHits().stream().anyMatch(h -> String.valueOf(h.get("pageName")).endsWith("/" + FIRST_HOME_TITLE.toLowerCase())));
    }

    @Test
    public void interstitialAfterTwentySwipes() throws Exception {
        new ParseDFPTask(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.app-cdn.example/app/dfp-android.json")), "UTF-8"), null)
                .execute(org.robolectric.RuntimeEnvironment.getApplication());
        AppHarness.waitUntil("the ad structure", AdHelper::isDFPStructureAvailable);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The counter starts at zero so the number of swipes below is exact.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("SWIPES_TO_INTERSTITIAL", 0).apply();
        List<Boolean> requests = new ArrayList<>();
        AdHelper.FullscreenAdsListener listener = new AdHelper.FullscreenAdsListener() {
            @Override
            public void onLoaded(boolean success) {
                requests.add(success);
            }

            @Override
            public void onClosed() {
            }
        };
        // Calls 1 to 20 only raise the counter, to 20, without any request. The 21st call makes
        // the request and resets the counter to 0.
        for (int swipe = 1; swipe <= 20; swipe++) {
            AdHelper.getInstance().requestFullScreenAds(activity, "portada", "portada", "", listener);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(requests.isEmpty());
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SWIPES_TO_INTERSTITIAL", -1));
        AdHelper.getInstance().requestFullScreenAds(activity, "portada", "portada", "", listener);
        ShadowLooper.idleMainLooper();
        // A single onLoaded(false) shows that exactly one request was made and was reported as not
        // loaded.
        assertEquals(List.of(false), requests);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SWIPES_TO_INTERSTITIAL", -1));
    }

    private static RecyclerView longestList(View root) {
        RecyclerView longest = null;
        for (RecyclerView list : all(root, RecyclerView.class)) {
            // Hidden lists are skipped, and on a tie the first list found is kept.
            if (list.isShown() && (longest == null || list.getAdapter().getItemCount() > longest.getAdapter().getItemCount())) longest = list;
        }
        return longest;
    }

    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Every match is collected, shown or not, including matches nested inside another match.
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }
}
