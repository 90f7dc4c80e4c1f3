/*
 * Builds the ad structure from the sample DFP config with ParseDFPTask and waits until AdHelper
 * reports it. It inflates the article detail layout into a bare FragmentActivity and gives a
 * StickyManager the fixed-position ads of the post model. The test then drives the created ad
 * view's own listener by hand. Before onAdLoaded the slot and label stay hidden; after it both
 * show, the close button appears only once the main looper has advanced five seconds, and clicking
 * it hides all three. find walks the slot's view tree to reach that ad view.
 */
package es.telvaro.gazzanet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.parser.ParseDFPTask;

/**
 * The article's sticky banner (the sample's "post" model fixes a banner at the bottom): it stays hidden while the ad
 * network has no ad, and once an ad fills it, shows the ad label, offers the close button five seconds later, and
 * closing hides the slot.
 */
@RunWith(RobolectricTestRunner.class)
public class StickyManagerTest {

    @Test
    public void stickyShowsWhenFilledAndCloses() throws Exception {
        // The config file path is relative to the working directory the tests run in.
        new ParseDFPTask(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.app-cdn.example/app/dfp-android.json")), "UTF-8"), null)
                .execute(RuntimeEnvironment.getApplication());
        // The task runs asynchronously, so nothing below may touch AdHelper until the structure is
        // available.
        AppHarness.waitUntil("the ad structure", AdHelper::isDFPStructureAvailable);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Inflating with a parent but attachToRoot false gives proper layout params;
        // setContentView then puts the view in a window so isShown can become true.
        View screen = activity.getLayoutInflater().inflate(R.layout.fragment_gazza_noticia_detail, new FrameLayout(activity), false);
        activity.setContentView(screen);
        StickyManager sticky = StickyManager.newInstance(screen);
        sticky.setFixedPosition(AdHelper.getInstance().getAdsListByModelWithPrefix("post_", "portada", "post", ""));
        View slot = screen.findViewById(R.id.banner_layout);
        View label = screen.findViewById(R.id.sticky_label_publicidad);
        View close = screen.findViewById(R.id.sticky_closer_btn);

        sticky.loadSticky();
        ShadowLooper.idleMainLooper();
        // No ad has been delivered yet, so the slot and label stay hidden and isStickyLoaded is
        // false even though the looper has run.
        assertFalse(slot.isShown());
        assertFalse(label.isShown());
        assertFalse(sticky.isStickyLoaded());

        AdManagerAdView ad = find((ViewGroup) slot);
        // The unit id comes from the article entry of the config, confirming the post-model ads
        // were used.
        assertEquals("/99071977/fcinternews.app/articolo", ad.getAdUnitId());
        // Calling the listener directly plays the part of the network filling the slot, which is
        // what makes the slot and label visible.
        ad.getAdListener().onAdLoaded();
        assertTrue(slot.isShown());
        assertTrue(label.isShown());
        assertFalse(close.isShown());
        // Advances the main looper clock by five seconds, running the delayed task that reveals
        // the close button.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(close.isShown());

        close.performClick();
        assertFalse(slot.isShown());
        assertFalse(label.isShown());
        assertFalse(close.isShown());
    }

    private static AdManagerAdView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AdManagerAdView) return (AdManagerAdView) child;
            // Depth-first: returns the first AdManagerAdView found, searching a child group before
            // later siblings; the matching subtree is searched twice, and null means none was
            // found.
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }
}
