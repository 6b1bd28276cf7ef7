/*
 * Self-typed builder base: each setter stores a common field in one shared IdsCommonData and
 * returns self(), so a subclass chain keeps its concrete type, and build() turns the collected
 * data and method name into a BaseOperation.
 */
package com.huawei.hiai.pdk.dataservice;

public abstract class BaseBuilder<T extends BaseBuilder<T>> {
    /**
     * Created eagerly and returned as is by getIdsCommonData, so later setter calls also change an
     * object already obtained from it.
     */
    private IdsCommonData mIdsCommonData = new IdsCommonData();

    private String mMethod;

    public String getRequestId() {
        return mIdsCommonData.getRequestId();
    }

    public T setRequestId(final String requestId) {
        mIdsCommonData.setRequestId(requestId);
        return self();
    }

    public String getCaller() {
        return mIdsCommonData.getCaller();
    }

    public T setCaller(final String caller) {
        mIdsCommonData.setCaller(caller);
        return self();
    }

    public String getPackageName() {
        return mIdsCommonData.getPackageName();
    }

    public T setPackageName(final String packageName) {
        mIdsCommonData.setPackageName(packageName);
        return self();
    }

    public String getTableName() {
        return mIdsCommonData.getTableName();
    }

    public T setTableName(final String tableName) {
        mIdsCommonData.setTableName(tableName);
        return self();
    }

    public String getMethod() {
        return mMethod;
    }

    public IdsCommonData getIdsCommonData() {
        return mIdsCommonData;
    }

    protected T setMethod(String method) {
        this.mMethod = method;
        return self();
    }

    /**
     * Subclasses return this, typed as T.
     */
    protected abstract T self();

    protected abstract BaseOperation build();
}
