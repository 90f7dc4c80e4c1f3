package com.ue.projects.framework.uecoreeditorial.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the detail cells, with a text size modifier static across all holders.
 */
public abstract class UEViewHolder extends RecyclerView.ViewHolder {

    /**
     * Static, so the detail fragment sets it once and every holder bound afterwards reads it.
     */
    protected static int textSizeMod = 0;

    public UEViewHolder(View itemView) {
        super(itemView);
    }

    public static int getTextSizeMod() {
        return textSizeMod;
    }

    public static void setTextSizeMod(final int textSizeMod) {
        UEViewHolder.textSizeMod = textSizeMod;
    }

    /**
     * Releases what the last bind left in the views, before the holder is reused.
     */
    public abstract void recycleHolder();

    /**
     * True when the cell is bound as soon as it is created, even if it is not yet on screen.
     */
    public boolean hasToPreload() {
        // Default false: the cell is bound only when it comes into view, unless a subclass
        // overrides this.
        return false;
    }

    /**
     * Default true. Subclasses that return false opt out of the text size change.
     */
    protected boolean hasToResizeTextSize() {
        return true;
    }

    /**
     * True for cells that go into the separate ad column of the detail, when the layout has one.
     */
    public boolean isAdColumn() {
        // Default false, so cells stay in the main column unless a subclass overrides this.
        return false;
    }

    public Context getContext() {
        // Returns null when itemView is null. Callers that pass this context on must expect that.
        if (itemView != null) {
            return itemView.getContext();
        }

        return null;
    }
}
