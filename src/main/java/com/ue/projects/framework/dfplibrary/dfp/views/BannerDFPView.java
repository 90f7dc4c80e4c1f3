/*
 * Wraps one AdManagerAdView in a RelativeLayout and loads banners described by a UEAdItem,
 * optionally running an Amazon bid request first and building the Ad Manager request from its
 * response. loadAd creates the inner view on demand, then either calls loadDFPBanner directly or
 * starts the Amazon request, which falls back to loadDFPBanner on failure. The retry flag is set
 * only on the Amazon path and cleared by loadDFPBanner, so an Ad Manager failure after an
 * Amazon-backed load can fall back once to a plain request. isLoaded follows the ad listener
 * callbacks and is reset whenever the inner view is replaced or destroyed.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerDFPView extends RelativeLayout implements BannerView
{

	public static final String GOOGLE_ADUNITID_EXAMPLE = "/6499/example/banner";


	/**
	 * Protected so UEBannerView, in the same package, can read the ad size for getAdViewSize.
	 */
	protected AdManagerAdView mPublisherAdView;
	private OnBannerViewListener mListener;
	private boolean isLoaded = false;
	/**
	 * True only between starting an Amazon-backed load and the next loadDFPBanner call.
	 */
	private boolean retry = false;


	public BannerDFPView( Context context )
	{
		super( context );
	}

	public BannerDFPView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public BannerDFPView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
	}

	public BannerDFPView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );
	}

	@Override
	public void destroy()
	{
		if( mPublisherAdView != null )
		{
			mPublisherAdView.destroy();
			isLoaded = false;
		}
	}

	private void createNewPublisherAdView()
	{
		createNewPublisherAdView(null);
	}

	/**
	 * The listener below captures ueAdItem for its retry and its impression log. The no-arg
	 * overload passes null, which turns off the retry for that view.
	 */
	private void createNewPublisherAdView(final UEAdItem ueAdItem)
	{
		if( getContext() == null )
		{
			return;
		}

		if( mPublisherAdView != null )
		{
			mPublisherAdView.destroy();
		}

		removeAllViews();

		mPublisherAdView = new AdManagerAdView(getContext());
		isLoaded = false;
		addView( mPublisherAdView );

		// Runs after addView because addView is what assigns RelativeLayout.LayoutParams; before
		// it, getLayoutParams would return null.
		setViewParams();

		mPublisherAdView.setAdListener( new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				isLoaded = true;
				if( mListener != null )
				{
					mListener.onBannerViewAdLoaded();
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError)
			{
				// Code to be executed when an ad request fails.
				if (ueAdItem != null && retry) {
					// loadDFPBanner clears retry first, so a second failure takes the else branch.
					loadDFPBanner(ueAdItem);
				}
				else {
					super.onAdFailedToLoad(adError);
					isLoaded = false;
					if (mListener != null) {
						mListener.onBannerViewAdFailedToLoad(adError.getCode());
					}
				}
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
				Log.d("BannerDFPView", "onAdImpression: " + (ueAdItem != null ? ueAdItem.getAdUnitId() : null));
			}

		} );
	}

	private void setViewParams()
	{
		ViewGroup.LayoutParams layoutParams = mPublisherAdView.getLayoutParams();

		if( layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams )
		{
			RelativeLayout.LayoutParams newLayouParams = ( RelativeLayout.LayoutParams ) layoutParams;

			newLayouParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			newLayouParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

			newLayouParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
			newLayouParams.alignWithParent = true;
		}
	}

	/**
	 * Load banners
	 *
	 * @param ueAdItem with data to load
	 * @throws IllegalStateException When null ad unit param
	 */
	@Override
	public void loadAd(final UEAdItem ueAdItem,  boolean loadAmazon) throws IllegalStateException
	{

		// Checked before any view work, so a bad item throws without touching the current ad.
		if( ueAdItem == null || ueAdItem.getAdUnitId() == null)
		{
			throw new IllegalStateException( "AdUnitId not set" );
		}

		if( mPublisherAdView == null )
		{
			createNewPublisherAdView(ueAdItem);
		}

		if( mPublisherAdView != null )
		{

			// Amazon is skipped when it was not asked for or when the item has no Amazon sizes,
			// whether null or an empty array.
			if (!loadAmazon || (ueAdItem.getAmazonSizes() == null || ueAdItem.getAmazonSizes().length <= 0))
			{
				loadDFPBanner(ueAdItem);
			}
			else {
				// Set before the bid request so a later Ad Manager failure can fall back to a
				// plain request.
				retry = true;

				DTBAdRequest adLoader = new DTBAdRequest();
				adLoader.setSizes(ueAdItem.getAmazonSizes());

				adLoader.loadAd(new DTBAdCallback() {
					@Override
					public void onFailure(AdError adError) {
						Log.e("AmazonAdError", "Oops banner ad load has failed: " + adError.getMessage());
						// A failed bid still shows an ad: the plain request runs, and it clears
						// retry.
						loadDFPBanner(ueAdItem);
					}

					@Override
					public void onSuccess(DTBAdResponse dtbAdResponse) {
						DTBAdUtil dtbAdUtil = DTBAdUtil.INSTANCE;
						// Builder prefilled with the bid's targeting, then given the same extras
						// and content URL as a plain request.
						AdManagerAdRequest.Builder builder = dtbAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse);
						if (ueAdItem.getParams() != null) {
							builder.addNetworkExtrasBundle(AdMobAdapter.class, ueAdItem.getParams());
						}
						if (ueAdItem.getContentUrl() != null) {
							builder.setContentUrl(ueAdItem.getContentUrl());
						}

						UEDFPStructureContainer uedfpStructureContainer = UEDFPStructureContainer.getInstance();
						if (uedfpStructureContainer != null && uedfpStructureContainer.getAdBuilderInterface() != null) {
							// Passes true here, where loadDFPBanner passes false, so the app hook
							// can tell the Amazon-built request apart.
							uedfpStructureContainer.getAdBuilderInterface().appManagementBuilder(builder, true);
						}
						AdManagerAdRequest request = builder.build();

						// A view already bound to a different ad unit is swapped for a new one,
						// because an Ad Manager view accepts its ad unit id only once. The new
						// view's listener has no item, so it will not retry.
						if (!ueAdItem.getAdUnitId().equals(mPublisherAdView.getAdUnitId()) && mPublisherAdView.getAdUnitId() != null) {
							createNewPublisherAdView();
						}

						if (!TextUtils.isEmpty(ueAdItem.getAdUnitId())) {
							if (!ueAdItem.getAdUnitId().equals(mPublisherAdView.getAdUnitId())) {
								mPublisherAdView.setAdUnitId(ueAdItem.getAdUnitId());
							}
							if (ueAdItem.isFluid()) {
								mPublisherAdView.setAdSizes(AdSize.FLUID);
							} else {
								mPublisherAdView.setAdSizes(ueAdItem.getSizes());
							}
							mPublisherAdView.loadAd(request);

							// Safe to read index 0: this callback only runs when the check above
							// found at least one Amazon size.
							Log.i("AmazonAd", "AdUnit: " + ueAdItem.getAdUnitId() + " amznUuid: " + ueAdItem.getAmazonSizes()[0].getSlotUUID() + " (" + ueAdItem.getAmazonSizes()[0].getWidth() + "," + ueAdItem.getAmazonSizes()[0].getHeight() + ")");
						}
						else {
							Log.e("Ads","Adunit empty");
						}
					}
				});
			}
		}
	}


	private void loadDFPBanner(final UEAdItem ueAdItem) {
		retry = false;
		AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

		if (ueAdItem.getContentUrl() != null) {
			builder.setContentUrl(ueAdItem.getContentUrl());
		}

		if( ueAdItem.getParams() != null )
		{
			builder.addNetworkExtrasBundle( AdMobAdapter.class, ueAdItem.getParams());
		}

		UEDFPStructureContainer uedfpStructureContainer = UEDFPStructureContainer.getInstance();
		if (uedfpStructureContainer != null && uedfpStructureContainer.getAdBuilderInterface() != null) {
			uedfpStructureContainer.getAdBuilderInterface().appManagementBuilder(builder, false);
		}
		AdManagerAdRequest request = builder.build();

		// When the ad unit changes, a view that already has a unit is replaced first, and the id
		// is then set on whichever view is current.
		if( !ueAdItem.getAdUnitId().equals( mPublisherAdView.getAdUnitId() ) )
		{
			if( mPublisherAdView.getAdUnitId() != null )
			{
				createNewPublisherAdView();
			}

			mPublisherAdView.setAdUnitId( ueAdItem.getAdUnitId() );
		}

		mPublisherAdView.setAppEventListener(new AppEventListener() {
			@Override
			public void onAppEvent(String name, String info) {
				Log.d("BannerDFPView", "onAppEvent: " + ueAdItem.getAdUnitId() + " -> ('" + name + "', '" + info + "')");
			}
		});

		// Fluid items also keep their fixed sizes. For example, [320x50, 300x250] becomes [320x50,
		// 300x250, FLUID]. The ArrayList copy is needed because Arrays.asList returns a fixed-size
		// list.
		if( ueAdItem.isFluid() )
		{
			if( ueAdItem.getSizes() != null &&  ueAdItem.getSizes().length > 0 )
			{
				// Fluid is requested alongside the fixed sizes
				List<AdSize> listSizes = Arrays.asList(ueAdItem.getSizes());
				List<AdSize> newList = new ArrayList<AdSize>(listSizes);
				newList.add(AdSize.FLUID);
				AdSize[] sizes = newList.toArray(new AdSize[0]);
				mPublisherAdView.setAdSizes(sizes);
			}
			else
			{
				mPublisherAdView.setAdSizes( AdSize.FLUID );
			}

			mPublisherAdView.loadAd( request );
		}
		else if(ueAdItem.getSizes() != null &&  ueAdItem.getSizes().length > 0)
		{
			mPublisherAdView.setAdSizes( ueAdItem.getSizes() );
			mPublisherAdView.loadAd( request );
		}

		Log.d("BannerDFPView", "sizes for adUnit " + ueAdItem.getAdUnitId() + " -> " + "('" + Arrays.toString(mPublisherAdView.getAdSizes()) + "')");
	}

	@Override
	public void pause()
	{
		if( mPublisherAdView != null )
			mPublisherAdView.pause();
	}

	@Override
	public void resume()
	{
		if( mPublisherAdView != null )
			mPublisherAdView.resume();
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
