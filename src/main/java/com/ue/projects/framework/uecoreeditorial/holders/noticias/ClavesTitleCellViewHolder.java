/*
 * Claves title cell: inflates its layout and passes the element's title, with the base text size,
 * to the shared bindTitle.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecoreeditorial.R;

public class ClavesTitleCellViewHolder extends TitleCellViewHolder {

    /**
     * Read in the constructor, before any bind resizes the text, so resizing starts from the
     * layout's size. The field is static, so the value from the last holder built is shared by all
     * of them.
     */
    protected static float initialClavesTitleFontSize;

    public ClavesTitleCellViewHolder(View cellView) {
        super(cellView, R.id.noticia_detail_claves_cell_title_text);
        if (mTitle != null) {
            initialClavesTitleFontSize = mTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderClavesTitleCell(final ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ue_cell_claves_title, viewGroup, false);
        return new ClavesTitleCellViewHolder(view);
    }

    public void onBindViewHolder(final CMSCell cmsCell) {
        bindTitle(((ElementClavesTitle) cmsCell).getTitle(), initialClavesTitleFontSize);
    }
}
