package es.telvaro.gazzanet.data.remote;

/**
 * Entry point to the app's Retrofit calls; every base URL the app calls through Retrofit is here.
 */
public class ApiUtils {

    /**
     * Holds only static members; never instantiated.
     */
    private ApiUtils() {
    }

    /**
     * Account service: login, registration, logout and user data.
     */
    public static final String BASE_URL_SSL = "https://account.app-api.example/";

    /**
     * The network's site, which takes the users' actions (comments).
     */
    public static final String BASE_URL_GAZZANET_ACTION = "https://www.clubsite.example/";

    /**
     * Notification categories.
     */
    public static final String BASE_URL_NOTIFICATION_GAZZANET = "https://notifications.app-api.example/";

    /**
     * Firebase instance id service, which lists the topics a device token is subscribed to.
     */
    public static final String BASE_URL_GOOGLEAPIS = "https://iid.googleapis.com/";

    /**
     * Every service shares the one APIService interface and differs only in base URL, so a method
     * called on the wrong service goes to the wrong host. Base URLs must end in "/" for Retrofit,
     * and paths start without one so they append to it.
     */
    public static APIService getSslService() {
        return RetrofitClient.getGsonClient(BASE_URL_SSL).create(APIService.class);
    }

    public static APIService getGazzanetActionService() {
        return RetrofitClient.getGsonClient(BASE_URL_GAZZANET_ACTION).create(APIService.class);
    }

    public static APIService getNotificationGazzanetService() {
        return RetrofitClient.getGsonClient(BASE_URL_NOTIFICATION_GAZZANET).create(APIService.class);
    }

    public static APIService getGoogleapisService() {
        return RetrofitClient.getGsonClient(BASE_URL_GOOGLEAPIS).create(APIService.class);
    }
}
