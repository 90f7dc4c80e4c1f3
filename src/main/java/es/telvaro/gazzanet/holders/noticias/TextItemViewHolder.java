/*
 * Binds a text cell by parsing its HTML into styled text. Inline images become drawables through
 * an image getter, and every link span is swapped for a clickable span that opens the URL in a
 * Chrome Custom Tab. Two factories inflate different layouts, one for news detail and one for
 * narration, and both share the same binding. After the text is set, the font size can be raised
 * by the user's size modifier on top of the inherited initial size.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.utils.UEImageLoader;

import java.io.IOException;

public class TextItemViewHolder extends TextCellViewHolder {

    private TextItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup viewGroup, int viewType) {
        return new TextItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.noticia_detail_text_cell, viewGroup, false));
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTextCellForNarracion(ViewGroup viewGroup) {
        return new TextItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.narracion_text_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolderTextCell(int position, CMSCell item) {
        // A missing text view or an item that is not ElementTexto leaves the cell as it was.
        if (text != null && item instanceof ElementTexto) {
            String texto = ((ElementTexto)item).getTexto();
            text.setText(getCharSecuence(texto));
            if (hasToResizeTextSize()) {
                // The inherited initial size plus the modifier converted by Utils.spToPx is
                // applied as a pixel size.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        TextCellViewHolder.initialTextFontSize +
                                Utils.spToPx(text.getContext(), UEViewHolder.getTextSizeMod()));
            }

        }
    }

    /**
     * Replaces a URLSpan with a ClickableSpan over the same range and with the same flags, so the
     * link keeps its place but opens in a Chrome Custom Tab. Start and end are read while the old
     * span is still attached; once it is removed they would read -1.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // The view's context is cast to Activity, so a link in a view hosted by any other
            // context throws.
            if (view.getContext() != null){
                es.telvaro.gazzanet.utils.Utils.openOnChromeCustomTab((Activity)view.getContext(),span.getURL());
            }
        }};
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the HTML with an image getter and no tag handler, then copies the result into a
     * mutable builder so that its link spans can be swapped.
     */
    private SpannableStringBuilder getCharSecuence(String texto) {

        // Each img tag first gets a placeholder drawable at level 0. It switches to level 1 only
        // when the bitmap loads synchronously; Picasso refuses that on the main thread, where
        // cells are bound, and the placeholder stays as for a failed load.
        Spanned sp = Html.fromHtml(texto, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                LevelListDrawable d = new LevelListDrawable();
                // The placeholder's intrinsic size sets the bounds until a loaded image replaces
                // them.
                Drawable empty = text.getContext().getResources().getDrawable(R.drawable.abc_btn_check_material);
                if (empty != null) {
                    d.addLevel(0, 0, empty);
                    d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                }

                // An empty source keeps only the placeholder.
                if (!TextUtils.isEmpty(source)) {
                    try {
                        Bitmap imagen = UEImageLoader.getImage(getContext(), source);
                        Drawable image = new BitmapDrawable(getContext().getResources(), imagen);
                        d.addLevel(1, 1, image);
                        // Scales the image to the text width (the screen's while the text is not
                        // measured yet) and keeps its aspect ratio. A 400x300 image in a 1000px-wide
                        // view gets 750px of height. A zero intrinsic width divides by zero.
                        int width = text.getWidth() > 0 ? text.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
                        d.setBounds(0, 0, width, width * image.getIntrinsicHeight() / image.getIntrinsicWidth());
                        d.setLevel(1);
                        text.setText(text.getText());
                    } catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                return d;

            }
        }, null);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sp);
        // The spans are collected into an array first, so replacing them inside the loop does not
        // disturb the iteration.
        URLSpan[] spans = strBuilder.getSpans(0, sp.length(), URLSpan.class);
        for (URLSpan span : spans){
            makeLinkClickable(strBuilder, span);
        }
        return strBuilder;
    }

}
