/*
 * Starts the app and reads the didomi_consent preferences the consent notice wrote, then opens the
 * menu's Privacy dialog twice. The second item leads to the preferences, where the negative button
 * stores a refusal over the earlier consent. The first item starts GazzanetWebViewActivity, whose
 * web view must have loaded the policy page. chooseItem clicks a row of the latest AlertDialog's
 * list and runs the main looper so the click's effects happen before the next assertion.
 */
package es.telvaro.gazzanet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.GazzanetWebViewActivity;

/**
 * Job 16, consent and privacy, from the app's start: the consent notice's choice is stored, and the menu's privacy
 * dialog offers the policy page and the consent preferences, whose choice replaces the stored one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DidomiUtilsTest {

    @Test
    public void consentNoticeAndPrivacyDialog() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        SharedPreferences consent = main.getSharedPreferences("didomi_consent", Context.MODE_PRIVATE);
        // The default is false, so only a consent actually stored as true passes.
        assertTrue(consent.getBoolean("consent_given", false));
        // Drops the activity intents queued during startup, so the next started activity seen
        // later comes from the privacy dialog.
        shadowOf(main).clearNextStartedActivities();

        AppHarness.selectMenuItem(main, "Privacy");
        AppHarness.show(main, "privacy-dialog");
        assertEquals("[Privacy, Informativa privacy, Impostazioni privacy, Annulla]",
                AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        chooseItem(1);
        AppHarness.show(main, "privacy-preferences");
        AppHarness.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // The default is true here, so the check passes only if the refusal stored false over the
        // earlier true.
        assertFalse(consent.getBoolean("consent_given", true));

        AppHarness.selectMenuItem(main, "Privacy");
        chooseItem(0);
        Activity policy = AppHarness.follow(main);
        assertEquals(GazzanetWebViewActivity.class, policy.getClass());
        AppHarness.show(policy, "privacy-policy");
        assertEquals("http://www.portal.example/privacy.html",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.webview_activity)).getLastLoadedUrl());
    }

    private static void chooseItem(int which) {
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passes the same index as position and id; getChildAt needs the row to be laid out, or a
        // null view is passed.
        items.performItemClick(items.getChildAt(which), which, which);
        // Runs the work the click posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
