/*
 * Holds the Facebook app id and client token strings, given together to the constructor and
 * replaceable one at a time through the setters.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

/**
 * Facebook SDK settings of the master config.
 */
public class UEFacebookConfig {

    private String mAppId;
    private String mClientToken;

    public UEFacebookConfig(String appId, String clientToken) {
        mAppId = appId;
        mClientToken = clientToken;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setClientToken(String clientToken) {
        mClientToken = clientToken;
    }
}
