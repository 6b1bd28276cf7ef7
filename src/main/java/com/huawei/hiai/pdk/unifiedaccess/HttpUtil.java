package com.huawei.hiai.pdk.unifiedaccess;

import android.content.Context;

import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HiAI HttpUtil
 */
public class HttpUtil {
    /**
     * OkHttpclient
     */
    private static OkHttpClient sOkHttpClient = null;

    /**
     * Single instance
     */
    private static volatile HttpUtil instance = null;

    /**
     * access period
     */
    private static final long DEFAULT_TIME_OUT = 2000L;

    /**
     * TAG
     */
    private static final String TAG = "HttpUtil";

    /**
     * Maximum number of connection pools
     */
    private static final int MAX_CONNECTIONPOOL_NUM = 5;

    /**
     * Connection pool retention time
     */
    private static final int ALIVE_TIME = 5;

    /**
     * connect time out
     */
    private static final long DEFAULT_CONNECTION_TIME_OUT = 500L;

    /**
     * write time out
     */
    private static final long DEFAULT_WRITE_TIME_OUT = 2000L;

    /**
     * Constructor (initialization)
     * @param context context
     */
    private HttpUtil(Context context) {
        // This runs through getInstance, once per process unless client setup failed, so only the
        // first successful caller's context is used. Connect timeout is 500 ms and read and write
        // timeouts are 2000 ms each. The pool keeps up to 5 idle connections for 5 seconds.
        try {
            SecureSSLSocketFactory secureSSLSocketFactory = SecureSSLSocketFactory
                .getInstance(context);
            SecureX509TrustManager x509TrustManager = SecureX509SingleInstance.getInstance(context);
            sOkHttpClient = new OkHttpClient.Builder().sslSocketFactory(secureSSLSocketFactory, x509TrustManager)
                .hostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER)
                .connectTimeout(DEFAULT_CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(MAX_CONNECTIONPOOL_NUM, ALIVE_TIME, TimeUnit.SECONDS))
                .eventListener(new NetworkMeterEventListener())
                .build();
        } catch (IOException ex) {
            // Every construction failure is only logged. None of them is rethrown to the caller.
            HiAILog.e(TAG, "IOException!");
        } catch (CertificateException ex) {
            HiAILog.e(TAG, "CertificateException!");
        } catch (NoSuchAlgorithmException ex) {
            HiAILog.e(TAG, "NoSuchAlgorithmException!");
        } catch (KeyStoreException ex) {
            HiAILog.e(TAG, "KeyStoreException!");
        } catch (KeyManagementException ex) {
            HiAILog.e(TAG, "KeyManagementException!");
        } catch (IllegalAccessException ex) {
            HiAILog.e(TAG, "IllegalAccessException!");
        }
    }

    /**
     * post synchronous request, param is string of json format, return put response object
     *
     * @param postUrl postUrl
     * @param jsonParams jsonParams
     * @param header header
     * @return Response
     * @throws IOException Throw exception
     */
    public Response post(String postUrl, String jsonParams, Map<String, String> header) throws IOException {
        // The JSON is wrapped as a single multipart form part named "json" with the fixed boundary
        // "hivoice-boundary". This must stay identical to buildMultiBodyWithJsonPart.
        RequestBody requestBody = RequestBody.create(MediaType.parse(
                "application/json; charset=UTF-8"), jsonParams);
        MultipartBody.Builder builder = new MultipartBody.Builder("hivoice-boundary")
                .setType(MultipartBody.FORM);
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"json\""), requestBody);
        return post(postUrl, builder.build(), header);
    }

    /**
     * post synchronous request with the given request body, return put response object
     *
     * @param postUrl postUrl
     * @param requestBody requestBody
     * @param header header
     * @return Response
     * @throws IOException Throw exception
     */
    public Response post(String postUrl, RequestBody requestBody, Map<String, String> header)
            throws IOException {
        HiAILog.i(TAG, "post body");

        final Request.Builder builder = new Request.Builder()
                .url(postUrl);
        // header must not be null. OkHttp rejects some header names and values with
        // IllegalArgumentException; each such entry is skipped on its own and the request is still
        // sent.
        for (Map.Entry<String, String> entry : header.entrySet()) {
            try {
                builder.addHeader(entry.getKey(), entry.getValue());
            } catch (IllegalArgumentException ex) {
                HiAILog.e(TAG, "post IllegalArgumentException occurs");
            }
        }
        final Request request = builder.post(requestBody).build();
        if (sOkHttpClient == null) {
            throw new IOException("http client not initialized");
        }
        final Call call = sOkHttpClient.newCall(request);
        // This is synchronous and blocks the calling thread, and Android forbids network calls on
        // the main thread. The caller owns the Response and must close it.
        Response response = call.execute();
        HiAILog.d(TAG, "POST complete, return value");
        return response;
    }

    /**
     * get request
     *
     * @param url request url
     * @return Response
     * @throws IOException Throw exception
     */
    public Response get(String url) throws IOException {
        HiAILog.d(TAG, "pre connect before access");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        if (sOkHttpClient == null) {
            throw new IOException("http client not initialized");
        }
        Call call = sOkHttpClient.newCall(request);

        // Blocking, like post. The caller must close the returned Response.
        return call.execute();
    }

    /**
     * Get Instance
     *
     * @param context context
     * @return HttpUtil
     */
    public static HttpUtil getInstance(Context context) {
        // Double-checked locking. The instance field is volatile, so other threads see a fully
        // built object.
        if (instance == null || sOkHttpClient == null) {
            synchronized (HttpUtil.class) {
                if (instance == null || sOkHttpClient == null) {
                    instance = new HttpUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * buildMultiBodyWithJsonPart
     *
     * @param readyPostString readyPostString
     * @return Optional
     */
    public static Optional<RequestBody> buildMultiBodyWithJsonPart(String readyPostString) {
        HiAILog.i(TAG, "buildMultiBodyWithJsonPart");
        // Null JSON gives an empty Optional. An empty string still produces a body.
        if (readyPostString == null) {
            HiAILog.e(TAG, "json null");
            return Optional.empty();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(
                "application/json; charset=UTF-8"), readyPostString);
        MultipartBody.Builder builder = new MultipartBody.Builder("hivoice-boundary")
                .setType(MultipartBody.FORM);
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"json\""), requestBody);
        // MultipartBody.Builder.build() throws only when no part was added, and one part is always
        // added here, so the Optional is never empty at this point.
        return Optional.ofNullable(builder.build());
    }
}
