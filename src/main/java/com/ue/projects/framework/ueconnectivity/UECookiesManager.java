package com.ue.projects.framework.ueconnectivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stores cookies in the default SharedPreferences: each cookie keeps its value, domain and expires
 * under keys prefixed by its name, and "COOKIES_STORED" lists the names as "name=value;" pairs.
 */
public class UECookiesManager {

    private static UECookiesManager _INSTANCE;

    private static final String COOKIE_EQUAL_CHAR = "=";
    private static final String COOKIE_SEPARATOR = ";";

    /**
     * Lazily creates the shared instance without synchronization, so concurrent first calls may
     * each build one; the public constructor also allows separate instances.
     */
    public static UECookiesManager get() {
        if (_INSTANCE == null) {
            _INSTANCE = new UECookiesManager();
        }

        return _INSTANCE;
    }

    public UECookiesManager() {
    }

    /**
     * Only Set-Cookie headers whose domain attribute is contained in the saved domains string are
     * stored; the url argument is not used.
     */
    public void parseNetworkResponse(Context context, String url, NetworkResponse response) {
        String domainsToSave = getCookieDomainsToSave(context);

        for (Header mHeader : response.allHeaders) {
            if (mHeader.getName().equals("Set-Cookie")) {

                String name = null;
                String value = null;
                String expires = null;
                String domain = null;

                // Splitting on ";" and then on the first "=" keeps a value holding "=" whole, and
                // an "Expires" date with a comma survives because only ";" separates fields.
                String field[] = mHeader.getValue().split(COOKIE_SEPARATOR);
                for (int i = 0; i < field.length; i++) {
                    String fieldTrim = field[i].trim();

                    if (!TextUtils.isEmpty(fieldTrim)) {
                        String nameValue[] = fieldTrim.split(COOKIE_EQUAL_CHAR, 2);
                        String n = nameValue[0];
                        String v = "";
                        if (nameValue.length > 1) {
                            v = nameValue[1];
                        }

                        // The first field of the header is always taken as the cookie name and
                        // value, whatever its text.
                        if (i == 0){
                            name = n;
                            value = v;
                        } else if (n.equalsIgnoreCase("domain")) {
                            domain = v;
                        } else if (n.equalsIgnoreCase("expires")) {
                            expires = v;
                        }
                    }

                    // This check runs after every field, so once the domain is seen the cookie is
                    // saved again for each later field, possibly before "expires" is read and with
                    // a null expires.
                    if (domain != null && domainsToSave.contains(domain)) {
                        if (name != null && value != null) {
                            // We store the data
                            setCookie(context, name, value, domain, expires);
                        }
                    }
                }
            }
        }
    }

    /**
     * Domains are kept as one string, and matching is by substring, so "example.com" in the list
     * also matches a cookie domain "ample.com".
     */
    public void setDomainsToSave(Context context, String domains) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("COOKIES_DOMAINS_TO_SAVE", domains);
        editor.apply();
    }

    public String getCookieDomainsToSave(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("COOKIES_DOMAINS_TO_SAVE", "");
    }

    /**
     * Rewrites the whole name list, replacing what was stored; null entries are skipped.
     */
    public void setCookies(Context context, Map<String, UECookie> cookies) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder value = new StringBuilder();
        for (String key : cookies.keySet()) {
            UECookie cookie = cookies.get(key);
            if (cookie != null) {
                value.append(key);
                value.append(COOKIE_EQUAL_CHAR);
                value.append(cookie.getValue());
                value.append(COOKIE_SEPARATOR);
            }
        }
        editor.putString("COOKIES_STORED", value.toString());
        editor.apply();
    }

    public String getStringCookies(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("COOKIES_STORED", "");
    }

    /**
     * Builds the map from the stored name list, loading each cookie from its own keys; an empty
     * list yields an empty map.
     */
    public Map<String, UECookie> getCookies(Context context) {
        Map<String, UECookie> cookies = new HashMap<>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String stringCookies = sp.getString("COOKIES_STORED", "");
        String fieldCookies[] = stringCookies.split(COOKIE_SEPARATOR);
        for (String fieldCookie : fieldCookies) {
            if (!TextUtils.isEmpty(fieldCookie)) {
                String name = fieldCookie.split(COOKIE_EQUAL_CHAR)[0];
                UECookie cookie = getCookie(context, name);
                cookies.put(name, cookie);
            }
        }
        return cookies;
    }

    /**
     * Set the information of the cookie you get from the servers
     *
     * @param context Context of the calling location
     * @param name name of the cookie to store
     * @param value value of the cookie to store
     * @param domain domain of the cookie to store
     * @param expires expires time of the cookie to store
     */
    public void setCookie(Context context, String name, String value, String domain, String expires) {
        // The name list is read before this cookie is added so that the new name is appended to
        // the existing ones, replacing an entry with the same name.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, UECookie> cookies = getCookies(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("COOKIE_" + name, value);
        editor.putString("COOKIE_DOMAIN_" + name, domain);
        editor.putString("COOKIE_EXPIRES_" + name, expires);
        cookies.put(name, new UECookie(name, value, domain, expires));
        setCookies(context, cookies);
        editor.apply();
    }

    /**
     * Get the information of the cookie you've stored into the SharedPreferences
     *
     * @param context Context of the calling location
     * @param name name of the cookie to retrieve
     * @return String the concatenated string of the cookie
     */
    public String getCookieStr(Context context, String name ) {
        return name + COOKIE_EQUAL_CHAR + getCookieValue(context, name) + COOKIE_SEPARATOR;
    }

    /**
     * Get the information of the cookie you've stored into the SharedPreferences
     *
     * @param context Context of the calling location
     * @param name name of the cookie to retrieve
     * @return UECookie the desired cookie with its value, expires date and domain
     */
    public UECookie getCookie(Context context, String name) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String cookieValue = sp.getString("COOKIE_" + name, "");
        String cookieDomain = sp.getString("COOKIE_DOMAIN_" + name, "");
        String cookieExpires = sp.getString("COOKIE_EXPIRES_" + name, "");
        // The constructor takes expires before domain, so the arguments are passed in that order.
        return new UECookie(name, cookieValue, cookieExpires, cookieDomain );
    }

    /**
     * Get if the cookie you've stored into the SharedPreferences is expired
     *
     * @param context Context of the calling location
     * @param name name of the cookie to retrieve
     * @return boolean if the date is expired (also if it can't parse the date, returns true)
     */
    public boolean isCookieExpired(Context context, String name) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String cookieExpires = sp.getString("COOKIE_EXPIRES_" + name, "");
        // Expects the RFC 1123 style date used in cookie "expires", read in GMT with US month and
        // day names, for example "Wed, 21 Oct 2015 07:28:00 GMT".
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date cookieExpire = df.parse(cookieExpires);
            // A missing or unparsable date counts as expired, so cookies saved without an expires
            // value always report expired.
            if (cookieExpire == null) {
                return true;
            }
            Date today = Calendar.getInstance().getTime();

            return cookieExpire.before(today);
        } catch (ParseException pe) {
            Log.d("UECookiesPersistence", "isCookieExpired: " + pe.toString());
            //If the date is not valid, will return true as default
            return true;
        }

    }

    /**
     * Get the information of the cookie you've stored into the SharedPreferences
     *
     * @param context Context of the calling location
     * @param name name of the cookie to retrieve
     * @return String the value of the desired cookie
     */
    public String getCookieValue(Context context, String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("COOKIE_" + name, "");
    }

    /**
     * Get the information of the domain you've stored into the SharedPreferences
     *
     * @param context Context of the calling location
     * @param name name of the cookie to retrieve
     * @return String the domain of the desired cookie
     */
    public String getCookieDomain(Context context, String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("COOKIE_DOMAIN_" + name, "");
    }

    /**
     * Get the information of the expires date you've stored into the SharedPreferences
     *
     * @param context Context of the calling location
     * @param name name of the cookie to retrieve
     * @return String the expires date of the desired cookie
     */
    public String getCookieExpires(Context context, String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("COOKIE_EXPIRES_" + name, "");
    }

    /**
     * Save cookies for String Request
     *
     * @param context Context of the calling location
     * @param sFRCookies Boolean that allows to save cookies for String Requests
     */
    public void enableCookiesSaveForStringRequest(Context context, boolean sFRCookies){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("COOKIES_TO_SAVE_STRIN_REQ", sFRCookies);
        editor.apply();
    }

    /**
     * Get if cookies save for String Request is enabled
     *
     * @param context Context of the calling location
     * @return boolean cookies save for String Request is enabled
     */
    public boolean isEnabledCookiesSaveForStringRequest(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("COOKIES_TO_SAVE_STRIN_REQ", false);
    }

    /**
     * Inner, non-static class, so instances hold a reference to the manager and can only be
     * created through one.
     */
    public class UECookie {
        String value;
        String name;
        String expires;
        String domain;

        public UECookie(String name, String value, String expires, String domain) {
            this.value = value;
            this.name = name;
            this.expires = expires;
            this.domain = domain;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getExpires() {
            return expires;
        }

        public String getDomain() {
            return domain;
        }
    }
}
