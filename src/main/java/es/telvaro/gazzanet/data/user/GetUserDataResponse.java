package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import es.telvaro.gazzanet.data.register.User;

/**
 * Body of a user data call: the user with the same shape a registration sends, plus its id.
 */
public class GetUserDataResponse {
    @SerializedName("user")
    @Expose
    private User user;

    /**
     * Null when the body has no "user" object.
     */
    public User getUser() {
        return user;
    }
}
