/*
 * Holds the state shared by the relational builders: one SearchCriteria that subclass setters
 * write into, and an optional list of row maps. Each setter returns self(), so chained calls keep
 * the concrete builder type.
 */
package com.huawei.hiai.pdk.dataservice.relationaldb;

import com.huawei.hiai.pdk.dataservice.BaseBuilder;
import com.huawei.hiai.pdk.dataservice.relationaldb.bean.SearchCriteria;

import java.util.List;
import java.util.Map;

/**
 * 关系型数据库抽象操作类，增删查改类都需要继承本类
 */
public abstract class RdbBaseBuilder<T extends RdbBaseBuilder<T>> extends BaseBuilder<T> {
    private SearchCriteria mSearchCriteria = new SearchCriteria();
    private List<Map<String, Object>> mValues;

    public SearchCriteria getSearchCriteria() {
        return mSearchCriteria;
    }

    /**
     * 直接设置完整的查询条件，替换setWhere等方法设置的内容。
     *
     * @param searchCriteria 查询条件
     * @return 当前构造对象
     */
    public T setSearchCriteria(SearchCriteria searchCriteria) {
        // Replaces the object wholesale, so where, order, limit and start row settings made
        // earlier are dropped. The argument is stored as given.
        mSearchCriteria = searchCriteria;
        return self();
    }

    public List<Map<String, Object>> getValues() {
        return mValues;
    }

    /**
     * 设置操作的数据内容。
     *
     * @param values 数据列表，每条数据为Map<String, Object>类型
     * @return 当前构造对象
     */
    public T setValues(List<Map<String, Object>> values) {
        mValues = values;
        return self();
    }
}
