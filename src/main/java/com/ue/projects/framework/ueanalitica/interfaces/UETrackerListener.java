package com.ue.projects.framework.ueanalitica.interfaces;

/**
 * Listener a tracker is given for the user's login state. The trackers in this project are
 * created without one and call nothing on it.
 */
public interface UETrackerListener {
}
