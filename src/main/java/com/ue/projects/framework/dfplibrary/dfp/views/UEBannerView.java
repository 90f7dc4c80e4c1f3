/*
 * Hosts one BannerView, chosen by BannerViewFactory on each load, and forwards lifecycle calls and
 * the loaded state to it. Each loadAd destroys the previous child and builds a new one, so a
 * listener set after loadAd never reaches the current child. setBackgroundResource records the
 * requested resource and maps the default sentinel to resource 0.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class UEBannerView extends RelativeLayout
{

	/**
	 * A sentinel for the default background; setBackgroundResource maps it to resource 0, which
	 * clears the background.
	 */
	public static final int BACKGROUND_COLOR_DEFAULT = -1;
	private static final int BACKGROUND_INIT_COLOR = 0;
	private BannerView mAdView;
	private OnBannerViewListener mListener;
	private int mBackgroundColorResource = BACKGROUND_COLOR_DEFAULT;

	@Override
	public void setBackgroundResource( int resid )
	{
		mBackgroundColorResource = resid;
		// For example, setBackgroundResource(-1) stores -1 but applies 0.
		if( resid != BACKGROUND_COLOR_DEFAULT )
		{
			super.setBackgroundResource( resid );
		}
		else
		{
			super.setBackgroundResource( BACKGROUND_INIT_COLOR );
		}

	}

	public UEBannerView( Context context )
	{
		super( context );
	}

	public UEBannerView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public UEBannerView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
	}

	public UEBannerView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );
	}

	public void loadAd( UEAdItem ueAdItem, boolean loadAmazon ) throws IllegalStateException
	{
		if( ueAdItem == null || ueAdItem.getAdUnitId() == null )
		{
			throw new IllegalStateException( "AdUnitId not set" );
		}

		// A new child is built on every call, even for the same item, so any ad already shown is
		// dropped.
		createAdView( ueAdItem );

		if( mAdView != null )
		{
			mAdView.loadAd( ueAdItem, loadAmazon );
		}
	}

	private void createAdView( UEAdItem ueAdItem )
	{
		if( getContext() == null )
		{
			return;
		}

		removeAllViews();

		if( mAdView != null )
		{
			mAdView.destroy();
		}

		// The factory result decides whether the item is served by Ad Manager or by the WebView.
		mAdView = BannerViewFactory.newInstance( getContext(), ueAdItem );
		addView( ( View ) mAdView );

		setViewParam();

		// The child keeps the listener held at this moment; a later setOnBannerViewListener call
		// only affects children built after it.
		mAdView.setOnBannerViewListener( mListener );
	}

	private void setViewParam()
	{
		// The cast works because every BannerView made by the factory is a RelativeLayout.
		ViewGroup.LayoutParams layoutParams = (( View ) mAdView).getLayoutParams();

		if( layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams )
		{
			RelativeLayout.LayoutParams newLayouParams = ( RelativeLayout.LayoutParams ) layoutParams;

			newLayouParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			newLayouParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

			newLayouParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
			newLayouParams.alignWithParent = true;
		}
	}

	public void setOnBannerViewListener( OnBannerViewListener listener )
	{
		this.mListener = listener;
	}

	public boolean isLoaded()
	{
		if( mAdView != null )
		{
			return mAdView.isLoaded();
		}

		return false;
	}

	public void destroy()
	{
		if( mAdView != null )
		{
			mAdView.destroy();
		}
	}

	public void pause()
	{
		if( mAdView != null )
		{
			mAdView.pause();
		}
	}

	public void resume()
	{
		if( mAdView != null )
		{
			mAdView.resume();
		}
	}

	public AdSize getAdViewSize()
	{
		// Only an Ad Manager child reports a size. A static child, or having no child, returns
		// null.
		if(mAdView instanceof BannerDFPView)
		{
			AdManagerAdView adManagerAdView = ((BannerDFPView) mAdView).mPublisherAdView;
			if(adManagerAdView != null)
			{
				return adManagerAdView.getAdSize();
			}
		}

		return null;
	}

}
