/*
 * Runs the operations that the metadata builders create and turns raw stored entries into typed
 * results. The modify operation passes on the inherited call's integer result unchanged, and the
 * query operation converts each stored JSON value into a ResMetaQueryValue paired with its data
 * version.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.kv.BaseOperation;
import com.huawei.hiai.pdk.dataservice.kv.InterfaceCallImpl;
import com.huawei.hiai.pdk.dataservice.kv.bean.ResMetaDataValues;
import com.huawei.hiai.pdk.dataservice.kv.bean.ResMetaQueryValue;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.ArrayList;
import java.util.List;

public class EntitiesResMetaDataOperation {
    public static class EntitiesResMetaDatasModifyOperation extends BaseOperation.BaseModifyOperation {
        private static final String TAG = "EntitiesResMetaDatasModifyOperation";

        /**
         * The constructor is package-private, so only code in this package, such as the builders,
         * can create the operation.
         */
        EntitiesResMetaDatasModifyOperation(InterfaceCallImpl interfaceCallImpl) {
            super(interfaceCallImpl);
        }

        public int execute(Context context) {
            HiAILog.i(TAG, "entities resmetadatas execute");
            return callBase(context);
        }
    }

    public static class EntitiesResMetaDatasQueryOperation extends BaseOperation.BaseQueryOperation {
        private static final String TAG = "EntitiesResMetaDatasQueryOperation";

        EntitiesResMetaDatasQueryOperation(InterfaceCallImpl interfaceCallImpl) {
            super(interfaceCallImpl);
        }

        public List<ResMetaDataValues> execute(Context context) {
            HiAILog.i(TAG, "entities resmetadatas query execute");
            // callBase performs the inherited call and yields the raw entries, or null, which is
            // handled next.
            List<IdsMainData.IdsDataValues> idsDataValuesList = callBase(context);
            if (idsDataValuesList == null) {
                HiAILog.e(TAG, "idsDataValuesList is null");
                // Callers get an empty list rather than null when the call returns nothing.
                return new ArrayList<>(0);
            }
            List<ResMetaDataValues> contactsList = new ArrayList<>();
            for (IdsMainData.IdsDataValues valuesItem : idsDataValuesList) {
                String value = valuesItem.getValue();
                int dataVersion = valuesItem.getDataVersion();
                // An entry with a null or empty value is logged and skipped rather than parsed, so
                // the result can hold fewer items than were returned.
                if (TextUtils.isEmpty(value)) {
                    HiAILog.e(TAG, "execute value is null or empty");
                    continue;
                }
                // Gson throws on malformed JSON, and nothing here catches that, so one bad entry
                // makes the whole call fail instead of being skipped.
                ResMetaQueryValue contacts = new Gson().fromJson(value, ResMetaQueryValue.class);
                contactsList.add(new ResMetaDataValues(contacts, dataVersion));
            }
            return contactsList;
        }
    }
}
