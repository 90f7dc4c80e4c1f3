/*
 * Binds an ElementFirmas into a container of signature rows and a date line. For each signature it
 * inflates one row, builds its text from the name and location, optionally enlarges it, and
 * appends it. The date is set afterwards. recycleHolder clears the date and removes every row;
 * binding only appends, so rows would pile up on a reused holder without that step. isAlbum must
 * be called before binding for the comments icon to be hidden.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Firmas Holder
 */
public class FirmasViewHolder extends UEViewHolder {

    protected TextView mDateText;
    protected LinearLayout mSignaturesContainer;
    protected ImageView mCommentsIcon;

    /**
     * Static base sizes shared by all instances and used to compute the resized text. The author
     * size is taken from a throwaway row inflated in the constructor, because the real rows exist
     * only after binding.
     */
    protected static float initialDateTextFontSize;
    protected static float initialAuthorTextFontSize;
    protected boolean mIsAlbum = false;


    public FirmasViewHolder(View itemView) {
        super(itemView);
        mSignaturesContainer = itemView.findViewById(R.id.ue_cms_item_detail_firmas_container);
        mDateText = itemView.findViewById(R.id.ue_cms_item_detail_date);
        mCommentsIcon = itemView.findViewById(R.id.detail_comment_icon);

        if (mDateText != null) {
            initialDateTextFontSize = mDateText.getTextSize();
        }
        if (mSignaturesContainer != null) {
            TextView auth = LayoutInflater.from(mSignaturesContainer.getContext()).inflate(R.layout.ue_cell_firmas_item, null).
                    findViewById(R.id.ue_cms_item_detail_author);
            if (auth != null) {
                initialAuthorTextFontSize = auth.getTextSize();
            }
        }


    }

    /**
     * The flag stays on the holder across binds until it is set again.
     */
    public void isAlbum(boolean isAlbum) {
        this.mIsAlbum = isAlbum;
    }

    public static RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        return new FirmasViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_firmas, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (mDateText != null) {
            mDateText.clearComposingText();
            mDateText.setText(null);
        }
        if (mSignaturesContainer != null) {
            mSignaturesContainer.removeAllViews();
        }
    }

    public void onBindViewHolderFirmas(int position, CMSCell item) {
        ElementFirmas elementFirmas = (ElementFirmas) item;
        // The date is set inside this block, so a layout without the signatures container leaves
        // the date unbound as well.
        if (mSignaturesContainer != null) {
            if (elementFirmas.getFirmas() != null) {
                for (int i = 0; i < elementFirmas.getFirmas().size(); i++) {
                    View signatureView = LayoutInflater.from(mSignaturesContainer.getContext()).inflate(R.layout.ue_cell_firmas_item, null);
                    TextView signatureAuthorText = signatureView.findViewById(R.id.ue_cms_item_detail_author);
                    String author = elementFirmas.getFirmas().get(i).getName();
                    String role = elementFirmas.getFirmas().get(i).getLocation();

                    String finalAuthorSignature;
                    // Examples: name "A" with location "R" gives "A | R"; name "A" with no
                    // location gives "A"; no name with location "R" gives "R"; both empty give "".
                    if (!TextUtils.isEmpty(author)) {
                        // If there is both, do this format: author | role
                        finalAuthorSignature = author + ((!TextUtils.isEmpty(role)) ? " | " + role : "");
                    } else {
                        // If there is only role fallback, use it as Author Name
                        finalAuthorSignature = (TextUtils.isEmpty(role)) ? "" : role;
                    }
                    signatureAuthorText.setText(finalAuthorSignature);
                    signatureAuthorText.setMovementMethod(LinkMovementMethod.getInstance());

                    // Each row starts at its layout size, so the base size plus the converted
                    // modifier is applied to every new row.
                    if (hasToResizeTextSize()) {
                        signatureAuthorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialAuthorTextFontSize + Utils.spToPx(signatureAuthorText.getContext(), getTextSizeMod()));
                    }

                    // Rows are appended in the order of getFirmas().
                    mSignaturesContainer.addView(signatureView);
                }
            }

            if (mDateText != null) {
                mDateText.setText(elementFirmas.getPublishedAt());
                if (hasToResizeTextSize()) {
                    mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialDateTextFontSize + Utils.spToPx(mDateText.getContext(), getTextSizeMod()));
                }
            }
        }

        // The icon is only set to GONE here; when the flag is false, its visibility is left as the
        // layout or an earlier bind set it.
        if (mIsAlbum) {
            mCommentsIcon.setVisibility(View.GONE);
        }
    }

    public LinearLayout getSignaturesContainer() {
        return mSignaturesContainer;
    }

    public TextView getDateText() {
        return mDateText;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
