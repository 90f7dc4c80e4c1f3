package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of items of type T with ad slots of type H and section headers.
 *
 * Rows are built from the items in order. Each slot i goes in at positions[i], an index in the
 * list of items and slots, with the slots placed before it counted in; slots are placed in order of
 * position, and a slot with a null or negative position, or a position past the end of the list,
 * is left out. A section header row goes before every item for which
 * {@link #isTheSameSection(Object, Object)} with the previous item (null for the first one) is
 * false.
 *
 * View types: items use {@link #getItemViewTypeCustomization(int)}, which must stay below
 * {@link #getViewTypeCount()}; section headers use getViewTypeCount() and slots
 * getViewTypeCount() + 1.
 */
public abstract class SectionablePublicidadRecyclerAdapter<T, H> extends PublicidadRecyclerAdapter<H> {

    /**
     * These are row kinds used inside rowList, not view types.
     */
    private static final int ROW_ITEM = 0;
    private static final int ROW_SECTION = 1;
    private static final int ROW_HUECO = 2;

    /**
     * The row view of an ad slot: an empty container the slot's view is put into.
     */
    public static class HuecoViewHolder extends RecyclerView.ViewHolder {
        public HuecoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final List<T> itemList = new ArrayList<>();
    private final List<H> huecoList = new ArrayList<>();
    private Integer[] huecoPositions;
    /**
     * Each row as {kind, index in the item or slot list}; null until first needed.
     */
    private List<int[]> rowList;

    public SectionablePublicidadRecyclerAdapter(Context context, Class<T> itemClass, Class<H> huecoClass) throws NullPointerException {
        this(context, null, null, itemClass, huecoClass);
    }

    public SectionablePublicidadRecyclerAdapter(Context context, List<T> items, Class<T> itemClass, Class<H> huecoClass) {
        this(context, items, null, itemClass, huecoClass);
    }

    /**
     * @param positions the position of each slot, in slot order
     */
    public SectionablePublicidadRecyclerAdapter(Context context, List<T> items, List<H> huecos, Class<T> itemClass,
                                                Class<H> huecoClass, Integer... positions) {
        // The lists are copied, so later changes to the caller's lists do not show in the adapter.
        if (items != null) {
            itemList.addAll(items);
        }
        if (huecos != null) {
            huecoList.addAll(huecos);
        }
        // The array is cloned so later writes to the caller's array do not move slots.
        huecoPositions = positions != null ? positions.clone() : null;
    }

    /**
     * An adapter with slots only.
     */
    public SectionablePublicidadRecyclerAdapter(Context context, List<H> huecos, Class<T> itemClass, Class<H> huecoClass,
                                                Integer... positions) {
        this(context, null, huecos, itemClass, huecoClass, positions);
    }

    // region Overridables

    public boolean isTheSameSection(T previous, T next) {
        return true;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType);

    public abstract void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, T item);

    /**
     * Returns no holder, so a subclass whose isTheSameSection creates section rows must override
     * this too.
     */
    public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return null;
    }

    public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, T item) {
    }

    /**
     * View type of the item row at an adapter position.
     */
    public int getItemViewTypeCustomization(int position) {
        // Receives the adapter position, counting section and slot rows.
        return 0;
    }

    /**
     * Number of item view types.
     */
    public int getViewTypeCount() {
        // Counts item types only. Sections and slots take the next two numbers: with 2 item types
        // (0 and 1), sections are 2 and slots 3.
        return 1;
    }

    // endregion

    // region Content

    /**
     * The item of an item row or of a section header row, or null for a slot row.
     */
    public T getItem(int position) {
        int[] row = rows().get(position);
        // A section row gives the item it opens.
        return row[0] == ROW_HUECO ? null : itemList.get(row[1]);
    }

    /**
     * @return the adapter position of the row showing the given slot view, or null
     */
    public Integer getPositionInAdapter(View huecoView) {
        if (huecoView == null) {
            return null;
        }
        List<int[]> rows = rows();
        for (int position = 0; position < rows.size(); position++) {
            int[] row = rows.get(position);
            // Views are compared by identity. The search is linear in the number of rows.
            if (row[0] == ROW_HUECO && huecoViewOf(huecoList.get(row[1])) == huecoView) {
                return position;
            }
        }
        return null;
    }

    public void clear() {
        itemList.clear();
        huecoList.clear();
        huecoPositions = null;
        // Runs after huecoList is emptied, so every slot view is forgotten.
        keepHuecoViewsOf(huecoList);
        rowList = null;
        notifyDataSetChanged();
    }

    private List<int[]> rows() {
        if (rowList == null) {
            // Rows are built after construction and after clear only. Nothing else here drops the
            // cache.
            rowList = buildRows();
        }
        return rowList;
    }

    private List<int[]> buildRows() {
        List<int[]> content = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            content.add(new int[]{ROW_ITEM, i});
        }

        // Slots are inserted in ascending position, so each position counts the slots inserted
        // before it. With 3 items and positions {1, 2}, the content is [I0, H0, H1, I1, I2].
        for (int[] slot : sortedSlots(huecoPositions, huecoList.size())) {
            // A position equal to the current size appends the slot. Because the content grows, a
            // later slot can go further: with 2 items and positions {2, 3}, both slots are
            // appended.
            if (slot[0] <= content.size()) {
                content.add(slot[0], new int[]{ROW_HUECO, slot[1]});
            }
        }

        List<int[]> rows = new ArrayList<>();
        T previous = null;
        for (int[] row : content) {
            // Slot rows do not change previous, so a slot between two items of one section adds no
            // header. A header always sits directly before its item, after any slot.
            if (row[0] == ROW_ITEM) {
                T item = itemList.get(row[1]);
                if (!isTheSameSection(previous, item)) {
                    rows.add(new int[]{ROW_SECTION, row[1]});
                }
                previous = item;
            }
            rows.add(row);
        }
        return rows;
    }

    // endregion

    // region RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = rows().get(position);
        if (row[0] == ROW_SECTION) {
            // Item types must stay below getViewTypeCount() or they would collide with the section
            // and slot types.
            return getViewTypeCount();
        } else if (row[0] == ROW_HUECO) {
            return getViewTypeCount() + 1;
        }
        return getItemViewTypeCustomization(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == getViewTypeCount()) {
            return onCreateViewHolderSection(parent);
        } else if (viewType == getViewTypeCount() + 1) {
            return onCreateViewHolderHueco(parent);
        }
        return onCreateViewHolderItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] row = rows().get(position);
        if (row[0] == ROW_SECTION) {
            onBindViewHolderSection(holder, position, itemList.get(row[1]));
        } else if (row[0] == ROW_HUECO) {
            // row[1] is the slot's index in huecoList, passed on as positionInList.
            bindHuecoRow(holder, row[1], huecoList.get(row[1]));
        } else {
            onBindViewHolderItem(holder, position, itemList.get(row[1]));
        }
    }

    // endregion
}
