/*
 * Renders a ranking element as an optional HTML title above numbered rows. Each row is built at
 * bind time from the entries at the same index in three parallel lists: texts, images and
 * ladillos. The constructor records default text sizes. The title's size goes into a static field
 * of RankingTitleCellViewHolder, and the row number and text sizes, read from a freshly inflated
 * item layout, go into this class's static fields, which also have public static accessors. Bind
 * adds the getTextSizeMod offset to these bases, loads row images through the core image loader
 * and appends rows, while recycleHolder clears the title and removes the rows.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class RankingCellViewHolder extends UEViewHolder {

    private LinearLayout mRankingContainer;
    private TextView mRankingTitle;

    /**
     * Static, so shared by every ranking holder and overwritten by each constructor or setter
     * call; the last value written is the base that every bind uses.
     */
    private static float initialItemNumberFontSize;
    private static float initialItemTextFontSize;

    public RankingCellViewHolder(View itemView) {
        super(itemView);

        mRankingContainer = itemView.findViewById(R.id.noticia_detail_ranking_cell_container);
        mRankingTitle = itemView.findViewById(R.id.noticia_detail_ranking_cell_title);

        if (mRankingTitle != null) {
            // The title base is kept in another class's static field, so it is shared with that
            // holder type, and the bind below reads it from there.
            RankingTitleCellViewHolder.initialRankingTitleFontSize = mRankingTitle.getTextSize();
        }

        if (mRankingContainer != null) {
            View childView = LayoutInflater.from(mRankingContainer.getContext()).inflate(getItemLayout(), null);
            if (childView != null) {
                TextView itemNumberText = childView.findViewById(R.id.noticia_detail_ranking_cell_item_number);
                if (itemNumberText != null) {
                    initialItemNumberFontSize = itemNumberText.getTextSize();
                }
                TextView itemTextText = childView.findViewById(R.id.noticia_detail_ranking_cell_item_text);
                if (itemTextText != null) {
                    initialItemTextFontSize = itemTextText.getTextSize();
                }

            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_ranking, parent, false);
        return new RankingCellViewHolder(v);
    }

    public static float getInitialItemNumberFontSize() {
        return initialItemNumberFontSize;
    }

    public static void setInitialItemNumberFontSize(float initialItemNumberFontSize) {
        RankingCellViewHolder.initialItemNumberFontSize = initialItemNumberFontSize;
    }

    public static float getInitialItemTextFontSize() {
        return initialItemTextFontSize;
    }

    public static void setInitialItemTextFontSize(float initialItemTextFontSize) {
        RankingCellViewHolder.initialItemTextFontSize = initialItemTextFontSize;
    }


    @Override
    public boolean hasToPreload() {
        return true;
    }

    /**
     * Clears the title text and removes every row. Bind only appends rows, so skipping this before
     * a rebind would leave the old rows in place.
     */
    public void recycleHolder() {

        if (mRankingTitle != null) {
            mRankingTitle.clearComposingText();
            mRankingTitle.setText(null);
        }

        if (mRankingContainer != null) {
            mRankingContainer.removeAllViews();
        }
    }

    /**
     * The item must be an ElementRanking, or the cast throws.
     */
    public void onBindViewHolderRankingCell(CMSCell item) {
        ElementRanking ranking = (ElementRanking) item;

        if (mRankingTitle != null) {
            if (!TextUtils.isEmpty(ranking.getTitle())) {
                mRankingTitle.setText(Html.fromHtml(ranking.getTitle()));
                if (hasToResizeTextSize()) {
                    // Unlike the row sizes, which use spToPx, the title offset is converted with
                    // Utils.dpToPx before being added to the shared title base.
                    mRankingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, RankingTitleCellViewHolder.initialRankingTitleFontSize + Utils.dpToPx(mRankingTitle.getContext(), getTextSizeMod()));
                }
                mRankingTitle.setVisibility(View.VISIBLE);
            } else {
                mRankingTitle.setVisibility(View.GONE);
            }
        }

        if (mRankingContainer != null) {
            // The row count comes from texts alone; images and ladillos are matched by index and
            // may be shorter or null. With three texts and one image, only row 1 shows an image
            // and rows 2 and 3 hide theirs. Entries past the text count are never shown.
            int cellsCount = 0;
            if (ranking.getTexts() != null) {
                cellsCount = ranking.getTexts().size();
            }
            for (int i = 0; i < cellsCount; i++) {

                String rankingText = "";

                if (ranking.getTexts() != null && ranking.getTexts().size() > i) {
                    rankingText = ranking.getTexts().get(i);
                }

                MultimediaImagen image = null;
                if (ranking.getmMultimediaImages() != null && ranking.getmMultimediaImages().size() > i) {
                    image = ranking.getmMultimediaImages().get(i);
                }

                ElementLadillo ladillo = null;
                if (ranking.getLadillos() != null && ranking.getLadillos().size() > i) {
                    ladillo = ranking.getLadillos().get(i);
                }

                View childView = LayoutInflater.from(getContext()).inflate(getItemLayout(), null);

                if (childView != null) {
                    TextView itemNumberText = childView.findViewById(R.id.noticia_detail_ranking_cell_item_number);
                    if (itemNumberText != null) {
                        // Numbering starts at 1, so the row at i = 0 shows "1".
                        itemNumberText.setText(String.valueOf(i + 1));
                        if (hasToResizeTextSize()) {
                            itemNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemNumberFontSize + Utils.spToPx(itemNumberText.getContext(), getTextSizeMod()));
                        }
                    }

                    ImageView itemImage = childView.findViewById(R.id.noticia_detail_ranking_cell_item_image);
                    if (itemImage != null) {
                        // A missing image or an empty URL hides the image view, so the row
                        // collapses instead of leaving an empty slot.
                        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                            UECoreManager.Companion.getInstance().getImageLoaderInterface()
                                    .loadImage(getContext(), image.getUrl(), itemImage);
                            itemImage.setVisibility(View.VISIBLE);
                        } else {
                            itemImage.setVisibility(View.GONE);
                        }
                    }

                    TextView itemLadillo = childView.findViewById(R.id.noticia_detail_ranking_cell_item_ladillo);
                    if (itemLadillo != null) {
                        if (ladillo != null) {
                            itemLadillo.setText(Html.fromHtml(ladillo.getTexto()));
                            itemLadillo.setVisibility(View.VISIBLE);
                        } else {
                            itemLadillo.setVisibility(View.GONE);
                        }
                    }

                    TextView itemText = childView.findViewById(R.id.noticia_detail_ranking_cell_item_text);
                    if (itemText != null) {
                        itemText.setText(Html.fromHtml(rankingText));
                        itemText.setMovementMethod(LinkMovementMethod.getInstance());
                        // The text size is set on every bind, with no hasToResizeTextSize check,
                        // to the stored base plus the converted offset.
                        itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemText.getContext(), getTextSizeMod()));
                    }

                    mRankingContainer.addView(childView);
                }
            }
        }
    }


    /**
     * Protected hook used by both the constructor and bind. Overriding it changes the measured
     * bases and the rows together, and the override must keep the same view ids.
     */
    protected int getItemLayout() {
        return R.layout.ue_cell_ranking_item;
    }


    public LinearLayout getmRankingContainer() {
        return mRankingContainer;
    }

    /**
     * Replacing the container after construction does not re-measure the static base sizes.
     */
    public void setmRankingContainer(LinearLayout mRankingContainer) {
        this.mRankingContainer = mRankingContainer;
    }


}
