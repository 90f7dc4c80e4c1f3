/*
 * Binds a video item into a recycler cell: a preview image whose URL comes from the video
 * interactor held by UEMaster, a play icon, and an optional caption with title and author. The
 * static factory inflates the cell layout, and the constructor looks up its views once. The bind
 * method then fills them, and recycleHolder clears the preview drawable when the holder is reused.
 * Taps on the preview go to the listener passed to bind, which receives the bound item.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class MultimediaVideoCellViewHolder extends UEViewHolder {

    protected ImageView image;
    protected ImageView play;
    /**
     * Container for the title and author; when the layout lacks it, the caption part of bind is
     * skipped entirely.
     */
    private final View bottomView;
    protected TextView tituloText;
    protected TextView authorText;

    public MultimediaVideoCellViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.ue_cms_item_detail_multimedia_video);
        play = itemView.findViewById(R.id.ue_cms_item_detail_multimedia_video_play);
        bottomView = itemView.findViewById(R.id.ue_noticias_detail_imagen_text_container);
        tituloText = itemView.findViewById(R.id.ue_noticias_detail_imagen_title);
        authorText = itemView.findViewById(R.id.ue_noticias_detail_imagen_autor);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderMultimediaVideoCell(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_multimedia_video, parent, false);
        return new MultimediaVideoCellViewHolder(v);
    }


    @Override
    public boolean hasToPreload() {
        return false;
    }

    public static int getVideoIconResource(){
        return R.drawable.ic_icon_video_xl;
    }


    /**
     * Drops the preview drawable so a reused holder does not keep showing the previous video's
     * image while a new one loads.
     */
    public void recycleHolder() {
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

    /**
     * Binds in two independent parts: the preview and play icon, which need both the image view
     * and a video interactor, and the caption, which needs only bottomView.
     */
    public void onBindViewHolderMultimediaVideoCell(
            final Context context, final MultimediaVideo item, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {

        // A missing interactor is only logged. The preview part below is then skipped and the
        // cell's visibility is left as it was, but the caption is still bound.
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado" );
        }

        if (image != null && UEMaster.getUeVideosInteractor() != null){

            // Obtenemos la imagen de la URL de Kaltura
            if(!TextUtils.isEmpty(item.getId())) {
                itemView.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                String urlMedia = "";

                // The URL is built only when the item has an id, the edition has a publisher URL
                // and context is non-null. Otherwise urlMedia stays empty and no image is loaded,
                // yet the play icon and click handler below are still set.
                if (!TextUtils.isEmpty(item.getId())
                        && !TextUtils.isEmpty(UEMaster.getMaster(getContext()).getEdition().getUrlPublisher())
                        && context != null) {
                    urlMedia = UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(context,item.getId(), String.valueOf(item.getPublishedAtTimestamp()));
                }

                if (!TextUtils.isEmpty(urlMedia)){
                    UECoreManager.Companion.getInstance().getImageLoaderInterface()
                            .loadImage(getContext(), urlMedia, image, 800);
                }


                if (play != null) {
                    play.setVisibility(View.VISIBLE);
                    play.setImageResource(getVideoIconResource());
                }

                // The listener is checked only when tapped, so a null listener makes the tap a
                // no-op; preventMultiClick is called on the view before the listener.
                image.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);

                    if (mListener != null) {
                        mListener.onMultimediaVideoClick(item);
                    }
                });
            } else {
                // An item with no id hides the whole cell. A later bind to an item with an id makes
                // it visible again.
                itemView.setVisibility(View.GONE);
            }
        }

        if (bottomView != null){

            // Everything is hidden first, and each non-empty field turns itself and the container
            // back on, so a reused holder never keeps a previous item's caption. For example, a
            // title with an empty author shows the container and title with the author gone; both
            // empty leaves the whole container gone.
            bottomView.setVisibility(View.GONE);
            tituloText.setVisibility(View.GONE);
            authorText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getTitulo())){
                bottomView.setVisibility(View.VISIBLE);
                tituloText.setVisibility(View.VISIBLE);
                tituloText.setText(item.getTitulo());
            }

            if (!TextUtils.isEmpty(item.getAutor())){
                bottomView.setVisibility(View.VISIBLE);
                authorText.setVisibility(View.VISIBLE);
                authorText.setText(item.getAutor());
            }

        }
    }


    public ImageView getImage() {
        return image;
    }

    public ImageView getPlay() {
        return play;
    }


}
