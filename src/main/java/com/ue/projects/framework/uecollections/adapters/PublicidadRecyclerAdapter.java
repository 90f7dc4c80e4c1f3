package com.ue.projects.framework.uecollections.adapters;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A list adapter with ad slots ("huecos") of type H among its rows.
 *
 * The view of a slot is asked for once, through {@link #getHuecoView}, the first time the slot is
 * shown (or preloaded), and kept while the slot stays in the adapter, so a slot's ad is not lost
 * when its row is recycled. Slots start loading their ads when {@link #startLoadHuecos()} is
 * called; a slot whose view is created after that starts loading at once.
 */
public abstract class PublicidadRecyclerAdapter<H> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View of each slot created so far (null when the slot gave none), by slot identity.
     */
    private final Map<H, View> huecoViewsBySlot = new IdentityHashMap<>();
    /**
     * Slots with a view, in the order their views were created.
     */
    private final List<H> slotsInCreationOrder = new ArrayList<>();
    /**
     * When each slot view last started loading, in milliseconds.
     */
    private final Map<View, Long> huecoLoadTimes = new IdentityHashMap<>();
    /**
     * Slot views that were on screen at the last visibility update.
     */
    private final Set<View> huecosOnScreen = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
    /**
     * Once set, this flag is never cleared here, so every slot view created afterwards starts
     * loading as soon as it exists.
     */
    private boolean huecosLoadStarted;

    // region Slot hooks

    /**
     * @param positionInList index of the slot in the slot list
     * @param parentView     the view the slot view goes in; may be null when the slot is preloaded
     * @return the view of the slot, or null for no view
     */
    public View getHuecoView(int positionInList, H huecoItem, ViewGroup parentView) {
        return null;
    }

    /**
     * Starts loading the ad of a slot.
     */
    public void startLoadHueco(View huecoView, H huecoItem) {
    }

    public void pauseHueco(View huecoView) {
    }

    public void resumeHueco(View huecoView) {
    }

    /**
     * Loads a new ad into a slot that already shows one.
     *
     * @param rootView the view that holds the slot view
     */
    public void reloadHueco(@NonNull ViewGroup rootView, H hueco) {
    }

    public boolean isHuecoLoaded(View huecoView, H hueco) {
        return false;
    }

    /**
     * Whether the slot's ad is to be replaced after the refresh time when it comes back into view.
     */
    public boolean hasToRefresh(H huecoItem) {
        return false;
    }

    // endregion

    // region Loading

    /**
     * Starts loading every slot view created so far; slot views created later start loading as
     * soon as they are created.
     */
    public void startLoadHuecos() {
        huecosLoadStarted = true;
        // The loop runs over a copy because the overridable hooks may call back into the adapter
        // and change the slot list. Iterating the live list would then throw
        // ConcurrentModificationException.
        for (H hueco : new ArrayList<>(slotsInCreationOrder)) {
            View view = huecoViewsBySlot.get(hueco);
            if (view != null) {
                startLoadSlotView(view, hueco);
            }
        }
    }

    public void pauseHuecos() {
        // Only slots that got a view are paused or resumed. Slots whose getHuecoView gave null are
        // skipped.
        for (H hueco : new ArrayList<>(slotsInCreationOrder)) {
            View view = huecoViewsBySlot.get(hueco);
            if (view != null) {
                pauseHueco(view);
            }
        }
    }

    public void resumeHuecos() {
        for (H hueco : new ArrayList<>(slotsInCreationOrder)) {
            View view = huecoViewsBySlot.get(hueco);
            if (view != null) {
                resumeHueco(view);
            }
        }
    }

    // endregion

    // region Visibility

    /**
     * To be called when the list scrolls. A slot that comes back into view is reloaded when
     * {@link #hasToRefresh} allows it, its ad is loaded and it was loaded at least refreshTime
     * seconds ago.
     */
    public void updateHuecosVisibility(RecyclerView recyclerView, int refreshTime) {
        updateSlotsOnScreen(refreshTime);
    }

    /**
     * Same as {@link #updateHuecosVisibility(RecyclerView, int)} for rows laid out in a scroll
     * view.
     */
    public void updateHuecosVisibility(ScrollView scrollView, int refreshTime) {
        updateSlotsOnScreen(refreshTime);
    }

    private void updateSlotsOnScreen(int refreshTime) {
        // One timestamp is used for the whole pass.
        long now = System.currentTimeMillis();
        Rect rect = new Rect();
        for (H hueco : new ArrayList<>(slotsInCreationOrder)) {
            View view = huecoViewsBySlot.get(hueco);
            if (view == null) {
                continue;
            }
            // isShown needs the view and all its ancestors visible. getLocalVisibleRect is false
            // when no part of the view is on screen.
            boolean onScreen = view.isShown() && view.getLocalVisibleRect(rect);
            if (!onScreen) {
                // Dropping the view when it goes off screen is what lets its next appearance count
                // as coming back into view.
                huecosOnScreen.remove(view);
            } else if (huecosOnScreen.add(view)) {
                // A null time means the slot never started loading, so it is never reloaded.
                Long loadedAt = huecoLoadTimes.get(view);
                // refreshTime is in seconds, so 30 means 30000 ms. The 1000L multiplies in long,
                // which avoids int overflow. A refreshTime of 0 or less allows a reload on every
                // reappearance.
                if (loadedAt != null && now - loadedAt >= refreshTime * 1000L
                        && hasToRefresh(hueco) && isHuecoLoaded(view, hueco)
                        && view.getParent() instanceof ViewGroup) {
                    // The time is reset before reloading, so the next refresh interval counts from
                    // this reload.
                    huecoLoadTimes.put(view, now);
                    reloadHueco((ViewGroup) view.getParent(), hueco);
                }
            }
        }
    }

    // endregion

    // region Slot views

    /**
     * Shows the slot's view in the row's view, creating the slot view the first time.
     */
    protected void bindHuecoRow(RecyclerView.ViewHolder holder, int positionInList, H hueco) {
        // When the row view is not a ViewGroup, the slot view is still created and remembered, but
        // it is not placed anywhere.
        ViewGroup container = holder.itemView instanceof ViewGroup ? (ViewGroup) holder.itemView : null;
        // containsKey, not a null check: a slot whose getHuecoView gave null is remembered as null
        // and is never asked again. Slots are matched by identity, so two equal but distinct slots
        // each get their own view.
        boolean created = !huecoViewsBySlot.containsKey(hueco);
        View view = created ? getHuecoView(positionInList, hueco, container) : huecoViewsBySlot.get(hueco);
        if (created) {
            rememberSlotView(hueco, view);
        }
        // Rebinding a slot to the row that already holds its view leaves the row untouched. A row
        // bound to a slot with no view is emptied, so it does not show the view of the slot it
        // held before.
        if (container != null && (view == null || view.getParent() != container)) {
            container.removeAllViews();
            if (view != null) {
                // A view can have only one parent, so it is taken out of the recycled row it was
                // last shown in before being added here.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
            }
        }
        // Only a newly created view starts loading. Rebinding an existing view does not reload its
        // ad.
        if (created && view != null && huecosLoadStarted) {
            startLoadSlotView(view, hueco);
        }
    }

    /**
     * Creates the slot's view ahead of its row, when it has none yet.
     */
    protected void preloadHuecoView(int positionInList, H hueco, ViewGroup parent) {
        // Once preloaded, the view is reused by bindHuecoRow and not created again.
        if (!huecoViewsBySlot.containsKey(hueco)) {
            View view = getHuecoView(positionInList, hueco, parent);
            rememberSlotView(hueco, view);
            if (view != null && huecosLoadStarted) {
                startLoadSlotView(view, hueco);
            }
        }
    }

    /**
     * @return the view created for the slot, or null
     */
    protected View huecoViewOf(H hueco) {
        return huecoViewsBySlot.get(hueco);
    }

    /**
     * Forgets the views of the slots not in the given list.
     */
    protected void keepHuecoViewsOf(List<H> huecos) {
        // An identity set is used to match the identity-keyed maps. A null list forgets every
        // slot.
        Set<H> kept = Collections.newSetFromMap(new IdentityHashMap<H, Boolean>());
        if (huecos != null) {
            kept.addAll(huecos);
        }
        // The list is rebuilt from a copy, so the kept slots keep their creation order.
        List<H> previous = new ArrayList<>(slotsInCreationOrder);
        slotsInCreationOrder.clear();
        for (H hueco : previous) {
            if (kept.contains(hueco)) {
                slotsInCreationOrder.add(hueco);
            } else {
                // A forgotten slot's view gets no more load, pause, resume or visibility handling.
                // If the slot is shown again, getHuecoView is asked for a new view.
                View view = huecoViewsBySlot.remove(hueco);
                if (view != null) {
                    huecoLoadTimes.remove(view);
                    huecosOnScreen.remove(view);
                }
            }
        }
    }

    /**
     * The row view of a slot: an empty container the slot's view is put into.
     */
    public RecyclerView.ViewHolder onCreateViewHolderHueco(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectionablePublicidadRecyclerAdapter.HuecoViewHolder(container);
    }

    /**
     * Placed slots as {position, slot index}, by position: slot i goes at positions[i]; a slot with a null or
     * negative position, or with no position, is left out.
     */
    protected static List<int[]> sortedSlots(Integer[] positions, int slotCount) {
        List<int[]> slots = new ArrayList<>();
        if (positions != null) {
            // Positions past slotCount are ignored. Slots past the end of positions have no
            // position and are left out.
            for (int i = 0; i < positions.length && i < slotCount; i++) {
                Integer position = positions[i];
                if (position != null && position >= 0) {
                    slots.add(new int[]{position, i});
                }
            }
        }
        // Ties on position go by slot index. For example, positions {5, 2, 5} give {2,1}, {5,0},
        // {5,2}.
        Collections.sort(slots, (a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
        return slots;
    }

    private void rememberSlotView(H hueco, View view) {
        huecoViewsBySlot.put(hueco, view);
        slotsInCreationOrder.add(hueco);
    }

    private void startLoadSlotView(View view, H hueco) {
        // The time is taken before loading starts, so the refresh interval counts from the start
        // of the load.
        huecoLoadTimes.put(view, System.currentTimeMillis());
        startLoadHueco(view, hueco);
    }

    // endregion
}
