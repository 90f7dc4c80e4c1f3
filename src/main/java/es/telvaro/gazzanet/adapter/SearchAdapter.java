/*
 * Lists search results from CMS items and turns an item of type SHOW_MORE into a button row. The
 * view type drives which holder factory builds the row, and only news cells are bound with data
 * here. setItems swaps the list without notifying the view.
 */
package es.telvaro.gazzanet.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.holders.NoticiaItemViewHolder;
import es.telvaro.gazzanet.holders.noticias.ShowMoreViewHolder;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NEWS_SEARCH = 5342;

    private static final int TYPE_SHOW_MORE = 1;

    private List<CMSItem> mValues;
    private final NoticiaItemInteractionListener mListener;
    private final ShowMoreViewHolder.OnShowMoreListener mShowMoreListener;

    public SearchAdapter(List<CMSItem> items, NoticiaItemInteractionListener listener, ShowMoreViewHolder.OnShowMoreListener showMoreListener) {
        mValues = items;
        mListener = listener;
        mShowMoreListener = showMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact type SHOW_MORE becomes a button, and every other item, including one with
        // a null type, is a news cell.
        if (mValues != null && TextUtils.equals("SHOW_MORE", mValues.get(position).getType())) {
            return TYPE_SHOW_MORE;
        } else {
            return TYPE_NEWS_SEARCH;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SHOW_MORE) {
            // The show-more listener is attached when the holder is created, so binding skips
            // these rows.
            return ShowMoreViewHolder.onCreateViewHolderCell(parent, viewType, parent.getContext().getString(R.string.title_show_more_button), mShowMoreListener);
        }
        // The view type is passed on to the news cell factory unchanged.
        return NoticiaItemViewHolder.onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NoticiaItemViewHolder) {
            ((NoticiaItemViewHolder) holder).onBind(position, mValues.get(position), null, mListener);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Replaces only the reference, so the caller must call a notify method before the list
     * redraws.
     */
    public void setItems(List<CMSItem> cmsItems) {
        this.mValues = cmsItems;
    }

}
