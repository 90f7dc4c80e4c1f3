/*
 * Carries Outbrain recommendations as a CMS cell in a feed. The list stays null until it is passed
 * in, set or first added to, and the constructor and setter keep the caller's list itself.
 */
package es.telvaro.gazzanet.holders.noticias.outbrain;

import android.view.View;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

import java.util.ArrayList;

public class OutbrainCMSItem extends CMSCell  {

    public static final String OUTBRAIN_PRIVACY_POLICY_URL = "http://www.outbrain.com/what-is/default/it-mobile";

    public interface OnOutbrainItemClickListener {
        void onOutbrainItemClickListener (View v, String title, String url);
        void onOutbrainTitleClickListener(View v, String url);
    }

    private ArrayList<OBRecommendation> recommendationItems = null;

    public OutbrainCMSItem() {}

    public OutbrainCMSItem(ArrayList<OBRecommendation> items) {
        recommendationItems = items;
    }

    public ArrayList<OBRecommendation> getCmsItems() {
        return recommendationItems;
    }

    public void setCmsItems(ArrayList<OBRecommendation> items) {
        recommendationItems = items;
    }

    /**
     * Inserts at index 0, so the new items come before any already held.
     */
    public void addCmsItems(ArrayList<OBRecommendation> items) {
        addCmsItems(0, items);
    }

    public void removeAllItems() {
        if (recommendationItems!=null)
            recommendationItems.clear();
    }

    /**
     * A null items list is ignored. With no list yet, one is made and position is forced to 0,
     * since addAll at, say, position 3 on an empty list throws IndexOutOfBoundsException.
     * Otherwise position must lie between 0 and the current size.
     */
    public void addCmsItems(int position, ArrayList<OBRecommendation> items) {
        if (items!=null){
            if(recommendationItems==null){
                recommendationItems = new ArrayList<>(items.size());
                position = 0;
            }
            recommendationItems.addAll(position,items);
        }
    }
}
