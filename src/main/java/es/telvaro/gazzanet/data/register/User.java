package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An account user: sent in a registration request and returned by the login and user data calls,
 * which add the user's id. Null fields are left out of a request.
 */
public class User {
    /**
     * Filled only from responses; there is no setter, so a registration request never carries it.
     */
    @SerializedName("idUser")
    @Expose
    private String idUser;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * "dd/MM/yyyy".
     */
    @SerializedName("birthDate")
    @Expose
    private String birthDate;
    /**
     * Left out of the body when unset, under Gson's default; responses are not read back through
     * any getter.
     */
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Sent as a nested object. Its consents default to false even if never set.
     */
    @SerializedName("privacy")
    @Expose
    private Privacy privacy;
    @SerializedName("userDetails")
    @Expose
    private UserDetails userDetails;
    /**
     * Write-only, like email and password.
     */
    @SerializedName("userType")
    @Expose
    private String userType;

    public String getIdUser() {
        return idUser;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returned as received, in the format noted on the field; it is not parsed here.
     */
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Privacy privacy) {
        this.privacy = privacy;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
