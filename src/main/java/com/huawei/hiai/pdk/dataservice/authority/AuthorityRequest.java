package com.huawei.hiai.pdk.dataservice.authority;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hiai.pdk.dataservice.BaseBuilder;
import com.huawei.hiai.pdk.dataservice.BaseOperation;
import com.huawei.hiai.pdk.dataservice.IdsCommonData;

import java.util.HashMap;
import java.util.Map;

/**
 * The authority request base
 */
public class AuthorityRequest implements Parcelable {
    /**
     * Keys are package names and values are authorities; the query and deprive builders store 0 as
     * the value, so there only the keys carry meaning.
     */
    private Map<String, Integer> mAuthority;

    private IdsCommonData mIdsCommonData;

    /**
     * Authority request constructor
     *
     * @param idsCommonData The common data
     * @param authority The package name map with authority
     */
    public AuthorityRequest(IdsCommonData idsCommonData, Map<String, Integer> authority) {
        mIdsCommonData = idsCommonData;
        mAuthority = authority;
    }

    /**
     * construct
     *
     * @param in not empty parcel
     */
    protected AuthorityRequest(Parcel in) {
        // Read order must mirror writeToParcel: common data first, then the map. The map comes
        // back as a raw HashMap, so its value types are not checked here.
        mIdsCommonData = in.readParcelable(getClass().getClassLoader());
        mAuthority = in.readHashMap(getClass().getClassLoader());
    }

    public Map<String, Integer> getAuthority() {
        return mAuthority;
    }

    public String getCaller() {
        // All three getters return null rather than throwing when the request carries no common
        // data.
        if (mIdsCommonData != null) {
            return mIdsCommonData.getCaller();
        }
        return null;
    }

    public String getTableName() {
        if (mIdsCommonData != null) {
            return mIdsCommonData.getTableName();
        }
        return null;
    }

    public String getPackageName() {
        if (mIdsCommonData != null) {
            return mIdsCommonData.getPackageName();
        }
        return null;
    }

    public void setAuthority(Map<String, Integer> authority) {
        mAuthority = authority;
    }

    public static final Creator<AuthorityRequest> CREATOR = new Creator<AuthorityRequest>() {

        /**
         * create from the parcel object
         *
         * @param in the parcel object
         * @return the instance of this class
         */
        @Override
        public AuthorityRequest createFromParcel(Parcel in) {
            return new AuthorityRequest(in);
        }

        /**
         * create an array of this size
         *
         * @param size the array size
         * @return the array constructed create by the size
         */
        @Override
        public AuthorityRequest[] newArray(int size) {
            return new AuthorityRequest[size];
        }
    };

    /**
     * 0 because the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * write the data to parcel
     *
     * @param dest the parcel need write data
     * @param flags the parcelable write flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor; swapping these two lines breaks
        // unparceling.
        dest.writeParcelable(mIdsCommonData, flags);
        dest.writeMap(mAuthority);
    }

    /**
     * The builder of authority to build common data
     *
     * @param <T> The builder of authority
     */
    public abstract static class AuthorityBaseBuilder<T extends AuthorityBaseBuilder<T>>
        extends BaseBuilder<T> {
        /**
         * getAuthority hands out this live map, so a caller that changes it changes what build()
         * later sends.
         */
        private Map<String, Integer> mAuthority = new HashMap<>();

        /**
         * set the package name and its authority
         *
         * @param packageName the application's package name
         * @param authority the application's authority
         */
        protected void addAuthorityBase(String packageName, int authority) {
            // A repeated package name replaces the earlier value, so the last call wins, e.g.
            // ("a", 1) then ("a", 2) leaves {"a"=2}.
            mAuthority.put(packageName, authority);
        }

        /**
         * clear packageName
         */
        protected void clearAuthorityBase() {
            mAuthority.clear();
        }

        /**
         * get a map by packageName and authority
         *
         * @return map(key is packageName, value is authority)
         */
        public Map<String, Integer> getAuthority() {
            return mAuthority;
        }
    }

    /**
     * authority parameter used for methods, including the application's packageName and authority
     */
    public static class GrantBuilder extends AuthorityBaseBuilder<GrantBuilder> {
        /**
         * Passed to setMethod on every build(), so a GrantBuilder always yields the grant method
         * whatever was set before.
         */
        private static final String AUTHORITY_GRANT = "ids_authority_local_grantAuthority";

        /**
         * Clear the package names and their authorities
         *
         * @return GrantBuilder instance of {@link GrantBuilder}
         */
        public GrantBuilder clearAuthority() {
            super.clearAuthorityBase();
            return this;
        }

        /**
         * set the package name and its authority
         *
         * @param packageName the application's package name
         * @param authority the application's authority
         * @return GrantBuilder instance of {@link GrantBuilder}
         */
        public GrantBuilder addAuthority(String packageName, int authority) {
            super.addAuthorityBase(packageName, authority);
            return this;
        }

        /**
         * build the grant operation
         *
         * @return the BaseOperation
         */
        @Override
        public BaseOperation build() {
            // Method is fixed here, before the call object is created from this builder.
            setMethod(AUTHORITY_GRANT);
            return new BaseOperation(new AuthorityCallImpl(this));
        }

        /**
         * For polymorphism, return this by the sub class
         *
         * @return GrantBuilder of this
         */
        @Override
        protected GrantBuilder self() {
            return this;
        }
    }

    /**
     * authority parameter used for methods, including the application's packageName and authority
     */
    public static class QueryBuilder extends AuthorityBaseBuilder<QueryBuilder> {
        private static final String AUTHORITY_QUERY = "ids_authority_local_queryAuthority";

        /**
         * Clear the package names
         *
         * @return return this in QueryBuilder
         */
        public QueryBuilder clearPackageName() {
            super.clearAuthorityBase();
            return this;
        }

        /**
         * add the package name to query
         *
         * @param packageName the application's package name
         * @return QueryBuilder instance of {@link QueryBuilder}
         */
        public QueryBuilder addPackageName(String packageName) {
            // Only the package name is supplied; the value is always 0 and duplicate names
            // collapse to one entry.
            super.addAuthorityBase(packageName, 0);
            return this;
        }

        /**
         * build the query operation
         *
         * @return the BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod(AUTHORITY_QUERY);
            return new BaseOperation(new AuthorityCallImpl(this));
        }

        /**
         * For polymorphism, return this by the sub class
         *
         * @return QueryBuilder of this
         */
        @Override
        protected QueryBuilder self() {
            return this;
        }
    }

    /**
     * authority parameter used for methods, including the application's packageName and authority
     */
    public static class DepriveBuilder extends AuthorityBaseBuilder<DepriveBuilder> {
        private static final String AUTHORITY_DEPRIVE = "ids_authority_local_depriveAuthority";

        /**
         * add the package name to deprive
         *
         * @param packageName the application's package name
         * @return DepriveBuilder instance of {@link DepriveBuilder}
         */
        public DepriveBuilder addPackageName(String packageName) {
            // As in QueryBuilder, the value is a fixed 0 and only the key is used.
            super.addAuthorityBase(packageName, 0);
            return this;
        }

        /**
         * Clear the package names
         *
         * @return return this in DepriveBuilder
         */
        public DepriveBuilder clearPackageName() {
            super.clearAuthorityBase();
            return this;
        }

        /**
         * build the deprive operation
         *
         * @return the BaseOperation
         */
        @Override
        public BaseOperation build() {
            setMethod(AUTHORITY_DEPRIVE);
            return new BaseOperation(new AuthorityCallImpl(this));
        }

        /**
         * For polymorphism, return this by the sub class
         *
         * @return DepriveBuilder of this
         */
        @Override
        protected DepriveBuilder self() {
            return this;
        }
    }
}
