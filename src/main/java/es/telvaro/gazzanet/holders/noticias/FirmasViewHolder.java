/*
 * Binds the byline row of an article: one inflated line per signature, plus the date and an hour
 * suffix. It extends the framework's FirmasViewHolder, reusing its signature container and date
 * view, and adds its own hour view. Instances come only from onCreateViewHolderFirmas, since the
 * constructor is private. recycleHolder clears the hour text on top of the parent's own reset.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

import es.telvaro.gazzanet.R;

public class FirmasViewHolder extends com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder {
    /**
     * Static, so every new instance whose layout has the hour view overwrites it with that view's
     * text size in pixels.
     */
    protected static float initialHourTextSizeFont;
    private TextView mHourText;

    private FirmasViewHolder(View itemView) {
        super(itemView);

        mHourText = itemView.findViewById(R.id.ue_cms_item_detail_hour);
        if (mHourText != null)
            initialHourTextSizeFont = mHourText.getTextSize();
    }

    @Override
    public void recycleHolder() {
        super.recycleHolder();

        if (mHourText != null) {
            // Drops any pending input-method composing text before the hour text is nulled.
            mHourText.clearComposingText();
            mHourText.setText(null);
        }
    }

    /**
     * Only item, date and hour affect the row; item must be an ElementFirmas or the cast throws.
     */
    public void onBindViewHolderFirmas(CMSCell item, String date, String hour, String urlComentariosOriginal, String tipo) {
        final ElementFirmas signaturesItemElement = (ElementFirmas) item;

        // A null signature list leaves the container as it is, while an empty list hides it.
        if (mSignaturesContainer != null && signaturesItemElement.getFirmas() != null) {
            if (signaturesItemElement.getFirmas().size() > 0) {
                for (int index = 0; index < signaturesItemElement.getFirmas().size(); index++) {
                    // Rows are appended without clearing the container here.
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.noticia_detail_firmas_cell_item, null);

                    TextViewCustomFont clock = v.findViewById(R.id.ue_cms_item_detail_author);
                    // Builds the author line, for example a name "Rossi" with location "Milano"
                    // becomes "di Rossi, @Milano"; without a location it stays "di Rossi".
                    clock.setText(String.format("di %s", ((FirmaItem) signaturesItemElement.getFirmas().get(index)).getName()));

                    final String location = ((FirmaItem) signaturesItemElement.getFirmas().get(index)).getLocation();
                    if (!TextUtils.isEmpty(location)) {
                        String text = clock.getText().toString();
                        text = text.concat(", @").concat(location);
                        clock.setText(text);
                    }

                    // Makes any links in the author text respond to taps.
                    clock.setMovementMethod(LinkMovementMethod.getInstance());

                    mSignaturesContainer.addView(v);
                }
            } else {
                mSignaturesContainer.setVisibility(View.GONE);
            }
        }

        if (mDateText != null) {
            if (!TextUtils.isEmpty(date)) {
                mDateText.setText(date);
                mDateText.setVisibility(View.VISIBLE);
            } else {
                mDateText.setVisibility(View.GONE);
            }
        }

        if (mHourText != null) {
            if (!TextUtils.isEmpty(hour)) {
                // The hour is prefixed with ", " so it reads as a continuation of the date, for
                // example "12 maggio" followed by ", 18:30".
                mHourText.setText(", " + hour);
                mHourText.setVisibility(View.VISIBLE);
            } else {
                mHourText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * viewType is ignored; every row uses the same layout, inflated unattached.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup viewGroup, int viewType) {
        return new FirmasViewHolder(LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.noticia_detail_firmas_cell, viewGroup, false));
    }

    public TextView getHourText() {
        return mHourText;
    }
}
