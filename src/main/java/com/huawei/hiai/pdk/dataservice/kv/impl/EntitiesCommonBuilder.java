/*
 * Assembles requests for the t_entities_common key-value table through chained builders. Each
 * public builder collects key fields, value, metadata and control settings into sub-builders
 * inherited from BaseBuilder and AbsCommonBuilder. Its build() then calls getInterfaceCallImpl,
 * which runs the subclass hooks setMethod and setArgs before packing everything into an
 * InterfaceCallImpl. Update and delete builders wrap the result in an
 * EntitiesCommonModifyOperation, and the query builder wraps it in an
 * EntitiesCommonQueryOperation. The method string picks the operation, and the args string picks
 * the "local" or "cloud" side; different levels of the class hierarchy set these two values.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.IDataServiceCallback;
import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.kv.BaseBuilder;
import com.huawei.hiai.pdk.dataservice.kv.InterfaceCallImpl;

/**
 * builder for EntitiesCommonOperation
 *
 */
public class EntitiesCommonBuilder {
    /**
     * Shared base for every builder in this class. It holds the key builder and turns the
     * collected state into an InterfaceCallImpl.Builder, so concrete subclasses only supply the
     * method and args through the two abstract hooks.
     */
    private abstract static class AbsCommonBuilder extends BaseBuilder {
        /**
         * Collects key, owner id, the exkey fields, special JSON, language and location. It is
         * built into an EntitiesCommonKeys during each getInterfaceCallImpl call, so only setters
         * called before build() reach the request.
         */
        protected IdsMainData.EntitiesCommonKeys.Builder mEntitiesCommonKeysBuilder = new IdsMainData.EntitiesCommonKeys.Builder();

        /**
         * Returns an unbuilt InterfaceCallImpl.Builder so that each subclass's build() can finish
         * it and wrap it in its own operation type.
         */
        protected InterfaceCallImpl.Builder getInterfaceCallImpl() {
            // The hooks must run first because mMethod and mArgs are read further down. Without
            // these calls the request would carry whatever values BaseBuilder left in those
            // fields.
            setMethod();
            setArgs();

            IdsMainData idsMainData = new IdsMainData();
            // This table name is the same for every builder here; the V2 builders use
            // "t_entities_common_v2" instead.
            idsMainData.setDataType("t_entities_common");
            idsMainData.setEntitiesCommonKeys(mEntitiesCommonKeysBuilder.build());
            // mIdsDataValues is passed without a build() step. Only the update builders offer
            // setters that fill it, so delete and query requests send it in the state BaseBuilder
            // gave it.
            idsMainData.setIdsDataValues(mIdsDataValues);

            InterfaceCallImpl.Builder interfaceCallImpl = new InterfaceCallImpl.Builder();
            // Metadata and controls are built at this point. Calling uid, uid, request id, TTL,
            // limit, cursor, encrypt mode and extension JSON all travel in this one call, together
            // with the method, args and callback.
            interfaceCallImpl.setArgs(mArgs).setIdsMainData(idsMainData)
                    .setIdsEntitiesMetadata(mIdsEntitiesMetadataBuilder.build())
                    .setDataServiceCallback(mCallback).setMethod(mMethod)
                    .setIdsControls(mIdsControlsBuilder.build());
            return interfaceCallImpl;
        }

        protected abstract void setMethod();

        protected abstract void setArgs();
    }

    /**
     * Intermediate level for update and delete builders. It fixes the operation type that build()
     * returns, leaves the local or cloud side to the next level and leaves the method to the
     * concrete class.
     */
    private abstract static class AbsCommonModifyBuilder extends AbsCommonBuilder {
        public EntitiesCommonOperation.EntitiesCommonModifyOperation build() {
            return new EntitiesCommonOperation.EntitiesCommonModifyOperation(getInterfaceCallImpl().build());
        }
    }

    /**
     * Local update and delete requests carry args "local". LocalUpdateBuilder and
     * LocalDeleteBuilder extend this class and set the same value in their own setArgs.
     */
    private abstract static class CommonLocalModifyBuilder extends AbsCommonModifyBuilder {
        @Override
        protected void setArgs() {
            mArgs = "local";
        }
    }

    /**
     * Cloud update and delete requests carry args "cloud". Its subclasses are the only builders in
     * this class that expose setDataServiceCallback, setUid and setRequestId.
     */
    private abstract static class CommonCloudModifyBuilder extends AbsCommonModifyBuilder {
        @Override
        protected void setArgs() {
            mArgs = "cloud";
        }
    }

    /**
     * Queries use args "local"; LocalQueryBuilder does not override this, and this class has no
     * cloud query builder.
     */
    private abstract static class CommonQueryBuilder extends AbsCommonBuilder {
        @Override
        protected void setArgs() {
            mArgs = "local";
        }

        public EntitiesCommonOperation.EntitiesCommonQueryOperation build() {
            return new EntitiesCommonOperation.EntitiesCommonQueryOperation(getInterfaceCallImpl().build());
        }
    }

    /**
     * local delete builder
     *
     */
    public static class LocalDeleteBuilder extends CommonLocalModifyBuilder {

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_delete";
        }

        public LocalDeleteBuilder setKey(String key) {
            mEntitiesCommonKeysBuilder.setKey(key);
            return this;
        }

        public LocalDeleteBuilder setOwnerId(String ownerId) {
            mEntitiesCommonKeysBuilder.setOwnerId(ownerId);
            return this;
        }

        public LocalDeleteBuilder setExkey1(String exkey1) {
            mEntitiesCommonKeysBuilder.setExkey1(exkey1);
            return this;
        }

        public LocalDeleteBuilder setExkey2(String exkey2) {
            mEntitiesCommonKeysBuilder.setExkey2(exkey2);
            return this;
        }

        public LocalDeleteBuilder setExkey3(String exkey3) {
            mEntitiesCommonKeysBuilder.setExkey3(exkey3);
            return this;
        }

        public LocalDeleteBuilder setExSpecialJson(String exSpecialJson) {
            mEntitiesCommonKeysBuilder.setExSpecialJson(exSpecialJson);
            return this;
        }

        public LocalDeleteBuilder setLang(String lang) {
            mEntitiesCommonKeysBuilder.setLang(lang);
            return this;
        }

        /**
         * The calling uid goes into the entity metadata rather than the key set, so it is built
         * and sent separately from the EntitiesCommonKeys.
         */
        public LocalDeleteBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * Extension JSON set here goes into the controls. The key set has its own JSON field, set
         * through setExSpecialJson.
         */
        public LocalDeleteBuilder setExtensionControlsJson(String extensionJson) {
            mIdsControlsBuilder.setExtensionJson(extensionJson);
            return this;
        }

        public LocalDeleteBuilder setLocation(String location) {
            mEntitiesCommonKeysBuilder.setLocation(location);
            return this;
        }

        @Override
        protected void setArgs() {
            mArgs = "local";
        }

    }

    /**
     * Local update builder
     *
     */
    public static class LocalUpdateBuilder extends CommonLocalModifyBuilder {
        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_update";
        }

        public LocalUpdateBuilder setOwnerId(String ownerId) {
            mEntitiesCommonKeysBuilder.setOwnerId(ownerId);
            return this;
        }

        public LocalUpdateBuilder setKey(String key) {
            mEntitiesCommonKeysBuilder.setKey(key);
            return this;
        }
        public LocalUpdateBuilder setExkey1(String exkey1) {
            mEntitiesCommonKeysBuilder.setExkey1(exkey1);
            return this;
        }

        public LocalUpdateBuilder setExkey2(String exkey2) {
            mEntitiesCommonKeysBuilder.setExkey2(exkey2);
            return this;
        }

        public LocalUpdateBuilder setExkey3(String exkey3) {
            mEntitiesCommonKeysBuilder.setExkey3(exkey3);
            return this;
        }

        public LocalUpdateBuilder setExSpecialJson(String exSpecialJson) {
            mEntitiesCommonKeysBuilder.setExSpecialJson(exSpecialJson);
            return this;
        }

        public LocalUpdateBuilder setLang(String lang) {
            mEntitiesCommonKeysBuilder.setLang(lang);
            return this;
        }

        public LocalUpdateBuilder setLocation(String location) {
            mEntitiesCommonKeysBuilder.setLocation(location);
            return this;
        }

        /**
         * Value and data version are set in one call, so an update cannot store a value without
         * also giving a version. For example, setValue("v", 2) puts "v" and 2 into mIdsDataValues.
         */
        public LocalUpdateBuilder setValue(String value, int dataVersion) {
            mIdsDataValues.setValue(value);
            mIdsDataValues.setDataVersion(dataVersion);
            return this;
        }

        /**
         * This extension JSON goes into the data values, unlike setExtensionControlsJson, which
         * goes into the controls; one update can set both.
         */
        public LocalUpdateBuilder setExtensionValueJson(String extensionJson) {
            mIdsDataValues.setExtensionJson(extensionJson);
            return this;
        }

        public LocalUpdateBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * The long is handed to the controls' TTL as given; this builder does no range check.
         */
        public LocalUpdateBuilder setTtlTime(long ttl) {
            mIdsControlsBuilder.setTTL(ttl);
            return this;
        }

        public LocalUpdateBuilder setExtensionControlsJson(String extensionJson) {
            mIdsControlsBuilder.setExtensionJson(extensionJson);
            return this;
        }

        /**
         * The int is forwarded as the controls' encrypted mode, and this builder does not validate
         * it.
         */
        public LocalUpdateBuilder setEncryptMode(int encryptMode) {
            mIdsControlsBuilder.setEncryptedMode(encryptMode);
            return this;
        }

        @Override
        protected void setArgs() {
            mArgs = "local";
        }

    }

    /**
     * local query builder
     *
     */
    public static class LocalQueryBuilder extends CommonQueryBuilder {
        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_query";
        }

        public LocalQueryBuilder setKey(String key) {
            mEntitiesCommonKeysBuilder.setKey(key);
            return this;
        }

        public LocalQueryBuilder setOwnerId(String ownerId) {
            mEntitiesCommonKeysBuilder.setOwnerId(ownerId);
            return this;
        }

        public LocalQueryBuilder setExkey1(String exkey1) {
            mEntitiesCommonKeysBuilder.setExkey1(exkey1);
            return this;
        }

        public LocalQueryBuilder setExkey2(String exkey2) {
            mEntitiesCommonKeysBuilder.setExkey2(exkey2);
            return this;
        }

        public LocalQueryBuilder setExkey3(String exkey3) {
            mEntitiesCommonKeysBuilder.setExkey3(exkey3);
            return this;
        }

        public LocalQueryBuilder setExSpecialJson(String exSpecialJson) {
            mEntitiesCommonKeysBuilder.setExSpecialJson(exSpecialJson);
            return this;
        }

        public LocalQueryBuilder setLang(String lang) {
            mEntitiesCommonKeysBuilder.setLang(lang);
            return this;
        }

        public LocalQueryBuilder setLocation(String location) {
            mEntitiesCommonKeysBuilder.setLocation(location);
            return this;
        }

        public LocalQueryBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * limit and nextCursor both go to the controls unchanged. This builder checks neither for
         * zero or negative values.
         */
        public LocalQueryBuilder setLimit(int limit) {
            mIdsControlsBuilder.setLimit(limit);
            return this;
        }

        public LocalQueryBuilder setExtensionControlsJson(String extensionJson) {
            mIdsControlsBuilder.setExtensionJson(extensionJson);
            return this;
        }

        public LocalQueryBuilder setNextCursor(int nextCursor) {
            mIdsControlsBuilder.setNextCursor(nextCursor);
            return this;
        }
    }

    /*
     * CloudUpdateBuilder
     */
    public static class CloudUpdateBuilder extends CommonCloudModifyBuilder {
        /**
         * Offers the same key, value, TTL and encrypt setters as the local update. It adds a
         * callback, uid and request id, but it has no setExtensionValueJson.
         */
        @Override
        protected void setMethod() {
            mMethod = "ids_kv_cloud_update";
        }

        public CloudUpdateBuilder setKey(String key) {
            mEntitiesCommonKeysBuilder.setKey(key);
            return this;
        }

        public CloudUpdateBuilder setOwnerId(String ownerId) {
            mEntitiesCommonKeysBuilder.setOwnerId(ownerId);
            return this;
        }

        public CloudUpdateBuilder setExkey1(String exkey1) {
            mEntitiesCommonKeysBuilder.setExkey1(exkey1);
            return this;
        }

        public CloudUpdateBuilder setExkey2(String exkey2) {
            mEntitiesCommonKeysBuilder.setExkey2(exkey2);
            return this;
        }

        public CloudUpdateBuilder setExkey3(String exkey3) {
            mEntitiesCommonKeysBuilder.setExkey3(exkey3);
            return this;
        }

        public CloudUpdateBuilder setExSpecialJson(String exSpecialJson) {
            mEntitiesCommonKeysBuilder.setExSpecialJson(exSpecialJson);
            return this;
        }

        public CloudUpdateBuilder setLang(String lang) {
            mEntitiesCommonKeysBuilder.setLang(lang);
            return this;
        }

        public CloudUpdateBuilder setLocation(String location) {
            mEntitiesCommonKeysBuilder.setLocation(location);
            return this;
        }

        /**
         * The Stub is stored in mCallback, and getInterfaceCallImpl passes it to the
         * InterfaceCallImpl builder.
         */
        public CloudUpdateBuilder setDataServiceCallback(IDataServiceCallback.Stub callback) {
            mCallback = callback;
            return this;
        }

        public CloudUpdateBuilder setValue(String value, int dataVersion) {
            mIdsDataValues.setValue(value);
            mIdsDataValues.setDataVersion(dataVersion);
            return this;
        }

        public CloudUpdateBuilder setEncryptMode(int encryptMode) {
            mIdsControlsBuilder.setEncryptedMode(encryptMode);
            return this;
        }

        public CloudUpdateBuilder setTtlTime(long ttl) {
            mIdsControlsBuilder.setTTL(ttl);
            return this;
        }

        public CloudUpdateBuilder setExtensionControlsJson(String extensionJson) {
            mIdsControlsBuilder.setExtensionJson(extensionJson);
            return this;
        }

        public CloudUpdateBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * Both uid and request id are stored in the entity metadata next to the calling uid, which
         * is built once per build() call.
         */
        public CloudUpdateBuilder setUid(String uid) {
            mIdsEntitiesMetadataBuilder.setUid(uid);
            return this;
        }

        public CloudUpdateBuilder setRequestId(String requestId) {
            mIdsEntitiesMetadataBuilder.setRequestId(requestId);
            return this;
        }

    }

    /*
     * CloudDeleteBuilder
     */
    public static class CloudDeleteBuilder extends CommonCloudModifyBuilder {
        /**
         * Offers no setters for value, TTL or encrypt mode, so a cloud delete is described by
         * keys, metadata, extension controls and the callback.
         */
        @Override
        protected void setMethod() {
            mMethod = "ids_kv_cloud_delete";
        }

        public CloudDeleteBuilder setKey(String key) {
            mEntitiesCommonKeysBuilder.setKey(key);
            return this;
        }

        public CloudDeleteBuilder setOwnerId(String ownerId) {
            mEntitiesCommonKeysBuilder.setOwnerId(ownerId);
            return this;
        }

        public CloudDeleteBuilder setExkey1(String exkey1) {
            mEntitiesCommonKeysBuilder.setExkey1(exkey1);
            return this;
        }

        public CloudDeleteBuilder setExkey2(String exkey2) {
            mEntitiesCommonKeysBuilder.setExkey2(exkey2);
            return this;
        }

        public CloudDeleteBuilder setExkey3(String exkey3) {
            mEntitiesCommonKeysBuilder.setExkey3(exkey3);
            return this;
        }

        public CloudDeleteBuilder setExSpecialJson(String exSpecialJson) {
            mEntitiesCommonKeysBuilder.setExSpecialJson(exSpecialJson);
            return this;
        }

        public CloudDeleteBuilder setLang(String lang) {
            mEntitiesCommonKeysBuilder.setLang(lang);
            return this;
        }

        public CloudDeleteBuilder setLocation(String location) {
            mEntitiesCommonKeysBuilder.setLocation(location);
            return this;
        }

        public CloudDeleteBuilder setDataServiceCallback(IDataServiceCallback.Stub callback) {
            mCallback = callback;
            return this;
        }

        public CloudDeleteBuilder setRequestId(String requestId) {
            mIdsEntitiesMetadataBuilder.setRequestId(requestId);
            return this;
        }

        public CloudDeleteBuilder setExtensionControlsJson(String extensionJson) {
            mIdsControlsBuilder.setExtensionJson(extensionJson);
            return this;
        }

        public CloudDeleteBuilder setUid(String uid) {
            mIdsEntitiesMetadataBuilder.setUid(uid);
            return this;
        }

        public CloudDeleteBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

    }
}
