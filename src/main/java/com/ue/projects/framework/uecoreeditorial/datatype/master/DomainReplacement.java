package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * A domain of article URLs and the domain that replaces it. Only universal replacements are
 * applied to every URL. UEMaster stores the list with Gson.
 */
public class DomainReplacement {

    private String mDomain;
    private String mReplacement;
    private boolean mUniversal;

    /**
     * Domain and replacement are both Strings. Passing them in the wrong order compiles and
     * replaces in the opposite direction.
     */
    public DomainReplacement(String domain, String replacement, boolean universal) {
        mDomain = domain;
        mReplacement = replacement;
        mUniversal = universal;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getReplacement() {
        return mReplacement;
    }

    public boolean isUniversal() {
        return mUniversal;
    }
}
