/*
 * Wraps the Didomi consent SDK in three static entry points. init configures the SDK singleton
 * with the application and, once the SDK reports ready, registers a listener that logs four kinds
 * of consent clicks. showDialog and showPreferences also defer their UI calls through onReady, so
 * they may be called before initialization has finished. Their work runs only after init's setup
 * reaches the ready state. Every entry point catches exceptions and logs them instead of throwing,
 * so consent failures never stop the caller.
 */
package es.telvaro.gazzanet.utils;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

public class DidomiUtils {
    private static final String TAG = "DidomiUtils";

    public static void init(Application application) {
        try {
            // Initialize the SDK
            DidomiInitializeParameters parameters = new DidomiInitializeParameters(
                    "YOUR_DIDOMI_API_KEY",
                    null,
                    null,
                    null,
                    false
            );
            Didomi.getInstance().initialize(application, parameters);

            // The listener is added inside onReady so it is registered only after the SDK has
            // finished initializing.
            Didomi.getInstance().onReady(new DidomiCallable() {
                @Override
                public void call() throws Exception {
                    // Handle Didomi's events
                    Didomi.getInstance().addEventListener(new EventListener() {
                        @Override
                        public void noticeClickAgree(NoticeClickAgreeEvent event) {
                            // Each override calls super before logging, keeping the base
                            // listener's behaviour and only adding a debug line with the event.
                            super.noticeClickAgree(event);
                            Log.d(TAG, event.toString());
                        }

                        @Override
                        public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                            super.preferencesClickAgreeToAll(event);
                            Log.d(TAG, event.toString());
                        }

                        @Override
                        public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                            super.preferencesClickDisagreeToAll(event);
                            Log.d(TAG, event.toString());
                        }

                        @Override
                        public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
                            super.preferencesClickSaveChoices(event);
                            Log.d(TAG, event.toString());
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Failures are logged and swallowed, so app start-up continues without consent
            // handling.
            Log.e(TAG, "Error while initializing the Didomi SDK", e);
        }
    }

    public static void showDialog(AppCompatActivity activity) {
        try {
            Didomi.getInstance().onReady(new DidomiCallable() {
                public void call() throws Exception {
                    // The activity is captured by the callback and used only when the SDK becomes
                    // ready, which may be after this method returns.
                    Didomi.getInstance().setupUI(activity);
                }
            });
        } catch (Exception e) {
            // Shares init's log message, so the stack trace is what tells the failing entry point
            // apart.
            Log.e(TAG, "Error while initializing the Didomi SDK", e);
        }
    }

    public static void showPreferences(AppCompatActivity activity) {
        try {
            Didomi.getInstance().onReady(new DidomiCallable() {
                public void call() throws Exception {
                    // Deferred like setupUI, so preferences open only once the SDK is ready.
                    Didomi.getInstance().showPreferences(activity);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error while initializing the Didomi SDK", e);
        }
    }
}
