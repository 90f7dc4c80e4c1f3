/*
 * Subheading cell: renders the element's HTML text with tappable links. When resizing is on, it
 * sets the size from a base captured at construction plus the size modifier.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Subheading (ladillo) inside the body of an article.
 */
public class LadilloCellViewHolder extends UEViewHolder {

    protected TextView text;
    /**
     * Static and read before any bind, so the base is the layout's size rather than one already
     * enlarged by an earlier bind.
     */
    protected static float initialTextFontSize;

    public LadilloCellViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.ue_noticia_ladillo_item);
        if (text != null) {
            // Lets links in the HTML text respond to taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            initialTextFontSize = text.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        return new LadilloCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_ladillo, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (text != null) {
            text.clearComposingText();
            text.setText(null);
        }
    }

    public void onBindViewHolderLadilloCell(int position, CMSCell cmsCell) {
        ElementLadillo ladillo = (ElementLadillo) cmsCell;
        if (text != null) {
            text.setText(Html.fromHtml(ladillo.getTexto()));
            if (hasToResizeTextSize()) {
                // The size is the base plus the modifier converted by Utils.spToPx, in pixels: a
                // 48 px base and a converted 6 px give 54 px. The base is fixed, so rebinding does
                // not add up.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(text.getContext(), getTextSizeMod()));
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
