/*
 * Checks version-control rules and then parses a menu JSON string in the background, applying the
 * result on the UI thread. onPreExecute notifies the listener. doInBackground first fetches an
 * access rule for the app version, OS level and manufacturer into mRule, then builds a
 * MenuConfiguration from the JSON, the two lists and a string-array resource. onPostExecute
 * reports any rule first. It stores and delivers the menu only when parsing succeeded, a
 * Configuration instance exists and the rule is absent or not blocking.
 */
package es.telvaro.gazzanet.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.parser.MenuParser;
import com.ue.projects.framework.ueversioncontrol.UEVersionControlManager;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.configuration.Configuration;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;

public class ParseMenuTask extends AsyncTask<Context, Void, MenuConfiguration> {

    // region Interfaces
    public interface OnGetMenuTaskListener{
        public void onMenuTaskPreExecute();
        public void onMenuTaskPostExecute(MenuConfiguration menu);
        void onVersionControlMatch(UEAccessRule rule);
    }
    // endregion



    // region Variables
    private UEAccessRule mRule;
    /**
     * Raw menu JSON, read only in doInBackground.
     */
    private String mJsonMenu;
    private ArrayList<String> mWhiteList;
    private ArrayList<String> mNoSelectableList;
    private OnGetMenuTaskListener mListener;
    // endregion



    // region Methods
    public ParseMenuTask(String json, ArrayList<String> whiteList, ArrayList<String> noSelectableList, OnGetMenuTaskListener listener){
        this.mJsonMenu = json;
        this.mWhiteList = whiteList;
        this.mNoSelectableList = noSelectableList;
        this.mListener = listener;
    }
    // endregion



    // region Override methods
    @Override
    protected void onPreExecute(){
        if (mListener != null)
            mListener.onMenuTaskPreExecute();
    }

    @Override
    protected MenuConfiguration doInBackground(Context... contexts) {
        try {
            Context context = contexts[0];

            // The check runs before parsing so mRule is set by the time onPostExecute reads it;
            // its own failures are caught inside, leaving mRule null and the menu still parsed.
            checkControlVersion(context, Utils.getAppVersionCode(context));

            return MenuParser.getMenuFromJSON(mJsonMenu, mWhiteList, mNoSelectableList, context.getResources().getStringArray(R.array.menu_item_custom_extras));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any exception, including one from a null Context, ends here with null, which
        // onPostExecute treats as no menu to deliver.
        return null;
    }

    protected void onPostExecute(MenuConfiguration menuConfiguration){
        if (mListener != null) {

            // The rule is reported whether or not parsing succeeded, and before the menu is
            // delivered.
            if (mRule != null)
                this.mListener.onVersionControlMatch(mRule);

            // A blocking rule suppresses the menu even when parsing succeeded; the listener has
            // already been given the rule just above.
            if ((menuConfiguration != null) && (Configuration.getInstance() != null) && ((mRule == null || !mRule.isBloqued()))) {
                Configuration.getInstance().setParams(menuConfiguration);
                mListener.onMenuTaskPostExecute(menuConfiguration);
            }
        }
    }
    // endregion



    // region Private methods
    private void checkControlVersion(Context context, int appVersion) {
        try{
            String device = Build.MANUFACTURER;
            int osVersion = Build.VERSION.SDK_INT;

            String endpoint = "https://versions.example/control-versiones/android/fc-inter/version.json";
            // A synchronous call on the background thread, which waits here until the check
            // completes.
            mRule =
                    UEVersionControlManager.getInstance().performSyncCheck(appVersion, osVersion, device, endpoint, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // endregion
}
