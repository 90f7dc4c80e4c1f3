/*
 * Interview title cell: inflates its layout and hands the element's title and the base text size
 * to bindTitle in the parent class.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecoreeditorial.R;

public class EntrevistaTitleCellViewHolder extends TitleCellViewHolder {

    /**
     * Static, so each new holder overwrites it for all. It is read at construction, before a bind
     * can enlarge the text, so the modifier is added to the layout's size.
     */
    protected static float initialEntrevistaTitleFontSize;

    public EntrevistaTitleCellViewHolder(View cellView) {
        super(cellView, R.id.noticia_detail_entrevista_cell_title);
        if (mTitle != null) {
            initialEntrevistaTitleFontSize = mTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(final ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ue_cell_entrevista_title, viewGroup, false);
        return new EntrevistaTitleCellViewHolder(view);
    }

    public void onBindViewHolderEntrevistaTitleCell(final CMSCell cmsCell) {
        // Throws ClassCastException unless the cell is an ElementEntrevistaTitle.
        bindTitle(((ElementEntrevistaTitle) cmsCell).getTitle(), initialEntrevistaTitleFontSize);
    }
}
