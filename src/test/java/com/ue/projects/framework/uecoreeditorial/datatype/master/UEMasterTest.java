/*
 * Runs UEMaster.init against a served master and checks which edition it picks and stores. init
 * blocks until a callback fires and returns which callback it was, so the three calls run in order
 * and each call sees the edition the previous one stored.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;

/**
 * UEMaster.init as the splash runs it: the master fetched through the core connection MainApplication registers,
 * the edition of the device's language chosen (else the first), stored, and kept when the master can't be fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class UEMasterTest {

    private static final String URL = "http://master.test.example/master.json";

    /**
     * Version 1, the code that init is given, has two editions: it first and es second.
     */
    private static final String MASTER = """
            {"versiones":[{"version_code":1,"ediciones":[
              {"country_code":"it","url_menu":"http://x.example/menu-it.json","url_dfp":"http://x.example/dfp-it.json",
               "logo":"http://x.example/logo-it.png"},
              {"country_code":"es","url_menu":"http://x.example/menu-es.json","url_dfp":"http://x.example/dfp-es.json",
               "logo":"http://x.example/logo-es.png"}]}]}
            """;

    @Test
    public void theLanguagesEditionIsChosenElseTheFirstAndKeptOffline() {
        Context context = RuntimeEnvironment.getApplication();
        AppHarness.serve(URL, MASTER);

        // No edition matches fr, so the first one, it, is chosen.
        assertEquals("initialized", init(URL, "fr"));
        assertEquals("http://x.example/menu-it.json", UEMaster.getMaster(context).getEdition().getUrlMenu());

        // Upper-case ES still picks the es edition, so the language is matched without regard to
        // case.
        assertEquals("initialized", init(URL, "ES"));
        Edition edition = UEMaster.getMaster(context).getEdition();
        assertEquals("http://x.example/menu-es.json", edition.getUrlMenu());
        assertEquals("http://x.example/dfp-es.json", edition.getUrlDfp());
        assertEquals("http://x.example/logo-es.png", UEMaster.getLogoUrl(context));
        // The chosen edition is saved in the MasterPrefs preferences under EDITION_TAG, and the
        // stored text includes its menu URL.
        assertTrue(context.getSharedPreferences("MasterPrefs", Context.MODE_PRIVATE).getString("EDITION_TAG", "")
                .contains("http://x.example/menu-es.json"));

        // A master URL that is not served still reports initialized, and the es edition stored
        // earlier is kept.
        assertEquals("initialized", init("http://master.test.example/missing.json", "es"));
        assertEquals("http://x.example/menu-es.json", UEMaster.getMaster(context).getEdition().getUrlMenu());
    }

    private static String init(String url, String language) {
        List<String> result = new ArrayList<>();
        UEMaster.init(RuntimeEnvironment.getApplication(), url, 1, language, new UEMaster.MasterInterface() {
            @Override
            public void onMasterInitialized() {
                result.add("initialized");
            }

            @Override
            public void onMasterError(String message) {
                result.add("error " + message);
            }
        });
        // Blocks until either callback has run, then returns that callback's text.
        AppHarness.waitUntil("the master", () -> !result.isEmpty());
        return result.get(0);
    }
}
