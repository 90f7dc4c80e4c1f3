package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecoreeditorial.R;

public class RankingTitleCellViewHolder extends TitleCellViewHolder {

    /**
     * Package-private and static: one value shared by all ranking title holders. It is read before
     * any bind changes the size, so it stays the layout's size.
     */
    static float initialRankingTitleFontSize;

    public RankingTitleCellViewHolder(View cellView) {
        super(cellView, R.id.noticia_detail_ranking_cell_title);
        if (mTitle != null) {
            initialRankingTitleFontSize = mTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(final ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ue_cell_ranking_title, viewGroup, false);
        return new RankingTitleCellViewHolder(view);
    }

    public void onBindViewHolderRankingTitleCell(final CMSCell cmsCell) {
        // The cast requires an ElementRankingTitle; any other cell type throws.
        bindTitle(((ElementRankingTitle) cmsCell).getTitle(), initialRankingTitleFontSize);
    }
}
