/*
 * Feeds inline JSON to a new GazzanetParse instance per call and checks the CMS objects it builds.
 * parseList reads section feeds; the tests cover which top-level array is used, which product
 * types are kept, and how links and thumbnails are derived. parseItem reads article feeds together
 * with the rules file read from test assets. It covers metadata, splitting an HTML body into typed
 * elements, an inline video, an escaped legacy body, and a null result for non-news products. The
 * private helpers load the rules and collect row titles in list order.
 */
package es.telvaro.gazzanet.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecmsparser.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The CMS feeds as the list and the detail read them: parseList over a section's JSON, parseItem over an article's
 * JSON with the app's rules file.
 */
@RunWith(RobolectricTestRunner.class)
public class GazzanetParseTest {

    /**
     * Prefix of article links that the parser builds from blog and post ids, as checked in
     * listRowsGetTheirLinkAndThumbnail.
     */
    private static final String ARTICLES = "http://xml2.newsportal.example/fragments/www.articlehub.example/w/articles/";

    /**
     * The Robolectric application, passed as the Context every parse call takes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listTakesTheFirstKnownArrayAndKeepsOnlyNewsAndVideos() {
        // documentiSezione comes first in the text, yet the rows come from documentiHpSito, so the
        // array chosen follows the parser's own key order, not the JSON's.
        String json = """
                {"documentiSezione":[{"idPost":"9","titolo":"From the second array"}],
                 "documentiHpSito":[
                  {"idPost":"1","idBlog":"45","titolo":"News","indirizzoUrl":"http://site.example/1"},
                  {"idPost":"2","idBlog":"45","titolo":"Gallery","product_type":"gallery"},
                  {"idPost":"3","idBlog":"45","titolo":"Video","product_type":"video"}]}
                """;

        // The gallery row is dropped and news and video rows kept; the same feed with a trailing 1
        // yields only the News row.
        assertEquals(List.of("News", "Video"), titles(GazzanetParse.newInstance().parseList(context, json, false)));
        assertEquals(List.of("News"), titles(GazzanetParse.newInstance().parseList(context, json, false, 1)));
        CMSList videobar = GazzanetParse.newInstance().parseList(context,
                "{\"videobar\":[{\"idPost\":\"2\",\"titolo\":\"Gallery\",\"product_type\":\"gallery\"}]}", false);
        // Under the videobar key the row is typed video even though its product_type says gallery,
        // so this array is not filtered like the home one.
        assertEquals("video", videobar.get(0).getType());
    }

    @Test
    public void listRowsGetTheirLinkAndThumbnail() {
        String json = """
                {"documentiSezione":[
                  {"idPost":"1","idBlog":"45","titolo":"News","indirizzoUrl":"http://site.example/1",
                   "thumbImage":"/wp-content/uploads/sites/2/2025/03/foto-1.png"},
                  {"idPost":"1042","idBlog":"45","titolo":"Video","indirizzoUrl":"http://site.example/v",
                   "tipoDocumentoWp":"video","thumbImage":"https://cdn.example/v.jpg"}]}
                """;
        CMSList list = GazzanetParse.newInstance().parseList(context, json, false);

        assertEquals("http://site.example/1", list.get(0).getLink());
        // A relative thumbImage is joined to the images host and gets a size suffix before the
        // extension: foto-1.png becomes foto-1-761x508.png.
        assertEquals("https://images2.newsportal.example/wp-content/uploads/sites/2/2025/03/foto-1-761x508.png",
                ((MultimediaImagen) list.get(0).getThumbnail()).getUrl());
        // For the video row indirizzoUrl is not used; the link is built from the ids: blog 45
        // padded to 00/45, post 1042 to 00/00/10/42, then articolo_new.json.
        assertEquals(ARTICLES + "00/45/00/00/10/42/articolo_new.json", list.get(1).getLink());
        // An absolute thumbnail address is kept as is, without the size suffix added to relative
        // ones.
        assertEquals("https://cdn.example/v.jpg", ((MultimediaImagen) list.get(1).getThumbnail()).getUrl());
    }

    @Test
    public void anArticlesBodyIsSplitIntoElementsByTheRules() {
        String json = """
                {"term_ID":"77","idBlog":"45","name":"Title","description":"Lead","date":"2025-03-01 10:00:00",
                 "author":{"display_name":"Mario Rossi"},
                 "contentarticlev2":"<p>First paragraph.</p><h2>A subtitle</h2><figure><img src=\\"https://images2.newsportal.example/wp-content/uploads/sites/2/2025/03/foto-2.png\\"/></figure><p>Second paragraph.</p>"}
                """;
        NoticiaItem item = (NoticiaItem) GazzanetParse.newInstance().parseItem(context, json, false, rules());

        assertEquals("Title", item.getTitulo());
        // The date-time field becomes day/month/year with two-digit day and month, and the time is
        // dropped.
        assertEquals("01/03/2025", item.getPublishedAt());
        assertEquals("Mario Rossi", item.getFirmas().get(0).getName());
        List<CMSCell> elements = item.getElementsArray();
        // The body's four top-level tags map in order: p to ElementTexto, h2 to ElementLadillo,
        // the figure's img to MultimediaImagen, p to ElementTexto.
        assertEquals(4, elements.size());
        assertEquals("First paragraph.", ((ElementTexto) elements.get(0)).getTexto());
        assertEquals("A subtitle", ((ElementLadillo) elements.get(1)).getTexto());
        assertEquals("https://images2.newsportal.example/wp-content/uploads/sites/2/2025/03/foto-2-761x508.png",
                ((MultimediaImagen) elements.get(2)).getUrl());
        assertEquals("Second paragraph.", ((ElementTexto) elements.get(3)).getTexto());
    }

    @Test
    public void anInlineVideoOnOneLineKeepsTheTextAfterIt() {
        String json = """
                {"term_ID":"79","idBlog":"45","name":"Clip",
                 "contentarticlev2":"<p>Before.</p><native-video-gazzanet data-id=\\"5\\">Clip</native-video-gazzanet><p>After.</p>"}
                """;
        NoticiaItem item = (NoticiaItem) GazzanetParse.newInstance().parseItem(context, json, false, rules());

        List<CMSCell> elements = item.getElementsArray();
        // The native-video tag becomes one ElementWebView whose HTML ends with the tag's content
        // just before </body>, and the paragraph on the same line after it still gets its own
        // element.
        assertEquals(3, elements.size());
        assertEquals("Before.", ((ElementTexto) elements.get(0)).getTexto());
        assertTrue(((ElementWebView) elements.get(1)).getContentHtml().contains(">Clip</body>"));
        assertEquals("After.", ((ElementTexto) elements.get(2)).getTexto());
    }

    @Test
    public void aLegacyBodyBecomesOneWebPage() {
        // The legacy contentarticle holds entity-escaped HTML; the parser unescapes it and puts
        // the whole body in a single web view element.
        String json = "{\"term_ID\":\"78\",\"idBlog\":\"45\",\"name\":\"Old\",\"contentarticle\":\"&lt;p&gt;Old body&lt;/p&gt;\\n\"}";
        NoticiaItem item = (NoticiaItem) GazzanetParse.newInstance().parseItem(context, json, false, rules());

        assertEquals(1, item.getElementsArray().size());
        assertTrue(((ElementWebView) item.getElementsArray().get(0)).getContentHtml().contains("<p>Old body</p></body>"));
    }

    @Test
    public void onlyNewsArticlesAreRead() {
        // A gallery product yields null, while a feed with no product_type at all is read as news.
        assertNull(GazzanetParse.newInstance().parseItem(context, "{\"product_type\":\"gallery\",\"name\":\"G\"}", false, rules()));
        assertEquals("news", GazzanetParse.newInstance().parseItem(context, "{\"name\":\"N\"}", false, rules()).getType());
    }

    private static String rules() {
        return Utils.getResourceFromTestAssets(GazzanetParse.class, "reglas-gazzanet.json");
    }

    private static List<String> titles(CMSList list) {
        List<String> titles = new ArrayList<>();
        for (CMSItem item : list.getCMSList()) titles.add(item.getTitulo());
        return titles;
    }
}
