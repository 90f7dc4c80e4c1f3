/*
 * Binds a quote cell: ElementCitas supplies the quote text and an optional author, each shown in
 * its own TextView. The constructor looks up both views, stores their default sizes in static
 * fields shared by all instances, and turns on link clicks once. Binding hides the whole item view
 * when the quote text is empty, and it shows or hides the author only when text exists.
 * recycleHolder blanks both views before reuse.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class CitaCellViewHolder extends UEViewHolder {
    /**
     * The fields are static, so the last holder built sets the base size for every holder. The
     * base keeps repeated resizes from adding up.
     */
    protected static float initialCitaTextFontSize;
    protected static float initialCitaAutorFontSize;

    protected TextView mAutorView;
    protected TextView mTextView;

    public CitaCellViewHolder(View itemView) {
        super(itemView);
        mAutorView = itemView.findViewById(R.id.ue_noticia_cita_autor);
        mTextView = itemView.findViewById(R.id.ue_noticia_cita_text);
        if(mAutorView != null) {
            initialCitaAutorFontSize = mAutorView.getTextSize();
            // The movement method is set once here because the same TextViews are reused on every
            // bind.
            mAutorView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if(mTextView != null) {
            initialCitaTextFontSize = mTextView.getTextSize();
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderCitaCell(ViewGroup parent, int viewType) {
        return new CitaCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_cita, parent, false));
    }

    @Override
    public boolean hasToPreload(){
        return true;
    }

    @Override
    public void recycleHolder() {
        if(mAutorView != null) {
            // Setting the text to null stops a reused holder from briefly showing the previous
            // quote.
            mAutorView.clearComposingText();
            mAutorView.setText(null);
        }
        if(mTextView != null) {
            mTextView.clearComposingText();
            mTextView.setText(null);
        }
    }

    public void onBindCitasViewHolder(final int position, CMSCell cmsCell){
        ElementCitas cita = (ElementCitas) cmsCell;
        // If the text view is missing, nothing changes, not even the item view's visibility.
        if(mTextView != null){
            String text = cita.getTexto();

            // With empty text, the whole cell is hidden and the author branch is skipped, so the
            // author view keeps whatever visibility it had before.
            if(!TextUtils.isEmpty(text)) {
                itemView.setVisibility(View.VISIBLE);
                mTextView.setText(setCustomText(text));
                if(hasToResizeTextSize()){
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialCitaTextFontSize + Utils.spToPx(mTextView.getContext(), getTextSizeMod()));
                }

                if(mAutorView != null) {
                    String autor = cita.getAutor();

                    if(!TextUtils.isEmpty(autor)) {
                        mAutorView.setVisibility(View.VISIBLE);
                        // The author is parsed with plain Html.fromHtml, while the quote text goes
                        // through setCustomText, which subclasses can override.
                        mAutorView.setText(android.text.Html.fromHtml(autor));
                        if(hasToResizeTextSize()){
                            mAutorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialCitaAutorFontSize + Utils.spToPx(mAutorView.getContext(), getTextSizeMod()));
                        }
                    }else{
                        mAutorView.setVisibility(View.GONE);
                    }
                }
            }else{
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a mutable builder so overrides can add spans. On API 24 and above it passes the
     * legacy mode flag explicitly; older versions use the single-argument form.
     */
    protected SpannableStringBuilder setCustomText(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new SpannableStringBuilder(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            return new SpannableStringBuilder(Html.fromHtml(text));
        }
    }
}
