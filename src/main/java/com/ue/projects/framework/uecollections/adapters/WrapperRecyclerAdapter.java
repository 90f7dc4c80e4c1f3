/*
 * Every position falls in one of three ranges, set by the header count and the inner adapter's
 * item count: headers first, inner rows next, footers last. Header and footer rows get view types
 * offset from two negative bases by their list index, and onCreateViewHolder reverses that offset
 * to find the view to wrap. Those holders are FixedViewHolder instances, so binding and recycling
 * forward only inner holders, with the header count taken off the position.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows fixed header views, then the rows of another adapter, then fixed footer views. Changes
 * the inner adapter announces are passed on with its positions moved past the headers.
 */
public class WrapperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of headers and footers: negative, so they cannot meet the inner adapter's types.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    /**
     * MIN_VALUE / 2 is -1073741824, so header types [MIN_VALUE, MIN_VALUE + headers) and footer
     * types [MIN_VALUE / 2, MIN_VALUE / 2 + footers) only overlap past 2^30 headers.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Filled only in the constructor from the caller's lists, so later changes to those lists do
     * not move any position.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private final RecyclerView.Adapter innerAdapter;

    /**
     * @param headers views shown before the adapter's rows, may be null
     * @param footers views shown after the adapter's rows, may be null
     */
    public WrapperRecyclerAdapter(ArrayList<View> headers, ArrayList<View> footers, RecyclerView.Adapter adapter) {
        if (headers != null) {
            headerViews.addAll(headers);
        }
        if (footers != null) {
            footerViews.addAll(footers);
        }
        this.innerAdapter = adapter;
        if (innerAdapter != null) {
            // Each range is shifted by the current header count; with two headers, an insert the
            // inner adapter reports at 0 is announced at 2.
            innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves of several rows cannot be passed on one by one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return innerAdapter;
    }

    /**
     * A null inner adapter counts as zero rows, so only headers and footers are shown.
     */
    private int innerCount() {
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        // With 2 headers, 3 inner rows and 1 footer, position 3 gives inner row 1, and position 5
        // gives footer index 0, type TYPE_FOOTER_BASE.
        int innerPosition = position - headers;
        if (innerPosition < innerCount()) {
            return innerAdapter.getItemViewType(innerPosition);
        }
        return TYPE_FOOTER_BASE + innerPosition - innerCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An inner view type inside either range would be taken for a header or footer, so the
        // inner adapter's types must stay outside them.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(detached(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(detached(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Inner holders are bound at the position minus the header count, the inverse of the shift
        // in getItemViewType.
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder) && innerAdapter != null) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Forwarded so the inner adapter learns which RecyclerView shows its rows.
        if (innerAdapter != null) {
            innerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (innerAdapter != null) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * A header or footer view left in an earlier list is taken out of it first.
     */
    private static View detached(View view) {
        // Android refuses to add a view that still has a parent, so the view leaves its old one
        // before a new holder wraps it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
