package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Single title TextView, shared by the title cells of claves, entrevista, ficha and ranking; it is hidden when the
 * title is empty.
 */
abstract class TitleCellViewHolder extends UEViewHolder {

    protected TextView mTitle;

    /**
     * When the layout has no view with titleId, mTitle is null and bindTitle does nothing.
     */
    TitleCellViewHolder(View cellView, int titleId) {
        super(cellView);
        mTitle = cellView.findViewById(titleId);
    }

    @Override
    public void recycleHolder() {
        if (mTitle != null) {
            mTitle.clearComposingText();
            mTitle.setText(null);
        }
    }

    /** Shows the title, resized from the given initial size by the text size modifier. */
    void bindTitle(String title, float initialFontSize) {
        if (mTitle != null) {
            // A null or empty title hides the view with GONE, so it takes no space.
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(Html.fromHtml(title));
                if (hasToResizeTextSize()) {
                    // Measured from initialFontSize, not the current size, so repeated binds of a
                    // reused view give the same result.
                    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialFontSize + Utils.spToPx(mTitle.getContext(), getTextSizeMod()));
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
