/*
 * Builds the body of a registration call. Gson serialises the application id, the provider id, a
 * nested user and a tracking channel under their SerializedName keys. The constructor assembles
 * the user tree from its arguments: three privacy consents, and a details object holding the
 * gender and an address with only a province id. The application, provider and channel values are
 * read from string resources.
 */
package es.telvaro.gazzanet.data.register;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import es.telvaro.gazzanet.R;

public class RegisterRequest {

    @SerializedName("applicationId")
    @Expose
    private String applicationId;


    @SerializedName("providerId")
    @Expose
    private String providerId;

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("userTracking")
    @Expose
    private UserTracking userTracking;

    /**
     * genre is stored as the user's gender. Email, password, birthdate, province id and genre are
     * passed on unchanged, with no checks here.
     */
    public RegisterRequest(Context context, String email, String password, String birthdate,
                           boolean privacyOthers, boolean privacyRcs, boolean privacyTracking, String provinceId, String genre
                           ) {
        setApplicationId(context.getString(R.string.appId));
        setProviderId(context.getString(R.string.providerId));

        User user = new User();
        user.setEmail(email);

        user.setBirthDate(birthdate);
        user.setPassword(password);

        Privacy privacy = new Privacy();
        privacy.setOthers(privacyOthers);
        privacy.setRcs(privacyRcs);
        privacy.setTracking(privacyTracking);
        user.setPrivacy(privacy);

        UserDetails userDetails = new UserDetails();
        Address address = new Address();
        address.setProvinceId(provinceId);
        userDetails.setAddress(address);
        userDetails.setGender(genre);
        user.setUserDetails(userDetails);

        // Every user built here gets the fixed user type "F", whatever the arguments.
        user.setUserType("F");
        setUser(user);

        // Uses the same tracking channel resource as LoginRequest, so both calls send the same
        // channel value.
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserTracking getUserTracking() {
        return userTracking;
    }

    public void setUserTracking(UserTracking userTracking) {
        this.userTracking = userTracking;
    }

}
