package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of the article body: the elements built from one block of the HTML, in order.
 * tipo names the block it came from (for example "p" or "h2"; it may be empty), posicion is its
 * index in the body and ladillo marks a subheading paragraph.
 */
public class Parrafo implements Parcelable {

    private String tipo;
    private int posicion;
    private boolean ladillo;
    private ArrayList<ParrafoElement> elements = new ArrayList<>();

    public Parrafo(String tipo, int posicion) {
        this(tipo, posicion, false);
    }

    public Parrafo(String tipo, int posicion, boolean ladillo) {
        this.tipo = tipo;
        this.posicion = posicion;
        this.ladillo = ladillo;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this paragraph and what gets
     * parceled.
     */
    public List<ParrafoElement> getElements() {
        return elements;
    }

    /**
     * Keeps the given list itself. A null list makes writeToParcel throw on elements.size().
     */
    public void setElements(ArrayList<ParrafoElement> elements) {
        this.elements = elements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Elements are written with their class name, so each comes back as its own subclass; every
     * element class therefore needs its own CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipo);
        dest.writeInt(posicion);
        // One byte: 1 for true, 0 for false. The reader treats any non-zero byte as true.
        dest.writeByte(ladillo ? (byte) 1 : (byte) 0);
        // The count goes first so the reader knows how many elements follow.
        dest.writeInt(elements.size());
        for (ParrafoElement element : elements) {
            dest.writeParcelable(element, flags);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * corrupts everything after the change.
     */
    protected Parrafo(Parcel in) {
        tipo = in.readString();
        posicion = in.readInt();
        ladillo = in.readByte() != 0;
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // The class loader lets the parcel find the element subclass named in the stream. A
            // null element comes back as null, so the size is kept.
            elements.add((ParrafoElement) in.readParcelable(ParrafoElement.class.getClassLoader()));
        }
    }

    public static final Parcelable.Creator<Parrafo> CREATOR = new Parcelable.Creator<Parrafo>() {
        @Override
        public Parrafo createFromParcel(Parcel source) {
            return new Parrafo(source);
        }

        @Override
        public Parrafo[] newArray(int size) {
            return new Parrafo[size];
        }
    };
}
