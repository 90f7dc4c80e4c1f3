/*
 * Fetches the oEmbed description of the element's post URL and fills the thumbnail, title and
 * author from it. The cell is hidden when the URL is empty or the request fails. The response
 * arrives asynchronously through ConnectionsInterface, so currentRequestUrl records the request of
 * the latest bind, and both callbacks drop answers for any other. The tap handler is installed
 * only once data has arrived.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.noticias.InstagramCell;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Embedded Instagram post: asks the oEmbed endpoint about the post and shows its thumbnail, title
 * and author. Tapping the cell opens the post.
 */
public class InstagramCellViewHolder extends UEViewHolder {

    protected ImageView image;
    protected TextView title;
    protected TextView author;
    protected View progress;
    /**
     * Null when the last bind had no URL, which makes every pending callback stale.
     */
    private String currentRequestUrl;

    public InstagramCellViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.ue_instagram_image);
        title = itemView.findViewById(R.id.ue_instagram_title);
        author = itemView.findViewById(R.id.ue_instagram_author);
        progress = itemView.findViewById(R.id.progress_loader);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup parent) {
        return new InstagramCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_instagram, parent, false));
    }

    @Override
    public void recycleHolder() {
        // Clears the texts so a reused holder does not show the previous post's title and author
        // while its new request runs.
        if (title != null) {
            title.setText(null);
        }
        if (author != null) {
            author.setText(null);
        }
    }

    public void onBindViewHolderInstagramCell(CMSCell cmsCell) {
        final String postUrl = ((ElementInstagram) cmsCell).getUrl();
        if (TextUtils.isEmpty(postUrl)) {
            currentRequestUrl = null;
            itemView.setVisibility(View.GONE);
            return;
        }
        // Restored because an earlier bind of this holder may have hidden it.
        itemView.setVisibility(View.VISIBLE);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        // The post URL is percent-encoded, so its own slashes, query or ampersands stay inside one
        // parameter of the oEmbed address.
        final String requestUrl = getContext().getString(R.string.url_instagram_oembed, Uri.encode(postUrl));
        currentRequestUrl = requestUrl;
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(requestUrl, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String result) {
                // A recycled holder may have been rebound to another post since this request
                // started, and this answer must not overwrite the new one.
                if (!requestUrl.equals(currentRequestUrl)) {
                    return;
                }
                InstagramCell instagramCell = new InstagramCell(result, requestUrl, postUrl);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (title != null) {
                    title.setText(instagramCell.getTitle());
                }
                if (author != null) {
                    author.setText(instagramCell.getAuthor());
                }
                // Skipped when the response gives no thumbnail URL.
                if (image != null && !TextUtils.isEmpty(instagramCell.getUrlImage())) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), instagramCell.getUrlImage(), image);
                }
                // Opens the original post with ACTION_VIEW, after Utils.preventMultiClick is
                // called on the tapped view.
                itemView.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(instagramCell.getOriginalUrl())));
                });
            }

            @Override
            public void onError(String error) {
                // Without the post data there is nothing to show.
                if (!requestUrl.equals(currentRequestUrl)) {
                    return;
                }
                // Hidden, as for an empty URL, but only if this is still the current request.
                itemView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
