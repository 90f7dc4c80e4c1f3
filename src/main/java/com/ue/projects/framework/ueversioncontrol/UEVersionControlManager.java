package com.ue.projects.framework.ueversioncontrol;

import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Checks the running app against the version rules published at a URL.
 *
 * Rules JSON:
 * <pre>
 * {"rules": [
 *   {"minVersion": 1, "maxVersion": 40, "minOs": 21, "maxOs": 35, "devices": ["samsung"],
 *    "bloqued": true, "url": "https://store.example/app", "message": "Update the app"}
 * ]}
 * </pre>
 * A rule applies when the app version code is within [minVersion, maxVersion], the Android API
 * level within [minOs, maxOs] and the device manufacturer is in "devices" (compared ignoring
 * case). A missing bound or an empty or missing "devices" list matches everything. The first
 * rule that applies wins.
 */
public class UEVersionControlManager {

    private static final String TAG = "UEVersionControl";

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    private static UEVersionControlManager INSTANCE;

    public static synchronized UEVersionControlManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UEVersionControlManager();
        }
        return INSTANCE;
    }

    private UEVersionControlManager() {
    }

    /**
     * Downloads the rules and returns the first one that applies, or null when none applies or
     * the rules cannot be read. Runs the request on the calling thread, so it must not be called
     * from the main thread.
     *
     * @param verbose when true, the rule check is logged
     */
    public UEAccessRule performSyncCheck(int appVersion, int osVersion, String device, String url, boolean verbose) {
        String json = download(url);
        // A failed download gives null just as when no rule applies, and nothing is logged.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A body that is not a JSON object throws into the catch below. A missing or non-array
            // "rules" gives null without logging.
            JSONArray rules = new JSONObject(json).optJSONArray("rules");
            if (rules == null) {
                return null;
            }
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.optJSONObject(i);
                if (rule != null && applies(rule, appVersion, osVersion, device)) {
                    if (verbose) {
                        // The index counts every entry, including skipped non-object ones.
                        Log.d(TAG, "rule " + i + " applies to version " + appVersion + ", os " + osVersion + ", device " + device);
                    }
                    // A missing "bloqued" means not blocked. A missing url or message is null
                    // rather than "", which the dialog treats as absent.
                    return new UEAccessRule(rule.optBoolean("bloqued", false),
                            rule.optString("url", null), rule.optString("message", null));
                }
            }
        } catch (Exception e) {
            // Any failure stops the scan, so a later rule is never tried and the result is null.
            e.printStackTrace();
        }
        if (verbose) {
            Log.d(TAG, "no rule applies to version " + appVersion + ", os " + osVersion + ", device " + device);
        }
        return null;
    }

    private boolean applies(JSONObject rule, int appVersion, int osVersion, String device) {
        // Bounds are inclusive: minVersion 10 and maxVersion 20 accept 10 and 20 but reject 21. A
        // missing bound falls back to the int extremes and never excludes.
        if (appVersion < rule.optInt("minVersion", Integer.MIN_VALUE) || appVersion > rule.optInt("maxVersion", Integer.MAX_VALUE)) {
            return false;
        }
        if (osVersion < rule.optInt("minOs", Integer.MIN_VALUE) || osVersion > rule.optInt("maxOs", Integer.MAX_VALUE)) {
            return false;
        }
        JSONArray devices = rule.optJSONArray("devices");
        if (devices == null || devices.length() == 0) {
            return true;
        }
        for (int i = 0; i < devices.length(); i++) {
            // A null device never matches here, so it only passes rules with no device list.
            if (devices.optString(i).equalsIgnoreCase(device)) {
                return true;
            }
        }
        return false;
    }

    private String download(String url) {
        InputStream inputStream = Connections.getInputStreamFromUrlURLConnection(url);
        // A null stream from the connection helper counts as a failed download.
        if (inputStream == null) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n', which leaves the JSON meaning unchanged.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The stream is closed even after a read error; a failed close is only logged.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
