/*
 * Startup screen that first settles consent through the Didomi SDK, then loads the remote master
 * configuration and the ad structure, shows a full-screen ad, and finally opens either a pushed
 * article or the main container. Consent is asked only when the SDK says it must be collected;
 * otherwise, or if the SDK call throws, initApp runs at once. showFullAds moves on to
 * goToMainContainer when no ad loads or when the ad is closed, and both branches of
 * goToMainContainer finish the splash. The consent listener is kept in a field so onDestroy can
 * unregister it.
 */
package es.telvaro.gazzanet.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.utils.DidomiUtils;
import es.telvaro.gazzanet.utils.Utils;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

public class SplashActivity extends AppCompatActivity {

    private EventListener didomiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            // onReady defers the decision until the SDK has loaded its consent state.
            Didomi.getInstance().onReady(() -> {
                if (Didomi.getInstance().shouldConsentBeCollected()) {
                    showDidomiDialog();
                } else {
                    initApp();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If the consent SDK throws, startup goes ahead without asking.
            initApp();
        }
    }

    @Override
    protected void onDestroy() {
        if (didomiListener != null) {
            // Unregistering keeps consent events from reaching an activity that is being
            // destroyed.
            Didomi.getInstance().removeEventListener(didomiListener);
            didomiListener = null;
        }
        super.onDestroy();
    }

    /**
     * Loads the master configuration once, then the ad structure, and then shows the full-screen
     * ad. If the master fails (no network and none saved), the connection error is shown and the
     * splash closes.
     */
    private void initApp() {
        // Master loading
        if (!UEMaster.isInitialized()) {
            // The master is fetched only when not yet initialized; success chains into the
            // ad-structure check, whose callback calls showFullAds whatever its result.
            UEMaster.init(this, "http://config.app-cdn.example/app/master-android.json", Utils.getAppVersionCode(this), LanguageHelper.getLanguage(this), new UEMaster.MasterInterface() {
                @Override
                public void onMasterInitialized() {
                    AdHelper.checkAdsStructure(SplashActivity.this, result -> showFullAds());
                }

                @Override
                public void onMasterError(String error) {
                    Log.d("SplashActivity", "onMasterError: " + error);
                    Toast.makeText(SplashActivity.this, R.string.error_conexion, Toast.LENGTH_LONG).show();
                    // A master error ends the splash here, and nothing else is started.
                    finish();
                }
            });
        } else {
            // When the master is already loaded, the ad structure is fetched only if it is not yet
            // available.
            if (AdHelper.isDFPStructureAvailable()) {
                showFullAds();
            } else {
                AdHelper.checkAdsStructure(this, result -> showFullAds());
            }
        }
    }

    private void showFullAds() {
        // Inicializamos el contador a unos valores que aseguran la no aparición de intersticial al volver del splash
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("SWIPES_TO_INTERSTITIAL", 9999);
        editor.apply();
        // The ad decides when to navigate: onLoaded(true) waits for onClosed, while
        // onLoaded(false) moves on at once.
        AdHelper.getInstance().requestFullScreenAds(this, "portada", "portada",
                "http://www.team-fan-site.example", new AdHelper.FullscreenAdsListener() {
                    @Override
                    public void onLoaded(boolean result) {
                        if (!result) {
                            Log.d("SplashActivity", "onLoaded: false");
                            goToMainContainer();
                        }
                    }

                    @Override
                    public void onClosed() {
                        Log.d("SplashActivity", "onClosed");
                        goToMainContainer();
                    }
                });
    }

    private void goToMainContainer() {
        // Tracking app init
        UETrackingManager.getInstance().trackAsset("static", "home", "home");

        // A launch intent carrying a non-empty "u" extra opens that URL as a news item in
        // CMSSingleDetailActivity instead of the main container.
        Intent cameFromNotifi = getIntent();
        if (cameFromNotifi != null) {
            if (cameFromNotifi.getExtras() != null) {
                String actionUrl = getIntent().getExtras().getString("u");
                if (!TextUtils.isEmpty(actionUrl)) {
                    Intent intent = new Intent(this.getApplicationContext(), CMSSingleDetailActivity.class);
                    intent.putExtra("arg_from", "notificaciones/0");
                    intent.putExtra("arg_url_cms_item", actionUrl);
                    intent.putExtra("arg_tipo_cms_item", "noticia");
                    // NEW_TASK combined with CLEAR_TASK makes the detail screen the root of a
                    // fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        Intent intent = new Intent(this, MainContainerActivity.class);
        startActivity(intent);
        finish();
    }


    private void showDidomiDialog() {
        // The dialog is shown first; the listener registered below continues startup once the user
        // makes a choice.
        DidomiUtils.showDialog(this);
        try {
            Didomi.getInstance().onReady(new DidomiCallable() {
                @Override
                public void call() throws Exception {
                    // Each of the four choice events calls initApp, whether the user agrees or
                    // refuses, so any answer lets startup proceed.
                    didomiListener = new EventListener() {
                                @Override
                                public void noticeClickAgree(NoticeClickAgreeEvent event) {
                                    super.noticeClickAgree(event);
                                    initApp();
                                }

                                @Override
                                public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                                    super.preferencesClickAgreeToAll(event);
                                    initApp();
                                }

                                @Override
                                public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                                    super.preferencesClickDisagreeToAll(event);
                                    initApp();
                                }

                                @Override
                                public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
                                    super.preferencesClickSaveChoices(event);
                                    initApp();
                                }
                            };
                    Didomi.getInstance().addEventListener(didomiListener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
