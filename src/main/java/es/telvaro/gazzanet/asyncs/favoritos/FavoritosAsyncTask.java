/*
 * Loads the saved favourites list from DatabaseNoticias on a background thread and passes it to a
 * listener on the main thread. doInBackground opens the database, reads the list and closes the
 * database even if the read throws. onPostExecute then hands the listener the list, or null when
 * the context given was null.
 */
package es.telvaro.gazzanet.asyncs.favoritos;

import android.content.Context;
import android.os.AsyncTask;

import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

import es.telvaro.gazzanet.database.favoritos.DatabaseNoticias;

public class FavoritosAsyncTask extends AsyncTask<Context, Void, CMSList> {
   private OnGetFavoritosAsyncTaskListener mListener;

   public FavoritosAsyncTask(OnGetFavoritosAsyncTaskListener listener) {
      mListener = listener;
   }

   @Override
   protected CMSList doInBackground(Context... contexts) {
      Context context = contexts[0];
      if (context == null) {
         return null;
      }

      DatabaseNoticias db = new DatabaseNoticias(context);
      db.open();
      try {
         return DatabaseNoticias.getFavList(db);
      } finally {
         db.close();
      }
   }

   @Override
   protected void onPostExecute(CMSList cmsList) {
      mListener.onFinishGetFavs(cmsList);
   }

   public interface OnGetFavoritosAsyncTaskListener {
      void onFinishGetFavs(CMSList cmsList);
   }
}
