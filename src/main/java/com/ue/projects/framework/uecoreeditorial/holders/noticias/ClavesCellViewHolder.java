/*
 * Shows a numbered list of "claves", each row with a shared heading, a subtitle and a text. The
 * constructor inflates one spare row to store the default number, subtitle and text sizes in
 * static fields that every instance shares. Binding builds one row per index up to the longer of
 * the subtitle and text lists, numbers each row from num_position, and shades rows whose number is
 * even. Rows are appended to the container, so recycleHolder must empty it between binds.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ClavesCellViewHolder extends UEViewHolder {
    /**
     * These static pixel sizes are the base for resizing. The last holder built sets them for all
     * holders.
     */
    protected static float initialItemNumberFontSize;
    protected static float initialItemTitleTextFontSize;
    protected static float initialItemTextFontSize;

    protected LinearLayout mClavesContainer;

    public ClavesCellViewHolder(View itemView) {
        super(itemView);

        mClavesContainer = itemView.findViewById(R.id.noticia_detail_claves_cell_container);
        if(mClavesContainer != null) {
            // The spare row is inflated without a parent and never attached. It is only measured.
            View itemView2 = LayoutInflater.from(mClavesContainer.getContext()).inflate(getItemLayout(), null);
            if(itemView2 != null){
                TextView itemNumber = itemView2.findViewById(R.id.noticia_detail_claves_cell_item_number);
                if(itemNumber != null) {
                    initialItemNumberFontSize = itemNumber.getTextSize();
                }
                TextView itemTitle = itemView2.findViewById(R.id.noticia_detail_claves_cell_item_title_text);
                if(itemTitle != null) {
                        initialItemTitleTextFontSize = itemTitle.getTextSize();
                }
                TextView itemText = itemView2.findViewById(R.id.noticia_detail_claves_cell_item_text);
                if(itemText != null) {
                    initialItemTextFontSize = itemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderClavesCell(ViewGroup parent, int viewType) {
        return new ClavesCellViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ue_cell_claves, parent, false));
    }

    @Override
    public boolean hasToPreload(){
        return true;
    }

    @Override
    public void recycleHolder() {
        if(mClavesContainer != null){
            mClavesContainer.removeAllViews();
        }
    }

    /**
     * num_position is the number shown on the first row, and row i shows num_position + i.
     */
    public void onBindViewHolderClavesCell(int position, CMSCell cmsCell, int num_position) {
        ElementClaves claves = (ElementClaves) cmsCell;
        if(mClavesContainer != null){
            // howMany is the size of the longer list, or 0 when both lists are null. For example,
            // 3 subtitles and 5 texts give 5 rows, and rows 3 and 4 get an empty subtitle that is
            // then hidden.
            int howMany;
            if(claves.getSubtitles() == null) {
                howMany = claves.getTexts() == null ? 0 : claves.getTexts().size();
            }else{
                howMany = claves.getTexts() == null ? claves.getSubtitles().size() :
                        (claves.getSubtitles().size() > claves.getTexts().size() ? claves.getSubtitles().size() : claves.getTexts().size());
            }

            for(int i = 0; i < howMany; i++) {
                // The same heading is put on every row, with null treated as empty.
                String cluesTitle = claves.getTitle() != null ? claves.getTitle() : "";
                String subtitle = claves.getSubtitles() != null ? (claves.getSubtitles().size() > i ? claves.getSubtitles().get(i) : "") : "";
                String text = claves.getTexts() != null ? (claves.getTexts().size() > i ? claves.getTexts().get(i) : "") : "";
                View itemView2 = LayoutInflater.from(mClavesContainer.getContext()).inflate(getItemLayout(), null);
                if(itemView2 != null) {

                    // For example, with num_position 1 the rows show 1, 2 and 3, and only row 2
                    // gets the gray background. Rows are freshly inflated on each bind, so odd
                    // rows keep the layout's default background without any reset.
                    int number = (num_position + i);
                    if(number%2 == 0){
                        //es numero par
                        itemView2.setBackgroundColor( getContext().getResources().getColor(R.color.noticia_background_gray) );
                    }

                    TextView itemNumber = itemView2.findViewById(R.id.noticia_detail_claves_cell_item_number);
                    if(itemNumber != null) {
                        itemNumber.setText(String.valueOf(number));
                        if(hasToResizeTextSize()){
                            itemNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemNumberFontSize + Utils.spToPx(itemNumber.getContext(), getTextSizeMod()));
                        }
                    }
                    // The heading is set only when it is non-empty. Otherwise the view keeps the
                    // layout's own text, and its visibility is never changed.
                    TextView cluesTitleText = itemView2.findViewById(R.id.noticia_detail_claves_cell_title_text);
                    if(cluesTitleText != null) {
                        if(!TextUtils.isEmpty(cluesTitle)) {
                            cluesTitleText.setText(cluesTitle);
                        }
                    }
                    TextView itemTitle = itemView2.findViewById(R.id.noticia_detail_claves_cell_item_title_text);
                    if(itemTitle != null) {
                        if(!TextUtils.isEmpty(subtitle)) {
                            itemTitle.setText(Html.fromHtml(subtitle));
                            if(hasToResizeTextSize()){
                                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTitleTextFontSize + Utils.spToPx(itemTitle.getContext(), getTextSizeMod()));
                            }
                            itemTitle.setMovementMethod(LinkMovementMethod.getInstance());
                            itemTitle.setVisibility(View.VISIBLE);
                        }else{
                            itemTitle.setVisibility(View.GONE);
                        }
                    }
                    TextView itemText = itemView2.findViewById(R.id.noticia_detail_claves_cell_item_text);
                    if(itemText != null) {
                        if(!TextUtils.isEmpty(text)) {
                            // The text goes through Utils.customSetText rather than Html.fromHtml,
                            // and no movement method is set on it here.
                            Utils.customSetText(getContext(), text, itemText);

                            if(hasToResizeTextSize()){
                                itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemText.getContext(), getTextSizeMod()));
                            }
                            itemText.setVisibility(View.VISIBLE);
                        }else{
                            itemText.setVisibility(View.GONE);
                        }
                    }
                    // Rows are appended in index order. A bind on a container that was not cleared
                    // would add to the rows already there.
                    mClavesContainer.addView(itemView2);
                }
            }
        }
    }

    /**
     * Gives access to the row container, for example to read or change the rows after binding.
     */
    public LinearLayout getClavesContainer() {
        return mClavesContainer;
    }

    /**
     * Any replacement layout must keep the same view ids, or the missing views are skipped.
     */
    public int getItemLayout() {
        return R.layout.ue_cell_claves_item;
    }
}
