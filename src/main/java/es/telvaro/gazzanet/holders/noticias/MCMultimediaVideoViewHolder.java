/*
 * Binds a multimedia video cell in one of two ways. When the item is a GazzanetMultimediaVideo
 * with HTML content, the embed loses its fixed sizes, is wrapped in a page template and is loaded
 * into a WebView sized to a 17:11 box. When that type has no content, the web view is hidden and a
 * preview image is shown that reports clicks to the listener. Any other item falls back to the
 * parent binding. The web view and image layout are looked up once in the constructor and are
 * null-checked on each use.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MultimediaVideoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.utils.UEImageLoader;

public class MCMultimediaVideoViewHolder extends MultimediaVideoCellViewHolder {

    private View mImageLayout;
    private WebView mWebView;

    public MCMultimediaVideoViewHolder(View itemView) {
        super(itemView);
        mWebView = itemView.findViewById(R.id.webView);
        mImageLayout = itemView.findViewById(R.id.native_layout);
    }

    public static MCMultimediaVideoViewHolder onCreateViewHolderMultimediaVideoCell(ViewGroup viewGroup) {
        return new MCMultimediaVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.marca_cell_multimedia_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolderMultimediaVideoCell(Context context, final MultimediaVideo item, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        // Only the app's own video type carries HTML content and a base URL; every other item goes
        // to the parent binding at the end.
        if (item != null && item instanceof GazzanetMultimediaVideo) {
            GazzanetMultimediaVideo multimediaVideo = (GazzanetMultimediaVideo) item;
            String content = multimediaVideo.getHtmlContent();
            if (!TextUtils.isEmpty(content) && mWebView != null) {

                // Both visibilities are set on every bind because holders are reused, and a
                // previous bind may have left the opposite state.
                mWebView.setVisibility(View.VISIBLE);

                if (mImageLayout != null)
                    mImageLayout.setVisibility(View.GONE);

                // JavaScript and DOM storage are enabled so the embedded player's scripts can run,
                // while file access is turned off.
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                mWebView.getSettings().setAllowFileAccess(false);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.setVerticalScrollBarEnabled(false);

                mWebView.getSettings().getPluginState();
                mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                // With a wide viewport and overview mode, the page lays out at its viewport width
                // and is zoomed out to fit the view.
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.setWebChromeClient(new WebChromeClient());

                // Page template with a single %s slot in the body for the video markup. The
                // viewport meta locks the scale at 1 and disables user zoom, and any literal %
                // added here would break String.format.
                String html = "<html lang=\"es\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, " +
                        "minimum-scale=1.0, user-scalable=no\">" +
                        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
                        "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.cdn.example/includes2013/LIBS/css/font.css\">" +
                        "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.cdn.example/includes2013/LIBS/css/mobile-video.css\">" +
                        "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.cdn.example/player/css/player-video.min.css\">" +
                        "<body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body></html>";

                // Drops width/height query parameters and turns quoted pixel attributes into 100%.
                // For example, src="p?id=1&width=640&height=360" width="640" height="360" becomes
                // src="p?id=1" width='100%' height='100%'.
                String video = content.replaceAll("&width=\\d+", "");
                video = video.replaceAll("&height=\\d+", "");
                video = video.replaceAll("width=\"\\d+\"", "width='100%'");
                video = video.replaceAll("height=\"\\d+\"", "height='100%'");

                // The markup goes in as a format argument, so % signs inside it are copied
                // unchanged.
                String htmlData = String.format(html, video);
                // The context must be an Activity because its display size is read; any other
                // context throws ClassCastException here.
                resizeVideo((Activity) context);
                mWebView.loadDataWithBaseURL(multimediaVideo.getBaseUrl(), htmlData, "text/html", "utf-8", null);
            } else if (image != null) {
                // Without HTML content, and only when the inherited image view exists, the preview
                // image replaces the web view.
                if (mImageLayout != null)
                    mImageLayout.setVisibility(View.VISIBLE);

                if (mWebView != null)
                    mWebView.setVisibility(View.GONE);

                UEImageLoader.loadImage(getContext(), multimediaVideo.getImageUrl(), image, 800);

                //Set onClickListener for play video when user clicks on the image
                image.setOnClickListener(v -> {
                    // A click hands the original item to the listener; with no listener the click
                    // does nothing.
                    if (mListener != null) {
                        mListener.onMultimediaVideoClick(item);
                    }
                });
            }
        } else {
            super.onBindViewHolderMultimediaVideoCell(context, item, mListener);
        }

    }

    /**
     * Sizes the web view to the largest 17:11 box fitting the screen, and is called only after
     * mWebView was checked non-null. On a 1080x1920 screen the ratio 0.5625 is below 17/11, so the
     * width stays 1080 and the height becomes 1080*11/17 = 698 by integer division. On a 2400x1080
     * screen the ratio is 2.22, so the height stays 1080 and the width becomes 1080*17/11 = 1669.
     */
    private void resizeVideo(Activity context){
        Display display = context.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        float r0 = (float) width/height;
        float aspectRatio = (float) 17/11;

        if(r0<aspectRatio){
            int newHeight = width * 11 / 17;
            LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(width, newHeight);
            mWebView.setLayoutParams(webLayoutParams);
        }else {
            int newWidth = height * 17/11;
            LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(newWidth, height);
            mWebView.setLayoutParams(webLayoutParams);
        }
    }
}
