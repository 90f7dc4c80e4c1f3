package es.telvaro.gazzanet.data.remote;

import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client utility class to acquire a retrofit instance.
 */
public class RetrofitClient {

    /**
     * One cached instance per converter type, each tied to the last base URL it was asked for.
     */
    private static Retrofit retrofitGson, simpleRetrofit;

    private static String mGsonBaseUrl, mScalarsBaseUrl;

    /**
     * Gets retrofit instance with Gson converter
     * @param baseUrl base url used to create retrofit instance
     * @return singleton retrofit client using Gson converter factory
     */
    public static Retrofit getGsonClient(String baseUrl) {
        // A different base URL discards the cached client, so alternating between two URLs
        // rebuilds the client on every call.
        if (retrofitGson != null && TextUtils.equals(mGsonBaseUrl, baseUrl) == false) {
            retrofitGson = null;
        }
        if (retrofitGson == null) {
            retrofitGson = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // Recorded after building so the next call compares against the URL of the client now
        // cached.
        mGsonBaseUrl = baseUrl;
        return retrofitGson;
    }

    /**
     * Gets retrofit instance with simple converter
     * @param baseUrl base url used to create retrofit instance
     * @return singleton retrofit client using scalars converter factory
     */
    public static Retrofit getSimpleClient(String baseUrl) {
        // Same rule as the Gson client: a changed base URL forces a rebuild.
        if (simpleRetrofit != null && TextUtils.equals(mScalarsBaseUrl, baseUrl) == false) {
            simpleRetrofit = null;
        }
        if (simpleRetrofit == null) {
            simpleRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        mScalarsBaseUrl = baseUrl;
        return simpleRetrofit;
    }

}
