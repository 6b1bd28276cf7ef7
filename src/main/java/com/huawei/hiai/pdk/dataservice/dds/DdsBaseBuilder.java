package com.huawei.hiai.pdk.dataservice.dds;

import com.huawei.hiai.pdk.dataservice.BaseBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Provide the base parameter builder, including {@link IdsCommonData} and id
 *
 * @see IdsCommonData
 */
abstract class DdsBaseBuilder<T extends DdsBaseBuilder<T>> extends BaseBuilder<T> {
    private Map<String, Object> mValues = new HashMap<>();

    /**
     * Stays null until setStoreId is called; none of the builders here check it.
     */
    private String mStoreId;

    DdsBaseBuilder() {
        // table name and package name are fixed to "default"; the overrides below ignore later changes
        super.setTableName("default");
        super.setPackageName("default");
    }

    /**
     * Ignored, the table name stays "default"
     *
     * @param tableName the tag of the KV database
     * @return T the instance of {@link  T}
     */
    @Override
    public T setTableName(String tableName) {
        // Does not call super, so the "default" set in the constructor is kept.
        return self();
    }

    /**
     * Ignored, the package name stays "default"
     *
     * @param packageName the package of caller
     * @return T the instance of {@link T}
     */
    @Override
    public T setPackageName(String packageName) {
        return self();
    }

    /**
     * set the store id
     *
     * @param id the store id
     * @return T the instance of {@link T}
     */
    public T setStoreId(String id) {
        mStoreId = id;
        return self();
    }

    /**
     * get the store id
     *
     * @return the store id
     */
    public String getStoreId() {
        return mStoreId;
    }

    /**
     * set the entity data
     *
     * @param values the entity data to be set
     * @return T the instance of {@link T}
     */
    protected T setValues(Map<String, Object> values) {
        // Replaces the map reference instead of copying, so earlier entries are dropped and later
        // puts go into the caller's map.
        mValues = values;
        return self();
    }

    /**
     * get the entity data
     *
     * @return the entities data
     */
    public Map<String, Object> getValues() {
        return mValues;
    }
}
