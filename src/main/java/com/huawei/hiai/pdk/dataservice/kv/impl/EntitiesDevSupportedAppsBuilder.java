/*
 * Builds local key-value requests for the device-supported-apps table, where records are selected
 * by the "device_type" and "app_name" keys. AbsCommonBuilder fixes the "local" argument and the
 * data type, so every request here is local. The query branch builds a query operation and the
 * modify branch builds a modify operation from EntitiesDevSupportedAppsOperation. Each concrete
 * builder sets its method name, and build() passes the assembled call to that operation.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.kv.EntitiesExtensionBaseBuilder;

public class EntitiesDevSupportedAppsBuilder {
    private abstract static class AbsCommonBuilder extends EntitiesExtensionBaseBuilder {
        protected void setArgs() {
            this.mArgs = "local";
        }

        protected void setDataType() {
            this.mDataType = "t_entities_device_support_app_datas";
        }
    }

    /**
     * The private constructor lets only the nested classes in this file extend it; it does not
     * stop callers from creating the public builders.
     */
    private abstract static class CommonQueryBuilder extends AbsCommonBuilder {
        private CommonQueryBuilder() {
            super();
        }

        public EntitiesDevSupportedAppsOperation.EntitiesDevSupportedAppsQueryOperation build() {
            return new EntitiesDevSupportedAppsOperation.EntitiesDevSupportedAppsQueryOperation(getBuilder().build());
        }
    }

    public static class LocalQueryBuilder extends CommonQueryBuilder {
        public LocalQueryBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * The device type is one of the two key fields; setting both device type and app name
         * narrows the selection to that pair.
         */
        public LocalQueryBuilder setDeviceType(String deviceType) {
            this.mKeys.put("device_type", deviceType);
            return this;
        }

        public LocalQueryBuilder setAppName(String appName) {
            this.mKeys.put("app_name", appName);
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_local_query";
        }
    }

    private abstract static class CommonModifyBuilder extends AbsCommonBuilder {
        private CommonModifyBuilder() {
            super();
        }

        public EntitiesDevSupportedAppsOperation.EntitiesDevSupportedAppsModifyOperation build() {
            return new EntitiesDevSupportedAppsOperation.EntitiesDevSupportedAppsModifyOperation(getBuilder().build());
        }
    }

    /**
     * Uses the same key names as the query builder, so the keys that address a record for reading
     * also address it for updating.
     */
    public static class LocalUpdateBuilder extends CommonModifyBuilder {
        public LocalUpdateBuilder setDeviceType(String deviceType) {
            this.mKeys.put("device_type", deviceType);
            return this;
        }

        public LocalUpdateBuilder setAppName(String appName) {
            this.mKeys.put("app_name", appName);
            return this;
        }

        public LocalUpdateBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        /**
         * The version goes into the data values with the JSON value and is returned again by
         * queries through getDataVersion().
         */
        public LocalUpdateBuilder setValue(String value, int version) {
            this.mIdsDataValues.setValue(value);
            this.mIdsDataValues.setDataVersion(version);
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_local_update";
        }
    }

    /**
     * A delete takes the same keys as a query but no value or version.
     */
    public static class LocalDeleteBuilder extends CommonModifyBuilder {
        public LocalDeleteBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public LocalDeleteBuilder setDeviceType(String deviceType) {
            this.mKeys.put("device_type", deviceType);
            return this;
        }

        public LocalDeleteBuilder setAppName(String appName) {
            this.mKeys.put("app_name", appName);
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_local_delete";
        }
    }
}
