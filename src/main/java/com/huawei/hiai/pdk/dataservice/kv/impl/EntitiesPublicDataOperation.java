/*
 * Runs a public-data cloud query and converts its result. execute first validates the assembled
 * call. The main data must hold a non-empty list of name spaces, each with a data type and a
 * non-empty list of key maps whose keys and values are all non-empty. The metadata must carry a
 * calling uid, and a callback must be set. Only then does it call callBase and parse each returned
 * value string as a PublicDataResponseNameSpace using the shared Gson instance. A failed check, a
 * null result or an empty result each return an empty immutable list.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.pdk.dataservice.IdsEntitiesMetadata;
import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.kv.BaseOperation;
import com.huawei.hiai.pdk.dataservice.kv.InterfaceCallImpl;
import com.huawei.hiai.pdk.dataservice.kv.bean.PublicDataResponseNameSpace;
import com.huawei.hiai.pdk.utils.GsonUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EntitiesPublicDataOperation {
    public static class EntitiesPublicDataQueryOperation extends BaseOperation.BaseQueryOperation {
        private static final String TAG = "EntitiesPublicDataQueryOperation";

        public EntitiesPublicDataQueryOperation(InterfaceCallImpl callImpl) {
            super(callImpl);
        }

        public List<PublicDataResponseNameSpace> execute(Context context) {
            HiAILog.i(TAG, "EntitiesPublicDataQueryOperation execute");
            // Validation runs before callBase, so invalid input returns without sending a request.
            if (!checkPublicDataQueryInfo(getInterfaceCall())) {
                HiAILog.e(TAG, "param is invalid");
                return Collections.emptyList();
            }
            List<IdsMainData.IdsDataValues> idsDataValuesList = callBase(context);
            if (idsDataValuesList == null || idsDataValuesList.isEmpty()) {
                HiAILog.e(TAG, "idsDataValuesList is null or empty");
                return Collections.emptyList();
            }
            // Produces one parsed element per returned value, in the same order.
            return idsDataValuesList.stream()
                    .map(idsDataValues -> (PublicDataResponseNameSpace) GsonUtil.getGson().fromJson(idsDataValues.getValue(),
                            new TypeToken<PublicDataResponseNameSpace>() {
                            }.getType()))
                    .collect(Collectors.toList());
        }

        private boolean checkPublicDataQueryInfo(InterfaceCallImpl info) {
            IdsMainData idsMainData = info.getIdsMainData();
            if (idsMainData == null || !checkPublicDataNameSpace(idsMainData.getPublicDataNameSpaces())) {
                HiAILog.e(TAG, "publicDataNameSpaces is invalid");
                return false;
            }
            IdsEntitiesMetadata idsEntitiesMetadata = info.getIdsEntitiesMetadata();
            if (idsEntitiesMetadata == null || TextUtils.isEmpty(idsEntitiesMetadata.getCallingUid())) {
                HiAILog.e(TAG, "callingUid is invalid");
                return false;
            } else if (info.getCallback() != null) {
                return true;
            } else {
                HiAILog.e(TAG, "callback is null");
                return false;
            }
        }

        private boolean checkPublicDataNameSpace(List<IdsMainData.PublicDataNameSpace> publicDataNameSpaces) {
            if (publicDataNameSpaces == null || publicDataNameSpaces.isEmpty()) {
                return false;
            }
            // This returns true only if no name space fails a check; for example, with two name
            // spaces where the second has an empty data type, the result is false.
            return publicDataNameSpaces.stream()
                    .noneMatch(nameSpace -> nameSpace == null || TextUtils.isEmpty(nameSpace.getDataType())
                            || nameSpace.getKeys() == null || nameSpace.getKeys().isEmpty()
                            || !checkListMapValues(nameSpace.getKeys()));
        }

        private boolean checkListMapValues(List<Map<String, String>> listMap) {
            if (listMap == null || listMap.isEmpty()) {
                return false;
            }
            // A map with no entries passes, because anyMatch over an empty entry stream is false;
            // for example, keys [{}] is accepted, while [{"a": ""}] is rejected.
            return listMap.stream()
                    .noneMatch(map -> map == null || map.entrySet().stream()
                            .anyMatch(entry -> TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())));
        }
    }
}
