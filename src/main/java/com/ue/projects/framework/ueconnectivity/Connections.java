/*
 * Wraps HttpURLConnection for downloading text, probing response codes, resolving redirects and
 * opening raw streams, with optional caching through a StringCache that CacheManager picks per
 * CacheType. The JSON, data and response-code paths first pass the address through customizeUrl,
 * which applies the static replacementDomains map. Every connection is opened with or without
 * Proxy.NO_PROXY according to the static hiddenRequest flag, and both settings are shared by all
 * calls and tasks. Body reads go through getData, which also turns failures into ConnectionResult
 * error codes, while the synchronous JSON method and GetJsonAsync apply the same CachePolicy rules
 * around it.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.cache.StringCache;
import com.ue.projects.framework.ueconnectivity.datatype.ConnectionResponse;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResponseListener;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownServiceException;
import java.util.Map;

public class Connections {

    /**
     * Plain HTTP 200; the other three are local codes at 1000 and above, outside the range of real
     * HTTP status codes, so listeners can tell them apart from server statuses.
     */
    public static int RESPONSE_OK = 200;
    public static int CODIFICATION_ERROR = 1000;
    public static int TIMEOUT_ERROR = 1001;
    public static int UNKNOWN_ERROR = 1100;

    /**
     * Read each time a connection is opened, so changing it affects only connections opened
     * afterwards, across every method and task here.
     */
    protected static boolean hiddenRequest = false;

    /**
     * Keys are substrings to look for in an address and values are what replaces them; see
     * customizeUrl for how only the first effective entry is applied.
     */
    protected static Map<String, String> replacementDomains;

    /**
     * STANDARD serves from the cache when it has the address, MODIFICATION_TIME_CHECK compares the
     * server's Last-Modified header with the cached timestamp, and FORCE_UPDATE_CACHE always
     * downloads and overwrites the cache entry.
     */
    public enum CachePolicy {
        STANDARD,
        MODIFICATION_TIME_CHECK,
        FORCE_UPDATE_CACHE
    }

    /**
     * Make a URL connection process returning the JSON. In a Http GET request.
     *
     * @param context {@link Context}
     * @param address The URL address direction.
     * @param ct      The {@link CacheManager.CacheType} for the cache.
     * @param cp      The {@link CachePolicy} that the cache manager will use.
     * @return The received JSON.
     */
    @Deprecated
    public static String getJSONFromURLConnection(Context context, String address, CacheManager.CacheType ct,
                                                  CachePolicy cp, boolean cacheRecycle) {
        // Delegates with UTF-8 as the decoding charset.
        return getJSONFromURLConnection(context, address, "UTF-8", ct, cp, cacheRecycle);
    }

    /**
     * Make a URL connection process returning the JSON. In a Http GET request.
     *
     * @param context {@link Context}
     * @param address The URL address direction.
     * @param ct      The {@link CacheManager.CacheType} for the cache.
     * @param cp      The {@link CachePolicy} that the cache manager will use.
     * @return The received JSON.
     */
    @Deprecated
    public static String getJSONFromURLConnection(Context context, String address, String codification, CacheManager.CacheType ct,
                                                  CachePolicy cp, boolean cacheRecycle) {
        // Delegates with no listener, so results come back only through the return value.
        return getJSONFromURLConnection(context, address, codification, ct, cp, cacheRecycle, null);
    }

    /**
     * Make a URL connection process returning the JSON.
     *
     * @param context {@link Context}
     * @param address The URL address direction.
     * @param ct      The {@link CacheManager.CacheType} for the cache.
     * @param cp      The {@link CachePolicy} that the cache manager will use.
     * @return The received JSON.
     */
    @Deprecated
    public static String getJSONFromURLConnection(Context context, String address, CacheManager.CacheType ct,
                                                  CachePolicy cp, boolean cacheRecycle, ConnectionResult listener) {
        // Same as the previous overload but keeps the listener.
        return getJSONFromURLConnection(context, address, "UTF-8", ct, cp, cacheRecycle, listener);
    }

    /**
     * Make a URL connection process returning the JSON.
     *
     * @param context {@link Context}
     * @param address The URL address direction.
     * @param ct      The {@link CacheManager.CacheType} for the cache.
     * @param cp      The {@link CachePolicy} that the cache manager will use.
     * @return The received JSON.
     */
    @Deprecated
    public static String getJSONFromURLConnection(Context context, String address, String codification, CacheManager.CacheType ct,
                                                  CachePolicy cp, boolean cacheRecycle, ConnectionResult listener) {
        // Declared outside the try so the catch can still ask the connection for its response
        // code.
        HttpURLConnection urlConnection = null;
        try {
            // The rewritten address is also the cache key below. An empty address becomes null
            // here, so new URL throws, the catch sees urlConnection still null, and the method
            // returns null without calling the listener.
            address = customizeUrl(address);
            // A null cache instance means this CacheType is not cached, which the branch below
            // handles by downloading directly.
            StringCache cacheManager = CacheManager.getInstance().getStringCacheInstance(ct);
            URL url = new URL(address);
            if (hiddenRequest) {
                urlConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            // Timeouts are in milliseconds: 10 seconds to connect and 20 seconds between reads.
            urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(20000);
            String data;
            // Without a cache every call downloads, and the listener hears success only when a
            // body was read.
            if (cacheManager == null) {
                data = getData(urlConnection, codification, listener);
                if (listener != null && data != null) {
                    listener.onConnectionSuccess(data);
                }
                return data;
            }

            // Reading a header makes the connection send the request, so the server is contacted
            // here for every cached policy, even when the cache ends up answering. A missing
            // Last-Modified header gives 0.
            long lastTimeModified = urlConnection.getLastModified();
            switch (cp) {
                case STANDARD:
                    data = cacheManager.getString(context, address);
                    if (data == null) {
                        data = getData(urlConnection, codification, listener);
                        cacheManager.putString(context, address, data, lastTimeModified, cacheRecycle);
                    } else {
                        // Cache hit: the body is never read, so the connection is released here
                        // instead of inside getData.
                        urlConnection.disconnect();
                    }
                    break;
                case MODIFICATION_TIME_CHECK:
                    long lastTimeModificated = cacheManager.getLastTimeModified(context, address);
                    // Downloads when the server gave a timestamp and the cache has none or a
                    // different one. Example: header 500 and cached 400 downloads; header 500 and
                    // cached 500, or header 0, falls back to the cached copy.
                    if (lastTimeModified != 0 && (lastTimeModificated == 0 || lastTimeModified != lastTimeModificated)) {
                        data = getData(urlConnection, codification, listener);
                        cacheManager.putString(context, address, data, lastTimeModified, cacheRecycle);
                    } else {
                        data = CacheManager.getInstance().getStringCacheInstance(ct).getString(context, address);
                        if (data == null) {
                            data = getData(urlConnection, codification, listener);
                            // Storing only when a timestamp exists keeps a 0 from being written,
                            // since 0 on the cache side already means no known modification time.
                            if (lastTimeModified != 0)
                                cacheManager.putString(context, address, data, lastTimeModified, cacheRecycle);
                        }
                    }
                    break;
                case FORCE_UPDATE_CACHE:
                    data = getData(urlConnection, codification, listener);
                    // The freshly read data is stored even if it is null after a failed download.
                    cacheManager.putString(context, address, data, lastTimeModified, cacheRecycle);
                    break;
                default:
                    // Reached only by a CachePolicy value not listed above; a null cp makes the
                    // switch throw NullPointerException, which the catch turns into a null return.
                    data = getData(urlConnection, codification, listener);
                    break;
            }
            // A null result gives no success call here; any error report came from getData or the
            // catch below.
            if (listener != null && data != null) {
                listener.onConnectionSuccess(data);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            // No listener call is made when the failure happened before a connection existed, such
            // as a malformed address.
            if (listener != null && urlConnection != null) {
                try {
                    // getResponseCode can itself fail when no response arrived, which is only
                    // printed.
                    listener.onConnectionError(urlConnection.getResponseCode());
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty address, the address unchanged when no replacement map is
     * set or empty, and otherwise the address after at most one replacing entry.
     */
    public static String customizeUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (replacementDomains != null && !replacementDomains.isEmpty()) {
            String finalUrl = url;
            for (String original : replacementDomains.keySet()) {
                String replacement = replacementDomains.get(original);
                if (replacement != null && original != null) {
                    // String.replace swaps every occurrence of the key, not just the first.
                    finalUrl = finalUrl.replace(original, replacement);
                }
                if (!TextUtils.equals(finalUrl, url)) {
                    return finalUrl;
                }
            }
            return finalUrl;
        }
        return url;
    }

    /**
     * Make an async URL connection process returning the JSON.
     *
     * @param context {@link Context}
     * @param address The URL address direction.
     * @param ct      The {@link CacheManager.CacheType} for the cache.
     * @param cp      The {@link CachePolicy} that the cache manager will use.
     */
    public static void getJsonAsyncFromURLConnection(Context context, String address, String codification,
                                                     CacheManager.CacheType ct, CachePolicy cp,
                                                     boolean cacheRecycle, ConnectionResult listener) {
        // The context travels as the task's single parameter, and the thread pool executor lets
        // several of these downloads run in parallel, unlike the execute() calls of the other
        // tasks.
        new GetJsonAsync(address, codification, ct, cp, cacheRecycle, listener)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    /**
     * Connects, reads the whole body as text in the given charset and returns it, or returns null
     * after reporting an error code to the listener for most failures. The caller must have set
     * method, headers and any POST body already.
     */
    private static String getData(HttpURLConnection urlConnection, String codification, ConnectionResult listener) {
        BufferedInputStream bufferedInputStream;
        try {
            urlConnection.connect();
            bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            if (listener != null) {
                listener.onConnectionError(TIMEOUT_ERROR);
            }
            return null;
        } catch (UnknownServiceException ste) {
            ste.printStackTrace();
            if (listener != null) {
                listener.onConnectionError(UNKNOWN_ERROR);
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // Other I/O failures report the server's status code, such as 404 or 500; when the
                // status is 200 nothing is reported and the caller only sees null.
                if (listener != null && urlConnection.getResponseCode() != RESPONSE_OK) {
                    listener.onConnectionError(urlConnection.getResponseCode());
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }
        try {
            // The reader's own buffer is 8 characters, but reads go through the 4096-character
            // array below, so each call can still return up to 4096 characters.
            BufferedReader in = new BufferedReader(new InputStreamReader(bufferedInputStream, codification), 8);
            int charRead;
            char[] inputBuffer = new char[4096];
            StringBuilder sb = new StringBuilder();
            // read returns -1 at end of stream, which ends the loop; 0 is not expected from a
            // blocking reader.
            while ((charRead = in.read(inputBuffer)) > 0) {
                // transform the information to String
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                sb.append(readString);
            }
            bufferedInputStream.close();
            in.close();
            String resultado = sb.toString();
            sb.setLength(0);
            return resultado;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onConnectionError(CODIFICATION_ERROR);
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both success and failure of the read, so once the stream was opened the
            // connection is always disconnected here. The early returns above leave before this
            // try is reached.
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            urlConnection.disconnect();
        }
    }

    /**
     * Follows 301 and 302 redirects by hand, one request per hop, for up to iterations hops.
     * Example: iterations 2, the short address answers 301 with Location L1, the call recurses on
     * L1 with 1, L1 answers 200 without Location, and L1 is returned.
     */
    public static String getCompleteUrl(String tinyURL, int iterations) throws IOException {
        HttpURLConnection urlConnection;
        String completeURL = tinyURL;
        // With no hops left the address is returned as is, even if it would redirect further.
        if (iterations == 0) {
            return completeURL;
        } else {
            URL url = new URL(tinyURL);
            if (hiddenRequest) {
                urlConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            // Automatic following is disabled so the Location header of the redirect itself can be
            // read.
            urlConnection.setInstanceFollowRedirects(false);
            // Reading the header sends the request; for a non-redirect answer this is usually
            // null.
            completeURL = urlConnection.getHeaderField("Location");
            int responseCode = urlConnection.getResponseCode();
            urlConnection.disconnect();
            // Only 301 and 302 recurse; other codes, including other 3xx codes, keep the Location
            // value if the server sent one.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                completeURL = getCompleteUrl(completeURL, iterations - 1);
            } else if (completeURL == null && urlConnection.getURL() != null) {
                completeURL = urlConnection.getURL().toString();
            } else if (completeURL == null) {
                completeURL = tinyURL;
            }
        }
        return completeURL;
    }

    /**
     * Returns the open body stream, or null on any failure. The caller owns the stream and must
     * close it; the connection object is not kept anywhere.
     */
    public static InputStream getInputStreamFromUrlURLConnection(String address) {
        try {
            URL url = new URL(address);
            HttpURLConnection urlConnection;
            if (hiddenRequest) {
                urlConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(20000);
            urlConnection.connect();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            return bufferedInputStream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Set the flag that will be used with every connection done in this class to avoid proxy connection.
     * It uses Proxy.NO_PROXY.
     *
     * @param enabled {@code true} if it has to be hidden.
     */
    public static void setHiddenRequest(boolean enabled) {
        hiddenRequest = enabled;
    }

    /**
     * Set all replacements for domains if they are needed.
     *
     * @param domains map from the original domain to its replacement.
     */
    public static void setReplacementDomains(Map<String, String> domains) {
        // The map is stored as given, so later changes to it by the caller affect later
        // customizeUrl calls.
        replacementDomains = domains;
    }

    /**
     * @return the replacements for all domains if they are needed.
     */
    public static Map<String, String> getReplacementDomains() {
        return replacementDomains;
    }


    /**
     * Result arrives on the main thread through the listener: success only for status 200,
     * otherwise an error with the status or -1.
     */
    public static void getResponseCodeFromUrl(String url, boolean isPost, Map<String, Object> postValues,
                                              Map<String, String> postExtraParams,
                                              ConnectionResponseListener listener) {
        // execute() runs on AsyncTask's default serial executor, so these tasks queue behind other
        // tasks using it.
        new GetAsyncResponseCode(url, isPost, postValues, postExtraParams, listener).execute();
    }

    /**
     * it runs synchronous get/post to receive response code and response headers
     */
    private static class GetAsyncResponseCode extends AsyncTask<Void, Void, ConnectionResponse> {
        /**
         * Extra request headers, sent only for POST.
         */
        private Map<String, String> mExtraParams;
        private String mAddress;
        private Map<String, Object> mParams;
        private boolean mPost;
        private ConnectionResponseListener mListener;

        /**
         * Constructor for the Async task
         *
         * @param address the requested url
         * @param post    when true, the request will be post
         * @param params  text values, used only if post is true
         * @param listener
         */
        private GetAsyncResponseCode(String address, boolean post, Map<String, Object> params,
                                     final Map<String, String> extraParams,
                                     ConnectionResponseListener listener) {
            super();
            mListener = listener;
            mPost = post;
            mAddress = address;
            mParams = params;
            this.mExtraParams = extraParams;
        }

        @Override
        protected ConnectionResponse doInBackground(Void... params) {
            try {
                // Same rewrite as the other paths; an empty address leads to a
                // MalformedURLException and a null result, which onPostExecute reports as -1.
                mAddress = customizeUrl(mAddress);
                URL url = new URL(mAddress);
                HttpURLConnection urlConnection;

                if (hiddenRequest) {
                    urlConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }

                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(20000);

                // GET sends no body; postValues and extra headers are ignored for it.
                if (mPost) {
                    StringBuilder postData = new StringBuilder();

                    // Builds a form body. Example: entries a to 1 and b to "x y" give a=1&b=x+y,
                    // since URLEncoder turns spaces into plus signs. Entry order follows the map.
                    // mParams must be non-null here.
                    for (Map.Entry<String, Object> param : mParams.entrySet()) {
                        if (postData.length() != 0) postData.append('&');
                        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                        postData.append('=');
                        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }

                    // The length header must count bytes, not characters, so the body is encoded
                    // to UTF-8 first.
                    byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // Set after Content-Type, so an extra header with that name replaces the form
                    // type.
                    if(mExtraParams != null) {
                        for(Map.Entry<String, String> param : mExtraParams.entrySet()) {
                            urlConnection.setRequestProperty(param.getKey(), param.getValue());
                        }
                    }

                    // Set after the extra headers so the real body length always wins.
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                    urlConnection.setDoOutput(true);
                    // No body is read; only the status and headers are used.
                    urlConnection.setDoInput(false);
                    OutputStream outputStream = urlConnection.getOutputStream();
                    outputStream.write(postDataBytes);
                    outputStream.close();
                }

                // Writing the body has already sent the request for POST; for GET this sends it.
                urlConnection.connect();

                // The status and header map are captured before disconnecting, since the
                // connection is unusable afterwards.
                ConnectionResponse connectionResponse = new ConnectionResponse(urlConnection.getResponseCode());
                connectionResponse.setHeaders(urlConnection.getHeaderFields());
                urlConnection.disconnect();

                return connectionResponse;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ConnectionResponse connectionResponse) {
            // the request failed before any response was received
            if (connectionResponse == null) {
                mListener.onConnectionError(-1);
                return;
            }
            // getCode returns an Integer that can be null, so it is checked before unboxing.
            if (connectionResponse.getCode() != null && connectionResponse.getCode() == RESPONSE_OK) {
                mListener.onConnectionSuccess(connectionResponse);
            } else {
                // A missing code is normalised to -1 so listeners always get an int.
                if (connectionResponse.getCode() == null) {
                    connectionResponse.setCode(-1);
                }
                mListener.onConnectionError(connectionResponse.getCode());
            }
        }
    }

    /**
     * Make a URL connection process returning the data request to the url
     * This runs on a different thread (AsyncTask)
     * Request is running synchronous get/post
     */
    public static void getAsyncDataResponse(final String url, final boolean isPost,
                                            final Map<String, Object> postValues,
                                            final Map<String, String> postExtraParams,
                                            ConnectionResult listener) {
        // Same request building as getResponseCodeFromUrl, but the response body is returned as a
        // UTF-8 string.
        new GetAsyncData(url, isPost, postValues, postExtraParams, listener).execute();
    }

    /**
     * Sends a GET or form-encoded POST and hands the body text to the listener on the main thread.
     */
    private static class GetAsyncData extends AsyncTask<Void, Void, String> {
        private Map<String, String> mExtraParams;
        private String mAddress;
        private Map<String, Object> mParams;
        private boolean mPost;
        private ConnectionResult mListener;

        /**
         * Constructor for the Async task
         *
         * @param address the requested url
         * @param post    when true, the request will be post
         * @param params  text values, used only if post is true
         * @param listener
         */
        private GetAsyncData(String address, boolean post, Map<String, Object> params,
                             final Map<String, String> extraParams,
                             ConnectionResult listener) {
            super();
            mListener = listener;
            mPost = post;
            mAddress = address;
            mParams = params;
            this.mExtraParams = extraParams;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // An empty address ends in MalformedURLException and a null result.
                mAddress = customizeUrl(mAddress);
                URL url = new URL(mAddress);
                HttpURLConnection urlConnection;

                if (hiddenRequest) {
                    urlConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(20000);

                if (mPost) {
                    StringBuilder postData = new StringBuilder();

                    for (Map.Entry<String, Object> param : mParams.entrySet()) {

                        if (postData.length() != 0) postData.append('&');

                        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                        postData.append('=');
                        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }

                    byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    if(mExtraParams != null) {
                        for(Map.Entry<String, String> param : mExtraParams.entrySet()) {
                            urlConnection.setRequestProperty(param.getKey(), param.getValue());
                        }
                    }

                    urlConnection.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                    urlConnection.setDoOutput(true);
                    // Input stays enabled because getData reads the response body after the POST
                    // is written.
                    urlConnection.setDoInput(true);

                    OutputStream outputStream = urlConnection.getOutputStream();
                    outputStream.write(postDataBytes);
                    outputStream.flush();
                    outputStream.close();
                }

                // getData disconnects the connection once the body stream opened. Errors it
                // detects reach mListener directly from this background thread, before
                // onPostExecute runs.
                return getData(urlConnection, "UTF-8", mListener);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String data) {
            if (data != null) {
                mListener.onConnectionSuccess(data);
            } else {
                // -1 is the same "no data" code used by GetAsyncResponseCode.
                mListener.onConnectionError(-1);

            }
        }
    }

    /**
     * Runs the cached JSON download of getJSONFromURLConnection on a worker thread and reports
     * once, on the main thread, through onPostExecute. Errors from getData are routed into
     * mErrorKeeper so that only a code is recorded in the background, and onPostExecute turns
     * either the body or the kept code into one listener call.
     */
    private static class GetJsonAsync extends AsyncTask<Context, Void, String> {

        private String mAddress;
        private String mCodification;
        private CacheManager.CacheType mCt;
        private CachePolicy mCp;
        private ConnectionResult mListener;
        /**
         * Kept as a field so the catch in doInBackground can still read the response code.
         */
        private HttpURLConnection urlConnection = null;
        private boolean mCacheRecycle;
        /**
         * Null until an error code is recorded; written on the worker thread and read in
         * onPostExecute.
         */
        private Integer mErrorCode = null;
        // getData reports its errors on the worker thread; the code is kept and sent once from
        // onPostExecute.
        private final ConnectionResult mErrorKeeper = new ConnectionResult() {
            @Override
            public void onConnectionSuccess(String data) {
            }

            @Override
            public void onConnectionError(int code) {
                mErrorCode = code;
            }
        };

        /**
         * Constructor for the Async task
         *
         * @param address      The URL address direction.
         * @param codification The string codification to parse the response.
         * @param ct           The {@link CacheManager.CacheType} for the cache.
         * @param cp           The {@link CachePolicy} that the cache manager will use.
         * @param cacheRecycle When true the cache will be recycled.
         * @param listener     callback to receive the response.
         */
        private GetJsonAsync(String address, String codification, CacheManager.CacheType ct, CachePolicy cp,
                             boolean cacheRecycle, ConnectionResult listener) {
            super();
            mAddress = address;
            mCodification = codification;
            mCt = ct;
            mCp = cp;
            mListener = listener;
            mCacheRecycle = cacheRecycle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so a null or empty charset always
            // becomes UTF-8 before getData uses it.
            if (TextUtils.isEmpty(mCodification)) {
                mCodification = "UTF-8";
            }

        }

        @Override
        protected String doInBackground(Context... contextArray) {
            try {
                mAddress = customizeUrl(mAddress);
                // getJsonAsyncFromURLConnection always passes exactly one context.
                Context context = contextArray[0];
                StringCache cacheManager = CacheManager.getInstance().getStringCacheInstance(mCt);
                URL url = new URL(mAddress);
                if (hiddenRequest) {
                    urlConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }
                String data;
				
				urlConnection.setConnectTimeout(10000);
				urlConnection.setReadTimeout(20000);
                // Without a cache the body goes straight back; errors were recorded through
                // mErrorKeeper.
                if (cacheManager == null) {
                    data = getData(urlConnection, mCodification, mErrorKeeper);
                    return data;
                }

                // As in the synchronous path, this header read sends the request before the cache
                // is checked, and 0 means no Last-Modified header.
                long lastTimeModified = urlConnection.getLastModified();
                switch (mCp) {
                    case STANDARD:
                        data = cacheManager.getString(context, mAddress);
                        if (data == null) {
                            data = getData(urlConnection, mCodification, mErrorKeeper);
                            cacheManager.putString(context, mAddress, data, lastTimeModified, mCacheRecycle);
                        } else {
                            urlConnection.disconnect();
                        }
                        break;
                    case MODIFICATION_TIME_CHECK:
                        long lastTimeModificated = cacheManager.getLastTimeModified(context, mAddress);
                        // Same rule as the synchronous method: download when the server gave a
                        // timestamp and it differs from the cached one or none is cached.
                        if (lastTimeModified != 0 && (lastTimeModificated == 0 || lastTimeModified != lastTimeModificated)) {
                            data = getData(urlConnection, mCodification, mErrorKeeper);
                            cacheManager.putString(context, mAddress, data, lastTimeModified, mCacheRecycle);
                        } else {
                            data = CacheManager.getInstance().getStringCacheInstance(mCt).getString(context, mAddress);
                            if (data == null) {
                                data = getData(urlConnection, mCodification, mErrorKeeper);
                                if (lastTimeModified != 0)
                                    cacheManager.putString(context, mAddress, data, lastTimeModified, mCacheRecycle);
                            }
                        }
                        break;
                    case FORCE_UPDATE_CACHE:
                        data = getData(urlConnection, mCodification, mErrorKeeper);
                        cacheManager.putString(context, mAddress, data, lastTimeModified, mCacheRecycle);
                        break;
                    default:
                        data = getData(urlConnection, mCodification, mErrorKeeper);
                        break;
                }
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                // This error code is kept here and sent once from onPostExecute for the same null
                // result.
                if (mListener != null && urlConnection != null) {
                    try {
                        // Overwrites any code getData recorded earlier, so the server status takes
                        // precedence over a local code such as TIMEOUT_ERROR.
                        mErrorCode = urlConnection.getResponseCode();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            // Without a listener the result is dropped, though any cache write in doInBackground
            // has already happened.
            if (mListener == null) {
                return;
            }
            // Unlike GetAsyncData, an empty string also counts as failure here, not only null.
            if (!TextUtils.isEmpty(data)) {
                mListener.onConnectionSuccess(data);
            } else {
                // An empty or null result is reported with the kept response code, or else code
                // 200 (RESPONSE_OK) as the error value, so listeners cannot tell the failure apart
                // from a status code by this value alone.
                mListener.onConnectionError(mErrorCode != null ? mErrorCode : RESPONSE_OK);
            }
        }
    }


}
