/*
 * Converts the results of supported-apps requests into typed objects. The query operation calls
 * callBase, which runs the call assembled by the builder. It then parses each non-empty value
 * string with Gson into a DevSupportedAppOperateValue and pairs it with its data version. The
 * modify operation returns callBase's integer result unchanged.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.kv.BaseOperation;
import com.huawei.hiai.pdk.dataservice.kv.InterfaceCallImpl;
import com.huawei.hiai.pdk.dataservice.kv.bean.DevSupportedAppDataValues;
import com.huawei.hiai.pdk.dataservice.kv.bean.DevSupportedAppOperateValue;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.ArrayList;
import java.util.List;

public class EntitiesDevSupportedAppsOperation {
    public static class EntitiesDevSupportedAppsQueryOperation extends BaseOperation.BaseQueryOperation {
        private static final String TAG = "EntitiesDevSupportedAppsQueryOperation";

        /**
         * Package-private, so only classes in this package, such as the supported-apps builders,
         * can create it.
         */
        EntitiesDevSupportedAppsQueryOperation(InterfaceCallImpl callimpl) {
            super(callimpl);
        }

        public List<DevSupportedAppDataValues> execute(Context context) {
            HiAILog.i(TAG, "entities devsupportedapps query execute");
            List<IdsMainData.IdsDataValues> idsDataValuesList = callBase(context);
            // A null result becomes an empty list, so callers never receive null from this method.
            if (idsDataValuesList == null) {
                HiAILog.e(TAG, "idsDataValuesList is null");
                return new ArrayList<>(0);
            }
            List<DevSupportedAppDataValues> devSupportedAppDataValuesList = new ArrayList<>();
            for (IdsMainData.IdsDataValues idsDataValues : idsDataValuesList) {
                String valueStr = idsDataValues.getValue();
                int version = idsDataValues.getDataVersion();
                // Empty values are logged and skipped, so the result can be shorter than the
                // input; for example, three values with one empty string give two entries.
                if (TextUtils.isEmpty(valueStr)) {
                    HiAILog.e(TAG, "execute value is null or empty");
                } else {
                    // A new Gson parses each string, and a malformed JSON string makes fromJson
                    // throw, which ends the whole execute call.
                    devSupportedAppDataValuesList.add(new DevSupportedAppDataValues((DevSupportedAppOperateValue) new Gson().fromJson(valueStr, DevSupportedAppOperateValue.class), version));
                }
            }
            return devSupportedAppDataValuesList;
        }
    }

    public static class EntitiesDevSupportedAppsModifyOperation extends BaseOperation.BaseModifyOperation {
        private static final String TAG = "EntitiesDevSupportedAppsModifyOperation";

        EntitiesDevSupportedAppsModifyOperation(InterfaceCallImpl callimpl) {
            super(callimpl);
        }

        /**
         * The integer from callBase is passed through without any check or mapping.
         */
        public int execute(Context context) {
            HiAILog.i(TAG, "entities devsupportedapps execute");
            return callBase(context);
        }
    }
}
