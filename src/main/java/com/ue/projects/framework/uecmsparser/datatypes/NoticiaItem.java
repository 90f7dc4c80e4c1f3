package com.ue.projects.framework.uecmsparser.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A news article. Besides the common fields it has a pre-title (antetitulo), subtitles, and the
 * body (texto): a list of paragraphs, each a list of elements. setTextoElements builds the body
 * from the article's HTML with a rules file (see NoticiaTextoParser for the rules format).
 *
 * The "see also" entries, tags, support boxes and in-body ads have no source in this app's
 * feeds; their getters return null.
 */
public class NoticiaItem extends CMSItem {

    private String antetitulo;
    private String model;
    private String firstPublishedAt;
    private boolean hasVideo;
    private int ttlComments;
    /**
     * Starts empty, but setTexto and the Parcel constructor can make it null. That is why the
     * readers below check for null.
     */
    private ArrayList<Parrafo> texto = new ArrayList<>();
    private ArrayList<SubtituloItem> subtitulos;
    private List<AdemasItem> ademas;
    private List<Tag> tags;
    private List<ApoyoItem> apoyos;
    private List<ElementAd> ads;

    public NoticiaItem() {
    }

    public String getAntetitulo() {
        return antetitulo;
    }

    public void setAntetitulo(String antetitulo) {
        this.antetitulo = antetitulo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFirstPublishedAt(String firstPublishedAt) {
        this.firstPublishedAt = firstPublishedAt;
    }

    public void setTtlComments(int ttlComments) {
        this.ttlComments = ttlComments;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * @return whether the article is a video article (its main media is a video)
     */
    public boolean hasVideoPrincipal() {
        return hasVideo;
    }

    /**
     * @return the first image or graphic of the multimedia map, or null
     */
    public Multimedia getFirstImagePrincipal() {
        if (multimedia != null) {
            for (Multimedia media : multimedia.values()) {
                // Images and graphics both count; the first in the map's insertion order wins.
                if (media instanceof MultimediaImagen || media instanceof MultimediaGraphic) {
                    return media;
                }
            }
        }
        return null;
    }

    /**
     * @return the first video of the multimedia map, or null
     */
    public MultimediaVideo getFirstVideoPrincipal() {
        if (multimedia != null) {
            for (Multimedia media : multimedia.values()) {
                if (media instanceof MultimediaVideo) {
                    return (MultimediaVideo) media;
                }
            }
        }
        return null;
    }

    public List<SubtituloItem> getSubtitulos() {
        return subtitulos;
    }

    public void setSubtitulos(ArrayList<SubtituloItem> subtitulos) {
        this.subtitulos = subtitulos;
    }

    public List<AdemasItem> getAdemas() {
        return ademas;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<ApoyoItem> getApoyos() {
        return apoyos;
    }

    public List<ElementAd> getAds() {
        return ads;
    }

    public List<Parrafo> getTexto() {
        return texto;
    }

    public void setTexto(ArrayList<Parrafo> texto) {
        this.texto = texto;
    }

    /**
     * Builds the body from HTML.
     *
     * @param html         the article body
     * @param reglas       the rules file's text (JSON)
     * @param replacements placeholder tag name to the HTML it stands for; each placeholder becomes
     *                     a web view of that HTML
     * @param atomos       whether the HTML comes from the Atomos editor; this parser reads one
     *                     HTML form only, so it does not change the result
     */
    public void setTextoElements(String html, String reglas, Map<String, String> replacements, boolean atomos) {
        // Reads multimedia as it is at this moment. Set the media before the body, or videos named
        // by id become bare MultimediaVideo objects holding only the id.
        this.texto = NoticiaTextoParser.parse(html, reglas, replacements, multimedia);
    }

    public void setTextoElements(String html, String reglas, boolean atomos) {
        // With no placeholders, every tag is handled by the rules alone.
        setTextoElements(html, reglas, null, atomos);
    }

    /**
     * @return every element of the body, paragraph after paragraph
     */
    public ArrayList<CMSCell> getElementsArray() {
        ArrayList<CMSCell> elements = new ArrayList<>();
        if (texto != null) {
            for (Parrafo parrafo : texto) {
                elements.addAll(parrafo.getElements());
            }
        }
        return elements;
    }

    /**
     * @param paragraph a paragraph index, from 0
     * @return the index, in getElementsArray, of that paragraph's first element, or -1 when the
     * body has no such paragraph
     */
    public int getParagraphBeginning(int paragraph) {
        // Example: paragraphs of 3, 1 and 2 elements begin at 0, 3 and 4; paragraph 3 gives -1.
        if (texto == null || paragraph < 0 || paragraph >= texto.size()) {
            return -1;
        }
        int beginning = 0;
        for (int i = 0; i < paragraph; i++) {
            beginning += texto.get(i).getElements().size();
        }
        return beginning;
    }

    /**
     * @return the ASINs of the body's Amazon products, in order
     */
    public List<String> getElementAmazonAsins() {
        List<String> asins = new ArrayList<>();
        // Walks the flattened body, so ASINs keep body order and repeat when a product appears
        // twice.
        for (CMSCell element : getElementsArray()) {
            if (element instanceof ElementAmazon) {
                asins.add(((ElementAmazon) element).getAsin());
            }
        }
        return asins;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super comes first: CMSItem's fields lead the parcel, and the Parcel constructor reads
        // them first too.
        super.writeToParcel(dest, flags);
        dest.writeString(antetitulo);
        dest.writeString(model);
        dest.writeString(firstPublishedAt);
        dest.writeByte(hasVideo ? (byte) 1 : (byte) 0);
        dest.writeInt(ttlComments);
        // Only the body and subtitles are parceled. ademas, tags, apoyos and ads are never set in
        // this class, so nothing is lost.
        dest.writeTypedList(texto);
        dest.writeTypedList(subtitulos);
    }

    protected NoticiaItem(Parcel in) {
        super(in);
        antetitulo = in.readString();
        model = in.readString();
        firstPublishedAt = in.readString();
        hasVideo = in.readByte() != 0;
        ttlComments = in.readInt();
        // A null body was written as a null list and comes back null, not empty.
        texto = in.createTypedArrayList(Parrafo.CREATOR);
        subtitulos = in.createTypedArrayList(SubtituloItem.CREATOR);
    }

    public static final Parcelable.Creator<NoticiaItem> CREATOR = new Parcelable.Creator<NoticiaItem>() {
        @Override
        public NoticiaItem createFromParcel(Parcel source) {
            return new NoticiaItem(source);
        }

        @Override
        public NoticiaItem[] newArray(int size) {
            return new NoticiaItem[size];
        }
    };
}
