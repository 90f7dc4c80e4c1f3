/*
 * View holder for a single-image cell. The static factory inflates the image cell layout, the
 * constructor looks up its ImageView, and binding passes a URL to Picasso to load into that view.
 */
package es.telvaro.gazzanet.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

import es.telvaro.gazzanet.R;

public class ImageViewHolder extends UEViewHolder {

    protected ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.ue_noticia_detail_image);
    }

    public void onBindViewHolderImagen(String urlImagen) {
        // The lookup yields null if the inflated layout lacks that id, and binding then does
        // nothing.
        if (imageView != null)
            Picasso.get().load(urlImagen).into(imageView);
    }

    public static ImageViewHolder onCreateViewHolderImagenCell(ViewGroup parent, int viewType) {
        // Inflating with the application context means the view does not pick up the parent's
        // activity theme.
        View view = LayoutInflater.from(parent.getContext().getApplicationContext())
                .inflate(R.layout.ue_cell_image, parent, false);
        return new ImageViewHolder(view);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void recycleHolder() {

    }

    @Override
    public boolean hasToPreload() {
        // This holder asks for no preloading, unlike the section holder.
        return false;
    }
}
