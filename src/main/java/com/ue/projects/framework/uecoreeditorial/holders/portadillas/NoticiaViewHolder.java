/*
 * Binds one news item from a CMS list into a row, filling the title, the section strip and a
 * thumbnail. onBind checks the item type, wires the row click, then runs onBindTitle and
 * onBindSection before choosing among three thumbnail paths. A still image takes its URL from
 * getUrlImage and goes through loadImage, whose callback imageLoaded shows the overlay icon or
 * hides the image. A video takes a thumbnail URL built by the videos interactor and shows the play
 * icon once loaded. Any other thumbnail hides the image. Subclasses can change each step by
 * overriding onBindTitle, getUrlImage, loadImage and the two size getters.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;
import com.ue.projects.framework.ueviews.text.Typefaces;

public class NoticiaViewHolder extends UEPortadillaViewHolder {

    /**
     * Picks larger clip sizes in getUrlImage when true; nothing in this class sets it.
     */
    protected boolean mHeader;

    protected TextView title;
    protected ImageView image;
    protected TextView section;
    protected ImageView imageIcon;

    /**
     * Any of these views may be null when the inflated layout lacks the id, so every later use
     * checks for null first.
     */
    protected NoticiaViewHolder(final View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.ue_cms_list_item_title);
        image = itemView.findViewById(R.id.ue_cms_list_item_image);
        section = itemView.findViewById(R.id.ue_cms_list_item_section);
        imageIcon = itemView.findViewById(R.id.ue_cms_list_item_image_icon);
    }

    public static NoticiaViewHolder onCreate(final ViewGroup viewGroup) {
        return new NoticiaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ue_cms_list_noticias_item, viewGroup, false));
    }

    /**
     * Binds only NoticiaItem instances and leaves the row untouched for other CMSItem types; the
     * listener receives the adapter position captured at bind time.
     */
    public void onBind(final int listPosition, final CMSItem item, ViewOutlineProvider viewOutlineProvider, final UECMSListInteractionListener listener) {
        if (item instanceof NoticiaItem) {
            final NoticiaItem noticiaItem = (NoticiaItem)item;
            if (listener != null) {
                itemView.setOnClickListener(view -> {
                    Utils.preventMultiClick(view);
                    listener.onNoticiaClick(listPosition, itemView);
                });
            }
                onBindTitle(item);
                onBindSection(item);

            if (image != null) {
                if (imageIcon != null) {
                    // The icon is hidden before every bind, because a recycled row may still show
                    // the icon of an earlier item until the new load succeeds.
                    imageIcon.setVisibility(View.GONE);
                }

                //CMS IMAGEN
                if (noticiaItem.getThumbnail() != null && noticiaItem.getThumbnail() instanceof MultimediaImagen) {
                    image.setVisibility(View.VISIBLE);

                    // Outline clipping only exists from Lollipop on; without a provider the image
                    // keeps its plain rectangular bounds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && viewOutlineProvider != null) {
                        image.setOutlineProvider(viewOutlineProvider);
                        image.setClipToOutline(true);
                    }

                    final MultimediaImagen multimediaImagen = (MultimediaImagen) noticiaItem.getThumbnail();
                    String urlImage = getUrlImage(multimediaImagen);

                    // An empty URL skips the load entirely, so the image stays visible with
                    // whatever drawable it already holds.
                    if (!TextUtils.isEmpty(urlImage)) {
                        loadImage(multimediaImagen.getHasIcon(), urlImage);
                    }

                }
                //CMS VIDEOS
                else if (noticiaItem.getThumbnail() != null && noticiaItem.getThumbnail() instanceof MultimediaVideo) {
                    image.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && viewOutlineProvider != null) {
                        image.setOutlineProvider(viewOutlineProvider);
                        image.setClipToOutline(true);
                    }

                    // With no videos interactor registered, the error is logged and the image
                    // stays visible but nothing is loaded into it.
                    if (UEMaster.getUeVideosInteractor() == null) {
                        Log.e("UECore", "ERROR UeVideos no implementado");
                    }

                    if (UEMaster.getUeVideosInteractor() != null) {
                        int width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_width);
                        int height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_height);

                        // The thumbnail URL is built from the video id, the list image dimensions
                        // in pixels and the item's publish timestamp passed as a string.
                        String urlImage = UEMaster.getUeVideosInteractor().generateImagenURLPXKaltura(noticiaItem.getThumbnail().getId(), width, height, String.valueOf(noticiaItem.getPublishedAtTimestamp()));

                        if (!TextUtils.isEmpty(urlImage)) {

                            // This loader overload takes one size, the larger of the two
                            // dimensions; for example 320 by 180 pixels requests 320.
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlImage, image, Math.max(width, height), new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {
                                    // imageIcon may be absent from the layout, as in the
                                    // image path.
                                    if (imageIcon != null) {
                                        imageIcon.setImageResource(getPlayIconResource());
                                        imageIcon.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onError() {
                                    image.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
                //TEXTPADDING
                else {
                    // A missing thumbnail or an unsupported multimedia type leaves a text-only
                    // row.
                    image.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void onBindTitle(final CMSItem item) {
        // An empty title leaves the previous text in place instead of clearing it.
        if (title != null && !TextUtils.isEmpty(item.getTitulo())) {
            title.setText(item.getTitulo());
        }
    }

    /**
     * Custom-font views get mainFont, or omitirCursivaFont when the item asks to drop italics and
     * that font is given. An empty mainFont changes nothing, and typeface lookup errors are
     * swallowed. Plain TextViews instead lose italics, keeping bold, when the item sets
     * omitirCursiva.
     */
    protected void onBindTitleFont(final CMSItem item, final String mainFont, final String omitirCursivaFont) {
        if (title instanceof TextViewCustomFont) {
            if (!TextUtils.isEmpty(mainFont)) {
                try {
                    Typeface typeFace = Typefaces.getTypeFace(getContext().getApplicationContext(), (item.isOmitirCursiva() && !TextUtils.isEmpty(omitirCursivaFont)) ? omitirCursivaFont : mainFont);
                    if (typeFace != null) {
                        title.setTypeface(typeFace);
                    }
                } catch (Exception e) {

                }
            }
        } else {
            // BOLD_ITALIC counts as both bold and italic, so such a title ends up plain bold.
            final boolean isBoldText = (title.getTypeface().getStyle() == Typeface.BOLD || title.getTypeface().getStyle() == Typeface.BOLD_ITALIC);
            final boolean isItalicText = (title.getTypeface().getStyle() == Typeface.ITALIC || title.getTypeface().getStyle() == Typeface.BOLD_ITALIC);
            if (isItalicText && item.isOmitirCursiva()) {
                title.setTypeface(Typeface.create(title.getTypeface(), Typeface.NORMAL));
                if (isBoldText) {
                    title.setTypeface(title.getTypeface(), Typeface.BOLD);
                }
            }
        }
    }

    /**
     * Starts from the image's base URL, and each named clip that fits the header and tablet flags
     * overwrites it, so when several clips match, the one later in the list wins. A non-header
     * phone row takes "small". A non-header tablet row matches "small" and "medium". A header row
     * on a phone takes "medium", and on a tablet it matches "medium" and "large". With no clip
     * list, the base URL is returned.
     */
    protected String getUrlImage(final MultimediaImagen multimediaImagen) {
        String url = multimediaImagen.getUrl();

        if (multimediaImagen.getClipUrls() != null) {

            for (final Clip clip : multimediaImagen.getClipUrls()) {
                if ("small".equals(clip.getName()) && !mHeader) {
                    url = clip.getUrl();
                }

                if ("medium".equals(clip.getName()) && (mHeader || getContext().getResources().getBoolean(R.bool.device_is_tablet))) {
                    url = clip.getUrl();
                }

                if ("large".equals(clip.getName()) && (mHeader && getContext().getResources().getBoolean(R.bool.device_is_tablet))) {
                    url = clip.getUrl();
                }
            }
        }
        return url;
    }

    public void onBindSection(final CMSItem item) {
        if (section != null) {
            // An empty cintillo hides the section view, so a recycled row never shows a stale
            // section.
            if (!TextUtils.isEmpty(item.getCintillo())) {
                section.setText(item.getCintillo());
                section.setVisibility(View.VISIBLE);
            } else {
                section.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The icon string is passed through to imageLoaded, which decides from it which overlay to
     * show once the load ends.
     */
    protected void loadImage(String icon, String urlImage) {
        UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlImage, image, getWidthImageSize(), getHeightImageSize(), new AsyncLoadInterface() {
            @Override
            public void onSuccess() {
                imageLoaded(true, icon);
            }

            @Override
            public void onError() {
                imageLoaded(false, icon);
            }
        });
    }

    /**
     * On success the icon only becomes visible if asignResourceFromHasIcon set a drawable on it;
     * on failure the whole image is hidden.
     */
    protected void imageLoaded(boolean success, String icon) {
        if (success) {
            if (imageIcon != null && asignResourceFromHasIcon(imageIcon, icon)) {
                imageIcon.setVisibility(View.VISIBLE);

            }
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the string equals the video or album marker and a drawable was set;
     * any other value, null included, returns false and leaves the view unchanged.
     */
    public boolean asignResourceFromHasIcon(ImageView imageViewIcon, String icon) {
        if (imageViewIcon != null) {
            if (TextUtils.equals(icon, DEFAULT_HASICON_VIDEO)) {
                imageViewIcon.setImageResource(getPlayIconResource());
                return true;
            } else if (TextUtils.equals(icon, DEFAULT_HASICON_ALBUM)) {
                imageViewIcon.setImageResource(getAlbumIconResource());
                return true;
            }
        }
        return false;
    }

    protected int getHeightImageSize() {
        return 0;
    }

    /**
     * Subclasses override this and getHeightImageSize to request other sizes from the image
     * loader.
     */
    protected int getWidthImageSize() {
        return 300;
    }
}
