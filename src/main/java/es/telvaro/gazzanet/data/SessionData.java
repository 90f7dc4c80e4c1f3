/*
 * Keeps the signed-in user's session and profile values as string parameters in PersistentData:
 * login and setUserData write them, the static getters read them back one key at a time, and
 * logout removes them. The public static pendingRefresh flag is raised whenever login or
 * setUserData stores new data; nothing in this class lowers it.
 */
package es.telvaro.gazzanet.data;

import android.content.Context;
import android.text.TextUtils;

import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.user.GetUserDataResponse;
import es.telvaro.gazzanet.utils.Utils;

/***
 * Contiene la infromación del timpo string de la session del usuario
 */
public class SessionData {
    private static final String SESSION_ID = "sessionID";
    private static final String USER_ID = "userID";
    private static final String USER_EMAIL = "userEmail";
    private static final String USER_LAST_EMAIL = "userLastEmail";
    private static final String USER_PASS = "userPass";
    private static final String USER_GENDER = "userGende";
    private static final String USER_BIRTHDAY = "userBirthDay";
    private static final String USER_PROVINCE = "userProvincia";
    private static final String USER_TRACKING_ID = "userTracking";

    public static boolean pendingRefresh;

    public static void login(Context c, String email, String pass, LoginResponse response) {
        PersistentData.saveParam(c, USER_EMAIL, email);
        // The same address is also saved under a second key that logout leaves in place, so
        // getLastUserEmail can still find it after the USER_EMAIL key has been removed.
        PersistentData.saveParam(c, USER_LAST_EMAIL, email);
        PersistentData.saveParam(c, USER_PASS, pass);
        PersistentData.saveParam(c, SESSION_ID, response.getSessionId());
        PersistentData.saveParam(c, USER_ID, response.getUser().getIdUser());
        pendingRefresh = true;
    }

    /**
     * Walks the response through getUser, getUserDetails, getAddress and getPrivacy; each must be
     * non-null, and because keys are saved one after another, a failure partway leaves the earlier
     * values already stored.
     */
    public static void setUserData(Context c, GetUserDataResponse userDataResponse) {
        PersistentData.saveParam(c, USER_BIRTHDAY, userDataResponse.getUser().getBirthDate());
        PersistentData.saveParam(c, USER_GENDER, userDataResponse.getUser().getUserDetails().getGender());
        PersistentData.saveParam(c, USER_PROVINCE, userDataResponse.getUser().getUserDetails().getAddress().getProvinceId());
        // The tracking id is the user id only when the privacy tracking getter is true; otherwise
        // an empty string is saved, so getUserTrackingId then returns "" instead of the id.
        PersistentData.saveParam(c, USER_TRACKING_ID, userDataResponse.getUser().getPrivacy().getTracking() ?
                userDataResponse.getUser().getIdUser() : "");
        pendingRefresh = true;
    }

    public static String getSessionId(Context c) {
        return PersistentData.getParam(c, SESSION_ID);
    }

    public static String getUserId(Context c) {
        return PersistentData.getParam(c, USER_ID);
    }

    public static String getUserEmail(Context c) {
        return PersistentData.getParam(c, USER_EMAIL);
    }

    public static String getLastUserEmail(Context c) {
        return PersistentData.getParam(c, USER_LAST_EMAIL);
    }

    public static String getUserPass(Context c) {
        return PersistentData.getParam(c, USER_PASS);
    }

    public static String getUserGender(Context c) {
        return PersistentData.getParam(c, USER_GENDER);
    }

    public static String getUserProvince(Context c) {
        return PersistentData.getParam(c, USER_PROVINCE);
    }

    public static String getUserTrackingId(Context c) {
        return PersistentData.getParam(c, USER_TRACKING_ID);
    }

    public static String getUserAge(Context c) {
        String bday = PersistentData.getParam(c, USER_BIRTHDAY);
        // A missing birthday yields "" without calling Utils.calculateAge; any stored value, even
        // an empty one, is passed on to it.
        if (bday == null)
            return "";
        return Utils.calculateAge(bday);
    }

    public static boolean isLoged(Context c) {
        // Logged in means a non-empty user id is stored: TextUtils.isEmpty treats both null and ""
        // as empty.
        return !TextUtils.isEmpty(getUserId(c));
    }

    /**
     * Removes eight keys but keeps the last-used email, and leaves pendingRefresh untouched.
     */
    public static void logout(Context context) {
        PersistentData.removeParam(context, USER_EMAIL);
        PersistentData.removeParam(context, USER_PASS);
        PersistentData.removeParam(context, SESSION_ID);
        PersistentData.removeParam(context, USER_ID);
        PersistentData.removeParam(context, USER_BIRTHDAY);
        PersistentData.removeParam(context, USER_GENDER);
        PersistentData.removeParam(context, USER_PROVINCE);
        PersistentData.removeParam(context, USER_TRACKING_ID);
    }
}
