/*
 * Binds a web content cell. An item with a URL is loaded straight into the WebView; otherwise its
 * inline HTML is rewritten so that video iframes and figures get fluid sizes, and is then loaded
 * against the given base URL. On recycle the WebView's parent is emptied, and the next bind
 * re-attaches the WebView to the parent remembered at construction.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;

import es.telvaro.gazzanet.R;

public class WebViewWithBaseURLViewHolder extends WebViewCellViewHolder {

    protected WebView mWebView;

    /**
     * Captured once so the WebView can be put back after recycleHolder removed it.
     */
    private final ViewGroup mWebViewParent;

    public WebViewWithBaseURLViewHolder(View itemView) {
        super(itemView);
        mWebView = itemView.findViewById(R.id.ue_cms_item_detail_webview);
        mWebViewParent = (ViewGroup) mWebView.getParent();
    }

    @Override
    public void recycleHolder() {
        // Removes every child of that parent, not only the WebView.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup viewGroup) {
        return new WebViewWithBaseURLViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ue_cell_webview, viewGroup, false));
    }


    @Override
    public void onBindViewHolderWebViewCell(CMSCell item, String baseUrl) {
        // Assumes only ElementWebView items reach this holder; any other type throws
        // ClassCastException.
        ElementWebView webViewItem = (ElementWebView)item;

        // A null parent means recycleHolder detached the view, so it is added back before loading.
        if (mWebView.getParent() == null && mWebViewParent != null) {
            mWebViewParent.addView(mWebView);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.getSettings().getPluginState();
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient());


            // A non-empty content URL wins, and the inline HTML is then ignored.
            if (!TextUtils.isEmpty(webViewItem.getContentUrl())) {
                mWebView.loadUrl(webViewItem.getContentUrl());
            } else {
                String contentHtml = replaceVideoSizes(webViewItem.getContentHtml());
                contentHtml = replaceImagesSizes(contentHtml);
                mWebView.loadDataWithBaseURL(baseUrl, contentHtml, "text/html", "UTF-8", null);
            }

    }

    /**
     * Walks the HTML one iframe at a time. Text before '<iframe ' is kept as it is; the iframe
     * through '</iframe>' (9 characters, hence +9) is rewritten only if it contains "video"; the
     * rest is processed recursively, one level per iframe. Sizes become width 100% and height 58%,
     * so width="640" height="360" turns into width="100%" height="58%". An iframe with no closing
     * tag ends the walk, and that level's input is returned unchanged.
     */
    private String replaceVideoSizes(String contentHtml) {
        String tag = "<iframe ";
        String tagEnd = "</iframe>";
        int first = contentHtml.indexOf(tag);
        if (first != -1) {
            String html = contentHtml.substring(0,first);
            String tempHtml = contentHtml.substring(first);
            int second = tempHtml.indexOf(tagEnd);
            if (second != -1) {
                String iframe = tempHtml.substring(0,second+9);
                contentHtml = tempHtml.substring(second+9);
                if(iframe.contains("video")) {
                    iframe = iframe.replaceAll("&width=\\d+", "");
                    iframe = iframe.replaceAll("&height=\\d+", "");
                    iframe = iframe.replaceAll("width=\"\\d+\"", "width=\"100%\"");
                    iframe = iframe.replaceAll("height=\"\\d+\"", "height=\"58%\"");
                    iframe = iframe.replaceAll("width='\\d+'", "width=\"100%\"");
                    iframe = iframe.replaceAll("height='\\d+'", "height=\"58%\"");

                }

                return html + iframe + replaceVideoSizes(contentHtml);
            }
        }
        return contentHtml;
    }

    /**
     * The same walk over '<figure ' blocks, except that every block is rewritten and inline
     * "width: Npx" becomes 100%. When no '</figure>' follows, the block ends at the first '/>'
     * instead.
     */
    private String replaceImagesSizes(String contentHtml) {
        String tag = "<figure ";
        String tagEnd = "</figure>";
        int first = contentHtml.indexOf(tag);
        if (first != -1) {
            String html = contentHtml.substring(0,first);
            String tempHtml = contentHtml.substring(first);
            int second = tempHtml.indexOf(tagEnd);
            if (second == -1){
                tagEnd = "/>";
                second = tempHtml.indexOf(tagEnd);
            }
            if (second != -1) {
                String figure = tempHtml.substring(0,second+tagEnd.length());
                contentHtml = tempHtml.substring(second+tagEnd.length());

                figure = figure.replaceAll("width=\"\\d+\"", "width=\"100%\"");
                figure = figure.replaceAll("height=\"\\d+\"", "height=\"58%\"");
                figure = figure.replaceAll("width='\\d+'", "width=\"100%\"");
                figure = figure.replaceAll("height='\\d+'", "height=\"58%\"");
                figure = figure.replaceAll("width: \\d+px", "width: 100%");

                return html + figure + replaceImagesSizes(contentHtml);
            }
        }
        return contentHtml;
    }

}
