/*
 * Opinion row that reuses the news item layout and binding but reports clicks as opinion clicks,
 * and strips italics from the title when the item asks for it.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class OpinionViewHolder extends NoticiaViewHolder {

    public OpinionViewHolder(View itemView) {
        super(itemView);
    }

    public static OpinionViewHolder onCreate(ViewGroup viewGroup) {
        return new OpinionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ue_cms_list_noticias_item, viewGroup, false));
    }

    @Override
    public void onBind(final int listPosition, CMSItem item, ViewOutlineProvider viewOutlineProvider, final UECMSListInteractionListener listener) {
        // The parent sets a news click listener first; it is replaced below, so only
        // onOpinionClick fires.
        super.onBind(listPosition, item, viewOutlineProvider, listener);

        if (listener != null) {
            itemView.setOnClickListener(null);
            itemView.setOnClickListener(view -> {
                Utils.preventMultiClick(view);
                listener.onOpinionClick(listPosition, itemView);
            });
        }
    }
    @Override
    protected void onBindTitle(CMSItem item) {
        super.onBindTitle(item);

        // With null fonts, a custom-font title keeps its typeface, while a plain TextView title
        // drops italics when the item sets omitirCursiva.
        onBindTitleFont(item, null , null);
    }
}
