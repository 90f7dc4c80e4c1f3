/*
 * Binds a MultimediaImagen into a vertical main-image cell with an optional title and author, then
 * loads a lower resolution image through the core image loader. The image becomes clickable only
 * after that first load succeeds. A click then swaps in the high-resolution URL if it differs and
 * reports the click to the listener once that load ends, whether it succeeds or fails. urlToLoad
 * tracks the URL last requested, so later clicks skip the reload. recycleHolder clears texts and
 * the drawable so a reused holder shows nothing stale.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ImagenPrincipalVerticalViewHolder extends UEViewHolder {

    protected ImageView imageView;
    protected TextView title;
    protected TextView author;
    protected View textContainer;
    /**
     * Last URL requested for imageView; compared with the high-resolution URL on each click and
     * replaced by it when they differ.
     */
    protected String urlToLoad;

    public ImagenPrincipalVerticalViewHolder(final View itemView) {
        super(itemView);

        this.imageView = (ImageView) itemView.findViewById(R.id.ue_noticia_detail_image_principal_vertical);
        this.title = (TextView) itemView.findViewById(R.id.ue_noticia_detail_image_principal_vertical_title_item);
        this.author = (TextView) itemView.findViewById(R.id.ue_noticia_detail_image_principal_vertical_author_item);
        this.textContainer = itemView.findViewById(R.id.ue_noticia_detail_image_principal_vertical_text_container_item);

        // LinkMovementMethod makes link spans in these texts respond to taps.
        if (this.title != null) {
            this.title.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (this.author != null) {
            this.author.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalVertical(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_image_principal_vertical,
                parent, false);
        return new ImagenPrincipalVerticalViewHolder(itemView);
    }

    @Override
    public void recycleHolder() {
        if (this.title != null) {
            this.title.clearComposingText();
            this.title.setText(null);
        }
        if (this.author != null) {
            this.author.clearComposingText();
            this.author.setText(null);
        }
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
        }
    }

    public void onBindViewHolderImagenPrincipalVertical(final CMSCell cmsCell,
                                                        final UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {

        final MultimediaImagen multimediaImagen = (MultimediaImagen) cmsCell;

        String sTitle = multimediaImagen.getTitulo();
        String sAuthor = multimediaImagen.getAutor();

        // The container shows when either text is non-empty, and each TextView then shows only if
        // its own text is non-empty, e.g. a title with no author leaves the author GONE; when both
        // are empty only the container is hidden.
        if (!TextUtils.isEmpty(sTitle) || !TextUtils.isEmpty(sAuthor)) {
            if (this.textContainer != null) {
                textContainer.setVisibility(View.VISIBLE);
            }
            if (this.title != null) {
                this.title.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(sTitle)) {
                    this.title.setText(sTitle);
                } else {
                    this.title.setVisibility(View.GONE);
                }
            }
            if (this.author != null) {
                this.author.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(sAuthor)) {
                    this.author.setText(sAuthor);
                } else {
                    this.author.setVisibility(View.GONE);
                }
            }
        } else {
            if (this.textContainer != null) {
                textContainer.setVisibility(View.GONE);

            }
        }

        // Cleared first so a reused holder never keeps the previous image's click action; it stays
        // null if the URL is empty or the first load fails.
        if (imageView != null) {
            imageView.setOnClickListener(null);
        }
        if (imageView != null && !TextUtils.isEmpty(multimediaImagen.getUrl())) {
            // The false flag gives the URL loaded now; the click handler compares it with the
            // true-flag URL.
            this.urlToLoad = Utils.getPhantomImage(getContext(), multimediaImagen, false);
            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), this.urlToLoad, this.imageView, 800,
                    new AsyncLoadInterface() {
                        @Override
                        public void onSuccess() {
                            imageView.setOnClickListener(v -> {
                                Utils.preventMultiClick(v);
                                // Pins the minimum height to the current height so the cell does
                                // not shrink while the replacement image loads.
                                imageView.setMinimumHeight(imageView.getHeight());
                                final String highResolutionURL = Utils.getPhantomImage(getContext(), multimediaImagen, true);

                                // When the URLs already match or the context is gone, the listener
                                // is notified straight away with no reload.
                                if (getContext() != null && !TextUtils.equals(highResolutionURL, urlToLoad)) {

                                    // Cambiando de URL con mayor resolución
                                    urlToLoad = highResolutionURL;
                                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView,
                                            new AsyncLoadInterface() {
                                                @Override
                                                public void onSuccess() {
                                                    // The listener is notified after both success and
                                                    // failure, so a click is never dropped.
                                                    if (mListener != null) mListener.onNoticiaImageClick(v, multimediaImagen);
                                                }

                                                @Override
                                                public void onError() {
                                                    if (mListener != null) mListener.onNoticiaImageClick(v, multimediaImagen);
                                                }
                                            });
                                } else {

                                    // Ya se usa la imagen de resolución más alta. Launching ImageView click
                                    if (mListener != null) mListener.onNoticiaImageClick(v, multimediaImagen);
                                }
                            });
                        }

                        // A failed first load leaves the image without a click listener.
                        @Override
                        public void onError() {
                            // Not used
                        }
                    });
        }
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getAuthor() {
        return author;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getTextContainer() {
        return textContainer;
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
