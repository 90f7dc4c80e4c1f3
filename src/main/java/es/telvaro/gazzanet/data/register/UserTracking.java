/*
 * One Gson-exposed string, written as "trackingChannel". It has only a setter, so it is filled in
 * before being serialized.
 */
package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Channel the account requests are sent from.
 */
public class UserTracking {
    @SerializedName("trackingChannel")
    @Expose
    private String trackingChannel;

    public void setTrackingChannel(String trackingChannel) {
        this.trackingChannel = trackingChannel;
    }
}
