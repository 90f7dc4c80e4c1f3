package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's address; only the province code is used.
 */
public class Address {
    /**
     * Under Gson's default, a null code is left out of the request body.
     */
    @SerializedName("provinceId")
    @Expose
    private String provinceId;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
