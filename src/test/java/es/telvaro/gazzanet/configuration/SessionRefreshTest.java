package es.telvaro.gazzanet.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.data.SessionData;

/**
 * A later start of the app with a session stored by an earlier run: MainApplication logs in again with the stored
 * credentials and fetches the user data. Robolectric creates the application before each test, so the earlier run's
 * session (registered and logged in at the stand-in, kept in the preferences) is put in place just before the app's
 * own onCreate runs, as the device keeps it between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SessionRefreshTest.LaterStart.class)
public class SessionRefreshTest {

    /**
     * Both values are taken in LaterStart before the app's own start, so the test can compare them
     * with what that start does.
     */
    static String storedSessionId;
    static int requestsBefore;

    public static class LaterStart extends MainApplication {
        @Override
        public void onCreate() {
            AppHarness.server();
            // Registers and logs in before super.onCreate, so the app finds a stored session, as
            // it would on a later run.
            AppHarness.login("sara@example.org", "mezzala77");
            storedSessionId = SessionData.getSessionId(this);
            // Requests up to here belong to the earlier run. The test looks only at the ones made
            // after this point.
            requestsBefore = AppHarness.server().getRequests().size();
            super.onCreate();
        }
    }

    @Test
    public void startWithAStoredSessionLogsInAgainAndFetchesTheUserData() {
        Context app = RuntimeEnvironment.getApplication();
        // The user data arrives after the new login. A set gender marks that it has come.
        AppHarness.waitUntil("the user data", () -> SessionData.getUserGender(app) != null);
        List<String> requests = AppHarness.server().getRequests();
        requests = requests.subList(requestsBefore, requests.size());
        assertEquals(List.of("POST account.app-api.example/account/v1/providers/gazzanet/login",
                "POST account.app-api.example/account/v1/users/" + SessionData.getUserId(app) + "/data"), requests);
        // Logging in again gives a new session id.
        assertNotEquals(storedSessionId, SessionData.getSessionId(app));
        assertEquals("M", SessionData.getUserGender(app));
        assertEquals("MI", SessionData.getUserProvince(app));
        assertEquals(SessionData.getUserId(app), SessionData.getUserTrackingId(app));
        // The age is counted in whole years from the birth date to today, so the expected value is
        // computed rather than fixed.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears()), SessionData.getUserAge(app));
    }
}
