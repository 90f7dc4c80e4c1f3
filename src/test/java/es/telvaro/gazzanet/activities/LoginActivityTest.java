/*
 * Runs the launcher activity under Robolectric and logs in from the drawer's menu. First it
 * registers an account by calling the register endpoint directly, so the server has one to match.
 * A wrong password must bring up the server's error dialog and leave the session logged out. The
 * right password must close the login screen, store the e-mail in SessionData and show it in the
 * menu. dialogTexts is also used by the other tests in this package to read whatever dialog is up.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.register.RegisterRequest;
import es.telvaro.gazzanet.data.remote.ApiUtils;

/** Logging in from the main screen's menu, against the stand-in's account API. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {

    @Test
    public void loginFromTheMenuShowsTheServersErrorThenLogsIn() throws Exception {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the menu", () -> ((ListView) main.findViewById(R.id.menu_listview)).getCount() > 0);
        // The request runs with execute, so it completes before any UI step and the later login
        // has a registered account to match.
        ApiUtils.getSslService().registerPost("gazzanet", new RegisterRequest(main, "anna@example.org", "segreta123",
                "05/03/1990", true, true, true, "MI", "F")).execute();
        // Clears intents started during launch, so the next started activity read afterwards comes
        // from the menu tap.
        shadowOf(main).clearNextStartedActivities();
        AppHarness.selectMenuItem(main, "Accedi");
        Activity login = AppHarness.follow(main);
        assertEquals(LoginActivity.class, login.getClass());

        ((EditText) login.findViewById(R.id.login_mail_et)).setText("anna@example.org");
        ((EditText) login.findViewById(R.id.login_pass_et)).setText("sbagliata");
        login.findViewById(R.id.login_btn).performClick();
        // The latest dialog must show exactly these three texts, in this order: title, message,
        // button.
        AppHarness.waitUntil("the server's error", () -> dialogTexts().equals(Arrays.asList("Accesso non riuscito", "E-mail o password non corretti", "OK")));
        AppHarness.show(login, "login-error");
        AppHarness.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The failed attempt must leave the session untouched.
        assertFalse(SessionData.isLoged(main));

        ((EditText) login.findViewById(R.id.login_pass_et)).setText("segreta123");
        login.findViewById(R.id.login_btn).performClick();
        // A successful login finishes the login screen, so the test waits on isFinishing rather
        // than on a fixed delay.
        AppHarness.waitUntil("the login", login::isFinishing);
        AppHarness.returnTo(main, login);
        assertEquals("anna@example.org", SessionData.getUserEmail(main));
        assertTrue(SessionData.isLoged(main));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        List<String> menu = AppHarness.texts(main.findViewById(R.id.menu_listview));
        // The e-mail row must come right after the Esci row; if Esci were missing, indexOf gives
        // -1 and the first row is compared instead, which fails.
        assertEquals("anna@example.org", menu.get(menu.indexOf("Esci") + 1));
    }

    /**
     * Returns the texts only while the latest dialog is showing and an empty list otherwise, so a
     * dismissed dialog can never satisfy a wait.
     */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? AppHarness.texts(dialog.getWindow().getDecorView()) : Collections.emptyList();
    }
}
