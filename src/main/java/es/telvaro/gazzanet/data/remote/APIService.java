package es.telvaro.gazzanet.data.remote;

import java.util.List;

import es.telvaro.gazzanet.data.notifications.Category;
import es.telvaro.gazzanet.data.register.LoginRequest;
import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.register.LogoutRequest;
import es.telvaro.gazzanet.data.register.LogoutResponse;
import es.telvaro.gazzanet.data.register.RegisterRequest;
import es.telvaro.gazzanet.data.register.RegisterResponse;
import es.telvaro.gazzanet.data.user.GetUserDataRequest;
import es.telvaro.gazzanet.data.user.GetUserDataResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit calls of the app. ApiUtils binds each group to its own base URL: the account calls, the
 * site's comment action, the notification categories and the device's subscribed topics.
 */
public interface APIService {

    // Account

    @POST("account/v1/providers/{providerId}/login")
    Call<LoginResponse> loginPost(@Path("providerId") String providerId, @Body LoginRequest body);

    /**
     * Same provider path as loginPost. RegisterResponse has no fields, so only the HTTP status
     * tells success.
     */
    @POST("account/v1/providers/{providerId}/users")
    Call<RegisterResponse> registerPost(@Path("providerId") String providerId, @Body RegisterRequest body);

    /**
     * The user id goes in the path and the session in the LogoutRequest body. Status 0 in the
     * reply means closed.
     */
    @POST("account/v1/users/{userId}/logout")
    Call<LogoutResponse> logoutPost(@Path("userId") String userId, @Body LogoutRequest body);

    /**
     * POST, not GET, because the session travels in a JSON body, which Retrofit does not allow on
     * a GET.
     */
    @POST("account/v1/users/{userId}/data")
    Call<GetUserDataResponse> getUserData(@Path("userId") String userId, @Body GetUserDataRequest body);

    // Site actions

    /**
     * Posts an action (e.g. "sendcomment") on a post of a blog; parentId "0" is a top-level
     * comment.
     */
    @FormUrlEncoded
    @POST("wp-json/gazzanet/v1/action")
    Call<ResponseBody> gazzanetAction(@Field("app") boolean app,
                                      @Field("action") String action,
                                      @Field("post_id") String postId,
                                      @Field("blog_id") String blogId,
                                      @Field("user_id") String userId,
                                      @Field("text") String text,
                                      @Field("email") String email,
                                      @Field("parent_id") String parentId);

    // Notifications

    @GET("wp-json/gazzanet/v1/notifications/categories")
    Call<List<Category>> getCategories(@Query("idblog") String idBlog);

    /**
     * Details of the device's token, whose rel.topics object has one key per subscribed topic.
     *
     * @param key the Authorization header value, "key=" followed by the server key
     */
    @GET("iid/info/{token}?details=true")
    Call<ResponseBody> getSubscribedTopics(@Path("token") String token, @Header("Authorization") String key);
}
