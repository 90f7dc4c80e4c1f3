/*
 * Holds process-wide settings taken from the menu configuration: whether ExoPlayer may be used,
 * extra web URL parameters, and the privacy and terms page URLs. setParams copies these from a
 * MenuConfiguration's conf map and web menu items into the single instance, and the getters read
 * them back. Until setParams runs, ExoPlayer is allowed and all three strings are empty.
 */
package es.telvaro.gazzanet.configuration;

import android.text.TextUtils;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.Map;

public class Configuration {
   private static Configuration INSTANCE;

   private Configuration() {
      exoPlayer = true;
      parametrosUrlWeb = "";
   }
   /**
    * Creates the instance on the first call and returns that same object afterwards.
    */
   public static Configuration getInstance() {
      if (INSTANCE == null) {
         INSTANCE = new Configuration();
      }
      return INSTANCE;
   }

   private Boolean exoPlayer;
   private String parametrosUrlWeb;
   private String privacyUrl = "";
   private String conditionUrl = "";

   public static final String EXOPLAYER = "exoplayer";
   public static final String PARAMETROS_URL_WEB = "parametros_url_web";

  public Boolean canUseExoPlayer() {
      return exoPlayer;
  }

   public String getParametrosUrlWeb() {
      return parametrosUrlWeb;
  }

   public void setParametrosUrlWeb(String parametrosUrlWeb) {
      this.parametrosUrlWeb = parametrosUrlWeb;
   }

  public void setExoPlayer(Boolean exoPlayer) {
      this.exoPlayer = exoPlayer;
  }

   public void setParams(MenuConfiguration result) {
      Map<String, String> conf = result.getConf();

      if (conf != null && conf.containsKey(EXOPLAYER)) {
         // The comparison is exact and case-sensitive, so a present key whose value is "TRUE", "1"
         // or null turns ExoPlayer off.
         getInstance().setExoPlayer(TextUtils.equals(conf.get(EXOPLAYER),"true"));
      }

      if (conf != null && conf.containsKey(PARAMETROS_URL_WEB)) {
         // A key that is present but mapped to null stores null here, replacing the empty default.
         getInstance().setParametrosUrlWeb(conf.get(PARAMETROS_URL_WEB));

      }

      // Only items whose action type is "web" are checked; if two such items share an id, the
      // later one's URL wins.
      for(MenuItem item : result.getItems()) {
         if (TextUtils.equals(item.getActionType(),"web")) {
            if(item.getId().equals("privacidad")) {
               getInstance().privacyUrl = item.getUrl();
            } else if(item.getId().equals("terminos-condiciones")) {
               getInstance().conditionUrl = item.getUrl();
            }
         }
      }
   }

   public String getPrivacyUrl() {
      return privacyUrl;
   }
   public String getConditionUrl() {
      return conditionUrl;
   }
}
