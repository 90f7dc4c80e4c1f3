/*
 * Drives the UEDFPStructureContainer singleton the way screens do. The tests build it from JSON,
 * list a model's slot positions and items for a section key, fetch one slot of a custom type and
 * record when a slot last showed. The container is one instance shared by every test, so each test
 * first rebuilds it from STRUCTURE.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screens ask the ad structure: the slots of a model for a section key (through AdHelper's lookups), the
 * interstitial, and how often a slot may show.
 */
@RunWith(RobolectricTestRunner.class)
public class UEDFPStructureContainerTest {

    /**
     * All times are zero, so only the position-8 slot, with its own time_gap of 600, has a wait.
     * The blank section maps to an empty ad unit.
     */
    private static final String STRUCTURE = """
            {"times":{"time_gap":0,"delay":0,"global_app_time_gap":0},
             "adunits":{"portada":"/1/app/home","blank":""},
             "modelos":[{"id":"portada","tipos":[
               {"tipo":"banner","posiciones":[{"fixed":"bottom"}]},
               {"tipo":"roba","adunit_segment":"seg","posiciones":[{"position":3,"sufixAdunit":"roba1"},{"position":8,"time_gap":600}]},
               {"tipo":"interstitial","posiciones":[{"sufixAdunit":"inter"}]}]}]}
            """;

    private final Context context = RuntimeEnvironment.getApplication();
    private final UEDFPStructureContainer container = UEDFPStructureContainer.getInstance();
    /**
     * The ad unit types passed to the list lookups. The lists built with them hold three items and
     * no interstitial, which is fetched separately through getUEAdItemCustomTypeListByModel.
     */
    private final String[] types = UEDFPHelper.getInstance().getAdUnitTypeArray();

    @Test
    public void aModelsSlotsComeWithTheSectionsAdUnit() {
        container.createDFPAndroidStructureFromJson(context, STRUCTURE);

        assertArrayEquals(new Integer[]{-1, 3, 8}, container.getPositionsListByModel("portada", "portada", types));
        List<UEAdItem> items = container.getUEAdItemsListByModel("portada", "portada", "http://site.example/page", types);
        // Each ad unit starts from the section's /1/app/home. The banner uses it unchanged, and
        // the roba slots put seg in place of app and append their suffix when they have one,
        // giving /1/seg/home/roba1 and /1/seg/home.
        assertEquals(List.of("/1/app/home", "/1/seg/home/roba1", "/1/seg/home"), adUnits(items));
        assertEquals("http://site.example/page", items.get(1).getContentUrl());
        // The interstitial at index 0 keeps the section's path without a segment and appends its
        // suffix.
        assertEquals("/1/app/home/inter", container.getUEAdItemCustomTypeListByModel("portada", "portada", "interstitial", 0).getAdUnitId());
    }

    @Test
    public void aSectionWithoutAdUnitHasNoSlots() {
        container.createDFPAndroidStructureFromJson(context, STRUCTURE);

        // A section key missing from adunits and a section whose ad unit is empty both give no
        // positions and no items, and getAdUnit returns null.
        assertEquals(0, container.getPositionsListByModel("serie-a", "portada", types).length);
        assertEquals(0, container.getUEAdItemsListByModel("blank", "portada", null, types).size());
        assertEquals(null, container.getAdUnit("serie-a", "portada", "interstitial"));
    }

    @Test
    public void aStructureThatCannotBeReadLeavesThePreviousOne() {
        container.createDFPAndroidStructureFromJson(context, STRUCTURE);
        // A truncated JSON and then null are passed in, and neither replaces the structure built
        // first.
        container.createDFPAndroidStructureFromJson(context, "{\"modelos\":[");
        container.createDFPAndroidStructureFromJson(context, null);

        assertArrayEquals(new Integer[]{-1, 3, 8}, container.getPositionsListByModel("portada", "portada", types));
    }

    @Test
    public void aSlotWaitsItsTimeGapAfterShowing() {
        container.createDFPAndroidStructureFromJson(context, STRUCTURE);
        List<UEAdItem> items = container.getUEAdItemsListByModel("portada", "portada", null, types);
        UEAdItem noGap = items.get(1), withGap = items.get(2);

        assertTrue(container.hasToShowAds(context, "portada", withGap));
        container.setLastShowMedia(context, "portada", withGap);
        container.setLastShowMedia(context, "portada", noGap);
        // Showing the slot with the 600 gap blocks it right afterwards, while the slot with no gap
        // can show again at once.
        assertFalse(container.hasToShowAds(context, "portada", withGap));
        assertTrue(container.hasToShowAds(context, "portada", noGap));
        // Last-shown times are kept per section key, so the same slot under another section is not
        // blocked.
        assertTrue(container.hasToShowAds(context, "serie-a", withGap));
        // Resetting clears the recorded show, so the slot may show again.
        container.resetLastShowMedia(context, "portada", withGap);
        assertTrue(container.hasToShowAds(context, "portada", withGap));
    }

    private static List<String> adUnits(List<UEAdItem> items) {
        List<String> ids = new ArrayList<>();
        for (UEAdItem item : items) ids.add(item.getAdUnitId());
        return ids;
    }
}
