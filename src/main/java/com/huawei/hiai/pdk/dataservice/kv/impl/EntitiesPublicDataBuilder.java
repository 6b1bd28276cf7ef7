/*
 * Builds cloud queries for public data, which carry a list of name spaces instead of single keys.
 * AbsCommonBuilder extends BaseBuilder directly and assembles the call itself.
 * getInterfaceCallImpl first runs setMethod and setArgs, then puts the data type, name spaces and
 * values into an IdsMainData. It chains that with the metadata, controls, callback, argument and
 * method into an InterfaceCallImpl builder. CloudQueryBuilder is the only concrete builder in this
 * file.
 */
package com.huawei.hiai.pdk.dataservice.kv.impl;

import android.text.TextUtils;

import com.huawei.hiai.pdk.dataservice.IDataServiceCallback;
import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.kv.BaseBuilder;
import com.huawei.hiai.pdk.dataservice.kv.InterfaceCallImpl;

import java.util.ArrayList;
import java.util.UUID;

public class EntitiesPublicDataBuilder {
    private abstract static class AbsCommonBuilder extends BaseBuilder {
        /**
         * The list starts empty, and setNameSpaces replaces the reference instead of adding to it.
         */
        protected ArrayList<IdsMainData.PublicDataNameSpace> mPublicDataNameSpaces = new ArrayList<>();

        protected abstract void setArgs();

        protected abstract void setMethod();

        protected InterfaceCallImpl.Builder getInterfaceCallImpl() {
            // Both hooks must run before mArgs and mMethod are read below; otherwise the call
            // would be built with whatever those fields held before.
            setMethod();
            setArgs();
            IdsMainData idsMainData = new IdsMainData();
            idsMainData.setDataType("t_entities_public_data");
            idsMainData.setPublicDataNameSpaces(this.mPublicDataNameSpaces);
            idsMainData.setIdsDataValues(this.mIdsDataValues);
            InterfaceCallImpl.Builder impl = new InterfaceCallImpl.Builder();
            impl.setArgs(this.mArgs).setIdsMainData(idsMainData).setIdsEntitiesMetadata(this.mIdsEntitiesMetadataBuilder.build()).setDataServiceCallback(this.mCallback).setMethod(this.mMethod).setIdsControls(this.mIdsControlsBuilder.build());
            return impl;
        }
    }

    private abstract static class AbsCommonQueryBuilder extends AbsCommonBuilder {
        private AbsCommonQueryBuilder() {
            super();
        }

        protected void setArgs() {
            this.mArgs = "cloud";
        }

        public EntitiesPublicDataOperation.EntitiesPublicDataQueryOperation build() {
            return new EntitiesPublicDataOperation.EntitiesPublicDataQueryOperation(getInterfaceCallImpl().build());
        }
    }

    public static class CloudQueryBuilder extends AbsCommonQueryBuilder {
        public CloudQueryBuilder setRequestId(String requestId) {
            // A null or empty request id is replaced by a random UUID string; if this setter is
            // never called, no request id is set here.
            if (TextUtils.isEmpty(requestId)) {
                requestId = UUID.randomUUID().toString();
            }
            this.mIdsEntitiesMetadataBuilder.setRequestId(requestId);
            return this;
        }

        public CloudQueryBuilder setCallingUid(String callingUid) {
            this.mIdsEntitiesMetadataBuilder.setCallingUid(callingUid);
            return this;
        }

        public CloudQueryBuilder setNameSpaces(ArrayList<IdsMainData.PublicDataNameSpace> nameSpaces) {
            // The caller's list is kept by reference, so changes the caller makes before build()
            // are included, and a null list later fails the name space check in the query
            // operation.
            this.mPublicDataNameSpaces = nameSpaces;
            return this;
        }

        public CloudQueryBuilder setDataServiceCallback(IDataServiceCallback.Stub callback) {
            this.mCallback = callback;
            return this;
        }

        protected void setMethod() {
            this.mMethod = "ids_kv_cloud_query";
        }
    }
}
