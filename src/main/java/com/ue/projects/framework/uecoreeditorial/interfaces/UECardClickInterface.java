package com.ue.projects.framework.uecoreeditorial.interfaces;

/**
 * Taps on the links of player and competitor cards. The first argument is the card type, the last
 * one the link to open.
 */
public interface UECardClickInterface {

    void onPlayerMainLinkClicked(String type, String playerId, String competitionId, String link);

    void onPlayerStatsLinkClicked(String type, String playerId, String competitionId, String link);

    void onCompetitorMainLinkClicked(String type, String kpi, String userId, String link);

    /**
     * Unlike the other card callbacks, this one carries no competition or user id, only the
     * competitor.
     */
    void onCompetitorStatsLinkLinkClicked(String type, String competitorId, String link);
}
