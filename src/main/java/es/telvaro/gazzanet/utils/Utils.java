/*
 * Static helpers shared across the app. They classify links by host and suffix, and build article
 * and comment JSON URLs from a document id and an affiliate id. They also open links in a Chrome
 * custom tab with a visitor tracking parameter, and cover alert builders, sharing, date and age
 * formatting, package info lookups and small string utilities. The link checks are layered:
 * isFromWebRoot feeds isUrlFromRcs, which feeds isFromPortal and isUrlFromGazzanet, and
 * isCMSItemSoportado combines that with the JSON URL builder. Several helpers return null, an
 * empty string or -1 instead of throwing when input is missing or a lookup fails.
 */
package es.telvaro.gazzanet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.adobe.mobile.Analytics;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;
import com.ue.projects.framework.uemenu.fragments.TabsFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.Affiliati;
import es.telvaro.gazzanet.fragments.NoticiaDetailFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset. Returns an
     * empty string if MD5 is unavailable.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero.
                // Byte 0x0A gives 0x10A, then "10a", then "0a"; each byte adds two characters, 32
                // in all.
                hexString.append(Integer.toHexString(0xFF & messageDigest[i] | 0x100).substring(1, 3));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isUrlFromGazzanet(String cmsItemLink) {
        // Needs a non-empty link that is either on the web root and not a video link, or under the
        // XML feed prefix, and that also passes isFromPortal.
        return !TextUtils.isEmpty(cmsItemLink) && (isUrlFromRcs(cmsItemLink) || cmsItemLink.startsWith("http://xml2.newsportal.example/")) && isFromPortal(cmsItemLink);
    }

    public static boolean isFromPortal(String cmsItemLink) {
        // Also accepts any link ending in .json, whatever its host.
        return !TextUtils.isEmpty(cmsItemLink) && (isUrlFromRcs(cmsItemLink) || cmsItemLink.startsWith("http://xml2.newsportal.example/") || isJSONFromPortal(cmsItemLink));
    }

    public static boolean isJSONFromPortal(String cmsItemLink) {
        return !TextUtils.isEmpty(cmsItemLink) && cmsItemLink.endsWith(".json");
    }

    public static boolean isUrlFromRcs(String cmsItemLink) {
        // Site links count only when they are neither video-subdomain links nor /video/ path
        // links.
        return isFromWebRoot(cmsItemLink) && !cmsItemLink.contains("https://video.") && !cmsItemLink.contains("/video/");
    }

    public static boolean isFromWebRoot(String link) {
        // Compares the domain without its scheme, so both the http and https forms match. link
        // must be non-null.
        return link.contains(Utils.getDomainByIdBlog(null, Constants.ID_BLOG).replace("http://", "").replace("https://", ""));
    }

    public static String getAppPackageName(Context context) {
        String appPackageName = null;
        if (context != null) {
            try {
                // Any lookup failure is swallowed, so callers get null.
                appPackageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (Exception e) {
            }
        }
        return appPackageName;
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        if (context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
            }
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        if (context != null) {
            try {
                // Stays -1 when the context is null or the package lookup throws.
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }
        }
        return versionCode;
    }

    public static int dpToPx(Context context, int dp) {
        // Truncates toward zero: 10 dp at density 2.625 is 26.25, giving 26 px.
        float px = dp * context.getResources().getDisplayMetrics().density;
        return (int) px;
    }

    /**
     * Walks up the parent-fragment chain recursively. It is true if the fragment itself or any
     * ancestor is a TabsFragment, and false once the chain ends.
     */
    public static boolean isParentTabsFragment(Fragment parentFragment) {
        if (parentFragment != null) {
            if (parentFragment instanceof TabsFragment) {
                return true;
            } else {
                return isParentTabsFragment(parentFragment.getParentFragment());
            }
        } else {
            return false;
        }
    }

    public static String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        // Only the first character is upper-cased, using the default locale; the rest is left as
        // is.
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static AlertDialog.Builder createAlert(final Context context, int body) {
        // The (Integer) null cast selects the Integer overload instead of the String one.
        return createAlert(context, (Integer) null, body, null);
    }

    public static AlertDialog.Builder createAlert(final Context context, int body, final DialogInterface.OnClickListener listener) {
        return createAlert(context, (Integer) null, body, listener);
    }

    public static AlertDialog.Builder createAlert(final Context context, int title, int body) {
        return createAlert(context, title, body, null);
    }

    public static AlertDialog.Builder createAlert(final Context context, String title, String body) {
        return createAlert(context, title, body, null);
    }

    /**
     * The dialog is not cancelable, so the positive button is the only way out. The button
     * dismisses the dialog first and then forwards the click to the optional listener. body is
     * unboxed for setMessage, so it must not be null.
     */
    public static AlertDialog.Builder createAlert(final Context context, Integer title, Integer body, final DialogInterface.OnClickListener listenerPositive) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        if (title != null) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder.setMessage(body).setCancelable(false).setPositiveButton(R.string.validation_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (listenerPositive != null) {
                    listenerPositive.onClick(dialog, id);
                }
            }
        });
        return alertDialogBuilder;
    }

    public static AlertDialog.Builder createAlert(final Context context, String title, String body, final DialogInterface.OnClickListener listener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog without one.
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder.setMessage(body).setCancelable(false).setPositiveButton(R.string.validation_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, id);
                }
            }
        });
        return alertDialogBuilder;
    }

    /**
     * No buttons and default cancelability, unlike createAlert.
     */
    public static AlertDialog.Builder createSimpleAlert(final Context context, Integer title, Integer body) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        if (title != null) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder.setMessage(body);
        return alertDialogBuilder;
    }

    /**
     * Builds desiredLength copies of paddingSymbol and drops as many leading characters as param
     * has. For example, padLeft("7", 2, "0") gives "0" + "7" = "07". With a one-character symbol,
     * a param longer than desiredLength makes substring throw.
     */
    public static String padLeft(String param, int desiredLength, String paddingSymbol) {
        StringBuilder padding = new StringBuilder();
        for (int i = 0; i < desiredLength; i++) {
            padding.append(paddingSymbol);
        }
        return padding.substring(param.length()) + param;
    }

    /**
     * Returns the nearest fragment in the parent chain, starting with the one given, that
     * implements OnNoticiaDetailListener, or null if none does.
     */
    public static NoticiaDetailFragment.OnNoticiaDetailListener getOnNoticiaDetailListenerFromParents(Fragment parentFragment) {
        if (parentFragment != null) {
            if (parentFragment instanceof NoticiaDetailFragment.OnNoticiaDetailListener) {
                return (NoticiaDetailFragment.OnNoticiaDetailListener) parentFragment;
            } else {
                return getOnNoticiaDetailListenerFromParents(parentFragment.getParentFragment());
            }
        } else {
            return null;
        }
    }

    /**
     * For example, docId "12345" and affiliate "7" become "0000012345" and "07", giving the
     * segments 00/07/00/01/23/45/articolo_new.json. Returns null when either id is empty. Ids
     * longer than 10 or 2 characters make padLeft throw.
     */
    public static String generateJsonNoticia(String docId, String idAffiliate) {
        String urlNoticia = null;
        if (!TextUtils.isEmpty(docId) && !TextUtils.isEmpty(idAffiliate)) {
            idAffiliate = padLeft(idAffiliate, 2, "0");
            docId = Utils.padLeft(docId, 10, "0");
            String[] splitedIds = new String[6];
            splitedIds[0] = docId.substring(0, 2);
            splitedIds[1] = docId.substring(2, 4);
            splitedIds[2] = docId.substring(4, 6);
            splitedIds[3] = docId.substring(6, 8);
            splitedIds[4] = docId.substring(8);
            splitedIds[5] = "articolo_new.json";

            // The affiliate id sits right after the first pair of document digits.
            splitedIds[0] += "/" + idAffiliate;

            urlNoticia = String.format("http://xml2.newsportal.example/fragments/www.articlehub.example/w/articles/%s/%s/%s/%s/%s/%s", splitedIds[0], splitedIds[1], splitedIds[2], splitedIds[3], splitedIds[4], splitedIds[5]);
        }
        return urlNoticia;
    }

    /**
     * Reverses generateJsonNoticia: the two characters just before the /00/01/23/45-style suffix
     * are the affiliate. For docId "12345" and a URL containing 00/07/00/01/23/45, this returns
     * "07". Returns null for empty input, and an empty string when either marker is missing.
     */
    public static String getIdAffiliateFromJsonUrl(String docId, String urlNoticia) {
        String idAffiliate = null;
        if (!TextUtils.isEmpty(docId) && !TextUtils.isEmpty(urlNoticia)) {
            docId = Utils.padLeft(docId, 10, "0");
            String preSearch = docId.substring(0, 2) + "/";
            String postSearch = "/" + docId.substring(2, 4) + "/" + docId.substring(4, 6) + "/" + docId.substring(6, 8) + "/" + docId.substring(8);
            int iPreSearch = urlNoticia.indexOf(preSearch);
            int iPostSearch = urlNoticia.indexOf(postSearch);
            idAffiliate = "";
            if (iPreSearch != -1 && iPostSearch != -1) {
                idAffiliate = urlNoticia.substring(iPostSearch - 2, iPostSearch);
            }
        }
        return idAffiliate;
    }

    /**
     * Same layout and padding as generateJsonNoticia, but the last segment is commenti.json.
     */
    public static String generateJsonCommenti(String docId, String idAffiliate) {
        String urlNoticia = null;
        if (!TextUtils.isEmpty(docId) && !TextUtils.isEmpty(idAffiliate)) {
            idAffiliate = padLeft(idAffiliate, 2, "0");
            docId = Utils.padLeft(docId, 10, "0");
            String[] splitedIds = new String[6];
            splitedIds[0] = docId.substring(0, 2);
            splitedIds[1] = docId.substring(2, 4);
            splitedIds[2] = docId.substring(4, 6);
            splitedIds[3] = docId.substring(6, 8);
            splitedIds[4] = docId.substring(8);
            splitedIds[5] = "commenti.json";

            splitedIds[0] += "/" + idAffiliate;

            urlNoticia = String.format("http://xml2.newsportal.example/fragments/www.articlehub.example/w/articles/%s/%s/%s/%s/%s/%s", splitedIds[0], splitedIds[1], splitedIds[2], splitedIds[3], splitedIds[4], splitedIds[5]);
        }
        return urlNoticia;
    }

    public static void onUrlClicked(final View view, String url) {
        // The view's context must be an Activity, otherwise the cast throws.
        openOnChromeCustomTab((Activity) view.getContext(), url);
    }

    /**
     * Returns true once the custom tab helper has been called without throwing. Returns false for
     * an empty URL or when that call fails.
     */
    public static boolean openOnChromeCustomTab(final Activity ctx, String url) {
        boolean res = false;
        if (!TextUtils.isEmpty(url)) {

            if (Utils.isUrlFromGazzanet(url)) {
                try {
                    String[] idExplode = url.split("\\?");
                    String newUrl = "";
                    String trackingID = Analytics.getTrackingIdentifier();

                    // If the URL already has a query string, the tracking id is appended with &
                    // instead of ?.
                    if (idExplode.length > 1) {
                        newUrl = url + "&sc_visitor=" + trackingID;
                    } else {
                        newUrl = url + "?sc_visitor=" + trackingID;
                    }

                    url = newUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Decode HTML entities in the URL
            String newUrl = url;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Runs on every URL after the tracking parameter is added, so entities such as
                // &amp; in the link become plain characters before opening.
                newUrl = Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                newUrl = Html.fromHtml(url).toString();
            }

            try {
                com.ue.projects.framework.uecoreeditorial.utils.Utils.openOnChromeCustomTab(ctx, newUrl, new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }

                    @Override
                    public String getCustomAction() {
                        return "android.support.customtabs.action.CustomTabsService";
                    }
                });
                res = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static void shareCMSItem(Context c, CMSItem item) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, item.getTitulo());
        // The shared text is the link, then a blank line, then the app's share tag string.
        sendIntent.putExtra(Intent.EXTRA_TEXT, item.getLink() + "\n\n" + c.getString(R.string.share_tag));
        sendIntent.setType("text/plain");
        c.startActivity(Intent.createChooser(sendIntent, c.getResources().getText(R.string.share)));
    }

    public static String calculateAge(String stringdob) {

        // Expects dd/MM/yyyy input and returns null if parsing fails.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        try {
            Date dob = dateFormat.parse(stringdob);

            Calendar dobCalendar = Calendar.getInstance();
            dobCalendar.setTime(dob);

            Calendar today = Calendar.getInstance();

            int curYear = today.get(Calendar.YEAR);
            int dobYear = dobCalendar.get(Calendar.YEAR);


            // Starts from the year difference, then subtracts one if this year's birthday has not
            // come yet. For example, a birthday on the 15th of the current month, checked on the
            // 10th, gives the difference minus one.
            int age = curYear - dobYear;

            // if dob is month or day is behind today's month or day
            // reduce age by 1
            if (today.get(Calendar.MONTH) < dobCalendar.get(Calendar.MONTH) ||
                    today.get(Calendar.MONTH) == dobCalendar.get(Calendar.MONTH) &&
                            today.get(Calendar.DAY_OF_MONTH) < dobCalendar.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }

            return String.valueOf(age);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return null;

    }

    /**
     * Reformats a date string. If it does not match inputFormatString, the original string comes
     * back unchanged.
     */
    public static String getDateString(String date, String inputFormatString, String outputFormatString, Locale locale) {
        DateFormat inputFormat = new SimpleDateFormat(inputFormatString, locale);

        try {
            Date stringParsed = inputFormat.parse(date);
            return getDateString(stringParsed, outputFormatString, locale);

        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static String getDateString(Date date, String outputFormatString, Locale locale) {

        DateFormat outputFormat = new SimpleDateFormat(outputFormatString, locale);
        return outputFormat.format(date);
    }

    public static boolean isCMSItemSoportado(CMSItem cmsItem) {
        // Supported means not a redirect and not a web-type item. The id and section id must both
        // be present so the JSON URL can be built, and the link must pass isUrlFromGazzanet.
        String jsonFixed = generateJsonNoticia(cmsItem.getId(), cmsItem.getSectionId());
        return !cmsItem.isRedireccion() && !cmsItem.isTipoWeb() && !TextUtils.isEmpty(jsonFixed) && isUrlFromGazzanet(cmsItem.getLink());
    }

    public static String getAppName(Intent intent, Context ctx) {
        // Uses the label of the first activity that resolves the intent, or an empty string when
        // none does.
        List<ResolveInfo> resInfoList = ctx.getPackageManager().queryIntentActivities(intent, 0);

        String appName = "";
        if (resInfoList != null && resInfoList.size() > 0) {
            appName = resInfoList.get(0).loadLabel(ctx.getPackageManager()).toString();

        }
        return appName;
    }

    public static String addingQuotations(String text) {
        // Decodes a fixed set of entities in order. &amp; is replaced after the quote entities, so
        // "&amp;quot;" becomes "&quot;", not a quote. Null gives an empty string.
        return (text != null) ? text
                .replace("&quot;", "\"")
                .replace("&lsquo;", "‘")
                .replace("&rsquo;", "’")
                .replace("&rdquo;", "”")
                .replace("&ldquo;", "“")
                .replace("&amp;", "&")
                .replace("&quote;", "\"")
                .replace("&#47;", "/") : "";
    }

    public static Affiliati getAffiliatiByIdBlog(Context c, String idBlog) {
        return null;
    }

    /**
     * Ignores both arguments. isFromWebRoot strips the scheme from this value to match links
     * against it.
     */
    public static String getDomainByIdBlog(Context c, String idBlog) {
        return "http://www.clubsite.example";
    }

    public static String getImageDomain() {
        return "https://images2.newsportal.example";
    }

    /**
     * StickyManager.loadSticky checks this to choose between a real banner request and a text-only
     * simulated one.
     */
    public static boolean isAdsSimulation() {
        return false;
    }
}
