/*
 * Holds the Retux settings: an on/off flag, two channel names, a key and a token, a percentage,
 * several timing numbers and the heavy-user values. The constructor sets every value and each has
 * its own setter; no getters are declared here. mActivateRetux is the only primitive field, so it
 * is the only value that cannot be null.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import java.util.List;

/**
 * Retux settings of the master config. The numbers are boxed because the parser first builds the
 * object with every value null and then sets them one by one.
 */
public class UERetuxConfig {

    /**
     * Primitive, so it reads false until set, whereas every other field may hold null.
     */
    private boolean mActivateRetux;
    private String mChannel;
    /**
     * Any code that unboxes these Integer fields to int must check for null first, or the unboxing
     * throws NullPointerException.
     */
    private Integer mPercentage;
    private String mChannelPremium;
    private String mKey;
    private String mTokenLambda;
    private Integer mTimeToken;
    private Integer mTimeDelay;
    private Integer mTimeDelayConnection;
    private Integer mTimeUserDefaultHeavyUser;
    /**
     * Kept by reference as passed; setSegmentsHeavyUsers replaces the whole list rather than
     * adding to it.
     */
    private List<String> mSegmentsHeavyUsers;
    private Integer mNumberMessagesUserDefaultHeavyUser;

    /**
     * Several Integer parameters sit next to each other, so swapped arguments still compile; keep
     * the call order matched to this list.
     */
    public UERetuxConfig(boolean activateRetux, String channel, Integer percentage,
                         String channelPremium, String key, String tokenLambda, Integer timeToken,
                         Integer timeDelay, Integer timeDelayConnection,
                         Integer timeUserDefaultHeavyUser, List<String> segmentsHeavyUsers,
                         Integer numberMessagesUserDefaultHeavyUser) {
        mActivateRetux = activateRetux;
        mChannel = channel;
        mPercentage = percentage;
        mChannelPremium = channelPremium;
        mKey = key;
        mTokenLambda = tokenLambda;
        mTimeToken = timeToken;
        mTimeDelay = timeDelay;
        mTimeDelayConnection = timeDelayConnection;
        mTimeUserDefaultHeavyUser = timeUserDefaultHeavyUser;
        mSegmentsHeavyUsers = segmentsHeavyUsers;
        mNumberMessagesUserDefaultHeavyUser = numberMessagesUserDefaultHeavyUser;
    }

    public void setActivateRetux(boolean activateRetux) {
        mActivateRetux = activateRetux;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    /**
     * No range check is made: any Integer, null included, is stored as given.
     */
    public void setPercentage(Integer percentage) {
        mPercentage = percentage;
    }

    public void setChannelPremium(String channelPremium) {
        mChannelPremium = channelPremium;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setTokenLambda(String tokenLambda) {
        mTokenLambda = tokenLambda;
    }

    public void setTimeToken(Integer timeToken) {
        mTimeToken = timeToken;
    }

    public void setTimeDelay(Integer timeDelay) {
        mTimeDelay = timeDelay;
    }

    public void setTimeDelayConnection(Integer timeDelayConnection) {
        mTimeDelayConnection = timeDelayConnection;
    }

    public void setTimeUserDefaultHeavyUser(Integer timeUserDefaultHeavyUser) {
        mTimeUserDefaultHeavyUser = timeUserDefaultHeavyUser;
    }

    public void setSegmentsHeavyUsers(List<String> segmentsHeavyUsers) {
        mSegmentsHeavyUsers = segmentsHeavyUsers;
    }

    public void setNumberMessagesUserDefaultHeavyUser(Integer numberMessagesUserDefaultHeavyUser) {
        mNumberMessagesUserDefaultHeavyUser = numberMessagesUserDefaultHeavyUser;
    }
}
