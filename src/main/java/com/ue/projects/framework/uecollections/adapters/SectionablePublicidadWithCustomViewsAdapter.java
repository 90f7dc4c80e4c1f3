package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of items of type T with ad slots of type H, custom views of type C and section headers.
 *
 * Rows are built in three steps:
 * <ol>
 * <li>{@link #fillListWithCustomViews} places the custom views among the items;</li>
 * <li>each slot i goes in at positions[i], an index in the resulting list with the slots placed
 * before it counted in (slots are placed in order of position; a null or negative position, or one
 * past the end of the list, leaves the slot out);</li>
 * <li>a section header row goes before every item or custom view that does not continue the
 * section of the item or custom view before it (slots are skipped):
 * {@link #isTheSameSection(Object, Object)} decides between two items (the first item is compared
 * with null), {@link #isTheSameSectionCustomView(Object, Object)} when a custom view is
 * involved.</li>
 * </ol>
 *
 * View types: items use {@link #getItemViewTypeCustomization(int)}, which must stay below
 * {@link #getViewTypeCount()}; section headers use getViewTypeCount(), slots
 * getViewTypeCount() + 1 and custom views getViewTypeCount() + 2.
 */
public abstract class SectionablePublicidadWithCustomViewsAdapter<T, H, C> extends PublicidadRecyclerAdapter<H> {

    /**
     * Row kinds are stored in the row arrays only. They are not view types, which getItemViewType
     * works out from getViewTypeCount().
     */
    private static final int ROW_ITEM = 0;
    private static final int ROW_SECTION = 1;
    private static final int ROW_HUECO = 2;
    private static final int ROW_CUSTOM_VIEW = 3;

    private static final int NO_ITEM_POSITION = -1;

    private LayoutInflater layoutInflater;
    private final List<T> itemList = new ArrayList<>();
    private final List<H> huecoList = new ArrayList<>();
    private final List<C> customViewList = new ArrayList<>();
    private Integer[] huecoPositions;
    /**
     * Each row as {kind, index in its list}, and for a section header {kind, index, kind of the
     * row it heads}; null until first needed.
     */
    private List<int[]> rowList;
    private RecyclerView attachedRecyclerView;

    public SectionablePublicidadWithCustomViewsAdapter(Context context, List<T> items, List<H> huecos, List<C> customViews,
                                                       Class<T> itemClass, Class<H> huecoClass, Class<C> customViewClass,
                                                       Integer... positions) {
        init(context, items, huecos, customViews, itemClass, huecoClass, customViewClass, positions);
    }

    /**
     * Replaces the content. Slots that are still in the new slot list keep their views (and ads).
     */
    public void init(Context context, List<T> items, List<H> huecos, List<C> customViews,
                     Class<T> itemClass, Class<H> huecoClass, Class<C> customViewClass, Integer... positions) {
        this.layoutInflater = LayoutInflater.from(context);
        itemList.clear();
        if (items != null) {
            itemList.addAll(items);
        }
        huecoList.clear();
        if (huecos != null) {
            huecoList.addAll(huecos);
        }
        customViewList.clear();
        if (customViews != null) {
            customViewList.addAll(customViews);
        }
        // Copied so that later writes to the caller's varargs array cannot move the slots once the
        // rows are built.
        huecoPositions = positions != null ? positions.clone() : null;
        keepHuecoViewsOf(huecoList);
        // Rows are rebuilt on the next call to rows(). Until the RecyclerView is notified, it
        // still holds the old count.
        rowList = null;
    }

    // region Overridables

    /**
     * Places the custom views in the list of items; returns the list to show.
     */
    public List<Object> fillListWithCustomViews(List<Object> list, List<C> customViews) {
        return list;
    }

    public boolean isTheSameSection(T previous, T next) {
        return true;
    }

    /**
     * Section check when the previous or the next row is a custom view. previous is null for the
     * first row.
     */
    public boolean isTheSameSectionCustomView(Object previous, Object next) {
        return true;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType);

    public abstract void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, T item);

    public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return null;
    }

    /**
     * @param item the item the section starts with, or null when it starts with a custom view
     */
    public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, T item) {
    }

    public RecyclerView.ViewHolder onCreateViewHolderCustomView(ViewGroup parent) {
        return null;
    }

    public void onBindViewHolderCustomView(RecyclerView.ViewHolder holder, int position, C item) {
    }

    /**
     * Whether the slot's view is created and starts loading with {@link #startLoadHuecos()},
     * before its row is shown.
     */
    public boolean hasToPreload(H hueco) {
        return false;
    }

    /**
     * View type of the item row at an adapter position.
     */
    public int getItemViewTypeCustomization(int position) {
        return 0;
    }

    /**
     * Number of item view types.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Number of rows shown before this adapter's rows by a wrapping adapter.
     */
    public int getHeaderCount() {
        return 0;
    }

    // endregion

    // region Content

    /**
     * The object of a row: an item, a slot, a custom view, or for a section header the item or
     * custom view it heads.
     */
    public Object getItem(int position) {
        int[] row = rows().get(position);
        // A section header's row[2] holds the kind of the row it heads, so its object is that item
        // or custom view.
        int kind = row[0] == ROW_SECTION ? row[2] : row[0];
        if (kind == ROW_HUECO) {
            return huecoList.get(row[1]);
        } else if (kind == ROW_CUSTOM_VIEW) {
            return customViewList.get(row[1]);
        }
        return itemList.get(row[1]);
    }

    /**
     * @return the index in the item list of the item at an adapter position, or -1 when the row is
     * not an item
     */
    public int getOriginalItemPosition(int position) {
        List<int[]> rows = rows();
        // Out-of-range positions give -1 here, where getItem would throw.
        if (position < 0 || position >= rows.size() || rows.get(position)[0] != ROW_ITEM) {
            return NO_ITEM_POSITION;
        }
        return rows.get(position)[1];
    }

    public LayoutInflater getInflater() {
        return layoutInflater;
    }

    /**
     * Hides a slot, for example when its ad failed to load: its view and the given view, when not
     * null, are set to GONE.
     */
    public void hideHueco(H hueco, View huecoView) {
        View view = huecoViewOf(hueco);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (huecoView != null) {
            huecoView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the views of the slots to preload, then starts loading every slot view.
     */
    @Override
    public void startLoadHuecos() {
        for (int[] slot : sortedSlots(huecoPositions, huecoList.size())) {
            H hueco = huecoList.get(slot[1]);
            if (hasToPreload(hueco)) {
                // attachedRecyclerView is null while the adapter is not attached to a list.
                preloadHuecoView(slot[1], hueco, attachedRecyclerView);
            }
        }
        // Called after preloading so that the views created above are among those that start
        // loading.
        super.startLoadHuecos();
    }

    private List<int[]> rows() {
        if (rowList == null) {
            rowList = buildRows();
        }
        return rowList;
    }

    private List<int[]> buildRows() {
        // The override gets copies, so changing them cannot alter itemList or customViewList. A
        // null result gives no item or custom view rows.
        List<Object> list = new ArrayList<>(itemList);
        list = fillListWithCustomViews(list, new ArrayList<>(customViewList));

        // Items keep their order, so the next item of the list tells items from custom views.
        List<int[]> content = new ArrayList<>();
        int nextItem = 0;
        if (list != null) {
            for (Object object : list) {
                // Matching is by identity, not equals. An object is an item row only if it is the
                // very next item. An item placed out of order is neither an item nor a custom
                // view, so it is left out.
                if (nextItem < itemList.size() && object == itemList.get(nextItem)) {
                    content.add(new int[]{ROW_ITEM, nextItem});
                    nextItem++;
                } else {
                    int customView = indexOfCustomView(object);
                    if (customView >= 0) {
                        content.add(new int[]{ROW_CUSTOM_VIEW, customView});
                    }
                }
            }
        }

        for (int[] slot : sortedSlots(huecoPositions, huecoList.size())) {
            // Slots come in ascending position, so each insert counts the slots before it. For
            // example, with rows [a,b,c,d] and positions {1,3} the result is [a,S0,b,S1,c,d]. A
            // position equal to the size appends.
            if (slot[0] <= content.size()) {
                content.add(slot[0], new int[]{ROW_HUECO, slot[1]});
            }
        }

        List<int[]> rows = new ArrayList<>();
        // Only item and custom view rows become previous, so a slot between two rows never starts
        // a section. The first row is compared with null. With the default overrides, which always
        // return true, no header is ever added.
        int[] previous = null;
        for (int[] row : content) {
            if (row[0] != ROW_HUECO) {
                if (!continuesSection(previous, row)) {
                    // {ROW_SECTION, index, kind}: the index and kind of the row being headed.
                    rows.add(new int[]{ROW_SECTION, row[1], row[0]});
                }
                previous = row;
            }
            rows.add(row);
        }
        return rows;
    }

    private boolean continuesSection(int[] previous, int[] row) {
        // isTheSameSection sees only item pairs, or null and the first item. Any pair involving a
        // custom view goes to isTheSameSectionCustomView.
        if (row[0] == ROW_ITEM && (previous == null || previous[0] == ROW_ITEM)) {
            return isTheSameSection(previous != null ? itemList.get(previous[1]) : null, itemList.get(row[1]));
        }
        return isTheSameSectionCustomView(previous != null ? objectOf(previous) : null, objectOf(row));
    }

    private Object objectOf(int[] row) {
        return row[0] == ROW_CUSTOM_VIEW ? customViewList.get(row[1]) : itemList.get(row[1]);
    }

    private int indexOfCustomView(Object object) {
        for (int i = 0; i < customViewList.size(); i++) {
            if (customViewList.get(i) == object) {
                return i;
            }
        }
        return -1;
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
            // With getViewTypeCount() == 1, items are 0, headers 1, slots 2 and custom views 3. An
            // item type at or above the count would be created as a header, slot or custom view.
            return getViewTypeCount();
        } else if (row[0] == ROW_HUECO) {
            return getViewTypeCount() + 1;
        } else if (row[0] == ROW_CUSTOM_VIEW) {
            return getViewTypeCount() + 2;
        }
        // position is the adapter position, with header and slot rows counted, not the index in
        // the item list.
        return getItemViewTypeCustomization(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == getViewTypeCount()) {
            return onCreateViewHolderSection(parent);
        } else if (viewType == getViewTypeCount() + 1) {
            return onCreateViewHolderHueco(parent);
        } else if (viewType == getViewTypeCount() + 2) {
            return onCreateViewHolderCustomView(parent);
        }
        return onCreateViewHolderItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] row = rows().get(position);
        if (row[0] == ROW_SECTION) {
            // A header that starts with a custom view is bound with a null item.
            onBindViewHolderSection(holder, position, row[2] == ROW_ITEM ? itemList.get(row[1]) : null);
        } else if (row[0] == ROW_HUECO) {
            bindHuecoRow(holder, row[1], huecoList.get(row[1]));
        } else if (row[0] == ROW_CUSTOM_VIEW) {
            onBindViewHolderCustomView(holder, position, customViewList.get(row[1]));
        } else {
            onBindViewHolderItem(holder, position, itemList.get(row[1]));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the preloading in startLoadHuecos().
        attachedRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attachedRecyclerView = null;
    }

    // endregion
}
