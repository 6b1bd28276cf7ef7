/*
 * Builds local key-value requests for resource package records: one query builder and six modify
 * builders fill an inherited key map, chiefly with res_id and domain, and build() wraps the result
 * in a query or modify operation. By default every builder targets t_entities_res_datas, but both
 * support-mobile builders override setDataType to target t_entities_support_mobile_download and
 * fill missing keys with empty strings. Update and register share a method name, as do the three
 * delete-style builders, so they differ only in which setters they expose.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.kv.EntitiesExtensionBaseBuilder;

import java.util.Optional;

public class EntitiesResPackagesBuilder {
    public static class LocalQueryBuilder extends CommonQueryBuilder {
        public LocalQueryBuilder() {
        }

        /**
         * The query can be narrowed only by res_id, because this builder has no domain setter.
         */
        public LocalQueryBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalQueryBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_query";
        }
    }

    public static class LocalRegisterSupportMobileBuilder extends CommonModifyBuilder {
        public LocalRegisterSupportMobileBuilder() {
        }

        public LocalRegisterSupportMobileBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalRegisterSupportMobileBuilder setDomain(String domain) {
            mKeys.put("domain", domain);
            return this;
        }

        public LocalRegisterSupportMobileBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * An empty Optional leaves the calling package unset and still returns this. Passing null
         * instead of Optional.empty() throws a NullPointerException on isPresent().
         */
        public LocalRegisterSupportMobileBuilder setCallingPackage(Optional<String> callingPackage) {
            if (!callingPackage.isPresent()) {
                return this;
            }
            mIdsEntitiesMetadataBuilder.setCallingPackage(callingPackage.get());
            return this;
        }

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_update";
        }

        /**
         * Changes the target data type for this builder only, and also derives the stored value
         * from the keys.
         */
        @Override
        protected void setDataType() {
            mDataType = "t_entities_support_mobile_download";
            // Missing keys must be filled first; otherwise the concatenation below would read
            // absent entries and could write the text "null" into the value.
            setDefaultKeys();
            // The value joins res_id and domain with "&"; for example, res_id "r1" with no domain
            // gives "r1&". It is read from the key map at the moment this method runs, so keys set
            // after that are not included.
            mIdsDataValues.setValue(mKeys.get("res_id") + "&" + mKeys.get("domain"));
        }
    }

    public static class LocalUnRegisterSupportMobileBuilder extends CommonModifyBuilder {
        public LocalUnRegisterSupportMobileBuilder() {
        }

        public LocalUnRegisterSupportMobileBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalUnRegisterSupportMobileBuilder setDomain(String domain) {
            mKeys.put("domain", domain);
            return this;
        }

        public LocalUnRegisterSupportMobileBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public LocalUnRegisterSupportMobileBuilder setCallingPackage(Optional<String> callingPackage) {
            if (!callingPackage.isPresent()) {
                return this;
            }
            mIdsEntitiesMetadataBuilder.setCallingPackage(callingPackage.get());
            return this;
        }

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_delete";
        }

        /**
         * Uses the same data type as the register variant, but it writes no value, because a
         * delete only needs the keys.
         */
        @Override
        protected void setDataType() {
            mDataType = "t_entities_support_mobile_download";
            setDefaultKeys();
        }
    }

    public static class LocalUpdateBuilder extends CommonModifyBuilder {
        public LocalUpdateBuilder() {
        }

        public LocalUpdateBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalUpdateBuilder setDomain(String domain) {
            mKeys.put("domain", domain);
            return this;
        }

        /**
         * Sets the value and its version together, so an update always carries an explicit
         * version.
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

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_update";
        }

    }

    public static class LocalRegisterBuilder extends CommonModifyBuilder {
        public LocalRegisterBuilder() {
        }

        public LocalRegisterBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalRegisterBuilder setDomain(String domain) {
            mKeys.put("domain", domain);
            return this;
        }

        /**
         * Has the same setters and method name as LocalUpdateBuilder, so both produce the same
         * kind of request.
         */
        public LocalRegisterBuilder setValue(String value, int dataVersion) {
            mIdsDataValues.setValue(value);
            mIdsDataValues.setDataVersion(dataVersion);
            return this;
        }

        public LocalRegisterBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_update";
        }

    }

    /**
     * Has the same setters and method name as LocalDeleteBuilder, so the two build the same kind
     * of request.
     */
    public static class LocalUnRegisterBuilder extends CommonModifyBuilder {
        public LocalUnRegisterBuilder() {
        }

        public LocalUnRegisterBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalUnRegisterBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_delete";
        }
    }

    public static class LocalDeleteBuilder extends CommonModifyBuilder {
        public LocalDeleteBuilder() {
        }

        public LocalDeleteBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalDeleteBuilder setCallingUid(String callingUid) {
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_delete";
        }
    }

    private abstract static class CommonModifyBuilder extends AbsCommonBuilder {
        private CommonModifyBuilder() {
        }

        public EntitiesResPackagesOperation.EntitiesResPackagesModifyOperation build() {
            return new EntitiesResPackagesOperation.EntitiesResPackagesModifyOperation(getBuilder().build());
        }

        /**
         * Fills only the keys that are absent, so a res_id or domain set earlier, even an empty
         * one, is kept as it is.
         */
        protected void setDefaultKeys() {
            if (!mKeys.containsKey("res_id")) {
                mKeys.put("res_id", "");
            }
            if (!mKeys.containsKey("domain")) {
                mKeys.put("domain", "");
            }
        }
    }

    private abstract static class CommonQueryBuilder extends AbsCommonBuilder {
        private CommonQueryBuilder() {
        }

        public EntitiesResPackagesOperation.EntitiesResPackagesQueryOperation build() {
            return new EntitiesResPackagesOperation.EntitiesResPackagesQueryOperation(getBuilder().build());
        }
    }

    private abstract static class AbsCommonBuilder extends EntitiesExtensionBaseBuilder {
        @Override
        protected void setArgs() {
            mArgs = "local";
        }

        /**
         * The default data type for every builder here; only the two support-mobile builders
         * replace it.
         */
        @Override
        protected void setDataType() {
            mDataType = "t_entities_res_datas";
        }
    }
}
