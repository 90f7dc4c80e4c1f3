/*
 * Sets up the process once at startup: the consent SDK, Firebase, the analytics trackers, a silent
 * re-login when a session is stored, a process lifecycle observer, and the bridges that let the
 * shared editorial core, menu and ad libraries fetch text and images through this app's Volley
 * connection and image loader. onCreate runs these steps in a fixed order. A successful re-login
 * in updateSessionId chains into getFullUserData, so the user data is fetched with the session id
 * that was just saved. Static helpers keep the notice rules JSON in a private preferences file.
 * The public constants are URL and HTML templates meant to be filled with String.format.
 */
package es.telvaro.gazzanet.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.firebase.FirebaseApp;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.dfplibrary.interfaces.UEDFPAdBuilderInterface;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.nielsen.UENielsenTracker;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.ImageLoaderInterface;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.register.LoginRequest;
import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.data.user.GetUserDataRequest;
import es.telvaro.gazzanet.data.user.GetUserDataResponse;
import es.telvaro.gazzanet.interfaces.ImageListener;
import es.telvaro.gazzanet.parser.LoginParse;
import es.telvaro.gazzanet.utils.DidomiUtils;
import es.telvaro.gazzanet.utils.UEImageLoader;
import es.telvaro.gazzanet.utils.Utils;

import io.didomi.sdk.Didomi;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a MultiDexApplication subclass, it has multidex support installed before onCreate runs.
 */
public class MainApplication extends MultiDexApplication {

  /**
   * HTML shell for video web views, with the single %s replaced by body markup; it differs from
   * HTML_WEBVIEW only in its opening tag and in declaring utf-8 rather than iso-8859-15.
   */
  public static final String HTML_VIDEOWEBVIEW = "<html lang=\"es\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportsite.example/includes2013/LIBS/css/font.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportsite.example/includes2013/LIBS/css/mobile-video.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportsite.example/player/css/rcs-video.min.css\"><body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body></html>";
  public static final String HTML_WEBVIEW = "<!DOCTYPE html lang=\"es\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-15\"/><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportsite.example/includes2013/LIBS/css/font.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportsite.example/includes2013/LIBS/css/mobile-video.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportsite.example/player/css/rcs-video.min.css\"><body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body></html>";

  /**
   * In both templates the %s fills the path segment after articles/, so the detail and comments
   * URLs for one item differ only in the final file name.
   */
  public static final String URL_JSON_DETAIL = "http://data.sportsite.example/fragments/www.sportnetwork.example/w/articles/%s/articolo_new.json";
  public static final String URL_JSON_COMMENTI = "http://data.sportsite.example/fragments/www.sportnetwork.example/w/articles/%s/commenti.json";

  public static final String JSON_DETAIL_BASE_URL = "http://data.sportsite.example/";

  /**
   * Format arguments go in order: the title query, then the start value; the blog variant takes
   * the blog id first, then the same two.
   */
  public static final String JSON_SEARCH_BASE_URL = "http://search.sportsite.example/webapi/rest/cerca/titolo?titolo=%s&start=%s";
  public static final String JSON_SEARCH_BASE_URL_BLOG = "http://search.sportsite.example/webapi/rest/cerca/titolo?idblog=%s&titolo=%s&start=%s";

  /**
   * Set in onCreate from persisted data under TOKEN_FIREBASE and shared statically across the
   * process; it is not fetched from Firebase here.
   */
  public static String firebaseToken;

  @Override public void onCreate() {
    super.onCreate();

    // Init Didomi
    DidomiUtils.init(this);

    // Any exception from registering the ready callback is printed and startup continues.
    try {
      Didomi.getInstance().onReady(() -> {

      });
    } catch (Exception e) {
      e.printStackTrace();
    }

    // disable swipes to interstitial
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    // Rewritten on every launch, so any earlier value in the default preferences is replaced with
    // 9999.
    sp.edit().putInt("SWIPES_TO_INTERSTITIAL", 9999).apply();

    FirebaseApp.initializeApp(this);
    firebaseToken = PersistentData.getParam(this, "TOKEN_FIREBASE");

    // Both trackers are added to the manager before UETrackingManager.init is called.
    GazzanetOmnitureTracker gazzanetOmnitureTracker = new GazzanetOmnitureTracker(getApplicationContext(), getString(R.string.app_name), null);
    UETrackingManager.getInstance().addTracker(gazzanetOmnitureTracker);

    //Nielsen init
    UENielsenTracker nielsenTracker = new UENielsenTracker("NIELSEN_APP_ID_PLACEHOLDER",
        "it");
    // Manual lifecycle management is turned on, which is why lifecycleObserver reports foreground
    // and background to this tracker itself.
    nielsenTracker.setAppName(getString(R.string.app_name))
        .setAppVersion("5.0.9")
        .setManualLifecycleManagement(true)
        .setDebugModeEnabled(false);
    UETrackingManager.getInstance().addTracker(nielsenTracker);

    UETrackingManager.getInstance().init(getApplicationContext(), "1", "1", "1");

    // Only a stored login triggers the re-login; the call is asynchronous, so onCreate continues
    // without waiting for it.
    if (SessionData.isLoged(getApplicationContext())) {
      updateSessionId();
    }

    // Observing ProcessLifecycleOwner means the events describe the whole app rather than any
    // single activity.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

    initCore();
    loadDFPImpl();
  }

  /**
   * Installs an ad builder hook whose two methods return the builder unchanged, so ad requests get
   * no app-specific additions whatever the Amazon flag is.
   */
  public void loadDFPImpl() {
    UEDFPStructureContainer.getInstance().setAdBuilderInterface(new UEDFPAdBuilderInterface() {

      @Override
      public AdManagerAdRequest.Builder appManagementBuilder(AdManagerAdRequest.Builder builder,
          boolean isAmazonEnabled) {
        return builder;
      }

      @Override
      public AdManagerAdRequest.Builder appManagementInterstitialBuilder(
          AdManagerAdRequest.Builder builder, boolean isAmazonEnabled) {
        return builder;
      }

    });
  }

  /**
   * ON_RESUME maps to appInForeground, and the handler named onStop runs on ON_PAUSE and maps to
   * appInBackground.
   */
  private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) public void onResume() {
      UETrackingManager.getInstance().getNielsenTracker().appInForeground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) public void onStop() {
      UETrackingManager.getInstance().getNielsenTracker().appInBackground();
    }
  };

  /**
   * Devuelve el deviceId con una codificacion md5
   */
  public String getDeviceId_2() {

    // Hashes ANDROID_ID with Utils.md5 and upper-cases the result; if any step throws, the initial
    // empty string is returned instead.
    String deviceId = "";
    try {
      deviceId = Utils.md5(
          Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
          .toUpperCase();
    } catch (Exception e) {
    }

    return deviceId;
  }

  /**
   * Re-posts the stored email and password to the login endpoint to get a fresh session; on status
   * 0 the new login is saved first and only then is getFullUserData called, because that request
   * reads the saved session id.
   */
  private void updateSessionId() {
    final String mail = SessionData.getUserEmail(this);
    final String pass = SessionData.getUserPass(this);

    LoginRequest request = new LoginRequest(this, mail, pass);

    ApiUtils.getSslService().loginPost(getString(R.string.providerId), request)
            .enqueue(new Callback<LoginResponse>() {
              @Override
              public void onResponse(Call<LoginResponse> call,
                                     Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                  LoginResponse loginBody = response.body();
                  // Status 0 is the only accepted success; any other status, or a null body,
                  // leaves the stored session as it was.
                  if (loginBody != null && loginBody.getStatus() == 0) {
                    SessionData.login(getApplicationContext(), mail, pass, loginBody);
                    getFullUserData(getApplicationContext());
                  }
                } else {
                  // On an HTTP error the error body, which can be read only once, is turned into a
                  // string and passed to LoginParse.parseErrorAndShowAlert with the application
                  // context.
                  String errorString = null;
                  try {
                    if (response.errorBody() !=null){
                      errorString = response.errorBody().string();
                      LoginParse.parseErrorAndShowAlert(getApplicationContext(), errorString);
                    }
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }
              }

              // Network failures leave the previous session data in place.
              @Override
              public void onFailure(Call<LoginResponse> call, Throwable t) {

              }
            });

  }

  /**
   * Builds the request from the appId and providerId string resources and from the session id and
   * user id held by SessionData, so it must run after SessionData.login has stored them.
   */
  private static void getFullUserData(final Context c) {
    GetUserDataRequest request = new GetUserDataRequest();
    request.setApplicationId(c.getString(R.string.appId));
    request.setProviderId(c.getString(R.string.providerId));
    request.setSessionId(SessionData.getSessionId(c));

    ApiUtils.getSslService().getUserData(SessionData.getUserId(c), request).
            enqueue(new Callback<GetUserDataResponse>() {
              @Override
              public void onResponse(Call<GetUserDataResponse> call,
                                     Response<GetUserDataResponse> response) {
                // Non-2xx responses change nothing; the body of a successful response is handed to
                // SessionData.setUserData as it is.
                if (response.isSuccessful()) {
                  GetUserDataResponse userDataBody = response.body();
                  SessionData.setUserData(c, userDataBody);
                }
              }

              @Override
              public void onFailure(Call<GetUserDataResponse> call, Throwable t) {
                Log.d("MainApp", "onFailure: getUserData");
              }
            });
  }

  /**
   * Registers one connection implementation and one image loader with the core manager; the menu
   * manager's connection is an adapter onto the core's, so both libraries send their requests
   * through the same Volley calls.
   */
  private void initCore() {
    UECoreManager.Companion.getInstance()
        .addConnectionDataInterface(new ConnectionDataInterface() {
          @Override public void onUrlClicked(View view, String url, Tag tag) {
            Utils.onUrlClicked(view, url);
          }

          @Override
          public void getStringRequest(String url, boolean isVolleyRequest,
              final ConnectionsInterface connectionsInterface) {
            // Requests go through Volley whatever isVolleyRequest says, and a failure reaches the
            // caller only as the VolleyError message, which can be null.
            VolleyConnection.Companion.getInstance(getApplicationContext())
                .createGetRequest(url, true, false, new VolleyConnectionListener() {
                  @Override public void onSuccess(String response) {
                    connectionsInterface.onSuccess(response);
                  }

                  @Override public void onError(VolleyError error) {
                    connectionsInterface.onError(error.getMessage());
                  }
                });
          }

          @Override
          public void getStringRequestWithHeaders(String url, Map<String, String> headers,
              final ConnectionsInterface connectionsInterface) {

            // Same as getStringRequest, except that the caller's header map is forwarded with the
            // request.
            VolleyConnection.Companion.getInstance(getApplicationContext())
                .createGetRequest(url, true, false, headers, new VolleyConnectionListener() {
                  @Override public void onSuccess(String response) {
                    connectionsInterface.onSuccess(response);
                  }

                  @Override public void onError(VolleyError error) {
                    connectionsInterface.onError(error.getMessage());
                  }
                });
          }
        });

    // The menu framework loads through the same connection.
    UEMenuManager.Companion.getInstance().connectionsDataInterface = (url, isVolleyRequest, listener) ->
        UECoreManager.Companion.getInstance().getConnectionsDataInterface()
            .getStringRequest(url, isVolleyRequest, new ConnectionsInterface() {
              // The adapter looks up the core's connection interface at each call, then passes the
              // menu's isVolleyRequest flag and its success and error strings straight through.
              @Override public void onSuccess(String response) {
                listener.onSuccess(response);
              }

              @Override public void onError(String error) {
                listener.onError(error);
              }
            });

    // Every overload delegates to UEImageLoader; getImage uses the application context instead of
    // a caller's and lets IOException propagate.
    UECoreManager.Companion.getInstance()
        .addImageLoaderInterface(new ImageLoaderInterface() {
          @Override public Bitmap getImage(String url) throws IOException {
            return UEImageLoader.getImage(getApplicationContext(),url);
          }

          @Override public void loadImage(Context context, String url, ImageView imageView) {
            UEImageLoader.loadImage(context, url, imageView);
          }

          @Override
          public void loadImage(Context context, String url, ImageView imageView, int width) {
            UEImageLoader.loadImage(context, url, imageView, width);
          }

          @Override
          public void loadImage(Context context, String url, ImageView imageView,
              AsyncLoadInterface asyncLoadInterface) {
            // The callback variants turn ImageListener events into AsyncLoadInterface calls
            // without a null check, so callers must pass a non-null interface.
            UEImageLoader.loadImage(context, url, imageView, new ImageListener() {
              @Override public void onSuccess() {
                asyncLoadInterface.onSuccess();
              }

              @Override public void onError() {
                asyncLoadInterface.onError();
              }
            });
          }

          @Override public void loadImage(Context context, String url, ImageView imageView,
              int width, final AsyncLoadInterface asyncLoadInterface) {
            UEImageLoader.loadImage(context, url, imageView, width, new ImageListener() {
              @Override public void onSuccess() {
                asyncLoadInterface.onSuccess();
              }

              @Override public void onError() {
                asyncLoadInterface.onError();
              }
            });
          }

          @Override
          public void loadImage(Context context, String url, ImageView imageView, int width,
              int height, final AsyncLoadInterface asyncLoadInterface) {
            UEImageLoader.loadImage(context, url, imageView, width, height, new ImageListener() {
              @Override public void onSuccess() {
                asyncLoadInterface.onSuccess();
              }

              @Override public void onError() {
                asyncLoadInterface.onError();
              }
            });
          }
        });
  }

  //NoticeRules----------------------------------------------------------------------------------
  public static void setParseJsonRules(Context context, String jsonRules) {
    // A null rules string or a null context leaves the stored rules unchanged; otherwise the JSON
    // replaces any earlier value under RULES_JSON and is written asynchronously by apply.
    if (jsonRules == null) {
      return;
    }

    if (context == null) {
      return;
    }

    SharedPreferences preferences =
        context.getSharedPreferences("NoticeRules", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("RULES_JSON", jsonRules);
    editor.apply();
  }

  /**
   * Returns null for a null context and the empty string when nothing has been stored yet, so
   * callers must handle both cases.
   */
  public static String getNoticeJsonRules(Context context) {
    if (context == null) {
      return null;
    }

    SharedPreferences preferences =
        context.getSharedPreferences("NoticeRules", Context.MODE_PRIVATE);
    return preferences.getString("RULES_JSON", "");
  }
}
