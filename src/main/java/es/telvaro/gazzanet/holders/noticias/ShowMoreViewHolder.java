/*
 * Cell showing a single text button whose label and click listener are supplied when it is
 * created; tapping the text calls onShowMoreNews, if a listener was given. The label is set only
 * in the constructor and never on bind, so a holder keeps the text it was created with.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

import es.telvaro.gazzanet.R;

public class ShowMoreViewHolder extends UEViewHolder {

    TextViewCustomFont textView;

    public ShowMoreViewHolder(View itemView, String textoBoton, final OnShowMoreListener listener) {
        super(itemView);
        textView = itemView.findViewById(R.id.ue_button_text_item);
        if (textView != null){
            textView.setText(textoBoton);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onShowMoreNews();
                    }
                }
            });
        }
    }

    public static ShowMoreViewHolder onCreateViewHolderCell(ViewGroup viewGroup, int viewType, String textoBoton, OnShowMoreListener listener){
        return new ShowMoreViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.noticia_detail_showmore_cell, viewGroup, false), textoBoton, listener);
    }

    /**
     * Drops the text view reference on recycle; the constructor is the only place that assigns it,
     * so the holder never gets it back.
     */
    @Override
    public void recycleHolder() {
        textView = null;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    public interface OnShowMoreListener{
        void onShowMoreNews();
    }
}
