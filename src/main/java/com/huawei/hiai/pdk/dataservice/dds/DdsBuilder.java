package com.huawei.hiai.pdk.dataservice.dds;

import android.text.TextUtils;

import com.huawei.hiai.pdk.dataservice.BaseOperation;
import com.huawei.hiai.pdk.dataservice.util.CheckParamUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.List;
import java.util.Map;

/**
 * The builder of ddsCallImpl
 */
public class DdsBuilder {
    /**
     * The builder of ddsCallImpl for put the data
     */
    public static class PutBuilder extends DdsBaseBuilder<PutBuilder> {
        private static final String TAG = "PutBuilder";

        /**
         * put the entity data to DDS
         *
         * @param key the key of the entity data
         * @param value the value of the entity data
         * @return DdsBuilder put the entity data to DDS
         * @throws IllegalArgumentException if the key is empty or the value is null
         */
        public PutBuilder setValue(String key, Object value) throws IllegalArgumentException {
            // Checked before the put, so a rejected pair never enters the map.
            if (TextUtils.isEmpty(key) || value == null) {
                HiAILog.e(TAG, "key is empty or value is null");
                throw new IllegalArgumentException("key is empty or value is null");
            }
            // A repeated key replaces the earlier value.
            getValues().put(key, value);
            return this;
        }

        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_dds_local_put");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override

        protected PutBuilder self() {
            return this;
        }
    }

    /**
     * the get builder for get the entity data to DDS
     */
    public static class GetBuilder extends DdsBaseBuilder<GetBuilder> {
        private static final String TAG = "GetBuilder";

        /**
         * Set key
         *
         * @param key the String of key
         * @return get builder instance
         */
        public GetBuilder setKey(String key) throws IllegalArgumentException {
            if (TextUtils.isEmpty(key)) {
                HiAILog.e(TAG, "key is null or empty");
                throw new IllegalArgumentException("key is null or empty");
            }
            // Only the key is meaningful; the empty string is a placeholder value. Repeated calls
            // add keys rather than replace the previous one.
            getValues().put(key, "");
            return this;
        }

        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_dds_local_get");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected GetBuilder self() {
            return this;
        }
    }

    /**
     * the getEntries builder for get the entities data to DDS
     */
    public static class GetEntriesBuilder extends DdsBaseBuilder<GetEntriesBuilder> {
        private static final String TAG = "GetEntriesBuilder";

        /**
         * Set key prefix
         *
         * @param keyPrefix an non-null string
         * @return getEntriesBuilder instance
         */
        public GetEntriesBuilder setKeyPrefix(String keyPrefix) throws IllegalArgumentException {
            if (TextUtils.isEmpty(keyPrefix)) {
                HiAILog.e(TAG, "keyPrefix is null or empty");
                throw new IllegalArgumentException("keyPrefix is null or empty");
            }
            // Each call adds another prefix; prefixes accumulate in the same map as keys with
            // empty values.
            getValues().put(keyPrefix, "");
            return this;
        }

        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_dds_local_getEntries");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected GetEntriesBuilder self() {
            return this;
        }
    }

    /**
     * the delete builder for delete data from DDS
     */
    public static class DeleteBuilder extends DdsBaseBuilder<DeleteBuilder> {
        private static final String TAG = "DeleteBuilder";

        /**
         * set Key
         *
         * @param key an non-null string
         * @return deleteBuilder instance
         */
        public DeleteBuilder setKey(String key) throws IllegalArgumentException {
            if (TextUtils.isEmpty(key)) {
                HiAILog.e(TAG, "key is null or empty");
                throw new IllegalArgumentException("key is null or empty");
            }
            // Repeated calls accumulate keys, so one operation can carry several keys.
            getValues().put(key, "");
            return this;
        }

        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_dds_local_delete");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected DeleteBuilder self() {
            return this;
        }
    }

    /**
     * the batch delete builder for delete data from DDS
     */
    public static class BatchDeleteBuilder extends DdsBaseBuilder<BatchDeleteBuilder> {
        private static final String TAG = "DeleteBuilder";

        /**
         * set Keys, Those key will be deleted
         *
         * @param keys an non-null string List
         * @return batchDeleteBuilder instance
         * @throws IllegalArgumentException illegal argument exception
         */
        public BatchDeleteBuilder setKey(List<String> keys) throws IllegalArgumentException {
            // The whole list is checked before any put, so if the check throws, no key from this
            // list has been added.
            CheckParamUtil.checkListValues(keys);
            // Duplicate keys in the list collapse to one map entry.
            keys.forEach(key -> getValues().put(key, ""));
            return this;
        }

        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_dds_local_batchDelete");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected BatchDeleteBuilder self() {
            return this;
        }
    }

    /**
     * the batch put builder for put entityData
     */
    public static class BatchPutBuilder extends DdsBaseBuilder<BatchPutBuilder> {
        private static final String TAG = "BatchPutBuilder";

        /**
         * Set entity data
         *
         * @param values an non-null Map
         * @return batchPutBuilder instance
         * @throws IllegalArgumentException illegal argument exception
         */
        @Override
        public BatchPutBuilder setValues(Map<String, Object> values) throws IllegalArgumentException {
            // Unlike the base setValues, this merges into the existing map instead of replacing
            // it, so repeated calls add entries and a repeated key takes the newest value.
            CheckParamUtil.checkMapValues(values);
            getValues().putAll(values);
            return this;
        }

        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_dds_local_batchPut");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected BatchPutBuilder self() {
            return this;
        }
    }

    /**
     * set the sync ranges
     */
    public static class SetSyncRangeBuilder extends DdsBaseBuilder<SetSyncRangeBuilder> {
        private static final String TAG = "SetSyncRangeBuilder";

        /**
         * Set local range and remote range
         *
         * @param localRanges local ranges
         * @param remoteRanges remote ranges
         * @return setSyncRangeBuilder instance
         * @throws IllegalArgumentException illegal argument exception
         */
        public SetSyncRangeBuilder setSyncRanges(List<String> localRanges, List<String> remoteRanges)
                throws IllegalArgumentException {
            // Both lists are checked before either is written, so a bad remote list leaves the map
            // untouched.
            CheckParamUtil.checkListValues(localRanges);
            CheckParamUtil.checkListValues(remoteRanges);
            // Prefixes let local and remote ranges share one map; e.g. range "a" in both lists
            // becomes "localRangea" and "remoteRangea".
            localRanges.forEach(key -> getValues().put("localRange" + key,
                ""));
            remoteRanges.forEach(key -> getValues().put("remoteRange" + key,
                ""));
            return this;
        }

        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_dds_local_setSyncRange");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected SetSyncRangeBuilder self() {
            return this;
        }
    }

    /**
     * open the database, set options
     */
    public static class OpenDbBuilder extends DdsBaseBuilder<OpenDbBuilder> {
        private static final String TAG = "OpenDbBuilder";

        /**
         * set the options for opening the database
         *
         * @param values an non-null map of options
         * @return openDbBuilder instance
         * @throws IllegalArgumentException illegal argument exception
         */
        public OpenDbBuilder setOptions(Map<String, String> values) throws IllegalArgumentException {
            // String options are merged into the Object-valued map; repeated calls add entries.
            CheckParamUtil.checkMapValues(values);
            getValues().putAll(values);
            return this;
        }

        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod("ids_dds_local_open");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected OpenDbBuilder self() {
            return this;
        }
    }

    /**
     * delete the database
     */
    public static class DeleteDbBuilder extends DdsBaseBuilder<DeleteDbBuilder> {
        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            // No values are added, so only the store id and the fixed "default" table and package
            // names describe the target.
            setMethod("ids_dds_local_deleteDb");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected DeleteDbBuilder self() {
            return this;
        }
    }

    /**
     * close the database
     */
    public static class CloseDbBuilder extends DdsBaseBuilder<CloseDbBuilder> {
        /**
         * build the operation
         *
         * @return BaseOperation
         */
        @Override
        public BaseOperation build() {
            // Like DeleteDbBuilder, this carries no values, only the store id.
            setMethod("ids_dds_local_close");
            return new BaseOperation(new DdsCallImpl(this));
        }

        @Override
        protected CloseDbBuilder self() {
            return this;
        }
    }
}
