/*
 * Shows notification categories as rows that expand to reveal subscription options, and keeps each
 * option in step with a shared list of subscribed keys. Each option is a pair of views, one for
 * selected and one for unselected, and only one of them is visible. Tapping an option flips the
 * pair at once and sends a subscribe or unsubscribe request through the subscribe listener. The
 * key list changes only when a request succeeds; a failure rebinds every row from that list. The
 * fragment listener shows progress while a request runs, and expanded rows are tracked by category
 * name so that recycled rows open again.
 */
package es.telvaro.gazzanet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.notifications.Category;
import es.telvaro.gazzanet.fragments.NotificationFragment;
import es.telvaro.gazzanet.listeners.NotificationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Adaptador para las opciones de notificaciÃ³n
 */
public class NotificationItemAdapter extends RecyclerView.Adapter<NotificationItemAdapter.ViewHolder> {

    /**
     * Shows and hides the progress indicator around each subscribe or unsubscribe request.
     */
    private final OnFragmentInteractionListener mFragmentListener;
    private final NotificationFragment.OnSubscribeListener mListener;
    private final List<Category> mValues;
    /**
     * Keys the caller passed in, changed in place by the success callbacks; every bind reads
     * option state from it.
     */
    private List<String> mSelectedKeys;

    public interface OnFragmentInteractionListener {
        void showProgress(boolean b);
    }

    /**
     * Names of the categories whose rows are expanded; the click listener fills it and
     * loadCustomCheckBoxes reads it, so expansion survives view recycling.
     */
    private List<String> mExpandedCategories = new ArrayList<>();

    public NotificationItemAdapter(List<Category> items, List<String> subsribed, NotificationFragment.OnSubscribeListener listener, OnFragmentInteractionListener fragmentListener) {
        mValues = items;
        mSelectedKeys = subsribed;
        this.mListener = listener;
        this.mFragmentListener = fragmentListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click listeners read the category from the holder, so they act on whatever row the
        // holder was last bound to.
        holder.mItem = mValues.get(position);
        holder.mTabName.setText(mValues.get(position).getName());

        // Both branches set visibility because a recycled view may keep it from an earlier row; a
        // shield icon URL overrides the launcher icon on the first row as well.
        if (position == 0) {
            holder.mShieldImg.setVisibility(View.VISIBLE);
            holder.mShieldImg.setImageResource(R.mipmap.ic_launcher);
        } else {
            holder.mShieldImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(holder.mItem.getShieldIcon())) {
            holder.mShieldImg.setVisibility(View.VISIBLE);
            Picasso.get().load(holder.mItem.getShieldIcon()).into(holder.mShieldImg);
        }

        // One listener serves both the arrow and the whole row, and it toggles on the current
        // visibility of the news layout. Match options open only for the first row or rows with a
        // shield icon, the same rule loadCustomCheckBoxes uses.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mNotizieLayout.getVisibility() == View.VISIBLE) {

                    holder.mNotizieLayout.setVisibility(View.GONE);
                    holder.mPartitaLayout.setVisibility(View.GONE);
                    mExpandedCategories.remove(holder.mItem.getName());
                    holder.mExpandImg.setImageResource(R.mipmap.ic_down_arrow);
                } else {

                    holder.mNotizieLayout.setVisibility(View.VISIBLE);
                    if (holder.getAdapterPosition() == 0 || !TextUtils.isEmpty(holder.mItem.getShieldIcon())) {
                        holder.mPartitaLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.mPartitaLayout.setVisibility(View.GONE);
                    }
                    mExpandedCategories.add(holder.mItem.getName());
                    holder.mExpandImg.setImageResource(R.mipmap.ic_up_arrow);

                }
            }
        };

        holder.mExpandImg.setOnClickListener(ocl);
        holder.mView.setOnClickListener(ocl);

        // Rebinding restores expansion and every option from the stored lists rather than from the
        // recycled view's old state.
        loadCustomCheckBoxes(holder);
    }

    /**
     * Sets expansion from the stored names and then wires the options. The three news options are
     * exclusive. The four match options are set up only for the first row or shield rows, and they
     * do not affect each other.
     */
    private void loadCustomCheckBoxes(ViewHolder holder) {
        if (mExpandedCategories.contains(holder.mItem.getName())) {
            holder.mNotizieLayout.setVisibility(View.VISIBLE);
            if (holder.getAdapterPosition() == 0 || !TextUtils.isEmpty(holder.mItem.getShieldIcon())) {
                holder.mPartitaLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mPartitaLayout.setVisibility(View.GONE);
            }
            holder.mExpandImg.setImageResource(R.mipmap.ic_up_arrow);
        } else {
            holder.mNotizieLayout.setVisibility(View.GONE);
            holder.mPartitaLayout.setVisibility(View.GONE);
            holder.mExpandImg.setImageResource(R.mipmap.ic_down_arrow);
        }

        initCheckbox(holder, R.string.notif_tutte, holder.mSelectedViewTutte, holder.mUnselectedViewTutte, true);
        initCheckbox(holder, R.string.notif_topnews, holder.mSelectedViewTop, holder.mUnselectedViewTop, true);
        initCheckbox(holder, R.string.notif_nessuna, holder.mSelectedViewNessuna, holder.mUnselectedViewNessuna, true);

        if (holder.getAdapterPosition() == 0 || !TextUtils.isEmpty(holder.mItem.getShieldIcon())) {
            initCheckbox(holder, R.string.notif_ini, holder.mSelectedViewInizio, holder.mUnselectedViewInizio, false);
            initCheckbox(holder, R.string.notif_parziale, holder.mSelectedViewParziale, holder.mUnselectedViewParziale, false);
            initCheckbox(holder, R.string.notif_finale, holder.mSelectedViewFinale, holder.mUnselectedViewFinale, false);
            initCheckbox(holder, R.string.notif_gol, holder.mSelectedViewGol, holder.mUnselectedViewGol, false);
        }
    }

    /**
     * The key is the slug, an underscore and the lowercased label with spaces turned into
     * underscores, so slug x with a label such as "Top News" gives x_top_news. The click listeners
     * capture this key.
     */
    private void initCheckbox(final ViewHolder holder, int sufixResourceId, final View selected, final View unselected, final boolean exclusive) {
        String key = holder.mItem.getSlug() + "_" + holder.mView.getContext().getString(sufixResourceId).toLowerCase().replace(" ", "_");
        if (mSelectedKeys.contains(key)) {
            selected.setVisibility(View.VISIBLE);
            unselected.setVisibility(View.GONE);
        } else {
            selected.setVisibility(View.GONE);
            unselected.setVisibility(View.VISIBLE);
        }
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view flips at once, but the key leaves the selected list only after the
                // server reports success; on failure the rows are bound again from the list.
                selected.setVisibility(View.GONE);
                unselected.setVisibility(View.VISIBLE);
                unsubscribe(key);
            }
        });
        unselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exclusive path clicks the first selected view among Tutte, Top and Nessuna,
                // in that order. That runs its own handler, which unsubscribes its key, so
                // switching options sends an unsubscribe and then a subscribe.
                if (exclusive) checkExclusiveRadioGroup(holder);
                selected.setVisibility(View.VISIBLE);
                unselected.setVisibility(View.GONE);
                subscribe(key);
            }
        });
    }

    /**
     * Each row checks only its own three news options, and at most one performClick runs.
     */
    private void checkExclusiveRadioGroup(ViewHolder holder) {
        if (holder.mSelectedViewTutte.getVisibility() == View.VISIBLE) {
            holder.mSelectedViewTutte.performClick();
        } else if (holder.mSelectedViewTop.getVisibility() == View.VISIBLE) {
            holder.mSelectedViewTop.performClick();
        } else if (holder.mSelectedViewNessuna.getVisibility() == View.VISIBLE) {
            holder.mSelectedViewNessuna.performClick();
        }
    }

    /**
     * Progress is turned on before the request and turned off in both callbacks.
     */
    private void subscribe(final String key) {
        mFragmentListener.showProgress(true);
        mListener.notificationSubscribe(key, new NotificationListener() {
            @Override
            public void onSuccess() {
                // The key is added only on success; a failed subscribe keeps the list unchanged and
                // binds the rows again from it.
                mSelectedKeys.add(key);
                mFragmentListener.showProgress(false);
            }

            @Override
            public void onFailure(String errorMsg) {
                mFragmentListener.showProgress(false);
                // Rebinding all rows from mSelectedKeys returns the option that was flipped at
                // once to its stored state.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirrors subscribe: the key leaves the list only on success, and a failure rebinds from the
     * unchanged list.
     */
    private void unsubscribe(final String key) {
        mFragmentListener.showProgress(true);
        mListener.notificationUnsubscribe(key, new NotificationListener() {
            @Override
            public void onSuccess() {
                mSelectedKeys.remove(key);
                mFragmentListener.showProgress(false);
            }

            @Override
            public void onFailure(String errorMsg) {
                mFragmentListener.showProgress(false);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row views and one selected/unselected pair per option; mItem is replaced on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mExpandImg;
        private final TextView mTabName;
        private final ImageView mShieldImg;
        private final View mView;
        private final View mPartitaLayout;
        private final View mNotizieLayout;
        private final View mSelectedViewInizio;
        private final View mUnselectedViewInizio;
        private final View mSelectedViewParziale;
        private final View mUnselectedViewParziale;
        private final View mSelectedViewFinale;
        private final View mUnselectedViewFinale;
        private final View mSelectedViewGol;
        private final View mUnselectedViewGol;
        private final View mSelectedViewTutte;
        private final View mUnselectedViewTutte;
        private final View mSelectedViewTop;
        private final View mUnselectedViewTop;
        private final View mSelectedViewNessuna;
        private final View mUnselectedViewNessuna;
        private Category mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTabName = (TextView) view.findViewById(R.id.notif_name);
            mShieldImg = (ImageView) view.findViewById(R.id.team_shield);
            mExpandImg = (ImageView) view.findViewById(R.id.expand_notifications);
            mPartitaLayout = view.findViewById(R.id.partita_layout);
            mNotizieLayout = view.findViewById(R.id.notizie_layout);

            mSelectedViewInizio = view.findViewById(R.id.select_image_inizio);
            mUnselectedViewInizio = view.findViewById(R.id.unselect_image_inizio);
            mSelectedViewParziale = view.findViewById(R.id.select_image_parziale);
            mUnselectedViewParziale = view.findViewById(R.id.unselect_image_parziale);
            mSelectedViewFinale = view.findViewById(R.id.select_image_finale);
            mUnselectedViewFinale = view.findViewById(R.id.unselect_image_finale);
            mSelectedViewGol = view.findViewById(R.id.select_image_gol);
            mUnselectedViewGol = view.findViewById(R.id.unselect_image_gol);
            mSelectedViewTutte = view.findViewById(R.id.select_image_tutte);
            mUnselectedViewTutte = view.findViewById(R.id.unselect_image_tutte);
            mSelectedViewTop = view.findViewById(R.id.select_image_topnews);
            mUnselectedViewTop = view.findViewById(R.id.unselect_image_topnews);
            mSelectedViewNessuna = view.findViewById(R.id.select_image_nessuna);
            mUnselectedViewNessuna = view.findViewById(R.id.unselect_image_nessuna);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTabName.getText().toString() + "'";
        }
    }
}
