/*
 * Handles Firebase Cloud Messaging events. A new token is saved to persistent storage and to
 * MainApplication. Each message with a data payload becomes a posted notification:
 * onMessageReceived picks the text, title and target screen, builds the notification, and posts it
 * at once or, when an image URL is given, only after Picasso has loaded or failed to load the
 * image. notify creates the notification channel on Android O and later before posting.
 * Notification ids come from a static counter shared by every message in the process.
 */
package es.telvaro.gazzanet.configuration;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.activities.MainContainerActivity;
import es.telvaro.gazzanet.data.PersistentData;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class FirebaseMsgService extends FirebaseMessagingService {

   public static final String TAG = "FirebaseMsgService";

   /**
    * Keys read from the data payload: message text, image URL and article URL.
    */
   public final static String NOTIFICATION_MESSAGE = "mensaje";
   public final static String NOTIFICATION_IMAGE = "i";
   public final static String NOTIFICATION_URL = "u";
   /**
    * Starts at zero, so the first id handed out is 1; numbering starts again when the process
    * restarts.
    */
   private static final AtomicInteger idCounter = new AtomicInteger(0);

   private static final Set<Target> pendingTargets = new HashSet<>();

   /**
    * incrementAndGet keeps ids distinct even when messages are handled concurrently. Each id
    * serves both as the notification id and as the PendingIntent request code.
    */
   public static int getID() {
      return idCounter.incrementAndGet();
   }

   @Override
   public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
      Log.d(TAG, "startIntentSender: ");
      super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
   }

   @Override
   public void onNewToken(String s) {
      sendRegistrationToServer(s);
      super.onNewToken(s);
   }

   public void sendRegistrationToServer(final String refreshedToken) {
      Log.d(TAG, "onCreate: TOKEN FIREBASE: " + refreshedToken);
      // The token is kept under the key TOKEN_FIREBASE and is also copied into a static field for
      // code that is already running.
      PersistentData.saveParam(getApplicationContext(), "TOKEN_FIREBASE", refreshedToken);
      MainApplication.firebaseToken = refreshedToken;
   }

   /**
    * Called when message is received.
    *
    * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
    */
   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
      Log.d(TAG, "From: " + remoteMessage.getFrom());

      String mensaje;
      String titulo;
      int finalIdNotificacion;
      String url;
      String urlImagen;

      // Check if message contains a data payload.
      if (remoteMessage.getData().size() > 0) {
         Log.d(TAG, "Message data payload: " + remoteMessage.getData());
         // A new id for each message means a later notification is posted beside earlier ones
         // instead of replacing them.
         finalIdNotificacion = getID();

         // The text falls back in order: the data "mensaje" value, then the notification body,
         // then the app name. The body is taken even if it is null or empty.
         if(!TextUtils.isEmpty(remoteMessage.getData().get(NOTIFICATION_MESSAGE))){
            mensaje = remoteMessage.getData().get(NOTIFICATION_MESSAGE);
         }
         else if (remoteMessage.getNotification() != null){
            mensaje =  remoteMessage.getNotification().getBody();
         }
         else {
            mensaje = getString(R.string.app_name);
         }

         // The title comes only from the notification payload, falling back to the app name; the
         // data payload has no title key.
         if(remoteMessage.getNotification() != null && !TextUtils.isEmpty(remoteMessage.getNotification().getTitle())){
            titulo = remoteMessage.getNotification().getTitle();
         }
         else {
            titulo = getString(R.string.app_name);
         }

         // Either value is null when its key is absent; the isEmpty checks below treat null and
         // empty the same way.
         url = remoteMessage.getData().get(NOTIFICATION_URL);
         urlImagen = remoteMessage.getData().get(NOTIFICATION_IMAGE);

         final String title = titulo;
         final String message = mensaje;
         Intent destino;

         // With a URL, a tap opens the article detail screen and tags its origin with this
         // notification's id; otherwise it opens the main screen. NEW_TASK together with
         // CLEAR_TASK clears the existing task before the activity starts.
         if(!TextUtils.isEmpty(url)){
            destino = new Intent(getApplicationContext(), CMSSingleDetailActivity.class);
            destino.putExtra("arg_from", "notificaciones/" + finalIdNotificacion);
            destino.putExtra("arg_url_cms_item", url);
            destino.putExtra("arg_tipo_cms_item", "noticia");
            destino.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         }
         else{
            destino = new Intent(getApplicationContext(), MainContainerActivity.class);
            destino.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         }

         // The channel id is the trackingChannel string, the same id notify registers the channel
         // under.
         final NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(this, getString(R.string.trackingChannel))
                 .setSmallIcon(R.drawable.gazzanet_small)
                 .setContentTitle(title)
                 .setContentText(message)
                 .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                 .setPriority(remoteMessage.getPriority())
                 .setTicker(message);
         // The per-message request code keeps each PendingIntent separate, so FLAG_UPDATE_CURRENT
         // does not overwrite another notification's extras. For example, ids 3 and 4 get separate
         // intents even when both carry the same URL.
         PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), finalIdNotificacion, destino, PendingIntent.FLAG_UPDATE_CURRENT);
         mBuilder.setContentIntent(pendingIntent);
         // The notification is dismissed when tapped.
         mBuilder.setAutoCancel(true);

         if(!TextUtils.isEmpty(urlImagen)){
            // Width is capped at 800 pixels and a height of 0 keeps the aspect ratio; the
            // notification is posted only once the image loads or fails. Picasso loads into a
            // Target only on the main thread, and messages arrive on the service's worker thread.
            new Handler(Looper.getMainLooper()).post(() -> Picasso.get().load(urlImagen).resize(800, 0).into(new Target() {
               // Picasso holds Target objects weakly: the static pendingTargets keeps each one until its
               // callback, also after the service is destroyed.
               @Override
               public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                  // Dropping the strong reference here lets the target be collected once the
                  // callback returns.
                  pendingTargets.remove(this);
                  mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title)
                          .setSummaryText(message));

                  FirebaseMsgService.this.notify(finalIdNotificacion, mBuilder);
               }

               @Override
               public void onPrepareLoad(Drawable placeHolderDrawable) {
                  // Registering the target when the load starts keeps it from being collected
                  // while Picasso holds only a weak reference.
                  pendingTargets.add(this);
               }

               @Override
               public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                  pendingTargets.remove(this);
                  // When the image fails, a notification is still posted, in the same text style
                  // as the no-image branch.
                  mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title)
                          .setSummaryText(getString(R.string.ver_en_app)));

                  FirebaseMsgService.this.notify(finalIdNotificacion, mBuilder);
               }
            }));
         }
         else{
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title)
                    .setSummaryText(getString(R.string.ver_en_app)));
            notify(finalIdNotificacion, mBuilder);
         }

      }

      // Check if message contains a notification payload.
      if (remoteMessage.getNotification() != null) {
         // This only logs the body; a message with a notification payload but no data payload
         // posts nothing from this method.
         Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
      }
   }

   /**
    * Sets the small icon again and then posts. On O and later the channel is created on every
    * post; creating a channel that already exists does not reset the importance the user chose.
    */
   private void notify(int id, NotificationCompat.Builder mBuilder){
      mBuilder.setSmallIcon(R.drawable.gazzanet_small);
      NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

      // Notification channels exist only from API 26; on older versions the compat manager posts
      // without one.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
         CharSequence name = getString(R.string.app_name);
         int importance = NotificationManager.IMPORTANCE_DEFAULT;
         NotificationChannel channel = new NotificationChannel(getString(R.string.trackingChannel), getString(R.string.trackingChannel), importance);
         channel.setDescription(name.toString());

         NotificationManager notificationManager1 = getSystemService(NotificationManager.class);
         // If the system service is unavailable, nothing is posted on O and later.
         if(notificationManager1 != null) {
            notificationManager1.createNotificationChannel(channel);
            notificationManager1.notify(id, mBuilder.build());
         }
      }
      else{
         notificationManager.notify(id, mBuilder.build());
      }
   }

}
