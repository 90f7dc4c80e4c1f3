/*
 * Keeps the user's chosen language and country in the default SharedPreferences and applies the
 * language to the context's Resources. Each onCreate overload reads the stored language, or a
 * default when none is stored, and hands it to setLocale. setLocale both saves the language and
 * updates the resource configuration, so each call persists and applies it together. The country
 * is only saved and read back; nothing here applies it to resources.
 */
package com.ue.projects.framework.uecoreeditorial.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.Locale;

public class LanguageHelper {

    /**
     * Preference keys under which the language code and the country code are stored; both setters
     * write with apply(), so the new value is readable at once while the disk write happens later.
     */
    private static final String SELECTED_LANGUAGE = "LanguageHelper";
    private static final String SELECTED_COUNTRY = "SELECTED_COUNTRY_KEY";

    /**
     * The device locale's language is the fallback when nothing is stored; because setLocale
     * writes the value back, that fallback becomes the stored choice after the first call.
     */
    public static void onCreate(Context context) {
        String lang = getLanguagePersistedData(context, Locale.getDefault().getLanguage());
        setLocale(context, lang);
    }

    public static void onCreate(Context context, String defaultLanguage) {
        String lang = getLanguagePersistedData(context, defaultLanguage);
        setLocale(context, lang);
    }

    public static String getLanguage(Context context) {
        return getLanguagePersistedData(context, Locale.getDefault().getLanguage());
    }

    public static void setLocale(Context context, String language) {
        persistLanguage(context, language);
        updateResources(context, language);
    }

    private static String getLanguagePersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persistLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    private static void updateResources(Context context, String language) {
        // Works on a copy of the current configuration, then pushes it back through
        // updateConfiguration; English maps to the Locale.ENGLISH constant, and any other code
        // becomes a language-only Locale, so "es" yields a locale with no country.
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (language.equals(Locale.ENGLISH.getLanguage())) {
            configuration.locale = Locale.ENGLISH;
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void setCountry(Context context, String country) {
        persistCountry(context, country);
    }

    public static String getCountry(Context context) {
        // An empty default lets both a missing entry and a stored empty string fall back to the
        // device country; for example, with nothing saved on a device set to es_ES this returns
        // "ES".
        String country = getCountryPersistedData(context, "");
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    private static String getCountryPersistedData(Context context, String defaultCountry) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_COUNTRY, defaultCountry);
    }

    private static void persistCountry(Context context, String country) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_COUNTRY, country);
        editor.apply();
    }
}
