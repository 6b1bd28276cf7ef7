/*
 * Gets access tokens and service responses from a remote access service over HTTP, with base URLs
 * looked up through CloudStrategyManager's GRS lookup. Looked-up URLs, PKI tokens and the
 * interaction counter are held in static fields, so every instance shares them. The Context is
 * stored per instance, and some public methods overwrite it. Each request starts from
 * getBasicAccessHead and resolves its base URL with grsAccessUrl, then posts through HttpUtil. The
 * async variants repeat the sync work on ThreadPoolManager's fixed pool and report every failure
 * as code -1 with "invalid". The PKI path reuses a cached token per service key, or fetches a new
 * one, optionally carrying the device certificate.
 */
package com.huawei.hiai.pdk.unifiedaccess;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hiai.pdk.cloudstrategy.CloudStrategyManager;
import com.huawei.hiai.pdk.utils.GsonUtil;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.pdk.utils.ProductTypeUtil;
import com.huawei.hiai.pdk.utils.ThreadPoolManager;
import com.huawei.security.pkisdk.PKIAuthClient;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一接入
 *
 */
public class UnifiedAccessManager {
    private static final String TAG = "UnifiedAccessManager";

    private static final int THREAD_NUM = 5;

    private static final String AUTH_MESSAGE_NAME = "generateToken";

    private static final String AUTH_RECEIVER = "AS";

    private static final String AUTH_CERT_ALIAS = "hiai_auth_certs";

    private static final String AUTH_URL = "/auth/v3/generateToken";

    /**
     * Held by getTokenString across the whole check, fetch and store, so only one thread at a time
     * reads or refreshes the token cache, whatever the service key.
     */
    private static final Object AUTH_TOKEN_LOCK = new Object();

    /**
     * Created once when the class loads and sent as sessionId on every request from every
     * instance, so all requests from this process share one session id.
     */
    private static final String REQUEST_UUID = UUID.randomUUID().toString();

    /**
     * Wrap limit for sInteractionId. With the counter at 32765 the next value is (32765 + 1) %
     * 32766 = 0, so ids stay in 0..32765 and fit in a short.
     */
    private static final short INTERACTION_ID_TURN = 32766;

    private static final String HEARTBEAT_URL = "/hivoice/v3/hi";

    /**
     * sCachedAuthTokenMap 缓存token信息
     */
    private static Map<String, AuthTokenInfo> sCachedAuthTokenMap = new ConcurrentHashMap<>(2);

    /**
     * sCachedGrsUrlMap 缓存url
     */
    private static Map<String, String> sCachedGrsUrlMap = new ConcurrentHashMap<>(2);

    /**
     * Service name passed with every GRS lookup; only the service key varies between lookups.
     */
    private static final String GRS_SERVICE_NAME = "unifiedAccessService";

    /**
     * 交互id
     */
    private static short sInteractionId = 1;

    /**
     * Needed by HttpUtil.getInstance and used as the certificate alias source. getAccessTokenSync
     * and getAccessResponseSync return empty while it is null, and getAccessToken(AuthInfo, ...)
     * and getAccessResponse replace it with their argument.
     */
    private Context mContext;

    /**
     * Sent as the content-type header on every request, because getBasicAccessHead puts it in
     * every header map.
     */
    private String mContentType = "multipart/form-data; boundary=hivoice-boundary";

    public UnifiedAccessManager(Context context) {
        mContext = context;
    }

    /**
     * Leaves mContext null, so context-checking calls fail until getAccessToken(AuthInfo, Context,
     * ...) or getAccessResponse supplies one.
     */
    public UnifiedAccessManager() {
        this(null);
    }

    /**
     * 同步获取token，以bundle形式返回
     *
     * @param authInfo 认证信息
     * @return bundle
     */
    public Bundle getAccessTokenBundle(AuthInfo authInfo) {
        HiAILog.i(TAG, "getAccessToken return bundle");

        // Runs the token request on the calling thread, so this method blocks for the whole
        // network call.
        Optional<Response> responseOptional = getAccessTokenSync(authInfo);

        if (!responseOptional.isPresent()) {
            HiAILog.e(TAG, "get auth response error");

            // An empty string makes generateAuthResultBundle produce errorCode -1 and errorMsg
            // "invalid".
            return generateAuthResultBundle("");
        }

        // No handler is passed here, so the parsed text comes back as the return value; the
        // response is closed only after parsing has read it.
        String response = ParseResponse.getInstance().parseResponse(responseOptional.get(), AUTH_URL, null);

        close(responseOptional.get());

        return generateAuthResultBundle(response);
    }

    /**
     * 同步获取token
     *
     * @param authInfo 认证信息
     * @return response
     */
    private Optional<Response> getAccessTokenSync(AuthInfo authInfo) {
        HiAILog.i(TAG, "getAccessToken return response");
        // Checked before any header is built, so invalid input does not advance the interaction
        // counter.
        if (authInfo == null || !authInfo.checkParaIsValid() || mContext == null) {
            HiAILog.e(TAG, "authInfo input parameter invalid");

            return Optional.empty();
        }

        // setToAuthHead adds the caller's own fields to the shared auth header; a false result
        // aborts before any URL lookup or network call.
        Map<String, String> header = getBasicAuthHead();
        if (!authInfo.setToAuthHead(header)) {
            HiAILog.e(TAG, "authInfo input parameter invalid");

            return Optional.empty();
        }

        AuthBody authBody = new AuthBody(authInfo.getAk(), authInfo.getSk());

        Optional<String> accessUrlOptional = grsAccessUrl(authInfo.getGrsServiceKey());
        if (!accessUrlOptional.isPresent()) {
            HiAILog.e(TAG, "grs url error");

            return Optional.empty();
        }

        String url = accessUrlOptional.get() + AUTH_URL;

        try {
            // ofNullable turns a null from post into an empty result, which callers treat the same
            // as a failed request.
            return Optional.ofNullable(
                    HttpUtil.getInstance(mContext).post(url, GsonUtil.getGson().toJson(authBody), header));
        } catch (IOException e) {
            HiAILog.e(TAG, "IOException");

            return Optional.empty();
        }
    }

    /**
     * 异步获取token
     *
     * @param authInfo 认证信息
     * @param handler  回调
     */
    public void getAccessTokenAsync(AuthInfo authInfo, IAccessCallback handler) {
        HiAILog.i(TAG, "getAccessTokenAsync");
        // Validated on the caller's thread, so bad input reaches the handler at once and no pool
        // task is queued.
        if (authInfo == null || !authInfo.checkParaIsValid() || mContext == null || handler == null) {
            HiAILog.e(TAG, "authInfo input parameter invalid");

            callbackError(handler);

            return;
        }

        ThreadPoolManager.getInstance().fixedExecute(() -> {
            Optional<Response> responseOptional = getAccessTokenSync(authInfo);

            if (!responseOptional.isPresent()) {
                HiAILog.e(TAG, "get auth response error");

                callbackError(handler);

                return;
            }

            // With a handler given, the parser delivers the result through the callback; the
            // response is closed after parsing returns.
            ParseResponse.getInstance().parseResponse(responseOptional.get(), AUTH_URL, handler);

            close(responseOptional.get());
        });
    }

    /**
     * 异步获取token
     *
     * @param ak         ak
     * @param sk         sk
     * @param clientId   clientId
     * @param pkgName    pkgName
     * @param mContext   mContext
     * @param handler    handler
     */
    public void getAccessToken(String ak, String sk, String clientId, String pkgName,
        Context mContext, IAccessCallback handler) {
        // The two trailing AuthInfo arguments are empty strings, and the service key is set to
        // INITIATIVE_SET, so the base URL comes from setAccessUrl(String) or else the device's
        // default key.
        AuthInfo authInfo = new AuthInfo(ak, sk, clientId, pkgName, "", "");

        authInfo.setGrsServiceKey("INITIATIVE_SET");

        // 调用带authInfo的接口
        getAccessToken(authInfo, mContext, handler);
    }

    /**
     * 异步获取token
     *
     * @param authInfo AuthInfo
     * @param mContext context
     * @param handler  handler
     */
    public void getAccessToken(AuthInfo authInfo, Context mContext, IAccessCallback handler) {
        HiAILog.i(TAG, "getAccessToken with handler");
        if (authInfo == null || handler == null || mContext == null) {
            HiAILog.e(TAG, "input parameter is null");

            callbackError(handler);

            return;
        }

        // Replaces the context for every later call on this instance, including calls made from
        // other threads.
        this.mContext = mContext;

        // Overrides any service key the caller set, so this path always resolves through
        // INITIATIVE_SET.
        authInfo.setGrsServiceKey("INITIATIVE_SET");

        // This task only calls getAccessTokenAsync, which validates again and queues a second pool
        // task that does the actual request.
        ThreadPoolManager.getInstance().fixedExecute(() -> getAccessTokenAsync(authInfo, handler));
    }

    /**
     * 获取结果
     *
     * @param accessInfo 结果信息
     * @param context    数据上下文
     * @param handler    回调
     */
    public void getAccessResponse(AccessInfo accessInfo, Context context, IAccessCallback handler) {
        HiAILog.i(TAG, "getAccessResponse");
        if (handler == null || accessInfo == null || context == null || accessInfo.getJsonBody() == null) {
            HiAILog.e(TAG, "getAccessResult miss input parameter");

            callbackError(handler);

            return;
        }

        this.mContext = context;

        // The multipart body is built on the caller's thread. If it cannot be built, orElse(null)
        // makes getAccessResponseSync return empty and the handler gets the error callback.
        Optional<RequestBody> body = HttpUtil.buildMultiBodyWithJsonPart(accessInfo.getJsonBody());

        accessInfo.setGrsServiceKey("INITIATIVE_SET");

        ThreadPoolManager.getInstance().fixedExecute(() -> {
            try {
                Optional<Response> responseOptional = getAccessResponseSync(accessInfo, body.orElse(null));

                if (responseOptional == null || !responseOptional.isPresent()) {
                    HiAILog.e(TAG, "get auth response error");

                    callbackError(handler);

                    return;
                }

                // The raw Response goes to the handler unparsed, and this method does not close
                // it.
                handler.onResponse(responseOptional.get());
            } catch (IOException e) {
                HiAILog.e(TAG, "IOException");

                callbackError(handler);
            }
        });
    }

    /**
     * 异步获取接入结果
     *
     * @param accessInfo 接入信息
     * @param body       请求正文
     * @param handler    回调
     */
    public void getAccessResponseAsync(AccessInfo accessInfo, RequestBody body, IAccessCallback handler) {
        HiAILog.e(TAG, "getAccessResponseAsync");
        // Unlike getAccessResponse, this method neither forces the service key nor replaces the
        // context; it uses the instance's current mContext.
        if (accessInfo == null || mContext == null || body == null) {
            HiAILog.e(TAG, "accessinfo or context is null");

            callbackError(handler);

            return;
        }

        ThreadPoolManager.getInstance().fixedExecute(() -> {
            Optional<Response> responseOptional = Optional.empty();
            try {
                responseOptional = getAccessResponseSync(accessInfo, body);

                if (responseOptional == null || !responseOptional.isPresent()) {
                    HiAILog.e(TAG, "get auth response error");

                    callbackError(handler);

                    return;
                }

                handler.onResponse(responseOptional.get());
            } catch (IOException e) {
                HiAILog.e(TAG, "IOException");

                callbackError(handler);
            }
        });
    }

    public Optional<Response> getAccessResponseSync(AccessInfo accessInfo, RequestBody body) throws IOException {
        HiAILog.e(TAG, "getAccessResponseSync");
        if (accessInfo == null || mContext == null || body == null) {
            HiAILog.e(TAG, "accessinfo or context is null");

            return Optional.empty();
        }

        Map<String, String> handleHeader = getBasicAccessHead();

        if (!accessInfo.setToAccessHead(handleHeader)) {
            HiAILog.e(TAG, "accessinfo is error");

            return Optional.empty();
        }

        Optional<String> accessUrl = grsAccessUrl(accessInfo.getGrsServiceKey());
        if (!accessUrl.isPresent()) {
            HiAILog.e(TAG, "accessUrl is error");

            return Optional.empty();
        }

        // The path is checked after the URL lookup, so an empty path still costs a GRS lookup on a
        // cache miss.
        if (TextUtils.isEmpty(accessInfo.getUrl())) {
            HiAILog.e(TAG, "url is error");

            return Optional.empty();
        }

        String url = accessUrl.get() + accessInfo.getUrl();

        return Optional.ofNullable(HttpUtil.getInstance(mContext).post(url, body, handleHeader));
    }

    /**
     * 异步获取结果
     *
     * @param accessInfo 结果信息
     * @param body       数据正文
     * @param handler    回调
     */
    public void getAccessResultAsync(AccessInfo accessInfo, RequestBody body, IAccessCallback handler) {
        HiAILog.i(TAG, "getAccessResultAsync");
        if (accessInfo == null || mContext == null || body == null) {
            HiAILog.e(TAG, "accessinfo or context is null");

            callbackError(handler);

            return;
        }
        // The path is checked here as well as in getAccessResponseSync, because the parser below
        // is keyed by that path.
        if (TextUtils.isEmpty(accessInfo.getUrl())) {
            HiAILog.e(TAG, "url is error");

            callbackError(handler);

            return;
        }

        ThreadPoolManager.getInstance().fixedExecute(() -> {
            Optional<Response> responseOptional = Optional.empty();

            try {
                responseOptional = getAccessResponseSync(accessInfo, body);

                if (responseOptional == null || !responseOptional.isPresent()) {
                    HiAILog.e(TAG, "get auth response error");

                    callbackError(handler);

                    return;
                }

                // The request's own path selects how the parser reads the response before it calls
                // the handler.
                ParseResponse.getInstance().parseResponse(responseOptional.get(), accessInfo.getUrl(), handler);
            } catch (IOException e) {
                HiAILog.e(TAG, "IOException");

                callbackError(handler);
            }
        });
    }

    /**
     * 生成返回bundle
     *
     * @param response 返回信息
     * @return bundle
     */
    private Bundle generateAuthResultBundle(String response) {
        // An empty response, or JSON missing any required key, gives errorCode -1 and errorMsg
        // "invalid". accessToken is copied only when errorCode is 0.
        HiAILog.i(TAG, "generateAuthResultBundle");
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(response)) {
            HiAILog.i(TAG, "error result");

            bundle.putInt("errorCode", -1);
            bundle.putString("errorMsg", "invalid");

            return bundle;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);

            bundle.putInt("errorCode", jsonObject.getInt("errorCode"));
            HiAILog.d(TAG, "errorCode" + jsonObject.getInt("errorCode"));

            bundle.putInt("expireTime", jsonObject.getInt("expireTime"));
            HiAILog.d(TAG, "expireTime" + jsonObject.getInt("expireTime"));

            bundle.putString("errorMsg", jsonObject.getString("errorMsg"));
            HiAILog.d(TAG, "errorMsg" + jsonObject.getString("errorMsg"));

            // Example: {"errorCode":0,"expireTime":3600,"errorMsg":"ok"} with no accessToken makes
            // getString throw here. The catch then sets errorCode -1 and "invalid", while
            // expireTime 3600 stays in the bundle.
            if (jsonObject.getInt("errorCode") == 0) {
                bundle.putString("accessToken", jsonObject.getString("accessToken"));
            }
        } catch (JSONException e) {
            HiAILog.e(TAG, "JSONException error");

            bundle.putInt("errorCode", -1);
            bundle.putString("errorMsg", "invalid");
        }

        return bundle;
    }

    /**
     * 预建链
     *
     * @param context context
     */
    public void preConnect(Context context) {
        // The URL lookup runs on the caller's thread and may block on GRS. Only the heartbeat GET
        // runs on the pool, using the context argument rather than mContext.
        HiAILog.d(TAG, "AS pre connect");
        Optional<String> optionalResult = grsAccessUrl(getDefaultServiceKey());
        if (!optionalResult.isPresent()) {
            HiAILog.e(TAG, "preConnect get url failed.");
            return;
        }

        ThreadPoolManager.getInstance().fixedExecute(() -> {
            try {
                long costTaskTime = System.currentTimeMillis();
                // The response is closed straight away, because only its round-trip time is
                // logged.
                HttpUtil.getInstance(context).get(optionalResult.get() + HEARTBEAT_URL).close();
                costTaskTime = System.currentTimeMillis() - costTaskTime;
                HiAILog.d(TAG, "preConnect cost: " + String.valueOf(costTaskTime));
            } catch (IOException e) {
                HiAILog.e(TAG, "IOException occurs");
            }
        });
    }

    private String getDefaultServiceKey() {
        // HomeVision products look up URLs under their own root key; all other products use
        // "ROOT".
        return ProductTypeUtil.isHomeVision() ? "ROOTMASTERTV" : "ROOT";
    }

    /**
     * 关闭连接
     *
     * @param closeable 资源
     */
    private void close(Closeable closeable) {
        // A null argument is skipped, so callers may pass a response that was never assigned.
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            HiAILog.e(TAG, "close IOException");
        }
    }

    /**
     * 获取url
     *
     * @param serviceKey serviceKey
     * @return url
     */
    public Optional<String> grsAccessUrl(String serviceKey) {
        // Both hits and misses go through the static cache shared by all instances. A non-empty
        // result is stored for later calls.
        HiAILog.i(TAG, "grsAccessUrl");

        if (TextUtils.isEmpty(serviceKey)) {
            HiAILog.i(TAG, "serviceKey empty");

            return Optional.empty();
        }

        // The cache is checked with the key as given, before INITIATIVE_SET is mapped. So a URL
        // stored by setAccessUrl(String) is found here first.
        if (sCachedGrsUrlMap.containsKey(serviceKey)) {
            HiAILog.i(TAG, "url exist");

            return Optional.of(sCachedGrsUrlMap.get(serviceKey));
        }

        if (serviceKey.equals("INITIATIVE_SET")) {
            serviceKey = getDefaultServiceKey();
        }

        // Blocking GRS lookup. A non-empty result is cached under the mapped key, for example
        // "ROOT" instead of INITIATIVE_SET.
        String url = CloudStrategyManager.getInstance().grsSyncProcess(GRS_SERVICE_NAME, serviceKey);
        // Empty results are not cached, so the next call with the same key tries the lookup again.
        if (!TextUtils.isEmpty(url)) {
            sCachedGrsUrlMap.put(serviceKey, url);

            return Optional.of(url);
        }

        return Optional.empty();
    }

    /**
     * 设置url
     *
     * @param serviceKey serviceKey
     * @param url        url
     */
    public void setAccessUrl(String serviceKey, String url) {
        HiAILog.i(TAG, "setAccessUrl");
        if (TextUtils.isEmpty(serviceKey) || TextUtils.isEmpty(url)) {
            HiAILog.i(TAG, "params empty");

            return;
        }

        // Replaces any URL already cached for the key, whether set earlier or found by GRS, for
        // all instances.
        sCachedGrsUrlMap.put(serviceKey, url);
    }

    /**
     * 设置url
     *
     * @param url url
     */
    public void setAccessUrl(String url) {
        HiAILog.i(TAG, "setAccessUrl");
        if (TextUtils.isEmpty(url)) {
            HiAILog.i(TAG, "params empty");

            return;
        }

        // Stored under INITIATIVE_SET, which every getAccessToken and getAccessResponse path uses
        // as its service key.
        sCachedGrsUrlMap.put("INITIATIVE_SET", url);
    }

    /**
     * 获取pki令牌
     *
     * @param authInfo 认证信息
     * @return 令牌
     */
    public Optional<AuthTokenInfo> getPkiAccessTokenSync(AuthInfo authInfo) {
        // Builds the auth header, then a body that carries the certificate when one is available.
        // It posts to base plus AUTH_URL and reads a token from the response.
        HiAILog.i(TAG, "getPkiAccessTokenSync");
        if (authInfo == null) {
            HiAILog.e(TAG, "pkiAuthClientInfo is null");

            return Optional.empty();
        }

        Map<String, String> authHeader = getBasicAuthHead();
        if (!authInfo.setToAuthHead(authHeader)) {
            HiAILog.e(TAG, "pkiAuthClientInfo is error");

            return Optional.empty();
        }

        Optional<String> authBodyOptional = getPkiAuthBody(authInfo);
        if (!authBodyOptional.isPresent()) {
            HiAILog.e(TAG, "auth body empty");

            return Optional.empty();
        }

        Optional<String> accessUrlOptional = grsAccessUrl(authInfo.getGrsServiceKey());
        if (!accessUrlOptional.isPresent()) {
            HiAILog.e(TAG, "get accessUrl error");

            return Optional.empty();
        }
        String authUrl = accessUrlOptional.get() + AUTH_URL;

        // Starts as null so the finally block skips closing when post throws before a response
        // exists.
        Response response = null;
        try {
            response = HttpUtil.getInstance(mContext).post(authUrl, authBodyOptional.get(), authHeader);

            // The finally block closes the response only after this parse returns, so the token is
            // read first.
            return ParseResponse.getInstance().parseAuthTokenFromResponse(response, AUTH_URL);
        } catch (IOException e) {
            HiAILog.e(TAG, "IOException");
        } finally {
            close(response);
        }

        return Optional.empty();
    }

    /**
     * 获取pki接入结果
     *
     * @param accessInfo 接入信息
     * @param body       数据正文
     * @return response
     * @throws IOException io异常
     */
    public Optional<Response> getPkiAccessResponseSync(AccessInfo accessInfo, RequestBody body) throws IOException {
        HiAILog.i(TAG, "getPkiAccessResponseSync");
        if (accessInfo == null || body == null) {
            HiAILog.e(TAG, "params is null");

            return Optional.empty();
        }

        // Checked before the URL and token lookups, so an empty path triggers no network call.
        String suffixUrl = accessInfo.getUrl();
        if (TextUtils.isEmpty(suffixUrl)) {
            HiAILog.i(TAG, "suffixUrl error");

            return Optional.empty();
        }

        Optional<String> grsAccessUrlOptional = grsAccessUrl(accessInfo.getGrsServiceKey());
        if (!grsAccessUrlOptional.isPresent()) {
            HiAILog.e(TAG, "get accessUrl error");

            return Optional.empty();
        }

        // A token already set by the caller is used as is. Otherwise the cached or refreshed token
        // is written into accessInfo only while the head is built, so a reused object asks the
        // cache again next time.
        String callerToken = accessInfo.getToken();
        if (TextUtils.isEmpty(callerToken)) {
            Optional<String> accessTokenOptional = getTokenString(accessInfo);
            if (!accessTokenOptional.isPresent()) {
                HiAILog.e(TAG, "get token error");

                return Optional.empty();
            }

            accessInfo.setToken(accessTokenOptional.get());
        }

        // The header is built after the token is set on accessInfo, so setToAccessHead can include
        // it.
        Map<String, String> accessFieldsMap = getBasicAccessHead();
        boolean isHeadSet = accessInfo.setToAccessHead(accessFieldsMap);
        // Runs before the isHeadSet check, so the borrowed token is removed on the failure path
        // too.
        accessInfo.restoreToken(callerToken);
        if (!isHeadSet) {
            HiAILog.e(TAG, "pkiAccessClientInfo fields is error");

            return Optional.empty();
        }

        return Optional.ofNullable(HttpUtil.getInstance(mContext).post(
                grsAccessUrlOptional.get() + suffixUrl, body, accessFieldsMap));
    }

    /**
     * accessInfo is passed where an AuthInfo is expected, so its own fields drive the token
     * request. The cache is keyed by its GRS service key.
     */
    private Optional<String> getTokenString(AccessInfo accessInfo) {
        HiAILog.i(TAG, "getTokenString");

        synchronized (AUTH_TOKEN_LOCK) {
            AuthTokenInfo authTokenInfo = sCachedAuthTokenMap.get(accessInfo.getGrsServiceKey());

            // A missing or expired entry triggers a fresh token request while the lock is still
            // held. Concurrent callers wait and then read the stored entry.
            if (authTokenInfo == null || authTokenInfo.isTokenExpired()) {
                Optional<AuthTokenInfo> authTokenInfoOptional = getPkiAccessTokenSync(accessInfo);

                // A failed request stores nothing, so the next call retries.
                if (!authTokenInfoOptional.isPresent()) {
                    HiAILog.i(TAG, "get token error");

                    return Optional.empty();
                }

                sCachedAuthTokenMap.put(accessInfo.getGrsServiceKey(), authTokenInfoOptional.get());

                return Optional.of(authTokenInfoOptional.get().getToken());
            }

            HiAILog.i(TAG, "no need update token");

            // ofNullable covers a cached entry whose token is null, which callers then treat as a
            // failed token lookup.
            return Optional.ofNullable(authTokenInfo.getToken());
        }
    }

    /**
     * 是否支持pki
     *
     * @return true/false
     */
    public boolean checkPkiSupported() {
        // True only when getPkiCertStr finds a PKI client and a non-empty certificate for the
        // current alias.
        HiAILog.i(TAG, "checkPkiSupported");
        Optional<String> pkiCertStr = getPkiCertStr();

        if (pkiCertStr.isPresent()) {
            HiAILog.i(TAG, "checkPkiSupported true");

            return true;
        }

        return false;
    }

    /**
     * Adds the token request's message name and receiver to the common header; each call also
     * advances the shared interaction counter.
     */
    private Map<String, String> getBasicAuthHead() {
        Map<String, String> header = getBasicAccessHead();

        header.put("messageName", AUTH_MESSAGE_NAME);

        header.put("receiver", AUTH_RECEIVER);

        return header;
    }

    /**
     * Returns a new map for each request, so callers may add fields to it.
     */
    private Map<String, String> getBasicAccessHead() {
        Map<String, String> header = new HashMap<>();

        header.put("sessionId", REQUEST_UUID);
        HiAILog.i(TAG, "auth head request uuid:" + REQUEST_UUID);

        short interactionId;
        // Increment and read happen under the class monitor, so concurrent requests get different
        // ids until the counter wraps. Example: starting at 1, the first header carries 2.
        synchronized (UnifiedAccessManager.class) {
            sInteractionId =
                    (short) ((sInteractionId + 1) % INTERACTION_ID_TURN);
            interactionId = sInteractionId;
        }

        header.put("interactionId", String.valueOf(interactionId));

        header.put("content-type", mContentType);

        return header;
    }

    private Optional<String> getPkiAuthBody(AuthInfo authInfo) {
        HiAILog.i(TAG, "getPkiAuthBody");

        AuthBody body;
        // The certificate is read before ak and sk are checked, so the PKI client is queried even
        // when the body is then refused.
        Optional<String> certStr = getPkiCertStr();

        if (TextUtils.isEmpty(authInfo.getAk()) || TextUtils.isEmpty(authInfo.getSk())) {
            HiAILog.i(TAG, "pkiAuthClientInfo error");

            return Optional.empty();
        }

        // Without a certificate the body has only ak and sk, the same shape the non-PKI token
        // request sends.
        if (!certStr.isPresent()) {
            body = new AuthBody(authInfo.getAk(), authInfo.getSk());
        } else {
            body = new AuthBody(authInfo.getAk(), authInfo.getSk(), certStr.get());
        }

        return Optional.of(GsonUtil.getGson().toJson(body));
    }

    private Optional<String> getPkiCertStr() {
        HiAILog.i(TAG, "getPkiCertStr");
        // A new PKI client is built on every call; a null build means PKI is unavailable.
        PKIAuthClient pkiAuthClient = PKIAuthClient.getBuilder().build();

        if (pkiAuthClient == null) {
            HiAILog.e(TAG, "not support pki");

            return Optional.empty();
        }

        // The app's package name is the alias when a context is set; AUTH_CERT_ALIAS is used only
        // when mContext is null.
        String certName = AUTH_CERT_ALIAS;
        if (mContext != null) {
            HiAILog.i(TAG, "Use package name as alias");
            certName = mContext.getPackageName();
        }
        String tempCert = pkiAuthClient.getAppAuthCert(certName);

        if (TextUtils.isEmpty(tempCert)) {
            HiAILog.e(TAG, "cert is empty");

            return Optional.empty();
        }

        return Optional.of(tempCert);
    }

    /**
     * release
     *
     * @return result
     */
    @Deprecated
    public String releaseAll() {
        // Releases nothing and always returns the same fixed text.
        return "release finish";
    }

    private void callbackError(IAccessCallback handler) {
        // A null handler is skipped. Otherwise the handler always gets code -1 with "invalid", the
        // same pair generateAuthResultBundle uses for failures.
        if (handler != null) {
            HiAILog.i(TAG, "call back error");

            handler.onResultCode(-1, "invalid");
        }
    }
}
