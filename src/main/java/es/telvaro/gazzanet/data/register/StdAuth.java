/*
 * Gson writes the two exposed fields as "username" and "password". The class has only setters, so
 * values go in through them and come out only through serialization.
 */
package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * E-mail and password credentials of a login request.
 */
public class StdAuth {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
