/*
 * Stand-in for the Didomi consent SDK (not served by Maven Central): keeps the user's consent
 * choice in SharedPreferences and asks for it with plain dialogs. Until a choice is stored,
 * consent must be collected. Each dialog choice stores the answer and fires the matching event on
 * every added listener.
 */
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

import java.util.ArrayList;
import java.util.List;

public class Didomi {

    private static final String TAG = "Didomi";
    private static final String PREFS_NAME = "didomi_consent";
    private static final String KEY_CONSENT = "consent_given";

    private static Didomi instance;

    private Application application;
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();

    private Didomi() {
    }

    public static synchronized Didomi getInstance() {
        if (instance == null) {
            instance = new Didomi();
        }
        return instance;
    }

    /**
     * Set-up is synchronous here: the SDK is ready as soon as this returns, and callbacks given to
     * onReady before it run now.
     */
    public void initialize(Application application, DidomiInitializeParameters parameters) {
        if (this.application != application) {
            // a new application is a new process: its listeners start afresh
            listeners.clear();
        }
        this.application = application;
        List<DidomiCallable> callbacks = new ArrayList<>(readyCallbacks);
        readyCallbacks.clear();
        for (DidomiCallable callable : callbacks) {
            runCallable(callable);
        }
    }

    /**
     * Runs the callback at once when the SDK is ready, otherwise when initialize is called.
     */
    public void onReady(DidomiCallable callable) {
        if (application != null) {
            runCallable(callable);
        } else {
            readyCallbacks.add(callable);
        }
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Before initialize, application is null, so this throws NullPointerException here, where the
     * real SDK throws its own not-ready exception.
     */
    public boolean shouldConsentBeCollected() {
        return !getPreferences().contains(KEY_CONSENT);
    }

    /**
     * Shows the consent notice when consent must be collected. It cannot be dismissed without a
     * choice; disagreeing there counts as disagreeing to all.
     */
    public void setupUI(Activity activity) {
        if (!shouldConsentBeCollected()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners use cookies and similar technologies to show "
                        + "personalised ads and content and to measure audiences. Do you agree?")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    storeConsent(true);
                    for (EventListener listener : new ArrayList<>(listeners)) {
                        listener.noticeClickAgree(new NoticeClickAgreeEvent());
                    }
                })
                .setNegativeButton("Disagree", (dialog, which) -> {
                    storeConsent(false);
                    for (EventListener listener : new ArrayList<>(listeners)) {
                        listener.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent());
                    }
                })
                .show();
    }

    /**
     * Shows the preferences: one purpose, checked when consent is currently given, which can be
     * saved as checked, or agreed or disagreed to all at once.
     */
    public void showPreferences(Activity activity) {
        final boolean[] checked = {getPreferences().getBoolean(KEY_CONSENT, false)};
        new AlertDialog.Builder(activity)
                .setTitle("Privacy preferences")
                .setMultiChoiceItems(
                        new CharSequence[]{"Personalised ads and content, audience measurement"},
                        checked,
                        (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("Agree to all", (dialog, which) -> {
                    storeConsent(true);
                    for (EventListener listener : new ArrayList<>(listeners)) {
                        listener.preferencesClickAgreeToAll(new PreferencesClickAgreeToAllEvent());
                    }
                })
                .setNegativeButton("Disagree to all", (dialog, which) -> {
                    storeConsent(false);
                    for (EventListener listener : new ArrayList<>(listeners)) {
                        listener.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent());
                    }
                })
                .setNeutralButton("Save", (dialog, which) -> {
                    storeConsent(checked[0]);
                    for (EventListener listener : new ArrayList<>(listeners)) {
                        listener.preferencesClickSaveChoices(new PreferencesClickSaveChoicesEvent());
                    }
                })
                .show();
    }

    private void runCallable(DidomiCallable callable) {
        try {
            callable.call();
        } catch (Exception e) {
            Log.e(TAG, "Error in onReady callback", e);
        }
    }

    private SharedPreferences getPreferences() {
        return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps one flag only, where the real SDK keeps choices per purpose and per vendor.
     */
    private void storeConsent(boolean given) {
        getPreferences().edit().putBoolean(KEY_CONSENT, given).apply();
    }
}
