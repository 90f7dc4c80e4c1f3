/*
 * Starts with an account already logged in and logs out through the menu's Accedi item. It then
 * checks that the session ends, that a logout request reached the server and that the e-mail
 * leaves the menu. Afterwards the personal item Notifiche must open the login screen with the last
 * e-mail already filled in.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.SessionData;

/** Logging out from the main screen's menu; then the personal items ask for login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutTest {

    @Test
    public void logoutFromTheMenuThenPersonalItemsAskForLogin() {
        AppHarness.server();
        AppHarness.login("luca@example.org", "centravanti");
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the menu", () -> ((ListView) main.findViewById(R.id.menu_listview)).getCount() > 0);
        shadowOf(main).clearNextStartedActivities();
        // While logged in, Accedi opens a confirmation dialog rather than the login screen; its
        // texts read title, message, then the negative and positive buttons.
        AppHarness.selectMenuItem(main, "Accedi");
        AppHarness.show(main, "logout-question");
        assertEquals(Arrays.asList("Esci", "Sei sicuro di voler uscire dal tuo account?", "No", "Sì"), LoginActivityTest.dialogTexts());
        AppHarness.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHarness.waitUntil("the logout", () -> !SessionData.isLoged(main));
        // The request log is matched by pattern, so any user id in the logout path passes.
        assertTrue(AppHarness.server().getRequests().stream().anyMatch(r -> r.matches("POST account.app-api.example/account/v1/users/.+/logout")));
        List<String> menu = AppHarness.texts(main.findViewById(R.id.menu_listview));
        // The e-mail row is shown only while a session exists.
        assertFalse(menu.contains("luca@example.org"));

        AppHarness.selectMenuItem(main, "Notifiche");
        Activity login = AppHarness.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        // Logging out keeps the e-mail, which then prefills the login form.
        assertEquals("luca@example.org", ((EditText) login.findViewById(R.id.login_mail_et)).getText().toString());
    }
}
