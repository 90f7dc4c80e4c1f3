/*
 * Holds two on/off switches for sending to Google and Omniture, set together by the constructor
 * and changeable one at a time through the setters.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Which analytics the master config enables.
 */
public class UEAnaliticaConfig {

    private boolean mSendGoogle;
    private boolean mSendOmniture;

    public UEAnaliticaConfig(boolean sendGoogle, boolean sendOmniture) {
        mSendGoogle = sendGoogle;
        mSendOmniture = sendOmniture;
    }

    public void setSendGoogle(boolean sendGoogle) {
        mSendGoogle = sendGoogle;
    }

    public void setSendOmniture(boolean sendOmniture) {
        mSendOmniture = sendOmniture;
    }
}
