/*
 * An Application subclass that adds app-wide constants: analytics identifiers, the app name, and
 * the web and image root URLs. Its onCreate only calls MainApplication's onCreate.
 */
package es.telvaro.gazzanet.configuration;

public class GazzanetApplication extends MainApplication {

   public static final String NIELSEN_APP_ID = "YOUR_NIELSEN_APP_ID";
   public static final String APP_NAME = "SampleClub";
   public static final String NIELSEN_SF_CODE = "it";
   public static final String WEB_ROOT = "http://www.club-site.example";
   public static final String IMAGE_ROOT = "https://images.club-site.example";

   @Override
   public void onCreate() {
      super.onCreate();
   }

}
