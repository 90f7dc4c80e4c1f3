/*
 * Static helpers for an Android news UI: dp/sp/px conversion and image sizing, fade-based
 * show/hide of views, link routing, HTML text with clickable links, theme detection, and small
 * string rewrites for URLs and decimals. Link opening starts at openExternally, which checks the
 * master configuration's openOut substrings and then calls either openOnWeb (system browser) or
 * openOnChromeCustomTab. customSetText parses HTML with Html.fromHtml and passes each URLSpan to
 * makeLinkClickable, which routes taps to a listener or to UECoreManager. The theme helpers read
 * an int from the default SharedPreferences and otherwise fall back to the system night mode.
 */
package com.ue.projects.framework.uecoreeditorial.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenInWebConfig;
import com.ue.projects.framework.uecoreeditorial.interfaces.OnTextLinkClicked;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

/**
 * Holds only static methods; the private constructor blocks creating instances.
 */
public final class Utils {

    /**
     * Decimal separators swapped by formatStrToStrDecimals.
     */
    private static final String COMMA = ",";
    private static final String DOT = ".";

    //Link phantom
    public static final String PHANTOM_LARGE = "large";
    /**
     * Clip names that getPhantomImage matches against a MultimediaImagen's clip list.
     */
    public static final String PHANTOM_MEDIUM = "medium";
    private static String ISDARKTHEME = "is_dark_theme";
    /**
     * Preference key holding the app theme int read by getAppTheme.
     */
    private static String SYSTEMTHEME = "system_theme";

    private Utils() {
    }

    /**
     * Height is the measured width times the ratio, rounded; for example, width 1080 and ratio
     * 0.5625 give 607.5, which rounds to 608. It returns 0 for a null container or one not yet
     * measured.
     */
    public static int getAutoSizeImagen(View imagenContainer, float ratio) {
        int autoHeightImagen = 0;
        int ancho = 0;
        if (imagenContainer != null) {
            ancho = imagenContainer.getMeasuredWidth();
            autoHeightImagen = Math.round(ancho * ratio);
        }
        return autoHeightImagen;
    }

    public static void setHeightImagen(View imagen, int heightImagen) {
        // If the view has no layout params, getLayoutParams returns null and the assignment below
        // throws; setLayoutParams is what makes the new height take effect.
        ViewGroup.LayoutParams params = imagen.getLayoutParams();
        params.height = heightImagen;
        imagen.setLayoutParams(params);
    }

    public static int dpToPx(Context c, int dp) {
        // The cast truncates toward zero; for example, 10 dp at density 2.625 gives 26.25, which
        // becomes 26 px.
        float scale = c.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale);
        return pixels;
    }

    public static int pxToDp(Context c, int px) {
        float scale = c.getResources().getDisplayMetrics().density;
        // Also truncates; for example, 100 px at density 2.625 gives 38.09, which becomes 38 dp.
        int dp = (int) (px / scale);
        return dp;
    }

    public static int spToPx(Context c, int sp) {
        // scaledDensity includes the user's font scale, so the same sp value grows when system
        // text size is larger.
        float scale = c.getResources().getDisplayMetrics().scaledDensity;
        int pixels = (int) (sp * scale);
        return pixels;
    }

    public static void changeVisibility(Context context, final View toShow, final View... toHide) {
        // 300 ms is used only if the platform short animation time cannot be read.
        int mShortAnimationDuration = 300;
        try {
            mShortAnimationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (Exception e) {
        }
        try {
            if (toShow != null) {
                // The view must be VISIBLE before the fade so it is drawn while alpha rises to 1.
                toShow.setVisibility(View.VISIBLE);
                toShow.animate().setDuration(mShortAnimationDuration).alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toShow.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (toHide != null) {
                for (final View hideView : toHide) {
                    if (hideView != null) {
                        // Views are set to GONE only when their fade ends, so they keep their
                        // layout space during the animation.
                        hideView.animate().setDuration(mShortAnimationDuration).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hideView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Fallback when animating fails: hide views at once with no fade.
            for (View hideView : toHide) {
                if (hideView != null) {
                    hideView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static boolean isExtension(String urlWithoutExtension, String extension) {
        boolean isMatchExtension = false;
        try {
            URL url = new URL(urlWithoutExtension);
            isMatchExtension = MimeTypeMap.getFileExtensionFromUrl(url.getPath()).equalsIgnoreCase(extension);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return isMatchExtension;
    }

    public static boolean isUrlFromUE(String url) {
        // Plain substring test over the whole string, not a host comparison, so a match inside the
        // path or query also counts; null gives false.
        return url != null && (url.contains(".news-a.example") || url.contains(".news-b.example") || url.contains(".news-c.example") || url.contains(".news-d.example") || url.contains("-directo."));
    }

    /**
     * Método para mirar si la url debe abrirse en el navegador por estar en el listado openOut
     */
    public static boolean checkUrlOpenInWebExternally(Context context, String url) {

        if (url != null && context != null && UEMaster.isInitialized() && UEMaster.getMaster(context).getmConfig() != null) {
            UEOpenInWebConfig config = UEMaster.getMaster(context).getmConfig().getUeOpenInWebConfig();

            // si está dentro del array open hacia el exterior
            if (config != null && config.getOpenOut() != null && (!config.getOpenOut().isEmpty())) {
                for (String substringUrlOpen : config.getOpenOut()) {
                    if (url.contains(substringUrlOpen)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Método para mirar si la url debe abrirse desde la aplicación por estar en el listado openIn
     */
    public static boolean checkUrlOpenInWebInternally(Context context, String url) {

        // Same guards and first-match rule as the external check, but tested against the openIn
        // list.
        if (url != null && context != null && UEMaster.isInitialized() && UEMaster.getMaster(context).getmConfig() != null) {
            UEOpenInWebConfig config = UEMaster.getMaster(context).getmConfig().getUeOpenInWebConfig();

            // si está dentro del array openIn
            if (config != null && config.getOpenIn() != null && (!config.getOpenIn().isEmpty())) {
                for (String substringUrlIn : config.getOpenIn()) {
                    if (url.contains(substringUrlIn)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Método para hacer el proceso de abrir una noticia,
     * se abrirá en el navegador si la url se encuentra dentro del array openOut
     * del objeto config; en caso contrario, en una Chrome Custom Tab.
     *
     * @param customTabFallback se usa si no se puede abrir la Custom Tab
     */
    public static void openExternally(Activity activityActivity, String url, CustomTabActivityHelper.CustomTabFallback customTabFallback) {

        if (activityActivity != null && (!TextUtils.isEmpty(url))) {
            // URLs matching openOut go to the system browser; every other non-empty URL goes to a
            // Custom Tab.
            if (checkUrlOpenInWebExternally(activityActivity, url)) {
                openOnWeb(activityActivity, url);
            } else {
                openOnChromeCustomTab(activityActivity, url, customTabFallback);
            }
        } else if (activityActivity != null) {
            // Reached with an empty url; with a null activity there is no context for a Toast.
            Toast.makeText(activityActivity, R.string.error_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openOnChromeCustomTab(Activity activity, String url, CustomTabActivityHelper.CustomTabFallback customTabFallback) {
        String urlWithOutBarra = null;
        // The flag-taking Html.fromHtml overload exists from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unescapes HTML entities such as "&amp;" into "&" before validating the url; invalid
            // results open nothing and the fallback is not called.
            Spanned htmlUrl = Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY);
            urlWithOutBarra = htmlUrl.toString();
        } else {
            urlWithOutBarra = Html.fromHtml(url).toString();
        }
        TypedValue typedValue = new TypedValue();
        // resolveRefs=true follows theme references, so data holds the final primary color used
        // for the toolbar.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int themeColor = typedValue.data;

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(themeColor);
        builder.setShowTitle(true);

        if (URLUtil.isValidUrl(urlWithOutBarra)) {
            CustomTabActivityHelper.openCustomTab(
                    activity, builder.build(), Uri.parse(urlWithOutBarra), customTabFallback);
        }
    }

    /**
     * Unlike the other overload, colorToolbar is a color resource id resolved through
     * ActivityCompat, and the URL is used as given without HTML unescaping; an invalid URL opens
     * nothing.
     */
    public static void openOnChromeCustomTab(Activity activity, String url, int colorToolbar, CustomTabActivityHelper.CustomTabFallback customTabFallback) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ActivityCompat.getColor(activity, colorToolbar));
        builder.setShowTitle(true);

        if (URLUtil.isValidUrl(url)) {
            CustomTabActivityHelper.openCustomTab(
                    activity, builder.build(), Uri.parse(url), customTabFallback);
        }
    }

    /**
     * Método para hacer el proceso de abrir una noticia,
     * siempre se abre con el navegador.
     */
    public static void openOnWeb(Activity activityActivity, String url) {
        if (activityActivity != null && !TextUtils.isEmpty(url)) {
            // Hands the URL to whatever app handles ACTION_VIEW for it, normally the browser.
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activityActivity.startActivity(browser);
        }
    }

    public static String htmlToJsonNoticia(String urlNoticia) {
        urlNoticia = urlNoticia.replace("www", "estaticos");
        urlNoticia = urlNoticia.replace("html", "json");
        return urlNoticia;
    }

    public static String htmlToJsonPortadilla(String urlPortadilla) {
        // Same rewrite as htmlToJsonNoticia, applied to a section page URL.
        urlPortadilla = urlPortadilla.replace("www", "estaticos");
        urlPortadilla = urlPortadilla.replace("html", "json");
        return urlPortadilla;
    }

    public static void logd(String TAG, String text) {
        // Debug logs are written only when the master's LOG_ENABLED flag is set.
        if (UEMaster.LOG_ENABLED) {
            Log.d(TAG, text);
        }
    }

    private static final long DELAY_IN_MS = 500;

    public static void preventMultiClick(final View view) {
        // An already disabled view returns early, so repeated taps do not queue extra re-enable
        // callbacks; a view that was non-clickable for another reason is left untouched.
        if (!view.isClickable()) {
            return;
        }
        view.setClickable(false);
        // The view becomes clickable again 500 ms after the first tap.
        view.postDelayed(() -> view.setClickable(true), DELAY_IN_MS);
    }

    public static boolean checkWifiOnAndConnected(Context applicationContext) {
        // Wi-Fi state is read through the application context's WifiManager.
        WifiManager wifiMgr = (WifiManager) applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null && wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // Network id -1 means the adapter is on but not associated with an access point.
            if (wifiInfo.getNetworkId() == -1) {
                return false; // Not connected to an access point
            }
            return true; // Connected to an access point
        } else {
            return false; // Wi-Fi adapter is OFF
        }

    }

    public static String getPhantomImage(Context context, MultimediaImagen multimedia, boolean forceLargeQuality) {
        // Starts from the original URL, which is returned unchanged when there is no clip list.
        String url = multimedia.getUrl(); // por defecto la original

        if (multimedia.getClipUrls() != null) { // Por defecto buscaremos el medium
            boolean useLarge = false;
            // Large clips are considered only when forced or on a tablet connected to Wi-Fi.
            if (forceLargeQuality || (checkWifiOnAndConnected(context) && context.getResources().getBoolean(R.bool.device_is_tablet))) {
                useLarge = true;
            }
            // Clips are walked in list order: a medium clip sets the URL and the loop continues,
            // while the first large clip (when allowed) decides and stops the loop. For example,
            // [medium 640, large 1280] with an original width of 1024 returns the large URL; with
            // an original width of 2000 it returns the original URL.
            for (Clip clip : multimedia.getClipUrls()) {
                if (TextUtils.equals(clip.getName(), PHANTOM_MEDIUM)) {
                    url = clip.getUrl();
                } else if (useLarge && TextUtils.equals(clip.getName(), PHANTOM_LARGE)) {
                    url = clip.getW() > multimedia.getWidth() ? clip.getUrl() : multimedia.getUrl(); // ponemos large si mide más, en caso contrario la original
                    break;
                }
            }
        }
        return url;
    }

    public static boolean isDarkTheme(Context context) {
        int theme = getAppTheme(context);
        // Stored 0 means follow the system; otherwise only 1 means dark, so the default -1
        // (nothing stored) gives the light theme rather than the system one.
        if (theme == 0) {
            return getSystemIsDarkTheme(context);
        } else {
            return theme == 1;
        }
    }


    public static int getAppTheme(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 when the key has never been stored.
        return prefs.getInt(SYSTEMTHEME, -1);
    }

    public static boolean getSystemIsDarkTheme(Context context) {
        // Keeps only the night bits of uiMode and compares them with UI_MODE_NIGHT_YES.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String appendUri(String uri, String appendQuery) throws URISyntaxException {
        URI oldUri = new URI(uri);
        String newQuery = appendQuery;
        if (oldUri.getQuery() != null) {
            newQuery = oldUri.getQuery() + "&" + appendQuery;
        }
        URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(), oldUri.getPath(), newQuery, oldUri.getFragment());
        return newUri.toString();
    }

    public static void customSetText(Context context, final String strText, TextView label) {
        // A null listener sends link taps to UECoreManager's connections interface.
        customSetText(context, strText, label, null);
    }

    public static String formatStrToStrDecimals(String strNumber) {
        // bloque para convertir la , en .
        strNumber = strNumber.replace(COMMA, DOT);

        // pasarlo a double para poder aplicarle el toString de java (según el .)
        if (strNumber.contains(DOT)) {
            try {
                // Rounds to two decimals by scaling by 100; "3.10" becomes 310, then 3.1, then
                // "3.1". Unparsable text skips rounding, so "a.b" only has its separator swapped.
                double doubleNumber = Double.parseDouble(strNumber);

                // Math.round, para redondear, devuelve un long que lo casteamos a double para que también sea un double
                strNumber = Double.toString(Math.round((doubleNumber * 100)) / 100D);
            } catch (Exception e) {
                // No llegamos a parsear a double
            }
        }

        // Conversión del . a coma para el formato decimal en castellano
        strNumber = strNumber.replace(DOT, COMMA);

        // Output always uses a comma; "3.1" is returned as "3,1", and input without a separator,
        // such as "7", comes back as is.
        return strNumber;

    }

    public static void customSetText(Context context, final String strText, TextView label, final OnTextLinkClicked onTextLinkClicked) {
        // LinkMovementMethod is what delivers taps on the label to the ClickableSpans set below.
        label.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned sp = Html.fromHtml(strText, source -> {
            // Each image tag gets a LevelListDrawable holding the placeholder at level 0 and sized
            // to the placeholder's intrinsic size; when the source is non-empty, UELoadTextImage
            // is started with the label and this drawable.
            LevelListDrawable d = new LevelListDrawable();

            Drawable empty = ContextCompat.getDrawable(context, R.drawable.abc_btn_check_material);

            if (empty != null) {
                d.addLevel(0, 0, empty);
                d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
            }

            if (!TextUtils.isEmpty(source)) {
                new UELoadTextImage(label).execute(source, d);
            }

            return d;
        }, null);
        // Copied into a SpannableStringBuilder so spans can be added and removed; every URLSpan in
        // the full text is collected.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sp);
        URLSpan[] urls = strBuilder.getSpans(0, sp.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, onTextLinkClicked);

        }
        label.setText(strBuilder);

    }

    private static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final OnTextLinkClicked onTextLinkClicked) {
        // The new ClickableSpan reuses the original's range and flags, and the URLSpan is then
        // removed, so a tap runs only the custom handler below.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                if (view.getContext() != null) {
                    String url = span.getURL();
                    if (onTextLinkClicked != null) {
                        onTextLinkClicked.onClicked(url);
                    } else {
                        // Without a listener, the URL is routed to the connections interface
                        // registered on UECoreManager.
                        UECoreManager.Companion.getInstance().getConnectionsDataInterface().onUrlClicked(view, url, null);
                    }
                }
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links without underline
                ds.setUnderlineText(false);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public static String replaceReplacements(String noticiaUrl, Map<String, String> replacements) {
        // A null or empty URL or map returns the URL unchanged, and entries with a null key or
        // value are skipped.
        if (!TextUtils.isEmpty(noticiaUrl) && replacements != null && !replacements.isEmpty()) {
            for (String key : replacements.keySet()) {
                String replacement = replacements.get(key);
                if (key != null && replacement != null) {
                    // Every occurrence of the key is replaced, in map iteration order, so
                    // overlapping entries depend on that order; for example, {"a"→"b", "b"→"c"}
                    // turns "a" into "c" only if "a" is processed first.
                    noticiaUrl = noticiaUrl.replace(key, replacement);
                }
            }
        }
        return noticiaUrl;
    }

}
