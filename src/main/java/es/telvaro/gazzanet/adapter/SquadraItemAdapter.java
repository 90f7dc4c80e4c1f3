/*
 * Lets the user pick up to two favourite teams from a list of rows, each showing a logo, a name
 * and a selected or unselected mark. Selection is held as team term ids in a list the caller
 * supplies, and a click edits that list in place. After each click the listener receives the same
 * list and every row is rebound, so each row reads the new count.
 */
package es.telvaro.gazzanet.adapter;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.Squadra;
import es.telvaro.gazzanet.fragments.SquadraSelectionFragment;

import java.util.List;

/**
 * <p>
 * Adaptador para seleccionar hasta dos equipos favoritos
 */
public class SquadraItemAdapter extends RecyclerView.Adapter<SquadraItemAdapter.ViewHolder> {

    public static final String SQUADRA_CUORE = "SQUADRA_CUORE";

    private final List<Squadra> mValues;
    private final SquadraSelectionFragment.OnSquadraCoreListener mListener;
    /**
     * Term ids of the chosen teams, the caller's own list; the click handler never raises it above
     * two entries.
     */
    private List<String> mSelected;

    public SquadraItemAdapter(List<Squadra> items, List<String> selected, SquadraSelectionFragment.OnSquadraCoreListener listener) {
        mValues = items;
        mListener = listener;
        mSelected = selected;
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
        // The logo is loaded only when its URL is non-empty.
        if (!TextUtils.isEmpty(holder.mItem.getLogopng()))
            Picasso.get().load(holder.mItem.getLogopng()).into(holder.mImageFile);

        if (mSelected.contains(holder.mItem.getTermId())) {
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mUnselectedView.setVisibility(View.GONE);
        } else {
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mUnselectedView.setVisibility(View.VISIBLE);
            // While fewer than two teams are chosen, unselected marks keep a white multiply tint;
            // at two, they take the divider colour to show that no more can be added.
            if (mSelected.size() < 2) {
                holder.mUnselectedView.setColorFilter(ContextCompat.getColor(holder.mView.getContext(), R.color.ue_white), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.mUnselectedView.setColorFilter(ContextCompat.getColor(holder.mView.getContext(), R.color.divider_draw), PorterDuff.Mode.MULTIPLY);
            }
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A team is added only if fewer than two are chosen and it is not already there,
                // and it is removed if present. With [a, b], tapping c leaves the list unchanged
                // and tapping a gives [b].
                if (mSelected.size() < 2 && !mSelected.contains(holder.mItem.getTermId())) {
                    mSelected.add(holder.mItem.getTermId());
                } else if (mSelected.contains(holder.mItem.getTermId())) {
                    mSelected.remove(holder.mItem.getTermId());
                }
                // The listener gets the same list object, and the rows are rebound only inside
                // this branch, so without a listener the marks and tints are not redrawn.
                if (null != mListener) {
                    mListener.onSquadrasChangeListener(mSelected);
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
        private final ImageView mImageFile;
        private final TextView mTabName;
        private final View mSelectedView;
        private final ImageView mUnselectedView;
        private Squadra mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTabName = (TextView) view.findViewById(R.id.tab_name);
            mSelectedView = view.findViewById(R.id.select_image);
            mUnselectedView = (ImageView) view.findViewById(R.id.unselect_image);
            mImageFile = (ImageView) view.findViewById(R.id.file_img);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTabName.getText().toString() + "'";
        }
    }
}
