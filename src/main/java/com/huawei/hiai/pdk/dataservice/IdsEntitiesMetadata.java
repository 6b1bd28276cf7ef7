/*
 * Carries metadata about an entities request and its caller across processes through Android's
 * Parcelable mechanism. A Builder collects the values, and its build passes the builder to the
 * public constructor, which copies each field. The Parcel constructor and writeToParcel must
 * handle the same six fields in the same order. The calling package is not among them: it is only
 * set through the builder or setCallingPackage.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Metadata about calling clients or callers
 */
public class IdsEntitiesMetadata implements Parcelable {
    /**
     * ENTITIY_CONTACTS_OWNERID_PHONE
     * */
    public static final String ENTITIY_CONTACTS_OWNERID_PHONE = "PHONE";
    /**
     * ENTITIY_TYPE_CONTACTS
     * */
    public static final int ENTITIY_TYPE_CONTACTS = 1001;

    /**
     * The fields from mRequestId through mType form the parceled state; mCallingPackage is held
     * only by this instance.
     */
    private String mRequestId;
    private String mCallingUid;
    private String mUid;
    private String mOwnerId;
    private String mDevFakeId;
    private int mType;
    private String mCallingPackage;

    /*lint -save -e601*/
    /**
     * construction method
     * */
    public IdsEntitiesMetadata(Builder metaDataBuilder) {
        // A null builder leaves every string field null and mType at 0, not the builder defaults
        // of PHONE and 1001.
        if (metaDataBuilder != null) {
            mUid = metaDataBuilder.mUid;
            mOwnerId = metaDataBuilder.mOwnerId;
            mCallingUid = metaDataBuilder.mCallingUid;
            mCallingPackage = metaDataBuilder.mCallingPackage;
            mRequestId = metaDataBuilder.mRequestId;
            mDevFakeId = metaDataBuilder.mDevFakeId;
            mType = metaDataBuilder.mType;
        }
    }
    /*lint -restore*/

    protected IdsEntitiesMetadata(Parcel in) {
        // Reads in exactly the order writeToParcel writes, so changing one order without the other
        // shifts every later value. mCallingPackage is not read here, so it is null on the
        // receiving side.
        mRequestId = in.readString();
        mCallingUid = in.readString();
        mUid = in.readString();
        mOwnerId = in.readString();
        mDevFakeId = in.readString();
        mType = in.readInt();
    }

    /**
     * CREATOR
     * */
    public static final Creator<IdsEntitiesMetadata> CREATOR = new Creator<IdsEntitiesMetadata>() {
        @Override
        public IdsEntitiesMetadata createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the receiving side rebuilds the object from
            // the field order written by writeToParcel.
            return new IdsEntitiesMetadata(in);
        }

        @Override
        public IdsEntitiesMetadata[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, as Parcel needs
            // when unmarshalling arrays of this type.
            return new IdsEntitiesMetadata[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: requestId, callingUid, uid, ownerId, devFakeId,
        // then type as an int.
        dest.writeString(mRequestId);
        dest.writeString(mCallingUid);
        dest.writeString(mUid);
        dest.writeString(mOwnerId);
        dest.writeString(mDevFakeId);
        dest.writeInt(mType);
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors, since only strings and an int are
        // written.
        return 0;
    }

    /**
     * requestId
     *
     * @return requestId
     */
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * callingUid
     *
     * @return callingUid
     */
    public String getCallingUid() {
        return mCallingUid;
    }

    /**
     * uid
     *
     * @return uid
     */
    public String getUid() {
        return mUid;
    }

    /**
     * OwnerId
     *
     * @return OwnerId
     */
    public String getOwnerId() {
        return mOwnerId;
    }

    /**
     * getDevFakeId
     *
     * @return getDevFakeId
     */
    public String getDevFakeId() {
        return mDevFakeId;
    }

    /**
     * type
     *
     * @return type
     */
    public int getType() {
        return mType;
    }

    /**
     * getCallingPackage
     *
     * @return callingPackage
     */
    public String getCallingPackage() {
        // Holds null after unparceling unless it is set again through setCallingPackage.
        return mCallingPackage;
    }

    /**
     * setCallingPackage
     *
     * @param callingPackage callingPackage
     */
    public void setCallingPackage(String callingPackage) {
        this.mCallingPackage = callingPackage;
    }

    @Override
    public String toString() {
        // Lists only the six parceled fields; the calling package is left out.
        return "IdsEntitiesMetadata{"
                + "mRequestId='" + mRequestId + '\''
                + ", mCallingUid='" + mCallingUid + '\''
                + ", mUid='" + mUid + '\''
                + ", mOwnerId='" + mOwnerId + '\''
                + ", mDevFakeId='" + mDevFakeId + '\''
                + ", mType=" + mType
                + '}';
    }

    /**
     * Build IdsEntitiesMetadata
     */
    public static class Builder {
        private String mRequestId;
        private String mCallingUid;
        private String mUid;
        /**
         * With these defaults, a builder on which only setUid is called yields metadata with owner
         * PHONE and type 1001 (ENTITIY_TYPE_CONTACTS).
         */
        private String mOwnerId = ENTITIY_CONTACTS_OWNERID_PHONE;
        private String mDevFakeId;
        private int mType = ENTITIY_TYPE_CONTACTS;
        private String mCallingPackage;

        /**
         * uid
         *
         * @param uid uid
         * @return Builder
         */
        public Builder setUid(String uid) {
            this.mUid = uid;
            return this;
        }

        /**
         * ownerId
         *
         * @param ownerId ownerId
         * @return Builder
         */
        public Builder setOwnerId(String ownerId) {
            this.mOwnerId = ownerId;
            return this;
        }

        /**
         * callingUid
         *
         * @param callingUid callingUid
         * @return Builder
         */
        public Builder setCallingUid(String callingUid) {
            this.mCallingUid = callingUid;
            return this;
        }

        /**
         * callingPackage
         *
         * @param callingPackage callingPackage
         * @return Builder
         */
        public Builder setCallingPackage(String callingPackage) {
            this.mCallingPackage = callingPackage;
            return this;
        }

        /**
         * setRequestId
         *
         * @param requestId requestId
         * @return Builder
         */
        public Builder setRequestId(String requestId) {
            this.mRequestId = requestId;
            return this;
        }

        /**
         * setDevFakeId
         *
         * @param devFakeId devFakeId
         * @return Builder
         */
        public Builder setDevFakeId(String devFakeId) {
            this.mDevFakeId = devFakeId;
            return this;
        }

        /**
         * type
         *
         * @param type type
         * @return Builder
         */
        public Builder setType(int type) {
            this.mType = type;
            return this;
        }

        /**
         * build
         *
         * @return IdsEntitiesMetadata
         */
        public IdsEntitiesMetadata build() {
            // Each call creates a new instance from the builder's current values. Later setter
            // calls on the same builder do not change instances that were already built.
            return new IdsEntitiesMetadata(this);
        }
    }
}
