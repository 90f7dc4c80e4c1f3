/*
 * Gathers the parsed config sections into one object: one field per section plus the open-app list
 * and the extra map. Every value is given once through the constructor and there are no setters,
 * so a section changes only by building a new UEConfig. Getters exist for three parts only:
 * taboola, open in web and extra.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import java.util.List;
import java.util.Map;

/**
 * The "config" block of the master JSON. UEMaster stores it with Gson. Parts whose key is missing
 * may be null (taboola, premium, retux, open in web); extra holds the plain (non-object) config
 * values as strings.
 */
public class UEConfig {

    private UETaboolaConfig mTaboolaConfig;
    private UEPremiumConfig mPremiumConfig;
    private UERetuxConfig mRetuxConfig;
    private UELoginConfig mLoginConfig;
    private UECMPConfig mCMPConfig;
    private UEAnaliticaConfig mAnaliticaConfig;
    private UEUsuarioContactoConfig mUsuarioContactoConfig;
    private UEFacebookConfig mFacebookConfig;
    private UEPermutiveConfig mPermutiveConfig;
    private UEOpenInWebConfig mUeOpenInWebConfig;
    /**
     * The list and the map are kept by reference as passed; the constructor makes no copy.
     */
    private List<UEOpenApp> mOpenApps;
    private Map<String, String> mExtra;

    public UEConfig(UETaboolaConfig taboolaConfig, UEPremiumConfig premiumConfig,
                    UERetuxConfig retuxConfig, UELoginConfig loginConfig, UECMPConfig cmpConfig,
                    UEAnaliticaConfig analiticaConfig, UEUsuarioContactoConfig usuarioContactoConfig,
                    UEFacebookConfig facebookConfig, UEPermutiveConfig permutiveConfig,
                    UEOpenInWebConfig ueOpenInWebConfig, List<UEOpenApp> openApps,
                    Map<String, String> extra) {
        // Arguments are assigned in the order declared; keep the parameter list and this order
        // matched when adding a section.
        mTaboolaConfig = taboolaConfig;
        mPremiumConfig = premiumConfig;
        mRetuxConfig = retuxConfig;
        mLoginConfig = loginConfig;
        mCMPConfig = cmpConfig;
        mAnaliticaConfig = analiticaConfig;
        mUsuarioContactoConfig = usuarioContactoConfig;
        mFacebookConfig = facebookConfig;
        mPermutiveConfig = permutiveConfig;
        mUeOpenInWebConfig = ueOpenInWebConfig;
        mOpenApps = openApps;
        mExtra = extra;
    }

    public UETaboolaConfig getTaboolaConfig() {
        return mTaboolaConfig;
    }

    public UEOpenInWebConfig getUeOpenInWebConfig() {
        return mUeOpenInWebConfig;
    }

    /**
     * Returns the held map itself, so edits made through it change this config.
     */
    public Map<String, String> getExtra() {
        return mExtra;
    }
}
