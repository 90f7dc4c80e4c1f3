/*
 * Shows login errors from a JSON error body as an alert. It reads error.errorDescription as the
 * main text and collects each errorList entry's errorDescription, passed through
 * Utils.capitalizeFirstLetter and joined with newlines. Both are then handed to Utils.createAlert,
 * whose result is created and shown.
 */
package es.telvaro.gazzanet.parser;

import android.content.Context;
import android.text.TextUtils;

import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginParse {

    public static void parseErrorAndShowAlert(Context context, String body) {
        // A null body, an unparseable body or one without an error object shows nothing; parse
        // errors are only printed.
        if (body != null) {
            try {
                final JSONObject obj = new JSONObject(body);
                final JSONObject error = obj.optJSONObject("error");
                if (error != null) {

                    String errorDescription = error.optString("errorDescription");
                    JSONArray errorList = error.optJSONArray("errorList");
                    List<String> errorListProccess = new ArrayList<>();
                    // Without an errorList, an empty string is joined and passed as the second
                    // text.
                    if (errorList != null) {
                        for (int i = 0; i < errorList.length(); i++) {
                            JSONObject jsonObject = errorList.optJSONObject(i);
                            String errorDescriptionList = jsonObject.optString("errorDescription");
                            errorListProccess.add(Utils.capitalizeFirstLetter(errorDescriptionList));
                        }
                    }

                    Utils.createAlert(context, errorDescription, TextUtils.join("\n", errorListProccess)).create().show();
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
