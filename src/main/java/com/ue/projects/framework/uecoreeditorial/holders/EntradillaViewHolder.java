/*
 * Binds an ElementEntradilla's HTML text into one TextView that has LinkMovementMethod set, so
 * link spans from Html.fromHtml respond to taps. When the holder reports a text-size change, the
 * size is recomputed from the layout's original size plus the converted modifier. recycleHolder
 * clears the text before the holder is reused.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Entradilla Holder
 */
public class EntradillaViewHolder extends UEViewHolder {

    protected TextView entradilla;

    /**
     * Static, so it is shared by every instance. Each constructor records the freshly inflated
     * view's size in pixels before any resize is applied.
     */
    protected static float initialEntradillaFontSize;


    public EntradillaViewHolder(View itemView) {
        super(itemView);
        entradilla = itemView.findViewById(R.id.ue_cms_item_detail_entradilla);

        if (entradilla != null) {
            entradilla.setMovementMethod(LinkMovementMethod.getInstance());
            initialEntradillaFontSize = entradilla.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        return new EntradillaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_entradilla, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (entradilla != null) {
            entradilla.clearComposingText();
            entradilla.setText(null);
        }
    }

    public void onBindViewHolderEntradilla(int position, CMSCell item) {
        // The item must be an ElementEntradilla; any other CMSCell makes this cast throw
        // ClassCastException.
        ElementEntradilla elementEntradilla = (ElementEntradilla) item;
        if (entradilla != null) {
            entradilla.setText(Html.fromHtml(elementEntradilla.getEntradilla()));
            if (hasToResizeTextSize()) {
                // The size is the base size plus an offset, never the current size plus an offset,
                // so repeated binds do not compound. For example, a 48px base and a modifier that
                // converts to 6px give 54px on every bind.
                entradilla.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialEntradillaFontSize + Utils.spToPx(entradilla.getContext(), getTextSizeMod()));
            }
        }
    }


    @Override
    public boolean hasToPreload() {
        return true;
    }

    public TextView getEntradilla() {
        return entradilla;
    }
}
