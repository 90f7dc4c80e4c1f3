/*
 * Base class for the list rows, holding state and defaults shared by the news and opinion holders.
 * The text size modifier is static, so a change applies to every holder at once. The icon resource
 * getters and placeholder let subclasses swap drawables, and getContext gives the row's context or
 * null.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.R;

public abstract class UEPortadillaViewHolder extends RecyclerView.ViewHolder {

    /**
     * Static, so one value is shared by all holders and persists across binds.
     */
    protected static int textSizeMod = 0;

    private boolean activated = false;

    /**
     * Markers compared against a thumbnail's hasIcon value to choose the play or album overlay.
     */
    protected static String DEFAULT_HASICON_VIDEO = "video";
    protected static String DEFAULT_HASICON_ALBUM = "album";

    public UEPortadillaViewHolder(View itemView) {
        super(itemView);
    }

    public static int getTextSizeMod() {
        return textSizeMod;
    }

    public static void setTextSizeMod(final int textSizeMod) {
        UEPortadillaViewHolder.textSizeMod = textSizeMod;
    }

    protected boolean hasToResizeTextSize(){
        return true;
    }

    protected boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public int getPlayIconResource() {
        return R.drawable.ic_icon_video;
    }

    public int getAlbumIconResource() {
        return R.drawable.ic_albumes;
    }

    public Context getContext() {
        if(itemView!=null) {
            return itemView.getContext();
        }

        return null;
    }

    /**
     * Returns no placeholder by default; subclasses can override it to supply one.
     */
    public Drawable getDrawableImagePlaceHolder(){
        return null;
    }
}
