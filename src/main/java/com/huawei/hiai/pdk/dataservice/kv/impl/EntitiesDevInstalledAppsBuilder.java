/*
 * Builds local key-value requests for the device-installed-apps table, with records selected by
 * the "app_name" key. AbsCommonBuilder fixes the data type and the "local" argument. The query and
 * modify branches narrow build() to the matching operation type, and each concrete builder sets
 * its method name. A caller sets the app name, the calling uid and, for updates, a value and
 * version, then calls build() and executes the returned operation.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import com.huawei.hiai.pdk.dataservice.kv.EntitiesExtensionBaseBuilder;

public class EntitiesDevInstalledAppsBuilder {
    private abstract static class AbsCommonBuilder extends EntitiesExtensionBaseBuilder {
        protected void setDataType() {
            this.mDataType = "t_entities_device_install_app_datas";
        }

        protected void setArgs() {
            this.mArgs = "local";
        }
    }

    private abstract static class CommonQueryBuilder extends AbsCommonBuilder {
        /**
         * The private constructor is still reachable from the nested subclasses in this file, and
         * the public builders remain constructible through their implicit constructors.
         */
        private CommonQueryBuilder() {
            super();
        }

        public EntitiesDevInstalledAppsOperation.EntitiesDevInstalledAppsQueryOperation build() {
            return new EntitiesDevInstalledAppsOperation.EntitiesDevInstalledAppsQueryOperation(getBuilder().build());
        }
    }

    public static class LocalQueryBuilder extends CommonQueryBuilder {
        public LocalQueryBuilder setAppName(String appName) {
            this.mKeys.put("app_name", appName);
            return this;
        }

        public LocalQueryBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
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

        public EntitiesDevInstalledAppsOperation.EntitiesDevInstalledAppsModifyOperation build() {
            return new EntitiesDevInstalledAppsOperation.EntitiesDevInstalledAppsModifyOperation(getBuilder().build());
        }
    }

    public static class LocalUpdateBuilder extends CommonModifyBuilder {
        public LocalUpdateBuilder setAppName(String appName) {
            this.mKeys.put("app_name", appName);
            return this;
        }

        /**
         * The data version is stored next to the value, so an update always carries both.
         */
        public LocalUpdateBuilder setValue(String value, int version) {
            this.mIdsDataValues.setValue(value);
            this.mIdsDataValues.setDataVersion(version);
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

    /**
     * A delete needs only the app name key and the caller id; no value is set.
     */
    public static class LocalDeleteBuilder extends CommonModifyBuilder {
        public LocalDeleteBuilder setAppName(String appName) {
            this.mKeys.put("app_name", appName);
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
}
