/*
 * Parses one master JSON for several app versions and checks what getMasterFromData keeps. This
 * covers the editions of the chosen version, an edition's URLs, logos and conf, and the config and
 * replacements sections.
 */
package com.ue.projects.framework.uecoreeditorial.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition;
import com.ue.projects.framework.uecoreeditorial.datatype.master.VersionEdition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The master JSON: which version's editions the app takes, and what it reads from an edition and from "config".
 */
@RunWith(RobolectricTestRunner.class)
public class UEMasterParserTest {

    /**
     * Versions are listed out of order (3, 1, 2), so the choice cannot rest on list position. The
     * it edition of version 2 has no logo_dark, while the es edition has one.
     */
    private static final String MASTER = """
            {"config":{"blogs_url":"http://x.example/blogs.json","swipe":20,"taboola":{"usa_taboola":false}},
             "replacements":[{"domain":"old.example","replacement":"new.example","universal":true}],
             "versiones":[
              {"version_code":3,"ediciones":[{"country_code":"it","url_menu":"http://x.example/menu-3.json"}]},
              {"version_code":1,"ediciones":[{"country_code":"it","url_menu":"http://x.example/menu-1.json"}]},
              {"version_code":2,"ediciones":[
                {"country_code":"it","url_menu":"http://x.example/menu-2.json","url_dfp":"http://x.example/dfp-android.json",
                 "logo":"http://x.example/logo.png","conf":{"reload_ad_when_visibility_changes":true}},
                {"country_code":"es","url_menu":"http://x.example/menu-2-es.json","logo":"http://x.example/logo-es.png",
                 "logo_dark":"http://x.example/logo-es-dark.png"}]}
             ]}
            """;

    @Test
    public void theNewestVersionNotAboveTheAppsGivesTheEditions() {
        // App version 2 takes version 2, and app version 7 takes the newest version, 3, because no
        // listed version is above 7.
        assertEquals("http://x.example/menu-2.json", UEMasterParser.getMasterFromData(MASTER, 2).getEditions().get(0).getUrlMenu());
        assertEquals("http://x.example/menu-3.json", UEMasterParser.getMasterFromData(MASTER, 7).getEditions().get(0).getUrlMenu());
        // With -1 the newest version is also taken. With 0, which is below every listed version
        // code, no editions are set.
        assertEquals("http://x.example/menu-3.json", UEMasterParser.getMasterFromData(MASTER, -1).getEditions().get(0).getUrlMenu());
        assertNull(UEMasterParser.getMasterFromData(MASTER, 0).getEditions());
    }

    @Test
    public void anEditionsAddressesLogosAndSettingsAreRead() {
        VersionEdition master = UEMasterParser.getMasterFromData(MASTER, 2);

        Edition it = master.getEditions().get(0), es = master.getEditions().get(1);
        assertEquals("it", it.getCountryCode());
        assertEquals("http://x.example/dfp-android.json", it.getUrlDfp());
        // Without logo_dark, getLogoDark falls back to the edition's logo.
        assertEquals("http://x.example/logo.png", it.getLogoDark());
        // Edition conf values come back as text, so the JSON true reads as "true".
        assertEquals("true", it.getConfiguration().get("reload_ad_when_visibility_changes"));
        assertEquals("http://x.example/menu-2-es.json", es.getUrlMenu());
        assertEquals("http://x.example/logo-es-dark.png", es.getLogoDark());
    }

    @Test
    public void configsPlainValuesAreExtrasAndItsObjectsSettings() {
        VersionEdition master = UEMasterParser.getMasterFromData(MASTER, 2);

        // Plain config values go into the extras as text (20 becomes "20"). The taboola object is
        // left out of the extras and is read into its own settings.
        assertEquals("http://x.example/blogs.json", master.getUeConfig().getExtra().get("blogs_url"));
        assertEquals("20", master.getUeConfig().getExtra().get("swipe"));
        assertFalse(master.getUeConfig().getExtra().containsKey("taboola"));
        assertFalse(master.getUeConfig().getTaboolaConfig().getUsaTaboola());
        assertEquals("new.example", master.getReplacementList().get(0).getReplacement());
    }
}
