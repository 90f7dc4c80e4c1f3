package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body for a logout call: the application, the provider and the session to close.
 */
public class LogoutRequest {
    /**
     * Write-only: Gson reads these fields directly. A field left unset is left out of the body
     * under Gson's default.
     */
    @SerializedName("applicationId")
    @Expose
    private String applicationId;
    @SerializedName("providerId")
    @Expose
    private String providerId;
    /**
     * The session to close, sent in the body while the user id goes in the path.
     */
    @SerializedName("sessionId")
    @Expose
    private String sessionId;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
