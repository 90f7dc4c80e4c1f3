package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.view.View;

import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

/**
 * Taps and widget callbacks of the cells of a CMS list.
 */
public interface UECMSListInteractionListener {

    /**
     * The position of the tapped cell and its view, the same pair as in onAlbumClick and
     * onOpinionClick.
     */
    void onNoticiaClick(int position, View v);

    void onAlbumClick(int position, View v);

    void onOpinionClick(int position, View v);

    void onSectionLinkClick(SectionLink sectionLink);

    void onPremiumWidgetItemClick(View v);

    /**
     * Only the URL of the tapped item is passed to the listener.
     */
    void onFlexWidgetItemClick(String url);

    void onBlogWidgetItemClick(BlogItem item);

    /**
     * Builds the stories bar; null adds nothing.
     */
    View onCreateViewStoriesWidget(StoriesWidget stories);
}
