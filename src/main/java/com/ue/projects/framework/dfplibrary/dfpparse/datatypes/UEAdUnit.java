/*
 * Models one ad unit: a type id, the ad unit id, and an ordered array of UEAdItem slots, each
 * carrying a position and a Bundle of parameters. Lookups go either by array index (getParams,
 * getPosition, getItem) or by the item's own position value (getItemWithPosition, getCustomItems).
 * setAdUnitId pushes the id down into the items already present, so items should be set before it.
 * The unit can travel through a Parcel and be deep-copied with clone.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UEAdUnit implements Parcelable {

    private String id;
    private String adUnitId;
    private UEAdItem[] items;

    public UEAdUnit() {

    }

    /**
     * Returns null when items is unset, the index is out of range or the slot is empty, and
     * returns the item's Bundle otherwise.
     */
    public Bundle getParams(int position) {
        if (items != null && position >= 0 && position < items.length && items[position] != null) {
            return items[position].getParams();
        }

        return null;
    }

    /**
     * Applies the same checks as getParams but returns -1 instead of null.
     */
    public int getPosition(int position) {
        if (items != null && position >= 0 && position < items.length && items[position] != null) {
            return items[position].getPosition();
        }

        return -1;
    }

    /**
     * Collects each item's position in array order, and every slot must be non-null. Returns null
     * when items is unset.
     */
    public Integer[] getPositionsList() {
        if (items != null) {
            Integer[] positions = new Integer[items.length];

            for (int i = 0; i < positions.length; i++) {
                positions[i] = items[i].getPosition();
            }

            return positions;
        }

        return null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        // Only items present at this moment receive the id. The list from getItemList is backed by
        // the array, and setItemList then stores a fresh copy of it.
        if (items != null && items.length > 0) {
            List<UEAdItem> itemList = getItemList();

            for (UEAdItem item : itemList) {
                item.setAdUnitIdCheckingSegment(adUnitId);
            }

            setItemList(itemList);
        }
    }

    public UEAdItem[] getItems() {
        return items;
    }

    public void setItems(UEAdItem[] items) {
        this.items = items;
    }

    /**
     * Returns an empty array, not null, when there are no items or none has the CUSTOM_DEFAULT
     * position.
     */
    public UEAdItem[] getCustomItems() {
        List<UEAdItem> items = new ArrayList<UEAdItem>();
        if (this.items != null) {
            for (UEAdItem item : this.items) {
                if (item.getPosition() == UEAdUnitTypes.CUSTOM_DEFAULT) {
                    items.add(item);
                }
            }
        }

        return items.toArray(new UEAdItem[items.size()]);
    }

    public UEAdItem getItem(int position) {
        return items[position];
    }

    /**
     * Returns a fixed-size list backed by items, so set writes through to the array while add and
     * remove throw. items must be non-null.
     */
    public List<UEAdItem> getItemList() {
        return Arrays.asList(items);
    }

    public void setItemList(List<UEAdItem> items) {
        setItems(items.toArray(new UEAdItem[items.size()]));
    }

    public UEAdItem getItemWithPosition(int position) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getPosition() == position) {
                    return items[i];
                }
            }
        }

        return null;
    }

    private UEAdUnit(Parcel in) {
        this.id = in.readString();
        this.adUnitId = in.readString();

        Parcelable[] itemsParcelable = in.readParcelableArray(UEAdItem.class.getClassLoader());
        if (itemsParcelable != null) {
            // copyOf retypes the Parcelable[] to UEAdItem[], and a null array from the Parcel
            // leaves items null.
            this.items = Arrays.copyOf(itemsParcelable, itemsParcelable.length, UEAdItem[].class);
        }
    }

    public static final Parcelable.Creator<UEAdUnit> CREATOR = new Parcelable.Creator<UEAdUnit>() {
        @Override
        public UEAdUnit createFromParcel(Parcel in) {
            return new UEAdUnit(in);
        }

        @Override
        public UEAdUnit[] newArray(int size) {
            return new UEAdUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.adUnitId);

        dest.writeParcelableArray(this.items, flags);
    }

    /**
     * id must be non-null. Returns true only for the six list and native unit ids listed below.
     */
    public boolean isListType() {
        return this.id.equals("banner_list")
                || this.id.equals("roba_autopromo_list")
                || this.id.equals("roba_list")
                || this.id.equals("native_appinstall")
                || this.id.equals("native_content")
                || this.id.equals("native")
                ;
    }

    public boolean isThisType(String type) {
        return TextUtils.equals(type, this.id);
    }

    /**
     * setAdUnitId runs before any items exist, so it only sets the field. Each item is then cloned
     * individually so the copy shares no items with this unit. items must be non-null.
     */
    @Override
    public UEAdUnit clone() {
        UEAdUnit clone = new UEAdUnit();
        clone.setAdUnitId(this.getAdUnitId());
        clone.setId(this.getId());

        List<UEAdItem> items = this.getItemList();
        List<UEAdItem> clonedItems = new ArrayList<UEAdItem>();
        for (UEAdItem item : items) {
            clonedItems.add(item.clone());
        }

        clone.setItemList(clonedItems);

        return clone;
    }
}
