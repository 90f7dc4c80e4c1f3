package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's three privacy consents; a consent missing from a response reads as refused.
 */
public class Privacy {
    /**
     * Primitive booleans: a consent missing from JSON reads as false, and one never set is sent as
     * false, never left out.
     */
    @SerializedName("others")
    @Expose
    private boolean others;
    @SerializedName("rcs")
    @Expose
    private boolean rcs;
    @SerializedName("tracking")
    @Expose
    private boolean tracking;

    public void setOthers(boolean others) {
        this.others = others;
    }

    public void setRcs(boolean rcs) {
        this.rcs = rcs;
    }

    /**
     * Only tracking can be read back; the other two are write-only.
     */
    public boolean getTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }
}
