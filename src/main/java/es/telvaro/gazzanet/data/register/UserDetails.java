/*
 * Holds the two Gson-mapped parts of a user's details: the nested "address" object and the
 * "gender" string. A field missing from the JSON stays null.
 */
package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's address and gender (its first letter, upper case).
 */
public class UserDetails {
    @SerializedName("address")
    @Expose
    private Address address;
    @SerializedName("gender")
    @Expose
    private String gender;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
