/*
 * Parses a JSON response into a list of app entries. getNuestrasAppsList reads the "elementos"
 * array and passes each object to parseAppItem, which copies six string fields into a UEAppItem.
 */
package com.ue.projects.framework.uecoreeditorial.parser;

import com.ue.projects.framework.uecoreeditorial.datatype.UEAppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEAppsParser {
    public static ArrayList<UEAppItem> getNuestrasAppsList(String response){
        JSONArray elementos;
        try{
            JSONObject result = new JSONObject(response);
            elementos = result.optJSONArray("elementos");
        }catch(JSONException e){
            e.printStackTrace();
            // Malformed JSON gives null, but a missing "elementos" array gives an empty list, so
            // callers must handle both cases.
            return null;
        }

        ArrayList<UEAppItem> list = new ArrayList<>();
        if(elementos!=null) {
            for (int i = 0; i < elementos.length(); i++) {
                // An entry that is not an object yields null here, and that entry is skipped.
                JSONObject myApp = elementos.optJSONObject(i);
                UEAppItem app = parseAppItem(myApp);
                if (app != null) {
                    list.add(app);
                }
            }
        }

        return list;
    }


    private static UEAppItem parseAppItem(JSONObject myApp){
        if(myApp==null) return null;

        // A missing key falls back to the default value of optString instead of throwing.
        String nombre = myApp.optString("nombre");
        String categoria = myApp.optString("categoria");
        String imagen = myApp.optString("imagen");
        String descripcion = myApp.optString("descripcion");
        String precio = myApp.optString("precio");
        String url = myApp.optString("url");

        return new UEAppItem(nombre, categoria, imagen, descripcion, precio, url);
    }
}
