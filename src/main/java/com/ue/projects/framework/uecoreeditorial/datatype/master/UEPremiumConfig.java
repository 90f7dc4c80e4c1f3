package com.ue.projects.framework.uecoreeditorial.datatype.master;

import java.util.List;

/**
 * Premium settings of the master config: the web subscriptions, a special offer and the
 * registration URLs. The offer and the registration may be null.
 */
public class UEPremiumConfig {

    private List<SubscriptionWeb> mSubscriptions;
    private SpecialOffer mSpecialOffer;
    private UrlRegistro mUrlRegistro;

    /**
     * Stores each argument as passed. Subscriptions is not copied, and none of the three is
     * checked for null.
     */
    public UEPremiumConfig(List<SubscriptionWeb> subscriptions, SpecialOffer specialOffer,
                           UrlRegistro urlRegistro) {
        mSubscriptions = subscriptions;
        mSpecialOffer = specialOffer;
        mUrlRegistro = urlRegistro;
    }
}
