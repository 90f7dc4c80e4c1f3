/*
 * Picks the BannerView for an item: the two static ids get a StaticAdsView, and every other item,
 * including null, gets a BannerDFPView.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class BannerViewFactory {



	public static final BannerView newInstance( Context context, UEAdItem adItem )
    {

		if (adItem != null && (TextUtils.equals(adItem.getId(), "static_no_dfp_list") || TextUtils.equals(adItem.getId(),"static_no_dfp_detail")))
		{
			return new StaticAdsView(context);
		}
		else
		{
			return new BannerDFPView( context );
		}

	}

}
