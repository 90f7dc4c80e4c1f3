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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Single title TextView; it is hidden when the title is empty.
 */
public class RankingTitleCellViewHolder extends UEViewHolder {

    static float initialRankingTitleFontSize;

    protected TextView mTitle;

    public RankingTitleCellViewHolder(View cellView) {
        super(cellView);
        mTitle = cellView.findViewById(R.id.noticia_detail_ranking_cell_title);
        if (mTitle != null) {
            initialRankingTitleFontSize = mTitle.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(final ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ue_cell_ranking_title, viewGroup, false);
        return new RankingTitleCellViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (mTitle != null) {
            mTitle.clearComposingText();
            mTitle.setText(null);
        }
    }

    public void onBindViewHolderRankingTitleCell(final CMSCell cmsCell) {
        final ElementRankingTitle element = (ElementRankingTitle) cmsCell;
        if (mTitle != null) {
            if (!TextUtils.isEmpty(element.getTitle())) {
                mTitle.setText(Html.fromHtml(element.getTitle()));
                if (hasToResizeTextSize()) {
                    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialRankingTitleFontSize + Utils.spToPx(mTitle.getContext(), getTextSizeMod()));
                }
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
