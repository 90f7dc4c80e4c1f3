/*
 * Holds fixed app configuration: the version-control JSON URL, the affiliate id, the notification
 * icon URL and the editions JSON URL; the private constructor blocks instantiation.
 */
package es.telvaro.gazzanet.configuration;

public final class StaticReferences {

  private StaticReferences() {
  }

  //Version Control
  public static final String VERSION_CONTROL_URL = "https://apps.mediacdn.example/control-versiones/android/fc-inter/version.json";

  // ids de afiliado
  public static final String ID_AFFILIATE = "45";

  //URLs APP
  public static final String URL_NOTIFICATION_ICON = "http://images.sportsite.example/wp-content/themes/sportsite/LIBS/css/assets/loghi-squadre/png/inter.png";
  public static final String URL_EDICIONES= "http://apps.mediacdn.example/gazzanet/fc-inter/master-android.json";
}
