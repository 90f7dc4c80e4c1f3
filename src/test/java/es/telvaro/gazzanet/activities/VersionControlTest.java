/*
 * Serves version rules containing one blocking rule, then launches the app. The rule's message
 * must appear in a dialog and the drawer menu must stay empty. The dialog's positive button must
 * open the rule's store address and finish the main activity.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/** Job 3's version check: a blocking rule (ParseMenuTask, VersionControlFragmentDialog) keeps the menu out and ends the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VersionControlTest {

    @Test
    public void aBlockingRuleShowsItsMessageAndClosesTheApp() {
        // A rule with bloqued set to true; its url is the address the dialog's button opens.
        AppHarness.serve("https://versions.example/control-versiones/android/fc-inter/version.json",
                "{\"rules\":[{\"bloqued\":true,\"message\":\"Aggiorna l'app per continuare.\","
                        + "\"url\":\"https://play.google.com/store/apps/details?id=es.telvaro.gazzanet\"}]}");

        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the version dialog", () -> ShadowDialog.getLatestDialog() != null
                && AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Aggiorna l'app per continuare."));
        AppHarness.show(main, "version-rule");
        // A blocking rule stops the menu from being shown, so the drawer list has no rows.
        assertEquals(0, ((ListView) main.findViewById(R.id.menu_listview)).getCount());
        // Clears launch intents, so the next started intent is the one from the dialog button.
        shadowOf(main).clearNextStartedActivities();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's pending work before the started intent is read.
        ShadowLooper.idleMainLooper();

        assertEquals("https://play.google.com/store/apps/details?id=es.telvaro.gazzanet", shadowOf(main).getNextStartedActivity().getDataString());
        // The app closes after sending the user to the store.
        assertTrue(main.isFinishing());
    }
}
