/*
 * Lists menu sections and marks the one stored as the initial tab, so the user can pick which
 * section opens first. Each bind reads the INITIAL_TAB value from the INIT_CONFIGURATION
 * preferences, defaulting to "portada", and compares it with the item id. A tap only reports the
 * item to the listener and redraws the list; the adapter itself never writes the preference.
 */
package es.telvaro.gazzanet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.InitialTabItemFragment;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link MenuItem} and makes a call to the
 * specified {@link InitialTabItemFragment.OnListFragmentInteractionListener}.
 */
public class InitialTabItemAdapter extends RecyclerView.Adapter<InitialTabItemAdapter.ViewHolder> {

    private final List<MenuItem> mValues;
    private final InitialTabItemFragment.OnListFragmentInteractionListener mListener;

    public InitialTabItemAdapter(List<MenuItem> items, InitialTabItemFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_initialtabitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mTabName.setText(mValues.get(position).getName());

        // Default used when the preference is missing or the read throws.
        String initialTabId = "portada";
        try {
            initialTabId = holder.mView.getContext().getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE)
                    .getString("INITIAL_TAB", "portada");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Only a row whose id equals the stored value shows the selected mark; if no id matches,
        // every row shows as unselected.
        if (holder.mItem.getId().equals(initialTabId)) {
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mUnselectedView.setVisibility(View.GONE);
        } else {
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mUnselectedView.setVisibility(View.VISIBLE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                    // Redraws all rows so each one re-reads the preference, and the mark follows
                    // whatever value the listener stored.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView mTabName;
        private final View mSelectedView;
        private final View mUnselectedView;
        private MenuItem mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTabName = (TextView) view.findViewById(R.id.tab_name);
            mSelectedView = view.findViewById(R.id.select_image);
            mUnselectedView = view.findViewById(R.id.unselect_image);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTabName.getText().toString() + "'";
        }
    }
}
