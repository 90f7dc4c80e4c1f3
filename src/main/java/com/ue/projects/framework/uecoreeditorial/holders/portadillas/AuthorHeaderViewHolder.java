/*
 * Fills the author header from a FirmaItem: the name as HTML, and the location only when it is not
 * empty, hiding its view otherwise.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecoreeditorial.R;

/**
 * Header of an author's list of articles: the author's name and, when known, the location or role.
 */
public class AuthorHeaderViewHolder extends UEPortadillaViewHolder {

    protected TextView name;
    protected TextView location;

    public AuthorHeaderViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.ue_cms_list_author_name);
        location = itemView.findViewById(R.id.ue_cms_list_author_location);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return new AuthorHeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cms_list_author_header, parent, false));
    }

    public void onBindViewHolderSection(FirmaItem author) {
        // With no author, the views keep whatever a previous bind put there.
        if (author == null) {
            return;
        }
        if (name != null) {
            // An empty or missing name sets an empty string rather than skipping, so a reused
            // header never keeps the previous author's name.
            name.setText(TextUtils.isEmpty(author.getName()) ? "" : Html.fromHtml(author.getName()));
        }
        if (location != null) {
            // Visibility is set both ways because an earlier bind may have hidden the view.
            if (!TextUtils.isEmpty(author.getLocation())) {
                location.setText(Html.fromHtml(author.getLocation()));
                location.setVisibility(View.VISIBLE);
            } else {
                location.setVisibility(View.GONE);
            }
        }
    }
}
