/*
 * Covers the e-mail registration form. One test goes from the menu to the login screen, registers,
 * returns to the login screen with the e-mail filled in, and logs in with the new password. The
 * other stays on the form: it shows the local check for a short password, then the dialog for a
 * missing consent answer, and neither sends a request. Finally it shows the server's refusal of an
 * e-mail already in use. fillForm and answer fill the shared fields in the same way in both tests.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.SessionData;

/** Registering from the login screen: the form's own checks, the register request and the server's refusal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest {

    /**
     * The request-log entry for a registration; it is counted to prove that the form's local
     * refusals send nothing.
     */
    static final String REGISTER = "POST account.app-api.example/account/v1/providers/gazzanet/users";

    @Test
    public void registerFromTheLoginScreen() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the menu", () -> ((ListView) main.findViewById(R.id.menu_listview)).getCount() > 0);
        shadowOf(main).clearNextStartedActivities();
        AppHarness.selectMenuItem(main, "Accedi");
        Activity login = AppHarness.follow(main);
        AppHarness.tap(login.getWindow().getDecorView(), "Registrati");
        Activity register = AppHarness.follow(login);
        // The e-mail form appears only after this choice on the registration screen.
        AppHarness.tap(register.getWindow().getDecorView(), "Registrati con la tua e-mail");
        fillForm(register, "marta@example.org", "portiere9");
        // Answers all three consent questions: the first and third accepted, the second declined.
        answer(register, R.id.privacy_accept_btn, R.id.privacy2_no_acepto_btn, R.id.privacy3_acepto_btn);
        AppHarness.show(register, "register");
        AppHarness.tap(register.getWindow().getDecorView(), "Crea account");
        // Success is a dialog whose message tells the user to check their e-mail.
        AppHarness.waitUntil("the registration", () -> LoginActivityTest.dialogTexts()
                .contains("Registrazione completata. Controlla la tua e-mail per attivare l'account"));
        AppHarness.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Closing the success dialog ends the registration screen and returns to the login screen.
        AppHarness.returnTo(login, register);
        AppHarness.show(login, "login-after-register");
        // Registration passes the e-mail back, so the login form is prefilled.
        assertEquals("marta@example.org", ((EditText) login.findViewById(R.id.login_mail_et)).getText().toString());

        ((EditText) login.findViewById(R.id.login_pass_et)).setText("portiere9");
        login.findViewById(R.id.login_btn).performClick();
        AppHarness.waitUntil("the login", login::isFinishing);
        assertTrue(SessionData.isLoged(login));
    }

    @Test
    public void formRefusesAShortPasswordOrAMissingConsentThenShowsTheServersRefusal() {
        AppHarness.server();
        // Logging in first ensures the account exists, and ending the session lets the form run
        // logged out; the registration below then uses an e-mail that is already taken.
        AppHarness.login("giorgio@example.org", "difensore3");
        SessionData.logout(RuntimeEnvironment.getApplication());
        // The baseline count, compared later to show that refused submits send nothing.
        long registrations = registrations();
        Activity register = AppHarness.launch(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        View screen = register.getWindow().getDecorView();
        AppHarness.tap(screen, "Registrati con la tua e-mail");
        // The password has 7 characters, one below the minimum of 8.
        fillForm(register, "giorgio@example.org", "difens7");
        // Only two of the three consent questions are answered.
        answer(register, R.id.privacy_accept_btn, R.id.privacy2_no_acepto_btn);
        AppHarness.tap(screen, "Crea account");
        assertTrue(AppHarness.texts(screen).contains("La password deve avere almeno 8 caratteri"));

        ((EditText) register.findViewById(R.id.pass_et)).setText("difens08");
        ((EditText) register.findViewById(R.id.pass_conf_et)).setText("difens08");
        AppHarness.tap(screen, "Crea account");
        assertFalse(AppHarness.texts(screen).contains("La password deve avere almeno 8 caratteri"));
        // With the length fixed, the missing third answer is refused in a dialog.
        assertEquals(Arrays.asList("Rispondi a tutte le richieste di consenso", "OK"), LoginActivityTest.dialogTexts());
        AppHarness.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Neither refusal sent a register request.
        assertEquals(registrations, registrations());

        // Declining still counts as an answer, so all three questions are now answered and the
        // form submits.
        answer(register, R.id.privacy3_no_acepto_btn);
        AppHarness.tap(screen, "Crea account");
        AppHarness.waitUntil("the server's refusal", () -> LoginActivityTest.dialogTexts().equals(Arrays.asList(
                "Registrazione non riuscita", "L'e-mail giorgio@example.org è già registrata", "OK")));
        AppHarness.show(register, "register-refused");
        // A refusal keeps the form open for another attempt.
        assertFalse(register.isFinishing());
    }

    private static long registrations() {
        // Counts exact matches only, so other account requests are not counted.
        return AppHarness.server().getRequests().stream().filter(REGISTER::equals).count();
    }

    private static void fillForm(Activity register, String email, String password) {
        ((EditText) register.findViewById(R.id.mail_et)).setText(email);
        // Tapping the date row opens a DatePickerDialog; months count from zero, so month 2 with
        // day 5 and year 1990 is 5 March 1990, the same date as "05/03/1990" in the login test.
        register.findViewById(R.id.date_layout).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1990, 2, 5);
        AppHarness.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ((Spinner) register.findViewById(R.id.spinner_prov)).setSelection(
                Arrays.asList(register.getResources().getStringArray(R.array.array_provincia)).indexOf("Milano"));
        ((Spinner) register.findViewById(R.id.spinner_sesso)).setSelection(1);
        ((EditText) register.findViewById(R.id.pass_et)).setText(password);
        ((EditText) register.findViewById(R.id.pass_conf_et)).setText(password);
        // Runs pending main-looper work, such as the dialog closing and the spinner updates,
        // before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static void answer(Activity register, int... buttons) {
        // Clicks each button in the order given.
        for (int button : buttons) register.findViewById(button).performClick();
    }
}
