/*
 * Builds local key-value requests for the t_entities_origin_datas data type: a query builder and a
 * delete builder collect lookup keys and a calling uid, then build() wraps the inherited builder's
 * result in an operation object. AbsCommonBuilder fixes the args to "local" and sets the data
 * type, and each concrete builder supplies only its method name.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.kv.EntitiesExtensionBaseBuilder;

public class EntitiesResMetaDataBuilder {
    /**
     * Each setter stores one key in the inherited key map and returns this, so calls can be
     * chained before build().
     */
    public static class LocalQueryBuilder extends CommonQueryBuilder {
        public LocalQueryBuilder() {
        }

        public LocalQueryBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalQueryBuilder setDomain(String domain) {
            mKeys.put("domain", domain);
            return this;
        }

        public LocalQueryBuilder setOriginId(String originId) {
            mKeys.put("origin_id", originId);
            return this;
        }

        public LocalQueryBuilder setCallingUid(String callingUid) {
            // The uid goes to the metadata builder, not the key map, so it is never one of the
            // lookup keys.
            mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        @Override
        protected void setMethod() {
            mMethod = "ids_kv_local_query";
        }
    }

    /**
     * Unlike the query builder, this one offers no domain setter, so a delete can be narrowed only
     * by res_id and origin_id.
     */
    public static class LocalDeleteBuilder extends CommonModifyBuilder {
        public LocalDeleteBuilder() {
        }

        /**
         * Writes the same "res_id" key name that the query builder uses, so a query and a delete
         * can address the same record.
         */
        public LocalDeleteBuilder setResId(String resId) {
            mKeys.put("res_id", resId);
            return this;
        }

        public LocalDeleteBuilder setOriginId(String originId) {
            mKeys.put("origin_id", originId);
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

    /**
     * The private constructors on these shared bases mean only classes nested in this outer class
     * can extend them.
     */
    private abstract static class CommonModifyBuilder extends AbsCommonBuilder {
        private CommonModifyBuilder() {
        }

        public EntitiesContactsOperation.EntitiesContactsModifyOperation build() {
            return new EntitiesContactsOperation.EntitiesContactsModifyOperation(getBuilder().build());
        }
    }

    private abstract static class CommonQueryBuilder extends AbsCommonBuilder {
        private CommonQueryBuilder() {
        }

        public EntitiesResMetaDataOperation.EntitiesResMetaDatasQueryOperation build() {
            return new EntitiesResMetaDataOperation.EntitiesResMetaDatasQueryOperation(getBuilder().build());
        }
    }

    /**
     * Holds the settings that the query and delete builders share, so neither one overrides
     * setArgs or setDataType.
     */
    private abstract static class AbsCommonBuilder extends EntitiesExtensionBaseBuilder {
        @Override
        protected void setArgs() {
            mArgs = "local";
        }

        @Override
        protected void setDataType() {
            mDataType = "t_entities_origin_datas";
        }
    }
}
