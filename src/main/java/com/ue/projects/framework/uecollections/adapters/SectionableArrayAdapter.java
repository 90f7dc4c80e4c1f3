package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter of items of type T with section rows: a section row goes before every item for
 * which {@link #isTheSameSection(Object, Object)} with the previous item (null for the first one)
 * is false.
 *
 * Positions given to and by this adapter are list positions, section rows included.
 * {@link #getItem(int)} gives null for a section row, and section rows are not enabled. Item rows
 * use the view types of {@link #getItemViewTypeCustomization(int)}, which must stay below
 * {@link #getViewTypeCountCustomization()}; section rows use getViewTypeCountCustomization().
 */
public abstract class SectionableArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * For each list row, the index of its item; a section row before item i is stored as -(i + 1).
     * Null until first needed, and again after every data change.
     */
    private List<Integer> rowList;

    public SectionableArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public SectionableArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    // region Overridables

    public abstract int getViewTypeCountCustomization();

    public abstract int getItemViewTypeCustomization(int position);

    /**
     * @param positionList        list position of the row
     * @param positionSectionList index of the item in the adapter's items
     */
    public abstract View getItemView(int positionList, int positionSectionList, T item, View convertView, ViewGroup parent);

    /**
     * @param section the item the section starts with
     */
    public abstract View getSectionView(int position, T section, View convertView, ViewGroup parent);

    /**
     * With this default, no item ever opens a section, not even the first, so there are no section
     * rows.
     */
    public boolean isTheSameSection(T previous, T next) {
        return true;
    }

    // endregion

    private List<Integer> rows() {
        // Built lazily and cached until notifyDataSetChanged or notifyDataSetInvalidated. Items
        // changed without either call leave the rows stale.
        if (rowList == null) {
            List<Integer> rows = new ArrayList<>();
            T previous = null;
            // super.getCount and super.getItem are used because this class's own overrides count
            // rows, section rows included.
            for (int i = 0; i < super.getCount(); i++) {
                T item = super.getItem(i);
                if (!isTheSameSection(previous, item)) {
                    // The -(i + 1) encoding keeps item 0's section row (-1) apart from item 0
                    // itself. For items x0, x1, y2 with sections starting at x0 and y2, the rows
                    // are [-1, 0, 1, -3, 2] and getCount is 5.
                    rows.add(-(i + 1));
                }
                rows.add(i);
                previous = item;
            }
            rowList = rows;
        }
        return rowList;
    }

    private boolean isSection(int position) {
        return rows().get(position) < 0;
    }

    private int itemIndex(int position) {
        int row = rows().get(position);
        // Undoes the encoding. For example, -3 gives item 2.
        return row < 0 ? -row - 1 : row;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is dropped before observers are told, so their re-queries see the new rows.
        rowList = null;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        rowList = null;
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return rows().size();
    }

    @Override
    public T getItem(int position) {
        return isSection(position) ? null : super.getItem(itemIndex(position));
    }

    @Override
    public int getViewTypeCount() {
        // The extra type is for section rows, which are numbered getViewTypeCountCustomization().
        return getViewTypeCountCustomization() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type hook gets the list position, section rows included, not the item index.
        return isSection(position) ? getViewTypeCountCustomization() : getItemViewTypeCustomization(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row, which is how section rows are
        // kept disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSection(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // For a section row, the index is the item that opens the section, and that item is passed
        // to getSectionView.
        int index = itemIndex(position);
        if (isSection(position)) {
            return getSectionView(position, super.getItem(index), convertView, parent);
        }
        return getItemView(position, index, super.getItem(index), convertView, parent);
    }
}
