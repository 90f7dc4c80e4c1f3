/*
 * Shows one MultimediaImagen in a detail cell, choosing its URL from the image's clip list before
 * loading it through the core image loader. Click handling works as in the vertical main-image
 * holder: after the first load succeeds, a click loads the high-resolution URL if it differs and
 * then notifies the listener. The constructor is protected, so instances come from
 * onCreateViewHolderImagenCell or from subclasses, which may also override getUrlImage.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ImagenViewHolder extends UEViewHolder {

    protected ImageView imageView;
    protected String urlToLoad;

    protected ImagenViewHolder(final View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView.findViewById(R.id.ue_noticia_detail_image);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderImagenCell(ViewGroup parent, int viewType) {
        // Inflated with the application context, so theme attributes in the layout resolve against
        // the application rather than the hosting activity.
        View itemView = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.ue_cell_image, parent, false);
        return new ImagenViewHolder(itemView);
    }

    @Override
    public void recycleHolder() {
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
        }
    }

    /**
     * Starts from getUrl and walks every clip, with later clips overwriting earlier choices: size
     * 640 always wins, size 1300 only on tablets, and a clip without a size switches to the lower
     * resolution phantom URL. E.g. clips 640 then 1300 end on 1300 on a tablet and on 640 on a
     * phone, while 1300 then 640 end on 640 on both; a null or empty list keeps getUrl.
     */
    protected String getUrlImage(final MultimediaImagen multimediaImagen) {
        String url = multimediaImagen.getUrl();
        if (multimediaImagen.getClipUrls() != null) {
            for (Clip clip : multimediaImagen.getClipUrls()) {
                if (clip.getSize() != null) {
                    if (clip.getSize().intValue() == 640) {    // Tamaño 640 de la imagen clipUrl
                        url = clip.getUrl();
                    }
                    if (clip.getSize().intValue() == 1300 && getContext().getResources().getBoolean(R.bool.device_is_tablet)) {   // Tamaño Tablet
                        url = clip.getUrl();
                    }
                } else {
                    url = Utils.getPhantomImage(getContext(), multimediaImagen, false);
                }
            }

        }
        return url;
    }

    public void onBindViewHolderImagenCell(final CMSCell cmsCell, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        final MultimediaImagen multimediaImagen = (MultimediaImagen) cmsCell;

        if (this.imageView != null) {
            this.imageView.setOnClickListener(null);
        }
        // Clip selection runs only when the base URL is non-empty; otherwise no image loads and no
        // click listener is set.
        if (this.imageView != null && !TextUtils.isEmpty(multimediaImagen.getUrl())) {


            this.urlToLoad = getUrlImage(multimediaImagen);
            // Tamaño estándar
            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), this.urlToLoad, this.imageView,
                    new AsyncLoadInterface() {
                        @Override
                        public void onSuccess() {
                              // Installed only after the standard-size image loads, so a failed
                              // load leaves the image unclickable.
                              imageView.setOnClickListener(v -> {
                                  Utils.preventMultiClick(v);
                                  // Keeps the current height as a minimum so the view does not
                                  // collapse while the larger image replaces it.
                                  imageView.setMinimumHeight(imageView.getHeight());
                                  final String highResolutionURL = Utils.getPhantomImage(getContext(), multimediaImagen, true);

                                  // The first click with a differing URL reloads and notifies
                                  // afterwards; since urlToLoad is then updated, later clicks
                                  // notify directly.
                                  if (getContext() != null && !TextUtils.equals(highResolutionURL, urlToLoad)) {

                                      // Cambiando de URL con mayor resolucion
                                      urlToLoad = highResolutionURL;
                                      UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView,
                                              new AsyncLoadInterface() {
                                                  @Override
                                                  public void onSuccess() {
                                                      if (mListener != null) mListener.onNoticiaImageClick(v, multimediaImagen);
                                                  }

                                                  @Override
                                                  public void onError() {
                                                      if (mListener != null) mListener.onNoticiaImageClick(v, multimediaImagen);
                                                  }
                                              });
                                  } else {

                                      // Antes utilizabamos una imagen de mayor resolucion
                                      if (mListener != null) mListener.onNoticiaImageClick(v, multimediaImagen);
                                  }
                              });
                        }

                        @Override
                        public void onError() {
                            // Not used
                        }
                    });
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
