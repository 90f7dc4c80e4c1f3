/*
 * Renders an interview question/answer cell in a RecyclerView. The factory inflates the cell
 * layout, and the constructor finds the container and records the default question and answer text
 * sizes from a throwaway item. Each bind inflates one item row, fills it with prefixed question
 * and answer text, optionally rescales it and appends it to the container. recycleHolder empties
 * the container, and since binding only appends, it must run before the holder is bound again or
 * rows pile up.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class EntrevistaCellViewHolder extends UEViewHolder {

    /**
     * These are class-wide, so every instance shares them. Each constructor overwrites them with
     * the pixel sizes read from a freshly inflated item layout. Binds add the size modifier to
     * these unscaled bases rather than to a view's current size, so rescaling never compounds.
     */
    protected static float initialItemQuestionFontSize;
    protected static float initialItemAnswerFontSize;

    protected LinearLayout mEntrevistaContainer;

    public EntrevistaCellViewHolder(View cellView) {
        super(cellView);
        mEntrevistaContainer = cellView.findViewById(R.id.noticia_detail_entrevista_cell_container);
        if (mEntrevistaContainer != null) {
            LayoutInflater inflater = LayoutInflater.from(mEntrevistaContainer.getContext());
            // The item is inflated without a parent and never attached; it exists only so the item
            // layout's default text sizes can be read before any rescaling.
            View itemView = inflater.inflate(getItemLayout(), null);
            if (itemView != null) {
                TextView textView = itemView.findViewById(R.id.noticia_detail_entrevista_cell_item_question_text);
                if (textView != null) {
                    initialItemQuestionFontSize = textView.getTextSize();
                }
                textView = itemView.findViewById(R.id.noticia_detail_entrevista_cell_item_answer_text);
                if (textView != null) {
                    initialItemAnswerFontSize = textView.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntrevistaCell(final ViewGroup viewGroup, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false gives the cell the parent's layout params
        // while leaving attachment to RecyclerView.
        View view = layoutInflater.inflate(R.layout.ue_cell_entrevista, viewGroup, false);
        return new EntrevistaCellViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (mEntrevistaContainer != null) {
            mEntrevistaContainer.removeAllViews();
        }
    }

    public void onBindViewHolderEntrevistaCell(final int position, final CMSCell cmsCell) {
        // The cast throws ClassCastException if the cell is not an
        // ElementEntrevistaPreguntaRespuesta, and a missing container makes the bind a no-op.
        final ElementEntrevistaPreguntaRespuesta entrevista = (ElementEntrevistaPreguntaRespuesta) cmsCell;
        if (mEntrevistaContainer != null) {
            String question = entrevista.getQuestion();
            String answer = entrevista.getAnswer();
            LayoutInflater inflater = LayoutInflater.from(mEntrevistaContainer.getContext());
            View itemView = inflater.inflate(getItemLayout(), null);
            if (itemView != null) {
                TextView textView = itemView.findViewById(R.id.noticia_detail_entrevista_cell_item_question_text);
                if (textView != null) {
                    // Concatenating the Spanned from Html.fromHtml into a String keeps only its
                    // plain text, so the visible text is the prefix plus the question with tags
                    // removed.
                    String text = "P - " + Html.fromHtml(question);
                    textView.setText(text, TextView.BufferType.SPANNABLE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    if (this.hasToResizeTextSize()) {
                        // The pixel size is the base plus the modifier converted from sp; for
                        // example, a 42px base with a modifier that spToPx turns into 6px gives
                        // 48px.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemQuestionFontSize + Utils.spToPx(textView.getContext(), getTextSizeMod()));
                    }

                    Spannable spannable = (Spannable) textView.getText();
                    // Indices 0 to 4 cover exactly the four characters of the prefix, so only the
                    // label is coloured. setSpan works on getText because the text was set with
                    // BufferType.SPANNABLE.
                    spannable.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.accent_material_light)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView = itemView.findViewById(R.id.noticia_detail_entrevista_cell_item_answer_text);
                if (textView != null) {
                    String text = "R - " + Html.fromHtml(answer);
                    textView.setText(text, TextView.BufferType.SPANNABLE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    if (this.hasToResizeTextSize()) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemAnswerFontSize + Utils.spToPx(textView.getContext(), getTextSizeMod()));
                    }

                    Spannable spannable = (Spannable) textView.getText();
                    spannable.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.accent_material_light)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mEntrevistaContainer.addView(itemView);
            }
        }

    }

    public int getItemLayout() {
        return R.layout.ue_cell_entrevista_item;
    }

    public LinearLayout getEntrevistaContainer() {
        return mEntrevistaContainer;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
