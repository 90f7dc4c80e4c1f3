/*
 * Extends the framework title cell. At creation the top line is tinted with a colour resource
 * passed by the caller, and on bind the section label shows the given pretitle text, or the app
 * name when none is given. The parent's binding runs first, so the label text set here wins over
 * any the parent set.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

import es.telvaro.gazzanet.R;

public class TituloViewHolder extends com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder {
    private TituloViewHolder(View itemView, int colorAntetitulo) {
        super(itemView);
        View lineView = itemView.findViewById(R.id.portadilla_item_top_line);
        if (lineView != null) {
            // colorAntetitulo is a colour resource id resolved through the context, not a raw
            // colour value.
            lineView.setBackgroundColor(itemView.getContext().getResources().getColor(colorAntetitulo));
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup viewGroup, int viewType, int colorAntetitulo) {
        return new TituloViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.noticia_detail_titulo_cell, viewGroup, false), colorAntetitulo);
    }

    public void onBindViewHolderTitle(int position, CMSCell item, String antetitulos) {
        super.onBindViewHolderTitle(position, item);
        if (TextUtils.isEmpty(antetitulos)) {
            antetitulos = getContext().getString(R.string.app_name);
        }

        if (mSectionText != null) {
            // Made visible on every bind, whatever state the parent left it in.
            mSectionText.setVisibility(View.VISIBLE);
            mSectionText.setText(antetitulos);
        }

    }

}
