package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a successful login: status 0 means logged in, with the new session id and the user.
 */
public class LoginResponse {
    /**
     * A body without "status" also reads as 0, the same as logged in.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("user")
    @Expose
    private User user;

    public int getStatus() {
        return status;
    }

    /**
     * Null when the body has no "sessionId".
     */
    public String getSessionId() {
        return sessionId;
    }

    public User getUser() {
        return user;
    }
}
