package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Consent (CMP) settings of the master config: the values to use before and after consent.
 */
public class UECMPConfig {

    private String mBeforeCMP;
    private String mAfterCMP;

    /**
     * beforeCMP comes first. Both are Strings, so swapping them compiles and applies each value at
     * the wrong moment.
     */
    public UECMPConfig(String beforeCMP, String afterCMP) {
        mBeforeCMP = beforeCMP;
        mAfterCMP = afterCMP;
    }

    public void setBeforeCMP(String beforeCMP) {
        mBeforeCMP = beforeCMP;
    }

    public void setAfterCMP(String afterCMP) {
        mAfterCMP = afterCMP;
    }
}
