/*
 * Checks which access rule UEVersionControlManager picks for a given app version, Android level
 * and device name. Each test serves its own small rules document at a test address through
 * AppHarness.serve, then reads the UEAccessRule that performSyncCheck returns, or null when no
 * rule applies.
 */
package com.ue.projects.framework.ueversioncontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.telvaro.gazzanet.AppHarness;

/**
 * The version check ParseMenuTask runs before the menu: the first rule whose version, Android level and device bounds
 * hold for the app is the one the menu acts on.
 */
@RunWith(RobolectricTestRunner.class)
public class UEVersionControlManagerTest {

    /**
     * Only host and path key the served document, so this address must match the one passed to
     * each performSyncCheck call.
     */
    private static final String URL = "http://versions.test.example/version.json";

    /**
     * Rules are tried in order: the second, narrower rule must stay ahead of the third, whose
     * version range it shares, or the block would never be reached.
     */
    private static final String RULES = """
            {"rules":[
              {"maxVersion":2,"bloqued":true,"message":"Too old"},
              {"minVersion":5,"maxVersion":9,"minOs":30,"maxOs":35,"devices":["Samsung"],"bloqued":true,
               "url":"https://store.example/app","message":"Update now"},
              {"minVersion":5,"maxVersion":9,"message":"An update is out"}
            ]}
            """;

    @Test
    public void theFirstRuleThatHoldsForVersionOsAndDeviceApplies() {
        AppHarness.serve(URL, RULES);
        UEVersionControlManager manager = UEVersionControlManager.getInstance();

        // Version 7 lies within 5 to 9 and level 33 within 30 to 35, and "samsung" matches
        // "Samsung", so the device list is compared without regard to case.
        UEAccessRule blocking = manager.performSyncCheck(7, 33, "samsung", URL, false);
        assertTrue(blocking.isBloqued());
        assertEquals("https://store.example/app", blocking.getUrl());
        assertEquals("Update now", blocking.getMessage());
        // A device outside the list skips the blocking rule and falls through to the third rule,
        // which has no device bounds.
        assertEquals("An update is out", manager.performSyncCheck(7, 33, "Google", URL, false).getMessage());
        // Level 29 is below minOs 30, so the second rule fails on the Android level alone.
        assertEquals("An update is out", manager.performSyncCheck(7, 29, "samsung", URL, false).getMessage());
        // Version 2 equals maxVersion, so the upper bound counts as inside.
        assertEquals("Too old", manager.performSyncCheck(2, 33, "Google", URL, false).getMessage());
        // Version 10 is above every maxVersion, so no rule holds and the result is null.
        assertNull(manager.performSyncCheck(10, 33, "samsung", URL, false));
    }

    @Test
    public void rulesThatCannotBeReadBlockNothing() {
        // The served text breaks off after the opening bracket, so it can't be parsed as JSON.
        AppHarness.serve("http://versions.test.example/broken.json", "{\"rules\":[");

        // Nothing is served at this address, and an unread document gives null rather than a
        // blocking rule.
        assertNull(UEVersionControlManager.getInstance().performSyncCheck(1, 33, "Google", "http://versions.test.example/missing.json", false));
        assertNull(UEVersionControlManager.getInstance().performSyncCheck(1, 33, "Google", "http://versions.test.example/broken.json", false));
    }
}
