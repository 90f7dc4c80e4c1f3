package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a logout call: status 0 means the session was closed.
 */
public class LogoutResponse {
    /**
     * A body without "status" also reads as 0, the same as a closed session.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }
}
