/*
 * Runs a listener's work on an adapter off the main thread, then hands the same adapter back to
 * the listener on the main thread. The callback is made only once and is skipped if the task was
 * cancelled.
 */
package com.ue.projects.framework.uecoreeditorial.asyntask;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

public class GetViewsNoticiaAsyncTask extends AsyncTask<RecyclerView.Adapter, Void, RecyclerView.Adapter> {

  private OnGetNoticiasListener mOnGetNoticiasListener;

  public GetViewsNoticiaAsyncTask(OnGetNoticiasListener listener) {
    mOnGetNoticiasListener = listener;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected RecyclerView.Adapter doInBackground(RecyclerView.Adapter... params) {
    // Only the first adapter is used, and the listener's background method runs on the worker
    // thread.
    RecyclerView.Adapter adapter = params[0];
    mOnGetNoticiasListener.onGetNoticiaViewsDoInBackground(adapter);
    return adapter;
  }

  @Override
  protected void onPostExecute(RecyclerView.Adapter adapter) {
    if (isCancelled()) return;

    if (mOnGetNoticiasListener != null) {
      if (mOnGetNoticiasListener != null) {
        mOnGetNoticiasListener.onGetNoticiaViewsPostExecute(adapter);
      }
      // Clearing the listener blocks a second callback and drops the reference to it.
      mOnGetNoticiasListener = null;

      super.onPostExecute(adapter);
    }
  }

  public interface OnGetNoticiasListener {
    void onGetNoticiaViewsDoInBackground(RecyclerView.Adapter... params);

    void onGetNoticiaViewsPostExecute(RecyclerView.Adapter... params);
  }

}
