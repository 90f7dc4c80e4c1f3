/*
 * Forwards video player callbacks to GazzanetOmnitureTracker. On each callback it fetches the
 * tracker from the UETrackingManager singleton, casts it, and calls the matching video method.
 * onPrepared must come before the other callbacks, because it stores the data they send.
 */
package es.telvaro.gazzanet.analitica;

import android.content.Context;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.videos.listener.UEVideoListener;

public class VideoAnalyticListener extends UEVideoListener {
	
	
	
	/**
	 * Returns the manager's tracker only when it is a GazzanetOmnitureTracker, otherwise null.
	 */
	private UEOmnitureTracker getOmnitureTracker(){
		UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
		if (tracker!=null && tracker instanceof GazzanetOmnitureTracker){
			return tracker;
		}else{
			return null;
		}
	}
	
	/**
	 * Only stores the video's descriptors; nothing is sent until onStart.
	 */
	@Override
	public void onPrepared(Context c, String channel, String section,
			String subsection, String name, String provider, String feed,
			String date_publication, String autoplay, String website,
			String newspaper, String type, String page, String container) {
		GazzanetOmnitureTracker omntiure = (GazzanetOmnitureTracker)getOmnitureTracker();
		omntiure.trackVideoLoad(c, channel, section, subsection, name, provider, feed, date_publication, autoplay, website, newspaper, type, page, container);
	}
	
	@Override
	public void onStart(Context c) {
		GazzanetOmnitureTracker omntiure = (GazzanetOmnitureTracker)getOmnitureTracker();
		omntiure.trackVideoStart(c);
	}
	
	/**
	 * The player's segment name and time spent pass through unchanged as the milestone's segment
	 * and seconds.
	 */
	@Override
	public void onMilestone(Context c, String segment_name, String timespent) {
		GazzanetOmnitureTracker omntiure = (GazzanetOmnitureTracker)getOmnitureTracker();
		omntiure.trackVideoMilestone(c, segment_name, timespent);
	}
	
	@Override
	public void onComplete(Context c, String timespent) {
		GazzanetOmnitureTracker omntiure = (GazzanetOmnitureTracker)getOmnitureTracker();
		omntiure.trackVideoComplete(c, timespent);
	}
}
