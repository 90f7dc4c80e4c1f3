package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/** Job 2's splash at a first launch without network: the master can't be fetched and none is saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Test
    public void aMasterThatCannotBeFetchedEndsTheSplashWithTheConnectionError() {
        // Refusal is set before startSplash, so the splash's very first request fails.
        AppHarness.server().setRefusing(true);
        Activity splash = AppHarness.startSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The failure reaches the splash from a background request, so the main looper runs until
        // the splash is finishing.
        AppHarness.waitUntil("the splash to end", splash::isFinishing);
        assertEquals(splash.getString(R.string.error_conexion), ShadowToast.getTextOfLatestToast());
        // No started intent is recorded, so the splash never moved on to another screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
