/*
 * Runs a prepared InterfaceCallImpl request and turns its optional response into plain results.
 * BaseQueryOperation gives callers either the list of returned data values or the raw response,
 * and BaseModifyOperation gives them a status code. Every call method sends the request again
 * through the shared InterfaceCallImpl and logs the retCode and description whenever a response
 * arrives. Failures never throw: query results fall back to an empty list or an empty Optional,
 * and modify results fall back to -1.
 */
package com.huawei.hiai.pdk.dataservice.kv;

import android.content.Context;

import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.IdsResponseData;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * the class for BaseOperation
 */
public class BaseOperation {
    /**
     * class for queries
     */
    public static class BaseQueryOperation {
        private static final String TAG = "BaseQueryOperation";

        /**
         * Shared by both call methods and exposed to subclasses through getInterfaceCall; each
         * call sends a new request.
         */
        private InterfaceCallImpl mInterfaceCall;

        /**
         * constructor
         *
         * @param impl internal call
         */
        public BaseQueryOperation(InterfaceCallImpl impl) {
            super();
            mInterfaceCall = impl;
        }

        protected InterfaceCallImpl getInterfaceCall() {
            return mInterfaceCall;
        }

        /**
         * execute query command
         *
         * @param context the context of android application
         * @return the data in ids
         */
        protected List<IdsMainData.IdsDataValues> callBase(Context context) {
            Optional<IdsResponseData> responseData = mInterfaceCall.call(context);
            // An absent response covers a null context, a rejected provider URI, an
            // IllegalArgumentException from the resolver and a missing bundle or parcelable.
            if (!responseData.isPresent()) {
                HiAILog.e(TAG, "Ids responseData is null");
                return new ArrayList<>(0);
            }
            HiAILog.i(TAG, "Ids Response retCode:" + responseData.get().getRetCode()
                    + "description:" + responseData.get().getDescription());
            // Any non-zero retCode also yields an empty list, so an empty result stands for both a
            // failed call and a query with no matching data.
            if (responseData.get().getRetCode() != 0) {
                return new ArrayList<>(0);
            }
            return responseData.get().getIdsDataValues();
        }

        /**
         * Unlike callBase, returns the response whatever its retCode, so the caller must check the
         * retCode itself.
         */
        protected Optional<IdsResponseData> callBaseWithIdsResponseData(Context context) {
            Optional<IdsResponseData> responseData = mInterfaceCall.call(context);
            if (!responseData.isPresent()) {
                HiAILog.e(TAG, "Ids responseData is null");
            } else {
                HiAILog.i(TAG, "Ids Response retCode:" + responseData.get().getRetCode()
                        + "description:" + responseData.get().getDescription());
            }
            return responseData;
        }
    }

    /**
     * Modify the operation
     */
    public static class BaseModifyOperation {
        private static final String TAG = "BaseModifyOperation";

        private InterfaceCallImpl mInterfaceCall;

        /**
         * Constructor
         *
         * @param impl The interface call implementation
         */
        public BaseModifyOperation(InterfaceCallImpl impl) {
            super();
            mInterfaceCall = impl;
        }

        /**
         * execute the modify operation
         *
         * @param context the context of android application
         * @return the result of the modify operation, -1 if there is no response
         */
        protected int callBase(Context context) {
            Optional<IdsResponseData> result = mInterfaceCall.call(context);
            if (!result.isPresent()) {
                HiAILog.e(TAG, "Ids Response result is null");
                // A missing response becomes -1; otherwise the service's retCode is passed through
                // unchanged.
                return -1;
            }
            HiAILog.i(TAG, "Ids Response retCode:" + result.get().getRetCode()
                    + "description:" + result.get().getDescription());
            return result.get().getRetCode();
        }
    }
}
