/*
 * Builds local key-value requests for the t_entities_smart_manager data type: update, query and
 * delete builders each fill an inherited key map with scenesType, timekey and exkey, and build()
 * wraps the result in a SmartManagerOperation. Update and delete go through
 * CommonLocalModifyBuilder and AbsCommonModifyBuilder, while query goes through
 * CommonQueryBuilder. Each builder sets only its own method name, and the shared bases supply the
 * args and the data type.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.kv.EntitiesExtensionBaseBuilder;

public class SmartManagerBuilder {
    /**
     * Unlike the other builders here, this one can also attach a value and a data version as well
     * as keys.
     */
    public static class LocalUpdateBuilder extends CommonLocalModifyBuilder {
        public LocalUpdateBuilder() {}

        public LocalUpdateBuilder setScenesType(String scenesType) {
            mKeys.put("scenesType", scenesType);
            return this;
        }

        /**
         * The key map stores strings, so the long is turned into its decimal text; for example,
         * 1700 is stored as "1700".
         */
        public LocalUpdateBuilder setTimeKey(long timeKey) {
            mKeys.put("timekey", "" + timeKey);
            return this;
        }

        public LocalUpdateBuilder setExkey(String exkey) {
            mKeys.put("exkey", exkey);
            return this;
        }

        /**
         * The value and its version are set separately, so a version that is never set keeps
         * whatever default the inherited values object has.
         */
        public LocalUpdateBuilder setValue(String value) {
            mIdsDataValues.setValue(value);
            return this;
        }

        public LocalUpdateBuilder setDataVersion(int dataVersion) {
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

    public static class LocalQueryBuilder extends CommonQueryBuilder {
        public LocalQueryBuilder() {}

        public LocalQueryBuilder setScenesType(String scenesType) {
            mKeys.put("scenesType", scenesType);
            return this;
        }

        /**
         * Uses the same "timekey" name and decimal form as the update builder, so a query made
         * with the same long matches what was stored.
         */
        public LocalQueryBuilder setTimeKey(long timeKey) {
            mKeys.put("timekey", "" + timeKey);
            return this;
        }

        public LocalQueryBuilder setExkey(String exkey) {
            mKeys.put("exkey", exkey);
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

    /**
     * Accepts the same three keys as the update builder, but it has no value setter, because a
     * delete only identifies the record.
     */
    public static class LocalDeleteBuilder extends CommonLocalModifyBuilder {
        public LocalDeleteBuilder() {}

        public LocalDeleteBuilder setScenesType(String scenesType) {
            mKeys.put("scenesType", scenesType);
            return this;
        }

        public LocalDeleteBuilder setTimeKey(long timeKey) {
            mKeys.put("timekey", "" + timeKey);
            return this;
        }

        public LocalDeleteBuilder setExkey(String exkey) {
            mKeys.put("exkey", exkey);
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

    private abstract static class CommonQueryBuilder extends AbsCommonBuilder {
        private CommonQueryBuilder() {}

        /**
         * Gives the same "local" args as AbsCommonBuilder, so query requests go to the local
         * store.
         */
        @Override
        protected void setArgs() {
            mArgs = "local";
        }

        public SmartManagerOperation.SmartManagerQueryOperation build() {
            return new SmartManagerOperation.SmartManagerQueryOperation(getBuilder().build());
        }
    }

    private abstract static class CommonLocalModifyBuilder extends AbsCommonModifyBuilder {
        private CommonLocalModifyBuilder() {}

        @Override
        protected void setArgs() {
            mArgs = "local";
        }
    }

    private abstract static class AbsCommonModifyBuilder extends AbsCommonBuilder {
        /**
         * The build() shared by the update and delete builders; it hands the finished inherited
         * builder result to a new SmartManagerModifyOperation.
         */
        public SmartManagerOperation.SmartManagerModifyOperation build() {
            return new SmartManagerOperation.SmartManagerModifyOperation(this.getBuilder().build());
        }

        private AbsCommonModifyBuilder() {}
    }

    /**
     * Root base for all three builders here; it fixes the data type that every request in this
     * class uses.
     */
    private abstract static class AbsCommonBuilder extends EntitiesExtensionBaseBuilder {
        @Override
        protected void setArgs() {
            mArgs = "local";
        }

        @Override
        protected void setDataType() {
            mDataType = "t_entities_smart_manager";
        }
    }
}
