package com.huawei.hiai.pdk.dataservice.kv;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hiai.pdk.dataservice.IDataServiceCallback;
import com.huawei.hiai.pdk.dataservice.IdsControls;
import com.huawei.hiai.pdk.dataservice.IdsEntitiesMetadata;
import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.IdsRequestData;
import com.huawei.hiai.pdk.dataservice.IdsResponseData;
import com.huawei.hiai.pdk.dataservice.util.SecurityUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.Optional;

/**
 * The implement of data service kv operation
 */
public class InterfaceCallImpl {
    private static final String TAG = "InterfaceCallImpl";

    private IdsEntitiesMetadata mIdsEntitiesMetadata;

    private IdsMainData mIdsMainData;

    private IdsControls mIdsControls;

    private IDataServiceCallback.Stub mCallback;

    private String mMethod;

    private String mArgs;

    /**
     * The constructor
     *
     * @param builder The builder of class
     */
    public InterfaceCallImpl(Builder builder) {
        // A null builder leaves every field null; call() still needs main data and entity metadata
        // set.
        if (builder != null) {
            this.mIdsEntitiesMetadata = builder.mIdsEntitiesMetadata;
            this.mIdsMainData = builder.mIdsMainData;
            this.mIdsControls = builder.mIdsControls;
            this.mCallback = builder.mCallback;
            this.mMethod = builder.mMethod;
            this.mArgs = builder.mArgs;
        }
    }

    /**
     * get ids entities metadata
     *
     * @return The ids entities metadata
     */
    public IdsEntitiesMetadata getIdsEntitiesMetadata() {
        return mIdsEntitiesMetadata;
    }

    /**
     * get the ids main data
     *
     * @return The ids main data
     */
    public IdsMainData getIdsMainData() {
        return mIdsMainData;
    }

    /**
     * get the ids controls
     *
     * @return The ids controls
     */
    public IdsControls getIdsControls() {
        return mIdsControls;
    }

    /**
     * get data service callback
     *
     * @return IDataServiceCallback.Stub The data service callback stub
     */
    public IDataServiceCallback.Stub getCallback() {
        return mCallback;
    }

    /**
     * Get the bundle by the content resolver
     *
     * @param context The context of the who calls the api
     * @return The ids response data
     */
    public Optional<IdsResponseData> call(Context context) {
        HiAILog.i(TAG, "DataServiceKvOperation call");
        // Context is checked first, before any field or provider is touched.
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return Optional.empty();
        }

        Uri uri;
        // The three entity data types go to the deprovider authority; any other type goes to
        // hiaiengine. The data type must be non-null, or the string switch throws.
        switch (mIdsMainData.getDataType()) {
            case "t_entities_res_datas":
            case "t_entities_origin_datas":
            case "t_entities_support_mobile_download":
                uri = Uri.parse("content://com.huawei.deprovider.hiai");
                break;
            default:
                uri = Uri.parse("content://com.huawei.provider.hiaiengine");
                break;
        }

        // An invalid URI returns empty without the resolver being called.
        if (!SecurityUtil.isUriValid(uri, context)) {
            return Optional.empty();
        }
        Bundle response;
        try {
            // Only IllegalArgumentException is caught, such as when no provider matches the URI;
            // other exceptions reach the caller.
            response = context.getContentResolver().call(uri, mMethod, mArgs, constructBundle());
        } catch (IllegalArgumentException e) {
            HiAILog.e(TAG, "InterfaceCallImpl call:IllegalArgumentException");
            return Optional.empty();
        }
        if (response == null) {
            HiAILog.e(TAG, "Ids Response bundle is null");
            return Optional.empty();
        }
        // The class loader must be set before getParcelable so IdsResponseData can be rebuilt from
        // this library's classes.
        response.setClassLoader(getClass().getClassLoader());
        IdsResponseData responseData = response.getParcelable("idsresponsedata");
        // A bundle without the "idsresponsedata" entry is treated the same as no response.
        return responseData == null ? Optional.empty() : Optional.of(responseData);
    }

    private Bundle constructBundle() {
        Bundle bundle = new Bundle();
        // Entity metadata must be non-null, as the next line calls getCallingPackage on it.
        bundle.putParcelable("idsentitiesmetadata", mIdsEntitiesMetadata);
        // The calling package is added as a separate string only when present.
        if (mIdsEntitiesMetadata.getCallingPackage() != null) {
            bundle.putString("idsparamcallingpackage",
                mIdsEntitiesMetadata.getCallingPackage());
        }
        IdsRequestData requestData = new IdsRequestData();
        requestData.setIdsMainData(mIdsMainData);
        requestData.setIdsControls(mIdsControls);
        bundle.putParcelable("idsrequestdata", requestData);
        // Public namespaces are optional and the key is omitted when there are none.
        if (mIdsMainData.getPublicDataNameSpaces() != null) {
            bundle.putParcelableArrayList("idspublicquerydata",
                mIdsMainData.getPublicDataNameSpaces());
        }
        // The callback may be null; the provider then gets a null binder under this key.
        bundle.putBinder("idsrequestcallback", mCallback);
        return bundle;
    }

    /**
     * The builder class for InterfaceCallImpl
     */
    public static class Builder {
        private IdsEntitiesMetadata mIdsEntitiesMetadata;

        private IdsMainData mIdsMainData;

        private IdsControls mIdsControls;

        private IDataServiceCallback.Stub mCallback;

        private String mMethod;

        private String mArgs;

        /**
         * set the ids entities metadata
         *
         * @param idsEntitiesMetadata the ids entities metadata
         * @return the builder of InterfaceCallImpl
         */
        public Builder setIdsEntitiesMetadata(IdsEntitiesMetadata idsEntitiesMetadata) {
            this.mIdsEntitiesMetadata = idsEntitiesMetadata;
            return this;
        }

        /**
         * set ids main data for class
         *
         * @param mainData the ids main data
         * @return builder of InterfaceCallImpl
         */
        public Builder setIdsMainData(IdsMainData mainData) {
            this.mIdsMainData = mainData;
            return this;
        }

        /**
         * set ids controls for class
         *
         * @param idsControls the ids controls
         * @return builder of InterfaceCallImpl
         */
        public Builder setIdsControls(IdsControls idsControls) {
            this.mIdsControls = idsControls;
            return this;
        }

        /**
         * set ids data callback
         *
         * @param callback the ids data callback
         * @return builder of InterfaceCallImpl
         */
        public Builder setDataServiceCallback(IDataServiceCallback.Stub callback) {
            this.mCallback = callback;
            return this;
        }

        /**
         * set ids method
         *
         * @param method The execute method
         * @return the builder of InterfaceCallImpl
         */
        public Builder setMethod(String method) {
            this.mMethod = method;
            return this;
        }

        /**
         * set the args
         *
         * @param args The args
         * @return The builder of InterfaceCallImpl
         */
        public Builder setArgs(String args) {
            this.mArgs = args;
            return this;
        }

        /**
         * To the InterfaceCallImpl object
         *
         * @return the instance of InterfaceCallImpl
         */
        public InterfaceCallImpl build() {
            // The constructor copies the builder's references, so later setter calls on this
            // builder do not affect an instance already built.
            return new InterfaceCallImpl(this);
        }
    }
}
