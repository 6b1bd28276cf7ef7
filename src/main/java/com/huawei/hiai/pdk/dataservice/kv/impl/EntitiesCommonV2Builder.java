/*
 * Builds cloud update and delete requests for the t_entities_common_v2 table, where the entry is
 * addressed by a free-form key collection instead of fixed key fields. The private base supplies
 * the data type and the "cloud" args to EntitiesExtensionBaseBuilder and wraps the result of
 * getBuilder() in a modify operation. Each public builder sets only its own method string and
 * fills mKeys, values, metadata and the callback.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.IDataServiceCallback;
import com.huawei.hiai.pdk.dataservice.kv.EntitiesExtensionBaseBuilder;

import java.util.Map;

public class EntitiesCommonV2Builder {
    /**
     * Both concrete builders inherit these hooks unchanged, so every V2 request uses args "cloud".
     */
    private abstract static class CommonModifyBuilder extends EntitiesExtensionBaseBuilder {
        @Override
        protected void setDataType() {
            mDataType = "t_entities_common_v2";
        }

        @Override
        protected void setArgs() {
            mArgs = "cloud";
        }

        /**
         * getBuilder() is inherited, and both update and delete get the same modify operation type
         * back.
         */
        public EntitiesCommonV2Operation.EntitiesCommonV2ModifyOperation build() {
            return new EntitiesCommonV2Operation.EntitiesCommonV2ModifyOperation(getBuilder().build());
        }
    }

    /**
     * Cloud update builder
     *
     */
    public static class CloudUpdateBuilder extends CommonModifyBuilder {
        @Override
        protected void setMethod() {
            mMethod = "ids_kv_cloud_update";
        }

        /**
         * Stores the type under the literal entry name "keyType" in mKeys, the same collection
         * that setKeys fills.
         */
        public CloudUpdateBuilder setKeyType(String type) {
            mKeys.put("keyType", type);
            return this;
        }

        /**
         * Puts each map entry into mKeys one at a time. A null map throws NullPointerException at
         * entrySet(), and an empty map adds nothing.
         */
        public CloudUpdateBuilder setKeys(Map<String, String> keys) {
            for (Map.Entry<String, String> entry : keys.entrySet()) {
                mKeys.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * Value and version go into mIdsDataValues together; for example, setValue("v", 1) stores
         * "v" and 1.
         */
        public CloudUpdateBuilder setValue(String value, int dataVersion) {
            mIdsDataValues.setValue(value);
            mIdsDataValues.setDataVersion(dataVersion);
            return this;
        }

        public CloudUpdateBuilder setDataServiceCallback(IDataServiceCallback.Stub callback) {
            mCallback = callback;
            return this;
        }

        public CloudUpdateBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public CloudUpdateBuilder setRequestId(String requestId) {
            mIdsEntitiesMetadataBuilder.setRequestId(requestId);
            return this;
        }

        public CloudUpdateBuilder setUid(String uid) {
            mIdsEntitiesMetadataBuilder.setUid(uid);
            return this;
        }
    }

    /**
     * Cloud delete builder
     *
     */
    public static class CloudDeleteBuilder extends CommonModifyBuilder {
        @Override
        protected void setMethod() {
            mMethod = "ids_kv_cloud_delete";
        }

        /**
         * A delete request has no value setter, so its target is given only by mKeys, together
         * with the metadata and callback.
         */
        public CloudDeleteBuilder setKeyType(String type) {
            mKeys.put("keyType", type);
            return this;
        }

        public CloudDeleteBuilder setKeys(Map<String, String> keys) {
            for (Map.Entry<String, String> entry : keys.entrySet()) {
                mKeys.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public CloudDeleteBuilder setDataServiceCallback(IDataServiceCallback.Stub callback) {
            mCallback = callback;
            return this;
        }

        public CloudDeleteBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public CloudDeleteBuilder setRequestId(String requestId) {
            mIdsEntitiesMetadataBuilder.setRequestId(requestId);
            return this;
        }

        public CloudDeleteBuilder setUid(String uid) {
            mIdsEntitiesMetadataBuilder.setUid(uid);
            return this;
        }
    }
}
