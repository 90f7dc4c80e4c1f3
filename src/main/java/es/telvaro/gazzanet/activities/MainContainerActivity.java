/*
 * Hosts the app's main screen: a navigation drawer whose menu comes from a remote JSON file, and
 * one content area whose fragment is picked from each menu item's action type. On first use, or
 * after a language change, getMenuInformation initializes the remote master, then loadMenu
 * downloads the menu, falling back to a saved copy. ParseMenuTask parses it in the background and
 * hands it to the drawer, which reports selections back through onMenuItemSelected. The current
 * selection and tab, and the saved team, affiliate and start-tab choices in shared preferences,
 * decide the content, title bar and home tab. The activity also relays version-control rules,
 * logout, topic subscriptions and lists of saved headlines.
 */
package es.telvaro.gazzanet.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.Taboola;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UEMenuObserver;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.fragments.UEAppsFragment;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.fragments.TabsFragment;
import com.ue.projects.framework.uemenu.fragments.WebFragment;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;
import com.ue.projects.framework.ueversioncontrol.fragments.VersionControlFragmentDialog;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.configuration.MainApplication;
import es.telvaro.gazzanet.data.Affiliati;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.Squadra;
import es.telvaro.gazzanet.data.register.LogoutRequest;
import es.telvaro.gazzanet.data.register.LogoutResponse;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.fragments.AffiliatiSelectionFragment;
import es.telvaro.gazzanet.fragments.BlankFragment;
import es.telvaro.gazzanet.fragments.EMTabsFragment;
import es.telvaro.gazzanet.fragments.FavoritosFragment;
import es.telvaro.gazzanet.fragments.InitialTabItemFragment;
import es.telvaro.gazzanet.fragments.MatchCenterWebViewFragment;
import es.telvaro.gazzanet.fragments.MenuBaseFragment;
import es.telvaro.gazzanet.fragments.MenuFragment;
import es.telvaro.gazzanet.fragments.NotificationFragment;
import es.telvaro.gazzanet.fragments.PortadaFragment;
import es.telvaro.gazzanet.fragments.PortadillaListFragment;
import es.telvaro.gazzanet.fragments.SquadraSelectionFragment;
import es.telvaro.gazzanet.fragments.web.EmbeddedWebView;
import es.telvaro.gazzanet.listeners.NotificationListener;
import es.telvaro.gazzanet.parser.ParseMenuTask;
import es.telvaro.gazzanet.utils.DidomiUtils;
import es.telvaro.gazzanet.utils.UEImageLoader;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainContainerActivity extends BaseActivity
        implements MenuBaseFragment.MenuCallbacks,
        ParseMenuTask.OnGetMenuTaskListener,
        VersionControlFragmentDialog.VersionControlDialogListener,
        UECMSListFragment.OnUECMSIndexInteractionListener,
        PortadillaListFragment.OnFavoritosClickListener,
        TabsFragment.OnTabsFragmentListener,
        WebFragment.OnWebFragmentListener,
        InitialTabItemFragment.OnListFragmentInteractionListener,
        PortadillaListFragment.OnPortadaDataLoadedListener,
        NotificationFragment.OnSubscribeListener,
        SquadraSelectionFragment.OnSquadraCoreListener,
        AffiliatiSelectionFragment.OnAffiliatiListener {

    /**
     * Key under which the selected menu item is saved across recreation and passed to screens
     * started from a menu item.
     */
    public static final String ARG_CURRENT_SELECTED_ITEM = "current_selected_item";
    public static final String SWIPES_TO_INTERSTITIAL = "SWIPES_TO_INTERSTITIAL";
    public static final String FIRST_TIME_LAUNCH = "FirstTimeLaunch";
    public static final String INITIAL_TAB = "INITIAL_TAB";

    /**
     * Tag of the single fragment in the content container; findFragmentByTag(TAG_CONTENT) gives
     * the fragment now on show.
     */
    private static final String TAG_CONTENT = "tag_content";
    private static final String TAG_GET_MENU_TASK = "tag_get_menu_task";
    /**
     * Request code used when the login screen is started for a result from a menu selection.
     */
    public static final int LOGIN_ACTIVITY = 517;
    public static final int DETAIL_ACTIVITY = 3741;
    private MenuFragment mMenuFragment;
    private CharSequence mTitle;
    /**
     * Drawer item now on show in the content area; link_app and mSuscribete items never replace
     * it, and it decides the title bar and back behaviour.
     */
    private MenuItem currentSelectedItem = null;
    /**
     * Last item that getFragmentFromMenuItem or a tab switch handled; onStart passes it to
     * onTabSelected again so the title bar matches it.
     */
    private MenuItem currentSelectedTab = null;
    /**
     * Set when a version-control dialog could not be shown; onResume retries it with mLastRule
     * until a dialog callback clears both.
     */
    private boolean hasToShowVCDialog = false;
    /**
     * Set to true by getMenuInformation when it starts master initialization; while true, onResume
     * does not start another master load or ad check.
     */
    private boolean loadingFirstTime;
    private UEAccessRule mLastRule = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.getInstance();

        // Only the selected item is restored here; the content fragment itself is restored by the
        // fragment manager under TAG_CONTENT.
        if (savedInstanceState != null) {
            currentSelectedItem = savedInstanceState.getParcelable(ARG_CURRENT_SELECTED_ITEM);
        }

        mMenuFragment = (MenuFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // Falls back to the activity title, so the action bar has text before any section sets
        // one.
        if (mTitle == null) {
            mTitle = getTitle();
        }

        // Setup the drawer menu.
        if (mMenuFragment != null) {
            // The drawer fragment needs the drawer layout and its container id before it can open,
            // close or report selections.
            mMenuFragment.setUp(
                    R.id.navigation_drawer_container,
                    (DrawerLayout) findViewById(R.id.drawer_layout));
        }

        SharedPreferences pref = getSharedPreferences("Gazzanet", 0);

        // The flag defaults to false, so it is false only on the very first run; it is stored
        // before the guide starts, so the guide shows once.
        boolean firstTimeLaunch = pref.getBoolean(FIRST_TIME_LAUNCH, false);
        if (!firstTimeLaunch) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(FIRST_TIME_LAUNCH, true);
            editor.apply();

            Intent guideIntent = new Intent(this, GuideActivity.class);
            startActivity(guideIntent);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The section title is only put back when the drawer is closed, so an open drawer keeps
        // its own action bar state.
        if (mMenuFragment != null && !mMenuFragment.isDrawerOpen()) {
            restoreActionBar();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_edit_fav:
                // Editing favourites needs a session; without one the login screen opens instead
                // and the favourites screen is not started.
                if (!SessionData.isLoged(this)) {
                    Intent loginAct = new Intent(this, LoginActivity.class);
                    startActivity(loginAct);

                    return false;
                }
                Intent favoritosAct = new Intent(this, FavoritosActivity.class);
                startActivity(favoritosAct);

                break;
            case R.id.action_edit_search:
                Intent searchAct = new Intent(this, SearchActivity.class);
                startActivity(searchAct);

                return false;
            // The home button is consumed here with no action; the drawer toggle set up by the
            // menu fragment handles it.
            case android.R.id.home:

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so it is part of the state bundle that onCreate reads back.
        outState.putParcelable(ARG_CURRENT_SELECTED_ITEM, currentSelectedItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void refreshData() {
        // A menu that was never loaded, for example after a failed first download, triggers a full
        // reload of master and menu.
        if (mMenuFragment != null && mMenuFragment.getCurrentMenuConfiguration() == null) {
            getMenuInformation();
        }

        Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
        // The apps list reloads itself; any other content is refreshed through the base class's
        // refresh of child fragments.
        if (f != null && f instanceof UEAppsFragment) {
            ((UEAppsFragment)f).reloadData();
        } else {
            super.refreshDataChildren();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentSelectedTab != null) {
            onTabSelected(currentSelectedTab, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only once no first-time load is running: with no master yet the whole chain restarts,
        // and with a master but no ad structure only the ads are checked.
        if (!loadingFirstTime) {

            if(!UEMaster.isInitialized()){
                getMenuInformation();
            }else if(!AdHelper.isDFPStructureAvailable()){
                AdHelper.checkAdsStructure(this);
            }
        }

        // Shows a version-control dialog that was deferred because it could not be shown when the
        // rule arrived.
        if (hasToShowVCDialog) {
            showVersionControlDialog(mLastRule);
        }

        this.overridePendingTransition(R.anim.no_move,R.anim.slide_out_down);

        // A refresh flagged elsewhere in the session is applied once, then cleared, so the drawer
        // shows the logged-in menu.
        if(SessionData.isLoged(this) && SessionData.pendingRefresh){
            mMenuFragment.refreshData();
            SessionData.pendingRefresh=false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops full-screen ads still loading so none appears once this screen is no longer in
        // front.
        AdHelper.getInstance().cancelPendingFullAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_main;
    }


    /**
     * Sets the title from the section that attached, then redraws the action bar. Order: home
     * items (id portada or nav title logo) get an empty title; conoce-apps and favoritos use the
     * name; any other item uses its nav title, else its name, else keeps the old title.
     */
    public void onSectionAttached(MenuItem menuItem) {

        if (menuItem.getId().equals("portada") || (menuItem.getTitleNav() != null && menuItem.getTitleNav().equals("logo"))) {
            mTitle = "";
        } else if (menuItem.getId().equals("conoce-apps")) {
            mTitle = menuItem.getName();
        } else if (menuItem.getId().equals("favoritos")) {
            mTitle = menuItem.getName();
        } else if (!TextUtils.isEmpty(menuItem.getTitleNav())) {
            mTitle = menuItem.getTitleNav();
        } else if (!TextUtils.isEmpty(menuItem.getName())) {
            mTitle = menuItem.getName();
        }

        restoreActionBar();
    }

    /**
     * Shows the header logo instead of text when the current item is tabs-portada or has nav title
     * logo; otherwise shows mTitle, taken from the current item's nav title or name.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (currentSelectedItem != null && (currentSelectedItem.getId().equals("tabs-portada") || (currentSelectedItem.getTitleNav() != null
                    && currentSelectedItem.getTitleNav().equals("logo")))) {
                View v = View.inflate(this, R.layout.action_bar_logo, null);

                ImageView logoCabecera = v.findViewById(R.id.logo_cabecera);

                int resourceId = 0;

                // A logo name is resolved as a drawable, then as a mipmap, then falls back to
                // ic_header_logo; with no name, the logo is loaded from the master's URL, if any,
                // and the view stays empty when neither exists.
                String logoName = UEMaster.getLogoName();
                if (TextUtils.isEmpty(logoName)) {
                    String logoUrl = UEMaster.getLogoUrl(this);
                    if (!TextUtils.isEmpty(logoUrl)) {
                        UEImageLoader.loadImage(this, logoUrl, logoCabecera);
                    }
                } else {
                    if (!TextUtils.isEmpty(logoName)) {
                        resourceId = getResources().getIdentifier(logoName, "drawable", getPackageName());
                        if (resourceId == 0) {
                            resourceId = getResources().getIdentifier(logoName, "mipmap", getPackageName());
                        }
                    }

                    if (resourceId == 0) {
                        resourceId = R.drawable.ic_header_logo;
                    }

                    logoCabecera.setImageResource(resourceId);
                }

                getSupportActionBar().setCustomView(v);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
            } else {
                if (currentSelectedItem != null) {
                    if (!TextUtils.isEmpty(currentSelectedItem.getTitleNav())) {
                        mTitle = currentSelectedItem.getTitleNav();
                    } else if (!TextUtils.isEmpty(currentSelectedItem.getName())) {
                        mTitle = currentSelectedItem.getName();
                    }
                }

                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayShowCustomEnabled(false);
            }

            // Set on both the action bar and the toolbar, which wraps it, so the two show the same
            // text.
            actionBar.setTitle(mTitle);
            mToolbar.setTitle(mTitle);
        }
    }


    @Override
    public void onMenuItemSelected(MenuItem selectedItem) {

        if (mMenuFragment == null) return;

        // Opens the store page for this package through the market scheme, or in a browser when no
        // app handles that scheme.
        if (TextUtils.equals(selectedItem.getId(), "resena")) {
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (TextUtils.equals(selectedItem.getId(), "nielsen-opt-out")) {

            // Opens the opt-out URL from the tracking manager; with no URL the tap does nothing.
            String optOutURL = UETrackingManager.getInstance().getNielsenTracker().getOptOutURL();
            if (optOutURL != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(optOutURL));
                startActivity(intent);
            }
        } else if (TextUtils.equals(selectedItem.getId(), "privacidad")) {
            // Non-cancellable choice dialog: item 0 tracks the tap and opens the policy in the
            // in-app web screen, item 1 opens the privacy settings, and the negative button closes
            // it.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.privacy_dialog_title)
                    .setItems(new String[]{getString(R.string.privacy_dialog_policy_item), getString(R.string.privacy_dialog_privacy_settings_item)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                                    if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                                        ((GazzanetOmnitureTracker) tracker).trackMainMenuSelectedState(MainContainerActivity.this, selectedItem.getIdAnalitica());
                                    }

                                    Intent intent = new Intent(MainContainerActivity.this, GazzanetWebViewActivity.class);
                                    intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
                                    startActivity(intent);
                                    break;

                                case 1:
                                    DidomiUtils.showPreferences(MainContainerActivity.this);
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(R.string.privacy_dialog_cancel_item, null)
                    .setCancelable(false)
                    .create()
                    .show();
        } else if (TextUtils.equals(selectedItem.getActionType(), "web")) {
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                ((GazzanetOmnitureTracker) tracker).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
            }

            Intent intent = new Intent(this, GazzanetWebViewActivity.class);
            intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
            startActivity(intent);
        } else if (TextUtils.equals(selectedItem.getActionType(), "guia")) {
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                ((GazzanetOmnitureTracker) tracker).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
            }
            Intent guideIntent = new Intent(this, GuideActivity.class);
            startActivity(guideIntent);

        } else if (!SessionData.isLoged(this) && (TextUtils.equals(selectedItem.getActionType(), "notificaciones") ||
                TextUtils.equals(selectedItem.getActionType(), "seleccion-homepage") ||
                TextUtils.equals(selectedItem.getActionType(), "seleccion-squadra") ||
                TextUtils.equals(selectedItem.getActionType(), "seleccion-afiliado") )) {

            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
            startActivityForResult(intent, LOGIN_ACTIVITY);
            this.overridePendingTransition(R.anim.slide_in_up,R.anim.no_move);
        } else if (TextUtils.equals(selectedItem.getActionType(), "contacto")) {
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                ((GazzanetOmnitureTracker) tracker).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
            }

            // The item's name is used as the mail recipient and its nav title as the chooser
            // title.
            Intent intentContacto = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", selectedItem.getName(), null));
            intentContacto.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contacto_asunto));
            startActivity(Intent.createChooser(intentContacto, selectedItem.getTitleNav()));

        } else if(TextUtils.equals(selectedItem.getActionType(), "login")){
            // Login opens when logged out; when logged in, the same item asks for confirmation and
            // then calls logout.
            if(!SessionData.isLoged(this)){
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra(ARG_CURRENT_SELECTED_ITEM, selectedItem);
                startActivityForResult(intent, LOGIN_ACTIVITY);
                this.overridePendingTransition(R.anim.slide_in_up,R.anim.no_move);
            } else {
                Utils.createSimpleAlert(this, R.string.logout_title, R.string.areusure)
                        .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();

                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .create().show();
            }
        } else {
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentByTag(TAG_CONTENT);

            // Leaving the favourites screen for another item ends any open selection mode there
            // before the content is replaced.
            if (currentSelectedItem != selectedItem) {
                finishActionMode(currentFragment);
            }

            String actionType = selectedItem.getActionType();
            // Items that only launch another app or subscribe do not become the current selection,
            // so the title bar and back button still follow the section on show.
            if (!actionType.equals("link_app") && !actionType.equals("mSuscribete")) {
                currentSelectedItem = selectedItem;
            }

            Fragment newFragment = getFragmentFromMenuItem(currentFragment, selectedItem);

            // A home fragment gets its logo title bar at once, before the transaction runs.
            if(newFragment instanceof PortadaFragment){
                restoreActionBar();
            }
            if (newFragment != null) {
                putInContentContainer(newFragment);

                // The apps fragment is not expected to report its attach, so its title is set here
                // straight after it is put in.
                if (selectedItem.getActionType().equals("conoce-apps")) {
                    onSectionAttached(selectedItem);

                }
            } else if (currentFragment != null) {
                // With no fragment for the item, the old content is taken out so the container is
                // left empty.
                fm.beginTransaction().remove(currentFragment).commitAllowingStateLoss();

            }
        }


    }


    /**
     * Sends a logout for the stored user and session; the local session is cleared and the drawer
     * rebuilt only on an HTTP success whose body has status 0. Any other result, or a network
     * failure, leaves the user logged in.
     */
    private void logout(){

        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setApplicationId(getString(R.string.appId));
        logoutRequest.setProviderId(getString(R.string.providerId));
        logoutRequest.setSessionId(SessionData.getSessionId(MainContainerActivity.this));

        ApiUtils.getSslService().logoutPost(SessionData.getUserId(MainContainerActivity.this),
                logoutRequest).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                if(response.isSuccessful()){
                    LogoutResponse logoutResponse = response.body();
                    if(logoutResponse != null &&
                            logoutResponse.getStatus() == 0) {
                        SessionData.logout(getApplicationContext());
                        mMenuFragment.refreshData();

                    }
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                Log.d("MainContainer", "onFailure: ");
            }
        });
    }


    /**
     * Maps an action type to the fragment to show, reusing currentFragment when it already has the
     * right type (and, for noticias and tabs, the same item) so reselecting does not rebuild it.
     * Unknown types and link_app return currentFragment, which is null on a tab page load. Sets
     * currentSelectedTab as a side effect.
     */
    private Fragment getFragmentFromMenuItem(Fragment currentFragment, MenuItem selectedItem) {
        Fragment newFragment;

        final String actionType = selectedItem.getActionType();
        currentSelectedTab = selectedItem;

        switch (actionType) {
            case "portada":
                if (currentFragment != null && currentFragment instanceof PortadaFragment) {
                    newFragment = currentFragment;
                } else {
                    PortadillaListFragment portadaFragment = PortadillaListFragment.newInstance(selectedItem, true);
                    newFragment = portadaFragment;
                }
                break;

            case "noticias":
                if (currentFragment != null && currentFragment instanceof PortadillaListFragment) {
                    if (((PortadillaListFragment) currentFragment).isTheSameItem(selectedItem)) {
                        newFragment = currentFragment;
                    } else {
                        PortadillaListFragment portadillaFragment = PortadillaListFragment.newInstance(selectedItem, true);
                        newFragment = portadillaFragment;
                    }
                } else {
                    PortadillaListFragment portadillaFragment = PortadillaListFragment.newInstance(selectedItem, true);
                    newFragment = portadillaFragment;
                }
                break;

            case "link_app":
                newFragment = currentFragment;
                // Launches the other app and keeps the current content unchanged.
                openApp(selectedItem);

                break;

            case "web":
                UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                    ((GazzanetOmnitureTracker) tracker).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
                }

                // Reached only when no break precedes it: the URL opens in a Custom Tab, then the
                // case below also builds the embedded web view.
                Utils.openOnChromeCustomTab(this, selectedItem.getUrl());

                // Falls through to the embedded web view as well.
            case "embeddedWebview":
                if (currentFragment == null || !(currentFragment instanceof EmbeddedWebView)) {
                    // The second argument is true only when there was content before, that is when
                    // the fragment replaces one.
                    EmbeddedWebView embedFr = EmbeddedWebView.newInstance(selectedItem, currentFragment != null);
                    newFragment = embedFr;
                } else {
                    newFragment = currentFragment;
                }

                break;
            case "MatchCenterWebView":
                if (currentFragment == null || !(currentFragment instanceof MatchCenterWebViewFragment)) {
                       MatchCenterWebViewFragment matchCenterFr = MatchCenterWebViewFragment.newInstance(selectedItem, currentFragment != null);
                    newFragment = matchCenterFr;
                } else {
                    newFragment = currentFragment;
                }
                break;


            case "tabs":
            case "tabs_android":
                // The tabs fragment gets the configured tabs plus one dynamic tab per saved team
                // id, then one per saved affiliate id; for example SQUADRA_CUORE "7;9" and
                // AFFILIATI_SELECTED "3" yield three extra tabs, ids 7, 9 and 3.
                if (currentFragment != null && currentFragment instanceof EMTabsFragment) {
                    if (((EMTabsFragment) currentFragment).isTheSameItem(selectedItem)) {
                        newFragment = currentFragment;
                    } else {
                        List<MenuItem> dynSquadraMenu = new ArrayList<>();

                        SharedPreferences sharedPreferences = getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
                        String squadre = sharedPreferences.getString("SQUADRA_CUORE", "");
                        // An empty saved string adds no tabs; split on ";" keeps the saved order.
                        if (!TextUtils.isEmpty(squadre)) {
                            List<String> squadreCuore = Arrays.asList(squadre.split(";"));
                            for (String ids : squadreCuore) {
                                MenuItem item = createMenuItemFromSquadra(ids, selectedItem);

                                dynSquadraMenu.add(item);
                            }
                        }

                        String affiliati = sharedPreferences.getString("AFFILIATI_SELECTED", "");
                        if (!TextUtils.isEmpty(affiliati)) {
                            List<String> affiliciel = Arrays.asList(affiliati.split(";"));
                            for (String ids : affiliciel) {
                                MenuItem item = createMenuItemFromAffiliati(ids, selectedItem);
                                dynSquadraMenu.add(item);
                            }
                        }
                        EMTabsFragment tabsFragment = EMTabsFragment.newInstance(selectedItem, dynSquadraMenu);
                        newFragment = tabsFragment;
                    }
                } else {

                    List<MenuItem> dynSquadraMenu = new ArrayList<>();
                    SharedPreferences sharedPreferences = getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
                    String squadre = sharedPreferences.getString("SQUADRA_CUORE", "");
                    if (!TextUtils.isEmpty(squadre)) {
                        List<String> squadreCuore = Arrays.asList(squadre.split(";"));
                        for (String ids : squadreCuore) {
                            MenuItem item = createMenuItemFromSquadra(ids, selectedItem);
                            dynSquadraMenu.add(item);
                        }
                    }

                    String affiliati = sharedPreferences.getString("AFFILIATI_SELECTED", "");
                    if (!TextUtils.isEmpty(affiliati)) {
                        List<String> affiliciel = Arrays.asList(affiliati.split(";"));
                        for (String ids : affiliciel) {
                            MenuItem item = createMenuItemFromAffiliati(ids, selectedItem);
                            dynSquadraMenu.add(item);

                        }
                    }

                    EMTabsFragment tabsFragment = EMTabsFragment.newInstance(selectedItem, dynSquadraMenu);
                    newFragment = tabsFragment;
                }
                break;

            // The personal-choice screens are tracked only when they are created, not when the
            // fragment on show is reused.
            case "seleccion-homepage":
                if (currentFragment != null && currentFragment instanceof InitialTabItemFragment) {
                    newFragment = currentFragment;
                } else {
                    UEOmnitureTracker tracker2 = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker2 != null && tracker2 instanceof GazzanetOmnitureTracker) {
                        ((GazzanetOmnitureTracker) tracker2).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
                    }
                    newFragment = InitialTabItemFragment.newInstance();
                }
                break;
            case "seleccion-squadra":
                if (currentFragment != null && currentFragment instanceof SquadraSelectionFragment) {
                    newFragment = currentFragment;
                } else {
                    UEOmnitureTracker tracker2 = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker2 != null && tracker2 instanceof GazzanetOmnitureTracker) {
                        ((GazzanetOmnitureTracker) tracker2).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
                    }
                    newFragment = SquadraSelectionFragment.newInstance();
                }
                break;
            case "seleccion-afiliado":
                if (currentFragment != null && currentFragment instanceof AffiliatiSelectionFragment) {
                    newFragment = currentFragment;
                } else {
                    UEOmnitureTracker tracker2 = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker2 != null && tracker2 instanceof GazzanetOmnitureTracker) {
                        ((GazzanetOmnitureTracker) tracker2).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
                    }
                    newFragment = AffiliatiSelectionFragment.newInstance();
                }
                break;
            case "notificaciones":
                if (currentFragment == null || !(currentFragment instanceof NotificationFragment)) {
                    UEOmnitureTracker tracker2 = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker2 != null && tracker2 instanceof GazzanetOmnitureTracker) {
                        ((GazzanetOmnitureTracker) tracker2).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
                    }
                    newFragment = NotificationFragment.newInstance();
                } else {
                    newFragment = currentFragment;
                }
                break;
            case "guia":
                if (currentFragment == null || !(currentFragment instanceof BlankFragment)) {
                    UEOmnitureTracker tracker2 = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker2 != null && tracker2 instanceof GazzanetOmnitureTracker) {
                        ((GazzanetOmnitureTracker) tracker2).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
                    }
                    newFragment = BlankFragment.newInstance(selectedItem.getName(), selectedItem.getTitleNav());

                } else {
                    newFragment = currentFragment;
                }
                break;
            case "conoce-apps":
                if (currentFragment != null && currentFragment instanceof UEAppsFragment) {
                    newFragment = currentFragment;
                } else {
                    UEOmnitureTracker tracker2 = UETrackingManager.getInstance().getOmnitureTracker();
                    if (tracker2 != null && tracker2 instanceof GazzanetOmnitureTracker) {
                        ((GazzanetOmnitureTracker) tracker2).trackMainMenuSelectedState(this, selectedItem.getIdAnalitica());
                    }
                    newFragment = UEAppsFragment.newInstance(selectedItem.getUrlJSON());
                }
                break;
            default:
                // Unknown action types keep the content as is; during a tab page load that is
                // null.
                newFragment = currentFragment;
        }

        return newFragment;
    }

    /**
     * Builds a noticias tab for an affiliate id: the id is put into a fixed JSON URL template and
     * the tab uses the logo title. Name, analytics id and icon come from the saved affiliate whose
     * blog id matches; with no match they stay unset, and with several matches the last one wins.
     */
    private MenuItem createMenuItemFromAffiliati(String id, MenuItem parent){
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setActionType("noticias");
        item.setElementType(15);
        item.setAdModel("portadilla");
        item.setUrlJSON(String.format("http://xml2.gazzanet.gazzettaobjects.it/fragments/www.gazzanetwork.it/j/json/affiliati/affiliato%s.json", id));
        item.setParent(parent);
        item.setTitleNav("logo");
        item.setLevel(1);

        List<Affiliati> listAffiliati = PersistentData.getAffiliatiList(this);
        if (listAffiliati != null) {
            for (Affiliati affi : listAffiliati) {
                if (affi.getBlogId().equals(id)) {
                    item.setName(affi.getBlogname());
                    item.setIdAnalitica(affi.getBlogname());
                    item.setIcono(affi.getLogo());
                }
            }
        }

        return item;
    }

    /**
     * Same as createMenuItemFromAffiliati but for a team: its own URL template, the name and
     * analytics id from the saved team whose term id matches, and no icon.
     */
    private MenuItem createMenuItemFromSquadra(String id, MenuItem parent){
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setActionType("noticias");
        item.setElementType(15);
        item.setAdModel("portadilla");
        item.setUrlJSON(String.format("http://xml2.gazzanet.gazzettaobjects.it/fragments/www.gazzanetwork.it/j/json/%s.json", id));
        item.setParent(parent);
        item.setTitleNav("logo");
        item.setLevel(1);

        List<Squadra> squadraList = PersistentData.getSquadraList(this);
        if (squadraList != null) {
            for (Squadra corso : squadraList) {
                if (corso.getTermId().equals(id)) {
                    item.setName(corso.getName());
                    item.setIdAnalitica(corso.getName());
                }
            }
        }

        return item;
    }

    private void finishActionMode(Fragment currentFragment) {
        if (currentFragment instanceof FavoritosFragment) {
            ((FavoritosFragment) currentFragment).finishActionMode();
        }
    }

    /**
     * Always replaces rather than adds, so the container holds one fragment under TAG_CONTENT;
     * commitAllowingStateLoss lets this run after state is saved, and such a change can be lost if
     * the activity is then recreated.
     */
    private void putInContentContainer(Fragment fr) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .replace(R.id.container, fr, TAG_CONTENT)
                .commitAllowingStateLoss();
    }

    @Override
    public void getMenuInformation() {
        String language = LanguageHelper.getLanguage(this);
        int versionCode = Utils.getAppVersionCode(this);

        boolean changedEdition = UEMaster.isInitialized() ?
                !UEMaster.getMaster(this).getEdition().getCountryCode().equals(language) :
                true;

        if (changedEdition) {
            loadingFirstTime = true;
            String urlRemoteMaster = "http://e00-apps-ue.uecdn.es/gazzanet/fc-inter/master-android.json";

            // Runs asynchronously; menu, parser rules and Taboola start only in the success
            // callback, since they read the master. On error the menu is not loaded and
            // loadingFirstTime stays set.
            UEMaster.init(this, urlRemoteMaster, versionCode, language, new UEMaster.MasterInterface() {
                @Override
                public void onMasterInitialized() {
                    Log.d("MainContainer", "onMasterInitialized: ");
                    loadMenu();
                    setParserRules();
                    initTaboola();
                }

                @Override
                public void onMasterError(String s) {
                    Log.d("MainContainer", "onMasterError: " + s);
                }
            });
        } else {
            loadMenu();
            setParserRules();
        }
    }

    private void initTaboola() {
        // Taboola starts only when ads allow it and the master holds a Taboola config with a
        // publisher.
        if (!AdHelper.isTaboolaEnable(getApplicationContext())) return;

        UETaboolaConfig taboolaConfig = UEMaster.getMaster(getApplicationContext()).getmConfig().getTaboolaConfig();
        if (taboolaConfig != null) {
            Taboola.init(new TBLPublisherInfo(taboolaConfig.getPublisher()));
        }

    }

    private void setParserRules() {
        // Reads the parsing rules bundled as a resource next to this class and gives them to the
        // application for the CMS parser.
        String json = com.ue.projects.framework.uecmsparser.utils.Utils.getResourceFromTestAssets(getClass(), "reglas-gazzanet.json");
        MainApplication.setParseJsonRules(this, json);
    }

    private void loadMenu() {
        // The ad structure check runs before the menu request, so ads can be ready when the first
        // section is built.
        AdHelper.checkAdsStructure(this);
        Log.d("LOADING_INIT_CONF", "LOADING MENU");

        UEMaster masterConfig = UEMaster.getMaster(this);
        String urlMenu = masterConfig.getEdition().getUrlMenu();

        // Request the menu; on error fall back to the last saved copy
        VolleyConnection.Companion.getInstance(this).createGetRequest(urlMenu, true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String value) {
                PersistentData.setString(MainContainerActivity.this, "MENU_JSON", value);
                parseJsonMenu(value);
                Log.d("LOADING_INIT_CONF", "LOADED MENU");
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("LOADING_INIT_CONF", "Error loading MENU -" + error.getMessage());

                String savedValue = PersistentData.getString(MainContainerActivity.this, "MENU_JSON");
                if (!TextUtils.isEmpty(savedValue)) {
                    parseJsonMenu(savedValue);
                }
            }
        });
    }

    private void parseJsonMenu(String jsonMenu) {
        // This activity is both the task's listener and its argument, so progress and results come
        // back through onMenuTaskPreExecute and onMenuTaskPostExecute.
        ParseMenuTask parseMenuTask = new ParseMenuTask(jsonMenu, getWhiteList(), getNoSelectableList(), this);

        // The thread pool executor runs the parse at once, even while other AsyncTasks are still
        // queued.
        parseMenuTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    /**
     * Action types ParseMenuTask may keep; each needs a handler in onMenuItemSelected or
     * getFragmentFromMenuItem.
     */
    private ArrayList<String> getWhiteList() {
        ArrayList<String> whiteList = new ArrayList<>();
        whiteList.add("portada");
        whiteList.add("noticias");
        whiteList.add("anidado");
        whiteList.add("link_app");
        whiteList.add("conoce-apps");
        whiteList.add("tabs");
        whiteList.add("tabs_android");
        whiteList.add("web");
        whiteList.add("info");
        whiteList.add("login");

        whiteList.add("seleccion-homepage");
        whiteList.add("seleccion-squadra");
        whiteList.add("seleccion-afiliado");

        whiteList.add("notificaciones");
        whiteList.add("guia");
        whiteList.add("contacto");
        whiteList.add("embeddedWebview");
        whiteList.add("MatchCenterWebView");


        return whiteList;
    }


    /**
     * Types passed to the parser as not selectable: items with an empty type, and link_app, which
     * only launches another app.
     */
    private ArrayList<String> getNoSelectableList() {
        ArrayList<String> noSelectableList = new ArrayList<>();
        noSelectableList.add("");
        noSelectableList.add("link_app");

        return noSelectableList;
    }

    @Override
    public void onMenuOpened() {
        if (currentSelectedItem != null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentByTag(TAG_CONTENT);

            if (currentFragment instanceof UEMenuObserver) {
                ((UEMenuObserver) currentFragment).onMenuOpened();
            }
        }
    }

    @Override
    public void onMenuClosed() {
        if (currentSelectedItem != null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentByTag(TAG_CONTENT);

            if (currentFragment instanceof UEMenuObserver) {
                ((UEMenuObserver) currentFragment).onMenuClosed();
            }
        }
    }

    @Override
    public void onMenuTaskPreExecute() {
        if (mMenuFragment != null) {
            mMenuFragment.showProgress();
        }
    }

    @Override
    public void onMenuLoaded(MenuConfiguration menuConfiguration) {

    }

    @Override
    public void onMenuTaskPostExecute(MenuConfiguration menuConfiguration) {

        updateInitialTab(menuConfiguration);
        String versionName = Utils.getAppVersionName(this);
        String text = versionName + " (" + Utils.getAppVersionCode(this) + ")";
        MenuItem infoAppItem = new MenuItem("info", 17, text, -1,-1,-1,
                null,"appVersion",null,null,"", "", "","",null, false);

        if (menuConfiguration != null && menuConfiguration.getItems() != null && !menuConfiguration.getItems().isEmpty()) {
            MenuItem lastItem = menuConfiguration.getItems().get(menuConfiguration.size() - 1);
            if (!TextUtils.equals(lastItem.getId(), infoAppItem.getId())) {
                menuConfiguration.getItems().add(infoAppItem);
            }
        }

        // Called even when parsing returned null; the drawer gets whatever came back.
        mMenuFragment.setMenuConfiguration(menuConfiguration);
        mMenuFragment.showContent();
    }

    /**
     * Writes the start tab into every tabs-portada item.
     */
    private void updateInitialTab(MenuConfiguration menuConfiguration) {
        if (menuConfiguration == null) return;
        ArrayList<MenuItem> items = menuConfiguration.getItems();

        for (MenuItem menuItem : items) {
            if (menuItem.getId().equals("tabs-portada")) {
                String initialTabId = menuItem.getInitialTabSelected();
                try {

                    SharedPreferences sharedPreferences = getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
                    // The start tab read from the menu is replaced by the saved INITIAL_TAB, which
                    // defaults to portada; the menu's value stays only if this lookup throws.
                    initialTabId = sharedPreferences.getString(INITIAL_TAB, "portada");

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                menuItem.setTabSelected(initialTabId);
            }
        }
        menuConfiguration.setItems(items);

    }


    @Override
    public void onVersionControlMatch(UEAccessRule accessRule) {
        try {
            showVersionControlDialog(accessRule);
        } catch (IllegalStateException e) {
            hasToShowVCDialog = true;
            mLastRule = accessRule;
        }
    }

    private void showVersionControlDialog(UEAccessRule accessRule) {
        if (accessRule != null) {
            VersionControlFragmentDialog dialog = VersionControlFragmentDialog.getInstance(accessRule);
            dialog.show(getSupportFragmentManager(), "versioncontroldiglogtag");
        }
    }

    @Override
    public void onVCDialogClosed(UEAccessRule accessRule) {
        hasToShowVCDialog = false;
        mLastRule = null;

        if (accessRule.isBloqued()) {
            finish();
        }
    }

    @Override
    public void onVCDialogURLClicked(UEAccessRule accessRule) {
        hasToShowVCDialog = false;
        mLastRule = null;

        // The rule's URL, for example an update page, opens in whatever app handles it before a
        // blocking rule closes this screen.
        if (!TextUtils.isEmpty(accessRule.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(accessRule.getUrl()));
            startActivity(intent);
        }

        if (accessRule.isBloqued()) {
            finish();
        }

    }

    @Override
    public void onCMSIndexAttached(MenuItem menuItem) {
        onSectionAttached(menuItem);
        // Rebuilds the options menu so its items match the section that just attached.
        this.invalidateOptionsMenu();
    }


    @Override
    public void onCMSIndexClicked(CMSList cmsList, int itemPosition, View itemView) {

        MenuItem menuItem = (MenuItem) itemView.getTag();
        if (menuItem == null) {
            menuItem = currentSelectedItem;
        }

        try {
            CMSItem item = cmsList.get(itemPosition);

            if (!TextUtils.isEmpty(item.getLinkRedireccion())) {
                if (!TextUtils.equals(item.getLinkRedireccion(), item.getLink())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLinkRedireccion()));
                    startActivity(intent);

                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, CMSDetailActivity.class);
        intent.putExtra("arg_cms_list", cmsList);
        intent.putExtra("arg_initial_position", itemPosition);
        intent.putExtra("arg_selection_selected", menuItem);

        ActivityCompat.startActivity(this, intent,
                ActivityOptionsCompat.makeScaleUpAnimation(
                        itemView,
                        0, 0,
                        itemView.getWidth(), itemView.getHeight())
                        .toBundle());

    }

    @Override
    public void onFavoritoClick(View v, int position, CMSItem item) {
    }

    @Override
    public void onBackPressed() {
        if (mMenuFragment.isDrawerOpen()) {
            mMenuFragment.closeDrawer();
        } else {
            if (currentSelectedItem != null && !currentSelectedItem.getId().equals("tabs-portada")) {
                mMenuFragment.selectFirstItemWithId("tabs-portada");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onTabSelected(MenuItem selectedItem, boolean clicked) {
        currentSelectedTab = selectedItem;

        if (selectedItem.isSelectable()) {
            restoreActionBar();
        }
    }

    @Override
    public void onTabsFragmentAttached(MenuItem selectedItem) {
        onSectionAttached(selectedItem);
    }

    @Override
    public Fragment OnTabsFragmentPageLoad(MenuItem selectedItem) {

        Fragment newFragment = getFragmentFromMenuItem(null, selectedItem);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0f);
        }

        return newFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWebFragmentAttached(MenuItem selectedItem) {

        // Web fragments of element type 21 leave the title as it is; every other type sets it from
        // its item.
        if (selectedItem.getElementType() != 21) {
            onSectionAttached(selectedItem);
        }
    }

    /**
     * The item's Android scheme is used as a package name: an installed app is launched, otherwise
     * its store page opens; items with no scheme do nothing.
     */
    public void openApp(MenuItem menuItem) {
        if (menuItem != null && !TextUtils.isEmpty(menuItem.getAndroidScheme())) {
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                ((GazzanetOmnitureTracker) tracker).trackMainMenuSelectedState(this, menuItem.getIdAnalitica());
            }

            PackageManager manager = getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(menuItem.getAndroidScheme());

            if (intent != null) {
                startActivity(intent);
            } else {
                Intent intentMarket = new Intent(Intent.ACTION_VIEW);
                intentMarket.setData(Uri.parse("market://details?id=" + menuItem.getAndroidScheme()));
                startActivity(intentMarket);
            }
        }
    }

    @Override
    public List<MenuItem> getPossibleMenuItemInitialTabs() {

        ArrayList<MenuItem> menuItems = mMenuFragment.getCurrentMenuConfiguration().getItems();
        List<MenuItem> items = new ArrayList<>();

        for (MenuItem menuItem : menuItems) {
            if (menuItem.getId().equals("tabs-portada")) {
                items.addAll(menuItem.getChildren());
            }
        }

        return items;
    }

    @Override
    public void onListFragmentInteraction(MenuItem item) {
        try {
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                ((GazzanetOmnitureTracker) tracker).trackCustomizeAction(this, "home", item.getIdAnalitica());
            }

            SharedPreferences sharedPreferences = getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(INITIAL_TAB, item.getId()); // Storing string
            editor.apply();
            if (mMenuFragment != null) {
                updateInitialTab(mMenuFragment.getCurrentMenuConfiguration());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestacadasLoaded(List<CMSItem> cmsItems) {

        if (cmsItems == null || cmsItems.isEmpty()) return;

        final String DEFAULT_DESTACADAS_LIST = "DestacadasList";
        int max = 4;
        int i = 0;
        ArrayList<NoticiaItem> toSave = new ArrayList<>();

        for (CMSItem item : cmsItems) {
            if (item instanceof NoticiaItem) {
                NoticiaItem ni = (NoticiaItem) item;
                toSave.add(ni);
                i++;

                if (i > max) break;
            }
        }

        PersistentData.saveLiteCMSList(this, toSave, DEFAULT_DESTACADAS_LIST);

    }

    @Override
    public void onItemsLoaded(List<CMSItem> cmsItems) {
        if (cmsItems == null || cmsItems.isEmpty()) return;
        final String DEFAULT_PORTADA_LIST = "PortadaNewsList";
        int max = 4;
        int i = 0;
        ArrayList<NoticiaItem> toSave = new ArrayList<>();

        for (CMSItem item : cmsItems) {
            if (item instanceof NoticiaItem) {
                NoticiaItem ni = (NoticiaItem) item;
                toSave.add(ni);
                i++;

                if (i > max) break;
            }
        }

        PersistentData.saveLiteCMSList(this, toSave, DEFAULT_PORTADA_LIST);
    }

    @Override
    public void onVideosLoaded(List<CMSItem> cmsItems) {
        if (cmsItems == null || cmsItems.isEmpty()) return;

        final String DEFAULT_VIDEOS_LIST = "PortadaVideoList";
        ArrayList<NoticiaItem> toSave = new ArrayList<>();
        CMSItem item = cmsItems.get(0);
        if (item instanceof NoticiaItem) {
            NoticiaItem notItem = (NoticiaItem) item;
            toSave.add(notItem);
        }

        PersistentData.saveLiteCMSList(this, toSave, DEFAULT_VIDEOS_LIST);

    }


    @Override
    public void notificationSubscribe(final String topic, final NotificationListener registerListener) {

        Log.d("OnSubscribeListener", "notificationSubscribe: " + topic);
        if (FirebaseMessaging.getInstance() != null) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            registerListener.onSuccess();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            registerListener.onFailure(e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void notificationUnsubscribe(final String topic, final NotificationListener registerListener) {
        Log.d("OnSubscribeListener", "notificationUnsubscribe: " + topic);
        if (FirebaseMessaging.getInstance() != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            registerListener.onSuccess();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            registerListener.onFailure(e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onSquadrasChangeListener(List<String> selected) {
        SharedPreferences sharedPreferences = getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);

        String initialTab = sharedPreferences.getString(INITIAL_TAB, "");
        String squadre = sharedPreferences.getString("SQUADRA_CUORE", "");
        List<String> squadreCuore = Arrays.asList(squadre.split(";"));

        if (squadreCuore.contains(initialTab) && !selected.contains(initialTab)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // apply updates the in-memory preferences at once, so updateInitialTab below already
            // reads the default start tab.
            editor.remove(INITIAL_TAB);
            editor.apply();

            if (mMenuFragment != null) {
                updateInitialTab(mMenuFragment.getCurrentMenuConfiguration());
            }
        }


        SharedPreferences.Editor editor = sharedPreferences.edit();
        String seleccion = "";
        // An empty choice is saved as an empty string, which the tabs builder treats as having no
        // team tabs.
        if (!selected.isEmpty()) {
            seleccion = TextUtils.join(";", selected);
        }
        editor.putString("SQUADRA_CUORE", seleccion);
        editor.apply();
    }

    @Override
    public void onAffiliatiChangeListener(List<String> selected) {
        SharedPreferences sharedPreferences = getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
        String initialTab = sharedPreferences.getString(INITIAL_TAB, "");
        String affiliati = sharedPreferences.getString("AFFILIATI_SELECTED", "");
        List<String> affiliciel = Arrays.asList(affiliati.split(";"));

        if (affiliciel.contains(initialTab) && !selected.contains(initialTab)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(INITIAL_TAB);
            editor.apply();

            if (mMenuFragment != null) {
                updateInitialTab(mMenuFragment.getCurrentMenuConfiguration());
            }
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        String seleccion = "";
        if (!selected.isEmpty()) {
            seleccion = TextUtils.join(";", selected);
        }
        editor.putString("AFFILIATI_SELECTED", seleccion);
        editor.apply();
    }
}
