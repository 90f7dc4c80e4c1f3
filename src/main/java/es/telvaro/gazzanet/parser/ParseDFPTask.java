/*
 * Runs ad-structure setup off the main thread: doInBackground passes the stored JSON and the first
 * Context to AdHelper.initAndroidStructureWithJson, and onPostExecute hands the Boolean result to
 * the optional listener on the UI thread. The result is false only when that Context is null.
 */
package es.telvaro.gazzanet.parser;

import android.content.Context;
import android.os.AsyncTask;

import es.telvaro.gazzanet.dfp.AdHelper;

public class ParseDFPTask extends AsyncTask<Context, Void, Boolean> {

    // region Interfaces
    public interface ParseDFPTaskListener {
        void  onFinishLoadingStructure(Boolean success);
    }
    // endregion



    // region Variables
    private String jsonData;
    private ParseDFPTask.ParseDFPTaskListener mListener;
    // endregion



    // region Methods
    public ParseDFPTask(String json, ParseDFPTask.ParseDFPTaskListener mListener){
        jsonData = json;
        this.mListener = mListener;
    }
    // endregion



    // region Override methods
    @Override
    protected Boolean doInBackground(Context... contexts) {

        // Only the first Context given to execute is used, so execute must receive at least one
        // argument.
        Context context = contexts[0];

        if (context != null) {
            AdHelper.initAndroidStructureWithJson(context, jsonData);
            return true;
        }

        return false;
    }

    protected void onPostExecute(Boolean dfpLoadedSuccess){
        if (mListener != null)
            mListener.onFinishLoadingStructure(dfpLoadedSuccess);
    }
    // endregion
}
