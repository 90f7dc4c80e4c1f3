/*
 * Holds the configuration of one ad slot and turns it into the forms the ad SDKs take: Google
 * AdSize arrays, Amazon DTBAdSize values and a Bundle of targeting key/value pairs. Parsed values
 * arrive through setters. setAdUnitIdCheckingSegment rewrites the unit path from the segment and
 * suffix, which must already be set. getSizes falls back to type defaults keyed by id when no
 * explicit sizes exist. Items move between components as Parcelables, so the parcel constructor
 * and writeToParcel must read and write fields in the same order.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.device.ads.DTBAdSize;
import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;

import java.util.ArrayList;
import java.util.List;

public class UEAdItem implements Parcelable {

    // Fixed position
    public final static String FIXED_TOP = "top";
    public final static String FIXED_BOTTOM = "bottom";

    /**
     * Path separator for ad unit ids, also used as the split pattern in
     * setAdUnitIdCheckingSegment; as a regex it matches a literal slash.
     */
    public final static String TXT_BARRA = "/";

    /**
     * Position value that makes isCustom return true.
     */
    public final static int DEFAULT_CUSTOM_POSITION = UEAdUnitTypes.CUSTOM_DEFAULT;

    private String id;
    private String adUnitId;
    private int position;
	private boolean refresh;

	/**
	 * After setFixedPosition this is only "top", "bottom" or ""; the parcel constructor stores
	 * whatever was written, including null.
	 */
	private String fixedPosition;
	private String adUnitFacebookId;
	private String adUnitSegment;
	private String adUnitSufix;
	private String contentUrl;

	private String urlAds;
	/**
	 * Targeting pairs; null until setParams or addParams runs, and may hold repeated keys after
	 * addParams.
	 */
	private UEAdParam[] params;
    /**
     * Explicit sizes; when null, getSizes uses defaults chosen by id and both Amazon getters
     * return null.
     */
    private UEAdSize[] sizes;

    private int positionInJson; // Position on parsed Json for equalizing

    // Load actions.
    private int timeGap;
    private int delay;

    private boolean mDinamic;
    private boolean mHideLabel;

    private boolean preload;
    private boolean fluid;

    public UEAdItem() {

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only shifts every later read.
     */
    protected UEAdItem(Parcel in) {
        id = in.readString();
        adUnitId = in.readString();
        fixedPosition = in.readString();
        adUnitSegment = in.readString();
        adUnitSufix = in.readString();
        urlAds = in.readString();
        adUnitFacebookId = in.readString();
        position = in.readInt();
        refresh = in.readByte() != 0;
        positionInJson = in.readInt();
        timeGap = in.readInt();
        delay = in.readInt();
        preload = in.readByte() != 0;
        fluid = in.readByte() != 0;
        params = in.createTypedArray(UEAdParam.CREATOR);
        sizes = in.createTypedArray(UEAdSize.CREATOR);
        contentUrl = in.readString();
        mDinamic = in.readByte() != 0;
        mHideLabel = in.readByte() != 0;
    }

    public static final Creator<UEAdItem> CREATOR = new Creator<UEAdItem>() {
        @Override
        public UEAdItem createFromParcel(Parcel in) {
            return new UEAdItem(in);
        }

        @Override
        public UEAdItem[] newArray(int size) {
            return new UEAdItem[size];
        }
    };

    /**
     * Builds a new Bundle on each call; when params repeat a key, the later entry wins because
     * putString overwrites.
     */
    public Bundle getParams() {
		Bundle result = new Bundle();
		if (params != null) {
			for (UEAdParam param: params) {
				result.putString(param.getKey(), param.getValue());
			}
		}
		return result;
	}

	/**
	 * Replaces all params with the bundle's entries in keySet order. getString gives null for
	 * values that are not strings, so such keys keep a null value. A null bundle throws.
	 */
	public void setParams(Bundle params) {
		UEAdParam rets[] = new UEAdParam[params.size()];
		int i = 0;
		for (String key : params.keySet()) {
			String value = params.getString(key);
			rets[i] = new UEAdParam();
			rets[i].setKey(key);
			rets[i].setValue(value);
			i++;
		}
		this.params = rets;
	}

	public String getFixedPosition() {
        return fixedPosition;
    }

    /**
     * Any value other than the two fixed constants, including null, is stored as an empty string.
     */
    public void setFixedPosition(String fixedPosition) {
        if (!TextUtils.equals(fixedPosition,FIXED_BOTTOM) && !TextUtils.equals(fixedPosition,FIXED_TOP)) {
            fixedPosition = "";
        }
        this.fixedPosition = fixedPosition;
    }

	public UEAdParam[] getUEAdParams() {
		return params;
	}

	public void setUEAdParams(UEAdParam[] params) {
		this.params = params;
	}

	public String getId() {
		return id;
    }

	public void setId(String id) {
        this.id = id;
    }

    public boolean isTypeTeads() {
        return TextUtils.equals(getId(), "roba_teads");
    }

	public String getAdUnitId() {
		return adUnitId;
    }

	public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
	}


	/**
	 * Example with segment "seg" and suffix "x": "/1234/home/top" loses its leading slash and
	 * splits into 1234, home and top. home is replaced by seg, the parts are rejoined as
	 * "/1234/seg/top", and the suffix turns it into "/1234/seg/top/x". With neither segment nor
	 * suffix set, the id is stored unchanged. A null adUnitId throws once either is set.
	 */
	public void setAdUnitIdCheckingSegment(String adUnitId) {
		if (!TextUtils.isEmpty(getAdUnitSegment())) {
			// Stripping the slash first keeps split from producing an empty leading element, so
			// index 1 is the second real path part.
			if (adUnitId.startsWith(TXT_BARRA)) {
				adUnitId = adUnitId.replaceFirst(TXT_BARRA,"");
			}
			String[] split = adUnitId.split(TXT_BARRA);
			if (split.length > 1) {
				// The second path element is replaced by the segment
				split[1] = getAdUnitSegment();
				String rets = "";
				for(int i=0,max=split.length;i<max;i++) {
					String s = split[i];
					rets += TXT_BARRA+s;
				}
				adUnitId = rets;
			}

		}
		// The separator is added only when missing, so an id that already ends in a slash does not
		// get a doubled one.
		if (!TextUtils.isEmpty(getAdUnitSufix())) {
			if (!adUnitId.endsWith(TXT_BARRA)) {
				adUnitId += TXT_BARRA;
			}
			adUnitId += getAdUnitSufix();
		}
		setAdUnitId(adUnitId);
    }

	public int getPosition() {
		return position;
    }

	public void setPosition(int position) {
        this.position = position;
    }

	public boolean isRefresh() {
		return refresh;
    }

	public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

	public String getAdUnitFacebookId() {
		return adUnitFacebookId;
	}

	public void setAdUnitFacebookId(String adUnitFacebookId) {
		this.adUnitFacebookId = adUnitFacebookId;
	}

	public String getUrlAds() {
		return urlAds;
	}

	public void setUrlAds(String urlAds) {
		this.urlAds = urlAds;
	}

	public String getAdUnitSegment() {
		return adUnitSegment;
	}

	public void setAdUnitSegment(String adUnitSegment) {
		this.adUnitSegment = adUnitSegment;
	}

	public String getAdUnitSufix() {
		return adUnitSufix;
	}

	public void setAdUnitSufix(String adUnitSufix) {
		this.adUnitSufix = adUnitSufix;
	}

	public int getTimeGap() {
		return timeGap;
	}

	public void setTimeGap(int timeGap) {
		this.timeGap = timeGap;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * Appends the bundle's entries after the existing params without merging keys. For example,
	 * existing a=1 plus a bundle holding a=2 keeps both pairs, and getParams then reports a=2. A
	 * null bundle just copies the current array.
	 */
	public void addParams(Bundle params) {
		int size = 0;
		if (this.params == null) {
			size = 0;
		} else {
			size = this.params.length;
		}
		int oldSize = size;
		size += (params == null)?0:params.size();
		UEAdParam[] ret = new UEAdParam[size];
		int i=0;
		// i ends at oldSize, so the new entries fill the slots right after the copied ones.
		for(i=0;i<oldSize;i++) {
			ret[i] = this.params[i];
		}
		if (params != null) {
			for (String key : params.keySet()) {
				String value = params.getString(key);
				ret[i] = new UEAdParam();
				ret[i].setKey(key);
				ret[i].setValue(value);
				i++;
			}
		}
		this.params = ret;
	}

	public boolean isDinamic() {
		return mDinamic;
	}

	public void setDinamic(boolean mDinamic) {
		this.mDinamic = mDinamic;
	}

	public boolean isHideLabel() {
		return mHideLabel;
	}

	public void setHideLabel(boolean mHideLabel) {
		this.mHideLabel = mHideLabel;
	}

    public int getPositionInJson() {
        return positionInJson;
    }

    public void setPositionInJson(int positionInJson) {
        this.positionInJson = positionInJson;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isFluid() {
        return fluid;
    }

    public void setFluid(boolean fluid) {
        this.fluid = fluid;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public UEAdItem clone() {
		// Copies scalar fields through the setters, so fixedPosition passes through
		// setFixedPosition again and a null there becomes "".
		UEAdItem clone = new UEAdItem();
		clone.setAdUnitId(getAdUnitId());
		clone.setId(getId());
		clone.setAdUnitSufix(getAdUnitSufix());
		clone.setFixedPosition(getFixedPosition());
		clone.setAdUnitSegment(getAdUnitSegment());
		clone.setUrlAds(getUrlAds());
		clone.setAdUnitFacebookId(getAdUnitFacebookId());
        clone.setContentUrl(getContentUrl());


		clone.setPosition(getPosition());
		clone.setRefresh(isRefresh());
        clone.setPositionInJson(getPositionInJson());

        clone.setTimeGap(getTimeGap());
        clone.setDelay(getDelay());
        clone.setPreload(isPreload());
        clone.setFluid(isFluid());
		clone.setDinamic(isDinamic());
		clone.setHideLabel(isHideLabel());

		// Round-tripping through a Bundle gives the clone a fresh params array that is never null.
		// Duplicate keys collapse to one entry and the order follows the bundle.
		clone.setParams(getParams());
		// Each size is rebuilt as a new UEAdSize so the clone holds no size objects of this item.
		if (sizes != null) {
			UEAdSize[] ret = new UEAdSize[sizes.length];
			for(int i=0;i<sizes.length;i++) {
				int width = sizes[i].getWidth();
				int height = sizes[i].getHeight();
				String sizeHash = sizes[i].getSizeHash();
				ret[i] = new UEAdSize(width, height, sizeHash);
			}
			clone.setSizes(ret);
		}
		return clone;
	}

    /**
     * Converts explicit sizes to AdSize objects built from width and height only; the size hash is
     * not used here.
     */
    public AdSize[] getSizes() {
        if (sizes != null) {
            AdSize[] ret = new AdSize[sizes.length];
            for(int i=0;i<sizes.length;i++) {
                ret[i] = new AdSize(sizes[i].getWidth(),sizes[i].getHeight());
            }
            return ret;
        }
        // Without explicit sizes, fall back to the defaults of the ad unit type
        switch (id) {
            case "roba_list":
            case "roba_detail":
            case "roba":
            case "roba_fotogaleria":
                return UEAdUnitTypes.DEFAULT_ROBA_SIZES;
            case "banner":
            case "banner_list":
            case "banner_detail":
            case "banner_autopromo":
            case "banner_autopromo_list":
            case "banner_autopromo_detail":
                return UEAdUnitTypes.DEFAULT_BANNER_SIZES;
            case "roba_autopromo":
            case "roba_autopromo_list":
            case "roba_autopromo_detail":
                return UEAdUnitTypes.DEFAULT_ROBA_AUTOPROMO_SIZES;
            case "static_no_dfp":
            case "static_no_dfp_list":
            case "static_no_dfp_detail":
                return UEAdUnitTypes.DEFAULT_STATIC_NODFP_SIZES;
            // Ids outside these groups, such as roba_teads, have no default, so the method returns
            // null.
            default:
                return null;
        }
    }

	public void setSizes(UEAdSize[] sizes) {
		this.sizes = sizes;
	}

    /**
     * Keeps only sizes that carry a non-empty hash. Returns null when no sizes are set, and an
     * empty array when none of them has a hash.
     */
    public DTBAdSize[] getAmazonSizes() {

		if (sizes != null) {
			List<DTBAdSize> ret = new ArrayList<>();
			for(UEAdSize size:sizes) {
			    if (!TextUtils.isEmpty(size.getSizeHash())) {
                    DTBAdSize newSize = new DTBAdSize(size.getWidth(), size.getHeight(), size.getSizeHash());
                    ret.add(newSize);
                }
			}
			DTBAdSize[] array = new DTBAdSize[ret.size()];
			return ret.toArray(array);
		}
		return null;
	}

	/**
	 * Uses the hash of the first size that has one; width and height are not passed.
	 */
	public DTBAdSize.DTBInterstitialAdSize getAmazonInterstitialSizes() {
		if (sizes != null) {
			for(UEAdSize size:sizes) {
                if (!TextUtils.isEmpty(size.getSizeHash())) {
                    return new DTBAdSize.DTBInterstitialAdSize(size.getSizeHash());
                }
			}
		}
		return null;
	}

	/**
	 * Matches id exactly against the list-type ids held by the shared UEDFPHelper instance.
	 */
	public boolean isListType() {
		String[] listArrays = UEDFPHelper.getInstance().getAdunitTypeListArray();
		int length = listArrays.length;
		for (int i=0;i<length;i++) {
			if (id.equals(listArrays[i])) {
				return true;
			}
		}
		return false;

	}

    public boolean isCustom() {
		return position == DEFAULT_CUSTOM_POSITION;
    }

	/**
	 * Compares the position and timing fields, the refresh, preload and fluid flags, id, urlAds
	 * and adUnitFacebookId. adUnitId, fixedPosition, segment, suffix, contentUrl, dinamic and
	 * hideLabel take no part. params and sizes are compared with ==, so separately built arrays
	 * with equal contents count as different.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UEAdItem)) {
			return  false;
		}
		UEAdItem other = (UEAdItem) o;
		return this.position == other.position &&
				this.refresh == other.refresh &&
				this.positionInJson == other.positionInJson &&
				this.timeGap == other.timeGap &&
				this.delay == other.delay &&
				this.preload == other.preload &&
				this.fluid == other.fluid &&
				TextUtils.equals(this.id, other.id) &&
				TextUtils.equals(this.urlAds, other.urlAds) &&
				TextUtils.equals(this.adUnitFacebookId, other.adUnitFacebookId) &&
				this.params == other.params &&
				this.sizes == other.sizes;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format read back by the parcel constructor; writeTypedArray
     * records a null array, which createTypedArray returns as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(adUnitId);
        dest.writeString(fixedPosition);
        dest.writeString(adUnitSegment);
        dest.writeString(adUnitSufix);
        dest.writeString(urlAds);
        dest.writeString(adUnitFacebookId);
        dest.writeInt(position);
        dest.writeByte((byte) (refresh ? 1 : 0));
        dest.writeInt(positionInJson);
        dest.writeInt(timeGap);
        dest.writeInt(delay);
        dest.writeByte((byte) (preload ? 1 : 0));
        dest.writeByte((byte) (fluid ? 1 : 0));
        dest.writeTypedArray(params, flags);
        dest.writeTypedArray(sizes, flags);
        dest.writeString(contentUrl);
        dest.writeByte((byte) (mDinamic ? 1 : 0));
        dest.writeByte((byte) (mHideLabel ? 1 : 0));
    }
}
