package com.ue.projects.framework.uecoreeditorial.utils;

import android.content.Context;

/**
 * Link (URL) settings of the current edition. UEMaster calls init each time an edition is set or
 * restored, once the edition's replacement domains and configuration are stored.
 */
public final class EnlacesURL {

    /**
     * Private because the class holds only static members, so callers use init directly and never
     * create an instance.
     */
    private EnlacesURL() {
    }

    /**
     * The edition's link rules are read where links are opened (Utils.checkUrlOpenInWeb* and
     * UEMaster.fixURLWithReplacementDomains read the stored master directly), so there is nothing
     * further to prepare here.
     */
    public static void init(Context context) {
    }
}
