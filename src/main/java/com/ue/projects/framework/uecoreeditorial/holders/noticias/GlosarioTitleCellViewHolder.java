/*
 * Renders a glossary heading as a single TextView. The constructor records that view's own text
 * size as the unscaled base. Bind sets the HTML-parsed title, optionally rescales it from the base
 * and shows the view, while an empty or null title hides it with GONE so it takes no space.
 * recycleHolder clears the text so a reused holder shows nothing stale.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosarioTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class GlosarioTitleCellViewHolder extends UEViewHolder {

    /**
     * The size is captured before any bind changes it, so rescaling adds the modifier to the
     * layout's own size rather than compounding. Being static, it is set for all holders by the
     * last one constructed.
     */
    protected static float initialGlosarioTitleFontSize;

    protected TextView mGlosarioTitle;

    public GlosarioTitleCellViewHolder(View cellView) {
        super(cellView);
        mGlosarioTitle = cellView.findViewById(R.id.noticia_detail_glosario_cell_title);
        if (mGlosarioTitle != null) {
            initialGlosarioTitleFontSize = mGlosarioTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderGlosarioTitleCell(final ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.ue_cell_glosario_title, viewGroup, false);
        return new GlosarioTitleCellViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (mGlosarioTitle != null) {
            mGlosarioTitle.clearComposingText();
            mGlosarioTitle.setText(null);
        }
    }

    public void onBindViewHolderGlosarioTitleCell(final CMSCell cmsCell) {
        // The cast throws ClassCastException for any other cell type.
        final ElementGlosarioTitle glosario = (ElementGlosarioTitle) cmsCell;
        if (mGlosarioTitle != null) {
            // TextUtils.isEmpty covers both null and empty titles, so either hides the view, and
            // the VISIBLE call restores a view that a previous bind hid.
            if (!TextUtils.isEmpty(glosario.getTitle())) {
                mGlosarioTitle.setText(Html.fromHtml(glosario.getTitle()));
                if (this.hasToResizeTextSize()) {
                    mGlosarioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialGlosarioTitleFontSize + Utils.spToPx(mGlosarioTitle.getContext(), getTextSizeMod()));
                }
                mGlosarioTitle.setVisibility(View.VISIBLE);
            } else {
                mGlosarioTitle.setVisibility(View.GONE);
            }
        }
    }

    public TextView getGlosarioTitle() {
        return mGlosarioTitle;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
