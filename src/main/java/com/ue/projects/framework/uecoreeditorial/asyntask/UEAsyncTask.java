/*
 * Generic AsyncTask that hands the work to a listener: doBg runs on the worker thread with the
 * first parameter, and onFinish runs on the main thread with its result.
 */
package com.ue.projects.framework.uecoreeditorial.asyntask;

import android.os.AsyncTask;

public class UEAsyncTask<CLASS, RESULT> extends AsyncTask<CLASS, Void, RESULT> {

  private final OnAsyncTaskListener<CLASS, RESULT> mListener;

  public UEAsyncTask(OnAsyncTaskListener<CLASS, RESULT> listener) {
    mListener = listener;
  }

  public interface OnAsyncTaskListener<CLASS, RESULT> {
    RESULT doBg(CLASS instance);

    void onFinish(RESULT result);

  }

  @Override
  protected RESULT doInBackground(CLASS... params) {
    // Only params[0] is read; executing with no parameters throws here.
    return mListener.doBg(params[0]);
  }

  @Override
  protected void onPostExecute(RESULT result) {
    super.onPostExecute(result);
    mListener.onFinish(result);
  }
}
