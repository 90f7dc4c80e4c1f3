/*
 * Adds a contextual-action-bar multi-select mode to a ListView. attachMultiSelectionController
 * builds a Controller, keeps it in a static field and installs its Callbacks object as the list's
 * long-click listener. A long click starts a support action mode with that same object as
 * callback. While the mode is active, the list uses multiple-choice mode and Callbacks takes over
 * item clicks, forwarding each check change to the client listener and ending the mode once
 * nothing is checked. Ending the mode unchecks everything, restores the earlier click listener and
 * later turns choice mode off. Checked IDs survive recreation through saveInstanceState and
 * restoreInstanceState.
 */
package es.telvaro.gazzanet.utils;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import java.util.HashSet;

public class MultiSelectionUtil {

    /**
     * Holds only the most recently attached controller; attaching to another list replaces it.
     */
    static Controller controller;

    public static Controller attachMultiSelectionController(final ListView list, final AppCompatActivity activity, final MultiChoiceModeListener listener){
        return controller = new Controller(list, activity, listener);
    }

    public static Controller getContoller(){
        return controller;
    }

    public static class Controller {

        private final ListView mListView;
        private final AppCompatActivity mActivity;
        private final MultiChoiceModeListener mListener;

        private Callbacks mCallbacks = null;
        /**
         * Position and ID pairs to check when the action mode is created; filled by a long click
         * or by a state restore.
         */
        private  HashSet<Pair<Integer, Long>> mItemsToCheck;
        // This will be non-null if we are currently in selection mode.
        private ActionMode mActionMode = null;
        /**
         * The click listener that was in place before selection mode, put back when the mode is
         * destroyed.
         */
        private AdapterView.OnItemClickListener mOldItemClickListener;

        // Turns the ListView choice mode off once selection mode has ended.
        private final Runnable mSetChoiceModeNoneRunnable = new Runnable() {
            @Override
            public void run() {
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            }
        };

        private Controller(ListView listView, AppCompatActivity activity, MultiChoiceModeListener listener) {
            mListView = listView;
            mActivity = activity;
            mListener = listener;
            // This one Callbacks instance later also serves as the action-mode callback and the
            // item-click listener, so all three roles share this controller's state.
            listView.setOnItemLongClickListener(mCallbacks = new Callbacks());
        }

        public ActionMode.Callback getCallback(){
            return mCallbacks;
        }

        public void clearItemsChecked(){
            // Drops pending items so the next action mode starts with nothing pre-checked unless a
            // long click or restore fills the set again.
            mItemsToCheck = null;
        }

        public void finish(){
            if(mActionMode != null)mActionMode.finish();
        }

        public void restoreInstanceState(Bundle inState) {
            if(inState != null) {
                String key = getStateKey();
                // Reads the same key that saveInstanceState writes, which is derived from the
                // list's view ID.
                long[] checkedIds=  inState.getLongArray(key);
                if(checkedIds != null && checkedIds.length > 0) {
                    HashSet<Long> idsToCheckOnRestore = new HashSet<Long>();
                    for (long id : checkedIds) {
                        idsToCheckOnRestore.add(id);
                    }
                    // Restore takes effect only if the adapter already holds data; with no adapter
                    // it returns without starting selection mode.
                    tryRestoreInstanceState(idsToCheckOnRestore);
                }
            }
        }

        public void saveInstanceState(Bundle outState) {

            if(mActionMode != null){
                // IDs are saved only while selection mode is active and only for stable-ID
                // adapters, since restore matches items back by ID rather than position.
                if(mListView.getAdapter().hasStableIds()){
                    outState.putLongArray(getStateKey(), mListView.getCheckedItemIds());
                }
            }
        }

        private String getStateKey() {
            // Lists with different view IDs get different keys, for example MultiSelectionUtil_42
            // for ID 42.
            return MultiSelectionUtil.class.getSimpleName() + "_" + mListView.getId();
        }

        private void tryRestoreInstanceState(HashSet<Long> idsToCheckOnRestore){
            if(idsToCheckOnRestore == null || mListView.getAdapter() == null)return;
            boolean requestStarted = false;
            Adapter adapter = mListView.getAdapter();
            // Maps each saved ID back to its current position, so items that moved are still
            // checked; IDs no longer in the adapter are ignored.
            for(int  i = adapter.getCount() -1 ; i >= 0 ; i--){
                if(idsToCheckOnRestore.contains(adapter.getItemId(i))){
                    if(mItemsToCheck == null) mItemsToCheck = new HashSet<>();
                    mItemsToCheck.add(new Pair<>(i, adapter.getItemId(i)));
                    requestStarted = true;
                }
            }
            if(requestStarted){ // Ensure we have SOMETHING to display that is checked, otherwise we won't have ActionMode to display
                mActionMode = mActivity.startSupportActionMode(mCallbacks);
            }
        }

        public final class Callbacks implements ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

            @Override
            public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Selection mode is set up only if the client accepts creation; returning false
                // leaves the list and its listeners untouched.
                if (mListener.onCreateActionMode(mode, menu)) {
                    mActionMode = mode;
                    mOldItemClickListener = mListView.getOnItemClickListener();
                    mListView.setOnItemClickListener(this);
                    mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    // Cancels a switch back to no-choice mode still pending from the previous
                    // mode's teardown, which would otherwise undo the MULTIPLE mode just set.
                    mListView.removeCallbacks(mSetChoiceModeNoneRunnable);
                    if(mItemsToCheck != null){
                        for(Pair<Integer, Long> itemToCheck : mItemsToCheck){
                            // Pre-checks the long-clicked or restored items and reports each one
                            // to the client as checked.
                            mListView.setItemChecked(itemToCheck.first, true);
                            mListener.onItemCheckedStateChanged(mActionMode,itemToCheck.first,
                                    itemToCheck.second,
                                    true);
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return mListener.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return mListener.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                mListener.onDestroyActionMode(mode);
                // Unchecks every recorded position before leaving, so the list shows no selection
                // after the mode ends.
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                if(checked != null){
                    for(int i=0;i<checked.size();i++){
                        mListView.setItemChecked(checked.keyAt(i), false);
                    }
                }
                mListView.setOnItemClickListener(mOldItemClickListener);
                mActionMode = null;
                // Re-set the choice mode at the end of currently-pending operations.
                mListView.post(mSetChoiceModeNoneRunnable);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView toggles the item before calling this
                // listener, so this reads the item's new state.
                boolean checked = mListView.isItemChecked(position);
                mListener.onItemCheckedStateChanged(mActionMode, position,  id, checked);

                if (!checked) {
                    SparseBooleanArray checkedPos = mListView.getCheckedItemPositions();
                    if (checkedPos != null) {
                        // After an uncheck, looks for any other checked position; the mode ends
                        // only when none is left, for example when the last of two checked items
                        // is unchecked.
                        for (int i = 0; !checked && i < checkedPos.size(); i++) {
                            if (checkedPos.valueAt(i)) {
                                checked = true;
                            }
                        }
                    }
                }
                if (!checked) {
                    mActionMode.finish();
                }
            }

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mActionMode != null) {
                    // While a mode is already active, the long click is not consumed here.
                    return false;
                }
                // A fresh set replaces any restored items, so only the long-clicked item starts
                // checked.
                mItemsToCheck = new HashSet<>();
                mItemsToCheck.add(new Pair<>(position, id));
                mActionMode = mActivity.startSupportActionMode(this);
                return true;
            }

        }

        }

    /**
     * Client callback: the usual action-mode methods plus a notice for each item checked or
     * unchecked.
     */
    public interface MultiChoiceModeListener extends ActionMode.Callback {

        /**
         * Called when an item is checked or unchecked during selection mode.
         *
         * @param mode
         *            The {@link ActionMode} providing the selection mode
         * @param position
         *            Adapter position of the item that was checked or unchecked
         * @param id
         *            Adapter ID of the item that was checked or unchecked
         * @param checked
         *            <code>true</code> if the item is now checked, <code>false</code> if the item is
         *            now unchecked.
         */
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked);
    }

}
