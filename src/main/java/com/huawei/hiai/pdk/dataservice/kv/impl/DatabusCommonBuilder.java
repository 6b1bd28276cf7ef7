/*
 * Fluent builders for six databus key-value operations: local query, update and delete, and cache
 * query, update and delete. Each public builder forwards its setters into shared sub-builders:
 * keys go to mDatabusKeysBuilder, paging, TTL and encryption go to mIdsControlsBuilder, the caller
 * uid goes to mIdsEntitiesMetadataBuilder, and values go to mIdsDataValues. Calling build() runs
 * getInterfaceCallImpl, which fills mMethod and mArgs through two abstract hooks and assembles an
 * IdsMainData of type databus. That request is then wrapped in a query or modify operation.
 * Setters must be called before build(), because the sub-builders are read only at that point.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.kv.BaseBuilder;
import com.huawei.hiai.pdk.dataservice.kv.InterfaceCallImpl;

public class DatabusCommonBuilder {
    /**
     * Adds paging controls (limit and next cursor) on top of the key fields; its method name is
     * ids_kv_local_query and its inherited args value is local.
     */
    public static class LocalQueryBuilder extends CommonLocalQueryBuilder {
        public LocalQueryBuilder() {
            super();
        }

        /**
         * Each setter returns this typed as the concrete builder, so calls can chain without casts
         * back from the abstract parents.
         */
        public LocalQueryBuilder setKey(String key) {
            mDatabusKeysBuilder.setKey(key);
            return this;
        }

        public LocalQueryBuilder setExkey1(String exkey1) {
            mDatabusKeysBuilder.setExkey1(exkey1);
            return this;
        }

        public LocalQueryBuilder setExkey2(String exkey2) {
            mDatabusKeysBuilder.setExkey2(exkey2);
            return this;
        }

        public LocalQueryBuilder setExkey3(String exkey3) {
            mDatabusKeysBuilder.setExkey3(exkey3);
            return this;
        }

        public LocalQueryBuilder setExSpecialJson(String exSpecialJson) {
            mDatabusKeysBuilder.setExSpecialJson(exSpecialJson);
            return this;
        }

        public LocalQueryBuilder setLang(String lang) {
            mDatabusKeysBuilder.setLang(lang);
            return this;
        }

        public LocalQueryBuilder setLocation(String location) {
            mDatabusKeysBuilder.setLocation(location);
            return this;
        }

        /**
         * The limit and cursor go into the controls rather than the keys, so they travel in the
         * IdsControls part of the call, not in DatabusKeys.
         */
        public LocalQueryBuilder setLimit(int limit) {
            mIdsControlsBuilder.setLimit(limit);
            return this;
        }

        public LocalQueryBuilder setNextCursor(int nextCursor) {
            mIdsControlsBuilder.setNextCursor(nextCursor);
            return this;
        }

        public LocalQueryBuilder setExtensionControlsJson(String extensionJson) {
            mIdsControlsBuilder.setExtensionJson(extensionJson);
            return this;
        }

        /**
         * The caller uid lands in the entities metadata, which getInterfaceCallImpl builds
         * separately from the main data.
         */
        public LocalQueryBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * Called from getInterfaceCallImpl just before the request is assembled, so a value set
         * here always wins over any earlier mMethod.
         */
        protected void setMethod() {
            mMethod = "ids_kv_local_query";
        }
    }

    /**
     * Combines every key field offered by the local query with value, TTL, encryption-mode and
     * extension controls; it is sent as ids_kv_local_update with args local.
     */
    public static class LocalUpdateBuilder extends CommonLocalModifyBuilder {
        public LocalUpdateBuilder() {
            super();
        }

        public LocalUpdateBuilder setKey(String key) {
            mDatabusKeysBuilder.setKey(key);
            return this;
        }

        public LocalUpdateBuilder setExkey1(String exkey1) {
            mDatabusKeysBuilder.setExkey1(exkey1);
            return this;
        }

        public LocalUpdateBuilder setExkey2(String exkey2) {
            mDatabusKeysBuilder.setExkey2(exkey2);
            return this;
        }

        public LocalUpdateBuilder setExkey3(String exkey3) {
            mDatabusKeysBuilder.setExkey3(exkey3);
            return this;
        }

        public LocalUpdateBuilder setExSpecialJson(String exSpecialJson) {
            mDatabusKeysBuilder.setExSpecialJson(exSpecialJson);
            return this;
        }

        public LocalUpdateBuilder setLang(String lang) {
            mDatabusKeysBuilder.setLang(lang);
            return this;
        }

        public LocalUpdateBuilder setLocation(String location) {
            mDatabusKeysBuilder.setLocation(location);
            return this;
        }

        /**
         * This extension JSON sits on the data values, unlike setExtensionControlsJson below,
         * which sets the one on the controls.
         */
        public LocalUpdateBuilder setExtensionValueJson(String extensionJson) {
            mIdsDataValues.setExtensionJson(extensionJson);
            return this;
        }

        /**
         * Sets the value and its data version together, so an update cannot carry a value without
         * a version; for example, setValue("x", 2) stores "x" with version 2.
         */
        public LocalUpdateBuilder setValue(String value, int dataVersion) {
            mIdsDataValues.setValue(value);
            mIdsDataValues.setDataVersion(dataVersion);
            return this;
        }

        public LocalUpdateBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * Forwards to setEncryptedMode on the controls builder.
         */
        public LocalUpdateBuilder setEncryptMode(int encryptMode) {
            mIdsControlsBuilder.setEncryptedMode(encryptMode);
            return this;
        }

        public LocalUpdateBuilder setExtensionControlsJson(String extensionJson) {
            mIdsControlsBuilder.setExtensionJson(extensionJson);
            return this;
        }

        /**
         * The TTL is passed as a long to setTTL on the controls builder.
         */
        public LocalUpdateBuilder setTtlTime(long ttl) {
            mIdsControlsBuilder.setTTL(ttl);
            return this;
        }

        protected void setMethod() {
            mMethod = "ids_kv_local_update";
        }
    }

    /**
     * Offers the key, language, location, caller and control-extension setters but no value
     * setter, so whatever mIdsDataValues holds is passed through unchanged; it is sent as
     * ids_kv_local_delete.
     */
    public static class LocalDeleteBuilder extends CommonLocalModifyBuilder {

        public LocalDeleteBuilder() {
            super();
        }

        public LocalDeleteBuilder setKey(String key) {
            mDatabusKeysBuilder.setKey(key);
            return this;
        }

        public LocalDeleteBuilder setExkey1(String exkey1) {
            mDatabusKeysBuilder.setExkey1(exkey1);
            return this;
        }

        public LocalDeleteBuilder setExkey2(String exkey2) {
            mDatabusKeysBuilder.setExkey2(exkey2);
            return this;
        }

        public LocalDeleteBuilder setExkey3(String exkey3) {
            mDatabusKeysBuilder.setExkey3(exkey3);
            return this;
        }

        public LocalDeleteBuilder setExSpecialJson(String exSpecialJson) {
            mDatabusKeysBuilder.setExSpecialJson(exSpecialJson);
            return this;
        }

        public LocalDeleteBuilder setLocation(String location) {
            mDatabusKeysBuilder.setLocation(location);
            return this;
        }

        public LocalDeleteBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public LocalDeleteBuilder setLang(String lang) {
            mDatabusKeysBuilder.setLang(lang);
            return this;
        }

        public LocalDeleteBuilder setExtensionControlsJson(String extensionJson) {
            mIdsControlsBuilder.setExtensionJson(extensionJson);
            return this;
        }

        protected void setMethod() {
            mMethod = "ids_kv_local_delete";
        }
    }

    /**
     * Only the key and caller uid can be set, with no language, location or paging; it is sent as
     * ids_kv_cache_query.
     */
    public static class CacheQueryBuilder extends CommonCacheQueryBuilder {

        public CacheQueryBuilder() {
            super();
        }

        public CacheQueryBuilder setKey(String key) {
            mDatabusKeysBuilder.setKey(key);
            return this;
        }

        public CacheQueryBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        protected void setMethod() {
            mMethod = "ids_kv_cache_query";
        }

        /**
         * Gives the same cache args as CommonCacheQueryBuilder, so the result is unchanged
         * whichever override runs.
         */
        protected void setArgs() {
            mArgs = "cache";
        }
    }

    /**
     * The cache update exposes just key, value with version, TTL and caller uid; it is sent as
     * ids_kv_cache_update with args cache.
     */
    public static class CacheUpdateBuilder extends CommonCacheModifyBuilder {
        public CacheUpdateBuilder() {
            super();
        }

        public CacheUpdateBuilder setKey(String key) {
            mDatabusKeysBuilder.setKey(key);
            return this;
        }

        public CacheUpdateBuilder setValue(String value, int dataVersion) {
            mIdsDataValues.setValue(value);
            mIdsDataValues.setDataVersion(dataVersion);
            return this;
        }

        public CacheUpdateBuilder setTtlTime(long ttl) {
            mIdsControlsBuilder.setTTL(ttl);
            return this;
        }

        public CacheUpdateBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        protected void setMethod() {
            mMethod = "ids_kv_cache_update";
        }
    }

    /**
     * Like the cache update but without value or TTL setters; it is sent as ids_kv_cache_delete.
     */
    public static class CacheDeleteBuilder extends CommonCacheModifyBuilder {
        public CacheDeleteBuilder() {
            super();
        }

        public CacheDeleteBuilder setKey(String key) {
            mDatabusKeysBuilder.setKey(key);
            return this;
        }

        public CacheDeleteBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        protected void setMethod() {
            mMethod = "ids_kv_cache_delete";
        }
    }

    /**
     * The private constructors on these abstract parents let only classes nested in
     * DatabusCommonBuilder extend them, which caps the set of operations at the six public
     * builders.
     */
    private abstract static class CommonLocalQueryBuilder extends AbsCommonQueryBuilder {
        private CommonLocalQueryBuilder() {
        }

        protected void setArgs() {
            mArgs = "local";
        }
    }

    /**
     * Fixes the args to local for both the local update and local delete builders.
     */
    private abstract static class CommonLocalModifyBuilder extends AbsCommonModifyBuilder {

        private CommonLocalModifyBuilder() {
        }

        protected void setArgs() {
            this.mArgs = "local";
        }
    }

    private abstract static class CommonCacheQueryBuilder extends AbsCommonQueryBuilder {
        private CommonCacheQueryBuilder() {
        }

        protected void setArgs() {
            mArgs = "cache";
        }
    }

    private abstract static class CommonCacheModifyBuilder extends AbsCommonModifyBuilder {
        private CommonCacheModifyBuilder() {
        }

        protected void setArgs() {
            this.mArgs = "cache";
        }
    }

    /**
     * Holds the shared key builder and the assembly step; the other sub-builders and mMethod and
     * mArgs are inherited from BaseBuilder.
     */
    private abstract static class AbsCommonBuilder extends BaseBuilder {
        /**
         * Created once per builder instance, so key setters accumulate across calls until build().
         */
        protected IdsMainData.DatabusKeys.Builder mDatabusKeysBuilder = new IdsMainData.DatabusKeys.Builder();

        /**
         * Builds the InterfaceCallImpl.Builder that both build() variants finish; the keys,
         * metadata and controls are each built here, at this moment.
         */
        protected InterfaceCallImpl.Builder getInterfaceCallImpl() {
            // The two hooks run first so that mMethod and mArgs are filled before they are copied
            // into the call builder below.
            setMethod();
            setArgs();

            IdsMainData idsMainData = new IdsMainData();
            // Every request from these builders is tagged databus, whether it targets local or
            // cache storage.
            idsMainData.setDataType("databus");
            idsMainData.setDatabusKeys(this.mDatabusKeysBuilder.build());
            // The data-values object is handed over as it is, not built, so a delete carries
            // whatever state it already has.
            idsMainData.setIdsDataValues(this.mIdsDataValues);

            InterfaceCallImpl.Builder builder = new InterfaceCallImpl.Builder();
            builder.setArgs(mArgs).setIdsMainData(idsMainData).setIdsEntitiesMetadata(mIdsEntitiesMetadataBuilder.build()).setMethod(mMethod).setIdsControls(mIdsControlsBuilder.build());
            return builder;
        }

        /**
         * Supplies the operation name string, such as ids_kv_cache_update.
         */
        protected abstract void setMethod();

        /**
         * Supplies local or cache; the storage-specific parents define it.
         */
        protected abstract void setArgs();

        private AbsCommonBuilder() {
        }
    }

    /**
     * Wraps the assembled call in a DatabusCommonQueryOperation; this is the return type of
     * build() for the local and cache query builders.
     */
    private abstract static class AbsCommonQueryBuilder extends AbsCommonBuilder {
        public DatabusCommonOperation.DatabusCommonQueryOperation build() {
            return new DatabusCommonOperation.DatabusCommonQueryOperation(getInterfaceCallImpl().build());
        }

        private AbsCommonQueryBuilder() {
        }
    }

    /**
     * Wraps the assembled call in a DatabusCommonModifyOperation, which every update and delete
     * builder returns from build().
     */
    private abstract static class AbsCommonModifyBuilder extends AbsCommonBuilder {
        public DatabusCommonOperation.DatabusCommonModifyOperation build() {
            return new DatabusCommonOperation.DatabusCommonModifyOperation(getInterfaceCallImpl().build());
        }

        private AbsCommonModifyBuilder() {
        }
    }
}
