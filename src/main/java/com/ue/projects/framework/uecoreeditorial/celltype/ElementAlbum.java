package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

/**
 * One image of an album detail page and its 1-based position among the album's multimedia.
 */
public class ElementAlbum extends CMSCell {

    private MultimediaImagen imagen;
    private int position;

    public ElementAlbum(MultimediaImagen imagen, int position) {
        this.imagen = imagen;
        // Stored as given. Nothing checks that it is 1-based.
        this.position = position;
    }

    public MultimediaImagen getImagen() {
        return imagen;
    }

    public int getPosition() {
        return position;
    }
}
