/*
 * Builds the Outbrain recommendations block of a news detail cell.
 * onCreateViewHolderOutbrainCMSItem inflates the cell, and onBindViewHolderOutbrainCMSItems then
 * rebuilds its container with one inflated row per recommendation, filling text and thumbnail and
 * sending clicks to the caller's listener. The logo click passes the privacy policy URL through
 * the same listener. recycleHolder empties the container so rows from an earlier bind are not
 * kept.
 */
package es.telvaro.gazzanet.holders.noticias.outbrain;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

import es.telvaro.gazzanet.R;

import java.util.ArrayList;

public class OutbrainCMSItemViewHolder extends UEViewHolder {

    private LinearLayout mOutbrainContainer;
    private TextView mTitle;
    private View mOutbrainTitle;
    /**
     * Any of these lookups can be null if the layout lacks the id, which is why each use below is
     * null-checked.
     */
    public OutbrainCMSItemViewHolder(View itemView) {
        super(itemView);
        mOutbrainContainer = itemView.findViewById(R.id.noticia_detail_outbrain_cell_container);
        mTitle = itemView.findViewById(R.id.noticia_detail_outbrain_cell_title);
        mOutbrainTitle = itemView.findViewById(R.id.noticia_detail_outbrain_cell_logo);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderOutbrainCMSItem (ViewGroup viewGroup) {
        // The parent is given so the root's layout params are resolved, but attachToRoot is false
        // because RecyclerView attaches the holder's view itself.
        View v =  LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.noticia_detail_outbrain_cell, viewGroup, false);
        OutbrainCMSItemViewHolder outbrainViewHolder = new OutbrainCMSItemViewHolder(v);

        return outbrainViewHolder;
    }

    @Override
    public void recycleHolder() {
        if (mOutbrainContainer!=null)
            mOutbrainContainer.removeAllViews();
    }

    /**
     * item must be an OutbrainCMSItem or null, or the cast throws ClassCastException. A null item
     * hides the container, the title and the logo.
     */
    public void onBindViewHolderOutbrainCMSItems (CMSCell item, final OutbrainCMSItem.OnOutbrainItemClickListener listener) {
        final OutbrainCMSItem cmsItem = (OutbrainCMSItem) item;
        if (mOutbrainTitle!=null) {
            mOutbrainTitle.setVisibility(View.VISIBLE);
            mOutbrainTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        listener.onOutbrainTitleClickListener(mOutbrainTitle, OutbrainCMSItem.OUTBRAIN_PRIVACY_POLICY_URL);
                    }
                }
            });
        }
        if (mOutbrainContainer!=null) {
            // Cleared first, otherwise rebinding a reused holder would append the new rows after
            // those from the earlier bind.
            mOutbrainContainer.removeAllViews();
            if (cmsItem!=null) {
                final ArrayList<OBRecommendation> cmsItems = cmsItem.getCmsItems();
                if (cmsItems!=null && cmsItems.size()>0) {
                    mOutbrainContainer.setVisibility(View.VISIBLE);
                    if (mTitle!=null)
                        mTitle.setVisibility(View.VISIBLE);
                    int size = cmsItems.size();
                    for(int i = 0; i < size; i++) {
                        final OBRecommendation outbrainItem = cmsItems.get(i);
                        final String titulo = outbrainItem.getContent();
                        final String author = outbrainItem.getAuthor();
                        final String sourceName = outbrainItem.getSourceName();
                        // Inflated without a parent, so addView below attaches the row with the
                        // container's default layout params.
                        View outBrainCell = LayoutInflater.from(mOutbrainContainer.getContext())
                                .inflate(R.layout.noticia_detail_outbrain_cell_item, null);
                        final TextView textView = outBrainCell.findViewById(R.id.outbrain_item_title_text);
                        // Html.fromHtml turns entities and markup in the recommendation text into
                        // styled text.
                        textView.setText(Html.fromHtml(titulo));
                        // A null or empty author hides its view, so no blank line takes space; the
                        // source name below is handled the same way.
                        if (!TextUtils.isEmpty(author)){
                            final TextView authorTextView = outBrainCell.findViewById(R.id.outbrain_item_author_text);
                            authorTextView.setText(Html.fromHtml(author));
                        }else {
                            outBrainCell.findViewById(R.id.outbrain_item_author_text).setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(sourceName)){
                            final TextView sectionTextView = outBrainCell.findViewById(R.id.outbrain_item_section_text);
                            sectionTextView.setText(Html.fromHtml(sourceName));
                        }else {
                            outBrainCell.findViewById(R.id.outbrain_item_section_text).setVisibility(View.GONE);
                        }
                        final ImageView outbrainImage = outBrainCell.findViewById(R.id.outbrain_item_image);
                        // getThumbnail() is called with no null check, so each recommendation here
                        // must have a thumbnail object.
                        if (!TextUtils.isEmpty(outbrainItem.getThumbnail().getUrl())) { // Si no hay imagen no cargamos nada
                            // A target height of 0 with width 800 keeps the aspect ratio, so a
                            // 1600x900 image is scaled to 800x450. The placeholder shows while it
                            // loads.
                            Picasso.get().load(outbrainItem.getThumbnail().getUrl())
                                    .resize(800,0)
                                    .placeholder(R.drawable.ic_placeholder).into(outbrainImage, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    // On a failed load the image view is hidden, so the row does
                                    // not keep the placeholder.
                                    outbrainImage.setVisibility(View.GONE);
                                }
                            });
                        }
                        outBrainCell.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The URL is fetched from the SDK at click time, and the listener
                                // gets the row view, the displayed title and that URL.
                                String url = Outbrain.getUrl(outbrainItem);
                                if (listener!=null) {
                                    listener.onOutbrainItemClickListener(outBrainCell, titulo, url);
                                }
                            }
                        });

                        // Rows are appended in list order, so the first recommendation appears at
                        // the top.
                        mOutbrainContainer.addView(outBrainCell);
                    }
                }
            } else {
                mOutbrainContainer.setVisibility(View.GONE);
                if (mTitle!=null)
                    mTitle.setVisibility(View.GONE);
                if (mOutbrainTitle!=null)
                    mOutbrainTitle.setVisibility(View.GONE);
            }
        }
    }
}
