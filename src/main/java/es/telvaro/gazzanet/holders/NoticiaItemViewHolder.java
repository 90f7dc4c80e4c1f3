/*
 * Binds a news item from a CMS list into one of two row layouts, a featured header row or a
 * regular row, chosen by view type in the static factory. The constructor records whether the row
 * is featured, and init looks up the extra views. onBind then fills the row in a fixed sequence:
 * click handler, section strip with publish time, colours by item type, share handler, and
 * thumbnail. Featured rows get a wider thumbnail and a white title, and video items switch the row
 * to black with white text. Thumbnails load either straight from an image URL or from a URL built
 * by the videos interactor.
 */
package es.telvaro.gazzanet.holders;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.PortadillaListFragment;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;
import es.telvaro.gazzanet.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clase que representa el {@link RecyclerView.ViewHolder} de las noticias dentro de una portadilla
 */

public class NoticiaItemViewHolder extends NoticiaViewHolder {


    private final static String LIVE_VIEWCLASS_INDICATOR = "spc-live";
    public static final String DD_MM_YYYY = "dd/MM/yyyy";

    /**
     * True only for the header layout. It widens the thumbnail request to 500 px instead of 200
     * and forces a white title on non-video items.
     */
    private boolean mDestacada = false;
    protected View imageContainer;
    protected View portadillaLayoutItem;

    protected View shareIcon;

    public NoticiaItemViewHolder(View view, boolean destacada) {
        super(view);
        this.mDestacada = destacada;

        init(view);
    }

    /**
     * Any of these views may be missing from the inflated layout, so onBind checks each one for
     * null before using it. section is inherited from the base holder.
     */
    protected void init(View view) {
        this.section = (TextView) view.findViewById(R.id.portadilla_item_section_text);
        this.imageContainer = view.findViewById(R.id.ue_cms_list_item_imagen_container);
        this.portadillaLayoutItem = view.findViewById(R.id.portadilla_layout_item);
        this.shareIcon = view.findViewById(R.id.ue_cms_list_item_share);
    }

    public static NoticiaViewHolder onCreate(ViewGroup parent, int viewType) {
        // The header view type gets the featured layout, and every other view type falls back to
        // the regular item layout.
        if (viewType == PortadillaListFragment.TYPE_HEADER_NOTICIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.portadilla_header_noticia_item, parent, false);

            return new NoticiaItemViewHolder(view, true);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.portadilla_noticia_item, parent, false);

            return new NoticiaItemViewHolder(view, false);
        }
    }

    @Override
    public void onBind(final int position, final CMSItem noticiaItem, final ViewOutlineProvider op, final UECMSListInteractionListener mListener) {
        final Context context = itemView.getContext();
        if (context == null)
            return;

        // With no listener, no new click handler is set. Otherwise a click reports the bound
        // position and the row view.
        if (mListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onNoticiaClick(position, itemView);
                }
            });
        }

        if (section != null) {
            // The strip is hidden first so that a recycled row whose item has no label does not
            // show the previous item's strip.
            section.setVisibility(View.GONE);
            if (noticiaItem.getSectionName() != null || noticiaItem.getCintillo() != null) {
                // Añadir fecha(?) al cintillo de la portadilla.
                String cintillo;
                // A non-empty cintillo wins. Otherwise the section name is upper-cased, so an
                // empty cintillo with section "calcio" yields "CALCIO".
                if (!TextUtils.isEmpty(noticiaItem.getCintillo()))
                    cintillo = noticiaItem.getCintillo();
                else
                    cintillo = noticiaItem.getSectionName() != null ? noticiaItem.getSectionName().toUpperCase() : null;

                if (!TextUtils.isEmpty(cintillo)) {
                    if (noticiaItem.getPublishedAt() != null) {
                        String date = noticiaItem.getPublishedAt();

                        // The publish date is parsed as dd/MM/yyyy and re-rendered as yyyyMMdd so
                        // it can be compared as text with today's date in the same form.
                        SimpleDateFormat formatHeader = new SimpleDateFormat(DD_MM_YYYY, Locale.getDefault());
                        SimpleDateFormat formatETA = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        String todayDate = Utils.getDateString(new Date(), "yyyyMMdd", Locale.ITALIAN);
                        String eta = todayDate;
                        // If parsing fails, eta keeps today's value, so the item is treated as
                        // published today and only the time is shown.
                        try {
                            eta = formatETA.format(formatHeader.parse(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String hora = noticiaItem.getPublishedAt("HH:mm");
                        // For items not from today, the time gets the day of month and the first
                        // three letters of the Italian month name in front, so "marzo" becomes
                        // "mar". The substring call needs that name to have at least three
                        // characters.
                        if (!TextUtils.equals(todayDate, eta)) {
                            String month = Utils.getDateString(date, DD_MM_YYYY, "MMMM", Locale.ITALIAN);
                            month = month.substring(0, 3);
                            hora = noticiaItem.getPublishedAt("dd") + " " + month + ", " + hora;
                        }


                        // The resource format receives the time and then the label as its two
                        // arguments, and the result is rendered as HTML below.
                        cintillo = getContext().getString(R.string.cintillo_portadilla_item, hora, cintillo);
                    }
                    section.setText(Html.fromHtml(cintillo));
                    section.setVisibility(View.VISIBLE);
                }
            }
        }

        // Ponemos el layout activo a negro o blanco según el tipo de noticia.
        if (portadillaLayoutItem != null) {
            // Both branches set a colour, so a recycled row never keeps the previous item's
            // background.
            if (noticiaItem.getType() != null && noticiaItem.getType().equals("video")) {
                portadillaLayoutItem.setBackgroundResource(android.R.color.black);

            } else {
                portadillaLayoutItem.setBackgroundResource(android.R.color.white);
            }
        }
        if (title != null) {
            title.setText(Html.fromHtml(noticiaItem.getTitulo()));

            // Video items always get white text to match their black background. Otherwise,
            // featured rows use white and regular rows use black.
            if (noticiaItem.getType() != null && noticiaItem.getType().equals("video")) {
                title.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                if (!mDestacada)
                    title.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                else
                    title.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            }
        }

        if (shareIcon != null) {
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing works only when the listener also implements
                    // NoticiaItemInteractionListener. With any other listener, the icon does
                    // nothing.
                    if (mListener != null && mListener instanceof NoticiaItemInteractionListener) {
                        ((NoticiaItemInteractionListener)mListener).onShareItemClicked(noticiaItem);
                    }
                }
            });
        }
        if (image != null) {
            // The overlay icon starts hidden and is shown only from a successful load callback, so
            // a failed or pending load leaves no stray icon from a recycled row.
            if (imageIcon != null)
                imageIcon.setVisibility(View.GONE);

            // Image thumbnails load from their own URL and video thumbnails from a built URL. A
            // missing thumbnail or any other multimedia type hides the image.
            if (noticiaItem.getThumbnail() != null && noticiaItem.getThumbnail() instanceof MultimediaImagen) {
                image.setVisibility(View.VISIBLE);

                // Outline clipping needs API 21 and a non-null provider. Without either, the image
                // is drawn unclipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && op != null) {
                    image.setOutlineProvider(op);
                    image.setClipToOutline(true);
                }

                // A target height of 0 lets Picasso keep the aspect ratio while scaling to the
                // chosen width.
                Picasso.get().load(((MultimediaImagen) noticiaItem.getThumbnail()).getUrl())
                        .resize(mDestacada ? 500 : 200, 0)
                        .placeholder(R.color.placeholder)
                        .into(image, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (imageIcon != null) {
                                    // The icon is shown only when asignResourceFromHasIcon returns
                                    // true for the thumbnail's hasIcon value.
                                    if (asignResourceFromHasIcon(imageIcon, noticiaItem.getThumbnail().getHasIcon()))
                                        imageIcon.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (imageIcon != null)
                                    imageIcon.setVisibility(View.GONE);
                            }
                        });

            } else if (noticiaItem.getThumbnail() != null && noticiaItem.getThumbnail() instanceof MultimediaVideo) {
                image.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && op != null) {
                    image.setOutlineProvider(op);
                    image.setClipToOutline(true);
                }

                // Cargamos imagen
                if (UEMaster.getUeVideosInteractor() != null) {
                    // The request size comes from dimension resources, and the publish timestamp
                    // is passed as text. Without a videos interactor, no image is requested at
                    // all.
                    int imageWidth = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_width);
                    int imageHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_height);
                    String timeDatePulished = String.valueOf(noticiaItem.getPublishedAtTimestamp());
                    String url = UEMaster.getUeVideosInteractor().generateImagenURLPXKaltura(noticiaItem.getThumbnail().getId(), imageWidth, imageHeight, timeDatePulished);

                    Picasso.get().load(url).resize(mDestacada ? 500 : 200, 0)
                            .placeholder(R.color.placeholder)
                            .into(image, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // Unlike the image branch, any successful video thumbnail load
                                    // shows the icon.
                                    if (imageIcon != null)
                                        imageIcon.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (imageIcon != null)
                                        imageIcon.setVisibility(View.GONE);
                                }
                            });
                }
            } else
                image.setVisibility(View.GONE);
        }
    }


    @Override
    public int getPlayIconResource() {
        return R.mipmap.ic_play;
    }
}
