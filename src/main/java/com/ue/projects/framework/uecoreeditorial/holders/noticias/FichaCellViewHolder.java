/*
 * Renders a fact-sheet cell: an optional image followed by one text row per index of two parallel
 * lists, subtitles and texts. The factory inflates the cell layout, and the constructor finds the
 * container and records the item layout's default text size in a class-wide field. Each bind
 * appends the image view when there is a URL, then the rows, to that container. recycleHolder
 * removes every appended view, and since binding only appends, it has to run before a rebind.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class FichaCellViewHolder extends UEViewHolder {

    private LinearLayout mFichaContainer;

    /**
     * This is shared by all instances and reset by each constructor. It is exposed through
     * getInitialItemTextFontSize so other code can read the unscaled base.
     */
    private static float initialItemTextFontSize;

    public FichaCellViewHolder(View view) {
        super(view);
        mFichaContainer = view.findViewById(R.id.noticia_detail_ficha_cell_container);
        if (mFichaContainer != null) {
            LayoutInflater inflater = LayoutInflater.from(mFichaContainer.getContext());
            View itemView = inflater.inflate(getItemLayout(), null);
            if (itemView != null) {
                TextView textView = itemView.findViewById(R.id.noticia_detail_ficha_cell_item_text);
                if (textView != null) {
                    initialItemTextFontSize = textView.getTextSize();
                }
            }
        }
    }

    public static float getInitialItemTextFontSize() {
        return initialItemTextFontSize;
    }

    public static RecyclerView.ViewHolder onCreateViewHolderFichaCell(final ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.ue_cell_ficha, viewGroup, false);
        return new FichaCellViewHolder(view);
    }


    public LinearLayout getmFichaContainer() {
        return mFichaContainer;
    }

    @Override
    public void recycleHolder() {
        if (mFichaContainer != null) {
            mFichaContainer.removeAllViews();
        }
    }

    public void onBindViewHolderFichaCell(final CMSCell cmsCell) {
        // The cast fails with ClassCastException for any other cell type; with no container,
        // nothing is drawn.
        final ElementFicha ficha = (ElementFicha) cmsCell;
        if (mFichaContainer != null) {
            MultimediaImagen multimediaImagen = ficha.getMultimediaImagen();
            LayoutInflater inflater = LayoutInflater.from(mFichaContainer.getContext());
            // ficha - multimediaImagen
            View imageView = inflater.inflate(this.getImageLayout(), null);
            ImageView imagen = imageView.findViewById(R.id.noticia_detail_ficha_cell_item_image);
            if (imagen != null) {
                // The image view is added only for a non-empty URL, and it goes in ahead of the
                // text rows added below. The value 300 is passed through to the image loader
                // unchanged.
                if (multimediaImagen != null && !TextUtils.isEmpty(multimediaImagen.getUrl())) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), multimediaImagen.getUrl(), imagen, 300);
                    mFichaContainer.addView(imageView);
                }
            }

            // ficha - items

            // El número de items es el máximo entre las dos listas
            int count;
            // A null list counts as empty, and count is the longer list's size; for example, 3
            // subtitles and 1 text give 3 rows, the last two with empty text.
            if (ficha.getSubtitles() == null) {
                count = ficha.getTexts() == null ? 0 : ficha.getTexts().size();
            } else if (ficha.getTexts() == null) {
                count = ficha.getSubtitles().size();
            } else {
                count = ficha.getSubtitles().size() > ficha.getTexts().size() ? ficha.getSubtitles().size() : ficha.getTexts().size();
            }
            // Sólo dibujamos si hay item
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    View itemView = inflater.inflate(getItemLayout(), null);

                    String subtitle = "";
                    if (ficha.getSubtitles() != null) {
                        // Indices past the end of a shorter list fall back to the empty string
                        // instead of throwing.
                        subtitle = ficha.getSubtitles().size() > index ? ficha.getSubtitles().get(index) : "";
                    }
                    String text = "";
                    if (ficha.getTexts() != null) {
                        text = ficha.getTexts().size() > index ? ficha.getTexts().get(index) : "";
                    }
                    TextView textView = itemView.findViewById(R.id.noticia_detail_ficha_cell_item_text);
                    if (textView != null) {
                        // The subtitle and text share one TextView, separated by three spaces, and
                        // the whole string is parsed as HTML.
                        text = subtitle + "   " + text;
                        textView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        // Texto
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(textView.getContext(), getTextSizeMod()));
                        // Subtitulo
                        Spannable spannable = (Spannable) textView.getText();
                        // The span end is the raw subtitle length capped at the rendered text
                        // length, so setSpan never receives an end beyond the text; for example, a
                        // 10-character subtitle over a 6-character result colours 6 characters.
                        final int subtitleLenght = subtitle.length() <= spannable.length() ? subtitle.length() : spannable.length();
                        spannable.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.ue_accent)), 0, subtitleLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    mFichaContainer.addView(itemView);
                }
            }

        }
    }

    /**
     * Both layout getters are protected hooks. The constructor and bind call the same
     * getItemLayout, so the recorded base size matches the rows drawn.
     */
    protected int getItemLayout() {
        return R.layout.ue_cell_ficha_item;
    }

    protected int getImageLayout() {
        return R.layout.ue_cell_ficha_image_item;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
