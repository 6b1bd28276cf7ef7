/*
 * Builds key-value requests for the "entities_contacts" data type and wraps them in query or
 * modify operations. Each public builder stores lookup keys in mKeys, caller details in
 * mIdsEntitiesMetadataBuilder, extension controls in mIdsControlsBuilder and, for updates, a value
 * with its version in mIdsDataValues. build() then hands the result of the base builder's
 * getBuilder() to an operation. Nested abstract classes fix the data type, the "local" or "cloud"
 * argument and the operation type returned by build(). Each concrete builder names its method, so
 * choosing a class fixes the argument and method pair. The cloud builders also copy the owner id
 * into the metadata and accept request id, uid, device id and a callback.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.IDataServiceCallback;
import com.huawei.hiai.pdk.dataservice.kv.EntitiesExtensionBaseBuilder;

public class EntitiesContactsBuilder {
    /**
     * Used only by the query builder: it fixes the data type and the "local" argument, and narrows
     * build() to return a contacts query operation.
     */
    private abstract static class CommonQueryBuilder extends EntitiesExtensionBaseBuilder {
        protected void setDataType() {
            this.mDataType = "entities_contacts";
        }

        protected void setArgs() {
            this.mArgs = "local";
        }

        /**
         * Wraps whatever the base builder assembles from the fields already set on this instance,
         * so every setter must be called before this.
         */
        public EntitiesContactsOperation.EntitiesContactsQueryOperation build() {
            return new EntitiesContactsOperation.EntitiesContactsQueryOperation(getBuilder().build());
        }
    }

    public static class LocalQueryBuilder extends CommonQueryBuilder {
        public LocalQueryBuilder setOwnerId(String ownerId) {
            this.mKeys.put("ownerid", ownerId);
            return this;
        }

        public LocalQueryBuilder setExkey(String exkey) {
            this.mKeys.put("exkey", exkey);
            return this;
        }

        public LocalQueryBuilder setLang(String lang) {
            this.mKeys.put("language", lang);
            return this;
        }

        public LocalQueryBuilder setLocation(String location) {
            this.mKeys.put("location", location);
            return this;
        }

        /**
         * The calling uid goes into the metadata rather than mKeys, so it identifies the caller
         * instead of selecting records.
         */
        public LocalQueryBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public LocalQueryBuilder setExtensionControlsJson(String controlsJson) {
            this.mIdsControlsBuilder.setExtensionJson(controlsJson);
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_local_query";
        }
    }

    /**
     * Common base of the four modify builders; the local and cloud branches below differ only in
     * the argument they set.
     */
    private abstract static class AbsCommonModifyBuilder extends EntitiesExtensionBaseBuilder {
        protected void setDataType() {
            this.mDataType = "entities_contacts";
        }

        public EntitiesContactsOperation.EntitiesContactsModifyOperation build() {
            return new EntitiesContactsOperation.EntitiesContactsModifyOperation(getBuilder().build());
        }
    }

    private abstract static class CommonLocalModifyBuilder extends AbsCommonModifyBuilder {
        protected void setArgs() {
            this.mArgs = "local";
        }
    }

    public static class LocalUpdateBuilder extends CommonLocalModifyBuilder {
        public LocalUpdateBuilder setOwnerId(String ownerId) {
            this.mKeys.put("ownerid", ownerId);
            return this;
        }

        public LocalUpdateBuilder setExkey(String exkey) {
            this.mKeys.put("exkey", exkey);
            return this;
        }

        public LocalUpdateBuilder setLang(String lang) {
            this.mKeys.put("language", lang);
            return this;
        }

        public LocalUpdateBuilder setLocation(String location) {
            this.mKeys.put("location", location);
            return this;
        }

        /**
         * Value and version are always stored together, so an update cannot carry a value without
         * a data version.
         */
        public LocalUpdateBuilder setValue(String value, int version) {
            this.mIdsDataValues.setValue(value);
            this.mIdsDataValues.setDataVersion(version);
            return this;
        }

        public LocalUpdateBuilder setExtensionControlsJson(String controlsJson) {
            this.mIdsControlsBuilder.setExtensionJson(controlsJson);
            return this;
        }

        public LocalUpdateBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_local_update";
        }
    }

    public static class LocalDeleteBuilder extends CommonLocalModifyBuilder {
        public LocalDeleteBuilder setOwnerId(String ownerId) {
            this.mKeys.put("ownerid", ownerId);
            return this;
        }

        public LocalDeleteBuilder setExkey(String exkey) {
            this.mKeys.put("exkey", exkey);
            return this;
        }

        public LocalDeleteBuilder setLocation(String location) {
            this.mKeys.put("location", location);
            return this;
        }

        public LocalDeleteBuilder setLang(String lang) {
            this.mKeys.put("language", lang);
            return this;
        }

        public LocalDeleteBuilder setExtensionControlsJson(String controlsJson) {
            this.mIdsControlsBuilder.setExtensionJson(controlsJson);
            return this;
        }

        public LocalDeleteBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_local_delete";
        }
    }

    /**
     * Cloud modify builders send "cloud" as the argument, while the method names their subclasses
     * set still pick update or delete.
     */
    private abstract static class CommonCloudModifyBuilder extends AbsCommonModifyBuilder {
        protected void setArgs() {
            this.mArgs = "cloud";
        }
    }

    public static class CloudUpdateBuilder extends CommonCloudModifyBuilder {
        /**
         * Unlike the local builders, the owner id is written twice here: once as the "ownerid"
         * lookup key and once into the request metadata.
         */
        public CloudUpdateBuilder setOwnerId(String ownerId) {
            this.mKeys.put("ownerid", ownerId);
            this.mIdsEntitiesMetadataBuilder.setOwnerId(ownerId);
            return this;
        }

        public CloudUpdateBuilder setExkey(String exkey) {
            this.mKeys.put("exkey", exkey);
            return this;
        }

        public CloudUpdateBuilder setValue(String value, int version) {
            this.mIdsDataValues.setValue(value);
            this.mIdsDataValues.setDataVersion(version);
            return this;
        }

        public CloudUpdateBuilder setRequestId(String requestId) {
            this.mIdsEntitiesMetadataBuilder.setRequestId(requestId);
            return this;
        }

        public CloudUpdateBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public CloudUpdateBuilder setDevFakeId(String devFakeId) {
            this.mIdsEntitiesMetadataBuilder.setDevFakeId(devFakeId);
            return this;
        }

        public CloudUpdateBuilder setUid(String uid) {
            this.mIdsEntitiesMetadataBuilder.setUid(uid);
            return this;
        }

        /**
         * Only the cloud builders in this file expose a setter for mCallback; the local builders
         * leave it at whatever the base builder holds.
         */
        public CloudUpdateBuilder setDataServiceCallback(IDataServiceCallback.Stub callback) {
            this.mCallback = callback;
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_cloud_update";
        }
    }

    /**
     * Unlike CloudUpdateBuilder, this builder also accepts language and location keys, but it
     * takes no value or version.
     */
    public static class CloudDeleteBuilder extends CommonCloudModifyBuilder {
        public CloudDeleteBuilder setOwnerId(String ownerId) {
            this.mKeys.put("ownerid", ownerId);
            this.mIdsEntitiesMetadataBuilder.setOwnerId(ownerId);
            return this;
        }

        public CloudDeleteBuilder setExkey(String exkey) {
            this.mKeys.put("exkey", exkey);
            return this;
        }

        public CloudDeleteBuilder setLang(String lang) {
            this.mKeys.put("language", lang);
            return this;
        }

        public CloudDeleteBuilder setLocation(String location) {
            this.mKeys.put("location", location);
            return this;
        }

        public CloudDeleteBuilder setDataServiceCallback(IDataServiceCallback.Stub callback) {
            this.mCallback = callback;
            return this;
        }

        public CloudDeleteBuilder setUid(String uid) {
            this.mIdsEntitiesMetadataBuilder.setUid(uid);
            return this;
        }

        public CloudDeleteBuilder setRequestId(String requestId) {
            this.mIdsEntitiesMetadataBuilder.setRequestId(requestId);
            return this;
        }

        public CloudDeleteBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public CloudDeleteBuilder setDevFakeId(String devFakeId) {
            this.mIdsEntitiesMetadataBuilder.setDevFakeId(devFakeId);
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_cloud_delete";
        }
    }
}
