/*
 * Ficha title cell: inflates its layout and binds the element's title through bindTitle, using the
 * text size captured at construction as the base.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecoreeditorial.R;

public class FichaTitleCellViewHolder extends TitleCellViewHolder {

    /**
     * Captured before any bind applies the size modifier, so a reused holder does not grow its
     * text on each rebind. Being static, the value is shared by every instance.
     */
    protected static float initialFichaTitleFontSize;

    public FichaTitleCellViewHolder(View cellView) {
        super(cellView, R.id.noticia_detail_ficha_cell_title);
        if (mTitle != null) {
            initialFichaTitleFontSize = mTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderFichaTitleCell(final ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ue_cell_ficha_title, viewGroup, false);
        return new FichaTitleCellViewHolder(view);
    }

    public void onBindViewHolderFichaTitleCell(final CMSCell cmsCell) {
        bindTitle(((ElementFichaTitle) cmsCell).getTitle(), initialFichaTitleFontSize);
    }
}
