package com.ue.projects.framework.uecmsparser.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Utils {

    /**
     * Reads a text file (UTF-8) shipped on the classpath, at its root: in the app these are the
     * Java resources packed into the APK (src/main/resources), and in tests the test classpath.
     *
     * @param clazz a class whose class loader sees the file
     * @param name  the file name, for example "reglas-gazzanet.json"
     * @return the file's text, or null when the file is not there or cannot be read
     */
    public static String getResourceFromTestAssets(Class<?> clazz, String name) {
        ClassLoader classLoader = clazz.getClassLoader();
        // A class from the bootstrap loader has no class loader. That case is handled the same as
        // a file that is not there.
        InputStream in = classLoader != null ? classLoader.getResourceAsStream(name) : null;
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The raw bytes are gathered and decoded once at the end, so a multi-byte UTF-8
            // character split across two reads still decodes whole.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and on a read failure alike. A failed close is only
            // logged, and the text already read is still returned.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return whether the URL's path ends with "." and the extension, ignoring case and any query
     * or fragment, for example isExtension("http://x/a.PNG?w=1", "png") is true
     */
    public static boolean isExtension(String url, String extension) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(extension)) {
            return false;
        }
        String path = url;
        int end = path.indexOf('?');
        if (end != -1) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end != -1) {
            path = path.substring(0, end);
        }
        // Locale.ENGLISH keeps the lowercasing the same on every device locale. Under a Turkish
        // locale, "GIF" would not lowercase to "gif".
        return path.toLowerCase(Locale.ENGLISH).endsWith("." + extension.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Like JSONObject.optString, but a JSON null gives the fallback instead of the text "null".
     */
    public static String optString(JSONObject object, String key, String fallback) {
        // isNull is true both for a missing key and for a JSON null. A null object also gives the
        // fallback.
        if (object == null || object.isNull(key)) {
            return fallback;
        }
        return object.optString(key, fallback);
    }
}
