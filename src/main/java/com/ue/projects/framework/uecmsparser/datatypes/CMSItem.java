package com.ue.projects.framework.uecmsparser.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An entry of a list or a detail page: what every kind of content (news, album...) has in common.
 *
 * The publication date is kept as the feed gives it, in the RFC 822 form
 * "EEE, dd MMM yyyy HH:mm:ss Z" (English names) or in the ISO form "yyyy-MM-dd'T'HH:mm:ssZ".
 * getPublishedAt() shows it as "dd/MM/yyyy" and getPublishedAt(String) in any pattern.
 *
 * The media are kept in insertion order under their ids; the thumbnail is the key of one of them.
 */
public class CMSItem implements Parcelable {

    /**
     * Pattern for getPublishedAt(). It has digits only, so the device locale does not change it.
     */
    public static final String DISPLAY_DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Tried in this order. SimpleDateFormat.parse reads from the start and may ignore trailing
     * text, so a value is taken by the first form its start fits.
     */
    private static final String[] PUBLISHED_AT_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "yyyy-MM-dd'T'HH:mm:ssZ"
    };

    protected String id;
    protected String type;
    protected String titulo;
    protected String cintillo;
    protected String entradilla;
    protected String link;
    protected String linkRedireccion;
    protected String sectionId;
    protected String sectionName;
    protected String publishedAt;
    protected boolean redireccion;
    protected boolean liteVersion;
    protected boolean tipoWeb;
    protected boolean omitirCursiva;
    protected LinkedHashMap<String, Multimedia> multimedia;
    protected String thumbnail;
    protected ArrayList<FirmaItem> firmas;

    public CMSItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getCintillo() {
        return cintillo;
    }

    public void setCintillo(String cintillo) {
        this.cintillo = cintillo;
    }

    public String getEntradilla() {
        return entradilla;
    }

    public void setEntradilla(String entradilla) {
        this.entradilla = entradilla;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkRedireccion() {
        return linkRedireccion;
    }

    public void setLinkRedireccion(String linkRedireccion) {
        this.linkRedireccion = linkRedireccion;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public boolean isRedireccion() {
        return redireccion;
    }

    public void setIsRedireccion(boolean redireccion) {
        this.redireccion = redireccion;
    }

    public boolean isLiteVersion() {
        return liteVersion;
    }

    public void setLiteVersion(boolean liteVersion) {
        this.liteVersion = liteVersion;
    }

    public boolean isTipoWeb() {
        return tipoWeb;
    }

    public void setTipoWeb(boolean tipoWeb) {
        this.tipoWeb = tipoWeb;
    }

    public boolean isOmitirCursiva() {
        return omitirCursiva;
    }

    public List<FirmaItem> getFirmas() {
        return firmas;
    }

    public void setFirmas(ArrayList<FirmaItem> firmas) {
        this.firmas = firmas;
    }

    public Map<String, Multimedia> getMultimedia() {
        return multimedia;
    }

    public void setMultimedia(LinkedHashMap<String, Multimedia> multimedia) {
        this.multimedia = multimedia;
    }

    /**
     * @param thumbnail key, in the multimedia map, of the media to use as thumbnail
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * @return the media the thumbnail key points to, or null when there is none
     */
    public Multimedia getThumbnail() {
        if (multimedia == null || thumbnail == null) {
            return null;
        }
        return multimedia.get(thumbnail);
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    /**
     * @return the date as "dd/MM/yyyy"; a date in neither known form is returned as it was given
     */
    public String getPublishedAt() {
        Date date = parsePublishedAt(publishedAt);
        if (date == null) {
            // An unreadable or null date is shown as given. getPublishedAt(String) gives ""
            // instead.
            return publishedAt;
        }
        // The feed's offset is applied on parsing and the day is shown in the device's time zone.
        // A late-evening date with another offset can therefore show the next or previous day.
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * @param format a SimpleDateFormat pattern, for example "HH:mm"
     * @return the date in that pattern, or "" when there is no readable date
     */
    public String getPublishedAt(String format) {
        Date date = parsePublishedAt(publishedAt);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * @return the date in milliseconds since the epoch, or 0 when there is no readable date
     */
    public long getPublishedAtTimestamp() {
        Date date = parsePublishedAt(publishedAt);
        // 0 cannot be told apart from a date exactly at the epoch.
        return date != null ? date.getTime() : 0;
    }

    /**
     * Reads a date in one of the forms the feeds use, or returns null.
     */
    protected static Date parsePublishedAt(String value) {
        // Null and "" give null without trying any form.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (String format : PUBLISHED_AT_FORMATS) {
            try {
                // A new formatter is made for each try, since SimpleDateFormat is not thread-safe.
                // English locale, so day and month names parse whatever the device's language.
                return new SimpleDateFormat(format, Locale.ENGLISH).parse(value);
            } catch (ParseException e) {
                // Tries the next form.
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Media are written with their class name, so each comes back as its own subclass; every
     * media class therefore needs its own CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. The Parcel constructor reads the same
        // fields in the same order, and subclasses append theirs after this.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(titulo);
        dest.writeString(cintillo);
        dest.writeString(entradilla);
        dest.writeString(link);
        dest.writeString(linkRedireccion);
        dest.writeString(sectionId);
        dest.writeString(sectionName);
        dest.writeString(publishedAt);
        dest.writeByte(redireccion ? (byte) 1 : (byte) 0);
        dest.writeByte(liteVersion ? (byte) 1 : (byte) 0);
        dest.writeByte(tipoWeb ? (byte) 1 : (byte) 0);
        dest.writeByte(omitirCursiva ? (byte) 1 : (byte) 0);
        // -1 keeps a null map apart from an empty one (0), so each comes back as it was.
        if (multimedia == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(multimedia.size());
            for (Map.Entry<String, Multimedia> entry : multimedia.entrySet()) {
                dest.writeString(entry.getKey());
                // Each key is followed by its media, written with its class name.
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeString(thumbnail);
        // A null list round-trips as null.
        dest.writeTypedList(firmas);
    }

    protected CMSItem(Parcel in) {
        id = in.readString();
        type = in.readString();
        titulo = in.readString();
        cintillo = in.readString();
        entradilla = in.readString();
        link = in.readString();
        linkRedireccion = in.readString();
        sectionId = in.readString();
        sectionName = in.readString();
        publishedAt = in.readString();
        redireccion = in.readByte() != 0;
        liteVersion = in.readByte() != 0;
        tipoWeb = in.readByte() != 0;
        omitirCursiva = in.readByte() != 0;
        int size = in.readInt();
        // A negative size leaves multimedia null, mirroring the -1 written for a null map.
        if (size >= 0) {
            multimedia = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                // This class loader must see every media subclass named in the parcel.
                multimedia.put(key, (Multimedia) in.readParcelable(Multimedia.class.getClassLoader()));
            }
        }
        thumbnail = in.readString();
        firmas = in.createTypedArrayList(FirmaItem.CREATOR);
    }

    public static final Parcelable.Creator<CMSItem> CREATOR = new Parcelable.Creator<CMSItem>() {
        @Override
        public CMSItem createFromParcel(Parcel source) {
            return new CMSItem(source);
        }

        @Override
        public CMSItem[] newArray(int size) {
            return new CMSItem[size];
        }
    };
}
