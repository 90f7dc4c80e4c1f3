/*
 * Runs MenuParser.getMenuFromJSON on the AsyncTask worker thread and reports progress through an
 * optional listener. onMenuTaskPreExecute is called on the main thread before the work and
 * onMenuTaskDoInBackgroundStart on the worker thread. onMenuTaskPostExecute is then called on the
 * main thread with the result. Any exception thrown by the parse is printed and turned into a null
 * result, so the listener must handle null.
 */
package com.ue.projects.framework.uemenu.tasks;

import android.os.AsyncTask;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.parser.MenuParser;

import java.util.ArrayList;

/**
 * Parses a menu JSON in the background. A JSON that cannot be parsed gives a null configuration.
 */
public class GetMenuFromJSONAsyncTask extends AsyncTask<Void, Void, MenuConfiguration> {

    /**
     * onMenuTaskDoInBackgroundStart runs on the worker thread, so it must not touch views.
     */
    public interface GetMenuAsyncTaskListener {
        void onMenuTaskDoInBackgroundStart();

        void onMenuTaskPreExecute();

        void onMenuTaskPostExecute(MenuConfiguration menuConfiguration);
    }

    private final String mJson;
    private final ArrayList<String> mWhiteList;
    private final ArrayList<String> mNoCheckableList;
    private final String[] mCustomKeys;
    private final GetMenuAsyncTaskListener mListener;

    /**
     * The arguments are stored as given, not copied, and are read only in doInBackground.
     */
    public GetMenuFromJSONAsyncTask(String json, ArrayList<String> whiteList, ArrayList<String> noCheckableList,
                                    String[] customKeys, GetMenuAsyncTaskListener listener) {
        this.mJson = json;
        this.mWhiteList = whiteList;
        this.mNoCheckableList = noCheckableList;
        this.mCustomKeys = customKeys;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onMenuTaskPreExecute();
        }
    }

    @Override
    protected MenuConfiguration doInBackground(Void... params) {
        if (mListener != null) {
            mListener.onMenuTaskDoInBackgroundStart();
        }
        try {
            return MenuParser.getMenuFromJSON(mJson, mWhiteList, mNoCheckableList, mCustomKeys);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(MenuConfiguration menuConfiguration) {
        if (mListener != null) {
            mListener.onMenuTaskPostExecute(menuConfiguration);
        }
    }
}
