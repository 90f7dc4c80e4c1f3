package com.ue.projects.framework.uecmsparser.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * A list of entries, as a section feed gives it, with the section's id and, for an author's
 * list, the author. It is a java.util.List of its entries, backed by getCMSList(); it is
 * deliberately not an ArrayList, so that it is only Parcelable (not also Serializable) and
 * Intent.putExtra / Bundle calls pick the Parcelable form.
 */
public class CMSList extends AbstractList<CMSItem> implements Parcelable {

    /**
     * Must not be null: every List method and the Parcel constructor go straight to it.
     */
    private ArrayList<CMSItem> cmsList = new ArrayList<>();
    private String idSeccion;
    private FirmaItem author;

    public CMSList() {
    }

    /**
     * @return the backing list; changes to it change this list
     */
    public ArrayList<CMSItem> getCMSList() {
        return cmsList;
    }

    public void setCMSList(ArrayList<CMSItem> cmsList) {
        this.cmsList = cmsList;
    }

    public String getIdSeccion() {
        return idSeccion;
    }

    public void setIdSeccion(String idSeccion) {
        this.idSeccion = idSeccion;
    }

    /**
     * @return the author whose articles these are, or null for a section's list
     */
    public FirmaItem getAuthor() {
        return author;
    }

    public void setAuthor(FirmaItem author) {
        this.author = author;
    }

    @Override
    public CMSItem get(int index) {
        return cmsList.get(index);
    }

    @Override
    public int size() {
        return cmsList.size();
    }

    @Override
    public CMSItem set(int index, CMSItem item) {
        return cmsList.set(index, item);
    }

    /**
     * With get, size, set, add and remove overridden, AbstractList's add, addAll, clear and
     * iterator removal all work on the backing list.
     */
    @Override
    public void add(int index, CMSItem item) {
        cmsList.add(index, item);
    }

    @Override
    public CMSItem remove(int index) {
        return cmsList.remove(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entries are written with their class name, so each comes back as its own subclass; every
     * entry class therefore needs its own CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first, then each entry, then the section id and author. The Parcel
        // constructor reads them in this order.
        dest.writeInt(cmsList.size());
        for (CMSItem item : cmsList) {
            dest.writeParcelable(item, flags);
        }
        dest.writeString(idSeccion);
        // A null author, as on a section's list, is written and read back as null.
        dest.writeParcelable(author, flags);
    }

    protected CMSList(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // Each entry comes back as the class it was written as, a NoticiaItem or an AlbumItem
            // for example.
            cmsList.add((CMSItem) in.readParcelable(CMSItem.class.getClassLoader()));
        }
        idSeccion = in.readString();
        author = in.readParcelable(FirmaItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<CMSList> CREATOR = new Parcelable.Creator<CMSList>() {
        @Override
        public CMSList createFromParcel(Parcel source) {
            return new CMSList(source);
        }

        @Override
        public CMSList[] newArray(int size) {
            return new CMSList[size];
        }
    };
}
