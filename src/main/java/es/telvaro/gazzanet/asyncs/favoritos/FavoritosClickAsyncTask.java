/*
 * Looks up the full stored CMSItem for one favourite on a background thread. The item is read
 * using the app's notice JSON rules. Its link is then replaced with the favourite's URL, and an
 * empty section id is filled from the favourite. The result goes to a listener on the main thread,
 * together with the FavoritosItem that was clicked.
 */
package es.telvaro.gazzanet.asyncs.favoritos;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

import es.telvaro.gazzanet.configuration.MainApplication;
import es.telvaro.gazzanet.data.favoritos.FavoritosItem;
import es.telvaro.gazzanet.database.favoritos.DatabaseNoticias;

public class FavoritosClickAsyncTask extends AsyncTask<Context, Void, CMSItem> {
   private FavoritosItem mFavoritosItem;
   private OnFavoritosClickAsynctTaskListener mListener;

   public FavoritosClickAsyncTask(FavoritosItem item, OnFavoritosClickAsynctTaskListener listener) {
      mFavoritosItem = item;
      mListener = listener;
   }

   @Override
   protected CMSItem doInBackground(Context... contexts) {
      Context context = contexts[0];
      String noticeJsonRules = MainApplication.getNoticeJsonRules(context);
      DatabaseNoticias db = new DatabaseNoticias(context);
      db.open();
      CMSItem item = db.getFavItem(context, mFavoritosItem.getId(), noticeJsonRules);
      if (item != null) {
         item.setLink(mFavoritosItem.getItemUrl());
         // The favourite's section id is only a fallback; a section id already stored on the item
         // is kept.
         if (TextUtils.isEmpty(item.getSectionId())) {
            item.setSectionId(mFavoritosItem.getSectionId());
         }
      }
      db.close();
      return item;
   }

   @Override
   protected void onPostExecute(CMSItem item) {
      // The listener gets null when nothing is stored for the favourite's id, along with the same
      // FavoritosItem passed to the constructor.
      mListener.onFinish(item, mFavoritosItem);
   }

   public interface OnFavoritosClickAsynctTaskListener {
      void onFinish(CMSItem item, FavoritosItem value);
   }
}
