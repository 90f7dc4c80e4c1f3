/*
 * Shows a YouTube video's thumbnail in a cell of an item's detail list. Once the thumbnail loads,
 * it reveals a play icon and makes the thumbnail report the video's watch URL to a listener on
 * click. The static factory inflates the cell layout. Binding takes an ElementYoutube and, when
 * the element has no URL, writes a watch URL built from its video id back into it. recycleHolder
 * clears the drawable between uses.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class YoutubeCellViewHolder extends UEViewHolder {

    /**
     * The video id replaces %s, so id "abc" gives the thumbnail path "/vi/abc/hqdefault.jpg".
     */
    public static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/%s/hqdefault.jpg";
    public static final String YOUTUBE_VIDEO_URL = "https://www.youtube.com/watch?v=%s";
    /**
     * Either view may be null if the inflated layout lacks its id, so every use outside the load
     * callbacks checks for null first.
     */
    protected ImageView image;
    protected ImageView play;

    public YoutubeCellViewHolder(View itemView) {
        super(itemView);

        image = (ImageView) itemView.findViewById(R.id.ue_cms_item_detail_youtube);
        play = (ImageView) itemView.findViewById(R.id.ue_cms_item_detail_youtube_play);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderYoutubeCell(ViewGroup parent) {
        return new YoutubeCellViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.ue_cell_youtube, parent, false));
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    @Override
    public void recycleHolder() {
        // Clearing the drawable keeps a recycled cell from showing the previous video's thumbnail
        // while the next load runs.
        if (image != null) image.setImageDrawable(null);
    }

    public void onBindViewHolderYoutubeCell(final ElementYoutube elementYoutube, final UECMSItemDetailFragment.OnCMSHolderActionListener listener) {

        // The play icon is hidden on every bind and shown only in onSuccess, so it never sits over
        // a pending or failed thumbnail.
        if (play != null) play.setVisibility(View.GONE);

        if (image != null) {
            if (!TextUtils.isEmpty(elementYoutube.getVideoId())) {
                image.setVisibility(View.VISIBLE);

                String urlImage = String.format(YOUTUBE_THUMBNAIL_URL, elementYoutube.getVideoId());

                if (TextUtils.isEmpty(elementYoutube.getUrl())) {
                    elementYoutube.setUrl(String.format(YOUTUBE_VIDEO_URL, elementYoutube.getVideoId()));
                }

                if (!TextUtils.isEmpty(urlImage)) {

                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlImage, image, 700, new AsyncLoadInterface() {
                        @Override
                        public void onSuccess() {

                            // The click listener is attached only after a successful load, and it
                            // reads the element's URL when the click happens.
                            image.setOnClickListener(v -> {
                                Utils.preventMultiClick(v);

                                if (listener != null)
                                    listener.onYoutubeVideoClick(elementYoutube.getUrl());
                            });

                            if (play != null) {
                                play.setVisibility(View.VISIBLE);
                                // The icon comes from getVideoIconResource, which a subclass may
                                // override.
                                play.setImageResource(getVideoIconResource());
                            }
                        }

                        @Override
                        public void onError() {
                            // On failure both views are hidden, so the cell shows nothing for this
                            // video.
                            if (YoutubeCellViewHolder.this.image != null)
                                YoutubeCellViewHolder.this.image.setVisibility(View.GONE);
                            if (YoutubeCellViewHolder.this.play != null)
                                YoutubeCellViewHolder.this.play.setVisibility(View.GONE);
                        }
                    });

                }

            } else {
                image.setVisibility(View.GONE);
            }

        }

    }

    public int getVideoIconResource() {
        return com.ue.projects.framework.uecoreeditorial.R.drawable.ic_youtube_icon_full_color;
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getPlay() {
        return play;
    }

}
