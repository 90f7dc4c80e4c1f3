/*
 * Renders a bulleted list from an ElementUList by inflating one item layout per string into a
 * container; each row is prefixed with a dash and parsed as HTML with tappable links. The
 * constructor inflates a throwaway item only to read its base font size. recycleHolder empties the
 * container, which must happen before rebinding because binding only appends rows.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class UListCellViewHolder extends UEViewHolder {

    protected LinearLayout mUListContainer;
    /**
     * Static and shared by all instances. It is taken from the item layout rather than the cell,
     * so subclasses overriding getItemLayout change the measured base too.
     */
    protected static float initialItemTextFontSize;

    public UListCellViewHolder(View itemView) {
        super(itemView);

        this.mUListContainer = (LinearLayout) itemView.findViewById(R.id.noticia_detail_ulist_cell_container);
        if (this.mUListContainer != null){
            // This view is never attached; it exists only to measure the item text size.
            View view = LayoutInflater.from(mUListContainer.getContext()).inflate(getItemLayout(), null);
            if (view != null){
                TextView itemTexto = (TextView) view.findViewById(R.id.noticia_detail_ulist_cell_item_text);
                if (itemTexto != null){
                  initialItemTextFontSize = itemTexto.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderUListCell(ViewGroup parent, int viewType) {
        return new UListCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_ulist, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (this.mUListContainer != null){
            this.mUListContainer.removeAllViews();
        }
    }

    public void onBindViewHolderUListCell(int position, CMSCell cell) {
        ElementUList ulist = (ElementUList) cell;
        if (mUListContainer != null) {

            // A null list leaves the count at zero, so the container stays empty.
            int numeroItems = 0;
            if (ulist.getTexts() != null) {
                numeroItems = ulist.getTexts().size();
            }

            for (int i = 0; i < numeroItems; i++) {
                String texto = "";
                if (ulist.getTexts().size() > i) {
                    texto = ulist.getTexts().get(i);
                }
                View itemUlist = LayoutInflater.from(mUListContainer.getContext()).inflate(getItemLayout(), null);
                if (itemUlist != null) {
                    TextView itemTexto = (TextView) itemUlist.findViewById(R.id.noticia_detail_ulist_cell_item_text);
                    if (itemTexto != null) {

                        // Each row gets a literal dash before the HTML: texts a and <b>b</b> give
                        // rows "- a" and "- b", the second one bold.
                        itemTexto.setText(Html.fromHtml("- " + texto));
                        if (this.hasToResizeTextSize()) {
                            itemTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX,initialItemTextFontSize + Utils.spToPx(itemTexto.getContext(), getTextSizeMod()));
                        }
                        // The movement method is set on every row because each row is a freshly
                        // inflated TextView.
                        itemTexto.setMovementMethod(LinkMovementMethod.getInstance());

                    }
                    mUListContainer.addView(itemUlist);
                }
            }
        }
    }

    public LinearLayout getUListContainer() {
        return mUListContainer;
    }

    public void setUListContainer(LinearLayout UListContainer) {
        mUListContainer = UListContainer;
    }

    /**
     * Overridable item layout. It must contain noticia_detail_ulist_cell_item_text, or rows are
     * added without any text.
     */
    public int getItemLayout(){
        return R.layout.ue_cell_ulist_item;
    }


    @Override
    public boolean hasToPreload() {
        return true;
    }

}
