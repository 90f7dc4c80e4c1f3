/*
 * Carries the summary of one news item: identifiers, titles and lead texts, two timestamps as
 * longs, section data, links, image and thumbnail, a video flag and an icon value. Values are set
 * and read through plain getters and setters and moved between components through Parcelable,
 * where writeToParcel and the Parcel constructor must list the sixteen values in the same order
 * and with the same types. Most fields are protected so subclasses can reach them directly, while
 * image, thumbnail and hasIcon are private and reachable only through their accessors.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticiaItemLite implements Parcelable {

    protected String id;
    protected String titulo;
    protected String type;
    protected String cintillo;
    protected String entradilla;
    protected String antetitulo;
    /**
     * Both timestamps are primitive longs, so an item that never had them set reports 0 rather
     * than null; their unit is whatever the caller supplies, as nothing here converts it.
     */
    protected long publishedAt;
    protected long firstPublishedAt;
    protected String sectionId;
    protected String sectionName;
    protected String linkRedireccion;
    protected String link;
    private String image;
    private String thumbnail;
    protected boolean hasVideo;
    /**
     * Stored and parcelled as a String, unlike the boolean hasVideo above.
     */
    private String hasIcon;

    public String getHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(String hasIcon) {
        this.hasIcon = hasIcon;
    }

    public String getLinkRedireccion() {
        return linkRedireccion;
    }

    public void setLinkRedireccion(String linkRedireccion) {
        this.linkRedireccion = linkRedireccion;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The titulo
     */
    public String getTitulo() {
        return titulo;
    }

    /**
     * 
     * @param titulo
     *     The titulo
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The cintillo
     */
    public String getCintillo() {
        return cintillo;
    }

    /**
     * 
     * @param cintillo
     *     The cintillo
     */
    public void setCintillo(String cintillo) {
        this.cintillo = cintillo;
    }

    /**
     * 
     * @return
     *     The entradilla
     */
    public String getEntradilla() {
        return entradilla;
    }

    /**
     * 
     * @param entradilla
     *     The entradilla
     */
    public void setEntradilla(String entradilla) {
        this.entradilla = entradilla;
    }

    /**
     * 
     * @return
     *     The antetitulo
     */
    public String getAntetitulo() {
        return antetitulo;
    }

    /**
     * 
     * @param antetitulo
     *     The antetitulo
     */
    public void setAntetitulo(String antetitulo) {
        this.antetitulo = antetitulo;
    }

    /**
     * 
     * @return
     *     The publishedAt
     */
    public long getPublishedAt() {
        return publishedAt;
    }

    /**
     * 
     * @param publishedAt
     *     The publishedAt
     */
    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    /**
     * 
     * @return
     *     The firstPublishedAt
     */
    public long getFirstPublishedAt() {
        return firstPublishedAt;
    }

    /**
     * 
     * @param firstPublishedAt
     *     The firstPublishedAt
     */
    public void setFirstPublishedAt(long firstPublishedAt) {
        this.firstPublishedAt = firstPublishedAt;
    }

    /**
     * 
     * @return
     *     The sectionId
     */
    public String getSectionId() {
        return sectionId;
    }

    /**
     * 
     * @param sectionId
     *     The sectionId
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * 
     * @return
     *     The sectionName
     */
    public String getSectionName() {
        return sectionName;
    }

    /**
     * 
     * @param sectionName
     *     The sectionName
     */
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     *
     *@return
     * The image
     */
    public String getImage() {
        return image;
    }

    /**
     *
     * @param image
     * The image
     *
     */
    public void setImage(String image) {
        this.image = image;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Leaves every String null, both longs 0 and hasVideo false; it must be written out because
     * the Parcel constructor removes Java's implicit default one.
     */
    public NoticiaItemLite() {
    }

    @Override
    public int describeContents() {
        // Zero: none of the parcelled values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.titulo);
        dest.writeString(this.type);
        dest.writeString(this.cintillo);
        dest.writeString(this.entradilla);
        dest.writeString(this.antetitulo);
        // The two longs sit between the string groups; readLong on the reading side must occur at
        // the same two positions, because a Parcel stores no field names or types.
        dest.writeLong(this.publishedAt);
        dest.writeLong(this.firstPublishedAt);
        dest.writeString(this.sectionId);
        dest.writeString(this.sectionName);
        dest.writeString(this.linkRedireccion);
        dest.writeString(this.link);
        dest.writeString(this.image);
        dest.writeString(this.thumbnail);
        // The boolean travels as one byte, 1 for true and 0 for false; the constructor maps any
        // non-zero byte back to true.
        dest.writeByte(hasVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.hasIcon);
    }

    /**
     * Reads values in the order writeToParcel wrote them: six strings, two longs, six strings, one
     * byte, one string. Inserting or removing a field on only one side shifts every later read
     * onto the wrong value.
     */
    protected NoticiaItemLite(Parcel in) {
        this.id = in.readString();
        this.titulo = in.readString();
        this.type = in.readString();
        this.cintillo = in.readString();
        this.entradilla = in.readString();
        this.antetitulo = in.readString();
        this.publishedAt = in.readLong();
        this.firstPublishedAt = in.readLong();
        this.sectionId = in.readString();
        this.sectionName = in.readString();
        this.linkRedireccion = in.readString();
        this.link = in.readString();
        this.image = in.readString();
        this.thumbnail = in.readString();
        this.hasVideo = in.readByte() != 0;
        this.hasIcon = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild instances; the unqualified Creator name
     * resolves to Parcelable.Creator because the class implements Parcelable.
     */
    public static final Creator<NoticiaItemLite> CREATOR = new Creator<NoticiaItemLite>() {
        @Override
        public NoticiaItemLite createFromParcel(Parcel source) {
            return new NoticiaItemLite(source);
        }

        @Override
        public NoticiaItemLite[] newArray(int size) {
            return new NoticiaItemLite[size];
        }
    };
}
