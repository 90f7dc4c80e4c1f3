package com.ue.projects.framework.videos.listener;

import android.content.Context;

import java.io.Serializable;

/**
 * Receives the playback events of UEIMAVideoActivity. It travels to the activity inside the
 * starting Intent, so subclasses must be serializable too. Every method does nothing here.
 */
public class UEVideoListener implements Serializable {

    /**
     * The video is ready to play. The strings describe the video and where it is shown.
     */
    public void onPrepared(Context c, String channel, String section, String subsection, String name,
                           String provider, String feed, String date_publication, String autoplay,
                           String website, String newspaper, String type, String page, String container) {
    }

    /**
     * Playback has started.
     */
    public void onStart(Context c) {
    }

    /**
     * Playback has passed a quarter mark.
     *
     * @param segmentName the quarter just completed: "0-25", "25-50" or "50-75"
     * @param timespent   seconds played so far
     */
    public void onMilestone(Context c, String segmentName, String timespent) {
    }

    /**
     * Playback has reached the end.
     *
     * @param timespent seconds played
     */
    public void onComplete(Context c, String timespent) {
    }
}
