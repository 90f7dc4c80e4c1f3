/*
 * Binds a news summary block: an HTML body, an optional HTML title that becomes tappable when the
 * summary has a link, and an optional media slot filled by a nested image or video holder.
 * onBindViewHolderSumarioCell fills the texts first. It then picks one add* method by the runtime
 * type of the multimedia cell, and that method creates a child holder, binds it and appends its
 * view to the media container. Because the add* methods only append, recycleHolder must empty the
 * container before the holder is bound again, or old and new media would stack.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment.OnCMSHolderActionListener;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class SumarioCellViewHolder extends UEViewHolder {

    protected TextView text;
    protected TextView title;
    protected FrameLayout sumarioImagenContainer;
    /**
     * Static, so every instance shares it. Each constructor that finds a body view overwrites it
     * with that view's inflated size in pixels, before any bind changes it. Binds add the size
     * modifier to this base rather than to the current size, so rebinding a recycled holder does
     * not stack the increase.
     */
    protected static float initialTextFontSize;


    private final LinearLayout layoutcontainer;
    /**
     * Forwarded to the MediaPro holder when a mediapro or graphic video is added.
     */
    protected boolean isPremiumForAds;


    public SumarioCellViewHolder(View itemView) {
        super(itemView);

        this.text = (TextView) itemView.findViewById(R.id.ue_noticia_sumario_text);
        this.title = (TextView) itemView.findViewById(R.id.ue_noticia_sumario_title);
        this.sumarioImagenContainer = (FrameLayout) itemView.findViewById(R.id.ue_noticia_sumario_imagen_container);
        layoutcontainer = (LinearLayout) itemView.findViewById(R.id.layoutcontainer);

        // LinkMovementMethod makes the link spans produced by Html.fromHtml respond to taps;
        // without it they render but do nothing.
        if (this.text != null) {
            this.text.setMovementMethod(LinkMovementMethod.getInstance());
            initialTextFontSize = this.text.getTextSize();
        }
        if (this.title != null) {
            this.title.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Inflates ue_cell_sumario with the parent's context without attaching it, since the
     * RecyclerView adds the item view itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderSumarioCell(ViewGroup parent) {
        return new SumarioCellViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.ue_cell_sumario, parent, false)
        );
    }

    @Override
    public void recycleHolder() {
        if (this.text != null) {
            this.text.clearComposingText();
            this.text.setText(null);
        }
        if (this.title != null) {
            this.title.clearComposingText();
            this.title.setText(null);
        }
        if (this.sumarioImagenContainer != null) {
            this.sumarioImagenContainer.removeAllViews();
        }
    }

    public void onBindViewHolderSumarioCell(CMSCell sumario,
                                            CMSCell multimedia,
                                            final OnCMSHolderActionListener mListener,
                                            UEVideoFullscreenListener videoFullscreenListener) {
        // The sumario cell is cast without a check, so callers must pass a Sumario; multimedia may
        // be null.
        final Sumario sumarioItem = (Sumario) sumario;

        if (this.text != null) {
            // An empty or null body hides the view instead of leaving a blank line, so a summary
            // with only a title shows just the title.
            if (!TextUtils.isEmpty(sumarioItem.getBody())) {
                this.text.setText(Html.fromHtml(sumarioItem.getBody()));
                // The size is the base plus the user modifier converted by Utils.spToPx: if that
                // yields 6 px, a 48 px base becomes 54 px.
                if (this.hasToResizeTextSize()){
                  this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,initialTextFontSize + Utils.spToPx(this.text.getContext(), getTextSizeMod()));
                }
                this.text.setVisibility(View.VISIBLE);
            } else {
                this.text.setVisibility(View.GONE);
            }

        }
        if (this.title != null) {

            if (!TextUtils.isEmpty(sumarioItem.getTitle())) {
                this.title.setText(Html.fromHtml(sumarioItem.getTitle()));
                if (this.hasToResizeTextSize()){
                    this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,initialTextFontSize + Utils.spToPx(this.title.getContext(), getTextSizeMod()));
                }
                this.title.setVisibility(View.VISIBLE);


                // A link turns the title into a tappable, highlight-colored entry that hands the
                // link to the listener; the link itself is not opened here.
                if (!TextUtils.isEmpty(sumarioItem.getLink())) {


                    this.title.setTextColor(this.title.getContext().getResources().getColorStateList(getHighlightColorResource()));
                    this.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.preventMultiClick(v);
                            if (mListener != null) {
                                mListener.onSumarioTitleClick(sumarioItem.getLink());
                            }
                        }
                    });
                } else {
                    // The listener is cleared explicitly because a recycled holder keeps the one
                    // set for an earlier linked summary, which would otherwise still fire.
                    this.title.setOnClickListener(null);
                    this.title.setTextColor(this.title.getContext().getResources().getColor(getDefaultColorResource()));
                }
            } else {
                this.title.setVisibility(View.GONE);
            }
        }

        // The media slot is hidden here only when there is neither a multimedia id nor a cell. An
        // id without a resolved cell reaches the final else below and is hidden there, as is any
        // cell type not listed.
        if (sumarioItem.getIdMultimedia().isEmpty() && multimedia == null) {
            if (this.sumarioImagenContainer != null) {
                this.sumarioImagenContainer.setVisibility(View.GONE);
            }

        } else { // hay multimedia
            this.sumarioImagenContainer.setVisibility(View.VISIBLE);
            // Dispatch goes by the runtime class of the cell, checking MultimediaImagen,
            // MultimediaVideo, ElementYoutube and ElementDailymotion in that order.
            if (multimedia instanceof MultimediaImagen) {

                addMultimediaImageView(multimedia, mListener);

            } else if (multimedia instanceof MultimediaVideo) {
                MultimediaVideo videoMultimedia = (MultimediaVideo) multimedia;
                // TextUtils.equals tolerates a null provider, and the next check calls equals on
                // the constants, so a null provider falls through to the generic video view.
                if (TextUtils.equals(videoMultimedia.getVideoProvider(), "youtube")) {
                    // A youtube-provided MultimediaVideo is rewrapped as an ElementYoutube
                    // carrying its id, so it shares the YouTube holder with native YouTube
                    // elements.
                    ElementYoutube elementYoutube = new ElementYoutube();
                    elementYoutube.setVideoId(videoMultimedia.getId());
                    addYoutubeVideoView(elementYoutube, mListener);
                } else if ("graphic".equals(videoMultimedia.getVideoProvider()) || "mediapro".equals(videoMultimedia.getVideoProvider())) {
                    // Both graphic and mediapro providers go to the MediaPro player, which takes
                    // the MediaPro url and the fullscreen listener rather than the action
                    // listener.
                    ElementMediaPro elementMediaPro = new ElementMediaPro();
                    elementMediaPro.setUrl(videoMultimedia.getUrlMediaPro());
                    addMediaproVideoView(elementMediaPro, videoFullscreenListener);
                } else {
                    addMultimediaVideoView(videoMultimedia, mListener);
                }
            } else if (multimedia instanceof ElementYoutube) {
                addYoutubeVideoView((ElementYoutube) multimedia, mListener);
            } else if (multimedia instanceof ElementDailymotion) {
                addDailymotionVideoView(multimedia, mListener);
            } else {
                if (this.sumarioImagenContainer != null) {
                    this.sumarioImagenContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each add* method follows the same steps: it creates a child holder with the media container
     * as parent, binds it, then appends its item view. They are protected so subclasses can
     * replace the nested view.
     */
    protected void addMediaproVideoView(ElementMediaPro elementMediaPro, UEVideoFullscreenListener videoFullscreenListener) {
        MediaProCellViewHolder sumarioVideo = (MediaProCellViewHolder) MediaProCellViewHolder.onCreateViewHolderMediaProCell(sumarioImagenContainer,isPremiumForAds);
        sumarioVideo.onBindViewHolderMediaProCell(elementMediaPro, videoFullscreenListener);
        sumarioImagenContainer.addView(sumarioVideo.itemView);
    }

    protected void addDailymotionVideoView(CMSCell sumario, OnCMSHolderActionListener mListener) {
        DailymotionCellViewHolder dailymotionCellViewHolder = (DailymotionCellViewHolder) DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(sumarioImagenContainer);
        dailymotionCellViewHolder.onBindViewHolderDailymotionCell(sumario, mListener);
        sumarioImagenContainer.addView(dailymotionCellViewHolder.itemView);
    }

    protected void addYoutubeVideoView(ElementYoutube sumario, OnCMSHolderActionListener mListener) {
        YoutubeCellViewHolder youtubeHolder = (YoutubeCellViewHolder) YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(sumarioImagenContainer);
        youtubeHolder.onBindViewHolderYoutubeCell(sumario, mListener);
        sumarioImagenContainer.addView(youtubeHolder.itemView);
    }

    protected void addMultimediaVideoView(MultimediaVideo multimedia, OnCMSHolderActionListener mListener) {
        MultimediaVideoCellViewHolder videoHolder =
                (MultimediaVideoCellViewHolder) MultimediaVideoCellViewHolder
                        .onCreateViewHolderMultimediaVideoCell(sumarioImagenContainer, 0);
        // The video holder is bound with the summary item's context, unlike the other child
        // holders.
        videoHolder.onBindViewHolderMultimediaVideoCell(itemView.getContext(), multimedia, mListener);
        sumarioImagenContainer.addView(videoHolder.itemView);
    }

    protected void addMultimediaImageView(CMSCell multimedia, OnCMSHolderActionListener mListener) {
        ImagenViewHolder imagenHolder = (ImagenViewHolder) ImagenViewHolder.onCreateViewHolderImagenCell(sumarioImagenContainer, 0);
        imagenHolder.onBindViewHolderImagenCell(multimedia, mListener);
        sumarioImagenContainer.addView(imagenHolder.itemView);
    }

    /**
     * Color for a linked title; subclasses override this and getDefaultColorResource to retheme
     * titles. It is loaded as a ColorStateList so it can vary by view state, while the default
     * color is a single value.
     */
    public int getHighlightColorResource() {
        return R.color.noticia_accent;
    }

    public int getDefaultColorResource() {
        return R.color.noticia_text;
    }

    public TextView getText() {
        return text;
    }


    @Override
    public boolean hasToPreload() {
        return true;
    }
}
