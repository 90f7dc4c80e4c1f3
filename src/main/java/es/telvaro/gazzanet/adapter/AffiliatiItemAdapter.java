/*
 * Lists affiliated blogs by name and logo and lets the user select up to two of them by blog id.
 * The caller passes in the selection list, and each tap changes it in place and hands it to the
 * listener. After every change all rows are redrawn. Unselected rows then switch tint between
 * white, when more can be picked, and a divider colour, when the limit of two is reached.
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
import es.telvaro.gazzanet.data.Affiliati;
import es.telvaro.gazzanet.fragments.AffiliatiSelectionFragment;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Affiliati} and makes a call to the
 * specified {@link AffiliatiSelectionFragment.OnAffiliatiListener}.
 */
public class AffiliatiItemAdapter extends RecyclerView.Adapter<AffiliatiItemAdapter.ViewHolder> {

    public static final String AFFILIATI_SELECTED = "AFFILIATI_SELECTED";
    private final List<Affiliati> mValues;
    private final AffiliatiSelectionFragment.OnAffiliatiListener mListener;
    /**
     * Blog ids currently selected; this is the list object the caller passed in, so changes made
     * here are visible to the caller.
     */
    private List<String> mSelected;

    public AffiliatiItemAdapter(List<Affiliati> items, List<String> selected, AffiliatiSelectionFragment.OnAffiliatiListener listener) {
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
        holder.mTabName.setText(mValues.get(position).getBlogname());
        // The logo is loaded only when a URL is present, with a placeholder shown while it loads.
        if (!TextUtils.isEmpty(holder.mItem.getLogomobile())) {
            Picasso.get().load(holder.mItem.getLogomobile()).placeholder(R.mipmap.ic_document).into(holder.mImageFile);
        }
        if (mSelected.contains(holder.mItem.getBlogId())) {
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mUnselectedView.setVisibility(View.GONE);
        } else {
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mUnselectedView.setVisibility(View.VISIBLE);
            // Fewer than two picks means this row can still be selected, shown by a white tint; at
            // two, unselected rows are greyed with the divider colour.
            if (mSelected.size() < 2) {
                holder.mUnselectedView.setColorFilter(
                        ContextCompat.getColor(holder.mView.getContext(), R.color.ue_white),
                        PorterDuff.Mode.MULTIPLY);

            } else {
                holder.mUnselectedView.setColorFilter(
                        ContextCompat.getColor(holder.mView.getContext(), R.color.divider_draw),
                        PorterDuff.Mode.MULTIPLY);
            }
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with [a] selected, tapping b gives [a, b]; tapping c then changes
                // nothing because the limit is reached; tapping a gives [b].
                if (mSelected.size() < 2 && !mSelected.contains(holder.mItem.getBlogId())) {
                    mSelected.add(holder.mItem.getBlogId());
                } else if (mSelected.contains(holder.mItem.getBlogId())) {
                    mSelected.remove(holder.mItem.getBlogId());
                }
                if (null != mListener) {
                    // Notify the listener that the selection has changed.
                    mListener.onAffiliatiChangeListener(mSelected);
                    // Redraws every row, since reaching or leaving the limit of two changes the
                    // tint of all unselected rows.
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
        private final ImageView mUnselectedView;
        private final ImageView mImageFile;
        private Affiliati mItem;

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
