/*
 * Binds a CMSItem as an album entry in a Portadillas list. The entry shows its title, its cintillo
 * as a section label, the first signature's name as author and a thumbnail. onCreate inflates the
 * row, and onBind fills each view that exists in the layout. The album icon appears only once the
 * thumbnail has loaded. getUrlImage picks the thumbnail's size clip from the mHeader flag and the
 * device_is_tablet resource.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Vista de un item de un listado de Portadillas.
 * La vista descrita identifica un recurso de Portadilla de tipo Álbum.
 */

public class AlbumViewHolder extends UEPortadillaViewHolder {

    /**
     * Any of these views may be null when the layout lacks its id, and onBind checks each before
     * use.
     */
    protected TextView title;
    protected ImageView image;
    protected TextView section;
    protected TextView author;
    protected ImageView imageIcon;
    /**
     * Chooses larger clips in getUrlImage; this class never assigns it, so it stays false unless a
     * subclass sets it.
     */
    protected boolean mHeader;

    public AlbumViewHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.ue_cms_list_item_title);
        image = (ImageView) itemView.findViewById(R.id.ue_cms_list_item_image);
        section = (TextView) itemView.findViewById(R.id.ue_cms_list_item_section);
        author = (TextView) itemView.findViewById(R.id.ue_cms_list_item_author);
        imageIcon = (ImageView) itemView.findViewById(R.id.ue_cms_list_item_image_icon);
    }

    public static AlbumViewHolder onCreate(ViewGroup parent) {
        return new AlbumViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.ue_cms_list_album_item, parent, false));
    }

    public void onBind(final int position, CMSItem item, ViewOutlineProvider outlineProvider,
                       final UECMSListInteractionListener mListener) {

        // The click listener is set before the null-item check, so even a row bound with no item
        // stays clickable, reporting the position captured at bind time.
        if (mListener != null) {
            itemView.setOnClickListener(v -> {
                Utils.preventMultiClick(v);
                mListener.onAlbumClick(position, itemView);
            });
        }

        if (item == null) return;

        // The icon is reset and hidden on each bind and made visible only in onSuccess, so a
        // recycled row shows no icon over a missing image.
        if (imageIcon != null) {
            imageIcon.setImageResource(getAlbumIconResource());
            imageIcon.setVisibility(View.GONE);
        }

        if (title != null && !TextUtils.isEmpty(item.getTitulo())) {
            title.setText(item.getTitulo());
        }

        if (section != null) {

            // A non-null cintillo shows the section even when it is an empty string.
            if (item.getCintillo() != null) {
                section.setText(item.getCintillo());
                section.setVisibility(View.VISIBLE);

            } else {
                section.setVisibility(View.GONE);
            }

        }

        if (author != null) {

            // Only the first signature is used, and its name is parsed as HTML so markup renders
            // as styled text; no signatures or an empty name hides the author.
            if (item.getFirmas() != null && item.getFirmas().size() > 0) {

                if (!TextUtils.isEmpty(item.getFirmas().get(0).getName())) {
                    // Set the name
                    author.setVisibility(View.VISIBLE);
                    author.setText(Html.fromHtml(item.getFirmas().get(0).getName()));
                } else {
                    author.setVisibility(View.GONE);
                }
            } else {
                author.setVisibility(View.GONE);
            }
        }

        if (image != null) {

            // Only MultimediaImagen thumbnails are loaded; a missing thumbnail or any other type
            // hides the image.
            if (item.getThumbnail() != null && item.getThumbnail() instanceof MultimediaImagen) {

                image.setVisibility(View.VISIBLE);

                // setOutlineProvider and setClipToOutline exist from API 21, so clipping the image
                // to the outline's shape is skipped on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (outlineProvider != null) {
                        image.setOutlineProvider(outlineProvider);
                        image.setClipToOutline(true);
                    }
                }

                MultimediaImagen thumbnail = (MultimediaImagen) item.getThumbnail();

                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), getUrlImage(thumbnail),
                        image, 300, new AsyncLoadInterface() {
                            @Override
                            public void onSuccess() {

                                if (imageIcon != null) {
                                    imageIcon.setVisibility(View.VISIBLE);
                                }

                                image.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                // On failure only the image is hidden; the icon stays hidden from
                                // the reset earlier in onBind.
                                image.setVisibility(View.GONE);
                            }
                        });

            } else {
                image.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Starts from the full image URL and scans every clip, each match overwriting the last, so the
     * last matching clip in list order wins. For a phone row that is not a header, only "small"
     * matches. On a tablet, "small" and "medium" both match. A header on a phone matches only
     * "medium", and a tablet header matches "medium" and "large". With no matching clip, the
     * thumbnail's own URL is returned.
     */
    protected String getUrlImage(MultimediaImagen thumbnail) {

        String urlImage = thumbnail.getUrl();

        if (thumbnail.getClipUrls() != null) {

            for (Clip clip : thumbnail.getClipUrls()) {
                if ("small".equals(clip.getName()) && !mHeader) {
                    urlImage = clip.getUrl();
                }

                if ("medium".equals(clip.getName()) && (mHeader || getContext().getResources().getBoolean(R.bool.device_is_tablet))) {
                    urlImage = clip.getUrl();
                }

                if ("large".equals(clip.getName()) && mHeader && getContext().getResources().getBoolean(R.bool.device_is_tablet)) {
                    urlImage = clip.getUrl();
                }
            }

        }

        return urlImage;
    }

}
