package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

/**
 * Place of the main image in the cell list. The image itself is drawn by the detail fragment in
 * its header (ue_noticia_detail_image_principal_container), and the ElementImagenPrincipal marker
 * carries no data, so this cell shows nothing of its own.
 */
public class ImagenPrincipalCellViewHolder extends UEViewHolder {

    public ImagenPrincipalCellViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalCell(ViewGroup parent, int viewType) {
        return new ImagenPrincipalCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_image_principal, parent, false));
    }

    /**
     * position and cmsCell are not read; the cell keeps its inflated layout.
     */
    public void onBindViewHolderImagenPrincipalCell(int position, CMSCell cmsCell) {
    }

    /**
     * No view here holds bound state, so there is nothing to reset.
     */
    @Override
    public void recycleHolder() {
    }

    /**
     * Bound at once like the other cells with no data to fetch; binding does no work.
     */
    @Override
    public boolean hasToPreload() {
        return true;
    }
}
