/*
 * Checks how UEDFPStructureParser turns one ad structure JSON into models, slots and settings. It
 * covers which positions survive, which values a slot takes from "times" or from its type when it
 * has none of its own, and that ad unit and config entries come back as strings. All three tests
 * parse the same STRUCTURE text.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The android ad structure (adunits, modelos, config) that AdHelper hands to the parser.
 */
@RunWith(RobolectricTestRunner.class)
public class UEDFPStructureParserTest {

    /**
     * One model, portada, with a fixed bottom banner and a roba type whose five positions include
     * a negative one, a repeated one, one with its own sizes and one with no position at all.
     */
    private static final String STRUCTURE = """
            {"times":{"time_gap":30,"delay":2,"global_app_time_gap":60},
             "adunits":{"portada":"/1/app/home"},
             "modelos":[{"id":"portada","tipos":[
               {"tipo":"banner","posiciones":[{"fixed":"bottom"}]},
               {"tipo":"roba","adunit_segment":"seg","posiciones":[
                 {"position":3,"time_gap":5,"params":[{"key":"pos","value":"1"}]},
                 {"position":-2},
                 {"position":3,"sufixAdunit":"again"},
                 {"position":8,"sizes":[{"w":300,"h":600}]},
                 {"sufixAdunit":"end"}]}]}],
             "config":{"useAmazonAds":false,"swipeInterstitial":20}}
            """;

    @Test
    public void positionsBelowTheMinimumAndRepeatedOnesAreDropped() {
        List<UEAdUnit> units = UEDFPStructureParser.getUEDFPAndroidStructureFromJson(STRUCTURE).getModels().get("portada");

        assertEquals("banner", units.get(0).getId());
        // The banner has only a fixed slot with no position, and its position list holds -1 for
        // it.
        assertArrayEquals(new Integer[]{-1}, units.get(0).getPositionsList());
        assertEquals("bottom", units.get(0).getItem(0).getFixedPosition());
        UEAdUnit roba = units.get(1);
        // Of the roba positions 3, -2, 3, 8 and none, the -2 and the second 3 are dropped. The
        // slot without a position is listed as -1, which leaves three items in that order, so item
        // 2 is the one with the suffix end.
        assertArrayEquals(new Integer[]{3, 8, -1}, roba.getPositionsList());
        assertEquals("end", roba.getItem(2).getAdUnitSufix());
        assertEquals("seg", roba.getItem(0).getAdUnitSegment());
        assertEquals("1", roba.getItem(0).getParams().getString("pos"));
    }

    @Test
    public void itemsWithoutTheirOwnValuesTakeTheDefaults() {
        UEDFPStructure structure = UEDFPStructureParser.getUEDFPAndroidStructureFromJson(STRUCTURE);
        List<UEAdUnit> units = structure.getModels().get("portada");

        UEAdItem banner = units.get(0).getItem(0), first = units.get(1).getItem(0), tall = units.get(1).getItem(1);
        // Slots without sizes of their own get 320x50 for a banner and 300x250 for a roba, while
        // the position that gives sizes keeps 300x600.
        assertSize(320, 50, banner.getSizes()[0]);
        assertSize(300, 250, first.getSizes()[0]);
        assertSize(300, 600, tall.getSizes()[0]);
        // A slot's own time_gap (5) wins. The slot without one takes times.time_gap (30), and
        // delay and the global gap also come from "times".
        assertEquals(5, first.getTimeGap());
        assertEquals(30, tall.getTimeGap());
        assertEquals(2, tall.getDelay());
        assertEquals(60, structure.getGlobalTimeGap());
    }

    @Test
    public void adUnitsAndConfigAreKeptAsText() {
        UEDFPStructure structure = UEDFPStructureParser.getUEDFPAndroidStructureFromJson(STRUCTURE);

        assertEquals("/1/app/home", structure.getAdUnits().get("portada"));
        // Config values are kept as text, so the JSON boolean reads back as "false" and the number
        // as "20".
        assertEquals("false", structure.getConf().get("useAmazonAds"));
        assertEquals("20", structure.getConf().get("swipeInterstitial"));
    }

    /**
     * Compares width and height as one string so that a failure shows both dimensions together.
     */
    private static void assertSize(int width, int height, AdSize size) {
        assertEquals(width + "x" + height, size.getWidth() + "x" + size.getHeight());
    }
}
