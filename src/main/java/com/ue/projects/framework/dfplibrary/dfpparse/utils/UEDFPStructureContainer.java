package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ue.projects.framework.dfplibrary.dfpparse.database.Database;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;
import com.ue.projects.framework.dfplibrary.interfaces.UEDFPAdBuilderInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds the ad structure built by {@link UEDFPStructureParser} and answers the screens' questions
 * about it.
 *
 * Two layouts of the structure are queried:
 * <ul>
 * <li>by section (the "sections" JSON): each section lists its ad units by type, and their items
 * already carry their ad unit id;</li>
 * <li>by model (the android JSON): a model lists its units by type, and the ad unit id of an item
 * comes from the "adunits" map under the section key, adjusted by the item's segment and suffix.
 * A section key with no entry in the map has no ads.</li>
 * </ul>
 * Item lists and position arrays for the same arguments come in the same order (units in JSON
 * order, then items in JSON order), so index i of one matches index i of the other. Returned items
 * are copies, so callers may change them.
 *
 * How often an item is shown is limited with the timing database: an item waits its own
 * "time_gap" seconds since it was last shown in its section, and any ad waits the structure's
 * global time gap since the last ad shown anywhere.
 */
public class UEDFPStructureContainer {

    /**
     * Unit types of photo-gallery slots.
     */
    private static final String[] TYPE_FOTOGALERIA_ARRAY = {"roba_fotogaleria"};

    /**
     * Created lazily in getInstance while it holds the class lock.
     */
    private static UEDFPStructureContainer INSTANCE;

    /**
     * Volatile so that a structure set on the background thread of createAsyncDFPStructure is seen
     * by other threads. Each method copies it into a local first, so one call works on one
     * structure even if it is replaced meanwhile.
     */
    private volatile UEDFPStructure mDfpStructure;
    private UEDFPAdBuilderInterface mAdBuilderInterface;

    public static synchronized UEDFPStructureContainer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UEDFPStructureContainer();
        }
        return INSTANCE;
    }

    protected UEDFPStructureContainer() {
    }

    // region Building

    /**
     * Downloads and parses the structure on the calling thread. The URL picks the JSON layout: an
     * address containing "android" is read as the android layout.
     */
    public void createSyncDFPStructure(Context context, String url) {
        setStructure(context, UEDFPStructureParser.getUEDFPStructure(url));
    }

    /**
     * Same as {@link #createSyncDFPStructure} on a background thread.
     */
    public void createAsyncDFPStructure(final Context context, final String url) {
        // The task keeps only the application context, so an activity passed in is not held while
        // the download runs.
        final Context appContext = context.getApplicationContext();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                createSyncDFPStructure(appContext, url);
            }
        });
    }

    /**
     * Parses a JSON of the sections layout.
     */
    public void createDFPStructureFromJson(Context context, String json) {
        setStructure(context, UEDFPStructureParser.getUEDFPStructureFromJson(json));
    }

    /**
     * Parses a JSON of the android layout.
     */
    public void createDFPAndroidStructureFromJson(Context context, String json) {
        setStructure(context, UEDFPStructureParser.getUEDFPAndroidStructureFromJson(json));
    }

    /**
     * Parses a JSON downloaded from baseUrl; the address picks the layout as in
     * {@link #createSyncDFPStructure}.
     */
    public void createDFPStructureFromJson(Context context, String baseUrl, String json) {
        // A null address is read as the sections layout.
        if (baseUrl != null && baseUrl.contains("android")) {
            createDFPAndroidStructureFromJson(context, json);
        } else {
            createDFPStructureFromJson(context, json);
        }
    }

    /**
     * A structure that could not be parsed (null) leaves the previous one in place. Timings that
     * no longer hold anything back are dropped from the database.
     */
    private void setStructure(Context context, UEDFPStructure structure) {
        if (structure != null) {
            mDfpStructure = structure;
            // Recycling runs on the thread that sets the structure, which is the background thread
            // when createAsyncDFPStructure is used. It uses the new structure's global gap.
            Database.recycleAds(context, System.currentTimeMillis(), structure.getGlobalTimeGap());
        }
    }

    public boolean isDFPStructureAvailable() {
        return mDfpStructure != null;
    }

    public UEDFPStructure getDfpStructure() {
        return mDfpStructure;
    }

    // endregion

    // region Sections layout

    /**
     * Positions of the items of the given unit types in a section; an empty array when the section
     * has none.
     */
    public Integer[] getPositionsList(String idAdSection, String... types) {
        List<Integer> positions = new ArrayList<>();
        for (UEAdItem item : getSectionItems(idAdSection, types)) {
            positions.add(item.getPosition());
        }
        // An empty list gives an array of length 0, never null.
        return positions.toArray(new Integer[0]);
    }

    /**
     * Items of the given unit types in a section.
     *
     * @param contentUrl address of the page the ads go in, given to every item when not empty
     */
    public List<UEAdItem> getUEAdItemsList(String idAdSection, String contentUrl, String... types) {
        List<UEAdItem> result = new ArrayList<>();
        for (UEAdItem item : getSectionItems(idAdSection, types)) {
            // The item is copied so that setting the content URL does not change the item held in
            // the structure every screen shares.
            UEAdItem copy = item.clone();
            if (!TextUtils.isEmpty(contentUrl)) {
                copy.setContentUrl(contentUrl);
            }
            result.add(copy);
        }
        return result;
    }

    public List<UEAdItem> getUEAdItemsListTypeFotogaleria(String idAdSection, String contentUrl) {
        return getUEAdItemsList(idAdSection, contentUrl, TYPE_FOTOGALERIA_ARRAY);
    }

    public Integer[] getPositionsArrayTypeFotogaleria(String idAdSection) {
        return getPositionsList(idAdSection, TYPE_FOTOGALERIA_ARRAY);
    }

    /**
     * Whether a unit of the given types in the section has an item without a position (placed by
     * the screen).
     */
    public boolean hasCustomPosition(String idAdSection, String... types) {
        for (UEAdItem item : getSectionItems(idAdSection, types)) {
            if (item.getPosition() == UEAdUnitTypes.CUSTOM_DEFAULT) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order-th item without a position among the section's list-type units, or null.
     */
    public UEAdItem getUEAdItemCustomTypeList(String idAdSection, int order) {
        return copyOfCustom(getSectionItems(idAdSection, UEDFPHelper.getInstance().getAdunitTypeListArray()), order);
    }

    /**
     * The order-th item without a position in the section's unit of the given type, or null.
     */
    public UEAdItem getUEAdItemCustomTypeList(String idAdSection, String type, int order) {
        return copyOfCustom(getSectionItems(idAdSection, type), order);
    }

    /**
     * The section's unit of the given type, or null.
     */
    public UEAdUnit getAdUnit(String idAdSection, String type) {
        UEAdSection section = getSection(idAdSection);
        return section != null ? section.getAdUnit(type) : null;
    }

    private UEAdSection getSection(String idAdSection) {
        UEDFPStructure structure = mDfpStructure;
        // A null section id gives null without a map lookup.
        if (structure == null || structure.getSections() == null || idAdSection == null) {
            return null;
        }
        return structure.getSections().get(idAdSection);
    }

    /**
     * Items of the section's units whose type is among types (every unit when no type is given).
     */
    private List<UEAdItem> getSectionItems(String idAdSection, String... types) {
        List<UEAdItem> result = new ArrayList<>();
        UEAdSection section = getSection(idAdSection);
        if (section != null && section.getAdunits() != null) {
            // Items follow the map's iteration order. The positions array and the item list only
            // match when both are taken from the same structure. A structure replaced between the
            // two calls breaks the pairing.
            for (UEAdUnit unit : section.getAdunits().values()) {
                // Units without items are skipped.
                if (isOfType(unit, types) && unit.getItems() != null) {
                    result.addAll(Arrays.asList(unit.getItems()));
                }
            }
        }
        return result;
    }

    // endregion

    // region Models layout

    /**
     * Whether the structure has the model.
     */
    public boolean isModelValid(String model) {
        UEDFPStructure structure = mDfpStructure;
        return structure != null && structure.getModels() != null && model != null
                && structure.getModels().get(model) != null;
    }

    /**
     * Whether the "adunits" map has an ad unit for the section key.
     */
    public boolean isAdUnitValid(String adUnit) {
        return getAdUnitId(adUnit) != null;
    }

    /**
     * Whether the model has a unit of the given type.
     */
    public boolean hasAdUnitModel(String model, String type) {
        return getModelUnit(model, type) != null;
    }

    /**
     * Positions of the items of the given unit types (every type when none is given) of a model,
     * for a section key; an empty array when the section has no ad unit.
     */
    public Integer[] getPositionsListByModel(String idAdSection, String model, String... types) {
        List<Integer> positions = new ArrayList<>();
        // Positions are given only when items would be, so this array stays aligned with
        // getUEAdItemsListByModel.
        if (getAdUnitId(idAdSection) != null) {
            for (UEAdItem item : getModelItems(model, types)) {
                positions.add(item.getPosition());
            }
        }
        return positions.toArray(new Integer[0]);
    }

    /**
     * Items of the given unit types (every type when none is given) of a model, with the ad unit
     * of the section key; an empty list when the section has no ad unit.
     *
     * @param contentUrl address of the page the ads go in, given to every item when not empty
     */
    public List<UEAdItem> getUEAdItemsListByModel(String idAdSection, String model, String contentUrl, String... types) {
        List<UEAdItem> result = new ArrayList<>();
        String adUnitId = getAdUnitId(idAdSection);
        if (adUnitId != null) {
            for (UEAdItem item : getModelItems(model, types)) {
                UEAdItem copy = copyForSection(item, adUnitId);
                if (!TextUtils.isEmpty(contentUrl)) {
                    copy.setContentUrl(contentUrl);
                }
                result.add(copy);
            }
        }
        return result;
    }

    /**
     * Whether the model's unit of the given type has an item without a position.
     */
    public boolean hasCustomPositionByModel(String idAdSection, String model, String type) {
        // The section key is not consulted here, so the answer depends only on the model and type.
        for (UEAdItem item : getModelItems(model, type)) {
            if (item.getPosition() == UEAdUnitTypes.CUSTOM_DEFAULT) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order-th item without a position among all the units of a model, with the section's ad
     * unit, or null.
     */
    public UEAdItem getUEAdItemCustomByModel(String idAdSection, String model, int order) {
        return customForSection(idAdSection, getModelItems(model), order);
    }

    /**
     * The order-th item without a position in the model's unit of the given type, with the
     * section's ad unit, or null.
     */
    public UEAdItem getUEAdItemCustomTypeListByModel(String idAdSection, String model, String type, int order) {
        return customForSection(idAdSection, getModelItems(model, type), order);
    }

    /**
     * A copy of the model's unit of the given type with the section's ad unit set on its items, or
     * null when the model has no such unit or the section has no ad unit.
     */
    public UEAdUnit getAdUnit(String section, String model, String type) {
        UEAdUnit unit = getModelUnit(model, type);
        String adUnitId = getAdUnitId(section);
        // A unit with no items is reported as absent.
        if (unit == null || unit.getItems() == null || adUnitId == null) {
            return null;
        }
        // The unit is cloned so that the section's ad unit id is not written into the model unit
        // other sections share.
        UEAdUnit copy = unit.clone();
        copy.setAdUnitId(adUnitId);
        return copy;
    }

    private String getAdUnitId(String idAdSection) {
        UEDFPStructure structure = mDfpStructure;
        if (structure == null || structure.getAdUnits() == null || idAdSection == null) {
            return null;
        }
        String adUnitId = structure.getAdUnits().get(idAdSection);
        // An empty string in the map counts as no entry, so that section has no ads.
        return TextUtils.isEmpty(adUnitId) ? null : adUnitId;
    }

    private UEAdUnit getModelUnit(String model, String type) {
        UEDFPStructure structure = mDfpStructure;
        if (structure == null || structure.getModels() == null || model == null) {
            return null;
        }
        List<UEAdUnit> units = structure.getModels().get(model);
        if (units != null) {
            for (UEAdUnit unit : units) {
                // The first unit of the type wins. Later units of the same type are ignored here,
                // but getModelItems still includes them.
                if (unit != null && unit.isThisType(type)) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * Items of the model's units whose type is among types (every unit when no type is given).
     */
    private List<UEAdItem> getModelItems(String model, String... types) {
        List<UEAdItem> result = new ArrayList<>();
        UEDFPStructure structure = mDfpStructure;
        if (structure == null || structure.getModels() == null || model == null) {
            // Returns an empty list rather than null, so callers can loop over the result without
            // checks.
            return result;
        }
        List<UEAdUnit> units = structure.getModels().get(model);
        if (units != null) {
            for (UEAdUnit unit : units) {
                if (unit != null && isOfType(unit, types) && unit.getItems() != null) {
                    result.addAll(Arrays.asList(unit.getItems()));
                }
            }
        }
        return result;
    }

    private UEAdItem customForSection(String idAdSection, List<UEAdItem> items, int order) {
        String adUnitId = getAdUnitId(idAdSection);
        if (adUnitId == null) {
            return null;
        }
        UEAdItem custom = copyOfCustom(items, order);
        if (custom != null) {
            // Only the copy gets the section's ad unit.
            custom.setAdUnitIdCheckingSegment(adUnitId);
        }
        return custom;
    }

    private static UEAdItem copyForSection(UEAdItem item, String adUnitId) {
        UEAdItem copy = item.clone();
        copy.setAdUnitIdCheckingSegment(adUnitId);
        return copy;
    }

    // endregion

    /**
     * A copy of the order-th (from 0) item without a position, or null.
     */
    private static UEAdItem copyOfCustom(List<UEAdItem> items, int order) {
        // Example: with positions [-1, 3, -1], order 1 returns a copy of the third item and order
        // 2 returns null. A negative order never matches and also gives null.
        int found = 0;
        for (UEAdItem item : items) {
            if (item.getPosition() == UEAdUnitTypes.CUSTOM_DEFAULT) {
                if (found == order) {
                    return item.clone();
                }
                found++;
            }
        }
        return null;
    }

    private static boolean isOfType(UEAdUnit unit, String... types) {
        // A null or empty types array matches every unit, so a call without types selects all
        // units.
        if (types == null || types.length == 0) {
            return true;
        }
        for (String type : types) {
            if (unit.isThisType(type)) {
                return true;
            }
        }
        return false;
    }

    // region Frequency

    /**
     * Whether the item may be shown now in the section: its own time gap has passed since it was
     * last shown there, and the global time gap since any ad was last shown. Gaps are in seconds.
     */
    public boolean hasToShowAds(Context context, String section, UEAdItem item) {
        if (item == null) {
            return false;
        }
        // Both gaps must have passed. Example: with a time gap of 60, an item shown at time t is
        // held back until t + 60000 ms. The L keeps each product in long arithmetic.
        long now = System.currentTimeMillis();
        long lastShown = Database.getTimming(context, section, item.getId(), item.getPosition());
        if (now - lastShown < item.getTimeGap() * 1000L) {
            return false;
        }
        UEDFPStructure structure = mDfpStructure;
        // Without a structure the global gap is 0, so only the item's own gap applies.
        long globalGap = structure != null ? structure.getGlobalTimeGap() : 0;
        // The global check measures from the last show of any ad recorded in the database.
        long lastSharedShown = Database.getLastSharedTimming(context);
        return now - lastSharedShown >= globalGap * 1000L;
    }

    /**
     * Records that the item has just been shown in the section.
     */
    public void setLastShowMedia(Context context, String idAdSection, UEAdItem item) {
        if (item != null) {
            // hasToShowAds measures both gaps from the time stored here, so call this when the ad
            // is shown.
            Database.setTimming(context, idAdSection, item.getId(), item.getPosition(), item.getTimeGap(), System.currentTimeMillis());
        }
    }

    /**
     * Forgets when the item was last shown in the section, so it may be shown again at once.
     */
    public void resetLastShowMedia(Context context, String idAdSection, UEAdItem item) {
        if (item != null) {
            // A stored time of 0 makes now minus lastShown larger than any gap, so the item passes
            // its own check at once.
            Database.setTimming(context, idAdSection, item.getId(), item.getPosition(), item.getTimeGap(), 0);
        }
    }

    // endregion

    // region Configuration

    public UEDFPAdBuilderInterface getAdBuilderInterface() {
        return mAdBuilderInterface;
    }

    public void setAdBuilderInterface(UEDFPAdBuilderInterface adBuilderInterface) {
        this.mAdBuilderInterface = adBuilderInterface;
    }

    /**
     * Whether the "config" object enables Amazon ads ("useAmazonAds": "true").
     */
    public boolean hasToShowAmazonAds() {
        // TextUtils.equals is case-sensitive and accepts null, so "TRUE", any other text or a
        // missing key all mean disabled.
        return TextUtils.equals("true", getConfigurationValue(UEDFPHelper.CONFIG_USE_AMAZON_ADS_KEY));
    }

    /**
     * A value of the "config" object as text, or null when absent.
     */
    public String getConfigurationValue(String key) {
        UEDFPStructure structure = mDfpStructure;
        if (structure == null || structure.getConf() == null) {
            return null;
        }
        Map<String, String> conf = structure.getConf();
        return conf.get(key);
    }

    /**
     * The VAST address for video ads, or null without a structure.
     */
    public String getVideoAdsUrl() {
        UEDFPStructure structure = mDfpStructure;
        return structure != null ? structure.getVideo() : null;
    }

    // endregion
}
