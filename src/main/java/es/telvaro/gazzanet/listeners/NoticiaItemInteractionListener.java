package es.telvaro.gazzanet.listeners;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;

/**
 * The framework's list callbacks plus the share button of the app's news rows.
 */
public interface NoticiaItemInteractionListener extends UECMSListInteractionListener {
    /**
     * The share button of a row was tapped; cmsItem is that row's item.
     */
    void onShareItemClicked(CMSItem cmsItem);
}
