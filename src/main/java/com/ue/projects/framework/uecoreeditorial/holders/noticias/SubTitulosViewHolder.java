/*
 * Renders a list of subtitles as stacked rows inside one LinearLayout, each row optionally
 * tappable. The constructor inflates ue_cell_subtitles_item once to read its default text size
 * into a static field shared by all holders. Bind builds one row per SubtituloItem from
 * getSubtitleItemLayoutResource and sets its HTML text. It applies the size offset when
 * hasToResizeTextSize allows, shows dividers between rows and wires links to the listener.
 * recycleHolder removes the rows, because bind only appends.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementSubTitulos;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class SubTitulosViewHolder extends UEViewHolder {

    protected LinearLayout mSubtitleContainer;

    protected static float initialSubtituloTextFontSize;

    public SubTitulosViewHolder(View itemView) {
        super(itemView);

        mSubtitleContainer = itemView.findViewById(R.id.ue_cms_item_detail_subtitle_container);

        if (mSubtitleContainer != null) {
            // The base is always measured from ue_cell_subtitles_item, not from
            // getSubtitleItemLayoutResource, so a subclass using another row layout still gets
            // this layout's default size as its base.
            View childView = LayoutInflater.from(mSubtitleContainer.getContext()).inflate(R.layout.ue_cell_subtitles_item, null);
            if (childView != null) {
                TextView subtituloText = childView.findViewById(R.id.ue_cms_item_detail_subtitle);
                if (subtituloText != null) {
                    initialSubtituloTextFontSize = subtituloText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderSubTitle(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_subtitle, parent, false);
        return new SubTitulosViewHolder(v);
    }


    @Override
    public boolean hasToPreload() {
        return true;
    }

    public void recycleHolder() {
        if (mSubtitleContainer != null) {
            mSubtitleContainer.removeAllViews();
        }
    }

    /**
     * The item must be an ElementSubTitulos; a null subtitle list adds no rows. Rows are appended
     * to the container's current children, relying on recycleHolder to have emptied it.
     */
    public void onBindViewHolderSubTitle(int position, CMSCell item, final UECMSItemDetailFragment.OnCMSHolderActionListener listener) {
        ElementSubTitulos titulos = (ElementSubTitulos) item;
        if (mSubtitleContainer != null && titulos.getSubtitulos() != null) {
            for (int i = 0; i < titulos.getSubtitulos().size(); i++) {
                final SubtituloItem currentSubtitulo = titulos.getSubtitulos().get(i);

                View childView = LayoutInflater.from(mSubtitleContainer.getContext()).inflate(getSubtitleItemLayoutResource(), null);
                // A row whose layout lacks the subtitle view is inflated but is neither filled nor
                // added.
                TextView subtituloText = childView.findViewById(R.id.ue_cms_item_detail_subtitle);
                if (subtituloText != null) {
                    subtituloText.setMovementMethod(LinkMovementMethod.getInstance());
                    View subtitleDivider = childView.findViewById(R.id.noticia_detail_subtitulos_cell_item_divider);

                    subtituloText.setText(Html.fromHtml(currentSubtitulo.getTitulo()));
                    if (hasToResizeTextSize()) {
                        subtituloText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialSubtituloTextFontSize + Utils.spToPx(subtituloText.getContext(), getTextSizeMod()));
                    }

                    mSubtitleContainer.addView(childView);

                    // Only the last row hides its divider, so three subtitles show dividers under
                    // the first two only, and a single subtitle shows none.
                    if (i == titulos.getSubtitulos().size() - 1) {
                        subtitleDivider.setVisibility(View.GONE);
                    } else {
                        subtitleDivider.setVisibility(View.VISIBLE);
                    }


                    // A non-empty link tints the text with the highlight color state list and
                    // sends the link to listener on tap; a null listener turns the tap into a
                    // no-op. Without a link, the click handler is removed and the default color is
                    // applied.
                    if (!TextUtils.isEmpty(currentSubtitulo.getLink())) {
                        subtituloText.setTextColor(subtituloText.getContext().getResources().getColorStateList(getHighlightColorResource()));
                        subtituloText.setOnClickListener(v -> {
                            Utils.preventMultiClick(v);
                            if (listener != null) {
                                listener.onSubtituloClick(currentSubtitulo.getLink());
                            }
                        });
                    } else {
                        subtituloText.setOnClickListener(null);
                        subtituloText.setTextColor(subtituloText.getContext().getResources().getColor(getDefaultColorResource()));
                    }

                }
            }
        }
    }

    public LinearLayout getSubtitleContainer() {
        return mSubtitleContainer;
    }

    /**
     * Overridable color and layout hooks. An overriding row layout must keep the subtitle and
     * divider ids that bind looks up.
     */
    public int getHighlightColorResource(){
        return R.color.noticia_accent;
    }

    public int getDefaultColorResource(){
        return R.color.noticia_text;
    }

    public int getSubtitleItemLayoutResource(){
        return R.layout.ue_cell_subtitles_item;
    }

}
