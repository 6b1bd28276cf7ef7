/*
 * Posts zipped upload batches and cloud delete requests through HttpUtil and reads success from
 * the response. uploadData builds a multipart form with a JSON meta part and a zip part and sends
 * the token in a header; deleteCloudData posts the delete bean as JSON with no extra headers. Both
 * rely on isUploadSuccess, which needs a JSON body whose code field is the string "200", and both
 * close the response in finally. Every failure, including Gson missing at runtime, returns false
 * instead of throwing.
 */
package com.huawei.hiai.pdk.dataupload;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.pdk.dataupload.bean.DataDeleteBean;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadBean;
import com.huawei.hiai.pdk.unifiedaccess.HttpUtil;
import com.huawei.hiai.pdk.utils.GsonUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传、删除请求
 *
 */
public class DataUploadRequest {
    private static final String TAG = "DataUploadRequest";
    private static final String META_NAME = "meta";
    private static final String IMAGE_NAME = "images";
    private static final String TOKEN_PREFIX = "Bearer ";
    /**
     * Appended to the images part header so the server receives the bytes as a file named
     * images.zip.
     */
    private static final String MULTIPART_FILE_NAME = "; filename=\"images.zip\"";
    private static final String KEY_RESULT_CODE = "code";
    private static final String VALUE_RESULT_CODE_SUCCESS = "200";

    private DataUploadRequest() {
    }

    /**
     * 数据上传请求
     * 
     * @param context  [in]  android上下文
     * @param url      [in]  服务器地址，不能为空
     * @param token    [in]  安全签名（由getAccessToken接口获取）
     * @param dataUploadBean [in]  上传的数据
     * @return True 上传成功，False 上传失败
     * 
     */
    public static boolean uploadData(Context context, String url, String token, DataUploadBean dataUploadBean) {
        HiAILog.i(TAG, "uploadData");

        // An empty token is rejected here; that is also what getAccessToken returns when it fails.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            HiAILog.e(TAG, "input params is invalid");
            return false;
        }

        if (dataUploadBean == null || dataUploadBean.getDataValue() == null
            || dataUploadBean.getDataValue().length == 0) {
            HiAILog.e(TAG, "dataUploadBean or dataValue is invalid");
            return false;
        }

        // A fixed boundary string separates the parts, so it must not appear inside the payload.
        MultipartBody.Builder builder = new MultipartBody.Builder("hivoice-boundary").setType(MultipartBody.FORM);
        String meta;
        // NoClassDefFoundError is thrown when the Gson classes are missing at runtime; catching it
        // makes the call return false instead of crashing.
        try {
            meta = GsonUtil.getExposeGson().toJson(dataUploadBean);
        } catch (NoClassDefFoundError noClassDefFoundError) {
            HiAILog.e(TAG, "NoClassDefFoundError, you need implementation gson");
            return false;
        }
        RequestBody metaBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), meta);
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + META_NAME + "\""), metaBody);

        RequestBody imgBody =
            RequestBody.create(MediaType.parse("application/x-zip-compressed"), dataUploadBean.getDataValue());
        builder.addPart(
            Headers.of("Content-Disposition", "form-data; name=\"" + IMAGE_NAME + "\"" + MULTIPART_FILE_NAME),
            imgBody);

        // Sent as the header token: Bearer <token>.
        Map<String, String> headers = new HashMap<>();
        headers.put("token", TOKEN_PREFIX + token);
        Response response = null;
        boolean uploadResult = false;
        try {
            response = HttpUtil.getInstance(context).post(url, builder.build(), headers);
            // An HTTP response alone is not success; the code field in the JSON body decides.
            uploadResult = isUploadSuccess(response);
        } catch (IOException e) {
            HiAILog.e(TAG, "uploadData occur IOException");
        } finally {
            // Closing in finally releases the connection on every path, including after an
            // IOException.
            if (response != null) {
                response.close();
            }
        }
        return uploadResult;
    }

    private static boolean isUploadSuccess(Response response) {
        if (response == null || response.body() == null) {
            HiAILog.e(TAG, "response is invalid");
            return false;
        }

        // An okhttp body can be read only once, so it is read into a string first and then parsed.
        // An IOException, malformed JSON or a missing code field leaves resultCode null and gives
        // false.
        String resultCode = null;
        try {
            String responseBody = response.body().string();
            HiAILog.i(TAG, "response body is:" + responseBody);
            resultCode = new JSONObject(responseBody).getString(KEY_RESULT_CODE);
        } catch (IOException e) {
            HiAILog.e(TAG, "isUploadSuccess occur IOException");
        } catch (JSONException e) {
            HiAILog.e(TAG, "isUploadSuccess occur JSONException");
        }
        return VALUE_RESULT_CODE_SUCCESS.equals(resultCode);
    }

    /**
     * 数据删除请求
     * 
     * @param context    [in]  android上下文
     * @param url        [in]  服务器地址，不能为空
     * @param dataDeleteBean [in]  需要删除的数据
     * @return True 数据删除成功，False 数据删除失败
     * 
     */
    public static boolean deleteCloudData(Context context, String url, DataDeleteBean dataDeleteBean) {
        HiAILog.i(TAG, "deleteCloudData");
        if (context == null || TextUtils.isEmpty(url) || dataDeleteBean == null) {
            HiAILog.e(TAG, "input params is invalid");
            return false;
        }

        String json;
        try {
            json = GsonUtil.getGson().toJson(dataDeleteBean);
        } catch (NoClassDefFoundError noClassDefFoundError) {
            HiAILog.e(TAG, "NoClassDefFoundError, you need implementation gson");
            return false;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json);

        // The map stays empty, so the delete request carries no token header.
        Map<String, String> headers = new HashMap<>();
        Response response = null;
        try {
            response = HttpUtil.getInstance(context).post(url, body, headers);
            // The return inside try still runs the finally block, so the response is closed before
            // the result reaches the caller.
            return isUploadSuccess(response);
        } catch (IOException e) {
            HiAILog.e(TAG, "deleteCloudData occur IOException");
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
