/*
 * Builds the body of a login call. Gson serialises the four exposed fields under their
 * SerializedName keys, with the credentials and the tracking channel as nested objects. The
 * constructor fills everything from the given username and password, plus application, provider
 * and channel values read from string resources, so a Context is required.
 */
package es.telvaro.gazzanet.data.register;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import es.telvaro.gazzanet.R;

public class LoginRequest {
    @SerializedName("applicationId")
    @Expose
    private String applicationId;
    @SerializedName("providerId")
    @Expose
    private String providerId;
    @SerializedName("stdAuth")
    @Expose
    private StdAuth stdAuth;
    @SerializedName("userTracking")
    @Expose
    private UserTracking userTracking;

    /**
     * Each construction creates its own StdAuth and UserTracking objects rather than reusing
     * existing ones.
     */
    public LoginRequest(Context context, String username, String password){
        setApplicationId(context.getString(R.string.appId));
        setProviderId(context.getString(R.string.providerId));

        StdAuth stdAuth = new StdAuth();
        stdAuth.setUsername(username);
        stdAuth.setPassword(password);
        setStdAuth(stdAuth);

        UserTracking userTracking = new UserTracking();
        userTracking.setTrackingChannel(context.getString(R.string.trackingChannel));
        setUserTracking(userTracking);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public StdAuth getStdAuth() {
        return stdAuth;
    }

    public void setStdAuth(StdAuth stdAuth) {
        this.stdAuth = stdAuth;
    }

    public UserTracking getUserTracking() {
        return userTracking;
    }

    public void setUserTracking(UserTracking userTracking) {
        this.userTracking = userTracking;
    }

}
