/*
 * Sends one call to the engine's content provider and turns the reply into an
 * IdsCommonResponseData. A subclass fills mMethod and mIdsCommonData, checks them with
 * checkBasicInfo, then passes its argument bundle to callProvider and returns the result from
 * call. A failed URI check, an argument or parcel exception, or a reply without a response object
 * becomes a parameter-invalid response, while a null reply bundle becomes an empty Optional, so
 * callers must handle both.
 */
package com.huawei.hiai.pdk.dataservice;

import android.content.Context;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hiai.pdk.dataservice.util.GenerateResponse;
import com.huawei.hiai.pdk.dataservice.util.SecurityUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.Optional;

/**
 * 调用方法的基类
 *
 */
public abstract class AbsCallImpl {
    private static final String TAG = "AbsCallImpl";

    protected String mMethod;

    /**
     * Shared request fields: checkBasicInfo requires the request id, table name, caller and
     * package name to be non-empty, but the extension may be absent.
     */
    protected IdsCommonData mIdsCommonData;

    /**
     * 检验公共参数
     *
     * @param context
     *            应用环境
     * @return boolean
     */
    protected boolean checkBasicInfo(final Context context) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return false;
        }

        if (mIdsCommonData == null || TextUtils.isEmpty(mIdsCommonData.getRequestId())
            || TextUtils.isEmpty(mIdsCommonData.getTableName()) || TextUtils.isEmpty(mIdsCommonData.getCaller())
            || TextUtils.isEmpty(mIdsCommonData.getPackageName()) || TextUtils.isEmpty(mMethod)) {
            HiAILog.e(TAG, "param invalid");
            return false;
        }

        return true;
    }

    /**
     * 对provider发起调用
     *
     * @param context
     *            应用环境
     * @param bundle
     *           入参
     * @return Optional<IdsCommonResponseData>
     */
    protected Optional<IdsCommonResponseData> callProvider(final Context context, final Bundle bundle) {
        // If SecurityUtil rejects the URI, the method returns a parameter-invalid response and the
        // provider is not called.
        final Uri uri = Uri.parse("content://com.huawei.provider.hiaiengine");
        if (!SecurityUtil.isUriValid(uri, context)) {
            HiAILog.e(TAG, "check url failed");
            return Optional.of(GenerateResponse.paramInvalidResponse());
        }

        Bundle resultBundle = null;
        try {
            // The arg string "local" is passed as is. IllegalArgumentException and
            // BadParcelableException become the parameter-invalid response; any other exception
            // thrown by the call propagates to the caller.
            resultBundle = context.getContentResolver().call(uri, mMethod, "local", bundle);
        } catch (IllegalArgumentException err) {
            HiAILog.e(TAG, "IllegalArgumentException");
            return Optional.of(GenerateResponse.paramInvalidResponse());
        } catch (BadParcelableException err) {
            HiAILog.e(TAG, "BadParcelableException");
            return Optional.of(GenerateResponse.paramInvalidResponse());
        }

        if (resultBundle == null) {
            HiAILog.e(TAG, "Ids Response bundle is null");
            return Optional.empty();
        }

        // 确保获取到Response
        resultBundle.setClassLoader(getClass().getClassLoader());

        // Without the class loader set above, the bundle could not rebuild IdsCommonResponseData.
        // The key must match the one the provider writes the response under.
        final IdsCommonResponseData responseData = resultBundle.getParcelable("idscommonresponsedata");

        // 取不到Response时按参数无效返回
        return Optional.of(responseData == null ? GenerateResponse.paramInvalidResponse() : responseData);
    }

    /**
     * 子类执行操作
     *
     * @param context
     *            应用环境
     * @return Optional<IdsCommonResponseData>
     */
    public abstract Optional<IdsCommonResponseData> call(final Context context);

    protected void setMethod(String method) {
        this.mMethod = method;
    }
}
