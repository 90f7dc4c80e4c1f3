/*
 * Renders a glossary cell as a list of term rows built from two parallel lists, with subtitles
 * used as titles and texts as definitions. The constructor finds the container and stores the item
 * layout's default title and text sizes in class-wide fields. Each bind inflates one row per
 * index, fills both TextViews from HTML, optionally rescales them from those bases and appends the
 * row. recycleHolder empties the container, which is required before rebinding because bind never
 * removes rows.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class GlosarioCellViewHolder extends UEViewHolder {

    /**
     * These are class-wide and overwritten by every constructor. They hold the unscaled pixel
     * sizes read from a throwaway item, so rescaling during bind adds the modifier to a fixed
     * base.
     */
    protected static float initialItemTitleTextFontSize;
    protected static float initialItemTextFontSize;

    protected LinearLayout mGlosarioContainer;

    public GlosarioCellViewHolder(View cellView) {
        super(cellView);
        mGlosarioContainer = cellView.findViewById(R.id.noticia_detail_glosario_cell_container);
        if (mGlosarioContainer != null) {
            LayoutInflater inflater = LayoutInflater.from(mGlosarioContainer.getContext());
            View itemView = inflater.inflate(getItemLayout(), null);
            if (itemView != null) {
                TextView textView = itemView.findViewById(R.id.noticia_detail_glosario_cell_item_title_text);
                if (textView != null) {
                    initialItemTitleTextFontSize = textView.getTextSize();
                }
                textView = itemView.findViewById(R.id.noticia_detail_glosario_cell_item_text);
                if (textView != null) {
                    initialItemTextFontSize = textView.getTextSize();
                }
            }
        }
    }

    /**
     * viewType is not used; the cell layout is inflated against the parent without attaching it.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderGlosarioCell(final ViewGroup viewGroup, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.ue_cell_glosario, viewGroup, false);
        return new GlosarioCellViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (mGlosarioContainer != null) {
            mGlosarioContainer.removeAllViews();
        }
    }

    public void onBindViewHolderGlosarioCell(final int position, final CMSCell cmsCell) {
        // Any other cell type makes the cast throw ClassCastException; without a container,
        // nothing is added.
        final ElementGlosario glosario = (ElementGlosario) cmsCell;
        if (mGlosarioContainer != null) {
            // El número de items es el máximo entre las dos listas
            int count;
            // Null lists count as empty, and the row count is the larger size; for example, 2
            // titles and 4 texts give 4 rows, with rows 3 and 4 having an empty title.
            if (glosario.getSubtitles() == null) {
                count = glosario.getTexts() == null ? 0 : glosario.getTexts().size();
            } else if (glosario.getTexts() == null) {
                count = glosario.getSubtitles().size();
            } else {
                count = glosario.getSubtitles().size() > glosario.getTexts().size() ? glosario.getSubtitles().size() : glosario.getTexts().size();
            }

            for (int index = 0; index < count; index++) {

                String title = "";
                if (glosario.getSubtitles() != null) {
                    // Indices beyond a shorter list yield an empty string, which still produces a
                    // row, just with an empty TextView.
                    title = glosario.getSubtitles().size() > index ? glosario.getSubtitles().get(index) : "";
                }
                String text = "";
                if (glosario.getTexts() != null) {
                    text = glosario.getTexts().size() > index ? glosario.getTexts().get(index) : "";
                }

                // A fresh row is inflated per index without a parent, so addView below attaches it
                // with the container's default layout params.
                View itemView = LayoutInflater.from(mGlosarioContainer.getContext()).inflate(getItemLayout(), null);
                if (itemView != null) {
                    TextView textView = itemView.findViewById(R.id.noticia_detail_glosario_cell_item_title_text);
                    if (textView != null) {
                        textView.setText(Html.fromHtml(title));
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        // Texto
                        if (this.hasToResizeTextSize()) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTitleTextFontSize + Utils.spToPx(textView.getContext(), getTextSizeMod()));
                        }
                    }

                    textView = itemView.findViewById(R.id.noticia_detail_glosario_cell_item_text);
                    if (textView != null) {
                        textView.setText(Html.fromHtml(text));
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        // Texto
                        if (this.hasToResizeTextSize()) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(textView.getContext(), getTextSizeMod()));
                        }
                    }

                    mGlosarioContainer.addView(itemView);
                }

            }
        }

    }

    /**
     * This is public and overridable. The constructor reads its base sizes from the same layout
     * that bind inflates, so an override must keep both TextView ids for the sizes to be captured.
     */
    public int getItemLayout() {
        return R.layout.ue_cell_glosario_item;
    }

    public LinearLayout getGlosarioContainer() {
        return mGlosarioContainer;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
