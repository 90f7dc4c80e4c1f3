/*
 * Binds one album image into a recycled cell: it casts the cell to ElementAlbum, loads the image
 * through the core manager's image loader, and shows or hides the caption, author, page label and
 * share button from the data and flags passed in. Every view is looked up once in the constructor
 * and null-checked on each bind, so a layout may leave any of them out. Taps go back through the
 * detail fragment's listener, and recycleHolder clears the image before the holder is reused.
 */
package com.ue.projects.framework.uecoreeditorial.holders.albumes;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementAlbum;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * One image of an album detail: the image, its caption and author, an optional "position/total"
 * page label and an optional share button.
 */
public class AlbumImagenViewHolder extends UEViewHolder {

    protected ImageView image;
    protected TextView title;
    protected TextView author;
    protected TextView page;
    protected ImageView share;

    public AlbumImagenViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.ue_album_image);
        title = itemView.findViewById(R.id.ue_album_title);
        author = itemView.findViewById(R.id.ue_album_author);
        page = itemView.findViewById(R.id.ue_album_page);
        share = itemView.findViewById(R.id.ue_album_share);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderAlbumImagen(ViewGroup parent, int viewType) {
        return new AlbumImagenViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_album_imagen, parent, false));
    }

    /**
     * position is the image's 1-based place among the album's multimedia and total the number of
     * images, e.g. "3/10".
     */
    public void onBindViewHolderAlbumImagen(int position, CMSCell cmsCell, int total, boolean hasShare,
                                            final UECMSItemDetailFragment.OnCMSHolderActionListener listener, boolean showPage) {
        // The cast throws ClassCastException for any other cell type, so only album cells may be
        // routed here.
        final MultimediaImagen multimediaImagen = ((ElementAlbum) cmsCell).getImagen();

        // TextUtils.isEmpty covers both null and empty, and either case skips the load and the
        // click listener.
        if (image != null && !TextUtils.isEmpty(multimediaImagen.getUrl())) {
            // The URL checked above only gates the load; the image actually loaded is the one
            // Utils.getPhantomImage returns for this item.
            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(),
                    Utils.getPhantomImage(getContext(), multimediaImagen, false), image);
            image.setOnClickListener(v -> {
                Utils.preventMultiClick(v);
                // The listener is checked at tap time, not at bind time, so with a null listener
                // taps do nothing.
                if (listener != null) {
                    listener.onAlbumImageClick(v, multimediaImagen);
                }
            });
        }

        if (title != null) {
            if (!TextUtils.isEmpty(multimediaImagen.getTitulo())) {
                // Html.fromHtml renders markup in the caption; both branches set visibility
                // because a recycled holder would otherwise keep the state of its last bind.
                title.setText(Html.fromHtml(multimediaImagen.getTitulo()));
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }

        if (author != null) {
            if (!TextUtils.isEmpty(multimediaImagen.getAutor())) {
                author.setText(Html.fromHtml(multimediaImagen.getAutor()));
                author.setVisibility(View.VISIBLE);
            } else {
                author.setVisibility(View.GONE);
            }
        }

        if (page != null) {
            if (showPage) {
                // Rebuilt on every bind while showPage is true, replacing any label left by the
                // holder's previous item.
                page.setText(position + "/" + total);
                page.setVisibility(View.VISIBLE);
            } else {
                page.setVisibility(View.GONE);
            }
        }

        if (share != null) {
            if (hasShare) {
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    if (listener != null) {
                        // Passes the image view along with the image data.
                        listener.onAlbumImageShareClick(v, image, multimediaImagen);
                    }
                });
            } else {
                share.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void recycleHolder() {
        if (image != null) {
            // Clearing the drawable stops the previous image from showing in the reused cell
            // before the next load finishes.
            image.setImageDrawable(null);
        }
    }

    @Override
    public boolean hasToPreload() {
        // Keeps the base behaviour, so the cell is bound only when RecyclerView needs it, not on
        // creation.
        return false;
    }
}
