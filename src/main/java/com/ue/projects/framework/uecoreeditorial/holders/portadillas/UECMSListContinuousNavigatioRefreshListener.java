package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

/**
 * Told when the blank cell at the end of a list is bound, to load the next page (continuous
 * navigation).
 */
public interface UECMSListContinuousNavigatioRefreshListener {

    /**
     * Fires on every bind of that cell, so a cell that is bound again asks again.
     */
    void onContinuousNavigationRefresh();
}
