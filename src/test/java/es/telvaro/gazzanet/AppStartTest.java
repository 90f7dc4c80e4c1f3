package es.telvaro.gazzanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import es.telvaro.gazzanet.activities.MainContainerActivity;

/**
 * The app's start, as a user starts it from the launcher: it is also the start command (see README), which prints
 * what each screen shows and saves a PNG of each to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Must match the first article in the data the server under stubs/server/data serves for the
     * home list.
     */
    static final String FIRST_HOME_TITLE = "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo";

    @Test
    public void launcherReachesTheHomeList() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(MainContainerActivity.class, main.getClass());
        // The list loads in the background after the main screen is up, hence the wait.
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains(FIRST_HOME_TITLE));
        AppHarness.show(main, "home");
        // Requests are recorded as the method, then host and path, with no scheme.
        assertTrue(AppHarness.server().getRequests().contains("GET config.app-cdn.example/app/master-android.json"));
    }
}
