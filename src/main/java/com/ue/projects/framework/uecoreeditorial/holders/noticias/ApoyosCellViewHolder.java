/*
 * Shows a cell that lists support items, each with a title and a body text, stacked in one
 * container. The static factory inflates the cell layout and builds the holder. The constructor
 * inflates one spare item layout and stores its default title and text sizes in static fields that
 * every instance shares. Binding inflates one row per ApoyoItem and appends it to the container,
 * and recycleHolder empties the container again. When hasToResizeTextSize() is true, each size is
 * set to the stored base plus the offset from getTextSizeMod(), so the offset never builds up
 * across binds.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementApoyos;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ApoyosCellViewHolder extends UEViewHolder {
    /**
     * These are static, so the values read by the most recently built holder apply to every
     * instance. They are pixel sizes taken from getTextSize().
     */
    protected static float initialItemTitleTextFontSize;
    protected static float initialItemTextFontSize;

    /**
     * Holds one inflated child view per item. It can be null if the layout lacks the id, and then
     * binding does nothing.
     */
    private LinearLayout mApoyosContainer;

    public ApoyosCellViewHolder(View itemView) {
        super(itemView);

        mApoyosContainer = itemView.findViewById(R.id.noticia_detail_apoyos_cell_container);
        if(mApoyosContainer != null) {
            // The view is inflated with no parent and never attached. It exists only to read the
            // item layout's default sizes, using getItemLayout() so that an override measures its
            // own layout.
            View itemView2 = LayoutInflater.from(mApoyosContainer.getContext()).inflate(getItemLayout(), null);
            if(itemView2 != null){
                TextView itemTitle = itemView2.findViewById(R.id.noticia_detail_apoyos_cell_item_title_text);
                if(itemTitle != null) {
                        initialItemTitleTextFontSize = itemTitle.getTextSize();
                }
                TextView itemText = itemView2.findViewById(R.id.noticia_detail_apoyos_cell_item_text);
                if(itemText != null) {
                    initialItemTextFontSize = itemText.getTextSize();
                }
            }
        }
    }

    /**
     * The view is not attached to the parent here (attachToRoot is false) because RecyclerView
     * adds the holder's view itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderApoyosCell(ViewGroup parent, int viewType) {
        return new ApoyosCellViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ue_cell_apoyos, parent, false));
    }

    @Override
    public boolean hasToPreload(){
        return true;
    }

    @Override
    public void recycleHolder() {
        // Binding appends rows instead of replacing them. Without this clear, a reused holder
        // would show the previous cell's rows above the new ones.
        if(mApoyosContainer != null){
            mApoyosContainer.removeAllViews();
        }
    }

    public void onBindViewHolderApoyosCell(int position, CMSCell cmsCell) {
        ElementApoyos apoyos = (ElementApoyos) cmsCell;
        if(mApoyosContainer != null){
            // An empty list adds no rows and leaves the container empty.
            int apoyosSize = apoyos.getApoyos().size();
            for(int i = 0; i < apoyosSize; i++) {
                ApoyoItem apoyo = apoyos.getApoyos().get(i);
                String apoyoTitle = apoyo.getTitulo();
                String apoyoText = apoyo.getDescripcion();
                View itemView2 = LayoutInflater.from(mApoyosContainer.getContext()).inflate(getItemLayout(), null);
                if(itemView2 != null) {
                    TextView itemTitle = itemView2.findViewById(R.id.noticia_detail_apoyos_cell_item_title_text);
                    if(itemTitle != null) {
                        // A null or empty title hides the TextView (GONE), so the row shows no
                        // blank gap. Otherwise the HTML is parsed, and the movement method makes
                        // its links clickable.
                        if(!TextUtils.isEmpty(apoyoTitle)) {
                            itemTitle.setText(Html.fromHtml(apoyoTitle));
                            if(hasToResizeTextSize()){
                                // The size is the base plus the result of Utils.spToPx for the
                                // modifier. For example, a 40px base and a 6px offset give 46px,
                                // however many times the cell is bound.
                                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTitleTextFontSize + Utils.spToPx(itemTitle.getContext(), getTextSizeMod()));
                            }
                            itemTitle.setMovementMethod(LinkMovementMethod.getInstance());
                            itemTitle.setVisibility(View.VISIBLE);
                        }else{
                            itemTitle.setVisibility(View.GONE);
                        }
                    }
                    TextView itemText = itemView2.findViewById(R.id.noticia_detail_apoyos_cell_item_text);
                    if(itemText != null) {
                        if(!TextUtils.isEmpty(apoyoText)) {
                            itemText.setText(Html.fromHtml(apoyoText));
                            if(hasToResizeTextSize()){
                                itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemText.getContext(), getTextSizeMod()));
                            }
                            itemText.setMovementMethod(LinkMovementMethod.getInstance());
                            itemText.setVisibility(View.VISIBLE);
                        }else{
                            itemText.setVisibility(View.GONE);
                        }
                    }
                    // Rows are added in list order, so they appear in the same order as
                    // getApoyos().
                    mApoyosContainer.addView(itemView2);
                    Log.d("ELMUNDODEBUG", "APOYO: " + apoyo.getTitulo());
                }
            }
        }
    }

    /**
     * Any replacement layout must keep the same view ids. Otherwise the lookups return null and
     * those views are skipped.
     */
    public int getItemLayout() {
        return R.layout.ue_cell_apoyos_item;
    }
}
