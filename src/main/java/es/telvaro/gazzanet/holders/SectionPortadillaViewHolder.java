/*
 * Holder for a section title row in a portadilla list. Binding sets the title text, then shows
 * white text on a black background when the title equals either of the two video section strings,
 * and black text on white otherwise.
 */
package es.telvaro.gazzanet.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

import es.telvaro.gazzanet.R;

public class SectionPortadillaViewHolder extends UEViewHolder {

    TextView titleText;
    View layout;

    public SectionPortadillaViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.portadilla_section_item_title);
        layout = itemView.findViewById(R.id.portadilla_section_layout);
    }

    /**
     * The title must not be null, because it is compared with equals.
     */
    public void onBindViewHolderSection(String title) {
        if (titleText != null) {
            titleText.setText(title);

            // The match is an exact string comparison against the two string resources, so any
            // other title, including one that differs only in case, gets the light scheme.
            if (title.equals(getContext().getString(R.string.title_video_portadilla)) || title.equals(getContext().getString(R.string.title_video_piu_visto))) {
                titleText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
            } else {
                titleText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            }
        }


        // Ponemos el layout activo a negro o blanco según la sección.
        if (layout != null) {
            // Both branches set a background, so a recycled holder never keeps the previous
            // section's colour.
            if (title.equals(getContext().getString(R.string.title_video_portadilla)) || title.equals(getContext().getString(R.string.title_video_piu_visto))) {
                layout.setBackgroundResource(android.R.color.black);

            } else {
                layout.setBackgroundResource(android.R.color.white);
            }
        }

    }

    public static SectionPortadillaViewHolder onCreateViewHolderSection(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_portadilla_item, parent, false);

        return new SectionPortadillaViewHolder(view);
    }

    @Override
    public void recycleHolder() {

    }

    @Override
    public boolean hasToPreload() {
        // Unlike the image holder, this one asks to be preloaded.
        return true;
    }
}
