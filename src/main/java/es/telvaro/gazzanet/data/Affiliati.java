/*
 * Holds one record's identity, branding colours and logo URLs as eleven string fields, filled from
 * JSON by Gson through the @SerializedName keys and read or changed with plain getters and
 * setters. It also implements Parcelable so an instance can be passed between Android components:
 * writeToParcel writes the eleven strings in one fixed order, and the Parcel constructor reads
 * them back in that same order. The no-argument constructor leaves every field null until Gson or
 * a setter fills it.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Affiliati implements Parcelable {

    @Expose
    @SerializedName("blog_id")
    private String blogId;
    @Expose
    @SerializedName("blogname")
    private String blogname;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("domain")
    private String domain;
    /**
     * The colour values are kept as raw strings exactly as the JSON gives them; nothing here
     * parses or checks their format.
     */
    @Expose
    @SerializedName("headercolor")
    private String headercolor;
    @Expose
    @SerializedName("generalcolor")
    private String generalcolor;
    @Expose
    @SerializedName("secondcolor")
    private String secondcolor;
    @Expose
    @SerializedName("thirdcolor")
    private String thirdcolor;
    @Expose
    @SerializedName("logomobile")
    private String logomobile;

    @Expose
    @SerializedName("logotestatina")
    private String logotestatina;

    @Expose
    @SerializedName("testatinabkgcolor")
    private String testatinabkgcolor;

    /**
     * 
     * @return
     *     The blogId
     */
    public String getBlogId() {
        return blogId;
    }

    /**
     * 
     * @param blogId
     *     The blog_id
     */
    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    /**
     * 
     * @return
     *     The blogname
     */
    public String getBlogname() {
        return blogname;
    }

    /**
     * 
     * @param blogname
     *     The blogname
     */
    public void setBlogname(String blogname) {
        this.blogname = blogname;
    }

    /**
     * 
     * @return
     *     The logo
     */
    public String getLogo() {
        return logo;
    }

    /**
     * 
     * @param logo
     *     The logo
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * 
     * @return
     *     The domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 
     * @param domain
     *     The domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * 
     * @return
     *     The headercolor
     */
    public String getHeadercolor() {
        return headercolor;
    }

    /**
     * 
     * @param headercolor
     *     The headercolor
     */
    public void setHeadercolor(String headercolor) {
        this.headercolor = headercolor;
    }

    /**
     * 
     * @return
     *     The generalcolor
     */
    public String getGeneralcolor() {
        return generalcolor;
    }

    /**
     * 
     * @param generalcolor
     *     The generalcolor
     */
    public void setGeneralcolor(String generalcolor) {
        this.generalcolor = generalcolor;
    }

    /**
     * 
     * @return
     *     The secondcolor
     */
    public String getSecondcolor() {
        return secondcolor;
    }

    /**
     * 
     * @param secondcolor
     *     The secondcolor
     */
    public void setSecondcolor(String secondcolor) {
        this.secondcolor = secondcolor;
    }

    /**
     * 
     * @return
     *     The thirdcolor
     */
    public String getThirdcolor() {
        return thirdcolor;
    }

    /**
     * 
     * @param thirdcolor
     *     The thirdcolor
     */
    public void setThirdcolor(String thirdcolor) {
        this.thirdcolor = thirdcolor;
    }

    /**
     *
     * @return
     *     The logoMobile
     */
    public String getLogomobile() {
        return logomobile;
    }

    /**
     *
     * @param logomobile
     *     The logoMobile
     */
    public void setLogomobile(String logomobile) {
        this.logomobile = logomobile;
    }

    /**
     *
     * @return
     *     The logotestatina
     */
    public String getLogotestatina() {
        return logotestatina;
    }

    /**
     *
     * @param logotestatina
     *     The logotestatina
     */
    public void setLogotestatina(String logotestatina) {
        this.logotestatina = logotestatina;
    }

    /**
     * 
     * @return
     *     The testatinabkgcolor
     */
    public String getTestatinabkgcolor() {
        return testatinabkgcolor;
    }

    /**
     * 
     * @param testatinabkgcolor
     *     The testatinabkgcolor
     */
    public void setTestatinabkgcolor(String testatinabkgcolor) {
        this.testatinabkgcolor = testatinabkgcolor;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcelled data holds no file descriptors; only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor must read the same eleven strings
        // in this exact sequence, so adding, removing or moving a field here must be mirrored
        // there, or later fields receive each other's values. Null strings are written and read
        // back as null.
        dest.writeString(this.blogId);
        dest.writeString(this.blogname);
        dest.writeString(this.logo);
        dest.writeString(this.domain);
        dest.writeString(this.headercolor);
        dest.writeString(this.generalcolor);
        dest.writeString(this.secondcolor);
        dest.writeString(this.thirdcolor);
        dest.writeString(this.logomobile);
        dest.writeString(this.logotestatina);
        dest.writeString(this.testatinabkgcolor);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default one, so this explicit empty
     * constructor is what provides a blank instance for Gson or callers to fill.
     */
    public Affiliati() {
    }

    /**
     * Protected so subclasses can chain to it; normal unparcelling reaches it through CREATOR.
     */
    protected Affiliati(Parcel in) {
        this.blogId = in.readString();
        this.blogname = in.readString();
        this.logo = in.readString();
        this.domain = in.readString();
        this.headercolor = in.readString();
        this.generalcolor = in.readString();
        this.secondcolor = in.readString();
        this.thirdcolor = in.readString();
        this.logomobile = in.readString();
        this.logotestatina = in.readString();
        this.testatinabkgcolor = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Affiliati objects from a
     * Parcel; newArray only allocates a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<Affiliati> CREATOR = new Parcelable.Creator<Affiliati>() {
        @Override
        public Affiliati createFromParcel(Parcel source) {
            return new Affiliati(source);
        }

        @Override
        public Affiliati[] newArray(int size) {
            return new Affiliati[size];
        }
    };
}
