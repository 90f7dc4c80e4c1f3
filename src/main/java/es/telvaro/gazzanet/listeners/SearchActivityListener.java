package es.telvaro.gazzanet.listeners;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

/**
 * Implemented by the search screen's activity to open a result.
 */
public interface SearchActivityListener {
    /**
     * Called with the tapped result so the activity opens it.
     */
    void onNoticiaClicked(CMSItem item);
}
