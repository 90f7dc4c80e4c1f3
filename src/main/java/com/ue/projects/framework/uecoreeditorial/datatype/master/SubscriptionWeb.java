/*
 * Holds one subscription option's three ids, its display texts, two flags and its success message.
 * The constructor sets all eleven values at once, but the setters cover only the texts, flags and
 * message, so the three ids cannot change after construction.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * One subscription offered by the premium config, with its ids on the web, in the app and in
 * Subscribe with Google, its texts, and the message shown after subscribing.
 */
public class SubscriptionWeb {

    private String mIdWeb;
    private String mIdApp;
    private String mIdSwg;
    private String mTitle;
    private String mSubtitle;
    private String mPrice;
    private String mDescription;
    private String mTitleButton;
    /**
     * recommended and paywall are primitives, so they are the only fields here that can never be
     * null.
     */
    private boolean mRecommended;
    private boolean mPaywall;
    /**
     * Held by reference: changes made to the message object later show through this subscription.
     */
    private UESuccessMessage mSuccessMessage;

    public SubscriptionWeb(String idWeb, String idApp, String idSwg, String title,
                           String subtitle, String price, String description, String titleButton,
                           boolean recommended, boolean paywall, UESuccessMessage successMessage) {
        mIdWeb = idWeb;
        mIdApp = idApp;
        mIdSwg = idSwg;
        mTitle = title;
        mSubtitle = subtitle;
        mPrice = price;
        mDescription = description;
        mTitleButton = titleButton;
        mRecommended = recommended;
        mPaywall = paywall;
        mSuccessMessage = successMessage;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setTitleButton(String titleButton) {
        mTitleButton = titleButton;
    }

    public void setRecommended(boolean recommended) {
        mRecommended = recommended;
    }

    public void setPaywall(boolean paywall) {
        mPaywall = paywall;
    }

    public void setSuccessMessage(UESuccessMessage successMessage) {
        mSuccessMessage = successMessage;
    }
}
