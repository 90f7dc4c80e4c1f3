/*
 * Describes one term record read from JSON: an id, name, slug, parent reference and two logo URLs,
 * bound to their JSON keys by Gson's @SerializedName and @Expose. It implements Parcelable:
 * writeToParcel writes the six strings in a fixed order, and the Parcel constructor reads them
 * back in that same order.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Squadra implements Parcelable {

    /**
     * term_id is the JSON key and termId the Java field; parent is kept as the string received,
     * with no lookup of the entry it refers to.
     */
    @Expose
    @SerializedName("term_id")
    private String termId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("parent")
    private String parent;
    @Expose
    @SerializedName("logopng")
    private String logopng;
    @Expose
    @SerializedName("logosvg")
    private String logosvg;

    /**
     * 
     * @return
     *     The termId
     */
    public String getTermId() {
        return termId;
    }

    /**
     * 
     * @param termId
     *     The term_id
     */
    public void setTermId(String termId) {
        this.termId = termId;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The slug
     */
    public String getSlug() {
        return slug;
    }

    /**
     * 
     * @param slug
     *     The slug
     */
    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * 
     * @return
     *     The parent
     */
    public String getParent() {
        return parent;
    }

    /**
     * 
     * @param parent
     *     The parent
     */
    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * 
     * @return
     *     The logopng
     */
    public String getLogopng() {
        return logopng;
    }

    /**
     * 
     * @param logopng
     *     The logopng
     */
    public void setLogopng(String logopng) {
        this.logopng = logopng;
    }

    /**
     * 
     * @return
     *     The logosvg
     */
    public String getLogosvg() {
        return logosvg;
    }

    /**
     * 
     * @param logosvg
     *     The logosvg
     */
    public void setLogosvg(String logosvg) {
        this.logosvg = logosvg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these six values in this same order; changing one side
        // alone moves values between fields, for example dropping slug here would put parent's
        // value into slug on the reading side.
        dest.writeString(this.termId);
        dest.writeString(this.name);
        dest.writeString(this.slug);
        dest.writeString(this.parent);
        dest.writeString(this.logopng);
        dest.writeString(this.logosvg);
    }

    /**
     * Explicit because the Parcel constructor removes the implicit default one; all six fields
     * start null.
     */
    public Squadra() {
    }

    protected Squadra(Parcel in) {
        this.termId = in.readString();
        this.name = in.readString();
        this.slug = in.readString();
        this.parent = in.readString();
        this.logopng = in.readString();
        this.logosvg = in.readString();
    }

    /**
     * The static CREATOR that Android requires to rebuild Squadra from a Parcel; newArray returns
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Squadra> CREATOR = new Parcelable.Creator<Squadra>() {
        @Override
        public Squadra createFromParcel(Parcel source) {
            return new Squadra(source);
        }

        @Override
        public Squadra[] newArray(int size) {
            return new Squadra[size];
        }
    };
}
