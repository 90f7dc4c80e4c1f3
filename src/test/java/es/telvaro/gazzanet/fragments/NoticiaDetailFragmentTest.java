/*
 * Builds a NoticiaItem by parsing a small JSON article with GazzanetParse and the rules from the
 * test assets, then passes it to CMSSingleDetailActivity and inspects the cells laid out in its
 * detail container. The first test scrolls to the bottom, so every cell is bound, then checks the
 * order of the texts and where the two ad cells fall. The second test checks that an image inside
 * a text block stays in that block's TextView as an ImageSpan. The private helpers walk the view
 * tree: rows labels each cell, row finds a label's index, and assertInOrder checks relative order.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.parser.GazzanetParse;

/**
 * NoticiaDetailFragment given a full NoticiaItem (as CMSSingleDetailActivity gives it): the cells it builds, in
 * order, and where the "post" model's ad slots go among them once the reader has scrolled down (cells past the
 * sixth are bound as they come into view).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticiaDetailFragmentTest {

    /**
     * The article's title, description, author and main image, plus HTML with three paragraphs and
     * a heading between the second and third.
     */
    private static final String ARTICLE = """
            {"term_ID":"77","idBlog":"45","name":"Derby, the line-up","description":"Three changes for Sunday",
             "date":"2025-03-01 10:00:00","author":{"display_name":"Mario Rossi"},
             "url_mainimage":"https://images2.newsportal.example/wp-content/uploads/sites/2/2025/03/foto-1-761x508.png",
             "contentarticlev2":"<p>First paragraph.</p><p>Second paragraph.</p><h2>The bench</h2><p>Last paragraph.</p>"}
            """;

    /**
     * Zero gaps and delays, and a "post" model with three slots: positions 1 and 10000, and one
     * with no position. The test expects two ad cells from them.
     */
    private static final String ADS = """
            {"times":{"time_gap":0,"delay":0,"global_app_time_gap":0},
             "adunits":{"post":"/1/app/articolo"},
             "modelos":[{"id":"post","tipos":[{"tipo":"roba","posiciones":[
               {"position":1,"sufixAdunit":"roba1"},{"position":10000,"sufixAdunit":"evidenza"},{"sufixAdunit":"fondo"}]}]}]}
            """;

    @Test
    public void theArticlesCellsAndSlotsAreShownInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        AppHarness.server();
        AppHarness.startProviders();
        // Installs ADS as the app's ad structure before the activity is launched, so the fragment
        // finds the "post" model when it builds its cells.
        AdHelper.initAndroidStructureWithJson(context, ADS);
        NoticiaItem item = (NoticiaItem) GazzanetParse.newInstance().parseItem(context, ARTICLE, false,
                Utils.getResourceFromTestAssets(GazzanetParse.class, "reglas-gazzanet.json"));

        CMSSingleDetailActivity detail = AppHarness.launch(CMSSingleDetailActivity.class,
                new Intent(context, CMSSingleDetailActivity.class).putExtra(CMSSingleDetailActivity.ARG_CMS_ITEM, item));
        ViewGroup content = detail.findViewById(R.id.ue_cms_item_detail_container);
        // Cells are built after the launch returns, so the main looper runs until the last
        // paragraph is shown.
        AppHarness.waitUntil("the article", () -> AppHarness.texts(content).contains("Last paragraph."));
        ScrollView scroll = detail.findViewById(R.id.ue_cms_item_detail_scroll);
        // Scrolling to the bottom brings the cells past the sixth into view, and only then are
        // they bound. The looper is idled after it so the binding runs.
        scroll.scrollTo(0, content.getBottom());
        ShadowLooper.idleMainLooper();
        List<String> rows = rows(content);
        List<String> texts = AppHarness.texts(content);
        assertInOrder(texts, "Derby, the line-up", "Three changes for Sunday", "Mario Rossi", "First paragraph.",
                "Second paragraph.", "The bench", "Last paragraph.");
        // The rows list is the failure message, so a wrong layout is printed in full.
        assertEquals(rows.toString(), 2, rows.stream().filter("AD"::equals).count());
        int firstAd = rows.indexOf("AD"), lastAd = rows.lastIndexOf("AD");
        // The first ad sits after the title's row and before the second paragraph's row.
        assertTrue(rows.toString(), firstAd > row(rows, "Derby, the line-up") && firstAd < row(rows, "Second paragraph."));
        // The last ad comes directly after the last paragraph's row.
        assertEquals(rows.toString(), row(rows, "Last paragraph.") + 1, lastAd);
    }

    @Test
    public void aBlockWithAnImageKeepsItsText() {
        Context context = RuntimeEnvironment.getApplication();
        AppHarness.server();
        AppHarness.startProviders();
        // The second paragraph becomes a div that holds both text and an img, the case where a
        // block mixes the two.
        NoticiaItem item = (NoticiaItem) GazzanetParse.newInstance().parseItem(context, ARTICLE.replace("<p>Second paragraph.</p>",
                        "<div>Second paragraph. <img src='https://images2.newsportal.example/wp-content/uploads/sites/2/2025/03/foto-1-761x508.png'></div>"),
                false, Utils.getResourceFromTestAssets(GazzanetParse.class, "reglas-gazzanet.json"));

        CMSSingleDetailActivity detail = AppHarness.launch(CMSSingleDetailActivity.class,
                new Intent(context, CMSSingleDetailActivity.class).putExtra(CMSSingleDetailActivity.ARG_CMS_ITEM, item));
        ViewGroup content = detail.findViewById(R.id.ue_cms_item_detail_container);
        AppHarness.waitUntil("the article", () -> AppHarness.texts(content).contains("Last paragraph."));
        // Matches by containment, since the block's text holds more than these words, the image
        // among them.
        TextView block = textView(content, "Second paragraph.");
        assertNotNull("the block with the image is lost: " + AppHarness.texts(content), block);
        // Exactly one ImageSpan over the block's whole text: the img became a span inside the text
        // rather than a cell of its own.
        assertEquals(1, ((Spanned) block.getText()).getSpans(0, block.length(), ImageSpan.class).length);
    }

    /**
     * Depth-first, returning the first match in child order. Unlike AppHarness.findText, it does
     * not skip hidden views and it matches substrings.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Each cell of the article column: "AD" for an ad slot, else the texts it shows. */
    private static List<String> rows(ViewGroup content) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // A cell counts as an ad if a bannerview is anywhere in its subtree. Otherwise its
            // texts are joined, e.g. "Derby, the line-up | Three changes for Sunday".
            rows.add(child.findViewById(R.id.bannerview) != null ? "AD" : String.join(" | ", AppHarness.texts(child)));
        }
        return rows;
    }

    private static int row(List<String> rows, String text) {
        // Throws instead of returning -1, so the index comparisons in the first test cannot pass
        // on a missing row.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        throw new AssertionError("no row shows \"" + text + "\": " + rows);
    }

    private static void assertInOrder(List<String> texts, String... expected) {
        // at is not moved past a match, so one element can satisfy consecutive expectations: texts
        // ["a b"] with expected "a", "b" passes.
        int at = 0;
        for (String text : expected) {
            while (at < texts.size() && !texts.get(at).contains(text)) at++;
            // at reaching the end means the text was not found at or after the previous match.
            if (at == texts.size()) throw new AssertionError("\"" + text + "\" missing or out of order in " + texts);
        }
    }
}
