/*
 * Holds one section's id and its ad units keyed by unit type. The map is a LinkedHashMap, so
 * iteration follows insertion order, and getAdUnit and hasGap both look up that map by type.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import java.util.LinkedHashMap;

public class UEAdSection {
    private String id;
    private LinkedHashMap<String, UEAdUnit> adUnits;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LinkedHashMap<String, UEAdUnit> getAdunits() {
        return this.adUnits;
    }

    public UEAdUnit getAdUnit(String type) {
        if (adUnits != null) {
            return adUnits.get(type);
        }
        return null;
    }

    public void setAdUnits(LinkedHashMap<String, UEAdUnit> adunits) {
        this.adUnits = adunits;
    }

    /**
     * Requires setAdUnits to have been called first, whereas getAdUnit returns null while the map
     * is unset.
     */
    public boolean hasGap(String adunitType) {
        return adUnits.containsKey(adunitType);
    }
}
