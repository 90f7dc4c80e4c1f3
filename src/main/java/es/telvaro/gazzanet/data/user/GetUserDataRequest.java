package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body for a user data call: the application, the provider and the user's open session.
 */
public class GetUserDataRequest {
    /**
     * Same three fields as LogoutRequest. Write-only, and unset fields are left out of the body
     * under Gson's default.
     */
    @SerializedName("applicationId")
    @Expose
    private String applicationId;
    @SerializedName("providerId")
    @Expose
    private String providerId;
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
