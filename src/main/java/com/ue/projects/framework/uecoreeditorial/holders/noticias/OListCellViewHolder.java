/*
 * Renders an ordered-list element as a numbered column of rows, built at bind time inside one
 * LinearLayout container. The constructor inflates the item layout once, only to read its default
 * text sizes into static fields shared by all holders of this class. Bind inflates one row per
 * text, numbers it and renders the text as HTML with clickable links. When hasToResizeTextSize
 * allows, it adds the getTextSizeMod offset to those stored sizes. recycleHolder empties the
 * container, because bind only appends rows.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class OListCellViewHolder extends UEViewHolder {

    protected LinearLayout mOListContainer;

    /**
     * Default pixel sizes taken from a freshly inflated item layout. Being static, they are
     * rewritten by each constructed holder and read by every bind. They give a fixed base, so the
     * offset is added to the layout's size rather than to a size already changed by an earlier
     * bind.
     */
    protected static float initialItemNumberFontSize;
    protected static float initialItemTextFontSize;

    public OListCellViewHolder(View itemView) {
        super(itemView);

        mOListContainer = itemView.findViewById(R.id.noticia_detail_olist_cell_container);

        if (mOListContainer != null) {
            View childView = LayoutInflater.from(mOListContainer.getContext()).inflate(getItemLayout(), null);
            if (childView != null) {
                TextView itemNumberText = childView.findViewById(R.id.noticia_detail_olist_cell_item_number);
                if (itemNumberText != null) {
                    initialItemNumberFontSize = itemNumberText.getTextSize();
                }
                TextView itemTextText = childView.findViewById(R.id.noticia_detail_olist_cell_item_text);
                if (itemTextText != null) {
                    initialItemTextFontSize = itemTextText.getTextSize();
                }

            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderOListCell(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_olist, parent, false);
        return new OListCellViewHolder(v);
    }


    @Override
    public boolean hasToPreload() {
        return true;
    }


    public void recycleHolder() {
        if (mOListContainer != null) {
            mOListContainer.removeAllViews();
        }
    }

    /**
     * The item must be an ElementOList, or the cast throws. A null text list gives zero rows. Rows
     * are appended to whatever the container already holds, so this relies on recycleHolder having
     * emptied it; otherwise a rebind would add a second copy of the list.
     */
    public void onBindViewHolderOListCell(
            int position, CMSCell item) {

        ElementOList olist = (ElementOList) item;

        if (mOListContainer != null) {
            int cellsCount = 0;
            if (olist.getTexts() != null) {
                cellsCount = olist.getTexts().size();
            }
            for (int i = 0; i < cellsCount; i++) {

                String olistText = "";

                if (olist.getTexts().size() > i) {
                    olistText = olist.getTexts().get(i);
                }

                View childView = LayoutInflater.from(mOListContainer.getContext()).inflate(getItemLayout(), null);

                if (childView != null) {
                    TextView itemNumberText = childView.findViewById(R.id.noticia_detail_olist_cell_item_number);
                    if (itemNumberText != null) {
                        // Numbering starts at 1: the third text, i = 2, shows "3".
                        itemNumberText.setText(String.valueOf(i + 1));
                        if (hasToResizeTextSize()) {
                            // Base plus offset: a 42 px base with an offset that converts to 4 px
                            // gives 46 px.
                            itemNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemNumberFontSize + Utils.spToPx(itemNumberText.getContext(), getTextSizeMod()));
                        }
                    }

                    TextView itemText = childView.findViewById(R.id.noticia_detail_olist_cell_item_text);
                    if (itemText != null) {
                        itemText.setText(Html.fromHtml(olistText));
                        itemText.setMovementMethod(LinkMovementMethod.getInstance());
                        if (hasToResizeTextSize()) {
                            itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemText.getContext(), getTextSizeMod()));
                        }
                        itemText.setMovementMethod(LinkMovementMethod.getInstance());

                    }

                    mOListContainer.addView(childView);
                }
            }
        }
    }

    public LinearLayout getOListContainer() {
        return mOListContainer;
    }

    /**
     * Both the constructor and bind inflate this layout, so an override changes the measured base
     * sizes and the rows together. The override must keep the same view ids, or neither can find
     * the number and text views.
     */
    public int getItemLayout() {
        return R.layout.ue_cell_olist_item;
    }

}
