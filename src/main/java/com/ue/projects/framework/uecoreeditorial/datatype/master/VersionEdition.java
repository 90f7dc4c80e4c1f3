/*
 * Holds what the version feed yields: the list of country editions, the domain replacements and
 * the config. UEMaster.init reads it, saving replacements and config when present and choosing one
 * edition by country code.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import java.util.List;

public class VersionEdition {

    private List<Edition> mEditions;

    private List<DomainReplacement> mReplacementList;

    private UEConfig ueConfig;

    public List<Edition> getEditions() {
        return mEditions;
    }
    public void setEditions(List<Edition> mEditions) {
        this.mEditions = mEditions;
    }

    public List<DomainReplacement> getReplacementList() {
        return mReplacementList;
    }

    public void setReplacementList(List<DomainReplacement> mReplacementList) {
        this.mReplacementList = mReplacementList;
    }

    public UEConfig getUeConfig() {
        return ueConfig;
    }

    public void setUeConfig(UEConfig ueConfig) {
        this.ueConfig = ueConfig;
    }
}
