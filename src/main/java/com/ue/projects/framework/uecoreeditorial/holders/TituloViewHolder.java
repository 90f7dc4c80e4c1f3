/*
 * Binds an ElementTitulo into a header cell. Only the title and the section (filled from
 * getCintillo) are set here, both from HTML. Each is optionally resized from a base size recorded
 * at construction plus the holder's text-size modifier. The subtitle, author and date views are
 * located, measured and cleared on recycle, but are only reachable through their getters. The
 * mediapro_message layout is hidden on every bind and is shown only through the three-argument
 * overload.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Titulo Holder
 */
public class TituloViewHolder extends UEViewHolder {

    protected TextView mTitleText;
    protected TextView mSectionText;
    protected TextView mSubtitleText;
    protected TextView mAuthorText;
    protected TextView mDateText;

    protected LinearLayout mediapro_message;


    /**
     * Static, so the most recently constructed holder's measurements are used by all instances. A
     * view missing from the layout leaves its value at 0 or at a previous holder's measurement.
     */
    protected static float initialSectionTextFontSize;
    protected static float initialTitleTextFontSize;
    protected static float initialSubtitleTextFontSize;
    protected static float initialAuthorTextFontSize;
    protected static float initialDateTextFontSize;


    public TituloViewHolder(View itemView) {
        super(itemView);

        mTitleText = itemView.findViewById(R.id.ue_cms_item_detail_title);
        mSectionText = itemView.findViewById(R.id.ue_cms_item_detail_section);
        mSubtitleText = itemView.findViewById(R.id.ue_cms_item_detail_subtitle);
        mAuthorText = itemView.findViewById(R.id.ue_cms_item_detail_author);
        mDateText = itemView.findViewById(R.id.ue_cms_item_detail_date);

        // May be absent from the layout; every use below is null-checked.
        mediapro_message=itemView.findViewById(R.id.mediapro_notif_layout);

        if (mSectionText != null) {
            initialSectionTextFontSize = mSectionText.getTextSize();
        }
        if (mTitleText != null) {
            initialTitleTextFontSize = mTitleText.getTextSize();
        }
        if (mSubtitleText != null) {
            initialSubtitleTextFontSize = mSubtitleText.getTextSize();
        }
        if (mAuthorText != null) {
            initialAuthorTextFontSize = mAuthorText.getTextSize();
        }
        if (mDateText != null) {
            initialDateTextFontSize = mDateText.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        return new TituloViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_title, parent, false));
    }

    @Override
    public void recycleHolder() {

        // All five text views are cleared, including those this holder never binds, so text set
        // through the getters does not carry over.
        if (mTitleText != null) {
            mTitleText.clearComposingText();
            mTitleText.setText(null);
        }
        if (mAuthorText != null) {
            mAuthorText.clearComposingText();
            mAuthorText.setText(null);
        }
        if (mSectionText != null) {
            mSectionText.clearComposingText();
            mSectionText.setText(null);
        }
        if (mSubtitleText != null) {
            mSubtitleText.clearComposingText();
            mSubtitleText.setText(null);
        }
        if (mDateText != null) {
            mDateText.clearComposingText();
            mDateText.setText(null);
        }
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public void onBindViewHolderTitle(int position, CMSCell item) {
        // The item must be an ElementTitulo, or this cast throws ClassCastException.
        ElementTitulo elementTitulo = (ElementTitulo) item;

        // By default, the mediapro message is hidden
        if(mediapro_message!=null) {
            mediapro_message.setVisibility(View.GONE);
        }
        if (mTitleText != null) {
            // Text is set only when the title is non-empty, while the resize below runs either
            // way. With a 60px base and a modifier converting to 6px, the title becomes 66px.
            if (!TextUtils.isEmpty(elementTitulo.getTitulo())) {
                mTitleText.setText(Html.fromHtml(elementTitulo.getTitulo()));
            }

            if (hasToResizeTextSize()) {
                mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTitleTextFontSize + Utils.spToPx(mTitleText.getContext(), getTextSizeMod()));
            }
        }
        if (mSectionText != null) {
            // An empty section hides the view and skips the resize; a non-empty one is shown and
            // resized like the title.
            if (!TextUtils.isEmpty(elementTitulo.getCintillo())) {
                mSectionText.setText(Html.fromHtml(elementTitulo.getCintillo()));

                if (hasToResizeTextSize()) {
                    mSectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialSectionTextFontSize + Utils.spToPx(mSectionText.getContext(), getTextSizeMod()));
                }
                mSectionText.setVisibility(View.VISIBLE);
            } else {
                mSectionText.setVisibility(View.GONE);
            }
        }
    }

    public void onBindViewHolderTitle(int position, CMSCell item,boolean isHeaderAdView) {
        // The base bind runs first and hides the message; the flag then decides the final
        // visibility. Calling it last would hide the message again.
        onBindViewHolderTitle(position, item);
        if(mediapro_message!=null){
            if(isHeaderAdView){
                mediapro_message.setVisibility(View.VISIBLE);
            }else{
                mediapro_message.setVisibility(View.GONE);
            }
        }
    }

    public TextView getAuthorText() {
        return mAuthorText;
    }

    public TextView getSectionText() {
        return mSectionText;
    }

    public TextView getSubtitleText() {
        return mSubtitleText;
    }

    public TextView getDateText() {
        return mDateText;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
