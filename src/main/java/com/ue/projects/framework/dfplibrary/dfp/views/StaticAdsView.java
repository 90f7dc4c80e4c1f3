/*
 * Shows a banner without Ad Manager by loading the item's ad unit id as a URL into a WebView sized
 * 320x50 dp. When the user lifts a finger on it, the item's ads URL opens through an ACTION_VIEW
 * intent. The WebViewClient maps page events to the same listener callbacks BannerDFPView uses,
 * and it tracks main-frame errors so a failed page is not reported as loaded. Pause and resume do
 * nothing here.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class StaticAdsView extends RelativeLayout implements BannerView
{

	private OnBannerViewListener mListener;
	private boolean isLoaded = false;
	private WebView mWebView;
	/**
	 * Error code passed to onBannerViewAdFailedToLoad for any WebView resource error.
	 */
	public static final int ERROR_WEB_VIEW = -1;
	private String urlDestino;
	private String urlImagen;
	private int widthInDp = 320;
	private int heightInDp = 50;

	public StaticAdsView( Context context )
	{
		super( context );
	}

	public StaticAdsView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public StaticAdsView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
	}


	/**
	 * Scales by densityDpi / 160 and rounds to the nearest pixel. For example, 50 dp at 480 dpi
	 * gives 50 × 3 = 150 px.
	 */
	public static int convertDpToPixel(float dp,Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int px = Math.round(dp * (metrics.densityDpi / 160f));
		return px;
	}

	@Override
	public void loadAd(UEAdItem adItem, boolean loadAmazon) throws IllegalStateException
	{

		if( adItem == null || adItem.getAdUnitId() == null)
		{
			throw new IllegalStateException( "AdUnitId not set" );
		}

		urlDestino = adItem.getUrlAds();

		// The click target is required, so a missing ads URL throws before any WebView is created.
		if(urlDestino == null || urlDestino.isEmpty())
		{
			throw new IllegalStateException( "url_destino from static_no_dfp not set" );
		}

		urlImagen = adItem.getAdUnitId();

		if (mWebView == null )
		{
			createNewWebAdView();
		}

		if( mWebView != null )
		{
			// Skips the load when the WebView already shows this URL, so repeated calls with the
			// same item do not fetch it again.
			if (!urlImagen.equals(mWebView.getUrl()))
			{
				mWebView.loadUrl(urlImagen);
			}

			// The listener is replaced on every call and reads the urlDestino field, so a tap
			// opens the latest item's destination.
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Only the up event opens the link and consumes the touch. Other actions
					// return false and still reach the WebView.
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
						getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urlDestino)));

						return true;
					}

					return false;
				}
			});
		}
	}

	private void createNewWebAdView()
	{
		if( getContext() == null )
		{
			return;
		}

		if( mWebView != null )
		{
			mWebView.destroy();
		}

		removeAllViews();

		mWebView = new WebView(getContext());
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		isLoaded = false;
		addView( mWebView );

		setViewParams();

		mWebView.setWebViewClient(new WebViewClient(){

			// Reset on every page start, set by a main-frame error, and checked when the page
			// finishes.
			private boolean mainFrameFailed = false;

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mainFrameFailed = false;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				if( request != null && request.isForMainFrame() )
				{
					mainFrameFailed = true;
				}
				// Any error, a subresource error included, reports failure. A subresource error
				// does not block onPageFinished, so one page can report both failure and loaded.
				isLoaded = false;
				if( mListener != null )
				{
					mListener.onBannerViewAdFailedToLoad( ERROR_WEB_VIEW );
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// WebView still calls onPageFinished after a main-frame error; returning early
				// keeps isLoaded false.
				if( mainFrameFailed )
				{
					return;
				}
				isLoaded = true;
				if( mListener != null )
				{
					mListener.onBannerViewAdLoaded();
				}
			}
		});
	}

	private void setViewParams()
	{
		ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();

		if( layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams )
		{
			RelativeLayout.LayoutParams newLayouParams = ( RelativeLayout.LayoutParams ) layoutParams;

			// The fixed 320x50 dp banner size is converted to pixels for this screen.
			newLayouParams.width = convertDpToPixel(widthInDp,getContext());
			newLayouParams.height = convertDpToPixel(heightInDp,getContext());

			newLayouParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
			newLayouParams.alignWithParent = true;
		}
	}

	@Override
	public void destroy()
	{
		if( mWebView != null )
		{
			mWebView.destroy();
			isLoaded = false;
		}
	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public boolean isLoaded()
	{
		return isLoaded;
	}

	@Override
	public void setOnBannerViewListener( OnBannerViewListener listener )
	{
		this.mListener = listener;
	}



}
