/*
 * Binds one HTML paragraph of an article into a single TextView, keeping its links tappable and
 * applying the user's text size change on each bind.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class TextCellViewHolder extends UEViewHolder {

    protected TextView text;
    /**
     * Static and shared by all instances: it holds the inflated body size of the last constructed
     * holder. It serves as a fixed base so repeated binds do not compound the size change.
     */
    protected static float initialTextFontSize;

    public TextCellViewHolder(View itemView) {
        super(itemView);

        this.text = (TextView) itemView.findViewById(R.id.ue_noticia_text_item);
        if (this.text != null) {
            this.text.setMovementMethod(LinkMovementMethod.getInstance()); //Mantiene los eventos de los links dentro de html
            initialTextFontSize = this.text.getTextSize();
        }

    }

    public static RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        return new TextCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_text, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (this.text != null){
            this.text.clearComposingText();
            this.text.setText(null);
        }

    }

    /**
     * The cell must be an ElementTexto because it is cast without a check. Unlike the summary
     * holder there is no empty check, so the view is never hidden.
     */
    public void onBindViewHolderTextCell(int position, CMSCell textoCell) {
        ElementTexto texto = (ElementTexto) textoCell;

        if (this.text != null) {
            this.text.setText(Html.fromHtml(texto.getTexto()));
            // Example: a 42 px base with a modifier that Utils.spToPx turns into 3 px is set to 45
            // px.
            if (this.hasToResizeTextSize()){
                this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,initialTextFontSize + Utils.spToPx(this.text.getContext(), getTextSizeMod()));
            }
        }
    }

    public TextView getText() {
        return text;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
