/*
 * Holds the Taboola settings: the on/off flag, two publisher names, the page type, the mode and
 * placement for regular and suscriptor users, and a count of native items. The constructor and
 * setUsaTaboola take a primitive boolean and box it, so an object built or updated through this
 * class always holds a non-null flag. Getters exist only for the flag, publisher, page type, mode
 * and placement.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Taboola settings of the master config. usaTaboola is a Boolean so a config stored without it
 * reads back as null, which callers check before unboxing.
 */
public class UETaboolaConfig {

    private Boolean mUsaTaboola;
    private String mPublisher;
    private String mPublisherEn;
    private String mPageType;
    private String mMode;
    private String mModeSuscriptor;
    private String mPlacement;
    private String mPlacementSuscriptor;
    /**
     * Primitive int, so unlike the Boolean flag it can never be null; no bound is checked.
     */
    private int mNItemsNative;

    public UETaboolaConfig(boolean usaTaboola, String publisher, String publisherEn,
                           String pageType, String mode, String modeSuscriptor, String placement,
                           String placementSuscriptor, int nItemsNative) {
        // Autoboxes the primitive argument into the Boolean field.
        mUsaTaboola = usaTaboola;
        mPublisher = publisher;
        mPublisherEn = publisherEn;
        mPageType = pageType;
        mMode = mode;
        mModeSuscriptor = modeSuscriptor;
        mPlacement = placement;
        mPlacementSuscriptor = placementSuscriptor;
        mNItemsNative = nItemsNative;
    }

    public Boolean getUsaTaboola() {
        return mUsaTaboola;
    }

    /**
     * Takes a primitive, so a call to this setter can never store null.
     */
    public void setUsaTaboola(boolean usaTaboola) {
        mUsaTaboola = usaTaboola;
    }

    public String getPublisher() {
        return mPublisher;
    }

    public void setPublisher(String publisher) {
        mPublisher = publisher;
    }

    public void setPublisherEn(String publisherEn) {
        mPublisherEn = publisherEn;
    }

    public String getPageType() {
        return mPageType;
    }

    public void setPageType(String pageType) {
        mPageType = pageType;
    }

    public String getMode() {
        return mMode;
    }

    public void setMode(String mode) {
        mMode = mode;
    }

    /**
     * Writes mModeSuscriptor even though the method name is spelled setModeSubscriptor; no getter
     * reads it here.
     */
    public void setModeSubscriptor(String modeSuscriptor) {
        mModeSuscriptor = modeSuscriptor;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public void setPlacement(String placement) {
        mPlacement = placement;
    }

    public void setPlacementSuscriptor(String placementSuscriptor) {
        mPlacementSuscriptor = placementSuscriptor;
    }

    public void setNItemsNative(int nItemsNative) {
        mNItemsNative = nItemsNative;
    }
}
